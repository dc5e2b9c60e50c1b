/*
 * Wraps a list item layout whose root is itself a TextView, so the binding has no child lookups
 * and getRoot returns that text view directly. inflate builds the view and hands it to bind, which
 * only checks for null and casts; a root of any other view type fails the cast with
 * ClassCastException.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemWellbeingHabitScheduleTinyHabitTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ListitemWellbeingHabitScheduleTinyHabitTitleBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemWellbeingHabitScheduleTinyHabitTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemWellbeingHabitScheduleTinyHabitTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_wellbeing_habit_schedule_tiny_habit_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemWellbeingHabitScheduleTinyHabitTitleBinding bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException naming the parameter, before the cast is
    // attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListitemWellbeingHabitScheduleTinyHabitTitleBinding((TextView) rootView);
  }
}
