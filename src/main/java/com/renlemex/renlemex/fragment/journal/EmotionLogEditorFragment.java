/*
 * Lets the user write a comment about one emotion, chosen by an id in the arguments, and submit
 * it, then lists recommended podcasts for that emotion under the editor. onCreateView opens Realm,
 * queries the emotion asynchronously and, once it loads, rebuilds the list and starts a background
 * network fetch for recommendations. Submissions and recommendation fetches run on plain threads
 * that post their responses into LiveData fields of EmotionLogViewModel. Observers tied to the
 * view lifecycle then update the UI, save results to Realm and, on a 503 error, ask MainActivity
 * to refresh the token and retry. One shared items list feeds EmotionAdapter and
 * EmotionDecoration, with the editor row first and an optional heading plus podcast rows after it.
 */
package com.renlemex.renlemex.fragment.journal;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.transition.TransitionManager;

import com.bumptech.glide.Glide;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.audio.Podcast;
import com.renlemex.renlemex.data.entity.emotion.Emotion;
import com.renlemex.renlemex.data.network.json.audio.PodcastsResponse;
import com.renlemex.renlemex.data.network.json.emotion.UserEmotionResponse;
import com.renlemex.renlemex.fragment.audio.PodcastDetailFragment;
import com.renlemex.renlemex.navigator.Navigator;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The host activity must be a MainActivity, because onResume, the retry paths and both network
 * methods cast getActivity() to it.
 */
public class EmotionLogEditorFragment extends Fragment {

    // Arguments
    public static final String ARG_EMOTION_ID = "_emotionId";

    // Tags
    public static final String BACKSTACK_TAG = "_emotionLogEditorFragment";

    /**
     * Although named as a word limit, it is compared with String.length(), so it counts
     * characters, both in submitEmotionLog and in the remaining counter; for example, a
     * 1,005-character comment shows -5 and is refused on submit.
     */
    private final int MAX_WORD_COUNT = 1000;

    // Variables
    private Toolbar tbToolbar;
    private RecyclerView rvItems;
    private ProgressBar pbProgress;
    private FrameLayout flBlocker;
    private int paddingMedium;
    private int paddingLarge;

    /**
     * View type ids shared by the list items, EmotionAdapter and EmotionDecoration; each ListItem
     * subclass below returns exactly one of them.
     */
    private final int TYPE_EDITOR = 1;
    private final int TYPE_HEADING = 2;
    private final int TYPE_PODCAST = 3;

    /**
     * Backing data for EmotionAdapter. It is changed on the main thread only, by setupList and
     * addRecommendationsToList, and each change is followed by an adapter notify call.
     */
    private ArrayList<ListItem> items;
    private EmotionAdapter adapter;
    private LinearLayoutManager layoutManager;

    private SharedPreferences sp;
    private EmotionLogViewModel emotionLogViewModel;

    private Realm realm;
    /**
     * Holds the result of findFirstAsync, which may not have finished loading yet, so readers
     * check for null and isValid before using its fields.
     */
    private Emotion emotion;
    private Handler handler;
    /**
     * Stays -1 unless the arguments supply an id; only a positive id triggers the Realm query in
     * onCreateView.
     */
    private int emotionId = -1;

    /**
     * While true, both the recommendation observer and addRecommendationsToList return without
     * touching the list.
     */
    private boolean showingRecommendations = false;

