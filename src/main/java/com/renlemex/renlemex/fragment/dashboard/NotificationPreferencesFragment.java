/*
 * Loads the user's notification kinds on a worker thread, shows each with a switch, and sends each
 * switch change to the server at once on another worker thread. A fragment-scoped ViewModel holds
 * the loading and in-flight flags, both responses, the switch being sent, and a map of switch
 * states changed on this screen. The map takes priority over the server's values when rows are
 * bound. The update observer keeps a change on success, resends after a token refresh on error
 * code 503, and otherwise puts the switch back and shows an error. setupObservers must run before
 * the first load so it can tell a reply from an earlier load apart from the new one.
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
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.data.network.json.BaseResponse;
import com.renlemex.renlemex.data.network.json.user.NotificationPreferenceResponse;
import com.renlemex.renlemex.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The kinds of notification the user can receive (user/getNotificationSettings), each with a
 * switch. A switch is sent as soon as it changes (user/updateNotificationSetting) and goes back if
 * that fails.
 */
public class NotificationPreferencesFragment extends Fragment {

    /**
     * Tag this screen is pushed onto the back stack with.
     */
    public static final String BACKSTACK_TAG = "_notificationPreferencesFragment";

    private View vStatusBarSpace;
    private ProgressBar pbProgress;
    private FrameLayout flBlocker;
    private TextView tvEmptyMessage;
    private Button btnEmptyRetry;

    /**
     * The adapter's rows, replaced each time a load succeeds.
     */
    private NotificationPreferenceAdapter adapter;
    private ArrayList<NotificationPreferenceResponse.NotificationPreference> items = new ArrayList<>();

    /**
     * The first is scoped to this fragment and keeps requests and replies across view rebuilds;
     * the second is shared with the activity for the status bar height.
     */
    private NotificationPreferencesViewModel notificationPreferencesViewModel;
    private SystemBarViewModel systemBarViewModel;

