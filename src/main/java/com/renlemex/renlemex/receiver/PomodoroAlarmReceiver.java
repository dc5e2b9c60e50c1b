package com.renlemex.renlemex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renlemex.renlemex.utils.PomodoroAlarmNotificationUtil;

/**
 * Receives the pomodoro alarms that PomodoroAlarmNotificationUtil schedules and posts their
 * notification. A warning is always a plain notification. An end notification takes the alarm
 * sound chosen in the sound dialog, carried in ALARM_EXTRA as its label: "Horn", "Clock Alarm", or
 * "No Alarm" for none.
 */
public class PomodoroAlarmReceiver extends BroadcastReceiver {

    public static final String ALARM_EXTRA = "_alarmExtra";

    /**
     * The labels offered by PomodoroSoundControlDialog and stored in "_pomodoroAlarm" and
     * "_pomodoroBreakAlarm".
     */
    private static final String ALARM_HORN = "Horn";
    private static final String ALARM_CLOCK = "Clock Alarm";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action == null) {
            return;
        }

        Log.d("POMODORO_NOTI", "Alarm received: " + action);

        if (action.equals(PomodoroAlarmNotificationUtil.ACTION_POMODORO_WORK_WARNING)
                || action.equals(PomodoroAlarmNotificationUtil.ACTION_POMODORO_BREAK_WARNING)) {

            PomodoroAlarmNotificationUtil.createWarningNotification(context, action);

        } else if (action.equals(PomodoroAlarmNotificationUtil.ACTION_POMODORO_WORK_END)
                || action.equals(PomodoroAlarmNotificationUtil.ACTION_POMODORO_BREAK_END)) {

            String alarm = intent.getStringExtra(ALARM_EXTRA);

            if (ALARM_HORN.equals(alarm)) {
                PomodoroAlarmNotificationUtil.createHornEndNotification(context, action);
            } else if (ALARM_CLOCK.equals(alarm)) {
                PomodoroAlarmNotificationUtil.createAlarmEndNotification(context, action);
            } else {
                // "No Alarm": the notification on the silent pomodoro channel.
                PomodoroAlarmNotificationUtil.createEndNotification(context, action);
            }
        }
    }
}
