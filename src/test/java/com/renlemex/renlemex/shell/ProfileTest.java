/*
 * Walks through each option of the profile screen in the running app, then checks the result on
 * screen and in the account the server returns. Most tests start from a signed-in home. One starts
 * from a fresh registration instead. profile() opens the landing screen, option() taps a row and
 * waits for the screen it leads to, and pick() fills a list field and returns to its form. Server
 * state is read back only after a wait for the next screen, so the app's request has finished
 * before the assertions run. The camera app, a Firebase push and date pickers are played through
 * Robolectric shadows.
 */
package com.renlemex.renlemex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;
import com.renlemex.backend.BackendServer;
import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.fragment.chat.ChatbotFragment;
import com.renlemex.renlemex.fragment.dashboard.AccessibilitySettingsFragment;
import com.renlemex.renlemex.fragment.dashboard.FavouriteItemFragment;
import com.renlemex.renlemex.fragment.dashboard.FeedbackSubmissionFragment;
import com.renlemex.renlemex.fragment.dashboard.NotificationPreferencesFragment;
import com.renlemex.renlemex.fragment.dashboard.ProfileAccountDeletionFragment;
import com.renlemex.renlemex.fragment.dashboard.ProfileChangeEmailFragment;
import com.renlemex.renlemex.fragment.dashboard.ProfileContactPreferenceFragment;
import com.renlemex.renlemex.fragment.dashboard.ProfileLandingFragment;
import com.renlemex.renlemex.fragment.dashboard.ProfilePrivacyFragment;
import com.renlemex.renlemex.fragment.feed.FeedFragment;
import com.renlemex.renlemex.fragment.login.LoginSelectionFragment;
import com.renlemex.renlemex.fragment.onboard.BiometricsOnboardingFragment;
import com.renlemex.renlemex.fragment.onboard.OnboardDataPrivacyFragment;
import com.renlemex.renlemex.fragment.onboard.OnboardEmailVerifyFragment;
import com.renlemex.renlemex.fragment.onboard.OnboardUserTypeFragment;
import com.renlemex.renlemex.fragment.onboard.TutorialFragment;
import com.renlemex.renlemex.fragment.shared.SelectListFragment;
import com.renlemex.renlemex.fragment.shared.UniversityDetailsFragment;
import com.renlemex.renlemex.fragment.shared.UserDetailsFragment;
import com.renlemex.renlemex.fragment.wellbeing.assessment.AssessmentFragment;
import com.renlemex.renlemex.fragment.wellbeing.assessment.WellbeingScoreResultsFragment;
import com.renlemex.renlemex.service.UBFirebaseMessagingService;
import com.renlemex.renlemex.utils.RoundDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The profile and each of its options, with what they change on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class ProfileTest {

    /**
     * Opens the profile from the button shown over the tabs and waits until its landing screen is
     * showing, so later taps find its rows.
     */
    private static void profile(AppDriver app) {
        app.click(R.id.btnProfile);
        app.waitFor(ProfileLandingFragment.class);
    }

    /**
     * Taps a row by its visible text and returns the fragment of the given class once it shows.
     * Tests use the returned instance when they need its child fragments or its identity.
     */
    private static <T extends Fragment> T option(AppDriver app, String row, Class<T> screen) {
        Shell.tapText(app, row);
        return app.waitFor(screen);
    }

    /** Opens a list from the form, picks a row and comes back to the form. */
    private static void pick(AppDriver app, int field, String row, Class<? extends Fragment> form) {
        // Waiting for the form again matters: without it the next field could be clicked while the
        // list is still on top.
        app.click(field);
        app.waitFor(SelectListFragment.class);
        Shell.tapText(app, row);
        app.waitFor(form);
    }

    @Test
    public void wellbeingCheckGoesThroughTheTabsToItsResults() {
        // Opening the check, answering each question the same way and finishing should lead
        // through to the score screen.
        AppDriver app = Shell.home(Shell.ELI);
        profile(app);
        option(app, "Wellbeing check", AssessmentFragment.class);
        for (String question : new String[] {"Felt optimistic about the future", "Felt useful", "Felt relaxed",
                "Dealt with problems well", "Felt close to other people"}) {
            Shell.row(app, question).findViewById(R.id.rbOften).performClick();
        }
        Shell.tapText(app, "Done");

        // The tab holder opens the chat, which opens the profile on its way to the results
        app.waitFor(WellbeingScoreResultsFragment.class);
        // 20.0 is the score expected for these five identical answers. The two back presses then
        // show the screens stacked under the results.
        Shell.waitText(app, "20.0");
        app.activity.onBackPressed();
        app.waitFor(ProfileLandingFragment.class);
        app.activity.onBackPressed();
        app.waitFor(ChatbotFragment.class);

        // Once taken, the check leads to its results
        profile(app);
        // The same row opens a different screen once a check exists, so option() is given the
        // results class here.
        option(app, "Wellbeing check", WellbeingScoreResultsFragment.class);
    }

    @Test
    public void personalDetailsAreSentAndShownAgain() {
        AppDriver app = Shell.home(Shell.ELI);
        profile(app);
        option(app, "Personal details", UserDetailsFragment.class);
        // The form starts filled from the account the server holds, with the date of birth written
        // out in words.
        assertEquals("Eli", app.text(R.id.etGivenName));
        assertEquals("Fisher", app.text(R.id.etFamilyName));
        assertEquals("01 December 2002", app.text(R.id.tvDateOfBirth));
        assertEquals("Woman", app.text(R.id.tvGender));

        app.type(R.id.etGivenName, "Elias");
        pick(app, R.id.tvGender, "Prefer not to say", UserDetailsFragment.class);
        app.click(R.id.btnConfirm);
        app.waitFor(ProfileLandingFragment.class);
        User me = Shell.me(app);
        assertEquals("Elias", me.getFirstName());
        assertEquals("Prefer not to say", me.getGenderName());
        // The date of birth was not edited, so the server still holds it in year-month-day form,
        // matching the date shown in words above.
        assertEquals("2002-12-01", me.getDob());

        // Reopening the form checks that the edited values come back from the server, not only
        // from the last screen.
        option(app, "Personal details", UserDetailsFragment.class);
        assertEquals("Elias", app.text(R.id.etGivenName));
        assertEquals("Prefer not to say", app.text(R.id.tvGender));
    }

    @Test
    public void universityDetailsAreCheckedThenSent() {
        AppDriver app = Shell.home(Shell.ELI);
        profile(app);
        option(app, "Change university details", UniversityDetailsFragment.class);
        Shell.waitText(app, "Parkland Campus");
        Shell.waitText(app, "Nursing");
        // The email field cannot be edited on this screen.
        assertFalse(app.view(R.id.etEmail).isEnabled());

        pick(app, R.id.tvCampus, "Riverside Campus", UniversityDetailsFragment.class);
        app.click(R.id.btnSubmit);
        // Submitting with the degree type left empty is refused in a dialog. The dialog must be
        // dismissed before the list can be opened.
        assertEquals("Please select your degree type.", Shell.dialogMessage(app));
        Shell.tapDialogButton(app, DialogInterface.BUTTON_POSITIVE);
        pick(app, R.id.tvDegreeType, "MSc", UniversityDetailsFragment.class);
        pick(app, R.id.tvStudentCategory, "Mature student", UniversityDetailsFragment.class);
        app.click(R.id.btnSubmit);

        // Sent, the screens over the tabs close
        app.waitFor(ChatbotFragment.class);
        User me = Shell.me(app);
        assertEquals("Riverside Campus", me.getCampusName());
        assertEquals("Nursing", me.getCourseName());
        assertEquals("MSc", me.getDegreeTypeName());
        assertEquals("Mature student", me.getStudentCategoryName());
        // Course and start year were not touched here, so these values are the ones the server
        // already held.
        assertEquals(2024, me.getCourseStartYear());
    }

    @Test
    public void photoFromTheCameraIsResizedUploadedAndShown() throws Exception {
        // The host's part: the shared Pictures folder lies in external storage, as on a phone
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        AppDriver app = Shell.home(Shell.ELI);
        profile(app);
        ProfileLandingFragment profile = app.waitFor(ProfileLandingFragment.class);
        // The photo picker is a dialog fragment held by the profile fragment's child manager, not
        // the activity's, which is why the profile instance is kept above.
        app.click(R.id.ivImage);
        ((DialogFragment) profile.getChildFragmentManager().findFragmentByTag("_PHOTOPICKER")).getDialog()
                .findViewById(R.id.btnPhotoTake).performClick();

        // The camera app takes a large photo into the file the app named, and returns
        ShadowActivity.IntentForResult camera = shadowOf(app.activity).getNextStartedActivityForResult();
        // The app asks for a picture through the standard capture intent, which also names the
        // file the camera must write.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Stopping the activity stands in for the camera app covering it while the photo is taken.
        app.controller.pause().stop();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is rebuilt from the last segment of the output URI inside the shared Pictures
        // folder, which the host set up at the start of this test.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 3000 by 2000 pixel JPEG at full quality gives the app a large image to resize.
            // Only its display and upload are checked below.
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The result is delivered between restart and resume, the order in which a returning
        // activity gets it.
        app.controller.restart();
        shadowOf(app.activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        app.controller.resume();

        // The picture shows once the app has wrapped it in its round drawable. The upload is then
        // expected to have given the account a .jpg address.
        assertTrue(app.run(() -> ((ImageView) app.view(R.id.ivImage)).getDrawable() instanceof RoundDrawable, Shell.WAIT));
        assertTrue(Shell.me(app).getProfileImageUrl().endsWith(".jpg"));
    }

    @Test
    public void privacyContactAndNotificationSettingsReachTheServer() {
        AppDriver app = Shell.home(Shell.ELI);
        profile(app);

        // Habit sharing starts as the server holds it (on)
        option(app, "Privacy settings", ProfilePrivacyFragment.class);
        CompoundButton share = (CompoundButton) app.view(R.id.swPrivacy);
        // Habit sharing starts on because the server holds it on, and the submit sends it as 0
        // once it is switched off.
        assertTrue(share.isChecked());
        share.performClick();
        app.click(R.id.btnSubmit);
        app.waitFor(ProfileLandingFragment.class);
        assertEquals(0, Shell.me(app).getShareHabitCompletion());
        option(app, "Privacy settings", ProfilePrivacyFragment.class);
        assertFalse(((CompoundButton) app.view(R.id.swPrivacy)).isChecked());

        // Email contact, from the privacy settings
        option(app, "Email contact preference", ProfileContactPreferenceFragment.class);
        CompoundButton contact = (CompoundButton) app.view(R.id.scEmailPermission);
        assertFalse(contact.isChecked());
        contact.performClick();
        app.click(R.id.btnSubmit);
        // Submitting returns to the privacy screen, not the landing screen. The back press then
        // leaves privacy for the landing screen.
        app.waitFor(ProfilePrivacyFragment.class);
        // Email contact starts off, and switching it on sends 1.
        assertEquals(1, Shell.me(app).getContactPermission());
        app.activity.onBackPressed();

        // Each kind of notification, switched as soon as it is tapped
        option(app, "Notification preferences", NotificationPreferencesFragment.class);
        CompoundButton checkIns = Shell.row(app, "Charley check-ins").findViewById(R.id.scPreference);
        assertTrue(checkIns.isChecked());
        // This switch has no submit button. The tap alone should reach the server, which the
        // reopened screen below reads back.
        checkIns.performClick();
        app.activity.onBackPressed();
        app.waitFor(ProfileLandingFragment.class);
        option(app, "Notification preferences", NotificationPreferencesFragment.class);
        assertFalse(((CompoundButton) Shell.row(app, "Charley check-ins").findViewById(R.id.scPreference)).isChecked());
        // Only the tapped kind changes. Habit reminders stay on.
        assertTrue(((CompoundButton) Shell.row(app, "Habit reminders").findViewById(R.id.scPreference)).isChecked());
    }

    @Test
    public void favouritesAccessibilityAndFeedback() {
        AppDriver app = Shell.home(Shell.ELI);

        // A post starred in the feed is among the favourites, and can be unstarred there
        app.click(R.id.llFeed);
        app.waitFor(FeedFragment.class);
        // The star is tapped on the row found by the post's title.
        Shell.row(app, "Three tips for better sleep").findViewById(R.id.ibFavourite).performClick();
        // The profile button is reached from the chat tab here, so the test goes back there before
        // opening the profile.
        app.click(R.id.llCharley);
        app.waitFor(ChatbotFragment.class);
        profile(app);
        option(app, "Favourites", FavouriteItemFragment.class);
        Shell.row(app, "Three tips for better sleep").findViewById(R.id.ibFavourite).performClick();
        // Unstarring the only favourite leaves the list empty, and the screen says so.
        Shell.waitText(app, "You have no favourites yet.");
        app.activity.onBackPressed();

        // High contrast colours, kept on the device
        option(app, "Accessibility", AccessibilitySettingsFragment.class);
        app.view(R.id.swCheck).performClick();
        // This setting is kept on the device under its own preference key, so nothing is read from
        // the server.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app.activity).getBoolean("_highContrastEnabled", false));
        app.activity.onBackPressed();

        // Feedback goes to the server, with thanks
        option(app, "Send feedback", FeedbackSubmissionFragment.class);
        // Send stays disabled while the feedback text is empty.
        assertFalse(app.view(R.id.btnSend).isEnabled());
        app.type(R.id.etFeedback, "Please add a dark theme.");
        // The counter shows 24, the number of characters in the typed sentence, spaces and the
        // final full stop included.
        assertEquals("24", app.text(R.id.tvCounter));
        app.click(R.id.btnSend);
        app.waitFor(ProfileLandingFragment.class);
        // The backend's own record of feedback for the account is checked, along with the toast
        // the app shows.
        assertTrue(BackendServer.feedback(Shell.ELI).contains("Please add a dark theme."));
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountDeletionFromItsNotificationMovesTheDateOrDeletesNow() {
        AppDriver app = Shell.home(Shell.FRANKIE);

        // The host's part: Firebase hands the app a push of type 4, and the user taps it
        NotificationManager notifications = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service is built and given a data message directly, as Firebase would deliver it.
        // Type 4 is the kind that leads to the deletion screen.
        Robolectric.buildService(UBFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("app@fcm.googleapis.com").addData("type", "4")
                        .addData("value", "Your account").addData("message", "It is due to be deleted.").build());
        // The most recent notification is the one just posted. Its content intent is sent to the
        // running activity as if the user had tapped it.
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        app.controller.newIntent(shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent());
        app.waitFor(ProfileAccountDeletionFragment.class);

        // A day in the past is refused by the server; a later one is kept and shown
        LocalDate yesterday = LocalDate.now().minusDays(1);
        LocalDate later = LocalDate.now().plusDays(30);
        pickDate(app, yesterday);
        // The refusal comes back as a dialog, which has to be closed before the next pick.
        assertEquals("The deletion date can't be in the past.", Shell.dialogMessage(app));
        Shell.tapDialogButton(app, DialogInterface.BUTTON_POSITIVE);
        pickDate(app, later);
        // The expected text formats the date with the default locale's long style.
        // java.sql.Date.valueOf turns the LocalDate into a Date that DateFormat accepts.
        Shell.waitText(app, "Your account will be deleted on "
                + DateFormat.getDateInstance(DateFormat.LONG).format(java.sql.Date.valueOf(later)));
        // The server stores the date as year-month-day, the same form LocalDate.toString gives.
        assertEquals(later.toString(), Shell.me(app).getDeletionDate());

        // Shown again when the screen opens next
        ProfileAccountDeletionFragment first = app.find(ProfileAccountDeletionFragment.class);
        app.controller.newIntent(shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent());
        // Tapping the same notification again must open a fresh deletion screen, not just leave
        // the old one showing.
        assertTrue(app.run(() -> app.find(ProfileAccountDeletionFragment.class) != null && app.find(ProfileAccountDeletionFragment.class) != first, Shell.WAIT));
        Shell.waitText(app, "Your account will be deleted on");

        // Deleted now: signed out, and the account is gone
        app.click(R.id.btnDelete);
        // Deleting asks first, and the positive button confirms.
        Shell.tapDialogButton(app, DialogInterface.BUTTON_POSITIVE);
        app.waitFor(LoginSelectionFragment.class);
        app.click(R.id.btnLogin);
        app.type(R.id.etEmail, Shell.FRANKIE);
        app.click(R.id.btnSubmit);
        // Signing in again with the same address shows the message that no account exists for it.
        assertTrue(Shell.dialogMessage(app).startsWith("We couldn't find an account for " + Shell.FRANKIE));
    }

    @Test
    public void anAccountWithoutEmailAddsOneAndVerifiesIt() throws Exception {
        // Registered as starting soon, with no university email yet
        AppDriver app = AppDriver.launch();
        app.click(R.id.btnRegister);
        app.waitFor(OnboardUserTypeFragment.class);
        Shell.tapText(app, "Starting soon (no university email yet)");
        app.waitFor(OnboardDataPrivacyFragment.class);
        app.view(R.id.cbAgreement).performClick();
        Shell.tapText(app, "Next");
        app.waitFor(UserDetailsFragment.class);
        app.type(R.id.etGivenName, "Gray");
        app.type(R.id.etFamilyName, "Hill");
        app.click(R.id.tvDateOfBirth);
        ((DatePickerDialog) Shell.dialog(app)).updateDate(2006, 5, 1);
        Shell.tapDialogButton(app, DialogInterface.BUTTON_POSITIVE);
        pick(app, R.id.tvGender, "Man", UserDetailsFragment.class);
        app.click(R.id.btnConfirm);
        app.waitFor(UniversityDetailsFragment.class);
        pick(app, R.id.tvCampus, "City Centre Campus", UniversityDetailsFragment.class);
        pick(app, R.id.tvSubject, "Psychology", UniversityDetailsFragment.class);
        ((Spinner) app.view(R.id.spnStudyYear)).setSelection(1);
        ((Spinner) app.view(R.id.spnStudyLength)).setSelection(3);
        pick(app, R.id.tvDegreeType, "BSc", UniversityDetailsFragment.class);
        pick(app, R.id.tvStudentCategory, "Home student", UniversityDetailsFragment.class);
        app.click(R.id.btnSubmit);
        app.waitFor(BiometricsOnboardingFragment.class);
        app.click(R.id.btnSkip);
        app.waitFor(AssessmentFragment.class);
        Shell.tapText(app, "Skip");
        app.waitFor(TutorialFragment.class);
        // Next is tapped at most five times, stopping as soon as Done shows, so a tutorial with
        // fewer pages does not get extra taps.
        for (int i = 0; i < 5 && app.findShown(R.id.btnDone) == null; i++) {
            app.click(R.id.ibNext);
        }
        app.click(R.id.btnDone);
        app.waitFor(ChatbotFragment.class);

        // The profile asks for an email address
        profile(app);
        option(app, "Add your email address", ProfileChangeEmailFragment.class);
        // The remainder from nanoTime is a number from 0 to 99999, so each run usually adds a
        // different address.
        String email = "gray.hill" + System.nanoTime() % 100000 + "@northbank.example";
        app.type(R.id.etEmail, email);
        app.click(R.id.btnSubmit);
        app.waitFor(OnboardEmailVerifyFragment.class);
        assertEquals(email, app.text(R.id.tvEmail));
        // The new address is saved at once but stays unverified until its link is opened.
        assertEquals(email, Shell.me(app).getEmail());
        assertFalse(Shell.me(app).isEmailValidated());

        // The emailed link opens in the browser; back in the profile the alert has gone
        assertEquals(200, ((HttpURLConnection) new URL(BackendServer.lastEmail(email).link).openConnection()).getResponseCode());
        app.click(R.id.ibClose);
        app.waitFor(ProfileLandingFragment.class);
        Shell.waitText(app, "Personal details");
        // The alert goes only once the profile has reloaded the account and sees it verified, so
        // the check waits rather than asserting straight away.
        assertTrue(app.run(() -> Shell.findText(app, "Verify your email address") == null, Shell.WAIT));
        assertTrue(Shell.me(app).isEmailValidated());
    }

    /**
     * Opens the date picker, sets the given day and confirms it. LocalDate months run from 1 to 12
     * and the picker's from 0 to 11, so a March date is passed as 2.
     */
    private static void pickDate(AppDriver app, LocalDate day) {
        app.click(R.id.btnChange);
        ((DatePickerDialog) Shell.dialog(app)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        Shell.tapDialogButton(app, DialogInterface.BUTTON_POSITIVE);
        // Waits until the picker has closed, so a dialog the app shows next can be read. The
        // result is not checked, and a timeout leaves it to the next assertion to fail.
        app.run(() -> !(ShadowDialog.getLatestDialog() instanceof DatePickerDialog), Shell.WAIT);
    }
}
