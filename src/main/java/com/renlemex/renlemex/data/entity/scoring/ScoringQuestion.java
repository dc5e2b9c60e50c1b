package com.renlemex.renlemex.data.entity.scoring;

/**
 * A question of the wellbeing score questionnaire (scoring/getQuestions), with its possible
 * answers in the same shape as an assessment's.
 */
public final class ScoringQuestion {
    private int                 id    = -1;
    private Integer             order = -1;
    private String              title;
    private Assessment.Answer[] answers;

    public final int getId() {
        return id;
    }

    public final Integer getOrder() {
        return order;
    }

    public final String getTitle() {
        return title;
    }

    public final Assessment.Answer[] getAnswers() {
        return answers;
    }
}
