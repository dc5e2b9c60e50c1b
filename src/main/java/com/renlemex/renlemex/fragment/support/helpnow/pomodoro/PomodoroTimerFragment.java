/*
 * Keeps the timer's state in PomodoroTimerViewModel, scoped to this fragment, while the fragment
 * owns the main-thread handler, the ExoPlayer and the views. A self-reposting tick recomputes the
 * time left from endTimestamp every 250 ms and calls sessionEnded at zero, which moves the state
 * on to the next session. startTimer, pauseTimer, resetTimer and extendWork change the same
 * fields, then call updateDisplay, which redraws only while a view exists. Sound settings arrive
 * through the activity-scoped VolumeViewModel, volume keys through SoundControlKeyPressViewModel
 * via MainActivity's key-up listener, and break suggestions from a worker thread posting into
 * suggestionsResponse. setupObservers must run for every new view, because its observers are bound
 * to the view lifecycle.
 */
package com.renlemex.renlemex.fragment.support.helpnow.pomodoro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldavo.percentagechartview.PercentageChartView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.pomodoro.BreaktimeHabitsCompleted;
import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitsResponse;
import com.renlemex.renlemex.dialog.LogDistractionDialog;
import com.renlemex.renlemex.dialog.PomodoroSoundControlDialog;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitDetailFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.ColourUtils;
import com.renlemex.renlemex.utils.PomodoroAlarmNotificationUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The pomodoro timer: 25-minute work sessions, each followed by a 5-minute break, and a 15-minute
 * break after every fourth. Play starts or resumes the current session and schedules its end
 * alarm and a warning a minute before (PomodoroAlarmNotificationUtil through MainActivity), with
 * the end sound chosen in the sound dialog; pause or reset cancels them. A background sound plays
 * while a session counts down. When a work session ends, the user can start the break or keep
 * working for 5, 10 or 25 more minutes; during a break, habits suggested for it
 * (habit/getPomodoroSuggestions) can be done, and the ones completed are ticked. Distractions can
 * be noted while working. The timer lives as long as this screen: leaving it cancels the alarms.
 */
public class PomodoroTimerFragment extends Fragment implements LogDistractionDialog.OnDistractionLogged {

    public static final String BACKSTACK_TAG = "_pomodoroTimerFragment";

    /**
     * Codes stored in sessionType; every branch between work and break behaviour compares against
     * these two.
     */
    public static final int SESSION_WORK = 1;
    public static final int SESSION_BREAK = 2;

    /**
     * Session lengths in milliseconds, so 25 minutes is 1,500,000 ms and 5 minutes is 300,000 ms.
     */
    private static final long WORK_LENGTH = TimeUnit.MINUTES.toMillis(25);
    private static final long SHORT_BREAK_LENGTH = TimeUnit.MINUTES.toMillis(5);
    private static final long LONG_BREAK_LENGTH = TimeUnit.MINUTES.toMillis(15);
    /**
     * A break is long when breakCount is a multiple of this: breaks 4, 8, 12 are 15 minutes, all
     * others 5.
     */
    private static final int LONG_BREAK_EVERY = 4;
    /**
     * The warning is scheduled only when more than this is left, so a session resumed with 40
     * seconds to go gets only its end alarm.
     */
    private static final long WARNING_BEFORE_END = TimeUnit.MINUTES.toMillis(1);

    /**
     * Four ticks a second, so a session's end is noticed within a quarter second of endTimestamp.
     */
    private static final long TICK_INTERVAL = 250;
    /**
     * One key press moves the stored 0 to 1 volume by this step, so ten presses go from silent to
     * full.
     */
    private static final float VOLUME_STEP = 0.1f;

    /**
     * Labels stored by PomodoroSoundControlDialog.
     */
    private static final String SOUND_TICKING = "Ticking Sound";
    private static final String SOUND_DRUM = "Drum";

    /**
     * Carries a volume key press from the sound dialog, or from the activity's key handler, to the
     * observer in setupObservers. Activity-scoped, so the dialog reaches the same instance.
     */
    public static class SoundControlKeyPressViewModel extends ViewModel {
        /**
         * Set from MainActivity's key listener with postValue and reset to null in setupObservers
         * before observing.
         */
        public MutableLiveData<KeyPress> keyPress = new MutableLiveData<>();
        /**
         * True from the moment a press is posted until the observer has handled it; while true the
         * key listener drops further volume presses.
         */
        public boolean handlingKeyPress = false;
    }

