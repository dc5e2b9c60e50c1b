/*
 * Holds the progress, colors, paints and sweep animation shared by every indicator; a subclass
 * supplies the layout and updateSweepAngle. Progress changes go through setProgress, which either
 * jumps or runs the sweep animator. Each animation frame writes percentage, asks the subclass for
 * a new sweep angle and posts a redraw. drawContent prints the rounded percentage at the centre of
 * progressRect. A subclass must call initPaints before drawing or setting a color, because the
 * paints start null.
 */
package com.aldavo.percentagechartview.arc;

import android.animation.ValueAnimator;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.animation.DecelerateInterpolator;

import com.aldavo.percentagechartview.ChartAttrs;
import com.aldavo.percentagechartview.ChartContext;
import com.aldavo.percentagechartview.color.ColorStrategy;

/**
 * What every indicator shares: the progress, its colors and paints, the sweep animation and the
 * percentage label in the middle. A subclass lays out and draws the shape itself.
 */
public abstract class BaseIndicator implements Indicator {

    final ChartContext chartView;

    final RectF progressRect = new RectF();
    final RectF backgroundRect = new RectF();
    Paint progressPaint;
    Paint backgroundPaint;
    Paint labelPaint;

    int progressColor;
    int backgroundColor;
    int labelColor;
    float labelSize;
    boolean labelVisible;
    boolean backgroundVisible;

    float percentage;
    float startAngle;
    float sweepAngle;
    // 0 clockwise, 1 counter-clockwise
    int direction;

    // -1 none, 1 radial, 2 sweep, otherwise linear
    int gradientType = -1;
    int[] gradientColors;
    float[] gradientPositions;
    Shader shader;

    int animationDuration;
    ColorStrategy colorStrategy;
    ValueAnimator colorAnimator;
    ValueAnimator dotAnimator;
    ValueAnimator sweepAnimator;
    ValueAnimator labelAnimator;

    /**
     * chartView is assigned first because sp() reads resources through it. The other defaults
     * match the attribute defaults, and percentage and direction are left at 0.
     */
    BaseIndicator(ChartContext chartContext) {
        chartView = chartContext;
        progressColor = Color.BLACK;
        backgroundColor = Color.WHITE;
        labelColor = Color.BLACK;
        labelSize = sp(12);
        labelVisible = true;
        startAngle = 270;
        animationDuration = 400;
        initAnimator();
    }

    /**
     * percentage is read before initAnimator so that the animator starts from the configured
     * progress.
     */
    BaseIndicator(ChartContext chartContext, TypedArray attrs) {
        chartView = chartContext;
        animationDuration = attrs.getInt(ChartAttrs.PercentageChartView_pcv_animDuration, 400);
        backgroundColor = attrs.getColor(ChartAttrs.PercentageChartView_pcv_backgroundColor, Color.WHITE);
        backgroundVisible = attrs.getBoolean(ChartAttrs.PercentageChartView_pcv_drawBackground, false);
        direction = attrs.getInt(ChartAttrs.PercentageChartView_pcv_direction, 0);
        percentage = Math.max(0, Math.min(100, attrs.getFloat(ChartAttrs.PercentageChartView_pcv_progress, 0)));
        progressColor = attrs.getColor(ChartAttrs.PercentageChartView_pcv_progressColor, Color.BLACK);
        startAngle = attrs.getFloat(ChartAttrs.PercentageChartView_pcv_startAngle, 270);
        labelColor = attrs.getColor(ChartAttrs.PercentageChartView_pcv_textColor, Color.BLACK);
        labelSize = attrs.getDimension(ChartAttrs.PercentageChartView_pcv_textSize, sp(12));
        labelVisible = attrs.getBoolean(ChartAttrs.PercentageChartView_pcv_textVisible, true);
        initAnimator();
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                chartView.getViewContext().getResources().getDisplayMetrics());
    }

    void initPaints() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(labelSize);
        labelPaint.setColor(labelColor);
    }

    void initAnimator() {
        if (sweepAnimator == null) {
            // The start and end values are both the current progress; setProgress replaces them on
            // each animated change.
            sweepAnimator = ValueAnimator.ofFloat(percentage, percentage);
            sweepAnimator.setInterpolator(new DecelerateInterpolator());
            // The listener writes percentage on every frame, so the label shows intermediate
            // values during a sweep.
            sweepAnimator.addUpdateListener(animation -> {
                percentage = (float) animation.getAnimatedValue();
                updateSweepAngle();
                chartView.postInvalidate();
            });
        }
        // The duration is set outside the null check, so calling this again applies a changed
        // animationDuration to the existing animator.
        sweepAnimator.setDuration(animationDuration);
    }

    void stopAnimation() {
        // Cancelling leaves percentage at the last frame's value. For example, a sweep from 30 to
        // 80 cancelled at 55 and followed by setProgress(10, true) animates from 55 to 10.
        if (sweepAnimator != null && sweepAnimator.isRunning()) {
            sweepAnimator.cancel();
        }
    }

    void animateColorTo(float newPercent) {
    }

    void updateColorFor(float percentage) {
    }

    abstract void updateSweepAngle();

    /**
     * Called once the shape's bounds are known.
     */
    void onBoundsComputed() {
    }

    /**
     * The percentage label, centred in the shape.
     */
    void drawContent(Canvas canvas) {
        if (!labelVisible) {
            return;
        }
        // ascent is negative, so with ascent -20 and descent 5 the baseline is centerY + 7.5,
        // which centres the glyphs vertically.
        float baseline = progressRect.centerY() - (labelPaint.descent() + labelPaint.ascent()) / 2;
        // Math.round shows 49.5 as "50%".
        canvas.drawText(Math.round(percentage) + "%", progressRect.centerX(), baseline, labelPaint);
    }

    @Override
    public void setProgress(float progress, boolean animate) {
        float newPercent = Math.max(0, Math.min(100, progress));
        stopAnimation();
        // After release the animator is null, and a duration of 0 also makes the progress jump. In
        // both cases the new value is applied at once.
        if (animate && sweepAnimator != null && animationDuration > 0) {
            sweepAnimator.setFloatValues(percentage, newPercent);
            sweepAnimator.start();
            animateColorTo(newPercent);
        } else {
            percentage = newPercent;
            updateSweepAngle();
            updateColorFor(newPercent);
            chartView.postInvalidate();
        }
    }

    @Override
    public void setProgressColor(int color) {
        // When the color is unchanged, this returns early and skips a redraw.
        if (progressColor == color) {
            return;
        }
        progressColor = color;
        progressPaint.setColor(color);
        chartView.postInvalidate();
    }

    @Override
    public void release() {
        stopAnimation();
        // The listeners are removed before the reference is dropped, so an animator still held
        // elsewhere no longer writes progress or posts redraws.
        if (sweepAnimator != null) {
            sweepAnimator.removeAllUpdateListeners();
        }
        sweepAnimator = null;
        dotAnimator = null;
        labelAnimator = null;
        colorStrategy = null;
    }
}
