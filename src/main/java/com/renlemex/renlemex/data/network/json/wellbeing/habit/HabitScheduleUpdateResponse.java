/*
 * Models the reply to a habit schedule update, whose data object holds the updated HabitSchedule
 * (read from the JSON key habitSchedule), the schedule's int ID and a log delta. The delta gives
 * deleted logs only as int IDs, while inserted and modified logs arrive as full HabitLog objects.
 */
package com.renlemex.renlemex.data.network.json.wellbeing.habit;

import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitLog;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitSchedule;
import com.renlemex.renlemex.data.network.json.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class HabitScheduleUpdateResponse extends BaseResponse {

    public static class HabitLogUpdateData {
        /**
         * Each of the three arrays stays null when its key is absent, so check each one before
         * looping over it.
         */
        private int[] deleted;
        private HabitLog[] inserted;
        private HabitLog[] modified;

        public int[] getDeleted() {
            return deleted;
        }

        public HabitLog[] getInserted() {
            return inserted;
        }

        public HabitLog[] getModified() {
            return modified;
        }
    }

    public static class HabitScheduleUpdateData {
        @SerializedName("habitSchedule")
        private HabitSchedule schedule;
        private HabitLogUpdateData logs;
        /**
         * Has no annotation, so it is read under the key habitScheduleID, and a missing key leaves
         * 0.
         */
        private int habitScheduleID;

        public int getHabitScheduleID() {
            return habitScheduleID;
        }

        public HabitLogUpdateData getLogs() {
            return logs;
        }

        public HabitSchedule getSchedule() {
            return schedule;
        }
    }

    private HabitScheduleUpdateData data;

    public HabitScheduleUpdateData getData() {
        return data;
    }
}
