package com.renlemex.renlemex.data.entity.pomodoro;

/**
 * A habit completed during a pomodoro break: the habit and the log that recorded it.
 */
public class BreaktimeHabitsCompleted {

    private int habitId;
    private int logId;

    public BreaktimeHabitsCompleted(int habitId, int logId) {
        this.habitId = habitId;
        this.logId = logId;
    }

    public int getHabitId() {
        return habitId;
    }

    public int getLogId() {
        return logId;
    }
}
