/*
 * Binds the listitem_category_streak_day layout to typed fields. The inflate methods build the
 * view tree and pass its root to bind. bind looks up the two required children and stores them,
 * with the root, in a holder whose fields cannot be reassigned. Callers reach the children through
 * the public fields and the root through getRoot.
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

public final class ListitemCategoryStreakDayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flCenterBox;

  @NonNull
  public final ImageView ivStar;

  private ListitemCategoryStreakDayBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flCenterBox, @NonNull ImageView ivStar) {
    this.rootView = rootView;
    this.flCenterBox = flCenterBox;
    this.ivStar = ivStar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemCategoryStreakDayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams from, so the root's
    // layout_* attributes are not applied. Use the three-argument form when the target container
    // is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemCategoryStreakDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching LayoutParams, while attachToRoot stays
    // false and the add happens below. Calling with attachToParent true and a null parent
    // therefore throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.listitem_category_streak_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemCategoryStreakDayBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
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

      // This cast throws ClassCastException if the layout's top element is not a ConstraintLayout.
      return new ListitemCategoryStreakDayBinding((ConstraintLayout) rootView, flCenterBox, ivStar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
