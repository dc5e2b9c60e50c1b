package com.renlemex.renlemex.wellbeing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.dialog.PodcastListenPromptDialog;
import com.renlemex.renlemex.fragment.audio.PodcastDetailFragment;
import com.renlemex.renlemex.fragment.audio.PodcastPlayerFragment;
import com.renlemex.renlemex.fragment.audio.PodcastSurveyFragment;
import com.renlemex.renlemex.fragment.journal.JournalFragment;
import com.renlemex.renlemex.fragment.survey.NextStepConfirmationFragment;
import com.renlemex.renlemex.fragment.survey.NextStepSurveyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A podcast's next steps, answered once it has been heard, then read back from the journal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class NextStepSurveyTest {

    private static final String STEP = "Keep my room cool and dark";

    @Test
    public void nextStepsAnsweredAfterListeningAndReadBack() {
        AppDriver app = Screen.wellbeing();
        Screen.tap(app, "Winding down for sleep");
        app.waitFor(PodcastDetailFragment.class);
        Screen.tap(app, "Answer its next steps");
        app.click(R.id.ibPlay);

        // Not heard yet: the prompt sends the user to listen, to the end
        app.waitFor(NextStepSurveyFragment.class);
        app.waitFor(PodcastListenPromptDialog.class);
        Screen.find(app, "Listen to the podcast to the end before you answer its next steps.");
        Screen.tap(app, "Listen now");
        // The player plays it (its audio is short) and hands on to the feedback
        app.waitFor(PodcastSurveyFragment.class);
        assertEquals(1, Habits.server(app).verifyPodcastCompleted(1).getData().getCompleted());
        // The feedback is left unanswered: back through the player to the next steps
        app.activity.onBackPressed();
        app.waitFor(PodcastPlayerFragment.class);
        app.activity.onBackPressed();
        app.waitFor(NextStepSurveyFragment.class);

        // The server's next steps, answered
        Screen.find(app, "Your next steps");
        Screen.tap(app, STEP);
        String note = "Lights off by eleven " + Long.toString(System.nanoTime(), 36);
        ((EditText) Screen.find(app, v -> v instanceof EditText, "the note")).setText(note);
        Screen.tap(app, "Save my next steps");
        app.waitFor(NextStepConfirmationFragment.class);
        Screen.find(app, "Thank you");
        // Done tapped twice before its back press has run: one step back, to the podcast
        View done = app.view(R.id.btnDone);
        done.performClick();
        done.performClick();
        app.waitFor(PodcastDetailFragment.class);

        // The journal holds the answers; they open read-only, as given
        app.click(R.id.llMoney);
        app.waitFor(JournalFragment.class);
        Screen.tap(app, "Winding down for sleep");
        NextStepSurveyFragment answered = app.waitFor(NextStepSurveyFragment.class);
        Screen.find(app, note);
        assertEquals(1f, tickAlpha(app, STEP), 0f);
        assertEquals(0f, tickAlpha(app, "Write tomorrow's to-do list before bed"), 0f);
        Screen.tap(app, "Write tomorrow's to-do list before bed");
        assertEquals(0f, tickAlpha(app, "Write tomorrow's to-do list before bed"), 0f);
        assertTrue(answered.isResumed());
    }

    private static float tickAlpha(AppDriver app, String step) {
        View row = Screen.row(app, step);
        // The tick fades over 100 ms
        app.run(() -> false, java.time.Duration.ofMillis(300));
        return row.findViewById(R.id.ivTick).getAlpha();
    }
}
