package com.renlemex.renlemex.data.network.json.awards;

import com.renlemex.renlemex.data.entity.awards.CurrentStreak;
import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * The running streak of one category up to today (award/getCategoryCurrentStreak). data is the
 * streak itself: {"categoryID": ..., "streak": days}.
 */
public class CurrentStreakResponse extends BaseResponse {

    private CurrentStreak data;

    public CurrentStreak getData() {
        return data;
    }
}
