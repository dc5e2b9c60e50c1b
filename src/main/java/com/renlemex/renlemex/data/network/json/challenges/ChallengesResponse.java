/*
 * Holds the challenges listed under data.challenges of the shared envelope; the array is handed
 * out as stored, and is null when the JSON omits it.
 */
package com.renlemex.renlemex.data.network.json.challenges;

import com.renlemex.renlemex.data.entity.Challenges.Challenge;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class ChallengesResponse extends BaseResponse {

    private ChallengesData data;

    public ChallengesData getData() {
        return data;
    }

    public static class ChallengesData {
        private Challenge[] challenges;

        public Challenge[] getChallenges() {
            return challenges;
        }
    }
}
