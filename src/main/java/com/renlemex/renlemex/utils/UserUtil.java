/*
 * Keeps one in-memory, detached copy of the first stored User together with its alerts, loaded
 * from the default Realm and cached in a static field until it is invalidated. replaceUser writes
 * a new user and its alerts into a Realm the caller supplies, saves the next-email string to
 * default shared preferences and clears the cache, so the next getUser call reloads from the
 * database. getNextEmailDate reads that saved string back as UTC time. replaceRegistrationData
 * copies the registration response collections into the caller's Realm, which must have a write
 * transaction open because copyToRealmOrUpdate throws outside one.
 */
package com.renlemex.renlemex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.entity.user.UserAlert;
import com.renlemex.renlemex.data.network.json.onboarding.UserRegistrationResponse;

import io.realm.RealmResults;
import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class UserUtil {
    // Broadcasts
    public static final String INTENT_USER_DID_UPDATE = "com.renlemex.USER_DID_CHANGE";

    // User cache
    private static User user;

    /**
     * Returns the saved next-email time in epoch millis, or the current time when the preference
     * is absent, null or fails to parse.
     */
    public static long getNextEmailDate(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        if(prefs.contains("_userNextEmailDate")) {
            String nextEmail = prefs.getString("_userNextEmailDate", null);
            if(nextEmail != null) {
                try {
                    SimpleDateFormat birthdayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    // The stored string is read as UTC, so for example "2020-01-01 00:00:00"
                    // parses to midnight UTC whatever the device zone is.
                    birthdayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date nextEmailDate = birthdayFormat.parse(nextEmail);
                    if(nextEmailDate != null) {
                        DateUtil.convertMillisToTimeZone(nextEmailDate.getTime(), TimeZone.getTimeZone("UTC"), TimeZone.getDefault());
                        return nextEmailDate.getTime();
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return System.currentTimeMillis();
    }

    public static User getUser() {
        return getUser(false);
    }

    /**
     * With skipCache true the query runs even when a cached user exists, and the result replaces
     * the cache.
     */
    public static User getUser(boolean skipCache) {
        if(user == null || skipCache) {
            Realm backgroundRealm = Realm.getDefaultInstance();
            user = backgroundRealm.where(User.class).findFirst();
            if(user != null && user.isValid()) {
                // Detaches the user so it can still be read after the Realm is closed below.
                user = backgroundRealm.copyFromRealm(user);
                RealmResults<UserAlert> userAlerts = backgroundRealm.where(UserAlert.class).findAll();
                for(int i = 0; i < userAlerts.size(); i++) {
                    // Alert type 1 goes into the main alert and type 2 into the QA alert, matching
                    // the tags that replaceUser sets; other types are ignored.
                    if(userAlerts.get(i).getAlertType() == 1) {
                        user.setAlert(backgroundRealm.copyFromRealm(userAlerts.get(i)));
                    } else if(userAlerts.get(i).getAlertType() == 2) {
                        user.setQaAlert(backgroundRealm.copyFromRealm(userAlerts.get(i)));
                    }
                }
            }
            backgroundRealm.close();
        }
        return user;
    }

    public static void invalidateUser() {
        user = null;
    }

    // Load data into local db from the registration response.  Accepts already fetched realm transaction but does not need to close.
    public static void replaceRegistrationData(Realm backgroundRealm, UserRegistrationResponse.UserRegistrationData responseData) {
        // Habits, log habits and schedule habits are merged into one list so they are written with
        // a single copyToRealmOrUpdate call; null arrays are skipped.
        ArrayList interactionButtonDatas = new ArrayList<>();
        if(responseData.getHabits() != null) interactionButtonDatas.addAll(Arrays.asList(responseData.getHabits()));
        if(responseData.getLogHabits() != null) interactionButtonDatas.addAll(Arrays.asList(responseData.getLogHabits()));
        if(responseData.getScheduleHabits() != null) interactionButtonDatas.addAll(Arrays.asList(responseData.getScheduleHabits()));
        if(interactionButtonDatas.size() > 0) backgroundRealm.copyToRealmOrUpdate(interactionButtonDatas);
        if(responseData.getLogs() != null) backgroundRealm.copyToRealmOrUpdate(Arrays.asList(responseData.getLogs()));
        if(responseData.getServices() != null) backgroundRealm.copyToRealmOrUpdate(Arrays.asList(responseData.getServices()));
        if(responseData.getSchedule() != null) backgroundRealm.copyToRealmOrUpdate(Arrays.asList(responseData.getSchedule()));
        if(responseData.getConfig() != null) backgroundRealm.copyToRealmOrUpdate(responseData.getConfig());
        if(responseData.getWellbeingCategories() != null) backgroundRealm.copyToRealmOrUpdate(Arrays.asList(responseData.getWellbeingCategories()));
    }

    // Replace user object in local storage
    // include user alerts
    public static boolean replaceUser(Context ctx, Realm backgroundRealm, User newUser) {
        // Only a non-null Realm yields true, but the preference write and cache reset below still
        // run when the Realm is null.
        boolean success = false;
        if(newUser != null) {
            if(backgroundRealm != null) {
                backgroundRealm.copyToRealmOrUpdate(newUser);
                // All stored alerts are cleared first, so alerts that the new user lacks do not
                // survive.
                backgroundRealm.where(UserAlert.class).findAll().deleteAllFromRealm();  // TODO: merge instead of overwriting

                if(newUser.getAlert() != null) {
                    // Tags the alert so that getUser can tell the two alerts apart when it reads
                    // them back.
                    newUser.getAlert().setAlertType(1);
                    backgroundRealm.copyToRealmOrUpdate(newUser.getAlert());
                }

                if(newUser.getQaAlert() != null) {
                    newUser.getQaAlert().setAlertType(2);
                    backgroundRealm.copyToRealmOrUpdate(newUser.getQaAlert());
                }

                success = true;
            }

            if(newUser.getNextEmail() != null) {
                PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("_userNextEmailDate", newUser.getNextEmail()).apply();
            }

            // Dropping the cache forces the next getUser call to read the data that was just
            // written.
            invalidateUser();
        }
        return success;
    }
}
