/*
 * Holds typed references to a list-item layout built from seven weekday FrameLayouts, seven
 * weekday tick ImageViews, a title and a bottom divider. inflate creates the view tree and passes
 * its root to bind, and callers that already hold a view can call bind directly. bind looks up all
 * sixteen children and builds the binding only if every one is found; otherwise it throws and
 * names the first id it could not find. The binding keeps no state beyond these final view
 * references, and getRoot returns the same root on every call.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

/**
 * The private constructor and final fields mean an instance can only come from bind and always
 * points at the views found there.
 */
public final class ListitemOnboardWellbeingPlanDateWeekBinding implements ViewBinding {
  /**
   * The item's top-level view. It is stored as a ConstraintLayout because bind casts the root to
   * that class before calling the constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The seven day containers are declared, assigned and looked up in alphabetical order by day
   * name (Friday, Monday, Saturday, and so on). The seven tick images follow the same order.
   */
  @NonNull
  public final FrameLayout flFriday;

  @NonNull
  public final FrameLayout flMonday;

  @NonNull
  public final FrameLayout flSaturday;

  @NonNull
  public final FrameLayout flSunday;

  @NonNull
  public final FrameLayout flThursday;

  @NonNull
  public final FrameLayout flTuesday;

  @NonNull
  public final FrameLayout flWednesday;

  @NonNull
  public final ImageView ivTickFriday;

  @NonNull
  public final ImageView ivTickMonday;

  @NonNull
  public final ImageView ivTickSaturday;

  @NonNull
  public final ImageView ivTickSunday;

  @NonNull
  public final ImageView ivTickThursday;

  @NonNull
  public final ImageView ivTickTuesday;

  @NonNull
  public final ImageView ivTickWednesday;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vDividerBottom;

  /**
   * The parameter order matches the argument order in bind. Reordering the parameters without
   * updating that call would put views into the wrong fields whenever two neighbouring parameters
   * share a type.
   */
  private ListitemOnboardWellbeingPlanDateWeekBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flFriday, @NonNull FrameLayout flMonday, @NonNull FrameLayout flSaturday,
      @NonNull FrameLayout flSunday, @NonNull FrameLayout flThursday,
      @NonNull FrameLayout flTuesday, @NonNull FrameLayout flWednesday,
      @NonNull ImageView ivTickFriday, @NonNull ImageView ivTickMonday,
      @NonNull ImageView ivTickSaturday, @NonNull ImageView ivTickSunday,
      @NonNull ImageView ivTickThursday, @NonNull ImageView ivTickTuesday,
      @NonNull ImageView ivTickWednesday, @NonNull TextView tvTitle, @NonNull View vDividerBottom) {
    this.rootView = rootView;
    this.flFriday = flFriday;
    this.flMonday = flMonday;
    this.flSaturday = flSaturday;
    this.flSunday = flSunday;
    this.flThursday = flThursday;
    this.flTuesday = flTuesday;
    this.flWednesday = flWednesday;
    this.ivTickFriday = ivTickFriday;
    this.ivTickMonday = ivTickMonday;
    this.ivTickSaturday = ivTickSaturday;
    this.ivTickSunday = ivTickSunday;
    this.ivTickThursday = ivTickThursday;
    this.ivTickTuesday = ivTickTuesday;
    this.ivTickWednesday = ivTickWednesday;
    this.tvTitle = tvTitle;
    this.vDividerBottom = vDividerBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemOnboardWellbeingPlanDateWeekBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Builds the item without a parent, so it gets no parent layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemOnboardWellbeingPlanDateWeekBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view as the item's own root. Attaching through the
    // inflater would return the parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.listitem_onboard_wellbeing_plan_date_week, parent, false);
    // attachToParent true with a null parent reaches addView on null and throws
    // NullPointerException, so callers must pass a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemOnboardWellbeingPlanDateWeekBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    // id is updated before each lookup, so when a break leaves this block it holds exactly the id
    // that failed. For example, if all seven containers exist but ivTickFriday does not, the
    // message names ivTickFriday, and the later ticks, tvTitle and vDividerBottom are never
    // searched.
    missingId: {
      id = R.id.flFriday;
      FrameLayout flFriday = (FrameLayout) rootView.findViewById(id);
      if (flFriday == null) {
        break missingId;
      }

      id = R.id.flMonday;
      FrameLayout flMonday = (FrameLayout) rootView.findViewById(id);
      if (flMonday == null) {
        break missingId;
      }

      id = R.id.flSaturday;
      FrameLayout flSaturday = (FrameLayout) rootView.findViewById(id);
      if (flSaturday == null) {
        break missingId;
      }

      id = R.id.flSunday;
      FrameLayout flSunday = (FrameLayout) rootView.findViewById(id);
      if (flSunday == null) {
        break missingId;
      }

      id = R.id.flThursday;
      FrameLayout flThursday = (FrameLayout) rootView.findViewById(id);
      if (flThursday == null) {
        break missingId;
      }

      id = R.id.flTuesday;
      FrameLayout flTuesday = (FrameLayout) rootView.findViewById(id);
      if (flTuesday == null) {
        break missingId;
      }

      id = R.id.flWednesday;
      FrameLayout flWednesday = (FrameLayout) rootView.findViewById(id);
      if (flWednesday == null) {
        break missingId;
      }

      // The tick images are matched by id alone. findViewById searches the whole subtree under the
      // root, so the lookup finds them wherever they sit in the tree.
      id = R.id.ivTickFriday;
      ImageView ivTickFriday = (ImageView) rootView.findViewById(id);
      if (ivTickFriday == null) {
        break missingId;
      }

      id = R.id.ivTickMonday;
      ImageView ivTickMonday = (ImageView) rootView.findViewById(id);
      if (ivTickMonday == null) {
        break missingId;
      }

      id = R.id.ivTickSaturday;
      ImageView ivTickSaturday = (ImageView) rootView.findViewById(id);
      if (ivTickSaturday == null) {
        break missingId;
      }

      id = R.id.ivTickSunday;
      ImageView ivTickSunday = (ImageView) rootView.findViewById(id);
      if (ivTickSunday == null) {
        break missingId;
      }

      id = R.id.ivTickThursday;
      ImageView ivTickThursday = (ImageView) rootView.findViewById(id);
      if (ivTickThursday == null) {
        break missingId;
      }

      id = R.id.ivTickTuesday;
      ImageView ivTickTuesday = (ImageView) rootView.findViewById(id);
      if (ivTickTuesday == null) {
        break missingId;
      }

      id = R.id.ivTickWednesday;
      ImageView ivTickWednesday = (ImageView) rootView.findViewById(id);
      if (ivTickWednesday == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vDividerBottom;
      View vDividerBottom = rootView.findViewById(id);
      if (vDividerBottom == null) {
        break missingId;
      }

      // Only reached after all sixteen lookups succeed. The cast throws ClassCastException if the
      // view given to bind is not a ConstraintLayout.
      return new ListitemOnboardWellbeingPlanDateWeekBinding((ConstraintLayout) rootView, flFriday,
          flMonday, flSaturday, flSunday, flThursday, flTuesday, flWednesday, ivTickFriday,
          ivTickMonday, ivTickSaturday, ivTickSunday, ivTickThursday, ivTickTuesday,
          ivTickWednesday, tvTitle, vDividerBottom);
    }
    // The numeric id is resolved to its full resource name so the error message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
