/*
 * Draws and animates a timed breathing exercise made of repeated 19-second cycles. In each cycle a
 * circle grows during a 4 s inhale, keeps its size through a 7 s hold and shrinks during an 8 s
 * exhale, with a countdown number, a phase subtitle, a gradient that moves between blue and red,
 * three fixed dots and one dot that circles once per cycle. start() stores the wall-clock start
 * time, and a main-thread Handler loop invalidates the view every 20 ms while it is attached. Each
 * onDraw works out the time elapsed within the current cycle from the clock and picks the phase
 * from it; once that time passes the cycle length, it advances currentCycle and notifies the
 * listener. Before the first cycle the circle shows a play icon with a start label, and after
 * maxCycles it shows a finished title.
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

import androidx.annotation.Nullable;

import androidx.core.content.res.ResourcesCompat;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.utils.ColourUtils;

public class SevenEightFourBreathingView extends View {

    /**
     * Callback run from onDraw on the main thread with the new cycle count; with maxCycles of 4 it
     * receives 1 to 4, and the call with maxCycles marks the end of the exercise.
     */
    public static abstract class OnCycleChangedListener {
        public abstract void onCycleChanged(int cycle);
    }

    /**
     * Neither scale field sets the circle size on its own: onDraw uses their difference, 0.4, so
     * the circle's diameter runs from 0.6 to 0.84 of the canvas's shorter side.
     */
    private final float minimumScale = 0.6f;
    private final float maximumScale = 1.0f;
    /*
     * Phase boundaries in milliseconds, measured from the start of a cycle.
     */
    private final long totalDuration = 19_000;
    /**
     * Cumulative phase ends, so the phases last 4 s, 7 s and 8 s.
     */
    private final long step1Duration = 4_000;
    private final long step2Duration = 11_000;
    private final long step3Duration = 19_000;

    /**
     * Colour blending starts at the end of the inhale; the red factor reaches 1 at 11000 ms.
     */
    private final long gradientRedStart = 4_000;
    private final long gradientRedEnd = 11_000;
    private final long gradientBlueStart = 17_000;
    /**
     * Unlike the other three values, this one is a length, not a time point: the blue fade runs
     * from 17000 ms for 2000 ms, to the end of the cycle.
     */
    private final long gradientBlueEnd = 2_000;

    /**
     * If breathing exercise is running this field holds timestamp when it started.
     */
    private long startTime = -1;
    /**
     * If breathing exercise is running this field holds timestamp when it should end.
     */
    private long endTime = -1;
    /**
     * Current cycle.
     */
    private int currentCycle =0;
    /**
     * Maximum cycle to go through to complete the exercise.
     */
    private int maxCycles = 4;
    /**
     * Listener that gets triggered when cycle changes.
     */
    private OnCycleChangedListener onCycleChangedListener;

    private String start;
    private String subtitleStep1;
    private String subtitleStep2;
    private String subtitleStep3;
    private String finishedTitle;

    /**
     * These defaults only hold until setupView replaces both from a dimension resource.
     */
    private int orbitSize = 1;
    private int indicatorSize = 2;

    private Drawable playDrawable;

    /**
     * Circle size factor from 0 to 1; it is kept between frames, so during the hold, and after
     * stop(), the circle keeps the last value set.
     */
    private float progress =0f;
    /**
     * Stays null until a running frame picks a phase, and it is read only when that frame also set
     * remains.
     */
    private String currentSubtitle;

    private Handler handler;
    private Runnable tickRunnable;

    private Paint circlePaint;
    private Paint circleStrokePaint;
    private int []blueColours = new int[2];
    private int []redColours = new int[2];

    private Paint orbitPaint;

    private Paint indicatorPaint;

    private Paint numberPaint;
    private Paint subtitlePaint;


    private Paint finishPaint;

    /**
     * These are reused on every draw, and each use overwrites all four edges before it is read.
     */
    private RectF circleRect = new RectF();
    private RectF orbitRect = new RectF();
    private RectF indicatorRect = new RectF();
    private Rect textMeasureRect = new Rect();
    private Rect drawableRect = new Rect();


    /**
     * All three constructors pass on to setupView, so instances from code and from layouts are set
     * up the same way.
     */
    public SevenEightFourBreathingView(Context context) {
        super(context);
        setupView(context, null);
    }

    public SevenEightFourBreathingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView(context, attrs);
    }

    public SevenEightFourBreathingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context, attrs);
    }

    /**
     * Centres a dot of diameter indicatorSize/2 on the point at the given angle, in radians, on a
     * circle of the given radius around the centre of circleRect.
     */
    private void drawIndicator(Canvas canvas, float radius, double sin) {
        /*
         * Sin and Cos functions in Android takes in radians. So 360 deg = 2 PI  and 180 deg = PI.
         */
        float dx = (float) (radius * Math.cos(sin));
        float dy = (float) (radius * Math.sin(sin));

        // Adding radius moves the origin from the circle's left and top edges to its centre, and
        // subtracting indicatorSize/4 centres the dot; with orbitSize 10, indicatorSize is 20, so
        // the dot is 10 px and is shifted by 5.
        int indicatorXOffset = (int) (dx + radius - (indicatorSize / 4));
        int indicatorYOffset = (int) (radius + dy - (indicatorSize / 4));

        indicatorRect.top = indicatorYOffset + circleRect.top;
        indicatorRect.bottom = indicatorRect.top + indicatorSize / 2;

        indicatorRect.left = indicatorXOffset + circleRect.left;
        indicatorRect.right = indicatorRect.left + indicatorSize / 2;

        canvas.drawOval(indicatorRect, indicatorPaint);
    }

    /**
     * Same placement as drawIndicator but with the smaller orbitSize/2 dot, and with float offsets
     * instead of offsets cut to int.
     */
    private void drawOrbit(Canvas canvas, float radius, double sin) {
        /*
         * Sin and Cos functions in Android takes in radians. So 360 deg = 2 PI  and 180 deg = PI.
         */
        float dx = (float) (radius * Math.cos(sin));
        float dy = (float) (radius * Math.sin(sin));

        float indicatorXOffset = dx + radius - (orbitSize / 4);
        float indicatorYOffset = radius + dy - (orbitSize / 4);

        orbitRect.top = indicatorYOffset + circleRect.top;
        orbitRect.bottom = orbitRect.top + orbitSize / 2;
        orbitRect.left = indicatorXOffset + circleRect.left;
        orbitRect.right = orbitRect.left + orbitSize / 2;

        canvas.drawOval(orbitRect, orbitPaint);
    }


    private void setupView(Context context, AttributeSet attrs) {
        // A handler bound to the main looper runs the tick on the UI thread, where invalidate may
        // be called.
        handler = new Handler(Looper.getMainLooper());
        blueColours[0] = context.getResources().getColor(R.color.breathing_blue_start);
        blueColours[1] = context.getResources().getColor(R.color.breathing_blue_end);

        redColours[0] = context.getResources().getColor(R.color.breathing_red_start);
        redColours[1] = context.getResources().getColor(R.color.breathing_red_end);

        playDrawable = context.getResources().getDrawable(R.drawable.ic_podcast_play);

        {
            circlePaint = new Paint();
            circlePaint.setAntiAlias(true);
            circlePaint.setStyle(Paint.Style.FILL);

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

            Typeface barlowCondensedBold= ResourcesCompat.getFont(context, R.font.barlowcondensed_bold);

            float textSizePixels = context.getResources().getDimensionPixelSize(R.dimen.text_title);
            numberPaint = new Paint();
            numberPaint.setAntiAlias(true);
            numberPaint.setColor(Color.WHITE);
            numberPaint.setTypeface(barlowCondensedBold);
            numberPaint.setTextSize(textSizePixels);
            numberPaint.setTextAlign(Paint.Align.CENTER);

            subtitlePaint = new Paint();
            subtitlePaint.setAntiAlias(true);
            subtitlePaint.setColor(Color.WHITE);
            subtitlePaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_subheading));
            subtitlePaint.setTextAlign(Paint.Align.CENTER);

            finishPaint = new Paint();
            finishPaint.setAntiAlias(true);
            finishPaint.setColor(Color.WHITE);
            finishPaint.setTextAlign(Paint.Align.CENTER);
            finishPaint.setTypeface(barlowCondensedBold);
            finishPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_title));
        }

        orbitSize = context.getResources().getDimensionPixelSize(R.dimen.breathing_orbit_size);
        // The moving indicator is therefore drawn at twice the diameter of the fixed orbit dots.
        indicatorSize = orbitSize *2;

        start = context.getString(R.string.breathing_start);
        subtitleStep1 = context.getString(R.string.breathing_breathe_in);
        subtitleStep2 = context.getString(R.string.breathing_hold);
        subtitleStep3 = context.getString(R.string.breathing_breathe_out);

        finishedTitle = context.getString(R.string.breathing_finished);
        // Redraws every 20 ms while attached, whether or not the exercise is running. Dropped frames do not shift
        // the phases, because onDraw reads the clock.
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                invalidate();
                // Reposting from inside run keeps the loop going until onDetachedFromWindow
                // removes it.
                handler.postDelayed(this, 20);
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the redraw loop; nothing else posts tickRunnable.
        handler.post(tickRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the reposting chain would go on invalidating a detached view forever.
        handler.removeCallbacks(tickRunnable);
        super.onDetachedFromWindow();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When idle, delta stays 0, so the indicator sits at the top, colorProgress is 0 and
        // remains -1 chooses the idle text.
        long delta = 0;
        int remains = -1;
        if(startTime != -1 && currentCycle<maxCycles) {
            long now = System.currentTimeMillis();
            // Time into the current cycle; for example, 45000 ms after start with currentCycle 2
            // gives 45000 - 38000 = 7000, the hold phase.
            delta = now - (totalDuration*currentCycle) - startTime;
            if( delta < step1Duration) {
                /*
                 * Inhaling phase where phase lasts for 4 seconds.
                 */
                progress = ((float)delta)/((float) step1Duration);
                // A countdown from 4 to 1, for example delta 2500 gives progress 0.625, ceil(2.5)
                // = 3, so 4 - 3 + 1 = 2; only delta 0 yields 5.
                remains = (int) (step1Duration/1000 - Math.ceil(((double)(step1Duration/1000)) * progress )) +1;
                currentSubtitle = subtitleStep1;
            } else if(delta > step1Duration && delta < step2Duration) {
                /*
                 * Holding phase where phase lasts for 7 seconds.
                 */
                float holdingDelta = (float)(delta - step1Duration);
                // The same countdown over 7 s: delta 5500 gives holdingDelta 1500, ceil(1.5) = 2,
                // so 7 - 2 + 1 = 6.
                remains = (int) ((step2Duration-step1Duration)/1000 - Math.ceil((holdingDelta)/((float) (step2Duration-step1Duration))*((double)((step2Duration-step1Duration)/1000 )))) +1;
                currentSubtitle = subtitleStep2;
            }
            else if(delta > step2Duration && delta <= step3Duration) {
                /*
                 * exhaling phase where phase lasts for 8 seconds.
                 */
                float exhalingDelta = (float)(delta - step2Duration);
                float exhalingProgress = exhalingDelta/((float) (step3Duration-step2Duration));
                // Running progress back from 1 toward 0 shrinks the circle along the same path it
                // grew on.
                progress = 1f - exhalingProgress;

                // Counts 8 down to 1; delta 15000 gives exhalingProgress 0.5, so 8 - 4 + 1 = 5,
                // and delta 19000 still shows 1.
                remains = (int) ((step3Duration-step2Duration)/1000 - Math.ceil(exhalingProgress*((double)((step3Duration-step2Duration)/1000 )))) +1;
                currentSubtitle = subtitleStep3;
            }

            // The cycle moves on only on the first frame past 19000 ms; if frames stop for longer
            // than a cycle, one cycle is counted per frame until delta falls back into range.
            if(delta > totalDuration) {
                currentCycle++;
                if(onCycleChangedListener!=null) {
                    onCycleChangedListener.onCycleChanged(currentCycle);
                }
            }
        }

        // Falls from 1 at progress 0 to 0.4 at progress 1.
        float ratio = (100 - (0.6f * 100) * progress) / 100;
        float minimum = Math.min(canvas.getWidth(), canvas.getHeight());
        // This value is the circle's diameter; on a 1000 px square canvas it is 600 at progress 0,
        // 720 at 0.5 and 840 at 1.
        float radius = minimum - (maximumScale*minimum - minimumScale*minimum)*ratio;

        // Both sides get the same length, so the oval is a circle centred on the canvas.
        circleRect.top = (canvas.getHeight() - radius) / 2;
        circleRect.bottom = circleRect.top + radius;

        circleRect.left = (canvas.getWidth() - radius) / 2;
        circleRect.right = circleRect.left + radius;

        float colorProgress = 0f;
        if(delta > gradientRedStart && delta < gradientBlueStart) {
            // Rises from 0 at 4000 ms and reaches 1 at 11000 ms.
            colorProgress  = (delta-(float)gradientRedStart)/((float)(gradientRedEnd-gradientRedStart));
        } else if (delta > gradientBlueStart) {
            colorProgress = (delta-(float)gradientBlueStart)/((float)gradientBlueEnd);
            // Falls back to 0 at the cycle's end; delta 18000 gives 1 - 1000/2000 = 0.5.
            colorProgress = 1f - colorProgress;
        }
        // Blue is passed first and red second, with colorProgress as the factor between them.
        int startColor = ColourUtils.blendColour(
               blueColours[0],
               redColours[0],
               colorProgress);
        int endColor = ColourUtils.blendColour(
                blueColours[1],
                redColours[1],
                colorProgress);
        // LinearGradient's end points are fixed when it is built, so a new shader is needed each
        // frame as the circle and colours change; it runs diagonally from the top-left to the
        // bottom-right corner of the circle's bounds.
        Shader overlayShader = new LinearGradient(
                circleRect.left,
                circleRect.top,
                circleRect.right,
                circleRect.bottom,
                new int[]{startColor, endColor},
                new float[]{0f, 1f},
                Shader.TileMode.CLAMP);

        circlePaint.setShader(overlayShader);

        canvas.drawOval(circleRect, circlePaint);
        // Drawing the white stroke after the fill keeps the outline on top.
        canvas.drawOval(circleRect, circleStrokePaint);
        {
            /*
             * Three fixed orbit dots on the circle.
             */
            float radiusHalf = radius/2;
            // An angle of -π/2 places this dot at the top, because y grows downward on the canvas.
            drawOrbit(canvas, radiusHalf,  -Math.PI/2f);
            drawOrbit(canvas, radiusHalf, -0.2480204726518258);
            drawOrbit(canvas, radiusHalf, 2.066837272098548);
        }
        {
            /*
             * Circle rotate always 360deg top to top.
             */
            float radiusHalf = radius/2;
            // One full turn per 19000 ms cycle; subtracting π/2 starts it at the top, and it moves
            // clockwise, so at delta 4750 the angle is 0 and the dot is at the right side.
            double direction = ((double)delta / (double)totalDuration)*2*Math.PI;
            drawIndicator(canvas, radiusHalf, direction - Math.PI/2f);
        }


        // remains is only set when a phase branch matched, so this shows the countdown only on
        // running frames inside a phase.
        if(remains >= 0) {
            String text = String.valueOf(remains);
            numberPaint.getTextBounds(text, 0, text.length(), textMeasureRect);

            float offsetX = canvas.getWidth() / 2;
            // Kept before textMeasureRect is reused for the subtitle on the next step.
            int numberHeight = textMeasureRect.bottom-textMeasureRect.top;
            float offsetY = (int)((canvas.getHeight()/2) - ((numberHeight + numberPaint.getFontMetrics().ascent - numberPaint.getFontMetrics().descent) / 2));

            subtitlePaint.getTextBounds(currentSubtitle, 0, currentSubtitle.length(), textMeasureRect);
            int subtitleHeightHalf = (textMeasureRect.bottom-textMeasureRect.top)/2;
            {
                float offsetX2 = canvas.getWidth() / 2;
                float offsetY2 = (canvas.getHeight()/2) - (int)((textMeasureRect.bottom-textMeasureRect.top + subtitlePaint.getFontMetrics().ascent - subtitlePaint.getFontMetrics().descent) / 2);

                // Shifting the subtitle down here and the number up by subtitleHeightHalf below
                // stacks the number above the subtitle around the centre.
                offsetY2 += numberHeight - subtitleHeightHalf;

                canvas.drawText(currentSubtitle, offsetX2, offsetY2, subtitlePaint);
            }

            canvas.drawText(String.valueOf(remains), offsetX, offsetY - subtitleHeightHalf, numberPaint);
        } else if(currentCycle>=maxCycles){
            finishPaint.getTextBounds(finishedTitle.toUpperCase(), 0, finishedTitle.length(), textMeasureRect);

            float offsetX = getWidth() / 2;
            float offsetY = getWidth() / 2 - (int)(textMeasureRect.bottom-textMeasureRect.top + finishPaint.getFontMetrics().ascent - finishPaint.getFontMetrics().descent) / 2;
            canvas.drawText(finishedTitle.toUpperCase(), offsetX, offsetY, finishPaint);

        } else if (currentCycle == 0) {

            /*
             * Draw play button and text below it
             */
            float drawableSize = radius / 4f;
            drawableRect.top = (int) (circleRect.top + ((radius - drawableSize) /2));
            drawableRect.bottom = (int) (drawableRect.top + drawableSize);

            drawableRect.left = (int) (circleRect.left + ((radius - drawableSize) /2));
            drawableRect.right = (int) (drawableRect.left + drawableSize);

            playDrawable.setBounds(drawableRect);
            playDrawable.draw(canvas);

            subtitlePaint.getTextBounds(start, 0, start.length(), textMeasureRect);

            float offsetX = canvas.getWidth() / 2;
            int offsetYText = (int) ((textMeasureRect.bottom-textMeasureRect.top + subtitlePaint.getFontMetrics().ascent - subtitlePaint.getFontMetrics().descent) / 2);

            // Places the start label below the icon, with a gap based on 1.2 times the label's
            // measured height.
            float offsetY = (int) (drawableRect.bottom - offsetYText + ((textMeasureRect.bottom-textMeasureRect.top)*1.2));
                canvas.drawText(start, offsetX, offsetY, subtitlePaint);

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The packed MeasureSpec values are compared, mode bits included, and the larger one is
        // copied to both sides; two EXACTLY specs of 800 and 600 both become 800 EXACTLY.
        if (widthMeasureSpec > heightMeasureSpec) {
            heightMeasureSpec = widthMeasureSpec;
        } else if(widthMeasureSpec < heightMeasureSpec) {
            widthMeasureSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnCycleChangedListener(OnCycleChangedListener onCycleChangedListener) {
        this.onCycleChangedListener = onCycleChangedListener;
    }

    /**
     * Only the cycle count and start time are reset; progress keeps its last value until the first
     * inhale frame overwrites it.
     */
    public void start() {
        currentCycle = 0;
        startTime = System.currentTimeMillis();
        endTime = startTime + (totalDuration * maxCycles);
    }

    public void stop() {
        // Clearing startTime stops phase updates, but currentCycle is kept, and it then decides
        // whether the play prompt, the finished title or only the circle is drawn.
        startTime = -1;
        endTime = -1;
    }

    public boolean isRunning() {
        // False before start(), after stop(), and once onDraw has counted all maxCycles cycles.
        return startTime != -1 && currentCycle < maxCycles;
    }
}
