/*
 * Models a reply that lists the HabitQuestion entries for one habit, with the habit's ID read from
 * the JSON key habitID.
 */
package com.renlemex.renlemex.data.network.json.wellbeing.habit;

import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitQuestion;
import com.renlemex.renlemex.data.network.json.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class WellbeingHabitQuestionsResponse extends BaseResponse {

    public class QuestionsData {
        @SerializedName(value = "habitID")
        private int habitId;
        /**
         * Null, not empty, when the reply has no questions key.
         */
        private HabitQuestion[] questions;

        public int getHabitId() {
            return habitId;
        }

        public HabitQuestion[] getQuestions() {
            return questions;
        }
    }

    private QuestionsData data;

    public QuestionsData getData() {
        return data;
    }
}
