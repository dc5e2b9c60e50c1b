/*
 * Static view helpers: a globally shared window-insets value, density-based size conversions, a
 * parallax scroll-and-fade for header images that reports a status bar alpha to an optional
 * listener, drawable tinting, factories for shaped GradientDrawables, a Glide cross-fade factory
 * and font-size scaling. The methods are independent of each other apart from the shared insets
 * field, which stays null until setInsets is called.
 */
package com.renlemex.renlemex.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.renlemex.renlemex.R;

public class ViewUtils {
    // Window insets cache
    private static WindowInsetsCompat insets;

    /**
     * Receives the status bar alpha that sizeParallaxImageView computes on each call.
     */
    public static abstract class StatusBarAlphaListener {
        public abstract void onStatusBarAlpha(float alpha);
    }

    // Get insets
    public static WindowInsetsCompat getInsets() {
        return insets;
    }

    // Set insets.  Used for setting global values
    public static void setInsets(WindowInsetsCompat windowInsets) {
        insets = windowInsets;
    }

    // Multiply by display density
    public static float pixelsToDP(Context context, float pixelValue) {
        // For example a density of 3 turns 10 into 30.
        float scale = context.getResources().getDisplayMetrics().density;
        return pixelValue * scale;
    }

    // Scale slightly with display density
    public static float scalePixelsToDisplay(Context context, float pixelValue) {
        // Adds only a fiftieth of the density to a factor of one, so density 2 gives 1.04 and 100
        // becomes 104.
        float scale = context.getResources().getDisplayMetrics().density / 50f;
        return pixelValue * (scale + 1);
    }

    // Set view height
    public static void setViewHeight(View view, int height) {
        // Changes the existing params object in place and sets it again so the view lays itself
        // out again.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    // Parallax scroll and fade for header image
    public static void sizeParallaxImageView(ImageView imageView, int imageMaxScrollY, int scrollY, int imageHeight, @Nullable StatusBarAlphaListener alphaListener) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)imageView.getLayoutParams();
        float imageMinAlpha = 0.5f;
        // Below half of imageMaxScrollY the image widens; past that point it slides up and fades.
        if(scrollY < imageMaxScrollY / 2) {
            float imageScrollBreakpoint = 0.1f;
            float maxPadding = imageHeight * imageScrollBreakpoint;

            // scroll Y before breakpoint
            float scale = -(maxPadding - ((float)scrollY / (imageMaxScrollY / 2) * maxPadding));
            params.leftMargin = (int)scale;
            params.rightMargin = (int)scale;
            params.topMargin = 0;
            imageView.setAlpha(1f);
            if(alphaListener != null) {
                alphaListener.onStatusBarAlpha(imageMinAlpha);
            }
        } else {
            // scroll Y past breakpoint
            int padding = (int)((scrollY - (imageMaxScrollY / 2)) / 3f); // 3 = scrolls up 1/3 as fast
            params.topMargin = -padding;

            // decrease alpha as it scrolls further
            float alpha = (imageMaxScrollY / 2) / (float)scrollY;  // ratio
            imageView.setAlpha(alpha);

            if(alphaListener != null) {
                // For imageMaxScrollY 400, scrollY 290 gives max(0.5, 0.225) = 0.5 and scrollY 600
                // gives 0.5 + 0.5 = 1.0.
                float statusBarAlpha = Math.max(imageMinAlpha, ((scrollY - imageMaxScrollY) / (float)imageMaxScrollY) + imageMinAlpha);  // at least 0.5, growing as it scrolls past the top
                alphaListener.onStatusBarAlpha(statusBarAlpha);
            }
        }
        imageView.setLayoutParams(params);
    }

    // Tint drawable
    @Nullable
    public static Drawable tintDrawable(@Nullable Drawable drawable, int color) {
        if(drawable != null) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                DrawableCompat.wrap(drawable);
                // mutate gives this drawable its own state, so the tint does not spread to other
                // drawables loaded from the same resource.
                drawable = drawable.mutate();
                DrawableCompat.setTint(drawable, color);
            } else {
                drawable = drawable.mutate();
                // Older platforms use a SRC_ATOP colour filter, which paints the colour over the
                // drawable's opaque pixels.
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                drawable.invalidateSelf();
            }
        }
        return drawable;
    }

    // Create rectangle with uniform borders
    public static Drawable createRectangleWithCornerRadius(int color, int strokeWidth, int strokeColor, float radius) {
        // GradientDrawable.setCornerRadii takes eight values, an x and a y radius for each of the
        // four corners, so every entry is set to the same radius.
        float cornerRadius[] = new float[8];
        for(int i = 0; i < cornerRadius.length; i++) {
            cornerRadius[i] = radius;
        }
        return createRectangleWithCornerRadius(color, strokeWidth, strokeColor, cornerRadius);
    }

    // Create rectangle with own corners
    public static Drawable createRectangleWithCornerRadius(int color, int strokeWidth, int strokeColor, @Nullable float[] cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // A stroke width of zero or less leaves the shape without a border, and a null radius
        // array leaves square corners.
        if(strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        if(cornerRadius != null) {
            drawable.setCornerRadii(cornerRadius);
        }
        return drawable;
    }

    // Create simple rounded rectangle
    public static Drawable createRoundedRectangle(int color, float radius) {
        GradientDrawable roundedRectangle = new GradientDrawable();
        roundedRectangle.setColor(color);
        roundedRectangle.setCornerRadius(radius);
        return roundedRectangle;
    }

    // Create oval with solid fill
    public static Drawable createSolidOval(int color) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(color);
        return oval;
    }

    // Create oval with stroke
    public static Drawable createHollowOval(int strokeColor, int strokeSize) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setStroke(strokeSize, strokeColor);
        return oval;
    }

    public static Drawable createRoundedOutlineRectangle(int strokeColor, int strokeSize, float cornerRadius) {
        GradientDrawable roundedRectangle = new GradientDrawable();
        roundedRectangle.setStroke(strokeSize, strokeColor);
        roundedRectangle.setCornerRadius(cornerRadius);
        return roundedRectangle;
    }

    public static Drawable createGradientRectangle(int[] colors, float offsetRatioX, float offsetRatioY) {
        // Gradient definition
        GradientDrawable gradient = new GradientDrawable();
        gradient.setShape(GradientDrawable.RECTANGLE);
        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradient.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gradient.setGradientCenter(offsetRatioX, offsetRatioY);
        gradient.setColors(colors);
        return gradient;
    }

    // Global animation for displaying image
    public static DrawableCrossFadeFactory getGlideCrossFade() {
        // Returns a new factory on each call with cross-fading enabled for the images it loads.
        return new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
    }

    // Convert font sizes
    public static float convertRelativeFontSize(Context context, float userLevel) {
        // 15sp = standard size
        return context.getResources().getDimensionPixelSize(R.dimen.text_body) * (userLevel / 15f);
    }
}
