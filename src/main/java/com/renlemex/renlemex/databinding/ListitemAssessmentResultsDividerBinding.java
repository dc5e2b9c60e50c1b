/*
 * Wraps a divider list item that has no child views with ids, so the holder exposes only its
 * ConstraintLayout root. bind does no lookups: it only checks that the view is non-null and casts
 * it.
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

public final class ListitemAssessmentResultsDividerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ListitemAssessmentResultsDividerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemAssessmentResultsDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemAssessmentResultsDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only informs layout params; the add that follows needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.listitem_assessment_results_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemAssessmentResultsDividerBinding bind(@NonNull View rootView) {
    // With no child id to report, a null root is rejected using the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout fails this cast with ClassCastException.
    return new ListitemAssessmentResultsDividerBinding((ConstraintLayout) rootView);
  }
}
