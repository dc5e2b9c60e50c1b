package com.renlemex.renlemex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Gives access to the app's SharedPreferences through the static Companion.
 */
public final class PreferenceUtil {

    public static final class Companion {

        @NonNull
        public final SharedPreferences getEncrypted(@NonNull final Context CONTEXT) {
            Intrinsics.checkNotNullParameter(CONTEXT, "context");
            try {
                //MasterKeys is an all-in-one helper class that allows you to easily obtain a MasterKey instance backed by the Android Keystore system
                final String MASTER_KEY_ALIAS = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);

                //SharedPreferences implementation that encrypts keys and values
                return EncryptedSharedPreferences.create("examplepreffile", // TODO Change name
                        MASTER_KEY_ALIAS,
                        CONTEXT,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                );
            } catch (Exception e) {
                e.printStackTrace();

                throw new IllegalStateException("Encrypted preferences are unavailable", e);
            }
        }

        @NonNull
        public final SharedPreferences getDefault(@NonNull final Context CONTEXT) {
            Intrinsics.checkNotNullParameter(CONTEXT, "context");
            // The plain preferences file for CONTEXT, without encryption.
            return PreferenceManager.getDefaultSharedPreferences(CONTEXT);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

    }

    @NonNull
    public static final Companion Companion = new Companion(null);

    /**
     * The static form that Kotlin callers use.
     */
    @NonNull
    public static SharedPreferences getEncrypted(@NonNull Context context) {
        return Companion.getEncrypted(context);
    }
}
