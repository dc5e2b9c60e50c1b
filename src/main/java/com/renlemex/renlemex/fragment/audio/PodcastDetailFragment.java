/*
 * Shows one podcast held in a fragment-scoped view model, filling it first from Realm and then
 * from a network call on a background thread. The reply is posted to podcastResponse. Its observer
 * saves the podcast to Realm asynchronously and, once the write succeeds, reads it back into
 * podcast, whose observer redraws the screen. A 503 reply refreshes the token through MainActivity
 * and repeats the call, and other failures may offer a retry dialog. While resumed, the screen
 * hides the activity's status bar spacer and sizes its own spacer instead.
 */
package com.renlemex.renlemex.fragment.audio;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.audio.Podcast;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.data.network.json.wellbeing.podcast.PodcastResponse;
import com.renlemex.renlemex.fragment.survey.NextStepSurveyFragment;
import com.renlemex.renlemex.navigator.Navigator;

import io.realm.Realm;

/**
 * Introduces one podcast: its header image, title and category, and a play button. When the
 * podcast has next steps and the screen is editable, the user chooses between listening and
 * answering the next steps before pressing play. The stored copy is shown first and the one from
 * podcast/getPodcast replaces it.
 */
public class PodcastDetailFragment extends Fragment {

    /**
     * The tag under which the survey or the player opened by play is added to the back stack.
     */
    public static final String BACKSTACK_TAG = "_podcastDetailFragment";
    /**
     * Read in onCreateView; without it podcastId keeps its default of 0, and both the Realm lookup
     * and the request use 0.
     */
    public static final String ARG_PODCAST_ID = "_podcastId";
    /**
     * False hides the choice between listening and the next steps, so play always opens the
     * player. Defaults to true.
     */
    public static final String ARG_IS_EDITABLE = "_isEditable";

    /**
     * Scoped to this fragment and kept across configuration changes, so a rebuilt view redraws
     * from podcast without a new request; podcastResponse carries the reply from the worker thread
     * to the main thread.
     */
    public static class PodcastDetailViewModel extends ViewModel {
        public MutableLiveData<Podcast> podcast = new MutableLiveData<>();
        public MutableLiveData<PodcastResponse> podcastResponse = new MutableLiveData<>();
    }

    private View vStatusBarSpacer;
    private ImageButton ibClose;
    private ImageButton ibPlay;
    private ImageView ivImage;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private RadioGroup rgSelection;
    private RadioButton rbOption1;
    private RadioButton rbOption2;

    private PodcastDetailViewModel podcastDetailViewModel;
    private SystemBarViewModel systemBarViewModel;

    private SharedPreferences sp;
    private Realm realm;

