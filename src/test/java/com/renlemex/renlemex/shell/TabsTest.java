/*
 * Drives the app under Robolectric through its tab bar, going back, the blocker, the status bar
 * colour, the audio service binding and the add-and-select list. Tab checks go through tab(),
 * which clicks a tab, waits for its fragment and for a text the server supplies, then asks
 * activeTab which icon shows its active drawable. Tests either sign in through Shell.home or start
 * with AppDriver.launch, and wait on shown texts through Shell rather than on fixed delays. The
 * list test seeds SharedPreferences under a key ending in the history tag that open() passes,
 * before the screen is opened.
 */
package com.renlemex.renlemex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.application.RenleMexApplication;
import com.renlemex.renlemex.fragment.chat.ChatbotFragment;
import com.renlemex.renlemex.fragment.dashboard.ProfileLandingFragment;
import com.renlemex.renlemex.fragment.feed.FeedFragment;
import com.renlemex.renlemex.fragment.journal.JournalFragment;
import com.renlemex.renlemex.fragment.shared.AddAndSelectListFragment;
import com.renlemex.renlemex.fragment.shared.DynamicPageFragment;
import com.renlemex.renlemex.fragment.shared.NavigationBarHolderFragment;
import com.renlemex.renlemex.fragment.shared.UserDetailsFragment;
import com.renlemex.renlemex.fragment.support.SupportServiceListFragment;
import com.renlemex.renlemex.fragment.wellbeing.WellbeingLandingFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.service.AudioPlayerService;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The shell: the tab holder, going back, the blocker and the system bars, and the audio service binding. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class TabsTest {

    /**
     * Each row is the tab's container id, its icon view id, and the drawable that icon holds only
     * while its tab is active. The wellbeing tab has no row, so while its screen shows no row
     * matches.
     */
    private static final int[][] TABS = {
            {R.id.llFeed, R.id.ivFeed, R.drawable.ic_feed_filled},
            {R.id.llMoney, R.id.ivMoney, R.drawable.ic_mood_journal_filled},
            {R.id.llSupport, R.id.ivSupport, R.drawable.ic_explore},
            {R.id.llCharley, R.id.ivCharley, R.drawable.ic_charley_filled},
    };

    /** The tab whose icon shows it active. */
    private static int activeTab(AppDriver app) {
        // 0 stands for no active tab, since generated resource ids are nonzero.
        int active = 0;
        for (int[] tab : TABS) {
            // Robolectric's shadow records which resource a drawable was inflated from, so the
            // icon's state is compared by resource rather than by pixels.
            if (shadowOf(((ImageView) app.view(tab[1])).getDrawable()).getCreatedFromResId() == tab[2]) {
                // Fails as soon as a second row matches, so two active icons at once break the
                // test.
                assertEquals("one tab active", 0, active);
                active = tab[0];
            }
        }
        return active;
    }

    /**
     * fromServer must be a text that only appears once the screen's content has loaded, so the
     * active tab is checked on a filled screen and not on its empty first layout.
     */
    private static void tab(AppDriver app, int tab, Class<? extends Fragment> screen, String fromServer) {
        app.click(tab);
        app.waitFor(screen);
        Shell.waitText(app, fromServer);
        assertEquals(tab, activeTab(app));
    }

    @Test
    public void eachTabOpensItsScreenWithTheServersContent() {
        AppDriver app = Shell.home(Shell.CASEY);
        // The chat's opening question; waiting for it means the conversation has loaded before
        // anything is compared.
        Shell.waitText(app, "what would you like me to call you?");
        assertEquals(R.id.llCharley, activeTab(app));

        tab(app, R.id.llFeed, FeedFragment.class, "Welcome to a new term");
        tab(app, R.id.llMoney, JournalFragment.class, "Anxious");
        app.click(R.id.llWellbeing);
        app.waitFor(WellbeingLandingFragment.class);
        Shell.waitText(app, "Winding down for sleep");
        // Wellbeing has no row in TABS, so no listed icon is active and activeTab answers 0.
        assertEquals(0, activeTab(app));
        tab(app, R.id.llSupport, SupportServiceListFragment.class, "Counselling service");

        // Charley again: the same conversation, not a new one
        tab(app, R.id.llCharley, ChatbotFragment.class, "what would you like me to call you?");
        assertEquals(1, Shell.screen(app).split("Hi Casey! I'm Charley").length - 1);
    }

    @Test
    public void backReturnsThroughTheScreensOpenedAndTheBlockerHoldsIt() {
        AppDriver app = Shell.home(Shell.CASEY);
        MainActivity main = Shell.main(app);
        Shell.waitText(app, "what would you like me to call you?");
        // Recorded before leaving the chat, so the later check can show the profile round trip
        // neither reloaded nor added items.
        int conversation = main.chatViewModel.items.size();

        // Inside a tab, back returns to the tab's first screen
        tab(app, R.id.llSupport, SupportServiceListFragment.class, "Counselling service");
        Shell.tapText(app, "Counselling service");
        app.waitFor(DynamicPageFragment.class);
        Shell.waitText(app, "Our counsellors offer free, confidential support");

        // A page's link to another service opens it (MainActivity.launchService, by its id) over
        // the tabs; back returns to the page in its tab, then to the tab's first screen
        Shell.tapText(app, "Feeling overwhelmed right now?");
        Shell.waitText(app, "If you or someone else is in immediate danger, call 999.");
        // The linked service page sits over the tabs, so the tab holder fragment is not found
        // while it shows.
        assertNull(app.find(NavigationBarHolderFragment.class));
        // Called on the activity directly, so each back step is one call to its back handling.
        main.onBackPressed();
        Shell.waitText(app, "Our counsellors offer free, confidential support");
        main.onBackPressed();
        app.waitFor(SupportServiceListFragment.class);
        assertEquals(R.id.llSupport, activeTab(app));

        // Over the tabs: profile, one of its options, and back to the chat as it was; the status
        // bar takes the colour of the screen shown
        tab(app, R.id.llCharley, ChatbotFragment.class, "what would you like me to call you?");
        // Taken once, so the same view's background is read on the profile and again back on the
        // chat.
        View statusBar = statusBarSpace(main);
        app.click(R.id.btnProfile);
        app.waitFor(ProfileLandingFragment.class);
        // The cast assumes the background is a plain colour; any other drawable fails here with a
        // cast error.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) statusBar.getBackground()).getColor());
        Shell.tapText(app, "Personal details");
        app.waitFor(UserDetailsFragment.class);
        main.onBackPressed();
        app.waitFor(ProfileLandingFragment.class);
        main.onBackPressed();
        app.waitFor(ChatbotFragment.class);
        assertEquals(main.getColor(R.color.greyBackground), ((ColorDrawable) statusBar.getBackground()).getColor());
        assertEquals(R.id.llCharley, activeTab(app));
        assertEquals(conversation, main.chatViewModel.items.size());

        // While the wellbeing screen fetches Charley's conversation the blocker shows, and back
        // is held until it is there; then back leaves the app from the tab's first screen
        app.click(R.id.llWellbeing);
        app.waitFor(WellbeingLandingFragment.class);
        View blocker = main.findViewById(R.id.flBlockerFront);
        // Clicked directly, unlike Shell.tapText, which runs the app for a while after its click;
        // the blocker is checked straight after the click.
        assertTrue(Shell.clickable(app, "Let Charley choose for me").performClick());
        assertEquals(View.VISIBLE, blocker.getVisibility());
        // Back while the blocker shows must not finish the activity; the next lines then wait for
        // the chat it leads to.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        app.waitFor(ChatbotFragment.class);
        Shell.waitText(app, "Let's find a small habit to start with.");
        assertEquals(View.GONE, blocker.getVisibility());
        // From the chat, the tab's first screen, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void audioServiceIsBoundOnceAndHandedOutWhileConnected() {
        // Launched without signing in; the binding is made by the activity itself.
        AppDriver app = AppDriver.launch();
        MainActivity main = Shell.main(app);
        Application application = RuntimeEnvironment.getApplication();
        // Robolectric records each ServiceConnection bound through the application; the list is
        // kept to drive its callbacks later.
        List<ServiceConnection> bound = shadowOf(application).getBoundServiceConnections();
        assertEquals(1, bound.size());
        AudioPlayerService service = main.getAudioPlayerService();
        assertNotNull(service);

        // The system stops the service: none is handed out, and no second binding is made
        ComponentName component = new ComponentName(application, AudioPlayerService.class);
        // The system's stop is played by calling the connection's callback directly; the service
        // object itself stays alive.
        bound.get(0).onServiceDisconnected(component);
        assertNull(main.getAudioPlayerService());
        // Both the activity and the application must stop handing out the service.
        assertNull(((RenleMexApplication) application).getAudioPlayerService());
        // Still one connection: the disconnect made no new binding.
        assertEquals(1, shadowOf(application).getBoundServiceConnections().size());

        // Android connects the binding again
        bound.get(0).onServiceConnected(component, service.onBind(null));
        assertSame(service, main.getAudioPlayerService());
    }

    /**
     * Searched inside clRoot only, so a view with the same id elsewhere in the window is not
     * picked.
     */
    private static View statusBarSpace(MainActivity main) {
        return main.findViewById(R.id.clRoot).findViewById(R.id.vStatusBarSpace);
    }

    /**
     * The habit editor opens the list this way for its "do it after" rows (its
     * launchAddSelectList), though it adds no such rows to its list: the screen is opened as that
     * method does, over a history earlier uses left.
     */
    @Test
    public void typedValuesAreKeptNewestFirstUpToTwentyAndAPickedOneIsReturned() {
        AppDriver app = AppDriver.launch();
        // Twenty entries, "activity 1" to "activity 20", fill the history to the limit the test
        // name gives.
        String[] earlier = new String[20];
        for (int i = 0; i < 20; i++) {
            earlier[i] = "activity " + (i + 1);
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app.activity);
        // commit writes synchronously, so the history is stored before the screen reads it. Gson
        // keeps array order: index 0 holds "activity 1".
        sp.edit().putString("ADD_SELECT_HISTORY_WELLBEING_HABIT_DO_AFTER", new Gson().toJson(earlier)).commit();
        // Taken from the activity's ViewModel store, so the test reads what the list screen leaves
        // there after it has closed.
        AddAndSelectListFragment.AddAndSelectListViewModel result = ViewModelProviders.of(app.activity).get(AddAndSelectListFragment.AddAndSelectListViewModel.class);

        open(app);
        // The first row is the last stored entry, so the list shows the stored array newest first.
        assertEquals("activity 20", ((TextView) ((RecyclerView) app.view(R.id.rvItems)).getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        app.type(R.id.etInput, "brushing my teeth");
        app.click(R.id.btnDone);
        // Waits until the list screen has gone, so the result is read after the screen has written
        // it.
        app.run(() -> app.find(AddAndSelectListFragment.class) == null, Shell.WAIT);
        assertEquals("WELLBEING_HABIT_DO_AFTER", result.getTag());
        assertEquals("brushing my teeth", result.pop());

        // The oldest went; the new one is first; picking a row returns it and adds nothing
        open(app);
        RecyclerView list = (RecyclerView) app.view(R.id.rvItems);
        // Adding to a full history keeps the count at 20.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("brushing my teeth", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        // Picks an existing entry rather than typing one.
        Shell.tapText(app, "activity 5");
        app.run(() -> app.find(AddAndSelectListFragment.class) == null, Shell.WAIT);
        assertEquals("activity 5", result.pop());
        String[] kept = new Gson().fromJson(sp.getString("ADD_SELECT_HISTORY_WELLBEING_HABIT_DO_AFTER", null), String[].class);
        // After the add and the pick: "activity 1" dropped from the front, the typed value
        // appended at the end, and the pick moved nothing, so index 0 is "activity 2" and index 19
        // the typed value.
        assertEquals(20, kept.length);
        assertEquals("activity 2", kept[0]);
        assertEquals("brushing my teeth", kept[19]);
    }

    /**
     * Opens the list screen as the habit editor's launcher does, with the history tag that selects
     * the seeded preference key.
     */
    private static void open(AppDriver app) {
        Bundle args = new Bundle();
        args.putString(AddAndSelectListFragment.ARG_TITLE, "Do it after");
        args.putString(AddAndSelectListFragment.ARG_INPUT_HINT, "e.g. brushing my teeth");
        args.putString(AddAndSelectListFragment.ARG_HISTORY_TAG, "WELLBEING_HABIT_DO_AFTER");
        Fragment list = new AddAndSelectListFragment();
        list.setArguments(args);
        Navigator.Builder(app.activity).setFragment(list).setBackstackTag("_editor").navigate();
        app.waitFor(AddAndSelectListFragment.class);
    }
}
