package com.renlemex.renlemex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.fragment.audio.PodcastDetailFragment;
import com.renlemex.renlemex.fragment.awards.AwardsFragment;
import com.renlemex.renlemex.fragment.challenges.ChallengeFragment;
import com.renlemex.renlemex.fragment.feed.PostFragment;
import com.renlemex.renlemex.fragment.onboard.BiometricsOnboardingFragment;
import com.renlemex.renlemex.fragment.shared.NavigationBarHolderFragment;
import com.renlemex.renlemex.fragment.wellbeing.WellbeingLandingFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitDetailFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Links to content (https, on the API hosts) open the tab holder on the linked screen. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    private static final String LINK = "https://api.service.example/0004/";

    @After
    public void settle() {
        Ui.settle();
    }

    /** A tapped link starts the app on the post it names. */
    @Test
    public void linkOpensItsPost() {
        AppDriver app = AppDriver.signedIn(AppDriver.ACCOUNT);
        app.controller.pause().stop().destroy();

        app = AppDriver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + "post/2")));
        app.waitFor(PostFragment.class);
        Ui.text(app, "Drop-in counselling on Wednesdays");
        // The resume's sync does not take the user away from the link's screen
        app.run(() -> false, Duration.ofSeconds(2));
        assertNotNull(app.find(PostFragment.class));
    }

    /** Each type of link lands on its screen. */
    @Test
    public void linkTypesLandOnTheirScreens() {
        AppDriver app = AppDriver.signedIn(AppDriver.ACCOUNT);
        app.openLink(LINK + "podcast/1");
        assertEquals(1, app.waitFor(PodcastDetailFragment.class).getArguments().getInt("_podcastId"));
        app.openLink(LINK + "challenge/2");
        assertEquals(2, app.waitFor(ChallengeFragment.class).getArguments().getInt(ChallengeFragment.ARG_CHALLENGE_ID));
        app.openLink(LINK + "habit/1");
        app.waitFor(WellbeingHabitDetailFragment.class);
        app.openLink(LINK + "award/1");
        app.waitFor(AwardsFragment.class);
        app.openLink(LINK + "wellbeing/0");
        app.waitFor(WellbeingLandingFragment.class);
    }

    /** A link of another type is refused with a message; any link is dropped while onboarding. */
    @Test
    public void linksRefusedWhenNotForTheApp() {
        AppDriver app = AppDriver.signIn(Ui.JORDAN);
        app.waitFor(BiometricsOnboardingFragment.class);
        app.openLink(LINK + "video/3");
        Ui.text(app, "Deeplink type not accepted");
        app.openLink(LINK + "post/2");
        app.run(() -> false, Duration.ofSeconds(1));
        assertNotNull(app.find(BiometricsOnboardingFragment.class));
        assertTrue(app.find(NavigationBarHolderFragment.class) == null);
    }
}
