/*
 * Binds the feed feeling item layout, a LinearLayout root holding a RecyclerView and a title text,
 * and hands both out as final fields. The inflate overloads create the root and pass it to bind.
 * bind checks each child by id and throws naming the first one missing. The binding sets no
 * adapter or layout manager on the RecyclerView, so the list stays empty until a caller configures
 * it.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

/**
 * This class holds all the XML data as view type objects from the "listitem_feed_feeling_item.xml" layout
 */
public final class ListitemFeedFeelingItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A reference only: bind finds it but gives it no adapter, layout manager or item data.
     */
    @NonNull
    public final RecyclerView rvItems;

    @NonNull
    public final TextView tvTitle;

    private ListitemFeedFeelingItemBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvItems,
                                           @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.rvItems = rvItems;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListitemFeedFeelingItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemFeedFeelingItemBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params for inflation; the root is added to
        // it below only if attachToParent is true.
        View root = inflater.inflate(R.layout.listitem_feed_feeling_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListitemFeedFeelingItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rvItems;
            // findViewById's result is assigned as a RecyclerView. A view of another class under
            // this id throws ClassCastException instead of reaching the missing-id path.
            RecyclerView rvItems = rootView.findViewById(id);
            if (rvItems == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout, matching the type
            // getRoot() returns.
            return new ListitemFeedFeelingItemBinding((LinearLayout) rootView, rvItems, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
