/*
 * Runs a full-screen podcast player: it reads the podcast id from the arguments, shows the cached
 * Realm copy, refreshes it from the network, and hands an audio bundle (the podcast voice track
 * plus a bundled background track) to the activity's AudioPlayerService. Playback state comes back
 * through an OnAudioProgressListener and a 450 ms polling runnable, and both feed
 * updateTimeDisplay; seek bar drags and the 15-second skip buttons send seeks the other way.
 * Volume is shared with VolumeControlDialog through an activity-scoped VolumeViewModel, and
 * hardware volume keys arrive through an activity-scoped key-press ViewModel. When playback ends
 * or the screen is closed, the result is written to Realm and logged to the server, and playback
 * end also moves to a survey or next-step screen.
 */
package com.renlemex.renlemex.fragment.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.audio.Podcast;
import com.renlemex.renlemex.data.entity.support.CompletedPod;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.data.network.json.wellbeing.podcast.PodcastResponse;
import com.renlemex.renlemex.dialog.VolumeControlDialog;
import com.renlemex.renlemex.fragment.shared.NavigableFragment;
import com.renlemex.renlemex.fragment.survey.NextStepSurveyFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.service.AudioPlayerService;
import com.renlemex.renlemex.utils.ShareUtil;
import com.renlemex.renlemex.utils.UserUtil;
import com.renlemex.renlemex.view.FancySeekBar;

import com.google.gson.Gson;

import io.realm.Realm;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

/**
 * Holds the view references, ViewModels and player flags that the lifecycle methods share.
 * onCreateView binds every view before it registers any listener or observer that touches one.
 */
public class PodcastPlayerFragment extends Fragment {

    /**
     * Passed as the back stack tag when this screen moves on to a survey screen.
     */
    public static final String BACKSTACK_TAG = "_podcastPlayerFragment";
    /**
     * Read in onCreateView with the current podcastId as the default, so a missing key keeps the
     * id the field already holds (0 for a new instance).
     */
    public static final String ARG_PODCAST_ID = "_podcastId";

    /**
     * Fragment-scoped, so the loaded podcast survives view recreation and onCreateView skips the
     * reload. podcastResponse is posted from the fetch thread, and its observer saves the result
     * to Realm.
     */
    public static class PodcastPlayerViewModel extends ViewModel {
        public MutableLiveData<Podcast> podcast = new MutableLiveData<>();
        public MutableLiveData<PodcastResponse> podcastResponse = new MutableLiveData<>();
    }

    /**
     * Activity-scoped, so the activity's key listener and this fragment's observer use the same
     * instance. While handlingKeyPress is true, further volume key presses are dropped until the
     * observer has handled the pending one.
     */
    public static class PodcastKeyPressViewModel extends ViewModel {
        public MutableLiveData<KeyPress> keyPress = new MutableLiveData<>();
        public boolean handlingKeyPress = false;
    }

    /**
     * Immutable pair of key code and event, carried from the activity key listener to the keyPress
     * observer.
     */
    public static class KeyPress {
        private int keyCode;
        private KeyEvent keyEvent;

        public KeyPress(int keyCode, KeyEvent keyEvent) {
            this.keyCode = keyCode;
            this.keyEvent = keyEvent;
        }

        public int getKeyCode() { return keyCode; }
        public KeyEvent getKeyEvent() { return keyEvent; }
    }

    private ImageView ivBackground;

    private TextView tvTitle;
    private TextView tvSubtitle;

    private TextView tvPosition;
    private TextView tvDuration;

    private ImageButton ibPlayPause;
    private ImageButton ibRewind;
    private ImageButton ibForward;
    private ImageButton ibFavourite;
    private ImageButton ibVolume;

    private FancySeekBar fsbSeekBar;

    private View vStatusBarSpacer;

    private SystemBarViewModel systemBarViewModel;
    private PodcastPlayerViewModel podcastPlayerViewModel;
    private PodcastKeyPressViewModel podcastKeyPressViewModel;
    private VolumeControlDialog.VolumeViewModel volumeViewModel;

    /**
     * Default shared preferences; the value under "_authToken" is read from here when a fetch
     * fails with code 503.
     */
    SharedPreferences sp;

