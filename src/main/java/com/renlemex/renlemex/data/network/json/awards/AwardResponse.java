/*
 * Wraps a single award read from data.award of the shared envelope; getData returns null when the
 * JSON holds no data member.
 */
package com.renlemex.renlemex.data.network.json.awards;

import com.renlemex.renlemex.data.entity.awards.Award;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class AwardResponse extends BaseResponse {

    private AwardData data;

    public AwardData getData() {
        return data;
    }

    public static class AwardData {
        private Award award;

        public Award getAward() {
            return award;
        }
    }
}
