package com.renlemex.renlemex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.google.firebase.provider.FirebaseInitProvider;
import com.renlemex.backend.BackendServer;
import com.renlemex.host.AndroidKeyStoreProvider;
import com.renlemex.renlemex.service.AudioPlayerService;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Does here what Android and the outside world do for the app: brings up the stand-in backend
 * and points the base URL setting at it, registers the Keystore, creates Firebase's init
 * provider, connects the audio service binding, and launches the app by its launcher intent.
 */
public final class AppHost {

    private static BackendServer backend;

    /** The activities launched so far, in this test and in earlier ones. */
    private static final List<ActivityController<Activity>> launched = new ArrayList<>();

    private AppHost() {
    }

    /** Starts the stand-in server once, before the app first reads its base URL. */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("renlemex.baseUrl", backend.baseUrl());
        }
        return backend;
    }

    /** The host's part once the application exists: what Android does at process start. */
    public static Application prepare() {
        endEarlierApps();
        backend();
        AndroidKeyStoreProvider.install();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        // Android connects the application's binding to the audio service once it runs.
        Intent intent = new Intent(app, AudioPlayerService.class);
        IBinder binder = Robolectric.buildService(AudioPlayerService.class, intent).create().get().onBind(intent);
        ComponentName component = new ComponentName(app, AudioPlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(component, binder);
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceConnected(component, binder);
        }
        return app;
    }

    /**
     * A device runs one process of the app at a time, while each test's app is a new one in the
     * same JVM, with the app's singletons kept. The activities of earlier tests' apps are closed
     * as Android closes them before their process ends (their onStop lets go of the shared
     * network queue), and what they still do on their threads (a sign-out deleting the Keystore's
     * keys, say) is let finish, for up to ten seconds, before this app starts.
     */
    private static void endEarlierApps() {
        Application current = RuntimeEnvironment.getApplication();
        for (Iterator<ActivityController<Activity>> it = launched.iterator(); it.hasNext(); ) {
            ActivityController<Activity> controller = it.next();
            if (controller.get().getApplication() == current) {
                continue;
            }
            it.remove();
            if (!controller.get().isDestroyed()) {
                try {
                    controller.pause().stop().destroy();
                } catch (RuntimeException e) {
                    // its resources went with its test
                }
            }
        }
        // FileProvider keeps the folders it shares in a static cache, of the earlier app's folders
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (busyElsewhere() && System.nanoTime() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Whether a thread other than this one is running the app's code. */
    private static boolean busyElsewhere() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.renlemex.renlemex.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Launches the app as the launcher does: the manifest's MAIN/LAUNCHER activity. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> launch(Intent extra) {
        Application app = prepare();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extra != null) {
            launch.fillIn(extra, Intent.FILL_IN_DATA | Intent.FILL_IN_ACTION);
            launch.putExtras(extra);
        }
        try {
            Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            ActivityController<Activity> controller = (ActivityController<Activity>) Robolectric.buildActivity(activity, launch);
            launched.add(controller);
            return controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, letting the app's worker threads and the server answer, until the
     * condition holds or the time is up. The main looper's clock moves on 50 ms a step, so delayed
     * work (a chat message's typing time, say) comes due. Answers whether the condition held.
     */
    public static boolean runUntil(BooleanSupplier condition, Duration timeout) {
        long end = System.nanoTime() + timeout.toNanos();
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.nanoTime() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
