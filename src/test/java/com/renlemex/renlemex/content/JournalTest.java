/*
 * Drives the mood journal tab under Robolectric and checks it against the server. Tests that need
 * data seed it with post from home before opening the tab, then read the server's view back
 * through thisMonth and entryWith. journal opens the tab, emotionLog builds a create-entry body,
 * and monthShown reads the title between the month buttons. The tests cover paging between months,
 * a new entry leading to podcasts, editing and deleting an entry, and next-step answers reopening
 * ticked.
 */
package com.renlemex.renlemex.content;

import static com.renlemex.renlemex.content.Screens.allTexts;
import static com.renlemex.renlemex.content.Screens.api;
import static com.renlemex.renlemex.content.Screens.dialogView;
import static com.renlemex.renlemex.content.Screens.home;
import static com.renlemex.renlemex.content.Screens.in;
import static com.renlemex.renlemex.content.Screens.post;
import static com.renlemex.renlemex.content.Screens.row;
import static com.renlemex.renlemex.content.Screens.tap;
import static com.renlemex.renlemex.content.Screens.tapText;
import static com.renlemex.renlemex.content.Screens.texts;
import static com.renlemex.renlemex.content.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.fragment.audio.PodcastDetailFragment;
import com.renlemex.renlemex.fragment.journal.EmotionLogEditorFragment;
import com.renlemex.renlemex.fragment.journal.JournalEditFragment;
import com.renlemex.renlemex.fragment.journal.JournalFragment;
import com.renlemex.renlemex.fragment.survey.NextStepSurveyFragment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The mood journal tab: the month's entries the server holds, a new emotion entry with the
 * podcasts recommended for it, changing and deleting an entry, and a podcast's answered next steps.
 */
@RunWith(RobolectricTestRunner.class)
public class JournalTest {

    /**
     * JUnit runs this after each test, whether it passed or failed.
     */
    @After
    public void leaveTheApp() {
        Screens.leave();
    }


    /**
     * Only tests that need no seeded data use this; the others post first and click llMoney
     * themselves, so the entry exists before the journal loads.
     */
    private static AppDriver journal() {
        AppDriver app = home();
        app.click(R.id.llMoney);
        app.waitFor(JournalFragment.class);
        return app;
    }

    /**
     * The create-entry body carries just the emotion id and the note text.
     */
    private static JsonObject emotionLog(int emotionId, String note) {
        JsonObject log = new JsonObject();
        log.addProperty("emotionID", emotionId);
        log.addProperty("note", note);
        return log;
    }

