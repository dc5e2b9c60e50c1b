/*
 * Contract for encrypting strings with named keys. To encrypt, get a cipher for a key name, pass
 * it to encryptData and optionally persist the returned CiphertextWrapper under a preference key.
 * To decrypt, read the wrapper back, build a decryption cipher from the same key name and the
 * wrapper's initialization vector, and pass the ciphertext to decryptData.
 */
package com.renlemex.renlemex.utils;

import android.content.Context;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public interface CryptographyManager {
    Cipher getInitializedCipherForEncryption(String keyName) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, NoSuchPaddingException;

    /**
     * initializationVector must be the one stored with the ciphertext; a different one makes
     * decryption fail.
     */
    Cipher getInitializedCipherForDecryption(String keyName, byte[] initializationVector) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, NoSuchPaddingException;

    // Use this if you want to encrypt and decrypt data using the Android Keystore.
    CiphertextWrapper encryptData(String plaintext, Cipher cipher);

    /**
     * cipher must come from getInitializedCipherForDecryption for the same key name that encrypted
     * the data.
     */
    String decryptData(byte[] ciphertext, Cipher cipher);

    // Ignore the functions below if you don't want to persist the encrypted data on disk.
    void persistCiphertextWrapperToSharedPrefs(CiphertextWrapper ciphertextWrapper, Context context, String prefsKey);

    /**
     * Reads back what persistCiphertextWrapperToSharedPrefs wrote under the same prefsKey.
     */
    CiphertextWrapper getCiphertextWrapperFromSharedPrefs(Context context, String prefsKey);
}
