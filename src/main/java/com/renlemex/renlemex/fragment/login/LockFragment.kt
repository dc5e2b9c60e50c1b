/*
 * Keeps the app locked until the user passes a biometric check or, failing that, the device
 * credential screen, then returns them to the starting screen. Each time the fragment resumes, a
 * prompt is posted on a main-thread handler 2 seconds later, and the unlock button starts one at
 * once. A rejected prompt opens the system credential screen, and an OK result there is handled in
 * onActivityResult. Both unlock paths end in moveToNext, which also restarts a message request
 * that was flagged as in flight. The host must be MainActivity, since it is cast directly in
 * several places.
 */
package com.renlemex.renlemex.fragment.login

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.renlemex.renlemex.R
import com.renlemex.renlemex.activity.MainActivity
import com.renlemex.renlemex.utils.BiometricsUtil

class LockFragment : Fragment() {
    private var mainActivity: MainActivity? = null
    private var btnUnlock: Button? = null
    /**
     * Created in onCreateView on the main looper, so the delayed prompt runs on the UI thread;
     * safe calls cover the time before the view exists.
     */
    private var handler: Handler? = null

    private fun moveToNext() {
        // Resume a message request that was in flight when the app was locked
        val mainAct = requireActivity() as MainActivity
        mainAct.navigateToStartingScreen()

        Log.d("LOCK", mainAct.chatViewModel.waitingForAnswer.value.toString() + " :: " + mainAct.chatViewModel.messageNetworkInFlight.value.toString() )
        // Comparing with true treats a null value as not in flight.
        if(mainAct.chatViewModel.messageNetworkInFlight.value == true){
            // The flag is cleared before fetching again, so a later unlock does not repeat the
            // request.
            mainAct.chatViewModel.messageNetworkInFlight.value = false
            mainAct.removeMessageIndicators()
            mainAct.getNextMessage()
        }
    }

    private fun startBiometrics() {
        // Not attached, requireContext would throw; onPause drops the delayed post from onResume.
        if (!isAdded){
            return
        }
        BiometricsUtil.biometrics.simpleBiometricPrompt(
            requireContext(),
            this,
            object: BiometricsUtil.OnBiometricListener() {
                override fun onBiometric(accepted: Boolean, message: String?) {
                    if (accepted)
                        moveToNext()
                    else {
                        // Any result not accepted falls back to the device credential screen.
                        usePin(requireActivity() as MainActivity)
                    }
                }
            }
        )
    }

    private fun usePin(mainAct: MainActivity) {
        val kmgr = mainAct.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // Without a secure keyguard, nothing is launched and the lock screen stays up until the
        // button is pressed or the fragment resumes again.
        if (kmgr.isKeyguardSecure){
            mainAct.setPerformingPinUnlock(true)
            // The outcome returns through onActivityResult under PIN_REQUEST_CODE.
            startActivityForResult(
                kmgr.createConfirmDeviceCredentialIntent(
                    "Unlock ${getString(R.string.app_name)}", ""
                ),
                PIN_REQUEST_CODE
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Log.d("BIOMETRICS", "onActivityResult. requestCode: $requestCode :: resultCode: $resultCode. Supposed to be result code: ${Activity.RESULT_OK} & $PIN_REQUEST_CODE")
        // Only RESULT_OK for this request unlocks; a cancelled credential screen leaves the lock
        // showing, and the resume that follows posts a fresh prompt after 2 seconds.
        when (requestCode){
            PIN_REQUEST_CODE -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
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
        val view = inflater.inflate(R.layout.fragment_lock, container, false)
        Log.d("LOCK_SCREEN", "LockScreen")
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        mainActivity = requireActivity() as MainActivity
        mainActivity!!.hideMainBlocker(true)
        btnUnlock = view.findViewById(R.id.btnUnlock)

        handler = Handler(Looper.getMainLooper())

        btnUnlock?.setOnClickListener {
            startBiometrics()
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        // Re-posted on every resume, so returning from the credential screen or the background
        // triggers another prompt unless moveToNext has already navigated away.
        handler?.postDelayed({
            startBiometrics()
        }, 2000)

    }

    override fun onPause() {
        super.onPause()
        // A null token removes every pending post on this handler, including the delayed prompt.
        handler?.removeCallbacksAndMessages(null)
    }

    companion object {
        /**
         * Same value as the onboarding fragment's code; each fragment only matches results for its
         * own requests.
         */
        const val PIN_REQUEST_CODE = 103
    }
}