    /**
     * Main-looper handler that runs the progress poll and the two runnables posted at the end of
     * onCreateView.
     */
    private Handler handler;
    private Runnable progressUpdateRunnable;

    /**
     * Kept as a field so the same instance can be removed from the service on close, in onDestroy,
     * or when onCreateView runs again.
     */
    private AudioPlayerService.OnAudioProgressListener onAudioProgressListener;

    /**
     * Opened in onCreateView and closed in onDestroy. Every query and async transaction in this
     * class goes through it, so all of them need it to be open.
     */
    private Realm realm;

    private boolean isPlaying = false;
    /**
     * True between touch down and touch up on the seek bar. While it is set, player updates do not
     * move the thumb, and thumb changes only update the position label.
     */
    private boolean isUserSeeking = false;

    /**
     * Used for the Realm lookups, the network fetch, the comparison with the service's audio
     * identifier and the survey arguments.
     */
    int podcastId;

    boolean serverNotifiedOfCompletion = false;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View fragmentView = inflater.inflate(R.layout.fragment_wellbeing_podcast_player, container, false);

        ivBackground   = fragmentView.findViewById(R.id.ivBackground);

        tvTitle     = fragmentView.findViewById(R.id.tvTitle);
        tvSubtitle  = fragmentView.findViewById(R.id.tvSubtitle);

        tvPosition  = fragmentView.findViewById(R.id.tvPosition);
        tvDuration  = fragmentView.findViewById(R.id.tvDuration);

        ibPlayPause = fragmentView.findViewById(R.id.ibPlayPause);
        ibRewind    = fragmentView.findViewById(R.id.ibRewind);
        ibForward   = fragmentView.findViewById(R.id.ibForward);
        ibFavourite = fragmentView.findViewById(R.id.ibFavourite);
        ibVolume    = fragmentView.findViewById(R.id.ibVolume);

        fsbSeekBar  = fragmentView.findViewById(R.id.fsbSeekBar);

        vStatusBarSpacer = fragmentView.findViewById(R.id.vStatusBarSpace);

        if (getArguments() != null) {
            // A podcastId of 0 that the arguments leave unchanged still goes to both the database
            // lookup and the network fetch.
            podcastId = getArguments().getInt(ARG_PODCAST_ID, podcastId);
        }