    /** The entry of this month the server holds with that note, or null. */
    private static JsonObject entryWith(AppDriver app, String note) {
        // Asks the server again on every call, so it sees saves, edits and deletions made since.
        // Entries match on their "text" field, and the first match wins.
        for (JsonElement e : thisMonth(app)) {
            if (note.equals(e.getAsJsonObject().get("text").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The month the journal shows, between its previous and next buttons. */
    private static String monthShown(AppDriver app) {
        // tvTitle is looked up inside ibPrev's parent, so it is the label beside the month buttons
        // rather than some other tvTitle on the screen.
        return ((TextView) ((View) app.view(R.id.ibPrev).getParent()).findViewById(R.id.tvTitle)).getText().toString();
    }

    /** The entries of this month the server holds for the user. */
    private static JsonArray thisMonth(AppDriver app) {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so the + 1 turns January's 0 into month=1.
        return api(app, "journal/getEntries?year=" + now.get(Calendar.YEAR) + "&month=" + (now.get(Calendar.MONTH) + 1))
                .getAsJsonObject("data").getAsJsonArray("history");
    }

    /**
     * The month shows the entries the server holds for it, under their day; the month before
     * has none, and coming back to this month shows them again.
     */
    @Test
    public void journalShowsTheMonthsEntries() {
        AppDriver app = home();
        post(app, "emotion/createEmotionLog", emotionLog(3, "Late night revising"));
        app.click(R.id.llMoney);
        app.waitFor(JournalFragment.class);
        // Formatted with the default locale, the form the journal's title is expected to take.
        String month = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(new Date());
        assertEquals(month, monthShown(app));
        View entry = row(app, R.id.rvItems, "Late night revising");
        assertNotNull(withText(entry, "Tired"));

        app.click(R.id.ibPrev);
        Calendar before = Calendar.getInstance();
        // Calendar.add carries into the year: in January this gives December of the year before.
        before.add(Calendar.MONTH, -1);
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(before.getTime()), monthShown(app));
        // The month before is fetched from the server, so the test waits for the list to empty
        // rather than checking at once.
        assertTrue(app.run(() -> ((RecyclerView) app.view(R.id.rvItems)).getAdapter().getItemCount() == 0, Duration.ofSeconds(20)));
        app.click(R.id.ibNext);
        assertEquals(month, monthShown(app));
        row(app, R.id.rvItems, "Late night revising");
    }

    /**
     * An emotion picked in the journal, with a note, is saved on the server, and the podcasts
     * the server recommends for it follow; one opens for listening only.
     */
    @Test
    public void emotionEntryIsSavedAndRecommendsPodcasts() {
        AppDriver app = journal();
        tapText(app, R.id.rvMoods, "Anxious");
        app.waitFor(EmotionLogEditorFragment.class);
        ((EditText) app.view(R.id.etInput)).setText("Deadline on Friday");
        app.click(R.id.btnSubmit);
        // getRootView climbs from the dialog's message to its window root, where the saved text is
        // searched for.
        assertNotNull(withText(dialogView(app, android.R.id.message).getRootView(), "Your entry has been saved."));
        // The server's entry records the chosen emotion as its caption.
        assertEquals("Anxious", entryWith(app, "Deadline on Friday").get("caption").getAsString());
        // The dialog is closed before the recommended list under it is tapped.
        ShadowDialog.getLatestDialog().dismiss();

        // The first title for emotionID=4 is tapped in rvItems, so the screen after saving is
        // expected to list the server's recommendations for that id.
        JsonArray recommended = api(app, "emotion/getRecommendedPodcasts?emotionID=4").getAsJsonObject("data").getAsJsonArray("podcasts");
        String first = recommended.get(0).getAsJsonObject().get("title").getAsString();
        tapText(app, R.id.rvItems, first);
        PodcastDetailFragment detail = app.waitFor(PodcastDetailFragment.class);
        assertTrue(app.run(() -> withText(detail.getView(), first) != null, Duration.ofSeconds(20)));
        // findShown gives null when rgSelection is not on screen, which is what "Listening only"
        // asserts.
        assertNull("Listening only", app.findShown(R.id.rgSelection));
    }

    /**
     * An entry opened from the journal changes its emotion and note on the server, and is
     * deleted from it after confirming.
     */
    @Test
    public void entryIsEditedAndDeleted() {
        AppDriver app = home();
        post(app, "emotion/createEmotionLog", emotionLog(5, "Missing home"));
        app.click(R.id.llMoney);
        app.waitFor(JournalFragment.class);
        tap(app, row(app, R.id.rvItems, "Missing home"));
        JournalEditFragment edit = app.waitFor(JournalEditFragment.class);
        assertEquals("Missing home", ((EditText) app.view(R.id.etFeeling)).getText().toString());
        // The editor opens on the stored emotion and note, before anything is changed.
        assertNotNull(withText(edit.getView(), "Feeling Sad"));
        tapText(app, R.id.rvMoods, "Calm");
        ((EditText) app.view(R.id.etFeeling)).setText("Called my family, feeling better");
        app.click(R.id.btnSaveUpdated);
        // Saving returns to the journal; the server is checked next, then the list.
        app.waitFor(JournalFragment.class);
        JsonObject changed = entryWith(app, "Called my family, feeling better");
        assertNotNull(changed);
        assertEquals("Calm", changed.get("caption").getAsString());
        View entry = row(app, R.id.rvItems, "Called my family, feeling better");

        tap(app, entry);
        app.waitFor(JournalEditFragment.class);
        app.click(R.id.btnDelete);
        // android.R.id.button1 is the alert dialog's positive button, the confirm of the deletion.
        tap(app, dialogView(app, android.R.id.button1));
        app.waitFor(JournalFragment.class);
        // The server is checked first; the list may take time to drop the row, hence the wait
        // below.
        assertNull(entryWith(app, "Called my family, feeling better"));
        assertTrue(app.run(() -> withText(app.view(R.id.rvItems), "Called my family, feeling better") == null, Duration.ofSeconds(20)));
    }

    /** A podcast's answered next steps reopen from the journal with the answers given. */
    @Test
    public void nextStepsEntryReopensWithItsAnswers() {
        AppDriver app = home();
        JsonObject answers = new JsonObject();
        answers.addProperty("step1", false);
        answers.addProperty("step2", true);
        answers.addProperty("step3", false);
        answers.addProperty("note", "Blackout blind on the list");
        JsonObject response = new JsonObject();
        response.addProperty("nextStepID", 101);
        response.add("data", answers);
        // The journal lists this answer under its podcast's title, the row tapped next.
        post(app, "podcast/submitNextStepResponse", response);
        app.click(R.id.llMoney);
        app.waitFor(JournalFragment.class);
        tap(app, row(app, R.id.rvItems, "Winding down for sleep"));
        app.waitFor(NextStepSurveyFragment.class);
        assertTrue(allTexts(app, R.id.rvItems).contains("Blackout blind on the list"));
        // The ticks are told apart by alpha alone, fully opaque for an answer given as true and
        // clear for false, compared exactly with a delta of 0.
        assertEquals(1f, in(row(app, R.id.rvItems, "Keep my room cool and dark"), R.id.ivTick).getAlpha(), 0f);
        assertEquals(0f, in(row(app, R.id.rvItems, "Put my phone away at the same time each night"), R.id.ivTick).getAlpha(), 0f);
    }
}
