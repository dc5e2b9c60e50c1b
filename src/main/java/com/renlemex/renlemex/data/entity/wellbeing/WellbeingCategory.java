package com.renlemex.renlemex.data.entity.wellbeing;

import android.graphics.Color;

import java.util.Date;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

/**
 * A wellbeing category (a slice of the wellbeing pie). order is 1-based and gives the slice: slice
 * index = order - 1. Colours are "#RRGGBB" strings; the accessibility ones are the high-contrast
 * variants.
 */
public class WellbeingCategory extends RealmObject {

    @PrimaryKey
    private int id;
    private String color;
    private String name;
    private String darkColor;
    private String accessibilityColor;
    private String accessibilityDarkColor;
    private int order;
    private Date updatedAt;
    private Date createdAt;

    /**
     * Every stored category in slice order (ascending order), on the default Realm of the calling
     * thread.
     */
    public static RealmResults<WellbeingCategory> getWellbeingCategories() {
        return Realm.getDefaultInstance().where(WellbeingCategory.class).sort("order").findAll();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    /**
     * The category colour, or its accessibility colour when highContrast is set and one is given.
     * Grey when no colour parses.
     */
    public int getColor(boolean highContrast) {
        String colour = color;
        if (highContrast && accessibilityColor != null && !accessibilityColor.isEmpty()) {
            colour = accessibilityColor;
        }
        try {
            return Color.parseColor(colour);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Color.GRAY;
    }
}
