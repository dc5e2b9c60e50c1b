/*
 * Drives sign-in by email, the emailed link and registration through AppDriver, from the app's
 * first screen. The server's record of sent emails takes the place of a mailbox:
 * BackendServer.lastEmail gives the link sent to an address, and openLink opens it as if tapped.
 * Each step waits for the next fragment before acting on it. Form checks show as alerts, which are
 * read and then dismissed with the positive button before the next input. Every test ends by
 * reading back through getMe or the stored user what the screens sent.
 */
package com.renlemex.renlemex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import com.renlemex.backend.BackendServer;
import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.network.json.user.MeResponse;
import com.renlemex.renlemex.fragment.login.LoginFragment;
import com.renlemex.renlemex.fragment.login.LoginSelectionFragment;
import com.renlemex.renlemex.fragment.onboard.BiometricsOnboardingFragment;
import com.renlemex.renlemex.fragment.onboard.OnboardDataPrivacyFragment;
import com.renlemex.renlemex.fragment.onboard.OnboardEmailVerifyFragment;
import com.renlemex.renlemex.fragment.onboard.OnboardUserTypeFragment;
import com.renlemex.renlemex.fragment.onboard.TutorialFragment;
import com.renlemex.renlemex.fragment.shared.SelectListFragment;
import com.renlemex.renlemex.fragment.shared.UniversityDetailsFragment;
import com.renlemex.renlemex.fragment.shared.UserDetailsFragment;
import com.renlemex.renlemex.utils.UserUtil;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing in by email, the emailed link, and registering a new account. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Runs after each test, pass or fail, and leaves the cleanup to Ui.settle.
     */
    @After
    public void settle() {
        Ui.settle();
    }

    /** The email form checks what is typed, the server's refusal shows, then the link signs in. */
    @Test
    public void logInByEmail() {
        AppDriver app = AppDriver.launch();
        app.click(R.id.btnLogin);
        app.waitFor(LoginFragment.class);

        // Three refusals in turn: an empty field, an address without a domain, then a well-formed
        // address with no account, which only the server can turn down.
        app.click(R.id.btnSubmit);
        assertEquals("Please enter your email address.", Ui.alertMessage(app));
        // The alert is dismissed so the form is in front again for the next attempt.
        Ui.tapDialogButton(app, DialogInterface.BUTTON_POSITIVE);
        app.type(R.id.etEmail, "sam.taylor@");
        app.click(R.id.btnSubmit);
        assertEquals("Please enter a valid email address.", Ui.alertMessage(app));
        Ui.tapDialogButton(app, DialogInterface.BUTTON_POSITIVE);
        app.type(R.id.etEmail, "nobody@northbank.example");
        app.click(R.id.btnSubmit);
        assertTrue(Ui.alertMessage(app).startsWith("We couldn't find an account for nobody@northbank.example"));
        Ui.tapDialogButton(app, DialogInterface.BUTTON_POSITIVE);

        // A known account: the server sends the email, and the verify screen shows the address and
        // a notice naming the sender.
        app.type(R.id.etEmail, AppDriver.ACCOUNT);
        app.click(R.id.btnSubmit);
        app.waitFor(OnboardEmailVerifyFragment.class);
        assertEquals(AppDriver.ACCOUNT, app.text(R.id.tvEmail));
        assertTrue(app.text(R.id.tvSecurityNotice).contains("wellbeing@northbank.example"));

        // Opening the link the server last emailed this account completes the sign-in, and an
        // existing account lands on the tutorial.
        app.openLink(BackendServer.lastEmail(AppDriver.ACCOUNT).link);
        app.waitFor(TutorialFragment.class);
        User user = UserUtil.getUser(true);
        assertEquals("Sam", user.getFirstName());
        assertEquals("City Centre Campus", user.getCampusName());
        // The call goes through the activity's own Networking, so it succeeds only with the token
        // the link sign-in stored.
        MeResponse me = Ui.call(() -> ((MainActivity) app.activity).getNetworking().getMe());
        assertEquals(AppDriver.ACCOUNT, me.getData().getUser().getEmail());
        assertTrue(Ui.authToken().contains("."));
    }

    /** The emailed link counts only while an account waits for it, and a stale one is refused. */
    @Test
    public void emailedLinkOnlyWhileAnAccountWaits() {
        AppDriver app = AppDriver.launch();
        app.waitFor(LoginSelectionFragment.class);
        // No sign-in waiting: the link is ignored
        app.openLink("renlemex://authentication?token=abc");
        // A condition that never holds makes the run last the full second, so the app has time to
        // react to the link before the checks.
        app.run(() -> false, Duration.ofSeconds(1));
        assertTrue(app.find(LoginSelectionFragment.class) != null);
        // Nothing from the ignored link was kept in the preferences either.
        assertFalse(Ui.prefs().contains("_onboardingActualEmailVerificationToken"));

        app.click(R.id.btnLogin);
        app.type(R.id.etEmail, AppDriver.ACCOUNT);
        app.click(R.id.btnSubmit);
        app.waitFor(OnboardEmailVerifyFragment.class);
        // The link of this request is kept now, so it can still be opened after the stale one is
        // refused.
        String link = BackendServer.lastEmail(AppDriver.ACCOUNT).link;

        // A link of an earlier email: the server's refusal shows and the screen waits on
        app.openLink("renlemex://authentication?token=stale");
        assertTrue(Ui.alertMessage(app).startsWith("This sign-in link is not valid any more."));
        Ui.tapDialogButton(app, DialogInterface.BUTTON_POSITIVE);
        assertNotNull(app.waitFor(OnboardEmailVerifyFragment.class));
        // No auth token was stored, so the refused link did not sign anyone in.
        assertFalse(Ui.prefs().contains("_authToken"));

        app.openLink(link);
        app.waitFor(TutorialFragment.class);
        // The token from the first sign-in, to compare after the same link is opened a second
        // time.
        String token = Ui.authToken();

        // Signed in: the link again changes nothing
        app.openLink(link);
        app.run(() -> false, Duration.ofSeconds(1));
        assertNotNull(app.find(TutorialFragment.class));
        assertEquals(token, Ui.authToken());
    }

    /** Role, privacy, personal and university details, register, verify the email. */
    @Test
    public void registerANewAccount() {
        // A new address each run, from the nanosecond clock mod 100000: for example 123456789
        // gives alex.morgan56789. The registration then does not meet an account an earlier run
        // made on the same server.
        String email = "alex.morgan" + System.nanoTime() % 100000 + "@northbank.example";
        AppDriver app = AppDriver.launch();
        app.click(R.id.btnRegister);
        app.waitFor(OnboardUserTypeFragment.class);
        Ui.tap(app, "Undergraduate student");

        app.waitFor(OnboardDataPrivacyFragment.class);
        // Next with the agreement box unticked leaves the privacy screen in place; after the box
        // is ticked, Next moves on.
        Ui.tap(app, "Next");
        assertNotNull(app.find(OnboardDataPrivacyFragment.class));
        app.view(R.id.cbAgreement).performClick();
        Ui.tap(app, "Next");

        app.waitFor(UserDetailsFragment.class);
        app.type(R.id.etGivenName, "Alex");
        app.type(R.id.etFamilyName, "Morgan");
        // The first date is January 1st fifteen years before the current year, below the age the
        // alert names, so it is refused and the picker is opened again.
        app.click(R.id.tvDateOfBirth);
        ((DatePickerDialog) Ui.dialog(app)).updateDate(Calendar.getInstance().get(Calendar.YEAR) - 15, 0, 1);
        Ui.tapDialogButton(app, DialogInterface.BUTTON_POSITIVE);
        assertEquals("You must be 17 or over to use this app.", Ui.alertMessage(app));
        Ui.tapDialogButton(app, DialogInterface.BUTTON_POSITIVE);
        // DatePickerDialog counts months from 0, so updateDate(2001, 2, 9) is 9 March 2001, and
        // the server is later expected to report 2001-03-09.
        app.click(R.id.tvDateOfBirth);
        ((DatePickerDialog) Ui.dialog(app)).updateDate(2001, 2, 9);
        Ui.tapDialogButton(app, DialogInterface.BUTTON_POSITIVE);
        pick(app, R.id.tvGender, "Non-binary", UserDetailsFragment.class);
        assertEquals("Non-binary", app.text(R.id.tvGender));
        app.click(R.id.btnConfirm);

        app.waitFor(UniversityDetailsFragment.class);
        app.type(R.id.etEmail, email);
        pick(app, R.id.tvCampus, "Riverside Campus", UniversityDetailsFragment.class);
        pick(app, R.id.tvSubject, "Computer Science", UniversityDetailsFragment.class);
        app.click(R.id.btnSubmit);
        // Submitting before the spinners are set trips the year-of-study check; after they are
        // set, the degree type is what is missing.
        assertEquals("Please select your year of study.", Ui.alertMessage(app));
        Ui.tapDialogButton(app, DialogInterface.BUTTON_POSITIVE);
        ((Spinner) app.view(R.id.spnStudyYear)).setSelection(2);
        ((Spinner) app.view(R.id.spnStudyLength)).setSelection(3);
        app.click(R.id.btnSubmit);
        assertEquals("Please select your degree type.", Ui.alertMessage(app));
        Ui.tapDialogButton(app, DialogInterface.BUTTON_POSITIVE);
        pick(app, R.id.tvDegreeType, "BSc", UniversityDetailsFragment.class);
        pick(app, R.id.tvStudentCategory, "Home student", UniversityDetailsFragment.class);
        app.click(R.id.btnSubmit);

        // After registering, the account waits for its email. Its link leads to the biometric
        // onboarding, not to the tutorial an existing account reaches.
        app.waitFor(OnboardEmailVerifyFragment.class);
        assertEquals(email, app.text(R.id.tvEmail));
        app.openLink(BackendServer.lastEmail(email).link);
        app.waitFor(BiometricsOnboardingFragment.class);

        // Every field entered on the forms is read back from the server, not from the screens.
        User user = Ui.call(() -> ((MainActivity) app.activity).getNetworking().getMe()).getData().getUser();
        assertEquals(email, user.getEmail());
        assertEquals("Alex", user.getFirstName());
        assertEquals("Morgan", user.getLastName());
        assertEquals("2001-03-09", user.getDob());
        assertEquals("Non-binary", user.getGenderName());
        assertEquals("Riverside Campus", user.getCampusName());
        assertEquals("Computer Science", user.getCourseName());
        assertEquals("BSc", user.getDegreeTypeName());
        assertEquals("Home student", user.getStudentCategoryName());
        // The spinner positions chosen above come back as a start year one before the current year
        // and a course length of 3.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1, user.getCourseStartYear());
        assertEquals(3, user.getCourseLength());
        // The locally stored user matches the server's.
        assertEquals(user.getEmail(), UserUtil.getUser(true).getEmail());
    }

    /** Opens a list from the form, picks a row and comes back to the form. */
    private static void pick(AppDriver app, int field, String row, Class<? extends androidx.fragment.app.Fragment> form) {
        // Each pick leaves the form for the list, then waits for the form again, so the next field
        // is clicked on the form and not on the list.
        app.click(field);
        app.waitFor(SelectListFragment.class);
        Ui.tap(app, row);
        app.waitFor(form);
    }
}
