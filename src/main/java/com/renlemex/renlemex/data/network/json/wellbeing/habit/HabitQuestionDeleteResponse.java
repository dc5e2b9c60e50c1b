package com.renlemex.renlemex.data.network.json.wellbeing.habit;

import com.renlemex.renlemex.data.network.json.BaseResponse;

import d.b.c.x.c_2;

public class HabitQuestionDeleteResponse extends BaseResponse {

    /**
     * Holds only the id of the removed question. It reads as 0 when never assigned.
     */
    public class DeleteData {
        @c_2("questionId")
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
