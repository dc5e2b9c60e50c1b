/*
 * A custom View that hands all chart state and drawing to an Indicator and passes itself as the
 * ChartContext for reading size and posting redraws. The constructor builds an ArcIndicator, from
 * the styled attributes when there are any. onSizeChanged gives the indicator its bounds, onDraw
 * has it paint, and the public setters pass straight through to it.
 */
package com.aldavo.percentagechartview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.aldavo.percentagechartview.arc.ArcIndicator;
import com.aldavo.percentagechartview.arc.Indicator;

/**
 * A ring chart of a percentage (0 to 100), drawn by an ArcIndicator and set up from the
 * pcv_* attributes.
 */
public class PercentageChartView extends View implements ChartContext {

    private final Indicator indicator;

    /**
     * With no attributes, the indicator starts from its built-in defaults.
     */
    public PercentageChartView(Context context) {
        super(context);
        indicator = new ArcIndicator(this);
    }

    public PercentageChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentageChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A defStyleRes of 0 means values come only from the XML attributes, the defStyleAttr
        // theme style, or the indicator's own defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ChartAttrs.PercentageChartView, defStyleAttr, 0);
        try {
            indicator = new ArcIndicator(this, typedArray);
        } finally {
            // The array is recycled as soon as the indicator is built, so the indicator must read
            // every attribute inside its constructor. The finally block recycles it even if
            // construction throws.
            typedArray.recycle();
        }
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This is the only place computeBounds is called, so the indicator's rectangles stay empty
        // until the first layout.
        indicator.computeBounds(w, h, getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        indicator.onDraw(canvas);
    }

    /**
     * Sets the progress (0 to 100), animated from the current value when animate is true.
     */
    public void setProgress(float progress, boolean animate) {
        // The indicator clamps the value to 0..100, so out-of-range input is safe to pass.
        indicator.setProgress(progress, animate);
    }

    public void setProgressColor(int color) {
        indicator.setProgressColor(color);
    }
}
