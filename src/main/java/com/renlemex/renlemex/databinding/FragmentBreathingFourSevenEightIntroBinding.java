/*
 * Inflates or wraps the breathing intro layout and exposes seven of its child views as public
 * final fields. Both inflate overloads build the tree and hand it to bind. bind looks up each
 * required ID in field order and constructs the binding only if none is missing. Otherwise it
 * throws a NullPointerException naming the first absent resource.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.renlemex.R;

public final class FragmentBreathingFourSevenEightIntroBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final ImageButton ibShare;

  @NonNull
  public final ImageView ivBackdrop;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vStatusBarSpace;

  private FragmentBreathingFourSevenEightIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDone, @NonNull ImageButton ibShare, @NonNull ImageView ivBackdrop,
      @NonNull Toolbar tbToolbar, @NonNull TextView tvDescription, @NonNull TextView tvTitle,
      @NonNull View vStatusBarSpace) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.ibShare = ibShare;
    this.ivBackdrop = ivBackdrop;
    this.tbToolbar = tbToolbar;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.vStatusBarSpace = vStatusBarSpace;
  }

  @NonNull
  public View getRoot() {
    return getRoot_2();
  }

  @NonNull
  public ConstraintLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static FragmentBreathingFourSevenEightIntroBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so it can build fitting LayoutParams. Attaching is
   * done by addView, which throws NullPointerException if attachToParent is true and parent is
   * null.
   */
  @NonNull
  public static FragmentBreathingFourSevenEightIntroBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_breathing_four_seven_eight_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBreathingFourSevenEightIntroBinding bind(@NonNull View rootView) {
    int id;
    // Because id is reassigned before each lookup, a break carries the failing ID out of the block
    // to the error path below.
    missingId: {
      id = R.id.btnDone;
      Button btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.ibShare;
      ImageButton ibShare = rootView.findViewById(id);
      if (ibShare == null) {
        break missingId;
      }

      id = R.id.ivBackdrop;
      ImageView ivBackdrop = rootView.findViewById(id);
      if (ivBackdrop == null) {
        break missingId;
      }

      // findViewById is generic, so a view with this ID but of a class other than the androidx
      // Toolbar fails at this assignment with ClassCastException rather than at the null check.
      id = R.id.tbToolbar;
      Toolbar tbToolbar = rootView.findViewById(id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vStatusBarSpace;
      View vStatusBarSpace = rootView.findViewById(id);
      if (vStatusBarSpace == null) {
        break missingId;
      }

      // This cast requires the layout's root to be a ConstraintLayout.
      return new FragmentBreathingFourSevenEightIntroBinding((ConstraintLayout) rootView, btnDone,
          ibShare, ivBackdrop, tbToolbar, tvDescription, tvTitle, vStatusBarSpace);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
