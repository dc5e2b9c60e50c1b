/*
 * Draws a bitmap clipped to a circle, with an optional ring on top. onBoundsChange fits the
 * bitmap's shader to the bounds each time they change, and draw relies on that matrix, so
 * setBounds must come before the first draw.
 */
package com.renlemex.renlemex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap cropped to a circle filling the bounds (centre-cropped, like a profile photo),
 * with an optional ring of borderWidth px in borderColour around it. A borderWidth of 0 draws no
 * ring.
 */
public class RoundDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint paint;
    private final Paint borderPaint;
    private final int borderWidth;
    private final Matrix shaderMatrix = new Matrix();

    public RoundDrawable(Bitmap bitmap, int borderWidth, int borderColour) {
        this.bitmap = bitmap;
        this.borderWidth = borderWidth;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColour);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Scale the bitmap so its shorter side covers the circle, and centre it.
        float diameter = Math.min(bounds.width(), bounds.height());
        // For 100×100 bounds and a 200×400 bitmap, scale is 0.5, giving 100×200; dy is 50 − 100 =
        // −50, so the middle 100 px of its height show.
        float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
        float dx = bounds.exactCenterX() - bitmap.getWidth() * scale / 2f;
        float dy = bounds.exactCenterY() - bitmap.getHeight() * scale / 2f;
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(dx, dy);
        // The shader paints in canvas coordinates, so without this matrix the bitmap would sit
        // unscaled at the canvas origin rather than in the bounds.
        paint.getShader().setLocalMatrix(shaderMatrix);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
        if (borderWidth > 0) {
            // A stroke straddles its path, so pulling the radius in by half the width keeps the
            // ring inside the circle: radius 50 and width 4 cover 46 to 50.
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius - borderWidth / 2f, borderPaint);
        }
    }

    /**
     * The circle is as wide as the bitmap's shorter side.
     */
    @Override
    public int getIntrinsicWidth() {
        return Math.min(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.min(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha fades both the photo and the ring, whereas the colour filter below tints only the
        // photo.
        paint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Corners outside the circle stay transparent, so the drawable is never opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
