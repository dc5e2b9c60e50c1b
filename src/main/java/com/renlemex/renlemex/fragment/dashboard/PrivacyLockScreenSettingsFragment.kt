/*
 * Shows one switch that turns the app's privacy lock on or off and stores it as "_biometricLockOn"
 * in the default shared preferences. Turning the switch on while "_biometricsEnrolled" is false
 * first requires a biometric prompt to succeed. If the prompt fails, the switch is reset and the
 * device credential screen is launched instead. onActivityResult then handles that screen's
 * result. Once enrolled, each toggle only writes the lock flag.
 */
package com.renlemex.renlemex.fragment.dashboard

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

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.renlemex.renlemex.R
import com.renlemex.renlemex.activity.MainActivity
import com.renlemex.renlemex.utils.BiometricsUtil

@Suppress("DEPRECATION")
class PrivacyLockScreenSettingsFragment : Fragment() {

    companion object {
        /**
         * The Backstack tag.
         */
        const val BACKSTACK_TAG = "_privacyLockScreenSettingsFragment"

        /**
         * Sent with the credential intent and matched in onActivityResult to recognise its result.
         */
        const val PIN_REQUEST_CODE = 103
    }

    private var tbToolbar: Toolbar? = null
    var swCheck: SwitchCompat? = null
    var sp: SharedPreferences? = null

    /**
     * Loaded from "_biometricsEnrolled" in onCreateView and set to true after a successful
     * biometric or PIN check, so later toggles skip verification.
     */
    private var isEnrolled: Boolean? = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val layout = inflater.inflate(R.layout.fragment_privacy_lock_screen_settings, container, false)

        tbToolbar = layout.findViewById(R.id.tbToolbar)
        swCheck = layout.findViewById(R.id.swCheck)

        tbToolbar?.navigationIcon = resources.getDrawable(R.drawable.ic_back)
        tbToolbar?.title = getString(R.string.privacy_screen)

        tbToolbar?.setNavigationOnClickListener {
            (requireActivity() as MainActivity).onBackPressed()
        }

        sp = PreferenceManager.getDefaultSharedPreferences(context)

        val isBiometricLockOn = sp?.getBoolean("_biometricLockOn", false)
        isEnrolled = sp?.getBoolean("_biometricsEnrolled", false)
        // The saved state is applied before the listener is attached, so restoring it does not
        // write preferences or start a prompt.
        swCheck?.isChecked = isBiometricLockOn!!

        swCheck?.setOnCheckedChangeListener { _, isChecked ->
            if (!isEnrolled!! && isChecked) {
                // Not enrolled yet: try biometrics first, fall back to the device PIN on failure
                BiometricsUtil.biometrics.simpleBiometricPrompt(requireContext(), this, object : BiometricsUtil.OnBiometricListener() {
                    override fun onBiometric(result: Boolean, message: String?) {
                        if (result) {
                            sp?.edit()?.putBoolean("_biometricLockOn", true)?.putBoolean("_biometricsEnrolled", true)?.apply()
                            isEnrolled = true
                        } else {
                            // Unchecking here fires the listener again with isChecked false, which
                            // takes the else branch and stores "_biometricLockOn" as false.
                            swCheck?.isChecked = false
                            usePin(requireActivity() as MainActivity)
                        }
                    }
                })
            } else {
                sp?.edit()?.putBoolean("_biometricLockOn", isChecked)?.apply()
            }
        }

        return layout
    }

    /**
     * Does nothing when the device has no secure lock screen, so the switch simply stays off in
     * that case.
     */
    fun usePin(activity: MainActivity) {
        val mKeyguardManager = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        if (mKeyguardManager.isKeyguardSecure) {
            activity.setPerformingPinUnlock(true)
            startActivityForResult(
                mKeyguardManager.createConfirmDeviceCredentialIntent(
                    "Unlock " + getString(R.string.app_name),
                    ""
                ),
                PIN_REQUEST_CODE
            )
        }
    }

    /**
     * A cancelled credential screen or any other request code changes nothing, so the switch stays
     * unchecked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK)
            if (requestCode == PIN_REQUEST_CODE) {
                sp?.edit()?.putBoolean("_biometricLockOn", true)?.putBoolean("_biometricsEnrolled", true)?.apply()
                // isEnrolled must be set before the switch is checked. The check fires the
                // listener, which with isEnrolled true only stores the flag again instead of
                // reopening the biometric prompt.
                isEnrolled = true
                swCheck?.isChecked = true
            }
    }
}
