/*
 * Carries a streak count for one category, filled from JSON in which the category key is
 * categoryID.
 */
package com.renlemex.renlemex.data.entity.awards;

import com.google.gson.annotations.SerializedName;

public class CurrentStreak {

    public int getCategoryId() {
        return categoryId;
    }

    public int getStreak() {
        return streak;
    }

    @SerializedName("categoryID")
    private int categoryId;
    private int streak;
}
