package com.renlemex.renlemex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renlemex.backend.BackendServer;
import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.wellbeing.WellbeingCategory;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitLog;
import com.renlemex.renlemex.data.network.Networking;
import com.renlemex.renlemex.data.network.json.wellbeing.WellbeingCategoriesResponse;
import com.renlemex.renlemex.fragment.login.LoginFragment;
import com.renlemex.renlemex.fragment.login.LoginSelectionFragment;
import com.renlemex.renlemex.fragment.onboard.BiometricsOnboardingFragment;
import com.renlemex.renlemex.fragment.onboard.OnboardEmailVerifyFragment;
import com.renlemex.renlemex.fragment.onboard.TutorialFragment;
import com.renlemex.renlemex.fragment.shared.NavigationBarHolderFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitScheduleEditorFragment;
import com.renlemex.renlemex.utils.UserUtil;

import java.util.ArrayList;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start of the app: where a cold start lands, the tutorial, and the sync on every resume. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void settle() {
        Ui.settle();
    }

    /** Each state of an account on this phone starts on its own screen. */
    @Test
    public void coldStartLandsWhereTheAccountStands() {
        AppDriver app = AppDriver.launch();
        app.waitFor(LoginSelectionFragment.class);

        app.click(R.id.btnLogin);
        app.waitFor(LoginFragment.class);
        app.type(R.id.etEmail, Ui.JORDAN);
        app.click(R.id.btnSubmit);
        app.waitFor(OnboardEmailVerifyFragment.class);

        // Waiting for the emailed link: a start comes back to the check-your-email screen
        app = Ui.restart(app);
        app.waitFor(OnboardEmailVerifyFragment.class);

        // Signed in, onboarding not finished: the privacy lock step of onboarding
        app.openLink(BackendServer.lastEmail(Ui.JORDAN).link);
        app.waitFor(BiometricsOnboardingFragment.class);
        app = Ui.restart(app);
        app.waitFor(BiometricsOnboardingFragment.class);
        assertEquals("Jordan", UserUtil.getUser(true).getFirstName());
    }

    /** The tutorial once, then always the tabs. */
    @Test
    public void tutorialShowsOnceThenTheTabs() {
        AppDriver app = AppDriver.signIn(Ui.ROBIN);
        app.waitFor(TutorialFragment.class);
        // Started again before it was seen, the tutorial shows again
        app = Ui.restart(app);
        app.waitFor(TutorialFragment.class);

        // Three pages: done is offered on the last only
        assertNull(app.findShown(R.id.btnDone));
        app.click(R.id.ibNext);
        assertNull(app.findShown(R.id.btnDone));
        app.click(R.id.ibNext);
        app.click(R.id.btnDone);
        app.waitFor(NavigationBarHolderFragment.class);
        assertTrue(Ui.prefs().getBoolean("_tutorialSeen", false));

        app = Ui.restart(app);
        app.waitFor(NavigationBarHolderFragment.class);
        assertNull(app.find(TutorialFragment.class));
    }

    /** A resume brings what changed on the server into the phone's store. */
    @Test
    public void resumeSyncsUserLogsAndCategories() {
        AppDriver app = AppDriver.signedIn(Ui.ROBIN);
        Networking networking = ((MainActivity) app.activity).getNetworking();
        String name = "Robin" + System.nanoTime() % 100000;

        // Changed elsewhere: the name, and a habit scheduled for every day
        Ui.call(() -> networking.updateUserPersonalDetails(name, null, null, -1));
        ArrayList<WellbeingHabitScheduleEditorFragment.ScheduleData> everyDay = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            everyDay.add(new WellbeingHabitScheduleEditorFragment.ScheduleData(day, 4));
        }
        assertTrue(Ui.call(() -> networking.updateHabitSchedule(2, everyDay, null, null)).isSuccess());
        assertFalse(name.equals(UserUtil.getUser(true).getFirstName()));
        assertEquals(0, Realm.getDefaultInstance().where(HabitLog.class).equalTo("habitId", 2).findAll().size());

        app.controller.pause().resume();

        assertTrue(app.run(() -> name.equals(UserUtil.getUser(true).getFirstName()), Ui.WAIT));
        assertTrue(app.run(() -> Realm.getDefaultInstance().where(HabitLog.class).equalTo("habitId", 2).findAll().size() > 0, Ui.WAIT));
        WellbeingCategoriesResponse categories = Ui.call(networking::getWellbeingCategories);
        assertEquals(categories.getData().getWellbeingCategories().length,
                Realm.getDefaultInstance().where(WellbeingCategory.class).findAll().size());
        assertTrue(Ui.prefs().getBoolean("_isOnboardingComplete", false));
    }
}
