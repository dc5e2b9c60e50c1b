/*
 * Drives the help-now screens under Robolectric, from the chat screen's help button into each
 * tool, and checks them against the server's own answers fetched with api. Every test starts with
 * helpNow, which leaves the app on the service list. The text helper reads labels from the
 * fragment that waitFor returned. wait moves the main looper's clock, so timers and posted work
 * come due. drawUntil keeps drawing a view so the animation-timed breathing screens move on. The
 * pomodoro test also reads the alarms and notifications Robolectric records, and leaveTheApp calls
 * Screens.leave after every test.
 */
package com.renlemex.renlemex.content;

import static com.renlemex.renlemex.content.Screens.allTexts;
import static com.renlemex.renlemex.content.Screens.api;
import static com.renlemex.renlemex.content.Screens.dialogView;
import static com.renlemex.renlemex.content.Screens.home;
import static com.renlemex.renlemex.content.Screens.idle;
import static com.renlemex.renlemex.content.Screens.navigateUp;
import static com.renlemex.renlemex.content.Screens.row;
import static com.renlemex.renlemex.content.Screens.tap;
import static com.renlemex.renlemex.content.Screens.tapText;
import static com.renlemex.renlemex.content.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;

import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.fragment.chat.ChatbotFragment;
import com.renlemex.renlemex.fragment.support.SupportServiceListFragment;
import com.renlemex.renlemex.fragment.support.helpnow.breathing.BreathingExerciseFragment;
import com.renlemex.renlemex.fragment.support.helpnow.breathing.BreathingIntroFragment;
import com.renlemex.renlemex.fragment.support.helpnow.breathing.BreathingLandingFragment;
import com.renlemex.renlemex.fragment.support.helpnow.breathing.FourSevenEightBreathingFragment;
import com.renlemex.renlemex.fragment.support.helpnow.hereandnow.HereAndNowContainerFragment;
import com.renlemex.renlemex.fragment.support.helpnow.hereandnow.HereAndNowCountFragment;
import com.renlemex.renlemex.fragment.support.helpnow.hereandnow.HereAndNowFinishFragment;
import com.renlemex.renlemex.fragment.support.helpnow.pomodoro.PomodoroIntroFragment;
import com.renlemex.renlemex.fragment.support.helpnow.pomodoro.PomodoroTimerFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitDetailFragment;
import com.renlemex.renlemex.receiver.PomodoroAlarmReceiver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Help right now (Charley's help button): the list the server gives, and its tools, the pomodoro
 * timer, the breathing exercises and the here-and-now exercise.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpNowTest {

    /**
     * JUnit runs this after each test, whether it passed or failed.
     */
    @After
    public void leaveTheApp() {
        Screens.leave();
    }


    /**
     * Waits for ChatbotFragment before clicking btnHelp, and returns only once
     * SupportServiceListFragment is shown, so callers can tap its rows straight away.
     */
    private static AppDriver helpNow() {
        AppDriver app = home();
        app.waitFor(ChatbotFragment.class);
        app.click(R.id.btnHelp);
        app.waitFor(SupportServiceListFragment.class);
        return app;
    }

    /**
     * A fragment with no view, a missing id or a view that is not a TextView throws here; every
     * caller passes a fragment that waitFor has just returned.
     */
    private static String text(Fragment screen, int id) {
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }

    /**
     * The breathing circles time themselves from the clock as they are drawn: the screen draws
     * the view's frames (which Robolectric does not do itself) while the seconds pass.
     */
    private static boolean drawUntil(AppDriver app, View v, BooleanSupplier until, Duration timeout) {
        // The bitmap takes the view's current size, so the view must already be laid out:
        // Bitmap.createBitmap throws on a width or height of zero.
        Canvas frame = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        // app.run gives whether the condition came true within the timeout; the 4-7-8 test's
        // assertFalse relies on it giving false when time runs out.
        return app.run(() -> {
            // One frame is drawn before each check, so the view's clock-driven drawing can advance
            // the count before until reads it.
            v.draw(frame);
            return until.getAsBoolean();
        }, timeout);
    }

    /** Time passes on the phone: the main looper's clock moves on, running what comes due. */
    private static void wait(AppDriver app, Duration time) {
        // idleFor runs every message posted for any moment inside the span, so a 65-second wait
        // runs each tick the timer posts along the way, not just the last one.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        // A short idle after the clock jump lets the app settle before the caller reads the
        // screen.
        idle(app, 300);
    }

    /** H1: the help-now section of the server's services, in the server's order; close goes back to the chat. */
    @Test
    public void helpNowListsTheServersTools() {
        AppDriver app = helpNow();
        // The list comes from the server, so the test waits for a known row before it reads the
        // toolbar or the order.
        assertTrue(app.run(() -> withText(app.view(R.id.rvItems), "Focus timer") != null, Duration.ofSeconds(20)));
        assertEquals("Help right now", ((Toolbar) app.view(R.id.tbToolbar)).getTitle().toString());
        List<String> shown = allTexts(app, R.id.rvItems);
        // last starts at -1 so the first service may sit at index 0. A title missing from the
        // screen gives indexOf -1 and fails at > last. Example: shown [A, B, C] with server order
        // [A, C] gives 0 then 2 and passes; server order [C, A] gives 2 then 0 and fails.
        int last = -1;
        for (JsonElement service : api(app, "service/getAppServices?sectionTypeID=3").getAsJsonObject("data").getAsJsonArray("services")) {
            int at = shown.indexOf(service.getAsJsonObject().get("title").getAsString());
            assertTrue(service + " in " + shown, at > last);
            last = at;
        }
        // The toolbar's up control is the close that goes back to the chat.
        navigateUp(app);
        app.waitFor(ChatbotFragment.class);
    }

    /**
     * H2: the timer counts down a work session with its end alarm and a warning a minute before,
     * the alarm sound chosen in the sound dialog; distractions are noted. When the session ends
     * the break offers the server's habit suggestions, and the alarm service's alarms bring their
     * notifications. A suggestion done in the break comes back ticked.
     */
    @Test
    public void pomodoroTimerRunsAWorkSessionIntoABreak() {
        AppDriver app = helpNow();
        tapText(app, R.id.rvItems, "Focus timer");
        app.waitFor(PomodoroIntroFragment.class);
        tapText(app, R.id.rvItems, "Start the timer");
        PomodoroTimerFragment timer = app.waitFor(PomodoroTimerFragment.class);
        // A fresh work session shows its full 25 minutes before play is pressed.
        assertEquals("25:00", text(timer, R.id.tvTimer));
        assertEquals("Work session 1", text(timer, R.id.tvTitle));

        app.click(R.id.ibPlayPause);
        // After play, 65 seconds of looper time take 25:00 down to about 23:55. startsWith("23:5")
        // accepts 23:50 to 23:59, so it does not depend on exactly where the ticks fall.
        wait(app, Duration.ofSeconds(65));
        assertTrue(text(timer, R.id.tvTimer).startsWith("23:5"));
        AlarmManager alarms = (AlarmManager) app.activity.getSystemService(Context.ALARM_SERVICE);
        // The count is taken while the session is running, before the sound dialog is opened.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

        app.click(R.id.ibVolume);
        ((Spinner) dialogView(app, R.id.spEndSound)).setSelection(2);
        idle(app, 300);
        tap(app, dialogView(app, R.id.ibClose));
        List<String> ends = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // String.valueOf turns a missing extra into "null" instead of throwing, so the full
            // list still shows in the assertion message.
            ends.add(String.valueOf(shadowOf(alarm.operation).getSavedIntent().getStringExtra(PomodoroAlarmReceiver.ALARM_EXTRA)));
        }
        assertTrue(ends.toString(), ends.contains("Clock Alarm"));

        app.click(R.id.btnLogDistraction);
        ((EditText) dialogView(app, R.id.etLogDistraction)).setText("Checked my phone");
        tap(app, dialogView(app, R.id.btnDone));
        assertNotNull(withText(app.view(R.id.rvLoggedDistractions), "Checked my phone"));

        // The session's time runs out; the alarm service fires the alarms that came due
        wait(app, Duration.ofMinutes(24));
        assertEquals("Short break", text(timer, R.id.tvTitle));
        assertEquals("05:00", text(timer, R.id.tvTimer));
        assertTrue(app.view(R.id.llExtendSection).isShown());
        // Robolectric does not fire alarms by itself; fireAlarm delivers each one's PendingIntent,
        // which is what should post the notifications checked below.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            shadowOf(alarms).fireAlarm(alarm);
        }
        idle(app, 300);
        NotificationManager notifications = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> channels = new ArrayList<>();
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            channels.add(n.getChannelId());
        }
        // Only the channel id is compared, not the notification's text.
        assertTrue(channels.toString(), channels.contains("_notificationChannelPomoodoroAlarmClock"));

        // breakCount=1 and breakLength=5 match this first 05:00 break; the first habit in the
        // server's list is the suggestion the test follows.
        String suggested = api(app, "habit/getPomodoroSuggestions?breakCount=1&breakLength=5").getAsJsonObject("data")
                .getAsJsonArray("habits").get(0).getAsJsonObject().get("name").getAsString();
        View suggestion = row(app, R.id.rvHabits, suggested);
        assertNotNull(withText(suggestion, "Try it"));
        // The row shows "Try it" before the habit is done; the same row should read "Done" once
        // the user returns from the habit's screen.
        tap(app, suggestion);
        app.waitFor(WellbeingHabitDetailFragment.class);
        tapText(app, R.id.rvItems, "Complete today");
        // Completing the habit returns to the same timer screen, not to the help-now list.
        app.waitFor(PomodoroTimerFragment.class);
        assertNotNull(withText(row(app, R.id.rvHabits, suggested), "Done"));
    }

    /**
     * H3: the breathing exercises list leads to breathing control, whose circle, tapped, takes
     * the user through its four rounds; belly breathing opens with its introduction.
     */
    @Test
    public void breathingExercisesRunTheirRounds() {
        AppDriver app = helpNow();
        tapText(app, R.id.rvItems, "Breathing exercises");
        app.waitFor(BreathingLandingFragment.class);
        tapText(app, R.id.rvItems, "Breathing control");
        BreathingExerciseFragment exercise = app.waitFor(BreathingExerciseFragment.class);
        assertEquals("Breathing control", text(exercise, R.id.tvTitle));
        assertEquals("Tap to start", text(exercise, R.id.tvCycleSubheading));
        // The first tap starts round one at once; no drawing is needed for "1 of 4".
        app.click(R.id.bvTimer);
        assertEquals("1 of 4", text(exercise, R.id.tvCycleCount));
        // Twelve seconds is a loose bound for one round of breathing control; without drawing, the
        // count would not move at all.
        assertTrue(drawUntil(app, app.view(R.id.bvTimer), () -> "2 of 4".equals(text(exercise, R.id.tvCycleCount)), Duration.ofSeconds(12)));
        // The 35-second budget covers the remaining rounds, and "Well done" appears only after the
        // fourth.
        assertTrue(drawUntil(app, app.view(R.id.bvTimer), () -> "Well done".equals(text(exercise, R.id.tvCycleSubheading)), Duration.ofSeconds(35)));
        assertEquals("4 of 4", text(exercise, R.id.tvCycleCount));
        app.click(R.id.btnDone);
        app.waitFor(BreathingLandingFragment.class);
        app.activity.onBackPressed();

        tapText(app, R.id.rvItems, "Belly breathing");
        BreathingIntroFragment intro = app.waitFor(BreathingIntroFragment.class);
        assertEquals("Belly breathing", text(intro, R.id.tvTitle));
        app.click(R.id.btnDone);
        // Done on the introduction opens the same exercise fragment used for breathing control,
        // now titled for belly breathing.
        BreathingExerciseFragment belly = app.waitFor(BreathingExerciseFragment.class);
        assertEquals("Belly breathing", text(belly, R.id.tvTitle));
    }

    /** H4: 4-7-8 breathing opens with its introduction and takes 19 seconds a round, four rounds. */
    @Test
    public void fourSevenEightBreathing() {
        AppDriver app = helpNow();
        tapText(app, R.id.rvItems, "4-7-8 breathing");
        BreathingIntroFragment intro = app.waitFor(BreathingIntroFragment.class);
        assertEquals("4-7-8 breathing", text(intro, R.id.tvTitle));
        app.click(R.id.btnDone);
        FourSevenEightBreathingFragment exercise = app.waitFor(FourSevenEightBreathingFragment.class);
        app.click(R.id.bvTimer);
        assertEquals("1 of 4", text(exercise, R.id.tvCycleCount));
        // A 19-second round fits within the 21-second limit.
        assertTrue(drawUntil(app, app.view(R.id.bvTimer), () -> "2 of 4".equals(text(exercise, R.id.tvCycleCount)), Duration.ofSeconds(21)));
        // Right after "2 of 4" appears, round three is 19 seconds away, so 15 seconds of drawing
        // must end with run giving false.
        assertFalse("One round is 19 seconds", drawUntil(app, app.view(R.id.bvTimer), () -> "3 of 4".equals(text(exercise, R.id.tvCycleCount)), Duration.ofSeconds(15)));
    }

    /**
     * H5: here and now counts five things seen, four touched, three heard, two smelt and one
     * tasted, a tap each, then ends with its breathing circle.
     */
    @Test
    public void hereAndNowCountsTheSenses() {
        AppDriver app = helpNow();
        tapText(app, R.id.rvItems, "Here and now");
        app.waitFor(HereAndNowContainerFragment.class);
        // Step 0 needs 5 taps and step 4 needs 1 (5 - step gives 5, 4, 3, 2, 1), 15 taps in all.
        for (int step = 0; step < 5; step++) {
            HereAndNowCountFragment count = app.waitFor(HereAndNowCountFragment.class);
            assertEquals("Step " + (step + 1) + " of 5", text(count, R.id.tvHeader));
            for (int found = 0; found < 5 - step; found++) {
                // performClick returns true only when the view has a click listener, so this also
                // checks that the whole count screen takes taps.
                assertTrue(count.getView().performClick());
                idle(app, 100);
            }
            // A longer idle after a step's last tap comes before waitFor looks for the next step's
            // count fragment.
            idle(app, 600);
        }
        HereAndNowFinishFragment finish = app.waitFor(HereAndNowFinishFragment.class);
        assertEquals("You are here, in this moment.", text(finish, R.id.tvSubtitle));
        app.click(R.id.btnDone);
        // Done on the finish screen returns to the help-now list, not to the chat.
        app.waitFor(SupportServiceListFragment.class);
    }
}
