/*
 * Holds one habit log entry, tied to a plan, a habit and a user by their ids, read from JSON by
 * Gson and stored by Realm with id as the primary key. It repeats the goal numbers and th texts
 * that HabitGoals holds, but as int and String columns. A number left out of the JSON therefore
 * reads as 0 here, not the -1 HabitGoals starts with. Every field has a public getter and setter
 * that forward to a realmGet$ or realmSet$ accessor. Realm's proxy overrides those accessors, so a
 * managed log uses its database row and an unmanaged one uses the fields below.
 */
package com.renlemex.renlemex.data.entity.wellbeing.habit;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_renlemex_renlemex_data_entity_wellbeing_habit_HabitLogRealmProxyInterface;

import java.util.Date;

public class HabitLog  extends RealmObject implements com_renlemex_renlemex_data_entity_wellbeing_habit_HabitLogRealmProxyInterface {

    /**
     * id is the primary key, so at most one stored log has a given id. copyToRealmOrUpdate
     * replaces a stored log with the same id, while copyToRealm throws on it.
     */
    @PrimaryKey
    private int id;

    /**
     * planID, habitID and userID in the JSON fill these three id fields. Each is an int, so an
     * absent key leaves 0, which cannot be told apart from a real id of 0.
     */
    @SerializedName("planID")
    private int planId;

    @SerializedName("habitID")
    private int habitId;

    @SerializedName("userID")
    private int userId;

    /**
     * Four Date fields are kept: date, createdAt, updatedAt and completedAt. Realm allows null in
     * Date columns, so any of them, completedAt included, may be null when the JSON omits it.
     */
    private Date date;
    private int scheduledDayTime;
    /**
     * isTinyHabit is an int, not a boolean, so callers compare it to a number. It is stored as
     * given and never checked against any range.
     */
    private int isTinyHabit;
    /**
     * setHabitGoal and setMidTarget take an int. Passing a null Integer, which HabitGoals can
     * hold, throws a NullPointerException during unboxing before the setter runs.
     */
    private int habitGoal;
    private int midTarget;
    /**
     * The th texts, tinyHabitDesc and scheduleAfter are nullable Strings stored as given, with no
     * trimming or length check.
     */
    private String thAnchor;
    private String thBehaviour;
    private String thCelebration;
    private String tinyHabitDesc;
    private String scheduleAfter;
    /**
     * units, scheduled and scheduledDayTime are plain ints that default to 0 when absent from the
     * JSON.
     */
    private int units;
    private int scheduled;
    private Date createdAt;
    private Date updatedAt;
    private Date completedAt;

    public HabitLog() {
        // Realm proxy subclasses need their internal state set up on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Date getCompletedAt() {
        return realmGet$completedAt();
    }

    public Date getCreatedAt() {
        return realmGet$createdAt();
    }

    public Date getDate() {
        return realmGet$date();
    }

    public int getHabitGoal() {
        return realmGet$habitGoal();
    }

    public int getHabitId() {
        return realmGet$habitId();
    }

    public int getId() {
        return realmGet$id();
    }

    public int getIsTinyHabit() {
        return realmGet$isTinyHabit();
    }

    public int getMidTarget() {
        return realmGet$midTarget();
    }

    public int getPlanId() {
        return realmGet$planId();
    }

    public String getScheduleAfter() {
        return realmGet$scheduleAfter();
    }

    public int getScheduled() {
        return realmGet$scheduled();
    }

    public int getScheduledDayTime() {
        return realmGet$scheduledDayTime();
    }

    public String getThAnchor() {
        return realmGet$thAnchor();
    }

    public String getThBehaviour() {
        return realmGet$thBehaviour();
    }

    public String getThCelebration() {
        return realmGet$thCelebration();
    }

    public String getTinyHabitDesc() {
        return realmGet$tinyHabitDesc();
    }

    public int getUnits() {
        return realmGet$units();
    }

    public Date getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public int getUserId() {
        return realmGet$userId();
    }

    /**
     * These accessors read and write only the Java fields. A managed HabitLog is a Realm proxy
     * that overrides every one of them, so logic added to these bodies would not run for logs read
     * from the database.
     */
    public Date realmGet$completedAt() {
        return this.completedAt;
    }

    public Date realmGet$createdAt() {
        return this.createdAt;
    }

    public Date realmGet$date() {
        return this.date;
    }

    public int realmGet$habitGoal() {
        return this.habitGoal;
    }

    public int realmGet$habitId() {
        return this.habitId;
    }

    public int realmGet$id() {
        return this.id;
    }

