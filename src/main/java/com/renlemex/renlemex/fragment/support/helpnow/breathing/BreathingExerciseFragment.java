/*
 * Builds a breathing exercise from the "_exercise" argument and drives it through
 * ConfigurableBreathingView. The fragment hands the view an array of timed steps and a cycle
 * limit, then only reacts to it: each cycle change becomes counter text through showCycle, and
 * taps switch between start and stop. Around that it manages the system chrome with MainActivity.
 * onResume keeps the screen awake, colours the status bar and swaps the activity's spacer for this
 * layout's own, sized by setStatusBarHeight, and onPause undoes the wake lock and the spacer swap.
 * The spacer is resized again whenever the activity-scoped SystemBarViewModel reports a new status
 * bar height.
 */
package com.renlemex.renlemex.fragment.support.helpnow.breathing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.support.SupportService;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.utils.ShareUtil;
import com.renlemex.renlemex.utils.UserUtil;
import com.renlemex.renlemex.utils.ViewUtils;
import com.renlemex.renlemex.view.ConfigurableBreathingView;

/**
 * Runs a breathing exercise on the configurable breathing circle: breathing control (breathe in
 * for 4 s, out for 6 s) or belly breathing (in for 4 s, hold for 2 s, out for 6 s), four cycles.
 * Tapping the circle starts it, and tapping it while it runs stops it.
 */
public class BreathingExerciseFragment extends Fragment {

    public static final String BACKSTACK_TAG = "_breathingExerciseFragment";
    public static final String ARG_EXERCISE = "_exercise";

    /**
     * Values of ARG_EXERCISE. onCreateView tests only for EXERCISE_BELLY_BREATHING, so a missing
     * argument or any other value runs breathing control.
     */
    public static final int EXERCISE_BREATHING_CONTROL = 1;
    public static final int EXERCISE_BELLY_BREATHING = 2;

    /**
     * Passed to the circle as its cycle limit and used by showCycle both as the finished threshold
     * and as the total in the counter, so these uses must agree.
     */
    private final int MAX_CYCLES = 4;

    private View vStatusBarSpacer;
    private ImageButton ibClose;
    private ImageButton ibShare;
    private ImageView ivBackdrop;
    private TextView tvTitle;
    private TextView tvCycleHeader;
    private TextView tvCycleCount;
    private TextView tvCycleSubheading;
    private ConfigurableBreathingView bvTimer;
    private Button btnDone;

    private SystemBarViewModel systemBarViewModel;

