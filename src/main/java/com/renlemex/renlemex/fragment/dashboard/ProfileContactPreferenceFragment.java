package com.renlemex.renlemex.fragment.dashboard;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.c_2;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.b0;
import androidx.lifecycle.e0;
import androidx.lifecycle.u;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.data.network.json.onboarding.UserRegistrationResponse;
import com.renlemex.renlemex.utils.ViewUtils;

import io.realm.v;

/**
 * Screen for the email contact permission. It sends the switch state, saves the returned user,
 * then goes back. It owns a Realm instance that is opened in onCreateView and closed in onDestroy.
 */
public class ProfileContactPreferenceFragment extends Fragment {

    private ProfileContactPreferenceViewModel profileContactPreferenceViewModel;

    private View vStatusBarSpace;

    private SwitchCompat scEmailPermission;

    private FrameLayout flBlocker;

    private SharedPreferences sp;

    private Handler handler;

    private v realm;

    private SystemBarViewModel systemBarViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_profile_contact_preference, container, false);

        handler = new Handler(Looper.getMainLooper());
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Init views
        scEmailPermission = view.findViewById(R.id.scEmailPermission);
        flBlocker = view.findViewById(R.id.flBlocker);
        vStatusBarSpace = view.findViewById(R.id.vStatusBarSpace);

        // Objects
        realm = v.z0();

        //noinspection ConstantConditions
        profileContactPreferenceViewModel = e0.a(this).a(ProfileContactPreferenceViewModel.class);

        // Set status bar
        //noinspection ConstantConditions
        systemBarViewModel = e0.b(getActivity()).a(SystemBarViewModel.class);

        Toolbar tbToolbar = view.findViewById(R.id.tbToolbar);

        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPreferences();
            }
        });

        // Sync UI with user data
        User user = realm.I0(User.class).o();

        if(user != null) {
            scEmailPermission.setChecked(user.getContactPermission() == 1);
        }

        setupObservers();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        realm.close();
    }

    @Override
    public void onPause() {
        // Pairs with hideStatusBarSpacer in onResume, so the spacer is hidden only while this
        // screen is resumed.
        super.onPause();

        // Show the spacer at the top of the screen now we are done with it
        ((MainActivity)getActivity()).showStatusBarSpacer();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set status bar colour to grey
        ((MainActivity)getActivity()).setStatusBarColour(getResources().getColor(R.color.greyBackground), true);

        ((MainActivity)getActivity()).hideStatusBarSpacer();
    }


    private void setupObservers() {
        // Loading observers
        profileContactPreferenceViewModel.networkInFlight.f(this, new androidx.lifecycle.v<Boolean>() {
            @Override
            public void onChanged(Boolean inFlight) {
                if(inFlight != null) {
                    flBlocker.setVisibility(inFlight ? View.VISIBLE : View.GONE);
                }
            }
        });

        profileContactPreferenceViewModel.updateResponse.f(this, new androidx.lifecycle.v<UserRegistrationResponse>() {
            @Override
            public void onChanged(final UserRegistrationResponse response) {
                // Captured before the reset below. A null response is reported only if a request
                // was pending.
                boolean wasInFlight = profileContactPreferenceViewModel.networkInFlight.e();

                profileContactPreferenceViewModel.networkInFlight.m(false);

                if(response != null) {
                    if (response.isSuccess()) {

                        // Save User, does response contain user object?
                        if (response.getData() != null && response.getData().getUser() != null) {
                            // The screen closes only once the write succeeds. A successful
                            // response without a user object leaves the screen open.
                            realm.w0(new v.b_2() {
                                        @Override
                                        public void execute(v realm) {
                                            realm.F0(response.getData().getUser());
                                        }
                                    },
                                    // If successfully saved
                                    new v.b_2.b_3() {
                                @Override
                                public void onSuccess() {
                                    getActivity().onBackPressed();
                                }
                            });
                        }
                    } else {
                        // Code 503 is handled as an auth refresh using the stored "_authToken", or
                        // "" if none is saved, and the preferences are then resubmitted. The
                        // isAdded check skips this when the fragment is no longer attached.
                        if (response.getError() != null && response.getError().getCode() == 503) {
                            // Handle refresh token
                            final String refreshToken = sp.getString("_authToken", "");

                            if (isAdded()) {
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(refreshToken, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        // The retry reads the switch again, so it sends the state
                                        // at retry time.
                                        submitPreferences();
                                    }
                                });
                            }
                        } else {
                            if(response.getError() != null) {
                                showError(response.getError().getDesc());
                            } else {
                                // No error was provided with response
                                showError(getString(R.string.error_generic_unknown));
                            }
                        }
                    }
                } else if(wasInFlight) {
                    // No response from server
                    showError(getString(R.string.error_generic_unknown));
                }
            }
        });

        systemBarViewModel.statusBarHeight.f(this, new androidx.lifecycle.v<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // This screen's own spacer follows the status bar height.
                ViewUtils.setViewHeight(vStatusBarSpace, integer);
            }
        });
    }

    private void showError(String message) {
        new c_2.a(getContext())
                .n(R.string.generic_error)
                .g(message)
                .k(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).a().show();
    }

    private void submitPreferences() {
        // No pending check is made here, so every tap or token retry starts another request.
        profileContactPreferenceViewModel.networkInFlight.j(true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                profileContactPreferenceViewModel.updateResponse.j(((MainActivity)getActivity()).getNetworking().updateContactPermission(scEmailPermission.isChecked()));
            }
        }, "CONTACT_PREFERENCES_UPDATE_THREAD").start();
    }

    public static class ProfileContactPreferenceViewModel extends b0 {
        public u<Boolean> networkInFlight = new u<>();
        public u<UserRegistrationResponse> updateResponse = new u<>();
    }
}
