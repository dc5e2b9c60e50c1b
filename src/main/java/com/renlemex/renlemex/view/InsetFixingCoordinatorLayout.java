package com.renlemex.renlemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * CoordinatorLayout that hands the window insets on to every child instead of stopping them at
 * the first child that consumes them, so each screen in the activity sees the system bars.
 */
public class InsetFixingCoordinatorLayout extends CoordinatorLayout {

    public InsetFixingCoordinatorLayout(Context context) {
        super(context);
    }

    public InsetFixingCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InsetFixingCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).dispatchApplyWindowInsets(new WindowInsets(insets));
        }
        return insets;
    }
}
