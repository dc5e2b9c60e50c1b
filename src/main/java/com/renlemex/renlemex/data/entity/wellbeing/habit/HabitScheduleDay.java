package com.renlemex.renlemex.data.entity.wellbeing.habit;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * One slot of a HabitSchedule: a week day (server numbering, see
 * DateUtil.convertServerDayToPosition) and a time of day (DayTime ids). The JSON names are the
 * ones the schedule is sent with (WellbeingHabitScheduleEditorFragment.ScheduleData).
 */
public class HabitScheduleDay extends RealmObject {

    @SerializedName("weekDayID")
    private int weekDayId;
    @SerializedName("dayTimeID")
    private int dayTimeId;

    public int getWeekDayId() {
        return weekDayId;
    }

    public int getDayTimeId() {
        return dayTimeId;
    }
}
