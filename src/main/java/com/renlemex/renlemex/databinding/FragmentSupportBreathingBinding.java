/*
 * Wraps one inflated copy of the breathing layout, whose root is a ConstraintLayout, and exposes
 * ten of its child views as final public fields. Both inflate overloads build the view tree and
 * then pass it to bind. Callers can also call bind directly on a tree inflated elsewhere. bind is
 * the only place that looks up the children, checks each one and calls the private constructor, so
 * a binding exists only once every listed child has been found, and callers need no null checks on
 * the fields.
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
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.view.ConfigurableBreathingView;

/**
 * View binding for the {@code fragment_support_breathing} layout.
 */
public final class FragmentSupportBreathingBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which narrows ViewBinding's View return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final ConfigurableBreathingView bvTimer;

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
   * Private, so every instance comes from bind after all ten lookups have passed; it only stores
   * the references it is given.
   */
  private FragmentSupportBreathingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDone, @NonNull ConfigurableBreathingView bvTimer,
      @NonNull ImageButton ibClose, @NonNull ImageButton ibShare, @NonNull ImageView ivBackdrop,
      @NonNull TextView tvCycleCount, @NonNull TextView tvCycleHeader,
      @NonNull TextView tvCycleSubheading, @NonNull TextView tvTitle, @NonNull View vStatusBarSpace) {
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportBreathingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root gets no layout params from a parent and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportBreathingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still build layout params
    // from it without adding the view; the add is done by hand below, which means parent must be
    // non-null whenever attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_support_breathing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportBreathingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Any lookup that returns null breaks out of this labeled block, skipping the return and
    // landing on the throw below; lookups run in a fixed order, so the first missing view is the
    // one reported.
    missingId: {
      id = R.id.btnDone;
      Button btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.bvTimer;
      ConfigurableBreathingView bvTimer = rootView.findViewById(id);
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

      // Reached only when all ten lookups succeeded; four arguments are TextViews in a row, so
      // swapping two of them would still compile and wire the wrong views, and the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new FragmentSupportBreathingBinding((ConstraintLayout) rootView, btnDone, bvTimer,
          ibClose, ibShare, ivBackdrop, tvCycleCount, tvCycleHeader, tvCycleSubheading, tvTitle,
          vStatusBarSpace);
    }
    // Example: if btnDone and bvTimer are found but ibClose is not, id still holds R.id.ibClose at
    // this point, so getResourceName puts ibClose's full resource name into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
