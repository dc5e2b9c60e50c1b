package com.renlemex.renlemex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.fragment.dashboard.PrivacyLockScreenSettingsFragment;
import com.renlemex.renlemex.fragment.dashboard.ProfileLandingFragment;
import com.renlemex.renlemex.fragment.dashboard.ProfilePrivacyFragment;
import com.renlemex.renlemex.fragment.onboard.BiometricsOnboardingFragment;
import com.renlemex.renlemex.fragment.wellbeing.assessment.AssessmentFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowKeyguardManager;

/** The privacy lock: turned on in onboarding or in the settings, and the lock screen it brings. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    /** The host's part: a phone with a fingerprint enrolled and a screen lock set. */
    @Before
    public void phoneWithBiometricsAndScreenLock() {
        ShadowBiometricManager biometrics = Shadow.extract(Ui.app().getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        ShadowKeyguardManager keyguard = shadowOf((KeyguardManager) Ui.app().getSystemService(Context.KEYGUARD_SERVICE));
        keyguard.setIsKeyguardSecure(true);
        keyguard.setIsDeviceSecure(true);
    }

    @After
    public void settle() {
        Ui.settle();
    }

    /** In onboarding, the lock is turned on by a biometric check, or skipped; the assessment follows. */
    @Test
    public void onboardingTurnsTheLockOn() {
        AppDriver app = AppDriver.signIn(Ui.JORDAN);
        app.waitFor(BiometricsOnboardingFragment.class);
        assertTrue(app.text(R.id.tvText).contains("RenleMex"));

        // The check is cancelled, then the device PIN too: nothing is turned on
        app.click(R.id.btnNext);
        fail(app, "Cancelled");
        credentialResult(app, Activity.RESULT_CANCELED);
        assertNotNull(app.find(BiometricsOnboardingFragment.class));
        assertFalse(Ui.prefs().getBoolean("_biometricLockOn", false));

        // Skipped: on to the assessment, lock off
        app.click(R.id.btnSkip);
        app.waitFor(AssessmentFragment.class);
        assertFalse(Ui.prefs().getBoolean("_biometricLockOn", false));
        app.activity.onBackPressed();
        app.waitFor(BiometricsOnboardingFragment.class);

        app.click(R.id.btnNext);
        succeed(app);
        AssessmentFragment assessment = app.waitFor(AssessmentFragment.class);
        assertTrue(assessment.getArguments().getBoolean("_isOnboarding"));
        assertTrue(Ui.prefs().getBoolean("_biometricLockOn", false));
        assertTrue(Ui.prefs().getBoolean("_biometricsEnrolled", false));
    }

    /** With the lock on, every start shows the lock screen until a biometric check or the device PIN. */
    @Test
    public void lockScreenUnlocks() {
        AppDriver app = AppDriver.signIn(Ui.JORDAN);
        app.click(R.id.btnNext);
        succeed(app);
        app.waitFor(AssessmentFragment.class);

        app = Ui.restart(app);
        View lock = app.activity.findViewById(R.id.flLockContainer);
        assertEquals(View.VISIBLE, lock.getVisibility());
        app.click(R.id.btnUnlock);
        succeed(app);
        assertTrue(app.run(() -> lock.getVisibility() == View.GONE, Ui.WAIT));

        // Away and back: locked again; the check fails, the device PIN unlocks
        app.controller.pause().stop().start().resume();
        assertEquals(View.VISIBLE, lock.getVisibility());
        app.click(R.id.btnUnlock);
        fail(app, "Use PIN");
        credentialResult(app, Activity.RESULT_OK);
        assertEquals(View.GONE, lock.getVisibility());
    }

    /** The lock is switched on and off in the profile's privacy settings. */
    @Test
    public void settingsToggleTheLock() {
        AppDriver app = AppDriver.signedIn(AppDriver.ACCOUNT);
        app.click(R.id.btnProfile);
        app.waitFor(ProfileLandingFragment.class);
        Ui.tap(app, "Privacy settings");
        app.waitFor(ProfilePrivacyFragment.class);
        Ui.tap(app, "Privacy screen");
        app.waitFor(PrivacyLockScreenSettingsFragment.class);
        SwitchCompat lockSwitch = (SwitchCompat) app.view(R.id.swCheck);
        assertFalse(lockSwitch.isChecked());

        // Not enrolled: the check fails, the device PIN turns it on
        lockSwitch.performClick();
        fail(app, "Use PIN");
        assertFalse(lockSwitch.isChecked());
        credentialResult(app, Activity.RESULT_OK);
        assertTrue(lockSwitch.isChecked());
        assertTrue(Ui.prefs().getBoolean("_biometricLockOn", false));
        assertTrue(Ui.prefs().getBoolean("_biometricsEnrolled", false));

        // Enrolled: the switch alone turns it off and on
        lockSwitch.performClick();
        app.run(() -> false, Duration.ofMillis(300));
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
        assertFalse(Ui.prefs().getBoolean("_biometricLockOn", true));
        lockSwitch.performClick();
        assertTrue(Ui.prefs().getBoolean("_biometricLockOn", false));

        app = Ui.restart(app);
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.flLockContainer).getVisibility());
    }

    /** The host's part: the biometric prompt the app opened, once it shows, is passed. */
    private static void succeed(AppDriver app) {
        waitForPrompt(app);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        app.run(() -> false, Duration.ofMillis(300));
    }

    /** The host's part: the prompt ends in an error (cancelled, or the user asks for the PIN). */
    private static void fail(AppDriver app, String message) {
        waitForPrompt(app);
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(android.hardware.biometrics.BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, message);
        app.run(() -> false, Duration.ofMillis(300));
    }

    private static void waitForPrompt(AppDriver app) {
        assertTrue("No biometric prompt on " + app.shownNames(), app.run(() -> ShadowBiometricPrompt.getCurrentPrompt() != null, Ui.WAIT));
    }

    private static Intent credentialScreen(AppDriver app) {
        ShadowActivity activity = shadowOf(app.activity);
        assertTrue(app.run(() -> activity.peekNextStartedActivityForResult() != null, Ui.WAIT));
        Intent intent = activity.getNextStartedActivityForResult().intent;
        assertTrue(intent.getAction().startsWith(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL));
        return intent;
    }

    /** The host's part: the device credential screen the app started finishes with this result. */
    private static void credentialResult(AppDriver app, int result) {
        shadowOf(app.activity).receiveResult(credentialScreen(app), result, null);
        app.run(() -> false, Duration.ofMillis(300));
    }
}
