/*
 * Lets the user move the date their account is to be deleted on, or delete it at once. Each button
 * starts a background thread that calls the activity's networking and posts the response into
 * LiveData on a view model scoped to this fragment. Observers tied to the view lifecycle then
 * clear the in-flight flag and do one of four things: store the returned user in Realm, sign out,
 * refresh the token and retry on error code 503, or show an error dialog. The view model keeps
 * both the requested date and the confirmed one, so the date on screen survives a view rebuild.
 * Each response is reset to null once it is handled, so it is not handled a second time.
 */
package com.renlemex.renlemex.fragment.dashboard;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import com.renlemex.renlemex.data.network.json.user.UserDeletionResponse;
import com.renlemex.renlemex.utils.UserUtil;
import com.renlemex.renlemex.utils.ViewUtils;

import io.realm.Realm;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Opened from the account deletion notification. The user can move the date their account is to
 * be deleted on (user/updateDeletionDate) or delete it now (user/delete), after which the app
 * signs out.
 */
public class ProfileAccountDeletionFragment extends Fragment {

    public static final String BACKSTACK_TAG = "_profileAccountDeletionFragment";

    private View vStatusBarSpace;
    private TextView tvDeletionDate;
    /**
     * Covers the screen while a request is in flight. Only the networkInFlight observer shows or
     * hides it.
     */
    private FrameLayout flBlocker;

    private ProfileAccountDeletionViewModel profileAccountDeletionViewModel;
    private SystemBarViewModel systemBarViewModel;

