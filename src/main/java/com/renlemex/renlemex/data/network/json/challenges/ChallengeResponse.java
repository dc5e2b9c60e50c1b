/*
 * Wraps one challenge read from data.challenge; either level stays null when the JSON lacks that
 * member, so getData must be checked before getChallenge is called on it.
 */
package com.renlemex.renlemex.data.network.json.challenges;

import com.renlemex.renlemex.data.entity.Challenges.Challenge;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class ChallengeResponse extends BaseResponse {

    private ChallengeData data;

    public ChallengeData getData() {
        return data;
    }

    public static class ChallengeData {
        private Challenge challenge;

        public Challenge getChallenge() {
            return challenge;
        }
    }
}
