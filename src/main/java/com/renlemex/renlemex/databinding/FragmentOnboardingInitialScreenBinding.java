/*
 * Binds the initial onboarding screen layout, giving typed fields for its two buttons, image area,
 * three text views and a background view. inflate builds the tree and hands it to bind. bind
 * resolves each child and returns an instance only when all are found; otherwise it throws with
 * the name of the first absent one.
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
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class FragmentOnboardingInitialScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final FrameLayout flImage;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vBackgroundProtection;

  /**
   * Private; bind is the only caller and passes only views it has found to be non-null.
   */
  private FragmentOnboardingInitialScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnOk, @NonNull Button btnSkip, @NonNull FrameLayout flImage,
      @NonNull ImageView ivImage, @NonNull TextView tvMessage, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle, @NonNull View vBackgroundProtection) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.btnSkip = btnSkip;
    this.flImage = flImage;
    this.ivImage = ivImage;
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
  public static FragmentOnboardingInitialScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root is returned detached and has no container
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingInitialScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached because LayoutInflater returns the parent, not the new root, when it
    // attaches; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_onboarding_initial_screen, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, since with null this throws
      // NullPointerException; a later bind failure leaves root already added.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingInitialScreenBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing id is reported in the exception.
    int id;
    // The labelled block is the error path: a break skips the return and lands on the exception,
    // with id holding the failed lookup.
    missingId: {
      // Order matters for the report: if btnSkip and tvTitle are both absent, btnSkip is the one
      // named.
      id = R.id.btnOk;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      Button btnSkip = rootView.findViewById(id);
      if (btnSkip == null) {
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

      // The cast demands a ConstraintLayout root; any other root class throws ClassCastException.
      return new FragmentOnboardingInitialScreenBinding((ConstraintLayout) rootView, btnOk, btnSkip,
          flImage, ivImage, tvMessage, tvSubtitle, tvTitle, vBackgroundProtection);
    }
    // Turns the failing id into its qualified resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
