/*
 * Gives typed access to the twelve views of the fragment_wellbeing_recycler layout under a
 * ConstraintLayout root: a custom toolbar layout and its title, two image buttons, a RecyclerView,
 * a progress bar, an empty-state message and retry button, a message text, a blocker overlay and
 * two plain views. The inflate overloads build the layout and pass its root to bind, which also
 * accepts a root inflated elsewhere. bind requires every one of the twelve views and throws a
 * NullPointerException naming the first absent id, so a layout edit that drops or renames any of
 * them fails here rather than later.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class FragmentWellbeingRecyclerBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnAwards;

  @NonNull
  public final Button btnEmptyRetry;

  @NonNull
  public final ImageButton btnStats;

  @NonNull
  public final FrameLayout flBlocker;

  @NonNull
  public final LinearLayout llCustomToolbar;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView tvCustomToolbarTitle;

  @NonNull
  public final TextView tvEmptyMessage;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final View vDivider;

  @NonNull
  public final View vStatusBarSpace;

  /**
   * Private so instances come only from bind. The argument order must match bind's call, since two
   * ImageButtons, three TextViews and two Views could be swapped without a compile error.
   */
  private FragmentWellbeingRecyclerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnAwards, @NonNull Button btnEmptyRetry,
      @NonNull ImageButton btnStats, @NonNull FrameLayout flBlocker,
      @NonNull LinearLayout llCustomToolbar, @NonNull ProgressBar pbProgress,
      @NonNull RecyclerView rvItems, @NonNull TextView tvCustomToolbarTitle,
      @NonNull TextView tvEmptyMessage, @NonNull TextView tvMessage, @NonNull View vDivider,
      @NonNull View vStatusBarSpace) {
    this.rootView = rootView;
    this.btnAwards = btnAwards;
    this.btnEmptyRetry = btnEmptyRetry;
    this.btnStats = btnStats;
    this.flBlocker = flBlocker;
    this.llCustomToolbar = llCustomToolbar;
    this.pbProgress = pbProgress;
    this.rvItems = rvItems;
    this.tvCustomToolbarTitle = tvCustomToolbarTitle;
    this.tvEmptyMessage = tvEmptyMessage;
    this.tvMessage = tvMessage;
    this.vDivider = vDivider;
    this.vStatusBarSpace = vStatusBarSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWellbeingRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller adds the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWellbeingRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root, which bind needs; the parent is
    // still passed so the root's layout params fit it.
    View root = inflater.inflate(R.layout.fragment_wellbeing_recycler, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWellbeingRecyclerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // Lookups run in the order below, so if both pbProgress and tvMessage are absent the message
    // names pbProgress.
    missingId: {
      id = R.id.btnAwards;
      ImageButton btnAwards = rootView.findViewById(id);
      if (btnAwards == null) {
        break missingId;
      }

      id = R.id.btnEmptyRetry;
      Button btnEmptyRetry = rootView.findViewById(id);
      if (btnEmptyRetry == null) {
        break missingId;
      }

      id = R.id.btnStats;
      ImageButton btnStats = rootView.findViewById(id);
      if (btnStats == null) {
        break missingId;
      }

      id = R.id.flBlocker;
      FrameLayout flBlocker = rootView.findViewById(id);
      if (flBlocker == null) {
        break missingId;
      }

      id = R.id.llCustomToolbar;
      LinearLayout llCustomToolbar = rootView.findViewById(id);
      if (llCustomToolbar == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      ProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = rootView.findViewById(id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tvCustomToolbarTitle;
      TextView tvCustomToolbarTitle = rootView.findViewById(id);
      if (tvCustomToolbarTitle == null) {
        break missingId;
      }

      id = R.id.tvEmptyMessage;
      TextView tvEmptyMessage = rootView.findViewById(id);
      if (tvEmptyMessage == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.id.vStatusBarSpace;
      View vStatusBarSpace = rootView.findViewById(id);
      if (vStatusBarSpace == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentWellbeingRecyclerBinding((ConstraintLayout) rootView, btnAwards,
          btnEmptyRetry, btnStats, flBlocker, llCustomToolbar, pbProgress, rvItems,
          tvCustomToolbarTitle, tvEmptyMessage, tvMessage, vDivider, vStatusBarSpace);
    }
    // getResourceName gives the id's full resource name for the message, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
