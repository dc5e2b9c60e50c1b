/*
 * Gathers the views of the account deletion profile screen into one object with a ConstraintLayout
 * root. These include the change and delete buttons, the flBlocker FrameLayout, the llChangeInput
 * row, a toolbar and the deletion date text. A caller either inflates the layout through inflate,
 * which hands the new tree to bind, or calls bind on an existing tree. bind checks all eight IDs
 * before constructing, so any binding it returns has every field set.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.renlemex.R;

public final class FragmentProfileAccountDeletionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnChange;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final FrameLayout flBlocker;

  @NonNull
  public final LinearLayout llChangeInput;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final TextView tvDeletionDate;

  @NonNull
  public final View vDivider;

  @NonNull
  public final View vStatusBarSpace;

  /**
   * Only bind calls this private constructor, and only after confirming that every argument is
   * non-null.
   */
  private FragmentProfileAccountDeletionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnChange, @NonNull Button btnDelete, @NonNull FrameLayout flBlocker,
      @NonNull LinearLayout llChangeInput, @NonNull Toolbar tbToolbar,
      @NonNull TextView tvDeletionDate, @NonNull View vDivider, @NonNull View vStatusBarSpace) {
    this.rootView = rootView;
    this.btnChange = btnChange;
    this.btnDelete = btnDelete;
    this.flBlocker = flBlocker;
    this.llChangeInput = llChangeInput;
    this.tbToolbar = tbToolbar;
    this.tvDeletionDate = tvDeletionDate;
    this.vDivider = vDivider;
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

  /**
   * Same as the three-argument form with a null parent and no attaching, so the root keeps default
   * layout params.
   */
  @NonNull
  public static FragmentProfileAccountDeletionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileAccountDeletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from adding the root itself, and the branch below adds it
    // instead. bind runs on the root either way, because it searches from the root and not from
    // the parent.
    View root = inflater.inflate(R.layout.fragment_profile_account_deletion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileAccountDeletionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, and the first absent view ends the block early; later
    // views are not looked up at all.
    missingId: {
      id = R.id.btnChange;
      Button btnChange = (Button) rootView.findViewById(id);
      if (btnChange == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      Button btnDelete = (Button) rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.flBlocker;
      FrameLayout flBlocker = (FrameLayout) rootView.findViewById(id);
      if (flBlocker == null) {
        break missingId;
      }

      id = R.id.llChangeInput;
      LinearLayout llChangeInput = (LinearLayout) rootView.findViewById(id);
      if (llChangeInput == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = (Toolbar) rootView.findViewById(id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvDeletionDate;
      TextView tvDeletionDate = (TextView) rootView.findViewById(id);
      if (tvDeletionDate == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.id.vStatusBarSpace;
      View vStatusBarSpace = rootView.findViewById(id);
      if (vStatusBarSpace == null) {
        break missingId;
      }

      // The root cast happens only here, after all lookups. A root that is not a ConstraintLayout
      // therefore fails with ClassCastException, not with the missing-view error.
      return new FragmentProfileAccountDeletionBinding((ConstraintLayout) rootView, btnChange,
          btnDelete, flBlocker, llChangeInput, tbToolbar, tvDeletionDate, vDivider, vStatusBarSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
