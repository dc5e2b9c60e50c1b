package com.renlemex.renlemex.data.entity.wellbeing.habit;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.google.gson.annotations.SerializedName;
import com.renlemex.renlemex.data.entity.wellbeing.WellbeingCategory;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A wellbeing habit of one category. Habits made by the user carry the user's id; catalogue habits
 * have userId 0. visible is kept on the device: a habit sent without it keeps the stored value.
 */
public class Habit extends RealmObject {

    @PrimaryKey
    private int id;
    private String name;
    private String description;
    @SerializedName("imageURL")
    private String imageUrl;
    @SerializedName("categoryID")
    private int categoryId;
    @SerializedName("userID")
    private int userId;
    @SerializedName("habitGroupID")
    private Integer groupId;
    private Boolean visible;
    @SerializedName("serviceID")
    private Integer serviceId;
    private String actionTitle;
    @SerializedName("unitID")
    private int unitId;
    private String unitName;
    private String unitNamePlural;
    private String unitDisplayName;
    private String unitDisplayNamePlural;
    @SerializedName("secondaryUnitID")
    private int secondaryUnitId;
    private String secondaryUnitName;
    private String secondaryUnitNamePlural;
    /**
     * Secondary units per unit, e.g. 0.5 km per 1000 steps reads as ratio 0.5.
     */
    private double ratio;
    private int maxUnitValue;
    private int miniHabitTarget;

    /**
     * The colour of the habit's category, the accessibility colour when "_highContrastEnabled" is
     * set. Grey when the category is not stored.
     */
    public static int getHabitCategoryColour(Context context, int categoryId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isHighContrast = prefs.getBoolean("_highContrastEnabled", false);
        int colour = Color.GRAY;
        Realm realm = Realm.getDefaultInstance();
        WellbeingCategory category = realm.where(WellbeingCategory.class).equalTo("id", categoryId).findFirst();
        if (category != null && category.isValid()) {
            colour = category.getColor(isHighContrast);
        }
        realm.close();
        return colour;
    }

    /**
     * Name of the category with this id in the given list, null when it is not there.
     */
    public static String getHabitCategoryName(int categoryId, WellbeingCategory[] categories) {
        if (categories != null) {
            for (WellbeingCategory category : categories) {
                if (category != null && category.getId() == categoryId) {
                    return category.getName();
                }
            }
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getUserId() {
        return userId;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getUnitNamePlural() {
        return unitNamePlural;
    }

    public String getSecondaryUnitName() {
        return secondaryUnitName;
    }

    public String getSecondaryUnitNamePlural() {
        return secondaryUnitNamePlural;
    }

    public double getRatio() {
        return ratio;
    }

    public int getMaxUnitValue() {
        return maxUnitValue;
    }

    public int getMiniHabitTarget() {
        return miniHabitTarget;
    }
}
