/*
 * Collects a checkbox, three text views and two border views from the
 * listitem_onboard_privacy_intro layout into one object, with the ConstraintLayout root kept
 * separately for getRoot. Callers use either inflate overload, which builds the tree and then
 * calls bind, or they call bind on a tree they already have. bind finds the six children by id in
 * a fixed order and passes them to the private constructor. It throws on the first child it cannot
 * find, so callers never get a binding with a null field.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemOnboardPrivacyIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final TextView tvAgreementText;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvTitle;

  /**
   * Plain View, like vPrivacyTopBorder: bind does not cast either border, so any view class with
   * the id is accepted.
   */
  @NonNull
  public final View vPrivacyBottomBorder;

  @NonNull
  public final View vPrivacyTopBorder;

  /**
   * Private, so instances come only from bind, after each argument has been found.
   */
  private ListitemOnboardPrivacyIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbAgreement, @NonNull TextView tvAgreementText, @NonNull TextView tvDetail,
      @NonNull TextView tvTitle, @NonNull View vPrivacyBottomBorder,
      @NonNull View vPrivacyTopBorder) {
    this.rootView = rootView;
    this.cbAgreement = cbAgreement;
    this.tvAgreementText = tvAgreementText;
    this.tvDetail = tvDetail;
    this.tvTitle = tvTitle;
    this.vPrivacyBottomBorder = vPrivacyBottomBorder;
    this.vPrivacyTopBorder = vPrivacyTopBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemOnboardPrivacyIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemOnboardPrivacyIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using parent gives layout params without attaching; passing false here and adding manually
    // keeps the view from being added twice.
    View root = inflater.inflate(R.layout.listitem_onboard_privacy_intro, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemOnboardPrivacyIntroBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the id of the first missing one is reported.
    int id;
    // The order of lookups decides which id is reported. If tvDetail and vPrivacyTopBorder are
    // both absent, cbAgreement and tvAgreementText are found, the break happens at tvDetail, and
    // only R.id.tvDetail is named.
    missingId: {
      id = R.id.cbAgreement;
      // The cast throws ClassCastException if the view with this id is not a CheckBox.
      CheckBox cbAgreement = (CheckBox) rootView.findViewById(id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.tvAgreementText;
      TextView tvAgreementText = (TextView) rootView.findViewById(id);
      if (tvAgreementText == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = (TextView) rootView.findViewById(id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vPrivacyBottomBorder;
      View vPrivacyBottomBorder = rootView.findViewById(id);
      if (vPrivacyBottomBorder == null) {
        break missingId;
      }

      id = R.id.vPrivacyTopBorder;
      View vPrivacyTopBorder = rootView.findViewById(id);
      if (vPrivacyTopBorder == null) {
        break missingId;
      }

      // The cast needs the root passed to bind to be a ConstraintLayout.
      return new ListitemOnboardPrivacyIntroBinding((ConstraintLayout) rootView, cbAgreement,
          tvAgreementText, tvDetail, tvTitle, vPrivacyBottomBorder, vPrivacyTopBorder);
    }
    // getResourceName gives the id's package:id/name form, which appears in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
