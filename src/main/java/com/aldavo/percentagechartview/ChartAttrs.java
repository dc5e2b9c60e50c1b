/*
 * Maps the chart's attribute constants onto the app's generated R.styleable so the chart classes
 * can name them through ChartAttrs instead of the app's R. PercentageChartView passes the array to
 * obtainStyledAttributes, and the indicators use each int field as an index into the resulting
 * TypedArray.
 */
package com.aldavo.percentagechartview;

import com.renlemex.renlemex.R;

/**
 * The PercentageChartView styleable (declared in res/values/attrs_percentagechartview.xml) and the
 * index of each of its attributes in the TypedArray that the indicators read.
 */
public final class ChartAttrs {

    /**
     * The int fields below are positions in this array, so both must come from the same generated
     * R or the indices will point at the wrong attributes.
     */
    public static final int[] PercentageChartView = R.styleable.PercentageChartView;

    // Read by BaseIndicator
    public static final int PercentageChartView_pcv_animDuration = R.styleable.PercentageChartView_pcv_animDuration;
    public static final int PercentageChartView_pcv_backgroundColor = R.styleable.PercentageChartView_pcv_backgroundColor;
    /**
     * Read as an int with default 0; 0 draws clockwise and 1 counter-clockwise.
     */
    public static final int PercentageChartView_pcv_direction = R.styleable.PercentageChartView_pcv_direction;
    public static final int PercentageChartView_pcv_drawBackground = R.styleable.PercentageChartView_pcv_drawBackground;
    /**
     * Read as a float and clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
     */
    public static final int PercentageChartView_pcv_progress = R.styleable.PercentageChartView_pcv_progress;
    public static final int PercentageChartView_pcv_progressColor = R.styleable.PercentageChartView_pcv_progressColor;
    /**
     * Defaults to 270, which is 12 o'clock when 0 is 3 o'clock and 90 is 6 o'clock.
     */
    public static final int PercentageChartView_pcv_startAngle = R.styleable.PercentageChartView_pcv_startAngle;
    public static final int PercentageChartView_pcv_textColor = R.styleable.PercentageChartView_pcv_textColor;
    /**
     * Read with getDimension, so the value is in pixels; the default is 12sp converted through the
     * display metrics.
     */
    public static final int PercentageChartView_pcv_textSize = R.styleable.PercentageChartView_pcv_textSize;
    public static final int PercentageChartView_pcv_textVisible = R.styleable.PercentageChartView_pcv_textVisible;

    // Read by ArcIndicator
    public static final int PercentageChartView_pcv_progressStrokeWidth = R.styleable.PercentageChartView_pcv_progressStrokeWidth;
    public static final int PercentageChartView_pcv_strokeCap = R.styleable.PercentageChartView_pcv_strokeCap;
    public static final int PercentageChartView_pcv_trackColor = R.styleable.PercentageChartView_pcv_trackColor;
    public static final int PercentageChartView_pcv_trackStrokeWidth = R.styleable.PercentageChartView_pcv_trackStrokeWidth;
    public static final int PercentageChartView_pcv_trackVisible = R.styleable.PercentageChartView_pcv_trackVisible;
}
