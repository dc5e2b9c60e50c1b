package com.renlemex.renlemex.content;

import static com.renlemex.renlemex.content.Screens.api;
import static com.renlemex.renlemex.content.Screens.home;
import static com.renlemex.renlemex.content.Screens.idle;
import static com.renlemex.renlemex.content.Screens.in;
import static com.renlemex.renlemex.content.Screens.row;
import static com.renlemex.renlemex.content.Screens.scheduleToday;
import static com.renlemex.renlemex.content.Screens.shareSheet;
import static com.renlemex.renlemex.content.Screens.tap;
import static com.renlemex.renlemex.content.Screens.tapText;
import static com.renlemex.renlemex.content.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.AppHost;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.fragment.chat.ChatbotFragment;
import com.renlemex.renlemex.fragment.dashboard.FavouriteItemFragment;
import com.renlemex.renlemex.fragment.dashboard.ProfileLandingFragment;
import com.renlemex.renlemex.fragment.feed.FeedFragment;
import com.renlemex.renlemex.fragment.feed.PostFragment;
import com.renlemex.renlemex.fragment.feed.YoutubeFullscreenFragment;
import com.renlemex.renlemex.fragment.shared.DynamicPageFragment;
import com.renlemex.renlemex.fragment.shared.ImageViewerFragment;
import com.renlemex.renlemex.fragment.wellbeing.WellbeingLandingFragment;
import com.renlemex.renlemex.utils.FileUtils;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The feed: the server's posts, cached, paged and refreshed, and what a post offers (a link to
 * it, favourite and share, its image and video, the service it points to).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @After
    public void leaveTheApp() {
        Screens.leave();
    }


    private static AppDriver feed() {
        AppDriver app = home();
        app.click(R.id.llFeed);
        app.waitFor(FeedFragment.class);
        return app;
    }

    private static boolean feedShows(AppDriver app, String title) {
        return withText(app.view(R.id.rvItems), title) != null;
    }

    /** The title of the newest post (not an advert or wellbeing card) the server's first page gives. */
    private static String newestPost(AppDriver app) {
        for (JsonElement e : api(app, "feed/getItems?currentPage=1").getAsJsonObject("data").getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if ("post".equals(item.get("itemType").getAsString()) && item.get("sponsored").getAsInt() == 0) {
                return item.get("title").getAsString();
            }
        }
        throw new AssertionError("No posts");
    }

    /** The user pulls the list down from its top and lets go. */
    private static void pullToRefresh(AppDriver app) throws Exception {
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) app.view(R.id.srlRefresh);
        ((RecyclerView) app.view(R.id.rvItems)).scrollToPosition(0);
        idle(app, 200);
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 40; y <= 600; y += 40) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
        // The spinner's animation ends when the screen draws its frames, which Robolectric does
        // not draw; its end is what starts the refresh
        Field animationEnd = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        animationEnd.setAccessible(true);
        ((Animation.AnimationListener) animationEnd.get(refresh)).onAnimationEnd(null);
        idle(app, 100);
    }

    /**
     * F1: the first visit loads the server's first page and the next one on scrolling to its end,
     * and keeps them; the next visit shows what was kept before anything is fetched, and a pull
     * refreshes it to the server's first page. A kept feed that misses a newer post gets the
     * new-posts pill, whose tap brings that post.
     */
    @Test
    public void feedIsCachedPagedRefreshedAndTellsOfNewPosts() throws Exception {
        AppDriver app = feed();
        String newest = newestPost(app);
        assertTrue(app.run(() -> feedShows(app, newest), Duration.ofSeconds(20)));
        assertFalse("Second page not yet loaded", feedShows(app, "Money worries?"));

        View end = row(app, R.id.rvItems, "You're all caught up");
        assertNotNull(withText(((ViewGroup) end.getParent()), "Money worries?"));

        // Another tab and back: the kept posts show, both pages, with nothing fetched
        app.click(R.id.llCharley);
        app.waitFor(ChatbotFragment.class);
        app.click(R.id.llFeed);
        app.waitFor(FeedFragment.class);
        row(app, R.id.rvItems, "Money worries?");
        assertNull("The end of the list is only known from the server", withText(app.view(R.id.rvItems), "You're all caught up"));

        int bothPages = ((RecyclerView) app.view(R.id.rvItems)).getAdapter().getItemCount();
        pullToRefresh(app);
        assertTrue(app.run(() -> !((SwipeRefreshLayout) app.view(R.id.srlRefresh)).isRefreshing()
                && ((RecyclerView) app.view(R.id.rvItems)).getAdapter().getItemCount() < bothPages, Duration.ofSeconds(20)));
        assertTrue(feedShows(app, newest));

        // The kept feed as it was before the newest post came out: without it and what came after
        String cache = FileUtils.getFeedCacheFileLocation(app.activity);
        JsonArray kept;
        try (Reader in = new FileReader(cache)) {
            kept = JsonParser.parseReader(in).getAsJsonArray();
        }
        double published = Double.MAX_VALUE;
        for (JsonElement e : kept) {
            if (newest.equals(e.getAsJsonObject().get("title").getAsString())) {
                published = e.getAsJsonObject().get("timestamp").getAsDouble();
            }
        }
        JsonArray before = new JsonArray();
        for (JsonElement e : kept) {
            if (e.getAsJsonObject().get("timestamp").getAsDouble() < published) {
                before.add(e);
            }
        }
        try (Writer out = new FileWriter(cache)) {
            out.write(before.toString());
        }
        app.click(R.id.llCharley);
        app.waitFor(ChatbotFragment.class);
        app.click(R.id.llFeed);
        app.waitFor(FeedFragment.class);
        View pill = app.view(R.id.llNewPosts);
        assertTrue(app.run(() -> pill.getAlpha() == 1f, Duration.ofSeconds(20)));
        assertFalse(feedShows(app, newest));
        tap(app, pill);
        assertTrue(app.run(() -> feedShows(app, newest), Duration.ofSeconds(20)));
        assertNull(app.findShown(R.id.llNewPosts));
    }

    /**
     * F1: with a habit scheduled, the feed starts with today's and the week's wellbeing cards,
     * and a tap on them goes to the Wellbeing tab.
     */
    @Test
    public void wellbeingCardsLeadToTheWellbeingTab() {
        AppDriver app = home();
        scheduleToday(app, "Walk every day");
        assertTrue(api(app, "habit/getSchedule").toString().contains("\"habitID\":1,"));

        app.click(R.id.llFeed);
        app.waitFor(FeedFragment.class);
        tapText(app, R.id.rvItems, "Your wellbeing today");
        app.waitFor(WellbeingLandingFragment.class);
        assertNull(app.find(FeedFragment.class));
    }

    /** F2: a link to a post opens it, as the server gives it, over the feed. */
    @Test
    public void linkToAPostOpensIt() {
        AppDriver app = home();
        JsonObject post = api(app, "feed/getPost?id=3").getAsJsonObject("data").getAsJsonObject("post");
        app.openLink(AppHost.backend().baseUrl().replace("v2/api/", "") + "0004/post/3");
        PostFragment shown = app.waitFor(PostFragment.class);
        assertTrue(app.run(() -> withText(shown.getView(), post.get("title").getAsString()) != null, Duration.ofSeconds(20)));
        assertNotNull(withText(shown.getView(), post.get("description").getAsString()));
        app.activity.onBackPressed();
        app.waitFor(FeedFragment.class);
    }

    /**
     * F3: a favourited post is kept and listed under the profile's favourites; sharing hands the
     * share sheet the post's title and its link.
     */
    @Test
    public void postIsFavouritedAndShared() {
        AppDriver app = feed();
        shareSheet(app);
        View post = row(app, R.id.rvItems, "Free fruit in the library");
        tap(app, in(post, R.id.ibShare));
        assertTrue(app.run(() -> shadowOf(app.activity).peekNextStartedActivity() != null, Duration.ofSeconds(20)));
        Intent chooser = shadowOf(app.activity).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Free fruit in the library") && text.endsWith("/0004/post/5"));

        tap(app, in(post, R.id.ibFavourite));
        idle(app, 500);
        app.click(R.id.llCharley);
        app.click(R.id.btnProfile);
        app.waitFor(ProfileLandingFragment.class);
        tapText(app, R.id.rvItems, "Favourites");
        FavouriteItemFragment favourites = app.waitFor(FavouriteItemFragment.class);
        assertNotNull(withText(favourites.getView(), "Free fruit in the library"));
    }

    /** F4: a post's image opens full screen, loaded from the server, and closes. */
    @Test
    public void postImageOpensFullScreen() {
        AppDriver app = feed();
        View post = row(app, R.id.rvItems, "Welcome to a new term");
        tap(app, in(post, R.id.ivPostImage));
        app.waitFor(ImageViewerFragment.class);
        ImageView image = (ImageView) app.view(R.id.zvImage);
        assertTrue(app.run(() -> image.getDrawable() != null, Duration.ofSeconds(20)));
        app.click(R.id.btnClose);
        app.waitFor(FeedFragment.class);
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /**
     * Android tells the app it is online, so the player loads its web page; the page (the
     * WebView's part) then reports the YouTube API and the player ready through the bridge.
     */
    private static WebView readyPlayer(AppDriver app, View player) {
        app.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(app, 300);
        WebView web = webView(player);
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(web).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        idle(app, 300);
        return web;
    }

    /**
     * F5: the post's YouTube video is cued inline once the player is ready, and full screen goes
     * on from the second the inline player had reached.
     */
    @Test
    public void videoPostPlaysInlineAndFullScreen() {
        AppDriver app = feed();
        String url = api(app, "feed/getPost?id=10").getAsJsonObject("data").getAsJsonObject("post").get("videoURL").getAsString();
        String videoId = url.substring(url.indexOf("v=") + 2);
        View post = row(app, R.id.rvItems, "Three tips for better sleep");
        YouTubePlayerView player = (YouTubePlayerView) in(post, R.id.ytpVideo);
        assertEquals(View.GONE, player.getVisibility());
        WebView web = readyPlayer(app, player);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("javascript:cueVideo('" + videoId + "', 0.0)", shadowOf(web).getLastLoadedUrl());

        ((YouTubePlayerBridge) shadowOf(web).getJavascriptInterface("YouTubePlayerBridge")).sendVideoCurrentTime("12");
        idle(app, 200);
        // The player's own full-screen control
        player.enterFullScreen();
        YoutubeFullscreenFragment full = app.waitFor(YoutubeFullscreenFragment.class);
        assertTrue(((MainActivity) app.activity).isInYouTubeFullscreen());
        WebView fullWeb = readyPlayer(app, full.getView().findViewById(R.id.ytpVideo));
        assertEquals("javascript:loadVideo('" + videoId + "', 12.0)", shadowOf(fullWeb).getLastLoadedUrl());

        app.activity.onBackPressed();
        app.waitFor(FeedFragment.class);
        assertFalse(((MainActivity) app.activity).isInYouTubeFullscreen());
    }

    /** F6: a post's action opens the service it links to, with the server's page for it. */
    @Test
    public void postActionOpensItsService() {
        AppDriver app = feed();
        JsonObject service = api(app, "service/getService?serviceID=10").getAsJsonObject("data").getAsJsonObject("service");
        View post = row(app, R.id.rvItems, "Drop-in counselling on Wednesdays");
        tap(app, in(post, R.id.btnAction));
        DynamicPageFragment page = app.waitFor(DynamicPageFragment.class);
        String label = null;
        for (JsonElement e : service.getAsJsonObject("data").getAsJsonArray("elements")) {
            if ("label".equals(e.getAsJsonObject().get("type").getAsString()) && label == null) {
                label = e.getAsJsonObject().getAsJsonObject("data").get("text").getAsString();
            }
        }
        assertNotNull(withText(page.getView(), label));
    }
}
