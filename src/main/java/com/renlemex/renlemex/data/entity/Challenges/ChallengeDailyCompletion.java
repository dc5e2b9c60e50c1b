/*
 * Read-only holder for one challenge daily completion entry, with getters only; Gson's
 * @SerializedName marks it for JSON, and unlike Challenge it is not a Realm object.
 */
package com.renlemex.renlemex.data.entity.Challenges;

import com.google.gson.annotations.SerializedName;

public class ChallengeDailyCompletion {
    private String name;
    private String organisationName;
    private String unitsName;
    private String unitsNamePlural;
    private int units;
    /**
     * The JSON key profileImageURL maps to this field; the other fields use their own names as
     * keys.
     */
    @SerializedName("profileImageURL")
    private String profileImageUrl;
    private String habitName;


    public String getName() {
        return name;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public String getUnitsName() {
        return unitsName;
    }

    public String getUnitsNamePlural() {
        return unitsNamePlural;
    }

    public int getUnits() {
        return units;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getHabitName() {
        return habitName;
    }
}
