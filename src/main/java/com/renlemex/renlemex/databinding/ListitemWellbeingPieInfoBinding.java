/*
 * Gives typed access to a pie info row: a ConstraintLayout root with previous and next image
 * buttons, a RecyclerView and a title text. inflate creates the view tree from its layout resource
 * and passes it to bind. bind looks up the four ids and throws on the first one missing before
 * building the instance. The binding sets up no listeners or adapters itself; callers wire the
 * buttons and the list through the public final fields.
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
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.R;

/**
 * A view binding class with references to root level views and those containing an id.
 */
public final class ListitemWellbeingPieInfoBinding {
    private final ConstraintLayout rootView;

    /* -- public final views (fields with id in the layout file) -- */

    public final ImageButton ibNext;

    public final ImageButton ibPrev;

    /**
     * The list inside the row; the binding attaches no adapter or layout manager to it.
     */
    public final RecyclerView rvItems;

    public final TextView tvTitle;

    private ListitemWellbeingPieInfoBinding(final ConstraintLayout rootView,
            final ImageButton ibNext, final ImageButton ibPrev, final RecyclerView rvItems,
            final TextView tvTitle) {
        this.rootView = rootView;
        this.ibNext = ibNext;
        this.ibPrev = ibPrev;
        this.rvItems = rvItems;
        this.tvTitle = tvTitle;
    }

    /**
     * Order of checks is ibNext, ibPrev, rvItems, tvTitle; for example, a layout missing both
     * rvItems and tvTitle produces a message naming rvItems only. The root must be a
     * ConstraintLayout for the final cast to succeed.
     */
    public static ListitemWellbeingPieInfoBinding bind(final View rootView) {
        int id;
        // region View Lookup and Validation
        id = R.id.ibNext;
        final ImageButton ibNext = rootView.findViewById(id);
        if (ibNext == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.ibPrev;
        final ImageButton ibPrev = rootView.findViewById(id);
        if (ibPrev == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.rvItems;
        // The assignment casts the generic lookup, so a view of another type with this id throws
        // ClassCastException instead of being stored.
        final RecyclerView rvItems = rootView.findViewById(id);
        if (rvItems == null) {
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
        return new ListitemWellbeingPieInfoBinding((ConstraintLayout) rootView, ibNext, ibPrev, rvItems, tvTitle);
    }

    @NonNull
    public static ListitemWellbeingPieInfoBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemWellbeingPieInfoBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attach is false in the inflate call even when attaching was requested, so the view is
        // added exactly once, by addView. That call requires a non-null parent.
        final View root = inflater.inflate(R.layout.listitem_wellbeing_pie_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout root typed as View.
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }
}
