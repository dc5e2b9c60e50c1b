/*
 * Draws an optional drawable stretched over the whole view, then lays a linear gradient across it
 * with a lightening blend mode. setupView reads colours, gradient sizes and the drawable from XML
 * once. onDraw rebuilds the gradient from the current view size on every frame.
 */
package com.renlemex.renlemex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.renlemex.renlemex.R;

public class GradientOverlayView extends View {

    private Drawable drawable;
    private LinearGradient gradient;

    private int gradientStart;
    private int gradientCentre;
    private int gradientEnd;
    private int[] colourArray = new int[0];
    private double gradientWidth;
    private double gradientHeight;

    private Paint drawablePaint;

    private Rect clipBounds = new Rect();

    public GradientOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context, attrs);
    }

    public GradientOverlayView(Context context) {
        super(context);
        setupView(context, null);
    }

    public GradientOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context, attrs);
    }

    private void setupView(Context context, AttributeSet attrs) {
        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientOverlayView, 0, 0);

            drawable = a.getDrawable(5);
            gradientStart = a.getColor(3, 0);
            gradientCentre = a.getColor(0, 0);
            gradientEnd = a.getColor(1, 0);

            // -1 marks an unset size. onDraw uses the current view size in its place.
            gradientHeight = a.getDimension(2, -1);
            gradientWidth = a.getDimension(4, -1);
            a.recycle();
        }

        // A centre colour of 0, which is also what an unset attribute gives, selects a two-colour
        // gradient. Without XML every colour is 0.
        if(gradientCentre != 0) {
            colourArray = new int[3];
            colourArray[0] = gradientStart;
            colourArray[1] = gradientCentre;
            colourArray[2] = gradientEnd;
        } else {
            colourArray = new int[2];
            colourArray[0] = gradientStart;
            colourArray[1] = gradientEnd;
        }

        drawablePaint = new Paint();
        drawablePaint.setFilterBitmap(true);
        drawablePaint.setAntiAlias(true);
        // Uses LIGHTEN from SDK 21 and SCREEN below; both lighten what lies beneath rather than
        // cover it.
        if(Build.VERSION.SDK_INT >= 21) {
            drawablePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
        } else {
            drawablePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT);

        clipBounds.left = 0;
        clipBounds.right = canvas.getWidth();
        clipBounds.top = 0;
        clipBounds.bottom = canvas.getHeight();
        // The drawable is stretched to the full canvas, ignoring its own aspect ratio.
        if(drawable != null) {
            drawable.setBounds(clipBounds);
            // Draw drawable
            drawable.draw(canvas);
        }

        // Calc gradient width & height
        double width = gradientWidth < 0 ? clipBounds.width() : gradientWidth;
        double height = gradientHeight < 0 ? clipBounds.height() : gradientHeight;

        gradient = new LinearGradient(0, 0, (int)width, (int)height, colourArray, null, Shader.TileMode.CLAMP);
        drawablePaint.setShader(gradient);
        canvas.drawRect(clipBounds, drawablePaint);
    }
}
