package com.renlemex.renlemex.data.network.json.user;

import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitLog;
import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * Reply of habit/appendScheduleLogs: the log changes made while extending the schedule into the
 * coming days, and the habits of those logs.
 */
public class AppendScheduleLogsResponse extends BaseResponse {

    private AppendScheduleLogsData data;

    public AppendScheduleLogsData getData() {
        return data;
    }

    public static class AppendScheduleLogsData {
        private LogChanges logs;
        private Habit[] habits;

        public LogChanges getLogs() {
            return logs;
        }

        public Habit[] getHabits() {
            return habits;
        }
    }

    /**
     * New and changed logs in full. Deleted logs come as objects of which only the id is read,
     * e.g. [{"id": 12}].
     */
    public static class LogChanges {
        private HabitLog[] inserted;
        private HabitLog[] modified;
        private HabitLog[] deleted;

        public HabitLog[] getInserted() {
            return inserted;
        }

        public HabitLog[] getModified() {
            return modified;
        }

        public HabitLog[] getDeleted() {
            return deleted;
        }
    }
}
