/*
 * Holds typed references to the views of the fragment_profile_habit_privacy layout. Both inflate
 * overloads build the view tree and pass its root to bind. bind finds a Button, a SwitchCompat, a
 * Toolbar and a plain View by ID and hands them, with the root, to the private constructor.
 * Instances come only from inflate or bind, so every field is set before a caller sees it.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.renlemex.R;

public final class FragmentProfileHabitPrivacyBinding {
  /**
   * Kept private and exposed by getRoot and getRoot_2, which return this same object under the
   * View and ConstraintLayout types.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final SwitchCompat swPrivacy;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final View vStatusBarSpace;

  private FragmentProfileHabitPrivacyBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSubmit, @NonNull SwitchCompat swPrivacy, @NonNull Toolbar tbToolbar,
      @NonNull View vStatusBarSpace) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.swPrivacy = swPrivacy;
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
  public static FragmentProfileHabitPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is left detached and the inflater has no
    // container to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileHabitPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the inflater from attaching the root, which the next lines do by hand. When
    // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_profile_habit_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileHabitPrivacyBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      // findViewById searches the root and its descendants. A view under this ID that is not a
      // Button throws a ClassCastException on assignment instead of being reported missing.
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.swPrivacy;
      SwitchCompat swPrivacy = rootView.findViewById(id);
      if (swPrivacy == null) {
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

      // The cast needs the layout's root to be a ConstraintLayout, or a ClassCastException is
      // thrown after all four lookups succeed.
      return new FragmentProfileHabitPrivacyBinding((ConstraintLayout) rootView, btnSubmit,
          swPrivacy, tbToolbar, vStatusBarSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
