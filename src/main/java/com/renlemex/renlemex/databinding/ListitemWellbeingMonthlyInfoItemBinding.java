/*
 * Binds a monthly info row: a ConstraintLayout root with a PieChartView, a days text and a plain
 * view. inflate builds the row from its layout and hands it to bind. bind finds each child by id
 * and throws if one is missing, so the private constructor only ever receives non-null views. The
 * references are final and never change after construction.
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
import com.renlemex.renlemex.view.PieChartView;

/**
 * A view binding class with references to root level views and those containing an id.
 */
public final class ListitemWellbeingMonthlyInfoItemBinding {
    private final ConstraintLayout rootView;

    /* -- public final views (fields with id in the layout file) -- */

    public final PieChartView pcvPie;

    public final TextView tvDays;

    /**
     * Typed as a plain View, so only View methods are available on it without a cast.
     */
    public final View vHalfway;

    private ListitemWellbeingMonthlyInfoItemBinding(final ConstraintLayout rootView,
            final PieChartView pcvPie, final TextView tvDays, final View vHalfway) {
        this.rootView = rootView;
        this.pcvPie = pcvPie;
        this.tvDays = tvDays;
        this.vHalfway = vHalfway;
    }

    /**
     * Checks pcvPie, then tvDays, then vHalfway, and reports only the first one missing. A root
     * that is not a ConstraintLayout fails the final cast with ClassCastException.
     */
    public static ListitemWellbeingMonthlyInfoItemBinding bind(final View rootView) {
        int id;
        // region View Lookup and Validation
        id = R.id.pcvPie;
        // findViewById is generic, so the assignment casts the result to PieChartView; a view with
        // this id but another type throws ClassCastException here, not a NullPointerException.
        final PieChartView pcvPie = rootView.findViewById(id);
        if (pcvPie == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.tvDays;
        final TextView tvDays = rootView.findViewById(id);
        if (tvDays == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.vHalfway;
        final View vHalfway = rootView.findViewById(id);
        if (vHalfway == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // endregion View Lookup and Validation
        return new ListitemWellbeingMonthlyInfoItemBinding((ConstraintLayout) rootView, pcvPie, tvDays, vHalfway);
    }

    @NonNull
    public static ListitemWellbeingMonthlyInfoItemBinding inflate(
            @NonNull final LayoutInflater inflater) {
        // Equivalent to inflating with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemWellbeingMonthlyInfoItemBinding inflate(
            @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // The parent, when given, is used only for layout params; the view is attached through
        // addView, and that call needs a non-null parent.
        final View root = inflater.inflate(R.layout.listitem_wellbeing_monthly_info_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public View getRoot() {
        // Widens getRootLayout's result to View; both methods return the same instance.
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }
}
