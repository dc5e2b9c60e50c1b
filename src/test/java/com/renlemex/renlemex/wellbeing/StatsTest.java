/*
 * Runs the app under Robolectric, signs in to the wellbeing tab and completes a habit that asks
 * for units, then checks the monthly statistics screens against the backend's own figures. The
 * expected numbers are never constants: each check reads them from the object Habits.server(app)
 * gives, for the same month, category or habit the screen shows. The figures are taken for the
 * current month, the month before, a category and one habit. expectCounts waits for the counter
 * block and reads each count as the other text in the row with that title.
 */
package com.renlemex.renlemex.wellbeing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.data.network.json.wellbeing.stats.WellbeingMonthlyStatsResponse;
import com.renlemex.renlemex.dialog.UnitsInputDialog;
import com.renlemex.renlemex.fragment.wellbeing.WellbeingLandingFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitDetailFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitSelectionFragment;
import com.renlemex.renlemex.fragment.wellbeing.stats.MonthlyCategoryStatsFragment;
import com.renlemex.renlemex.fragment.wellbeing.stats.MonthlyStatsLandingFragment;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The month's statistics of the whole wellbeing, of a category and of one habit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class StatsTest {

    @Test
    public void monthlyStatsShowWhatTheServerCounted() {
        AppDriver app = Screen.wellbeing();
        // Something done this month, with units: water, unscheduled
        Habits.openCategory(app, 3);
        Screen.tap(app, "Drink water");
        Screen.tap(app, "Mark as done");
        app.waitFor(WellbeingHabitDetailFragment.class);
        // "Complete today" opens the units dialog, and the value is typed into its primary field
        // before btnComplete is pressed.
        Screen.tap(app, "Complete today");
        UnitsInputDialog units = app.waitFor(UnitsInputDialog.class);
        ((EditText) units.getView().findViewById(R.id.etPrimaryUnit)).setText("4");
        units.getView().findViewById(R.id.btnComplete).performClick();
        // Waiting for the landing keeps the "Stats" tap from landing on the detail screen that is
        // still closing.
        app.waitFor(WellbeingLandingFragment.class);

        LocalDate today = LocalDate.now();
        Screen.tap(app, "Stats");
        app.waitFor(MonthlyStatsLandingFragment.class);
        // Waits until the header shows this month as the full month name and the four-digit year,
        // formatted in the JVM's default locale.
        Screen.find(app, today.format(DateTimeFormatter.ofPattern("MMMM yyyy")));
        WellbeingMonthlyStatsResponse.MonthlyStatsData month =
                Habits.server(app).getWellbeingStatsByMonth(today.getMonthValue(), today.getYear()).getData();
        expectCounts(app, month);
        Screen.find(app, "Completed by category");
        WellbeingMonthlyStatsResponse.UnitStats glasses = null;
        // If no unit is named "glass", notNull fails the test with "glasses"; if several are, the
        // last one counts.
        for (WellbeingMonthlyStatsResponse.UnitStats u : month.getUnits()) {
            if ("glass".equals(u.getUnitName())) {
                glasses = u;
            }
        }
        // The "0.#" pattern drops a zero fraction and keeps at most one digit, so a total of 4.0
        // is looked for as "4" and 2.5 as "2.5".
        String total = new DecimalFormat("0.#").format(Screen.notNull(glasses, "glasses").getTotal());
        // The label is singular only for a total of exactly 1, and the text must match it exactly
        // for the row to be found.
        View duo = Screen.row(app, glasses.getTotal() == 1 ? "glass" : "glasses");
        assertFalse(Screen.allIn(duo, Screen.text(total)).isEmpty());

        // The month before, as the server has it
        app.click(R.id.ibPrev);
        // minusMonths also crosses a year boundary, so January steps back to December of the year
        // before.
        LocalDate before = today.minusMonths(1);
        Screen.find(app, before.format(DateTimeFormatter.ofPattern("MMMM yyyy")));
        expectCounts(app, Habits.server(app).getWellbeingStatsByMonth(before.getMonthValue(), before.getYear()).getData());
        // Steps back to the current month and waits for its title, so the category tap reads this
        // month's data.
        app.click(R.id.ibNext);
        Screen.find(app, today.format(DateTimeFormatter.ofPattern("MMMM yyyy")));

        // Nourish: the category's month, then one habit's
        Screen.tap(app, "Nourish");
        app.waitFor(MonthlyCategoryStatsFragment.class);
        Screen.find(app, "All Nourish habits");
        expectCounts(app, Habits.server(app).getWellbeingCategoryStatsByMonth(4, today.getMonthValue(), today.getYear()).getData());
        app.click(R.id.btnCategory);
        app.waitFor(WellbeingHabitSelectionFragment.class);
        Screen.tap(app, "Drink water");
        app.waitFor(MonthlyCategoryStatsFragment.class);
        Screen.find(app, "Drink water");
        expectCounts(app, Habits.server(app).getWellbeingHabitStatsByMonth(9, today.getMonthValue(), today.getYear()).getData());
    }

    /** The counters under the calendar: habits completed, scheduled, completed, days all done. */
    private static void expectCounts(AppDriver app, WellbeingMonthlyStatsResponse.MonthlyStatsData stats) {
        // The return value of run is ignored, so if the block never shows, the failure comes from
        // the row lookups below.
        app.run(() -> Screen.shows(app, "habits completed") || Screen.shows(app, "habit completed"), Screen.WAIT);
        // The server's count is compared as plain decimal text, and a null from textNextTo fails
        // the comparison.
        assertEquals(String.valueOf(stats.getCompletedCount()), textNextTo(Screen.row(app, "Completed"), "Completed"));
        assertEquals(String.valueOf(stats.getScheduledCount()), textNextTo(Screen.row(app, "Scheduled"), "Scheduled"));
        assertEquals(String.valueOf(stats.getDaysCompletedCount()), textNextTo(Screen.row(app, "Days all done"), "Days all done"));
    }

    /** The other text of a row: the count beside a title. */
    private static String textNextTo(View row, String title) {
        // allIn walks only visible views, parent before children, so the first non-empty text
        // other than the title wins; a row showing "Completed" and "12" gives "12".
        for (View v : Screen.allIn(row, x -> x instanceof TextView)) {
            String t = ((TextView) v).getText().toString();
            if (!t.equals(title) && !t.isEmpty()) {
                return t;
            }
        }
        // Only reached when the row shows nothing but its title or empty text.
        return null;
    }
}
