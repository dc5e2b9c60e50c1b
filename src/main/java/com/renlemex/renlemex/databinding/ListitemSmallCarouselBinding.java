/*
 * Holds direct references to the views of the listitem_small_carousel layout, so callers reach
 * them without searching the tree again. A binding is created only through bind: callers either
 * pass an already inflated view to bind, or call inflate, which builds the layout, optionally
 * attaches it and then binds it. bind looks up each required child by ID and throws a
 * NullPointerException naming the first one that is absent. The LinearLayout root also serves as
 * llCarouselContainer. Every field is final, so a binding keeps the same views for its whole
 * lifetime.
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

public final class ListitemSmallCarouselBinding {
  /**
   * The root LinearLayout returned by getRoot and getRootLayout; it is the very same object as
   * llCarouselContainer.
   */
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
   * Never looked up by ID: bind assigns the root view here, so this field and rootView always
   * refer to one object.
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

  private ListitemSmallCarouselBinding(@NonNull LinearLayout rootView,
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
  public View getRoot() {
    // Delegates so both accessors return one object; this one just widens the type to View.
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ListitemSmallCarouselBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    // Any failed lookup breaks out of this labelled block, skipping the return, and lands on the
    // throw below; id still holds the ID tried last, which is the one that failed.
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

      // The container is the root itself, so it cannot be missing and needs no null check; the
      // cast throws ClassCastException if the bound view is not a LinearLayout.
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

      return new ListitemSmallCarouselBinding(llCarouselContainer, flImageContainer, ivImage,
          ivPlaceholder, ivTick, llCarouselContainer, llHeaderContainer, llTitleContainer, tvHeader,
          tvTitle, tvType, tvTypeHeader);
    }
    // Reached only via break. For example, if flImageContainer, ivImage and ivPlaceholder are
    // found but ivTick is not, id is R.id.ivTick and the message ends with its resource name in
    // package:id/ivTick form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListitemSmallCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSmallCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while giving attachToRoot as false lets the inflater build layout params
    // suited to parent without adding the view; the add happens just below instead.
    View root = inflater.inflate(R.layout.listitem_small_carousel, parent, false);
    // parent must be non-null whenever attachToParent is true, otherwise addView is called on null
    // and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing child throws only once the root is already in
    // parent.
    return bind(root);
  }
}
