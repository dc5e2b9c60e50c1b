package com.renlemex.renlemex.data.network.json.awards;

import com.renlemex.renlemex.data.entity.awards.Award;
import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * Every award the user holds: habit streak awards and challenge awards together.
 */
public class AwardsResponse extends BaseResponse {

    private AwardsData data;

    public AwardsData getData() {
        return data;
    }

    public static class AwardsData {
        private Award[] awards;

        public Award[] getAwards() {
            return awards;
        }
    }
}
