/*
 * Draws a horizontal slider, a rounded bar with a circular handle placed by progress between min
 * and max, and lets a drag set that progress. setupView reads style values from XML once and then
 * builds the Paints. The colour setters rebuild the Paints, while the size setters only change the
 * geometry that onDraw reads. onDraw rebuilds the bar and handle rectangles from the canvas size
 * on every frame. onTouchEvent maps the touch x back to progress and reports through the two
 * listener classes.
 */
package com.renlemex.renlemex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlemex.renlemex.R;

public class FancySeekBar extends View {

    private float min = 0;
    private float max = 100;
    private float progress = 0;

    private float handleHeight;
    private int handleColour;
    private float handleStrokeSize;
    private int handleStrokeColour;

    private float barHeight;
    private int barColour;
    private float barStrokeSize;
    private int barStrokeColour;
    /**
     * Far larger than any bar height, so the bar's ends draw fully rounded unless an XML attribute
     * replaces it.
     */
    private float barCornerRadius = 9999;

    private RectF barRect = new RectF(0, 0, 0, 0);
    private RectF handleRect = new RectF(0, 0, 0, 0);

    private Paint barFillPaint;
    private Paint barStrokePaint;
    private Paint handleFillPaint;
    private Paint handleStrokePaint;

    private OnProgressChangedListener onProgressChangedListener;
    private OnSeekInteractiveListener onSeekInteractiveListener;

