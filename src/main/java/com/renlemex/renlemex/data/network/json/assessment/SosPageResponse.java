/*
 * Holds one ChallengeDescription as page content inside a nested data object. Nothing here assigns
 * either field, so both getters return null until they are filled from outside.
 */
package com.renlemex.renlemex.data.network.json.assessment;

import com.renlemex.renlemex.data.entity.Challenges.ChallengeDescription;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class SosPageResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private ChallengeDescription pageContent;

        public ChallengeDescription getPageContent() {
            return pageContent;
        }
    }
}
