package com.renlemex.renlemex.utils;

import android.content.Context;
import android.util.Log;

import g.a.a.f.b_2;
import g.a.a.f.c_2;
import g.a.a.f.e_2;
import g.a.a.f.g_2;

import java.util.ArrayList;

public class GraphUtil {

    /**
     * One value per integer from lower to upper inclusive, e.g. 1..5 gives five; empty when upper
     * < lower.
     */
    private static ArrayList<c_2> getAxisValues(int lower, int upper)
    {
        ArrayList<c_2> layers = new ArrayList<>();
        for (int i = lower; i < (upper+1); i++)
        {
            layers.add(new c_2(i));
        }
        return layers;
    }
    public static int scalePX(Context context, int dp)
    {
        float sp = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest for non-negative input, e.g. 10dp at
        // density 2.625 is 26.25 + 0.5, giving 26.
        int px_size = (int) (dp * sp + 0.5f);
        Log.d("GraphUtil", "px_size: "+px_size);
        return px_size;
    }

    public static b_2 setUpAxis(int lower, int upper)
    {
        b_2 axis = new b_2();
        axis.n(false);
        axis.o(GraphUtil.getAxisValues(lower, upper));
        return axis;
    }

    public static e_2 setUpLimit(int minX, int maxX, int minY, int maxY)
    {
        ArrayList<g_2> limits = new ArrayList<>();
        g_2 lim1 = new g_2(minX, minY);
        limits.add(lim1);
        g_2 lim2 = new g_2(maxX, maxY);
        limits.add(lim2);

        e_2 viewport = new e_2(limits);
        return viewport.t(0)
                .w(true)
                .v(true)
                .u(false);
    }
}
