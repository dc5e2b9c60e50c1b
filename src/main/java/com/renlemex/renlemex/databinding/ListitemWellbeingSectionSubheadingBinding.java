/*
 * Gives typed access to a section subheading row: a ConstraintLayout root holding a subtitle and a
 * title text view. The inflate overloads build the row from its layout resource and pass it to
 * bind. bind verifies both children and throws if either is missing before it builds the instance.
 * The binding only holds final references and does not set any text itself.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.renlemex.R;

/**
 * A view binding class with references to root level views and those containing an id.
 */
public final class ListitemWellbeingSectionSubheadingBinding {
    private final ConstraintLayout rootView;

    /* -- public final views (fields with id in the layout file) -- */

    public final TextView tvSubtitle;

    public final TextView tvTitle;

    private ListitemWellbeingSectionSubheadingBinding(final ConstraintLayout rootView,
            final TextView tvSubtitle, final TextView tvTitle) {
        this.rootView = rootView;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    /**
     * Looks up tvSubtitle and then tvTitle, stopping at the first one absent. The final cast
     * requires the passed root to be a ConstraintLayout.
     */
    public static ListitemWellbeingSectionSubheadingBinding bind(final View rootView) {
        int id;
        // region View Lookup and Validation
        id = R.id.tvSubtitle;
        // The assignment casts the generic lookup, so a non-TextView with this id throws
        // ClassCastException instead of NullPointerException.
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
        return new ListitemWellbeingSectionSubheadingBinding((ConstraintLayout) rootView, tvSubtitle, tvTitle);
    }

    @NonNull
    public static ListitemWellbeingSectionSubheadingBinding inflate(
            @NonNull final LayoutInflater inflater) {
        // Passes no parent and does not attach the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemWellbeingSectionSubheadingBinding inflate(
            @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // attach is false in the inflate call; the parent is used only for layout params, and
        // addView does the attaching on request. That step requires a non-null parent.
        final View root = inflater.inflate(R.layout.listitem_wellbeing_section_subheading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public View getRoot() {
        // Returns the same root as getRootLayout, typed as View.
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }
}
