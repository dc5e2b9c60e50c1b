/*
 * Holds completion counts for one habit, read from JSON by Gson and stored by Realm with one row
 * per habit. Public getters and setters forward to realmGet$ and realmSet$ accessors, which
 * Realm's proxy overrides so managed instances use the database and unmanaged ones use the fields.
 */
package com.renlemex.renlemex.data.entity.wellbeing.habit;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_renlemex_renlemex_data_entity_wellbeing_habit_HabitCompletionStatisticsRealmProxyInterface;

public class HabitCompletionStatistics extends RealmObject implements com_renlemex_renlemex_data_entity_wellbeing_habit_HabitCompletionStatisticsRealmProxyInterface {

    /**
     * The JSON key habitID fills habitId, which is also the primary key. Saving statistics for a
     * habit already stored overwrites that row with copyToRealmOrUpdate and throws with
     * copyToRealm.
     */
    @SerializedName("habitID")
    @PrimaryKey
    private int habitId;

    /**
     * today, total and user are plain ints read by their own JSON keys and left at 0 when absent.
     */
    private int today;
    private int total;
    private int user;

    public HabitCompletionStatistics() {
        // Realm proxy subclasses need their internal state set up on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getHabitId() {
        return realmGet$habitId();
    }

    public int getToday() {
        return realmGet$today();
    }

    public int getTotal() {
        return realmGet$total();
    }

    public int getUser() {
        return realmGet$user();
    }

    public int realmGet$habitId() { return this.habitId; }

    public int realmGet$today() { return this.today; }

    public int realmGet$total() { return this.total; }

    public int realmGet$user() { return this.user; }

    public void realmSet$habitId(int habitId) { this.habitId = habitId; }

    public void realmSet$today(int today) { this.today = today; }

    public void realmSet$total(int total) { this.total = total; }

    public void realmSet$user(int user) { this.user = user; }

    public void setHabitId(int habitId) {
        realmSet$habitId(habitId);
    }

    public void setToday(int today) {
        realmSet$today(today);
    }

    public void setTotal(int total) {
        realmSet$total(total);
    }

    public void setUser(int user) {
        realmSet$user(user);
    }
}
