/*
 * Schedules one-shot wake-up alarms that broadcast to PomodoroAlarmReceiver when a work or break
 * period ends or is about to end, cancels them, and posts the matching notification. Each of the
 * four alarm kinds pairs a fixed action string with a fixed request code. Scheduling and
 * cancelling rebuild the same PendingIntent from those two values so that the alarm manager can
 * match them. The notification methods differ in channel, sound, icon and text, and all post under
 * one notification ID, so each new one replaces the one shown.
 */
package com.renlemex.renlemex.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import androidx.core.content.ContextCompat;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.receiver.PomodoroAlarmReceiver;

public class PomodoroAlarmNotificationUtil {

    /**
     * Request codes for the four PendingIntents; together with the action, each identifies one
     * alarm kind.
     */
    public static final int INTENT_WORK_END = 87;
    public static final int INTENT_WORK_WARNING = 88;
    public static final int INTENT_BREAK_END = 89;
    public static final int INTENT_BREAK_WARNING = 90;

    /**
     * Actions set on the broadcast intents. The create methods compare notifyType against the END
     * and WARNING actions to choose icon and text.
     */
    public static final String ACTION_POMODORO_WORK_END = "com.renlemex.POMODORO_NOTI_WORK_END";
    public static final String ACTION_POMODORO_WORK_WARNING = "com.renlemex.POMODORO_NOTI_WORK_WARNING";
    public static final String ACTION_POMODORO_BREAK_END = "com.renlemex.POMODORO_NOTI_BREAK_END";
    public static final String ACTION_POMODORO_BREAK_WARNING = "com.renlemex.POMODORO_NOTI_BREAK_WARNING";

    /**
     * The one ID used by every create method, so only one session notification is shown at a time.
     */
    private static final int SESSION_END_NOTIFICATION = 110;

