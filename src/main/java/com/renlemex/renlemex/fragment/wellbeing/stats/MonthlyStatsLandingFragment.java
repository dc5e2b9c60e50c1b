/*
 * Shows one month of wellbeing statistics from the server as a single RecyclerView list of
 * ListItem rows, each tagged with one of the view-type constants. onCreateView binds the views and
 * sets the month to the first day of the current month. onViewCreated starts getStats, which calls
 * requestStats on a worker thread and posts the reply to a main-looper handler; a good reply is
 * stored in stats, and setupList rebuilds items for StatsAdapter to render. The month arrows
 * change month, and the calendar cells change selectedDay; the outer list, the nested DateAdapter
 * and the day summary under the list all read these two fields. The protected hooks setupHeader,
 * requestStats, getAccentColour and showCategoryBreakdown can be overridden to narrow the subject.
 */
package com.renlemex.renlemex.fragment.wellbeing.stats;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.wellbeing.WellbeingCategory;
import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.data.network.json.wellbeing.stats.WellbeingMonthlyStatsResponse;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.ColourUtils;
import com.renlemex.renlemex.utils.DateUtil;
import com.renlemex.renlemex.utils.WellbeingPieUtils;
import com.renlemex.renlemex.view.CircleIndicatorView;
import com.renlemex.renlemex.view.PieChartView;
import com.renlemex.renlemex.view.WellbeingPieView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The month's statistics of the whole wellbeing: a calendar of the month marking the days on which
 * all or some scheduled habits were done, the days all done, the habits completed and scheduled,
 * completions per category on the wellbeing pie, units done, and one row per category that opens
 * MonthlyCategoryStatsFragment. The arrows move between months; tapping a day shows its count.
 */
public class MonthlyStatsLandingFragment extends Fragment {

    /**
     * Passed to the navigator as the back stack tag when a category row opens
     * MonthlyCategoryStatsFragment.
     */
    public static final String BACKSTACK_TAG = "_monthlyStatsLandingFragment";

    /**
     * Each ListItem's getViewType returns one of these. StatsAdapter picks a layout and a binding
     * from the value, and StatsDecoration spaces rows by it. TYPE_DATE is used only by the nested
     * calendar grid. TYPE_LOADING has no branch of its own and falls to the adapter's default
     * layout.
     */
    protected static final int TYPE_MONTH = 1;
    protected static final int TYPE_DATE = 2;
    protected static final int TYPE_LEGEND = 3;
    protected static final int TYPE_INFO = 4;
    protected static final int TYPE_COUNTER = 5;
    protected static final int TYPE_INFO_TOP = 6;
    protected static final int TYPE_INFO_TEXT = 7;
    protected static final int TYPE_INFO_BOTTOM = 8;
    protected static final int TYPE_PIE = 9;
    protected static final int TYPE_DUO = 10;
    protected static final int TYPE_CATEGORY = 11;
    protected static final int TYPE_LOADING = 12;

    /**
     * Column count of the calendar grid, one column per week day.
     */
    private static final int DAYS_IN_WEEK = 7;

    protected Toolbar tbToolbar;
    protected ImageButton ibPrev;
    protected ImageButton ibNext;
    protected TextView tvDayHeader;
    protected Button btnCategory;
    protected FrameLayout flAddOn;
    /**
     * Seven week-day labels, Monday at index 0; the loop in onCreateView fills them by index.
     */
    protected TextView[] tvDays;
    protected RecyclerView rvItems;
    protected TextView tvDayCompletedTitle;
    protected TextView tvDayCompletedCount;

    /**
     * Read only for the stored auth token when a reply asks for a token refresh.
     */
    protected SharedPreferences sp;
    protected Handler handler;

    /**
     * Created in onCreateView, so it is replaced each time the view is rebuilt, while items lives
     * on with the fragment.
     */
    private StatsAdapter adapter;
    /**
     * Rows of the outer list. setupList rebuilds it, and it holds a single LoadingItem while a
     * fetch is running. StatsDecoration reads its size to find the last row.
     */
    private ArrayList<ListItem> items = new ArrayList<>();

    /**
     * Pixel sizes read in onCreateView and used only by StatsDecoration.
     */
    private int paddingMedium;
    private int paddingLarge;

