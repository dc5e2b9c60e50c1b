/*
 * Holds every schedule as an array read from data.habitSchedules.
 */
package com.renlemex.renlemex.data.network.json.wellbeing.habit;

import com.google.gson.annotations.SerializedName;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitSchedule;
import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * Every habit schedule of the user (habit/getSchedule).
 */
public class HabitSchedulesResponse extends BaseResponse {

    private HabitSchedulesData data;

    public HabitSchedulesData getData() {
        return data;
    }

    public static class HabitSchedulesData {
        /**
         * Gson maps the JSON key habitSchedules onto the shorter field name; without this
         * annotation it would look for schedules and the array would stay null.
         */
        @SerializedName("habitSchedules")
        private HabitSchedule[] schedules;

        public HabitSchedule[] getSchedules() {
            return schedules;
        }
    }
}
