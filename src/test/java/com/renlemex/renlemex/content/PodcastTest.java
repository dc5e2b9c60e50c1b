package com.renlemex.renlemex.content;

import static com.renlemex.renlemex.content.Screens.allTexts;
import static com.renlemex.renlemex.content.Screens.api;
import static com.renlemex.renlemex.content.Screens.dialogView;
import static com.renlemex.renlemex.content.Screens.home;
import static com.renlemex.renlemex.content.Screens.idle;
import static com.renlemex.renlemex.content.Screens.in;
import static com.renlemex.renlemex.content.Screens.row;
import static com.renlemex.renlemex.content.Screens.shareSheet;
import static com.renlemex.renlemex.content.Screens.tap;
import static com.renlemex.renlemex.content.Screens.tapText;
import static com.renlemex.renlemex.content.Screens.touch;
import static com.renlemex.renlemex.content.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.dialog.PodcastListenPromptDialog;
import com.renlemex.renlemex.dialog.VolumeControlDialog;
import com.renlemex.renlemex.fragment.audio.PodcastDetailFragment;
import com.renlemex.renlemex.fragment.audio.PodcastPlayerFragment;
import com.renlemex.renlemex.fragment.audio.PodcastSurveyFragment;
import com.renlemex.renlemex.fragment.support.SupportServiceListFragment;
import com.renlemex.renlemex.fragment.survey.NextStepSurveyFragment;
import com.renlemex.renlemex.fragment.wellbeing.WellbeingLandingFragment;
import com.renlemex.renlemex.service.AudioPlayerService;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Podcasts from Explore: the server's podcast, played by the audio service, its controls, what
 * follows its end (completion, feedback, next steps) and the prompt to listen before the next steps.
 */
@RunWith(RobolectricTestRunner.class)
public class PodcastTest {

    @After
    public void leaveTheApp() {
        Screens.leave();
    }


    /** "Handling exam stress" is two minutes long; the others end at once. */
    private static final String TALK = "Handling exam stress";

    private static PodcastDetailFragment detail(AppDriver app, String title) {
        app.click(R.id.llSupport);
        app.waitFor(SupportServiceListFragment.class);
        tapText(app, R.id.rvItems, title);
        PodcastDetailFragment detail = app.waitFor(PodcastDetailFragment.class);
        assertTrue(app.run(() -> app.view(R.id.ibPlay).isEnabled(), Duration.ofSeconds(20)));
        return detail;
    }

    private static AudioPlayerService audio(AppDriver app) {
        return ((MainActivity) app.activity).getAudioPlayerService();
    }

    private static long seconds(AppDriver app) {
        return audio(app).getPlaybackPosition() / 1000;
    }

    /** P1: a podcast from Explore shows as the server gives it, and plays its audio. */
    @Test
    public void podcastOpensAndPlays() {
        AppDriver app = home();
        JsonObject podcast = api(app, "podcast/getPodcast?podcastID=2").getAsJsonObject("data").getAsJsonObject("podcast");
        PodcastDetailFragment detail = detail(app, TALK);
        assertNotNull(withText(detail.getView(), podcast.get("categoryTitle").getAsString()));
        assertTrue("It has next steps to choose", app.view(R.id.rgSelection).isShown());

        app.click(R.id.ibPlay);
        app.waitFor(PodcastPlayerFragment.class);
        assertTrue(app.run(() -> audio(app).isPlaying() && seconds(app) >= 2, Duration.ofSeconds(20)));
        assertEquals(2, audio(app).getAudioIdentifier());
        assertEquals(TALK, app.text(R.id.tvSubtitle));
        assertEquals(podcast.get("categoryTitle").getAsString(), app.text(R.id.tvTitle));
        assertEquals("02:00", app.text(R.id.tvDuration));
        assertTrue(app.run(() -> !"00:00".equals(app.text(R.id.tvPosition)), Duration.ofSeconds(20)));
    }

