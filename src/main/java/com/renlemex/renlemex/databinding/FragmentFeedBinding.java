/*
 * Inflates or wraps the fragment_feed layout and exposes its root ConstraintLayout plus a
 * LinearLayout, RecyclerView, SwipeRefreshLayout and two plain Views as final fields. Construction
 * goes only through bind, reached from either inflate overload, which checks the five required ids
 * in order. It throws naming the first one not found in the root's subtree.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class FragmentFeedBinding implements ViewBinding {
  /**
   * Private root exposed through getRoot; its type is fixed by the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llNewPosts;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final SwipeRefreshLayout srlRefresh;

  @NonNull
  public final View vBackground;

  @NonNull
  public final View vDivider;

  private FragmentFeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llNewPosts, @NonNull RecyclerView rvItems,
      @NonNull SwipeRefreshLayout srlRefresh, @NonNull View vBackground, @NonNull View vDivider) {
    this.rootView = rootView;
    this.llNewPosts = llNewPosts;
    this.rvItems = rvItems;
    this.srlRefresh = srlRefresh;
    this.vBackground = vBackground;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not the parent. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Checks run in the order llNewPosts, rvItems, srlRefresh, vBackground, vDivider, and stop at
    // the first null. If only vDivider is absent, four lookups succeed and the exception names
    // vDivider.
    missingId: {
      id = R.id.llNewPosts;
      LinearLayout llNewPosts = rootView.findViewById(id);
      if (llNewPosts == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = rootView.findViewById(id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.srlRefresh;
      SwipeRefreshLayout srlRefresh = rootView.findViewById(id);
      if (srlRefresh == null) {
        break missingId;
      }

      id = R.id.vBackground;
      View vBackground = rootView.findViewById(id);
      if (vBackground == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      // All five children are non-null here, but the cast still throws ClassCastException for a
      // root that is not a ConstraintLayout.
      return new FragmentFeedBinding((ConstraintLayout) rootView, llNewPosts, rvItems, srlRefresh,
          vBackground, vDivider);
    }
    // The message carries the resource name rather than the int id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
