/*
 * Binds the listitem_wellbeing_habit_schedule_reminder_item layout, exposing an image button and a
 * title text view under a ConstraintLayout root. The inflate overloads inflate the layout and end
 * in bind. bind looks up both children by id and throws NullPointerException naming the first one
 * it cannot find.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemWellbeingHabitScheduleReminderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Unlike the ivIcon in the custom expanded binding, this one is an ImageButton, so the view with
   * this id in this layout must be an ImageButton or a subclass.
   */
  @NonNull
  public final ImageButton ivIcon;

  @NonNull
  public final TextView tvTitle;

  private ListitemWellbeingHabitScheduleReminderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ivIcon, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemWellbeingHabitScheduleReminderItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemWellbeingHabitScheduleReminderItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to that
    // parent, and the flag then decides whether it is added.
    View root = inflater.inflate(R.layout.listitem_wellbeing_habit_schedule_reminder_item, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemWellbeingHabitScheduleReminderItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivIcon;
      // The generic findViewById result is cast on assignment, so a view with this id that is not
      // an ImageButton raises ClassCastException here instead of returning null.
      ImageButton ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Both views are non-null at this point; the cast requires a ConstraintLayout root.
      return new ListitemWellbeingHabitScheduleReminderItemBinding((ConstraintLayout) rootView,
          ivIcon, tvTitle);
    }
    // The resource name makes the error message point at the missing view's id in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
