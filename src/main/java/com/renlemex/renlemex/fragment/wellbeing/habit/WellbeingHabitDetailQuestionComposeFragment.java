/*
 * Takes text in a length-limited box and sends it as a new question, an edit or an answer,
 * depending on the mode argument, then stores the reply in Realm and closes. onCreateView reads
 * the mode and ids, and looks up the habit and the question in a Realm instance that stays open
 * until onDestroy. It also sets the toolbar title, hint and heading for each mode. The submit menu
 * action calls submit, which rejects blank text and repeat taps, shows the blocker and makes the
 * matching call on a named worker thread. The reply comes back on the main looper to
 * handleResponse, and a 503 refreshes the token and calls submit again, which reads the current
 * text anew.
 */
package com.renlemex.renlemex.fragment.wellbeing.habit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitAnswer;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitQuestion;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.WellbeingHabitQuestionResponse;

import io.realm.Realm;

/**
 * Writes a habit question or answer. Without "_mode" a new question is asked about "_habitId";
 * mode 1 edits the user's own question "_habitQuestionId", mode 2 answers it. The stored question
 * or answer from the server's reply is written to Realm, so the screen below shows it when it is
 * rebuilt after this one closes.
 */
public class WellbeingHabitDetailQuestionComposeFragment extends Fragment {

    public static final String BACKSTACK_TAG = "_wellbeingHabitDetailQuestionComposeFragment";

    /**
     * Any value other than MODE_EDIT_QUESTION or MODE_ANSWER falls into the new-question branches,
     * both in onCreateView and in submit.
     */
    public static final String ARG_MODE = "_mode";
    public static final String ARG_HABIT_ID = "_habitId";
    public static final String ARG_HABIT_QUESTION_ID = "_habitQuestionId";

    public static final int MODE_NEW_QUESTION = 0;
    public static final int MODE_EDIT_QUESTION = 1;
    public static final int MODE_ANSWER = 2;

    /**
     * Longest text the input accepts; tvCount shows how much of it is used.
     */
    private static final int MAX_CHARACTERS = 500;

    private Toolbar tbToolbar;
    private TextView tvTitle;
    private EditText etInput;
    private TextView tvCount;
    private FrameLayout flBlocker;

    private SharedPreferences sp;
    private Realm realm;
    private Handler handler;
    /**
     * True while a request is running, so a second tap does not post the text twice.
     */
    private boolean networkInFlight = false;

