/*
 * Edits or deletes one journal entry, either an emotion log or a note, whose id, emotion, text and
 * type come in as arguments. The update or delete request runs on a worker thread. Its result goes
 * through updateResponse or deleteResponse in the ViewModel to handleResponse. On success that
 * goes back, removing the stored JournalEntry after a delete; a 503 refreshes the token and runs
 * the same request again; any other failure is shown in a dialog. Each text change and each
 * emotion tap runs updateSaveButtons, which swaps the disabled save button for the active one only
 * while hasChanges finds a difference from the opened values. networkInFlight shows or hides the
 * activity's main blocker for the whole request.
 */
package com.renlemex.renlemex.fragment.journal;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.emotion.Emotion;
import com.renlemex.renlemex.data.entity.emotion.JournalEntry;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.data.network.json.BaseResponse;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

/**
 * Edits or deletes one journal entry opened from the journal. An emotion log can change its
 * emotion and its note (journal/updateEmotionLog, journal/deleteEmotionLog); a note can change its
 * text (journal/updateJournalNote, journal/deleteJournalNote). The save button turns into the
 * active one only once something differs from what was opened.
 */
public class JournalEditFragment extends Fragment {

    public static final String BACKSTACK_TAG = "_journalEditFragment";

    /**
     * Argument keys; a missing one leaves its field at the default: -1 for both ids, a null note,
     * the emotion log type.
     */
    public static final String ARG_EMOTION_ID = "_emotionId";
    public static final String ARG_LOG_ID = "_logId";
    public static final String ARG_NOTE = "_note";
    public static final String ARG_ENTRY_TYPE = "_entryType";

    /**
     * Journal entry types edited here. Type 3, a podcast's answered next steps, opens the next-step
     * survey instead.
     */
    public static final int ENTRY_TYPE_EMOTION_LOG = 1;
    /**
     * Any ARG_ENTRY_TYPE other than ENTRY_TYPE_EMOTION_LOG takes the note paths: no emotion list,
     * and deleteJournalNote and updateJournalNote are called.
     */
    public static final int ENTRY_TYPE_NOTE = 2;

    /**
     * The same limit as a new emotion log.
     */
    private final int MAX_WORD_COUNT = 1000;

    /**
     * Scoped to this fragment, so the chosen emotion and any response still to be handled survive
     * view recreation.
     */
    public static class JournalEditViewModel extends ViewModel {
        public MutableLiveData<Boolean> networkInFlight = new MutableLiveData<>();
        public MutableLiveData<BaseResponse> updateResponse = new MutableLiveData<>();
        public MutableLiveData<BaseResponse> deleteResponse = new MutableLiveData<>();
        /**
         * The emotion chosen on this screen; starts as the entry's own.
         */
        public int selectedEmotionId = -1;
    }

    private View vStatusBarSpacer;
    private Button btnCancel;
    private Button btnDelete;
    private Button btnSave;
    /**
     * Shown instead of btnSave while something has changed; it is the only save button with a
     * click listener.
     */
    private Button btnSaveUpdated;
    private EditText etFeeling;
    private TextView tvFeelingTitle;
    private RecyclerView rvMoods;

    /**
     * Created only for emotion logs and null for notes, so getEmotionsFromDatabase is called only
     * for emotion logs.
     */
    private EmotionAdapter emotionAdapter;
    private ArrayList<Emotion> emotions = new ArrayList<>();

    private JournalEditViewModel journalEditViewModel;
    private SystemBarViewModel systemBarViewModel;

    private SharedPreferences sp;
    private Realm realm;

