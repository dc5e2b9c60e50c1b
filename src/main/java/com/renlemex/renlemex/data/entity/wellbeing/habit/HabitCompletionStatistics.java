package com.renlemex.renlemex.data.entity.wellbeing.habit;

import d.b.c.x.c_2;

import io.realm.e0;
import io.realm.internal.n;
import io.realm.j2;

/**
 * Per-habit counters stored through Realm. All four are primitive ints, so a record never filled
 * from data reads 0 rather than null.
 */
public class HabitCompletionStatistics extends e0 implements j2 {

    /**
     * Keep the annotated "habitID" name as it is when renaming this field.
     */
    @c_2("habitID")
    private int habitId;

    private int today;
    private int total;
    private int user;

    public HabitCompletionStatistics() {
        // Realm proxy subclasses need their internal state set up on construction
        if (this instanceof n) {
            ((n) this).k();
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

    /**
     * Keep these accessors public with unchanged signatures so a subclass can still override them.
     */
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
