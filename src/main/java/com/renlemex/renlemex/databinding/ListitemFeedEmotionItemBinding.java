/*
 * Binds the feed emotion item layout, a ConstraintLayout root holding an icon and a title. It also
 * exposes that same root a second time as llSad. Both inflate overloads hand the inflated root to
 * bind, which resolves the two children by id and throws naming the first one it cannot find.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

/**
 * This class holds all the XML data as view type objects from the "listitem_feed_emotion_item.xml" layout
 */
public final class ListitemFeedEmotionItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivIcon;

    /**
     * Refers to the same ConstraintLayout as rootView, not to a separate child. Changes made
     * through llSad also affect the view returned by getRoot().
     */
    @NonNull
    public final ConstraintLayout llSad;

    @NonNull
    public final TextView tvTitle;

    private ListitemFeedEmotionItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
                                           @NonNull ConstraintLayout llSad, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.llSad = llSad;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListitemFeedEmotionItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ width and height attributes are not applied as
        // layout params until the view is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemFeedEmotionItemBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.listitem_feed_emotion_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListitemFeedEmotionItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ivIcon;
            ImageView ivIcon = rootView.findViewById(id);
            if (ivIcon == null) {
                break missingId;
            }

            // llSad is the root layout itself
            ConstraintLayout llSad = (ConstraintLayout) rootView;

            // id moves straight from ivIcon to tvTitle because llSad needs no lookup. A missing
            // tvTitle is therefore reported as tvTitle.
            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast twice, once for rootView and once earlier for llSad. A root of
            // another class fails at the earlier cast.
            return new ListitemFeedEmotionItemBinding((ConstraintLayout) rootView, ivIcon, llSad, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
