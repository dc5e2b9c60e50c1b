/*
 * Binds the feed post item layout, whose ConstraintLayout root holds fourteen named children.
 * These are an action button, two containers, two image buttons, three images, a PlayerView, a
 * YouTubePlayerView, three texts and a divider. Both inflate overloads pass the inflated root to
 * bind. bind looks up every child in a fixed order and throws at the first id it cannot find, so
 * the layout must contain all fourteen, including both player views, even if a given post shows
 * only one kind of media. The binding only holds references. It does not configure, start or
 * release either player.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.renlemex.renlemex.R;

/**
 * This class holds all the XML data as view type objects from the "listitem_feed_post_item.xml" layout
 */
public final class ListitemFeedPostItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Like every field below, assigned only after bind has confirmed the view exists, so it is
     * never null on a constructed binding.
     */
    @NonNull
    public final Button btnAction;

    /**
     * Looked up and stored as a ConstraintLayout. A view with this id of another class makes bind
     * throw ClassCastException at the assignment.
     */
    @NonNull
    public final ConstraintLayout flContainer;

    @NonNull
    public final FrameLayout flMediaContainer;

    @NonNull
    public final ImageButton ibFavourite;

    @NonNull
    public final ImageButton ibShare;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final ImageView ivPostImage;

    /**
     * Holds the player view only; no player instance is attached by this class.
     */
    @NonNull
    public final PlayerView pvVideo;

    @NonNull
    public final TextView tvCaption;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View vDivider;

    /**
     * Found like the other children but left untouched here. Its initialisation and lifecycle
     * handling happen outside this class.
     */
    @NonNull
    public final YouTubePlayerView ytpVideo;

    /**
     * Private, so instances exist only through bind, which passes the cast root followed by the
     * fourteen children in field order.
     */
    private ListitemFeedPostItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAction,
                                        @NonNull ConstraintLayout flContainer,
                                        @NonNull FrameLayout flMediaContainer, @NonNull ImageButton ibFavourite,
                                        @NonNull ImageButton ibShare, @NonNull ImageView ivIcon,
                                        @NonNull ImageView ivImage, @NonNull ImageView ivPostImage,
                                        @NonNull PlayerView pvVideo, @NonNull TextView tvCaption,
                                        @NonNull TextView tvContent, @NonNull TextView tvTitle,
                                        @NonNull View vDivider, @NonNull YouTubePlayerView ytpVideo) {
        this.rootView = rootView;
        this.btnAction = btnAction;
        this.flContainer = flContainer;
        this.flMediaContainer = flMediaContainer;
        this.ibFavourite = ibFavourite;
        this.ibShare = ibShare;
        this.ivIcon = ivIcon;
        this.ivImage = ivImage;
        this.ivPostImage = ivPostImage;
        this.pvVideo = pvVideo;
        this.tvCaption = tvCaption;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
        this.vDivider = vDivider;
        this.ytpVideo = ytpVideo;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListitemFeedPostItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemFeedPostItemBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // false stops the inflater from attaching; the root is added below only if requested.
        // attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.listitem_feed_post_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListitemFeedPostItemBinding bind(@NonNull View rootView) {
        int id;
        // Lookups follow field order, and the first failure ends the block. If btnAction through
        // ivPostImage are found but pvVideo is missing, id is R.id.pvVideo, the lookups for
        // tvCaption onward never run, and only pvVideo is named.
        missingId: {
            id = R.id.btnAction;
            Button btnAction = rootView.findViewById(id);
            if (btnAction == null) {
                break missingId;
            }

            id = R.id.flContainer;
            ConstraintLayout flContainer = rootView.findViewById(id);
            if (flContainer == null) {
                break missingId;
            }

            id = R.id.flMediaContainer;
            FrameLayout flMediaContainer = rootView.findViewById(id);
            if (flMediaContainer == null) {
                break missingId;
            }

            id = R.id.ibFavourite;
            ImageButton ibFavourite = rootView.findViewById(id);
            if (ibFavourite == null) {
                break missingId;
            }

            id = R.id.ibShare;
            ImageButton ibShare = rootView.findViewById(id);
            if (ibShare == null) {
                break missingId;
            }

            id = R.id.ivIcon;
            ImageView ivIcon = rootView.findViewById(id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.ivImage;
            ImageView ivImage = rootView.findViewById(id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.ivPostImage;
            ImageView ivPostImage = rootView.findViewById(id);
            if (ivPostImage == null) {
                break missingId;
            }

            id = R.id.pvVideo;
            // Each lookup also fails with ClassCastException, not the missing-id path, when the id
            // belongs to a view of a different class than the declared type.
            PlayerView pvVideo = rootView.findViewById(id);
            if (pvVideo == null) {
                break missingId;
            }

            id = R.id.tvCaption;
            TextView tvCaption = rootView.findViewById(id);
            if (tvCaption == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.vDivider;
            View vDivider = rootView.findViewById(id);
            if (vDivider == null) {
                break missingId;
            }

            id = R.id.ytpVideo;
            // Last lookup. Reaching the return below means all fourteen children were found.
            YouTubePlayerView ytpVideo = rootView.findViewById(id);
            if (ytpVideo == null) {
                break missingId;
            }

            // The root cast happens only after every lookup succeeds. A root that is not a
            // ConstraintLayout therefore throws ClassCastException even when all children are
            // present.
            return new ListitemFeedPostItemBinding((ConstraintLayout) rootView, btnAction, flContainer,
                    flMediaContainer, ibFavourite, ibShare, ivIcon, ivImage, ivPostImage, pvVideo, tvCaption,
                    tvContent, tvTitle, vDivider, ytpVideo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
