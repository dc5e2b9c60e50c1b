/*
 * Robolectric tests of a habit's questions and answers, each checking what the screens show
 * against the lists the server returns through Networking. openDetail reaches a habit's detail
 * through its category slice and the sheet; question and answer look up the server's entry by
 * exact text and return null when none matches, and questionId resolves the fixed QUESTION on
 * habit 7. Texts the tests write end in System.nanoTime() in base 36, so a run's text differs from
 * any stored by earlier runs. The third test signs in as another user and changes that user's
 * email on the server before reaching the Q&A.
 */
package com.renlemex.renlemex.wellbeing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitAnswer;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitQuestion;
import com.renlemex.renlemex.dialog.UWBAlertDialog;
import com.renlemex.renlemex.fragment.onboard.OnboardEmailVerifyFragment;
import com.renlemex.renlemex.fragment.shared.ReportOptionFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitDetailFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitDetailQuestionComposeFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitDetailQuestionFragment;
import com.renlemex.renlemex.utils.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A habit's questions and answers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1800dp")
public class QuestionTest {

    /**
     * Must already exist among habit 7's questions on the server; questionId passes its lookup
     * through Screen.notNull.
     */
    private static final String QUESTION = "What do you do instead of scrolling before bed?";

    /** Another student's question: answered, the answer liked, sorted by likes, one reported. */
    @Test
    public void questionIsAnsweredLikedSortedAndReported() {
        // Slice 2's "Screens off before bed" is the habit whose questions the lookups below fetch
        // as habit 7.
        AppDriver app = openDetail(2, "Screens off before bed");
        Screen.tap(app, QUESTION);
        app.waitFor(WellbeingHabitDetailQuestionFragment.class);
        // Snapshot of the answers before this run adds one; its length and first entry are
        // compared below.
        HabitAnswer[] before = Habits.server(app).getHabitAnswers(questionId(app, 7)).getData().getAnswers();
        assertTrue(before.length > 0);
        for (HabitAnswer a : before) {
            Screen.find(app, a.getText());
        }

        // Answered through the compose screen, which names the question
        app.click(R.id.btnAnswer);
        app.waitFor(WellbeingHabitDetailQuestionComposeFragment.class);
        Screen.find(app, "Answer");
        // Base 36 keeps the suffix short, e.g. a nanoTime of 1000 gives "rs".
        String mine = "I read a paper book " + Long.toString(System.nanoTime(), 36) + ".";
        ((EditText) app.view(R.id.etInput)).setText(mine);
        app.click(R.id.action_submit);
        app.waitFor(WellbeingHabitDetailQuestionFragment.class);
        Screen.find(app, mine);
        // Exactly one answer more than before, the one just submitted.
        assertEquals(before.length + 1, Habits.server(app).getHabitAnswers(questionId(app, 7)).getData().getAnswers().length);

        // Liked: the count the server returns
        ViewGroup row = Screen.row(app, mine);
        row.findViewById(R.id.ibLike).performClick();
        // The row is looked up again on each poll instead of reusing row, and the poll ends when
        // its like count reads "1".
        assertTrue(app.run(() -> "1".contentEquals(((TextView) Screen.row(app, mine).findViewById(R.id.tvLikes)).getText()), Screen.WAIT));
        assertEquals(1, answer(app, mine).getTotalLikes());

        // Most liked first
        app.click(R.id.llSort);
        Screen.tap(app, "Most liked");
        Screen.find(app, "Most liked");
        // before[0] is the first answer in the list as it first arrived; with its one like, the
        // new answer must now sit above it.
        assertTrue(app.run(() -> Screen.row(app, mine).getY() < Screen.row(app, before[0].getText()).getY(), Screen.WAIT));

        // Another's answer reported with a reason; the server no longer shows it to this user
        Screen.row(app, before[0].getText()).findViewById(R.id.ibReport).performClick();
        app.waitFor(ReportOptionFragment.class);
        Screen.find(app, "Why are you reporting this?");
        Screen.tap(app, "It's offensive");
        app.waitFor(WellbeingHabitDetailQuestionFragment.class);
        Screen.find(app, "Thanks, the answer has been reported.");
        // answer returns null once the server's list for this user omits the reported text.
        assertTrue(app.run(() -> answer(app, before[0].getText()) == null, Screen.WAIT));
    }

