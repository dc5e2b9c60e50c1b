/*
 * Wraps one Assessment inside a nested data object on top of the shared base response. Callers
 * reach it through getData().getAssessment(), and either step returns null when that part was
 * never set.
 */
package com.renlemex.renlemex.data.network.json.assessment;

import com.renlemex.renlemex.data.entity.scoring.Assessment;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public final class AssessmentResponse extends BaseResponse {

    private AssessmentData data;

    public final AssessmentData getData() {
        return data;
    }

    public final void setData(AssessmentData assessmentData) {
        this.data = assessmentData;
    }

    public static final class AssessmentData {

        private Assessment assessment;

        public final Assessment getAssessment() {
            return assessment;
        }

        public final void setAssessment(Assessment assessment) {
            this.assessment = assessment;
        }
    }
}
