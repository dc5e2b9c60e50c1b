/*
 * Binds the mini-description list item, a FrameLayout root wrapping one TextView,
 * tvMiniHabitTarget. Both inflate overloads end in bind, which finds that text view and either
 * returns the binding or throws a NullPointerException naming its ID.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemWellbeingHabitSectionMiniDescriptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvMiniHabitTarget;

  private ListitemWellbeingHabitSectionMiniDescriptionBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvMiniHabitTarget) {
    this.rootView = rootView;
    this.tvMiniHabitTarget = tvMiniHabitTarget;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemWellbeingHabitSectionMiniDescriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemWellbeingHabitSectionMiniDescriptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only informs the layout params of the new root. The view is attached
    // by the following check, and only when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.listitem_wellbeing_habit_section_mini_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemWellbeingHabitSectionMiniDescriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvMiniHabitTarget;
      TextView tvMiniHabitTarget = (TextView) rootView.findViewById(id);
      if (tvMiniHabitTarget == null) {
        break missingId;
      }

      // Casting the root to FrameLayout matches the declared getRoot type; a layout with a
      // different root element fails here.
      return new ListitemWellbeingHabitSectionMiniDescriptionBinding((FrameLayout) rootView,
          tvMiniHabitTarget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
