/*
 * Binds an overview item row: a LinearLayout root holding a CircleIndicatorView, an
 * AppCompatTextView title and a WellbeingPieView. The inflate overloads build the row from its
 * layout and pass it to bind, the only caller of the private constructor. bind checks all three
 * ids in turn and throws on the first miss, so each field of a returned instance is set and final.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.view.CircleIndicatorView;
import com.renlemex.renlemex.view.WellbeingPieView;

/**
 * A view binding class with references to root level views and those containing an id.
 */
public final class ListitemWellbeingOverviewItemBinding {
    private final LinearLayout rootView;

    /* -- public final views (fields with id in the layout file) -- */

    public final CircleIndicatorView civIndicator;

    /**
     * Typed as AppCompatTextView, so the layout element with this id must be that class or a
     * subclass, or bind fails on the assignment.
     */
    public final AppCompatTextView tvTitle;

    public final WellbeingPieView wbpPie;

    private ListitemWellbeingOverviewItemBinding(final LinearLayout rootView,
            final CircleIndicatorView civIndicator, final AppCompatTextView tvTitle,
            final WellbeingPieView wbpPie) {
        this.rootView = rootView;
        this.civIndicator = civIndicator;
        this.tvTitle = tvTitle;
        this.wbpPie = wbpPie;
    }

    /**
     * Looks up civIndicator, tvTitle and wbpPie in that order; for example, if only wbpPie is
     * missing, the first two lookups succeed and the exception names wbpPie. A root that is not a
     * LinearLayout throws ClassCastException at the cast.
     */
    public static ListitemWellbeingOverviewItemBinding bind(final View rootView) {
        int id;
        // region View Lookup and Validation
        id = R.id.civIndicator;
        final CircleIndicatorView civIndicator = rootView.findViewById(id);
        if (civIndicator == null) {
            // getResourceName gives the readable package-qualified name of the id for the error
            // message.
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.tvTitle;
        final AppCompatTextView tvTitle = rootView.findViewById(id);
        if (tvTitle == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.wbpPie;
        final WellbeingPieView wbpPie = rootView.findViewById(id);
        if (wbpPie == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // endregion View Lookup and Validation
        return new ListitemWellbeingOverviewItemBinding((LinearLayout) rootView, civIndicator, tvTitle, wbpPie);
    }

    @NonNull
    public static ListitemWellbeingOverviewItemBinding inflate(
            @NonNull final LayoutInflater inflater) {
        // Uses a null parent and no attach, so the root's layout params are not resolved against
        // any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemWellbeingOverviewItemBinding inflate(
            @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // The parent is passed only for layout params, and the actual attachment is done by
        // addView below. attachToParent true with a null parent throws NullPointerException.
        final View root = inflater.inflate(R.layout.listitem_wellbeing_overview_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public View getRoot() {
        // getRoot and getRootLayout return one object; this method types it as View.
        return getRootLayout();
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }
}
