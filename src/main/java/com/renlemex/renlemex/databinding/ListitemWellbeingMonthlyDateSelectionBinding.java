/*
 * Gives typed access to a month-selection row: a ConstraintLayout root holding two image buttons
 * and a title text. An instance comes from inflate, which builds the row from its layout resource,
 * or from bind, which wraps a view that already exists. Both paths end in bind, which rejects a
 * tree missing any of the three views, so every instance holds non-null references. The fields are
 * final and set once in the private constructor, so an instance stays tied to one view tree for
 * its whole life.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.renlemex.R;

/**
 * A view binding class with references to root level views and those containing an id.
 */
public final class ListitemWellbeingMonthlyDateSelectionBinding {
    /**
     * The root of the bound tree, kept private and returned by getRoot and getRootLayout.
     */
    private final ConstraintLayout rootView;

    /* -- public final views (fields with id in the layout file) -- */

    public final ImageButton ibNext;

    public final ImageButton ibPrev;

    public final TextView tvTitle;

    private ListitemWellbeingMonthlyDateSelectionBinding(final ConstraintLayout rootView,
            final ImageButton ibNext, final ImageButton ibPrev, final TextView tvTitle) {
        this.rootView = rootView;
        this.ibNext = ibNext;
        this.ibPrev = ibPrev;
        this.tvTitle = tvTitle;
    }

    /**
     * Looks up ibNext, then ibPrev, then tvTitle, and stops at the first one missing, so the
     * exception names only that id. The root itself must be a ConstraintLayout, or the final cast
     * throws ClassCastException.
     */
    public static ListitemWellbeingMonthlyDateSelectionBinding bind(final View rootView) {
        int id;
        // region View Lookup and Validation
        id = R.id.ibNext;
        final ImageButton ibNext = rootView.findViewById(id);
        if (ibNext == null) {
            // Turns the integer id into its resource name, so the message shows a readable entry
            // instead of a bare number.
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.ibPrev;
        final ImageButton ibPrev = rootView.findViewById(id);
        if (ibPrev == null) {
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
        return new ListitemWellbeingMonthlyDateSelectionBinding((ConstraintLayout) rootView, ibNext, ibPrev, tvTitle);
    }

    @NonNull
    public static ListitemWellbeingMonthlyDateSelectionBinding inflate(
            @NonNull final LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root view gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemWellbeingMonthlyDateSelectionBinding inflate(
            @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // Inflates with attach set to false even when attaching was requested, so the parent only
        // supplies layout params here and addView below does the attaching. When attachToParent is
        // true, parent must not be null, or addView throws NullPointerException.
        final View root = inflater.inflate(R.layout.listitem_wellbeing_monthly_date_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public View getRoot() {
        // Returns the same object as getRootLayout, typed as a plain View.
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }
}
