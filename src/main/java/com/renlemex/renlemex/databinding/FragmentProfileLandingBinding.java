/*
 * Holds typed references to the views of the fragment_profile_landing layout. It holds a
 * FrameLayout, an ImageButton, a RecyclerView, a Toolbar and a plain View, each looked up by ID
 * under a ConstraintLayout root. inflate builds the tree and delegates to bind, the one place
 * lookups happen. bind either returns a binding with every field set or throws.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.R;

public final class FragmentProfileLandingBinding {
  /**
   * The same object getRoot and getRoot_2 return, so a fragment can hand it back as its content
   * view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flBlocker;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final View vStatusBarSpace;

  private FragmentProfileLandingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flBlocker, @NonNull ImageButton ibClose,
      @NonNull RecyclerView rvItems, @NonNull Toolbar tbToolbar, @NonNull View vStatusBarSpace) {
    this.rootView = rootView;
    this.flBlocker = flBlocker;
    this.ibClose = ibClose;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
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
  public static FragmentProfileLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here. Attaching happens below,
    // and only if attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileLandingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.flBlocker;
      FrameLayout flBlocker = rootView.findViewById(id);
      if (flBlocker == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ImageButton ibClose = rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.rvItems;
      // Assigning to a RecyclerView local fails with a ClassCastException if a view of another
      // type holds this ID.
      RecyclerView rvItems = rootView.findViewById(id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = rootView.findViewById(id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.vStatusBarSpace;
      View vStatusBarSpace = rootView.findViewById(id);
      if (vStatusBarSpace == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child is found. So a wrong root type
      // surfaces as a ClassCastException, not as a missing-view message.
      return new FragmentProfileLandingBinding((ConstraintLayout) rootView, flBlocker, ibClose,
          rvItems, tbToolbar, vStatusBarSpace);
    }
    // For example, if flBlocker is found but ibClose is not, the block exits with id still
    // R.id.ibClose. getResourceName then turns it into a package:id/ibClose name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
