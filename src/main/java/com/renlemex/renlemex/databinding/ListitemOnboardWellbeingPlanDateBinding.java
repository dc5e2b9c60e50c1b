/*
 * Wraps the list-item layout that holds seven weekday text views, a top title and a top divider,
 * and keeps each of them in a final field so callers can reach them without repeated lookups.
 * Callers get an instance from inflate, which builds the view tree and hands it to bind, or by
 * calling bind on a view they already hold. Both paths end in the same lookups, and bind throws if
 * any child is absent, so a returned binding never holds a null field.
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

/**
 * Every field is final and the constructor is private, so bind is the only way to get an instance
 * and its view references cannot change afterwards.
 */
public final class ListitemOnboardWellbeingPlanDateBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; its type is ConstraintLayout because bind
   * casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chkFriday;

  @NonNull
  public final TextView chkMonday;

  @NonNull
  public final TextView chkSaturday;

  @NonNull
  public final TextView chkSunday;

  @NonNull
  public final TextView chkThursday;

  @NonNull
  public final TextView chkTuesday;

  @NonNull
  public final TextView chkWednesday;

  @NonNull
  public final TextView tvTopTitle;

  @NonNull
  public final View vDividerTop;

  private ListitemOnboardWellbeingPlanDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chkFriday, @NonNull TextView chkMonday, @NonNull TextView chkSaturday,
      @NonNull TextView chkSunday, @NonNull TextView chkThursday, @NonNull TextView chkTuesday,
      @NonNull TextView chkWednesday, @NonNull TextView tvTopTitle, @NonNull View vDividerTop) {
    this.rootView = rootView;
    this.chkFriday = chkFriday;
    this.chkMonday = chkMonday;
    this.chkSaturday = chkSaturday;
    this.chkSunday = chkSunday;
    this.chkThursday = chkThursday;
    this.chkTuesday = chkTuesday;
    this.chkWednesday = chkWednesday;
    this.tvTopTitle = tvTopTitle;
    this.vDividerTop = vDividerTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemOnboardWellbeingPlanDateBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false builds the item without any parent layout parameters
    // and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemOnboardWellbeingPlanDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done here: with attachToRoot true the inflater would return the parent
    // instead of the item's root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.listitem_onboard_wellbeing_plan_date, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly and a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemOnboardWellbeingPlanDateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    // Lookups run in alphabetical order of field names, not weekday order. For example, if
    // chkFriday is found but chkMonday is not, id still holds R.id.chkMonday when the break leaves
    // this block, and that is the id the message reports.
    missingId: {
      id = R.id.chkFriday;
      TextView chkFriday = (TextView) rootView.findViewById(id);
      if (chkFriday == null) {
        break missingId;
      }

      id = R.id.chkMonday;
      TextView chkMonday = (TextView) rootView.findViewById(id);
      if (chkMonday == null) {
        break missingId;
      }

      id = R.id.chkSaturday;
      TextView chkSaturday = (TextView) rootView.findViewById(id);
      if (chkSaturday == null) {
        break missingId;
      }

      id = R.id.chkSunday;
      TextView chkSunday = (TextView) rootView.findViewById(id);
      if (chkSunday == null) {
        break missingId;
      }

      id = R.id.chkThursday;
      TextView chkThursday = (TextView) rootView.findViewById(id);
      if (chkThursday == null) {
        break missingId;
      }

      id = R.id.chkTuesday;
      TextView chkTuesday = (TextView) rootView.findViewById(id);
      if (chkTuesday == null) {
        break missingId;
      }

      id = R.id.chkWednesday;
      TextView chkWednesday = (TextView) rootView.findViewById(id);
      if (chkWednesday == null) {
        break missingId;
      }

      id = R.id.tvTopTitle;
      TextView tvTopTitle = (TextView) rootView.findViewById(id);
      if (tvTopTitle == null) {
        break missingId;
      }

      id = R.id.vDividerTop;
      View vDividerTop = rootView.findViewById(id);
      if (vDividerTop == null) {
        break missingId;
      }

      // This line is reached only after all nine lookups succeed. The cast throws
      // ClassCastException if the view passed to bind is not a ConstraintLayout.
      return new ListitemOnboardWellbeingPlanDateBinding((ConstraintLayout) rootView, chkFriday,
          chkMonday, chkSaturday, chkSunday, chkThursday, chkTuesday, chkWednesday, tvTopTitle,
          vDividerTop);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // names the missing view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