    public int realmGet$isTinyHabit() {
        return this.isTinyHabit;
    }

    public int realmGet$midTarget() {
        return this.midTarget;
    }

    public int realmGet$planId() {
        return this.planId;
    }

    public String realmGet$scheduleAfter() {
        return this.scheduleAfter;
    }

    public int realmGet$scheduled() {
        return this.scheduled;
    }

    public int realmGet$scheduledDayTime() {
        return this.scheduledDayTime;
    }

    public String realmGet$thAnchor() {
        return this.thAnchor;
    }

    public String realmGet$thBehaviour() {
        return this.thBehaviour;
    }

    public String realmGet$thCelebration() {
        return this.thCelebration;
    }

    public String realmGet$tinyHabitDesc() {
        return this.tinyHabitDesc;
    }

    public int realmGet$units() {
        return this.units;
    }

    public Date realmGet$updatedAt() {
        return this.updatedAt;
    }

    public int realmGet$userId() {
        return this.userId;
    }

    public void realmSet$completedAt(Date date) { this.completedAt = date; }

    public void realmSet$createdAt(Date date) { this.createdAt = date; }

    public void realmSet$date(Date date) { this.date = date; }

    public void realmSet$habitGoal(int habitGoal) {
        this.habitGoal = habitGoal;
    }

    public void realmSet$habitId(int habitId) { this.habitId = habitId; }

    public void realmSet$id(int id) { this.id = id; }

    public void realmSet$isTinyHabit(int isTinyHabit) { this.isTinyHabit = isTinyHabit; }

    public void realmSet$midTarget(int midTarget) {
        this.midTarget = midTarget;
    }

    public void realmSet$planId(int planId) {
        this.planId = planId;
    }

    public void realmSet$scheduleAfter(String scheduleAfter) { this.scheduleAfter = scheduleAfter; }

    public void realmSet$scheduled(int scheduled) { this.scheduled = scheduled; }

    public void realmSet$scheduledDayTime(int scheduledDayTime) { this.scheduledDayTime = scheduledDayTime; }

    public void realmSet$thAnchor(String thAnchor) { this.thAnchor = thAnchor; }

    public void realmSet$thBehaviour(String thBehaviour) { this.thBehaviour = thBehaviour; }

    public void realmSet$thCelebration(String thCelebration) { this.thCelebration = thCelebration; }

    public void realmSet$tinyHabitDesc(String tinyHabitDesc) { this.tinyHabitDesc = tinyHabitDesc; }

    public void realmSet$units(int units) { this.units = units; }

    public void realmSet$updatedAt(Date date) { this.updatedAt = date; }

    public void realmSet$userId(int userId) { this.userId = userId; }

    /**
     * The public setters only forward to realmSet$, so on a managed log each call must happen
     * inside a Realm write transaction or Realm throws.
     */
    public void setCompletedAt(Date date) {
        realmSet$completedAt(date);
    }

    public void setCreatedAt(Date date) {
        realmSet$createdAt(date);
    }

    public void setDate(Date date) {
        realmSet$date(date);
    }

    public void setHabitGoal(int habitGoal) {
        realmSet$habitGoal(habitGoal);
    }

    public void setHabitId(int habitId) {
        realmSet$habitId(habitId);
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setIsTinyHabit(int isTinyHabit) {
        realmSet$isTinyHabit(isTinyHabit);
    }

    public void setMidTarget(int midTarget) {
        realmSet$midTarget(midTarget);
    }

    public void setPlanId(int planId) {
        realmSet$planId(planId);
    }

    public void setScheduleAfter(String scheduleAfter) {
        realmSet$scheduleAfter(scheduleAfter);
    }

    public void setScheduled(int scheduled) {
        realmSet$scheduled(scheduled);
    }

    public void setScheduledDayTime(int scheduledDayTime) {
        realmSet$scheduledDayTime(scheduledDayTime);
    }

    public void setThAnchor(String thAnchor) {
        realmSet$thAnchor(thAnchor);
    }

    public void setThBehaviour(String thBehaviour) {
        realmSet$thBehaviour(thBehaviour);
    }

    public void setThCelebration(String thCelebration) {
        realmSet$thCelebration(thCelebration);
    }

    public void setTinyHabitDesc(String tinyHabitDesc) {
        realmSet$tinyHabitDesc(tinyHabitDesc);
    }

    public void setUnits(int units) {
        realmSet$units(units);
    }

    public void setUpdatedAt(Date date) {
        realmSet$updatedAt(date);
    }

    public void setUserId(int userId) {
        realmSet$userId(userId);
    }
}
