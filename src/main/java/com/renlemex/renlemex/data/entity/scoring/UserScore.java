package com.renlemex.renlemex.data.entity.scoring;

/**
 * One wellbeing score the user got from an assessment (scoring/getUserScores), with the name and
 * colour of the score level it falls in and that level's onboarding text and SOS flag.
 * createdAt is "yyyy-MM-dd HH:mm:ss".
 */
public final class UserScore {
    private int     id = -1;
    private double  score;
    private String  name;
    private String  colour;
    private String  createdAt;
    private String  onboardingInfo;
    /**
     * 1 when the SOS page should follow the results, as in ScoreLevel.
     */
    private Integer showSOSPage = 0;

    public final int getId() {
        return id;
    }

    public final double getScore() {
        return score;
    }

    public final String getName() {
        return name;
    }

    public final String getColour() {
        return colour;
    }

    public final String getCreatedAt() {
        return createdAt;
    }

    public final String getOnboardingInfo() {
        return onboardingInfo;
    }

    public final Integer getShowSOSPage() {
        return showSOSPage;
    }
}