    /**
     * Schedules the break-end broadcast timeInMS from now in wall-clock time, waking the device,
     * with clock_alarm passed as an extra for the receiver. FLAG_CANCEL_CURRENT and AlarmManager's
     * replacement of matching alarms mean a repeated call leaves a single break-end alarm, at the
     * new time. FLAG_IMMUTABLE meets the explicit-mutability rule of Android 12 and later.
     */
    public static void addPomodoroBreakEndNotification(Context context, long timeInMS, String clock_alarm) {
        Intent breakEndIntent = new Intent(context, PomodoroAlarmReceiver.class);
        breakEndIntent.setAction(ACTION_POMODORO_BREAK_END);
        breakEndIntent.putExtra(PomodoroAlarmReceiver.ALARM_EXTRA, clock_alarm);
        PendingIntent breakEndPendingIntent = PendingIntent.getBroadcast(context,
                INTENT_BREAK_END, breakEndIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        //add the broadcast to system scheduling

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // For example, timeInMS of 300000 fires about five minutes after the call;
        // AlarmManager.set may deliver a little late on Android 4.4 and later.
        long breakEndTimeInMS = System.currentTimeMillis() + timeInMS;
        alarmManager.set(AlarmManager.RTC_WAKEUP, breakEndTimeInMS, breakEndPendingIntent);
    }

    /**
     * Same scheduling as the break-end alarm but without the alarm extra, using its own action and
     * request code.
     */
    public static void addPomodoroBreakWarningNotification(Context context, long timeInMS) {
        Intent breakWarningIntent = new Intent(context, PomodoroAlarmReceiver.class);
        breakWarningIntent.setAction(ACTION_POMODORO_BREAK_WARNING);
        PendingIntent breakWarningPendingIntent = PendingIntent.getBroadcast(context,
                INTENT_BREAK_WARNING, breakWarningIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        //add the broadcast to system scheduling

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long breakWarningTimeInMS = System.currentTimeMillis() + timeInMS;
        alarmManager.set(AlarmManager.RTC_WAKEUP, breakWarningTimeInMS, breakWarningPendingIntent);
    }

    /**
     * Same scheduling as the break-end alarm, with the alarm extra, using the work-end action and
     * request code.
     */
    public static void addPomodoroWorkEndNotifications(Context context, long timeInMS, String clock_alarm) {
        Intent workEndIntent = new Intent(context, PomodoroAlarmReceiver.class);
        workEndIntent.setAction(ACTION_POMODORO_WORK_END);
        workEndIntent.putExtra(PomodoroAlarmReceiver.ALARM_EXTRA, clock_alarm);
        PendingIntent workEndPendingIntent = PendingIntent.getBroadcast(context,
                INTENT_WORK_END, workEndIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        //add the broadcast to system scheduling

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long workEndTimeInMS = System.currentTimeMillis() + timeInMS;
        alarmManager.set(AlarmManager.RTC_WAKEUP, workEndTimeInMS, workEndPendingIntent);
    }

    /**
     * Same scheduling as the break-warning alarm, with the work-warning action and request code.
     */
    public static void addPomodoroWorkWarningNotification(Context context, long timeInMS) {
        Intent workWarningIntent = new Intent(context, PomodoroAlarmReceiver.class);
        workWarningIntent.setAction(ACTION_POMODORO_WORK_WARNING);
        PendingIntent workWarningPendingIntent = PendingIntent.getBroadcast(context,
                INTENT_WORK_WARNING, workWarningIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        //add the broadcast to system scheduling

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long workWarningTimeInMS = System.currentTimeMillis() + timeInMS;
        alarmManager.set(AlarmManager.RTC_WAKEUP, workWarningTimeInMS, workWarningPendingIntent);
    }

    /**
     * Rebuilds the PendingIntent with the same component, action and request code as the
     * scheduling method. Extras take no part in intent matching, so this cancels an alarm set with
     * any clock_alarm value.
     */
    private static void cancelBreakEndNotification(Context context) {
        Intent breakEndIntent = new Intent(context, PomodoroAlarmReceiver.class);
        breakEndIntent.setAction(ACTION_POMODORO_BREAK_END);
        PendingIntent breakEndPendingIntent = PendingIntent.getBroadcast(context,
                INTENT_BREAK_END, breakEndIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(breakEndPendingIntent);
    }

    private static void cancelBreakWarningNotification(Context context) {
        Intent breakWarningIntent = new Intent(context, PomodoroAlarmReceiver.class);
        breakWarningIntent.setAction(ACTION_POMODORO_BREAK_WARNING);
        PendingIntent breakWarningPendingIntent = PendingIntent.getBroadcast(context,
                INTENT_BREAK_WARNING, breakWarningIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(breakWarningPendingIntent);
    }

    /**
     * Cancels all four alarm kinds; for a kind with no alarm set, the cancel does nothing.
     */
    public static void cancelNotifications(Context context) {
        cancelBreakEndNotification(context);
        cancelBreakWarningNotification(context);
        cancelWorkEndNotification(context);
        cancelWorkWarningNotification(context);
    }

    private static void cancelWorkEndNotification(Context context) {
        Intent workEndIntent = new Intent(context, PomodoroAlarmReceiver.class);
        workEndIntent.setAction(ACTION_POMODORO_WORK_END);
        PendingIntent workEndPendingIntent = PendingIntent.getBroadcast(context,
                INTENT_WORK_END, workEndIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(workEndPendingIntent);
    }

    private static void cancelWorkWarningNotification(Context context) {
        Intent workWarningIntent = new Intent(context, PomodoroAlarmReceiver.class);
        workWarningIntent.setAction(ACTION_POMODORO_WORK_WARNING);
        PendingIntent workWarningPendingIntent = PendingIntent.getBroadcast(context,
                INTENT_WORK_WARNING, workWarningIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(workWarningPendingIntent);
    }

    /**
     * Posts the session-end notification with the bundled alarm-clock sound. notifyType must not
     * be null, since equals is called on it. The work-end action gives the blue icon and work-end
     * text; any other value gets the red icon and break-end text.
     */
    public static void createAlarmEndNotification(Context context, String notifyType) {
        Bitmap bitmap;
        int resourceNumber;

        if (notifyType.equals(ACTION_POMODORO_WORK_END)) {
            // The cast requires blue_circle and red_circle to be bitmap drawables; a vector or
            // shape resource would throw ClassCastException.
            bitmap = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.blue_circle)).getBitmap();
            resourceNumber = R.string.pomodoro_notification_work_end;
        } else {
            bitmap = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.red_circle)).getBitmap();
            resourceNumber = R.string.pomodoro_notification_break_end;
        }

        String notificationMessage = context.getString(resourceNumber);

        Log.d("POMODORO_NOTI", "createEndNotification clock_alarm alarm: alarme");

        Uri alarm = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getApplicationContext().getPackageName() + "/" + R.raw.pomodoro_alarm);

        // From Android 8 on, the channel's own settings decide sound and importance, and setSound
        // and setPriority take effect only on older versions. The channel ID must therefore name a
        // channel set up with the wanted sound.
        Notification notification = new NotificationCompat.Builder(context, "_notificationChannelPomoodoroAlarmClock")
                .setContentTitle(context.getString(R.string.notification_channel_pomodoro))
                .setContentText(notificationMessage)
                .setSmallIcon(R.drawable.ic_noti_general)
                .setLargeIcon(bitmap)
                .setSound(alarm)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build();

        // Posting again under SESSION_END_NOTIFICATION replaces any session notification already
        // shown.
        NotificationManagerCompat.from(context).notify(SESSION_END_NOTIFICATION, notification);

    }

    /**
     * Same icon and text choice as createAlarmEndNotification, but it sets no sound and posts on
     * the "_notificationPomodoro" channel, so any sound comes from that channel's settings.
     */
    public static void createEndNotification(Context context, String notifyType) {
        Bitmap bitmap;
        int resourceNumber;
        if (notifyType.equals(ACTION_POMODORO_WORK_END)) {
            bitmap = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.blue_circle)).getBitmap();
            resourceNumber = R.string.pomodoro_notification_work_end;
        } else {
            bitmap = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.red_circle)).getBitmap();
            resourceNumber = R.string.pomodoro_notification_break_end;
        }

