package com.renlemex.renlemex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.fragment.chat.ChatbotFragment;
import com.renlemex.renlemex.fragment.chat.PinnedChatFlowsFragment;
import com.renlemex.renlemex.fragment.feed.FeedFragment;
import com.renlemex.renlemex.fragment.shared.NavigationBarHolderFragment;
import com.renlemex.renlemex.fragment.wellbeing.WellbeingLandingFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitScheduleEditorFragment;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Conversations the user starts: pinned topics and quick-access chats, habit chats from the
 * wellbeing screens, and the support services a conversation links to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class ChatTopicsTest {

    /** The view types of the conversation shown last, from its date on. */
    private static List<Integer> lastConversation(MainActivity main) {
        List<Integer> types = new ArrayList<>();
        for (ListItem item : main.chatViewModel.items) {
            types.add(0, item.getViewType());
            if (item.getViewType() == 2) {
                break;
            }
        }
        return types;
    }

    @Test
    public void pinnedTopicOrQuickAccessChatStartsItsConversation() {
        AppDriver app = Shell.home(Shell.CASEY);
        MainActivity main = Shell.main(app);
        Shell.waitText(app, "what would you like me to call you?");

        // Tapping Charley's name lists the server's topics; a quick-access chat says what it is
        // about before it begins
        app.click(R.id.flCharleyClickTarget);
        app.waitFor(PinnedChatFlowsFragment.class);
        Shell.waitText(app, "How can I sleep better?");
        Shell.waitText(app, "I'm worried about money");
        Shell.tapText(app, "Need to talk");
        Dialog sheet = ((DialogFragment) app.activity.getSupportFragmentManager().findFragmentByTag("QUICK_ACCESS_CHAT_DIALOG_")).getDialog();
        assertEquals("People who are ready to listen", ((TextView) sheet.findViewById(R.id.tvSubtitle)).getText().toString());
        sheet.findViewById(R.id.btnBegin).performClick();
        app.waitFor(ChatbotFragment.class);
        Shell.waitText(app, "Talking really helps.");

        // A pinned topic, picked while that conversation is still going, replaces it
        Shell.waitText(app, "Nightline");
        app.click(R.id.flCharleyClickTarget);
        app.waitFor(PinnedChatFlowsFragment.class);
        Shell.tapText(app, "I'm stressed about exams");
        app.waitFor(ChatbotFragment.class);
        Shell.waitText(app, "What's worrying you most?");
        app.type(R.id.etInput, "I never have enough time");
        app.click(R.id.btnInputSend);
        Shell.waitText(app, "Running out of time is a common worry.");
        Shell.waitText(app, "the counselling service is there for you");
        assertTrue(app.run(() -> main.chatViewModel.chatAppValues.getValue().getChatState() == 3, Shell.WAIT));
        app.run(() -> false, Duration.ofSeconds(3));
        // date, message, question, reply, message, podcast link, message, service link
        assertEquals(List.of(2, 3, 3, 4, 3, 8, 3, 8), lastConversation(main));
    }

    @Test
    public void wellbeingAsksCharleyForAHabitWhoseLinkOpensItsScheduleThenForItsGoal() {
        AppDriver app = Shell.home(Shell.DREW);
        MainActivity main = Shell.main(app);
        Shell.waitText(app, "what would you like me to call you?");

        // With no habits yet, the wellbeing tab offers Charley's choice (trigger 3)
        app.click(R.id.llWellbeing);
        app.waitFor(WellbeingLandingFragment.class);
        Shell.tapText(app, "Let Charley choose for me");
        app.waitFor(ChatbotFragment.class);
        Shell.waitText(app, "Let's find a small habit to start with.");

        // Leaving the app for a moment while Charley waits changes nothing
        Shell.waitText(app, "Drink more water");
        int items = main.chatViewModel.items.size();
        app.controller.pause().stop();
        app.controller.restart().resume();
        app.run(() -> false, Duration.ofSeconds(3));
        assertEquals(items, main.chatViewModel.items.size());
        Shell.tapText(app, "Move more");

        // The habit Charley links to opens its schedule
        Shell.waitText(app, "Walk every day");
        app.click(R.id.btnAction);
        app.waitFor(WellbeingHabitScheduleEditorFragment.class);
        Shell.waitText(app, "Go for a walk");
        int[] days = {R.id.flMonday, R.id.flTuesday, R.id.flWednesday, R.id.flThursday, R.id.flFriday, R.id.flSaturday, R.id.flSunday};
        Shell.row(app, "Morning").findViewById(days[LocalDate.now().getDayOfWeek().getValue() - 1]).performClick();
        Shell.tapText(app, "Save schedule");
        answer(app, "Do you already do this habit regularly?");
        answer(app, "Would you like to create a habit goal?");

        // The goal conversation for that habit (trigger 5), not the one before
        app.waitFor(ChatbotFragment.class);
        Shell.waitText(app, "Let's set a goal for “Go for a walk”.");
        Shell.waitText(app, "How many days a week would you like to do it?");
        app.type(R.id.etInput, "Every day!");
        app.click(R.id.btnInputSend);
        Shell.waitText(app, "Every day is ambitious!");
        assertEquals(List.of(2, 3, 3, 4, 3), lastConversation(main));

        // With a habit scheduled, the feed's card of the day leads to the wellbeing tab
        app.click(R.id.llFeed);
        app.waitFor(FeedFragment.class);
        Shell.tapText(app, "Your wellbeing today");
        app.waitFor(WellbeingLandingFragment.class);
        assertTrue(app.find(NavigationBarHolderFragment.class) != null);
        assertEquals(R.drawable.ic_feed_empty, shadowOf(((ImageView) app.view(R.id.ivFeed)).getDrawable()).getCreatedFromResId());
    }

    /** Answers yes to the habit editor's question sheet, once it asks the question. */
    private static void answer(AppDriver app, String question) {
        assertTrue(app.run(() -> {
            DialogFragment sheet = (DialogFragment) app.activity.getSupportFragmentManager().findFragmentByTag("_TINY_HABITS_SCHEDULE_DIALOG");
            return sheet != null && sheet.getDialog() != null
                    && question.contentEquals(((TextView) sheet.getDialog().findViewById(R.id.tvTitle)).getText());
        }, Shell.WAIT));
        ((DialogFragment) app.activity.getSupportFragmentManager().findFragmentByTag("_TINY_HABITS_SCHEDULE_DIALOG"))
                .getDialog().findViewById(R.id.btnPositive).performClick();
    }
}
