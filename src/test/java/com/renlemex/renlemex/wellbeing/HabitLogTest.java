package com.renlemex.renlemex.wellbeing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.data.entity.awards.Award;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitDayCompletion;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitLog;
import com.renlemex.renlemex.dialog.NewAwardDialog;
import com.renlemex.renlemex.dialog.UnitsInputDialog;
import com.renlemex.renlemex.fragment.awards.AwardDetailFragment;
import com.renlemex.renlemex.fragment.awards.AwardsFragment;
import com.renlemex.renlemex.fragment.wellbeing.WellbeingLandingFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitDayCompletionFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitDetailFragment;
import com.renlemex.renlemex.fragment.wellbeing.stats.MonthlyCategoryStatsFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Logging habits, the award and the streak row a streak earns, who else did it today. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1800dp")
public class HabitLogTest {

    /** Today's scheduled habit opened from the landing, ticked with its units, unticked. */
    @Test
    public void scheduledHabitIsLoggedWithItsUnits() {
        AppDriver app = Screen.wellbeing();
        Habits.scheduleToday(app, 0, "Take the stairs", "Morning");

        Screen.tap(app, Screen.row(app, "Take the stairs"));
        app.waitFor(WellbeingHabitDetailFragment.class);
        if (!Screen.shows(app, "Tap to complete")) {
            // Done already (an earlier run of the day): untick first
            Screen.tap(app, "Take the stairs");
            Screen.find(app, "Tap to complete");
        }
        Screen.tap(app, "Tap to complete");
        UnitsInputDialog units = app.waitFor(UnitsInputDialog.class);
        Screen.find(app, "How many flights?");
        // Tapped with the field cleared: nothing to send, the dialog stays
        ((EditText) units.getView().findViewById(R.id.etPrimaryUnit)).setText("");
        Screen.tap(app, units.getView().findViewById(R.id.btnComplete));
        assertTrue(units.isAdded());
        // More than the habit's maximum: refused before anything is sent
        ((EditText) units.getView().findViewById(R.id.etPrimaryUnit)).setText("60");
        Screen.find(app, "The most you can enter is 50 flights.");
        assertFalse(units.getView().findViewById(R.id.btnComplete).isEnabled());
        ((EditText) units.getView().findViewById(R.id.etPrimaryUnit)).setText("12");
        assertTrue(units.getView().findViewById(R.id.btnComplete).isEnabled());
        units.getView().findViewById(R.id.btnComplete).performClick();

        // Well done, then the tick with the server's units
        Screen.find(app, v -> "Well done".contentEquals(String.valueOf(v.getContentDescription())), "the well-done dialog");
        // The app put in the background before the dialog closes itself, and brought back
        app.controller.pause().stop();
        app.run(() -> false, Duration.ofSeconds(4));
        app.controller.restart().resume();
        Screen.find(app, "12 flights");
        HabitLog log = todaysLog(app, 3);
        assertNotNull(log.getCompletedAt());
        assertEquals(12, log.getUnits());

        // Tapped again: no longer done on the server
        Screen.tap(app, "12 flights");
        Screen.find(app, "Tap to complete");
        assertTrue(app.run(() -> todaysLog(app, 3).getCompletedAt() == null, Screen.WAIT));
    }

