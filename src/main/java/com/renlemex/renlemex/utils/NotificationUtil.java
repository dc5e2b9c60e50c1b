/*
 * Channel id constants and a counter for the whole process that hands out notification ids.
 */
package com.renlemex.renlemex.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationUtil {

    public static final String NOTIFICATION_CHANNEL_CHARLEY = "_notificationCharley";
    public static final String NOTIFICATION_CHANNEL_GENERAL = "_notificationGeneral";
    public static final String NOTIFICATION_CHANNEL_PODCAST = "_notificationPodcasts";
    public static final String NOTIFICATION_CHANNEL_POMODORO = "_notificationPomodoro";

    public static final String NOTIFICATION_CHANNEL_POMODORO_ALARM_CLOCK = "_notificationChannelPomoodoroAlarmClock";

    public static final String NOTIFICATION_CHANNEL_POMODORO_ALARM_HORN = "_notificationChannelPomodoroAlarmHorn";

    /**
     * The counter starts at 0, so the first id is 1. It restarts with the process, so ids repeat
     * across launches.
     */
    private static AtomicInteger currentNotificationId = new AtomicInteger();

    public static int getNextNotificationId() {
        // incrementAndGet is atomic, so threads calling at the same time never get the same id.
        return currentNotificationId.incrementAndGet();
    }

}
