/*
 * Holds typed references into the month counter list-item layout: a ConstraintLayout root with
 * TextViews tvCount and tvTitle. The inflate overloads build the view tree and pass it to bind,
 * which looks both children up in a fixed order and either returns a binding with every field set
 * or throws a NullPointerException naming the first ID it could not find.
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

public final class ListitemWellbeingStatsMonthCounterBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTitle;

  private ListitemWellbeingStatsMonthCounterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemWellbeingStatsMonthCounterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemWellbeingStatsMonthCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_wellbeing_stats_month_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemWellbeingStatsMonthCounterBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the ID that was last looked up.
    int id;
    missingId: {
      // tvCount is checked before tvTitle, so when both are missing the message names tvCount.
      id = R.id.tvCount;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ListitemWellbeingStatsMonthCounterBinding((ConstraintLayout) rootView, tvCount,
          tvTitle);
    }
    // getResourceName turns the int ID into its full name, of the form package:id/tvTitle when
    // only the second lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
