package com.renlemex.renlemex.wellbeing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.fragment.wellbeing.WellbeingLandingFragment;
import com.renlemex.renlemex.view.WellbeingPieView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * What the wellbeing tests do on the screen beyond AppDriver: the way in (sign in, the tutorial,
 * the Wellbeing tab), rows found by their text, taps on a pie slice.
 */
final class Screen {

    static final Duration WAIT = Duration.ofSeconds(20);

    private Screen() {
    }

    /** The catalogue's account the wellbeing tests use, onboarded, so others' tests leave its habits alone. */
    static final String ALEX = "alex.morgan@northbank.example";
    /** The catalogue's account whose onboarding is still to do. */
    static final String MORGAN = "morgan.reid@northbank.example";
    /** The catalogue's account whose email address the Q&A test changes. */
    static final String JAMIE = "jamie.wood@northbank.example";

    /** Signs in and leaves the tutorial by its done button, on to the tabs. */
    static AppDriver signedIn() {
        return AppDriver.signedIn(ALEX);
    }

    /** Signs in, leaves the tutorial and opens the Wellbeing tab. */
    static AppDriver wellbeing() {
        AppDriver app = signedIn();
        app.click(R.id.llWellbeing);
        app.waitFor(WellbeingLandingFragment.class);
        return app;
    }

    /** The shown views that match, front-most (last drawn) first. */
    static List<View> all(AppDriver app, Predicate<View> which) {
        List<View> out = new ArrayList<>();
        collect(app.activity.getWindow().getDecorView().getRootView(), which, out);
        for (View root : dialogRoots(app)) {
            collect(root, which, out);
        }
        java.util.Collections.reverse(out);
        return out;
    }

    /** The shown views under one view that match. */
    static List<View> allIn(View root, Predicate<View> which) {
        List<View> out = new ArrayList<>();
        collect(root, which, out);
        return out;
    }

    private static List<View> dialogRoots(AppDriver app) {
        List<View> roots = new ArrayList<>();
        for (androidx.fragment.app.Fragment f : allFragments(app.activity.getSupportFragmentManager())) {
            if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null
                    && ((androidx.fragment.app.DialogFragment) f).getDialog().isShowing()) {
                roots.add(((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView());
            }
        }
        android.app.Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (latest != null && latest.isShowing() && !roots.contains(latest.getWindow().getDecorView())) {
            roots.add(latest.getWindow().getDecorView());
        }
        return roots;
    }

    private static List<androidx.fragment.app.Fragment> allFragments(androidx.fragment.app.FragmentManager fm) {
        List<androidx.fragment.app.Fragment> out = new ArrayList<>();
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            out.add(f);
            if (f.isAdded()) {
                out.addAll(allFragments(f.getChildFragmentManager()));
            }
        }
        return out;
    }

    private static void collect(View v, Predicate<View> which, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (which.test(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), which, out);
            }
        }
    }

    static Predicate<View> text(String text) {
        return v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text);
    }

    static Predicate<View> textContains(String text) {
        return v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text);
    }

    /**
     * Waits for a shown view that matches and answers the front-most; lists are scrolled on
     * meanwhile, as a user scrolls to find a row.
     */
    static View find(AppDriver app, Predicate<View> which, String what) {
        List<View> found = new ArrayList<>();
        boolean seen = app.run(() -> {
            found.clear();
            found.addAll(all(app, which));
            if (found.isEmpty()) {
                AppDriver.scrollLists(app.activity.getWindow().getDecorView());
                for (View root : dialogRoots(app)) {
                    AppDriver.scrollLists(root);
                }
            }
            return !found.isEmpty();
        }, WAIT);
        assertTrue("Waited for " + what + " on " + app.shownNames() + "\n" + dump(app), seen);
        return found.get(0);
    }

    static View find(AppDriver app, String text) {
        return find(app, text(text), "\"" + text + "\"");
    }

    static boolean shows(AppDriver app, String text) {
        return !all(app, textContains(text)).isEmpty();
    }

    /** Taps the row or button that shows this text: the nearest clickable view holding it. */
    static void tap(AppDriver app, String text) {
        tap(app, find(app, text));
    }

    static void tap(AppDriver app, View v) {
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        assertTrue("Nothing to tap around " + v, target.isClickable());
        target.performClick();
        app.run(() -> false, Duration.ofMillis(300));
    }

    /** The list row (a direct child of a RecyclerView) that shows this text. */
    static ViewGroup row(AppDriver app, String text) {
        View v = find(app, text);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) notNull(v.getParent() instanceof View ? v.getParent() : null, "a list row around \"" + text + "\"");
        }
        return (ViewGroup) v;
    }

    /** The day's pie of the landing: the largest pie shown. */
    static WellbeingPieView dayPie(AppDriver app) {
        find(app, v -> v instanceof WellbeingPieView && v.getWidth() > 0, "a pie");
        WellbeingPieView best = null;
        for (View v : all(app, v -> v instanceof WellbeingPieView)) {
            if (best == null || v.getWidth() > best.getWidth()) {
                best = (WellbeingPieView) v;
            }
        }
        return best;
    }

    /** A finger down and up on the middle of a slice, sliceIndex counted as the view draws them. */
    static void tapSlice(AppDriver app, WellbeingPieView pie, int sliceIndex) {
        app.run(() -> pie.getWidth() > 0, WAIT);
        float slice = 360f / pie.getNumSections();
        double angle = Math.toRadians(slice * sliceIndex + slice / 2 - (slice / 2 + 90));
        float r = Math.min(pie.getWidth(), pie.getHeight()) / 3f;
        float x = (float) (pie.getWidth() / 2.0 + r * Math.cos(angle));
        float y = (float) (pie.getHeight() / 2.0 + r * Math.sin(angle));
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        pie.dispatchTouchEvent(down);
        pie.dispatchTouchEvent(up);
        app.run(() -> false, Duration.ofMillis(300));
    }

    static String dump(AppDriver app) {
        StringBuilder sb = new StringBuilder();
        dump(app.activity.getWindow().getDecorView(), 0, sb);
        for (View root : dialogRoots(app)) {
            sb.append("-- dialog\n");
            dump(root, 0, sb);
        }
        return sb.toString();
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
            if (v.getId() > 0) {
                try {
                    sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
                } catch (RuntimeException ignored) {
                    // an id made at run time
                }
            }
            sb.append(" '").append(((TextView) v).getText()).append("'\n");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), depth + 1, sb);
            }
        }
    }

    static <T> T notNull(T value, String what) {
        assertNotNull(what, value);
        return value;
    }
}
