package com.renlemex.renlemex.wellbeing;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.network.Networking;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitScheduleResponse;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitScheduleDay;
import com.renlemex.renlemex.fragment.wellbeing.WellbeingLandingFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitScheduleEditorFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitSelectionFragment;

import java.time.LocalDate;

/** The wellbeing steps several tests take: a category's habits, a schedule saved, the server asked. */
final class Habits {

    static final int MORNING = 1;
    static final int EVENING = 3;

    private static final int[] CELLS = {R.id.flMonday, R.id.flTuesday, R.id.flWednesday, R.id.flThursday,
            R.id.flFriday, R.id.flSaturday, R.id.flSunday};

    private Habits() {
    }

    /** Taps the category's slice of the day's pie (slices in category order, Move first). */
    static WellbeingHabitSelectionFragment openCategory(AppDriver app, int sliceIndex) {
        Screen.tapSlice(app, Screen.dayPie(app), sliceIndex);
        return app.waitFor(WellbeingHabitSelectionFragment.class);
    }

    /** Moves the landing's day header to the day that many days back, from wherever it stands. */
    static void showDay(AppDriver app, int daysAgo) {
        app.waitFor(WellbeingLandingFragment.class);
        View next = app.view(R.id.ibNext);
        for (int i = 0; i < 7 && next.isEnabled(); i++) {
            next.performClick();
            app.run(() -> false, java.time.Duration.ofMillis(300));
        }
        for (int i = 0; i < daysAgo; i++) {
            app.click(R.id.ibPrev);
        }
        String title = daysAgo == 0 ? "Today, " + LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd MMM"))
                : LocalDate.now().minusDays(daysAgo).format(java.time.format.DateTimeFormatter.ofPattern("EEE, dd MMM"));
        Screen.find(app, title);
    }

    /** Today's cell of a time-of-day row in the schedule editor, as Monday-first position. */
    static int todayPosition() {
        return LocalDate.now().getDayOfWeek().getValue() - 1;
    }

    static boolean cellSelected(AppDriver app, String dayTime, int position) {
        View cell = Screen.row(app, dayTime).findViewById(CELLS[position]);
        return !String.valueOf(cell.getContentDescription()).contains("not selected");
    }

    /** Ticks or unticks one day of a time-of-day row. */
    static void setCell(AppDriver app, String dayTime, int position, boolean selected) {
        app.waitFor(WellbeingHabitScheduleEditorFragment.class);
        if (cellSelected(app, dayTime, position) != selected) {
            Screen.row(app, dayTime).findViewById(CELLS[position]).performClick();
            app.run(() -> cellSelected(app, dayTime, position) == selected, Screen.WAIT);
        }
    }

    /**
     * Saves the schedule; after a save that removed nothing the editor asks whether the habit is
     * done already and offers Charley's help, both declined here.
     */
    static void saveSchedule(AppDriver app) {
        Screen.tap(app, "Save schedule");
        app.run(() -> app.find(WellbeingHabitScheduleEditorFragment.class) == null
                || Screen.shows(app, "Do you already do this habit regularly?"), Screen.WAIT);
        if (app.find(WellbeingHabitScheduleEditorFragment.class) != null) {
            Screen.tap(app, "No");
            Screen.tap(app, "No, Thanks");
        }
        app.waitFor(WellbeingLandingFragment.class);
    }

    /** From the landing: the habit of a category scheduled for today at that time of day. */
    static void scheduleToday(AppDriver app, int sliceIndex, String habit, String dayTime) {
        openCategory(app, sliceIndex);
        Screen.tap(app, habit);
        Screen.tap(app, Screen.find(app, v -> v instanceof android.widget.TextView
                && ((android.widget.TextView) v).getText().toString().matches("Schedule|Edit schedule"), "the schedule action"));
        setCell(app, dayTime, todayPosition(), true);
        saveSchedule(app);
    }

    static Networking server(AppDriver app) {
        return ((MainActivity) app.activity).getNetworking();
    }

    /** Whether the server holds the habit's schedule with that week day and time of day. */
    static boolean serverSchedules(AppDriver app, int habitId, int weekDay, int dayTime) {
        HabitScheduleResponse r = server(app).getHabitSchedule(habitId);
        assertTrue(r.isSuccess());
        if (r.getData() == null || r.getData().getSchedule() == null) {
            return false;
        }
        for (HabitScheduleDay d : r.getData().getSchedule().getDays()) {
            if (d.getWeekDayId() == weekDay && d.getDayTimeId() == dayTime) {
                return true;
            }
        }
        return false;
    }
}
