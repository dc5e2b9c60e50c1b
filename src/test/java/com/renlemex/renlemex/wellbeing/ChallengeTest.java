/*
 * Lists the challenges and checks each row against the server, then joins the walking challenge,
 * follows its habit into the schedule editor, views today's participants and leaves. State is read
 * from the server again after each action through walks(), so the join and leave are checked where
 * they are stored, not only on screen. challengeRow finds a row by walking up from its title to
 * the view that also holds the count.
 */
package com.renlemex.renlemex.wellbeing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.data.entity.Challenges.Challenge;
import com.renlemex.renlemex.data.entity.Challenges.ChallengeDailyCompletion;
import com.renlemex.renlemex.dialog.ChallengeHabitDialog;
import com.renlemex.renlemex.fragment.challenges.ChallengeDailyCompletionFragment;
import com.renlemex.renlemex.fragment.challenges.ChallengeFragment;
import com.renlemex.renlemex.fragment.challenges.ChallengesListFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitScheduleEditorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The challenges, one joined (its habit offered for scheduling) and left. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1800dp")
public class ChallengeTest {

    private static final String WALKS = "Step it up: 150 walks";

    @Test
    public void challengeIsJoinedItsHabitOfferedAndLeft() {
        AppDriver app = Screen.wellbeing();
        Screen.tap(app, "Challenges");
        app.waitFor(ChallengesListFragment.class);
        // Every challenge of the server, with its total and participants
        for (Challenge c : Habits.server(app).getChallenges().getData().getChallenges()) {
            // Each server challenge must have a row, with its total and participant count.
            ViewGroup row = challengeRow(app, c.getTitle());
            assertEquals(String.valueOf(c.getTotalContribution()), text(row, R.id.tvCountNum));
            // The trailing space makes a count of 12 match "12 …" but not "120 …".
            assertTrue(text(row, R.id.tvPeopleNum).startsWith(c.getUsersCount() + " "));
        }
        Screen.find(app, "Finished");

        Screen.tap(app, WALKS);
        app.waitFor(ChallengeFragment.class);
        Screen.find(app, "Target: 150 walks");
        Screen.find(app, "Walk together");
        // Taken before joining, so the join can be shown to add exactly one participant.
        int people = walks(app).getUsersCount();

        // Joined: no walk logged yet, so its habit is offered and opens in the schedule editor
        Screen.tap(app, "Join challenge");
        app.waitFor(ChallengeHabitDialog.class);
        Screen.find(app, "This challenge uses the habit \"Go for a walk\". Open it to record your progress.");
        Screen.tap(app, "Open habit");
        app.waitFor(WellbeingHabitScheduleEditorFragment.class);
        Screen.find(app, "Go for a walk");
        // Joining is stored at once: the user is marked as in the challenge and the count grows by
        // one.
        assertEquals(1, walks(app).getIsUser());
        assertEquals(people + 1, walks(app).getUsersCount());
        app.activity.onBackPressed();

        // Today's participants as the server lists them
        app.waitFor(ChallengeFragment.class);
        Screen.find(app, "Leave challenge");
        // Fetched before the list opens, so each name the server gives must be on that screen.
        ChallengeDailyCompletion[] today = Habits.server(app).getCailyChallengeCompleted(1).getData().getCompletions();
        // The participants link is found by its view id rather than by its text.
        Screen.tap(app, Screen.find(app, v -> v.getId() == R.id.tvTodayCompleted, "today's participants"));
        app.waitFor(ChallengeDailyCompletionFragment.class);
        for (ChallengeDailyCompletion c : today) {
            Screen.find(app, c.getName());
        }
        app.activity.onBackPressed();

        Screen.tap(app, "Leave challenge");
        Screen.find(app, "Join challenge");
        // Leaving clears the user's membership on the server as well as on screen.
        assertEquals(0, walks(app).getIsUser());
    }

    /**
     * Asks the server each call, so counts include joins and leaves made since the last call.
     */
    private static Challenge walks(AppDriver app) {
        return Habits.server(app).getChallenge(1).getData().getChallenge();
    }

    private static ViewGroup challengeRow(AppDriver app, String title) {
        android.view.View v = Screen.find(app, title);
        // Climbs from the title until the view holding the count is reached; that view is the
        // whole row.
        while (v.findViewById(R.id.tvCountNum) == null) {
            v = (android.view.View) v.getParent();
        }
        return (ViewGroup) v;
    }

    /**
     * The row's text for the id; fails with a cast error if that view is not a TextView.
     */
    private static String text(ViewGroup row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