        String notificationMessage = context.getString(resourceNumber);

        Log.d("POMODORO_NOTI", "createEndNotification alarm: null");
        Notification notification = new NotificationCompat.Builder(context, "_notificationPomodoro")
                .setContentTitle(context.getString(R.string.notification_channel_pomodoro))
                .setContentText(notificationMessage)
                .setSmallIcon(R.drawable.ic_noti_general)
                .setLargeIcon(bitmap)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build();

        NotificationManagerCompat.from(context).notify(SESSION_END_NOTIFICATION, notification);

    }

    /**
     * Same icon and text choice as createAlarmEndNotification, but with the bundled horn sound and
     * its own channel ID.
     */
    public static void createHornEndNotification(Context context, String notifyType) {
        Bitmap bitmap;
        int resourceNumber;

        if (notifyType.equals(ACTION_POMODORO_WORK_END)) {
            bitmap = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.blue_circle)).getBitmap();
            resourceNumber = R.string.pomodoro_notification_work_end;
        } else {
            bitmap = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.red_circle)).getBitmap();
            resourceNumber = R.string.pomodoro_notification_break_end;
        }

        String notificationMessage = context.getString(resourceNumber);

        Log.d("POMODORO_NOTI", "createEndNotification horn alarm: Horn");

        Uri horn = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getApplicationContext().getPackageName() + "/" + R.raw.horn);

        Notification notification = new NotificationCompat.Builder(context, "_notificationChannelPomodoroAlarmHorn")
                .setContentTitle(context.getString(R.string.notification_channel_pomodoro))
                .setContentText(notificationMessage)
                .setSmallIcon(R.drawable.ic_noti_general)
                .setLargeIcon(bitmap)
                .setSound(horn)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build();

        NotificationManagerCompat.from(context).notify(SESSION_END_NOTIFICATION, notification);

    }

    /**
     * The colours are reversed compared with the end notifications: a work warning gets the red
     * icon and a break warning the blue one. Any notifyType other than the work-warning action is
     * treated as a break warning.
     */
    public static void createWarningNotification(Context context, String notifyType) {
        Bitmap bitmap;
        int resourceNumber;

        if (notifyType.equals(ACTION_POMODORO_WORK_WARNING)) {
            bitmap = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.red_circle)).getBitmap();
            resourceNumber = R.string.pomodoro_notification_work_warning;
        } else {
            bitmap = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.blue_circle)).getBitmap();
            resourceNumber = R.string.pomodoro_notification_break_warning;
        }

        String notificationMessage = context.getString(resourceNumber);

        Notification notification = new NotificationCompat.Builder(context, "_notificationPomodoro")
                .setContentTitle(context.getString(R.string.notification_channel_pomodoro))
                .setContentText(notificationMessage)
                .setSmallIcon(R.drawable.ic_noti_general)
                .setLargeIcon(bitmap)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build();

        // Uses the same ID as the end notifications, so a warning is replaced on screen by the
        // next end notification.
        NotificationManagerCompat.from(context).notify(SESSION_END_NOTIFICATION, notification);
    }
}
