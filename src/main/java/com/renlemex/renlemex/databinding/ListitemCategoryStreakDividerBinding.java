/*
 * Binds the listitem_category_streak_divider layout. inflate builds the tree and hands its root to
 * bind, which finds the two required child views and wraps them with the root. Both children are
 * typed as plain View, so callers get only View methods without casting.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemCategoryStreakDividerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View vDivider;

  @NonNull
  public final View vDividerContainer;

  private ListitemCategoryStreakDividerBinding(@NonNull ConstraintLayout rootView,
      @NonNull View vDivider, @NonNull View vDividerContainer) {
    this.rootView = rootView;
    this.vDivider = vDivider;
    this.vDividerContainer = vDividerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemCategoryStreakDividerBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null here, so the root's layout_* attributes get no LayoutParams. The result
    // suits code that sets params itself or adds the view later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemCategoryStreakDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but attaching manually means attachToParent true requires a
    // non-null parent. Otherwise addView throws NullPointerException.
    View root = inflater.inflate(R.layout.listitem_category_streak_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemCategoryStreakDividerBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    missingId: {
      id = R.id.vDivider;
      // vDivider is looked up before vDividerContainer. If both are absent, the exception names
      // only vDivider, because the first failed lookup ends the block.
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.id.vDividerContainer;
      View vDividerContainer = rootView.findViewById(id);
      if (vDividerContainer == null) {
        break missingId;
      }

      return new ListitemCategoryStreakDividerBinding((ConstraintLayout) rootView, vDivider,
          vDividerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
