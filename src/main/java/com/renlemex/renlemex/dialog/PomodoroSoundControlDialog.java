/*
 * Lets the user set the Pomodoro volume and choose a background sound and an end alarm, either for
 * the work session or for the break, depending on a boolean argument. onCreateView binds the views
 * and reads the saved choices from the default SharedPreferences. It then wires a seek bar and two
 * spinners, and each change is written back to preferences and posted to an activity-scoped
 * VolumeViewModel, so other components of the same activity can observe it. Volume key presses are
 * forwarded through PomodoroTimerFragment's shared key-press view model. A press is posted only
 * while that model's handlingKeyPress flag is false, and the flag is set as the press is posted.
 */
package com.renlemex.renlemex.dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.fragment.support.helpnow.pomodoro.PomodoroTimerFragment;
import com.renlemex.renlemex.view.FancySeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Sound controls for Pomodoro
 */
public class PomodoroSoundControlDialog extends AppCompatDialogFragment {

    /**
     * Bundle key read in onCreateView. When true, the labels, the preference keys and the view
     * model fields all switch to their break-time variants; when absent it defaults to false,
     * meaning the work session.
     */
    public static final String ARG_IS_BREAKTIME = "_argIsBreaktime";

    /**
     * Obtained from the activity's ViewModelProvider, so the same instance is shared with anything
     * else in that activity that asks for VolumeViewModel, and it survives the dialog being
     * recreated.
     */
    private VolumeViewModel volumeViewModel;
    private PomodoroTimerFragment.SoundControlKeyPressViewModel keyPressViewModel;

    private boolean isBreaktime;

    private ImageButton ibClose;
    private FancySeekBar volumeSeekBar;
    private Spinner spBreakSound;
    private Spinner spEndSound;
    private TextView tvSoundLabel;
    private TextView tvAlarmLabel;

    /**
     * The selection listeners read the chosen strings from the local lists in setupSpinners rather
     * than through these adapters; both hold the same lists.
     */
    private SpinnerAdapter soundAdapter;
    private SpinnerAdapter alarmAdapter;

    private SharedPreferences preferences;

