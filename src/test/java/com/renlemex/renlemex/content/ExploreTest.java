package com.renlemex.renlemex.content;

import static com.renlemex.renlemex.content.Screens.allTexts;
import static com.renlemex.renlemex.content.Screens.api;
import static com.renlemex.renlemex.content.Screens.home;
import static com.renlemex.renlemex.content.Screens.post;
import static com.renlemex.renlemex.content.Screens.row;
import static com.renlemex.renlemex.content.Screens.shareSheet;
import static com.renlemex.renlemex.content.Screens.tapText;
import static com.renlemex.renlemex.content.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.AppHost;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.data.entity.support.CompletedPod;
import com.renlemex.renlemex.fragment.audio.PodcastDetailFragment;
import com.renlemex.renlemex.fragment.challenges.ChallengeFragment;
import com.renlemex.renlemex.fragment.shared.DynamicPageFragment;
import com.renlemex.renlemex.fragment.shared.WebViewerFragment;
import com.renlemex.renlemex.fragment.support.SupportServiceListFragment;
import com.renlemex.renlemex.fragment.wellbeing.assessment.AssessmentFragment;

import java.time.Duration;
import java.util.List;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Explore: the server's sections, carousels and sub-lists, what each kind of service opens, links
 * to a service or podcast, information pages with their buttons, and web pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    @After
    public void leaveTheApp() {
        Screens.leave();
    }


    private static AppDriver explore() {
        AppDriver app = home();
        app.click(R.id.llSupport);
        app.waitFor(SupportServiceListFragment.class);
        return app;
    }

    private static Intent started(AppDriver app) {
        assertTrue(app.run(() -> shadowOf(app.activity).peekNextStartedActivity() != null, Duration.ofSeconds(20)));
        return shadowOf(app.activity).getNextStartedActivity();
    }

    /** Whether the carousel cell that shows the title has its completed tick. */
    private static boolean ticked(AppDriver app, String title) {
        View cell = withText(row(app, R.id.rvItems, title), title);
        while (cell.findViewById(R.id.ivTick) == null) {
            cell = (View) cell.getParent();
        }
        return cell.findViewById(R.id.ivTick).getVisibility() == View.VISIBLE;
    }

    /**
     * S1: Explore lists the server's sections in order, a carousel of its podcasts with a tick on
     * the one the user has completed, and a section that opens its own list.
     */
    @Test
    public void exploreShowsSectionsCarouselsAndSubLists() {
        AppDriver app = home();
        JsonObject done = new JsonObject();
        done.addProperty("podcastID", 3);
        done.addProperty("listenTime", 300);
        done.addProperty("completed", true);
        post(app, "podcast/logPodcastEvent", done);
        app.click(R.id.llSupport);
        app.waitFor(SupportServiceListFragment.class);

        List<String> shown = allTexts(app, R.id.rvItems);
        assertTrue(shown.toString(), shown.indexOf("Talk to someone") < shown.indexOf("Podcasts")
                && shown.indexOf("Podcasts") < shown.indexOf("Listen and learn") && shown.indexOf("Look after yourself") < shown.indexOf("Money"));
        // The list checks its podcasts with the server and keeps what it hears; shown again, the
        // one completed has its tick
        assertTrue(app.run(() -> Realm.getDefaultInstance().where(CompletedPod.class).equalTo("podId", 3).equalTo("completed", 1)
                .findFirst() != null, Duration.ofSeconds(20)));
        app.click(R.id.llFeed);
        app.click(R.id.llSupport);
        assertTrue(ticked(app, "Making friends at university"));
        boolean firstDone = api(app, "podcast/verifyPodcastCompleted?podcastID=1").getAsJsonObject("data").get("completed").getAsInt() == 1;
        assertEquals(firstDone, ticked(app, "Winding down for sleep"));

        tapText(app, R.id.rvItems, "Money and hardship");
        SupportServiceListFragment money = app.waitFor(SupportServiceListFragment.class);
        assertTrue(app.run(() -> withText(money.getView(), "Hardship fund") != null, Duration.ofSeconds(20)));
        assertNotNull(withText(money.getView(), "Budget planner"));
    }

    /**
     * S2: each kind of service opens what it is: a podcast its detail, a challenge, an assessment,
     * a video the phone's player, a web page the in-app browser.
     */
    @Test
    public void eachKindOfServiceOpensItsScreen() {
        AppDriver app = explore();
        tapText(app, R.id.rvItems, "Sleep well video");
        Intent video = started(app);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://video.northbank.example/sleep-well", video.getDataString());

        tapText(app, R.id.rvItems, "Step it up challenge");
        app.waitFor(ChallengeFragment.class);
        app.activity.onBackPressed();
        tapText(app, R.id.rvItems, "Check your wellbeing score");
        app.waitFor(AssessmentFragment.class);
        app.activity.onBackPressed();
        tapText(app, R.id.rvItems, "Winding down for sleep");
        app.waitFor(PodcastDetailFragment.class);
    }

    /** S3: a link to a service opens it; a link to a podcast opens the podcast. */
    @Test
    public void linksOpenAServiceOrAPodcast() {
        AppDriver app = home();
        String site = AppHost.backend().baseUrl().replace("v2/api/", "");
        app.openLink(site + "0004/service/32");
        DynamicPageFragment page = app.waitFor(DynamicPageFragment.class);
        assertTrue(app.run(() -> withText(page.getView(), "Money advice team") != null, Duration.ofSeconds(20)));

        app.openLink(site + "0004/podcast/3");
        PodcastDetailFragment podcast = app.waitFor(PodcastDetailFragment.class);
        assertTrue(app.run(() -> withText(podcast.getView(), "Making friends at university") != null, Duration.ofSeconds(20)));
    }

    /**
     * S4: an information page shows the server's content; its buttons open a web page, an email to
     * the team and another service; its share item shares the service.
     */
    @Test
    public void informationPageAndItsButtons() {
        AppDriver app = explore();
        tapText(app, R.id.rvItems, "Counselling service");
        DynamicPageFragment page = app.waitFor(DynamicPageFragment.class);
        assertTrue(allTexts(app, R.id.rvItems).contains("Drop in on Wednesdays from 1pm to 4pm in the Student Hub, or book an appointment online."));

        tapText(app, R.id.rvItems, "Email the team");
        Intent email = started(app);
        assertEquals("wellbeing@northbank.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        tapText(app, R.id.rvItems, "Book an appointment");
        app.waitFor(WebViewerFragment.class);
        assertTrue(app.run(() -> "https://wellbeing.northbank.example/counselling".equals(((WebView) app.view(R.id.wvWeb)).getUrl()),
                Duration.ofSeconds(20)));
        app.click(R.id.action_view);
        assertEquals("https://wellbeing.northbank.example/counselling", started(app).getDataString());
        app.activity.onBackPressed();
        app.waitFor(DynamicPageFragment.class);

        shareSheet(app);
        app.click(R.id.action_share);
        Intent chooser = started(app);
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Counselling service") && text.endsWith("/0004/service/10"));

        tapText(app, R.id.rvItems, "Feeling overwhelmed right now?");
        assertTrue(app.run(() -> {
            DynamicPageFragment top = app.find(DynamicPageFragment.class);
            return top != page && top != null && withText(top.getView(), "I need help now") != null;
        }, Duration.ofSeconds(20)));
    }

    /** S5: a web service opens in the app, and is shared as the service. */
    @Test
    public void webPageOpensInTheApp() {
        AppDriver app = explore();
        tapText(app, R.id.rvItems, "Nightline");
        app.waitFor(WebViewerFragment.class);
        assertTrue(app.run(() -> "https://nightline.northbank.example/".equals(((WebView) app.view(R.id.wvWeb)).getUrl()),
                Duration.ofSeconds(20)));
        shareSheet(app);
        app.click(R.id.action_share);
        String text = ((Intent) started(app).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Nightline") && text.endsWith("/0004/service/11"));
    }
}
