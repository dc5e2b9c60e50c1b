/*
 * Stand-in for the Realm Java (realm-android-library) proxy interface that the real library's
 * annotation processor generates for the model class
 * com.renlemex.renlemex.data.entity.wellbeing.habit.HabitLog:
 * its realmGet$/realmSet$ accessors as the entity declares them. Part of the in-memory Realm in
 * stubs/io/realm; nothing implements it but the entity.
 */
package io.realm;

import java.util.Date;

/**
 * Field accessors of HabitLog.
 */
public interface com_renlemex_renlemex_data_entity_wellbeing_habit_HabitLogRealmProxyInterface {

    public Date realmGet$completedAt();
    public Date realmGet$createdAt();
    public Date realmGet$date();
    public int realmGet$habitGoal();
    public int realmGet$habitId();
    public int realmGet$id();
    public int realmGet$isTinyHabit();
    public int realmGet$midTarget();
    public int realmGet$planId();
    public String realmGet$scheduleAfter();
    public int realmGet$scheduled();
    public int realmGet$scheduledDayTime();
    public String realmGet$thAnchor();
    public String realmGet$thBehaviour();
    public String realmGet$thCelebration();
    public String realmGet$tinyHabitDesc();
    public int realmGet$units();
    public Date realmGet$updatedAt();
    public int realmGet$userId();
    public void realmSet$completedAt(Date date);
    public void realmSet$createdAt(Date date);
    public void realmSet$date(Date date);
    public void realmSet$habitGoal(int habitGoal);
    public void realmSet$habitId(int habitId);
    public void realmSet$id(int id);
    public void realmSet$isTinyHabit(int isTinyHabit);
    public void realmSet$midTarget(int midTarget);
    public void realmSet$planId(int planId);
    public void realmSet$scheduleAfter(String scheduleAfter);
    public void realmSet$scheduled(int scheduled);
    public void realmSet$scheduledDayTime(int scheduledDayTime);
    public void realmSet$thAnchor(String thAnchor);
    public void realmSet$thBehaviour(String thBehaviour);
    public void realmSet$thCelebration(String thCelebration);
    public void realmSet$tinyHabitDesc(String tinyHabitDesc);
    public void realmSet$units(int units);
    public void realmSet$updatedAt(Date date);
    public void realmSet$userId(int userId);
}
