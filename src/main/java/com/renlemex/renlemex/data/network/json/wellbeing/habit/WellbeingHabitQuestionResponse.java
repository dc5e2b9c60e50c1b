package com.renlemex.renlemex.data.network.json.wellbeing.habit;

import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitAnswer;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitQuestion;
import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * Reply of the habit Q&A calls. Each call fills the part it is about: a question (get, submit,
 * update), its answers (getAnswers) or one answer (submitAnswer, updateAnswerLike).
 */
public class WellbeingHabitQuestionResponse extends BaseResponse {

    private QuestionData data;

    public QuestionData getData() {
        return data;
    }

    public static class QuestionData {
        private HabitQuestion question;
        private HabitAnswer[] answers;
        private HabitAnswer answer;

        public HabitQuestion getQuestion() {
            return question;
        }

        public HabitAnswer[] getAnswers() {
            return answers;
        }

        public HabitAnswer getAnswer() {
            return answer;
        }
    }
}
