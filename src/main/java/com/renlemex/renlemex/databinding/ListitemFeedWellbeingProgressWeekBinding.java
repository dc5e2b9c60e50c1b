/*
 * Gives typed access to the weekly wellbeing row built from listitem_feed_wellbeing_progress_week:
 * a title, a week container, a bottom divider, and for each weekday one TextView and one
 * WellbeingPieView. Callers either inflate the layout, which then hands the new root to bind, or
 * pass an already inflated root straight to bind. bind looks up each of the seventeen child views
 * by id and builds an instance only when all of them are found; otherwise it throws and names the
 * first id that is missing. After that, callers read the final fields to fill in the row.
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
import com.renlemex.renlemex.view.WellbeingPieView;

/**
 * Holds the root and its child views for one row. The constructor is private, so every instance is
 * made by bind.
 */
public final class ListitemFeedWellbeingProgressWeekBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the given view to
   * ConstraintLayout, so a root of another type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Container for the day columns. The binding only keeps the reference and sets no content on it.
   */
  @NonNull
  public final LinearLayout llWeekContainer;

  @NonNull
  public final TextView tvFriday;

  @NonNull
  public final TextView tvMonday;

  @NonNull
  public final TextView tvSaturday;

  @NonNull
  public final TextView tvSunday;

  @NonNull
  public final TextView tvThursday;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTuesday;

  @NonNull
  public final TextView tvWednesday;

  @NonNull
  public final View vDividerBottom;

  /**
   * One WellbeingPieView for each weekday. Each is found by its own id in bind, and a missing one
   * stops the binding.
   */
  @NonNull
  public final WellbeingPieView wbpFriday;

  @NonNull
  public final WellbeingPieView wbpMonday;

  @NonNull
  public final WellbeingPieView wbpSaturday;

  @NonNull
  public final WellbeingPieView wbpSunday;

  @NonNull
  public final WellbeingPieView wbpThursday;

  @NonNull
  public final WellbeingPieView wbpTuesday;

  @NonNull
  public final WellbeingPieView wbpWednesday;

  /**
   * Stores each argument as given, in the order bind passes them. Because the constructor is
   * private, no instance can skip bind's null checks.
   */
  private ListitemFeedWellbeingProgressWeekBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llWeekContainer, @NonNull TextView tvFriday,
      @NonNull TextView tvMonday, @NonNull TextView tvSaturday, @NonNull TextView tvSunday,
      @NonNull TextView tvThursday, @NonNull TextView tvTitle, @NonNull TextView tvTuesday,
      @NonNull TextView tvWednesday, @NonNull View vDividerBottom,
      @NonNull WellbeingPieView wbpFriday, @NonNull WellbeingPieView wbpMonday,
      @NonNull WellbeingPieView wbpSaturday, @NonNull WellbeingPieView wbpSunday,
      @NonNull WellbeingPieView wbpThursday, @NonNull WellbeingPieView wbpTuesday,
      @NonNull WellbeingPieView wbpWednesday) {
    this.rootView = rootView;
    this.llWeekContainer = llWeekContainer;
    this.tvFriday = tvFriday;
    this.tvMonday = tvMonday;
    this.tvSaturday = tvSaturday;
    this.tvSunday = tvSunday;
    this.tvThursday = tvThursday;
    this.tvTitle = tvTitle;
    this.tvTuesday = tvTuesday;
    this.tvWednesday = tvWednesday;
    this.vDividerBottom = vDividerBottom;
    this.wbpFriday = wbpFriday;
    this.wbpMonday = wbpMonday;
    this.wbpSaturday = wbpSaturday;
    this.wbpSunday = wbpSunday;
    this.wbpThursday = wbpThursday;
    this.wbpTuesday = wbpTuesday;
    this.wbpWednesday = wbpWednesday;
  }

  /**
   * Returns the same object that bind received, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout params from the XML are not
   * applied until something adds it to a container.
   */
  @NonNull
  public static ListitemFeedWellbeingProgressWeekBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally attaches it, then binds it. A null parent combined with
   * attachToParent true throws a NullPointerException at addView.
   */
  @NonNull
  public static ListitemFeedWellbeingProgressWeekBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching. The parent then only supplies layout params, and the
    // explicit addView below does the attaching. This keeps root pointing at the inflated layout
    // rather than at the parent, which inflate returns when asked to attach.
    View root = inflater.inflate(R.layout.listitem_feed_wellbeing_progress_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemFeedWellbeingProgressWeekBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // Each id is stored in id before its lookup, so after a failed check id still names the
    // missing view. The checks run in this fixed order and stop at the first gap. For example, a
    // root that lacks both tvMonday and wbpSunday is reported as tvMonday.
    missingId: {
      id = R.id.llWeekContainer;
      LinearLayout llWeekContainer = rootView.findViewById(id);
      if (llWeekContainer == null) {
        break missingId;
      }

      id = R.id.tvFriday;
      TextView tvFriday = rootView.findViewById(id);
      if (tvFriday == null) {
        break missingId;
      }

      id = R.id.tvMonday;
      TextView tvMonday = rootView.findViewById(id);
      if (tvMonday == null) {
        break missingId;
      }

      id = R.id.tvSaturday;
      TextView tvSaturday = rootView.findViewById(id);
      if (tvSaturday == null) {
        break missingId;
      }

      id = R.id.tvSunday;
      TextView tvSunday = rootView.findViewById(id);
      if (tvSunday == null) {
        break missingId;
      }

      id = R.id.tvThursday;
      TextView tvThursday = rootView.findViewById(id);
      if (tvThursday == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTuesday;
      TextView tvTuesday = rootView.findViewById(id);
      if (tvTuesday == null) {
        break missingId;
      }

      id = R.id.tvWednesday;
      TextView tvWednesday = rootView.findViewById(id);
      if (tvWednesday == null) {
        break missingId;
      }

      id = R.id.vDividerBottom;
      View vDividerBottom = rootView.findViewById(id);
      if (vDividerBottom == null) {
        break missingId;
      }

      id = R.id.wbpFriday;
      WellbeingPieView wbpFriday = rootView.findViewById(id);
      if (wbpFriday == null) {
        break missingId;
      }

      id = R.id.wbpMonday;
      WellbeingPieView wbpMonday = rootView.findViewById(id);
      if (wbpMonday == null) {
        break missingId;
      }

      id = R.id.wbpSaturday;
      WellbeingPieView wbpSaturday = rootView.findViewById(id);
      if (wbpSaturday == null) {
        break missingId;
      }

      id = R.id.wbpSunday;
      WellbeingPieView wbpSunday = rootView.findViewById(id);
      if (wbpSunday == null) {
        break missingId;
      }

      id = R.id.wbpThursday;
      WellbeingPieView wbpThursday = rootView.findViewById(id);
      if (wbpThursday == null) {
        break missingId;
      }

      id = R.id.wbpTuesday;
      WellbeingPieView wbpTuesday = rootView.findViewById(id);
      if (wbpTuesday == null) {
        break missingId;
      }

      id = R.id.wbpWednesday;
      WellbeingPieView wbpWednesday = rootView.findViewById(id);
      if (wbpWednesday == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null, so every @NonNull field is set.
      return new ListitemFeedWellbeingProgressWeekBinding((ConstraintLayout) rootView,
          llWeekContainer, tvFriday, tvMonday, tvSaturday, tvSunday, tvThursday, tvTitle,
          tvTuesday, tvWednesday, vDividerBottom, wbpFriday, wbpMonday, wbpSaturday, wbpSunday,
          wbpThursday, wbpTuesday, wbpWednesday);
    }
    // Turns the numeric id into its resource name, in package:id/entry form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
