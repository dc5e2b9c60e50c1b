/*
 * Offers to switch on the biometric lock during onboarding, then always continues to an assessment
 * screen. The next button runs a biometric prompt; when it is accepted, two flags go into the
 * default shared preferences and the user moves on. A rejected prompt falls back to the device
 * credential screen, and an OK result from it writes the same flags before moving on. Skipping
 * moves on without writing anything. The host must be MainActivity, because moveToNext and usePin
 * cast it.
 */
package com.renlemex.renlemex.fragment.onboard

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.renlemex.renlemex.R
import com.renlemex.renlemex.activity.MainActivity
import com.renlemex.renlemex.fragment.wellbeing.assessment.AssessmentFragment
import com.renlemex.renlemex.navigator.Navigator
import com.renlemex.renlemex.utils.BiometricsUtil
import java.util.concurrent.Executor

class BiometricsOnboardingFragment : Fragment() {

    private var btnNext: Button? = null
    private var btnSkip: Button? = null
    private var tvText: TextView? = null

    private var executor: Executor? = null
    private var biometricPrompt: BiometricPrompt? = null
    private var promptInfo: BiometricPrompt.PromptInfo? = null

    /**
     * Set in onCreateView; before that the safe calls below skip the preference writes silently.
     */
    var sp: SharedPreferences? = null

    /**
     * Builds an onboarding assessment with type 1 and pushes it through the Navigator under
     * BACKSTACK_TAG with transition preset 1; every path through this fragment ends here.
     */
    fun moveToNext(){
        val assessmentFrag = AssessmentFragment(); val b = Bundle()
        b.putBoolean("_isOnboarding", true); b.putInt("_argAssessmentType", 1)
        assessmentFrag.arguments = b
        Navigator.KotlinBuilder(requireActivity() as MainActivity).setFragment(assessmentFrag)
            .setBackstackTag(BACKSTACK_TAG).setTransitionPreset(1).navigate()
    }

    fun usePin(mainAct: MainActivity) {
        val kmgr = mainAct.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // Without a secure keyguard nothing happens, so the user stays here and can still skip.
        if (kmgr.isKeyguardSecure){
            mainAct.setPerformingPinUnlock(true)
            startActivityForResult(
                kmgr.createConfirmDeviceCredentialIntent(
                    getString(R.string.unlock_app, getString(R.string.app_name)), ""
                ),
                PIN_REQUEST_CODE
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode){
            PIN_REQUEST_CODE -> {
                when (resultCode) {
                    // Any other result code, such as a cancel, leaves the user on this screen with
                    // no flags written.
                    Activity.RESULT_OK -> {
                        // Biometrics enrolled
                        sp?.edit()
                            ?.putBoolean("_biometricLockOn", true)
                            ?.putBoolean("_biometricsEnrolled", true)
                            ?.apply()

                        moveToNext()
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_biometrics_onboarding, container, false)
        btnNext = view.findViewById(R.id.btnNext)
        btnSkip = view.findViewById(R.id.btnSkip)
        tvText = view.findViewById(R.id.tvText)
        tvText!!.text = getString(R.string.biometrics_onboarding_text, getString(R.string.app_name))

        sp = PreferenceManager.getDefaultSharedPreferences(requireContext())

        // The cast throws if the context is not an AppCompatActivity; the main executor delivers
        // the callbacks below on the UI thread.
        executor = ContextCompat.getMainExecutor(context as AppCompatActivity)

        // A success from this prompt moves on without writing the biometric flags, and each failed
        // attempt only shows a toast while the prompt stays open.
        biometricPrompt = BiometricPrompt(this@BiometricsOnboardingFragment, executor!!,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(
                    errorCode: Int,
                    errString: CharSequence
                ) {
                    super.onAuthenticationError(errorCode, errString)
                }

                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    Toast.makeText(requireContext(),
                        getString(R.string.authentication_failed), Toast.LENGTH_SHORT)
                        .show()
                }

                override fun onAuthenticationSucceeded(
                    result: BiometricPrompt.AuthenticationResult
                ) {
                    super.onAuthenticationSucceeded(result)
                    moveToNext()
                }
            })

        // BIOMETRIC_WEAK accepts Class 2 biometrics as well as stronger ones; the negative button
        // text is required here because device credential is not among the allowed authenticators,
        // and build() throws without it.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle("Biometric login for my app")
            .setSubtitle("Log in using your biometric credential")
            .setNegativeButtonText("Use account password")
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
            .build()


        btnNext?.setOnClickListener {
            BiometricsUtil.biometrics.simpleBiometricPrompt(
                requireContext(),
                this,
                object: BiometricsUtil.OnBiometricListener() {
                    override fun onBiometric(accepted: Boolean, message: String?) {
                        if (accepted){
                            // Same two flags as the credential path, so either way of enrolling
                            // leaves identical preferences.
                            sp?.edit()
                                ?.putBoolean("_biometricLockOn", true)
                                ?.putBoolean("_biometricsEnrolled", true)
                                ?.apply()
                            moveToNext()
                        }
                        else{
                            val error = getString(R.string.biometrics_enrolment_error)
                            // Any result not accepted, whatever its message, leads to the device
                            // credential screen.
                            usePin(requireActivity() as MainActivity)
                        }
                    }
                }
            )
        }

        // Leaves any earlier values of the biometric flags untouched.
        btnSkip?.setOnClickListener {
            moveToNext()
        }

        return view
    }

    companion object{
        const val BACKSTACK_TAG = "_boimetricsOnboardingFragment"
        const val PIN_REQUEST_CODE = 103
    }

}
