package com.aldavo.percentagechartview.arc;

import android.graphics.Canvas;

import com.aldavo.percentagechartview.color.ColorStrategy;

/**
 * A shape that PercentageChartView draws its progress with.
 */
public interface Indicator {

    /**
     * Lays the shape out in a view of the given size.
     */
    void computeBounds(int width, int height, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom);

    void onDraw(Canvas canvas);

    /**
     * Progress runs from 0 to 100. With animate the shape moves from the current progress to the
     * new one over the animation duration, otherwise it jumps there.
     */
    void setProgress(float progress, boolean animate);

    void setProgressColor(int color);

    /**
     * A null strategy goes back to the configured colors.
     */
    void setColorStrategy(ColorStrategy strategy);

    /**
     * In degrees, 0 being 3 o'clock and 90 being 6 o'clock.
     */
    void setStartAngle(float startAngle);

    /**
     * 0 draws clockwise, 1 counter-clockwise.
     */
    int getDirection();

    void setDirection(int direction);

    /**
     * Stops the animations and lets go of them; the indicator is not drawn again afterwards.
     */
    void release();
}
