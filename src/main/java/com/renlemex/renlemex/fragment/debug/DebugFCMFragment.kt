/*
 * Debug screen that shows the stored Firebase token and whether it still awaits upload. Its
 * buttons clear the pending-upload flag, delete the token, or ask MainActivity to upload it. While
 * the screen is resumed, a main-thread runnable refreshes the view every second and reposts
 * itself. onResume replaces any earlier runnable, and onStop removes it.
 */
package com.renlemex.renlemex.fragment.debug

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar
import com.renlemex.renlemex.R
import com.renlemex.renlemex.activity.MainActivity

class DebugFCMFragment : Fragment() {

    private lateinit var handler: Handler
    private lateinit var tvToken: AppCompatTextView
    private lateinit var tvUploaded: AppCompatTextView
    private var updateRunnable: Runnable? = null

    /**
     * With the key gone, updateUI reads the default true and shows "No" on red.
     */
    private fun invalidateTokenUploadState() {
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
            .remove("_firebaseTokenRequiresUpload_v2")
            .apply()

        Snackbar.make(
            requireView(),
            "Invalidated token upload state.",
            Snackbar.LENGTH_SHORT
        ).show()
    }

    private fun removeToken() {
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
            .remove("_firebaseToken")
            .remove("_firebaseTokenRequiresUpload_v2")
            .apply()

        Snackbar.make(
            requireView(),
            "Removed Firebase Token",
            Snackbar.LENGTH_SHORT
        ).show()
    }

    private fun requestTokenUpload() {
        (activity as MainActivity).handleFirebaseTokenUpdate()

        Snackbar.make(
            requireView(),
            "Token upload starting...",
            Snackbar.LENGTH_SHORT
        ).show()
    }

    private fun updateUI() {
        // The repeating runnable can fire after the fragment is detached, and this check keeps
        // requireContext from throwing.
        if (!isAdded) return
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())

        val token = prefs.getString("_firebaseToken", "(Not set)")
        tvToken.text = token

        var color = R.color.red

        // A missing key reads as true and shows "No". Only an explicitly stored false shows "Yes"
        // on green.
        tvUploaded.text = if (!prefs.getBoolean(
                "_firebaseTokenRequiresUpload_v2",
                true
            )
        ) {
            color = R.color.chat_green
            "Yes"
        } else {
            "No"
        }

        tvUploaded.setBackgroundColor(resources.getColor(color))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val layout = inflater.inflate(R.layout.fragment_debug_fcm, container, false)

        // Bound to the main looper so the posted refreshes can touch views.
        handler = Handler(Looper.getMainLooper())

        tvToken = layout.findViewById(R.id.tvToken)
        tvUploaded = layout.findViewById(R.id.tvUploaded)
        layout.findViewById<AppCompatButton>(R.id.btnUpload).setOnClickListener {
            requestTokenUpload()
        }
        layout.findViewById<AppCompatButton>(R.id.btnInvalidate).setOnClickListener {
            invalidateTokenUploadState()
        }
        layout.findViewById<AppCompatButton>(R.id.btnDeleteToken).setOnClickListener {
            removeToken()
        }

        updateUI()

        return layout
    }

    override fun onResume() {
        super.onResume()
        // Cancels a runnable left from an earlier resume so that two refresh loops never run at
        // once.
        updateRunnable?.let {
            handler.removeCallbacks(it)
        }

        // Refresh the UI once a second while visible
        updateRunnable = Runnable {
            updateUI()
            handler.postDelayed(updateRunnable!!, 1000L)
        }
        // onCreateView already drew the first state, so the loop starts after one second.
        handler.postDelayed(updateRunnable!!, 1000L)
    }

    override fun onStop() {
        super.onStop()
        // Removing the latest runnable stops the loop, because each run reposts only itself.
        updateRunnable?.let {
            handler.removeCallbacks(it)
        }
    }
}
