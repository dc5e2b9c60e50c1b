/*
 * Binds the habit section list item, a ConstraintLayout holding a button, a RecyclerView, count,
 * notice and title texts, and three plain views: vDividerBottom, vDividerTop and vUnderline.
 * Callers reach bind through inflate, or call it directly with an existing view; bind resolves all
 * eight children in a fixed order and builds the binding only when every one is present. The
 * fields are final and set once, so a binding stays tied to the one view tree it was built from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemWellbeingHabitSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNew;

  /**
   * Only the reference is held here; any adapter or layout manager for the list is set by whoever
   * uses the binding.
   */
  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vDividerBottom;

  @NonNull
  public final View vDividerTop;

  @NonNull
  public final View vUnderline;

  private ListitemWellbeingHabitSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnNew, @NonNull RecyclerView rvItems, @NonNull TextView tvCount,
      @NonNull TextView tvNotice, @NonNull TextView tvTitle, @NonNull View vDividerBottom,
      @NonNull View vDividerTop, @NonNull View vUnderline) {
    this.rootView = rootView;
    this.btnNew = btnNew;
    this.rvItems = rvItems;
    this.tvCount = tvCount;
    this.tvNotice = tvNotice;
    this.tvTitle = tvTitle;
    this.vDividerBottom = vDividerBottom;
    this.vDividerTop = vDividerTop;
    this.vUnderline = vUnderline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemWellbeingHabitSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemWellbeingHabitSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated section root, not the parent, because attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.listitem_wellbeing_habit_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemWellbeingHabitSectionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order btnNew, rvItems, tvCount, tvNotice, tvTitle, vDividerBottom,
    // vDividerTop, vUnderline, and the first null ends the block. If both tvCount and vUnderline
    // were absent, only tvCount would be reported, since id is overwritten just before each
    // lookup.
    missingId: {
      id = R.id.btnNew;
      Button btnNew = (Button) rootView.findViewById(id);
      if (btnNew == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = (RecyclerView) rootView.findViewById(id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = (TextView) rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvNotice;
      TextView tvNotice = (TextView) rootView.findViewById(id);
      if (tvNotice == null) {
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

      id = R.id.vDividerTop;
      View vDividerTop = rootView.findViewById(id);
      if (vDividerTop == null) {
        break missingId;
      }

      id = R.id.vUnderline;
      View vUnderline = rootView.findViewById(id);
      if (vUnderline == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout; any other root type
      // throws ClassCastException here rather than a missing-ID error.
      return new ListitemWellbeingHabitSectionBinding((ConstraintLayout) rootView, btnNew, rvItems,
          tvCount, tvNotice, tvTitle, vDividerBottom, vDividerTop, vUnderline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
