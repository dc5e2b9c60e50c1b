/*
 * Binds the breathing landing layout: a ConstraintLayout root holding an ImageButton, an
 * ImageView, a RecyclerView, a Toolbar, a TextView and a plain View. inflate creates the tree,
 * adds it to a parent if asked, and hands it to bind. bind finds each child by id in turn and
 * either builds the binding or throws, naming the first id it could not find. The fields are final
 * and set once, so a binding always points at the same views.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

/**
 * View binding for the {@code fragment_support_breathing_landing} layout.
 */
public final class FragmentSupportBreathingLandingBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, now typed as ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final TextView tvExplain;

  @NonNull
  public final View vStatusBarSpace;

  private FragmentSupportBreathingLandingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ibClose, @NonNull ImageView ivHeader, @NonNull RecyclerView rvItems,
      @NonNull Toolbar tbToolbar, @NonNull TextView tvExplain, @NonNull View vStatusBarSpace) {
    this.rootView = rootView;
    this.ibClose = ibClose;
    this.ivHeader = ivHeader;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
    this.tvExplain = tvExplain;
    this.vStatusBarSpace = vStatusBarSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportBreathingLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent with no attach, so the returned root is detached and has no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportBreathingLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; attaching happens on the next line through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_support_breathing_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportBreathingLandingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A null from any lookup leaves through break, so the code after this block runs only on
    // failure and the return inside it runs only on success.
    missingId: {
      id = R.id.ibClose;
      ImageButton ibClose = rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ivHeader;
      ImageView ivHeader = rootView.findViewById(id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = rootView.findViewById(id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = rootView.findViewById(id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvExplain;
      TextView tvExplain = rootView.findViewById(id);
      if (tvExplain == null) {
        break missingId;
      }

      id = R.id.vStatusBarSpace;
      View vStatusBarSpace = rootView.findViewById(id);
      if (vStatusBarSpace == null) {
        break missingId;
      }

      // Only reached with all six views in hand; the cast fails with ClassCastException if the
      // layout root is some other ViewGroup.
      return new FragmentSupportBreathingLandingBinding((ConstraintLayout) rootView, ibClose,
          ivHeader, rvItems, tbToolbar, tvExplain, vStatusBarSpace);
    }
    // Example: with ibClose and ivHeader present but rvItems absent, id equals R.id.rvItems at the
    // break, and getResourceName turns it into the readable name used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