    /**
     * An unscheduled habit done seven days running, each day picked with the
     * landing's previous-day button. The third completion stored on the phone brings the rating
     * prompt; the seventh earns "A full week", which then fills Connect's first star among the
     * awards and opens as the award's own page.
     */
    @Test
    public void aWeekInARowEarnsAnAwardShownAmongTheAwards() {
        AppDriver app = Screen.wellbeing();
        for (int daysAgo = 6; daysAgo >= 0; daysAgo--) {
            Habits.showDay(app, daysAgo);
            Habits.openCategory(app, 4);
            Screen.tap(app, "Message a friend");
            Screen.tap(app, "Mark as done");
            app.waitFor(WellbeingHabitDetailFragment.class);
            Screen.tap(app, "Complete today");
            if (daysAgo == 4) {
                Screen.find(app, "Enjoying the app?");
                Screen.tap(app, "Not now");
            }
        }

        Screen.find(app, "A full week");
        View award = app.waitFor(NewAwardDialog.class).getView();
        Screen.find(app, "Message a friend: every day for a whole week. Keep it going!");
        assertEquals("7", ((TextView) award.findViewById(R.id.tvAwardNumber)).getText().toString());
        award.findViewById(R.id.ibClose).performClick();
        app.waitFor(WellbeingLandingFragment.class);
        assertFalse(Screen.shows(app, "Enjoying the app?"));
        assertNotNull(todaysLog(app, 11).getCompletedAt());
        // Connect's streak row: the week's days, their dividers and the star side by side in the row
        RecyclerView streak = Screen.row(app, "Connect: 7 days in a row").findViewById(R.id.rvStreak);
        assertTrue(app.run(() -> streak.getChildCount() == streak.getAdapter().getItemCount(), Screen.WAIT));
        assertTrue(streak.getChildAt(streak.getChildCount() - 1).getRight() <= streak.getWidth() - streak.getPaddingRight());

        Award earned = null;
        for (Award a : Habits.server(app).getAwards().getData().getAwards()) {
            if (a.getHabitID() == 11 && a.getDaysInRow() == 7) {
                earned = a;
            }
        }
        assertNotNull(earned);
        Screen.tap(app, "Awards");
        app.waitFor(AwardsFragment.class);
        ViewGroup connect = Screen.row(app, "Connect");
        Screen.tap(app, connect.findViewById(R.id.llAward7));
        app.waitFor(AwardDetailFragment.class);
        Screen.find(app, earned.getName());
        Screen.find(app, earned.getDescription());
    }

    /** An unscheduled completion shows among the day's rows and in today's pie, and is removed from its detail. */
    @Test
    public void unscheduledCompletionIsRemoved() {
        AppDriver app = Screen.wellbeing();
        if (todaysLog(app, 10) == null) {
            Habits.openCategory(app, 3);
            Screen.tap(app, "Eat a piece of fruit");
            Screen.tap(app, "Mark as done");
            app.waitFor(WellbeingHabitDetailFragment.class);
            Screen.tap(app, "Complete today");
            app.waitFor(WellbeingLandingFragment.class);
            assertNotNull(todaysLog(app, 10).getCompletedAt());
        }
        // Today's pie counts it in its category, Nourish
        assertTrue(app.run(() -> Screen.dayPie(app).getCounts()[3] > 0, Screen.WAIT));
        int nourish = Screen.dayPie(app).getCounts()[3];
        Screen.tap(app, Screen.row(app, "Eat a piece of fruit"));
        Screen.tap(app, "Remove today's completion");
        app.waitFor(WellbeingLandingFragment.class);
        assertTrue(app.run(() -> todaysLog(app, 10) == null, Screen.WAIT));
        assertTrue(app.run(() -> !Screen.shows(app, "Eat a piece of fruit"), Screen.WAIT));
        assertTrue(app.run(() -> Screen.dayPie(app).getCounts()[3] == nourish - 1, Screen.WAIT));
    }

    /** Who else did the habit today, as the server has it, then the habit's own stats. */
    @Test
    public void othersWhoCompletedTheHabitToday() {
        AppDriver app = Screen.wellbeing();
        Habits.openCategory(app, 0);
        Screen.tap(app, "Go for a walk");
        Screen.tap(app, "Statistics and Q&A");
        app.waitFor(WellbeingHabitDetailFragment.class);
        assertFalse(Screen.shows(app, "Tap to complete"));

        HabitDayCompletion[] others = Habits.server(app).getHabitDayCompletionStats(1, new Date()).getData().getCompletions();
        assertTrue(others.length > 0);
        Screen.tap(app, others.length + " others completed this today");
        app.waitFor(WellbeingHabitDayCompletionFragment.class);
        for (HabitDayCompletion c : others) {
            Screen.find(app, c.getName());
        }
        app.activity.onBackPressed();

        Screen.tap(app, "View stats");
        app.waitFor(MonthlyCategoryStatsFragment.class);
        Screen.find(app, "Go for a walk");
    }

    static HabitLog todaysLog(AppDriver app, int habitId) {
        for (HabitLog l : Habits.server(app).getHabitLogs(new Date()).getData().getHabitLogs()) {
            if (l.getHabitId() == habitId) {
                return l;
            }
        }
        return null;
    }
}
