/*
 * Holds typed references into the month pie list-item layout: a ConstraintLayout root with a
 * TextView tvTitle and a WellbeingPieView wbpPie. The inflate overloads build the tree and pass it
 * to bind, which looks up tvTitle and then wbpPie and either returns a fully populated binding or
 * throws a NullPointerException naming the first missing ID.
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
import com.renlemex.renlemex.view.WellbeingPieView;

public final class ListitemWellbeingStatsMonthPieBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WellbeingPieView wbpPie;

  private ListitemWellbeingStatsMonthPieBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvTitle, @NonNull WellbeingPieView wbpPie) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.wbpPie = wbpPie;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemWellbeingStatsMonthPieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemWellbeingStatsMonthPieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_wellbeing_stats_month_pie, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemWellbeingStatsMonthPieBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the ID that was last looked up.
    int id;
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.wbpPie;
      // The result is cast to WellbeingPieView on assignment, so a view with this ID but another
      // class throws ClassCastException rather than the missing-ID exception.
      WellbeingPieView wbpPie = rootView.findViewById(id);
      if (wbpPie == null) {
        break missingId;
      }

      return new ListitemWellbeingStatsMonthPieBinding((ConstraintLayout) rootView, tvTitle, wbpPie);
    }
    // If tvTitle is absent, wbpPie is never looked up and the message names tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
