/*
 * Binds the contact preference profile layout, whose ConstraintLayout root holds a submit button,
 * the flBlocker FrameLayout, the scEmailPermission switch, a toolbar and two plain views. inflate
 * produces the tree and delegates to bind, which looks up the six IDs in order and throws on the
 * first one absent.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.renlemex.R;

public final class FragmentProfileContactPreferenceBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final FrameLayout flBlocker;

  /**
   * This is the AppCompat SwitchCompat, not the platform Switch. If the view with this ID is a
   * platform Switch, the cast in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat scEmailPermission;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final View vDivider;

  @NonNull
  public final View vStatusBarSpace;

  private FragmentProfileContactPreferenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSubmit, @NonNull FrameLayout flBlocker,
      @NonNull SwitchCompat scEmailPermission, @NonNull Toolbar tbToolbar, @NonNull View vDivider,
      @NonNull View vStatusBarSpace) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.flBlocker = flBlocker;
    this.scEmailPermission = scEmailPermission;
    this.tbToolbar = tbToolbar;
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

  @NonNull
  public static FragmentProfileContactPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent; the returned root is unattached, so the caller must
    // add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileContactPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is done by addView below, so a null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_profile_contact_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileContactPreferenceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = (Button) rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.flBlocker;
      FrameLayout flBlocker = (FrameLayout) rootView.findViewById(id);
      if (flBlocker == null) {
        break missingId;
      }

      id = R.id.scEmailPermission;
      SwitchCompat scEmailPermission = (SwitchCompat) rootView.findViewById(id);
      if (scEmailPermission == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = (Toolbar) rootView.findViewById(id);
      if (tbToolbar == null) {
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

      // Reached only when all six lookups found a view, and the root is cast to ConstraintLayout
      // only at this point, after those lookups.
      return new FragmentProfileContactPreferenceBinding((ConstraintLayout) rootView, btnSubmit,
          flBlocker, scEmailPermission, tbToolbar, vDivider, vStatusBarSpace);
    }
    // Builds the message from the resource name of the ID that failed, so the error names the
    // absent view rather than its numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