    private int mode = MODE_NEW_QUESTION;
    /**
     * -1 marks an absent id.
     */
    private int habitId = -1;
    /**
     * Used by the edit and answer modes, while habitId is used when asking a new question; -1
     * again marks an absent id.
     */
    private int habitQuestionId = -1;
    /**
     * Both are managed objects of the fragment's realm, readable only until onDestroy closes it,
     * and null when the id is absent or no row is stored.
     */
    private Habit habit;
    private HabitQuestion habitQuestion;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_wellbeing_detail_question_compose, container, false);

        tbToolbar = rootView.findViewById(R.id.tbToolbar);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        etInput = rootView.findViewById(R.id.etInput);
        tvCount = rootView.findViewById(R.id.tvCount);
        flBlocker = rootView.findViewById(R.id.flBlocker);

        // Holds the auth token that is read before a token refresh.
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Closed in onDestroy, so the managed habit and question stay readable for the fragment's
        // lifetime.
        if (realm == null || realm.isClosed()) {
            // A view rebuilt from the back stack reuses the open instance; a new one is opened
            // only on first creation or after a close.
            realm = Realm.getDefaultInstance();
        }
        // Worker threads post their results through this main-looper handler.
        handler = new Handler(Looper.getMainLooper());

        // The current field values are the defaults, so missing keys keep MODE_NEW_QUESTION and
        // -1.
        if (getArguments() != null) {
            mode = getArguments().getInt(ARG_MODE, mode);
            habitId = getArguments().getInt(ARG_HABIT_ID, habitId);
            habitQuestionId = getArguments().getInt(ARG_HABIT_QUESTION_ID, habitQuestionId);
        }

        // The queries run only for positive ids; when nothing is found, the heading below falls
        // back to empty text.
        if (habitId > 0) {
            habit = realm.where(Habit.class).equalTo("id", habitId).findFirst();
        }
        if (habitQuestionId > 0) {
            habitQuestion = realm.where(HabitQuestion.class).equalTo("id", habitQuestionId).findFirst();
        }

        tbToolbar.setNavigationIcon(R.drawable.ic_back);
        tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before leaving so it does not stay open over the screen
                // below.
                hideKeyboard();
                getActivity().onBackPressed();
            }
        });
        tbToolbar.inflateMenu(R.menu.habit_question_compose);
        tbToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only action_submit is handled; any other id returns false so it can be handled
                // elsewhere.
                if (item.getItemId() == R.id.action_submit) {
                    submit();
                    return true;
                }
                return false;
            }
        });

        // The title row names what is being written about: the question being answered or edited,
        // or the habit a new question is about.
        if (mode == MODE_ANSWER) {
            tbToolbar.setTitle(R.string.habit_question_compose_title_answer);
            etInput.setHint(R.string.habit_question_compose_hint_answer);
            // In answer mode the heading shows the question text; in the other modes it shows the
            // habit name.
            tvTitle.setText(habitQuestion != null && habitQuestion.isValid() ? habitQuestion.getText() : "");
        } else if (mode == MODE_EDIT_QUESTION) {
            tbToolbar.setTitle(R.string.habit_question_compose_title_edit);
            etInput.setHint(R.string.habit_question_compose_hint_question);
            tvTitle.setText(habit != null && habit.isValid() ? habit.getName() : "");
            // The current text is the starting point, unless the view is being restored with the
            // user's own edits.
            if (savedInstanceState == null && habitQuestion != null && habitQuestion.isValid()) {
                etInput.setText(habitQuestion.getText());
            }
        } else {
            tbToolbar.setTitle(R.string.habit_question_compose_title_new);
            etInput.setHint(R.string.habit_question_compose_hint_question);
            tvTitle.setText(habit != null && habit.isValid() ? habit.getName() : "");
        }

        // The filter also truncates pasted text, so pasting 600 characters into an empty box keeps
        // the first 500.
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_CHARACTERS)});
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCount();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The watcher is added after any prefilled text, so the count is set once by hand here,
        // and the cursor goes to the end of that text.
        etInput.setSelection(etInput.getText().length());
        updateCount();

        // networkInFlight outlives the view, so a view rebuilt during a request keeps the blocker
        // up until the reply arrives.
        flBlocker.setVisibility(networkInFlight ? View.VISIBLE : View.GONE);

        etInput.requestFocus();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.greyBackground), true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this close, habit and habitQuestion are no longer valid; it happens in onDestroy
        // rather than onDestroyView because they are kept across view rebuilds.
        realm.close();
    }

    private void updateCount() {
        // Counts the raw text, spaces included; for example, 120 typed characters put 120 and 500
        // into the count string.
        tvCount.setText(getString(R.string.habit_question_compose_count, etInput.getText().length(), MAX_CHARACTERS));
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        }
    }

    /**
     * Sends the text with the call the mode needs. Blank text is not sent.
     */
    private void submit() {
        final MainActivity activity = (MainActivity) getActivity();
        // A detached fragment has no activity to make the call, so nothing is sent.
        if (activity == null) {
            return;
        }
        // Only the trimmed text is sent, so "  hi " goes out as "hi", and text made only of spaces
        // gets the empty error.
        final String text = etInput.getText().toString().trim();
        if (text.isEmpty()) {
            etInput.setError(getString(R.string.habit_question_compose_error_empty));
            return;
        }

        // The check comes after the blank test, so blank text still shows its error while a
        // request is running.
        if (networkInFlight) {
            return;
        }

        networkInFlight = true;
        flBlocker.setVisibility(View.VISIBLE);

        // Plain ints for the worker thread, which must not read Realm objects.
        final int finalMode = mode;
        final int finalHabitId = habitId;
        final int finalQuestionId = habitQuestionId;

        new Thread(new Runnable() {
            @Override
            public void run() {
                final WellbeingHabitQuestionResponse response;
                // An answer and an edit both use the question id; every other mode asks a new
                // question about the habit id.
                if (finalMode == MODE_ANSWER) {
                    response = activity.getNetworking().submitHabitAnswer(finalQuestionId, text);
                } else if (finalMode == MODE_EDIT_QUESTION) {
                    response = activity.getNetworking().updateHabitQuestion(finalQuestionId, text);
                } else {
                    response = activity.getNetworking().submitHabitQuestion(finalHabitId, text);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is cleared before the view check, so a dropped reply does not
                        // block later submits.
                        networkInFlight = false;
                        // The view may be gone by the time the reply arrives.
                        if (!isAdded() || getView() == null) {
                            return;
                        }
                        flBlocker.setVisibility(View.GONE);
                        handleResponse(response);
                    }
                });
            }
        }, "HABIT_QUESTION_COMPOSE_THREAD").start();
    }

    /**
     * On success the returned question or answer is stored and the screen closes. A 503 refreshes
     * the token and sends again; other failures are shown.
     */
    private void handleResponse(final WellbeingHabitQuestionResponse response) {
        if (response == null) {
            showError(getString(R.string.error_generic_unknown));
            return;
        }

        if (response.isSuccess()) {
            if (response.getData() != null) {
                // Either part may be null; each is written only when it is present.
                final HabitQuestion question = response.getData().getQuestion();
                final HabitAnswer answer = response.getData().getAnswer();

                // The transaction runs on the main thread before the screen closes, so the stored
                // question or answer is already in Realm when the screen below is rebuilt.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        if (question != null) {
                            // copyToRealmOrUpdate overwrites every field, so the locally kept
                            // favourite flag is carried over first.
                            HabitQuestion stored = realm.where(HabitQuestion.class).equalTo("id", question.getId()).findFirst();
                            if (stored != null && stored.isValid()) {
                                question.setFavourite(stored.isFavourite());
                            }
                            realm.copyToRealmOrUpdate(question);
                        }
                        if (answer != null) {
                            realm.copyToRealmOrUpdate(answer);
                        }
                    }
                });
            }

            hideKeyboard();
            // Leaves the same way as the back button, once the keyboard is hidden.
            getActivity().onBackPressed();
        } else if (response.getError().getCode() == 503) {
            final String token = sp.getString("_authToken", "");

            ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                @Override
                public void run() {
                    submit();
                }
            });
        } else {
            showError(response.getError().getDesc());
        }
    }

    /**
     * The dialog leaves the typed text in place, so the user can send it again from the menu.
     */
    private void showError(String error) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.generic_error)
                .setMessage(error)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