    /**
     * P2: pause holds the position and play goes on; the buttons jump 15 s either way, the seek
     * bar jumps to where it is touched; the volume dialog, opened by its button or a volume key,
     * keeps the voice volume set on it; sharing hands out the podcast's link.
     */
    @Test
    public void listeningControls() {
        AppDriver app = home();
        detail(app, TALK);
        app.click(R.id.ibPlay);
        app.waitFor(PodcastPlayerFragment.class);
        assertTrue(app.run(() -> seconds(app) >= 3, Duration.ofSeconds(20)));

        app.click(R.id.ibPlayPause);
        assertFalse(audio(app).isPlaying());
        long paused = seconds(app);
        idle(app, 2000);
        assertEquals(paused, seconds(app));
        app.click(R.id.ibForward);
        assertEquals(paused + 15, seconds(app));
        app.click(R.id.ibRewind);
        assertEquals(paused, seconds(app));
        touch(app, app.view(R.id.fsbSeekBar), 0.5f);
        assertTrue(Math.abs(seconds(app) - 60) <= 6);
        app.click(R.id.ibPlayPause);
        assertTrue(app.run(() -> audio(app).isPlaying() && seconds(app) > 62, Duration.ofSeconds(20)));

        app.click(R.id.ibVolume);
        VolumeControlDialog volume = app.waitFor(VolumeControlDialog.class);
        touch(app, dialogView(app, R.id.fsbVoice), 0.2f);
        assertEquals(0.2f, PreferenceManager.getDefaultSharedPreferences(app.activity).getFloat("_audioVoiceVolume", 1), 0.05f);
        volume.dismiss();
        idle(app, 300);
        app.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        app.waitFor(VolumeControlDialog.class).dismiss();
        idle(app, 300);

        shareSheet(app);
        app.click(R.id.ibShare);
        assertTrue(app.run(() -> shadowOf(app.activity).peekNextStartedActivity() != null, Duration.ofSeconds(20)));
        Intent chooser = shadowOf(app.activity).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(TALK) && text.endsWith("/0004/podcast/2"));
    }

    /**
     * P3: listened to its end, the podcast is complete on the server and the feedback survey
     * follows; it asks for what is missing, then sends and moves on to the next steps. Listened
     * to again, it goes straight to the next steps.
     */
    @Test
    public void endingLeadsToFeedbackThenNextSteps() {
        AppDriver app = home();
        detail(app, TALK);
        app.click(R.id.ibPlay);
        app.waitFor(PodcastPlayerFragment.class);
        assertTrue(app.run(() -> audio(app).isPlaying(), Duration.ofSeconds(20)));
        touch(app, app.view(R.id.fsbSeekBar), 0.97f);
        PodcastSurveyFragment survey = app.waitFor(PodcastSurveyFragment.class);
        assertTrue(app.run(() -> api(app, "podcast/verifyPodcastCompleted?podcastID=2").getAsJsonObject("data").get("completed").getAsInt() == 1,
                Duration.ofSeconds(20)));
        assertNotNull(withText(survey.getView(), TALK));

        tapText(app, R.id.rvItems, "Send feedback");
        assertNotNull(withText(dialogView(app, android.R.id.message).getRootView(),
                "Please complete \"How would you rate this podcast?\"."));
        ShadowDialog.getLatestDialog().dismiss();

        touch(app, in(row(app, R.id.rvItems, "How would you rate this podcast?"), R.id.rbRating), 0.5f);
        ((EditText) in(row(app, R.id.rvItems, "A number from 0 (not at all) to 10 (very likely)"), R.id.etInput)).setText("8");
        tap(app, in(row(app, R.id.rvItems, "How was the pace?"), R.id.chkOption2));
        tap(app, in(row(app, R.id.rvItems, "Did the voice suit you?"), R.id.chkOption1));
        tap(app, in(row(app, R.id.rvItems, "Did the content help you?"), R.id.chkOption1));
        tapText(app, R.id.rvItems, "Send feedback");
        app.waitFor(NextStepSurveyFragment.class);
        assertTrue(allTexts(app, R.id.rvItems).contains("Plan revision in short blocks with breaks"));

        // Heard again, with the feedback given: straight to the next steps
        app.activity.onBackPressed();
        detail(app, TALK);
        app.click(R.id.ibPlay);
        app.waitFor(PodcastPlayerFragment.class);
        // The podcast still loaded has ended: play starts it again
        app.click(R.id.ibPlayPause);
        assertTrue(app.run(() -> audio(app).isPlaying(), Duration.ofSeconds(20)));
        touch(app, app.view(R.id.fsbSeekBar), 0.97f);
        app.waitFor(NextStepSurveyFragment.class);
        assertNull(app.find(PodcastSurveyFragment.class));
    }

    /**
     * P4: choosing the next steps of a podcast not yet listened to (one the Wellbeing tab offers)
     * asks to listen first, and the prompt's button opens the player for it.
     */
    @Test
    public void nextStepsAskToListenFirst() {
        AppDriver app = home();
        assertEquals(0, api(app, "podcast/verifyPodcastCompleted?podcastID=4").getAsJsonObject("data").get("completed").getAsInt());
        app.click(R.id.llWellbeing);
        app.waitFor(WellbeingLandingFragment.class);
        tapText(app, R.id.rvItems, "Eating well on a budget");
        app.waitFor(PodcastDetailFragment.class);
        assertTrue(app.run(() -> app.view(R.id.ibPlay).isEnabled(), Duration.ofSeconds(20)));
        app.view(R.id.rbOption2).performClick();
        app.click(R.id.ibPlay);
        app.waitFor(NextStepSurveyFragment.class);
        PodcastListenPromptDialog prompt = app.waitFor(PodcastListenPromptDialog.class);
        assertNotNull(withText(prompt.getView(), "Listen to the podcast to the end before you answer its next steps."));
        tap(app, prompt.getView().findViewById(R.id.btnOK));
        assertTrue(app.run(() -> audio(app).getAudioIdentifier() == 4, Duration.ofSeconds(20)));
        // Its audio is short: once heard, its feedback survey follows
        PodcastSurveyFragment survey = app.waitFor(PodcastSurveyFragment.class);
        assertNotNull(withText(survey.getView(), "Eating well on a budget"));
    }
}