    /**
     * Holds the stored auth token used when the server asks for a token refresh.
     */
    private SharedPreferences sp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_common_recycler, container, false);

        // Init views
        vStatusBarSpace = view.findViewById(R.id.vStatusBarSpace);
        pbProgress = view.findViewById(R.id.pbProgress);
        flBlocker = view.findViewById(R.id.flBlocker);
        tvEmptyMessage = view.findViewById(R.id.tvEmptyMessage);
        btnEmptyRetry = view.findViewById(R.id.btnEmptyRetry);
        // The common recycler layout's extra message view is not used on this screen.
        view.findViewById(R.id.tvMessage).setVisibility(View.GONE);

        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        //noinspection ConstantConditions
        notificationPreferencesViewModel = ViewModelProviders.of(this).get(NotificationPreferencesViewModel.class);
        //noinspection ConstantConditions
        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);

        Toolbar tbToolbar = view.findViewById(R.id.tbToolbar);
        tbToolbar.setNavigationIcon(R.drawable.ic_back);
        tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
        tbToolbar.setTitle(R.string.notifications_preferences);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        RecyclerView rvItems = view.findViewById(R.id.rvItems);
        adapter = new NotificationPreferenceAdapter();
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // The empty view here only ever shows a failed load, so its text is the generic error;
        // showLoadError makes it visible.
        tvEmptyMessage.setText(R.string.error_generic_unknown);
        btnEmptyRetry.setText(R.string.error_retry);
        // Retry starts a fresh load, and the loading observer hides this button while it runs.
        btnEmptyRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPreferencesFromNetwork();
            }
        });

        // Must come before getPreferencesFromNetwork: setupObservers reads whether loading was
        // ever set, and the load below sets it at once.
        setupObservers();

        getPreferencesFromNetwork();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        ((MainActivity) getActivity()).showStatusBarSpacer();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.white), true);

        ((MainActivity) getActivity()).hideStatusBarSpacer();
    }

    private void setupObservers() {
        // A load that starts hides the empty message and retry button left by an earlier failure.
        notificationPreferencesViewModel.loading.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading != null) {
                    pbProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
                    if (loading) {
                        tvEmptyMessage.setVisibility(View.GONE);
                        btnEmptyRetry.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The blocker covers the list while a switch change is being sent.
        notificationPreferencesViewModel.networkInFlight.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean inFlight) {
                if (inFlight != null) {
                    flBlocker.setVisibility(inFlight ? View.VISIBLE : View.GONE);
                }
            }
        });

        // The list of notification kinds. A value held from before this view was made belongs to an
        // earlier load; a new load is started with the view, so that value is not handled again.
        final NotificationPreferenceResponse earlierResponse = notificationPreferencesViewModel.preferencesResponse.getValue();
        // loading is null until the first load in this ViewModel, so a non-null value means the
        // held response, if any, came from an earlier view.
        final boolean hasEarlierResponse = notificationPreferencesViewModel.loading.getValue() != null;
        notificationPreferencesViewModel.preferencesResponse.observe(getViewLifecycleOwner(), new Observer<NotificationPreferenceResponse>() {
            // Only the first delivery after observe can be the replay of the held value.
            private boolean delivered;

            @Override
            public void onChanged(NotificationPreferenceResponse response) {
                if (!delivered) {
                    delivered = true;
                    // The check is by identity: a reply from the new load is a different object
                    // and is handled even if it arrives first.
                    if (hasEarlierResponse && response == earlierResponse) {
                        return;
                    }
                }

                // Read before loading is cleared; it decides whether a null reply still counts as
                // a failed load.
                boolean wasLoading = notificationPreferencesViewModel.loading.getValue() != null && notificationPreferencesViewModel.loading.getValue();

                notificationPreferencesViewModel.loading.setValue(false);

                if (response != null) {
                    // A reply counts as usable only when it succeeds and carries a non-null
                    // preferences array; anything else goes on to the 503 and error branches.
                    if (response.isSuccess() && response.getData() != null && response.getData().getPreferences() != null) {
                        items.clear();
                        // The list is replaced, not merged, so kinds the server no longer returns
                        // disappear.
                        items.addAll(Arrays.asList(response.getData().getPreferences()));
                        adapter.notifyDataSetChanged();
                    } else if (response.getError() != null && response.getError().getCode() == 503) {
                        // Handle refresh token, then load again
                        final String authToken = sp.getString("_authToken", "");

                        // The refresh is asked for only while the fragment is attached, since it
                        // needs the MainActivity.
                        if (isAdded()) {
                            ((MainActivity) getActivity()).handleRefreshTokenRequest(authToken, false, new Runnable() {
                                @Override
                                public void run() {
                                    getPreferencesFromNetwork();
                                }
                            });
                        }
                    } else {
                        // A failed reply that is not 503 leaves the current rows as they are.
                        showLoadError();
                    }
                } else if (wasLoading) {
                    // A null reply while a load was running means the request itself failed.
                    showLoadError();
                }
            }
        });

        // A switch was sent
        notificationPreferencesViewModel.updateResponse.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse response) {
                // Read before the flag is cleared below; a null reply only counts as a failure
                // while a send was running.
                boolean wasInFlight = notificationPreferencesViewModel.networkInFlight.getValue() != null && notificationPreferencesViewModel.networkInFlight.getValue();

                notificationPreferencesViewModel.networkInFlight.setValue(false);

                // The switch recorded by submitPreference, used to retry or undo this reply.
                final int typeId = notificationPreferencesViewModel.updateTypeId;
                final boolean enable = notificationPreferencesViewModel.updateEnable;

                if (response != null) {
                    if (response.isSuccess()) {
                        // The list now matches the server
                        notificationPreferencesViewModel.switchedOn.put(typeId, enable);
                    } else if (response.getError() != null && response.getError().getCode() == 503) {
                        final String authToken = sp.getString("_authToken", "");

                        if (isAdded()) {
                            ((MainActivity) getActivity()).handleRefreshTokenRequest(authToken, false, new Runnable() {
                                @Override
                                public void run() {
                                    // After the refresh the same switch and state are sent again,
                                    // which sets in-flight once more.
                                    submitPreference(typeId, enable);
                                }
                            });
                        }
                    } else {
                        // A refused change puts the switch back before telling the user why.
                        revertSwitch(typeId, enable);

                        if (response.getError() != null) {
                            showError(response.getError().getDesc());
                        } else {
                            showError(getString(R.string.error_generic_unknown));
                        }
                    }

                    // Clearing the reply lets a rebuilt view skip it; this null arrives with
                    // in-flight already false, so it does nothing.
                    notificationPreferencesViewModel.updateResponse.setValue(null);
                } else if (wasInFlight) {
                    // The network call returned null while a send was running, so the switch goes
                    // back as for any failure.
                    revertSwitch(typeId, enable);
                    showError(getString(R.string.error_generic_unknown));
                }
            }
        });

        // Keeps the top spacer as tall as the status bar while this view exists.
        systemBarViewModel.statusBarHeight.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer statusBarHeight) {
                if (statusBarHeight != null) {
                    ViewUtils.setViewHeight(vStatusBarSpace, statusBarHeight);
                }
            }
        });
    }

    /**
     * With no rows the inline message and retry button show; with rows the list stays and a dialog
     * reports the failure instead.
     */
    private void showLoadError() {
        if (items.isEmpty()) {
            tvEmptyMessage.setVisibility(View.VISIBLE);
            btnEmptyRetry.setVisibility(View.VISIBLE);
        } else {
            showError(getString(R.string.error_generic_unknown));
        }
    }

    /**
     * The switch that could not be sent shows its earlier state again.
     */
    private void revertSwitch(int typeId, boolean enable) {
        // Stores the opposite of the state that was sent; for example, turning kind 4 on and
        // failing stores false, so its row binds unchecked.
        notificationPreferencesViewModel.switchedOn.put(typeId, !enable);

        // Every row with that id is rebound, and binding reads the map that was just changed.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == typeId) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Dialog with a single OK button that only dismisses it.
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

    private void getPreferencesFromNetwork() {
        // Set on the UI thread before the thread starts, so the progress bar shows and the empty
        // view hides at once.
        notificationPreferencesViewModel.loading.setValue(true);

        // The activity is captured here because getActivity() on the worker thread could return
        // null if the fragment is detached meanwhile.
        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // postValue hands the reply, which may be null, to the UI thread's observer.
                notificationPreferencesViewModel.preferencesResponse.postValue(activity.getNetworking().getNotificationSettings());
            }
        }, "NOTIFICATION_PREFERENCES_THREAD").start();
    }

    private void submitPreference(final int typeId, final boolean enable) {
        // Recorded before sending so the update observer knows which switch a reply belongs to.
        notificationPreferencesViewModel.updateTypeId = typeId;
        notificationPreferencesViewModel.updateEnable = enable;
        // Shows the blocker through its observer until the reply arrives.
        notificationPreferencesViewModel.networkInFlight.setValue(true);

        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The reply, or null if the call failed, reaches the update observer on the UI
                // thread.
                notificationPreferencesViewModel.updateResponse.postValue(activity.getNetworking().updateNotificationSettings(typeId, enable));
            }
        }, "NOTIFICATION_PREFERENCE_UPDATE_THREAD").start();
    }

    /**
     * Holds one row's title, optional description and switch.
     */
    private class NotificationPreferenceViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;
        public SwitchCompat preference;

        public NotificationPreferenceViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
            subtitle = itemView.findViewById(R.id.tvSubtitle);
            preference = itemView.findViewById(R.id.scPreference);
        }
    }

    private class NotificationPreferenceAdapter extends RecyclerView.Adapter<NotificationPreferenceViewHolder> {

        @NonNull
        @Override
        public NotificationPreferenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the same notification preference layout.
            View view = getLayoutInflater().inflate(R.layout.listitem_notification_preference, parent, false);
            return new NotificationPreferenceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull NotificationPreferenceViewHolder holder, int position) {
            final NotificationPreferenceResponse.NotificationPreference item = items.get(position);

            holder.title.setText(item.getTitle());
            holder.subtitle.setText(item.getDescription());
            // The description line is hidden when it is null or empty, so a row with only a title
            // takes less space.
            holder.subtitle.setVisibility(item.getDescription() != null && !item.getDescription().isEmpty() ? View.VISIBLE : View.GONE);

            // The listener is detached while the state is set, so binding sends nothing. A switch
            // changed here keeps its state over rebinding.
            Boolean switchedOn = notificationPreferencesViewModel.switchedOn.get(item.getId());
            holder.preference.setOnCheckedChangeListener(null);
            // A kind changed on this screen shows the state held in the map; otherwise it shows
            // the server's value from item.isOn().
            holder.preference.setChecked(switchedOn != null ? switchedOn : item.isOn());
            holder.preference.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The change is recorded before it is sent, so a row rebound while the request
                    // runs keeps its new state.
                    notificationPreferencesViewModel.switchedOn.put(item.getId(), isChecked);
                    submitPreference(item.getId(), isChecked);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Outlives the fragment's view, so replies and the changed states survive a rebuilt view.
     */
    public static class NotificationPreferencesViewModel extends ViewModel {
        public MutableLiveData<Boolean> loading = new MutableLiveData<>();
        public MutableLiveData<Boolean> networkInFlight = new MutableLiveData<>();
        public MutableLiveData<NotificationPreferenceResponse> preferencesResponse = new MutableLiveData<>();
        /**
         * Last update reply, set back to null once the observer has handled it.
         */
        public MutableLiveData<BaseResponse> updateResponse = new MutableLiveData<>();

        /**
         * The switch being sent.
         */
        public int updateTypeId;
        /**
         * The state the switch was sent with; revertSwitch stores its opposite on failure.
         */
        public boolean updateEnable;

        /**
         * Switch states changed on this screen, by notification kind id.
         */
        public HashMap<Integer, Boolean> switchedOn = new HashMap<>();
    }
}
