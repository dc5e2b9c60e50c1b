/*
 * Turns support-service data into what to open next: an Intent for external apps, or a Fragment
 * plus a flag saying whether it should be hosted in its own Activity.
 * resolveDefaultServiceItemAction works from a dynamic row action keyed by a type string.
 * resolveServiceAction works from a SupportService keyed by its numeric type ID. Both return null
 * when the type is unknown or the data the type needs is missing or invalid, so callers must
 * handle a null result.
 */
package com.renlemex.renlemex.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.renlemex.renlemex.data.entity.dynamic.DynamicMetadata;
import com.renlemex.renlemex.data.entity.support.SupportService;
import com.renlemex.renlemex.fragment.audio.PodcastDetailFragment;
import com.renlemex.renlemex.fragment.challenges.ChallengeFragment;
import com.renlemex.renlemex.fragment.shared.DynamicPageFragment;
import com.renlemex.renlemex.fragment.shared.WebViewerFragment;
import com.renlemex.renlemex.fragment.support.SupportServiceListFragment;
import com.renlemex.renlemex.fragment.support.helpnow.breathing.BreathingIntroFragment;
import com.renlemex.renlemex.fragment.support.helpnow.breathing.BreathingLandingFragment;
import com.renlemex.renlemex.fragment.support.helpnow.hereandnow.HereAndNowContainerFragment;
import com.renlemex.renlemex.fragment.support.helpnow.pomodoro.PomodoroIntroFragment;
import com.renlemex.renlemex.fragment.wellbeing.assessment.AssessmentFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitScheduleEditorFragment;

public class ServiceUtils {

    /**
     * Carries either an Intent or a Fragment with a hosting flag, never both. The constructor that
     * is used decides which one is set, and the other fields stay null or false.
     */
    public static class ActionBundle {

        private Intent intent;
        private Fragment fragment;
        private boolean useActivity;

        /**
         * Intent-only bundle; the fragment stays null and useActivity stays false.
         */
        public ActionBundle(Intent intent) {
            this.intent = intent;
        }

        /**
         * Fragment bundle; the intent stays null. useActivity true means the fragment should be
         * shown in its own Activity rather than in the current container.
         */
        public ActionBundle(Fragment fragment, boolean useActivity) {
            this.fragment = fragment;
            this.useActivity = useActivity;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public Intent getIntent() {
            return intent;
        }

        public boolean getUseActivity() {
            return useActivity;
        }
    }

