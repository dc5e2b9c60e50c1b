/*
 * Binds the score assessment onboarding layout to typed fields for an image area, back button,
 * image, item list and background view. The inflate overloads inflate the layout and pass its root
 * to bind. bind looks up each child once and returns an instance only when all five are present.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class FragmentOnboardingScoreAssessmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flImage;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final View vBackgroundProtection;

  private FragmentOnboardingScoreAssessmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flImage, @NonNull ImageButton ibBack, @NonNull ImageView ivImage,
      @NonNull RecyclerView rvItems, @NonNull View vBackgroundProtection) {
    this.rootView = rootView;
    this.flImage = flImage;
    this.ibBack = ibBack;
    this.ivImage = ivImage;
    this.rvItems = rvItems;
    this.vBackgroundProtection = vBackgroundProtection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingScoreAssessmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; with no parent, the root gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingScoreAssessmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here because LayoutInflater would then return the parent, not this root;
    // attaching happens below so that bind receives the root.
    View root = inflater.inflate(R.layout.fragment_onboarding_score_assessment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; if bind fails afterwards, the root
      // stays in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingScoreAssessmentBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing id is reported in the exception.
    int id;
    missingId: {
      // A break stops at the first absent view, so if flImage and rvItems are both missing, only
      // flImage is reported.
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

      id = R.id.rvItems;
      RecyclerView rvItems = rootView.findViewById(id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.vBackgroundProtection;
      View vBackgroundProtection = rootView.findViewById(id);
      if (vBackgroundProtection == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FragmentOnboardingScoreAssessmentBinding((ConstraintLayout) rootView, flImage,
          ibBack, ivImage, rvItems, vBackgroundProtection);
    }
    // id still holds the failed lookup, and getResourceName turns it into a readable qualified
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
