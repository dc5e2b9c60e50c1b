package com.renlemex.renlemex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.renlemex.backend.BackendServer;
import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.fragment.dashboard.ProfileAccountDeletionFragment;
import com.renlemex.renlemex.fragment.shared.NavigationBarHolderFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitDetailFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitDetailQuestionFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitScheduleEditorFragment;
import com.renlemex.renlemex.service.UBFirebaseMessagingService;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push: the device's token goes to the server, and a tapped notification opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @After
    public void settle() {
        Ui.settle();
    }

    /** No token from Google's service here; the token Android hands the service is uploaded. */
    @Test
    public void pushTokenIsUploaded() {
        AppDriver app = AppDriver.signedIn(Ui.ROBIN);
        // A start while signed in asks Firebase for a token, which fails without Google's service
        app = Ui.restart(app);
        app.waitFor(NavigationBarHolderFragment.class);
        app.run(() -> false, Duration.ofSeconds(1));
        assertFalse(Ui.prefs().contains("_firebaseToken"));

        String token = "fcm-" + System.nanoTime();
        service().onNewToken(token);
        assertTrue(app.run(() -> BackendServer.deviceTokens(Ui.ROBIN).contains(token), Ui.WAIT));
        assertTrue(app.run(() -> !Ui.prefs().getBoolean("_firebaseTokenRequiresUpload_v2", true), Ui.WAIT));
        assertEquals(token, Ui.prefs().getString("_firebaseToken", null));
    }

    /**
     * A push shows a notification; tapping it opens the screen of its type: the habit, a
     * question about it, the habit's schedule, the account deletion. Charley's has its own
     * channel and opens nothing.
     */
    @Test
    public void tappedNotificationsOpenTheirScreens() {
        AppDriver app = AppDriver.signedIn(AppDriver.ACCOUNT);
        Notification reminder = push("3", "habitID", "1");
        assertEquals("_notificationGeneral", reminder.getChannelId());
        assertEquals("Reminder", reminder.extras.getString(Notification.EXTRA_TITLE));
        open(app, reminder);
        WellbeingHabitDetailFragment detail = app.waitFor(WellbeingHabitDetailFragment.class);
        assertEquals(1, detail.getArguments().getInt("_habitId"));
        Ui.text(app, "Go for a walk");

        open(app, push("2", "questionID", "1"));
        WellbeingHabitDetailQuestionFragment question = app.waitFor(WellbeingHabitDetailQuestionFragment.class);
        assertEquals(1, question.getArguments().getInt("_questionId"));
        assertTrue(question.getArguments().getBoolean("_fromNotification"));
        Ui.text(app, "How do you fit a walk in on days with back-to-back lectures?");

        open(app, push("7", "habitID", "2"));
        assertEquals(2, app.waitFor(WellbeingHabitScheduleEditorFragment.class).getArguments().getInt("_habitId"));

        open(app, push("4", "id", "0"));
        app.waitFor(ProfileAccountDeletionFragment.class);

        String before = app.shownNames();
        Notification charley = push("9", "chatFlowID", "1");
        assertEquals("_notificationCharley", charley.getChannelId());
        open(app, charley);
        app.run(() -> false, Duration.ofSeconds(1));
        assertEquals(before, app.shownNames());
    }

    /** An earlier notification stays tappable after a later one; one without a type shows too. */
    @Test
    public void everyNotificationStaysTappable() {
        AppDriver app = AppDriver.signedIn(AppDriver.ACCOUNT);
        Notification first = push("3", "habitID", "1");
        push("7", "habitID", "2");
        assertFalse(shadowOf(first.contentIntent).isCanceled());
        open(app, first);
        assertEquals(1, app.waitFor(WellbeingHabitDetailFragment.class).getArguments().getInt("_habitId"));

        NotificationManager manager = (NotificationManager) Ui.app().getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(manager).size();
        service().onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("value", "News")
                .addData("message", "Something for you")
                .build());
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(before + 1, all.size());
        assertEquals("_notificationGeneral", all.get(all.size() - 1).getChannelId());
    }

    private static UBFirebaseMessagingService service() {
        return Robolectric.buildService(UBFirebaseMessagingService.class).create().get();
    }

    /** The host's part: Firebase hands the app's service a message with this type and one id. */
    private static Notification push(String type, String key, String value) {
        NotificationManager manager = (NotificationManager) Ui.app().getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(manager).size();
        service().onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("type", type)
                .addData(key, value)
                .addData("value", "Reminder")
                .addData("message", "Something for you")
                .build());
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(before + 1, all.size());
        return all.get(all.size() - 1);
    }

    /** The user taps the notification: Android delivers its intent to the running activity. */
    private static void open(AppDriver app, Notification n) {
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        assertNotNull(intent);
        app.controller.newIntent(intent);
        app.run(() -> false, Duration.ofMillis(300));
    }
}
