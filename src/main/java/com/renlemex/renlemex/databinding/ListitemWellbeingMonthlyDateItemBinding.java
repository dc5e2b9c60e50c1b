/*
 * Binds the monthly date item layout: a ConstraintLayout with a CircleIndicatorView, a title text,
 * and two plain views, vCircle and vDivider. Callers go through inflate or bind; bind checks the
 * four children in order and builds the binding only when all are present, and otherwise throws
 * with the name of the first missing one.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.view.CircleIndicatorView;

public final class ListitemWellbeingMonthlyDateItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as CircleIndicatorView, so the lookup in bind casts to that class and fails with
   * ClassCastException if the layout places another view type under this ID.
   */
  @NonNull
  public final CircleIndicatorView civIndicator;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vCircle;

  @NonNull
  public final View vDivider;

  private ListitemWellbeingMonthlyDateItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleIndicatorView civIndicator, @NonNull TextView tvTitle, @NonNull View vCircle,
      @NonNull View vDivider) {
    this.rootView = rootView;
    this.civIndicator = civIndicator;
    this.tvTitle = tvTitle;
    this.vCircle = vCircle;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemWellbeingMonthlyDateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemWellbeingMonthlyDateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is handed to the inflater only for layout params. Attaching, when requested, is done
    // below with addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.listitem_wellbeing_monthly_date_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemWellbeingMonthlyDateItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.civIndicator;
      CircleIndicatorView civIndicator = (CircleIndicatorView) rootView.findViewById(id);
      if (civIndicator == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // vCircle and vDivider are kept as plain View, so no cast is applied to their lookups.
      id = R.id.vCircle;
      View vCircle = rootView.findViewById(id);
      if (vCircle == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      return new ListitemWellbeingMonthlyDateItemBinding((ConstraintLayout) rootView, civIndicator,
          tvTitle, vCircle, vDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
