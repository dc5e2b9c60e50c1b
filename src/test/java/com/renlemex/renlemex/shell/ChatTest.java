package com.renlemex.renlemex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.fragment.chat.ChatbotFragment;
import com.renlemex.renlemex.fragment.feed.FeedFragment;
import com.renlemex.renlemex.fragment.shared.WebViewerFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Charley, the chat: its start after sign-in, replies typed and answers tapped, resuming and restarting it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class ChatTest {

    /** The view types of the chat's items, oldest first. */
    private static List<Integer> viewTypes(MainActivity main) {
        List<Integer> types = new ArrayList<>();
        for (ListItem item : main.chatViewModel.items) {
            types.add(0, item.getViewType());
        }
        return types;
    }

    @Test
    public void charleyWelcomesAfterSignInThenFollowsTypedReplyAndTappedAnswer() {
        AppDriver app = Shell.home(Shell.CASEY);
        MainActivity main = Shell.main(app);

        // The server's welcome flow (trigger 1), filled in with the account's name
        Shell.waitText(app, "Hi Casey! I'm Charley, your wellbeing companion at Northbank University.");
        Shell.waitText(app, "what would you like me to call you?");
        app.type(R.id.etInput, "Alex");
        app.click(R.id.btnInputSend);
        Shell.waitText(app, "Nice to meet you, Alex!");

        Shell.waitText(app, "How are you feeling today?");
        Shell.tapText(app, "Not great");
        Shell.waitText(app, "I'm here whenever you want to chat.");
        assertNull("the choices go once one is tapped", Shell.findText(app, "Pretty good"));
        assertEquals(3, main.chatViewModel.chatAppValues.getValue().getChatState());

        // date, message, image, message, question, typed reply, message, question, tapped answer,
        // message, service link, system text, last message
        assertEquals(List.of(2, 3, 7, 3, 3, 4, 3, 3, 4, 3, 8, 6, 3), viewTypes(main));
        assertTrue(Shell.screen(app).contains("Not great | How are you feeling today? | Nice to meet you, Alex! | Alex | First things first"));
        // The image came from the server's media and shows with round corners
        assertTrue(((ImageView) app.view(R.id.ivImage)).getDrawable() instanceof RoundedBitmapDrawable);
    }

    /**
     * The user leaves the app for a while and comes back to it. The app measures the time away
     * from the moment onPause recorded with the wall clock, which Robolectric does not move: that
     * moment is moved back instead.
     */
    private static void leave(AppDriver app, Duration away) {
        app.controller.pause().stop();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app.activity);
        sp.edit().putLong("_chatLastSuspended", sp.getLong("_chatLastSuspended", 0) - away.toMillis()).commit();
        shadowOf(Looper.getMainLooper()).idleFor(away);
        app.controller.restart().resume();
        app.run(() -> false, Duration.ofMillis(500));
    }

    private static int count(AppDriver app, String text) {
        String screen = Shell.screen(app);
        return screen.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    @Test
    public void chatRestartsAfterTwentyMinutesAwayOrTwoOnceEnded() {
        AppDriver app = Shell.home(Shell.CASEY);
        MainActivity main = Shell.main(app);
        String hello = "Hi Casey! I'm Charley";

        // Away for 3 minutes while Charley waits for a reply: nothing changes
        Shell.waitText(app, "what would you like me to call you?");
        app.click(R.id.llFeed);
        app.waitFor(FeedFragment.class);
        int items = main.chatViewModel.items.size();
        leave(app, Duration.ofMinutes(3));
        app.waitFor(FeedFragment.class);
        assertEquals(items, main.chatViewModel.items.size());
        assertTrue(main.chatViewModel.inputShowing.getValue());

        // Away for 21 minutes: back on the chat, which starts its flow again
        leave(app, Duration.ofMinutes(21));
        app.waitFor(ChatbotFragment.class);
        assertTrue(app.run(() -> count(app, hello) == 2, Shell.WAIT));

        // Once the chat has ended, 1 minute away changes nothing, 3 minutes start it again
        Shell.waitText(app, "what would you like me to call you?");
        app.type(R.id.etInput, "Alex");
        app.click(R.id.btnInputSend);
        Shell.tapText(app, "Pretty good");
        Shell.waitText(app, "I'm here whenever you want to chat.");
        assertEquals(3, main.chatViewModel.chatAppValues.getValue().getChatState());
        items = main.chatViewModel.items.size();
        leave(app, Duration.ofMinutes(1));
        app.run(() -> false, Duration.ofSeconds(3));
        assertEquals(items, main.chatViewModel.items.size());
        leave(app, Duration.ofMinutes(3));
        assertTrue(app.run(() -> count(app, hello) == 3, Shell.WAIT));
    }

    @Test
    public void chatIsKeptWhenTheAppClosesAndShownUnderTheNextConversation() throws Exception {
        AppDriver app = Shell.home(Shell.CASEY);
        MainActivity main = Shell.main(app);
        Shell.waitText(app, "what would you like me to call you?");
        app.type(R.id.etInput, "Alex");
        app.click(R.id.btnInputSend);
        Shell.tapText(app, "A bit stressed");
        Shell.waitText(app, "I'm here whenever you want to chat.");

        // The animation is the server's page, saved and shown in the chat; a tap opens it whole
        String svg = new String(Files.readAllBytes(new File(main.getFilesDir(), "LET/w11.html").toPath()), StandardCharsets.UTF_8);
        assertTrue(svg.contains("<svg"));
        app.click(R.id.flClickTest);
        app.waitFor(WebViewerFragment.class);
        app.activity.onBackPressed();
        app.waitFor(ChatbotFragment.class);
        String earlier = Shell.texts(app.view(R.id.rvItems));
        List<Integer> earlierTypes = viewTypes(main);
        app.controller.pause().stop().destroy();

        // The next start: the conversation of the time before, date included, under a new one
        AppDriver next = AppDriver.launch();
        next.waitFor(ChatbotFragment.class);
        Shell.waitText(next, "good to see you again.");
        String now = Shell.texts(next.view(R.id.rvItems));
        assertTrue(now + " / " + earlier, now.endsWith(earlier));
        assertEquals(earlierTypes, viewTypes(Shell.main(next)).subList(0, earlierTypes.size()));

        // Its choices include rating the app, which asks first, then a small animation
        Shell.tapText(next, "I'm enjoying the app");
        assertTrue(next.run(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), Shell.WAIT));
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        rating.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Shell.waitText(next, "Thank you!");
        assertTrue(new File(main.getFilesDir(), "LET/g10.html").exists());
    }
}
