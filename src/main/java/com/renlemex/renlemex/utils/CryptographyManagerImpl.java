/*
 * Implements CryptographyManager with AES-256 keys in GCM mode without padding, held in the
 * Android Keystore and created on first use of each key name. Keys are generated with user
 * authentication required, so a cipher from either getInitialized method must be unlocked by
 * authentication before doFinal in encryptData or decryptData succeeds. Wrappers are stored as
 * JSON in the preferences returned by PreferenceUtil.Companion.getEncrypted. Below API 23,
 * creating a key throws NotImplementedError.
 */
package com.renlemex.renlemex.utils;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

final class CryptographyManagerImpl implements CryptographyManager {
    /**
     * These constants build the transformation AES/GCM/NoPadding and also fix the key's allowed
     * mode and padding, so changing them affects only new keys; an existing key keeps its old
     * settings.
     */
    private final int KEY_SIZE = 256;
    private final String ANDROID_KEYSTORE = "AndroidKeyStore";
    private final String ENCRYPTION_BLOCK_MODE = "GCM";
    private final String ENCRYPTION_PADDING = "NoPadding";
    private final String ENCRYPTION_ALGORITHM = KeyProperties.KEY_ALGORITHM_AES;

    private final Cipher getCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        String transformation = ENCRYPTION_ALGORITHM + "/" + ENCRYPTION_BLOCK_MODE + "/" + ENCRYPTION_PADDING;
        return Cipher.getInstance(transformation);
    }


    private final SecretKey getOrCreateSecretKey(String keyName) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        // If Secretkey was previously created for that keyName, then grab and return it.
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEYSTORE);
        // The Android Keystore takes no input stream, but load must still run before the first
        // getKey.
        keyStore.load(null);
        // Keystore entries have no password, so null is passed; getKey returns null when no key
        // has that name yet.
        Key key = keyStore.getKey(keyName, null);

        if (key != null) {
            return (SecretKey) key;
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                // One key serves both directions.
                KeyGenParameterSpec.Builder paramsBuilder = new KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
                paramsBuilder.setBlockModes(ENCRYPTION_BLOCK_MODE);
                paramsBuilder.setEncryptionPaddings(ENCRYPTION_PADDING);
                paramsBuilder.setKeySize(KEY_SIZE);
                // With no validity duration set, every operation with this key needs a fresh
                // authentication.
                paramsBuilder.setUserAuthenticationRequired(true);
                KeyGenParameterSpec keyGenParams = paramsBuilder.build();
                KeyGenerator keyGenerator = KeyGenerator.getInstance(ENCRYPTION_ALGORITHM, ANDROID_KEYSTORE);
                keyGenerator.init(keyGenParams);
                key = keyGenerator.generateKey();
                return (SecretKey) key;
            } else {
                // NotImplementedError extends Error, so a catch (Exception e) in a caller will not
                // catch it.
                throw new NotImplementedError("An operation is not implemented: VERSION.SDK_INT < M");
            }
        }
    }

    @Override
    public Cipher getInitializedCipherForEncryption(String keyName) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, NoSuchPaddingException {
        // Fails at once, with an exception naming the parameter, when keyName is null.
        Intrinsics.checkNotNullParameter(keyName, "keyName");
        Cipher cipher = this.getCipher();
        SecretKey secretKey = getOrCreateSecretKey(keyName);
        // No IV is passed, so the keystore picks a random one, which encryptData reads back with
        // getIV().
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return cipher;
    }

    @Override
    public Cipher getInitializedCipherForDecryption(String keyName, byte[] initializationVector) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, NoSuchPaddingException {
        Intrinsics.checkNotNullParameter(keyName, "keyName");
        Intrinsics.checkNotNullParameter(initializationVector, "initializationVector");
        Cipher cipher = this.getCipher();
        SecretKey secretKey = this.getOrCreateSecretKey(keyName);
        // 128 is the GCM tag length in bits and must match the tag used at encryption, which by
        // default is also 128.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, initializationVector));
        return cipher;
    }

    @Override
    public CiphertextWrapper encryptData(String plaintext, Cipher cipher) {
        try {
            Intrinsics.checkNotNullParameter(plaintext, "plaintext");
            Intrinsics.checkNotNullParameter(cipher, "cipher");
            Charset charset = Charset.forName("UTF-8");
            byte[] plaintextBytes = plaintext.getBytes(charset);
            // GCM adds a 16-byte tag, so "abc" (3 UTF-8 bytes) gives 19 bytes of ciphertext.
            byte[] ciphertext = cipher.doFinal(plaintextBytes);
            // The initialization vector must be kept alongside the ciphertext, because decryption
            // has to be given the same one.
            return new CiphertextWrapper(ciphertext, cipher.getIV());
        } catch (Throwable thrown) {
            // The caller gets the original exception object unwrapped, for example an
            // IllegalBlockSizeException when the key has not been authenticated.
            throw rethrow(thrown);
        }
    }

    @Override
    public String decryptData(byte[] ciphertext, Cipher cipher) {
        try {
            Intrinsics.checkNotNullParameter(ciphertext, "ciphertext");
            Intrinsics.checkNotNullParameter(cipher, "cipher");
            // A wrong vector, key or altered ciphertext fails the GCM tag check and throws
            // AEADBadTagException.
            byte[] plaintext = cipher.doFinal(ciphertext);
            return new String(plaintext, Charset.forName("UTF-8"));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void persistCiphertextWrapperToSharedPrefs(CiphertextWrapper ciphertextWrapper, Context context, String prefkey) {
        Intrinsics.checkNotNullParameter(ciphertextWrapper, "ciphertextWrapper");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(prefkey, "prefKey");
        // Gson writes the wrapper's byte arrays as JSON arrays of numbers.
        String json = (new com.google.gson.Gson()).toJson(ciphertextWrapper);
        PreferenceUtil.Companion.getEncrypted(context).edit().putString(prefkey, json).apply();
    }

    @Override
    public CiphertextWrapper getCiphertextWrapperFromSharedPrefs(Context context, String prefkey) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(prefkey, "prefKey");
        String json = PreferenceUtil.Companion.getEncrypted(context).getString(prefkey, null);
        // With nothing stored, json is null and Gson returns null, so callers must handle a null
        // wrapper.
        return (new com.google.gson.Gson()).fromJson(json, CiphertextWrapper.class);
    }

    // Rethrows checked exceptions from the cipher without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so it checks nothing and any Throwable passes through; the method
        // never returns, and its RuntimeException return type lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
