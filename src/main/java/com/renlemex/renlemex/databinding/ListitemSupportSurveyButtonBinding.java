/*
 * Wraps the listitem_support_survey_button layout, a ConstraintLayout root holding a single
 * button. inflate builds the layout, optionally attaches it to parent, then binds it. bind throws
 * a NullPointerException if the button is absent.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.renlemex.R;

public final class ListitemSupportSurveyButtonBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnButton;

  private ListitemSupportSurveyButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnButton) {
    this.rootView = rootView;
    this.btnButton = btnButton;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ListitemSupportSurveyButtonBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    // With a single lookup there is only one break, so any exception from this method names
    // R.id.btnButton.
    missingId: {
      id = R.id.btnButton;
      Button btnButton = rootView.findViewById(id);
      if (btnButton == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after the button is
      // found.
      return new ListitemSupportSurveyButtonBinding((ConstraintLayout) rootView, btnButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListitemSupportSurveyButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSupportSurveyButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only; attachToRoot false defers the add to the next step.
    View root = inflater.inflate(R.layout.listitem_support_survey_button, parent, false);
    // attachToParent true needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