    /**
     * Resolved in onCreateView before setupSpinners runs. The adapter's ViewHolder reads
     * paddingLarge for its margins, so this must be set before any spinner row is inflated.
     */
    private int paddingMedium, paddingLarge;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.dialog_pomodoro_sound_control, container, false);

        ibClose = view.findViewById(R.id.ibClose);
        volumeSeekBar = view.findViewById(R.id.volumeSeekBar);
        spBreakSound = view.findViewById(R.id.spBreakSound);
        spEndSound = view.findViewById(R.id.spEndSound);
        tvSoundLabel = view.findViewById(R.id.tvSoundLabel);
        tvAlarmLabel = view.findViewById(R.id.tvAlarmLabel);

        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        // getArguments() must not be null here, so the dialog has to be created with an arguments
        // Bundle or this line throws.
        isBreaktime = getArguments().getBoolean(ARG_IS_BREAKTIME, false);

        Log.d("POMO_SOUND", "isBreaktime: " + isBreaktime);

        paddingMedium = (int) getResources().getDimension(R.dimen.padding_medium);
        paddingLarge = (int) getResources().getDimension(R.dimen.padding_large);

        // getActivity() must be non-null, so this relies on the fragment being attached while its
        // view is created.
        volumeViewModel = ViewModelProviders.of(getActivity()).get(VolumeViewModel.class);
        keyPressViewModel = ViewModelProviders.of(getActivity()).get(PomodoroTimerFragment.SoundControlKeyPressViewModel.class);

        if (isBreaktime) {
            tvSoundLabel.setText(getString(R.string.pomodoro_break_sound));
            tvAlarmLabel.setText(getString(R.string.pomodoro_break_alarm_sound));
        } else {
            tvSoundLabel.setText(getString(R.string.pomodoro_sound));
            tvAlarmLabel.setText(getString(R.string.pomodoro_alarm_when_session_ends));
        }

        // Configure seek bar and spinners
        volumeSeekBar.setMax(100);
        // Must run after preferences and isBreaktime are assigned, because setSound, setAlarm and
        // the listeners read both.
        setupSpinners();
        // Volume is kept as a 0..1 fraction while the seek bar runs 0..100, hence the ×100; for
        // example 0.5 becomes 50. This value is overwritten below by the stored preference.
        if (volumeViewModel.volume.getValue() != null) {
            volumeSeekBar.setProgress(volumeViewModel.volume.getValue() * 100);
        }

        // Observer is bound to this dialog's lifecycle, so LiveData delivers only while the dialog
        // is started, and it then receives the latest value, including the one set just below. It
        // also fires after the seek bar's own postValue and re-applies the same progress.
        volumeViewModel.volume.observe(this, new Observer<Float>() {
            @Override
            public void onChanged(final Float aFloat) {
                Log.d("SOUND", "Volume set: " + aFloat * 100);
                volumeSeekBar.setProgress(aFloat * 100);
            }
        });

        // Preferences are the persistent source of the volume; on first use nothing is stored, so
        // 0.5 is used and the bar shows 50.
        final float volume = preferences.getFloat("_pomodoroVolume", 0.5f);

        // setValue pushes the stored volume into the shared view model synchronously, so other
        // observers in the activity see it even before the user touches the bar.
        volumeViewModel.volume.setValue(volume);
        volumeSeekBar.setProgress(volume * 100);

        volumeSeekBar.setOnProgressChangedListener(new FancySeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(final float progress) {
                // Converts the 0..100 progress back to a 0..1 fraction, e.g. 75 → 0.75, the same
                // scale that is read at startup.
                final float progressTo99 = progress / 100;
                volumeViewModel.volume.postValue(progressTo99);
                // apply() writes asynchronously, and every progress change is persisted as it
                // happens.
                preferences.edit().putFloat("_pomodoroVolume", progressTo99).apply();
            }
        });

        // getDialog() is non-null only when this fragment is shown as a dialog. Only ACTION_DOWN
        // volume-key events are intercepted; key-up events fall through to the false return.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Check if the key event was not handled already
                    if (!keyPressViewModel.handlingKeyPress) {
                        // Set before posting, so further down events, such as auto-repeat while
                        // the key is held, are consumed without posting again for as long as the
                        // flag stays true.
                        keyPressViewModel.handlingKeyPress = true;
                        keyPressViewModel.keyPress.postValue(new PomodoroTimerFragment.KeyPress(keyCode, event));
                    }

                    // Returns true even when the press was skipped, so the dialog consumes every
                    // volume-key down event.
                    return true;
                }

                return false;
            }
        });

        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dismiss();
            }
        });

        return view;
    }

    /**
     * The display strings double as the stored preference values, so renaming an entry stops saved
     * choices from matching; setSound and setAlarm then fall back to index 0.
     */
    private void setupSpinners() {
        final ArrayList<String> sounds = new ArrayList<>();
        sounds.add("No Sound");
        sounds.add("Ticking Sound");
        sounds.add("Drum");

        final ArrayList<String> alarms = new ArrayList<>();
        alarms.add("No Alarm");
        alarms.add("Horn");
        alarms.add("Clock Alarm");

        soundAdapter = new SpinnerAdapter(sounds);
        alarmAdapter = new SpinnerAdapter(alarms);

        spBreakSound.setAdapter(soundAdapter);
        spEndSound.setAdapter(alarmAdapter);

        // Restores the saved choice before the listeners are attached; the indices come from the
        // same lists that were given to the adapters.
        spBreakSound.setSelection(setSound(sounds));
        spEndSound.setSelection(setAlarm(alarms));

        // Despite its name, this spinner sets the background sound for whichever mode isBreaktime
        // selects. In break mode it writes breakSound and _pomodoroBreakSound; otherwise it writes
        // sound and _pomodoroSound. The value i indexes the sounds list directly.
        spBreakSound.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int i, final long l) {
                if (isBreaktime) {
                    volumeViewModel.breakSound.postValue(sounds.get(i));
                    preferences.edit().putString("_pomodoroBreakSound", sounds.get(i)).apply();
                } else {
                    volumeViewModel.sound.postValue(sounds.get(i));
                    preferences.edit().putString("_pomodoroSound", sounds.get(i)).apply();
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> adapterView) {

            }
        });

        // Works the same way for the end alarm: in break mode it writes breakAlarm and
        // _pomodoroBreakAlarm, otherwise alarm and _pomodoroAlarm.
        spEndSound.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int i, final long l) {
                if (isBreaktime) {
                    volumeViewModel.breakAlarm.postValue(alarms.get(i));
                    preferences.edit().putString("_pomodoroBreakAlarm", alarms.get(i)).apply();
                } else {
                    volumeViewModel.alarm.postValue(alarms.get(i));
                    preferences.edit().putString("_pomodoroAlarm", alarms.get(i)).apply();
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Only computes the spinner index of the saved sound name and changes nothing. Work mode
     * defaults to "Drum", break mode to "Ticking Sound"; for example, a break with nothing saved
     * gives index 1. A name not found in the list yields 0.
     */
    private int setSound(final ArrayList<String> sounds) {
        int index = 0;

        String sound = preferences.getString("_pomodoroSound", "Drum");

        if (isBreaktime) {
            sound = preferences.getString("_pomodoroBreakSound", "Ticking Sound");
        }

        if (sound != null) {
            for (int i = 0; i < sounds.size(); i++) {
                if (sound.equals(sounds.get(i))) {
                    index = i;
                }
            }
        }

        return index;
    }

    /**
     * Mirrors setSound for alarms. Both modes default to "Horn", which is index 1, and an
     * unmatched name yields 0.
     */
    private int setAlarm(final ArrayList<String> alarms) {
        int index = 0;

        String alarm = preferences.getString("_pomodoroAlarm", "Horn");

        if (isBreaktime) {
            alarm = preferences.getString("_pomodoroBreakAlarm", "Horn");
        }

        if (alarm != null) {
            for (int i = 0; i < alarms.size(); i++) {
                if (alarm.equals(alarms.get(i))) {
                    index = i;
                }
            }
        }

        return index;
    }

    /**
     * volume holds a 0..1 fraction; the string fields hold the display names from setupSpinners'
     * lists, which are the same values stored in preferences.
     */
    public static class VolumeViewModel extends ViewModel {
        public MutableLiveData<Float> volume = new MutableLiveData<>();
        public MutableLiveData<String> sound = new MutableLiveData<>();
        public MutableLiveData<String> alarm = new MutableLiveData<>();
        public MutableLiveData<String> breakSound = new MutableLiveData<>();
        public MutableLiveData<String> breakAlarm = new MutableLiveData<>();
    }

    /**
     * Reuses row views through a ViewHolder stored as the view's tag. getView always shows the
     * divider, and since getDropDownView is not overridden, BaseAdapter uses getView for drop-down
     * rows as well.
     */
    private class SpinnerAdapter extends BaseAdapter {

        private class ViewHolder {
            public TextView title;
            public View divider;

            /**
             * Runs only when a row is first inflated, not on reuse. It casts the title's layout
             * params to MarginLayoutParams, so the row layout must give the title margin-capable
             * params.
             */
            public ViewHolder(final View view) {
                title = view.findViewById(R.id.tvTitle);
                divider = view.findViewById(R.id.vDivider);

                title.setGravity(Gravity.CENTER_VERTICAL);

                final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) title.getLayoutParams();

                layoutParams.leftMargin = paddingLarge;
                layoutParams.rightMargin = paddingLarge;
            }
        }

        private List<String> data;

        public SpinnerAdapter(final List<String> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(final int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(final int i) {
            // The position itself serves as the ID, which stays fixed only while the list is
            // unchanged.
            return i;
        }

        @Override
        public View getView(final int i, final View view, final ViewGroup viewGroup) {
            return getViewInternal(i, view, viewGroup, true);
        }

        /**
         * Inflates a row and attaches a new ViewHolder when convertView is null; otherwise it
         * recovers the holder from the tag, which assumes every recycled view came from this
         * method.
         */
        private View getViewInternal(final int position, final View convertView, final ViewGroup parent, final boolean showDivider) {
            View view = convertView;
            ViewHolder viewHolder = null;

            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.listitem_generic_simple_centre, parent, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            final String item = data.get(position);

            viewHolder.title.setText(item);

            if (showDivider) {
                viewHolder.divider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.GONE);
            }

            return view;
        }

        /**
         * Returns the backing list itself, so changes made through it alter the rows.
         */
        public List<String> getData() {
            return data;
        }
    }
}
