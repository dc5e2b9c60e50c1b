/*
 * Holds typed references to the 17 views of the fragment_user_details layout. These are a confirm
 * button, two name inputs, two FrameLayouts, a back button, an image, a scroll container, a
 * toolbar, date-of-birth and gender text views with their labels, a title and three plain views.
 * inflate creates the tree, and bind resolves each view beneath the given root in a fixed order.
 * bind builds the holder through the private constructor only when none is missing, so the outcome
 * is either a full binding or a thrown exception.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.renlemex.renlemex.R;

public final class FragmentUserDetailsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText etFamilyName;

  @NonNull
  public final EditText etGivenName;

  /**
   * flBlocker and flImage share the FrameLayout type, so swapping their ids in the layout would
   * still bind without error.
   */
  @NonNull
  public final FrameLayout flBlocker;

  @NonNull
  public final FrameLayout flImage;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final TextView tvDateOfBirth;

  @NonNull
  public final TextView tvDateOfBirthLabel;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvGenderLabel;

  @NonNull
  public final TextView tvOnboardTitle;

  @NonNull
  public final View vBackgroundProtection;

  @NonNull
  public final View vDivider;

  @NonNull
  public final View vStatusBarSpace;

  /**
   * Reached only from bind. The argument order there must match this parameter list, since the
   * many TextView parameters would accept each other's views silently.
   */
  private FragmentUserDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnConfirm,
      @NonNull EditText etFamilyName, @NonNull EditText etGivenName,
      @NonNull FrameLayout flBlocker, @NonNull FrameLayout flImage, @NonNull ImageButton ibBack,
      @NonNull ImageView ivImage, @NonNull NestedScrollView svContent, @NonNull Toolbar tbToolbar,
      @NonNull TextView tvDateOfBirth, @NonNull TextView tvDateOfBirthLabel,
      @NonNull TextView tvGender, @NonNull TextView tvGenderLabel, @NonNull TextView tvOnboardTitle,
      @NonNull View vBackgroundProtection, @NonNull View vDivider, @NonNull View vStatusBarSpace) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etFamilyName = etFamilyName;
    this.etGivenName = etGivenName;
    this.flBlocker = flBlocker;
    this.flImage = flImage;
    this.ibBack = ibBack;
    this.ivImage = ivImage;
    this.svContent = svContent;
    this.tbToolbar = tbToolbar;
    this.tvDateOfBirth = tvDateOfBirth;
    this.tvDateOfBirthLabel = tvDateOfBirthLabel;
    this.tvGender = tvGender;
    this.tvGenderLabel = tvGenderLabel;
    this.tvOnboardTitle = tvOnboardTitle;
    this.vBackgroundProtection = vBackgroundProtection;
    this.vDivider = vDivider;
    this.vStatusBarSpace = vStatusBarSpace;
  }

  @NonNull
  public View getRoot() {
    // Same object as getRoot_2, returned as View.
    return getRoot_2();
  }

  @NonNull
  public ConstraintLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static FragmentUserDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach, so the inflated root keeps no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is fixed so the call returns the layout root itself; the parent, if given, only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.fragment_user_details, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // A null lookup breaks here with id left at that lookup's id. For instance, a missing tvGender
    // leaves id at R.id.tvGender, the return is skipped, and the message below names tvGender.
    missingId: {
      id = R.id.btnConfirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.etFamilyName;
      EditText etFamilyName = rootView.findViewById(id);
      if (etFamilyName == null) {
        break missingId;
      }

      id = R.id.etGivenName;
      EditText etGivenName = rootView.findViewById(id);
      if (etGivenName == null) {
        break missingId;
      }

      id = R.id.flBlocker;
      // Typed FrameLayout, so a view with this id of another class throws ClassCastException on
      // assignment, not the missing-view error.
      FrameLayout flBlocker = rootView.findViewById(id);
      if (flBlocker == null) {
        break missingId;
      }

      id = R.id.flImage;
      FrameLayout flImage = rootView.findViewById(id);
      if (flImage == null) {
        break missingId;
      }

      id = R.id.ibBack;
      ImageButton ibBack = rootView.findViewById(id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.svContent;
      NestedScrollView svContent = rootView.findViewById(id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = rootView.findViewById(id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvDateOfBirth;
      TextView tvDateOfBirth = rootView.findViewById(id);
      if (tvDateOfBirth == null) {
        break missingId;
      }

      id = R.id.tvDateOfBirthLabel;
      TextView tvDateOfBirthLabel = rootView.findViewById(id);
      if (tvDateOfBirthLabel == null) {
        break missingId;
      }

      id = R.id.tvGender;
      TextView tvGender = rootView.findViewById(id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tvGenderLabel;
      TextView tvGenderLabel = rootView.findViewById(id);
      if (tvGenderLabel == null) {
        break missingId;
      }

      id = R.id.tvOnboardTitle;
      TextView tvOnboardTitle = rootView.findViewById(id);
      if (tvOnboardTitle == null) {
        break missingId;
      }

      id = R.id.vBackgroundProtection;
      // These last three accept any View subclass, so only their presence is checked.
      View vBackgroundProtection = rootView.findViewById(id);
      if (vBackgroundProtection == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.id.vStatusBarSpace;
      View vStatusBarSpace = rootView.findViewById(id);
      if (vStatusBarSpace == null) {
        break missingId;
      }

      // The cast runs after all 17 lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new FragmentUserDetailsBinding((ConstraintLayout) rootView, btnConfirm, etFamilyName,
          etGivenName, flBlocker, flImage, ibBack, ivImage, svContent, tbToolbar, tvDateOfBirth,
          tvDateOfBirthLabel, tvGender, tvGenderLabel, tvOnboardTitle, vBackgroundProtection,
          vDivider, vStatusBarSpace);
    }
    // getResourceName yields the package:id/entry form, which puts a readable id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The holder is not built on this path, so callers never see a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