    /** The user's own question: asked, shown on the habit, edited, then deleted. */
    @Test
    public void ownQuestionIsAskedEditedAndDeleted() {
        // Slice 4's "Have lunch with someone" is looked up below as habit 12.
        AppDriver app = openDetail(4, "Have lunch with someone");
        Screen.tap(app, "Ask");
        app.waitFor(WellbeingHabitDetailQuestionComposeFragment.class);
        Screen.find(app, "Ask a question");
        String asked = "Where do people sit for lunch " + Long.toString(System.nanoTime(), 36) + "?";
        ((EditText) app.view(R.id.etInput)).setText(asked);
        app.click(R.id.action_submit);
        app.waitFor(WellbeingHabitDetailFragment.class);
        Screen.tap(app, asked);

        // Own question: edit and delete, no answer button
        app.waitFor(WellbeingHabitDetailQuestionFragment.class);
        Screen.find(app, asked);
        // Checks that no view with the answer button's id exists at all on the user's own
        // question.
        assertFalse(Screen.all(app, v -> v.getId() == R.id.btnAnswer).size() > 0);
        app.click(R.id.ibEdit);
        app.waitFor(WellbeingHabitDetailQuestionComposeFragment.class);
        Screen.find(app, "Edit your question");
        // The compose screen opens filled with the question as it was asked.
        assertEquals(asked, app.text(R.id.etInput));
        // The suffix is lowercase, so "Where" occurs only at the start, e.g. "Where on campus do
        // people sit for lunch …?".
        String edited = asked.replace("Where", "Where on campus");
        ((EditText) app.view(R.id.etInput)).setText(edited);
        app.click(R.id.action_submit);
        app.waitFor(WellbeingHabitDetailQuestionFragment.class);
        Screen.find(app, edited);
        assertNotNull(question(app, 12, edited));

        app.click(R.id.ibDelete);
        Screen.find(app, "Delete this?");
        Screen.tap(app, "Delete");
        app.waitFor(WellbeingHabitDetailFragment.class);
        Screen.find(app, "Your question has been deleted.");
        // After the delete the server's list no longer has the edited text, so question returns
        // null.
        assertEquals(null, question(app, 12, edited));
        assertTrue(app.run(() -> !Screen.shows(app, edited), Screen.WAIT));
    }

    /**
     * A new address still to verify: asking is held back by the Q&A alert, whose message is the
     * dialog's text and whose title its button, which leads to the verification.
     */
    @Test
    public void unverifiedEmailHoldsBackAsking() {
        // Signs in as Screen.JAMIE directly; the wellbeing tab is opened later by clicking
        // llWellbeing.
        AppDriver app = AppDriver.signedIn(Screen.JAMIE);
        // The address was changed on another device; the app learns it when it comes back to front
        String address = "jamie.wood" + System.nanoTime() % 100000 + "@northbank.example";
        assertTrue(Habits.server(app).submitUpdateEmail(address).isSuccess());
        // Pause then resume brings the app back to front, and the poll waits until the refreshed
        // user carries a Q&A alert.
        app.controller.pause().resume();
        assertTrue(app.run(() -> UserUtil.getUser(true) != null && UserUtil.getUser(true).getQaAlert() != null, Screen.WAIT));

        app.click(R.id.llWellbeing);
        Habits.openCategory(app, 0);
        Screen.tap(app, "Stretch");
        Screen.tap(app, "Statistics and Q&A");
        app.waitFor(WellbeingHabitDetailFragment.class);
        Screen.tap(app, "Ask");
        app.waitFor(UWBAlertDialog.class);
        Screen.find(app, "Questions and answers open once you have verified " + address + ".");
        Screen.tap(app, "Verify my email");
        app.waitFor(OnboardEmailVerifyFragment.class);
        // The alert's button led away from asking, so the compose screen was never added.
        assertEquals(null, app.find(WellbeingHabitDetailQuestionComposeFragment.class));
    }

    /** The habit's detail, reached through its category and the sheet's statistics and Q&A. */
    static AppDriver openDetail(int sliceIndex, String habit) {
        AppDriver app = Screen.wellbeing();
        Habits.openCategory(app, sliceIndex);
        Screen.tap(app, habit);
        Screen.tap(app, "Statistics and Q&A");
        app.waitFor(WellbeingHabitDetailFragment.class);
        return app;
    }

    private static int questionId(AppDriver app, int habitId) {
        // Fails through Screen.notNull when QUESTION is missing instead of returning a null id.
        return Screen.notNull(question(app, habitId, QUESTION), "the question").getId();
    }

    private static HabitQuestion question(AppDriver app, int habitId, String text) {
        // Each call fetches the habit's questions anew, so it sees edits and deletions made since
        // the last call.
        for (HabitQuestion q : Habits.server(app).getHabitQuestions(habitId).getData().getQuestions()) {
            if (text.equals(q.getText())) {
                return q;
            }
        }
        return null;
    }

    private static HabitAnswer answer(AppDriver app, String text) {
        // Always searches the answers to QUESTION on habit 7, fetching the question id and then
        // its answers on every call.
        for (HabitAnswer a : Habits.server(app).getHabitAnswers(questionId(app, 7)).getData().getAnswers()) {
            if (text.equals(a.getText())) {
                return a;
            }
        }
        return null;
    }
}
