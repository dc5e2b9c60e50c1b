/*
 * Binds the extra-large carousel item layout. It exposes its image frame, three image views,
 * header and title containers and four text views as final fields, plus the root again as
 * llCarouselContainer. Every creation path ends in bind. bind looks the children up one by one in
 * a fixed order and breaks out at the first missing id, reporting that id by resource name.
 * Because llCarouselContainer and getRoot() return the same LinearLayout, padding, visibility or
 * listeners set through either one apply to both.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

/**
 * This class holds all the XML data as view type objects from the "listitem_extra_large_carousel.xml" layout
 */
public final class ListitemExtraLargeCarouselBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout flImageContainer;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final ImageView ivPlaceholder;

    @NonNull
    public final ImageView ivTick;

    /**
     * Same object as rootView, assigned in bind without an id lookup. A change made through this
     * field is visible through getRoot().
     */
    @NonNull
    public final LinearLayout llCarouselContainer;

    @NonNull
    public final LinearLayout llHeaderContainer;

    @NonNull
    public final LinearLayout llTitleContainer;

    @NonNull
    public final TextView tvHeader;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvType;

    @NonNull
    public final TextView tvTypeHeader;

    /**
     * Takes eleven child references plus the root. bind passes the root in both the first and the
     * llCarouselContainer positions.
     */
    private ListitemExtraLargeCarouselBinding(@NonNull LinearLayout rootView,
                                              @NonNull FrameLayout flImageContainer, @NonNull ImageView ivImage,
                                              @NonNull ImageView ivPlaceholder, @NonNull ImageView ivTick,
                                              @NonNull LinearLayout llCarouselContainer,
                                              @NonNull LinearLayout llHeaderContainer,
                                              @NonNull LinearLayout llTitleContainer, @NonNull TextView tvHeader,
                                              @NonNull TextView tvTitle, @NonNull TextView tvType,
                                              @NonNull TextView tvTypeHeader) {
        this.rootView = rootView;
        this.flImageContainer = flImageContainer;
        this.ivImage = ivImage;
        this.ivPlaceholder = ivPlaceholder;
        this.ivTick = ivTick;
        this.llCarouselContainer = llCarouselContainer;
        this.llHeaderContainer = llHeaderContainer;
        this.llTitleContainer = llTitleContainer;
        this.tvHeader = tvHeader;
        this.tvTitle = tvTitle;
        this.tvType = tvType;
        this.tvTypeHeader = tvTypeHeader;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListitemExtraLargeCarouselBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemExtraLargeCarouselBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching the root; attaching happens below, only when
        // asked. A true attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.listitem_extra_large_carousel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListitemExtraLargeCarouselBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order written, and each failure breaks out with id naming the view
        // just sought. For example, if flImageContainer and ivImage are found but ivPlaceholder is
        // not, id is R.id.ivPlaceholder and the lookups after it never run. Only the first missing
        // view is reported, even when several are absent.
        missingId: {
            id = R.id.flImageContainer;
            FrameLayout flImageContainer = rootView.findViewById(id);
            if (flImageContainer == null) {
                break missingId;
            }

            id = R.id.ivImage;
            ImageView ivImage = rootView.findViewById(id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.ivPlaceholder;
            ImageView ivPlaceholder = rootView.findViewById(id);
            if (ivPlaceholder == null) {
                break missingId;
            }

            id = R.id.ivTick;
            ImageView ivTick = rootView.findViewById(id);
            if (ivTick == null) {
                break missingId;
            }

            // The carousel container is the root layout itself
            LinearLayout llCarouselContainer = (LinearLayout) rootView;

            // The carousel container step needed no lookup, so id still held R.id.ivTick until
            // this reassignment. Only a missing llHeaderContainer is reported from here.
            id = R.id.llHeaderContainer;
            LinearLayout llHeaderContainer = rootView.findViewById(id);
            if (llHeaderContainer == null) {
                break missingId;
            }

            id = R.id.llTitleContainer;
            LinearLayout llTitleContainer = rootView.findViewById(id);
            if (llTitleContainer == null) {
                break missingId;
            }

            id = R.id.tvHeader;
            TextView tvHeader = rootView.findViewById(id);
            if (tvHeader == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvType;
            TextView tvType = rootView.findViewById(id);
            if (tvType == null) {
                break missingId;
            }

            id = R.id.tvTypeHeader;
            TextView tvTypeHeader = rootView.findViewById(id);
            if (tvTypeHeader == null) {
                break missingId;
            }

            // The cast repeats the one made for llCarouselContainer. A root that is not a
            // LinearLayout throws ClassCastException before any lookup can report a missing id.
            return new ListitemExtraLargeCarouselBinding((LinearLayout) rootView, flImageContainer, ivImage,
                    ivPlaceholder, ivTick, llCarouselContainer, llHeaderContainer, llTitleContainer, tvHeader,
                    tvTitle, tvType, tvTypeHeader);
        }
        // getResourceName turns the numeric id into its "package:type/name" form, so the message
        // names the view rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
