/*
 * Carries an array of ScoringQuestion inside a nested data object. No setters exist here, so
 * getData() and getQuestions() return null unless the fields are filled from outside.
 */
package com.renlemex.renlemex.data.network.json.assessment;

import com.renlemex.renlemex.data.entity.scoring.ScoringQuestion;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class QuestionsResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private ScoringQuestion[] questions;

        public ScoringQuestion[] getQuestions() {
            return questions;
        }

    }
}
