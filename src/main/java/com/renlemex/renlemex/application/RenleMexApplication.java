/*
 * Starts the app's shared services when the process begins: it sets up the network manager, makes
 * a versioned Realm configuration the default, registers notification channels on API 26 and
 * above, and binds to the audio player service. The bound service reaches callers through
 * getAudioPlayerService once the system delivers its binder. The nested lifecycle tracker counts
 * started and created activities to detect moves to the background and back. It keeps in the
 * default shared preferences the time the app last went to the background and the largest
 * background gap seen so far.
 */
package com.renlemex.renlemex.application;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.data.database.DatabaseMigration;
import com.renlemex.renlemex.data.network.NetworkManager;
import com.renlemex.renlemex.service.AudioPlayerService;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;

public class RenleMexApplication extends MultiDexApplication {

    /**
     * Schema version given to Realm; when the version stored on the device is lower, Realm runs
     * DatabaseMigration when the database is opened.
     */
    private final int DATABASE_VERSION = 34;
    private ServiceConnection audioPlayerConnection;
    /**
     * Set only by the service connection callbacks: null before the binding completes and again
     * after a disconnect.
     */
    private AudioPlayerService audioPlayerService;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded once any app code
        // starts.
        MultiDex.install(this);
    }

    /**
     * Binding is asynchronous, so callers must allow for null here, for example just after
     * startup.
     */
    public AudioPlayerService getAudioPlayerService() {
        return audioPlayerService;
    }

    /**
     * Override onCreate to initialise the Realm database
     */
    @Override
    public void onCreate() {
        // Realm is configured before any code can open the default instance, and channels exist
        // before any notification is posted on them.
        super.onCreate();

        // Initialise the NetworkManager
        NetworkManager.Companion.initialise(this);

        // Configure Realm for the application
        configureRealmDatabase();

        // Creates channels on devices running Android 8.0 or Greater
        createNotificationChannels();

        // AudioPlayer
        setupAudioPlayerService();
    }

    /**
     * Override onTerminate to unregister the service binder
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        // Unbinds using the same connection object that was passed to bindService.
        unbindService(audioPlayerConnection);
    }

    /**
     * Register a service connection with the Application
     */
    public void setupAudioPlayerService(){
        // A binding once made reconnects by itself, so it is made only once.
        if (audioPlayerConnection != null) return;
        audioPlayerConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder binder) {
                // A binder of any other type leaves the service reference unchanged.
                if (binder instanceof AudioPlayerService.AudioPlayerBinder) {
                    audioPlayerService = ((AudioPlayerService.AudioPlayerBinder) binder).getService();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                audioPlayerService = null;
            }
        };

        Intent audioPlayerServiceIntent = new Intent(this, AudioPlayerService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The binding is made on the
        // application context, so it is not tied to any one activity.
        getApplicationContext().bindService(audioPlayerServiceIntent, audioPlayerConnection, Context.BIND_AUTO_CREATE);
    }

    //#region Realm Database

    /**
     * Configure and set the options for Realm for the application
     */
    private void configureRealmDatabase () {
        // Realm.init must run before the configuration is built or any Realm is opened.
        Realm.init(this);

        Log.d("APPLICATION", "Realm config");

        // The file name, schema version and migration together decide which on-device database is
        // opened and how it is upgraded.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("renlemex.realm")
                .schemaVersion(DATABASE_VERSION)
                .migration(new DatabaseMigration())
                .build();

        // Code that opens Realm's default instance gets this configuration.
        Realm.setDefaultConfiguration(config);
    }

    //#endregion

    //#region Notification Channels

    /**
     * Creates the notification channels for the application. These channels are shown to users in the settings page for
     * the application.
     */
    private void createNotificationChannels() {
        // Notification channels only exist from Android 8.0 (API 26) on, so older devices skip
        // this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // All channels are gathered into one list and registered together at the end.
                // Channel IDs are the keys that notifications must use to target a channel.
                ArrayList<NotificationChannel> channels = new ArrayList<>();

                // General notifications
                String notificationChannelGeneralName = getString(R.string.notification_channel_default);
                String notificationChannelGeneralDescription = getString(R.string.notification_channel_default_desc);

                NotificationChannel notificationChannelGeneral = new NotificationChannel("_notificationGeneral", notificationChannelGeneralName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannelGeneral.setDescription(notificationChannelGeneralDescription);
                channels.add(notificationChannelGeneral);

                // Notifications from Charley
                String notificationChannelCharleyName = getString(R.string.notification_channel_charley);
                String notificationChannelCharleyDescription = getString(R.string.notification_channel_charley_desc);

                NotificationChannel notificationChannelCharley = new NotificationChannel("_notificationCharley", notificationChannelCharleyName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannelCharley.setDescription(notificationChannelCharleyDescription);
                channels.add(notificationChannelCharley);

                // Podcast notifications, low importance without sound or badge
                String notificationChannelPodcastsName = getString(R.string.notification_channel_podcasts);
                String notificationChannelPodcastsDescription = getString(R.string.notification_channel_podcasts_desc);

                // Delete the previously registered podcasts channel before creating it again
                notificationManager.deleteNotificationChannel("_notificationPodcasts");

                // Creating a channel that already exists does not change its importance or sound,
                // so the delete above is what lets these silent, low-importance settings replace
                // any earlier ones; deleting also resets the user's choices for this channel.
                NotificationChannel notificationChannelPodcasts = new NotificationChannel("_notificationPodcasts", notificationChannelPodcastsName, NotificationManager.IMPORTANCE_LOW);
                notificationChannelPodcasts.setDescription(notificationChannelPodcastsDescription);
                notificationChannelPodcasts.setSound(null,null);
                notificationChannelPodcasts.setShowBadge(false);
                channels.add(notificationChannelPodcasts);

                // Pomodoro clock, high importance without sound
                String notificationChannelPomodoroName = getString(R.string.notification_channel_pomodoro);
                String notificationChannelPomodoroDescription = getString(R.string.notification_channel_pomodoro_desc);

                NotificationChannel notificationChannelPomodoro = new NotificationChannel("_notificationPomodoro", notificationChannelPomodoroName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannelPomodoro.setDescription(notificationChannelPomodoroDescription);
                notificationChannelPomodoro.setSound(null,null);
                channels.add(notificationChannelPomodoro);

                // Pomodoro alarm channel with the alarm clock sound
                String notificationChannelPomodoroAlarmClockName = getString(R.string.notification_channel_pomodoro_clock_alarm);
                String notificationChannelPomodoroAlarmClockDescription = getString(R.string.notification_channel_pomodoro_clock_alarm_desc);
                // An android.resource URI built from the package name and the raw resource id, so
                // the system can play the bundled sound for this channel.
                Uri alarmClockUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.pomodoro_alarm);
                // Alarm usage makes the sound play as an alarm, which follows the device's alarm
                // volume.
                AudioAttributes alarmClockAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();

                NotificationChannel notificationChannelPomodoroAlarmClock = new NotificationChannel("_notificationChannelPomoodoroAlarmClock", notificationChannelPomodoroAlarmClockName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannelPomodoroAlarmClock.setDescription(notificationChannelPomodoroAlarmClockDescription);
                notificationChannelPomodoroAlarmClock.setSound(alarmClockUri, alarmClockAttributes);
                channels.add(notificationChannelPomodoroAlarmClock);

                // Pomodoro alarm channel with the air horn sound
                String notificationChannelPomodoroAlarmHornName = getString(R.string.notification_channel_pomodoro_horn_alarm);
                String notificationChannelPomodoroAlarmHornDescription = getString(R.string.notification_channel_pomodoro_horn_alarm_desc);
                Uri alarmHornUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.warhorn_alarm);
                AudioAttributes alarmHornAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();

                NotificationChannel notificationChannelPomodoroAlarmHorn = new NotificationChannel("_notificationChannelPomodoroAlarmHorn", notificationChannelPomodoroAlarmHornName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannelPomodoroAlarmHorn.setDescription(notificationChannelPomodoroAlarmHornDescription);
                notificationChannelPomodoroAlarmHorn.setSound(alarmHornUri, alarmHornAttributes);
                channels.add(notificationChannelPomodoroAlarmHorn);

                // For channels that already exist, this call only updates the name and
                // description.
                notificationManager.createNotificationChannels(channels);
            }
        }
    }

    //#endregion

    //#region App Lifecycle Tracking

    /**
     * AppLifecycleTracker - Tracks app backgrounding and foregrounding
     *      - Stores the time between the last activity closing and a new activity starting
     */
    class AppLifecycleTracker implements ActivityLifecycleCallbacks {

        /**
         * Number of activities between onStart and onStop; zero means no activity is visible.
         */
        private int numStarted = 0;
        /**
         * Number of activities created and not yet destroyed, used only for log messages.
         */
        private int activityCreated = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if(activityCreated == 0){
                Log.d("APPLICATION", "first activity created");
            }
            activityCreated++;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // A move from zero to one started activity means the app came back to the foreground.
            if (numStarted == 0) {
                // App came to the foreground
                long timeNow = System.currentTimeMillis();

                // Preferences
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                // If no background time has been saved yet, the default 0 makes this gap the whole
                // current epoch time in milliseconds.
                long timeSinceLastActivity = timeNow - preferences.getLong("_time_lastActivityCLosed",0);
                long currentMinTimeFromActivityBeforeForcingPincode = preferences.getLong("_timeBetweenActivities",0);

                Log.d("APPLICATION", "on started. App came to the foreground. TimebetweenActivities: " + currentMinTimeFromActivityBeforeForcingPincode + " :: timeDifference: " + timeSinceLastActivity);

                // Check to see if the time is larger than the current pending time
                if(timeSinceLastActivity > currentMinTimeFromActivityBeforeForcingPincode){
                    // Save time
                    Log.d("APPLICATION","saving time difference between activities: " + timeSinceLastActivity);
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background.
                    preferences.edit().putLong("_timeBetweenActivities",timeSinceLastActivity).apply();
                }
            }

            numStarted += 1;
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The decrement comes before the check, so stopping the last visible activity reads
            // zero here. In normal navigation the next activity's onStart runs before the previous
            // onStop, so the count does not reach zero while moving between activities.
            numStarted -= 1;
            if (numStarted == 0) {
                // App is in background
                long timeSaved = System.currentTimeMillis();

                Log.d("APPLICATION","No Activities running. App in the background. timeSaved: " + timeSaved);

                // Preferences
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                // Save time that the app was backgrounded
                preferences.edit().putLong("_time_lastActivityCLosed",timeSaved).apply();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Paired with the increment in onActivityCreated, so the count falls back to zero once
            // every activity is destroyed.
            activityCreated--;
            if(activityCreated == 0){
                Log.d("APPLICATION","Last activity destroyed");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

    }

    //#endregion

}
