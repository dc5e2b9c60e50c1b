/*
 * Reads the completions array under data.completions; each getter hands back the stored object or
 * array itself, so a caller that changes it changes this response.
 */
package com.renlemex.renlemex.data.network.json.challenges;

import com.renlemex.renlemex.data.entity.Challenges.ChallengeDailyCompletion;
import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * Who contributed to a challenge today.
 */
public class ChallengeDailyResponse extends BaseResponse {

    private DailyData data;

    public DailyData getData() {
        return data;
    }

    public static class DailyData {
        private ChallengeDailyCompletion[] completions;

        public ChallengeDailyCompletion[] getCompletions() {
            return completions;
        }
    }
}
