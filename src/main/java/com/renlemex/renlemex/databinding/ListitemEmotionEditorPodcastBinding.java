/*
 * Wraps the podcast list-item layout, a ConstraintLayout root holding one image and one title
 * text, and exposes those two children as final fields. The inflate overloads and bind all end in
 * bind, which looks up each child by id and throws before construction if one is absent. A caller
 * therefore either gets a fully populated binding or an exception, never a partly filled one.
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
 * This class holds all the XML data as view type objects from the "listitem_emotion_editor_podcast.xml" layout
 */
public final class ListitemEmotionEditorPodcastBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so every instance comes from bind, which has already checked each argument for
     * null.
     */
    private ListitemEmotionEditorPodcastBinding(@NonNull ConstraintLayout rootView,
                                                @NonNull ImageView ivImage, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivImage = ivImage;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListitemEmotionEditorPodcastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemEmotionEditorPodcastBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout_ attributes are resolved against it;
        // attaching is left to the addView below. A true attachToParent therefore needs a non-null
        // parent, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.listitem_emotion_editor_podcast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListitemEmotionEditorPodcastBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ivImage;
            ImageView ivImage = rootView.findViewById(id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ListitemEmotionEditorPodcastBinding((ConstraintLayout) rootView, ivImage, tvTitle);
        }
        // id still holds the lookup that failed. If ivImage is found but tvTitle is not, id is
        // R.id.tvTitle, and the message names tvTitle's full resource name, such as
        // "<package>:id/tvTitle".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
