/*
 * Binds a list item whose ConstraintLayout root holds a FrameLayout, an ImageView and four plain
 * Views. The inflate overloads hand the tree to bind, which looks up the six child ids in a fixed
 * order. It builds the holder only when all are found; the first absent one is named in a
 * NullPointerException.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemCategoryStreakBigStarDayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flCenterBox;

  @NonNull
  public final ImageView ivStar;

  /**
   * The four View fields keep the plain View type, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View vBoxLeft;

  @NonNull
  public final View vBoxRight;

  @NonNull
  public final View vDividerLeft;

  @NonNull
  public final View vDividerRight;

  private ListitemCategoryStreakBigStarDayBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flCenterBox, @NonNull ImageView ivStar, @NonNull View vBoxLeft,
      @NonNull View vBoxRight, @NonNull View vDividerLeft, @NonNull View vDividerRight) {
    this.rootView = rootView;
    this.flCenterBox = flCenterBox;
    this.ivStar = ivStar;
    this.vBoxLeft = vBoxLeft;
    this.vBoxRight = vBoxRight;
    this.vDividerLeft = vDividerLeft;
    this.vDividerRight = vDividerRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemCategoryStreakBigStarDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemCategoryStreakBigStarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done explicitly below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.listitem_category_streak_big_star_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemCategoryStreakBigStarDayBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The order decides the error. For example, if vBoxLeft and vDividerRight are both missing,
    // the throw names vBoxLeft, because the block exits at its check and never reaches the later
    // one.
    missingId: {
      id = R.id.flCenterBox;
      FrameLayout flCenterBox = rootView.findViewById(id);
      if (flCenterBox == null) {
        break missingId;
      }

      id = R.id.ivStar;
      ImageView ivStar = rootView.findViewById(id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.vBoxLeft;
      // Typed as View, so any widget class carrying this id satisfies the lookup; only its absence
      // fails.
      View vBoxLeft = rootView.findViewById(id);
      if (vBoxLeft == null) {
        break missingId;
      }

      id = R.id.vBoxRight;
      View vBoxRight = rootView.findViewById(id);
      if (vBoxRight == null) {
        break missingId;
      }

      id = R.id.vDividerLeft;
      View vDividerLeft = rootView.findViewById(id);
      if (vDividerLeft == null) {
        break missingId;
      }

      id = R.id.vDividerRight;
      View vDividerRight = rootView.findViewById(id);
      if (vDividerRight == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new ListitemCategoryStreakBigStarDayBinding((ConstraintLayout) rootView, flCenterBox,
          ivStar, vBoxLeft, vBoxRight, vDividerLeft, vDividerRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
