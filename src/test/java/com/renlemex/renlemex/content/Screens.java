package com.renlemex.renlemex.content;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.AppHost;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitScheduleEditorFragment;
import com.renlemex.renlemex.utils.EncryptionUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * What the content tests share: the way in (signed in, past the tutorial, on the tab holder),
 * finding a row of a list by the text it shows (scrolling as a user does), and asking the stand-in
 * server, as the signed-in user, what it now holds.
 */
final class Screens {

    /** The app the test drives, closed by leave(). */
    private static AppDriver current;

    private Screens() {
    }

    /** Signs in, pages through the tutorial to its done button and lands on the tab holder. */
    static AppDriver home() {
        AppDriver app = AppDriver.signedIn(AppDriver.ACCOUNT);
        current = app;
        return app;
    }

    /**
     * The user leaves the app and Android destroys it, so that its screens stop what they still
     * had under way before the next test starts.
     */
    static void leave() {
        if (current != null) {
            current.controller.pause().stop().destroy();
            idle(current, 200);
            current = null;
        }
    }

    /**
     * Schedules the habit of an Explore habit service for this morning (its editor's tick for
     * today, unless there already, then save) and turns down the tiny-habit offer that follows.
     */
    static void scheduleToday(AppDriver app, String service) {
        app.click(R.id.llSupport);
        tapText(app, R.id.rvItems, service);
        app.waitFor(WellbeingHabitScheduleEditorFragment.class);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        int[] days = {R.id.flSunday, R.id.flMonday, R.id.flTuesday, R.id.flWednesday, R.id.flThursday, R.id.flFriday, R.id.flSaturday};
        int[] ticks = {R.id.ivTickSunday, R.id.ivTickMonday, R.id.ivTickTuesday, R.id.ivTickWednesday, R.id.ivTickThursday,
                R.id.ivTickFriday, R.id.ivTickSaturday};
        View morning = row(app, R.id.rvItems, "Morning");
        // A tick turned edge-on is a day not chosen (the habit may be scheduled already)
        if (in(morning, ticks[today]).getRotationX() != 0f) {
            tap(app, in(morning, days[today]));
        }
        app.click(R.id.action_submit);
        dialogView(app, android.R.id.content);
        ShadowDialog.getLatestDialog().onBackPressed();
        idle(app, 300);
    }

    static void idle(AppDriver app, long millis) {
        app.run(() -> false, Duration.ofMillis(millis));
    }

    static void tap(AppDriver app, View v) {
        assertTrue("Not tappable: " + v, v.performClick());
        idle(app, 100);
    }

    /** Every text shown under the view, in order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The shown view under root that shows exactly this text (or this hint, while empty), or null. */
    static TextView withText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && (text.equals(((TextView) root).getText().toString())
                || ((TextView) root).getText().length() == 0 && text.equals(String.valueOf(((TextView) root).getHint())))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The row of the shown list with that id that shows the text, scrolled to as a user does:
     * onwards to the end (waiting for more to load), then back to the start.
     */
    static View row(AppDriver app, int listId, String text) {
        RecyclerView list = (RecyclerView) app.view(listId);
        boolean across = list.getLayoutManager().canScrollHorizontally();
        for (int direction : new int[] {1, -1}) {
            for (int stuck = 0; stuck < 6; idle(app, 150)) {
                for (int c = 0; c < list.getChildCount(); c++) {
                    if (withText(list.getChildAt(c), text) != null || swipedTo(app, list.getChildAt(c), text)) {
                        return list.getChildAt(c);
                    }
                }
                if (across ? list.canScrollHorizontally(direction) : list.canScrollVertically(direction)) {
                    list.scrollBy(across ? direction * list.getWidth() / 2 : 0, across ? 0 : direction * list.getHeight() / 2);
                    stuck = 0;
                } else {
                    stuck++;
                }
            }
        }
        throw new AssertionError("No row showing '" + text + "' in " + texts(list));
    }

