/*
 * Stores one user's schedule for one habit as a Realm object keyed by id, linking habitId and
 * userId and holding its slots as a RealmList of HabitScheduleDay rows. Each time of day has its
 * own after-anchor string and reminder string, so four pairs run parallel to DayTime ids 1 to 4.
 * All fields are filled from JSON and only read through getters here.
 */
package com.renlemex.renlemex.data.entity.wellbeing.habit;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * When the user does one habit: the week days and times of day in days, an optional "after"
 * anchor and reminder time per time of day, and the tiny-habit recipe and goals (the same fields
 * HabitLog carries).
 */
public class HabitSchedule extends RealmObject {

    @PrimaryKey
    private int id;
    /**
     * Filled from "habitID"; the schedule refers to the habit by id rather than by a Realm link.
     */
    @SerializedName("habitID")
    private int habitId;
    @SerializedName("userID")
    private int userId;
    /**
     * A RealmList; on a stored schedule it reflects the current rows and can only be changed
     * inside a write transaction.
     */
    private RealmList<HabitScheduleDay> days;
    private String morningAfter;
    private String afternoonAfter;
    private String eveningAfter;
    private String anytimeAfter;
    /**
     * Reminder times are strings, returned unparsed.
     */
    private String morningReminder;
    private String afternoonReminder;
    private String eveningReminder;
    private String anytimeReminder;
    /**
     * An int flag returned raw, so callers compare it themselves; the th fields hold the
     * tiny-habit anchor, behaviour and celebration text.
     */
    private int isTinyHabit;
    private String thAnchor;
    private String thBehaviour;
    private String thCelebration;
    /**
     * midTarget and habitGoal are plain ints with no range check, 0 when the JSON omits them.
     */
    private int midTarget;
    private int habitGoal;

    public int getId() {
        return id;
    }

    public int getHabitId() {
        return habitId;
    }

    public int getUserId() {
        return userId;
    }

    public RealmList<HabitScheduleDay> getDays() {
        return days;
    }

    public String getMorningAfter() {
        return morningAfter;
    }

    public String getAfternoonAfter() {
        return afternoonAfter;
    }

    public String getEveningAfter() {
        return eveningAfter;
    }

    public String getAnytimeAfter() {
        return anytimeAfter;
    }

    public String getMorningReminder() {
        return morningReminder;
    }

    public String getAfternoonReminder() {
        return afternoonReminder;
    }

    public String getEveningReminder() {
        return eveningReminder;
    }

    public String getAnytimeReminder() {
        return anytimeReminder;
    }

    public int getIsTinyHabit() {
        return isTinyHabit;
    }

    public String getThAnchor() {
        return thAnchor;
    }

    public String getThBehaviour() {
        return thBehaviour;
    }

    public String getThCelebration() {
        return thCelebration;
    }

    public int getMidTarget() {
        return midTarget;
    }

    public int getHabitGoal() {
        return habitGoal;
    }
}
