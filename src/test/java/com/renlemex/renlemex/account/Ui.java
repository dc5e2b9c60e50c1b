package com.renlemex.renlemex.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.AppHost;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.utils.EncryptionUtils;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the account tests share: signing in with an account of the stand-in server, a cold start,
 * taps on what the screen shows by its text and on the dialogs the app opens, the app's own
 * Networking run off the main thread, and the stored token as the app reads it.
 */
final class Ui {

    static final Duration WAIT = Duration.ofSeconds(20);
    /** An onboarded account of the server's catalogue, for the tests that change what it holds. */
    static final String ROBIN = "robin.patel@northbank.example";
    /** An account of the catalogue whose onboarding is not finished. */
    static final String JORDAN = "jordan.lee@northbank.example";

    private Ui() {
    }

    /**
     * The shown text view whose text is exactly this, waiting for it to appear; lists on the
     * screen are scrolled on until it does, as a user scrolls to find a row.
     */
    static TextView text(AppDriver app, String text) {
        View root = app.activity.getWindow().getDecorView();
        assertTrue("Waited for \"" + text + "\" on " + app.shownNames(), app.run(() -> {
            if (find(root, text) != null) {
                return true;
            }
            AppDriver.scrollLists(root);
            return false;
        }, WAIT));
        return find(root, text);
    }

    /** Taps the row or button that shows this text (the view itself or its nearest clickable parent). */
    static void tap(AppDriver app, String text) {
        View v = text(app, text);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        assertTrue(v.performClick());
        app.run(() -> false, Duration.ofMillis(100));
    }

    /**
     * Lets the work a test started (network threads posting back to the main thread) finish
     * while its app is still there, so none of it lands in the next test.
     */
    static void settle() {
        AppHost.runUntil(() -> false, Duration.ofSeconds(2));
    }

    /** Closes the app's activity and starts it again from the launcher: a cold start of the screen. */
    static AppDriver restart(AppDriver app) {
        app.controller.pause().stop().destroy();
        return AppDriver.launch();
    }

    /** Runs a call of the app's Networking off the main thread, as the app does, and answers its result. */
    static <T> T call(Callable<T> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        Thread t = new Thread(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                result.set(e);
            }
        });
        t.start();
        assertTrue(AppHost.runUntil(() -> !t.isAlive(), WAIT));
        if (result.get() instanceof Exception) {
            throw new AssertionError((Exception) result.get());
        }
        @SuppressWarnings("unchecked")
        T value = (T) result.get();
        return value;
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /** The auth token the app holds, decrypted as the app does. */
    static String authToken() {
        return EncryptionUtils.decryptAuthToken(prefs().getString("_authToken", null), "tokenKey", "_encryptionIv", prefs());
    }

    static boolean shows(AppDriver app, String text) {
        return find(app.activity.getWindow().getDecorView(), text) != null;
    }

    private static TextView find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog the app opened last, once it shows. */
    static Dialog dialog(AppDriver app) {
        assertTrue("Waited for a dialog on " + app.shownNames(), app.run(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), WAIT));
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the alert dialog the app shows now. */
    static String alertMessage(AppDriver app) {
        Dialog d = dialog(app);
        TextView message = d.findViewById(android.R.id.message);
        assertNotNull(message);
        return message.getText().toString();
    }

    static void tapDialogButton(AppDriver app, int which) {
        Dialog d = dialog(app);
        View button = d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : ((android.app.AlertDialog) d).getButton(which);
        assertTrue(button.performClick());
        app.run(() -> false, Duration.ofMillis(100));
    }
}
