/*
 * Binds the listitem_wellbeing_habit_day_completion_item layout: a ConstraintLayout root holding a
 * profile image, three text views and a divider. The inflate overloads inflate the layout and pass
 * its root to bind. bind resolves every child by id and builds the instance only when all five are
 * found. Otherwise it throws NullPointerException naming the first missing id, so each public
 * field of a returned binding is non-null.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemWellbeingHabitDayCompletionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOrganisation;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so only base View methods are available through this field; it is not
   * bound to any particular widget class.
   */
  @NonNull
  public final View vDivider;

  private ListitemWellbeingHabitDayCompletionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivProfile, @NonNull TextView tvName, @NonNull TextView tvOrganisation,
      @NonNull TextView tvTitle, @NonNull View vDivider) {
    this.rootView = rootView;
    this.ivProfile = ivProfile;
    this.tvName = tvName;
    this.tvOrganisation = tvOrganisation;
    this.tvTitle = tvTitle;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemWellbeingHabitDayCompletionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemWellbeingHabitDayCompletionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params for the root; attachment happens separately
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.listitem_wellbeing_habit_day_completion_item, parent, false);
    // Requires a non-null parent when true, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemWellbeingHabitDayCompletionItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The lookup order runs from ivProfile to vDivider; when several ids are missing, the
    // exception reports only the earliest one in that order.
    missingId: {
      id = R.id.ivProfile;
      ImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvOrganisation;
      TextView tvOrganisation = rootView.findViewById(id);
      if (tvOrganisation == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException after all
      // the child lookups have succeeded.
      return new ListitemWellbeingHabitDayCompletionItemBinding((ConstraintLayout) rootView,
          ivProfile, tvName, tvOrganisation, tvTitle, vDivider);
    }
    // The resource name, not the int id, goes into the message, so a failure reads as the layout's
    // view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
