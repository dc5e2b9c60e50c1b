/*
 * Shows a switch for sharing habit completions and sends its state to the server when the submit
 * button is pressed. It also inserts two rows under the switch that open the lock screen settings
 * and the contact preference screen. The request runs on a background thread and posts its
 * response into a view model scoped to this fragment. The observer then stores the returned user
 * and goes back on success, refreshes the token and resubmits on error code 503, or shows an
 * error. The switch and button are disabled while a request is in flight. A flag set by the worker
 * tells a null network result apart from the observer's own reset.
 */
package com.renlemex.renlemex.fragment.dashboard;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.data.network.json.onboarding.UserRegistrationResponse;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.UserUtil;
import com.renlemex.renlemex.utils.ViewUtils;

import io.realm.Realm;

/**
 * Privacy settings of the profile: whether the user's habit completions are shared
 * (user/updateHabitsPrivacy, sent with the submit button), and the entries to the privacy screen
 * (app lock) and email contact settings.
 */
public class ProfilePrivacyFragment extends Fragment {

    public static final String BACKSTACK_TAG = "_profilePrivacyFragment";

    private View vStatusBarSpace;
    private SwitchCompat swPrivacy;
    private Button btnSubmit;

    private ProfilePrivacyViewModel profilePrivacyViewModel;
    private SystemBarViewModel systemBarViewModel;

