/*
 * Plain data holder for one score level, with a name, a description, colour text, minimum and
 * maximum values and onboarding text, all read and written only through getters and setters. No
 * method checks that min is below max or derives anything from them.
 */
package com.renlemex.renlemex.data.entity.scoring;

public final class ScoreLevel {
    /**
     * The colour is stored as given, and no format is checked.
     */
    private String  colour;
    private String  createdAt;
    private String  desc;
    /**
     * Every numeric field is a boxed Integer: id, max and min start at -1 and showSOSPage at 0,
     * and any of them can later be set to null, so callers that unbox them must handle that.
     */
    private Integer id              = -1;
    private Integer max             = -1;
    private Integer min             = -1;
    private String  name;
    private Integer showSOSPage     = 0;
    private String  onboardingInfo;
    private String  updatedAt;


    public final String getColour() {
        return colour;
    }

    public final String getCreatedAt() {
        return createdAt;
    }

    public final String getDesc() {
        return desc;
    }

    public final Integer getId() {
        return id;
    }

    public final Integer getMax() {
        return max;
    }

    public final Integer getMin() {
        return min;
    }

    public final String getName() {
        return name;
    }

    public final String getOnboardingInfo() {
        return onboardingInfo;
    }

    public final Integer getShowSOSPage() {
        return showSOSPage;
    }

    public final String getUpdatedAt() {
        return updatedAt;
    }

    // Setters

    public final void setColour(String colour) {
        this.colour = colour;
    }

    public final void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setMax(Integer max) {
        this.max = max;
    }

    public final void setMin(Integer min) {
        this.min = min;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setOnboardingInfo(String onboardingInfo) {
        this.onboardingInfo = onboardingInfo;
    }

    public final void setShowSOSPage(Integer showSOSPage) {
        this.showSOSPage = showSOSPage;
    }

    public final void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
} // class ScoreLevel
