package com.renlemex.renlemex.utils;

/**
 * Gives code outside the package access to CryptographyManagerImpl, which is package-private,
 * returning a new instance on each call.
 */
public final class CryptographyManagerKt {
    public static final CryptographyManager CryptographyManager() {
        return new CryptographyManagerImpl();
    }
}
