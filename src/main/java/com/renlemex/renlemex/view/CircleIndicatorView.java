/*
 * Draws a step marker: optional horizontal lines on the left and right at mid-height and, unless
 * the status is STATUS_NONE, a circle outlined with the stroke paint. The circle is fully filled
 * for STATUS_COMPLETE and filled on its right half for STATUS_INCOMPLETE. Colours and widths are
 * read from XML attributes in setupView and can be replaced by setters, which update the shared
 * paints. The circle bounds and line ends are recomputed from the canvas size on every onDraw.
 */
package com.renlemex.renlemex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renlemex.renlemex.R;

public class CircleIndicatorView extends View {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_INCOMPLETE = 1;
    public static final int STATUS_COMPLETE = 2;
    private RectF indicatorRect = new RectF();
    private Paint circlePaint;
    private Paint linePaint;
    private Paint circleStroke;
    private Path circlePath;
    private int fillColour;
    private int strokeColour;
    private int lineColour;
    private float strokeWidth;
    private float lineWidth;
    private boolean showStartLine = false;
    private boolean showEndLine = false;

    /**
     * Any value other than the three constants still draws the outline but no fill.
     */
    private int status = STATUS_NONE;

    public CircleIndicatorView(Context context) {
        super(context);
        setupView(context, null);
    }

    public CircleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context, attrs);
    }

    public CircleIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context, attrs);
    }

    private void setupView(Context context, AttributeSet attrs) {
        if(attrs != null) {
            // Indices into R.styleable.CircleIndicatorView
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicatorView);
            // Each fallback is the field's current value, which is 0 here, so an attribute left
            // out of the XML gives a zero colour or zero width.
            strokeColour = a.getColor(3, strokeColour);
            fillColour = a.getColor(0, fillColour);
            lineColour = a.getColor(1, lineColour);
            strokeWidth = a.getDimensionPixelSize(4, (int) strokeWidth);
            lineWidth = a.getDimensionPixelSize(2, (int) lineWidth);
            a.recycle();
        }

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(fillColour);
        circlePaint.setAntiAlias(true);
        circleStroke = new Paint();
        circleStroke.setStyle(Paint.Style.STROKE);
        circleStroke.setStrokeWidth(strokeWidth);
        circleStroke.setColor(strokeColour);
        circleStroke.setAntiAlias(true);
        circlePath = new Path();
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(lineColour);
        linePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle fits the smaller side. On a 100x60 canvas with strokeWidth 4, min is 60, x =
        // 50 - 30 + 4 = 24 and y = 30 - 30 + 4 = 4, so the rect spans 24..76 by 4..56. The inset
        // of one stroke width keeps the outline inside the canvas.
        int min = Math.min(canvas.getWidth(), canvas.getHeight());
        // The integer division happens before the float conversion, so half of an odd size rounds
        // down.
        float yCentre = canvas.getHeight() / 2;
        float xCentre = canvas.getWidth() / 2;

        // Move to centre
        float x = xCentre - (min / 2) + strokeWidth;
        float y = yCentre - (min / 2) + strokeWidth;

        indicatorRect.top = y;
        indicatorRect.left = x;
        indicatorRect.bottom = y + min - (strokeWidth * 2);
        indicatorRect.right = x + min - (strokeWidth * 2);

        if(showStartLine) {
            // Runs from the left edge to the circle rect's left side, so the line meets the
            // outline.
            canvas.drawLine(0, canvas.getHeight() / 2, (canvas.getWidth() / 2) - (min / 2) + strokeWidth, canvas.getHeight() / 2, linePaint);
        }
        if(showEndLine) {
            // Starts at the circle rect's right side (76 in the example above) and runs to the
            // right edge.
            canvas.drawLine((canvas.getWidth() / 2) + (min / 2) - strokeWidth, canvas.getHeight() / 2, canvas.getWidth(), canvas.getHeight() / 2, linePaint);
        }

        if(status != STATUS_NONE) {
            // Drawn before the fill, so the fill paints over the inner half of the stroke.
            canvas.drawArc(indicatorRect, 0, 360, true, circleStroke);
            if(status == STATUS_COMPLETE) {
                canvas.drawOval(indicatorRect, circlePaint);
            } else if(status == STATUS_INCOMPLETE) {
                // The path object is reused across frames, so it is cleared before the arc is
                // added.
                circlePath.reset();
                // Angle 270 is the top of the oval and the sweep runs clockwise through the right
                // side to the bottom. close joins the bottom back to the top, giving a filled
                // right half.
                circlePath.addArc(indicatorRect, 270, 180);
                circlePath.close();
                canvas.drawPath(circlePath, circlePaint);
            }

        }
    }

    /**
     * Only the paint changes and the view is not invalidated, so the new colour appears at the
     * next redraw.
     */
    public void setFillColour(int fillColour) {
        this.fillColour = fillColour;
        circlePaint.setColor(fillColour);
    }

    public void setLineColour(int lineColour) {
        this.lineColour = lineColour;
        linePaint.setColor(lineColour);
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        linePaint.setStrokeWidth(lineWidth);
    }

    public void setShowEndLine(boolean showEndLine) {
        this.showEndLine = showEndLine;
        invalidate();
    }

    public void setShowStartLine(boolean showStartLine) {
        this.showStartLine = showStartLine;
        invalidate();
    }

    /**
     * Redraws at once; pass one of the STATUS_ constants.
     */
    public void setStatus(int status) {
        this.status = status;
        invalidate();
    }

    public void setStrokeColour(int strokeColour) {
        this.strokeColour = strokeColour;
        circleStroke.setColor(strokeColour);
    }

    /**
     * Also changes the circle's inset in onDraw, since strokeWidth is read there; like the colour
     * setters, it waits for the next redraw.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        circleStroke.setStrokeWidth(strokeWidth);
    }
}
