/*
 * Binds the listitem_wellbeing_habit_description layout, exposing one text view and the two
 * divider views above and below it under a ConstraintLayout root. Both inflate overloads delegate
 * to bind, which finds each child by id. bind either returns a complete binding or throws
 * NullPointerException naming the first id it could not find.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemWellbeingHabitDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final View vDividerBottom;

  @NonNull
  public final View vDividerTop;

  private ListitemWellbeingHabitDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvText, @NonNull View vDividerBottom, @NonNull View vDividerTop) {
    this.rootView = rootView;
    this.tvText = tvText;
    this.vDividerBottom = vDividerBottom;
    this.vDividerTop = vDividerTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemWellbeingHabitDescriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemWellbeingHabitDescriptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; it is never attached by the inflater
    // itself.
    View root = inflater.inflate(R.layout.listitem_wellbeing_habit_description, parent, false);
    // A true flag with a null parent fails at addView, so callers attaching the view must supply
    // the container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemWellbeingHabitDescriptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // tvText is checked first, then vDividerBottom, then vDividerTop; if both dividers are absent,
    // the reported id is vDividerBottom.
    missingId: {
      id = R.id.tvText;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.vDividerBottom;
      View vDividerBottom = rootView.findViewById(id);
      if (vDividerBottom == null) {
        break missingId;
      }

      id = R.id.vDividerTop;
      View vDividerTop = rootView.findViewById(id);
      if (vDividerTop == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views; the cast then demands a
      // ConstraintLayout root or throws ClassCastException.
      return new ListitemWellbeingHabitDescriptionBinding((ConstraintLayout) rootView, tvText,
          vDividerBottom, vDividerTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
