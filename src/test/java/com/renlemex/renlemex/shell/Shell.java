package com.renlemex.renlemex.shell;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.network.json.user.MeResponse;
import com.renlemex.renlemex.fragment.chat.ChatbotFragment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.shadows.ShadowDialog;

/** What the shell's tests share: the way home after sign-in, and reading and tapping texts on the screen. */
final class Shell {

    static final Duration WAIT = Duration.ofSeconds(20);

    private Shell() {
    }

    /** Accounts of the server's catalogue the shell's tests sign in with, so that what one changes no other reads. */
    static final String CASEY = "casey.brooks@northbank.example";
    static final String DREW = "drew.evans@northbank.example";
    static final String ELI = "eli.fisher@northbank.example";
    static final String FRANKIE = "frankie.green@northbank.example";

    /**
     * Signs in with the account as its user does (the email form, then the emailed link opened),
     * pages through the tutorial and lands on the tab holder, on the Charley tab.
     */
    static AppDriver home(String email) {
        AppDriver app = AppDriver.signedIn(email);
        app.waitFor(ChatbotFragment.class);
        return app;
    }

    static MainActivity main(AppDriver app) {
        return (MainActivity) app.activity;
    }

    /** The shown text view whose text contains the text, or null. */
    static TextView findText(AppDriver app, String text) {
        return findText(app.activity.getWindow().getDecorView(), text);
    }

    private static TextView findText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the text shows; answers its view. */
    static TextView waitText(AppDriver app, String text) {
        assertTrue("Waited for \"" + text + "\" on " + app.shownNames() + ": " + screen(app),
                app.run(() -> findText(app, text) != null, WAIT));
        return findText(app, text);
    }

    /** The text's view, or the nearest clickable view holding it. */
    static View clickable(AppDriver app, String text) {
        View v = waitText(app, text);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the text, or the nearest clickable view holding it. */
    static void tapText(AppDriver app, String text) {
        assertTrue(clickable(app, text).performClick());
        app.run(() -> false, Duration.ofMillis(100));
    }

    /** The list row that shows the text. */
    static View row(AppDriver app, String text) {
        View v = waitText(app, text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The user as the server holds it now, asked with the app's own Networking off the main thread. */
    static User me(AppDriver app) {
        AtomicReference<MeResponse> response = new AtomicReference<>();
        Thread t = new Thread(() -> response.set(main(app).getNetworking().getMe()));
        t.start();
        assertTrue(app.run(() -> !t.isAlive(), WAIT));
        assertTrue(response.get().isSuccess());
        return response.get().getData().getUser();
    }

    /** The dialog the app shows now, waiting for it. */
    static Dialog dialog(AppDriver app) {
        assertTrue("Waited for a dialog on " + app.shownNames(),
                app.run(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), WAIT));
        return ShadowDialog.getLatestDialog();
    }

    static String dialogMessage(AppDriver app) {
        return ((TextView) dialog(app).findViewById(android.R.id.message)).getText().toString();
    }

    static void tapDialogButton(AppDriver app, int which) {
        Dialog d = dialog(app);
        assertTrue((d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : ((android.app.AlertDialog) d).getButton(which)).performClick());
        app.run(() -> false, Duration.ofMillis(200));
    }

    /** Every text on the screen, in order. */
    static String screen(AppDriver app) {
        return texts(app.activity.getWindow().getDecorView());
    }

    /** Every text shown in the view, in order. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