    private int exercise = EXERCISE_BREATHING_CONTROL;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_support_breathing, container, false);

        vStatusBarSpacer = view.findViewById(R.id.vStatusBarSpace);
        ibClose = view.findViewById(R.id.ibClose);
        ibShare = view.findViewById(R.id.ibShare);
        ivBackdrop = view.findViewById(R.id.ivBackdrop);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvCycleHeader = view.findViewById(R.id.tvCycleHeader);
        tvCycleCount = view.findViewById(R.id.tvCycleCount);
        tvCycleSubheading = view.findViewById(R.id.tvCycleSubheading);
        bvTimer = view.findViewById(R.id.bvTimer);
        btnDone = view.findViewById(R.id.btnDone);

        if (getArguments() != null) {
            // Keeps the field's default, breathing control, when the key is absent.
            exercise = getArguments().getInt(ARG_EXERCISE, exercise);
        }

        // Activity scope lets this screen see the status bar height the activity publishes.
        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);

        // inColours also paints the backdrop below, while outColours serves both the hold and the
        // breathe-out step of belly breathing.
        int[] inColours = new int[]{
                getResources().getColor(R.color.breathing_blue_start),
                getResources().getColor(R.color.breathing_blue_end)};
        int[] outColours = new int[]{
                getResources().getColor(R.color.breathing_red_start),
                getResources().getColor(R.color.breathing_red_end)};

        // Breathing in grows the circle from its smallest to its largest; breathing out shrinks it
        // back, and a hold keeps it full.
        if (exercise == EXERCISE_BELLY_BREATHING) {
            tvTitle.setText(R.string.breathing_belly_title);
            // Per the class comment the first number is the step length in milliseconds, so one
            // belly-breathing cycle lasts 4000 + 2000 + 6000 = 12000 ms and four cycles take 48 s.
            bvTimer.setSteps(new ConfigurableBreathingView.BreathingStep[]{
                    new ConfigurableBreathingView.BreathingStep(4000, getString(R.string.breathing_breathe_in), inColours, 0f, 1f),
                    new ConfigurableBreathingView.BreathingStep(2000, getString(R.string.breathing_hold), outColours, 1f, 1f),
                    new ConfigurableBreathingView.BreathingStep(6000, getString(R.string.breathing_breathe_out), outColours, 1f, 0f)
            });
        } else {
            tvTitle.setText(R.string.breathing_control_title);
            // With two steps a breathing-control cycle lasts 4000 + 6000 = 10000 ms, so four
            // cycles take 40 s.
            bvTimer.setSteps(new ConfigurableBreathingView.BreathingStep[]{
                    new ConfigurableBreathingView.BreathingStep(4000, getString(R.string.breathing_breathe_in), inColours, 0f, 1f),
                    new ConfigurableBreathingView.BreathingStep(6000, getString(R.string.breathing_breathe_out), outColours, 1f, 0f)
            });
        }

        bvTimer.setMaxCycles(MAX_CYCLES);

        ivBackdrop.setImageDrawable(ViewUtils.createGradientRectangle(inColours, 0.5f, 0.5f));

        tvCycleHeader.setText(R.string.breathing_cycle_header);
        // Shows the first of MAX_CYCLES cycles and, since the circle is not yet running, the start
        // prompt.
        showCycle(0);

        // The reported index goes straight into showCycle, which treats it as the number of
        // finished cycles; an index of MAX_CYCLES or more switches the screen to its finished
        // state.
        bvTimer.setOnCycleChangedListener(new ConfigurableBreathingView.OnCycleChangedListener() {
            @Override
            public void onCycleChanged(int cycleIndex) {
                showCycle(cycleIndex);
            }
        });

        bvTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping resets the counter to the first cycle, and because the circle no longer
                // runs, showCycle also puts back the start prompt.
                if (bvTimer.isRunning()) {
                    bvTimer.stop();
                    showCycle(0);
                } else {
                    // showCycle runs before the subheading is set, so the follow prompt wins over
                    // anything showCycle leaves; Done is hidden again in case an earlier run
                    // finished and showed it.
                    bvTimer.start();
                    showCycle(0);
                    btnDone.setVisibility(View.GONE);
                    tvCycleSubheading.setText(R.string.breathing_follow_circle);
                }
            }
        });

        btnDone.setText(R.string.breathing_done);
        btnDone.setVisibility(View.GONE);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done becomes visible only in showCycle's finished branch, and it simply leaves
                // the screen.
                getActivity().onBackPressed();
            }
        });

        ibClose.setContentDescription(getString(R.string.accessibility_back));
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        ibShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When UserUtil returns no user, the organisation is sent as an empty string.
                User user = UserUtil.getUser();
                String organisation = user != null ? user.getOrganisationName() : "";

                // The service id follows the same exercise test as the steps, so anything but
                // belly breathing is shared as breathing control.
                int serviceId = exercise == EXERCISE_BELLY_BREATHING
                        ? SupportService.getServiceId(SupportService.FEATURE_BELLY_BREATHING)
                        : SupportService.getServiceId(SupportService.FEATURE_BREATHING_CONTROL);

                ShareUtil.shareService(getContext(), SupportService.TYPE_NATIVE_FEATURE, serviceId,
                        tvTitle.getText().toString(), null, organisation);
            }
        });

        // The incoming height is ignored; setStatusBarHeight reads the current value from
        // MainActivity instead.
        systemBarViewModel.statusBarHeight.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer height) {
                setStatusBarHeight();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The circle keeps no time of its own, so leaving simply ends the exercise.
        bvTimer.stop();
        // Detaching the listener means the view no longer holds a callback into this fragment once
        // its views are released.
        bvTimer.setOnCycleChangedListener(null);
    }

    @Override
    public void onPause() {
        super.onPause();

        ((MainActivity) getActivity()).setKeepScreenAwake(false);
        // Restores the activity's spacer that onResume hides.
        ((MainActivity) getActivity()).showStatusBarSpacer();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The screen stays on while breathing along.
        ((MainActivity) getActivity()).setKeepScreenAwake(true);
        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.white), true);
        ((MainActivity) getActivity()).hideStatusBarSpacer();
        // Sizes this layout's spacer so it takes over from the activity's spacer hidden just
        // above.
        setStatusBarHeight();
    }

    private void setStatusBarHeight() {
        int statusBarHeight = ((MainActivity) getActivity()).getStatusBarHeight();

        // For example, a height of 63 px makes the spacer exactly 63 px tall; 0 or less removes
        // it, so the content starts at the top.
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
     * completedCycles is the number of cycles finished; all of them finished ends the exercise.
     */
    private void showCycle(int completedCycles) {
        // With MAX_CYCLES 4, showCycle(0) formats the counter with 1 and 4 and showCycle(3) with 4
        // and 4. showCycle(4) or more also shows 4 and 4, but adds the finished text and the Done
        // button.
        if (completedCycles >= MAX_CYCLES) {
            tvCycleCount.setText(getString(R.string.breathing_cycle_count, MAX_CYCLES, MAX_CYCLES));
            tvCycleSubheading.setText(R.string.breathing_finished);
            btnDone.setVisibility(View.VISIBLE);
        } else {
            tvCycleCount.setText(getString(R.string.breathing_cycle_count, completedCycles + 1, MAX_CYCLES));

            // While the circle runs, the subheading is left as the follow prompt set on start.
            if (!bvTimer.isRunning()) {
                tvCycleSubheading.setText(R.string.breathing_start);
            }
        }
    }
}
