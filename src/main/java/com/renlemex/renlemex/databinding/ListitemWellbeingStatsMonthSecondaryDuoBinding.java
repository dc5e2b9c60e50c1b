/*
 * Holds typed references into the month secondary-duo list-item layout: a ConstraintLayout root
 * with left and right title and subtitle TextViews and the plain Views vHalfway, vLeftBox and
 * vRightBox. The inflate overloads build the tree and hand it to bind, which resolves all seven
 * children in a fixed order. A binding is returned only when every lookup succeeds, so callers can
 * use each field without null checks; otherwise a NullPointerException names the first missing ID.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.renlemex.R;

public final class ListitemWellbeingStatsMonthSecondaryDuoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvLeftSubtitle;

  @NonNull
  public final TextView tvLeftTitle;

  @NonNull
  public final TextView tvRightSubtitle;

  @NonNull
  public final TextView tvRightTitle;

  /**
   * vHalfway, vLeftBox and vRightBox are typed as plain View, so view-specific methods need a cast
   * by the caller.
   */
  @NonNull
  public final View vHalfway;

  @NonNull
  public final View vLeftBox;

  @NonNull
  public final View vRightBox;

  /**
   * The constructor is private, so bind is the only way to build an instance and every field is
   * non-null.
   */
  private ListitemWellbeingStatsMonthSecondaryDuoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvLeftSubtitle, @NonNull TextView tvLeftTitle,
      @NonNull TextView tvRightSubtitle, @NonNull TextView tvRightTitle, @NonNull View vHalfway,
      @NonNull View vLeftBox, @NonNull View vRightBox) {
    this.rootView = rootView;
    this.tvLeftSubtitle = tvLeftSubtitle;
    this.tvLeftTitle = tvLeftTitle;
    this.tvRightSubtitle = tvRightSubtitle;
    this.tvRightTitle = tvRightTitle;
    this.vHalfway = vHalfway;
    this.vLeftBox = vLeftBox;
    this.vRightBox = vRightBox;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemWellbeingStatsMonthSecondaryDuoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemWellbeingStatsMonthSecondaryDuoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params from it, while false keeps the root
    // detached until the optional addView below.
    View root = inflater.inflate(R.layout.listitem_wellbeing_stats_month_secondary_duo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemWellbeingStatsMonthSecondaryDuoBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the ID that was last looked up.
    int id;
    missingId: {
      // Order matters for the message: if vHalfway and vRightBox are both missing, four lookups
      // succeed, the break happens at vHalfway, and vRightBox is never looked up.
      id = R.id.tvLeftSubtitle;
      TextView tvLeftSubtitle = rootView.findViewById(id);
      if (tvLeftSubtitle == null) {
        break missingId;
      }

      id = R.id.tvLeftTitle;
      TextView tvLeftTitle = rootView.findViewById(id);
      if (tvLeftTitle == null) {
        break missingId;
      }

      id = R.id.tvRightSubtitle;
      TextView tvRightSubtitle = rootView.findViewById(id);
      if (tvRightSubtitle == null) {
        break missingId;
      }

      id = R.id.tvRightTitle;
      TextView tvRightTitle = rootView.findViewById(id);
      if (tvRightTitle == null) {
        break missingId;
      }

      id = R.id.vHalfway;
      View vHalfway = rootView.findViewById(id);
      if (vHalfway == null) {
        break missingId;
      }

      id = R.id.vLeftBox;
      View vLeftBox = rootView.findViewById(id);
      if (vLeftBox == null) {
        break missingId;
      }

      id = R.id.vRightBox;
      View vRightBox = rootView.findViewById(id);
      if (vRightBox == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the root is not a ConstraintLayout.
      return new ListitemWellbeingStatsMonthSecondaryDuoBinding((ConstraintLayout) rootView,
          tvLeftSubtitle, tvLeftTitle, tvRightSubtitle, tvRightTitle, vHalfway, vLeftBox, vRightBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
