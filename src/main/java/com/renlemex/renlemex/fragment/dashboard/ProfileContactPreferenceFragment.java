/*
 * Shows the user's stored contact permission as a switch and sends the chosen value to the server
 * on a named background thread. A view model scoped to this fragment carries the in-flight flag,
 * which drives a full-screen blocker, and the server's answer. The observer on that answer saves
 * the returned user to Realm and goes back, asks the activity to refresh the token on a 503 error,
 * or shows an error dialog. One Realm instance is held from view creation until onDestroy. The
 * activity's status bar spacer is hidden while this screen is resumed, and the screen sizes its
 * own spacer from the shared system bar model.
 */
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.data.network.json.onboarding.UserRegistrationResponse;
import com.renlemex.renlemex.utils.ViewUtils;

import io.realm.Realm;

public class ProfileContactPreferenceFragment extends Fragment {

    /**
     * Scoped to this fragment rather than the activity, so its state lasts only as long as this
     * fragment instance.
     */
    private ProfileContactPreferenceViewModel profileContactPreferenceViewModel;

    private View vStatusBarSpace;

    private SwitchCompat scEmailPermission;

    private FrameLayout flBlocker;

    /**
     * Default shared preferences, the source of the stored "_authToken" value used on a 503 error.
     */
    private SharedPreferences sp;

    private Handler handler;

    /**
     * Opened in onCreateView only when absent or closed, so a rebuilt view reuses the open
     * instance; onDestroy closes it.
     */
    private Realm realm;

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
        if(realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }

        //noinspection ConstantConditions
        profileContactPreferenceViewModel = ViewModelProviders.of(this).get(ProfileContactPreferenceViewModel.class);

        // Set status bar
        //noinspection ConstantConditions
        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);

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
        User user = realm.where(User.class).findFirst();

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
        // Shows the activity's spacer again on pause, undoing the hide done in onResume, so the
        // next screen gets it back.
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
        profileContactPreferenceViewModel.networkInFlight.observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean inFlight) {
                if(inFlight != null) {
                    flBlocker.setVisibility(inFlight ? View.VISIBLE : View.GONE);
                }
            }
        });

        profileContactPreferenceViewModel.updateResponse.observe(this, new androidx.lifecycle.Observer<UserRegistrationResponse>() {
            @Override
            public void onChanged(final UserRegistrationResponse response) {
                // Captured before the flag is cleared, so the check below can tell a fresh answer
                // from a replayed one.
                boolean wasInFlight = profileContactPreferenceViewModel.networkInFlight.getValue();

                profileContactPreferenceViewModel.networkInFlight.setValue(false);

                // Responses are handled only while a request was pending, so a stored response
                // replayed to a new observer after the view is rebuilt, when the flag is already
                // false, does nothing.
                if(response != null && wasInFlight) {
                    if (response.isSuccess()) {

                        // Save User, does response contain user object?
                        if (response.getData() != null && response.getData().getUser() != null) {
                            // Saves the user asynchronously on a Realm background thread; the
                            // success callback goes back only after the write commits. A success
                            // that carries no user saves nothing and leaves the screen open with
                            // the blocker hidden.
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            realm.copyToRealmOrUpdate(response.getData().getUser());
                                        }
                                    },
                                    // If successfully saved
                                    new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    getActivity().onBackPressed();
                                }
                            });
                        }
                    } else {
                        // Error code 503 hands the stored auth token (empty if none is stored) to
                        // the activity, along with a runnable that submits the preferences again.
                        if (response.getError() != null && response.getError().getCode() == 503) {
                            // Handle refresh token
                            final String refreshToken = sp.getString("_authToken", "");

                            // Skipped when the fragment is no longer attached, because getActivity
                            // would then return null.
                            if (isAdded()) {
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(refreshToken, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        submitPreferences();
                                    }
                                });
                            }
                        } else {
                            // The server's description is shown when an error object is present;
                            // otherwise the generic unknown error text is shown.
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

        // Resizes this screen's own spacer to every published status bar height.
        systemBarViewModel.statusBarHeight.observe(this, new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                ViewUtils.setViewHeight(vStatusBarSpace, integer);
            }
        });
    }

    /**
     * Shows a dismissible dialog with the generic error title and the given message.
     */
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

    private void submitPreferences() {
        // postValue queues the flag change for the main thread, so the blocker appears on a later
        // main-thread pass and not during this call.
        profileContactPreferenceViewModel.networkInFlight.postValue(true);

        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The switch state is read inside the worker at send time, and the server result
                // is posted back to the main thread for the response observer.
                profileContactPreferenceViewModel.updateResponse.postValue(activity.getNetworking().updateContactPermission(scEmailPermission.isChecked()));
            }
        }, "CONTACT_PREFERENCES_UPDATE_THREAD").start();
    }

    /**
     * Shared between submitPreferences and the observers: networkInFlight drives the blocker and
     * the fresh-response check, and updateResponse carries each server answer.
     */
    public static class ProfileContactPreferenceViewModel extends ViewModel {
        public MutableLiveData<Boolean> networkInFlight = new MutableLiveData<>();
        public MutableLiveData<UserRegistrationResponse> updateResponse = new MutableLiveData<>();
    }
}
