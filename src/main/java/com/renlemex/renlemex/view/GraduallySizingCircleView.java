/*
 * Draws a filled, anti-aliased circle centred in the view. Its diameter moves linearly between a
 * minimum and a maximum percentage of the shorter canvas side and reverses direction every cycle.
 * A runnable on a main-thread handler advances a shared position every 20 ms and requests a
 * redraw, and onDraw turns position over duration into a diameter. The loop is posted when the
 * view is attached to a window and removed on detach, so ticks run only while attached. Colour,
 * size bounds and cycle length come from XML attributes or from the setters.
 */
package com.renlemex.renlemex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.renlemex.renlemex.R;

public class GraduallySizingCircleView extends View {

    /**
     * Tick interval in milliseconds, used both as the delay between posts and as the step position
     * advances per tick, so the default 7000 ms duration takes 350 ticks per direction.
     */
    private final int UPDATE_STEP_DURATON = 20;

    private Handler handler;
    private Runnable tickRunnable;

    private int circleColour = 0xff888888;
    private float maxSizeAsPercent = 90;
    private float minSizeAsPercent = 40;

    private long duration = 7000;
    /**
     * Milliseconds elapsed in the current direction; the tick resets it to 0 once it reaches
     * duration.
     */
    private long position = 0;

    private boolean isGrowing = true;

    private Paint circlePaint;
    private RectF circleRect;

    public GraduallySizingCircleView(Context context) {
        super(context);

        // Each tick requests a redraw, advances position, flips direction and restarts from 0 once
        // the duration is reached, then reposts itself; the other constructors build the same
        // loop.
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                invalidate();

                position += UPDATE_STEP_DURATON;

                if (position >= duration) {
                    isGrowing = !isGrowing;
                    position = 0;
                }

                handler.postDelayed(this, UPDATE_STEP_DURATON);
            }
        };

        init(context, null);
    }

    public GraduallySizingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        tickRunnable = new Runnable() {
            @Override
            public void run() {
                invalidate();

                position += UPDATE_STEP_DURATON;

                if (position >= duration) {
                    isGrowing = !isGrowing;
                    position = 0;
                }

                handler.postDelayed(this, UPDATE_STEP_DURATON);
            }
        };

        init(context, attrs);
    }

    public GraduallySizingCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        tickRunnable = new Runnable() {
            @Override
            public void run() {
                invalidate();

                position += UPDATE_STEP_DURATON;

                if (position >= duration) {
                    isGrowing = !isGrowing;
                    position = 0;
                }

                handler.postDelayed(this, UPDATE_STEP_DURATON);
            }
        };
        init(context, attrs);
    }

    private void init(Context c, AttributeSet attrs) {

        // Bound to the main looper so ticks and invalidate calls run on the UI thread.
        handler = new Handler(c.getMainLooper());

        if(attrs != null) {
            TypedArray array = c.obtainStyledAttributes(attrs, R.styleable.GraduallySizingCircleView);

            // Indices 0 to 3 are positions in R.styleable.GraduallySizingCircleView and must match
            // its attribute order; the current field values are the defaults when an attribute is
            // absent.
            circleColour = array.getColor(0, circleColour);
            maxSizeAsPercent = array.getFloat(1, maxSizeAsPercent);
            minSizeAsPercent = array.getFloat(2, minSizeAsPercent);
            // Read as an int, so an XML duration is limited to int range before widening back to
            // long.
            duration = array.getInteger(3, (int) duration);

            array.recycle();
        }

        setupColourRect();

        circleRect = new RectF();
    }

    private void setupColourRect() {

        circlePaint = new Paint();
        circlePaint.setColor(circleColour);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
    }

    public int getCircleColour() {
        return circleColour;
    }

    public long getDuration() {
        return duration;
    }

    public float getMaxSizeAsPercent() {
        return maxSizeAsPercent;
    }

    public float getMinSizeAsPercent() {
        return minSizeAsPercent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Diameters are percentages of the shorter side, so the circle fits inside the canvas when
        // both percentages are at most 100.
        int base = Math.min(canvas.getWidth(), canvas.getHeight());
        float progress = position / (float)duration;

        float startDiameter = 0;
        float endDiameter = 0;

        // When isGrowing is true the computed diameter rises from the minimum to the maximum as
        // progress runs from 0 to 1; otherwise it falls from the maximum to the minimum.
        if(isGrowing) {
            startDiameter = base * (maxSizeAsPercent / 100f);
            endDiameter = base * (minSizeAsPercent / 100f);
        } else {
            startDiameter = base * (minSizeAsPercent / 100f);
            endDiameter = base * (maxSizeAsPercent / 100f);
        }

        float max = Math.max(startDiameter, endDiameter);
        float min = Math.min(startDiameter, endDiameter);
        float distance = max - min;

        // Example: base 200 with 90 and 40 percent gives 180 and 80, so distance is 100; at
        // position 1750 of 7000 progress is 0.25, so growing yields 80 + 25 = 105 and shrinking
        // yields 80 + (100 - 25) = 155.
        float cd = distance * progress;

        // Interpolate from the start diameter towards the end diameter
        if(min == startDiameter) {
            cd = distance - cd;
        }

        cd += min;

        // A square bounding rect centred on the canvas makes drawOval draw a circle.
        circleRect.left = (canvas.getWidth() - cd) / 2f;
        circleRect.right = circleRect.left + cd;
        circleRect.top = (canvas.getHeight() - cd) / 2f;
        circleRect.bottom = circleRect.top + cd;

        canvas.drawOval(circleRect, circlePaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the self-reposting tick loop; removing the callback on detach is what stops it.
        handler.post(tickRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tickRunnable);
        super.onDetachedFromWindow();
    }

    public void setCircleColour(int circleColour) {
        this.circleColour = circleColour;
        // The paint is rebuilt because it still holds the old colour; the running tick loop
        // redraws with the new one.
        setupColourRect();
    }

    public void setDuration(long duration) {
        // No redraw is requested here; the tick loop picks up the new value on its next comparison
        // and draw.
        this.duration = duration;
    }

    public void setMaxSizeAsPercent(float maxSizeAsPercent) {
        this.maxSizeAsPercent = maxSizeAsPercent;
    }

    public void setMinSizeAsPercent(float minSizeAsPercent) {
        this.minSizeAsPercent = minSizeAsPercent;
    }
}
