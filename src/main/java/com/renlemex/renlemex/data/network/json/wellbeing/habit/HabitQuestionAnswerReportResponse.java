/*
 * Reads a reply whose data object pairs a question ID with an answer ID, and Gson maps the JSON
 * keys questionID and answerID onto the camel-case fields.
 */
package com.renlemex.renlemex.data.network.json.wellbeing.habit;

import com.renlemex.renlemex.data.network.json.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class HabitQuestionAnswerReportResponse extends BaseResponse {

    public class QuestionAnswerData {
        @SerializedName("questionID")
        private int questionId;
        @SerializedName("answerID")
        private int answerId;

        public int getQuestionId() {
            return questionId;
        }

        public int getAnswerId() {
            return answerId;
        }
    }

    /**
     * Null when the reply has no data object; inside it, a missing ID key leaves that field at 0.
     */
    private QuestionAnswerData data;

    public QuestionAnswerData getData() {
        return data;
    }
}
