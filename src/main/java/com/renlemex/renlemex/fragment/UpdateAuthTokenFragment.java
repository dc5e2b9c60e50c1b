/*
 * Shows a progress screen while the auth token is refreshed and continues the app once new tokens
 * are stored. The network call runs on its own thread and posts its response to an activity-scoped
 * view model. The observer encrypts both tokens, commits them to the default shared preferences
 * and hands the intent from the fragment's arguments to MainActivity.onTokenUpdated. An
 * unavailable network, a failed response or a failed encryption all switch to a retry view whose
 * button starts the request again.
 */
package com.renlemex.renlemex.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.network.json.UpdateTokenResponse;
import com.renlemex.renlemex.utils.EncryptionUtils;

public class UpdateAuthTokenFragment extends Fragment {

    public static final String TAG = UpdateAuthTokenFragment.class.getName();

    private Handler handler;
    private UpdateTokenViewModel viewModel;

    /**
     * Argument key for the Intent that is handed back to MainActivity.onTokenUpdated once the
     * tokens are stored; intent stays null if no arguments were given.
     */
    public static final String ARG_INTENT = "_intent";
    private Intent intent;

    private TextView tvText;
    private Button btnTryAgain;
    private ProgressBar pbProgress;

    /**
     * Scoped to the activity, so a response posted while the view is being rebuilt still reaches
     * the new view's observer.
     */
    public static class UpdateTokenViewModel extends ViewModel {

        public MutableLiveData<Boolean> networkInFlight;
        public MutableLiveData<UpdateTokenResponse> updateTokenResponse;

        public UpdateTokenViewModel() {
            networkInFlight = new MutableLiveData<>();
            updateTokenResponse = new MutableLiveData<>();
        }
    }

    public UpdateAuthTokenFragment() {}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.fragment_refresh_auth_token, container, false);

        handler = new Handler(Looper.getMainLooper());
        tvText = view.findViewById(R.id.tvText);
        btnTryAgain = view.findViewById(R.id.btnTryAgain);
        pbProgress = view.findViewById(R.id.pbProgress);

        viewModel = ViewModelProviders.of(getActivity()).get(UpdateTokenViewModel.class);
        if (getArguments() != null) intent = getArguments().getParcelable(ARG_INTENT);

        // Observers are registered before the first request starts, so its response has a
        // listener.
        setupObservers();

        // Without a network no request is made; the retry view is shown at once.
        if (((MainActivity)getActivity()).getNetworking().isNetworkAvailable()) {
            updateAuthToken();
        } else {
            handleNoNetworkView();
        }

        return view;
    }

    /**
     * Used for the offline case and for every failure path. Each call installs a fresh click
     * listener that restores the progress state and sends the request again.
     */
    private void handleNoNetworkView() {
        pbProgress.setVisibility(View.GONE);
        btnTryAgain.setVisibility(View.VISIBLE);
        tvText.setText(getString(R.string.no_internet_connection));

        // re-try when user clicks the button
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pbProgress.setVisibility(View.VISIBLE);
                btnTryAgain.setVisibility(View.GONE);
                tvText.setText(getString(R.string.updating_app_msg));

                updateAuthToken();
            }
        });
    }

    private void setupObservers() {
        viewModel.updateTokenResponse.removeObservers(this);
        // Bound to the view lifecycle, so a rebuilt view gets its own observer and a destroyed
        // view stops receiving updates.
        viewModel.updateTokenResponse.observe(getViewLifecycleOwner(), new Observer<UpdateTokenResponse>() {
            @Override
            public void onChanged(UpdateTokenResponse updateTokenResponse) {
                // The in-flight flag is read before the reset below, since postValue only takes
                // effect later on the main thread.
                boolean networkInFlight = false;
                if (viewModel.networkInFlight.getValue() != null) {
                    networkInFlight = viewModel.networkInFlight.getValue();
                }

                viewModel.networkInFlight.postValue(false);
                if (updateTokenResponse != null) {
                    if (updateTokenResponse.isSuccess()) {
                        if (updateTokenResponse.getData() != null) {
                            // Each token is encrypted under its own key name and IV preference
                            // key; if either result is null the tokens are not stored and the
                            // retry view is shown instead.
                            String authToken = EncryptionUtils.encryptAuthToken(updateTokenResponse.getData().getAuthToken(), "tokenKey", "_encryptionIv", PreferenceManager.getDefaultSharedPreferences(getContext()));
                            String refreshToken = EncryptionUtils.encryptAuthToken(updateTokenResponse.getData().getRefreshToken(), "refreshKey", "_refreshEncryptionIv", PreferenceManager.getDefaultSharedPreferences(getContext()));

                            if (authToken != null && refreshToken != null) {
                                // commit() writes synchronously, so both tokens and the encrypted
                                // flag are saved before onTokenUpdated runs.
                                PreferenceManager.getDefaultSharedPreferences(getContext())
                                        .edit()
                                        .putString("_authToken", authToken)
                                        .putString("_refreshToken", refreshToken)
                                        .putBoolean("_authTokenEncrypted", true).commit();
                            } else {
                                handleNoNetworkView();
                                return;
                            }

                            // Clearing the response keeps a finished success from being delivered
                            // again to an observer registered later; a null value is ignored
                            // unless the in-flight flag read above is true.
                            viewModel.updateTokenResponse.setValue(null);
                            // A zero delay still defers onTokenUpdated to a later main-loop
                            // message, after this LiveData dispatch has finished. A success with
                            // no data changes nothing except the in-flight reset.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((MainActivity)getActivity()).onTokenUpdated(intent);
                                }
                            }, 0);
                        }
                    } else {
                        handleNoNetworkView();
                    }
                } else {
                    if (networkInFlight) handleNoNetworkView();
                }
            }
        });
    }

    /**
     * Shows an alert whose positive button dismisses it and retries the request, while the
     * negative button only dismisses it.
     */
    private void showError(String errorMsg) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.generic_error)
                .setMessage(errorMsg)
                .setPositiveButton("Try again?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        updateAuthToken();
                    }
                })
                .setNegativeButton(R.string.generic_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * The activity is read on the calling thread. The network call then runs synchronously on a
     * new named thread, one per call, and its result reaches the observer through postValue on the
     * main thread.
     */
    private void updateAuthToken() {
        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                viewModel.updateTokenResponse.postValue(activity.getNetworking().updateAuthToken());
            }
        }, "TOKEN_UPDATE_THREAD").start();
    }
}