    /**
     * A volume key press as received by the key listener; the observer here reads only the key
     * code.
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

    /**
     * The timer itself, kept while the screen waits on the back stack (for a habit opened from a
     * break suggestion, for example). endTimestamp (on the elapsed-realtime clock, which a change
     * of the wall clock does not move) counts only while isCounting; otherwise remaining holds the
     * time left.
     */
    public static class PomodoroTimerViewModel extends ViewModel {
        public int sessionType = SESSION_WORK;
        /**
         * Work session number shown in the title, starting at 1; it rises only when a break ends,
         * so an extension keeps the same number.
         */
        public int sessionNumber = 1;
        /**
         * Breaks earned so far, raised at each work end and lowered again by extendWork. Example:
         * after the fourth work session it becomes 4 and the break is long; extending drops it to
         * 3, so the next work end makes it 4 again and the long break is not lost.
         */
        public int breakCount = 0;
        /**
         * The current session's full length; the progress chart divides by it, and remaining equal
         * to it means the session has not been started or has been reset.
         */
        public long sessionLength = WORK_LENGTH;
        public long remaining = WORK_LENGTH;
        public long endTimestamp = 0;
        public boolean isCounting = false;
        /**
         * Switches the title to the extended-work wording until the next session change.
         */
        public boolean isExtended = false;
        /**
         * From the end of a work session until its break starts; the work can still be extended.
         */
        public boolean awaitingBreak = false;
        /**
         * Trimmed distraction titles in the order logged, kept across every session of this timer.
         */
        public ArrayList<String> distractions = new ArrayList<>();
        /**
         * Emptied at each session end and each extension, and filled only from a successful
         * response that arrives during a break.
         */
        public ArrayList<Habit> suggestions = new ArrayList<>();
        /**
         * Carries the worker thread's result to the main thread; it holds null whenever no result
         * is waiting.
         */
        public MutableLiveData<HabitsResponse> suggestionsResponse = new MutableLiveData<>();
    }

    private LinearLayout llPomodoroBackground;
    private ImageButton ibBack;
    private ImageButton ibVolume;
    private ImageButton ibPlayPause;
    private TextView tvTitle;
    private ImageView ivDoNotDisturb;
    private TextView tvDoNotDisturb;
    private PercentageChartView pChart;
    private TextView tvTimer;
    private TextView tvTimerText;
    private Button btnClear;
    private LinearLayout llExtendSection;
    private Button btnExtend5;
    private Button btnExtend10;
    private Button btnExtend25;
    private Button btnLogDistraction;
    private LinearLayout llLoggedDistractions;
    private RecyclerView rvLoggedDistractions;
    private LinearLayout llBreaktimeSuggestions;
    private RecyclerView rvHabits;

    private DistractionAdapter distractionAdapter;
    private SuggestionAdapter suggestionAdapter;

    private PomodoroTimerViewModel timerViewModel;
    private PomodoroSoundControlDialog.VolumeViewModel volumeViewModel;
    private SoundControlKeyPressViewModel keyPressViewModel;

    /**
     * The last sound dialog shown, kept so showSoundDialog can tell whether one is still open.
     */
    private PomodoroSoundControlDialog soundDialog = null;

    private SharedPreferences sp;
    /**
     * Bound to the main looper, so tickRunnable and every view update it triggers run on the UI
     * thread.
     */
    private Handler handler;

    private SimpleExoPlayer soundPlayer;
    /**
     * The label of the background sound playing, or null when none plays.
     */
    private String currentSound = null;

    /**
     * Runs for the fragment's whole life, so a session also ends on time while the screen is on the
     * back stack; the views are updated only while they exist.
     */
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (timerViewModel.isCounting) {
                // Remaining time is recomputed from the clock instead of counting down per tick,
                // so late or skipped ticks cannot make the timer drift.
                timerViewModel.remaining = Math.max(0, timerViewModel.endTimestamp - SystemClock.elapsedRealtime());

                if (timerViewModel.remaining == 0) {
                    // sessionEnded clears isCounting, so a session ends only once however many
                    // ticks follow.
                    sessionEnded();
                }
            }

            // The tick keeps running while the view is gone; only the redraw is skipped.
            if (getView() != null) {
                updateTimerDisplay();
            }

            // Reposts itself indefinitely; onDestroy is where it is removed.
            handler.postDelayed(this, TICK_INTERVAL);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        handler = new Handler(Looper.getMainLooper());

        // The timer model is scoped to this fragment, while the volume and key-press models are
        // scoped to the activity so the sound dialog and MainActivity's key handling reach the
        // same instances.
        timerViewModel = ViewModelProviders.of(this).get(PomodoroTimerViewModel.class);
        volumeViewModel = ViewModelProviders.of(getActivity()).get(PomodoroSoundControlDialog.VolumeViewModel.class);
        keyPressViewModel = ViewModelProviders.of(getActivity()).get(SoundControlKeyPressViewModel.class);