    /**
     * Matches action.getType() against fixed strings, so the type must be non-null. An unknown
     * type leaves the result null, and so does a known type whose required field is null.
     */
    public static ActionBundle resolveDefaultServiceItemAction(DynamicMetadata.DynamicRowDataAction action,  DynamicMetadata.DynamicRowData rowData) {

        ActionBundle ret = null;

        // The 'service' type is logged and returns null.
        if(action.getType().equals("service")) {

            // This must be handled in the calling Fragment/Activity
            Log.e("SERVICE", "Passed Service Action of type 'service', this must be handled in the calling Fragment or Activity due to the nature of Services.");

        } else if(action.getType().equals("appLink")) {

            if(action.getData().getAndroidUrl() != null)
                ret = new ActionBundle(new Intent(Intent.ACTION_VIEW, Uri.parse(action.getData().getAndroidUrl())));

        } else if(action.getType().equals("podcast")) {

            // Podcast actions are the only branch here that asks for a separate Activity.
            Bundle b = new Bundle();
            b.putInt("_podcastId", action.getData().getPodcastId());
            Fragment f = new PodcastDetailFragment();
            f.setArguments(b);
            ret = new ActionBundle(f, true);

        } else if(action.getType().equals("phone")) {

            if(action.getData().getPhoneNumber() != null) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + action.getData().getPhoneNumber()));
                ret = new ActionBundle(i);
            }

        } else if(action.getType().equals("website")) {

            if(action.getData().getUrl() != null) {

                // Extra options are written into the arguments Bundle the fragment already holds.
                // They are added only when newInstance produced that Bundle.
                Fragment f = WebViewerFragment.newInstance(action.getData().getUrl(), null, WebViewerFragment.TOOLBAR_CLOSE);
                if(f.getArguments() != null) {
                    f.getArguments().putBoolean("_allowExternalBrowser", true);
                    f.getArguments().putBoolean("_internaliseNonApiUrls", true);
                    f.getArguments().putInt("_supportServiceId", action.getData().getServiceId());
                }
                ret = new ActionBundle(f, false);

            }

        } else if(action.getType().equals("email")) {

            if(action.getData().getEmail() != null) {
                // ACTION_SEND with a one-address EXTRA_EMAIL array lets the user pick a sending
                // app with the recipient filled in.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{ action.getData().getEmail() });
                ret = new ActionBundle(i);
            }

        }

        return ret;

    }

    /**
     * A service with no type ID is treated as a section and opens its list. Otherwise each known
     * type reads its own key from getData(). Numeric IDs must parse and be above zero, or the
     * result stays null.
     */
    public static ActionBundle resolveServiceAction(SupportService ssi) {

        ActionBundle result = null;

        if(ssi.getTypeId() != null) {

            if(ssi.getTypeId() == SupportService.TYPE_NATIVE_FEATURE) { // Native Feature

                if(ssi.getData() != null && ssi.getData().has("featureID")) {

                    // featureID is read as an int directly, with no parse fallback, unlike the ID
                    // fields in the other branches.
                    int featureId = ssi.getData().get("featureID").getAsInt();
                    Fragment f = null;
                    Bundle b = new Bundle();

                    // Native Feature Id's go through here.
                    switch(featureId) {

                        case SupportService.FEATURE_POMODORO: // Pomodoro

                            f = new PomodoroIntroFragment();

                            break;

                        case SupportService.FEATURE_BREATHING_CONTROL: // Breathing landing

                            f = new BreathingLandingFragment();

                            break;

                        case SupportService.FEATURE_HERE_AND_NOW: // Here and Now

                            f = new HereAndNowContainerFragment();

                            break;

                        // Both breathing variants share BreathingIntroFragment; only the "_mode"
                        // argument tells them apart.
                        case SupportService.FEATURE_BELLY_BREATHING: // Breathing, mode 1

                            b.putInt("_mode", BreathingIntroFragment.MODE_BELLY_BREATHING);
                            f =  new BreathingIntroFragment();

                            break;

                        case SupportService.FEATURE_FOUR_SEVEN_EIGHT_BREATHING: // Breathing, mode 2

                            b.putInt("_mode", BreathingIntroFragment.MODE_FOUR_SEVEN_EIGHT);
                            f = new BreathingIntroFragment();

                            break;

                    }

                    // Only a matched fragment receives the arguments Bundle.
                    if(f != null)
                        f.setArguments(b);

                    // Native features are the only branch in this method that asks for a separate
                    // Activity.
                    result = new ActionBundle(f, true);

                }

            } else if(ssi.getTypeId() == SupportService.TYPE_WEBSITE) { // Web View

                if(ssi.getData() != null && ssi.getData().has("url")) {

                    String url = ssi.getData().get("url").getAsString();

                    if(url != null) {

                        // The whole SupportService is passed along with the URL and title, and the
                        // fragment uses the close-style toolbar.
                        WebViewerFragment f = WebViewerFragment.newInstance(url, ssi.getTitle(), WebViewerFragment.TOOLBAR_CLOSE, WebViewerFragment.STATUS_BAR_USE_ACTIVITY, ssi);

                        result = new ActionBundle(f, false);

                    }

                }

            } else if(ssi.getTypeId() == SupportService.TYPE_PODCAST) { // Podcast

                if(ssi.getData() != null && ssi.getData().has("podcastID")) {

                    // -1 marks "not parsed". Reading through getAsString accepts both a JSON
                    // number and a numeric string. For example, "42" gives 42, while "42.0" or
                    // "abc" fails to parse and stays -1, so no bundle is made.
                    int podcastId = -1;

                    try {
                        podcastId = Integer.parseInt(ssi.getData().get("podcastID").getAsString());
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }

                    if(podcastId > 0) {

                        Bundle b = new Bundle();
                        b.putInt("_podcastId", podcastId);
                        Fragment f = new PodcastDetailFragment();
                        f.setArguments(b);

                        result = new ActionBundle(f, false);

                    }

                }

            } else if(ssi.getTypeId() == SupportService.TYPE_PAGE) { // Dynamic Page

                // Dynamic pages need no data check; they are keyed by the service's own ID and
                // also receive the whole service as a Parcelable.
                Bundle b = new Bundle();
                b.putInt("_serviceId", ssi.getId());
                b.putParcelable("_supportService", ssi);

                Fragment f = new DynamicPageFragment();
                f.setArguments(b);

                result = new ActionBundle(f, false);

            } else if(ssi.getTypeId() == SupportService.TYPE_CHALLENGE) { // Challenge

                if(ssi.getData() != null && ssi.getData().has("id")) {

                    // Same parse-then-require-positive rule as the podcast branch, read from the
                    // "id" key.
                    int id = -1;

                    try {
                        id = Integer.parseInt(ssi.getData().get("id").getAsString());
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }

                    if(id > 0) {

                        Bundle b = new Bundle();
                        b.putInt("_challengeId", id);
                        Fragment f = new ChallengeFragment();
                        f.setArguments(b);

                        result = new ActionBundle(f, false);

                    }

                }

            } else if(ssi.getTypeId() == SupportService.TYPE_YOUTUBE) { // Video

                if(ssi.getData() != null && ssi.getData().has("url")) {
                    String url = ssi.getData().get("url").getAsString();
                    if (url != null) {
                        // The video URL goes to the system as an ACTION_VIEW intent, so whichever
                        // app handles that URL opens it.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        result = new ActionBundle(i);
                    }
                }

            } else if(ssi.getTypeId() == SupportService.TYPE_HABIT) { // Wellbeing Habit

                if(ssi.getData() != null && ssi.getData().has("id")) {

                    // Same parse-then-require-positive rule, here for a habit ID.
                    int id = -1;

                    try {
                        id = Integer.parseInt(ssi.getData().get("id").getAsString());
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }

                    if(id > 0) {

                        Bundle b = new Bundle();
                        b.putInt("_habitId", id);
                        Fragment f = new WellbeingHabitScheduleEditorFragment();
                        f.setArguments(b);

                        result = new ActionBundle(f, false);

                    }

                }

            } else if(ssi.getTypeId() == SupportService.TYPE_ASSESSMENT) { // Wellbeing Assessment

                if(ssi.getData() != null && ssi.getData().has("id")) {

                    // Same parse-then-require-positive rule. "_isFromService" tells the assessment
                    // screen where it was opened from.
                    int id = -1;

                    try {
                        id = Integer.parseInt(ssi.getData().get("id").getAsString());
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }

                    if(id > 0) {

                        Bundle b = new Bundle();
                        b.putInt("_argAssessmentId", id);
                        b.putBoolean("_isFromService", true);
                        Fragment f = new AssessmentFragment();
                        f.setArguments(b);

                        result = new ActionBundle(f, false);

                    }

                }

            }

        } else {

            // The section list is keyed by the service's section type ID and its own ID.
            Bundle b = new Bundle();
            b.putInt("_supportServiceTypeId", ssi.getSectionTypeId());
            b.putInt("_supportServiceId", ssi.getId());
            Fragment f = new SupportServiceListFragment();
            f.setArguments(b);

            result = new ActionBundle(f, false);

        }

        return result;

    }


}