    public FancySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context, attrs);
    }

    public FancySeekBar(Context context) {
        super(context);
        setupView(context, null);
    }

    public FancySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context, attrs);
    }

    /**
     * Builds all four Paints from the current colour and stroke fields: fills use FILL_AND_STROKE,
     * and outlines use STROKE at their stroke width. Stroke widths reach the Paints only here.
     */
    private void recreatePaints() {
        barFillPaint = new Paint();
        barFillPaint.setAntiAlias(true);
        barFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        barFillPaint.setColor(barColour);
        barFillPaint.setStrokeCap(Paint.Cap.ROUND);

        barStrokePaint = new Paint();
        barStrokePaint.setAntiAlias(true);
        barStrokePaint.setStyle(Paint.Style.STROKE);
        barStrokePaint.setColor(barStrokeColour);
        barStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        barStrokePaint.setStrokeWidth(barStrokeSize);

        handleFillPaint = new Paint();
        handleFillPaint.setAntiAlias(true);
        handleFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        handleFillPaint.setColor(handleColour);
        handleFillPaint.setStrokeCap(Paint.Cap.ROUND);

        handleStrokePaint = new Paint();
        handleStrokePaint.setAntiAlias(true);
        handleStrokePaint.setStyle(Paint.Style.STROKE);
        handleStrokePaint.setColor(handleStrokeColour);
        handleStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        handleStrokePaint.setStrokeWidth(handleStrokeSize);
    }

    private void setupView(Context context, AttributeSet attrs) {
        if(attrs != null) {
            // Attributes are read only when inflated from XML. A view built in code keeps min 0,
            // max 100 and progress 0 from the field initialisers, with sizes and colours at 0
            // until setters run.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FancySeekBar, 0, 0);

            min = a.getFloat(R.styleable.FancySeekBar_rsbMin, 0);
            max = a.getFloat(R.styleable.FancySeekBar_rsbMax, 100);
            progress = a.getFloat(R.styleable.FancySeekBar_rsbProgress, 0);

            handleHeight = a.getDimensionPixelOffset(R.styleable.FancySeekBar_rsbHandleHeight, context.getResources().getDimensionPixelSize(R.dimen.min_touch_area));
            handleColour = a.getColor(R.styleable.FancySeekBar_rsbHandleColour, context.getResources().getColor(R.color.greyLight));
            handleStrokeSize = a.getDimensionPixelSize(R.styleable.FancySeekBar_rsbHandleStrokeSize, context.getResources().getDimensionPixelSize(R.dimen.padding_small));
            handleStrokeColour = a.getColor(R.styleable.FancySeekBar_rsbHandleStrokeColour, context.getResources().getColor(R.color.greyOutline));

            barHeight = a.getDimensionPixelOffset(R.styleable.FancySeekBar_rsbBarHeight, context.getResources().getDimensionPixelSize(R.dimen.padding_large));
            barColour = a.getColor(R.styleable.FancySeekBar_rsbBarColour, context.getResources().getColor(R.color.greyBackground));
            barStrokeSize = a.getDimensionPixelSize(R.styleable.FancySeekBar_rsbBarStrokeSize, context.getResources().getDimensionPixelSize(R.dimen.padding_xsmall));
            barStrokeColour = a.getColor(R.styleable.FancySeekBar_rsbBarStrokeColour, context.getResources().getColor(R.color.greyLight));
            barCornerRadius = a.getFloat(R.styleable.FancySeekBar_rsbBarCornerRadius, barCornerRadius);
            a.recycle();

            // A stroke is centred on its outline and reaches half its width outside, so
            // subtracting the whole stroke keeps the outer edge at the configured size. For
            // example, a handle of 48 with stroke 4 becomes 44 inside plus 2 on each side. Only
            // the XML path does this.
            handleHeight -= handleStrokeSize;
            barHeight -= barStrokeSize;
        }
        recreatePaints();
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress bar
        // Elongate to left and right side
        barRect.left = handleHeight / 2;
        barRect.right = canvas.getWidth() - handleHeight / 2;
        barRect.top = (canvas.getHeight() / 2) - (barHeight / 2);
        barRect.bottom = barRect.top + barHeight;
        // Progress Handle
        // Set handle x position
        float handleX = ((barRect.right - handleStrokeSize - (barRect.left + handleStrokeSize)) * ((progress - min) / (max - min)) + barRect.left) + barStrokeSize;

        // The handle is a square of side handleHeight, centred on handleX and vertically, so
        // drawOval gives a circle.
        handleRect.top = (canvas.getHeight() / 2) - (handleHeight / 2);
        handleRect.bottom = handleRect.top + handleHeight;
        handleRect.left = handleX - (handleHeight / 2);
        handleRect.right = handleRect.left + handleHeight;
        // Each outline is drawn after its fill so the stroke stays visible, and the handle after
        // the bar so it covers it.
        canvas.drawRoundRect(barRect, barCornerRadius, barCornerRadius, barFillPaint);
        canvas.drawRoundRect(barRect, barCornerRadius, barCornerRadius, barStrokePaint);
        canvas.drawOval(handleRect, handleFillPaint);
        canvas.drawOval(handleRect, handleStrokePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the handle height as the view height. resolveSize caps it under an AT_MOST
        // limit or takes an EXACTLY size instead. The result is passed on as exact, while width
        // follows the parent's spec unchanged.
        int heightSize = resolveSize((int)handleHeight, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        super.onTouchEvent(e);
        if (e.getAction() == MotionEvent.ACTION_MOVE || e.getAction() == MotionEvent.ACTION_DOWN) {
            // Notify the on-seek interaction listener
            if(onSeekInteractiveListener != null) {
                // A throwing listener is caught and printed, so the progress update below still
                // runs.
                try {
                    if(e.getAction() == MotionEvent.ACTION_MOVE) {
                        onSeekInteractiveListener.onTouchMove();
                    } else if(e.getAction() == MotionEvent.ACTION_DOWN) {
                        onSeekInteractiveListener.onTouchDown();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Stops an enclosing scroll container from taking over the drag once it starts here.
            getParent().requestDisallowInterceptTouchEvent(true);

            // Update Progress

            // Get x pos
            MotionEvent.PointerCoords pointerCoords = new MotionEvent.PointerCoords();
            e.getPointerCoords(0, pointerCoords);
            float x = pointerCoords.getAxisValue(MotionEvent.AXIS_X);

            // x is relative to this view, so the bounds are too
            int left = 0;
            int right = getWidth();
            // Bound x
            if (x < left) {
                x = left;
            } else if (x > right) {
                x = right;
            }

            // Example: left 0, right 400, touch at x 100 gives 0.25, and with min 0 and max 100
            // progress becomes 25. This path does not go through setProgress.
            float percent = (x - left) / (float)(right - left);
            float oldProgress = progress;
            progress = min + percent * (max - min);

            // If progress has changed and we can call the listener, do so.
            if(oldProgress != progress && onProgressChangedListener != null) {
                try {
                    onProgressChangedListener.onProgressChanged(progress);
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
            invalidate();
        } else if(e.getAction() == MotionEvent.ACTION_UP) {
            // Notify the on-seek interaction listener
            if(onSeekInteractiveListener != null) {
                try {
                    onSeekInteractiveListener.onTouchUp();
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        }
        // Returning true for every action, ACTION_DOWN included, keeps the rest of the gesture's
        // events coming to this view.
        return true;
    }

    public void setBarColour(int barColour) {
        this.barColour = barColour;
        recreatePaints();
        invalidate();
    }

    public void setBarCornerRadius(float barCornerRadius) {
        this.barCornerRadius = barCornerRadius;
        invalidate();
    }

    /**
     * Stored as the drawn inner height without subtracting the stroke, so the outline adds half
     * the stroke size outside it.
     */
    public void setBarHeight(float barHeight) {
        this.barHeight = barHeight;
        invalidate();
    }

    public void setBarStrokeColour(int barStrokeColour) {
        this.barStrokeColour = barStrokeColour;
        recreatePaints();
        invalidate();
    }

    public void setBarStrokeSize(float barStrokeSize) {
        this.barStrokeSize = barStrokeSize;
        invalidate();
    }

    public void setHandleColour(int handleColour) {
        this.handleColour = handleColour;
        recreatePaints();
        invalidate();
    }

    public void setHandleHeight(float handleHeight) {
        this.handleHeight = handleHeight;
        invalidate();
    }

    public void setHandleStrokeColour(int handleStrokeColour) {
        this.handleStrokeColour = handleStrokeColour;
        recreatePaints();
        invalidate();
    }

    public void setHandleStrokeSize(float handleStrokeSize) {
        this.handleStrokeSize = handleStrokeSize;
        invalidate();
    }

    /**
     * Pulls progress down to the new max; for example, progress 80 with setMax(50) becomes 50. min
     * is not checked here and no listener is called.
     */
    public void setMax(float max) {
        this.max = max;
        if(this.progress > max) {
            this.progress = max;
        }
        invalidate();
    }

    public void setMin(float min) {
        this.min = min;
        if(this.progress < min) {
            this.progress = min;
        }
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.onProgressChangedListener = listener;
    }

    public void setOnSeekInteractiveListener(OnSeekInteractiveListener listener) {
        this.onSeekInteractiveListener = listener;
    }

    /**
     * Clamps into min to max before storing, so 120 with a range of 0 to 100 stores 100. Unlike a
     * drag, this never calls the progress listener.
     */
    public void setProgress(float progress) {
        if(progress < min) {
            progress = min;
        } else if(progress > max) {
            progress = max;
        }

        this.progress = progress;
        invalidate();
    }

    public static abstract class OnProgressChangedListener {
        public abstract void onProgressChanged(float to);
    }

    /**
     * onTouchDown comes once when a press starts, onTouchMove on every drag event, and onTouchUp
     * when the finger lifts. None of them carry the progress.
     */
    public static abstract class OnSeekInteractiveListener {
        public abstract void onTouchMove();
        public abstract void onTouchDown();
        public abstract void onTouchUp();
    }
}
