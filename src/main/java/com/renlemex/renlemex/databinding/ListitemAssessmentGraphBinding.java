/*
 * Binds a graph list-item layout under a ConstraintLayout root: a LineChartView from the
 * hellocharts library, a FrameLayout, a ProgressBar, a RecyclerView and six date TextViews.
 * inflate builds the tree and calls bind. bind looks up the ten children by id in field order and
 * constructs the binding only when all are present. Any absent child stops the lookup and ends in
 * a NullPointerException naming its resource, so a returned binding never holds a null field.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

import lecho.lib.hellocharts.view.LineChartView;

public final class ListitemAssessmentGraphBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The layout element with this id must be a hellocharts LineChartView or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LineChartView chart;

  @NonNull
  public final FrameLayout flGraphContainer;

  @NonNull
  public final ProgressBar graphSpinner;

  @NonNull
  public final RecyclerView rvBackgrounds;

  /**
   * The six date views are separate fields rather than an array, so code that fills them has to
   * address each one by name.
   */
  @NonNull
  public final TextView tvDate1;

  @NonNull
  public final TextView tvDate2;

  @NonNull
  public final TextView tvDate3;

  @NonNull
  public final TextView tvDate4;

  @NonNull
  public final TextView tvDate5;

  @NonNull
  public final TextView tvDate6;

  private ListitemAssessmentGraphBinding(@NonNull ConstraintLayout rootView,
      @NonNull LineChartView chart, @NonNull FrameLayout flGraphContainer,
      @NonNull ProgressBar graphSpinner, @NonNull RecyclerView rvBackgrounds,
      @NonNull TextView tvDate1, @NonNull TextView tvDate2, @NonNull TextView tvDate3,
      @NonNull TextView tvDate4, @NonNull TextView tvDate5, @NonNull TextView tvDate6) {
    this.rootView = rootView;
    this.chart = chart;
    this.flGraphContainer = flGraphContainer;
    this.graphSpinner = graphSpinner;
    this.rvBackgrounds = rvBackgrounds;
    this.tvDate1 = tvDate1;
    this.tvDate2 = tvDate2;
    this.tvDate3 = tvDate3;
    this.tvDate4 = tvDate4;
    this.tvDate5 = tvDate5;
    this.tvDate6 = tvDate6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemAssessmentGraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemAssessmentGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; the view is attached below only when asked.
    View root = inflater.inflate(R.layout.listitem_assessment_graph, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemAssessmentGraphBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id so it can be reported.
    int id;
    // Ten lookups run in field order, from chart to tvDate6. The first null breaks out with id
    // still set to that view's id.
    missingId: {
      id = R.id.chart;
      LineChartView chart = rootView.findViewById(id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.flGraphContainer;
      FrameLayout flGraphContainer = rootView.findViewById(id);
      if (flGraphContainer == null) {
        break missingId;
      }

      id = R.id.graphSpinner;
      ProgressBar graphSpinner = rootView.findViewById(id);
      if (graphSpinner == null) {
        break missingId;
      }

      id = R.id.rvBackgrounds;
      RecyclerView rvBackgrounds = rootView.findViewById(id);
      if (rvBackgrounds == null) {
        break missingId;
      }

      id = R.id.tvDate1;
      TextView tvDate1 = rootView.findViewById(id);
      if (tvDate1 == null) {
        break missingId;
      }

      id = R.id.tvDate2;
      TextView tvDate2 = rootView.findViewById(id);
      if (tvDate2 == null) {
        break missingId;
      }

      id = R.id.tvDate3;
      TextView tvDate3 = rootView.findViewById(id);
      if (tvDate3 == null) {
        break missingId;
      }

      id = R.id.tvDate4;
      TextView tvDate4 = rootView.findViewById(id);
      if (tvDate4 == null) {
        break missingId;
      }

      id = R.id.tvDate5;
      TextView tvDate5 = rootView.findViewById(id);
      if (tvDate5 == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all ten children were found.
      id = R.id.tvDate6;
      TextView tvDate6 = rootView.findViewById(id);
      if (tvDate6 == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root type throws ClassCastException
      // rather than the missing-view error.
      return new ListitemAssessmentGraphBinding((ConstraintLayout) rootView, chart,
          flGraphContainer, graphSpinner, rvBackgrounds, tvDate1, tvDate2, tvDate3, tvDate4,
          tvDate5, tvDate6);
    }
    // Example: if only tvDate4 is missing, the seven lookups before it pass and id is R.id.tvDate4
    // at the break. tvDate5 and tvDate6 are never looked up, and the message names tvDate4's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
