package com.renlemex.renlemex.data.entity.wellbeing;

/**
 * The recent days of one wellbeing category as a streak row (habit/getCategoryStreaks). Colours
 * are strings for Color.parseColor.
 */
public class CategoryStreak {

    private String title;
    private String uncompletedColor;
    private String completedColor;
    private String missedColor;
    private StreakDay[] days;

    public String getTitle() {
        return title;
    }

    public String getUncompletedColor() {
        return uncompletedColor;
    }

    public String getCompletedColor() {
        return completedColor;
    }

    public String getMissedColor() {
        return missedColor;
    }

    public StreakDay[] getDays() {
        return days;
    }

    /**
     * One day of the streak: type 1 uncompleted (still to do), 2 completed, 3 missed. showStar
     * marks a completed day that reached a streak award.
     */
    public static class StreakDay {
        private int type;
        private boolean showStar;

        public int getType() {
            return type;
        }

        public boolean getShowStar() {
            return showStar;
        }
    }
}
