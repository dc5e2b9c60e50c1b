/*
 * Collects the views of the change email screen into fields that are set once. The screen has a
 * ConstraintLayout root with an email EditText and its label, a submit button, a close button, an
 * ImageView, two FrameLayouts, a NestedScrollView and two plain views. inflate creates the layout
 * from its resource and passes the result to bind, which can also be called directly on a tree
 * that already exists. bind requires all eleven looked-up views to be present and throws
 * NullPointerException naming the first one it cannot find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.renlemex.renlemex.R;

public final class FragmentProfileChangeEmailBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final FrameLayout flBlocker;

  @NonNull
  public final FrameLayout flImage;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageView ivImage;

  /**
   * Typed as NestedScrollView, so bind throws ClassCastException if the view with ID svContent is
   * a plain ScrollView or any other class.
   */
  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final TextView tvEmailLabel;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vBackgroundProtection;

  @NonNull
  public final View vStatusBarSpace;

  private FragmentProfileChangeEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSubmit, @NonNull EditText etEmail, @NonNull FrameLayout flBlocker,
      @NonNull FrameLayout flImage, @NonNull ImageButton ibClose, @NonNull ImageView ivImage,
      @NonNull NestedScrollView svContent, @NonNull TextView tvEmailLabel, @NonNull TextView tvTitle,
      @NonNull View vBackgroundProtection, @NonNull View vStatusBarSpace) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etEmail = etEmail;
    this.flBlocker = flBlocker;
    this.flImage = flImage;
    this.ibClose = ibClose;
    this.ivImage = ivImage;
    this.svContent = svContent;
    this.tvEmailLabel = tvEmailLabel;
    this.tvTitle = tvTitle;
    this.vBackgroundProtection = vBackgroundProtection;
    this.vStatusBarSpace = vStatusBarSpace;
  }

  /**
   * getRoot gives the root as a View, while getRoot_2 returns the same object typed as
   * ConstraintLayout for callers that need its layout API.
   */
  @NonNull
  public View getRoot() {
    return getRoot_2();
  }

  @NonNull
  public ConstraintLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileChangeEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileChangeEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the root is added with addView after inflating, and addView
    // throws NullPointerException if parent is null. When it is false, the root stays detached and
    // parent only shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_profile_change_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileChangeEmailBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so on any break it names exactly the view that was
    // absent. For example, if etEmail is absent, btnSubmit passes, id equals R.id.etEmail, and the
    // exception reports that ID's name.
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = (Button) rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = (EditText) rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.flBlocker;
      FrameLayout flBlocker = (FrameLayout) rootView.findViewById(id);
      if (flBlocker == null) {
        break missingId;
      }

      id = R.id.flImage;
      FrameLayout flImage = (FrameLayout) rootView.findViewById(id);
      if (flImage == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ImageButton ibClose = (ImageButton) rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = (ImageView) rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.svContent;
      NestedScrollView svContent = (NestedScrollView) rootView.findViewById(id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tvEmailLabel;
      TextView tvEmailLabel = (TextView) rootView.findViewById(id);
      if (tvEmailLabel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vBackgroundProtection;
      View vBackgroundProtection = rootView.findViewById(id);
      if (vBackgroundProtection == null) {
        break missingId;
      }

      id = R.id.vStatusBarSpace;
      View vStatusBarSpace = rootView.findViewById(id);
      if (vStatusBarSpace == null) {
        break missingId;
      }

      return new FragmentProfileChangeEmailBinding((ConstraintLayout) rootView, btnSubmit, etEmail,
          flBlocker, flImage, ibClose, ivImage, svContent, tvEmailLabel, tvTitle,
          vBackgroundProtection, vStatusBarSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
