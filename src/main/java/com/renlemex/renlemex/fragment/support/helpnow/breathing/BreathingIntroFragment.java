/*
 * Shows the title, description and backdrop for the breathing exercise chosen by the "_mode"
 * argument, and on Start pushes the matching exercise screen through Navigator. Belly breathing
 * opens BreathingExerciseFragment with its exercise argument set, while 4-7-8 opens
 * FourSevenEightBreathingFragment with no arguments. Status bar handling follows the exercise
 * screen. onResume colours the bar and hides the activity's spacer, and onPause shows it again.
 * setStatusBarHeight sizes this layout's spacer on resume and whenever SystemBarViewModel reports
 * a new height.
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
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.support.SupportService;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.ShareUtil;
import com.renlemex.renlemex.utils.UserUtil;
import com.renlemex.renlemex.utils.ViewUtils;

/**
 * Introduces a breathing exercise before it starts: belly breathing (mode 1) or 4-7-8 breathing
 * (mode 2). Start opens the exercise itself.
 */
public class BreathingIntroFragment extends Fragment {

    public static final String BACKSTACK_TAG = "_breathingIntroFragment";
    public static final String ARG_MODE = "_mode";

    /**
     * Only MODE_FOUR_SEVEN_EIGHT is tested for, so an absent argument or any other value shows
     * belly breathing.
     */
    public static final int MODE_BELLY_BREATHING = 1;
    public static final int MODE_FOUR_SEVEN_EIGHT = 2;

    private View vStatusBarSpacer;
    private Toolbar tbToolbar;
    private ImageButton ibShare;
    private ImageView ivBackdrop;
    private TextView tvTitle;
    private TextView tvDescription;
    private Button btnDone;

    private SystemBarViewModel systemBarViewModel;

    private int mode = MODE_BELLY_BREATHING;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Both modes use this one layout; only the texts and the backdrop colours change.
        View view = inflater.inflate(R.layout.fragment_breathing_four_seven_eight_intro, container, false);

        vStatusBarSpacer = view.findViewById(R.id.vStatusBarSpace);
        tbToolbar = view.findViewById(R.id.tbToolbar);
        ibShare = view.findViewById(R.id.ibShare);
        ivBackdrop = view.findViewById(R.id.ivBackdrop);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvDescription = view.findViewById(R.id.tvDescription);
        btnDone = view.findViewById(R.id.btnDone);

        if (getArguments() != null) {
            mode = getArguments().getInt(ARG_MODE, mode);
        }

        // Activity-scoped, so the height the activity publishes can be observed here.
        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);

        tbToolbar.setNavigationIcon(R.drawable.ic_back);
        tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        if (mode == MODE_FOUR_SEVEN_EIGHT) {
            tvTitle.setText(R.string.breathing_four_seven_eight_title);
            tvDescription.setText(R.string.breathing_four_seven_eight_description);
            // The belly backdrop in the else branch uses the same blue pair that
            // BreathingExerciseFragment gives its backdrop, so the two screens match; 4-7-8
            // instead blends blue into red.
            ivBackdrop.setImageDrawable(ViewUtils.createGradientRectangle(new int[]{
                    getResources().getColor(R.color.breathing_blue_start),
                    getResources().getColor(R.color.breathing_red_end)}, 0.5f, 0.5f));
        } else {
            tvTitle.setText(R.string.breathing_belly_title);
            tvDescription.setText(R.string.breathing_belly_description);
            ivBackdrop.setImageDrawable(ViewUtils.createGradientRectangle(new int[]{
                    getResources().getColor(R.color.breathing_blue_start),
                    getResources().getColor(R.color.breathing_blue_end)}, 0.5f, 0.5f));
        }

        btnDone.setText(R.string.breathing_intro_start);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startExercise();
            }
        });

        ibShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = UserUtil.getUser();
                // When UserUtil returns no user, the organisation is shared as an empty string.
                String organisation = user != null ? user.getOrganisationName() : "";

                // The shared service id follows the mode in the same way the screen texts do.
                int serviceId = mode == MODE_FOUR_SEVEN_EIGHT
                        ? SupportService.getServiceId(SupportService.FEATURE_FOUR_SEVEN_EIGHT_BREATHING)
                        : SupportService.getServiceId(SupportService.FEATURE_BELLY_BREATHING);

                ShareUtil.shareService(getContext(), SupportService.TYPE_NATIVE_FEATURE, serviceId,
                        tvTitle.getText().toString(), null, organisation);
            }
        });

        // The new height is not used directly; setStatusBarHeight reads it back from MainActivity.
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
        // No wake lock is taken on this screen, so pausing has only the spacer to restore.
        super.onPause();

        // Restores the activity's spacer that onResume hides.
        ((MainActivity) getActivity()).showStatusBarSpacer();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.white), true);
        ((MainActivity) getActivity()).hideStatusBarSpacer();
        // Runs after the activity's spacer is hidden, so this layout's spacer takes its place at
        // once.
        setStatusBarHeight();
    }

    private void setStatusBarHeight() {
        int statusBarHeight = ((MainActivity) getActivity()).getStatusBarHeight();

        // For example, a height of 63 px makes the spacer 63 px tall; 0 or less hides it.
        if (statusBarHeight > 0) {
            vStatusBarSpacer.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams layoutParams = vStatusBarSpacer.getLayoutParams();
            layoutParams.height = statusBarHeight;
            vStatusBarSpacer.setLayoutParams(layoutParams);
        } else {
            vStatusBarSpacer.setVisibility(View.GONE);
        }
    }

    private void startExercise() {
        Fragment fragment;

        if (mode == MODE_FOUR_SEVEN_EIGHT) {
            fragment = new FourSevenEightBreathingFragment();
        } else {
            // Belly breathing reuses the generic exercise screen, and its argument tells it which
            // steps to run.
            Bundle args = new Bundle();
            args.putInt(BreathingExerciseFragment.ARG_EXERCISE, BreathingExerciseFragment.EXERCISE_BELLY_BREATHING);

            fragment = new BreathingExerciseFragment();
            fragment.setArguments(args);
        }

        // getParentFragment() is null when this fragment is not nested, and Navigator receives the
        // activity alongside it; the back stack entry carries this intro's own tag.
        Navigator.createFragmentBuilder(getParentFragment(), getActivity())
                .setFragment(fragment)
                .setBackstackTag(BACKSTACK_TAG)
                .setTransitionPreset(1)
                .navigate();
    }
}
