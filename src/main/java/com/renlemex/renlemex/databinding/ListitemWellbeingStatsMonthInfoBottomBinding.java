/*
 * Wraps the month info-bottom list-item layout, whose root must be a ConstraintLayout, and holds
 * no child references; the inflate overloads build the tree, and bind only checks and casts the
 * root.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.renlemex.R;

public final class ListitemWellbeingStatsMonthInfoBottomBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ListitemWellbeingStatsMonthInfoBottomBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemWellbeingStatsMonthInfoBottomBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemWellbeingStatsMonthInfoBottomBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_wellbeing_stats_month_info_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemWellbeingStatsMonthInfoBottomBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so this check makes a null argument fail at once with
    // the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No children are looked up, so any ConstraintLayout is accepted and any other root type fails
    // the cast with ClassCastException.
    return new ListitemWellbeingStatsMonthInfoBottomBinding((ConstraintLayout) rootView);
  }
}
