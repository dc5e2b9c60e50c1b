/*
 * Collects two radio buttons, their group and three text views from the
 * listitem_onboard_privacy_permission layout, whose root is a ConstraintLayout, into one object
 * with a final field per child. The inflate overloads build the view tree and pass it to bind,
 * which can also take a tree that already exists. bind finds the children by id in a fixed order
 * and hands them to the private constructor, or throws, naming the first child it could not find.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemOnboardPrivacyPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton rbPermissionNo;

  @NonNull
  public final RadioButton rbPermissionYes;

  /**
   * The group is found separately, by its own id, rather than through the buttons; bind checks
   * only that each id exists, not where the buttons sit in the tree.
   */
  @NonNull
  public final RadioGroup rgPermission;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvHeading;

  @NonNull
  public final TextView tvTitle;

  private ListitemOnboardPrivacyPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton rbPermissionNo, @NonNull RadioButton rbPermissionYes,
      @NonNull RadioGroup rgPermission, @NonNull TextView tvDetail, @NonNull TextView tvHeading,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rbPermissionNo = rbPermissionNo;
    this.rbPermissionYes = rbPermissionYes;
    this.rgPermission = rgPermission;
    this.tvDetail = tvDetail;
    this.tvHeading = tvHeading;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemOnboardPrivacyPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemOnboardPrivacyPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the new view detached, with parent used only for layout params; the view is
    // added below only on request.
    View root = inflater.inflate(R.layout.listitem_onboard_privacy_permission, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemOnboardPrivacyPermissionBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the id of the first missing one is reported.
    int id;
    // Each break leaves id at the child that was not found. For example, if rgPermission is
    // absent, both radio buttons are found, id is R.id.rgPermission, and the three text views are
    // never looked up.
    missingId: {
      id = R.id.rbPermissionNo;
      // The cast throws ClassCastException if the view with this id is not a RadioButton.
      RadioButton rbPermissionNo = (RadioButton) rootView.findViewById(id);
      if (rbPermissionNo == null) {
        break missingId;
      }

      id = R.id.rbPermissionYes;
      RadioButton rbPermissionYes = (RadioButton) rootView.findViewById(id);
      if (rbPermissionYes == null) {
        break missingId;
      }

      id = R.id.rgPermission;
      RadioGroup rgPermission = (RadioGroup) rootView.findViewById(id);
      if (rgPermission == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = (TextView) rootView.findViewById(id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvHeading;
      TextView tvHeading = (TextView) rootView.findViewById(id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout.
      return new ListitemOnboardPrivacyPermissionBinding((ConstraintLayout) rootView, rbPermissionNo,
          rbPermissionYes, rgPermission, tvDetail, tvHeading, tvTitle);
    }
    // Converts the numeric id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
