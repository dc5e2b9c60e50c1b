/*
 * Adapts MonthlyStatsLandingFragment's monthly stats screen to one category or one of its habits.
 * setupHeader reads the ids from the arguments, copies the names and image URL out of a
 * short-lived Realm instance, and builds a header in flAddOn with a radio group that switches
 * between the category and the habit. Switching sets showHabit, rebuilds the header by calling
 * setupHeader again and calls reloadStats; requestStats then asks for the habit's or the
 * category's monthly figures according to showHabit. The category colour serves as the accent
 * colour and tints the header, and the category breakdown is turned off.
 */
package com.renlemex.renlemex.fragment.wellbeing.stats;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.wellbeing.WellbeingCategory;
import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.data.network.json.wellbeing.stats.WellbeingMonthlyStatsResponse;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitSelectionFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.ColourUtils;

import io.realm.Realm;

/**
 * The month's statistics of one wellbeing category ("_wellbeingCategoryId") or of one of its
 * habits ("_habitId"), laid out like MonthlyStatsLandingFragment. The header switches between the
 * category and the habit; another habit is picked through the habit selection in its stats mode,
 * which opens this screen again for it.
 */
public class MonthlyCategoryStatsFragment extends MonthlyStatsLandingFragment {

    /**
     * Back-stack tag given to the habit selection opened from here.
     */
    public static final String BACKSTACK_TAG = "_monthlyCategoryStatsFragment";
    /**
     * Argument keys read in setupHeader.
     */
    public static final String ARG_WELLBEING_CATEGORY_ID = "_wellbeingCategoryId";
    public static final String ARG_HABIT_ID = "_habitId";

    /**
     * -1 marks an absent id.
     */
    private int categoryId = -1;
    /**
     * Stays -1 without a habit argument, which makes showHabit start false and sends the habit
     * radio to the selection.
     */
    private int habitId = -1;
    /**
     * True while the habit's statistics are on show rather than the category's. Starts true when
     * a habit was passed.
     */
    private Boolean showHabit;

    /**
     * Plain copies of stored values, set in setupHeader; each stays null when its category or
     * habit is not stored.
     */
    private String categoryName;
    private int categoryColour;
    private String habitName;
    private String habitDescription;
    private String habitImageUrl;

