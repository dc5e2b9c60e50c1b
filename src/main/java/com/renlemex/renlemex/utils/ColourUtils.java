package com.renlemex.renlemex.utils;

import android.graphics.Color;

public class ColourUtils {

    /**
     * Scales the red, green and blue parts by factor, keeping the alpha: below 1 darkens, above 1
     * lightens (capped at 255). For example 0.4 turns #FF8000 into #663300.
     */
    public static int manipulateColor(int colour, float factor) {
        int a = Color.alpha(colour);
        int r = Math.min(Math.round(Color.red(colour) * factor), 255);
        int g = Math.min(Math.round(Color.green(colour) * factor), 255);
        int b = Math.min(Math.round(Color.blue(colour) * factor), 255);
        return Color.argb(a, r, g, b);
    }

    /**
     * The colour with its alpha set to alpha (0 transparent, 1 opaque).
     */
    public static int modifyColourAlpha(int colour, float alpha) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return Color.argb(a, Color.red(colour), Color.green(colour), Color.blue(colour));
    }

    /**
     * The colour with its alpha scaled by ratio, so an opaque colour gets alpha ratio.
     */
    public static int getColorWithAlpha(int colour, float ratio) {
        int a = Math.round(Color.alpha(colour) * Math.max(0f, Math.min(1f, ratio)));
        return Color.argb(a, Color.red(colour), Color.green(colour), Color.blue(colour));
    }

    /**
     * Mixes two colours channel by channel, alpha included: ratio 0 gives from, 1 gives to.
     */
    public static int blendColour(int from, int to, float ratio) {
        float inverse = 1f - ratio;
        int a = Math.round(Color.alpha(from) * inverse + Color.alpha(to) * ratio);
        int r = Math.round(Color.red(from) * inverse + Color.red(to) * ratio);
        int g = Math.round(Color.green(from) * inverse + Color.green(to) * ratio);
        int b = Math.round(Color.blue(from) * inverse + Color.blue(to) * ratio);
        return Color.argb(a, r, g, b);
    }
}
