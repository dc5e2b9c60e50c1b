/*
 * Gives typed access to the eighteen views of the fragment_wellbeing_stats_monthly_landing layout
 * under a ConstraintLayout root: a toolbar, a category button, previous and next image buttons, an
 * add-on container, a RecyclerView, day-completed count and title texts, a day header text, the
 * llDayHeaders LinearLayout, seven weekday texts and a top divider. The inflate overloads build
 * the layout and pass its root to bind, which also accepts a root inflated elsewhere. bind
 * requires all eighteen views and throws a NullPointerException naming the first absent id.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class FragmentWellbeingStatsMonthlyLandingBinding implements ViewBinding {
  /**
   * Private; exposed only through getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCategory;

  @NonNull
  public final FrameLayout flAddOn;

  @NonNull
  public final ImageButton ibNext;

  @NonNull
  public final ImageButton ibPrev;

  @NonNull
  public final LinearLayout llDayHeaders;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final TextView tvDayCompletedCount;

  @NonNull
  public final TextView tvDayCompletedTitle;

  @NonNull
  public final TextView tvDayHeader;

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
  public final TextView tvTuesday;

  @NonNull
  public final TextView tvWednesday;

  @NonNull
  public final View vTopDivider;

  /**
   * Arguments are positional and ten of them are TextViews, seven of those weekday labels, so a
   * swap in bind's call would compile yet bind the wrong label to a field; keep the order of the
   * field list.
   */
  private FragmentWellbeingStatsMonthlyLandingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCategory, @NonNull FrameLayout flAddOn, @NonNull ImageButton ibNext,
      @NonNull ImageButton ibPrev, @NonNull LinearLayout llDayHeaders,
      @NonNull RecyclerView rvItems, @NonNull Toolbar tbToolbar,
      @NonNull TextView tvDayCompletedCount, @NonNull TextView tvDayCompletedTitle,
      @NonNull TextView tvDayHeader, @NonNull TextView tvFriday, @NonNull TextView tvMonday,
      @NonNull TextView tvSaturday, @NonNull TextView tvSunday, @NonNull TextView tvThursday,
      @NonNull TextView tvTuesday, @NonNull TextView tvWednesday, @NonNull View vTopDivider) {
    this.rootView = rootView;
    this.btnCategory = btnCategory;
    this.flAddOn = flAddOn;
    this.ibNext = ibNext;
    this.ibPrev = ibPrev;
    this.llDayHeaders = llDayHeaders;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
    this.tvDayCompletedCount = tvDayCompletedCount;
    this.tvDayCompletedTitle = tvDayCompletedTitle;
    this.tvDayHeader = tvDayHeader;
    this.tvFriday = tvFriday;
    this.tvMonday = tvMonday;
    this.tvSaturday = tvSaturday;
    this.tvSunday = tvSunday;
    this.tvThursday = tvThursday;
    this.tvTuesday = tvTuesday;
    this.tvWednesday = tvWednesday;
    this.vTopDivider = vTopDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWellbeingStatsMonthlyLandingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the caller to add the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWellbeingStatsMonthlyLandingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root itself comes back for bind; the parent only
    // supplies layout params for it.
    View root = inflater.inflate(R.layout.fragment_wellbeing_stats_monthly_landing, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in alphabetical id order rather than the order of the days of the week, so if both
   * tvSunday and tvFriday are absent the exception names tvFriday, which is checked first.
   */
  @NonNull
  public static FragmentWellbeingStatsMonthlyLandingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.btnCategory;
      Button btnCategory = rootView.findViewById(id);
      if (btnCategory == null) {
        break missingId;
      }

      id = R.id.flAddOn;
      FrameLayout flAddOn = rootView.findViewById(id);
      if (flAddOn == null) {
        break missingId;
      }

      id = R.id.ibNext;
      ImageButton ibNext = rootView.findViewById(id);
      if (ibNext == null) {
        break missingId;
      }

      id = R.id.ibPrev;
      ImageButton ibPrev = rootView.findViewById(id);
      if (ibPrev == null) {
        break missingId;
      }

      id = R.id.llDayHeaders;
      LinearLayout llDayHeaders = rootView.findViewById(id);
      if (llDayHeaders == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = rootView.findViewById(id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = rootView.findViewById(id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvDayCompletedCount;
      TextView tvDayCompletedCount = rootView.findViewById(id);
      if (tvDayCompletedCount == null) {
        break missingId;
      }

      id = R.id.tvDayCompletedTitle;
      TextView tvDayCompletedTitle = rootView.findViewById(id);
      if (tvDayCompletedTitle == null) {
        break missingId;
      }

      id = R.id.tvDayHeader;
      TextView tvDayHeader = rootView.findViewById(id);
      if (tvDayHeader == null) {
        break missingId;
      }

      // The seven weekday labels are checked Friday, Monday, Saturday, Sunday, Thursday, Tuesday,
      // Wednesday; a message naming one of them says nothing about the later ones.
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

      // vTopDivider is the last check, so it is reported only when every earlier view was found.
      id = R.id.vTopDivider;
      View vTopDivider = rootView.findViewById(id);
      if (vTopDivider == null) {
        break missingId;
      }

      // Every field is non-null here; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new FragmentWellbeingStatsMonthlyLandingBinding((ConstraintLayout) rootView, btnCategory,
          flAddOn, ibNext, ibPrev, llDayHeaders, rvItems, tbToolbar, tvDayCompletedCount,
          tvDayCompletedTitle, tvDayHeader, tvFriday, tvMonday, tvSaturday, tvSunday, tvThursday,
          tvTuesday, tvWednesday, vTopDivider);
    }
    // The message carries the id's resource name, so a missing tvMonday is reported by its entry
    // name, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