    /**
     * The first day of the month on show, in the device's zone. Kept by the fragment, which
     * outlives its view on the back stack.
     */
    private Calendar month;
    /**
     * The statistics of the month on show; null while they are being fetched.
     */
    private WellbeingMonthlyStatsResponse.MonthlyStatsData stats;
    /**
     * Day of the month whose count is shown under the list; 0 when none is chosen.
     */
    private int selectedDay = 0;
    /**
     * Bumped for every request, so a reply for a month no longer on show is dropped.
     */
    private int requestNumber = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_wellbeing_stats_monthly_landing, container, false);

        tbToolbar = rootView.findViewById(R.id.tbToolbar);
        ibPrev = rootView.findViewById(R.id.ibPrev);
        ibNext = rootView.findViewById(R.id.ibNext);
        tvDayHeader = rootView.findViewById(R.id.tvDayHeader);
        btnCategory = rootView.findViewById(R.id.btnCategory);
        flAddOn = rootView.findViewById(R.id.flAddOn);
        rvItems = rootView.findViewById(R.id.rvItems);
        tvDayCompletedTitle = rootView.findViewById(R.id.tvDayCompletedTitle);
        tvDayCompletedCount = rootView.findViewById(R.id.tvDayCompletedCount);

        // Monday first, matching DateUtil's day positions.
        tvDays = new TextView[]{
                rootView.findViewById(R.id.tvMonday),
                rootView.findViewById(R.id.tvTuesday),
                rootView.findViewById(R.id.tvWednesday),
                rootView.findViewById(R.id.tvThursday),
                rootView.findViewById(R.id.tvFriday),
                rootView.findViewById(R.id.tvSaturday),
                rootView.findViewById(R.id.tvSunday)
        };

        // Holds the auth token that getStats passes on when a token refresh is needed.
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Worker threads post their results through this main-looper handler.
        handler = new Handler(Looper.getMainLooper());

        // getDimension returns float pixels; the cast drops any fraction.
        paddingMedium = (int) getResources().getDimension(R.dimen.padding_medium);
        paddingLarge = (int) getResources().getDimension(R.dimen.padding_large);

        // month is null only on the fragment's first view. When the view is rebuilt from the back
        // stack, the chosen month and day are kept. Example: opened on 17 March, month becomes 1
        // March at midnight and selectedDay becomes 17.
        if (month == null) {
            month = Calendar.getInstance();
            DateUtil.stripTimeFromCalendar(month);
            month.set(Calendar.DAY_OF_MONTH, 1);
            // Today is chosen at first, so its count shows.
            selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        }

        // The back arrow defers to the activity's own back handling, which pops this screen.
        tbToolbar.setNavigationIcon(R.drawable.ic_back);
        tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // The week day letters above the calendar; the full names are spoken.
        Calendar dayCalendar = Calendar.getInstance();
        // For each position i, DateUtil maps i to a Calendar day constant, which is set on a
        // calendar of the current week to get that day's localised long name. Letters can repeat,
        // e.g. Tuesday and Thursday both show T in English, so the content description carries the
        // full name.
        for (int i = 0; i < tvDays.length; i++) {
            dayCalendar.set(Calendar.DAY_OF_WEEK, DateUtil.convertPositionToJavaDay(i));
            String dayName = dayCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
            tvDays[i].setText(dayName.substring(0, 1));
            tvDays[i].setContentDescription(dayName);
        }

        // The arrows step the month by one. Only the next arrow is ever disabled, by
        // updateMonthHeader.
        ibPrev.setContentDescription(getString(R.string.stats_monthly_previous_month));
        ibPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeMonth(-1);
            }
        });
        ibNext.setContentDescription(getString(R.string.stats_monthly_next_month));
        ibNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeMonth(1);
            }
        });

        // The outer list is vertical; StatsDecoration adds the side, top and final bottom padding.
        adapter = new StatsAdapter();
        rvItems.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvItems.setAdapter(adapter);
        rvItems.addItemDecoration(new StatsDecoration());

        // setupHeader runs before the list is filled, so an override can show btnCategory or
        // flAddOn before any rows appear.
        setupHeader(inflater);
        updateMonthHeader();

        // If stats survived a view rebuild, the list is rebuilt without a new fetch. Otherwise a
        // single loading row is shown, and updateDaySummary hides the day summary because stats is
        // still null.
        if (stats != null) {
            setupList();
        } else {
            items.clear();
            items.add(new LoadingItem());
            adapter.notifyDataSetChanged();
            updateDaySummary();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fetched once the view exists, since a failure is reported with a Snackbar on it.
        if (stats == null) {
            getStats();
        }
    }

    @Override
    public void onResume() {
        // Each resume sets the status bar to the grey background; the cast requires the host
        // activity to be a MainActivity.
        super.onResume();
        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.greyBackground), true);
    }

    /**
     * The whole wellbeing needs no choice of category or habit.
     */
    protected void setupHeader(LayoutInflater inflater) {
        // Hides both header controls, which an override can use to choose a category or habit.
        tbToolbar.setTitle(R.string.stats_monthly_title);
        btnCategory.setVisibility(View.GONE);
        flAddOn.setVisibility(View.GONE);
    }

    /**
     * The statistics request for a month; runs on a worker thread.
     */
    protected WellbeingMonthlyStatsResponse requestStats(MainActivity activity, int month1to12, int year) {
        // Runs on the worker thread started by getStats, so it must not touch views. month1to12 is
        // 1 for January. A null result is reported by getStats as an error.
        return activity.getNetworking().getWellbeingStatsByMonth(month1to12, year);
    }

    /**
     * Colour of the charts and boxes.
     */
    protected int getAccentColour() {
        // Called on every row bind, so a changed value shows as soon as rows are rebound.
        return getResources().getColor(R.color.colorPrimary);
    }

    /**
     * Whether the pie per category and the category rows are listed.
     */
    protected boolean showCategoryBreakdown() {
        // setupList calls this twice: once for the pie row and once for the category rows.
        return true;
    }

    /**
     * Fetches the statistics of the month on show again, e.g. after the subject changed.
     */
    protected void reloadStats() {
        // Clearing stats first makes updateDaySummary hide the summary until the new reply
        // arrives. Without a view, only the field is cleared and the fetch is started; getStats
        // itself returns early when the fragment is detached.
        stats = null;
        if (getView() != null) {
            items.clear();
            items.add(new LoadingItem());
            adapter.notifyDataSetChanged();
            updateDaySummary();
        }
        getStats();
    }

    /**
     * Calendar.add rolls the year over, e.g. January 2024 with -1 gives December 2023. Because
     * month always holds the 1st, the day never overflows. selectedDay is cleared so no day is
     * circled in another month, except today in the current month.
     */
    private void changeMonth(int amount) {
        month.add(Calendar.MONTH, amount);
        selectedDay = 0;

        // Coming back to the current month chooses today again.
        if (isCurrentMonth()) {
            selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        }

        updateMonthHeader();
        reloadStats();
    }

    private boolean isCurrentMonth() {
        // Compares only the year and month against the device's current time, in the default zone.
        Calendar today = Calendar.getInstance();
        return today.get(Calendar.YEAR) == month.get(Calendar.YEAR) && today.get(Calendar.MONTH) == month.get(Calendar.MONTH);
    }

    /**
     * Months after the current one have no statistics, so the next arrow stops at it.
     */
    private void updateMonthHeader() {
        // LLLL is the standalone month name, so the text follows the default locale.
        tvDayHeader.setText(new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(month.getTime()));

        // In the current month the next arrow is disabled and faded to 30% opacity. There is no
        // lower limit for the previous arrow.
        boolean canGoNext = !isCurrentMonth();
        ibNext.setEnabled(canGoNext);
        ibNext.setAlpha(canGoNext ? 1f : 0.3f);
    }

    private void getStats() {
        // Returns early when detached, since getActivity would be null and the reply could not be
        // shown.
        if (!isAdded()) {
            return;
        }

        // month, year and the request number are read on the main thread before the thread starts,
        // so the worker never reads the mutable month field.
        final int month1to12 = month.get(Calendar.MONTH) + 1;
        final int year = month.get(Calendar.YEAR);
        // Each call takes a new number. Example: two quick taps on the previous arrow start
        // requests 3 and 4; when reply 3 arrives, requestNumber is already 4, so reply 3 is
        // dropped.
        final int request = ++requestNumber;
        final MainActivity activity = (MainActivity) getActivity();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs the blocking network call off the main thread; the handler then moves the
                // result back to the main thread for all view work.
                final WellbeingMonthlyStatsResponse response = requestStats(activity, month1to12, year);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may be gone, or another month chosen, by the time the reply
                        // arrives.
                        if (!isAdded() || getView() == null || request != requestNumber) {
                            return;
                        }

                        // A null response and any failure other than code 503 show the retry
                        // Snackbar. A success with data stores it and rebuilds the list, while a
                        // success without data leaves the current rows as they are. Code 503 hands
                        // the stored token to MainActivity's refresh, whose callback calls
                        // getStats again and so takes a new request number.
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (response.getData() != null) {
                                    stats = response.getData();
                                    setupList();
                                }
                            } else if (response.getError().getCode() == 503) {
                                // Defaults to an empty string when no token is stored.
                                final String token = sp.getString("_authToken", "");
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        getStats();
                                    }
                                });
                            } else {
                                showError();
                            }
                        } else {
                            showError();
                        }
                    }
                });
            }
        }, "MONTHLY_STATS_THREAD").start();
    }

    private void showError() {
        // getView must be non-null here. The posted reply handler checks this before calling, and
        // the Retry action runs while the Snackbar's view is shown.
        Snackbar.make(getView(), R.string.stats_monthly_error, Snackbar.LENGTH_LONG)
                .setAction(R.string.error_retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getStats();
                    }
                })
                .show();
    }

    /**
     * Rebuilds the list from stats, in the order: calendar, legend, days all done, habits
     * completed, the counts box, then the category pie, units and category rows.
     */
    private void setupList() {
        // Requires stats to be non-null; both callers set or check it first. The category rows are
        // read from Realm on the main thread.
        items.clear();

        // The calendar starts on Monday; the days before the 1st are left blank.
        ArrayList<DateItem> dateItems = new ArrayList<>();
        // The blank count is the 1st's position in the Monday-first week. Example: if the 1st
        // falls on a Wednesday, the position is 2, so two blank cells come first and day 1 sits in
        // the third column.
        int leadingBlanks = DateUtil.convertJavaDayToPosition(month.get(Calendar.DAY_OF_WEEK));
        for (int i = 0; i < leadingBlanks; i++) {
            dateItems.add(new DateItem(0, null));
        }
        // The real length of this month, 28 to 31, e.g. 29 for February in a leap year.
        int daysInMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= daysInMonth; day++) {
            // Each day's stats are looked up once here and kept in its DateItem, so the cells do
            // no searching when bound.
            dateItems.add(new DateItem(day, getDayStats(day)));
        }
        items.add(new MonthItem(dateItems));

        items.add(new LegendItem());

        // Days all done out of the days that had anything scheduled.
        int scheduledDays = 0;
        // Only days the server sent with a positive scheduled count are counted; days it left out
        // count as unscheduled. Example: 20 such days and a days-completed count of 12 give the
        // pie 12 of 20.
        if (stats.getDays() != null) {
            for (WellbeingMonthlyStatsResponse.DayStats dayStats : stats.getDays()) {
                if (dayStats.getScheduledCount() > 0) {
                    scheduledDays += 1;
                }
            }
        }
        // The server's own days-completed count is paired with the scheduled-day count worked out
        // above.
        items.add(new InfoItem(stats.getDaysCompletedCount(), scheduledDays));

        // The plural form of the title follows the completed count, while the number itself is
        // drawn separately by the counter row.
        items.add(new CounterItem(stats.getCompletedCount(), getResources().getQuantityString(R.plurals.stats_monthly_habits_completed, stats.getCompletedCount())));

        // InfoTopItem and InfoBottomItem are spacer rows that frame the three text rows. Only the
        // first text row is flagged, so its top line is hidden.
        items.add(new InfoTopItem());
        items.add(new InfoTextItem(getString(R.string.stats_monthly_info_scheduled), String.valueOf(stats.getScheduledCount()), true));
        items.add(new InfoTextItem(getString(R.string.stats_monthly_info_completed), String.valueOf(stats.getCompletedCount()), false));
        items.add(new InfoTextItem(getString(R.string.stats_monthly_info_days_all_done), String.valueOf(stats.getDaysCompletedCount()), false));
        items.add(new InfoBottomItem());

        // The pie takes the category array as sent, which may be null; the binding handles that
        // case.
        if (showCategoryBreakdown()) {
            items.add(new PieItem(getString(R.string.stats_monthly_pie_title), stats.getCategories()));
        }

        // Units done, two to a row.
        if (stats.getUnits() != null) {
            // Units are paired into rows. Example: 5 units give rows (0,1), (2,3) and (4, null),
            // so only the last row can have an empty right side.
            WellbeingMonthlyStatsResponse.UnitStats[] units = stats.getUnits();
            for (int i = 0; i < units.length; i += 2) {
                items.add(new DuoItem(units[i], i + 1 < units.length ? units[i + 1] : null));
            }
        }

        if (showCategoryBreakdown()) {
            // Category rows come from the local default Realm, sorted by its order field. Only the
            // id and name are copied into each CategoryItem, and the realm is closed right after,
            // so no row holds a live Realm object.
            Realm realm = Realm.getDefaultInstance();
            RealmResults<WellbeingCategory> categories = realm.where(WellbeingCategory.class).sort("order").findAll();
            for (WellbeingCategory category : categories) {
                items.add(new CategoryItem(category.getId(), category.getName()));
            }
            realm.close();
        }

        // The day summary is refreshed after the rows, because the selected day's stats only now
        // exist.
        adapter.notifyDataSetChanged();
        updateDaySummary();
    }

    /**
     * The day's statistics, null when the server sent none for it.
     */
    private WellbeingMonthlyStatsResponse.DayStats getDayStats(int day) {
        // A linear scan where the first matching day wins. It returns null while stats or its day
        // array is null.
        if (stats != null && stats.getDays() != null) {
            for (WellbeingMonthlyStatsResponse.DayStats dayStats : stats.getDays()) {
                if (dayStats.getDay() == day) {
                    return dayStats;
                }
            }
        }
        return null;
    }

    /**
     * Shows the chosen day's completed and scheduled counts under the list.
     */
    private void updateDaySummary() {
        // Hidden while loading, and after moving to a month other than the current one until a day
        // is tapped.
        if (stats == null || selectedDay <= 0) {
            tvDayCompletedTitle.setVisibility(View.GONE);
            tvDayCompletedCount.setVisibility(View.GONE);
            return;
        }

        // Works on a clone so the shared month field keeps the 1st. Example: month 1 April with
        // selectedDay 9 gives 9 April.
        Calendar day = (Calendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, selectedDay);
        // A day, not a time: today is named like any other day rather than as "Today - hh:mma"
        DateUtil.FancyFormatBundle bundle = new DateUtil.FancyFormatBundle.Builder(day.getTimeInMillis())
                .setBaseFormat("EEEE dd MMMM")
                .setLocale(Locale.getDefault())
                .setShowToday(false)
                .build();
        tvDayCompletedTitle.setText(DateUtil.fancyFormatDate(getContext(), bundle));

        WellbeingMonthlyStatsResponse.DayStats dayStats = getDayStats(selectedDay);
        // A day the server did not send shows as 0 of 0.
        int completed = dayStats != null ? dayStats.getCompletedCount() : 0;
        int scheduled = dayStats != null ? dayStats.getScheduledCount() : 0;
        tvDayCompletedCount.setText(getString(R.string.stats_monthly_day_completed_count, completed, scheduled));

        tvDayCompletedTitle.setVisibility(View.VISIBLE);
        tvDayCompletedCount.setVisibility(View.VISIBLE);
    }

    /**
     * The category id is the only argument passed on. The navigator is built on the parent
     * fragment and the activity, not on this fragment.
     */
    private void openCategoryStats(int categoryId) {
        Bundle args = new Bundle();
        args.putInt(MonthlyCategoryStatsFragment.ARG_WELLBEING_CATEGORY_ID, categoryId);

        Fragment fragment = new MonthlyCategoryStatsFragment();
        fragment.setArguments(args);

        Navigator.createFragmentBuilder(getParentFragment(), getActivity())
                .setFragment(fragment)
                .setBackstackTag(BACKSTACK_TAG)
                .setTransitionPreset(1)
                .navigate();
    }

    /**
     * At most one decimal and no trailing zero: 3.0 gives "3", and 2.46 gives "2.5".
     */
    private static String formatUnits(double total) {
        return new DecimalFormat("0.#").format(total);
    }

    /**
     * One list row that holds every calendar cell, blanks included, so the whole month scrolls as
     * a single row of the outer list.
     */
    private class MonthItem extends ListItem {
        private ArrayList<DateItem> dates;

        public MonthItem(ArrayList<DateItem> dates) {
            this.dates = dates;
        }

        public ArrayList<DateItem> getDates() {
            return dates;
        }

        @Override
        public int getViewType() {
            return TYPE_MONTH;
        }
    }

    /**
     * A grid of seven columns; a last week shorter than seven cells leaves the rest of its row
     * empty.
     */
    private class MonthViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView dates;
        public DateAdapter dateAdapter;

        public MonthViewHolder(View view) {
            super(view);

            dates = view.findViewById(R.id.rvItems);
            dates.setLayoutManager(new GridLayoutManager(getContext(), DAYS_IN_WEEK));
            // The outer list scrolls; the calendar is laid out in full.
            dates.setNestedScrollingEnabled(false);
            dateAdapter = new DateAdapter();
            dates.setAdapter(dateAdapter);
        }
    }

    /**
     * A calendar cell; day 0 is a blank before the 1st.
     */
    private class DateItem extends ListItem {
        private int day;
        /**
         * Null for blank cells and for days the server did not send; the cell then shows no
         * indicator.
         */
        private WellbeingMonthlyStatsResponse.DayStats dayStats;

        public DateItem(int day, WellbeingMonthlyStatsResponse.DayStats dayStats) {
            this.day = day;
            this.dayStats = dayStats;
        }

        public int getDay() {
            return day;
        }

        public WellbeingMonthlyStatsResponse.DayStats getDayStats() {
            return dayStats;
        }

        @Override
        public int getViewType() {
            return TYPE_DATE;
        }
    }

    /**
     * The circle marks the selected day, and the indicator shows how much of the day was done.
     */
    private class DateViewHolder extends RecyclerView.ViewHolder {
        public View circle;
        public TextView title;
        public CircleIndicatorView indicator;
        public View divider;

        public DateViewHolder(View view) {
            super(view);

            circle = view.findViewById(R.id.vCircle);
            title = view.findViewById(R.id.tvTitle);
            indicator = view.findViewById(R.id.civIndicator);
            divider = view.findViewById(R.id.vDivider);
        }
    }

    /**
     * A fixed row that labels the complete and incomplete indicator states used in the calendar.
     */
    private class LegendItem extends ListItem {
        @Override
        public int getViewType() {
            return TYPE_LEGEND;
        }
    }

    private class LegendViewHolder extends RecyclerView.ViewHolder {
        public CircleIndicatorView done;
        public TextView doneText;
        public CircleIndicatorView some;
        public TextView someText;

        public LegendViewHolder(View view) {
            super(view);

            done = view.findViewById(R.id.civDone);
            doneText = view.findViewById(R.id.tvDone);
            some = view.findViewById(R.id.civSome);
            someText = view.findViewById(R.id.tvSome);
        }
    }

    /**
     * Days all done and days with anything scheduled, drawn as a two-slice pie with a text line.
     */
    private class InfoItem extends ListItem {
        private int daysAllDone;
        private int scheduledDays;

        public InfoItem(int daysAllDone, int scheduledDays) {
            this.daysAllDone = daysAllDone;
            this.scheduledDays = scheduledDays;
        }

        public int getDaysAllDone() {
            return daysAllDone;
        }

        public int getScheduledDays() {
            return scheduledDays;
        }

        @Override
        public int getViewType() {
            return TYPE_INFO;
        }
    }

    private class InfoViewHolder extends RecyclerView.ViewHolder {
        public PieChartView pie;
        public TextView days;

        public InfoViewHolder(View view) {
            super(view);

            pie = view.findViewById(R.id.pcvPie);
            days = view.findViewById(R.id.tvDays);
        }
    }

    /**
     * A large number in the accent colour above its plural title.
     */
    private class CounterItem extends ListItem {
        private int count;
        private String title;

        public CounterItem(int count, String title) {
            this.count = count;
            this.title = title;
        }

        public int getCount() {
            return count;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getViewType() {
            return TYPE_COUNTER;
        }
    }

    private class CounterViewHolder extends RecyclerView.ViewHolder {
        public TextView count;
        public TextView title;

        public CounterViewHolder(View view) {
            super(view);

            count = view.findViewById(R.id.tvCount);
            title = view.findViewById(R.id.tvTitle);
        }
    }

    /**
     * A data-free row that only opens the counts box; SpacerViewHolder binds nothing to it.
     */
    private class InfoTopItem extends ListItem {
        @Override
        public int getViewType() {
            return TYPE_INFO_TOP;
        }
    }

    private class InfoBottomItem extends ListItem {
        @Override
        public int getViewType() {
            return TYPE_INFO_BOTTOM;
        }
    }

    /**
     * Also used for the loading row and any unknown type, since those layouts need no binding.
     */
    private class SpacerViewHolder extends RecyclerView.ViewHolder {
        public SpacerViewHolder(View view) {
            super(view);
        }
    }

    /**
     * One labelled count inside the box. first marks the top row, whose separator line is hidden.
     */
    private class InfoTextItem extends ListItem {
        private String title;
        private String count;
        private boolean first;

        public InfoTextItem(String title, String count, boolean first) {
            this.title = title;
            this.count = count;
            this.first = first;
        }

        public String getTitle() {
            return title;
        }

        public String getCount() {
            return count;
        }

        public boolean isFirst() {
            return first;
        }

        @Override
        public int getViewType() {
            return TYPE_INFO_TEXT;
        }
    }

    private class InfoTextViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView count;
        public View top;
        public View bottom;

        public InfoTextViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.tvTitle);
            count = view.findViewById(R.id.tvCount);
            top = view.findViewById(R.id.vOOBTop);
            bottom = view.findViewById(R.id.vOOBBottom);
        }
    }

    /**
     * categories may be null when the server sent none; every slice then stays at zero.
     */
    private class PieItem extends ListItem {
        private String title;
        private WellbeingMonthlyStatsResponse.CategoryStats[] categories;

        public PieItem(String title, WellbeingMonthlyStatsResponse.CategoryStats[] categories) {
            this.title = title;
            this.categories = categories;
        }

        public String getTitle() {
            return title;
        }

        public WellbeingMonthlyStatsResponse.CategoryStats[] getCategories() {
            return categories;
        }

        @Override
        public int getViewType() {
            return TYPE_PIE;
        }
    }

    private class PieViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public WellbeingPieView pie;

        public PieViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.tvTitle);
            pie = view.findViewById(R.id.wbpPie);
        }
    }

    /**
     * left is never null, since setupList always fills it from units[i].
     */
    private class DuoItem extends ListItem {
        private WellbeingMonthlyStatsResponse.UnitStats left;
        private WellbeingMonthlyStatsResponse.UnitStats right;

        public DuoItem(WellbeingMonthlyStatsResponse.UnitStats left, WellbeingMonthlyStatsResponse.UnitStats right) {
            this.left = left;
            this.right = right;
        }

        public WellbeingMonthlyStatsResponse.UnitStats getLeft() {
            return left;
        }

        /**
         * Null when the last row holds one unit only.
         */
        public WellbeingMonthlyStatsResponse.UnitStats getRight() {
            return right;
        }

        @Override
        public int getViewType() {
            return TYPE_DUO;
        }
    }

    private class DuoViewHolder extends RecyclerView.ViewHolder {
        public TextView leftTitle;
        public TextView leftSubtitle;
        public View leftBox;
        public TextView rightTitle;
        public TextView rightSubtitle;
        public View rightBox;

        public DuoViewHolder(View view) {
            super(view);

            leftTitle = view.findViewById(R.id.tvLeftTitle);
            leftSubtitle = view.findViewById(R.id.tvLeftSubtitle);
            leftBox = view.findViewById(R.id.vLeftBox);
            rightTitle = view.findViewById(R.id.tvRightTitle);
            rightSubtitle = view.findViewById(R.id.tvRightSubtitle);
            rightBox = view.findViewById(R.id.vRightBox);
        }
    }

    /**
     * Only the id and name are kept, copied from Realm before the realm is closed.
     */
    private class CategoryItem extends ListItem {
        private int categoryId;
        private String name;

        public CategoryItem(int categoryId, String name) {
            this.categoryId = categoryId;
            this.name = name;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getName() {
            return name;
        }

        @Override
        public int getViewType() {
            return TYPE_CATEGORY;
        }
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public CategoryViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Has no branch in onCreateViewHolder; it gets the adapter's default loading layout and no
     * binding.
     */
    private class LoadingItem extends ListItem {
        @Override
        public int getViewType() {
            return TYPE_LOADING;
        }
    }

    /**
     * A raw adapter, so onBindViewHolder casts each holder by view type. Each type must map to the
     * same holder class here as in onCreateViewHolder.
     */
    private class StatsAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any type not matched here, including TYPE_LOADING, gets the generic loading layout.
            if (viewType == TYPE_MONTH) {
                return new MonthViewHolder(getLayoutInflater().inflate(R.layout.listitem_wellbeing_stats_month, parent, false));
            } else if (viewType == TYPE_LEGEND) {
                return new LegendViewHolder(getLayoutInflater().inflate(R.layout.listitem_wellbeing_monthly_date_legend, parent, false));
            } else if (viewType == TYPE_INFO) {
                return new InfoViewHolder(getLayoutInflater().inflate(R.layout.listitem_wellbeing_monthly_info_item, parent, false));
            } else if (viewType == TYPE_COUNTER) {
                return new CounterViewHolder(getLayoutInflater().inflate(R.layout.listitem_wellbeing_stats_month_counter, parent, false));
            } else if (viewType == TYPE_INFO_TOP) {
                return new SpacerViewHolder(getLayoutInflater().inflate(R.layout.listitem_wellbeing_stats_month_info_top, parent, false));
            } else if (viewType == TYPE_INFO_TEXT) {
                return new InfoTextViewHolder(getLayoutInflater().inflate(R.layout.listitem_wellbeing_stats_month_info_text, parent, false));
            } else if (viewType == TYPE_INFO_BOTTOM) {
                return new SpacerViewHolder(getLayoutInflater().inflate(R.layout.listitem_wellbeing_stats_month_info_bottom, parent, false));
            } else if (viewType == TYPE_PIE) {
                return new PieViewHolder(getLayoutInflater().inflate(R.layout.listitem_wellbeing_stats_month_pie, parent, false));
            } else if (viewType == TYPE_DUO) {
                return new DuoViewHolder(getLayoutInflater().inflate(R.layout.listitem_wellbeing_stats_month_secondary_duo, parent, false));
            } else if (viewType == TYPE_CATEGORY) {
                return new CategoryViewHolder(getLayoutInflater().inflate(R.layout.listitem_wellbeing_stats_category_item, parent, false));
            }

            return new SpacerViewHolder(getLayoutInflater().inflate(R.layout.listitem_generic_loading, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
            // The type comes from the current item, which matches the holder's type because both
            // are read from the same position.
            int type = items.get(position).getViewType();
            int accent = getAccentColour();

            // setDates swaps the nested adapter's whole list and refreshes every cell, so a
            // rebuilt month replaces the old cells on a recycled holder.
            if (type == TYPE_MONTH) {
                ((MonthViewHolder) vh).dateAdapter.setDates(((MonthItem) items.get(position)).getDates());
            } else if (type == TYPE_LEGEND) {
                LegendViewHolder holder = (LegendViewHolder) vh;

                holder.done.setStatus(CircleIndicatorView.STATUS_COMPLETE);
                holder.doneText.setText(R.string.stats_monthly_legend_done);
                holder.some.setStatus(CircleIndicatorView.STATUS_INCOMPLETE);
                holder.someText.setText(R.string.stats_monthly_legend_some);
            } else if (type == TYPE_INFO) {
                InfoItem item = (InfoItem) items.get(position);
                InfoViewHolder holder = (InfoViewHolder) vh;

                // Two slices, done in the accent colour and the rest in grey. Example: 12 of 20
                // gives slices of 12 and 8. Math.max stops a negative slice when the server's
                // days-all-done count is higher than the counted scheduled days.
                holder.pie.setData(new PieChartView.PieData[]{
                        new PieChartView.PieData(item.getDaysAllDone(), accent),
                        new PieChartView.PieData(Math.max(item.getScheduledDays() - item.getDaysAllDone(), 0), getResources().getColor(R.color.greyLight))
                });
                holder.pie.invalidate();
                holder.days.setText(getString(R.string.stats_monthly_days_all_done, item.getDaysAllDone(), item.getScheduledDays()));
            } else if (type == TYPE_COUNTER) {
                CounterItem item = (CounterItem) items.get(position);
                CounterViewHolder holder = (CounterViewHolder) vh;

                // The count is drawn in the accent colour on each bind.
                holder.count.setText(String.valueOf(item.getCount()));
                holder.count.setTextColor(accent);
                holder.title.setText(item.getTitle());
            } else if (type == TYPE_INFO_TEXT) {
                InfoTextItem item = (InfoTextItem) items.get(position);
                InfoTextViewHolder holder = (InfoTextViewHolder) vh;

                holder.title.setText(item.getTitle());
                holder.count.setText(item.getCount());
                // Lines separate the rows of the box only, not its ends.
                holder.top.setVisibility(item.isFirst() ? View.GONE : View.VISIBLE);
                // The bottom line is always hidden; rows are separated only by the next row's top
                // line.
                holder.bottom.setVisibility(View.GONE);
            } else if (type == TYPE_PIE) {
                PieItem item = (PieItem) items.get(position);
                PieViewHolder holder = (PieViewHolder) vh;

                holder.title.setText(item.getTitle());
                // The pie is reset to its default setup on each bind before the counts are
                // applied, so a recycled holder carries no old counts.
                WellbeingPieUtils.setupDefaultPie(holder.pie, getActivity());

                // Completions per slice; a slice's index follows its category's order.
                int[] counts = new int[holder.pie.getNumSections()];
                // One slot per pie section. Categories the server left out stay at 0, and any
                // category whose slice index falls outside the array is skipped. If two entries
                // map to the same slice, the later one wins.
                if (item.getCategories() != null) {
                    for (WellbeingMonthlyStatsResponse.CategoryStats categoryStats : item.getCategories()) {
                        int sliceIndex = WellbeingPieView.getSliceIndexForCategoryId(categoryStats.getCategoryId());
                        if (sliceIndex >= 0 && sliceIndex < counts.length) {
                            counts[sliceIndex] = categoryStats.getCompletedCount();
                        }
                    }
                }
                holder.pie.setCounts(counts);
            } else if (type == TYPE_DUO) {
                DuoItem item = (DuoItem) items.get(position);
                DuoViewHolder holder = (DuoViewHolder) vh;
                // Both boxes of a row share this colour, worked out from the accent colour with a
                // factor of 0.15.
                int boxColour = ColourUtils.modifyColourAlpha(accent, 0.15f);

                holder.leftTitle.setText(formatUnits(item.getLeft().getTotal()));
                // The singular name is used only when the total is exactly 1: 1.0 is singular,
                // while 0 and 1.5 are plural.
                holder.leftSubtitle.setText(item.getLeft().getTotal() == 1 ? item.getLeft().getUnitName() : item.getLeft().getUnitNamePlural());
                holder.leftBox.setBackgroundColor(boxColour);

                // Visibility is set in both branches because holders are recycled; a holder last
                // used for a one-unit row would otherwise keep its right side hidden.
                if (item.getRight() != null) {
                    holder.rightTitle.setText(formatUnits(item.getRight().getTotal()));
                    holder.rightSubtitle.setText(item.getRight().getTotal() == 1 ? item.getRight().getUnitName() : item.getRight().getUnitNamePlural());
                    holder.rightBox.setBackgroundColor(boxColour);
                    holder.rightTitle.setVisibility(View.VISIBLE);
                    holder.rightSubtitle.setVisibility(View.VISIBLE);
                    holder.rightBox.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE, unlike GONE, keeps the right side's space in the layout.
                    holder.rightTitle.setVisibility(View.INVISIBLE);
                    holder.rightSubtitle.setVisibility(View.INVISIBLE);
                    holder.rightBox.setVisibility(View.INVISIBLE);
                }
            } else if (type == TYPE_CATEGORY) {
                final CategoryItem item = (CategoryItem) items.get(position);
                CategoryViewHolder holder = (CategoryViewHolder) vh;

                holder.title.setText(item.getName());
                // The title colour comes from the category id through Habit's category colours.
                holder.title.setTextColor(Habit.getHabitCategoryColour(getContext(), item.getCategoryId()));
                // The listener is set again on every bind, so a recycled holder opens the category
                // it now shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openCategoryStats(item.getCategoryId());
                    }
                });
            }
        }
    }

    /**
     * The calendar cells of the month item.
     */
    private class DateAdapter extends RecyclerView.Adapter {
        /**
         * Empty until the month row is bound and calls setDates.
         */
        private ArrayList<DateItem> dates = new ArrayList<>();

        public void setDates(ArrayList<DateItem> dates) {
            this.dates = dates;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Every cell has the same type; the value only has to agree with the type used in
            // onCreateViewHolder.
            return TYPE_DATE;
        }

        @Override
        public int getItemCount() {
            return dates.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DateViewHolder(getLayoutInflater().inflate(R.layout.listitem_wellbeing_monthly_date_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
            final DateItem item = dates.get(position);
            DateViewHolder holder = (DateViewHolder) vh;

            // A blank cell resets the text, circle and indicator, because the holder may have
            // shown a day before. Its click listener is removed so a blank cell cannot be
            // selected.
            if (item.getDay() == 0) {
                holder.title.setText("");
                holder.circle.setBackground(null);
                holder.indicator.setStatus(CircleIndicatorView.STATUS_NONE);
                holder.itemView.setOnClickListener(null);
                holder.itemView.setClickable(false);
                return;
            }

            holder.title.setText(String.valueOf(item.getDay()));

            // The chosen day is circled.
            if (item.getDay() == selectedDay) {
                // Compared with the fragment's shared selectedDay, so only one cell is circled at
                // a time.
                holder.circle.setBackground(getResources().getDrawable(R.drawable.bg_wellbeing_day_circle));
                holder.title.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.circle.setBackground(null);
                holder.title.setTextColor(getResources().getColor(R.color.black));
            }

            // Complete when every scheduled habit was done, incomplete when some were.
            WellbeingMonthlyStatsResponse.DayStats dayStats = item.getDayStats();
            // Example: 3 of 3 done is complete and 1 of 3 is incomplete. 2 done with 0 scheduled
            // is also incomplete, because the first test needs a positive scheduled count. Days
            // without stats, or with 0 done, show no indicator.
            if (dayStats != null && dayStats.getScheduledCount() > 0 && dayStats.getCompletedCount() >= dayStats.getScheduledCount()) {
                holder.indicator.setStatus(CircleIndicatorView.STATUS_COMPLETE);
            } else if (dayStats != null && dayStats.getCompletedCount() > 0) {
                holder.indicator.setStatus(CircleIndicatorView.STATUS_INCOMPLETE);
            } else {
                holder.indicator.setStatus(CircleIndicatorView.STATUS_NONE);
            }

            // A tap stores the day, redraws every cell so the circle moves, and fills the summary.
            // Only the calendar grid is refreshed, not the outer list.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedDay = item.getDay();
                    notifyDataSetChanged();
                    updateDaySummary();
                }
            });
        }
    }

    /**
     * Spaces the outer list's rows by view type and position.
     */
    private class StatsDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // The type is read from the holder, not from items, so it holds even while items is
            // changing.
            int pos = parent.getChildAdapterPosition(view);
            RecyclerView.ViewHolder vh = parent.getChildViewHolder(view);
            int type = vh.getItemViewType();

            // Every row gets the same side padding. Example: in the counts box, InfoTop gets the
            // medium gap above it, while the three text rows and InfoBottom get none.
            outRect.left = paddingLarge;
            outRect.right = paddingLarge;

            // The rows of the counts box sit flush together.
            if (type != TYPE_INFO_TEXT && type != TYPE_INFO_BOTTOM) {
                outRect.top = paddingMedium;
            }

            // Only the last row gets bottom padding: the last category row, or the loading row
            // while a fetch is running.
            if (pos == items.size() - 1) {
                outRect.bottom = paddingLarge;
            }
        }
    }
}
