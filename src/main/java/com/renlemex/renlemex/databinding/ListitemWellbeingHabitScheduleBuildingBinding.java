/*
 * Binds the listitem_wellbeing_habit_schedule_building layout, exposing two LinearLayout rows with
 * their label and hint text views, a title and a bottom divider under a ConstraintLayout root. The
 * two inflate overloads differ only in whether a parent takes part; both end in bind. bind
 * resolves the eight children by id in a fixed order. It returns a binding only when all of them
 * exist, and otherwise throws with the name of the first missing id.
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

public final class ListitemWellbeingHabitScheduleBuildingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as LinearLayout, so the view with this id in the layout must be a LinearLayout or a
   * subclass; any other type fails with ClassCastException when bind assigns the lookup result.
   */
  @NonNull
  public final LinearLayout llAfter;

  @NonNull
  public final LinearLayout llReminder;

  @NonNull
  public final TextView tvAfterHint;

  @NonNull
  public final TextView tvAfterLabel;

  @NonNull
  public final TextView tvReminderHint;

  @NonNull
  public final TextView tvReminderLabel;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vDividerBottom;

  private ListitemWellbeingHabitScheduleBuildingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llAfter, @NonNull LinearLayout llReminder,
      @NonNull TextView tvAfterHint, @NonNull TextView tvAfterLabel,
      @NonNull TextView tvReminderHint, @NonNull TextView tvReminderLabel,
      @NonNull TextView tvTitle, @NonNull View vDividerBottom) {
    this.rootView = rootView;
    this.llAfter = llAfter;
    this.llReminder = llReminder;
    this.tvAfterHint = tvAfterHint;
    this.tvAfterLabel = tvAfterLabel;
    this.tvReminderHint = tvReminderHint;
    this.tvReminderLabel = tvReminderLabel;
    this.tvTitle = tvTitle;
    this.vDividerBottom = vDividerBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemWellbeingHabitScheduleBuildingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemWellbeingHabitScheduleBuildingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives the root layout params that match the
    // parent's type while leaving the choice of whether to attach to the flag.
    View root = inflater.inflate(R.layout.listitem_wellbeing_habit_schedule_building, parent, false);
    // If true, parent must be non-null, because it is dereferenced without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemWellbeingHabitScheduleBuildingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The eight lookups run from llAfter to vDividerBottom; the first null stops the block, so a
    // layout missing both tvAfterHint and tvTitle is reported as missing tvAfterHint.
    missingId: {
      id = R.id.llAfter;
      LinearLayout llAfter = rootView.findViewById(id);
      if (llAfter == null) {
        break missingId;
      }

      id = R.id.llReminder;
      LinearLayout llReminder = rootView.findViewById(id);
      if (llReminder == null) {
        break missingId;
      }

      id = R.id.tvAfterHint;
      TextView tvAfterHint = rootView.findViewById(id);
      if (tvAfterHint == null) {
        break missingId;
      }

      id = R.id.tvAfterLabel;
      TextView tvAfterLabel = rootView.findViewById(id);
      if (tvAfterLabel == null) {
        break missingId;
      }

      id = R.id.tvReminderHint;
      TextView tvReminderHint = rootView.findViewById(id);
      if (tvReminderHint == null) {
        break missingId;
      }

      id = R.id.tvReminderLabel;
      TextView tvReminderLabel = rootView.findViewById(id);
      if (tvReminderLabel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vDividerBottom;
      View vDividerBottom = rootView.findViewById(id);
      if (vDividerBottom == null) {
        break missingId;
      }

      // All eight views are confirmed non-null here; the root cast still throws ClassCastException
      // if the layout's top element is not a ConstraintLayout.
      return new ListitemWellbeingHabitScheduleBuildingBinding((ConstraintLayout) rootView, llAfter,
          llReminder, tvAfterHint, tvAfterLabel, tvReminderHint, tvReminderLabel, tvTitle,
          vDividerBottom);
    }
    // The message carries the resolved resource name so the failing id can be matched against the
    // layout's view ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
