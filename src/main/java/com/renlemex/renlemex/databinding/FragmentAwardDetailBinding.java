/*
 * Binds the fragment_award_detail layout, holding the close button, two FrameLayout containers,
 * three images and five text views of a ConstraintLayout root. inflate creates the tree and passes
 * it to bind, or bind can wrap a tree created elsewhere. bind checks all eleven children in
 * sequence and throws a NullPointerException naming the first one that is absent, so a binding
 * never holds a null field.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

/**
 * Every field is final and assigned once in the private constructor, which only bind calls after
 * all lookups succeed.
 */
public final class FragmentAwardDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final FrameLayout flImageContainer;

  @NonNull
  public final FrameLayout flStreak;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final ImageView ivStar;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvInnerStar;

  @NonNull
  public final TextView tvParticipants;

  @NonNull
  public final TextView tvStreak;

  @NonNull
  public final TextView tvTitle;

  /**
   * Argument order must match the call in bind. Several parameters share a type, so swapping two
   * ImageView or TextView arguments would compile but bind the wrong views.
   */
  private FragmentAwardDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClose, @NonNull FrameLayout flImageContainer,
      @NonNull FrameLayout flStreak, @NonNull ImageView ivBackground,
      @NonNull ImageView ivProfile, @NonNull ImageView ivStar, @NonNull TextView tvDescription,
      @NonNull TextView tvInnerStar, @NonNull TextView tvParticipants, @NonNull TextView tvStreak,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.flImageContainer = flImageContainer;
    this.flStreak = flStreak;
    this.ivBackground = ivBackground;
    this.ivProfile = ivProfile;
    this.ivStar = ivStar;
    this.tvDescription = tvDescription;
    this.tvInnerStar = tvInnerStar;
    this.tvParticipants = tvParticipants;
    this.tvStreak = tvStreak;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAwardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a root with no parent and no attachment, for example when the caller attaches
    // the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAwardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only provides layout params. Attaching is done by the
    // addView below, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_award_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAwardDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Eleven lookups run in declaration order, and the first that returns null breaks out with id
    // still set to it. For example, if both ivStar and tvTitle are missing, the message names only
    // ivStar.
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.flImageContainer;
      FrameLayout flImageContainer = rootView.findViewById(id);
      if (flImageContainer == null) {
        break missingId;
      }

      id = R.id.flStreak;
      FrameLayout flStreak = rootView.findViewById(id);
      if (flStreak == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = rootView.findViewById(id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.ivStar;
      ImageView ivStar = rootView.findViewById(id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvInnerStar;
      TextView tvInnerStar = rootView.findViewById(id);
      if (tvInnerStar == null) {
        break missingId;
      }

      id = R.id.tvParticipants;
      TextView tvParticipants = rootView.findViewById(id);
      if (tvParticipants == null) {
        break missingId;
      }

      id = R.id.tvStreak;
      TextView tvStreak = rootView.findViewById(id);
      if (tvStreak == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws a ClassCastException if the layout's root element is not a ConstraintLayout.
      return new FragmentAwardDetailBinding((ConstraintLayout) rootView, btnClose,
          flImageContainer, flStreak, ivBackground, ivProfile, ivStar, tvDescription, tvInnerStar,
          tvParticipants, tvStreak, tvTitle);
    }
    // Only reached by a break, so id holds the missing view's ID here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
