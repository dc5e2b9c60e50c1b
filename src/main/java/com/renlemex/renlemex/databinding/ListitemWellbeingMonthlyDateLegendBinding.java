/*
 * Binds the monthly date legend: two CircleIndicatorView children, civDone and civSome, each
 * paired with a text view, plus a plain view named vHalfway. bind resolves the five children in
 * the order civDone, civSome, tvDone, tvSome, vHalfway, and any null stops the lookup and raises a
 * NullPointerException naming that ID. Both inflate overloads create the layout and then pass its
 * root to bind, so every path to an instance goes through the same checks.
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

public final class ListitemWellbeingMonthlyDateLegendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleIndicatorView civDone;

  @NonNull
  public final CircleIndicatorView civSome;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvSome;

  @NonNull
  public final View vHalfway;

  /**
   * Private, so instances come only from bind, which ensures each argument was found in the root's
   * hierarchy.
   */
  private ListitemWellbeingMonthlyDateLegendBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleIndicatorView civDone, @NonNull CircleIndicatorView civSome,
      @NonNull TextView tvDone, @NonNull TextView tvSome, @NonNull View vHalfway) {
    this.rootView = rootView;
    this.civDone = civDone;
    this.civSome = civSome;
    this.tvDone = tvDone;
    this.tvSome = tvSome;
    this.vHalfway = vHalfway;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemWellbeingMonthlyDateLegendBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemWellbeingMonthlyDateLegendBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the legend root itself because attachToParent is not forwarded to it;
    // the view is added to parent afterwards only if requested.
    View root = inflater.inflate(R.layout.listitem_wellbeing_monthly_date_legend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemWellbeingMonthlyDateLegendBinding bind(@NonNull View rootView) {
    int id;
    // For example, if civSome is absent, civDone is found first, then the break skips tvDone,
    // tvSome and vHalfway, and the message names civSome.
    missingId: {
      id = R.id.civDone;
      CircleIndicatorView civDone = (CircleIndicatorView) rootView.findViewById(id);
      if (civDone == null) {
        break missingId;
      }

      id = R.id.civSome;
      CircleIndicatorView civSome = (CircleIndicatorView) rootView.findViewById(id);
      if (civSome == null) {
        break missingId;
      }

      id = R.id.tvDone;
      TextView tvDone = (TextView) rootView.findViewById(id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tvSome;
      TextView tvSome = (TextView) rootView.findViewById(id);
      if (tvSome == null) {
        break missingId;
      }

      id = R.id.vHalfway;
      View vHalfway = rootView.findViewById(id);
      if (vHalfway == null) {
        break missingId;
      }

      return new ListitemWellbeingMonthlyDateLegendBinding((ConstraintLayout) rootView, civDone,
          civSome, tvDone, tvSome, vHalfway);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
