package com.renlemex.renlemex.wellbeing;

import com.renlemex.renlemex.AppDriver;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1800dp")
public class ProbeTest {
    void show(AppDriver app, String what) {
        app.run(() -> false, Duration.ofSeconds(3));
        System.out.println("=== " + what + " " + app.shownNames() + "\n" + Screen.dump(app));
    }
    @Test
    public void probe() {
        AppDriver app = Screen.wellbeing();
        Screen.tap(app, "Stats");
        show(app, "STATS");
        try { Screen.tap(app, "Move"); show(app, "CATEGORY"); } catch (Throwable t) { t.printStackTrace(); }
        app.activity.onBackPressed(); app.run(() -> false, Duration.ofSeconds(1));
        app.activity.onBackPressed(); app.run(() -> false, Duration.ofSeconds(1));
        Screen.tap(app, "Challenges");
        show(app, "CHALLENGES");
        try { Screen.tap(app, "Step it up: 150 walks"); show(app, "CHALLENGE"); } catch (Throwable t) { t.printStackTrace(); }
        app.activity.onBackPressed(); app.run(() -> false, Duration.ofSeconds(1));
        app.activity.onBackPressed(); app.run(() -> false, Duration.ofSeconds(1));
        Screen.tap(app, "Awards");
        show(app, "AWARDS");
    }
}
