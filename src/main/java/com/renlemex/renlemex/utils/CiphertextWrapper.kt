/*
 * Holds encrypted bytes together with the initialization vector needed to decrypt them.
 */
package com.renlemex.renlemex.utils

data class CiphertextWrapper(val ciphertext: ByteArray, val initializationVector: ByteArray)
