/*
 * Binds the listitem_wellbeing_habit_schedule_info_box layout, exposing a LinearLayout container,
 * a title and a top divider under a ConstraintLayout root. Inflation through either overload
 * finishes in bind. bind looks up the three children by id and returns an instance only when every
 * one is present. A missing child makes it throw with that child's resource name.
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

public final class ListitemWellbeingHabitScheduleInfoBoxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final TextView tvTitle;

  /**
   * Plain View type, so any widget carrying this id in the layout satisfies the lookup.
   */
  @NonNull
  public final View vDividerTop;

  private ListitemWellbeingHabitScheduleInfoBoxBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llInfo, @NonNull TextView tvTitle, @NonNull View vDividerTop) {
    this.rootView = rootView;
    this.llInfo = llInfo;
    this.tvTitle = tvTitle;
    this.vDividerTop = vDividerTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemWellbeingHabitScheduleInfoBoxBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemWellbeingHabitScheduleInfoBoxBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent to the inflater keeps the root's layout_* attributes, and passing false
    // leaves attaching to the flag.
    View root = inflater.inflate(R.layout.listitem_wellbeing_habit_schedule_info_box, parent, false);
    // True with a null parent fails at addView, so attaching requires an actual container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemWellbeingHabitScheduleInfoBoxBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // llInfo is checked before tvTitle and vDividerTop, so it is the one reported when several are
    // absent.
    missingId: {
      id = R.id.llInfo;
      LinearLayout llInfo = rootView.findViewById(id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vDividerTop;
      View vDividerTop = rootView.findViewById(id);
      if (vDividerTop == null) {
        break missingId;
      }

      // Reached only with all three views non-null; a root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new ListitemWellbeingHabitScheduleInfoBoxBinding((ConstraintLayout) rootView, llInfo,
          tvTitle, vDividerTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
