/*
 * Models the reply to deleting a habit question, with the removed question's ID inside a nested
 * object.
 */
package com.renlemex.renlemex.data.network.json.wellbeing.habit;

import com.renlemex.renlemex.data.network.json.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class HabitQuestionDeleteResponse extends BaseResponse {

    public class DeleteData {
        /**
         * The annotation repeats the field name, so its only effect is to keep the JSON key fixed
         * if the Java field is renamed.
         */
        @SerializedName("questionId")
        private int questionId;

        public int getQuestionId() {
            return questionId;
        }
    }

    private DeleteData deleteData;

    public DeleteData getDeleteData() {
        return deleteData;
    }
}
