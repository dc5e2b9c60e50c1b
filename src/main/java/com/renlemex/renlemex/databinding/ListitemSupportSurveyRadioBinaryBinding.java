/*
 * Binds a survey row with a title, a selection container and two CheckBox options to typed fields.
 * The inflate overloads create the row and forward it to bind. bind resolves the four children in
 * a fixed order and constructs the binding only when all of them exist; otherwise it throws with
 * the first missing resource name. The option views are declared as CheckBox, so anything that
 * reads them gets CheckBox behaviour, whatever the row's name suggests.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemSupportSurveyRadioBinaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as CheckBox, so the layout element for this id must be a CheckBox or a subclass, or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CheckBox chkOption1;

  @NonNull
  public final CheckBox chkOption2;

  @NonNull
  public final LinearLayout llSelection;

  @NonNull
  public final TextView tvTitle;

  private ListitemSupportSurveyRadioBinaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox chkOption1, @NonNull CheckBox chkOption2,
      @NonNull LinearLayout llSelection, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.chkOption1 = chkOption1;
    this.chkOption2 = chkOption2;
    this.llSelection = llSelection;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemSupportSurveyRadioBinaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSupportSurveyRadioBinaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation; the actual attachment to it happens only
    // through the addView call below.
    View root = inflater.inflate(R.layout.listitem_support_survey_radio_binary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemSupportSurveyRadioBinaryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.chkOption1;
      CheckBox chkOption1 = rootView.findViewById(id);
      if (chkOption1 == null) {
        break missingId;
      }

      // Each id is assigned before its lookup so that, on a miss, the thrown message names exactly
      // this view.
      id = R.id.chkOption2;
      CheckBox chkOption2 = rootView.findViewById(id);
      if (chkOption2 == null) {
        break missingId;
      }

      id = R.id.llSelection;
      LinearLayout llSelection = rootView.findViewById(id);
      if (llSelection == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast ties this binding to a layout whose root is of that type.
      return new ListitemSupportSurveyRadioBinaryBinding((ConstraintLayout) rootView, chkOption1,
          chkOption2, llSelection, tvTitle);
    }
    // A NullPointerException is thrown here rather than returning a partly filled binding, which
    // keeps every public field non-null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
