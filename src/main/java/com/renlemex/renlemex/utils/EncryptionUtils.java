package com.renlemex.renlemex.utils;

import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts the auth and refresh tokens for storage in the preferences. Each alias has its own
 * AES key in the Android Keystore, created on first use; the IV of the last encryption under an
 * alias is kept (Base64) in the preference key given with it, so a token must be decrypted with
 * the IV key it was encrypted with. Ciphertexts are Base64 strings.
 */
public class EncryptionUtils {

    private static final String KEYSTORE_PROVIDER = "AndroidKeyStore";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int GCM_TAG_LENGTH_BITS = 128;

    /**
     * Encrypts plainText under the key keyAlias and stores the IV in ivPreferenceKey. Returns the
     * Base64 ciphertext, or null when anything fails (nothing is stored then).
     */
    public static String encryptAuthToken(String plainText, String keyAlias, String ivPreferenceKey, SharedPreferences sharedPreferences) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey(keyAlias));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            String iv = Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP);
            sharedPreferences.edit().putString(ivPreferenceKey, iv).apply();
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decrypts a value made by encryptAuthToken with the same alias and IV key. Returns null when
     * there is no key or IV, or the value does not decrypt.
     */
    public static String decryptAuthToken(String encryptedText, String keyAlias, String ivPreferenceKey, SharedPreferences sharedPreferences) {
        try {
            String iv = sharedPreferences.getString(ivPreferenceKey, null);
            if (iv == null) {
                return null;
            }
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
            keyStore.load(null);
            if (!keyStore.containsAlias(keyAlias)) {
                return null;
            }
            SecretKey key = (SecretKey) keyStore.getKey(keyAlias, null);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(GCM_TAG_LENGTH_BITS, Base64.decode(iv, Base64.NO_WRAP)));
            byte[] decrypted = cipher.doFinal(Base64.decode(encryptedText, Base64.NO_WRAP));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes the key of keyAlias from the Keystore, so values encrypted under it can no longer be
     * read. Nothing happens when there is no such key.
     */
    public static void deleteEncryptionKey(String keyAlias) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
            keyStore.load(null);
            if (keyStore.containsAlias(keyAlias)) {
                keyStore.deleteEntry(keyAlias);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static SecretKey getOrCreateKey(String keyAlias) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
        keyStore.load(null);
        if (keyStore.containsAlias(keyAlias)) {
            return (SecretKey) keyStore.getKey(keyAlias, null);
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE_PROVIDER);
        keyGenerator.init(new KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return keyGenerator.generateKey();
    }
}
