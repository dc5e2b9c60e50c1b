package com.aldavo.percentagechartview;

import android.content.Context;

/**
 * What an indicator needs from the view it draws for: its context for resources, its size, and a
 * way to ask for a redraw.
 */
public interface ChartContext {

    Context getViewContext();

    void postInvalidate();

    int getWidth();

    int getHeight();

    boolean isInEditMode();
}