        soundPlayer = new SimpleExoPlayer.Builder(getContext()).build();
        // The sound files are short and loop for as long as the session counts down.
        soundPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        // Stored volume on a 0 to 1 scale, half when never set; the dialog and volume keys write
        // the same key.
        soundPlayer.setVolume(sp.getFloat("_pomodoroVolume", 0.5f));

        // A session still counting after the screen was rebuilt keeps its background sound.
        if (timerViewModel.isCounting) {
            playSessionSound();
        }

        // Started in onCreate rather than onCreateView, so the loop belongs to the fragment and
        // survives its view being destroyed and rebuilt.
        handler.post(tickRunnable);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_pomodoro_timer, container, false);

        llPomodoroBackground = view.findViewById(R.id.llPomodoroBackground);
        ibBack = view.findViewById(R.id.ibBack);
        ibVolume = view.findViewById(R.id.ibVolume);
        ibPlayPause = view.findViewById(R.id.ibPlayPause);
        tvTitle = view.findViewById(R.id.tvTitle);
        ivDoNotDisturb = view.findViewById(R.id.ivDoNotDisturb);
        tvDoNotDisturb = view.findViewById(R.id.tvDoNotDisturb);
        pChart = view.findViewById(R.id.pChart);
        tvTimer = view.findViewById(R.id.tvTimer);
        tvTimerText = view.findViewById(R.id.tvTimerText);
        btnClear = view.findViewById(R.id.btnClear);
        llExtendSection = view.findViewById(R.id.llExtendSection);
        btnExtend5 = view.findViewById(R.id.btnExtend5);
        btnExtend10 = view.findViewById(R.id.btnExtend10);
        btnExtend25 = view.findViewById(R.id.btnExtend25);
        btnLogDistraction = view.findViewById(R.id.btnLogDistraction);
        llLoggedDistractions = view.findViewById(R.id.llLoggedDistractions);
        rvLoggedDistractions = view.findViewById(R.id.rvLoggedDistractions);
        llBreaktimeSuggestions = view.findViewById(R.id.llBreaktimeSuggestions);
        rvHabits = view.findViewById(R.id.rvHabits);

        tvDoNotDisturb.setText(R.string.pomodoro_do_not_disturb);
        ivDoNotDisturb.setImageResource(android.R.drawable.ic_lock_silent_mode);

        btnClear.setText(R.string.pomodoro_clear);
        btnLogDistraction.setText(R.string.pomodoro_log_distraction);
        // The minutes in each label are the same numbers its click handler passes to extendWork.
        btnExtend5.setText(getString(R.string.pomodoro_extend, 5));
        btnExtend10.setText(getString(R.string.pomodoro_extend, 10));
        btnExtend25.setText(getString(R.string.pomodoro_extend, 25));

        distractionAdapter = new DistractionAdapter();
        rvLoggedDistractions.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvLoggedDistractions.setAdapter(distractionAdapter);

        suggestionAdapter = new SuggestionAdapter();
        rvHabits.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvHabits.setAdapter(suggestionAdapter);

        ibBack.setContentDescription(getString(R.string.accessibility_back));
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        ibPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play and pause share one button, toggled on whether the session is counting.
                if (timerViewModel.isCounting) {
                    pauseTimer();
                } else {
                    startTimer();
                }
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTimer();
            }
        });

        btnExtend5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extendWork(5);
            }
        });

        btnExtend10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extendWork(10);
            }
        });

        btnExtend25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extendWork(25);
            }
        });

        ibVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoundDialog();
            }
        });

        btnLogDistraction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reports to its target fragment, which must share its fragment manager.
                LogDistractionDialog dialog = new LogDistractionDialog();
                dialog.setTargetFragment(PomodoroTimerFragment.this, 0);
                dialog.show(getParentFragmentManager(), LogDistractionDialog.BACKSTACK_TAG);
            }
        });

        // Observers are registered for this new view before the first draw, which reflects
        // whatever state the view model already holds, mid-session included.
        setupObservers();
        updateDisplay();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The tick is removed before the player is released, because a later tick could reach
        // sessionEnded, which calls stopSound on the player.
        handler.removeCallbacks(tickRunnable);
        soundPlayer.release();

        // Leaving the timer ends it; a configuration change only rebuilds the screen.
        if (getActivity() != null && !getActivity().isChangingConfigurations()) {
            ((MainActivity) getActivity()).cancelPomodoroNotifications();
            ((MainActivity) getActivity()).clearBreaktimeHabits();
            ((MainActivity) getActivity()).setKeepScreenAwake(false);
        }
    }

    @Override
    public void onPause() {
        // Keep-awake is dropped whenever this screen is paused; onResume restores it if a session
        // is still counting.
        super.onPause();

        ((MainActivity) getActivity()).setKeepScreenAwake(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.white), true);
        // The screen stays on while a session counts down in front of the user.
        ((MainActivity) getActivity()).setKeepScreenAwake(timerViewModel.isCounting);

        // A habit done from a suggestion comes back ticked.
        suggestionAdapter.notifyDataSetChanged();
        updateDisplay();
    }

    @Override
    public void onStart() {
        // The key listener exists only between onStart and onStop, so volume keys adjust the
        // pomodoro sound only while this screen is started.
        super.onStart();

        ((MainActivity) getActivity()).setOnKeyUpListener(new MainActivity.OnKeyUpListener() {
            @Override
            public boolean onKeyUp(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    // Presses while one is being handled are dropped, but still consumed.
                    if (!keyPressViewModel.handlingKeyPress) {
                        keyPressViewModel.handlingKeyPress = true;
                        keyPressViewModel.keyPress.postValue(new KeyPress(keyCode, event));
                    }

                    return true;
                }

                // Keys other than volume up and down return false, so they are not treated as
                // handled here.
                return false;
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();

        ((MainActivity) getActivity()).setOnKeyUpListener(null);
    }

    @Override
    public void sendDistraction(String title) {
        // Null, empty or whitespace-only titles are ignored; others are stored trimmed, so "
        // phone " becomes "phone".
        if (title == null || title.trim().isEmpty()) {
            return;
        }

        timerViewModel.distractions.add(title.trim());

        if (getView() != null) {
            // Only an existing adapter is told of the insert; a view built later gets a fresh
            // adapter that reads the whole list.
            distractionAdapter.notifyItemInserted(timerViewModel.distractions.size() - 1);
            // Redraws so the distraction section appears once the first title is logged.
            updateDisplay();
        }
    }

    /**
     * Instead of the break that was due, the work session goes on for the given minutes, starting
     * at once.
     */
    private void extendWork(int minutes) {
        // Extending is possible only between a work session's end and the start of its break; any
        // other click does nothing.
        if (!timerViewModel.awaitingBreak) {
            return;
        }

        timerViewModel.awaitingBreak = false;
        // Undoes the break count raised when the work ended, so an extension does not advance the
        // long-break schedule.
        timerViewModel.breakCount--;
        timerViewModel.sessionType = SESSION_WORK;
        // Example: 10 minutes gives a session length and remaining time of 600,000 ms.
        timerViewModel.sessionLength = TimeUnit.MINUTES.toMillis(minutes);
        timerViewModel.remaining = timerViewModel.sessionLength;
        timerViewModel.isExtended = true;
        // Suggestions fetched for the break are dropped, since no break follows now.
        timerViewModel.suggestions.clear();

        startTimer();
    }

    private void getSuggestionsFromNetwork() {
        // Values are read on the main thread before the worker starts: the break count and the
        // break's length in whole minutes, 5 or 15.
        final int breakCount = timerViewModel.breakCount;
        final int breakMinutes = (int) TimeUnit.MILLISECONDS.toMinutes(timerViewModel.sessionLength);
        final MainActivity activity = (MainActivity) getActivity();
        // Without an activity there is no networking object, so no request is made and the break
        // shows no suggestions.
        if (activity == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result reaches the observer in setupObservers through suggestionsResponse.
                HabitsResponse response = activity.getNetworking().getPomodoroSuggestions(breakCount, breakMinutes);
                // postValue is used because this runs off the main thread; a null result is posted
                // as an empty response, since the observer reads null as nothing to handle.
                timerViewModel.suggestionsResponse.postValue(response != null ? response : new HabitsResponse());
            }
        }, "POMODORO_SUGGESTIONS_THREAD").start();
    }

    private boolean isBreaktimeHabitCompleted(int habitId) {
        // A linear scan of MainActivity's completed break-time habits for a matching id.
        for (BreaktimeHabitsCompleted completed : ((MainActivity) getActivity()).getBreaktimeHabitIds()) {
            if (completed.getHabitId() == habitId) {
                return true;
            }
        }

        return false;
    }

    private void pauseTimer() {
        // The time left is taken from the clock at the moment of pausing; startTimer later builds
        // a new endTimestamp from it.
        timerViewModel.remaining = Math.max(0, timerViewModel.endTimestamp - SystemClock.elapsedRealtime());
        timerViewModel.isCounting = false;

        ((MainActivity) getActivity()).cancelPomodoroNotifications();
        ((MainActivity) getActivity()).setKeepScreenAwake(false);
        stopSound();

        updateDisplay();
    }

    /**
     * The background sound chosen for this kind of session, "Drum" for work and "Ticking Sound"
     * for breaks unless changed; "No Sound" plays nothing.
     */
    private void playSessionSound() {
        // Work and break sessions read different stored labels, each with its own default.
        String sound = timerViewModel.sessionType == SESSION_WORK
                ? sp.getString("_pomodoroSound", SOUND_DRUM)
                : sp.getString("_pomodoroBreakSound", SOUND_TICKING);

        // If the chosen sound is already playing, it is left running rather than restarted from
        // the beginning.
        if (sound != null && sound.equals(currentSound)) {
            return;
        }

        // Any label other than the two known ones leaves the resource at 0, which stops playback
        // instead of playing.
        int soundResource = 0;
        if (SOUND_TICKING.equals(sound)) {
            soundResource = R.raw.pomodoro_ticking;
        } else if (SOUND_DRUM.equals(sound)) {
            soundResource = R.raw.pomodoro_drum;
        }

        if (soundResource == 0) {
            stopSound();
            return;
        }

        // Recorded only once a real sound is about to play, so currentSound stays null when
        // nothing plays.
        currentSound = sound;

        soundPlayer.setMediaItem(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(soundResource)));
        // Volume is read again because it may have changed since the player was created.
        soundPlayer.setVolume(sp.getFloat("_pomodoroVolume", 0.5f));
        soundPlayer.prepare();
        soundPlayer.setPlayWhenReady(true);
    }

    private void resetTimer() {
        timerViewModel.isCounting = false;
        // Only the time is restored; the session type and length stay, so a paused 15-minute break
        // goes back to 15:00 and ready.
        timerViewModel.remaining = timerViewModel.sessionLength;

        ((MainActivity) getActivity()).cancelPomodoroNotifications();
        ((MainActivity) getActivity()).setKeepScreenAwake(false);
        stopSound();

        updateDisplay();
    }

    /**
     * The end alarm of the session counting down, with its chosen sound, and a warning a minute
     * before when there is that long left.
     */
    private void scheduleNotifications() {
        MainActivity activity = (MainActivity) getActivity();
        // Reads the stored remaining time, so callers must bring it up to date first.
        long remaining = timerViewModel.remaining;

        // Earlier alarms are cancelled first, so rescheduling after an alarm change leaves one
        // set, not two.
        activity.cancelPomodoroNotifications();

        if (timerViewModel.sessionType == SESSION_WORK) {
            activity.createPomodoroNotifications(remaining, PomodoroAlarmNotificationUtil.INTENT_WORK_END,
                    sp.getString("_pomodoroAlarm", "Horn"));

            if (remaining > WARNING_BEFORE_END) {
                // Example: 25 minutes left puts the warning 24 minutes from now, one minute before
                // the end alarm.
                activity.createPomodoroNotifications(remaining - WARNING_BEFORE_END, PomodoroAlarmNotificationUtil.INTENT_WORK_WARNING, null);
            }
        } else {
            activity.createPomodoroNotifications(remaining, PomodoroAlarmNotificationUtil.INTENT_BREAK_END,
                    sp.getString("_pomodoroBreakAlarm", "Horn"));

            if (remaining > WARNING_BEFORE_END) {
                activity.createPomodoroNotifications(remaining - WARNING_BEFORE_END, PomodoroAlarmNotificationUtil.INTENT_BREAK_WARNING, null);
            }
        }
    }

    /**
     * A work session ends in a break that waits for play (or for the work to be extended); a break
     * ends in the next work session, also waiting for play. The alarm has already told the user.
     */
    private void sessionEnded() {
        // Cleared first, so the tick that called this cannot trigger it again.
        timerViewModel.isCounting = false;
        stopSound();

        // The tick runs until onDestroy, and this guard covers a tick that finds no activity.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setKeepScreenAwake(false);
        }

        timerViewModel.suggestions.clear();

        if (timerViewModel.sessionType == SESSION_WORK) {
            timerViewModel.breakCount++;
            timerViewModel.sessionType = SESSION_BREAK;
            // Example: ending the eighth work session raises breakCount to 8, and 8 % 4 == 0 gives
            // a 900,000 ms long break; after the fifth it is 5 and gives 300,000 ms.
            timerViewModel.sessionLength = timerViewModel.breakCount % LONG_BREAK_EVERY == 0 ? LONG_BREAK_LENGTH : SHORT_BREAK_LENGTH;
            timerViewModel.remaining = timerViewModel.sessionLength;
            // The break waits for play and shows the extend buttons until then.
            timerViewModel.awaitingBreak = true;
            timerViewModel.isExtended = false;

            // Requested at once, so suggestions can appear while the break is still waiting to
            // start.
            getSuggestionsFromNetwork();
        } else {
            timerViewModel.sessionType = SESSION_WORK;
            // The next work session gets the next number and a full 25 minutes.
            timerViewModel.sessionNumber++;
            timerViewModel.sessionLength = WORK_LENGTH;
            timerViewModel.remaining = WORK_LENGTH;
            timerViewModel.isExtended = false;

            // Habits done in the break that just ended are no longer shown.
            if (getActivity() != null) {
                ((MainActivity) getActivity()).clearBreaktimeHabits();
            }
        }

        // With no view nothing is redrawn; a later view draws from the updated model when it is
        // built.
        if (getView() != null) {
            suggestionAdapter.notifyDataSetChanged();
            updateDisplay();
        }
    }

    private void setupObservers() {
        // Each observer is bound to the view lifecycle, so it stops with the view and this method
        // must run again for the next one.
        timerViewModel.suggestionsResponse.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<HabitsResponse>() {
            @Override
            public void onChanged(HabitsResponse response) {
                if (response == null) {
                    return;
                }
                // Cleared at once, so a recreated view does not act on it again.
                timerViewModel.suggestionsResponse.setValue(null);

                // A successful response replaces the list, even when it brings no habits.
                if (response.isSuccess()) {
                    timerViewModel.suggestions.clear();

                    // Suggestions belong to the break they were asked for.
                    if (timerViewModel.sessionType == SESSION_BREAK && response.getData() != null && response.getData().getHabits() != null) {
                        for (Habit habit : response.getData().getHabits()) {
                            timerViewModel.suggestions.add(habit);
                        }
                    }

                    suggestionAdapter.notifyDataSetChanged();
                    updateDisplay();
                } else if (response.getError() != null && response.getError().getCode() == 503) {
                    String refreshToken = sp.getString("_authToken", "");

                    // The refresh is only started while the fragment is added, because it goes
                    // through getActivity.
                    if (isAdded()) {
                        ((MainActivity) getActivity()).handleRefreshTokenRequest(refreshToken, false, new Runnable() {
                            @Override
                            public void run() {
                                getSuggestionsFromNetwork();
                            }
                        });
                    }
                }
                // Without suggestions the break simply shows none.
            }
        });

        volumeViewModel.volume.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Float>() {
            @Override
            public void onChanged(Float volume) {
                // Applies a volume set by the dialog or by the key observer straight to the
                // running player.
                if (volume != null) {
                    soundPlayer.setVolume(volume);
                }
            }
        });

        // A new sound or alarm chosen while a session counts down applies to it at once.
        volumeViewModel.sound.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String sound) {
                // A work-sound change restarts playback only during a counting work session;
                // otherwise the new sound is read when the next work session starts.
                if (timerViewModel.isCounting && timerViewModel.sessionType == SESSION_WORK) {
                    playSessionSound();
                }
            }
        });

        volumeViewModel.breakSound.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String sound) {
                if (timerViewModel.isCounting && timerViewModel.sessionType == SESSION_BREAK) {
                    playSessionSound();
                }
            }
        });

        volumeViewModel.alarm.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String alarm) {
                if (timerViewModel.isCounting && timerViewModel.sessionType == SESSION_WORK) {
                    // Remaining is refreshed from the clock first, because scheduleNotifications
                    // reads it and the tick may have last updated it up to a quarter second
                    // earlier.
                    timerViewModel.remaining = Math.max(0, timerViewModel.endTimestamp - SystemClock.elapsedRealtime());
                    scheduleNotifications();
                }
            }
        });

        volumeViewModel.breakAlarm.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String alarm) {
                if (timerViewModel.isCounting && timerViewModel.sessionType == SESSION_BREAK) {
                    timerViewModel.remaining = Math.max(0, timerViewModel.endTimestamp - SystemClock.elapsedRealtime());
                    scheduleNotifications();
                }
            }
        });

        // The key-press model is activity-scoped and may still hold a press from an earlier
        // screen; the observer ignores null, so null is set before observing.
        keyPressViewModel.keyPress.removeObservers(getViewLifecycleOwner());
        keyPressViewModel.keyPress.setValue(null);
        keyPressViewModel.keyPress.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<KeyPress>() {
            @Override
            public void onChanged(KeyPress keyPress) {
                if (keyPress == null) {
                    return;
                }

                // Volume keys change the pomodoro sound's own volume, on the dialog's 0 to 1 scale.
                float volume = sp.getFloat("_pomodoroVolume", 0.5f);
                // Example: 0.5 becomes 0.6 after volume up; at 1.0 a further up gives 1.1, which
                // the clamp below brings back to 1.0.
                volume += keyPress.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN ? -VOLUME_STEP : VOLUME_STEP;
                volume = Math.max(0f, Math.min(1f, volume));

                // Saved, so playSessionSound and the next dialog read the same value.
                sp.edit().putFloat("_pomodoroVolume", volume).apply();
                // The volume observer in this method passes the new value on to the player.
                volumeViewModel.volume.setValue(volume);

                // Shows the dialog so the change is visible; an already open dialog is kept.
                showSoundDialog();

                // Cleared only after handling, which lets the key listener post the next press.
                keyPressViewModel.handlingKeyPress = false;
            }
        });
    }

    private void showSoundDialog() {
        // One dialog at a time, so repeated key presses do not stack dialogs.
        if (soundDialog != null && soundDialog.isAdded()) {
            return;
        }

        Bundle args = new Bundle();
        // Tells the dialog whether a break is current, so it can show break rather than work
        // settings.
        args.putBoolean(PomodoroSoundControlDialog.ARG_IS_BREAKTIME, timerViewModel.sessionType == SESSION_BREAK);

        soundDialog = new PomodoroSoundControlDialog();
        soundDialog.setArguments(args);
        // Shown in the child fragment manager, so the dialog belongs to this fragment.
        soundDialog.show(getChildFragmentManager(), "_POMODORO_SOUND_DIALOG");
    }

    private void startTimer() {
        // Starting the break that was waiting closes the chance to extend the work.
        timerViewModel.awaitingBreak = false;

        // Example: starting with 600,000 ms left at an elapsed time of 1,000,000 ms sets the end
        // to 1,600,000 ms.
        timerViewModel.endTimestamp = SystemClock.elapsedRealtime() + timerViewModel.remaining;
        timerViewModel.isCounting = true;

        scheduleNotifications();
        // Alarms are scheduled from the same remaining time the end timestamp was built from.
        playSessionSound();
        ((MainActivity) getActivity()).setKeepScreenAwake(true);

        updateDisplay();
    }

    private void stopSound() {
        // Cleared so the next playSessionSound does not mistake the stopped sound for one still
        // playing.
        currentSound = null;

        soundPlayer.setPlayWhenReady(false);
        soundPlayer.stop();
    }

    private void updateDisplay() {
        if (getView() == null) {
            return;
        }

        boolean isWork = timerViewModel.sessionType == SESSION_WORK;
        // Colour of the current session kind, used for the background tint and the progress ring.
        int sessionColour = getResources().getColor(isWork ? R.color.breathing_blue_end : R.color.breathing_red_end);

        // Work is blue and breaks are red, as in the notifications.
        llPomodoroBackground.setBackgroundColor(ColourUtils.blendColour(getResources().getColor(R.color.white), sessionColour, 0.12f));
        pChart.setProgressColor(sessionColour);

        if (isWork) {
            // The work title is formatted with the session number, with separate wording for an
            // extended session.
            tvTitle.setText(getString(timerViewModel.isExtended ? R.string.pomodoro_session_work_extended : R.string.pomodoro_session_work,
                    timerViewModel.sessionNumber));
        } else {
            // A break is named long exactly when its length is 15 minutes, which only sessionEnded
            // sets.
            tvTitle.setText(timerViewModel.sessionLength == LONG_BREAK_LENGTH ? R.string.pomodoro_session_long_break : R.string.pomodoro_session_short_break);
        }

        ibPlayPause.setImageResource(timerViewModel.isCounting ? R.drawable.ic_podcast_pause : R.drawable.ic_podcast_play);
        ibPlayPause.setContentDescription(getString(timerViewModel.isCounting ? R.string.pomodoro_pause : R.string.pomodoro_play));

        // Clear is enabled while counting or once some time has been used; a session at its full
        // length has nothing to reset.
        btnClear.setEnabled(timerViewModel.isCounting || timerViewModel.remaining != timerViewModel.sessionLength);

        ivDoNotDisturb.setVisibility(isWork ? View.VISIBLE : View.GONE);
        tvDoNotDisturb.setVisibility(isWork ? View.VISIBLE : View.GONE);

        // The extend buttons show only while a finished work session waits for its break.
        llExtendSection.setVisibility(timerViewModel.awaitingBreak ? View.VISIBLE : View.GONE);
        // Suggestions show only during a break that has at least one.
        llBreaktimeSuggestions.setVisibility(!isWork && timerViewModel.suggestions.size() > 0 ? View.VISIBLE : View.GONE);
        llLoggedDistractions.setVisibility(timerViewModel.distractions.size() > 0 ? View.VISIBLE : View.GONE);

        updateTimerDisplay();
    }

    private void updateTimerDisplay() {
        // Whole seconds, rounded up, so the display reaches 00:00 as the session ends.
        long totalSeconds = (timerViewModel.remaining + 999) / 1000;

        // Example: 1,500 seconds shows 25:00 and 61 seconds shows 01:01.
        tvTimer.setText(String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60));

        // Checks run in order: counting first, then a waiting break, then a full session as ready,
        // and anything else as paused.
        if (timerViewModel.isCounting) {
            tvTimerText.setText(R.string.pomodoro_timer_running);
        } else if (timerViewModel.awaitingBreak) {
            tvTimerText.setText(R.string.pomodoro_timer_work_done);
        } else if (timerViewModel.remaining == timerViewModel.sessionLength) {
            tvTimerText.setText(R.string.pomodoro_timer_ready);
        } else {
            tvTimerText.setText(R.string.pomodoro_timer_paused);
        }

        // The ring shows the share left, e.g. 750,000 of 1,500,000 ms gives 50; a zero length
        // shows 0 instead of dividing by zero.
        pChart.setProgress(timerViewModel.sessionLength > 0 ? 100f * timerViewModel.remaining / timerViewModel.sessionLength : 0f, false);
    }

    private class DistractionAdapter extends RecyclerView.Adapter<DistractionViewHolder> {
        @Override
        public int getItemCount() {
            return timerViewModel.distractions.size();
        }

        @NonNull
        @Override
        public DistractionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.listitem_logged_distractions, parent, false);
            return new DistractionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DistractionViewHolder holder, int position) {
            // Each row shows the title stored at the same index of the distraction list.
            holder.distraction.setText(timerViewModel.distractions.get(position));
        }
    }

    private class SuggestionAdapter extends RecyclerView.Adapter<SuggestionViewHolder> {
        @Override
        public int getItemCount() {
            return timerViewModel.suggestions.size();
        }

        @NonNull
        @Override
        public SuggestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.listitem_support_skill_suggestion, parent, false);
            return new SuggestionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SuggestionViewHolder holder, int position) {
            final Habit habit = timerViewModel.suggestions.get(position);

            holder.title.setText(habit.getName());
            holder.caption.setText(habit.getDescription());

            // Glide ties the image load to this fragment's lifecycle.
            Glide.with(PomodoroTimerFragment.this)
                    .load(habit.getImageUrl())
                    .apply(RequestOptions.centerCropTransform())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.image);

            // Habits completed during this break are ticked.
            if (isBreaktimeHabitCompleted(habit.getId())) {
                holder.actionIcon.setImageResource(R.drawable.ic_tick);
                holder.actionTitle.setText(R.string.pomodoro_suggestion_done);
            } else {
                holder.actionIcon.setImageResource(R.drawable.ic_list_arrow);
                holder.actionTitle.setText(R.string.pomodoro_suggestion_try);
            }

            // The divider is hidden under the last suggestion only.
            holder.divider.setVisibility(position == timerViewModel.suggestions.size() - 1 ? View.GONE : View.VISIBLE);

            // Set on every bind so the click uses the habit now shown in this recycled row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The habit screen logs the habit and reports it back to MainActivity's
                    // break-time habits.
                    Bundle args = new Bundle();
                    args.putInt(WellbeingHabitDetailFragment.ARG_HABIT_ID, habit.getId());
                    args.putInt(WellbeingHabitDetailFragment.ARG_MODE, WellbeingHabitDetailFragment.MODE_UNSCHEDULED);
                    args.putBoolean(WellbeingHabitDetailFragment.ARG_POMODORO, true);

                    Fragment fragment = new WellbeingHabitDetailFragment();
                    fragment.setArguments(args);

                    // The habit screen opens under this fragment's tag while this fragment lives
                    // on, so its tick keeps counting the break.
                    Navigator.createFragmentBuilder(getParentFragment(), getActivity())
                            .setFragment(fragment)
                            .setBackstackTag(BACKSTACK_TAG)
                            .setTransitionPreset(1)
                            .navigate();
                }
            });
        }
    }

    private class DistractionViewHolder extends RecyclerView.ViewHolder {
        public TextView distraction;

        public DistractionViewHolder(View itemView) {
            super(itemView);

            // Looked up once per holder, so binding only sets text.
            distraction = itemView.findViewById(R.id.tvDistraction);
        }
    }

    private class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView caption;
        public ImageView actionIcon;
        public TextView actionTitle;
        public View divider;

        public SuggestionViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder and reused on every bind.
            image = itemView.findViewById(R.id.ivImage);
            title = itemView.findViewById(R.id.tvTitle);
            caption = itemView.findViewById(R.id.tvCaption);
            actionIcon = itemView.findViewById(R.id.ivActionIcon);
            actionTitle = itemView.findViewById(R.id.tvActionTitle);
            divider = itemView.findViewById(R.id.vDivider);
        }
    }
}
