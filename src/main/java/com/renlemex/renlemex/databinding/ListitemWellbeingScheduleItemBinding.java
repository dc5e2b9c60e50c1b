/*
 * Gives typed access to a schedule item row: a LinearLayout root with eight identified children,
 * including a tick frame and image, an indicator image, an in-a-row container with two texts, and
 * a title and subtitle. inflate creates the tree from its layout resource and passes it to bind.
 * bind checks each id in turn, throws on the first one missing, and then passes all eight views to
 * the private constructor. Every field is final and non-null once constructed, so callers can
 * show, hide or fill any of these views without null checks.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlemex.renlemex.R;

/**
 * A view binding class with references to root level views and those containing an id.
 */
public final class ListitemWellbeingScheduleItemBinding {
    /**
     * The root of the bound tree, reached through getRoot or getRootLayout.
     */
    private final LinearLayout rootView;

    /* -- public final views (fields with id in the layout file) -- */

    public final FrameLayout flTick;

    /**
     * ivIndicator and ivTick are both ImageViews and differ only by id.
     */
    public final ImageView ivIndicator;

    public final ImageView ivTick;

    /**
     * The container for the in-a-row views, bound on its own so it can be handled as one unit.
     */
    public final LinearLayout llInARow;

    /**
     * tvInARow and tvInARowTitle are separate text views with separate ids.
     */
    public final TextView tvInARow;

    /**
     * Looked up by its own id like every other field, wherever it sits in the tree.
     */
    public final TextView tvInARowTitle;

    /**
     * Checked in bind before tvTitle, in the order the fields are declared.
     */
    public final TextView tvSubtitle;

    /**
     * Shares its id name with the title fields of other row bindings, but R.id values are looked
     * up only within this root's subtree.
     */
    public final TextView tvTitle;

    /**
     * Parameters follow the field order. Several share a type, such as the two ImageViews and four
     * TextViews, so swapping two arguments would still compile but would bind the wrong views.
     */
    private ListitemWellbeingScheduleItemBinding(final LinearLayout rootView,
            final FrameLayout flTick, final ImageView ivIndicator, final ImageView ivTick,
            final LinearLayout llInARow, final TextView tvInARow, final TextView tvInARowTitle,
            final TextView tvSubtitle, final TextView tvTitle) {
        this.rootView = rootView;
        this.flTick = flTick;
        this.ivIndicator = ivIndicator;
        this.ivTick = ivTick;
        this.llInARow = llInARow;
        this.tvInARow = tvInARow;
        this.tvInARowTitle = tvInARowTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    /**
     * Makes eight lookups, from flTick to tvTitle, and fails on the first missing id. The root
     * must be a LinearLayout, or the final cast throws ClassCastException.
     */
    public static ListitemWellbeingScheduleItemBinding bind(final View rootView) {
        int id;
        // region View Lookup and Validation
        id = R.id.flTick;
        // findViewById searches the root's whole subtree, so views nested inside flTick or
        // llInARow are found the same way as direct children.
        final FrameLayout flTick = rootView.findViewById(id);
        if (flTick == null) {
            // For example, if both ivTick and tvTitle are absent, the message names ivTick,
            // because it is checked first.
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.ivIndicator;
        final ImageView ivIndicator = rootView.findViewById(id);
        if (ivIndicator == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.ivTick;
        final ImageView ivTick = rootView.findViewById(id);
        if (ivTick == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The assignment casts the generic result to LinearLayout; a view of another type with
        // this id throws ClassCastException.
        id = R.id.llInARow;
        final LinearLayout llInARow = rootView.findViewById(id);
        if (llInARow == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.tvInARow;
        final TextView tvInARow = rootView.findViewById(id);
        if (tvInARow == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.tvInARowTitle;
        final TextView tvInARowTitle = rootView.findViewById(id);
        if (tvInARowTitle == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.tvSubtitle;
        final TextView tvSubtitle = rootView.findViewById(id);
        if (tvSubtitle == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.tvTitle;
        final TextView tvTitle = rootView.findViewById(id);
        if (tvTitle == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // endregion View Lookup and Validation
        return new ListitemWellbeingScheduleItemBinding((LinearLayout) rootView, flTick, ivIndicator, ivTick, llInARow, tvInARow, tvInARowTitle, tvSubtitle, tvTitle);
    }

    @NonNull
    public static ListitemWellbeingScheduleItemBinding inflate(
            @NonNull final LayoutInflater inflater) {
        // Inflates with a null parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemWellbeingScheduleItemBinding inflate(
            @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // The parent only supplies layout params during inflation, and addView below does the
        // attaching; that call needs a non-null parent.
        final View root = inflater.inflate(R.layout.listitem_wellbeing_schedule_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public View getRoot() {
        // Returns the root typed as View; it is the same instance getRootLayout returns.
        return getRootLayout();
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }
}
