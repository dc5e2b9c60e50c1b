package com.renlemex.renlemex.data.network.json.wellbeing.stats;

import com.google.gson.annotations.SerializedName;
import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * The user's habit statistics of one month: for all habits (stats/getWellbeingStats), one category
 * (stats/getCategoryStats) or one habit (stats/getHabitStats).
 */
public class WellbeingMonthlyStatsResponse extends BaseResponse {

    private MonthlyStatsData data;

    public MonthlyStatsData getData() {
        return data;
    }

    public static class MonthlyStatsData {
        /**
         * 1 to 12.
         */
        private int month;
        private int year;
        private int completedCount;
        private int scheduledCount;
        /**
         * Days on which every scheduled log was completed.
         */
        private int daysCompletedCount;
        private DayStats[] days;
        private CategoryStats[] categories;
        private UnitStats[] units;

        public int getMonth() {
            return month;
        }

        public int getYear() {
            return year;
        }

        public int getCompletedCount() {
            return completedCount;
        }

        public int getScheduledCount() {
            return scheduledCount;
        }

        public int getDaysCompletedCount() {
            return daysCompletedCount;
        }

        public DayStats[] getDays() {
            return days;
        }

        public CategoryStats[] getCategories() {
            return categories;
        }

        public UnitStats[] getUnits() {
            return units;
        }
    }

    /**
     * One day of the month (day 1 to 31): how many logs were scheduled and how many completed.
     */
    public static class DayStats {
        private int day;
        private int scheduledCount;
        private int completedCount;

        public int getDay() {
            return day;
        }

        public int getScheduledCount() {
            return scheduledCount;
        }

        public int getCompletedCount() {
            return completedCount;
        }
    }

    public static class CategoryStats {
        @SerializedName("categoryID")
        private int categoryId;
        private int completedCount;

        public int getCategoryId() {
            return categoryId;
        }

        public int getCompletedCount() {
            return completedCount;
        }
    }

    /**
     * The units done in the month for habits counted in units, e.g. 12 "km".
     */
    public static class UnitStats {
        private String unitName;
        private String unitNamePlural;
        private double total;

        public String getUnitName() {
            return unitName;
        }

        public String getUnitNamePlural() {
            return unitNamePlural;
        }

        public double getTotal() {
            return total;
        }
    }
}