    /**
     * Default shared preferences. They are read only for the stored auth token, which is passed to
     * the token refresh after a 503 error.
     */
    private SharedPreferences sp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_profile_account_deletion, container, false);

        // Init views
        vStatusBarSpace = view.findViewById(R.id.vStatusBarSpace);
        tvDeletionDate = view.findViewById(R.id.tvDeletionDate);
        flBlocker = view.findViewById(R.id.flBlocker);

        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        //noinspection ConstantConditions
        profileAccountDeletionViewModel = ViewModelProviders.of(this).get(ProfileAccountDeletionViewModel.class);
        //noinspection ConstantConditions
        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);

        Toolbar tbToolbar = view.findViewById(R.id.tbToolbar);
        tbToolbar.setNavigationIcon(R.drawable.ic_back);
        tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // A date chosen before the view was rebuilt is shown again, else the one the server holds
        User user = UserUtil.getUser();
        if (profileAccountDeletionViewModel.deletionDate == null && user != null && user.getDeletionDate() != null) {
            try {
                // The server's string is parsed with the fixed pattern yyyy-MM-dd in the US
                // locale, so the result does not depend on the device locale. The result is
                // midnight in the device time zone. If the string does not parse, deletionDate
                // stays null and no date is shown.
                profileAccountDeletionViewModel.deletionDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(user.getDeletionDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (profileAccountDeletionViewModel.deletionDate != null) {
            showDeletionDate(profileAccountDeletionViewModel.deletionDate);
        }

        view.findViewById(R.id.btnChange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDeletionDate();
            }
        });

        view.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeletion();
            }
        });

        // Observers are set up after the views are bound because they write to those views. A
        // value a LiveData still holds is delivered once the view lifecycle starts, so a response
        // that arrived while the view was gone is handled then.
        setupObservers();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        ((MainActivity) getActivity()).showStatusBarSpacer();
    }

    /**
     * The activity's status bar spacer is hidden while this screen shows, because the screen sizes
     * its own vStatusBarSpace from the observer below. onPause shows the spacer again for the next
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.white), true);

        ((MainActivity) getActivity()).hideStatusBarSpacer();
    }

    private void setupObservers() {
        profileAccountDeletionViewModel.networkInFlight.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean inFlight) {
                if (inFlight != null) {
                    flBlocker.setVisibility(inFlight ? View.VISIBLE : View.GONE);
                }
            }
        });

        // The new deletion date was stored
        profileAccountDeletionViewModel.updateResponse.observe(getViewLifecycleOwner(), new Observer<UserRegistrationResponse>() {
            @Override
            public void onChanged(final UserRegistrationResponse response) {
                // This is read before the flag is cleared, and it separates two kinds of null. If
                // the worker posts a null while a request is in flight, a generic error is shown.
                // The null this observer sets itself, below, arrives with the flag already false
                // and does nothing.
                boolean wasInFlight = profileAccountDeletionViewModel.networkInFlight.getValue() != null && profileAccountDeletionViewModel.networkInFlight.getValue();

                profileAccountDeletionViewModel.networkInFlight.setValue(false);

                if (response != null) {
                    if (response.isSuccess()) {
                        if (response.getData() != null && response.getData().getUser() != null) {
                            // A Realm instance is opened for this write and always closed in
                            // finally. The transaction replaces the stored user with the returned
                            // one, so UserUtil.getUser gives the new deletion date the next time
                            // the screen is built.
                            Realm realmInstance = Realm.getDefaultInstance();
                            try {
                                realmInstance.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        UserUtil.replaceUser(getContext(), realm, response.getData().getUser());
                                    }
                                });
                            } finally {
                                realmInstance.close();
                            }
                        }

                        // The shown date comes from the date this fragment sent, not from the
                        // returned user. It is only set on success, so a failed update leaves the
                        // earlier date on screen.
                        profileAccountDeletionViewModel.deletionDate = profileAccountDeletionViewModel.requestedDate;
                        showDeletionDate(profileAccountDeletionViewModel.deletionDate);
                    } else if (response.getError() != null && response.getError().getCode() == 503) {
                        // Handle refresh token, then send the same date again
                        final String authToken = sp.getString("_authToken", "");

                        // isAdded guards the cast of getActivity, which is null once the fragment
                        // is detached. The retry resends requestedDate, which still holds the date
                        // the failed call sent.
                        if (isAdded()) {
                            ((MainActivity) getActivity()).handleRefreshTokenRequest(authToken, false, new Runnable() {
                                @Override
                                public void run() {
                                    submitDeletionDate(profileAccountDeletionViewModel.requestedDate);
                                }
                            });
                        }
                    } else if (response.getError() != null) {
                        showError(response.getError().getDesc());
                    } else {
                        showError(getString(R.string.error_generic_unknown));
                    }

                    // The reset stops the same response from being handled again when the observer
                    // attaches to a rebuilt view. setValue calls this observer again with null,
                    // and that call changes nothing.
                    profileAccountDeletionViewModel.updateResponse.setValue(null);
                } else if (wasInFlight) {
                    showError(getString(R.string.error_generic_unknown));
                }
            }
        });

        // The account was deleted: nothing of it is kept on the device
        profileAccountDeletionViewModel.deletionResponse.observe(getViewLifecycleOwner(), new Observer<UserDeletionResponse>() {
            @Override
            public void onChanged(UserDeletionResponse response) {
                // This follows the update observer's pattern: the flag, read before it is cleared,
                // decides whether a null means a failed request or the reset below.
                boolean wasInFlight = profileAccountDeletionViewModel.networkInFlight.getValue() != null && profileAccountDeletionViewModel.networkInFlight.getValue();

                profileAccountDeletionViewModel.networkInFlight.setValue(false);

                // On success the activity signs out. The held response is still reset below.
                if (response != null) {
                    if (response.isSuccess()) {
                        ((MainActivity) getActivity()).performSignout();
                    } else if (response.getError() != null && response.getError().getCode() == 503) {
                        final String authToken = sp.getString("_authToken", "");

                        if (isAdded()) {
                            ((MainActivity) getActivity()).handleRefreshTokenRequest(authToken, false, new Runnable() {
                                @Override
                                public void run() {
                                    // The retry sends the deletion again without showing the
                                    // confirm dialog a second time.
                                    submitDeletion();
                                }
                            });
                        }
                    } else if (response.getError() != null) {
                        showError(response.getError().getDesc());
                    } else {
                        showError(getString(R.string.error_generic_unknown));
                    }

                    profileAccountDeletionViewModel.deletionResponse.setValue(null);
                } else if (wasInFlight) {
                    showError(getString(R.string.error_generic_unknown));
                }
            }
        });

        // The status bar height comes from the activity-wide SystemBarViewModel. The space view is
        // resized whenever that height changes, including when it arrives after the view is built.
        systemBarViewModel.statusBarHeight.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer statusBarHeight) {
                if (statusBarHeight != null) {
                    ViewUtils.setViewHeight(vStatusBarSpace, statusBarHeight);
                }
            }
        });
    }

    private void showDeletionDate(Date deletionDate) {
        // The date is formatted in the device's default locale in long form, unlike the fixed
        // pattern used to parse the server's string.
        tvDeletionDate.setText(getString(R.string.profile_account_deletion_date,
                DateFormat.getDateInstance(DateFormat.LONG).format(deletionDate)));
    }

    /**
     * The new date is sent as soon as it is picked. The picker starts at the date shown, or
     * tomorrow.
     */
    private void pickDeletionDate() {
        // The Calendar starts at the current time. With no date known it moves one day ahead, so
        // the picker opens on tomorrow. On the last day of a month, add rolls over to the first of
        // the next month.
        Calendar calendar = Calendar.getInstance();
        if (profileAccountDeletionViewModel.deletionDate != null) {
            calendar.setTime(profileAccountDeletionViewModel.deletionDate);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // Only year, month and day are set; the time of day stays at the current time from
                // getInstance. The month is zero-based, exactly as the picker passes it.
                picked.set(year, month, dayOfMonth);

                // The picked date is sent at once, with no confirmation step. The shown date
                // changes only when the server reports success.
                submitDeletionDate(picked.getTime());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        dialog.show();
    }

    private void confirmDeletion() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.generic_delete_title)
                .setMessage(R.string.generic_delete_message)
                .setPositiveButton(R.string.generic_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion is only sent from the positive button. Cancel just closes the
                        // dialog.
                        submitDeletion();
                    }
                })
                .setNegativeButton(R.string.generic_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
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

    private void submitDeletionDate(final Date deletionDate) {
        // This is stored before the request, so the success handler and a 503 retry both use the
        // date sent here.
        profileAccountDeletionViewModel.requestedDate = deletionDate;
        // The flag is set on the main thread before the worker starts, so the blocker appears at
        // once.
        profileAccountDeletionViewModel.networkInFlight.setValue(true);

        // getActivity is called on the main thread, where the fragment is attached, and the
        // reference is handed to the worker.
        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call blocks this worker thread. postValue hands its result to the
                // main thread, where the updateResponse observer runs.
                profileAccountDeletionViewModel.updateResponse.postValue(activity.getNetworking().updateDeletionDate(deletionDate));
            }
        }, "ACCOUNT_DELETION_DATE_THREAD").start();
    }

    private void submitDeletion() {
        profileAccountDeletionViewModel.networkInFlight.setValue(true);

        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                profileAccountDeletionViewModel.deletionResponse.postValue(activity.getNetworking().submitUserDeletion());
            }
        }, "ACCOUNT_DELETION_THREAD").start();
    }

    /**
     * Scoped to the fragment, so its fields outlive view rebuilds such as rotation. Its LiveData
     * are written with setValue on the main thread and with postValue from the worker threads.
     */
    public static class ProfileAccountDeletionViewModel extends ViewModel {
        /**
         * The date last sent, and the date the server has stored (the one shown).
         */
        public Date requestedDate;
        public Date deletionDate;
        /**
         * This stays null until the first request, and the observers treat null as not in flight.
         */
        public MutableLiveData<Boolean> networkInFlight = new MutableLiveData<>();
        public MutableLiveData<UserRegistrationResponse> updateResponse = new MutableLiveData<>();
        public MutableLiveData<UserDeletionResponse> deletionResponse = new MutableLiveData<>();
    }
}
