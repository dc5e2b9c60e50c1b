package com.renlemex.renlemex;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.backend.BackendServer;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.fragment.shared.NavigationBarHolderFragment;
import com.renlemex.renlemex.fragment.onboard.OnboardEmailVerifyFragment;
import com.renlemex.renlemex.fragment.onboard.TutorialFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app as a user does: launched by the launcher, views found on the screen by id,
 * tapped and typed into, with the main looper run until the screen shows what is awaited.
 */
public final class AppDriver {

    public static final String ACCOUNT = "sam.taylor@northbank.example";
    private static final Duration WAIT = Duration.ofSeconds(20);

    public final ActivityController<Activity> controller;
    public final FragmentActivity activity;

    private AppDriver(ActivityController<Activity> controller) {
        this.controller = controller;
        this.activity = (FragmentActivity) controller.get();
    }

    public static AppDriver launch() {
        return new AppDriver(AppHost.launch(null));
    }

    /** Launches the app by an intent Android hands it (a link tapped elsewhere, say). */
    public static AppDriver launch(Intent intent) {
        return new AppDriver(AppHost.launch(intent));
    }

    /**
     * Launches the app and signs in with the stand-in server's account: login selection, the
     * email form, then the emailed link opened on the phone, as its user would.
     */
    public static AppDriver signIn() {
        return signIn(ACCOUNT);
    }

    /** Signs in with this account of the server, as signIn() does. */
    public static AppDriver signIn(String email) {
        AppDriver app = launch();
        app.click(R.id.btnLogin);
        app.type(R.id.etEmail, email);
        app.click(R.id.btnSubmit);
        app.waitFor(OnboardEmailVerifyFragment.class);
        app.openLink(BackendServer.lastEmail(email).link);
        return app;
    }

    /**
     * Signs in with an onboarded account, pages through the first-time tutorial to its done
     * button and lands on the tabs, with the start tab's chat under way.
     */
    public static AppDriver signedIn(String email) {
        AppDriver app = signIn(email);
        app.waitFor(TutorialFragment.class);
        for (int i = 0; i < 5 && app.findShown(R.id.btnDone) == null; i++) {
            app.click(R.id.ibNext);
            app.run(() -> app.findShown(R.id.btnDone) != null, Duration.ofSeconds(2));
        }
        app.click(R.id.btnDone);
        app.waitFor(NavigationBarHolderFragment.class);
        app.awaitChat();
        return app;
    }

    /**
     * Waits, as its user reading Charley's first words does, until the start tab's chat has its
     * flow: until then the chat holds a blocker over the screen that turns back presses off.
     */
    public void awaitChat() {
        assertTrue("Waited for the chat's flow", run(() -> !((MainActivity) activity).chatViewModel.items.isEmpty(), WAIT));
    }

    /** Opens a link with the app, as Android hands it a VIEW intent. */
    public void openLink(String link) {
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        run(() -> false, Duration.ofMillis(200));
    }

    public boolean run(BooleanSupplier until, Duration timeout) {
        return AppHost.runUntil(until, timeout);
    }

    /** Waits until a fragment of that class is shown, at any depth, and answers it. */
    public <T extends Fragment> T waitFor(Class<T> type) {
        assertTrue("Waited for " + type.getSimpleName() + ", showing " + shownNames(),
                run(() -> find(type) != null, WAIT));
        return find(type);
    }

    public <T extends Fragment> T find(Class<T> type) {
        for (Fragment f : shown()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The fragments on screen (resumed and visible), outermost first. */
    public List<Fragment> shown() {
        List<Fragment> out = new ArrayList<>();
        collect(activity.getSupportFragmentManager(), out);
        return out;
    }

    private static void collect(FragmentManager fm, List<Fragment> out) {
        for (Fragment f : fm.getFragments()) {
            if (f.isResumed() && f.getView() != null && f.getView().isShown()) {
                out.add(f);
                collect(f.getChildFragmentManager(), out);
            }
        }
    }

    public String shownNames() {
        List<String> names = new ArrayList<>();
        for (Fragment f : shown()) {
            names.add(f.getClass().getSimpleName());
        }
        return names.toString();
    }

    /** The shown view with that id, waiting for it to appear. */
    public View view(int id) {
        assertTrue("Waited for view " + activity.getResources().getResourceEntryName(id) + " on " + shownNames(),
                run(() -> findShown(id) != null, WAIT));
        return findShown(id);
    }

    public View findShown(int id) {
        return findShown(activity.getWindow().getDecorView(), id);
    }

    private static View findShown(View v, int id) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void click(int id) {
        View v = view(id);
        assertTrue(v.performClick());
        run(() -> false, Duration.ofMillis(100));
    }

    public void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Scrolls each shown list under v on by half its height, and back to its top once at its end. */
    public static void scrollLists(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            if (list.canScrollVertically(1)) {
                list.scrollBy(0, Math.max(1, list.getHeight() / 2));
            } else if (list.canScrollVertically(-1)) {
                list.scrollToPosition(0);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scrollLists(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
