/*
 * Binds the email verification onboarding layout, giving callers typed fields for its action
 * buttons, navigation buttons, image area, progress bar, scroll container, texts and spacer views.
 * The inflate overloads build the tree and delegate to bind. bind resolves every child by id in a
 * fixed order and builds an instance only when all of them are present. Instances never change,
 * since every field is final and is set once by the private constructor.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class FragmentOnboardEmailVerifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnChangeEmail;

  @NonNull
  public final Button btnOpenApp;

  @NonNull
  public final Button btnResend;

  @NonNull
  public final FrameLayout flImage;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final TextView tvActionPrompt;

  @NonNull
  public final TextView tvCheck;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvSecurityNotice;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vBackgroundProtection;

  @NonNull
  public final View vStatusBarSpace;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is a
   * non-null view from the same tree.
   */
  private FragmentOnboardEmailVerifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnChangeEmail, @NonNull Button btnOpenApp, @NonNull Button btnResend,
      @NonNull FrameLayout flImage, @NonNull ImageButton ibBack, @NonNull ImageButton ibClose,
      @NonNull ImageView ivImage, @NonNull ProgressBar pbProgress,
      @NonNull NestedScrollView svContent, @NonNull TextView tvActionPrompt,
      @NonNull TextView tvCheck, @NonNull TextView tvEmail, @NonNull TextView tvSecurityNotice,
      @NonNull TextView tvTitle, @NonNull View vBackgroundProtection,
      @NonNull View vStatusBarSpace) {
    this.rootView = rootView;
    this.btnChangeEmail = btnChangeEmail;
    this.btnOpenApp = btnOpenApp;
    this.btnResend = btnResend;
    this.flImage = flImage;
    this.ibBack = ibBack;
    this.ibClose = ibClose;
    this.ivImage = ivImage;
    this.pbProgress = pbProgress;
    this.svContent = svContent;
    this.tvActionPrompt = tvActionPrompt;
    this.tvCheck = tvCheck;
    this.tvEmail = tvEmail;
    this.tvSecurityNotice = tvSecurityNotice;
    this.tvTitle = tvTitle;
    this.vBackgroundProtection = vBackgroundProtection;
    this.vStatusBarSpace = vStatusBarSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view bind received, cast to ConstraintLayout, which is the top of the whole
    // inflated screen.
    return rootView;
  }

  @NonNull
  public static FragmentOnboardEmailVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached and has no
    // container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardEmailVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that LayoutInflater returns the layout's own root; with true
    // it would return the parent, which bind cannot use.
    View root = inflater.inflate(R.layout.fragment_onboard_email_verify, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws a NullPointerException on this
      // call.
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is absent the exception is thrown with the
    // root already inside the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardEmailVerifyBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing id is reported in the exception.
    int id;
    // The label lets every failed lookup jump past the return to the error code below, while id
    // still holds the id that failed.
    missingId: {
      id = R.id.btnChangeEmail;
      // The generic findViewById result is cast to Button on assignment, so a view with this id
      // but of another class throws ClassCastException instead of reaching the null check.
      Button btnChangeEmail = rootView.findViewById(id);
      if (btnChangeEmail == null) {
        break missingId;
      }

      // Checks run in this fixed order, so when several views are absent only the earliest is
      // reported; e.g. if both btnResend and tvEmail are missing, btnResend is named.
      id = R.id.btnOpenApp;
      Button btnOpenApp = rootView.findViewById(id);
      if (btnOpenApp == null) {
        break missingId;
      }

      id = R.id.btnResend;
      Button btnResend = rootView.findViewById(id);
      if (btnResend == null) {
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

      id = R.id.ibClose;
      ImageButton ibClose = rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      ProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.svContent;
      NestedScrollView svContent = rootView.findViewById(id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tvActionPrompt;
      TextView tvActionPrompt = rootView.findViewById(id);
      if (tvActionPrompt == null) {
        break missingId;
      }

      id = R.id.tvCheck;
      TextView tvCheck = rootView.findViewById(id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvSecurityNotice;
      TextView tvSecurityNotice = rootView.findViewById(id);
      if (tvSecurityNotice == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vBackgroundProtection;
      // Typed as plain View, so any view class carrying this id satisfies the lookup.
      View vBackgroundProtection = rootView.findViewById(id);
      if (vBackgroundProtection == null) {
        break missingId;
      }

      id = R.id.vStatusBarSpace;
      View vStatusBarSpace = rootView.findViewById(id);
      if (vStatusBarSpace == null) {
        break missingId;
      }

      return new FragmentOnboardEmailVerifyBinding((ConstraintLayout) rootView, btnChangeEmail,
          btnOpenApp, btnResend, flImage, ibBack, ibClose, ivImage, pbProgress, svContent,
          tvActionPrompt, tvCheck, tvEmail, tvSecurityNotice, tvTitle, vBackgroundProtection,
          vStatusBarSpace);
    }
    // Converts the last looked-up numeric id into its qualified resource name, so the message
    // names the absent view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
