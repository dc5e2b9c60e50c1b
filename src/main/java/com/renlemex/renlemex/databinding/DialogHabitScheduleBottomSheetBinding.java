/*
 * Binds the dialog_habit_schedule_bottom_sheet layout, a ConstraintLayout root with btnNegative,
 * btnPositive, tvTitle and a plain View vDragBar. The binding keeps the root private behind
 * getRoot() and exposes the four children as public final fields, set once in the private
 * constructor.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.renlemex.R;

public final class DialogHabitScheduleBottomSheetBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNegative;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as View rather than a widget subclass, so only general View methods are available
   * without a cast.
   */
  @NonNull
  public final View vDragBar;

  private DialogHabitScheduleBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnNegative, @NonNull Button btnPositive, @NonNull TextView tvTitle,
      @NonNull View vDragBar) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.tvTitle = tvTitle;
    this.vDragBar = vDragBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHabitScheduleBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHabitScheduleBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because parent is passed here, its layout params are applied to the root. When
    // attachToParent is true, addView then appends the root after parent's existing children.
    View root = inflater.inflate(R.layout.dialog_habit_schedule_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHabitScheduleBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnNegative;
      Button btnNegative = rootView.findViewById(id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btnPositive;
      Button btnPositive = rootView.findViewById(id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // vDragBar is searched last, so a layout missing it fails only after the three other lookups
      // have succeeded.
      id = R.id.vDragBar;
      View vDragBar = rootView.findViewById(id);
      if (vDragBar == null) {
        break missingId;
      }

      // The ConstraintLayout cast depends on the layout's root type, and a different root throws
      // ClassCastException before the binding exists.
      return new DialogHabitScheduleBottomSheetBinding((ConstraintLayout) rootView, btnNegative,
          btnPositive, tvTitle, vDragBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
