/*
 * Animates a breathing exercise as a circle that grows and shrinks through a list of timed steps,
 * repeated for a set number of cycles. setSteps lays the step durations end to end as time windows
 * and sums them. start records the wall clock, and both start and onDraw read the total, so
 * setSteps comes first. A main-thread handler redraws every 20 ms while the view is attached, and
 * onDraw derives everything from the current time: the active step, a seconds countdown, the
 * circle size, a gradient blended toward the next step, and an indicator moving round an orbit.
 * When a cycle's time is used up, onDraw advances the cycle count and notifies the listener.
 */
package com.renlemex.renlemex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.utils.ColourUtils;

public class ConfigurableBreathingView extends View {
    /**
     * These two bounds feed the diameter formula in onDraw; see the worked example there.
     */
    private final float minimumScale = 0.6F;
    private final float maximumScale = 1.0F;
    private String currentSubtitle;
    private OnCycleChangedListener onCycleChangedListener;
    private Paint circlePaint;
    private Paint circleStrokePaint;
    private Paint subtitlePaint;
    private Paint finishPaint;
    private Paint numberPaint;
    private Paint indicatorPaint;
    private Paint orbitPaint;
    private Drawable playDrawable;
    private Handler handler;
    private BreathingStep[] breathingSteps;
    private long totalDuration = 0;
    /**
     * -1 means not started; start sets it to the clock and stop resets it.
     */
    private long startTime = -1;
    private long endTime = -1;
    /**
     * Count of finished cycles; onDraw increments it and start resets it to 0.
     */
    private int currentCycle = 0;
    private int maxCycles = 4;
    private int orbitSize = 1;
    /**
     * Overwritten in setupView, which reads the orbit size from resources.
     */
    private int indicatorSize = orbitSize * 2;
    /**
     * Last computed circle bounds, shared by onDraw with drawOrbit and drawIndicator as the
     * reference for placing dots.
     */
    private RectF circleRect = new RectF();
    private RectF orbitRect = new RectF();
    private RectF indicatorRect = new RectF();
    private Rect textMeasureRect = new Rect();
    private Rect drawableRect = new Rect();
    private String start;
    private String finishedTitle;
    /**
     * Redraws every 20 ms. All timing is derived from the clock in onDraw, so the frame rate only
     * affects smoothness. The loop runs while the view is attached to a window.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
            handler.postDelayed(this, 20);
        }
    };

    public ConfigurableBreathingView(Context context) {
        super(context);
        setupView(context, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the redraw loop; the removeCallbacks call on detach stops it so the runnable
        // stops reposting itself.
        handler.post(tickRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tickRunnable);
        super.onDetachedFromWindow();
    }

    public ConfigurableBreathingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context, attrs);
    }

    public ConfigurableBreathingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context, attrs);
    }

    /**
     * Places the moving dot on a circle of the given radius around the centre of circleRect. An
     * angle of -PI/2 is the top, and larger angles move clockwise because y grows downward. The
     * dot is indicatorSize/2 wide and shifted back by a quarter of indicatorSize so it is centred
     * on the point; the offsets are truncated to whole pixels.
     */
    private void drawIndicator(Canvas canvas, float radius, double angle) {
        float orbitX = (float) (radius * Math.cos(angle));
        float orbitY = (float) (radius * Math.sin(angle));
        orbitX = (int) (orbitX + radius - (indicatorSize / 4));
        orbitY = (int) (radius + orbitY - (indicatorSize / 4));
        indicatorRect.top = circleRect.top + orbitY;
        indicatorRect.bottom = indicatorRect.top + (indicatorSize / 2);
        indicatorRect.left = circleRect.left + orbitX;
        indicatorRect.right = indicatorRect.left + (indicatorSize / 2);
        canvas.drawOval(indicatorRect, indicatorPaint);
    }

