/*
 * Robolectric UI tests of habit scheduling that drive the wellbeing landing through the Habits and
 * Screen helpers, then check each result both on screen and against the server through Networking.
 * Each test starts from Screen.wellbeing(), opens a category by its slice of the day's pie, taps a
 * habit for its action sheet, and saves schedules with Habits.setCell then Habits.saveSchedule,
 * which ends back on the landing. Server checks pass the week day as the editor's Monday-first
 * position plus one, and the time of day as an id, Habits.MORNING for Morning and 2 for Afternoon.
 * isInside ties a button to the row that holds it by walking up its parents.
 */
package com.renlemex.renlemex.wellbeing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.fragment.support.helpnow.breathing.BreathingLandingFragment;
import com.renlemex.renlemex.fragment.wellbeing.WellbeingLandingFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitScheduleEditorFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitScheduleEditorFragment.ScheduleAfterReminderData;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitScheduleEditorFragment.ScheduleData;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitScheduleFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitSelectionFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A category's habits, the action sheet, a schedule made, edited and removed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1800dp")
public class HabitScheduleTest {

    /** Move's slice, a habit's sheet, its schedule saved and shown on the landing. */
    @Test
    public void habitScheduledFromItsCategoryShowsOnTheLanding() {
        AppDriver app = Screen.wellbeing();
        Habits.openCategory(app, 0);

        // The grid holds the server's Move habits, the custom row once, at the end
        Screen.find(app, "Choose a Move habit");
        Screen.find(app, "Go for a walk");
        Screen.find(app, "Take the stairs");
        // The custom entry must appear exactly once; app.run polls until the count is one or
        // Screen.WAIT runs out, and the assert fails if it never is.
        assertTrue(app.run(() -> Screen.all(app, Screen.text("Add a custom activity")).size() == 1, Screen.WAIT));

        Screen.tap(app, "Stretch");
        Screen.find(app, "Statistics and Q&A");
        Screen.find(app, "Mark as done");
        // The action is matched by either label, so the tap works whichever of the two the sheet
        // shows.
        Screen.tap(app, Screen.find(app, v -> v instanceof TextView
                && ((TextView) v).getText().toString().matches("Schedule|Edit schedule"), "the schedule action"));
        app.waitFor(WellbeingHabitScheduleEditorFragment.class);
        Screen.find(app, "Loosen your neck, shoulders and back for a couple of minutes.");

        // todayPosition counts from Monday as 0, so on a Wednesday this ticks cell 2 of the
        // Morning row.
        Habits.setCell(app, "Morning", Habits.todayPosition(), true);
        Habits.saveSchedule(app);

        // The server's week day id is the position plus one, so a Wednesday is checked as 3; habit
        // 2 is the Stretch tapped above.
        assertTrue(Habits.serverSchedules(app, 2, Habits.todayPosition() + 1, Habits.MORNING));
        // Today's schedule rows: the habit under its time of day
        View morning = Screen.row(app, "Morning");
        View stretch = Screen.row(app, "Stretch");
        // A larger Y places the habit's row below the Morning header it belongs to.
        assertTrue(stretch.getY() > morning.getY());
        Screen.find(app, "Edit my habits");

        // A reminder set at 12:30 on another device reaches the editor and stays through an edit
        assertTrue(Habits.server(app).updateHabitSchedule(2,
                new ArrayList<>(List.of(new ScheduleData(Habits.todayPosition() + 1, Habits.MORNING))),
                new ArrayList<>(List.of(new ScheduleAfterReminderData(4, -1, null, 1, "12:30"))), null).isSuccess());
        Habits.openCategory(app, 0);
        Screen.tap(app, "Stretch");
        Screen.tap(app, "Edit schedule");
        app.waitFor(WellbeingHabitScheduleEditorFragment.class);
        Screen.find(app, "12:30");
        // Wraps at the week's end: a Sunday, position 6, gives (6 + 1) % 7 = 0, the Monday cell.
        int tomorrow = (Habits.todayPosition() + 1) % 7;
        Habits.setCell(app, "Morning", tomorrow, true);
        Habits.saveSchedule(app);
        assertTrue(Habits.serverSchedules(app, 2, tomorrow + 1, Habits.MORNING));
        // The save made in the editor must carry the reminder through rather than clear it.
        assertEquals("12:30", Habits.server(app).getHabitSchedule(2).getData().getSchedule().getAnytimeReminder());
    }

