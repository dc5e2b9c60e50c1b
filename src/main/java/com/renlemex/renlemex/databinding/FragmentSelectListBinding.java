/*
 * Holds typed references to the views of the fragment_select_list layout. There are nine children
 * under a ConstraintLayout root: a Button, an EditText, a FrameLayout, a ProgressBar, a
 * RecyclerView, a Toolbar, two TextViews and a plain View. inflate builds the tree and passes its
 * root to bind. bind resolves each child by ID and either returns a complete instance or throws
 * before any instance exists. The fields are final and set once in the private constructor, so a
 * binding always refers to the tree it was built from.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.R;

public final class FragmentSelectListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All nine child fields are non-null by construction, since bind throws before calling the
   * constructor if any lookup fails.
   */
  @NonNull
  public final Button btnEmptyRetry;

  @NonNull
  public final EditText etFilter;

  @NonNull
  public final FrameLayout flBlocker;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final TextView tvEmptyMessage;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final View vDivider;

  /**
   * The parameter order must match the argument order in bind. Several parameters share a type,
   * such as the two TextViews, so swapping arguments there would still compile but bind the wrong
   * view.
   */
  private FragmentSelectListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnEmptyRetry, @NonNull EditText etFilter, @NonNull FrameLayout flBlocker,
      @NonNull ProgressBar pbProgress, @NonNull RecyclerView rvItems, @NonNull Toolbar tbToolbar,
      @NonNull TextView tvEmptyMessage, @NonNull TextView tvMessage, @NonNull View vDivider) {
    this.rootView = rootView;
    this.btnEmptyRetry = btnEmptyRetry;
    this.etFilter = etFilter;
    this.flBlocker = flBlocker;
    this.pbProgress = pbProgress;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
    this.tvEmptyMessage = tvEmptyMessage;
    this.tvMessage = tvMessage;
    this.vDivider = vDivider;
  }

  @NonNull
  public View getRoot() {
    return getRoot_2();
  }

  @NonNull
  public ConstraintLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectListBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater give the root layout params. Attaching is done
    // separately so the root, not the parent, goes to bind.
    View root = inflater.inflate(R.layout.fragment_select_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The first of nine lookups. The order runs btnEmptyRetry through vDivider, and only the
      // first absent ID in that order is reported.
      id = R.id.btnEmptyRetry;
      Button btnEmptyRetry = rootView.findViewById(id);
      if (btnEmptyRetry == null) {
        break missingId;
      }

      // Declared as EditText, so a view of another type under this ID throws a ClassCastException
      // here rather than reaching the missing-view path.
      id = R.id.etFilter;
      EditText etFilter = rootView.findViewById(id);
      if (etFilter == null) {
        break missingId;
      }

      id = R.id.flBlocker;
      FrameLayout flBlocker = rootView.findViewById(id);
      if (flBlocker == null) {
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

      id = R.id.tbToolbar;
      Toolbar tbToolbar = rootView.findViewById(id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvEmptyMessage;
      TextView tvEmptyMessage = rootView.findViewById(id);
      if (tvEmptyMessage == null) {
        break missingId;
      }

      // tvEmptyMessage and tvMessage are separate IDs with separate lookups, so each must exist on
      // its own.
      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      // Typed only as View, so any view type under this ID satisfies the lookup.
      id = R.id.vDivider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null. The root cast then requires a
      // ConstraintLayout.
      return new FragmentSelectListBinding((ConstraintLayout) rootView, btnEmptyRetry, etFilter,
          flBlocker, pbProgress, rvItems, tbToolbar, tvEmptyMessage, tvMessage, vDivider);
    }
    // Runs only on a break, with id holding the ID that failed. For example, a layout without
    // etFilter yields a message ending in id/etFilter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
