/*
 * Binds the large-carousel list item, whose LinearLayout root is itself exposed as
 * llCarouselContainer alongside the image container, three images, two inner LinearLayouts and
 * four text views. inflate builds the tree and hands it to bind, which finds nine children by id
 * and takes the container directly from the root. The resulting instance holds every view as a
 * non-null typed field, and getRoot and llCarouselContainer return the same object.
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

import com.renlemex.renlemex.R;

public final class ListitemLargeCarouselBinding {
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
   * Same object as rootView, because bind fills it from the root instead of searching for a child.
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

  private ListitemLargeCarouselBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flImageContainer, @NonNull ImageView ivImage,
      @NonNull ImageView ivPlaceholder, @NonNull ImageView ivTick,
      @NonNull LinearLayout llCarouselContainer, @NonNull LinearLayout llHeaderContainer,
      @NonNull LinearLayout llTitleContainer, @NonNull TextView tvHeader, @NonNull TextView tvTitle,
      @NonNull TextView tvType, @NonNull TextView tvTypeHeader) {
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemLargeCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemLargeCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only supplies layout params and attaching is left to
    // the next lines.
    View root = inflater.inflate(R.layout.listitem_large_carousel, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemLargeCarouselBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so a null result exits with id naming that view.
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

      // The container is the root itself, so no lookup or null check is made and id is not
      // updated; the cast runs before the remaining lookups, so a root that is not a LinearLayout
      // fails here with ClassCastException even if later views are missing.
      LinearLayout llCarouselContainer = (LinearLayout) rootView;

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

      return new ListitemLargeCarouselBinding((LinearLayout) rootView, flImageContainer, ivImage,
          ivPlaceholder, ivTick, llCarouselContainer, llHeaderContainer, llTitleContainer, tvHeader,
          tvTitle, tvType, tvTypeHeader);
    }
    // Because the container step never assigns id, a reported missing id is always one of the nine
    // searched views, never the container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