    /**
     * The list is created once per fragment instance, so it outlives each view; setupList clears
     * it in place rather than replacing it.
     */
    public EmotionLogEditorFragment() {
        items = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout
        View rootView = inflater.inflate(R.layout.fragment_emotion_editor, container, false);

        // Find views
        tbToolbar = rootView.findViewById(R.id.tbToolbar);
        rvItems = rootView.findViewById(R.id.rvItems);
        pbProgress = rootView.findViewById(R.id.pbProgress);
        flBlocker = rootView.findViewById(R.id.flBlocker);

        // Get Realm instance
        if (realm == null || realm.isClosed())
            realm = Realm.getDefaultInstance();

        // Setup viewModel
        emotionLogViewModel = ViewModelProviders.of(this).get(EmotionLogViewModel.class);

        // Setup handler on main thread
        handler = new Handler(Looper.getMainLooper());

        // Setup Shared Preferences
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Get arguments passed in
        if (getArguments() != null) {
            // Passing the current value as the default keeps -1 when the key is absent.
            emotionId = getArguments().getInt(ARG_EMOTION_ID, emotionId);
        }

        // Get resources
        paddingMedium = (int)getResources().getDimension(R.dimen.padding_medium);
        // getDimension returns pixels as a float; the cast drops any fraction.
        paddingLarge = (int)getResources().getDimension(R.dimen.padding_large);

        // Set up list
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // A new adapter is built for each view, but it reads the fragment's items field, so it
        // shows whatever setupList leaves there.
        adapter = new EmotionAdapter();

        // Setup RecyclerView
        rvItems.setLayoutManager(layoutManager);
        rvItems.setAdapter(adapter);
        // Adds padding around podcast rows and extra space under the last row.
        rvItems.addItemDecoration(new EmotionDecoration());

        // Get emotion from Realm if an id was passed in
        if (emotion == null) {
            // With no positive id the emotion stays null, so setupList keeps the progress bar
            // showing and the editor row is never added.
            if (emotionId > 0) {
                // findFirstAsync returns at once with an object that fills in later; the change
                // listener below is what signals that the query finished.
                emotion = realm.where(Emotion.class)
                        .equalTo("id", emotionId)
                        .findFirstAsync();

                // Add change listener to emotion
                emotion.addChangeListener(new RealmChangeListener<RealmModel>() {
                    // Removing every listener after the first call means later writes to this
                    // Realm row do not rebuild the list or start another recommendation fetch.
                    @Override
                    public void onChange(RealmModel realmEmotion) {
                        // Update UI once the emotion is loaded
                        onPodcastAcquired();

                        // Remove change listener after first load
                        emotion.removeAllChangeListeners();
                    }
                });
            }
        } else {
            // The emotion survives when only the view is recreated, for example after returning
            // from a podcast detail screen, so the list is rebuilt straight away and
            // recommendations are requested again.
            onPodcastAcquired();
        }

        // Setup click handlers
        rootView.findViewById(R.id.ibClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Initialise the clear input toggle
        emotionLogViewModel.clearInput.setValue(true);

        // Setup list of items
        setupList();

        // Setup observers
        setupObservers();

        // setupList runs before setupObservers, so the progress bar or the editor row is in place
        // before any stored LiveData value reaches the new observers.
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Realm is closed here rather than in onDestroyView; onCreateView reopens it only when it
        // is null or closed, so one instance serves every view of this fragment.
        super.onDestroy();

        // Close reference to Realm
        realm.close();
    }

    @Override
    public void onResume() {
        // Repeated on each resume because other screens reached from here can change the status
        // bar colour.
        super.onResume();

        // Change status bar color
        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.white), true);
    }

    /**
     * Runs once the emotion is available. It sets the title only if the Realm object is valid,
     * then rebuilds the list and starts the recommendation request.
     */
    private void onPodcastAcquired() {
        if (emotion != null && emotion.isValid())
            tbToolbar.setTitle(getString(R.string.emotion_editor_title, emotion.getName()));

        // Update UI with retrieved results from Realm
        setupList();

        // Start getting podcast recommendations
        getRecommendedPodcastsFromNetwork();
    }

    /**
     * Updates the list of items from available information
     */
    private void setupList() {
        // Clearing also drops any heading and podcast rows; they return only when a recommendation
        // response is handled again.
        items.clear();

        // Check if emotion is valid
        if (emotion != null) {
            // Stop Progress Indicator and setup editor
            pbProgress.setVisibility(View.GONE);
            // The list was just cleared, so the editor row is always position 0 and
            // recommendations are appended after it.
            items.add(new EditorItem());
        } else
            pbProgress.setVisibility(View.VISIBLE);

        // Update UI with new list information
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets up the listeners that will perform action when data changes in ViewModel
     */
    private void setupObservers() {
        // Set observer for blocking / unblocking UI
        emotionLogViewModel.blockUI.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean block) {
                // A null value, which is what blockUI holds before its first set, counts as not
                // blocking.
                if (block != null && block) {
                    flBlocker.setVisibility(View.VISIBLE);
                } else {
                    flBlocker.setVisibility(View.GONE);
                }
            }
        });

        // Setup observer for handling submit emotion log response
        emotionLogViewModel.emotionSubmitResponse.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<UserEmotionResponse>() {
            @Override
            public void onChanged(final UserEmotionResponse response) {
                // Read before blockUI is reset, so the null branch can tell whether a submission
                // was in progress. After a handled response is cleared to null, this observer
                // fires again with blockUI already false, so no error is shown. The same holds
                // when a new view re-observes the stored null.
                boolean isBlocking = emotionLogViewModel.blockUI.getValue();

                // Stop blocking UI
                emotionLogViewModel.blockUI.setValue(false);

                // A non-null response is always cleared at the end of this branch, so a recreated
                // view does not handle the same response twice.
                if (response != null) {
                    // On success the comment is reset to an empty string and clearInput is
                    // flipped; each editor holder's clear observer then empties the EditText.
                    if (response.isSuccess()) {
                        // Reset user input so it doesn't show the next time
                        emotionLogViewModel.emotionLogComment.setValue("");

                        // Toggle clear input
                        emotionLogViewModel.clearInput.setValue(!emotionLogViewModel.clearInput.getValue());

                        // Show dialog for success
                        AlertDialog dialog = new AlertDialog.Builder(getContext())
                                .setMessage(R.string.emotion_editor_submission_success)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create();
                        // The dialog is shown before the Realm save starts, so it does not wait
                        // for that write.
                        dialog.show();

                        // Add user emotion to db
                        if (response.getData() != null && response.getData().getUserEmotion() != null)
                            realm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Runs on Realm's background thread with its own instance, which
                                // is the parameter that shadows the field; copyToRealmOrUpdate
                                // inserts the row or overwrites the one with the same primary key.
                                realm.copyToRealmOrUpdate(response.getData().getUserEmotion());
                            }
                        }, new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                Log.d("EMOTION", "User Emotion saved to DB");
                            }
                        });
                    } else {
                        // Only 503 is acted on. Any other error code ends with the blocker hidden
                        // and the response cleared, and no message is shown.
                        if (response.getError().getCode() == 503) {
                            // Get auth token
                            final String authToken = sp.getString("_authToken", "");

                            // isAdded is checked because getActivity() returns null once the
                            // fragment is detached; the check is repeated inside the callback,
                            // which may run later.
                            if (isAdded())
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(authToken, false, new Runnable() {
                                    // The retry resubmits the comment currently held in the view
                                    // model, not a copy taken at the first attempt.
                                    @Override
                                    public void run() {
                                        // Retry method
                                        if (isAdded())
                                            submitEmotionLog();
                                    }
                                });
                        }
                    }

                    // Clear response
                    emotionLogViewModel.emotionSubmitResponse.setValue(null);
                } else {
                    // A null response while blocking means the network call posted null during a
                    // submission, so a generic error is shown instead.
                    if (isBlocking)
                        showError(getString(R.string.error_generic_unknown));
                }
            }
        });

        // Setup observer for handling podcast recommendation response
        emotionLogViewModel.podcastRecommendationResponse.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<PodcastsResponse>() {
            // Unlike the submit response, this value is never cleared, so a recreated view
            // receives the last response again and re-adds its rows.
            @Override
            public void onChanged(final PodcastsResponse response) {
                // Break if we've already displayed recommendations once
                if (showingRecommendations)
                    return;

                if (response != null) {
                    if (response.isSuccess()) {
                        // Rows are added right away from the response's objects, without waiting
                        // for the asynchronous Realm save to finish.
                        if (response.getData() != null && response.getData().getPodcasts() != null) {
                            // Save podcasts to Realm
                            realm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // The array is wrapped in a RealmList so that all podcasts are
                                // saved with one copyToRealmOrUpdate call inside the background
                                // transaction.
                                RealmList<Podcast> realmResults = new RealmList<>();
                                realmResults.addAll(Arrays.asList(response.getData().getPodcasts()));
                                realm.copyToRealmOrUpdate(realmResults);
                            }
                        });

                            // Show recommendations in list
                            addRecommendationsToList(response.getData().getPodcasts());
                        }
                    } else {
                        // Uses the same 503 token refresh as the submit observer, then runs the
                        // recommendation fetch again.
                        if (response.getError().getCode() == 503) {
                            // Get auth token
                            final String authToken = sp.getString("_authToken", "");

                            if (isAdded())
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(authToken, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        // Retry method
                                        if (isAdded())
                                            getRecommendedPodcastsFromNetwork();
                                    }
                                });
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces any earlier recommendation rows with a new heading and the given podcasts. For
     * example, with items [editor, heading, p1, p2] and three new podcasts, positions 3, 2 and 1
     * are removed, the offset becomes 1, and inserting the heading plus three podcasts gives
     * positions 1 to 4. An empty array removes the old rows and adds nothing, not even the
     * heading.
     */
    private void addRecommendationsToList(Podcast[] podcasts) {
        // Stop if recommendations are already showing
        if (showingRecommendations)
            return;

        // Clear all recommendations from list
        for (int i = items.size() - 1; i >= 0; i--) {
            // The loop runs from the end so that removing a row does not shift the indexes still
            // to be checked.
            if (items.get(i).getViewType() == TYPE_HEADING || items.get(i).getViewType() == TYPE_PODCAST) {
                items.remove(i);
                // Each removal is reported at its own index, which is still correct because later
                // rows were already handled.
                adapter.notifyItemRemoved(i);
            }
        }

        // Set offset for items to add
        int offset = items.size();

        /*
         Check to make sure we have at least 1 podcast
         We will add the heading before the podcasts
        */
        if (podcasts.length > 0)
            items.add(new HeaderItem(getString(R.string.emotion_editor_recommendation_title)));

        // Add new podcasts
        for (Podcast podcast : podcasts)
            items.add(new PodcastItem(podcast));

        // Update UI with new list information (heading plus podcasts)
        if (podcasts.length > 0)
            adapter.notifyItemRangeInserted(offset, podcasts.length+1);
    }

    /**
     * Captures the activity on the main thread, since getActivity() called later from the worker
     * could return null. Every call starts a new thread and nothing cancels it, and emotionId is
     * read when the thread runs.
     */
    private void getRecommendedPodcastsFromNetwork() {
        // Run process in background so we don't block the UI
        final MainActivity activity = (MainActivity) getActivity();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // postValue hands the result to the main thread. If two results are posted before
                // it is delivered, observers see only the later one.
                emotionLogViewModel.podcastRecommendationResponse.postValue(
                        activity.getNetworking().getRecommendedEmotionPodcasts(emotionId));
            }
        }, "RECOMMENDATION_NETWORK_THREAD");
        t.start();
    }

    /**
     * The dialog uses getContext(), so this must run while the fragment is attached.
     */
    private void showError(String message) {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.generic_error)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Submits the entered comment by user
     */
    private void submitEmotionLog() {
        // The comment stays null until the user first types or a successful submission sets it, so
        // pressing submit before that does nothing.
        if (emotionLogViewModel.emotionLogComment.getValue() != null) {
            // Check if emotion log exceeds character limit
            if (emotionLogViewModel.emotionLogComment.getValue().length() > MAX_WORD_COUNT) {
                // For example, 1,001 characters is over the 1,000 limit, so an error dialog is
                // shown and nothing is sent.
                showError(getString(R.string.emotion_editor_input_exceed_limits));
                return;
            }

            //Stop if input is empty
            if (emotionLogViewModel.emotionLogComment.getValue().isEmpty()) {
                // An empty comment returns silently, without blocking the UI or showing an error.
                return;
            }

            // Block UI
            emotionLogViewModel.blockUI.setValue(true);

            // Perform submit process in thread to ensure we do not block UI
            final MainActivity activity = (MainActivity) getActivity();
            // The comment is read inside the worker when it runs, so the text sent is whatever the
            // view model holds at that moment.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    emotionLogViewModel.emotionSubmitResponse.postValue(activity.getNetworking()
                        .submitEmotionLog(emotionId, emotionLogViewModel.emotionLogComment.getValue()));
                }
            }, "EMOTION_LOG_SUBMIT_THREAD");
            t.start();
        }
    }

    /**
     * A raw adapter whose view types come directly from each ListItem's getViewType, matched
     * against the TYPE_ constants in both create and bind.
     */
    private class EmotionAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            int type = items.get(position).getViewType();

            if (type == TYPE_EDITOR) {
                final EditorViewHolder eHolder = (EditorViewHolder) holder;

                // Check if emotion is valid
                if (emotion == null)
                    return;
                // An early return skips all the setup below, so this holder gets no text watcher,
                // observers or submit listener until it is bound again while the emotion is valid.
                if (!emotion.isValid())
                    return;

                // Set Emotion image
                Glide.with(getActivity())
                        .load(emotion.getImageUrl())
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .into(eHolder.icon);

                // Set Emotion description in TextView
                eHolder.description.setText(emotion.getInfo());

                // Hide more button if regular height is less than max
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This runs from the handler rather than inline because the description's
                        // top and bottom are set by layout, which happens after binding.
                        int maxHeight = eHolder.description.getMaxHeight();

                        // TextView.getMaxHeight returns -1 when the limit is set in lines, so only
                        // a pixel maximum is checked here.
                        if (maxHeight > 0) {
                            int normalHeight = eHolder.description.getBottom() - eHolder.description.getTop();
                            Log.d("EMOTION", "Description Height: " + normalHeight + " :: Max Height: " + maxHeight);
                            // For example, with a maximum of 300 px and a laid-out height of 180
                            // px the whole text already fits, so the more button is hidden. At 300
                            // px the text may be cut off, so the button stays.
                            if (normalHeight < maxHeight)
                                eHolder.showMore.setVisibility(View.GONE);
                        }
                    }
                });

                // Set click listener for showmore button
                eHolder.showMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // beginDelayedTransition animates the height change caused by the next two
                        // lines; raising the maximum to Integer.MAX_VALUE lets the description
                        // grow to its full height.
                        TransitionManager.beginDelayedTransition((ViewGroup)eHolder.itemView);
                        eHolder.description.setMaxHeight(Integer.MAX_VALUE);
                        eHolder.showMore.setVisibility(View.GONE);
                    }
                });

                // Unsubscribe from previous TextWatcher before setting text
                if (eHolder.textWatcher != null)
                    eHolder.input.removeTextChangedListener(eHolder.textWatcher);

                // Setup previous input if exists
                eHolder.input.setText(emotionLogViewModel.emotionLogComment.getValue());

                // Listen to changes from input
                eHolder.textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Every keystroke writes the whole text into the view model, which updates
                        // the counter observer below and is what submitEmotionLog later sends.
                        emotionLogViewModel.emotionLogComment.setValue(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                // The watcher is attached only after setText restores the saved comment, so
                // restoring does not fire onTextChanged and write the same value back.
                eHolder.input.addTextChangedListener(eHolder.textWatcher);

                // Remove previous observer for comment changes
                if (eHolder.viewModelObserver != null)
                    emotionLogViewModel.emotionLogComment.removeObserver(eHolder.viewModelObserver);

                // Update remaining character count from current input
                eHolder.count.setText(String.valueOf(MAX_WORD_COUNT - eHolder.input.getText().toString().length()));

                // Setup observer to listen for any input changes to determine text count
                eHolder.viewModelObserver = new androidx.lifecycle.Observer<String>() {
                    @Override
                    public void onChanged(String input) {
                        // A null comment counts as zero characters. For example, "hello" leaves
                        // 995, and 1,003 characters leaves -3, which is shown in red.
                        int remaining = MAX_WORD_COUNT - (input != null ? input.length() : 0);

                        eHolder.count.setText(String.valueOf(remaining));

                        if (remaining < 0)
                            eHolder.count.setTextColor(getResources().getColor(R.color.red));
                        else
                            eHolder.count.setTextColor(getResources().getColor(R.color.greyDark));
                    }
                };
                // The holder's previous observer was removed above, so rebinding leaves one
                // comment observer per holder. Its owner is the view lifecycle, not the fragment.
                emotionLogViewModel.emotionLogComment.observe(getViewLifecycleOwner(), eHolder.viewModelObserver);

                // Clear listener for clear input
                if (eHolder.clearInputObserver != null)
                    emotionLogViewModel.clearInput.removeObserver(eHolder.clearInputObserver);
                // Submission success flips clearInput between true and false, so the value itself
                // does not matter: any delivery after the first empties the input.
                eHolder.clearInputObserver = new androidx.lifecycle.Observer<Boolean>() {
                    // The flag belongs to each new observer, so every rebind skips exactly one
                    // delivery. That delivery is the value clearInput already holds, which
                    // onCreateView set to true.
                    private boolean skipCurrent = true;

                    @Override
                    public void onChanged(Boolean aBoolean) {
                        // The value held when observing starts is not a new request to clear.
                        if (skipCurrent) {
                            skipCurrent = false;
                            return;
                        }
                        // Setting empty text fires the text watcher, which writes "" to the
                        // comment and resets the counter to 1000.
                        eHolder.input.setText("");
                    }
                };
                // Like the comment observer, this is tied to the view lifecycle, so it stops when
                // the view is destroyed even if the holder is never rebound.
                emotionLogViewModel.clearInput.observe(getViewLifecycleOwner(), eHolder.clearInputObserver);

                // Respond to button clicks
                eHolder.submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // submitEmotionLog reads the comment from the view model, not from this
                        // EditText.
                        submitEmotionLog();
                    }
                });
            } else if (type == TYPE_HEADING) {
                HeaderItem headingItem = (HeaderItem)items.get(position);
                // These casts depend on onCreateViewHolder having built a HeaderViewHolder for the
                // TYPE_HEADING view type.
                HeaderViewHolder heading = (HeaderViewHolder)holder;

                // Set title
                heading.title.setText(headingItem.getTitle());
            } else if (type == TYPE_PODCAST) {
                // The item is captured as final so the click listener uses the podcast bound here,
                // not whichever item is at this position when the click happens.
                final PodcastItem podcastItem = (PodcastItem)items.get(position);
                PodcastViewHolder podcastVH = (PodcastViewHolder)holder;

                // Set fields
                podcastVH.title.setText(podcastItem.getPodcast().getTitle());
                Glide.with(getContext())
                        .load(podcastItem.getPodcast().getSmallImageUrl())
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .into(podcastVH.image);

                // Setup click listener
                podcastVH.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Create podcast detail fragment
                        Bundle args = new Bundle();
                        // Passes the podcast id and a false _isEditable flag to the detail screen;
                        // the transaction is pushed under BACKSTACK_TAG, so going back returns
                        // here and recreates this fragment's view.
                        args.putInt("_podcastId", podcastItem.getPodcast().getId());
                        args.putBoolean("_isEditable", false);

                        Fragment f = new PodcastDetailFragment();
                        f.setArguments(args);

                        // Open Podcast Details fragment
                        Navigator.Builder(getActivity())
                                .setFragment(f)
                                .setBackstackTag(BACKSTACK_TAG)
                                .setTransitionPreset(1)
                                .navigate();
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Returns null for any type other than the three constants; every item class here
            // returns one of them.
            if (viewType == TYPE_EDITOR) {
                // Inflate view
                View view = getLayoutInflater().inflate(R.layout.listitem_emotion_editor_item, parent, false);
                return new EditorViewHolder(view);
            } else if (viewType == TYPE_HEADING) {
                // Inflate view
                View view = getLayoutInflater().inflate(R.layout.listitem_common_header, parent, false);
                return new HeaderViewHolder(view);
            } else if (viewType == TYPE_PODCAST) {
                // Inflate view
                View view = getLayoutInflater().inflate(R.layout.listitem_emotion_editor_podcast, parent, false);
                return new PodcastViewHolder(view);
            }
            return null;
        }
    }

    private class EmotionDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Both values come from the attached view, so the padding follows each row's type and
            // its current adapter position.
            int viewType = parent.getChildViewHolder(view).getItemViewType();
            int position = parent.getChildAdapterPosition(view);

            // Handle podcast padding
            if (viewType == TYPE_PODCAST) {
                // Podcast rows get medium space above and below and large space at both sides.
                outRect.top = paddingMedium;
                outRect.left = paddingLarge;
                outRect.right = paddingLarge;
                outRect.bottom = paddingMedium;
            }

            // Handle last item padding
            if (position == items.size()-1) {
                // The last row always gets large bottom space, overriding a podcast's medium
                // bottom. The last podcast therefore has medium space on top and large space
                // below.
                outRect.bottom = paddingLarge;
            }
        }
    }

    /**
     * Emotion Editor List Item
     */
    private class EditorItem extends ListItem {

        @Override
        public int getViewType() {
            return TYPE_EDITOR;
        }
    }

    /**
     * Emotion Header List Item
     */
    private class HeaderItem extends ListItem {

        private String title;

        public HeaderItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getViewType() {
            return TYPE_HEADING;
        }
    }

    /**
     * Emotion Podcast List Item
     */
    private class PodcastItem extends ListItem {

        private Podcast podcast;

        public PodcastItem(Podcast article) {
            this.podcast = article;
        }

        public Podcast getPodcast() {
            return podcast;
        }

        @Override
        public int getViewType() {
            return TYPE_PODCAST;
        }
    }

    /**
     * Keeps the text watcher and both observers attached at the last bind, so the next bind can
     * detach them before attaching new ones.
     */
    private class EditorViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView description;
        public TextView caption;
        public TextView showMore;
        public EditText input;
        public Button submit;
        public TextView count;

        /**
         * Used with removeObserver on emotionLogComment at rebind, so one holder never keeps two
         * counter observers.
         */
        public androidx.lifecycle.Observer<String> viewModelObserver;
        /**
         * Detached at rebind the same way, so one clearInput change empties the input only once
         * per holder.
         */
        public androidx.lifecycle.Observer<Boolean> clearInputObserver;
        /**
         * Removed before setText at rebind, so restoring text does not go through an old watcher.
         */
        public TextWatcher textWatcher;

        public boolean hasRunShowMoreProcess = false;

        public EditorViewHolder(View itemView) {
            super(itemView);

            // Find views
            icon = itemView.findViewById(R.id.ivIcon);
            description = itemView.findViewById(R.id.tvDescription);
            caption = itemView.findViewById(R.id.tvCaption);
            count = itemView.findViewById(R.id.tvCount);

            input = itemView.findViewById(R.id.etInput);
            submit = itemView.findViewById(R.id.btnSubmit);

            showMore = itemView.findViewById(R.id.tvShowMore);
        }
    }

    /**
     * The header layout's root view is cast straight to a TextView, so that layout's root must be
     * a TextView.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            // Find views
            title = (TextView)itemView;
        }
    }

    /**
     * The image and title views are looked up by id inside the podcast row layout, and
     * onBindViewHolder fills them from the bound podcast.
     */
    private class PodcastViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView image;

        public PodcastViewHolder(View itemView) {
            super(itemView);

            // Find views
            image = itemView.findViewById(R.id.ivImage);
            title = itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Obtained through ViewModelProviders.of(this), so it is scoped to this fragment and survives
     * view recreation and configuration changes. The comment typed so far, the blocking flag and
     * the last responses therefore persist across views.
     */
    public static class EmotionLogViewModel extends ViewModel {

        // Variables
        public MutableLiveData<Boolean> blockUI = new MutableLiveData<>();
        /**
         * Null until the first keystroke or a successful submission; the text watcher sets it and
         * submitEmotionLog reads it.
         */
        public MutableLiveData<String> emotionLogComment = new MutableLiveData<>();
        /**
         * Set by the submit worker through postValue; the observer clears it back to null after
         * handling a non-null value.
         */
        public MutableLiveData<UserEmotionResponse> emotionSubmitResponse = new MutableLiveData<>();
        /**
         * onCreateView sets it to true, and each successful submission flips it, which signals the
         * editor rows to empty their input.
         */
        public MutableLiveData<Boolean> clearInput = new MutableLiveData<>();
        /**
         * Set by the recommendation worker through postValue and never cleared, so the last
         * response stays available to new observers.
         */
        public MutableLiveData<PodcastsResponse> podcastRecommendationResponse = new MutableLiveData<>();

    }
}
