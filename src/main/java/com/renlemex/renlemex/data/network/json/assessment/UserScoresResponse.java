/*
 * Bundles the user's score entries with the score levels inside one nested data object. The
 * getters return the stored arrays themselves, not copies, so a caller that changes an element
 * changes this response too.
 */
package com.renlemex.renlemex.data.network.json.assessment;

import com.renlemex.renlemex.data.entity.scoring.ScoreLevel;
import com.renlemex.renlemex.data.entity.scoring.UserScore;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class UserScoresResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private UserScore[] userScores;
        private ScoreLevel[] scoreLevels;

        public ScoreLevel[] getScoreLevels() {
            return scoreLevels;
        }

        public UserScore[] getUserScores() {
            return userScores;
        }
    }
}
