/*
 * Draws a circular progress indicator: a full ring in the outer colour, an arc in the inner colour
 * covering progressPercent of the circle clockwise from the top, and a filled centre disc on top.
 * Colours and stroke widths are read from XML attributes once in init, which then builds the three
 * paints. The setters rebuild a paint or store a value and request a redraw. Drawing uses the
 * canvas inset by 11 pixels on every side.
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

public class PieView extends View {

    private int outerStrokeColour;
    private float outerStrokeWidth;

    private int innerStrokeColour;
    private float innerStrokeWidth;

    private Paint outerStrokePaint;
    private Paint innerStrokePaint;
    private Handler handler;
    /**
     * Expected to run from 0 to 100; onDraw divides it by 100 to get the arc's fraction of a full
     * turn.
     */
    private float progressPercent = 0;
    private RectF scratchRect = new RectF();
    private RectF centreRect = new RectF();
    private int[] colours;
    private Paint centrePaint;
    private int centreStrokeColour;
    private Paint centreStrokePaint;
    private float padding;

    public PieView(Context context) {
        super(context);

        init(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public PieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context c, AttributeSet attrs) {
        centreStrokeColour = c.getResources().getColor(R.color.white);
        if(attrs != null) {
            TypedArray array = c.obtainStyledAttributes(attrs, R.styleable.PieView);

            // Indices are positions in R.styleable.PieView and must follow its attribute order;
            // without attrs, colours and widths stay 0 and the centre stays white.
            outerStrokeColour = array.getColor(3, outerStrokeColour);
            outerStrokeWidth = array.getDimension(4, outerStrokeWidth);
            innerStrokeColour = array.getColor(1, innerStrokeColour);
            innerStrokeWidth = array.getDimension(2, innerStrokeWidth);
            centreStrokeColour = array.getColor(0, centreStrokeColour);
            array.recycle();
        }

        handler = new Handler(c.getMainLooper());

        setupOuterStrokePaint();
        setupInnerStrokePaint();
        setupCentrePaint();
    }

    private void setupCentrePaint() {
        centrePaint = new Paint();
        centrePaint.setAntiAlias(true);
        centrePaint.setColor(centreStrokeColour);
        centrePaint.setStyle(Paint.Style.FILL);
    }

    private void setupInnerStrokePaint() {
        innerStrokePaint = new Paint();
        innerStrokePaint.setAntiAlias(true);
        innerStrokePaint.setColor(innerStrokeColour);
        innerStrokePaint.setStyle(Paint.Style.STROKE);
        innerStrokePaint.setStrokeWidth(innerStrokeWidth);
        innerStrokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void setupOuterStrokePaint() {
        outerStrokePaint = new Paint();
        outerStrokePaint.setAntiAlias(true);
        outerStrokePaint.setColor(outerStrokeColour);
        outerStrokePaint.setStyle(Paint.Style.STROKE);
        outerStrokePaint.setStrokeWidth(outerStrokeWidth);
    }

    public float getPadding() {
        return padding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        // Start the progress arc at the top of the circle
        canvas.rotate(-90f, (canvas.getWidth() / 2), (canvas.getHeight() / 2));

        // A fixed 11-pixel inset on every side, independent of the stroke widths.
        scratchRect.top = 0 + 11;
        scratchRect.left = 0 + 11;
        scratchRect.bottom = canvas.getHeight() - 11;
        scratchRect.right = canvas.getWidth() - 11;

        float progress = progressPercent / 100;

        // Full ring in the outer colour, drawn first so the progress arc lies over it.
        canvas.drawArc(scratchRect, 0, 360, true, outerStrokePaint);

        // Example: 25 percent gives 0.25 and a 90 degree sweep; at 0 no arc is drawn.
        if(progress > 0)
            canvas.drawArc(scratchRect, 0, progress * 360, true, innerStrokePaint);

        // Shrinking by half the inner stroke width puts the centre disc's edge at the inner edge
        // of the progress stroke, so the fill hides the interior, including the lines to the
        // centre that drawArc with useCenter strokes.
        scratchRect.top += innerStrokeWidth / 2f;
        scratchRect.left += innerStrokeWidth / 2f;
        scratchRect.bottom -= innerStrokeWidth / 2f;
        scratchRect.right -= innerStrokeWidth / 2f;

        canvas.drawArc(scratchRect, 0, 360, true, centrePaint);

        // Undoes the rotation so that later drawing on this canvas is unaffected.
        canvas.restore();
    }

    public void setCentreStrokeColour(int centreStrokeColour)
    {
        // Builds the paint straight from the argument; the centreStrokeColour field keeps its old
        // value.
        centrePaint = new Paint();
        centrePaint.setAntiAlias(true);
        centrePaint.setColor(centreStrokeColour);
        centrePaint.setStyle(Paint.Style.FILL);
        invalidate();
    }

    public void setInnerStrokeColour(int innerStrokeColour) {
        this.innerStrokeColour = innerStrokeColour;

        // Rebuilt because the existing paint was configured with the old colour.
        setupInnerStrokePaint();
        invalidate();
    }

    public void setPadding(float padding) {
        this.padding = padding;
        invalidate();
    }

    public void setProgressPercent(float progressPercent) {
        // Stored as given; the redraw requested below turns it into an arc.
        this.progressPercent = progressPercent;
        invalidate();
    }
}
