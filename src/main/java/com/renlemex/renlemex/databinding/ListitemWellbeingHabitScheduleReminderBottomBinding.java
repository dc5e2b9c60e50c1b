/*
 * Wraps the root of the listitem_wellbeing_habit_schedule_reminder_bottom layout, which exposes no
 * child views, only the ConstraintLayout root. The inflate overloads inflate the layout and pass
 * it to bind. bind checks only that a root was given and that it casts to ConstraintLayout.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemWellbeingHabitScheduleReminderBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Stores only the root, because there are no child fields to bind.
   */
  private ListitemWellbeingHabitScheduleReminderBottomBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemWellbeingHabitScheduleReminderBottomBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemWellbeingHabitScheduleReminderBottomBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_wellbeing_habit_schedule_reminder_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemWellbeingHabitScheduleReminderBottomBinding bind(@NonNull View rootView) {
    // With no ids to look up, this explicit test is the only null guard; a null rootView throws
    // NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child is checked, so any ConstraintLayout is accepted; a view of another type fails the
    // cast with ClassCastException.
    return new ListitemWellbeingHabitScheduleReminderBottomBinding((ConstraintLayout) rootView);
  }
}
