/*
 * Turns the stored wellbeing categories into the colour and label arrays a WellbeingPieView draws,
 * in query order. Colours use the high-contrast variant when the "_highContrastEnabled" preference
 * is true. setupDefaultPie builds both arrays from one query, so index i of the colours and labels
 * refers to the same category, and it sets the section count to the number of categories.
 */
package com.renlemex.renlemex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renlemex.renlemex.data.entity.wellbeing.WellbeingCategory;
import com.renlemex.renlemex.view.WellbeingPieView;

import io.realm.RealmResults;

public class WellbeingPieUtils {
    /**
     * Returns one colour per category in query order, and an empty array when no categories are
     * stored.
     */
    public static int[] getCommonColours(Context context) {
        RealmResults<WellbeingCategory> wellbeingCategories = WellbeingCategory.getWellbeingCategories();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isHighContrast = prefs.getBoolean("_highContrastEnabled", false);
        int[] colourArray = new int[wellbeingCategories.size()];
        for(int i = 0; i < colourArray.length; i++) {
            colourArray[i] = wellbeingCategories.get(i).getColor(isHighContrast);
        }
        return colourArray;
    }

    /**
     * Labels come from the same category query as the colours, so they line up index by index when
     * the stored categories have not changed between calls.
     */
    public static String[] getCommonLabels() {
        RealmResults<WellbeingCategory> wellbeingCategories = WellbeingCategory.getWellbeingCategories();
        String[] labels = new String[wellbeingCategories.size()];
        for(int i = 0; i < labels.length; i++) {
            labels[i] = wellbeingCategories.get(i).getName();
        }
        return labels;
    }

    public static void setupDefaultPie(WellbeingPieView pie, Context context) {
        RealmResults<WellbeingCategory> wellbeingCategories = WellbeingCategory.getWellbeingCategories();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isHighContrast = prefs.getBoolean("_highContrastEnabled", false);
        int[] colours = new int[wellbeingCategories.size()];
        for(int i = 0; i < colours.length; i++) {
            colours[i] = wellbeingCategories.get(i).getColor(isHighContrast);
        }
        pie.setColours(colours);
        String[] labels = new String[wellbeingCategories.size()];
        for(int i = 0; i < labels.length; i++) {
            labels[i] = wellbeingCategories.get(i).getName();
        }
        pie.setLabels(labels);
        // The section count equals both array lengths, so an empty category table produces a pie
        // with zero sections.
        pie.setNumSections(wellbeingCategories.size());
    }
}
