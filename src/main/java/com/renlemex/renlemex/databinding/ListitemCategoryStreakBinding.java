/*
 * Wraps a list item holding a RecyclerView and a title TextView under a ConstraintLayout root.
 * Either inflate overload passes the view tree to bind, which checks rvStreak and then tvTitle
 * before creating the holder. The RecyclerView is returned without any adapter or layout manager
 * being set here.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemCategoryStreakBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvStreak;

  @NonNull
  public final TextView tvTitle;

  private ListitemCategoryStreakBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvStreak, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvStreak = rvStreak;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemCategoryStreakBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemCategoryStreakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent contributes layout params only; the addView below requires a non-null parent when
    // attaching.
    View root = inflater.inflate(R.layout.listitem_category_streak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemCategoryStreakBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // rvStreak is searched first, so if both children are missing the exception names rvStreak.
    missingId: {
      id = R.id.rvStreak;
      RecyclerView rvStreak = rootView.findViewById(id);
      if (rvStreak == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type raises ClassCastException.
      return new ListitemCategoryStreakBinding((ConstraintLayout) rootView, rvStreak, tvTitle);
    }
    // The resource name, not the raw integer, goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