    /**
     * The emotion the entry was opened with; hasChanges compares the current choice against it.
     */
    private int emotionId = -1;
    private int logId = -1;
    private String note;
    private int entryType = ENTRY_TYPE_EMOTION_LOG;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_journal_edit, container, false);

        vStatusBarSpacer = view.findViewById(R.id.vStatusBarSpace);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnDelete = view.findViewById(R.id.btnDelete);
        btnSave = view.findViewById(R.id.btnSave);
        btnSaveUpdated = view.findViewById(R.id.btnSaveUpdated);
        etFeeling = view.findViewById(R.id.etFeeling);
        tvFeelingTitle = view.findViewById(R.id.tvFeelingTitle);
        rvMoods = view.findViewById(R.id.rvMoods);

        if (getArguments() != null) {
            emotionId = getArguments().getInt(ARG_EMOTION_ID, emotionId);
            logId = getArguments().getInt(ARG_LOG_ID, logId);
            note = getArguments().getString(ARG_NOTE, note);
            entryType = getArguments().getInt(ARG_ENTRY_TYPE, entryType);
        }

        // Closed in onDestroy.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        journalEditViewModel = ViewModelProviders.of(this).get(JournalEditViewModel.class);
        // Scoped to the activity, so it shares the status bar height that the activity publishes.
        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);

        // -1 means no choice has been made yet; after a recreation the kept choice stays, e.g. an
        // entry opened with emotion 4 and switched to 7 still shows 7.
        if (journalEditViewModel.selectedEmotionId == -1) {
            journalEditViewModel.selectedEmotionId = emotionId;
        }

        btnCancel.setText(R.string.generic_cancel);
        btnDelete.setText(R.string.generic_delete);
        btnSave.setText(R.string.journal_edit_save);
        btnSaveUpdated.setText(R.string.journal_edit_save);
        btnDelete.setVisibility(View.VISIBLE);

        // Only the untouched save button shows at first, and it does nothing until there is a
        // change.
        btnSave.setEnabled(false);

        etFeeling.setHint(R.string.journal_edit_note_hint);
        // Set before the text watcher is attached, so filling the field here does not run
        // updateSaveButtons; the calls at the end of this method set the first state.
        etFeeling.setText(note);

        if (entryType == ENTRY_TYPE_EMOTION_LOG) {
            emotionAdapter = new EmotionAdapter();
            rvMoods.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            rvMoods.setAdapter(emotionAdapter);
            rvMoods.setVisibility(View.VISIBLE);

            getEmotionsFromDatabase();
        } else {
            rvMoods.setVisibility(View.GONE);
            // Notes keep this fixed title, because updateFeelingTitle returns at once for them.
            tvFeelingTitle.setText(R.string.journal_edit_note_title);
        }

        etFeeling.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-checks hasChanges, so deleting back to the original text restores
                // the inactive button.
                updateSaveButtons();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        btnSaveUpdated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEntry();
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first; only the positive button starts the delete request.
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.generic_delete_title)
                        .setMessage(R.string.generic_delete_message)
                        .setPositiveButton(R.string.generic_delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                deleteEntry();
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
        });

        setupObservers();
        // Run after the kept selection is known, so the title and buttons match a choice made
        // before a recreation.
        updateFeelingTitle();
        updateSaveButtons();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Opened in onCreateView when missing or closed; closed once, when the fragment itself is
        // destroyed.
        realm.close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A request still in flight must not leave the blocker over the next screen.
        ((MainActivity) getActivity()).hideMainBlocker(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Restores the activity's spacer that onResume hides.
        ((MainActivity) getActivity()).showStatusBarSpacer();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.white), true);
        ((MainActivity) getActivity()).hideStatusBarSpacer();
        // Sizes the spacer now; the statusBarHeight observer repeats this when the height changes.
        setStatusBarHeight();
    }

    private void deleteEntry() {
        // Shows the activity's blocker, through the networkInFlight observer, until the response
        // is handled.
        journalEditViewModel.networkInFlight.setValue(true);

        // Read on the main thread before the worker starts, because the worker must not call
        // getActivity itself.
        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseResponse response;

                if (entryType == ENTRY_TYPE_EMOTION_LOG) {
                    // logId identifies the entry for both types.
                    response = activity.getNetworking().deleteEmotionLog(logId);
                } else {
                    response = activity.getNetworking().deleteJournalNote(logId);
                }

                // A null result becomes an empty response, because the observer treats null as the
                // cleared state and would ignore it.
                journalEditViewModel.deleteResponse.postValue(response != null ? response : new BaseResponse());
            }
        }, "JOURNAL_ENTRY_DELETE_THREAD").start();
    }

    private void getEmotionsFromDatabase() {
        RealmResults<Emotion> results = realm.where(Emotion.class)
                .sort("order", Sort.ASCENDING)
                .findAll();

        emotions.clear();
        // The list holds Realm's managed objects, not copies, so onBindViewHolder checks isValid
        // before reading one.
        emotions.addAll(results);

        emotionAdapter.notifyDataSetChanged();

        // Starts with the entry's emotion in view.
        for (int i = 0; i < emotions.size(); i++) {
            if (emotions.get(i).getId() == journalEditViewModel.selectedEmotionId) {
                rvMoods.scrollToPosition(i);
                break;
            }
        }
    }

    private boolean hasChanges() {
        // A null note counts as empty text: an entry opened with no note and an empty field shows
        // no change.
        String original = note != null ? note : "";
        String current = etFeeling.getText().toString();

        // Example: opened with note "hi" and emotion 3, typing "hi!" is a change; deleting the "!"
        // while emotion 3 is still chosen is none again.
        return !original.equals(current) || journalEditViewModel.selectedEmotionId != emotionId;
    }

    /**
     * A deleted entry leaves the journal's stored copy at once. Edited entries are refreshed when
     * the journal reloads the month from the network on showing again.
     */
    private void removeEntryFromDatabase() {
        // Synchronous on the main thread, so the stored entry is gone before handleResponse goes
        // back.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The stored entry's itemId is matched against logId; when nothing matches,
                // nothing is deleted.
                JournalEntry entry = realm.where(JournalEntry.class).equalTo("itemId", logId).findFirst();

                if (entry != null) {
                    entry.deleteFromRealm();
                }
            }
        });
    }

    private void saveEntry() {
        final String newNote = etFeeling.getText().toString();

        // The check counts characters of the whole note; 1001 characters stop the save with a
        // dialog before any request is sent.
        if (newNote.length() > MAX_WORD_COUNT) {
            showError(getString(R.string.emotion_editor_input_exceed_limits));
            return;
        }

        journalEditViewModel.networkInFlight.setValue(true);

        // Read now, on the main thread, so a tap during the request does not change what is sent;
        // a retry after a token refresh reads the values anew.
        final int newEmotionId = journalEditViewModel.selectedEmotionId;

        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseResponse response;

                if (entryType == ENTRY_TYPE_EMOTION_LOG) {
                    // An emotion log sends the chosen emotion with the note; a note sends only its
                    // text.
                    response = activity.getNetworking().updateEmotionLog(logId, newEmotionId, newNote);
                } else {
                    response = activity.getNetworking().updateJournalNote(logId, newNote);
                }

                journalEditViewModel.updateResponse.postValue(response != null ? response : new BaseResponse());
            }
        }, "JOURNAL_ENTRY_UPDATE_THREAD").start();
    }

    private void setStatusBarHeight() {
        int statusBarHeight = ((MainActivity) getActivity()).getStatusBarHeight();

        // A height of zero or less hides the spacer instead of sizing it.
        if (statusBarHeight > 0) {
            vStatusBarSpacer.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams layoutParams = vStatusBarSpacer.getLayoutParams();
            layoutParams.height = statusBarHeight;
            vStatusBarSpacer.setLayoutParams(layoutParams);
        } else {
            vStatusBarSpacer.setVisibility(View.GONE);
        }
    }

    /**
     * Handles an update or delete response; retry repeats the same request after a 503 refresh.
     */
    private void handleResponse(BaseResponse response, boolean deleted, final Runnable retryRunnable) {
        // Both an update and a delete end here: the blocker goes away, a delete also clears the
        // stored copy, and then the screen goes back.
        if (response.isSuccess()) {
            journalEditViewModel.networkInFlight.setValue(false);

            if (deleted) {
                removeEntryFromDatabase();
            }

            getActivity().onBackPressed();
        } else if (response.getError() != null && response.getError().getCode() == 503) {
            // The value stored under "_authToken" is passed as the refresh token, with an empty
            // string when it is missing.
            String refreshToken = sp.getString("_authToken", "");

            // networkInFlight stays true in this branch, so the blocker stays up until the
            // repeated request's response is handled.
            if (isAdded()) {
                ((MainActivity) getActivity()).handleRefreshTokenRequest(refreshToken, false, retryRunnable);
            }
        } else {
            journalEditViewModel.networkInFlight.setValue(false);

            // The server's description is shown when there is one, otherwise a generic message.
            showError(response.getError() != null && response.getError().getDesc() != null
                    ? response.getError().getDesc()
                    : getString(R.string.error_generic_unknown));
        }
    }

    private void setupObservers() {
        journalEditViewModel.networkInFlight.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean inFlight) {
                // A null value counts as not in flight and hides the blocker.
                if (inFlight != null && inFlight) {
                    ((MainActivity) getActivity()).showMainBlocker(true);
                } else {
                    ((MainActivity) getActivity()).hideMainBlocker(true);
                }
            }
        });

        journalEditViewModel.updateResponse.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse response) {
                if (response == null) {
                    return;
                }
                // Cleared at once, so a recreated view does not act on it again.
                journalEditViewModel.updateResponse.setValue(null);

                handleResponse(response, false, new Runnable() {
                    @Override
                    public void run() {
                        // The retry may run after the fragment has left its activity; it is then
                        // dropped.
                        if (isAdded()) {
                            saveEntry();
                        }
                    }
                });
            }
        });

        journalEditViewModel.deleteResponse.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse response) {
                if (response == null) {
                    return;
                }
                // Cleared at once, in the same way as updateResponse.
                journalEditViewModel.deleteResponse.setValue(null);

                handleResponse(response, true, new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            deleteEntry();
                        }
                    }
                });
            }
        });

        systemBarViewModel.statusBarHeight.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer height) {
                // The new height is not used directly; setStatusBarHeight reads it again from the
                // activity.
                setStatusBarHeight();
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
                })
                .create()
                .show();
    }

    /**
     * "Feeling <emotion>" for an emotion log, using the emotion chosen on this screen.
     */
    private void updateFeelingTitle() {
        if (entryType != ENTRY_TYPE_EMOTION_LOG) {
            return;
        }

        // Looked up by the current choice; when no emotion has that id, for example -1, the
        // generic title is shown.
        Emotion emotion = realm.where(Emotion.class).equalTo("id", journalEditViewModel.selectedEmotionId).findFirst();

        if (emotion != null) {
            tvFeelingTitle.setText(getString(R.string.emotion_editor_title, emotion.getName()));
        } else {
            tvFeelingTitle.setText(R.string.journal_edit_emotion_title);
        }
    }

    private void updateSaveButtons() {
        boolean changed = hasChanges();

        // Exactly one of the two save buttons is visible at any time.
        btnSave.setVisibility(changed ? View.GONE : View.VISIBLE);
        btnSaveUpdated.setVisibility(changed ? View.VISIBLE : View.GONE);
    }

    private class EmotionAdapter extends RecyclerView.Adapter<EmotionViewHolder> {
        @Override
        public int getItemCount() {
            return emotions.size();
        }

        @NonNull
        @Override
        public EmotionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Uses the feed's emotion row layout.
            View view = getLayoutInflater().inflate(R.layout.listitem_feed_emotion_item, parent, false);
            return new EmotionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull EmotionViewHolder holder, int position) {
            final Emotion emotion = emotions.get(position);

            // A row whose emotion is no longer in the database is left without binding.
            if (!emotion.isValid()) {
                return;
            }

            holder.title.setText(emotion.getName());

            Glide.with(getActivity())
                    .load(emotion.getImageUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.icon);

            // The chosen emotion is shown in full, the others faded.
            boolean selected = emotion.getId() == journalEditViewModel.selectedEmotionId;
            // The chosen emotion is fully opaque and the others are drawn at 0.4 alpha.
            holder.itemView.setAlpha(selected ? 1f : 0.4f);
            holder.itemView.setSelected(selected);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Kept in the ViewModel, then the whole list is redrawn to move the highlight,
                    // and the title and save buttons follow the new choice.
                    journalEditViewModel.selectedEmotionId = emotion.getId();

                    notifyDataSetChanged();
                    updateFeelingTitle();
                    updateSaveButtons();
                }
            });
        }
    }

    private class EmotionViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public EmotionViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.ivIcon);
            title = itemView.findViewById(R.id.tvTitle);
        }
    }
}
