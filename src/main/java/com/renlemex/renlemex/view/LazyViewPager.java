/*
 * Defers handing an adapter to the ViewPager. setAdapter only stores the adapter, and the stored
 * adapter is passed to the real ViewPager setAdapter when the view is attached to a window.
 */
package com.renlemex.renlemex.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class LazyViewPager extends ViewPager {

    private androidx.viewpager.widget.PagerAdapter mPagerAdapter;

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The stored adapter is only applied once the pager is attached
        if (this.mPagerAdapter != null) {
            super.setAdapter(this.mPagerAdapter);
        }
    }

    @Override
    public void setAdapter(androidx.viewpager.widget.PagerAdapter adapter) {
        // Does not call super, so an adapter set while the pager is already attached is not shown
        // until the next attach.
        storeAdapter(adapter);
    }

    public void storeAdapter(androidx.viewpager.widget.PagerAdapter adapter) {
        this.mPagerAdapter = adapter;
    }
}
