package com.renlemex.renlemex.utils

import android.content.Context
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.renlemex.renlemex.data.preference.PreferenceKeys
import java.util.UUID

object SecurityUtil {

    /**
     * The name of the keystore key that seals the biometric secret. It is made once and kept in
     * the preferences, so enrolment and authentication use the same key.
     */
    fun getBiometricsSecretKey(context: Context): String {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getString(PreferenceKeys.BIOMETRICS_SECRET_KEY_NAME, null)
            ?: "biometrics_${UUID.randomUUID()}".also {
                prefs.edit().putString(PreferenceKeys.BIOMETRICS_SECRET_KEY_NAME, it).apply()
            }
    }

    object BiometricPromptUtils {

        /**
         * A prompt that hands a successful result to processSuccess on the main thread.
         */
        fun createBiometricPrompt(
            activity: AppCompatActivity,
            processSuccess: (BiometricPrompt.AuthenticationResult) -> Unit
        ): BiometricPrompt {
            val callback = object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    processSuccess(result)
                }
            }
            return BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), callback)
        }

        fun createPromptInfo(title: String, description: String, negative: String): BiometricPrompt.PromptInfo =
            BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setDescription(description)
                .setNegativeButtonText(negative)
                .build()
    }
}
