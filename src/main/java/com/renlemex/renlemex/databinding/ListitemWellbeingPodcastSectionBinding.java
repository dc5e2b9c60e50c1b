/*
 * Binds a podcast section row, a LinearLayout root with one title text view. inflate builds the
 * row and hands it to bind, which checks for the title and throws if it is missing. The private
 * constructor is reached only through bind.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlemex.renlemex.R;

/**
 * A view binding class with references to root level views and those containing an id.
 */
public final class ListitemWellbeingPodcastSectionBinding {
    private final LinearLayout rootView;

    /* -- public final views (fields with id in the layout file) -- */

    public final TextView tvTitle;

    private ListitemWellbeingPodcastSectionBinding(final LinearLayout rootView,
            final TextView tvTitle) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
    }

    /**
     * The root must be a LinearLayout, or the cast in the return statement throws
     * ClassCastException.
     */
    public static ListitemWellbeingPodcastSectionBinding bind(final View rootView) {
        // Can be final because this method assigns the id only once, unlike the multi-view
        // bindings that reuse one variable.
        final int id;
        // region View Lookup and Validation
        id = R.id.tvTitle;
        final TextView tvTitle = rootView.findViewById(id);
        if (tvTitle == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // endregion View Lookup and Validation
        return new ListitemWellbeingPodcastSectionBinding((LinearLayout) rootView, tvTitle);
    }

    @NonNull
    public static ListitemWellbeingPodcastSectionBinding inflate(
            @NonNull final LayoutInflater inflater) {
        // Delegates with no parent and attach set to false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemWellbeingPodcastSectionBinding inflate(
            @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // Inflates detached and then adds the view only on request; a null parent with
        // attachToParent true fails in addView.
        final View root = inflater.inflate(R.layout.listitem_wellbeing_podcast_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public View getRoot() {
        // Same object as getRootLayout, typed as View.
        return getRootLayout();
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }
}
