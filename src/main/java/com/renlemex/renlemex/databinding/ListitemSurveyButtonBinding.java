/*
 * Binds a survey row consisting of a single Button inside a FrameLayout root. inflate creates the
 * row and bind finds the button by id, yielding a binding that exposes both the button and the
 * root. If the button is absent, bind throws with its resource name instead of returning.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemSurveyButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnButton;

  private ListitemSurveyButtonBinding(@NonNull FrameLayout rootView, @NonNull Button btnButton) {
    this.rootView = rootView;
    this.btnButton = btnButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemSurveyButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSurveyButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // After inflation the root is detached, and it is added to the parent only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.listitem_survey_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemSurveyButtonBinding bind(@NonNull View rootView) {
    // Looks up the required child; if missing, leaves the block with its id.
    int id;
    missingId: {
      id = R.id.btnButton;
      Button btnButton = rootView.findViewById(id);
      if (btnButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new ListitemSurveyButtonBinding((FrameLayout) rootView, btnButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
