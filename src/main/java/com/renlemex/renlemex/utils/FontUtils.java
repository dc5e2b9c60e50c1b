package com.renlemex.renlemex.utils;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.ArrayMap;
import androidx.core.content.res.ResourcesCompat;

import com.renlemex.renlemex.R;

public class FontUtils {

    // font types
    public static final String FONT_TYPE_PRIMARY = "primary";
    public static final String FONT_TYPE_SECONDARY = "secondary";

    // font variants
    public static final String FONT_VARIANT_LIGHT = "light";
    public static final String FONT_VARIANT_REGULAR = "regular";
    public static final String FONT_VARIANT_BOLD = "bold";
    public static final String FONT_VARIANT_ITALIC = "regularItalic";
    public static final String FONT_VARIANT_LIGHT_ITALIC = "lightItalic";
    public static final String FONT_VARIANT_BOLD_ITALIC = "boldItalic";
    public static final String FONT_VARIANT_SEMIBOLD = "semiBold";
    public static final String FONT_VARIANT_SEMIBOLD_ITALIC = "semiBoldItalic";

    // we cache typefaces by their style and name
    public static ArrayMap<String, Typeface> fontCache = new ArrayMap<>();

    /**
     * Creates a Typeface with the specified name and style.
     * Created objects are cached in a static map to reduce the cost
     * of repeated creation.
     *
     * @param name  The desired typeface name.
     * @param style The typeface style, e.g. Typeface.BOLD or Typeface.ITALIC.
     */
    public static Typeface createTypeface(String name, int style) {
        // Style comes first in the key, so one name with different styles gets separate entries,
        // e.g. "2-sans-serif-light" for Typeface.ITALIC.
        String key = String.valueOf(style) + "-" + name;
        if (fontCache.containsKey(key)) {
            return fontCache.get(key);
        }

        Typeface tface = Typeface.create(name, style);
        // A null result is not cached, so creation is tried again on the next call.
        if (tface != null) {
            fontCache.put(key, tface);
        }

        return tface;
    }

    /**
     * Resolve Typeface based on font type and variant.
     */
    public static Typeface resolveTypeface(Context context, String fontType, String fontVariant) {
        // The primary type picks a Barlow Condensed resource, and any unknown or null variant
        // falls back to regular. Other types pick system fonts by variant alone, so "regular" and
        // "semiBold" match nothing there and end as Typeface.DEFAULT.
        Typeface tf = null;
        if (FONT_TYPE_PRIMARY.equals(fontType)) {
            int res;
            if (FONT_VARIANT_BOLD.equals(fontVariant)) {
                res = R.font.barlowcondensed_bold;
            } else if (FONT_VARIANT_SEMIBOLD.equals(fontVariant)) {
                res = R.font.barlowcondensed_semibold;
            } else {
                res = R.font.barlowcondensed_regular;
            }
            tf = ResourcesCompat.getFont(context, res);
        } else if (FONT_VARIANT_BOLD.equals(fontVariant)) {
            tf = Typeface.defaultFromStyle(Typeface.BOLD);
        } else if (FONT_VARIANT_BOLD_ITALIC.equals(fontVariant)) {
            tf = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
        } else if (FONT_VARIANT_ITALIC.equals(fontVariant)) {
            tf = Typeface.defaultFromStyle(Typeface.ITALIC);
        } else if (FONT_VARIANT_LIGHT.equals(fontVariant)) {
            tf = createTypeface("sans-serif-light", Typeface.NORMAL);
        } else if (FONT_VARIANT_LIGHT_ITALIC.equals(fontVariant)) {
            tf = createTypeface("sans-serif-light", Typeface.ITALIC);
        }

        // Never returns null; a null from any branch becomes Typeface.DEFAULT.
        return tf != null ? tf : Typeface.DEFAULT;
    }

}