    /**
     * Uses the same placement as drawIndicator for the fixed markers. With integer division, an
     * orbitSize of 8 gives a 4 px dot shifted 2 px, centred on the point.
     */
    private void drawOrbit(Canvas canvas, float radius, double angle) {
        float orbitX = (float) (radius * Math.cos(angle));
        float orbitY = (float) (radius * Math.sin(angle));
        orbitX = orbitX + radius - (orbitSize / 4);
        orbitY = radius + orbitY - (orbitSize / 4);
        orbitRect.top = circleRect.top + orbitY;
        orbitRect.bottom = orbitRect.top + (orbitSize / 2);
        orbitRect.left = circleRect.left + orbitX;
        orbitRect.right = orbitRect.left + (orbitSize / 2);
        canvas.drawOval(orbitRect, orbitPaint);
    }

    private void setupView(Context context, AttributeSet attrs) {
        // Uses the main looper, so tickRunnable and the redraws it requests run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        playDrawable = context.getResources().getDrawable(R.drawable.ic_podcast_play);

        // Set up color blob paint
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        // Set up color blob stroke paint
        circleStrokePaint = new Paint();
        circleStrokePaint.setAntiAlias(true);
        circleStrokePaint.setColor(Color.WHITE);
        circleStrokePaint.setStyle(Paint.Style.STROKE);
        circleStrokePaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.common_stroke_size));

        orbitPaint = new Paint();
        orbitPaint.setAntiAlias(true);
        orbitPaint.setStyle(Paint.Style.FILL);
        orbitPaint.setColor(Color.WHITE);

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setColor(context.getResources().getColor(R.color.breathing_indicator));
        indicatorPaint.setStyle(Paint.Style.FILL);

        // Set up number paint
        Typeface typeface = ResourcesCompat.getFont(context, R.font.barlowcondensed_bold);
        float baseSize = context.getResources().getDimensionPixelSize(R.dimen.text_title);
        numberPaint = new Paint();
        numberPaint.setAntiAlias(true);
        numberPaint.setColor(Color.WHITE);
        numberPaint.setTypeface(typeface);
        numberPaint.setTextSize(baseSize);
        numberPaint.setTextAlign(Paint.Align.CENTER);

        // Set up the subtitle paint
        subtitlePaint = new Paint();
        subtitlePaint.setAntiAlias(true);
        subtitlePaint.setColor(Color.WHITE);
        subtitlePaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_subheading));
        subtitlePaint.setTextAlign(Paint.Align.CENTER);

        // Set up the finish paint
        finishPaint = new Paint();
        finishPaint.setAntiAlias(true);
        finishPaint.setColor(Color.WHITE);
        finishPaint.setTextAlign(Paint.Align.CENTER);
        finishPaint.setTypeface(typeface);
        finishPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_title));

        orbitSize = context.getResources().getDimensionPixelSize(R.dimen.breathing_orbit_size);
        indicatorSize = orbitSize * 2;

        start = context.getString(R.string.breathing_start);
        finishedTitle = context.getString(R.string.breathing_finished);
    }

    /**
     * True from start until currentCycle reaches maxCycles; stop ends it by resetting startTime.
     */
    public boolean isRunning() {
        return startTime != -1 && currentCycle < maxCycles;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long cycleTime = 0;
        // Seconds remaining in the current step, or -1 when not running
        int displayValue = -1;
        int currentStepIndex = 0;
        int nextStepIndex;

        float scale;

        if (startTime != -1 && currentCycle < maxCycles) {
            // Time into the current cycle. For example, totalDuration 10000, currentCycle 1 and
            // 13500 ms since start give 3500.
            long elapsedTime = (System.currentTimeMillis() - (totalDuration * currentCycle)) - startTime;

            if (breathingSteps != null) {
                for (int i = 0; i < breathingSteps.length; i++) {
                    // Windows are half-open, so a time equal to one step's end belongs to the next
                    // step. Past the last end nothing matches, and displayValue stays -1.
                    if (elapsedTime >= breathingSteps[i].getStartTime() && elapsedTime < breathingSteps[i].getEndTime()) {
                        currentStepIndex = i;
                        float stepProgress = (float) (elapsedTime - breathingSteps[i].getStartTime()) / (float) (breathingSteps[i].getEndTime() - breathingSteps[i].getStartTime());
                        // The long division by 1000 drops any part second before the conversion to
                        // double.
                        double stepDuration = (breathingSteps[i].getEndTime() - breathingSteps[i].getStartTime()) / 1000;
                        // Counts down whole seconds. For a 4000 ms step, 1500 ms in gives progress
                        // 0.375, ceil(1.5) = 2 and 4 - 2 + 1 = 3. At 3900 ms in, ceil(3.9) = 4 and
                        // the display shows 1.
                        displayValue = (int) (stepDuration - Math.ceil(stepProgress * stepDuration)) + 1;
                        currentSubtitle = breathingSteps[i].getLabel();
                    }
                }
            }

            // Once the time runs past a whole cycle, the count advances and this frame draws with
            // cycleTime 0. The next frame subtracts one more totalDuration, which restarts the
            // steps. The listener receives the new count, so its last call passes maxCycles.
            if (elapsedTime > totalDuration) {
                currentCycle++;
                if (onCycleChangedListener != null) {
                    onCycleChangedListener.onCycleChanged(currentCycle);
                }
            } else {
                cycleTime = elapsedTime;
            }
        }

        // Also runs when stopped, with step 0 and cycleTime 0, so the idle circle shows the first
        // step as at its first instant. Expects at least one step, each with at least two gradient
        // colours.
        if (breathingSteps != null) {
            float progress;
            float frameProgress;
            long stepStartTime = breathingSteps[currentStepIndex].getStartTime();
            long stepEndTime = breathingSteps[currentStepIndex].getEndTime();
            long frameCycleTime = 0;

            // Wraps to the first step after the last, so the final step's colours blend back into
            // the first step's.
            nextStepIndex = currentStepIndex + 1 >= breathingSteps.length ? 0 : currentStepIndex + 1;

            int[] currentGradientColours = breathingSteps[currentStepIndex].getGradientColours();
            int[] nextGradientColours = breathingSteps[nextStepIndex].getGradientColours();

            frameCycleTime = cycleTime - stepStartTime;
            // A step whose start and end sizes are equal holds endSize as its scale. Otherwise the
            // scale is the fraction of the step elapsed, reversed when the step shrinks, so only
            // the comparison of the two sizes matters, not their values.
            scale = breathingSteps[currentStepIndex].getEndSize();

            if (breathingSteps[currentStepIndex].getStartSize() != breathingSteps[currentStepIndex].getEndSize()) {
                frameProgress = (float) frameCycleTime / (stepEndTime - stepStartTime);
                scale = frameProgress;
                if (breathingSteps[currentStepIndex].getStartSize() > breathingSteps[currentStepIndex].getEndSize()) {
                    scale = 1.0F - scale;
                }
            }

            // Clamped to 0..1, so an endSize outside that range is capped.
            scale = Math.min(1.0F, Math.max(0.0F, scale));
            progress = (float) frameCycleTime / (stepEndTime - stepStartTime);
            int[] gradientColours = new int[2];
            // Blends each gradient end from the current step's colour toward the next step's,
            // passing the fraction of the step elapsed as the amount.
            gradientColours[0] = ColourUtils.blendColour(currentGradientColours[0], nextGradientColours[0], progress);
            gradientColours[1] = ColourUtils.blendColour(currentGradientColours[1], nextGradientColours[1], progress);
            float[] gradientPositions = new float[2];
            gradientPositions[0] = 0.0F;
            gradientPositions[1] = 1.0F;

            // Built from circleRect before it is recomputed below, so the gradient spans the
            // bounds from the previous frame.
            LinearGradient shader = new LinearGradient(circleRect.left, circleRect.top, circleRect.right, circleRect.bottom, gradientColours, gradientPositions, Shader.TileMode.CLAMP);

            circlePaint.setShader(shader);

            float width = Math.min(canvas.getWidth(), canvas.getHeight());

            float maxRadius = width * maximumScale;
            float minRadius = width * minimumScale;

            float radius = width;
            // radius is the side of the square circleRect, i.e. the circle's diameter. With a 500
            // px side the spread is 200, so scale 0 gives 500 - 200 = 300 and scale 1 gives 500 -
            // 200 * 0.4 = 420.
            radius -= (maxRadius - minRadius) * ((100.0F - (scale * (minimumScale * 100.0F))) / 100.0F);

            circleRect.top = (canvas.getHeight() - radius) / 2.0F;
            circleRect.bottom = circleRect.top + radius;
            circleRect.left = (canvas.getWidth() - radius) / 2.0F;
            circleRect.right = circleRect.left + radius;

            canvas.drawOval(circleRect, circlePaint);
            canvas.drawOval(circleRect, circleStrokePaint);

            // Half the diameter, so the markers and indicator sit on the circle's outline.
            float orbitRadius = radius / 2;

            // Marker at the top, where every cycle starts.
            drawOrbit(canvas, orbitRadius, -Math.PI / 2);

            for (int i = 0; i < breathingSteps.length; i++) {
                // After setSteps, each duration equals the step's cumulative end time, so this
                // marker lands at the point where that step ends. The last step's marker coincides
                // with the top one.
                double fraction = (double) breathingSteps[i].getDuration() / totalDuration;

                double angle = ((fraction) * (2 * Math.PI)) - (Math.PI / 2);
                drawOrbit(canvas, orbitRadius, angle);
            }

            // Moves clockwise from the top once per cycle. For example, cycleTime 3000 of 12000
            // gives angle 0, which is the right-hand side.
            double angle = ((double) cycleTime / totalDuration) * (2 * Math.PI) - (Math.PI / 2);
            drawIndicator(canvas, orbitRadius, angle);

            float stringX = canvas.getWidth() / 2;
            float stringY = canvas.getHeight() / 2;

            // A non-negative value means a step is active. The label and countdown are then drawn,
            // and the return skips the idle and finished texts.
            if (displayValue >= 0) {
                String time = String.valueOf(displayValue);

                numberPaint.getTextBounds(time, 0, time.length(), textMeasureRect);
                int numberHeight = textMeasureRect.bottom - textMeasureRect.top;
                float numberX = canvas.getWidth() / 2;
                // Centres the number's text bounds vertically using the font ascent and descent;
                // it is later raised by half the subtitle height.
                int numberY = (int) (canvas.getHeight() / 2 - (numberHeight + numberPaint.getFontMetrics().ascent - numberPaint.getFontMetrics().descent) / 2.0F);

                subtitlePaint.getTextBounds(currentSubtitle, 0, currentSubtitle.length(), textMeasureRect);
                int subtitleHeight = textMeasureRect.bottom - textMeasureRect.top;
                stringX = canvas.getWidth() / 2;
                stringY = canvas.getHeight() / 2 - (int) ((subtitleHeight + subtitlePaint.getFontMetrics().ascent - subtitlePaint.getFontMetrics().descent) / 2.0F);
                // Moves the label down by about the number's height so it sits below the
                // countdown.
                stringY += (numberHeight - (subtitleHeight / 2));

                canvas.drawText(currentSubtitle, stringX, stringY, subtitlePaint);

                time = String.valueOf(displayValue);
                stringX = numberX;
                stringY = numberY - (subtitleHeight / 2);
                canvas.drawText(time, stringX, stringY, numberPaint);
                return;
            }

            // Finished state: the title is drawn upper-cased and centred horizontally at half the
            // view's width.
            if (currentCycle >= maxCycles) {
                finishPaint.getTextBounds(finishedTitle.toUpperCase(), 0, finishedTitle.length(), textMeasureRect);
                stringX = getWidth() / 2;
                stringY = getWidth() / 2;
                stringY -= (int) (((textMeasureRect.bottom - textMeasureRect.top) + finishPaint.getFontMetrics().ascent - finishPaint.getFontMetrics().descent)) / 2;
                canvas.drawText(finishedTitle.toUpperCase(), stringX, stringY, finishPaint);
            } else if (currentCycle == 0) {
                float dSize = radius / 4;

                drawableRect.top = (int) (circleRect.top + ((radius - dSize) / 2));
                drawableRect.bottom = (int) (drawableRect.top + dSize);
                drawableRect.left = (int) (circleRect.left + ((radius - dSize) / 2));
                drawableRect.right = (int) (drawableRect.left + dSize);

                playDrawable.setBounds(drawableRect);
                playDrawable.draw(canvas);

                subtitlePaint.getTextBounds(start, 0, start.length(), textMeasureRect);

                int startHeight = textMeasureRect.bottom - textMeasureRect.top;
                stringX = canvas.getWidth() / 2;
                // Puts the label's baseline below the icon, about 1.2 text heights past its bottom
                // edge.
                stringY = (int) (drawableRect.bottom - (int) ((startHeight + subtitlePaint.getFontMetrics().ascent - subtitlePaint.getFontMetrics().descent) / 2.0F) + startHeight * 1.2);
                canvas.drawText(start, stringX, stringY, subtitlePaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Compares the raw MeasureSpec values, which pack the mode together with the size, and
        // gives both dimensions the larger spec.
        if (widthMeasureSpec > heightMeasureSpec) {
            heightMeasureSpec = widthMeasureSpec;
        } else if (widthMeasureSpec < heightMeasureSpec) {
            widthMeasureSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Read by start and by onDraw on every frame, so set it before start.
     */
    public void setMaxCycles(int maxCycles) {
        this.maxCycles = maxCycles;
    }

    public void setOnCycleChangedListener(OnCycleChangedListener listener) {
        this.onCycleChangedListener = listener;
    }

    /**
     * Lays the steps end to end: durations 4000 and 2000 give windows 0..4000 and 4000..6000 and a
     * totalDuration of 6000. The step objects are modified in place.
     */
    public void setSteps(BreathingStep[] steps) {
        this.breathingSteps = steps;
        totalDuration = 0;
        if (breathingSteps != null) {
            for (int i = 0; i < breathingSteps.length; i++) {
                breathingSteps[i].setStartTime(totalDuration);
                totalDuration += breathingSteps[i].getDuration();
                breathingSteps[i].setEndTime(totalDuration);
                // Leaves duration equal to the running total, i.e. the step's end time (6000 for
                // the second step above); onDraw uses this value to place the orbit markers.
                breathingSteps[i].duration += totalDuration - breathingSteps[i].getDuration();
            }
        }
    }

    public void start() {
        currentCycle = 0;
        // Wall-clock milliseconds, matching the clock read in onDraw.
        startTime = System.currentTimeMillis();
        // The time at which all cycles would be over.
        endTime = startTime + (totalDuration * maxCycles);
    }

    public void stop() {
        // currentCycle is left unchanged, so the text onDraw shows afterwards depends on how many
        // cycles had finished.
        startTime = -1;
        endTime = -1;
    }

    /**
     * One step of the exercise: a duration in milliseconds, a label shown under the countdown, the
     * circle's gradient colours, and two sizes whose comparison decides whether the circle grows,
     * shrinks or holds. startTime and endTime are offsets within a cycle, filled in by setSteps.
     */
    public static class BreathingStep {
        private int duration;
        private String label;
        private int[] gradientColours;
        private float startSize;
        private float endSize;
        private long startTime;
        private long endTime;

        public BreathingStep(int duration, String label, int[] gradientColours, float startSize, float endSize) {
            this.duration = duration;
            this.label = label;
            this.gradientColours = gradientColours;
            this.startSize = startSize;
            this.endSize = endSize;
        }

        public int getDuration() {
            return duration;
        }

        public float getEndSize() {
            return endSize;
        }

        public long getEndTime() {
            return endTime;
        }

        /**
         * Returns the array itself; onDraw reads its first two entries.
         */
        public int[] getGradientColours() {
            return gradientColours;
        }

        public String getLabel() {
            return label;
        }

        public float getStartSize() {
            return startSize;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * Called from onDraw on the UI thread with the number of cycles finished so far.
     */
    public static abstract class OnCycleChangedListener {
        public abstract void onCycleChanged(int cycleIndex);
    }
}
