package com.renlemex.renlemex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.renlemex.backend.BackendServer;
import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.AppHost;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.network.Networking;
import com.renlemex.renlemex.data.network.json.user.MeResponse;
import com.renlemex.renlemex.fragment.login.LoginSelectionFragment;
import com.renlemex.renlemex.fragment.shared.NavigationBarHolderFragment;
import com.renlemex.renlemex.utils.EncryptionUtils;
import com.renlemex.renlemex.utils.UserUtil;

import java.io.File;
import java.security.KeyStore;
import java.time.Duration;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The auth token: kept encrypted, replaced when of the old form, refreshed when expired, dropped when unknown. */
@RunWith(RobolectricTestRunner.class)
public class TokenTest {

    @After
    public void settle() {
        Ui.settle();
    }

    /** The app's EncryptionUtils with the Keystore: each token under its own key and IV. */
    @Test
    public void tokenPairRoundTripsThroughTheKeystore() {
        AppHost.prepare();
        SharedPreferences sp = Ui.prefs();
        String auth = EncryptionUtils.encryptAuthToken("abc.def", "tokenKey", "_encryptionIv", sp);
        String refresh = EncryptionUtils.encryptAuthToken("r-123", "refreshKey", "_refreshEncryptionIv", sp);
        assertNotEquals("abc.def", auth);
        assertEquals("abc.def", EncryptionUtils.decryptAuthToken(auth, "tokenKey", "_encryptionIv", sp));
        assertEquals("r-123", EncryptionUtils.decryptAuthToken(refresh, "refreshKey", "_refreshEncryptionIv", sp));
        // Under the other key, or with the other IV, nothing comes back
        assertNull(EncryptionUtils.decryptAuthToken(auth, "refreshKey", "_refreshEncryptionIv", sp));
        assertNull(EncryptionUtils.decryptAuthToken(auth, "tokenKey", "_refreshEncryptionIv", sp));

        EncryptionUtils.deleteEncryptionKey("tokenKey");
        assertNull(EncryptionUtils.decryptAuthToken(auth, "tokenKey", "_encryptionIv", sp));
        assertEquals("r-123", EncryptionUtils.decryptAuthToken(refresh, "refreshKey", "_refreshEncryptionIv", sp));
    }

    /** A stored token of the old form (no dot) is swapped for a new pair before the app goes on. */
    @Test
    public void legacyTokenIsReplacedFirst() {
        AppHost.backend();
        String legacy = BackendServer.issueLegacyToken(Ui.ROBIN);
        // What an older version of the app left on the phone: the token as plain text
        Ui.prefs().edit()
                .putString("_authToken", legacy)
                .putBoolean("_onboardingUserCreated", true)
                .putBoolean("_isOnboardingComplete", true)
                .putBoolean("_tutorialSeen", true)
                .commit();

        AppDriver app = AppDriver.launch();
        app.waitFor(NavigationBarHolderFragment.class);
        assertTrue(app.run(() -> Ui.authToken() != null && Ui.authToken().contains("."), Ui.WAIT));
        assertTrue(Ui.prefs().getBoolean("_authTokenEncrypted", false));
        assertNotNull(EncryptionUtils.decryptAuthToken(Ui.prefs().getString("_refreshToken", null), "refreshKey", "_refreshEncryptionIv", Ui.prefs()));
        MeResponse me = Ui.call(() -> ((MainActivity) app.activity).getNetworking().getMe());
        assertEquals(Ui.ROBIN, me.getData().getUser().getEmail());
    }

    /** An expired token is refreshed once and the refused request runs again; the user stays signed in. */
    @Test
    public void expiredTokenIsRefreshedAndTheRequestRerun() {
        AppDriver app = AppDriver.signedIn(Ui.ROBIN);
        Networking networking = ((MainActivity) app.activity).getNetworking();
        String name = "Rob" + System.nanoTime() % 100000;
        Ui.call(() -> networking.updateUserPersonalDetails(name, null, null, -1));
        String expired = Ui.authToken();
        assertTrue(BackendServer.expireToken(expired));

        // The resume's getMe is refused with 503, the token refreshed, and getMe run again 30 s on
        app.controller.pause().resume();
        assertTrue(app.run(() -> name.equals(UserUtil.getUser(true).getFirstName()), Duration.ofSeconds(90)));
        String fresh = Ui.authToken();
        assertNotEquals(expired, fresh);
        assertTrue(fresh.contains("."));
        assertNotNull(app.find(NavigationBarHolderFragment.class));
        assertTrue(Ui.call(networking::getMe).isSuccess());
    }

    /** A token the server does not know signs the user out: tokens, keys, store and chat go. */
    @Test
    public void unknownTokenSignsOut() {
        AppDriver app = AppDriver.signedIn(Ui.ROBIN);
        SharedPreferences sp = Ui.prefs();
        sp.edit().putString("_authToken", EncryptionUtils.encryptAuthToken("unknown.token", "tokenKey", "_encryptionIv", sp)).commit();

        // The chat is kept in its file when the app goes to the background
        app.controller.pause().stop();
        File chat = app.activity.getFileStreamPath(((MainActivity) app.activity).getChatFile());
        assertTrue(app.run(chat::exists, Ui.WAIT));
        app.controller.start().resume();
        app.waitFor(LoginSelectionFragment.class);
        assertTrue(app.run(() -> !sp.contains("_authToken") && !sp.contains("_refreshToken"), Ui.WAIT));
        assertFalse(sp.contains("_tutorialSeen"));
        assertTrue(app.run(() -> Realm.getDefaultInstance().where(User.class).findFirst() == null, Ui.WAIT));
        assertFalse(chat.exists());
        assertTrue(app.run(() -> !hasKey("tokenKey") && !hasKey("refreshKey"), Ui.WAIT));
        assertNull(UserUtil.getUser(true));

        // Started again, the app is at the login choice
        app = Ui.restart(app);
        app.waitFor(LoginSelectionFragment.class);
    }

    private static boolean hasKey(String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            return keyStore.containsAlias(alias);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
