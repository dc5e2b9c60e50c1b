/*
 * Collects the child views of the listitem_medium_carousel layout into one object, so callers can
 * reach each child through a typed final field instead of repeated id lookups. Callers get an
 * instance from either inflate overload, which builds the view tree and hands it to bind, or they
 * call bind directly on a tree they already hold. bind finds every child by id under the root and
 * passes them all to the private constructor, so each field is set once and cannot change
 * afterwards. If a required child is absent, no binding is built and an exception names that
 * child's id.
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

public final class ListitemMediumCarouselBinding implements ViewBinding {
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
   * Not a separate child: this field holds the same object as the root view that getRoot returns.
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
   * Private, so instances come only from bind, which has already checked that none of these
   * arguments is null.
   */
  private ListitemMediumCarouselBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flImageContainer, @NonNull ImageView ivImage,
      @NonNull ImageView ivPlaceholder, @NonNull ImageView ivTick,
      @NonNull LinearLayout llCarouselContainer, @NonNull LinearLayout llHeaderContainer,
      @NonNull LinearLayout llTitleContainer, @NonNull TextView tvHeader,
      @NonNull TextView tvTitle, @NonNull TextView tvType, @NonNull TextView tvTypeHeader) {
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemMediumCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent, so the root gets no layout params from a container and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemMediumCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params from it, while false keeps the new
    // view detached. Attaching is left to the check below, so the view is added at most once.
    View root = inflater.inflate(R.layout.listitem_medium_carousel, parent, false);
    // When attachToParent is true, parent must be non-null for addView to run.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemMediumCarouselBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the id of the first missing one is reported.
    int id;
    // Each failed lookup leaves id set to that child's id and breaks out of this block to the
    // throw below; reaching the return means every child was found. For example, if ivPlaceholder
    // is absent, flImageContainer and ivImage are found first, id holds R.id.ivPlaceholder at the
    // break, and the later children are never searched.
    missingId: {
      id = R.id.flImageContainer;
      // findViewById searches the root and all of its descendants. The cast throws
      // ClassCastException if the view with this id has a different type.
      FrameLayout flImageContainer = (FrameLayout) rootView.findViewById(id);
      if (flImageContainer == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = (ImageView) rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivPlaceholder;
      ImageView ivPlaceholder = (ImageView) rootView.findViewById(id);
      if (ivPlaceholder == null) {
        break missingId;
      }

      id = R.id.ivTick;
      ImageView ivTick = (ImageView) rootView.findViewById(id);
      if (ivTick == null) {
        break missingId;
      }

      // No lookup here, because this container is the root itself. The cast needs the root to be a
      // LinearLayout, and id still holds R.id.ivTick, which was already found.
      LinearLayout llCarouselContainer = (LinearLayout) rootView;

      id = R.id.llHeaderContainer;
      LinearLayout llHeaderContainer = (LinearLayout) rootView.findViewById(id);
      if (llHeaderContainer == null) {
        break missingId;
      }

      id = R.id.llTitleContainer;
      LinearLayout llTitleContainer = (LinearLayout) rootView.findViewById(id);
      if (llTitleContainer == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = (TextView) rootView.findViewById(id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = (TextView) rootView.findViewById(id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tvTypeHeader;
      TextView tvTypeHeader = (TextView) rootView.findViewById(id);
      if (tvTypeHeader == null) {
        break missingId;
      }

      return new ListitemMediumCarouselBinding((LinearLayout) rootView, flImageContainer, ivImage,
          ivPlaceholder, ivTick, llCarouselContainer, llHeaderContainer, llTitleContainer, tvHeader,
          tvTitle, tvType, tvTypeHeader);
    }
    // getResourceName turns the numeric id into its full name, in the form package:id/name, so the
    // message shows which child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
