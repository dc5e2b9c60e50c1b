/*
 * Reports, inside a nested data object, a text about the next assessment and a flag for whether it
 * can be taken.
 */
package com.renlemex.renlemex.data.network.json.assessment;

import com.renlemex.renlemex.data.network.json.BaseResponse;

public class TakeNextAssessmentResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String nextAssessmentText;
        /**
         * Being a primitive, this reads false when never assigned, so an unset value cannot be
         * told apart from an explicit false.
         */
        private boolean canTakeNextAssessment;

        public String getNextAssessmentText() {
            return nextAssessmentText;
        }

        public boolean isCanTakeNextAssessment() {
            return canTakeNextAssessment;
        }
    }
}
