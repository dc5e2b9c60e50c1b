/*
 * Binds one survey row layout to typed fields: a title, a selection container and three check
 * boxes. Either inflate overload builds the row from its layout resource and passes the root to
 * bind. bind resolves each child by id and constructs the binding only when all five are present;
 * otherwise it throws with the name of the first absent id. Every field is final and set once, so
 * a binding always reflects the exact view tree it was created from.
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

public final class ListitemSupportSurveyCheckTrinaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox chkOption1;

  @NonNull
  public final CheckBox chkOption2;

  @NonNull
  public final CheckBox chkOption3;

  @NonNull
  public final LinearLayout llSelection;

  @NonNull
  public final TextView tvTitle;

  private ListitemSupportSurveyCheckTrinaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox chkOption1, @NonNull CheckBox chkOption2, @NonNull CheckBox chkOption3,
      @NonNull LinearLayout llSelection, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.chkOption1 = chkOption1;
    this.chkOption2 = chkOption2;
    this.chkOption3 = chkOption3;
    this.llSelection = llSelection;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemSupportSurveyCheckTrinaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSupportSurveyCheckTrinaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can build layout params for the root;
    // attaching happens separately below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.listitem_support_survey_check_trinary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemSupportSurveyCheckTrinaryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.chkOption1;
      CheckBox chkOption1 = rootView.findViewById(id);
      if (chkOption1 == null) {
        break missingId;
      }

      id = R.id.chkOption2;
      CheckBox chkOption2 = rootView.findViewById(id);
      if (chkOption2 == null) {
        break missingId;
      }

      id = R.id.chkOption3;
      CheckBox chkOption3 = rootView.findViewById(id);
      if (chkOption3 == null) {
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

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all five lookups have passed.
      return new ListitemSupportSurveyCheckTrinaryBinding((ConstraintLayout) rootView, chkOption1,
          chkOption2, chkOption3, llSelection, tvTitle);
    }
    // The numeric id is turned into its full resource name for the message; if chkOption2 and
    // chkOption3 are both absent, only chkOption2 is reported, because the lookups stop at the
    // first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
