/*
 * Wraps the month info-top list-item layout, whose root must be a ConstraintLayout, and holds no
 * child references; inflate builds the tree, and bind only checks and casts the root.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.renlemex.R;

public final class ListitemWellbeingStatsMonthInfoTopBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ListitemWellbeingStatsMonthInfoTopBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemWellbeingStatsMonthInfoTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemWellbeingStatsMonthInfoTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_wellbeing_stats_month_info_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemWellbeingStatsMonthInfoTopBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime; this check makes null fail at once with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails the cast with ClassCastException.
    return new ListitemWellbeingStatsMonthInfoTopBinding((ConstraintLayout) rootView);
  }
}
