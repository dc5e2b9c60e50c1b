/*
 * Gives typed, non-null access to seven views of fragment_onboarding_setup_step_two and to its
 * ConstraintLayout root. The inflate overloads inflate the layout and hand its root to bind, and
 * bind can also wrap a view inflated elsewhere. Either way, every field is looked up once and is
 * final afterwards.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class FragmentOnboardingSetupStepTwoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOK;

  @NonNull
  public final FrameLayout flImage;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vBackgroundProtection;

  /**
   * Private, so a binding exists only after bind has found all seven views.
   */
  private FragmentOnboardingSetupStepTwoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnOK, @NonNull FrameLayout flImage, @NonNull ImageButton ibBack,
      @NonNull ImageView ivImage, @NonNull NestedScrollView svContent, @NonNull TextView tvTitle,
      @NonNull View vBackgroundProtection) {
    this.rootView = rootView;
    this.btnOK = btnOK;
    this.flImage = flImage;
    this.ibBack = ibBack;
    this.ivImage = ivImage;
    this.svContent = svContent;
    this.tvTitle = tvTitle;
    this.vBackgroundProtection = vBackgroundProtection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingSetupStepTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingSetupStepTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; parent only supplies layout params.
    // Attaching is done by addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_onboarding_setup_step_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingSetupStepTwoBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    // Each failed lookup breaks out of the block with id naming the missing view, which skips the
    // return. The exception below therefore fires only when a view is absent.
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

      // The lookups run in this order, so when several views are absent only the first one is
      // reported, for example ibBack before ivImage.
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

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentOnboardingSetupStepTwoBinding((ConstraintLayout) rootView, btnOK, flImage,
          ibBack, ivImage, svContent, tvTitle, vBackgroundProtection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
