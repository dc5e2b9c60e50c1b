/*
 * Draws a row of maxSteps step drawables, centred in the view, and covers the first progress steps
 * with the active drawable, clipping the last partly filled step to its fraction. Dragging or
 * pressing sets progress continuously from the touch x position, and lifting the finger rounds it
 * to progressStep (1 or 0.5) and reports it to the listener. Drawing, measuring and touch handling
 * all use getTotalProgressWidth and centre with the same formula, so a touch maps to the step
 * drawn under it. setProgress clamps values set from code to between 0 and maxSteps.
 */
package com.renlemex.renlemex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlemex.renlemex.R;

/**
 * A rating bar drawn from active and inactive step drawables.
 * It allows step sizes of 1 or 0.5
 */

public class BetterRatingBar extends View {
    // Properties
    private float progress = 0f;
    /**
     * Only 1 and 0.5 cause rounding in treatProgressValue; any other value leaves the released
     * progress unrounded.
     */
    private float progressStep = 1f;
    private float maxSteps = 5f;
    private int stepDrawableSize;
    private int stepDrawablePadding;
    private Drawable activeDrawable;
    private Drawable inactiveDrawable;

    // Listeners
    private OnRatingChangedListener onRatingChangedListener;

    /**
     * Reused for every touch event so handling a move allocates no new object.
     */
    private MotionEvent.PointerCoords pointerCoords;
    private Paint stepPaint;
    private Rect stepRect;
    /**
     * Step rectangles are reused on each draw for the same reason.
     */
    private Rect activeRect;
    private Rect clipRect;

    // Cache
    private int lastCanvasWidth = 0;

    public BetterRatingBar(Context context) {
        super(context);
        init(context, null);
    }

    public BetterRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BetterRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if(attrs != null) {
            // Each property is read from the styleable array by index, and a missing attribute
            // keeps the field's current default.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BetterRatingBar);
            progress = typedArray.getFloat(4, progress);
            progressStep = typedArray.getFloat(6, progressStep);
            maxSteps = typedArray.getFloat(5, maxSteps);
            inactiveDrawable = typedArray.getDrawable(3);
            activeDrawable = typedArray.getDrawable(0);
            stepDrawableSize = typedArray.getDimensionPixelSize(2, stepDrawableSize);
            stepDrawablePadding = typedArray.getDimensionPixelSize(1, stepDrawablePadding);
            typedArray.recycle();
        }

        pointerCoords = new MotionEvent.PointerCoords();

        stepPaint = new Paint();
        stepPaint.setAntiAlias(true);
        stepPaint.setFilterBitmap(true);
        stepPaint.setColor(Color.RED);