    /** From the schedule list, a habit added in scheduling mode, edited, then removed. */
    @Test
    public void scheduleListAddsEditsAndRemovesAHabit() {
        AppDriver app = Screen.wellbeing();
        // Evening is ticked for today so the schedule list opened next already has an entry.
        Habits.scheduleToday(app, 2, "Go to bed on time", "Evening");

        Screen.tap(app, "Edit my habits");
        app.waitFor(WellbeingHabitScheduleFragment.class);
        Screen.find(app, "Go to bed on time");
        // Mind: its "Add a habit" opens the selection in scheduling mode, without completion
        View mind = Screen.row(app, "Mind");
        // The isInside filter keeps the tap on Mind's own button, since each category row can show
        // an "Add a habit" of its own.
        Screen.tap(app, Screen.find(app, v -> v instanceof TextView && "Add a habit".contentEquals(((TextView) v).getText())
                && isInside(v, mind), "Mind's add button"));
        app.waitFor(WellbeingHabitSelectionFragment.class);
        Screen.find(app, "Schedule a Mind habit");
        Screen.tap(app, "Three good things");
        Screen.find(app, "Statistics and Q&A");
        // In scheduling mode the sheet offers no completion, only statistics and the schedule.
        assertFalse(Screen.shows(app, "Mark as done"));
        Screen.tap(app, Screen.find(app, v -> v instanceof TextView
                && ((TextView) v).getText().toString().matches("Schedule|Edit schedule"), "the schedule action"));
        Habits.setCell(app, "Afternoon", Habits.todayPosition(), true);
        Habits.saveSchedule(app);
        // Habit 5 is the one tapped as Three good things; 2 is the Afternoon time-of-day id.
        assertTrue(Habits.serverSchedules(app, 5, Habits.todayPosition() + 1, 2));

        // Edited: the editor shows the server's schedule, one more day is added
        Screen.tap(app, "Edit my habits");
        app.waitFor(WellbeingHabitScheduleFragment.class);
        Screen.tap(app, "Three good things");
        app.waitFor(WellbeingHabitScheduleEditorFragment.class);
        // The editor fills its cells from the server after it opens; this waits until today's
        // Afternoon cell reads as selected, so the edit below starts from the saved schedule.
        app.run(() -> Habits.cellSelected(app, "Afternoon", Habits.todayPosition()), Screen.WAIT);
        int tomorrow = (Habits.todayPosition() + 1) % 7;
        Habits.setCell(app, "Afternoon", tomorrow, true);
        Habits.saveSchedule(app);
        assertTrue(Habits.serverSchedules(app, 5, tomorrow + 1, 2));

        // Removed: confirmed, the server holds no schedule and today's rows lose the habit
        Screen.tap(app, "Edit my habits");
        app.waitFor(WellbeingHabitScheduleFragment.class);
        Screen.tap(app, "Three good things");
        Screen.tap(app, "Remove habit");
        Screen.find(app, "Remove this habit?");
        Screen.tap(app, "Remove");
        app.waitFor(WellbeingLandingFragment.class);
        // After removal the server returns no matching day; serverSchedules also gives false when
        // the response holds no schedule at all.
        assertFalse(Habits.serverSchedules(app, 5, Habits.todayPosition() + 1, 2));
        // The landing's rows refresh after the removal, so the check polls instead of reading
        // once.
        assertTrue(app.run(() -> !Screen.shows(app, "Three good things"), Screen.WAIT));
    }

    /** A habit that comes with a service offers it first on its sheet, and the service opens. */
    @Test
    public void habitWithAServiceOpensIt() {
        AppDriver app = Screen.wellbeing();
        Habits.openCategory(app, 1);
        Screen.tap(app, "Breathe for two minutes");
        View action = Screen.find(app, "Start breathing");
        View schedule = Screen.find(app, v -> v instanceof TextView
                && ((TextView) v).getText().toString().matches("Schedule|Edit schedule"), "the schedule action");
        // The service's action sits above the schedule action, compared by the Y of their rows.
        assertTrue(Screen.row(app, "Start breathing").getY() < Screen.row(app, ((TextView) schedule).getText().toString()).getY());
        Screen.tap(app, action);
        app.waitFor(BreathingLandingFragment.class);
    }

    /**
     * Starts at v itself and climbs while each parent is a View; true on reaching parent, false
     * once the chain ends at a parent that is not a View.
     */
    private static boolean isInside(View v, View parent) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == parent) {
                return true;
            }
        }
        return false;
    }
}