    /**
     * Default shared preferences, read only for the auth token passed to the token refresh after a
     * 503 error.
     */
    private SharedPreferences sp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_profile_habit_privacy, container, false);

        // Init views
        vStatusBarSpace = view.findViewById(R.id.vStatusBarSpace);
        swPrivacy = view.findViewById(R.id.swPrivacy);
        btnSubmit = view.findViewById(R.id.btnSubmit);

        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The switch starts at the setting the server last returned
        User user = UserUtil.getUser();
        // Only the value 1 checks the switch. Any other value, or no stored user, leaves it off.
        // This is set on every view creation.
        swPrivacy.setChecked(user != null && user.getShareHabitCompletion() == 1);

        //noinspection ConstantConditions
        profilePrivacyViewModel = ViewModelProviders.of(this).get(ProfilePrivacyViewModel.class);
        //noinspection ConstantConditions
        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);

        Toolbar tbToolbar = view.findViewById(R.id.tbToolbar);
        tbToolbar.setNavigationIcon(R.drawable.ic_back);
        tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
        tbToolbar.setTitle(R.string.profile_landing_privacy_settings);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The other privacy settings, as rows under the habit switch
        ViewGroup settings = (ViewGroup) swPrivacy.getParent();
        // The rows go straight after the switch in its parent: the first at index, the second at
        // index + 1 so that it follows the first. For example, if the switch is child 0, the rows
        // become children 1 and 2.
        int index = settings.indexOfChild(swPrivacy) + 1;

        // Each row pushes its screen through Navigator with this fragment's back-stack tag and the
        // same transition preset.
        settings.addView(createOptionRow(settings, getString(R.string.privacy_screen), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.Builder(getActivity())
                        .setFragment(new PrivacyLockScreenSettingsFragment())
                        .setBackstackTag(BACKSTACK_TAG)
                        .setTransitionPreset(1)
                        .navigate();
            }
        }), index);

        settings.addView(createOptionRow(settings, getString(R.string.profile_privacy_contact_preference), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.Builder(getActivity())
                        .setFragment(new ProfileContactPreferenceFragment())
                        .setBackstackTag(BACKSTACK_TAG)
                        .setTransitionPreset(1)
                        .navigate();
            }
        }), index + 1);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitHabitPrivacy();
            }
        });

        setupObservers();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        ((MainActivity) getActivity()).showStatusBarSpacer();
    }

    /**
     * The spacer is hidden while this screen shows, because vStatusBarSpace takes its height from
     * the observer below. onPause shows the spacer again.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.white), true);

        ((MainActivity) getActivity()).hideStatusBarSpacer();
    }

    /**
     * A row in the style of the profile's options: a title, no subtitle or alert.
     */
    private View createOptionRow(ViewGroup parent, String title, View.OnClickListener onClickListener) {
        // The row is inflated with attachToRoot false, so the caller can add it at a chosen index.
        View row = getLayoutInflater().inflate(R.layout.listitem_common_option_item, parent, false);

        ((TextView) row.findViewById(R.id.tvTitle)).setText(title);
        row.findViewById(R.id.tvSubtitle).setVisibility(View.GONE);
        row.findViewById(R.id.tvAlert).setVisibility(View.GONE);
        row.setOnClickListener(onClickListener);

        return row;
    }

    private void setupObservers() {
        profilePrivacyViewModel.networkInFlight.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean inFlight) {
                if (inFlight != null) {
                    // No blocker on this screen: the controls are disabled instead
                    swPrivacy.setEnabled(!inFlight);
                    btnSubmit.setEnabled(!inFlight);
                }
            }
        });

        profilePrivacyViewModel.updateResponse.observe(getViewLifecycleOwner(), new Observer<UserRegistrationResponse>() {
            @Override
            public void onChanged(final UserRegistrationResponse response) {
                // This is read before the flag is cleared. When the network result was null, it
                // decides whether the generic error is shown.
                boolean wasInFlight = profilePrivacyViewModel.networkInFlight.getValue() != null && profilePrivacyViewModel.networkInFlight.getValue();

                // A null is only handled when the worker marked it as the network result. The null
                // this observer sets after handling a response is skipped, so it neither clears
                // the flag nor shows an error.
                if (response == null && !profilePrivacyViewModel.emptyResponsePending) {
                    return;
                }
                // The flag is cleared first, so the reset to null further down is skipped by the
                // check above.
                profilePrivacyViewModel.emptyResponsePending = false;

                profilePrivacyViewModel.networkInFlight.setValue(false);

                if (response != null) {
                    if (response.isSuccess()) {
                        // Save the returned user, then go back
                        if (response.getData() != null && response.getData().getUser() != null) {
                            Realm defaultRealm = Realm.getDefaultInstance();
                            try {
                                defaultRealm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        UserUtil.replaceUser(getContext(), realm, response.getData().getUser());
                                    }
                                });
                            } finally {
                                defaultRealm.close();
                            }
                        }

                        // Success leaves the screen once the returned user is stored, so the next
                        // view built reads the new setting.
                        getActivity().onBackPressed();
                    } else if (response.getError() != null && response.getError().getCode() == 503) {
                        // Handle refresh token; the retry reads the switch again
                        final String authToken = sp.getString("_authToken", "");

                        // isAdded guards the cast of getActivity. networkInFlight was already
                        // cleared above, so the retry passes the in-flight check in
                        // submitHabitPrivacy.
                        if (isAdded()) {
                            ((MainActivity) getActivity()).handleRefreshTokenRequest(authToken, false, new Runnable() {
                                @Override
                                public void run() {
                                    submitHabitPrivacy();
                                }
                            });
                        }
                    } else if (response.getError() != null) {
                        showError(response.getError().getDesc());
                    } else {
                        showError(getString(R.string.error_generic_unknown));
                    }

                    // The reset stops the same response from being handled again when the observer
                    // attaches to a rebuilt view.
                    profilePrivacyViewModel.updateResponse.setValue(null);
                } else if (wasInFlight) {
                    showError(getString(R.string.error_generic_unknown));
                }
            }
        });

        systemBarViewModel.statusBarHeight.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer statusBarHeight) {
                if (statusBarHeight != null) {
                    ViewUtils.setViewHeight(vStatusBarSpace, statusBarHeight);
                }
            }
        });
    }

    private void showError(String message) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.generic_error)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void submitHabitPrivacy() {
        // The call is skipped while a request is in flight, so repeated taps send only one
        // request.
        if (profilePrivacyViewModel.networkInFlight.getValue() != null && profilePrivacyViewModel.networkInFlight.getValue()) {
            return;
        }

        profilePrivacyViewModel.networkInFlight.setValue(true);

        // The switch is read on the main thread before the worker starts, so the value sent is the
        // switch state at the moment of the tap.
        final boolean shareHabitCompletion = swPrivacy.isChecked();

        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserRegistrationResponse result = activity.getNetworking().updateHabitPrivacy(shareHabitCompletion);
                // This is written before postValue, so it is set by the time the observer runs on
                // the main thread. volatile makes the write visible across threads.
                profilePrivacyViewModel.emptyResponsePending = result == null;
                profilePrivacyViewModel.updateResponse.postValue(result);
            }
        }, "HABIT_PRIVACY_UPDATE_THREAD").start();
    }

    /**
     * Scoped to the fragment, so the in-flight state and any pending response survive a view
     * rebuild.
     */
    public static class ProfilePrivacyViewModel extends ViewModel {
        public MutableLiveData<Boolean> networkInFlight = new MutableLiveData<>();
        public MutableLiveData<UserRegistrationResponse> updateResponse = new MutableLiveData<>();
        /**
         * True when the last network call returned null. The observer reads it to accept that null
         * and clears it before acting.
         */
        public volatile boolean emptyResponsePending;
    }
}
