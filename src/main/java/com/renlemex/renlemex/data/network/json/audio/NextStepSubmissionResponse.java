/*
 * Carries the id of the step that follows a submission, inside a nested data object.
 */
package com.renlemex.renlemex.data.network.json.audio;

import com.google.gson.annotations.SerializedName;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class NextStepSubmissionResponse extends BaseResponse {

    private SubmissionData data;

    public class SubmissionData {

        /**
         * Gson reads the JSON key nextStepID into this camel-cased field, and a missing key leaves
         * it at 0.
         */
        @SerializedName("nextStepID")
        private int nextStepId;

        public int getNextStepId() {
            return nextStepId;
        }
    }

    public SubmissionData getData() {
        return data;
    }
}
