/*
 * Wraps one inflated list-item view tree and exposes its eleven child views as public final
 * fields, so callers can use them without doing their own lookups. Callers get an instance from
 * one of the two inflate methods, which both end in bind, or by passing an already inflated root
 * to bind directly. bind looks up each child by id in a fixed order and builds the instance only
 * when every lookup succeeds; otherwise it throws and names the first missing id. The fields never
 * change after construction, so the object keeps fixed references into the view tree it was built
 * from.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemOnboardingSetupStepFiveHabitBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox chkAfternoon;

  @NonNull
  public final CheckBox chkAnyTime;

  @NonNull
  public final CheckBox chkEvening;

  @NonNull
  public final CheckBox chkMorning;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout llSelection;

  @NonNull
  public final TextView tvCaption;

  @NonNull
  public final TextView tvHeading;

  @NonNull
  public final View vDividerBottom;

  @NonNull
  public final View vDividerTop;

  @NonNull
  public final View vHabitBox;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ListitemOnboardingSetupStepFiveHabitBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox chkAfternoon, @NonNull CheckBox chkAnyTime, @NonNull CheckBox chkEvening,
      @NonNull CheckBox chkMorning, @NonNull ImageView ivImage, @NonNull LinearLayout llSelection,
      @NonNull TextView tvCaption, @NonNull TextView tvHeading, @NonNull View vDividerBottom,
      @NonNull View vDividerTop, @NonNull View vHabitBox) {
    this.rootView = rootView;
    this.chkAfternoon = chkAfternoon;
    this.chkAnyTime = chkAnyTime;
    this.chkEvening = chkEvening;
    this.chkMorning = chkMorning;
    this.ivImage = ivImage;
    this.llSelection = llSelection;
    this.tvCaption = tvCaption;
    this.tvHeading = tvHeading;
    this.vDividerBottom = vDividerBottom;
    this.vDividerTop = vDividerTop;
    this.vHabitBox = vHabitBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and never attaches, so the root gets no layout params from a
   * parent and the caller must add it to a container.
   */
  @NonNull
  public static ListitemOnboardingSetupStepFiveHabitBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the new root is then added with
   * parent.addView.
   */
  @NonNull
  public static ListitemOnboardingSetupStepFiveHabitBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is left to the branch below, so the
    // root is added to parent at most once.
    View root = inflater.inflate(R.layout.listitem_onboarding_setup_step_five_habit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's ConstraintLayout root; a root of another type passes every
   * lookup and then fails the cast with a ClassCastException.
   */
  @NonNull
  public static ListitemOnboardingSetupStepFiveHabitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The lookups run in field order, so if both chkEvening and tvCaption are absent, the
    // exception names only chkEvening, because it is checked third and the block is left at that
    // point.
    missingId: {
      id = R.id.chkAfternoon;
      CheckBox chkAfternoon = rootView.findViewById(id);
      if (chkAfternoon == null) {
        break missingId;
      }

      id = R.id.chkAnyTime;
      CheckBox chkAnyTime = rootView.findViewById(id);
      if (chkAnyTime == null) {
        break missingId;
      }

      id = R.id.chkEvening;
      CheckBox chkEvening = rootView.findViewById(id);
      if (chkEvening == null) {
        break missingId;
      }

      id = R.id.chkMorning;
      CheckBox chkMorning = rootView.findViewById(id);
      if (chkMorning == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.llSelection;
      LinearLayout llSelection = rootView.findViewById(id);
      if (llSelection == null) {
        break missingId;
      }

      id = R.id.tvCaption;
      TextView tvCaption = rootView.findViewById(id);
      if (tvCaption == null) {
        break missingId;
      }

      id = R.id.tvHeading;
      TextView tvHeading = rootView.findViewById(id);
      if (tvHeading == null) {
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

      id = R.id.vHabitBox;
      View vHabitBox = rootView.findViewById(id);
      if (vHabitBox == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null views.
      return new ListitemOnboardingSetupStepFiveHabitBinding((ConstraintLayout) rootView,
          chkAfternoon, chkAnyTime, chkEvening, chkMorning, ivImage, llSelection, tvCaption,
          tvHeading, vDividerBottom, vDividerTop, vHabitBox);
    }
    // getResourceName turns the int id into its full resource name, so the message is readable; it
    // is then thrown as a NullPointerException carrying that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