    @Override
    protected void setupHeader(LayoutInflater inflater) {
        if (getArguments() != null) {
            // The defaults are the current fields, so an absent argument keeps -1.
            categoryId = getArguments().getInt(ARG_WELLBEING_CATEGORY_ID, categoryId);
            habitId = getArguments().getInt(ARG_HABIT_ID, habitId);
        }
        // Set only on the first call, so a rerun after a toggle keeps the chosen side. Example:
        // habit id 12 starts on the habit, and -1 starts on the category.
        if (showHabit == null) {
            showHabit = habitId > 0;
        }

        // Plain values are read here, so no Realm object is held past this method.
        Realm realm = Realm.getDefaultInstance();
        WellbeingCategory category = realm.where(WellbeingCategory.class).equalTo("id", categoryId).findFirst();
        if (category != null && category.isValid()) {
            categoryName = category.getName();
        }
        if (habitId > 0) {
            Habit habit = realm.where(Habit.class).equalTo("id", habitId).findFirst();
            if (habit != null && habit.isValid()) {
                habitName = habit.getName();
                habitDescription = habit.getDescription();
                habitImageUrl = habit.getImageUrl();
            }
        }
        // Closed right away; nothing read from it is kept as a managed object.
        realm.close();

        // The colour comes from the id alone, so it is set even when the category is not stored.
        categoryColour = Habit.getHabitCategoryColour(getContext(), categoryId);

        // Falls back to the general monthly title when the category name is unknown.
        tbToolbar.setTitle(categoryName != null ? categoryName : getString(R.string.stats_monthly_title));

        btnCategory.setVisibility(View.VISIBLE);
        btnCategory.setText(R.string.stats_category_choose_habit);
        btnCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openHabitSelection();
            }
        });

        flAddOn.setVisibility(View.VISIBLE);
        // setupHeader runs again on each toggle, so the earlier header is removed before the new
        // one is added.
        flAddOn.removeAllViews();
        View header = inflater.inflate(R.layout.include_wellbeing_stat_habit_header, flAddOn, false);
        flAddOn.addView(header);

        ImageView ivImage = header.findViewById(R.id.ivImage);
        View vOverlay = header.findViewById(R.id.vOverlay);
        View vTitleBackground = header.findViewById(R.id.vTitleBackground);
        TextView tvTitle = header.findViewById(R.id.tvTitle);
        RadioGroup rgHabitSelection = header.findViewById(R.id.rgHabitSelection);
        RadioButton rbCategory = header.findViewById(R.id.rbCategory);
        RadioButton rbHabit = header.findViewById(R.id.rbHabit);
        TextView tvCategoryTitle = header.findViewById(R.id.tvCategoryTitle);
        TextView tvCategoryDescription = header.findViewById(R.id.tvCategoryDescription);

        // The habit's picture under a wash of the category colour.
        vOverlay.setBackgroundColor(ColourUtils.modifyColourAlpha(categoryColour, 0.4f));
        vTitleBackground.setBackgroundColor(categoryColour);
        if (habitImageUrl != null) {
            Glide.with(getActivity()).load(habitImageUrl).transition(DrawableTransitionOptions.withCrossFade()).into(ivImage);
        } else {
            ivImage.setImageDrawable(null);
            // Without a picture, the image area is filled with the category colour.
            ivImage.setBackgroundColor(categoryColour);
        }

        rbCategory.setText(getString(R.string.stats_category_all_habits, categoryName != null ? categoryName : ""));
        rbHabit.setText(habitName != null ? habitName : getString(R.string.stats_category_choose_habit));

        // The title, description and checked radio follow the side on show; a habit without a
        // description hides the description line.
        if (showHabit) {
            tvTitle.setText(habitName);
            tvCategoryTitle.setText(habitName);
            tvCategoryDescription.setText(habitDescription);
            tvCategoryDescription.setVisibility(habitDescription != null ? View.VISIBLE : View.GONE);
            rbHabit.setChecked(true);
        } else {
            tvTitle.setText(categoryName);
            tvCategoryTitle.setText(categoryName);
            tvCategoryDescription.setText(getString(R.string.stats_category_description, categoryName != null ? categoryName : ""));
            tvCategoryDescription.setVisibility(View.VISIBLE);
            rbCategory.setChecked(true);
        }

        // Set after the setChecked calls above, so those calls do not trigger it.
        rgHabitSelection.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Acts only when the checked side differs from showHabit, so checking the current
                // side again does nothing.
                if (checkedId == R.id.rbCategory && showHabit) {
                    showHabit = false;
                    setupHeader(getLayoutInflater());
                    reloadStats();
                } else if (checkedId == R.id.rbHabit && !showHabit) {
                    // Without a habit yet, one is picked first.
                    if (habitId > 0) {
                        showHabit = true;
                        setupHeader(getLayoutInflater());
                        reloadStats();
                    } else {
                        openHabitSelection();
                    }
                }
            }
        });
    }

    @Override
    protected WellbeingMonthlyStatsResponse requestStats(MainActivity activity, int month1to12, int year) {
        // Habit figures need a habit id; showHabit only becomes true when habitId is above zero.
        if (showHabit) {
            return activity.getNetworking().getWellbeingHabitStatsByMonth(habitId, month1to12, year);
        }
        return activity.getNetworking().getWellbeingCategoryStatsByMonth(categoryId, month1to12, year);
    }

    @Override
    protected int getAccentColour() {
        // The category colour is the accent whichever side is shown.
        return categoryColour;
    }

    @Override
    protected boolean showCategoryBreakdown() {
        return false;
    }

    /**
     * The habit selection in its stats mode lists the category's habits; a habit opens this screen
     * for it.
     */
    private void openHabitSelection() {
        Bundle args = new Bundle();
        // The mode and category id are the selection's arguments; the selection is pushed with
        // this screen's back-stack tag.
        args.putInt(WellbeingHabitSelectionFragment.ARG_MODE, WellbeingHabitSelectionFragment.MODE_STATS_SELECTION);
        args.putInt(WellbeingHabitSelectionFragment.ARG_HABIT_CATEGORY_ID, categoryId);

        Fragment fragment = new WellbeingHabitSelectionFragment();
        fragment.setArguments(args);

        Navigator.createFragmentBuilder(getParentFragment(), getActivity())
                .setFragment(fragment)
                .setBackstackTag(BACKSTACK_TAG)
                .setTransitionPreset(1)
                .navigate();
    }
}
