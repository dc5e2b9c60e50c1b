/*
 * Binds the listitem_wellbeing_habit_schedule_reminder_input layout, exposing a LinearLayout and a
 * label text view under a ConstraintLayout root. Both inflate overloads inflate the layout and
 * pass its root to bind. bind finds the two children by id. It returns a binding only when both
 * exist and otherwise throws NullPointerException naming the missing id.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemWellbeingHabitScheduleReminderInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llReminder;

  @NonNull
  public final TextView tvReminderLabel;

  private ListitemWellbeingHabitScheduleReminderInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llReminder, @NonNull TextView tvReminderLabel) {
    this.rootView = rootView;
    this.llReminder = llReminder;
    this.tvReminderLabel = tvReminderLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemWellbeingHabitScheduleReminderInputBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemWellbeingHabitScheduleReminderInputBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params only; it is attached afterwards, and only if the
    // flag asks for it.
    View root = inflater.inflate(R.layout.listitem_wellbeing_habit_schedule_reminder_input, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemWellbeingHabitScheduleReminderInputBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // llReminder is checked before tvReminderLabel, so if both are absent the message names
    // llReminder.
    missingId: {
      id = R.id.llReminder;
      LinearLayout llReminder = rootView.findViewById(id);
      if (llReminder == null) {
        break missingId;
      }

      id = R.id.tvReminderLabel;
      TextView tvReminderLabel = rootView.findViewById(id);
      if (tvReminderLabel == null) {
        break missingId;
      }

      // Both children were found; the root must still be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new ListitemWellbeingHabitScheduleReminderInputBinding((ConstraintLayout) rootView,
          llReminder, tvReminderLabel);
    }
    // Uses the resource name in the message so the missing view can be found in the layout by its
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
