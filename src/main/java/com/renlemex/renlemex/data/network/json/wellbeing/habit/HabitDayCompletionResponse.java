/*
 * Reads the day's completions from data.completions as HabitDayCompletion entries;
 * ChallengeDailyResponse uses the same key with its own element type, so only the class read into
 * tells the two apart.
 */
package com.renlemex.renlemex.data.network.json.wellbeing.habit;

import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitDayCompletion;
import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * Who completed a habit on one day (habit/getTotalDayCompletion).
 */
public class HabitDayCompletionResponse extends BaseResponse {

    private DayCompletionData data;

    public DayCompletionData getData() {
        return data;
    }

    public static class DayCompletionData {
        private HabitDayCompletion[] completions;

        public HabitDayCompletion[] getCompletions() {
            return completions;
        }
    }
}
