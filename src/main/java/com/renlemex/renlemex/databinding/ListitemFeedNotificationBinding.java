/*
 * Binds the feed notification layout, a ConstraintLayout root holding a count text and a title
 * text. Both inflate overloads create the root and pass it to bind. bind looks up tvCount first
 * and tvTitle second, and throws naming whichever is missing first. A returned binding always
 * holds both TextViews.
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
 * This class holds all the XML data as view type objects from the "listitem_feed_notification.xml" layout
 */
public final class ListitemFeedNotificationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found by id in bind and never null after construction; it holds whatever text the caller
     * sets, since the binding fills in nothing itself.
     */
    @NonNull
    public final TextView tvCount;

    @NonNull
    public final TextView tvTitle;

    private ListitemFeedNotificationBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvCount,
                                            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvCount = tvCount;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListitemFeedNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached with no parent layout params; the caller must add it to a
        // container before it is shown.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemFeedNotificationBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.listitem_feed_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListitemFeedNotificationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Checked before tvTitle, so when both are absent the exception names tvCount.
            id = R.id.tvCount;
            TextView tvCount = rootView.findViewById(id);
            if (tvCount == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ListitemFeedNotificationBinding((ConstraintLayout) rootView, tvCount, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is a NullPointerException whose message is the missing view's full
        // resource name, for example "<package>:id/tvTitle" when only tvTitle is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
