/*
 * Binds the third setup step's onboarding layout, exposing a confirm button, a back button, an
 * image area, a radio group with two radio buttons, an expanded section, a scroll container, texts
 * and a background view. The two inflate methods create the tree and call bind. bind looks up
 * every child once and either returns a fully populated instance whose fields never change or
 * throws, naming the first absent id.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class FragmentOnboardSetupStepThreeBinding implements ViewBinding {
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
  public final LinearLayout llExpanded;

  @NonNull
  public final RadioButton rbNo;

  @NonNull
  public final RadioButton rbYes;

  @NonNull
  public final RadioGroup rgSelection;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTopTitle;

  @NonNull
  public final View vBackgroundProtection;

  /**
   * Only bind calls this constructor, after confirming that every view exists, so no field can be
   * null.
   */
  private FragmentOnboardSetupStepThreeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnOK, @NonNull FrameLayout flImage, @NonNull ImageButton ibBack,
      @NonNull ImageView ivImage, @NonNull LinearLayout llExpanded, @NonNull RadioButton rbNo,
      @NonNull RadioButton rbYes, @NonNull RadioGroup rgSelection,
      @NonNull NestedScrollView svContent, @NonNull TextView tvDate, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle, @NonNull TextView tvTopTitle,
      @NonNull View vBackgroundProtection) {
    this.rootView = rootView;
    this.btnOK = btnOK;
    this.flImage = flImage;
    this.ibBack = ibBack;
    this.ivImage = ivImage;
    this.llExpanded = llExpanded;
    this.rbNo = rbNo;
    this.rbYes = rbYes;
    this.rgSelection = rgSelection;
    this.svContent = svContent;
    this.tvDate = tvDate;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvTopTitle = tvTopTitle;
    this.vBackgroundProtection = vBackgroundProtection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardSetupStepThreeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root, with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardSetupStepThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here, because with true LayoutInflater would return the
    // parent rather than this layout's root, which bind requires; the parent is still used for
    // layout parameters.
    View root = inflater.inflate(R.layout.fragment_onboard_setup_step_three, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attaching was requested without a parent.
      parent.addView(root);
    }
    // Because binding happens after addView, a bind failure leaves the already attached root in
    // the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardSetupStepThreeBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing id is reported in the exception.
    int id;
    // Each null result breaks out of this block and skips the constructor call; id keeps the value
    // of the lookup that failed.
    missingId: {
      // The lookup order decides which id is reported when several are absent; with both rbNo and
      // tvDate missing, rbNo comes first and is the one named.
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

      id = R.id.llExpanded;
      // If this id exists but belongs to a view that is not a LinearLayout, the implicit cast on
      // assignment throws ClassCastException.
      LinearLayout llExpanded = rootView.findViewById(id);
      if (llExpanded == null) {
        break missingId;
      }

      id = R.id.rbNo;
      // The search covers the whole subtree from the root, so a radio button nested inside
      // rgSelection is still found.
      RadioButton rbNo = rootView.findViewById(id);
      if (rbNo == null) {
        break missingId;
      }

      id = R.id.rbYes;
      RadioButton rbYes = rootView.findViewById(id);
      if (rbYes == null) {
        break missingId;
      }

      id = R.id.rgSelection;
      RadioGroup rgSelection = rootView.findViewById(id);
      if (rgSelection == null) {
        break missingId;
      }

      id = R.id.svContent;
      NestedScrollView svContent = rootView.findViewById(id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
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

      id = R.id.tvTopTitle;
      TextView tvTopTitle = rootView.findViewById(id);
      if (tvTopTitle == null) {
        break missingId;
      }

      id = R.id.vBackgroundProtection;
      View vBackgroundProtection = rootView.findViewById(id);
      if (vBackgroundProtection == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; the root cast fails with
      // ClassCastException if the layout's outer element is not a ConstraintLayout.
      return new FragmentOnboardSetupStepThreeBinding((ConstraintLayout) rootView, btnOK, flImage,
          ibBack, ivImage, llExpanded, rbNo, rbYes, rgSelection, svContent, tvDate, tvSubtitle,
          tvTitle, tvTopTitle, vBackgroundProtection);
    }
    // getResourceName converts the failing numeric id into its qualified name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