        stepRect = new Rect();
        activeRect = new Rect();
        clipRect = new Rect();
    }

    public void setOnRatingChangedListener(OnRatingChangedListener onRatingChangedListener) {
        this.onRatingChangedListener = onRatingChangedListener;
    }

    private int getTotalProgressWidth() {
        return (int)Math.ceil(stepDrawableSize * maxSteps + stepDrawablePadding * (maxSteps - 1f));  // (20 * 5) + (10 * 4) = 140 drawing width
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        lastCanvasWidth = canvas.getWidth();

        // Centres the row horizontally and vertically; onTouchEvent uses the same centring, so
        // touch positions map to the steps drawn here.
        int left = (canvas.getWidth() - getTotalProgressWidth()) / 2;
        int top = (canvas.getHeight() - stepDrawableSize) / 2;

        boolean progressDone = false;
        // A fractional maxSteps still draws whole steps, since the loop runs while i is below it;
        // 4.5 draws five steps.
        for(int i = 0; i < maxSteps; i++) {

            stepRect.left = left + (i * stepDrawableSize) + (i * stepDrawablePadding);
            stepRect.right = stepRect.left + stepDrawableSize;
            stepRect.top = top;
            stepRect.bottom = top + stepDrawableSize;

            // Draw background
            inactiveDrawable.setBounds(stepRect);
            inactiveDrawable.draw(canvas);

            // Draw active if necessary
            if(!progressDone) {
                activeRect.set(stepRect);

                if(progress >= i + 1) {
                    // Display any active that is less than or equal to the current active index
                    activeDrawable.setBounds(activeRect);
                    activeDrawable.draw(canvas);
                } else if(progress % (i + 1) > 0f) {
                    // Display active fraction using a clip rect
                    float stepSize = stepDrawableSize - stepDrawableSize * ((i + 1) - progress);

                    clipRect.set(activeRect);
                    clipRect.right = (int)(clipRect.left + stepSize);

                    // The save and restore keep this clip from cutting off the steps drawn after
                    // it.
                    canvas.save();
                    canvas.clipRect(clipRect);  // TODO: maybe no need to save during loop, just replace clip during loop
                    activeDrawable.setBounds(activeRect);
                    activeDrawable.draw(canvas);
                    canvas.restore();

                    progressDone = true;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int desiredHeight = (int)Math.ceil(stepDrawableSize);

        // resolveSize lets a parent's exact or at-most size override the width and height the
        // steps need.
        setMeasuredDimension(resolveSize(getTotalProgressWidth(), widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
            // Uses the view's own width, which matches the canvas width in onDraw, so the bar is
            // centred the same way.
            int width = getRight() - getLeft();
            int totalProgressWidth = getTotalProgressWidth();
            int progressLeft = (width - totalProgressWidth) / 2;
            event.getPointerCoords(0, pointerCoords);
            float eventX = pointerCoords.x;
            if(eventX >= progressLeft && eventX <= progressLeft + totalProgressWidth) {  // only when the touch is within the bar
                // With a bar width of 140 and maxSteps 5, a touch 70 pixels into the bar sets
                // progress to 2.5; touches outside the bar leave progress unchanged.
                progress = ((eventX - progressLeft) / totalProgressWidth) * maxSteps;
                invalidate();
            }
            // Returning true for down and move keeps the gesture coming to this view, including
            // the later ACTION_UP.
            return true;
        } else if(event.getAction() == MotionEvent.ACTION_UP) {
            // Rounding happens only on release, so dragging shows continuous fractional fill and
            // snaps to a step at the end.
            progress = treatProgressValue(progress);
            invalidate();

            if(onRatingChangedListener != null) {
                onRatingChangedListener.onRatingChanged(progress);
            }
        }
        return false;
    }

    // Clamp progress between 0 and maxSteps
    public void setProgress(float progress) {
        if(progress > maxSteps) {
            progress = maxSteps;
        } else if(progress < 0f) {
            progress = 0f;
        }

        this.progress = progress;
        invalidate();
    }

    // Round progress to the nearest supported step (1 or 0.5)
    private float treatProgressValue(float progress) {
        if(progressStep == 1f) {
            // Math.round rounds halves up, so 2.5 becomes 3.
            return progress = Math.round(progress);
        } else if(progressStep == 0.5f) {
            double floor = Math.floor(progress);
            double progressDiff = progress - floor;

            // Rounds the fractional part to the nearest half: 2.3 gives 2.5, 2.8 gives 3, 2.2
            // gives 2, and an exact 0.5 stays 0.5.
            if(progressDiff > 0.5d) {
                if(progressDiff >= 0.75d) {
                    return (float)(floor + 1d);
                } else {
                    return (float)(floor + 0.5d);
                }
            } else {
                if(progressDiff >= 0.25d) {
                    return (float)(floor + 0.5d);
                } else {
                    return (float)floor;
                }
            }
        }
        return progress;
    }

    /**
     * Called after the finger lifts, with the progress already rounded to the step.
     */
    public static abstract class OnRatingChangedListener {
        public abstract void onRatingChanged(float rating);
    }
}
