/*
 * Shows the user's stored details and four consent checkboxes, and sends the checked choices to
 * the server on a worker thread. submitConsent marks a request as in flight in a fragment-scoped
 * view model, reads the boxes, and posts the networking result to updateResponse. The observer on
 * updateResponse clears the in-flight flag and stores any returned user in a Realm async
 * transaction before leaving through moveOn. Failures show a dialog, and an error with code 503
 * triggers a token refresh followed by a new submission. networkInFlight also drives the blocker
 * overlay and the guard against a second submission while one is pending.
 */
package com.renlemex.renlemex.fragment.shared;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.data.network.json.onboarding.UserRegistrationResponse;
import com.renlemex.renlemex.utils.UserUtil;
import com.renlemex.renlemex.utils.ViewUtils;

import io.realm.Realm;

/**
 * Shows the details the app holds about the user and lets them choose who those details may be
 * shared with (recruiters, student accommodation, lifestyle and health partners). The choice is
 * sent with user/updateDataConsent and the returned user is stored.
 *
 * Arguments: ARG_TITLE, the heading; ARG_LAUNCH_STARTING_SCREEN, set when reached at the end of
 * onboarding with no screen to go back to: the app then moves on to its starting screen instead
 * of going back.
 */
public class DataConsentFragment extends Fragment {

    /**
     * Keys read in onCreateView. Without ARG_TITLE the layout's own heading stays, and without the
     * launch flag the value stays false, so the screen goes back when done.
     */
    public static final String ARG_TITLE = "_title";
    public static final String ARG_LAUNCH_STARTING_SCREEN = "_launchStartingScreen";

    public static final String BACKSTACK_TAG = "_dataConsentFragment";

    private View vStatusBarSpace;
    /**
     * Overlay shown while networkInFlight is true, covering the checkboxes and the Done button
     * during a request.
     */
    private FrameLayout flBlocker;
    private CheckBox chkRecruiter;
    private CheckBox chkStudentAccommodation;
    private CheckBox chkLifestyle;
    private CheckBox chkHealth;

    private String title;
    /**
     * Decides both whether the toolbar gets a back button and where moveOn leads.
     */
    private boolean launchStartingScreen = false;

    /**
     * Scoped to this fragment, so the in-flight flag and the last response outlive a rebuilt view
     * and are delivered again to the new view's observers.
     */
    private DataConsentViewModel dataConsentViewModel;
    /**
     * Scoped to the activity, so it gives the same status bar height other screens of that
     * activity read.
     */
    private SystemBarViewModel systemBarViewModel;

