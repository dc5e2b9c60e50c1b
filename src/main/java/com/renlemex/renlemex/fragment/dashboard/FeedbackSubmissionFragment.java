/*
 * Lets the user type feedback and send its trimmed text through the activity's networking on a
 * worker thread. A fragment-scoped FeedbackViewModel holds the in-flight flag, which shows the
 * activity's blocker, and the last response, which the observer turns into a thanks toast and a
 * back press, a token refresh followed by a resend, or an error dialog. The response is reset to
 * null after it is handled. The emptyResponsePending flag lets a null result from the network
 * still be shown as an error rather than be taken for that reset.
 */
package com.renlemex.renlemex.fragment.dashboard;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.network.json.BaseResponse;

import java.util.Locale;

/**
 * Lets the user write feedback for the developers and send it (user/submitDeveloperFeedback).
 * The counter shows the length typed, out of the field's limit when it has one.
 */
public class FeedbackSubmissionFragment extends Fragment {

    /**
     * Tag this screen is pushed onto the back stack with.
     */
    public static final String BACKSTACK_TAG = "_feedbackSubmissionFragment";

    private EditText etFeedback;
    private TextView tvCounter;
    private Button btnSend;

    /**
     * The most characters the field takes, or 0 when it sets no limit.
     */
    private int maxLength = 0;

    private FeedbackViewModel feedbackViewModel;

    /**
     * Holds the stored auth token used when the server asks for a token refresh.
     */
    private SharedPreferences sp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_feedback_submission, container, false);

        // Init views
        etFeedback = view.findViewById(R.id.etFeedback);
        tvCounter = view.findViewById(R.id.tvCounter);
        btnSend = view.findViewById(R.id.btnSend);

        // Read only for "_authToken" when a reply has error code 503.
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        //noinspection ConstantConditions
        feedbackViewModel = ViewModelProviders.of(this).get(FeedbackViewModel.class);

        ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.feedback_title);

        // Takes the limit from the field's LengthFilter; if there are several, the last one wins,
        // and with none maxLength stays 0.
        for (InputFilter filter : etFeedback.getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                maxLength = ((InputFilter.LengthFilter) filter).getMax();
            }
        }

        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCounter();
            }
        });
        // Called once by hand so the counter and the send button match the text before the user
        // types.
        updateCounter();

        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).hideKeyboard();
                // The keyboard is hidden before leaving so it does not stay open over the previous
                // screen.
                getActivity().onBackPressed();
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });

        setupObservers();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.white), true);
    }

    /**
     * Shows the length typed and allows sending only when something other than spaces is written.
     */
    private void updateCounter() {
        // The raw length counts spaces; the send check below uses the trimmed text instead.
        int length = etFeedback.getText().length();

        // With a limit of 500 and 12 characters typed, the counter reads "12/500"; with no limit
        // it reads "12".
        if (maxLength > 0) {
            tvCounter.setText(String.format(Locale.getDefault(), "%d/%d", length, maxLength));
        } else {
            tvCounter.setText(String.format(Locale.getDefault(), "%d", length));
        }

        // For example "   " has length 3 but trims to 0, so send stays off, while " hi " trims to
        // "hi" and turns it on.
        btnSend.setEnabled(etFeedback.getText().toString().trim().length() > 0);
    }

    private void setupObservers() {
        // Shows the activity's blocker while a send is running and hides it when the in-flight
        // flag goes false.
        feedbackViewModel.networkInFlight.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean inFlight) {
                if (inFlight != null) {
                    if (inFlight) {
                        ((MainActivity) getActivity()).showMainBlocker(true);
                    } else {
                        ((MainActivity) getActivity()).hideMainBlocker(true);
                    }
                }
            }
        });

        feedbackViewModel.submitResponse.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse response) {
                // Read before the flag is cleared below; it decides whether a null response still
                // shows an error.
                boolean wasInFlight = feedbackViewModel.networkInFlight.getValue() != null && feedbackViewModel.networkInFlight.getValue();

                // A null value with no pending flag is the reset written after a handled reply, or
                // an empty start value, so it is ignored.
                if (response == null && !feedbackViewModel.emptyResponsePending) {
                    return;
                }
                // The flag is spent by this delivery, so the next null value counts as a reset
                // again.
                feedbackViewModel.emptyResponsePending = false;

                // Every reply ends the send, which also hides the blocker through the observer
                // above.
                feedbackViewModel.networkInFlight.setValue(false);

                if (response != null) {
                    if (response.isSuccess()) {
                        Toast.makeText(getContext(), R.string.feedback_submission_thanks, Toast.LENGTH_LONG).show();

                        ((MainActivity) getActivity()).hideKeyboard();
                        // On success the screen closes itself after thanking the user.
                        getActivity().onBackPressed();
                    } else if (response.getError() != null && response.getError().getCode() == 503) {
                        // Handle refresh token, then send the text as it is then
                        final String authToken = sp.getString("_authToken", "");

                        // The refresh is asked for only while the fragment is attached, since it
                        // needs the MainActivity.
                        if (isAdded()) {
                            ((MainActivity) getActivity()).handleRefreshTokenRequest(authToken, false, new Runnable() {
                                @Override
                                public void run() {
                                    // After the refresh the send runs again and reads the text
                                    // field as it is at that time.
                                    submitFeedback();
                                }
                            });
                        }
                    } else if (response.getError() != null) {
                        showError(response.getError().getDesc());
                    } else {
                        showError(getString(R.string.error_generic_unknown));
                    }

                    // LiveData keeps its last value and delivers it again to a new view, so
                    // clearing it stops a handled reply from being shown twice.
                    feedbackViewModel.submitResponse.setValue(null);
                } else if (wasInFlight) {
                    showError(getString(R.string.error_generic_unknown));
                }
            }
        });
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

    private void submitFeedback() {
        // A send already running makes a second tap do nothing.
        if (feedbackViewModel.networkInFlight.getValue() != null && feedbackViewModel.networkInFlight.getValue()) {
            return;
        }

        final String feedback = etFeedback.getText().toString().trim();

        // Guards against text that became blank after the button was enabled.
        if (feedback.isEmpty()) {
            return;
        }

        // Set on the UI thread before the thread starts, so a second tap returns at the check
        // above.
        feedbackViewModel.networkInFlight.setValue(true);

        // The activity is captured here because getActivity() on the worker thread could return
        // null if the fragment is detached meanwhile.
        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseResponse result = activity.getNetworking().submitDeveloperFeedback(feedback);
                // The flag is written before postValue, so when the observer receives a null
                // result it can tell that result from the reset written after handling.
                feedbackViewModel.emptyResponsePending = result == null;
                feedbackViewModel.submitResponse.postValue(result);
            }
        }, "FEEDBACK_SUBMISSION_THREAD").start();
    }

    /**
     * Scoped to this fragment through ViewModelProviders.of(this), so a send that is running and
     * its reply outlast a rebuilt view.
     */
    public static class FeedbackViewModel extends ViewModel {
        public MutableLiveData<Boolean> networkInFlight = new MutableLiveData<>();
        public MutableLiveData<BaseResponse> submitResponse = new MutableLiveData<>();
        /**
         * Volatile because the worker thread writes it and the UI thread reads it.
         */
        public volatile boolean emptyResponsePending;
    }
}
