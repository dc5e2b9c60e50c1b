/*
 * Shows three sliders for overall, voice and background volume and keeps them in step with an
 * activity-scoped VolumeViewModel. Voice and background slider positions are saved as fractions in
 * the default shared preferences, and the model gets them multiplied by the overall volume when
 * that is set. Overall volume flows both ways: slider moves are posted to the model, and model
 * changes made elsewhere move the slider, with two flags stopping each side from echoing the
 * other. Volume key presses are passed to a shared key-press model rather than handled here.
 */
package com.renlemex.renlemex.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.fragment.audio.PodcastPlayerFragment;
import com.renlemex.renlemex.view.FancySeekBar;

public class VolumeControlDialog extends AppCompatDialogFragment {

    private FancySeekBar fsbOverall;
    private FancySeekBar fsbVoice;
    private FancySeekBar fsbBackground;

    private VolumeViewModel volumeViewModel;
    private PodcastPlayerFragment.PodcastKeyPressViewModel keyPressViewModel;
    private SharedPreferences preferences;

    /**
     * Set just before the overall slider posts to the model; the observer clears it and skips that
     * one change, so a value the slider produced does not move the slider again.
     */
    private boolean triggeredOverallVolumeChange = false;
    /**
     * Cleared by the observer just before it moves the slider; the slider listener then skips one
     * call and sets it back to true, so a model-driven move is not posted back to the model.
     */
    private boolean needToUpdateModelOverallVolume = true;

    /**
     * Volumes are 0 to 1 fractions; voice and background hold effective values already scaled by
     * the overall volume.
     */
    public static class VolumeViewModel extends ViewModel {

        public MutableLiveData<Float> overallVolume;
        public MutableLiveData<Float> voiceVolume;
        public MutableLiveData<Float> backgroundVolume;

        public VolumeViewModel() {
            overallVolume = new MutableLiveData<>();
            voiceVolume = new MutableLiveData<>();
            backgroundVolume = new MutableLiveData<>();
        }
    }

    public VolumeControlDialog() {}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.dialog_volume_control, container, false);

        fsbOverall = view.findViewById(R.id.fsbOverall);
        fsbVoice = view.findViewById(R.id.fsbVoice);
        fsbBackground = view.findViewById(R.id.fsbBackground);

        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Both models are scoped to the activity, so the player and this dialog share the same
        // instances and values.
        volumeViewModel = ViewModelProviders.of(getActivity()).get(VolumeViewModel.class);
        keyPressViewModel = ViewModelProviders.of(getActivity()).get(PodcastPlayerFragment.PodcastKeyPressViewModel.class);

        // Sliders run 0 to 100, so every fraction is multiplied by 100 on the way in and divided
        // by 100 on the way out.
        fsbOverall.setMax(100f);
        fsbVoice.setMax(100f);
        fsbBackground.setMax(100f);

        // With no overall value in the model yet, the overall slider keeps its starting position.
        if (volumeViewModel.overallVolume.getValue() != null) fsbOverall.setProgress(volumeViewModel.overallVolume.getValue() * 100f);
        float voiceVolume = preferences.getFloat("_audioVoiceVolume", 0.5f);
        Float overallVolume = volumeViewModel.overallVolume.getValue();
        // For example, overall 0.8 and a saved voice level of 0.5 give a model value of 0.4 with
        // the slider at 50; with nothing saved, voice defaults to 0.5 and background to 0.1.
        volumeViewModel.voiceVolume.setValue(overallVolume != null ? overallVolume * voiceVolume : voiceVolume);
        fsbVoice.setProgress(voiceVolume * 100f);
        float backgroundVolume = preferences.getFloat("_audioBackgroundVolume", 0.1f);
        volumeViewModel.backgroundVolume.setValue(overallVolume != null ? overallVolume * backgroundVolume : backgroundVolume);
        fsbBackground.setProgress(backgroundVolume * 100f);

        fsbOverall.setOnProgressChangedListener(new FancySeekBar.OnProgressChangedListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onProgressChanged(float progress) {
                // A model write below is marked as coming from the slider, so the observer below
                // does not move the slider again.

                if (needToUpdateModelOverallVolume) {
                    triggeredOverallVolumeChange = true;
                    // For example, progress 65 posts 0.65; postValue delivers it later on the main
                    // thread.
                    volumeViewModel.overallVolume.postValue(progress / 100f);
                } else needToUpdateModelOverallVolume = true;
            }
        });

        fsbVoice.setOnProgressChangedListener(new FancySeekBar.OnProgressChangedListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onProgressChanged(float progress) {
                float volume;

                // For example, overall 0.5 and progress 40 give 0.2; with no overall value,
                // progress 40 gives 0.4.
                if (volumeViewModel.overallVolume.getValue() != null) volume = (volumeViewModel.overallVolume.getValue() * progress) / 100f;
                else volume = progress / 100f;

                volumeViewModel.voiceVolume.postValue(volume);
                // The slider position is saved, as the dialog reads it back that way when it opens.
                preferences.edit().putFloat("_audioVoiceVolume", progress / 100f).apply();
            }
        });

        fsbBackground.setOnProgressChangedListener(new FancySeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(float progress) {
                float volume;

                if (volumeViewModel.overallVolume.getValue() != null) volume = (volumeViewModel.overallVolume.getValue() * progress) / 100f;
                else volume = progress / 100f;

                volumeViewModel.backgroundVolume.postValue(volume);
                // The unscaled slider fraction is saved, matching how the dialog restores it when
                // it opens.
                preferences.edit().putFloat("_audioBackgroundVolume", progress / 100f).apply();
            }
        });

        // Bound to the dialog's lifecycle, so updates stop when the dialog is destroyed.
        volumeViewModel.overallVolume.observe(VolumeControlDialog.this, new Observer<Float>() {
            @Override
            public void onChanged(Float aFloat) {
                if (triggeredOverallVolumeChange) {
                    triggeredOverallVolumeChange = false;
                } else {
                    needToUpdateModelOverallVolume = false;
                    fsbOverall.setProgress(aFloat * 100f);
                }
            }
        });

        // Only key-down events of volume up and down are forwarded. Both are consumed even while
        // an earlier press is still marked as handled, so such presses are dropped rather than
        // passed on; every other key returns false.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_VOLUME_UP:
                        case KeyEvent.KEYCODE_VOLUME_DOWN:
                            if (!keyPressViewModel.handlingKeyPress) {
                                keyPressViewModel.handlingKeyPress = true;
                                keyPressViewModel.keyPress.postValue(new PodcastPlayerFragment.KeyPress(keyCode, event));
                            }
                            return true;
                    }
                }

                return false;
            }
        });

        return view;
    }
}
