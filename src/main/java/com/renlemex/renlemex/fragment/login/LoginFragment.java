package com.renlemex.renlemex.fragment.login;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.network.json.login.PreAuthTokenResponse;
import com.renlemex.renlemex.fragment.onboard.OnboardEmailVerifyFragment;
import com.renlemex.renlemex.navigator.Navigator;

// Login fragment with email address to allow verification
public class LoginFragment extends Fragment {

    // Backstack tag
    public static final String BACKSTACK_TAG = "_loginFragment";

    // UI References
    private EditText etEmail;
    /**
     * Covers the form while a pre-auth request is pending; it is shown and hidden only by the
     * networkInFlight observer below.
     */
    private FrameLayout flBlocker;

    // View Model
    private LoginViewModel loginViewModel;

    // Setup necessary observers for the view model
    private void setupObservers() {

        // Pre-auth token response from the server
        loginViewModel.preAuthResponse.observe(getViewLifecycleOwner(), new Observer<PreAuthTokenResponse>() {
            // The view model is activity-scoped, so a response can arrive again when this screen
            // is rebuilt. The flag is read before it is cleared so that a repeat does not pop an
            // error dialog. The success path navigates whatever the flag says.
            @Override
            public void onChanged(PreAuthTokenResponse preAuthTokenResponse) {

                // If the screen is transitioning, then the network request may have been complete before navigation. Flag to say a request was in flight.
                boolean requestInFlight = loginViewModel.networkInFlight.getValue() != null ? loginViewModel.networkInFlight.getValue() : false;

                // Network request complete
                loginViewModel.networkInFlight.postValue(Boolean.FALSE);

                // If the data isn't null
                if (preAuthTokenResponse != null) {

                    // If it's a successful result
                    if (preAuthTokenResponse.isSuccess()) {

                        // If it's really really a success (in case the server responds 200 but with no data)
                        if (preAuthTokenResponse.getData() != null) {

                            // Store the preAuthToken for the duration of the app install
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                            // All three values go through one editor, so they are saved together
                            // by the single apply() below, which writes to disk asynchronously.
                            SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
                            sharedPreferencesEditor.putString("_onboardingEmailVerificationToken", preAuthTokenResponse.getData().getPreAuthToken());
                            sharedPreferencesEditor.putString("_supportEmailAddress", preAuthTokenResponse.getData().getSupportEmail());

                            // If this is an SA login, we don't care about the email address we setup, we want to override it with a dummy value
                            if (preAuthTokenResponse.getData().getSa()) {

                                // The sa flag only adds one extra key; the navigation below is the
                                // same either way.
                                Log.d("EMAIL-VERIFY", "sa is true");

                                // Place the dummy value in the shared preferences
                                sharedPreferencesEditor.putString("_onboardingActualEmailVerificationToken", "RandomString");

                            }

                            // Submit
                            sharedPreferencesEditor.apply();

                            // Setup the OnboardEmailVerify fragment with an argument containing the email address
                            Bundle bundle = new Bundle();
                            // The address handed on is the one the server returned, not the raw
                            // text typed into etEmail.
                            bundle.putString("_emailAddress", preAuthTokenResponse.getData().getEmail());
                            Fragment emailVerifyFragment = new OnboardEmailVerifyFragment();
                            emailVerifyFragment.setArguments(bundle);

                            // Set the preauth response to null for when we come back into this screen so that it doesn't immediately bring you back into the verification screen from the confirmation screen.
                            loginViewModel.preAuthResponse.setValue(null);

                            // Perform the navigation forward
                            Navigator.Builder(getActivity())
                                    .setFragment(emailVerifyFragment)
                                    .setBackstackTag(BACKSTACK_TAG)
                                    .setTransitionPreset(1)
                                    .navigate();


                        }

                    } else {

                        // If a request was in flight, there's probably an error message from the server to display
                        if (requestInFlight) showError(preAuthTokenResponse.getError().getDesc());

                    }

                }

            }
        });

        // Network in flight observer (so we know if it's still loading or not)
        loginViewModel.networkInFlight.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean inFlight) {

                // Make sure there is a value being supplied to the observer
                if (inFlight != null) {

                    // Set the visibility of the network-in-flight blocker
                    flBlocker.setVisibility(inFlight ? View.VISIBLE : View.GONE);

                }

            }
        });

    }

    // Show an error to the user in a dialog
    private void showError(String error) {

        // Dialog
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.generic_error)
                .setMessage(error)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    // Submit a pre-auth request to the server to get emailed a token to verify the email address
    private void submitLoginRequest() {

        // Network in flight
        loginViewModel.networkInFlight.postValue(Boolean.TRUE);

        // Execute in separate thread as networking requests must not execute on UI thread
        final String email = etEmail.getText().toString();
        // The text is copied into a final local on the UI thread before the thread starts, so the
        // worker never reads the EditText.
        final MainActivity activity = (MainActivity) getActivity();
        Thread thread = new Thread(new Runnable() {
                                       @Override
                                       public void run() {
                                           // Runs on the worker thread; the response is stored in
                                           // the view model and handled on screen only by the
                                           // observer above.
                                           loginViewModel.preAuthResponse.postValue(activity.getNetworking().getPreAuthToken(email));
                                       }
                                   },
                "LOGIN_THREAD");
        thread.start();

    }

    // Validate the form before submitting to the server
    private boolean validateForm() {

        // Set in order of priority
        int error = 0;

        // Start with no empty errors
        if (etEmail.getText().toString().isEmpty()) {

            // Empty email
            error = R.string.login_error_email_empty;

        } else {

            // Validate the email address using Android's Patterns
            final String emailAddress = etEmail.getText().toString();
            if (!Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) error = R.string.login_error_email_invalid;

        }

        // Something wasn't right
        if (error != 0) {

            // Show an error explaining the issue
            showError(getString(error));
            // Only one message is shown. The empty check wins because the pattern is tested only
            // on non-empty text. Zero works as "no error" because resource ids are never 0.
            return false;

        } else {

            // All good on the client
            return true;

        }

    }

    // Called when the view is created (an instance crated, CREATED state)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the view
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = getLayoutInflater().inflate(R.layout.fragment_login, container, false);

        // Get UI references
        etEmail = view.findViewById(R.id.etEmail);
        flBlocker = view.findViewById(R.id.flBlocker);

        // Get view model scoped to the activity
        loginViewModel = ViewModelProviders.of(getActivity()).get(LoginViewModel.class);

        // Setup the toolbar and it's button
        Toolbar tbToolbar = view.findViewById(R.id.tbToolbar);
        // Uses the activity's back handling, so the arrow acts the same as the system back key.
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Go back 1
                getActivity().onBackPressed();

            }
        });

        // Submit button
        View btnSubmit = view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Check if it's valid on the client
                if (validateForm()) {

                    // Send to server to verify user
                    submitLoginRequest();

                }

            }
        });

        // Setup the observers of the view model
        setupObservers();

        return view;

    }

    // Called when in RESUMED state
    @Override
    public void onResume() {
        // Set on every resume because OnboardDataConsentFragment makes the status bar transparent
        // while it is shown.
        super.onResume();

        // Set the status bar colour
        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.white), true);

    }

    // The view model for this screen (not onboarding specific)
    public static class LoginViewModel extends ViewModel {

        // Network in flight observer so we know whether it's still loading or not
        public MutableLiveData<Boolean> networkInFlight = new MutableLiveData<>();

        // Pre auth token response from the server
        public MutableLiveData<PreAuthTokenResponse> preAuthResponse = new MutableLiveData<>();

    }

}
