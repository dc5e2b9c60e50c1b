/*
 * Wraps an overview row whose root is a LinearLayout holding a RecyclerView and a divider view.
 * inflate creates the row from its layout and passes it to bind. bind checks that both children
 * exist before it calls the private constructor. The binding only stores references and sets no
 * adapter or other state on the RecyclerView.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.R;

/**
 * A view binding class with references to root level views and those containing an id.
 */
public final class ListitemWellbeingOverviewBinding {
    private final LinearLayout rootView;

    /* -- public final views (fields with id in the layout file) -- */

    public final RecyclerView rvItems;

    public final View vDivider;

    private ListitemWellbeingOverviewBinding(final LinearLayout rootView,
            final RecyclerView rvItems, final View vDivider) {
        this.rootView = rootView;
        this.rvItems = rvItems;
        this.vDivider = vDivider;
    }

    /**
     * Looks up rvItems first and vDivider second, so if both are missing, only rvItems is named.
     * The root must be a LinearLayout, or the cast in the return statement throws
     * ClassCastException.
     */
    public static ListitemWellbeingOverviewBinding bind(final View rootView) {
        int id;
        // region View Lookup and Validation
        id = R.id.rvItems;
        // The assignment casts the generic findViewById result, so a non-RecyclerView with this id
        // throws ClassCastException.
        final RecyclerView rvItems = rootView.findViewById(id);
        if (rvItems == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.vDivider;
        final View vDivider = rootView.findViewById(id);
        if (vDivider == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // endregion View Lookup and Validation
        return new ListitemWellbeingOverviewBinding((LinearLayout) rootView, rvItems, vDivider);
    }

    @NonNull
    public static ListitemWellbeingOverviewBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemWellbeingOverviewBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflates without attaching and attaches afterwards only on request. A null parent with
        // attachToParent true makes addView throw NullPointerException.
        final View root = inflater.inflate(R.layout.listitem_wellbeing_overview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public View getRoot() {
        // Same instance as getRootLayout, typed as View.
        return getRootLayout();
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }
}
