/*
 * Binds the feed end-message layout: a ConstraintLayout root with a title text and a divider.
 * Callers reach these children as final fields instead of calling findViewById themselves. Every
 * creation path runs through bind, which requires both children to exist and throws with the
 * missing view's resource name otherwise.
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

/**
 * This class holds all the XML data as view type objects from the "listitem_feed_end_message.xml" layout
 */
public final class ListitemFeedEndMessageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvTitle;

    /**
     * Held as a plain View, so the binding places no type requirement on the divider beyond being
     * present.
     */
    @NonNull
    public final View vDivider;

    private ListitemFeedEndMessageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitle,
                                          @NonNull View vDivider) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.vDivider = vDivider;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListitemFeedEndMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemFeedEndMessageBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding the root afterwards means the parent is
        // used only for layout params unless the caller asks for attachment. Attachment then
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.listitem_feed_end_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListitemFeedEndMessageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.vDivider;
            // Any widget class carrying vDivider's id satisfies this lookup, since no cast to a
            // narrower type happens. Only its absence breaks out.
            View vDivider = rootView.findViewById(id);
            if (vDivider == null) {
                break missingId;
            }

            return new ListitemFeedEndMessageBinding((ConstraintLayout) rootView, tvTitle, vDivider);
        }
        // If tvTitle is found but vDivider is not, id is R.id.vDivider here, so the exception
        // names vDivider's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
