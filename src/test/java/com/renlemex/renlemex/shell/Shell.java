package com.renlemex.renlemex.shell;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.fragment.chat.ChatbotFragment;
import com.renlemex.renlemex.fragment.onboard.TutorialFragment;

import java.time.Duration;

/** What the shell's tests share: the way home after sign-in, and reading and tapping texts on the screen. */
final class Shell {

    static final Duration WAIT = Duration.ofSeconds(20);

    private Shell() {
    }

    /** Signs in, pages through the tutorial and lands on the tab holder, on the Charley tab. */
    static AppDriver home() {
        AppDriver app = AppDriver.signIn();
        app.waitFor(TutorialFragment.class);
        for (int i = 0; i < 5 && app.findShown(R.id.btnDone) == null; i++) {
            app.click(R.id.ibNext);
            app.run(() -> app.findShown(R.id.btnDone) != null, Duration.ofSeconds(2));
        }
        app.click(R.id.btnDone);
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

    /** Every text on the screen, in order. */
    static String screen(AppDriver app) {
        StringBuilder sb = new StringBuilder();
        collect(app.activity.getWindow().getDecorView(), sb);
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
