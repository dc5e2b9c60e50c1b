/*
 * Plain holder pairing an id with an answer value; both are boxed Integers that start at -1 and
 * may be set to null.
 */
package com.renlemex.renlemex.data.entity.scoring;

public final class ScoringAnswer {
    private Integer answer = -1;
    private Integer id     = -1;

    public final Integer getAnswer() {
        return answer;
    }

    public final Integer getId() {
        return id;
    }

    public final void setAnswer(Integer answer) {
        this.answer = answer;
    }

    public final void setId(Integer id) {
        this.id = id;
    }
} // ScoringAnswer
