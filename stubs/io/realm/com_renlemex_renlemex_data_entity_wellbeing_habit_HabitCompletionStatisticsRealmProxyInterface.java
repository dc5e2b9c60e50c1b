/*
 * Stand-in for the Realm Java (realm-android-library) proxy interface that the real library's
 * annotation processor generates for the model class
 * com.renlemex.renlemex.data.entity.wellbeing.habit.HabitCompletionStatistics:
 * its realmGet$/realmSet$ accessors as the entity declares them. Part of the in-memory Realm in
 * stubs/io/realm; nothing implements it but the entity.
 */
package io.realm;

/**
 * Field accessors of HabitCompletionStatistics.
 */
public interface com_renlemex_renlemex_data_entity_wellbeing_habit_HabitCompletionStatisticsRealmProxyInterface {

    public int realmGet$habitId();
    public int realmGet$today();
    public int realmGet$total();
    public int realmGet$user();
    public void realmSet$habitId(int habitId);
    public void realmSet$today(int today);
    public void realmSet$total(int total);
    public void realmSet$user(int user);
}
