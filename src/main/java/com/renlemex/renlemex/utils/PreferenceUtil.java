package com.renlemex.renlemex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import c.q.a.a;
import c.q.a.b_2;

import f.u.c.d_2;
import f.u.c.f_2;

/**
 * Gives access to the app's SharedPreferences through the static Companion.
 */
public final class PreferenceUtil {

    public static final class Companion {

        @NonNull
        public final SharedPreferences getEncrypted(@NonNull final Context CONTEXT) {
            f_2.e(CONTEXT, "context");
            try {
                //MasterKeys is an all-in-one helper class that allows you to easily obtain a MasterKey instance backed by the Android Keystore system
                final String MASTER_KEY_ALIAS = b_2.c(b_2.a);

                //SharedPreferences implementation that encrypts keys and values
                return a.a("examplepreffile", // TODO Change name
                        MASTER_KEY_ALIAS,
                        CONTEXT,
                        a.d_2.AES256_SIV,
                        a.e_2.AES256_GCM
                );
            } catch (Exception e) {
                e.printStackTrace();

                return getDefault(CONTEXT);
            }
        }

        @NonNull
        public final SharedPreferences getDefault(@NonNull final Context CONTEXT) {
            f_2.e(CONTEXT, "context");
            // The plain preferences file for CONTEXT, without encryption. It is also the fallback
            // used by getEncrypted.
            return PreferenceManager.getDefaultSharedPreferences(CONTEXT);
        }

        private Companion() {
        }

        public Companion(d_2 defaultConstructorMarker) {
            this();
        }

    }

    @NonNull
    public static final Companion Companion = new Companion(null);
}
