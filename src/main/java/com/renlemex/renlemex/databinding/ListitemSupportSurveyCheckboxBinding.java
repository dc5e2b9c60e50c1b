/*
 * Binds a checkbox-style survey row to typed fields: a title text, a divider and a tick, where the
 * last two are plain Views. inflate creates the row from its layout without attaching it through
 * the inflater, adds it to the parent if asked, and then delegates to bind. bind checks the
 * children in a fixed order and either returns a complete binding or throws naming the first
 * missing id, so a returned binding never holds a null field.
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

public final class ListitemSupportSurveyCheckboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vDivider;

  @NonNull
  public final View vTick;

  private ListitemSupportSurveyCheckboxBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvTitle, @NonNull View vDivider, @NonNull View vTick) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.vDivider = vDivider;
    this.vTick = vTick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemSupportSurveyCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSupportSurveyCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation; the parent is only used here to give the root
    // matching layout params.
    View root = inflater.inflate(R.layout.listitem_support_survey_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemSupportSurveyCheckboxBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vDivider;
      // Typed as plain View, so any widget carrying this id satisfies the lookup; no narrower type
      // is required of the divider or the tick.
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.id.vTick;
      View vTick = rootView.findViewById(id);
      if (vTick == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast fails after all the lookups have
      // succeeded.
      return new ListitemSupportSurveyCheckboxBinding((ConstraintLayout) rootView, tvTitle, vDivider,
          vTick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
