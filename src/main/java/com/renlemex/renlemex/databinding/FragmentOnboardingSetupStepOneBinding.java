/*
 * Binds the fragment_onboarding_setup_step_one layout to typed, non-null references to eight of
 * its views and to its ConstraintLayout root. Both inflate overloads end in bind, and bind can
 * also be called on a view that was inflated elsewhere. bind resolves every reference once, in a
 * fixed order, and the resulting object never changes those references.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class FragmentOnboardingSetupStepOneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOK;

  @NonNull
  public final FrameLayout flImage;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vBackgroundProtection;

  private FragmentOnboardingSetupStepOneBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnOK, @NonNull FrameLayout flImage, @NonNull ImageView ivImage,
      @NonNull NestedScrollView svContent, @NonNull TextView tvMessage,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle, @NonNull View vBackgroundProtection) {
    this.rootView = rootView;
    this.btnOK = btnOK;
    this.flImage = flImage;
    this.ivImage = ivImage;
    this.svContent = svContent;
    this.tvMessage = tvMessage;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.vBackgroundProtection = vBackgroundProtection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingSetupStepOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingSetupStepOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attachToParent is true, but it still gets
    // parent so the root's layout params come from it. Attaching happens next, and at that point
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_onboarding_setup_step_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingSetupStepOneBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the ID that was not
    // found. Success returns from inside the block, so the lines after it run only on failure.
    missingId: {
      id = R.id.btnOK;
      Button btnOK = rootView.findViewById(id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.flImage;
      FrameLayout flImage = rootView.findViewById(id);
      if (flImage == null) {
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

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vBackgroundProtection;
      View vBackgroundProtection = rootView.findViewById(id);
      if (vBackgroundProtection == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new FragmentOnboardingSetupStepOneBinding((ConstraintLayout) rootView, btnOK, flImage,
          ivImage, svContent, tvMessage, tvSubtitle, tvTitle, vBackgroundProtection);
    }
    // Example: if btnOK through tvMessage are found but tvSubtitle is absent, id is
    // R.id.tvSubtitle here. The message then ends with that ID's resource name in
    // package:type/entry form, which ends in id/tvSubtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
