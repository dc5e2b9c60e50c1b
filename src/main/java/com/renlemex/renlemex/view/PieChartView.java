/*
 * Draws a pie chart: first a white disc filling the largest centred square, then one wedge per
 * data entry sized by its share of the total. The wedges start at the top and run clockwise, each
 * filled in its colour and outlined in white. setData stores the entries and precomputes their
 * sum, which onDraw divides each value by. A slice shows its value, rounded to a whole number,
 * near its middle only when the text fits inside the wedge.
 */
package com.renlemex.renlemex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.renlemex.renlemex.R;

import java.text.DecimalFormat;

public class PieChartView extends View {

    private RectF circleRect;
    private Paint circlePaint, slicePaint;
    private Paint labelPaint;
    private Paint strokePaint;

    /**
     * Reused for every slice to measure label text without allocating during drawing.
     */
    private Rect textBounds = new Rect();

    private PieData[] data;

    /**
     * Sum of all values from the last setData, used as the denominator for every slice's share.
     */
    private double valueTotal = 0;

    private DecimalFormat format = new DecimalFormat("0");

    public PieChartView(Context context) {
        super(context);
        setupView(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context, attrs);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context, attrs);
    }

    private void setupView(Context context, AttributeSet attrs) {

        int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.common_stroke_size);

        circleRect = new RectF();
        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);

        slicePaint = new Paint();
        slicePaint.setStyle(Paint.Style.FILL);
        slicePaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTypeface(ResourcesCompat.getFont(context, R.font.barlowcondensed_bold));
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_caption));
    }

    public PieData[] getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int size = Math.min(canvas.getHeight(), canvas.getWidth());

        circleRect.left = (canvas.getWidth() / 2) - (size / 2);
        circleRect.right = circleRect.left + (size);
        circleRect.top = (canvas.getHeight() / 2) - (size / 2);
        circleRect.bottom = circleRect.top + (size);

        circlePaint.setColor(Color.WHITE);

        // White background disc, visible wherever slices do not cover the circle, such as when
        // data is null.
        canvas.drawArc(circleRect, 0, 360, true, circlePaint);

        float radius = size / 2;
        float halfRadius = radius / 2f;

        Log.d("PIECHART", "Circle Size: " + size);

        if(data != null) {

            // -90 degrees is the top of the circle, since canvas angles start at 3 o'clock and
            // increase clockwise.
            double start = -90;

            for (int i = 0; i < data.length; i++) {

                double percent = data[i].getValue() / valueTotal;

                float startAngle = (float) (start);
                // Example: values 1, 1 and 2 give a total of 4, so the sweeps are 90, 90 and 180
                // degrees, starting at -90, 0 and 90.
                float sweepAngle = (float) (percent * 360d);

                Log.d("PIECHART", "Piece "+i+" :: Start Angle: "+startAngle+" :: End Angle: "+sweepAngle+" :: "+percent+"%");

                circlePaint.setColor(data[i].getColour());
                strokePaint.setColor(Color.WHITE);

                canvas.drawArc(circleRect, startAngle, sweepAngle, true, circlePaint);
                // The white outline drawn after the fill separates neighbouring slices.
                canvas.drawArc(circleRect, startAngle, sweepAngle, true, strokePaint);

                // Updated before the chord is computed, because start serves both as this slice's
                // end angle below and as the next slice's start angle.
                start = startAngle + sweepAngle;

                float labelAngle = startAngle + (sweepAngle / 2f);

                // The label centre lies on the slice's mid-angle, at radius / 1.7 from the centre.
                float cx = (float) ((canvas.getWidth() / 2) + (Math.cos(Math.toRadians(labelAngle)) * (radius / 1.7d)));
                float cy = (float) ((canvas.getHeight() / 2) + (Math.sin(Math.toRadians(labelAngle)) * (radius / 1.7d)));

                // Chord between the slice edges at half radius, used to check whether the label fits
                float peakSx = (float) ((canvas.getWidth() / 2) + (Math.cos(Math.toRadians(startAngle)) * (halfRadius)));
                float peakSy = (float) ((canvas.getHeight() / 2) + (Math.sin(Math.toRadians(startAngle)) * (halfRadius)));
                float peakEx = (float) ((canvas.getWidth() / 2) + (Math.cos(Math.toRadians(start)) * (halfRadius)));
                float peakEy = (float) ((canvas.getHeight() / 2) + (Math.sin(Math.toRadians(start)) * (halfRadius)));

                float seDx = peakEx - peakSx;
                float seDy = peakEy - peakSy;

                // The chord equals radius * sin(sweep / 2); for radius 100 and a 60 degree slice
                // it is 100 * sin(30) = 50.
                double angleDistance = Math.sqrt((double) (seDx * seDx) + (seDy * seDy));

                Log.d("PIECHART", "Label Angle: "+labelAngle+" :: Centre X: "+cx+" :: Centre Y: "+cy);

                String label = format.format(data[i].getValue());

                labelPaint.getTextBounds(label, 0, label.length(), textBounds);

                int w = textBounds.right - textBounds.left;
                int h = textBounds.bottom - textBounds.top;

                // Doubling leaves a margin: a 20 by 12 pixel label needs a chord over 40, so it
                // shows in a 60 degree slice but not in a 30 degree one, whose chord is about
                // 25.9.
                w *= 2;
                h *= 2;

                Log.d("PIECHART", "Angle Distance: "+angleDistance+" :: W: "+w+" :: H: "+h);

                // With centre alignment, drawText uses cy as the baseline, so the text sits just
                // above the computed point.
                if(w < angleDistance && h < angleDistance)
                    canvas.drawText(label, cx, cy, labelPaint);
            }
        }
    }

    public void setData(PieData[] data) {
        this.data = data;

        // Reset before summing so replacing the data never adds to the old total; null data leaves
        // it at 0 and onDraw draws no slices.
        valueTotal = 0;

        if(data != null) {
            for(int i = 0; i < data.length; i++)
                valueTotal += data[i].getValue();
        }
    }

    /**
     * Value and colour of one slice, set only through the constructor.
     */
    public static class PieData {

        private double value;
        private int colour;

        public PieData(double value, int colour) {
            this.value = value;
            this.colour = colour;
        }

        public int getColour() {
            return colour;
        }

        public double getValue() {
            return value;
        }
    }

}
