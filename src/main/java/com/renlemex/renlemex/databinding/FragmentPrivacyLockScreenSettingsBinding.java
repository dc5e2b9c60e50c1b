/*
 * Binds the privacy lock screen settings layout into one object of final fields. The layout has a
 * ConstraintLayout root holding a switch with its label text, a toolbar, a title and three plain
 * views. inflate builds the layout and passes it to bind, and bind finds each view by ID and
 * either returns a complete binding or throws when one is absent.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.renlemex.R;

public final class FragmentPrivacyLockScreenSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat swCheck;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final TextView tvSwitchText;

  @NonNull
  public final TextView tvTitle;

  /**
   * Kept as a plain View, so bind needs no cast for it and a view of any class with this ID fits.
   */
  @NonNull
  public final View vDivider;

  @NonNull
  public final View vStatusBarSpace;

  @NonNull
  public final View vTitleDivider;

  private FragmentPrivacyLockScreenSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat swCheck, @NonNull Toolbar tbToolbar, @NonNull TextView tvSwitchText,
      @NonNull TextView tvTitle, @NonNull View vDivider, @NonNull View vStatusBarSpace,
      @NonNull View vTitleDivider) {
    this.rootView = rootView;
    this.swCheck = swCheck;
    this.tbToolbar = tbToolbar;
    this.tvSwitchText = tvSwitchText;
    this.tvTitle = tvTitle;
    this.vDivider = vDivider;
    this.vStatusBarSpace = vStatusBarSpace;
    this.vTitleDivider = vTitleDivider;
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
  public static FragmentPrivacyLockScreenSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivacyLockScreenSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching, when asked for, happens through addView
    // on the next lines, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_privacy_lock_screen_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is never looked up by ID; it is cast straight to ConstraintLayout. A root of any
   * other class therefore throws ClassCastException, but only after all seven lookups succeed.
   */
  @NonNull
  public static FragmentPrivacyLockScreenSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.swCheck;
      SwitchCompat swCheck = (SwitchCompat) rootView.findViewById(id);
      if (swCheck == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = (Toolbar) rootView.findViewById(id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvSwitchText;
      TextView tvSwitchText = (TextView) rootView.findViewById(id);
      if (tvSwitchText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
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

      id = R.id.vTitleDivider;
      View vTitleDivider = rootView.findViewById(id);
      if (vTitleDivider == null) {
        break missingId;
      }

      return new FragmentPrivacyLockScreenSettingsBinding((ConstraintLayout) rootView, swCheck,
          tbToolbar, tvSwitchText, tvTitle, vDivider, vStatusBarSpace, vTitleDivider);
    }
    // id holds the lookup that broke out of the block, so the message names the first absent view
    // in lookup order. For example, it names tbToolbar if swCheck exists but the toolbar does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
