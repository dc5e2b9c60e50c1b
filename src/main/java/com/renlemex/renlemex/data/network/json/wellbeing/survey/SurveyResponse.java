/*
 * Holds one survey under data: its numeric id, its title and its form, each read through a plain
 * getter with no processing.
 */
package com.renlemex.renlemex.data.network.json.wellbeing.survey;

import com.google.gson.annotations.SerializedName;
import com.renlemex.renlemex.data.entity.dynamic.DynamicMetadata;
import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * A survey (survey/getSurvey), its form given as dynamic rows.
 */
public class SurveyResponse extends BaseResponse {

    private SurveyData data;

    public SurveyData getData() {
        return data;
    }

    public static class SurveyData {
        /**
         * The JSON key is surveyID; Gson maps it to this field by the annotation, so the Java name
         * can differ from the key.
         */
        @SerializedName("surveyID")
        private int surveyId;
        private String title;
        /**
         * The form as dynamic data; Gson leaves it null when the reply carries no survey field.
         */
        private DynamicMetadata.DynamicData survey;

        public int getSurveyId() {
            return surveyId;
        }

        public String getTitle() {
            return title;
        }

        public DynamicMetadata.DynamicData getSurvey() {
            return survey;
        }
    }
}
