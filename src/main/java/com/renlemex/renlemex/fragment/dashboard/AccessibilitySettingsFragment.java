/*
 * Shows a single switch that turns high contrast colours on or off and stores the choice in the
 * default shared preferences under "_highContrastEnabled". The switch starts from the stored
 * value, and each change is written back at once. A view sized from the activity-wide
 * SystemBarViewModel's status bar height sits at the top of the screen. onResume paints the status
 * bar white and hides the activity's own spacer, and onPause shows that spacer again for the next
 * screen.
 */
package com.renlemex.renlemex.fragment.dashboard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.utils.ViewUtils;

/**
 * Accessibility settings: high contrast colours ("_highContrastEnabled"). The wellbeing colours
 * (WellbeingPieUtils, Habit.getColor) read the setting when they are next drawn.
 */
public class AccessibilitySettingsFragment extends Fragment {

    /**
     * Tag this screen is pushed onto the back stack with.
     */
    public static final String BACKSTACK_TAG = "_accessibilitySettingsFragment";

    /**
     * Empty view at the top whose height follows the status bar height, so the toolbar sits below
     * the status bar.
     */
    private View vStatusBarSpace;

    private SystemBarViewModel systemBarViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The single-switch settings layout the privacy screen setting uses too
        View view = inflater.inflate(R.layout.fragment_privacy_lock_screen_settings, container, false);

        vStatusBarSpace = view.findViewById(R.id.vStatusBarSpace);

        // Final because the switch listener below captures it.
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        //noinspection ConstantConditions
        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);

        Toolbar tbToolbar = view.findViewById(R.id.tbToolbar);
        tbToolbar.setNavigationIcon(R.drawable.ic_back);
        tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
        tbToolbar.setTitle(R.string.accessibility_title);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        ((TextView) view.findViewById(R.id.tvSwitchText)).setText(R.string.accessibility_high_contrast);

        SwitchCompat swCheck = view.findViewById(R.id.swCheck);
        // The switch starts off when the setting has never been stored.
        swCheck.setChecked(sp.getBoolean("_highContrastEnabled", false));
        swCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply() writes in the background, so the listener returns without waiting for
                // the disk.
                sp.edit().putBoolean("_highContrastEnabled", isChecked).apply();
            }
        });

        // Observing with the view's lifecycle owner drops this observer when the view is
        // destroyed; a null height leaves the spacer as it is.
        systemBarViewModel.statusBarHeight.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer statusBarHeight) {
                if (statusBarHeight != null) {
                    ViewUtils.setViewHeight(vStatusBarSpace, statusBarHeight);
                }
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        // Undoes the hideStatusBarSpacer call made in onResume, so the next screen gets the
        // activity's spacer back.
        super.onPause();

        ((MainActivity) getActivity()).showStatusBarSpacer();
    }

    @Override
    public void onResume() {
        // Runs each time the screen returns to the front, so the white status bar and hidden
        // spacer are set again after another screen changed them.
        super.onResume();

        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.white), true);

        ((MainActivity) getActivity()).hideStatusBarSpacer();
    }
}
