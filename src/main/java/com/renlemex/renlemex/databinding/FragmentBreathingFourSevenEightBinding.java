/*
 * Inflates or wraps the breathing-timer layout and keeps ten of its child views in public final
 * fields, so callers reach them without repeated lookups. Both inflate overloads build the view
 * tree and pass it to bind. bind looks up each required ID under the root, and it is the only
 * caller of the private constructor. A binding therefore exists only when every view was found.
 * The first ID that is missing aborts with a NullPointerException naming that resource.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.view.SevenEightFourBreathingView;

public final class FragmentBreathingFourSevenEightBinding {
  /**
   * Root of the tree that bind was given; the cast in bind means a root that is not a
   * ConstraintLayout fails with ClassCastException before any instance exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final SevenEightFourBreathingView bvTimer;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageButton ibShare;

  @NonNull
  public final ImageView ivBackdrop;

  @NonNull
  public final TextView tvCycleCount;

  @NonNull
  public final TextView tvCycleHeader;

  @NonNull
  public final TextView tvCycleSubheading;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vStatusBarSpace;

  /**
   * Private, so an instance exists only after bind has checked all ten lookups for null; the
   * references are stored as given.
   */
  private FragmentBreathingFourSevenEightBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDone, @NonNull SevenEightFourBreathingView bvTimer,
      @NonNull ImageButton ibClose, @NonNull ImageButton ibShare, @NonNull ImageView ivBackdrop,
      @NonNull TextView tvCycleCount, @NonNull TextView tvCycleHeader,
      @NonNull TextView tvCycleSubheading, @NonNull TextView tvTitle,
      @NonNull View vStatusBarSpace) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.bvTimer = bvTimer;
    this.ibClose = ibClose;
    this.ibShare = ibShare;
    this.ivBackdrop = ivBackdrop;
    this.tvCycleCount = tvCycleCount;
    this.tvCycleHeader = tvCycleHeader;
    this.tvCycleSubheading = tvCycleSubheading;
    this.tvTitle = tvTitle;
    this.vStatusBarSpace = vStatusBarSpace;
  }

  /**
   * Returns the same object as getRoot_2, widened to View for callers that need only the base
   * type.
   */
  @NonNull
  public View getRoot() {
    return getRoot_2();
  }

  @NonNull
  public ConstraintLayout getRoot_2() {
    return rootView;
  }

  /**
   * With no parent, the inflater creates no LayoutParams for the root's XML layout attributes
   * until the caller adds the view to a container.
   */
  @NonNull
  public static FragmentBreathingFourSevenEightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and addView is called here instead, so bind always
   * receives the root view itself. When attachToParent is true, parent must be non-null or addView
   * throws NullPointerException.
   */
  @NonNull
  public static FragmentBreathingFourSevenEightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_breathing_four_seven_eight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBreathingFourSevenEightBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a shared failure exit. Each step writes its ID to id before the lookup,
    // so a break leaves id holding exactly the ID that was not found.
    missingId: {
      id = R.id.btnDone;
      Button btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.bvTimer;
      SevenEightFourBreathingView bvTimer = rootView.findViewById(id);
      if (bvTimer == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ImageButton ibClose = rootView.findViewById(id);
      if (ibClose == null) {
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

      id = R.id.tvCycleCount;
      TextView tvCycleCount = rootView.findViewById(id);
      if (tvCycleCount == null) {
        break missingId;
      }

      id = R.id.tvCycleHeader;
      TextView tvCycleHeader = rootView.findViewById(id);
      if (tvCycleHeader == null) {
        break missingId;
      }

      id = R.id.tvCycleSubheading;
      TextView tvCycleSubheading = rootView.findViewById(id);
      if (tvCycleSubheading == null) {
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

      return new FragmentBreathingFourSevenEightBinding((ConstraintLayout) rootView, btnDone,
          bvTimer, ibClose, ibShare, ivBackdrop, tvCycleCount, tvCycleHeader, tvCycleSubheading,
          tvTitle, vStatusBarSpace);
    }
    // For example, a layout lacking vStatusBarSpace passes nine lookups and then reports that
    // entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
