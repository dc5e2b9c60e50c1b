/*
 * Exercises the data layer directly, without screens. One test writes a user through UserUtil
 * inside Realm transactions and reads it back. The other drives the app's Networking against the
 * server AppHost prepares: it signs in by email, stores the tokens, and only then makes the calls
 * that need the signed-in user. The habit steps depend on their order: read the completion count,
 * schedule habit 3 on every day, find today's scheduled log, complete it, then expect the count to
 * have grown by one.
 */
package com.renlemex.renlemex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.renlemex.backend.BackendServer;
import com.renlemex.renlemex.AppHost;
import com.renlemex.renlemex.BuildConfig;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitLog;
import com.renlemex.renlemex.data.network.Networking;
import com.renlemex.renlemex.data.network.json.onboarding.PreAuthValidationResponse;
import com.renlemex.renlemex.data.network.json.onboarding.UserRoleTypesResponse;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitScheduleEditorFragment;
import com.renlemex.renlemex.utils.EncryptionUtils;
import com.renlemex.renlemex.utils.UserUtil;

import java.util.ArrayList;
import java.util.Date;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data layer under the jobs: the app's store and its Networking against the server. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    /**
     * Runs after each test, pass or fail, and leaves the cleanup to Ui.settle, the same step as
     * the other tests of this package.
     */
    @After
    public void settle() {
        Ui.settle();
    }

    /** UserUtil keeps one user with its alerts, and a replaced user keeps none of the old ones. */
    @Test
    public void userUtilReplacesTheStoredUser() {
        Gson gson = new Gson();
        Realm realm = Realm.getDefaultInstance();
        // The JSON carries an alert but no qaAlert, so the stored user must come back with the one
        // and without the other.
        User kai = gson.fromJson("{\"id\": 7, \"firstName\": \"Kai\", \"email\": \"kai@northbank.example\", \"onboardingCompleted\": 1,"
                + " \"alert\": {\"type\": \"verifyEmail\", \"title\": \"Verify your email address\"}}", User.class);
        // Realm only accepts writes inside a transaction, so replaceUser runs inside
        // executeTransaction.
        realm.executeTransaction(r -> UserUtil.replaceUser(Ui.app(), r, kai));
        // The user is read back through UserUtil rather than from the parsed object, so the checks
        // see what was actually written.
        User stored = UserUtil.getUser(true);
        assertEquals("kai@northbank.example", stored.getEmail());
        assertEquals(1, stored.getOnboardingCompleted());
        assertEquals("verifyEmail", stored.getAlert().getType());
        assertNull(stored.getQaAlert());
        // Replaced: the new details, and the old alert gone
        User verified = gson.fromJson("{\"id\": 7, \"firstName\": \"Kai\", \"email\": \"kai@northbank.example\", \"emailValidated\": true}", User.class);
        // The second JSON for the same id has no alert at all; a null alert afterwards shows that
        // replacing drops the old one instead of merging fields into it.
        realm.executeTransaction(r -> UserUtil.replaceUser(Ui.app(), r, verified));
        assertTrue(UserUtil.getUser().isEmailValidated());
        assertNull(UserUtil.getUser().getAlert());
    }

    /**
     * The app's Networking, at the base URL the setting gives, against the server: sign in by
     * email, read the user, schedule a habit, log it, and read the logs and stats back changed.
     */
    @Test
    public void networkingRunsAgainstTheServer() {
        AppHost.prepare();
        // Networking is built from the app alone, so the build's BASE_URL has to be the prepared
        // server's URL for the calls below to reach it.
        assertEquals(AppHost.backend().baseUrl(), BuildConfig.BASE_URL);
        Networking networking = new Networking(Ui.app(), null);
        UserRoleTypesResponse roles = networking.getUserRoleTypes();
        assertEquals("Undergraduate student", roles.getData().getRoles()[0].getName());

        // Email sign-in in two steps: a pre-auth token is requested for the account, then
        // validated together with the token the server last emailed to it.
        String preAuth = networking.getPreAuthToken(Ui.ROBIN).getData().getPreAuthToken();
        PreAuthValidationResponse verified = networking.validatePreAuthTokens(preAuth, BackendServer.lastEmailToken(Ui.ROBIN));
        SharedPreferences sp = Ui.prefs();
        // getMe below is the first call that needs the signed-in user, so both tokens are stored
        // encrypted first; commit writes them before returning, where apply would not.
        sp.edit()
                .putString("_authToken", EncryptionUtils.encryptAuthToken(verified.getData().getAuth().getAuthToken(), "tokenKey", "_encryptionIv", sp))
                .putString("_refreshToken", EncryptionUtils.encryptAuthToken(verified.getData().getAuth().getRefreshToken(), "refreshKey", "_refreshEncryptionIv", sp))
                .putBoolean("_authTokenEncrypted", true)
                .commit();
        assertEquals(Ui.ROBIN, networking.getMe().getData().getUser().getEmail());

        // Taken before the change, so the last check compares against whatever count the server
        // starts with.
        int done = networking.getHabitCompletionStats(3).getData().getUser();
        ArrayList<WellbeingHabitScheduleEditorFragment.ScheduleData> everyDay = new ArrayList<>();
        // Days 1 to 7, each with 4, so habit 3 is scheduled on every day and today has a scheduled
        // log whatever day the test runs.
        for (int day = 1; day <= 7; day++) {
            everyDay.add(new WellbeingHabitScheduleEditorFragment.ScheduleData(day, 4));
        }
        assertTrue(networking.updateHabitSchedule(3, everyDay, null, null).isSuccess());
        // The last log of habit 3 with scheduled equal to 1 is kept; null means the schedule gave
        // no log for today.
        HabitLog today = null;
        for (HabitLog log : networking.getHabitLogs(new Date()).getData().getHabitLogs()) {
            if (log.getHabitId() == 3 && log.getScheduled() == 1) {
                today = log;
            }
        }
        assertNotNull(today);
        assertTrue(networking.updateScheduledLogCompletion(today.getId(), true, 0).isSuccess());

        HabitLog completed = null;
        // The logs are read again instead of trusting the update's reply, and matched by id to the
        // log just completed.
        for (HabitLog log : networking.getHabitLogs(new Date()).getData().getHabitLogs()) {
            if (log.getId() == today.getId()) {
                completed = log;
            }
        }
        assertNotNull(completed.getCompletedAt());
        // Exactly one more completion, for example 4 before and 5 after.
        assertEquals(done + 1, networking.getHabitCompletionStats(3).getData().getUser());
    }
}
