/*
 * Holds two parts read side by side from data: the logs and the habits they refer to, sent as
 * separate arrays rather than nested.
 */
package com.renlemex.renlemex.data.network.json.wellbeing.habit;

import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitLog;
import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * The logs of one day and the habits they belong to (habit/getHabitLogs).
 */
public class HabitLogsResponse extends BaseResponse {

    private HabitLogsData data;

    public HabitLogsData getData() {
        return data;
    }

    public static class HabitLogsData {
        private HabitLog[] habitLogs;
        /**
         * Sent beside habitLogs; nothing in this class links a log to its habit, so matching them
         * is left to the code that reads the reply.
         */
        private Habit[] habits;

        public HabitLog[] getHabitLogs() {
            return habitLogs;
        }

        public Habit[] getHabits() {
            return habits;
        }
    }
}
