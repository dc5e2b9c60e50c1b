/*
 * Carries one user's completion count for a habit as a plain Gson-read object that is not a Realm
 * model. Its fields have getters only, so their values come from Gson setting the fields by
 * reflection. The JSON keys userID and profileImageURL are renamed onto userId and
 * profileImageUrl.
 */
package com.renlemex.renlemex.data.entity.wellbeing.habit;

import com.google.gson.annotations.SerializedName;

public class HabitDayCompletion  {

    @SerializedName("userID")
    private int userId;

    @SerializedName("profileImageURL")
    private String profileImageUrl;

    private String habitName;
    private int totalCount;
    private String name;
    private String organisationName;

    public String getHabitName() {
        return habitName;
    }

    public String getName() {
        return name;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getUserId() {
        return userId;
    }
}
