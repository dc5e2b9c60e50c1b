/*
 * Holds a habit's goal numbers and three th text fields as a plain final class with no Realm or
 * Gson annotations.
 */
package com.renlemex.renlemex.data.entity.wellbeing.habit;

public final class HabitGoals {

    private String thAnchor;
    private String thBehaviour;
    private String thCelebration;

    /**
     * Both numbers start at -1 rather than null, so an untouched instance reports -1. The boxed
     * type still lets a setter store null, and a caller unboxing that result gets a
     * NullPointerException.
     */
    private Integer habitGoal = -1;
    private Integer midTarget = -1;

    public final Integer getHabitGoal() {
        return this.habitGoal;
    }

    public final Integer getMidTarget() {
        return this.midTarget;
    }

    public final String getThAnchor() {
        return this.thAnchor;
    }

    public final String getThBehaviour() {
        return this.thBehaviour;
    }

    public final String getThCelebration() {
        return this.thCelebration;
    }

    public final void setHabitGoal(Integer habitGoal) {
        this.habitGoal = habitGoal;
    }

    public final void setMidTarget(Integer midTarget) {
        this.midTarget = midTarget;
    }

    public final void setThAnchor(String thAnchor) {
        this.thAnchor = thAnchor;
    }

    public final void setThBehaviour(String thBehaviour) {
        this.thBehaviour = thBehaviour;
    }

    public final void setThCelebration(String thCelebration) {
        this.thCelebration = thCelebration;
    }
}
