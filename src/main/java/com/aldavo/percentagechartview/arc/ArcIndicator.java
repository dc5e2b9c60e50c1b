/*
 * Draws a circular percentage chart as stroked arcs on a canvas: a background disc, a track ring
 * and a progress arc, with the label content drawn over them by the base class. Construction fills
 * the stroke, colour and cap fields, either from defaults or from a TypedArray, and then builds
 * the paints from those fields. computeBounds sizes the progress and background rectangles from
 * the view size and rebuilds any gradient shader, and onDraw reads those rectangles, the sweep
 * angle and the gap angle. A ColorStrategy, when set, recolours the track either at once
 * (updateColorFor) or through an ARGB animator (animateColorTo).
 */
package com.aldavo.percentagechartview.arc;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.TypedValue;

import com.aldavo.percentagechartview.ChartAttrs;
import com.aldavo.percentagechartview.ChartContext;
import com.aldavo.percentagechartview.color.ColorStrategy;

public class ArcIndicator extends BaseIndicator implements Indicator {

    /**
     * When false, onDraw skips the track, getTrackColor reports -1 and setTrackColor is ignored.
     */
    private boolean trackVisible;
    private int trackColor;
    private float trackStrokeWidth;
    private float progressStrokeWidth;
    private Paint.Cap strokeCap;
    /**
     * Colour last applied to the track by the color strategy, or -1 when none has been applied;
     * the colour animator writes it on every frame.
     */
    private int currentColor;
    private Paint trackPaint;
    /**
     * Degrees added to the start of both the track and progress arcs; it stays 0 unless
     * updateGradient computes it for a gradient.
     */
    private float arcGapAngle;

    public ArcIndicator(ChartContext chartContext) {
        super(chartContext);
        initDefaults();
        initPaints();
    }

    public ArcIndicator(ChartContext chartContext, TypedArray attrs) {
        super(chartContext, attrs);
        // The attribute values must be read before initPaints, which copies the stroke widths,
        // colour and cap into the paints.
        readAttributes(attrs);
        initPaints();
    }

    private void initDefaults() {
        trackVisible = true;

        // 16dp converted to pixels for the current display, then truncated to a whole pixel count.
        trackStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                        chartView.getViewContext().getResources().getDisplayMetrics());
        trackColor = Color.BLACK;

        progressStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                chartView.getViewContext().getResources().getDisplayMetrics());

        strokeCap = Paint.Cap.ROUND;
    }

    private void readAttributes(TypedArray attrs) {
        trackVisible = attrs.getBoolean(ChartAttrs.PercentageChartView_pcv_trackVisible, true);

        trackStrokeWidth = attrs.getDimensionPixelSize(ChartAttrs.PercentageChartView_pcv_trackStrokeWidth,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                        chartView.getViewContext().getResources().getDisplayMetrics()));
        trackColor = attrs.getColor(ChartAttrs.PercentageChartView_pcv_trackColor, Color.BLACK);

        progressStrokeWidth = attrs.getDimensionPixelSize(ChartAttrs.PercentageChartView_pcv_progressStrokeWidth,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                        chartView.getViewContext().getResources().getDisplayMetrics()));

        // Attribute value 0 selects a round cap, and any other value selects a butt cap.
        int cap = attrs.getInt(ChartAttrs.PercentageChartView_pcv_strokeCap, 0);
        strokeCap = (cap == 0 ? Paint.Cap.ROUND : Paint.Cap.BUTT);
    }

    /**
     * Animator update listener: both currentColor and the track paint follow each interpolated
     * ARGB value.
     */
    private void onColorAnimated(ValueAnimator animation) {
        currentColor = (int) animation.getAnimatedValue();
        trackPaint.setColor(currentColor);
    }

    @Override
    public void computeBounds(int width, int height, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // The radius leaves room for half of the thicker stroke on each side, so neither ring is
        // clipped; e.g. a 400x300 view with 16px strokes gets radius (300 - 16) / 2 = 142, centred
        // at (200, 150).
        int minSize = Math.min(width, height);
        float biggestStroke = Math.max(progressStrokeWidth, trackStrokeWidth);
        int cx = width / 2;
        int cy = height / 2;
        float radius = (minSize - biggestStroke) / 2;

        progressRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // Moves the background edge to the inner edge of the track plus 1px of overlap; in the
        // example above, 142 - 8 + 1 = 135.
        radius = (radius - trackStrokeWidth / 2) + 1;
        backgroundRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // Must follow progressRect.set, because the gradient geometry and the gap angle are both
        // read from that rectangle.
        updateGradient(progressRect);
        onBoundsComputed();
    }

    @Override
    public void setColorStrategy(ColorStrategy strategy) {
        // A null strategy drops all four animators and restores every paint to its fixed colour
        // from the fields.
        if (strategy == null) {
            currentColor = -1;
            colorAnimator = null;
            dotAnimator = null;
            sweepAnimator = null;
            labelAnimator = null;
            colorStrategy = null;
            labelPaint.setColor(labelColor);
            trackPaint.setColor(trackColor);
            backgroundPaint.setColor(backgroundColor);
            progressPaint.setColor(progressColor);
        } else {
            colorStrategy = strategy;
            // initAnimator creates the colour animator before any call to animateColorTo, which
            // starts it without a null check whenever a strategy is set.
            initAnimator();
            updateColorFor(percentage);
        }
        // postInvalidate asks for a redraw and may be called from a thread other than the UI
        // thread.
        chartView.postInvalidate();
    }

    @Override
    public void setStartAngle(float startAngle) {
        if (this.startAngle == startAngle) {
            return;
        }

        this.startAngle = startAngle;

        // sweep and linear gradients follow the start angle; updateGradientRotation skips the rest
        updateGradientRotation(startAngle);
    }

    @Override
    public int getDirection() {
        return direction;
    }

    @Override
    public void setDirection(int direction) {
        if (this.direction == direction) {
            return;
        }
        this.direction = direction;
        updateSweepAngle();
    }

    @Override
    void initPaints() {
        super.initPaints();

        // -1 means no color has been picked by the color strategy yet
        currentColor = -1;
        arcGapAngle = 0f;

        // Derives the sweep angle from the percentage and direction, which the base initialisation
        // has already set.
        updateSweepAngle();

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(trackColor);
        trackPaint.setStrokeWidth(trackStrokeWidth);
        trackPaint.setStrokeCap(strokeCap);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setStrokeCap(strokeCap);
    }

    @Override
    void initAnimator() {
        super.initAnimator();
        if (colorAnimator == null) {
            // The end values given here are replaced by setIntValues in animateColorTo before each
            // start.
            colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                    trackColor, currentColor);
            colorAnimator.addUpdateListener(this::onColorAnimated);
            colorAnimator.setDuration(animationDuration);
        }
    }

    @Override
    void stopAnimation() {
        super.stopAnimation();
        if (colorAnimator != null && colorAnimator.isRunning()) {
            colorAnimator.cancel();
        }
    }

    @Override
    void animateColorTo(float newPercent) {
        super.animateColorTo(newPercent);
        if (colorStrategy == null) {
            return;
        }

        int newColor = colorStrategy.colorAt(newPercent);
        if (newColor != -1 && newColor != currentColor) {
            // A colour of -1 from the strategy means it has no colour for this percentage, so the
            // track keeps its current colour. When no colour has been applied yet, the animation
            // starts from the fixed track colour.
            int defaultColor = currentColor == -1 ? trackColor : currentColor;
            colorAnimator.setIntValues(defaultColor, newColor);
            colorAnimator.start();
        }
    }

    @Override
    public void release() {
        // After release the track paint is null, so the indicator must not be drawn or
        // reconfigured again.
        super.release();
        if (colorAnimator != null) {
            if (colorAnimator.isRunning()) {
                colorAnimator.cancel();
            }
            colorAnimator.removeAllUpdateListeners();
        }
        colorAnimator = null;
        trackPaint = null;
    }

    @Override
    void updateSweepAngle() {
        // direction 1 draws counter-clockwise
        this.sweepAngle = (direction != 1
                ? percentage / 100 * 360 : -(percentage / 100 * 360));
    }

    /**
     * Draw order sets the layering: background, then track, then progress, then content.
     */
    @Override
    public void onDraw(Canvas canvas) {
        //Draw background
        if (backgroundVisible) {
            canvas.drawArc(backgroundRect, 0f, 360f, false, backgroundPaint);
        }

        if (trackVisible) {
            if (trackStrokeWidth <= progressStrokeWidth) {
                // The track covers only what progress leaves uncovered; e.g. start -90, sweep 90,
                // gap 0 draws from -90 with a sweep of -270, the other three quarters of the
                // circle.
                canvas.drawArc(progressRect, startAngle + arcGapAngle, -(360 - sweepAngle + arcGapAngle),
                        false, trackPaint);
            } else {
                // A track thicker than the progress stroke is drawn as a full ring, so the
                // narrower progress arc sits inside it.
                canvas.drawArc(progressRect, 0f, 360f, false, trackPaint);
            }
        }

        // At zero percent no progress arc is drawn.
        if (percentage != 0) {
            canvas.drawArc(progressRect, startAngle + arcGapAngle, sweepAngle, false, progressPaint);
        }

        drawContent(canvas);
    }

    @Override
    void updateColorFor(float percentage) {
        super.updateColorFor(percentage);
        if (colorStrategy == null) {
            return;
        }

        int newColor = colorStrategy.colorAt(percentage);
        // Same rule as animateColorTo, but the colour is applied at once with no animation.
        if (newColor != -1 && newColor != currentColor) {
            currentColor = newColor;
            trackPaint.setColor(newColor);
        }
    }

    public int getTrackColor() {
        if (!trackVisible) {
            return -1;
        }
        return trackColor;
    }

    public float getTrackStrokeWidth() {
        return trackStrokeWidth;
    }

    // 0: round, 1: butt
    public int getStrokeCapValue() {
        return strokeCap == Paint.Cap.ROUND ? 0 : 1;
    }

    public float getProgressStrokeWidth() {
        return progressStrokeWidth;
    }

    public boolean isTrackVisible() {
        return trackVisible;
    }

    public void setTrackColor(int color) {
        if (!trackVisible) {
            return;
        }
        // An explicit track colour is stored only when no strategy colour applies at the current
        // percentage, so a strategy colour always wins.
        boolean resetColor = colorStrategy == null || colorStrategy.colorAt(percentage) == -1;

        if (resetColor && trackColor != color) {
            this.trackColor = color;
            trackPaint.setColor(color);
        }
    }

    public void setTrackStrokeWidth(float strokeWidth) {
        if (trackStrokeWidth == strokeWidth) {
            return;
        }
        trackStrokeWidth = strokeWidth;
        trackPaint.setStrokeWidth(strokeWidth);
        // The radius depends on the thicker of the two strokes, so the bounds are recomputed using
        // the view's current size.
        computeBounds(chartView.getWidth(), chartView.getHeight(), 0, 0, 0, 0);
    }

    public void setTrackVisible(boolean isVisible) {
        if (trackVisible == isVisible) {
            return;
        }
        // Only the flag changes, and it takes effect at the next draw.
        trackVisible = isVisible;
    }

    /**
     * Accepts 0 for a round cap and 1 for a butt cap. Any other value throws.
     */
    public void setStrokeCap(int cap) {
        if (cap < 0 || cap > 1) {
            throw new IllegalArgumentException("Text style must be a valid TextStyle constant.");
        }

        Paint.Cap _cap = (cap == 0 ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        strokeCap = _cap;
        trackPaint.setStrokeCap(_cap);
        progressPaint.setStrokeCap(_cap);
    }

    public void setProgressStrokeWidth(float strokeWidth) {
        if (progressStrokeWidth == strokeWidth) {
            return;
        }

        progressStrokeWidth = strokeWidth;
        progressPaint.setStrokeWidth(strokeWidth);
        computeBounds(chartView.getWidth(), chartView.getHeight(), 0, 0, 0, 0);
    }

    void updateGradient(RectF rect) {
        // gradient types: -1 none, 1 radial, 2 sweep, otherwise linear
        if (gradientType == -1) {
            return;
        }

        // angle subtended by a chord of half the progress stroke width (law of cosines)
        double rSquare = Math.pow(rect.bottom - rect.centerY(), 2);
        // Here rect.bottom - centerY() is the radius r, so aSquare is 2r²; e.g. r = 142 and a 16px
        // stroke give (40328 - 64) / 40328 ≈ 0.99841, an angle of about 3.23°.
        double aSquare = rSquare * 2;
        double temp = (aSquare - Math.pow(progressStrokeWidth / 2f, 2)) / aSquare;
        arcGapAngle = (float) Math.toDegrees(Math.acos(temp));

        switch (gradientType) {
            case 1:
                shader = new RadialGradient(rect.centerX(), rect.centerY(), rect.bottom - rect.centerY(),
                        gradientColors, gradientPositions, Shader.TileMode.MIRROR);
                break;

            case 2:
                shader = new SweepGradient(rect.centerX(), rect.centerY(), gradientColors, gradientPositions);
                // In the layout editor the sweep gradient is left unrotated.
                if (!chartView.isInEditMode()) {
                    updateGradientRotation(startAngle);
                }
                break;

            default:
                shader = new LinearGradient(rect.centerX(), rect.top, rect.centerX(), rect.bottom,
                        gradientColors, gradientPositions, Shader.TileMode.CLAMP);
                // A linear gradient runs top to bottom and is then turned about the centre by the
                // start angle.
                updateGradientRotation(startAngle);
                break;
        }

        progressPaint.setShader(shader);
    }

    void updateGradientRotation(float angle) {
        // Radial gradients are unaffected by rotation, and type -1 has no shader to rotate.
        if (gradientType == -1 || gradientType == 1) {
            return;
        }

        Matrix gradientMatrix = new Matrix();
        // Reads progressRect, so the rotation is only correct once computeBounds has run.
        gradientMatrix.postRotate(angle, progressRect.centerX(), progressRect.centerY());
        shader.setLocalMatrix(gradientMatrix);
    }
}