    private int podcastId;
    private boolean isEditable = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_podcast_introduction, container, false);

        vStatusBarSpacer = view.findViewById(R.id.vStatusBarSpace);
        ibClose = view.findViewById(R.id.ibClose);
        ibPlay = view.findViewById(R.id.ibPlay);
        ivImage = view.findViewById(R.id.ivImage);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvSubtitle = view.findViewById(R.id.tvSubtitle);
        rgSelection = view.findViewById(R.id.rgSelection);
        rbOption1 = view.findViewById(R.id.rbOption1);
        rbOption2 = view.findViewById(R.id.rbOption2);

        if (getArguments() != null) {
            // The current field values serve as defaults, so a missing key keeps 0 and true.
            podcastId = getArguments().getInt(ARG_PODCAST_ID, podcastId);
            isEditable = getArguments().getBoolean(ARG_IS_EDITABLE, isEditable);
        }

        // Closed in onDestroy.
        if (realm == null || realm.isClosed()) {
            // The fragment outlives its view, and onCreateView runs again when the view is rebuilt
            // from the back stack, so an instance that is still open is reused instead of opened
            // again.
            realm = Realm.getDefaultInstance();
        }
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        podcastDetailViewModel = ViewModelProviders.of(this).get(PodcastDetailViewModel.class);
        // Scoped to the activity, so the status bar height the activity measures is shared with
        // this screen.
        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);

        rbOption1.setText(R.string.podcast_detail_option_listen);
        rbOption2.setText(R.string.podcast_detail_option_next_steps);
        // Listening is checked by default, so play opens the player unless the user picks next
        // steps.
        rbOption1.setChecked(true);

        // Shown once the podcast is known to have next steps.
        rgSelection.setVisibility(View.GONE);
        // Enabled once a podcast is shown.
        ibPlay.setEnabled(false);

        ibClose.setContentDescription(getString(R.string.accessibility_back));
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the activity's back handling, as the system back key would.
                getActivity().onBackPressed();
            }
        });

        ibPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });

        // Observers use the view's lifecycle, so they stop when the view is destroyed and a
        // rebuilt view registers fresh ones instead of stacking duplicates.
        setupObservers();

        // Resizes this screen's spacer whenever the activity reports a new status bar height.
        systemBarViewModel.statusBarHeight.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer height) {
                setStatusBarHeight();
            }
        });

        // A podcast already held by the view model is shown directly. Otherwise the stored copy is
        // shown first, and the network result refreshes it.
        if (podcastDetailViewModel.podcast.getValue() == null) {
            // A synchronous Realm read, which sets podcast only if a record with this id is
            // stored.
            getPodcastFromDatabase();

            // The blocker appears only when nothing is stored, so a stored copy stays usable while
            // the refresh runs.
            if (podcastDetailViewModel.podcast.getValue() == null) {
                ((MainActivity) getActivity()).showMainBlocker(false);
            }

            // The request also runs when a stored copy was found, so that copy gets refreshed.
            getPodcastFromNetwork();
        } else {
            // After a view rebuild the podcast already in the view model is drawn again, and no
            // request is sent.
            updateDisplay();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with getDefaultInstance in onCreateView; the instance spans view rebuilds, so it
        // is closed only when the fragment itself is destroyed.
        realm.close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A request still in flight must not leave the blocker over the next screen.
        ((MainActivity) getActivity()).hideMainBlocker(false);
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
        // Hiding the activity's spacer leaves this screen's own spacer as the only one, so its
        // height is applied on every resume.
        setStatusBarHeight();
    }

    private void getPodcastFromDatabase() {
        // Returns a managed Realm object that stays usable only while realm is open and the record
        // exists, which is why play and updateDisplay check isValid.
        Podcast podcast = realm.where(Podcast.class)
                .equalTo("id", podcastId)
                .findFirst();

        if (podcast != null) {
            podcastDetailViewModel.podcast.setValue(podcast);
        }
    }

    private void getPodcastFromNetwork() {
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        // getPodcast runs off the main thread, and postValue is used because setValue may only be
        // called on the main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The result reaches the observer in setupObservers through podcastResponse.
                PodcastResponse response = activity.getNetworking().getPodcast(podcastId);
                podcastDetailViewModel.podcastResponse.postValue(response);
            }
        }, "PODCAST_DETAIL_GET_THREAD");

        thread.start();
    }

    /**
     * The next-steps survey when that option is chosen, otherwise the player.
     */
    private void play() {
        Podcast podcast = podcastDetailViewModel.podcast.getValue();

        // A podcast that is missing or no longer valid makes play do nothing.
        if (podcast == null || !podcast.isValid()) {
            return;
        }

        Bundle args = new Bundle();
        // Both possible targets get the same id under this fragment's ARG_PODCAST_ID key.
        args.putInt(ARG_PODCAST_ID, podcast.getId());

        Fragment fragment;
        int transitionPreset;

        // Next steps open only when the choice is visible and the second option is checked; with
        // the group hidden, play opens the player even if rbOption2 was left checked.
        if (rgSelection.getVisibility() == View.VISIBLE && rbOption2.isChecked()) {
            fragment = new NextStepSurveyFragment();
            transitionPreset = 1;
        } else {
            fragment = new PodcastPlayerFragment();
            transitionPreset = 4;
        }

        fragment.setArguments(args);

        // Navigation is built against the parent fragment, and the new screen goes under
        // BACKSTACK_TAG.
        Navigator.createFragmentBuilder(getParentFragment(), getActivity())
                .setFragment(fragment)
                .setBackstackTag(BACKSTACK_TAG)
                .setTransitionPreset(transitionPreset)
                .navigate();
    }

    private void setStatusBarHeight() {
        int statusBarHeight = ((MainActivity) getActivity()).getStatusBarHeight();

        // The activity's spacer is hidden while this screen shows, so this one takes its place.
        if (statusBarHeight > 0) {
            vStatusBarSpacer.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams layoutParams = vStatusBarSpacer.getLayoutParams();
            layoutParams.height = statusBarHeight;
            vStatusBarSpacer.setLayoutParams(layoutParams);
        } else {
            // A height of 0 or less hides the spacer rather than giving it no height.
            vStatusBarSpacer.setVisibility(View.GONE);
        }
    }

    private void setupObservers() {
        podcastDetailViewModel.podcastResponse.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<PodcastResponse>() {
            @Override
            public void onChanged(final PodcastResponse response) {
                // Success needs both data and a podcast; a successful reply without them is
                // handled as a load error.
                if (response != null && response.isSuccess()) {
                    if (response.getData() != null && response.getData().getPodcast() != null) {
                        // prepare nested data before saving
                        response.getData().getPodcast().initialiseData();

                        // The write runs on Realm's background thread, and OnSuccess runs back on
                        // this thread after the commit.
                        realm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Overwrites the stored record with the same primary key instead
                                // of adding a second one, so repeated loads keep a single copy.
                                realm.copyToRealmOrUpdate(response.getData().getPodcast());
                            }
                        }, new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                // The saved record is read back, so the screen always shows the
                                // stored podcast.
                                if (isAdded()) {
                                    ((MainActivity) getActivity()).hideMainBlocker(false);
                                    // The fresh read sets podcast, whose observer then redraws the
                                    // screen.
                                    getPodcastFromDatabase();
                                }
                            }
                        });
                    } else {
                        ((MainActivity) getActivity()).hideMainBlocker(false);
                        showLoadError();
                    }
                } else if (response != null && response.getError() != null && response.getError().getCode() == 503) {
                    // On 503 the token is refreshed and the request runs again.
                    String refreshToken = sp.getString("_authToken", "");

                    // The refresh runs only while the fragment is attached; otherwise the reply is
                    // dropped and nothing retries.
                    if (isAdded()) {
                        ((MainActivity) getActivity()).handleRefreshTokenRequest(refreshToken, false, new Runnable() {
                            @Override
                            public void run() {
                                // The new request posts a fresh reply to podcastResponse, so this
                                // observer runs again; the blocker stays up throughout, because
                                // this branch never hides it.
                                getPodcastFromNetwork();
                            }
                        });
                    }
                } else {
                    ((MainActivity) getActivity()).hideMainBlocker(false);

                    // A stored copy stays on screen without a message.
                    if (podcastDetailViewModel.podcast.getValue() == null) {
                        showLoadError();
                    }
                }
            }
        });

        podcastDetailViewModel.podcast.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Podcast>() {
            @Override
            public void onChanged(Podcast podcast) {
                if (podcast != null) {
                    updateDisplay();
                }
            }
        });
    }

    /**
     * Offers a retry, or leaves the screen when there is nothing to show.
     */
    private void showLoadError() {
        // The dialog needs a context, so nothing is shown once the fragment is detached.
        if (!isAdded()) {
            return;
        }

        new AlertDialog.Builder(getContext())
                .setTitle(R.string.generic_error)
                .setMessage(R.string.podcast_detail_error_load)
                .setPositiveButton(R.string.error_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // As on the first load, the blocker returns only when nothing is on
                        // screen.
                        if (podcastDetailViewModel.podcast.getValue() == null) {
                            ((MainActivity) getActivity()).showMainBlocker(false);
                        }

                        getPodcastFromNetwork();
                    }
                })
                .setNegativeButton(R.string.error_dismiss, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // With a stored podcast on screen, dismissing keeps the screen open; with
                        // none, it leaves the screen.
                        if (podcastDetailViewModel.podcast.getValue() == null && isAdded()) {
                            getActivity().onBackPressed();
                        }
                    }
                })
                .create()
                .show();
    }

    private void updateDisplay() {
        Podcast podcast = podcastDetailViewModel.podcast.getValue();

        // Nothing is drawn from a missing or invalid record, and play stays as it was.
        if (podcast == null || !podcast.isValid()) {
            return;
        }

        tvTitle.setText(podcast.getTitle());
        tvSubtitle.setText(podcast.getCategoryTitle());

        // The header image is centre-cropped into ivImage and fades in as it loads.
        Glide.with(getContext())
                .load(podcast.getHeaderImageUrl())
                .apply(RequestOptions.centerCropTransform())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivImage);

        // The choice is offered only when there are next steps to answer.
        rgSelection.setVisibility(isEditable && podcast.getNextSteps() != null ? View.VISIBLE : View.GONE);

        // Play becomes usable only after a valid podcast has been drawn, although play still
        // checks validity itself.
        ibPlay.setEnabled(true);
    }
}
