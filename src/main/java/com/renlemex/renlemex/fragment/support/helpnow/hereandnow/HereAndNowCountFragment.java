/*
 * Shows one counting step, chosen by a step index taken from the arguments, which selects the same
 * row from four parallel arrays for the count, title, subtitle and plural label. The found field
 * counts taps: countOne adds a tick and refreshes the remaining number through showCount, and once
 * the step's count is reached it calls nextStep. nextStep asks the parent, which must be a
 * NavigableFragment, to show the next sense or the closing HereAndNowFinishFragment. As in the
 * other help-now screens, onResume and onPause hand the status bar spacer between this layout and
 * MainActivity.
 */
package com.renlemex.renlemex.fragment.support.helpnow.hereandnow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.fragment.shared.NavigableFragment;
import com.renlemex.renlemex.navigator.Navigator;

/**
 * One counting step of the Here and Now exercise: notice a number of things with one sense. Each
 * tap on the screen counts one thing found and adds a tick; when the count reaches zero the next
 * step follows.
 */
public class HereAndNowCountFragment extends Fragment {

    /**
     * The argument key for the 0-based step index, written by newInstance and read in
     * onCreateView.
     */
    public static final String ARG_STEP = "_step";

    /**
     * Things to find at each step, in step order.
     */
    public static final int[] STEP_COUNTS = {5, 4, 3, 2, 1};

    /**
     * Parallel to STEP_COUNTS and indexed by step, so all four arrays must keep five entries in
     * the same order; a step outside 0 to 4 throws in onCreateView.
     */
    private static final int[] STEP_TITLES = {
            R.string.here_now_see_title,
            R.string.here_now_touch_title,
            R.string.here_now_hear_title,
            R.string.here_now_smell_title,
            R.string.here_now_taste_title};

    private static final int[] STEP_SUBTITLES = {
            R.string.here_now_see_subtitle,
            R.string.here_now_touch_subtitle,
            R.string.here_now_hear_subtitle,
            R.string.here_now_smell_subtitle,
            R.string.here_now_taste_subtitle};

    /**
     * Plurals resources, picked by the remaining count in showCount.
     */
    private static final int[] STEP_LABELS = {
            R.plurals.here_now_see_label,
            R.plurals.here_now_touch_label,
            R.plurals.here_now_hear_label,
            R.plurals.here_now_smell_label,
            R.plurals.here_now_taste_label};

    private View vStatusBarSpacer;
    private ImageButton ibClose;
    private TextView tvHeader;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private AppCompatTextView tvCount;
    private TextView tvLabel;
    private LinearLayout llTicks;

    private SystemBarViewModel systemBarViewModel;

    /**
     * step defaults to 0 when no argument is given. found is kept only in this field, not in saved
     * state, and onCreateView redraws its ticks from it.
     */
    private int step = 0;
    private int found = 0;

    public static HereAndNowCountFragment newInstance(int step) {
        Bundle args = new Bundle();
        args.putInt(ARG_STEP, step);

        HereAndNowCountFragment fragment = new HereAndNowCountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_support_here_and_now_count, container, false);

        vStatusBarSpacer = view.findViewById(R.id.vStatusBarSpace);
        ibClose = view.findViewById(R.id.ibClose);
        tvHeader = view.findViewById(R.id.tvHeader);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvSubtitle = view.findViewById(R.id.tvSubtitle);
        tvCount = view.findViewById(R.id.tvCount);
        tvLabel = view.findViewById(R.id.tvLabel);
        llTicks = view.findViewById(R.id.llTicks);

        if (getArguments() != null) {
            // If the key is missing, step keeps its current value.
            step = getArguments().getInt(ARG_STEP, step);
        }

        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);

        // The header counts from 1: step 2 shows 3 of 5.
        tvHeader.setText(getString(R.string.here_now_step_header, step + 1, STEP_COUNTS.length));
        tvTitle.setText(STEP_TITLES[step]);
        tvSubtitle.setText(STEP_SUBTITLES[step]);

        // Ticks for things already found when the view is recreated.
        llTicks.removeAllViews();
        // A new step has found 0, so the tick row starts empty.
        for (int i = 0; i < found; i++) {
            addTick(inflater);
        }
        showCount();

        // The whole root view is the tap target, so a tap anywhere counts one thing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countOne();
            }
        });

        ibClose.setContentDescription(getString(R.string.accessibility_back));
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        systemBarViewModel.statusBarHeight.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer height) {
                setStatusBarHeight();
            }
        });

        return view;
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
        setStatusBarHeight();
    }

    private void addTick(LayoutInflater inflater) {
        View tick = inflater.inflate(R.layout.listitem_generic_tick, llTicks, false);
        llTicks.addView(tick);
    }

    private void countOne() {
        // Taps that arrive after the count is reached, while this step is still showing, are
        // ignored, so found never goes past the step's count and nextStep runs once.
        if (found >= STEP_COUNTS[step]) {
            return;
        }

        found++;
        addTick(getLayoutInflater());
        showCount();

        // Example for step 3, which has a count of 2: the first tap leaves 1 remaining, and the
        // second leaves 0 and moves on.
        if (found >= STEP_COUNTS[step]) {
            nextStep();
        }
    }

    /**
     * The next sense, or the closing step after the last one.
     */
    private void nextStep() {
        Fragment next;

        // Steps 0 to 3 lead to the next sense; step 4, the last, leads to the closing step.
        if (step + 1 < STEP_COUNTS.length) {
            next = HereAndNowCountFragment.newInstance(step + 1);
        } else {
            next = new HereAndNowFinishFragment();
        }

        // The parent is cast to NavigableFragment, so this fragment must sit inside one; the next
        // step replaces this one within that parent.
        Navigator.Builder((NavigableFragment) getParentFragment())
                .setFragment(next)
                .setTransitionPreset(1)
                .navigate();
    }

    private void setStatusBarHeight() {
        int statusBarHeight = ((MainActivity) getActivity()).getStatusBarHeight();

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
     * The number still to find, with its label in the matching singular or plural.
     */
    private void showCount() {
        // Example: step 0 with found 2 gives 5 - 2 = 3 remaining, and that 3 also picks the plural
        // form of the label.
        int remaining = STEP_COUNTS[step] - found;

        tvCount.setText(String.valueOf(remaining));
        tvLabel.setText(getResources().getQuantityString(STEP_LABELS[step], remaining));
    }
}
