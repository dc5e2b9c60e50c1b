/*
 * Wraps the AndroidX BiometricPrompt for two jobs. The first is a plain prompt that reports
 * success or error to a listener. The second is a key-backed enrolment and unlock that ties a
 * keystore cipher to a successful authentication. Enrolment encrypts a JSON-encoded constant with
 * a cipher unlocked by the prompt, stores the ciphertext wrapper under "_biometricsData" and
 * records "_biometricsEnrolled" and "_biometricKeyName" in the encrypted preferences. Unlock reads
 * that wrapper back, builds a decryption cipher from its IV, prompts, decrypts and compares the
 * result with the constant, so enrolment has to finish before unlock can succeed. A permanently
 * invalidated key clears the stored entries.
 */
package com.renlemex.renlemex.utils

import android.content.Context
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.renlemex.renlemex.R
import com.renlemex.renlemex.activity.MainActivity
import com.renlemex.renlemex.utils.CryptographyManagerKt.CryptographyManager

/**
 * Carries no state of its own; everything lives in the companion, the nested types and the
 * biometrics object.
 */
class BiometricsUtil {

    companion object {

        /**
         * The result reaches the listener only as true with a null message on success, or false
         * with the error text on a terminal error. It accepts strong or weak biometrics plus
         * device credentials, and no CryptoObject is passed, so success is not tied to any key.
         */
        fun simpleBiometricPrompt(context: Context, activity: MainActivity, onBiometricListener: OnBiometricListener) {
            val authenticationCallback: BiometricPrompt.AuthenticationCallback =
                object : BiometricPrompt.AuthenticationCallback() {
                    // Authentication Succeded
                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)

                        onBiometricListener.onBiometric(true, null)
                    }

                    // User is Unable to Authenticate due to wrong credentials
                    override fun onAuthenticationFailed() {
                        // A rejected biometric does not end the prompt, which stays open for
                        // another try, so the listener is not told here.
                        super.onAuthenticationFailed()
                        Log.d("BIOMETRICS", "onAuthenticatoinFailed")
                    }

                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        super.onAuthenticationError(errorCode, errString)

                        Log.d("BIOMETRICS", "onAuthenticatoinError: $errString")
                        // BiometricPrompt also reports a cancel or a tap on the negative button
                        // through this callback, so pressing "Use Pin Code" reaches the listener
                        // as false.
                        onBiometricListener.onBiometric(false, errString.toString())

                    }
                }

            // Callbacks run on the main thread, which the listener and any UI work it does need.
            val executor = ContextCompat.getMainExecutor(context)

            val biometricPrompt: BiometricPrompt =
                BiometricPrompt(activity, executor, authenticationCallback)

            // Building the pop up dialog
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle("Use Biometric credentials for ${context.getString(R.string.app_name)}")
                .setSubtitle("Please authenticate to access your data")
                .setNegativeButtonText("Use Pin Code")
                .setDeviceCredentialAllowed(true)
                .setAllowedAuthenticators(BIOMETRIC_STRONG or BIOMETRIC_WEAK)
                .build()
            biometricPrompt.authenticate(promptInfo)
        }
    }

    /**
     * The JSON payload that gets encrypted. Its only field carries the constant that unlock checks
     * for.
     */
    data class BiometricData (
        val secret: String,
    )


    /**
     * Enrolment results arrive in three shapes. Already enrolled gives (true, false, "Already
     * enrolled"), a new enrolment gives (true, true, null), and an unusable device gives (false,
     * false, message or null).
     */
    abstract class OnBiometricEnrolled {
        abstract fun onBiometricEnrolled(success: Boolean, enrolled: Boolean, message: String?)
    }

    /**
     * Success comes with a null or empty message; failures carry text that explains them.
     */
    abstract class OnBiometricListener {
        abstract fun onBiometric(success: Boolean, message: String?)
    }

    /**
     * Holds the key-backed enrolment and unlock flows; their state lives only in encrypted
     * preferences and the stored ciphertext.
     */
    object biometrics {

        /**
         * Serialized into BiometricData at enrolment and compared after decryption. Decryption
         * yields it only through a cipher built on the same key.
         */
        const val OUR_SECRET = "WoozleWuzzle"


        /**
         * Removes all three enrolment entries. commit() writes synchronously, so a following
         * isBiometricsEnrolled check already returns false.
         */
        private fun invalidateBiometrics(context: Context) {
            PreferenceUtil.getEncrypted(context)
                .edit()
                .remove("_biometricKeyName")
                .remove("_biometricsData")
                .remove("_biometricsEnrolled")
                .commit()
        }

        /**
         * Defaults to false when the flag was never written, so a fresh install counts as not
         * enrolled.
         */
        fun isBiometricsEnrolled(context: Context): Boolean {
            return PreferenceUtil.getEncrypted(context).getBoolean("_biometricsEnrolled", false)
        }

        fun performBiometricEnrolment(context: Context, onBiometricEnrolled: OnBiometricEnrolled) {

            val prefs = PreferenceUtil.getEncrypted(context)
            // An existing enrolment is reported as success with enrolled false, and no second key
            // or ciphertext is made.
            if (this.isBiometricsEnrolled(context)) {
                Log.d("BIOMETRICS", "already enrolled")
                Toast.makeText(context, "Error! app already has biometrics enrolled", Toast.LENGTH_LONG).show()
                onBiometricEnrolled.onBiometricEnrolled(true, false, "Already enrolled")
                return
            }

            try {
                val biometricManager = BiometricManager.from(context.applicationContext)

                // Only BIOMETRIC_WEAK is checked here, while the plain prompts accept strong or
                // weak.
                val authCode =
                    biometricManager.canAuthenticate(
                        BIOMETRIC_WEAK
                    )

                // Only the branches that fall through to the shared callback below assign this;
                // every other branch returns before that point.
                var message: String
                when (authCode) {
                    BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                        Log.d("BIOMETRICS", "enrolment error! HW unavailable")
                        message = "Biometric Authentication currently unavailable"
                    }
                    BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                        Log.d("BIOMETRICS", "enrolment error! none enrolled")
                        message = "Your device doesn't have any fingerprints enrolled"
                    }
                    BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                        Log.d("BIOMETRICS", "enrolment error! No hardware")
                        message = "This device does not support Biometric Authentication"
                    }
                    BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> {
                        Log.d("BIOMETRICS", "enrolment error! update required")
                        message = "Security update is required on this device to use Biometric Authentication"
                    }
                    BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> {
                        Log.d("BIOMETRICS", "enrolment error! unsupported")
                        message = "Biometrics Authentication is unsupported"
                    }
                    // Unknown status is reported without a message, unlike the error branches
                    // above.
                    BiometricManager.BIOMETRIC_STATUS_UNKNOWN -> {
                        Log.d("BIOMETRICS", "enrolment error! status unknown")
                        onBiometricEnrolled.onBiometricEnrolled(false, false, null)
                        return
                    }
                    BiometricManager.BIOMETRIC_SUCCESS -> {
                        // The cipher is initialized before the prompt opens. If that raises
                        // KeyPermanentlyInvalidatedException, the catch at the end of this method
                        // handles it.
                        val keyName = SecurityUtil.getBiometricsSecretKey(context)
                        val cryptographyManager = CryptographyManager()
                        val cipher = cryptographyManager.getInitializedCipherForEncryption(keyName)
                        // Enrolment goes on only if the authentication result carries a cipher.
                        // Otherwise nothing is stored and the caller is never told. The cast
                        // requires the passed context to be an AppCompatActivity.
                        val biometricPrompt =
                            SecurityUtil.BiometricPromptUtils.createBiometricPrompt(context as AppCompatActivity) {authReselt ->

                                authReselt.cryptoObject?.cipher?.let { resultCipher ->
                                    val biometricData = Gson().toJson(BiometricData(OUR_SECRET))

                                    // Encrypts with the cipher that the successful authentication
                                    // unlocked, not the cipher created before the prompt.
                                    val ciphertextWrapper = cryptographyManager.encryptData(
                                        biometricData,
                                        resultCipher
                                    )

                                    // The storage name must match the one
                                    // startBiometricAuthentication reads, or unlock finds no
                                    // wrapper.
                                    cryptographyManager.persistCiphertextWrapperToSharedPrefs(
                                        ciphertextWrapper,
                                        context.applicationContext,
                                        "_biometricsData"
                                    )

                                    // The flags are written only after the ciphertext is stored,
                                    // so enrolled never appears true without data. apply() saves
                                    // in the background.
                                    prefs.edit().putBoolean("_biometricsEnrolled", true)
                                        .putString("_biometricKeyName", keyName)
                                        .apply()

                                    onBiometricEnrolled.onBiometricEnrolled(true, true, null)
                                }
                            }
                        // Wrapping the cipher in a CryptoObject makes the key usable only after
                        // this authentication succeeds.
                        biometricPrompt.authenticate(
                            SecurityUtil.BiometricPromptUtils.createPromptInfo(
                                "Activate Biometrics",
                                description = "Allow the app to use your devices credentials to add an extra level of privacy",
                                "Cancel",
                            ), BiometricPrompt.CryptoObject(cipher)
                        )
                        // The result arrives later through the lambda, so this returns rather than
                        // reaching the shared error callback.
                        return
                    }
                    else -> {
                        Log.d("BIOMETRICS", "enrolment error! can't authenticate")
                        onBiometricEnrolled.onBiometricEnrolled(false, false, null)
                        return
                    }
                }

                // Reached only by the five named error codes. For example,
                // BIOMETRIC_ERROR_NONE_ENROLLED yields (false, false, "Your device doesn't have
                // any fingerprints enrolled").
                onBiometricEnrolled.onBiometricEnrolled(false, false, message)

            } catch (e: KeyPermanentlyInvalidatedException) {
                Log.d("BIOMETRICS", "Failed try")
                // Removes only the stored key name and then reruns enrolment from the start, with
                // the same context and callback.
                PreferenceUtil.getEncrypted(context).edit().remove("_biometricKeyName").commit()
                performBiometricEnrolment(context, onBiometricEnrolled)
            }

        }


        /**
         * Works like the activity version but binds the prompt to a fragment and does not allow
         * device credentials, so the negative button is the way out.
         */
        fun simpleBiometricPrompt(context: Context, fragment: Fragment, onBiometricListener: OnBiometricListener) {

            val authenticationCallback: BiometricPrompt.AuthenticationCallback =
                object : BiometricPrompt.AuthenticationCallback() {
                    // Authentication Succeded
                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)

                        onBiometricListener.onBiometric(true, null)
                    }

                    // User is Unable to Authenticate due to wrong credentials
                    override fun onAuthenticationFailed() {
                        super.onAuthenticationFailed()
                        Log.d("BIOMETRICS", "onAuthenticatoinFailed")
                    }

                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        super.onAuthenticationError(errorCode, errString)

                        Log.d("BIOMETRICS", "onAuthenticatoinError: $errString")
                        onBiometricListener.onBiometric(false, errString.toString())

                    }
                }

            val executor = ContextCompat.getMainExecutor(context)

            val biometricPrompt: BiometricPrompt =
                BiometricPrompt(fragment, executor, authenticationCallback)

            // Building the pop up dialog
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle("Use Biometric credentials for ${context.getString(R.string.app_name)}")
                .setSubtitle("Please authenticate to access your data")
                .setNegativeButtonText("Use Pin Code")
                .setAllowedAuthenticators(BIOMETRIC_STRONG or BIOMETRIC_WEAK)
                .build()
            // No CryptoObject is passed, so a success here proves authentication only and unlocks
            // no key.
            biometricPrompt.authenticate(promptInfo)

        }


        /**
         * Verifies a user by decrypting the enrolment ciphertext with a biometric-gated cipher.
         * The listener gets true only when the decrypted constant matches.
         */
        fun startBiometricAuthentication(
            context: Context,
            onBiometricListener: OnBiometricListener
        ) {

            PreferenceUtil.getEncrypted(context)

            try {
                val biometricManager = BiometricManager.from(context.applicationContext)
                val authCode = biometricManager.canAuthenticate(
                    BIOMETRIC_WEAK
                )

                // Any code other than success, including missing hardware, is reported as
                // "Biometrics not enrolled on the app".
                if (authCode == BiometricManager.BIOMETRIC_SUCCESS) {
                    val cryptographyManager = CryptographyManager()
                    // Reads the wrapper that enrolment stored, holding the ciphertext and its IV.
                    val ciphertextWrapper = cryptographyManager.getCiphertextWrapperFromSharedPrefs(
                        context.applicationContext,
                        "_biometricsData"
                    )

                    //TODO: there might be a null pionter exception here
                    val keyName = SecurityUtil.getBiometricsSecretKey(context)

                    // Decryption must use the IV saved at encryption. If no wrapper was stored,
                    // the !! throws and the general catch below reports "Oops something went
                    // wrong".
                    val cipher =
                        cryptographyManager.getInitializedCipherForDecryption(
                            keyName,
                            ciphertextWrapper!!.initializationVector
                        )
                    val biometricPrompt =
                        SecurityUtil.BiometricPromptUtils.createBiometricPrompt(context as AppCompatActivity) {authReselt ->
                            authReselt.cryptoObject?.cipher?.let { resultCipher ->
                                val encryptedInfo: ByteArray = ciphertextWrapper.ciphertext
                                // Uses the cipher returned by the prompt, which the key permits
                                // only after a successful authentication.
                                val plaintext =
                                    cryptographyManager.decryptData(encryptedInfo, resultCipher)
                                Log.d("BIOMETRICS", "Cleartext: $plaintext")

                                try {
                                    // Gson returns null for input such as empty text, which the
                                    // else branch handles.
                                    val biometricData = Gson().fromJson(plaintext, BiometricData::class.java)
                                    if (biometricData != null) {
                                        // A match reports true with an empty message. Any other
                                        // secret reports false with "Failed Authentication".
                                        if (biometricData.secret == OUR_SECRET) {
                                            onBiometricListener.onBiometric(true, "")
                                            return@createBiometricPrompt
                                        }
                                        onBiometricListener.onBiometric(false, "Failed Authentication")
                                    }else{
                                        Toast.makeText(
                                            context,
                                            "error! Didn't authenticate",
                                            Toast.LENGTH_LONG
                                        ).show()

                                        onBiometricListener.onBiometric(false, "Failed authentication. Biometric Data did not match")
                                    }
                                }catch (ex: Exception){
                                    // Malformed JSON or a failed decryption step lands here and is
                                    // reported as false.
                                    ex.printStackTrace()
                                    Toast.makeText(
                                        context,
                                        "Exception occurred while trying to authenticate. Check logs.",
                                        Toast.LENGTH_LONG
                                    ).show()

                                    onBiometricListener.onBiometric(false, "An exception error occurred while trying to authenticate.")
                                }
                            }
                        }
                    // The unlock result arrives asynchronously through the lambda above, not from
                    // this call.
                    biometricPrompt.authenticate(
                        SecurityUtil.BiometricPromptUtils.createPromptInfo(
                            "Authentication",
                            description = "Privacy screen lock has been turned on. Please authenticate to enter.",
                            "Cancel"
                        ), BiometricPrompt.CryptoObject(cipher)
                    )

                }else{
                    // Fires straight away without showing any prompt.
                    onBiometricListener.onBiometric(false, "Biometrics not enrolled on the app")
                }
            }catch (expt: KeyPermanentlyInvalidatedException){

                // Clears the enrolment flag, the key name and the ciphertext, so
                // isBiometricsEnrolled returns false and the user has to enrol again.
                invalidateBiometrics(context)
                Toast.makeText(
                    context,
                    "Key has been invalidated.",
                    Toast.LENGTH_LONG
                ).show()

                onBiometricListener.onBiometric(false, "Invalidated key error")
                expt.printStackTrace()
            }catch (ex: Exception){
                // Catches any other failure before the prompt opens, such as a context that is not
                // an AppCompatActivity or a missing wrapper, and reports a generic failure.
                ex.printStackTrace()
                onBiometricListener.onBiometric(false, "Oops something went wrong")
            }



        }
    }
}
