/*
 * Helpers for setting up hellocharts. They build an axis with one value per integer in a range,
 * convert dp to pixels, and make a transparent two-point line.
 */
package com.renlemex.renlemex.utils;

import android.content.Context;
import android.util.Log;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;

import java.util.ArrayList;

public class GraphUtil {

    private static ArrayList<AxisValue> getAxisValues(int lower, int upper)
    {
        ArrayList<AxisValue> layers = new ArrayList<>();
        // The upper bound is inclusive: lower 0 and upper 3 give the values 0, 1, 2 and 3. If
        // upper is less than lower, the list is empty.
        for (int i = lower; i < (upper+1); i++)
        {
            layers.add(new AxisValue(i));
        }
        return layers;
    }
    public static int scalePX(Context context, int dp)
    {
        float sp = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative results to the nearest pixel. For
        // example, dp 3 at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
        int px_size = (int) (dp * sp + 0.5f);
        Log.d("GraphUtil", "px_size: "+px_size);
        return px_size;
    }

    public static Axis setUpAxis(int lower, int upper)
    {
        Axis axis = new Axis();
        axis.setHasLines(false);
        axis.setValues(GraphUtil.getAxisValues(lower, upper));
        return axis;
    }

    public static Line setUpLimit(int minX, int maxX, int minY, int maxY)
    {
        ArrayList<PointValue> limits = new ArrayList<>();
        PointValue lim1 = new PointValue(minX, minY);
        limits.add(lim1);
        PointValue lim2 = new PointValue(maxX, maxY);
        limits.add(lim2);

        // A colour of 0 is fully transparent, so the line draws nothing visible. It only supplies
        // the two corner points (minX, minY) and (maxX, maxY) as chart data.
        Line viewport = new Line(limits);
        return viewport.setColor(0)
                .setHasPoints(true)
                .setFilled(true)
                .setCubic(false);
    }
}
