/*
 * Binds the nine child views of the fragment_common_recycler layout, plus its root, to final
 * fields. Inflation by either inflate overload ends in bind, which looks up btnEmptyRetry through
 * vStatusBarSpace in order and passes them to the private constructor. If a lookup returns null,
 * the remaining steps are abandoned and a NullPointerException is thrown that carries that id's
 * resource name. An instance therefore exists only when the root holds every required view.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.R;

public final class FragmentCommonRecyclerBinding {
  /**
   * Cast to ConstraintLayout by bind; returned unchanged by getRootLayout and getRoot.
   */
  private final ConstraintLayout rootView;

  public final Button btnEmptyRetry;

  public final FrameLayout flBlocker;

  public final ProgressBar pbProgress;

  public final RecyclerView rvItems;

  public final Toolbar tbToolbar;

  public final TextView tvEmptyMessage;

  public final TextView tvMessage;

  public final View vDivider;

  public final View vStatusBarSpace;

  /**
   * Reachable only through bind, so no argument is null.
   */
  private FragmentCommonRecyclerBinding(ConstraintLayout rootView,
      Button btnEmptyRetry, FrameLayout flBlocker, ProgressBar pbProgress,
      RecyclerView rvItems, Toolbar tbToolbar, TextView tvEmptyMessage,
      TextView tvMessage, View vDivider, View vStatusBarSpace) {
    this.rootView = rootView;
    this.btnEmptyRetry = btnEmptyRetry;
    this.flBlocker = flBlocker;
    this.pbProgress = pbProgress;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
    this.tvEmptyMessage = tvEmptyMessage;
    this.tvMessage = tvMessage;
    this.vDivider = vDivider;
    this.vStatusBarSpace = vStatusBarSpace;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * Leaves the root without a parent; the caller must attach it if needed.
   */
  public static FragmentCommonRecyclerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCommonRecyclerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the inflated root itself reaches bind; parent only shapes
    // its layout parameters here, and it is required when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_common_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, and each id must resolve to a view of the cast type; the
   * Toolbar cast expects the AppCompat class.
   */
  public static FragmentCommonRecyclerBinding bind(View rootView) {
    // Reassigned before each lookup, so whatever it holds when the block exits early is the
    // missing id.
    int id;
    // Each null check leaves this labeled block early; the code after the block runs only on such
    // a failure, because the success path returns from inside the block.
    missingId: {
      id = R.id.btnEmptyRetry;
      Button btnEmptyRetry = (Button) rootView.findViewById(id);
      if (btnEmptyRetry == null) {
        break missingId;
      }

      id = R.id.flBlocker;
      FrameLayout flBlocker = (FrameLayout) rootView.findViewById(id);
      if (flBlocker == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      ProgressBar pbProgress = (ProgressBar) rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = (RecyclerView) rootView.findViewById(id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = (Toolbar) rootView.findViewById(id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvEmptyMessage;
      TextView tvEmptyMessage = (TextView) rootView.findViewById(id);
      if (tvEmptyMessage == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = (TextView) rootView.findViewById(id);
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

      // Only runs once all nine lookups succeed.
      return new FragmentCommonRecyclerBinding((ConstraintLayout) rootView, btnEmptyRetry,
          flBlocker, pbProgress, rvItems, tbToolbar, tvEmptyMessage, tvMessage, vDivider,
          vStatusBarSpace);
    }
    // The numeric id becomes a readable resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