        // Fetched before the volume observers and the posted volume sync, because both use it.
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        // The system bar and key-press models are scoped to the activity, while the player model
        // is scoped to this fragment.
        systemBarViewModel = androidx.lifecycle.ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);
        podcastPlayerViewModel = androidx.lifecycle.ViewModelProviders.of(this).get(PodcastPlayerViewModel.class);
        podcastKeyPressViewModel = androidx.lifecycle.ViewModelProviders.of(getActivity()).get(PodcastKeyPressViewModel.class);

        // Reuses the Realm if it is still open when the view is recreated, and reopens one if
        // onDestroy has closed it.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }

        handler = new Handler(Looper.getMainLooper());
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        volumeViewModel = androidx.lifecycle.ViewModelProviders.of(getActivity()).get(VolumeControlDialog.VolumeViewModel.class);

        ibPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { playPause(); }
        });

        // The progress listener is registered only if the service already exists. If it does not,
        // this view gets no end, play/pause or progress callbacks and depends on the polling
        // runnable for its position.
        if (((MainActivity) getActivity()).getAudioPlayerService() != null) {
            // The listener of this screen's earlier view goes, so only one outlives it to onDestroy
            if (onAudioProgressListener != null) ((MainActivity) getActivity()).getAudioPlayerService().removeOnAudioProgressListener(onAudioProgressListener);
            onAudioProgressListener = new AudioPlayerService.OnAudioProgressListener() {
                @Override
                public void onAudioEnd() {
                    // Completion is written to Realm and logged before the next screen is chosen.
                    notifyServerOfPodcastCompletion(true);

                    // check if user submitted feedback for podcast
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
                    boolean feedbackSubmitted = false;
                    // The preference holds a JSON int array of podcast ids whose feedback was
                    // already submitted. For example, "[3,7]" with podcastId 7 matches the second
                    // entry, so the podcast survey is skipped.
                    if (sp.contains("_podcastFeedbackSubmitted")) {
                        String stringArray = sp.getString("_podcastFeedbackSubmitted", null);
                        if (stringArray != null) {
                            int[] feedbackSubmittedFor = new Gson().fromJson(stringArray, int[].class);
                            if (feedbackSubmittedFor.length > 0) {
                                for (int i = 0; i < feedbackSubmittedFor.length; i++) {
                                    if (feedbackSubmittedFor[i] == podcastId) {
                                        Podcast podcast = null;
                                        // An id of zero or below skips the lookup and leads to the
                                        // plain navigation that only pops the back stack.
                                        if (podcastId > 0) {
                                            podcast = realm.where(Podcast.class)
                                                    .equalTo("id", podcastId)
                                                    .findFirst();
                                        }
                                        // When the podcast has next steps, NextStepSurveyFragment
                                        // is pushed with its id after popping back to the
                                        // "__VOIDITALL__" tag. Otherwise the stack is only popped
                                        // to that tag.
                                        if (podcast != null && podcast.getNextSteps() != null) {
                                            // podcast has next steps, so move to the next step survey
                                            Bundle args = new Bundle();
                                            args.putInt("_podcastId", podcast.getId());

                                            Fragment nextFragment = new NextStepSurveyFragment();
                                            nextFragment.setArguments(args);

                                            Navigator.Builder(getActivity())
                                                    .setFragment(nextFragment)
                                                    .setPopBackstackTo("__VOIDITALL__")
                                                    .setBackstackTag(BACKSTACK_TAG)
                                                    .setTransitionPreset(1)
                                                    .navigate();
                                        } else {
                                            Navigator.Builder(getActivity())
                                                    .setPopBackstackTo("__VOIDITALL__")
                                                    .navigate();
                                        }
                                        // Marks the feedback case as handled so the podcast survey
                                        // is not opened as well.
                                        feedbackSubmitted = true;
                                    }
                                }
                            }
                        }
                    }

                    // A missing preference, an empty array, or an array without this podcast's id
                    // all lead here, to the podcast survey.
                    if (!feedbackSubmitted) {
                        moveToSurvey();
                    }
                }

                // Copies the service's play state into isPlaying and shows the play icon when
                // paused and the pause icon while playing.
                @Override public void onPlayPause(boolean isPlaying) {
                    PodcastPlayerFragment.this.isPlaying = isPlaying;

                    if (!isPlaying) {
                        ibPlayPause.setImageResource(R.drawable.ic_podcast_play);
                    } else {
                        ibPlayPause.setImageResource(R.drawable.ic_podcast_pause);
                    }
                }

                @Override public void onAudioProgress(long currentMillis, long totalMillis) {
                    updateTimeDisplay(currentMillis, totalMillis);
                }
            };
            ((MainActivity) getActivity()).getAudioPlayerService().addOnAudioProgressListener(onAudioProgressListener);

            // Shows the pause icon at once when the service is already playing, so a screen
            // reopened mid-playback does not wait for a callback to show it.
            if (((MainActivity) getActivity()).getAudioPlayerService().isPlaying()) {
                ibPlayPause.setImageResource(R.drawable.ic_podcast_pause);
            }
        }

        // When the user is not dragging, a change is treated as a seek to that millisecond value.
        // While dragging, only the position label follows the thumb; passing -1 as the total
        // leaves the duration label and the seek bar maximum untouched.
        fsbSeekBar.setOnProgressChangedListener(new FancySeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(float value) {
                if (!isUserSeeking) {
                    updatePlaybackPosition((long) value);
                } else {
                    updateTimeDisplay((long) fsbSeekBar.getProgress(), -1);
                }
            }
        });

        // Touch down and touch up bracket a drag. The seek is held back until release and then
        // applied once, at the thumb's final position.
        fsbSeekBar.setOnSeekInteractiveListener(new FancySeekBar.OnSeekInteractiveListener() {
            @Override
            public void onTouchDown() {
                isUserSeeking = true;
            }

            @Override
            public void onTouchMove() {

            }

            @Override
            public void onTouchUp() {
                isUserSeeking = false;
                updatePlaybackPosition((long) fsbSeekBar.getProgress());
            }
        });

        ibForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((MainActivity) getActivity()).getAudioPlayerService() != null) {
                    // Adds 15 000 ms to the current position; for example, 62 000 ms becomes 77
                    // 000 ms. This code sets no upper bound.
                    long newPosition = ((MainActivity) getActivity()).getAudioPlayerService().getPlaybackPosition() + TimeUnit.MILLISECONDS.convert(15, TimeUnit.SECONDS);
                    ((MainActivity) getActivity()).getAudioPlayerService().seekPrimary(newPosition);
                }
            }
        });

        ibRewind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((MainActivity) getActivity()).getAudioPlayerService() != null) {
                    // Subtracts 15 000 ms, so near the start the result can be negative: 5 000 ms
                    // gives -10 000 ms, which is passed to seekPrimary as it is.
                    long newPosition = ((MainActivity) getActivity()).getAudioPlayerService().getPlaybackPosition() - TimeUnit.MILLISECONDS.convert(15, TimeUnit.SECONDS);
                    ((MainActivity) getActivity()).getAudioPlayerService().seekPrimary(newPosition);
                }
            }
        });

        ibVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVolumeDialog();
            }
        });

        volumeViewModel.overallVolume.observe(this, new androidx.lifecycle.Observer<Float>() {
            @Override
            public void onChanged(Float volume) {
                // Ignored until the second posted runnable sets allowVolumeControl. Until then,
                // the posted sync, which copies the system level into overallVolume, does not lead
                // to a setStreamVolume call.
                if (!allowVolumeControl) return;

                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Maps the 0–1 fraction onto the music stream's integer steps, rounding down. For
                // example, 0.5 with a maximum of 15 gives 7.5, which floors to step 7.
                int newVolume = (int) Math.floor(volume * maxVolume);

                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
        });

        volumeViewModel.voiceVolume.observe(this, new androidx.lifecycle.Observer<Float>() {
            @Override
            public void onChanged(Float volume) {
                // Voice and background levels go straight to the service's primary and secondary
                // volumes. Nothing is applied while the service is absent.
                if (((MainActivity) getActivity()).getAudioPlayerService() != null) {
                    ((MainActivity) getActivity()).getAudioPlayerService().setPrimaryVolume(volume);
                }
            }
        });

        volumeViewModel.backgroundVolume.observe(this, new androidx.lifecycle.Observer<Float>() {
            @Override
            public void onChanged(Float volume) {
                if (((MainActivity) getActivity()).getAudioPlayerService() != null) {
                    ((MainActivity) getActivity()).getAudioPlayerService().setSecondaryVolume(volume);
                }
            }
        });

        fragmentView.findViewById(R.id.ibClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing logs the listen as not completed, pauses, and detaches the listener so
                // no more callbacks reach this screen, then leaves through the activity's back
                // handling.
                notifyServerOfPodcastCompletion(false);

                pause();

                if (onAudioProgressListener != null && ((MainActivity) getActivity()).getAudioPlayerService() != null) {
                    ((MainActivity) getActivity()).getAudioPlayerService().removeOnAudioProgressListener(onAudioProgressListener);
                }

                getActivity().onBackPressed();
            }
        });

        fragmentView.findViewById(R.id.ibShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing does nothing until a podcast has loaded. Without a user, the
                // organisation becomes an empty string in the message.
                if (podcastPlayerViewModel.podcast.getValue() != null) {
                    User user = UserUtil.getUser();

                    String organisation = "";
                    if (user != null) {
                        organisation = user.getOrganisationName();
                    }

                    // The content path is "podcast/" followed by the id, so podcast 42 gives
                    // "podcast/42".
                    String url = ShareUtil.createContentUrl("podcast/" + podcastPlayerViewModel.podcast.getValue().getId());
                    String message = getString(R.string.sharing_message_podcast, podcastPlayerViewModel.podcast.getValue().getTitle(), organisation, getString(R.string.app_name));
                    String imageUrl = podcastPlayerViewModel.podcast.getValue().getHeaderImageUrl();

                    ShareUtil.shareContent(getContext(), url, message, imageUrl);
                }
            }
        });

        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(android.R.color.transparent), false);
        ((MainActivity) getActivity()).hideStatusBarSpacer();
        // The activity's spacer was just hidden, so this screen's own spacer takes its place under
        // the transparent status bar.
        setStatusBarHeight();

        // On a first open the podcast is not loaded yet, so this does nothing. The podcast
        // observer calls updateDisplay later, and updateDisplay calls it again.
        setupAudioPlayer();

        setupObservers();

        // The database read can publish the cached podcast at once, and the network fetch
        // refreshes it afterwards. If the ViewModel already holds a podcast, only the display is
        // refreshed.
        if (podcastPlayerViewModel.podcast.getValue() == null) {
            getPodcastFromDatabase();
            getPodcastFromNetwork();
        } else {
            updateDisplay();
        }

        // Posted, so it runs after onCreateView returns. It copies the current system volume into
        // overallVolume while allowVolumeControl is still false.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (audioManager != null) {
                    setSystemVolumeToOverallVolume();
                }
            }
        });

        // Hardware volume keys on the activity now adjust the music stream, the same stream this
        // screen reads and sets.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // enable volume control only after the initial volume sync has been posted
        handler.post(new Runnable() {
            @Override
            public void run() {
                allowVolumeControl = true;
            }
        });

        return fragmentView;
    }

    /**
     * Final cleanup: it clears keep-screen-on, pauses, detaches the progress listener and closes
     * the Realm. No Realm query in this class can run again until onCreateView reopens it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        pause();

        if (onAudioProgressListener != null && ((MainActivity) getActivity()).getAudioPlayerService() != null) {
            ((MainActivity) getActivity()).getAudioPlayerService().removeOnAudioProgressListener(onAudioProgressListener);
        }

        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    /**
     * Pauses the service whenever the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();

        pause();
    }

    /**
     * Reapplies keep-screen-on, the transparent status bar and the spacer height on every resume,
     * because onStop and onDestroy clear the screen flag.
     */
    @Override
    public void onResume() {
        super.onResume();

        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(android.R.color.transparent), false);
        ((MainActivity) getActivity()).hideStatusBarSpacer();
        setStatusBarHeight();

        // Recomputes the spacer whenever the shared status bar height changes. A new observer is
        // added on each resume, and each one only calls setStatusBarHeight.
        systemBarViewModel.statusBarHeight.observe(this, new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer height) {
                setStatusBarHeight();
            }

        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Every 450 ms, reads the position and duration from the service on the main thread. The
        // runnable reschedules itself even when the service is absent or the fragment is detached;
        // onStop removes it.
        progressUpdateRunnable = new Runnable() {
            @Override
            public void run() {
                if (isAdded() && ((MainActivity) getActivity()).getAudioPlayerService() != null) {
                    long position = ((MainActivity) getActivity()).getAudioPlayerService().getPlaybackPosition();
                    long duration = ((MainActivity) getActivity()).getAudioPlayerService().getPlaybackDuration();

                    updateTimeDisplay(position, duration);
                }

                handler.postDelayed(progressUpdateRunnable, 450);
            }
        };
        handler.post(progressUpdateRunnable);

        ((MainActivity) getActivity()).setOnKeyUpListener(new MainActivity.OnKeyUpListener() {
            @Override
            public boolean onKeyUp(int keyCode, KeyEvent event) {
                Log.d("PODCAST", "PodcastPlayerFragment onKeyPress");
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    if (!podcastKeyPressViewModel.handlingKeyPress) {
                        podcastKeyPressViewModel.handlingKeyPress = true;
                        // postValue hands the press to the keyPress observer on the main thread.
                        podcastKeyPressViewModel.keyPress.postValue(new KeyPress(keyCode, event));
                    }

                    return true;
                }

                return false;
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();

        // Undoes onStart: keep-screen-on is cleared, polling stops, the activity's key listener is
        // cleared, and playback is paused.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        handler.removeCallbacks(progressUpdateRunnable);

        ((MainActivity) getActivity()).setOnKeyUpListener(null);

        pause();
    }

    private AudioManager audioManager;
    /**
     * Set once a bundle has actually been sent to the service, so later calls to updateDisplay do
     * not load the audio again.
     */
    private boolean isPlayerSetup = false;

    /**
     * Bundled asset sent with every bundle as the background track, next to the podcast's voice
     * file.
     */
    private String audioBackgroundUri = "file:///android_asset/audio/background.mp3";

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss from one hour up, with two digits per field and
     * leftover milliseconds dropped. For example, 3 725 400 ms: one hour leaves 125 400, two
     * minutes leave 5 400, and five seconds remain, giving "01:02:05". 59 999 ms gives "00:59",
     * and -10 000 ms gives "00:-10".
     */
    private String convertMillisToString(long millis) {
        DecimalFormat df = new DecimalFormat("00");

        StringBuilder builder = new StringBuilder();

        long hours = TimeUnit.HOURS.convert(millis, TimeUnit.MILLISECONDS);
        if (hours > 0) {
            millis -= TimeUnit.MILLISECONDS.convert(hours, TimeUnit.HOURS);
            builder.append(df.format(hours)).append(":");
        }

        long minutes = TimeUnit.MINUTES.convert(millis, TimeUnit.MILLISECONDS);
        if (minutes > 0) {
            millis -= TimeUnit.MILLISECONDS.convert(minutes, TimeUnit.MINUTES);
        }

        long seconds = TimeUnit.SECONDS.convert(millis, TimeUnit.MILLISECONDS);

        builder.append(df.format(minutes)).append(":").append(df.format(seconds));

        return builder.toString();
    }

    /**
     * Looks the podcast up synchronously on the calling thread. A missing row leaves the ViewModel
     * unchanged. setValue needs the main thread, which both callers provide: onCreateView, and the
     * Realm onSuccess callback on the thread that started the transaction.
     */
    private void getPodcastFromDatabase() {
        Podcast podcast = realm.where(Podcast.class)
                .equalTo("id", podcastId)
                .findFirst();

        if (podcast != null) {
            podcastPlayerViewModel.podcast.setValue(podcast);
        }
    }

    /**
     * Calls getPodcast on a new named thread and posts the response, which may be null, to
     * podcastResponse for the observer on the main thread. The activity is captured first, so the
     * thread never calls getActivity.
     */
    private void getPodcastFromNetwork() {
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                PodcastResponse response = activity.getNetworking().getPodcast(podcastId);
                podcastPlayerViewModel.podcastResponse.postValue(response);
            }
        }, "PODCAST_GET_THREAD");

        thread.start();
    }

    /**
     * Loads the image center-cropped into ivBackground with a cross-fade. A null URL shows the
     * placeholder resource instead. Both listener callbacks return false, so Glide still handles
     * success and failure itself.
     */
    private void loadBackgroundImage(String url, int placeholderResource) {
        if (url != null) {
            Glide.with(getContext())
                    .load(url)
                    .apply(RequestOptions.centerCropTransform())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivBackground);
        } else {
            Glide.with(getContext())
                    .load(Integer.valueOf(placeholderResource))
                    .apply(RequestOptions.centerCropTransform())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivBackground);
        }
    }

    /**
     * Pushes PodcastSurveyFragment with the podcast id. When this fragment is nested, it navigates
     * through the parent, which must be a NavigableFragment or the cast fails; otherwise it
     * navigates through the activity.
     */
    private void moveToSurvey() {
        Bundle args = new Bundle();
        args.putInt("_podcastId", podcastId);

        Fragment nextFragment = new PodcastSurveyFragment();
        nextFragment.setArguments(args);

        Navigator.Builder options = getParentFragment() != null
                ? Navigator.Builder((NavigableFragment) getParentFragment()) : Navigator.Builder(getActivity());

        options
                .setFragment(nextFragment)
                .setBackstackTag(BACKSTACK_TAG)
                .setTransitionPreset(1)
                .navigate();
    }

    /**
     * Starts a background Realm write that, for a completed listen, marks the podcast completed
     * and stores a CompletedPod row. Afterwards, on the calling thread, it reads the playback
     * position in whole seconds and logs the event on a new thread; for example, 754 900 ms logs a
     * listen time of 754. A failed transaction is only logged, and no server call is made.
     */
    final void notifyServerOfPodcastCompletion(boolean completed) {
        // Captured before the async work, so the callbacks do not need getActivity after the
        // fragment has detached.
        final MainActivity activity = (MainActivity) getActivity();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Queries the transaction's own Realm, not the field, because Realm objects belong
                // to the thread of the instance that produced them.
                Podcast podcast = realm
                        .where(Podcast.class)
                        .equalTo("id", podcastId)
                        .findFirst();

                Log.d("PODCAST", "is obj null? " + (podcast == null));
                Log.d("PODCAST", "id: " + podcastId);

                // When completed is false, nothing is written, but onSuccess still runs and logs
                // the partial listen.
                if (completed) {
                    podcast.setCompleted(1);
                    realm.copyToRealmOrUpdate(podcast);


                    realm.copyToRealmOrUpdate(new CompletedPod(podcastId, 1));
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // The listen time, in seconds, is read here on the main thread, where the player lives.
                final AudioPlayerService audioPlayerService = activity.getAudioPlayerService();
                final int listenTime = audioPlayerService == null ? 0 : (int) TimeUnit.MILLISECONDS.toSeconds(audioPlayerService.getPlaybackPosition());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        activity.getNetworking().logPodcastEvent(podcastId, listenTime, completed);
                    }
                }, "PODCAST_completed_update_thread").start();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Log.d("SUPPORT", "Error: " + error);
            }
        });
    }

    /**
     * Does nothing while the activity has no service yet, and the same holds for playPause below.
     */
    private void pause() {
        if (((MainActivity) getActivity()).getAudioPlayerService() != null) {
            ((MainActivity) getActivity()).getAudioPlayerService().pause();
        }
    }

    private void playPause() {
        if (((MainActivity) getActivity()).getAudioPlayerService() != null) {
            ((MainActivity) getActivity()).getAudioPlayerService().playPause();
        }
    }

    /**
     * Shows this screen's spacer at the activity's status bar height, or hides it when that height
     * is zero or less.
     */
    private void setStatusBarHeight() {
        int statusBarHeight = ((MainActivity) getActivity()).getStatusBarHeight();
        if (statusBarHeight > 0) {
            vStatusBarSpacer.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams layoutParams = vStatusBarSpacer.getLayoutParams();
            layoutParams.height = statusBarHeight;
        } else {
            vStatusBarSpacer.setVisibility(View.GONE);
        }
    }

    /**
     * Converts the music stream's step into a 0–1 fraction for overallVolume; for example, step 9
     * of 15 gives 0.6. Casting to float first avoids integer division, which would give 0.
     */
    private void setSystemVolumeToOverallVolume() {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        float volume = (float) currentVolume / maxVolume;
        volumeViewModel.overallVolume.setValue(volume);
    }

    /**
     * Loads audio only when a podcast is loaded, the service exists and the service's audio
     * identifier is not this podcast's id, so reopening the player for the podcast already loaded
     * keeps its position. Voice and background levels come from preferences and default to 1.
     */
    private void setupAudioPlayer() {
        if (podcastPlayerViewModel.podcast.getValue() != null) {
            if (((MainActivity) getActivity()).getAudioPlayerService() != null && ((MainActivity) getActivity()).getAudioPlayerService().getAudioIdentifier() != podcastId) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
                float voiceVolume = sp.getFloat("_audioVoiceVolume", 1);
                float backgroundVolume = sp.getFloat("_audioBackgroundVolume", 1);

                AudioPlayerService.AudioBundle currentBundle = new AudioPlayerService.AudioBundle(
                        podcastId,
                        podcastPlayerViewModel.podcast.getValue().getAudioFileUrl(),
                        audioBackgroundUri,
                        voiceVolume, backgroundVolume,
                        podcastPlayerViewModel.podcast.getValue().getTitle(), podcastPlayerViewModel.podcast.getValue().getCategoryTitle(),
                        podcastPlayerViewModel.podcast.getValue().getBackgroundImageUrl());

                ((MainActivity) getActivity()).getAudioPlayerService().loadAudio(currentBundle);

                // Stays false when the service already held this id, so later updateDisplay calls
                // repeat the check.
                isPlayerSetup = true;
            }
        }
    }

    private void setupObservers() {
        podcastPlayerViewModel.podcastResponse.observe(this, new androidx.lifecycle.Observer<PodcastResponse>() {
            @Override
            public void onChanged(final PodcastResponse podcastResponse) {
                if (podcastResponse != null) {
                    if (podcastResponse.isSuccess()) {
                        // initialiseData prepares the nested objects before the write. The screen
                        // then gets the saved row through getPodcastFromDatabase in onSuccess, not
                        // straight from the response.
                        if (podcastResponse.getData() != null && podcastResponse.getData().getPodcast() != null) {
                            // prepare nested data before saving
                            podcastResponse.getData().getPodcast().initialiseData();

                            // save podcast to database
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realm.copyToRealmOrUpdate(podcastResponse.getData().getPodcast());
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    getPodcastFromDatabase();
                                }
                            });
                        }
                    } else {
                        // Error code 503 triggers a token refresh with the value stored under
                        // "_authToken" and then a new fetch. Any other error is dropped. isAdded
                        // guards the activity access.
                        if (podcastResponse.getError().getCode() == 503) {
                            String refreshToken = sp.getString("_authToken", "");

                            if (isAdded()) {
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(refreshToken, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        getPodcastFromNetwork();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });

        podcastPlayerViewModel.podcast.observe(this, new androidx.lifecycle.Observer<Podcast>() {
            @Override
            public void onChanged(Podcast podcast) {
                if (podcast != null) {
                    updateDisplay();
                }
            }
        });

        // Clears earlier observers and the last key press first. The activity-scoped LiveData
        // would otherwise replay an old press to the new observer and change the volume as the
        // screen opens.
        podcastKeyPressViewModel.keyPress.removeObservers(this);
        podcastKeyPressViewModel.keyPress.setValue(null);
        podcastKeyPressViewModel.keyPress.observe(this, new androidx.lifecycle.Observer<KeyPress>() {
            @Override
            public void onChanged(KeyPress keyPress) {
                if (keyPress == null) {
                    return;
                }

                // Volume down lowers the stream by one step. Only volume keys are posted, so any
                // other code here is volume up and raises it.
                int adjustMode = keyPress.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN ? AudioManager.ADJUST_LOWER : AudioManager.ADJUST_RAISE;
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, adjustMode, AudioManager.FLAG_PLAY_SOUND);
                // Copies the new level into overallVolume so the dialog shows it. That also runs
                // the overallVolume observer, which sets the stream from that fraction once
                // allowVolumeControl is true.
                setSystemVolumeToOverallVolume();

                showVolumeDialog();

                // Cleared only after the adjustment and the dialog, so the next key press is
                // accepted from this point on.
                podcastKeyPressViewModel.handlingKeyPress = false;
            }
        });
    }

    /**
     * One dialog instance is reused for every call, and the isAdded check keeps it from being
     * shown twice.
     */
    private VolumeControlDialog volumeDialog = null;

    private void showVolumeDialog() {
        if (volumeDialog == null) {
            volumeDialog = new VolumeControlDialog();
        }

        if (!volumeDialog.isAdded()) {
            volumeDialog.show(getChildFragmentManager(), "_VOLUME_CONTROL_DIALOG");
        }
    }

    /**
     * Set by the runnable posted last in onCreateView; the overallVolume observer ignores changes
     * while it is false.
     */
    private boolean allowVolumeControl = false;

    /**
     * Puts the category title in the title view and the podcast title in the subtitle, with the
     * logo as the fallback background. It starts the player the first time podcast data is
     * available.
     */
    private void updateDisplay() {
        if (podcastPlayerViewModel.podcast.getValue() != null) {
            tvTitle.setText(podcastPlayerViewModel.podcast.getValue().getCategoryTitle());
            tvSubtitle.setText(podcastPlayerViewModel.podcast.getValue().getTitle());

            loadBackgroundImage(podcastPlayerViewModel.podcast.getValue().getBackgroundImageUrl(), R.drawable.im_logo);

            if (!isPlayerSetup) {
                setupAudioPlayer();
            }
        }
    }

    /**
     * Sends a seek in milliseconds to the voice track. Nothing happens while the service is
     * absent.
     */
    private void updatePlaybackPosition(long position) {
        if (((MainActivity) getActivity()).getAudioPlayerService() != null) {
            ((MainActivity) getActivity()).getAudioPlayerService().seekPrimary(position);
        }
    }

    /**
     * A negative total, as sent during a drag, updates only the position text and leaves the
     * duration label and the seek bar maximum alone. The thumb moves only while the user is not
     * dragging, so polling and listener updates do not move it under the user's finger.
     */
    private void updateTimeDisplay(long currentMillis, long totalMillis) {
        tvPosition.setText(convertMillisToString(currentMillis));

        if (totalMillis >= 0) {
            tvDuration.setText(convertMillisToString(totalMillis));

            fsbSeekBar.setMax(totalMillis);
        }

        if (!isUserSeeking) {
            fsbSeekBar.setProgress(currentMillis);
        }
    }
}
