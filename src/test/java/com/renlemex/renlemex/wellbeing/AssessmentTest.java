/*
 * Takes the wellbeing assessment twice, from the profile and during onboarding, and compares what
 * the screens show with what the server answers through Habits.server. Both flows answer through
 * answerAll, which gives every question on screen the same answer before Done is tapped. The
 * profile flow checks the score, its band, the bands list, the history chart and the next date;
 * the onboarding flow checks the low-score support page and that onboarding is marked completed.
 */
package com.renlemex.renlemex.wellbeing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.data.entity.scoring.Assessment;
import com.renlemex.renlemex.data.entity.scoring.ScoreLevel;
import com.renlemex.renlemex.data.entity.scoring.UserScore;
import com.renlemex.renlemex.data.network.json.assessment.UserScoresResponse;
import com.renlemex.renlemex.fragment.dashboard.ProfileLandingFragment;
import com.renlemex.renlemex.fragment.onboard.BiometricsOnboardingFragment;
import com.renlemex.renlemex.fragment.onboard.TutorialFragment;
import com.renlemex.renlemex.fragment.wellbeing.assessment.AssessmentFragment;
import com.renlemex.renlemex.fragment.wellbeing.assessment.WellbeingScoreResultsFragment;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wellbeing assessment taken and its score shown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class AssessmentTest {

    /** From the profile: answered in full, then the score, its history, the bands and the next date. */
    @Test
    public void assessmentFromTheProfileLeadsToTheScore() {
        AppDriver app = Screen.signedIn();
        app.click(R.id.btnProfile);
        app.waitFor(ProfileLandingFragment.class);
        Screen.tap(app, "Wellbeing check");
        app.waitFor(AssessmentFragment.class);
        // Assessment type 1 from the server; its header and every question title must be shown.
        Assessment assessment = Habits.server(app).getAssessmentIDForType(1).getData().getAssessment();
        Screen.find(app, assessment.getHeader());
        for (Assessment.Question q : assessment.getQuestions()) {
            Screen.find(app, q.getTitle());
        }
        // Done stays disabled until all questions are answered, and outside onboarding there is no
        // Skip.
        assertFalse(Screen.find(app, "Done").isEnabled());
        assertFalse(Screen.shows(app, "Skip"));

        // Submitted only once every question has its answer
        answerAll(app, R.id.rbOften);
        assertTrue(Screen.find(app, "Done").isEnabled());
        Screen.tap(app, "Done");
        app.waitFor(WellbeingScoreResultsFragment.class);
        UserScoresResponse.Data scores = Habits.server(app).getUserScores().getData();
        UserScore latest = scores.getUserScores()[0];
        // Answering every question with rbOften is expected to score 20 on the server.
        assertEquals(20, (int) latest.getScore());
        // The screen shows the score with one decimal in the default locale, so 20 reads "20.0" in
        // an English locale.
        Screen.find(app, String.format(Locale.getDefault(), "%.1f", latest.getScore()));
        assertEquals(latest.getName(), ((android.widget.TextView) app.view(R.id.tvPreviousScoreCatagory)).getText().toString());
        for (ScoreLevel level : scores.getScoreLevels()) {
            Screen.find(app, level.getName());
            Screen.find(app, level.getDesc());
        }
        // The history graph plots each score (a lone one as a point drawn twice) over its limits
        LineChartView chart = (LineChartView) app.view(R.id.chart);
        List<PointValue> points = chart.getLineChartData().getLines().get(1).getValues();
        // A single score is drawn as two points, so one score gives 2 points while three scores
        // give 3.
        assertEquals(Math.max(2, scores.getUserScores().length), points.size());
        for (PointValue p : points) {
            // Every plotted y must be 20, which holds only while each stored score of this account
            // is 20.
            assertEquals(20f, p.getY(), 0f);
        }
        // Not yet due again: the date, and the link off
        Screen.find(app, Habits.server(app).getNextAssessmentDate().getData().getNextAssessmentText());
        // The next check is not yet due, so its button is disabled.
        assertFalse(Screen.find(app, "Check my score").isEnabled());
    }

    /** In onboarding: skippable; a low score shows its support page, then onboarding is done. */
    @Test
    public void onboardingAssessmentCompletesOnboarding() {
        // A fresh sign-in goes through onboarding, which starts at the biometrics step; skipping
        // it leads to the assessment.
        AppDriver app = AppDriver.signIn(Screen.MORGAN);
        app.waitFor(BiometricsOnboardingFragment.class);
        app.click(R.id.btnSkip);
        app.waitFor(AssessmentFragment.class);
        Screen.find(app, "Skip");
        // Answering rbNone throughout gives the score the server names "Low".
        answerAll(app, R.id.rbNone);
        Screen.tap(app, "Done");

        app.waitFor(WellbeingScoreResultsFragment.class);
        UserScore latest = Habits.server(app).getUserScores().getData().getUserScores()[0];
        assertEquals("Low", latest.getName());
        Screen.find(app, latest.getOnboardingInfo());
        // The support page the server holds for low scores
        Screen.find(app, "Support is here for you");
        Screen.find(app, "Talk to the counselling service");
        // The server already marks onboarding completed before Continue is tapped.
        assertEquals(1, Habits.server(app).getMe().getData().getUser().getOnboardingCompleted());

        Screen.tap(app, "Continue");
        app.waitFor(TutorialFragment.class);
    }

    private static void answerAll(AppDriver app, int answer) {
        List<View> questions = Screen.all(app, v -> v.getId() == R.id.tvQuestion);
        // Without this, finding no questions would let the loop pass without answering anything.
        assertTrue(questions.size() > 0);
        for (View q : questions) {
            View row = q;
            // Walks up from the question text to the first ancestor holding the answer id, so the
            // button clicked belongs to that question's row.
            while (row.findViewById(answer) == null) {
                row = (View) row.getParent();
            }
            row.findViewById(answer).performClick();
            // Lets the app react to each answer before the next one is clicked.
            app.run(() -> false, Duration.ofMillis(100));
        }
    }
}