    /** Swipes the carousels in a row along until one shows the text; false if none does. */
    private static boolean swipedTo(AppDriver app, View row, String text) {
        if (row instanceof RecyclerView && ((RecyclerView) row).getLayoutManager().canScrollHorizontally()) {
            RecyclerView carousel = (RecyclerView) row;
            carousel.scrollToPosition(0);
            idle(app, 100);
            while (withText(carousel, text) == null && carousel.canScrollHorizontally(1)) {
                carousel.scrollBy(carousel.getWidth() / 2, 0);
                idle(app, 100);
            }
            return withText(carousel, text) != null;
        }
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                if (swipedTo(app, ((ViewGroup) row).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Every text the shown list holds, read row by row while scrolling it from its start to its end. */
    static List<String> allTexts(AppDriver app, int listId) {
        RecyclerView list = (RecyclerView) app.view(listId);
        list.scrollToPosition(0);
        idle(app, 150);
        TreeMap<Integer, List<String>> rows = new TreeMap<>();
        for (int i = 0; i < 60; i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                rows.put(list.getChildAdapterPosition(list.getChildAt(c)), texts(list.getChildAt(c)));
            }
            if (!list.canScrollVertically(1)) {
                break;
            }
            list.scrollBy(0, list.getHeight() / 2);
            idle(app, 150);
        }
        List<String> out = new ArrayList<>();
        rows.values().forEach(out::addAll);
        return out;
    }

    /** Taps what shows the text in the list, as a user does: its nearest tappable ancestor. */
    static void tapText(AppDriver app, int listId, String text) {
        View v = withText(row(app, listId, text), text);
        while (!v.hasOnClickListeners()) {
            assertTrue("Nothing tappable shows '" + text + "'", v.getParent() instanceof View);
            v = (View) v.getParent();
        }
        tap(app, v);
    }

    /** Taps the navigation button (back or close) of the shown toolbar. */
    static void navigateUp(AppDriver app) {
        Toolbar toolbar = (Toolbar) app.view(R.id.tbToolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                tap(app, toolbar.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("The toolbar has no navigation button");
    }

    /** A finger put down on the view at that fraction of its width, and lifted. */
    static void touch(AppDriver app, View v, float fraction) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() * fraction;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(app, 100);
    }

    /** The host's part: the phone has a share sheet that takes the app's chooser intents. */
    static void shareSheet(AppDriver app) {
        ComponentName sheet = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        ShadowPackageManager pm = shadowOf(app.activity.getPackageManager());
        pm.addActivityIfNotPresent(sheet);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(sheet, filter);
    }

    /** A view of the dialog on top, waiting for it to show. */
    static View dialogView(AppDriver app, int id) {
        assertTrue("No dialog shows " + app.activity.getResources().getResourceEntryName(id),
                app.run(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().findViewById(id) != null, Duration.ofSeconds(20)));
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** A view with this id inside the row. */
    static View in(View row, int id) {
        View v = row.findViewById(id);
        assertNotNull("No " + row.getResources().getResourceEntryName(id) + " in the row", v);
        return v;
    }

    /** Asks the stand-in server as the signed-in user (the app's own stored token). */
    static JsonObject api(AppDriver app, String pathAndQuery) {
        return call(app, pathAndQuery, null);
    }

    /** Sends the stand-in server a JSON request as the signed-in user, as another of their devices would. */
    static JsonObject post(AppDriver app, String path, JsonObject body) {
        return call(app, path, body);
    }

    private static JsonObject call(AppDriver app, String path, JsonObject body) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app.activity);
        String token = sp.getString("_authToken", "");
        if (sp.contains("_authTokenEncrypted")) {
            token = EncryptionUtils.decryptAuthToken(token, "tokenKey", "_encryptionIv", sp);
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppHost.backend().baseUrl() + path).openConnection();
            c.setRequestProperty("AuthToken", token);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return JsonParser.parseString(out.toString(StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
