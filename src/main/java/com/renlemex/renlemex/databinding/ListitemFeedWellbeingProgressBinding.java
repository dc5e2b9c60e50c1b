/*
 * Binds the feed wellbeing progress layout, a ConstraintLayout root holding a suggestion text, a
 * title text and the app's WellbeingPieView. Every creation path goes through bind. bind looks the
 * three children up by id in that order and throws a NullPointerException naming the first one
 * missing. A returned binding therefore always holds all three. The binding stores the pie view
 * without setting any data on it.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.view.WellbeingPieView;

/**
 * This class holds all the XML data as view type objects from the "listitem_feed_wellbeing_progress.xml" layout
 */
public final class ListitemFeedWellbeingProgressBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvSuggestion;

    @NonNull
    public final TextView tvTitle;

    /**
     * Typed as the app's WellbeingPieView. The binding only keeps the reference and passes it
     * nothing.
     */
    @NonNull
    public final WellbeingPieView wbpPie;

    private ListitemFeedWellbeingProgressBinding(@NonNull ConstraintLayout rootView,
                                                 @NonNull TextView tvSuggestion, @NonNull TextView tvTitle,
                                                 @NonNull WellbeingPieView wbpPie) {
        this.rootView = rootView;
        this.tvSuggestion = tvSuggestion;
        this.tvTitle = tvTitle;
        this.wbpPie = wbpPie;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListitemFeedWellbeingProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemFeedWellbeingProgressBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, is used only to build layout params for the root. Attaching happens
        // below, and only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.listitem_feed_wellbeing_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListitemFeedWellbeingProgressBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // First of three lookups. If this one fails, id is R.id.tvSuggestion and tvTitle and
            // wbpPie are never checked.
            id = R.id.tvSuggestion;
            TextView tvSuggestion = rootView.findViewById(id);
            if (tvSuggestion == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.wbpPie;
            // A view under this id that is not a WellbeingPieView makes the assignment throw
            // ClassCastException rather than break to the missing-id path.
            WellbeingPieView wbpPie = rootView.findViewById(id);
            if (wbpPie == null) {
                break missingId;
            }

            // The root is cast only after all three children are found. A non-ConstraintLayout
            // root fails here with ClassCastException.
            return new ListitemFeedWellbeingProgressBinding((ConstraintLayout) rootView, tvSuggestion, tvTitle,
                    wbpPie);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