    /**
     * Read for the stored auth token when the server asks for a token refresh.
     */
    private SharedPreferences sp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_data_consent, container, false);

        // Init views
        vStatusBarSpace = view.findViewById(R.id.vStatusBarSpace);
        flBlocker = view.findViewById(R.id.flBlocker);
        chkRecruiter = view.findViewById(R.id.chkRecruiter);
        chkStudentAccommodation = view.findViewById(R.id.chkStudentAccommodation);
        chkLifestyle = view.findViewById(R.id.chkLifestyle);
        chkHealth = view.findViewById(R.id.chkHealth);

        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        if (getArguments() != null) {
            // The field is passed as the default, so title stays null when the argument is absent
            // and the heading is then left alone.
            title = getArguments().getString(ARG_TITLE, title);
            launchStartingScreen = getArguments().getBoolean(ARG_LAUNCH_STARTING_SCREEN, launchStartingScreen);
        }

        //noinspection ConstantConditions
        dataConsentViewModel = ViewModelProviders.of(this).get(DataConsentViewModel.class);
        //noinspection ConstantConditions
        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);

        Toolbar tbToolbar = view.findViewById(R.id.tbToolbar);

        // Reached at the end of onboarding with the backstack cleared: there is no going back
        if (!launchStartingScreen) {
            tbToolbar.setNavigationIcon(R.drawable.ic_back);
            tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
            tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }

        if (title != null) {
            ((TextView) view.findViewById(R.id.tvTitle)).setText(title);
        }

        Glide.with(getContext())
                .load(R.drawable.bg_onboarding_header_1_purple)
                .into((ImageView) view.findViewById(R.id.ivImage));

        // The details that would be shared
        User user = UserUtil.getUser(true);

        // With no stored user, every detail view keeps whatever the layout gives it.
        if (user != null) {
            setDetail((TextView) view.findViewById(R.id.tvGivenName), user.getFirstName());
            setDetail((TextView) view.findViewById(R.id.tvFamilyName), user.getLastName());
            setDetail((TextView) view.findViewById(R.id.tvUniversityEmail), user.getEmail());
            setDetail((TextView) view.findViewById(R.id.tvCampus), user.getCampusName());
            setDetail((TextView) view.findViewById(R.id.tvSubject), user.getCourseName());
            // A start year of 0 or below counts as unknown and hides the row.
            setDetail((TextView) view.findViewById(R.id.tvStartYear),
                    user.getCourseStartYear() > 0 ? String.valueOf(user.getCourseStartYear()) : null);
            // For a course length of 3, the plural form for 3 is chosen and 3 is also its format
            // argument; 0 or below hides the row.
            setDetail((TextView) view.findViewById(R.id.tvCourseLength),
                    user.getCourseLength() > 0 ? getResources().getQuantityString(R.plurals.time_year, user.getCourseLength(), user.getCourseLength()) : null);
        }

        // The stored user has one email address, shown as the university one
        view.findViewById(R.id.tvEmailPersonal).setVisibility(View.GONE);

        // A second tap while a request is pending is ignored by the guard in submitConsent.
        view.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitConsent();
            }
        });

        // The observers are tied to the view's lifecycle, so they stop when the view is destroyed
        // while the view model lives on.
        setupObservers();

        return view;
    }

    @Override
    public void onPause() {
        // Pairs with onResume, which hides the activity's spacer while this screen uses its own
        // vStatusBarSpace.
        super.onPause();

        // Show the activity's spacer again now we are done with it
        ((MainActivity) getActivity()).showStatusBarSpacer();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.white), true);

        ((MainActivity) getActivity()).hideStatusBarSpacer();
    }

    /**
     * A detail the user does not have is left out rather than shown empty.
     */
    private void setDetail(TextView textView, String value) {
        // An empty string is treated like null, so the row is hidden rather than shown blank.
        if (value != null && !value.isEmpty()) {
            textView.setText(value);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void setupObservers() {
        dataConsentViewModel.networkInFlight.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean inFlight) {
                // The value is null before the first submission; the overlay then keeps its layout
                // visibility.
                if (inFlight != null) {
                    flBlocker.setVisibility(inFlight ? View.VISIBLE : View.GONE);
                }
            }
        });

        dataConsentViewModel.updateResponse.observe(getViewLifecycleOwner(), new Observer<UserRegistrationResponse>() {
            @Override
            public void onChanged(final UserRegistrationResponse response) {
                // Read before the reset, so only a request that was pending reports a missing
                // response
                boolean wasInFlight = dataConsentViewModel.networkInFlight.getValue() != null && dataConsentViewModel.networkInFlight.getValue();

                // Cleared before the result is handled, so a resubmission after a token refresh is
                // not stopped by the in-flight guard.
                dataConsentViewModel.networkInFlight.setValue(false);

                // A null value arrives after the reset at the end of this branch, or when a
                // rebuilt view attaches. In both cases wasInFlight is false, so no dialog is
                // shown.
                if (response != null) {
                    if (response.isSuccess()) {
                        if (response.getData() != null && response.getData().getUser() != null) {
                            // Moving on waits for the user write, so the next screen finds it
                            final Realm uiRealm = Realm.getDefaultInstance();
                            // The write runs on Realm's background thread, and uiRealm is closed
                            // in both the success and error callbacks.
                            uiRealm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    UserUtil.replaceUser(getContext(), realm, response.getData().getUser());
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    uiRealm.close();
                                    moveOn();
                                }
                            }, new Realm.Transaction.OnError() {
                                @Override
                                public void onError(Throwable error) {
                                    uiRealm.close();
                                    // The consent is saved on the server, the local copy is not
                                    // needed to go on
                                    error.printStackTrace();
                                    moveOn();
                                }
                            });
                        } else {
                            // A successful response without a user has nothing to store, so the
                            // screen moves on at once.
                            moveOn();
                        }
                    } else if (response.getError() != null && response.getError().getCode() == 503) {
                        // Handle refresh token, then submit the boxes as they are then
                        final String authToken = sp.getString("_authToken", "");

                        // getActivity is null once detached, so the cast and the refresh call are
                        // skipped then.
                        if (isAdded()) {
                            ((MainActivity) getActivity()).handleRefreshTokenRequest(authToken, false, new Runnable() {
                                @Override
                                public void run() {
                                    // The refresh may finish after the screen has gone, so
                                    // attachment is checked again before resubmitting.
                                    if (isAdded()) {
                                        submitConsent();
                                    }
                                }
                            });
                        }
                    } else if (response.getError() != null) {
                        showError(response.getError().getDesc());
                    } else {
                        showError(getString(R.string.error_generic_unknown));
                    }

                    // Consumes the handled response, so a rebuilt view does not act on it a second
                    // time.
                    dataConsentViewModel.updateResponse.setValue(null);
                } else if (wasInFlight) {
                    // No response from server
                    showError(getString(R.string.error_generic_unknown));
                }
            }
        });

        systemBarViewModel.statusBarHeight.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer statusBarHeight) {
                if (statusBarHeight != null) {
                    // The spacer takes the height of the status bar, since onResume hides the
                    // activity's own spacer.
                    ViewUtils.setViewHeight(vStatusBarSpace, statusBarHeight);
                }
            }
        });
    }

    private void moveOn() {
        // moveOn can run from a Realm callback after the fragment has been detached; nothing
        // happens then.
        if (!isAdded()) {
            return;
        }

        // At the end of onboarding there is no screen to go back to, so the activity's starting
        // screen is opened instead.
        if (launchStartingScreen) {
            ((MainActivity) getActivity()).navigateToStartingScreen();
        } else {
            getActivity().onBackPressed();
        }
    }

    private void showError(String message) {
        // Uses the fragment's context, so it is meant to be called only while the fragment is
        // attached.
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

    private void submitConsent() {
        // A null flag counts as not in flight.
        if (dataConsentViewModel.networkInFlight.getValue() != null && dataConsentViewModel.networkInFlight.getValue()) {
            return;
        }

        // Set on the UI thread before the worker starts, so the overlay appears and repeated taps
        // return early at once.
        dataConsentViewModel.networkInFlight.setValue(true);

        // The boxes are read on the UI thread, before the request starts
        final boolean recruiters = chkRecruiter.isChecked();
        final boolean accommodation = chkStudentAccommodation.isChecked();
        final boolean lifestyle = chkLifestyle.isChecked();
        final boolean health = chkHealth.isChecked();

        // Taken on the UI thread, so the worker does not need to call getActivity.
        final MainActivity activity = (MainActivity) getActivity();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // updateDataConsent runs on this worker thread. postValue hands its result to the
                // main thread, where the updateResponse observer handles it.
                dataConsentViewModel.updateResponse.postValue(activity.getNetworking().updateDataConsent(recruiters, accommodation, lifestyle, health));
            }
        }, "DATA_CONSENT_UPDATE_THREAD").start();
    }

    /**
     * Holds only the two LiveData values. networkInFlight stays null until the first submission
     * and is read as false.
     */
    public static class DataConsentViewModel extends ViewModel {
        public MutableLiveData<Boolean> networkInFlight = new MutableLiveData<>();
        public MutableLiveData<UserRegistrationResponse> updateResponse = new MutableLiveData<>();
    }
}
