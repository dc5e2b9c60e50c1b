/*
 * Models the reply to a survey submission, with the submitted survey's ID read from the JSON key
 * surveyID.
 */
package com.renlemex.renlemex.data.network.json.wellbeing.survey;

import com.renlemex.renlemex.data.network.json.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class SurveySubmissionResponse extends BaseResponse {

    public class SubmissionData {
        @SerializedName(value = "surveyID")
        private int surveyId;

        public int getSurveyId() {
            return surveyId;
        }
    }

    /**
     * Null when the reply has no data object, so check it before calling getSurveyId.
     */
    private SubmissionData data;

    public SubmissionData getData() {
        return data;
    }
}
