/*
 * Turns incoming push messages into system notifications that open MainActivity, and stores the
 * messaging token in the default shared preferences. Both token paths, forceRefresh and
 * onNewToken, write the same two keys in one edit: "_firebaseToken" and an upload flag
 * "_firebaseTokenRequiresUpload_v2" set to true. Only onNewToken also broadcasts the new token.
 * For each message, onMessageReceived picks a title and body, reads an optional numeric type, and
 * copies every data entry into the launch intent as a String extra. It then posts the notification
 * on a channel chosen by that type, using one id from NotificationUtil as both the PendingIntent
 * request code and the notification id.
 */
package com.renlemex.renlemex.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.utils.NotificationUtil;

import com.google.android.gms.tasks.OnSuccessListener;

public class UBFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * onNewToken broadcasts this action, with the token in the extra "token"; a receiver must
     * register for this exact string.
     */
    public static final String ACTION_FIREBASE_TOKEN_CHANGE = "com.renlemex.renlemex.FIREBASE_TOKEN_CHANGE";

    public static final int REQUEST_MAIN = 222;

    /**
     * Possible values of the numeric "type" field in a message's data; onMessageReceived tests
     * only TYPE_CHARLEY, which switches to a separate channel and adds a large icon.
     */
    public static final int TYPE_NEW_HABIT_QUESTION = 2;
    public static final int TYPE_HABIT_REMINDER = 3;
    public static final int TYPE_ACCOUNT_DELETION = 4;
    public static final int TYPE_NEW_HABIT_ANSWER = 5;
    public static final int TYPE_SCHEDULE_HABIT = 7;
    public static final int TYPE_CHARLEY = 9;

    // Fetches the current messaging token and stores it, flagged for upload.
    public void forceRefresh(final Context context) {

        final FirebaseMessaging firebaseInstance = FirebaseMessaging.getInstance();
        // getToken is asynchronous, so the preferences change after forceRefresh returns; only a
        // success listener is attached, so a failed fetch leaves the stored token as it was.
        firebaseInstance.getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {
                Log.d("FIREBASE-TOKEN", "onTokenRefresh");
                // Update the FCM token.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                // apply() writes to disk in the background, but readers of the same
                // SharedPreferences instance see both values at once.
                sharedPreferences.edit()
                        .putString("_firebaseToken", token)
                        .putBoolean("_firebaseTokenRequiresUpload_v2", true)
                        .apply();
            }
        });
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("NOTIFICATION", "onMessageReceived");
        Log.d("NOTIFICATION", "REMOTE MESSAGE: " + new com.google.gson.Gson().toJson(remoteMessage.getData()));
        String notificationTitle = null;
        String notificationBody = null;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            notificationTitle = remoteMessage.getNotification().getTitle();
            notificationBody = remoteMessage.getNotification().getBody();
        } else if (remoteMessage.getData() != null) {
            notificationTitle = remoteMessage.getData().get("value");
            notificationBody = remoteMessage.getData().get("message");
        } else {
            // Reached only when getData() itself returns null.
            notificationTitle = "Oopsie Woopsie";
            notificationBody = "This notification is malformed! (000)";
        }

        int typeId = 0;
        // typeId stays 0 when there is no "type" entry, which selects the general channel below.
        if (remoteMessage.getData() != null && remoteMessage.getData().get("type") != null) {
            Log.d("NOTIFICATION", "data is not null. typeId: " + remoteMessage.getData().get("type"));
            // A value that is not a plain integer, such as "9a", makes parseInt throw
            // NumberFormatException, and nothing here catches it.
            typeId = Integer.parseInt(remoteMessage.getData().get("type"));
        }

        Intent intent = new Intent(this, MainActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        // The extras are always Strings, so MainActivity must read them with getStringExtra; for
        // example, data {"type":"9","message":"Hi"} gives the extras type="9" and message="Hi".
        if (remoteMessage.getData() != null) {
            int argsLength = remoteMessage.getData().size();
            String[] keys = new String[argsLength];
            remoteMessage.getData().keySet().toArray(keys);
            for (int i = 0; i < keys.length; i++) {
                String key = keys[i];
                intent.putExtra(key, remoteMessage.getData().get(key));
            }
        }

        int notificationId = NotificationUtil.getNextNotificationId();

        // Each notification uses its own id as request code, so FLAG_CANCEL_CURRENT only replaces
        // a PendingIntent of the same id with this message's extras. FLAG_IMMUTABLE states
        // mutability, which Android 12 and later require.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        NotificationCompat.Builder builder;
        // On Android 8 and later, a channel id must already exist for the notification to appear,
        // and the channel's settings replace the vibration and priority set here.
        if (typeId == TYPE_CHARLEY) {
            builder = new NotificationCompat.Builder(this, "_notificationCharley")
                    .setContentTitle(notificationTitle)
                    .setContentText(notificationBody)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_charley_bot))
                    .setSmallIcon(R.drawable.ic_noti_general) // For small notification
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setVibrate(new long[]{200, 10, 200, 10, 100});
        } else {
            builder = new NotificationCompat.Builder(this, "_notificationGeneral")
                    .setContentTitle(notificationTitle)
                    .setContentText(notificationBody)
                    .setSmallIcon(R.drawable.ic_noti_general) // For small notification
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setVibrate(new long[]{200, 10, 200, 10, 100});
        }

        Notification notification = builder
                .setPriority(1)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // Posting under an id that is still shown replaces that notification instead of adding a
        // second one.
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("FIREBASE-TOKEN", "onTokenUpdate");
        // Update the FCM token.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.edit()
                .putString("_firebaseToken", token)
                .putBoolean("_firebaseTokenRequiresUpload_v2", true)
                .apply();
        // sendBroadcast sends an implicit intent, which on Android 8 and later reaches only
        // receivers registered at runtime.
        Intent broadcastIntent = new Intent(ACTION_FIREBASE_TOKEN_CHANGE);
        broadcastIntent.putExtra("token", token);
        sendBroadcast(broadcastIntent);
    }

}
