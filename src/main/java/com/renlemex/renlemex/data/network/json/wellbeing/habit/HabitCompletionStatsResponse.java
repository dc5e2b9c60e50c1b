package com.renlemex.renlemex.data.network.json.wellbeing.habit;

import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitCompletionStatistics;
import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * How often a habit was completed (habit/getTotalCompletionStats). data is the statistics row
 * itself, stored as it comes: {"habitID": ..., "today": ..., "total": ..., "user": ...}.
 */
public class HabitCompletionStatsResponse extends BaseResponse {

    private HabitCompletionStatistics data;

    public HabitCompletionStatistics getData() {
        return data;
    }
}
