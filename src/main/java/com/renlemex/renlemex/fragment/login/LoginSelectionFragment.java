package com.renlemex.renlemex.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.fragment.onboard.OnboardUserTypeFragment;
import com.renlemex.renlemex.navigator.Navigator;

// The login and registrations screen shown at the end of onboarding and during main app stages if a user logs out
public class LoginSelectionFragment extends Fragment {

    // Backstack tag
    public static final String BACKSTACK_TAG = "_loginSelectionFragment";

    // Called when the view is created (an instance crated, CREATED state)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the view from the layout
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = getLayoutInflater().inflate(R.layout.fragment_login_selection, container, false);

        // Hide the main activity blocker can be done here as well when it doesn't matter the effect of the onCreate and onCreateView order
        ((MainActivity) getActivity()).hideMainBlocker(true);

        // Register button
        View btnRegister = view.findViewById(R.id.btnRegister);
        // Both buttons push with this screen's tag, so going back from registration or login
        // returns here. Only the transition preset differs: 4 here, 1 for login.
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Perform the navigation forward
                Navigator.Builder(getActivity())
                        .setFragment(new OnboardUserTypeFragment())
                        .setBackstackTag(BACKSTACK_TAG)
                        .setTransitionPreset(4)
                        .navigate();

            }
        });

        // Login button
        View btnLogin = view.findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Perform the navigation forward
                Navigator.Builder(getActivity())
                        .setFragment(new LoginFragment())
                        .setBackstackTag(BACKSTACK_TAG)
                        .setTransitionPreset(1)
                        .navigate();

            }
        });

        return view;

    }

    // Called when in RESUMED state
    @Override
    public void onResume() {
        // Reset on every resume, since other screens, such as OnboardDataConsentFragment, change
        // the status bar while shown.
        super.onResume();

        // Set the status bar colour
        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.white), true);

    }

}
