package com.renlemex.renlemex.wellbeing;

import com.renlemex.backend.BackendServer;
import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.fragment.awards.AwardsFragment;
import com.renlemex.renlemex.fragment.challenges.ChallengesListFragment;
import com.renlemex.renlemex.fragment.wellbeing.stats.MonthlyStatsLandingFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The error path of the screens opened from the landing's top tabs: a reply that the token has
 * expired is followed by the token's refresh and the request made again (the app refreshes at
 * most once a minute, so one screen a run).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1800dp")
public class ExpiredTokenTest {

    /** The landing, its own requests answered; then the token expires. */
    private static AppDriver expiredOnTheLanding() {
        AppDriver app = Screen.wellbeing();
        app.run(() -> false, Duration.ofSeconds(2));
        BackendServer.expireTokens();
        return app;
    }

    @Test
    public void awardsAfterTheTokenExpired() {
        AppDriver app = expiredOnTheLanding();
        Screen.tap(app, "Awards");
        app.waitFor(AwardsFragment.class);
        Screen.find(app, "Habit streaks");
    }

    @Test
    public void challengesAfterTheTokenExpired() {
        AppDriver app = expiredOnTheLanding();
        Screen.tap(app, "Challenges");
        app.waitFor(ChallengesListFragment.class);
        Screen.find(app, "Step it up: 150 walks");
    }

    @Test
    public void statsAfterTheTokenExpired() {
        AppDriver app = expiredOnTheLanding();
        Screen.tap(app, "Stats");
        app.waitFor(MonthlyStatsLandingFragment.class);
        Screen.find(app, "Completed by category");
    }
}
