/*
 * Smooth scroller for the chat list that brings the target item's top to the list's top at a fixed
 * speed per pixel.
 */
package com.renlemex.renlemex.fragment.chat

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import androidx.recyclerview.widget.LinearSmoothScroller

class ChatSmoothScroller(context: Context?, private val fragment: ChatConversationFragment) : LinearSmoothScroller(context) {
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
        super.calculateSpeedPerPixel(displayMetrics)
        // SCROLL_SPEED cancels out here: S divided by S dp in pixels is 1/density, for example 0.5
        // ms per pixel at density 2. The result from super is discarded.
        return fragment.SCROLL_SPEED / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, fragment.SCROLL_SPEED.toFloat(), displayMetrics)
    }

    // Align child view's left or top with parent view's left or top
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
