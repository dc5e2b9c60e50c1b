/*
 * Wraps one habit schedule; the data level is read by its field name and the schedule through the
 * Gson annotation below.
 */
package com.renlemex.renlemex.data.network.json.wellbeing.habit;

import com.google.gson.annotations.SerializedName;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitSchedule;
import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * The schedule of one habit (habit/getHabitSchedule). Same JSON name as in
 * HabitScheduleUpdateResponse.
 */
public class HabitScheduleResponse extends BaseResponse {

    private HabitScheduleData data;

    public HabitScheduleData getData() {
        return data;
    }

    public static class HabitScheduleData {
        /**
         * Gson fills this field from the JSON key habitSchedule, so the Java field can be named
         * schedule; changing the annotation string changes the key read.
         */
        @SerializedName("habitSchedule")
        private HabitSchedule schedule;

        public HabitSchedule getSchedule() {
            return schedule;
        }
    }
}
