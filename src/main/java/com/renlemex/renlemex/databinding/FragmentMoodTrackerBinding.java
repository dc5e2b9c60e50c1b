/*
 * Binds the fragment_mood_tracker layout, which holds two RecyclerViews, a swipe-refresh
 * container, a progress bar, previous and next image buttons, a toolbar, three text views and four
 * plain views. Callers inflate the layout or pass an existing root to bind. bind searches the tree
 * for all fourteen ids in a fixed order and constructs the binding only after each lookup
 * succeeds. The binding only stores references; it sets no listeners or adapters on the views.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class FragmentMoodTrackerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ibNext;

  @NonNull
  public final ImageButton ibPrev;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final RecyclerView rvMoods;

  @NonNull
  public final SwipeRefreshLayout srlRefresh;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvMoodTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vDivider;

  @NonNull
  public final View vDividerTop;

  @NonNull
  public final View vStatusBarSpace;

  @NonNull
  public final View vTbDivider;

  /**
   * Private, and bind is its single caller, which ensures none of the fourteen arguments is null
   * when it runs.
   */
  private FragmentMoodTrackerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ibNext, @NonNull ImageButton ibPrev, @NonNull ProgressBar pbProgress,
      @NonNull RecyclerView rvItems, @NonNull RecyclerView rvMoods,
      @NonNull SwipeRefreshLayout srlRefresh, @NonNull Toolbar tbToolbar,
      @NonNull TextView tvMessage, @NonNull TextView tvMoodTitle, @NonNull TextView tvTitle,
      @NonNull View vDivider, @NonNull View vDividerTop, @NonNull View vStatusBarSpace,
      @NonNull View vTbDivider) {
    this.rootView = rootView;
    this.ibNext = ibNext;
    this.ibPrev = ibPrev;
    this.pbProgress = pbProgress;
    this.rvItems = rvItems;
    this.rvMoods = rvMoods;
    this.srlRefresh = srlRefresh;
    this.tbToolbar = tbToolbar;
    this.tvMessage = tvMessage;
    this.tvMoodTitle = tvMoodTitle;
    this.tvTitle = tvTitle;
    this.vDivider = vDivider;
    this.vDividerTop = vDividerTop;
    this.vStatusBarSpace = vStatusBarSpace;
    this.vTbDivider = vTbDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the root gets no layout params from a parent and is left
   * detached, so the caller must add getRoot() to a container.
   */
  @NonNull
  public static FragmentMoodTrackerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoodTrackerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent supplied, LayoutInflater uses it to build the root's layout params but, given
    // false, does not add the root; attaching is done below only on request.
    View root = inflater.inflate(R.layout.fragment_mood_tracker, parent, false);
    // Requires a non-null parent; a null parent here throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoodTrackerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block stands in for fourteen nested checks: any null lookup breaks out to the
    // error path with id pointing at that view. For example, if srlRefresh is missing, ibNext
    // through rvMoods were found, id equals R.id.srlRefresh, and tbToolbar onward are not
    // searched.
    missingId: {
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

      id = R.id.rvMoods;
      RecyclerView rvMoods = rootView.findViewById(id);
      if (rvMoods == null) {
        break missingId;
      }

      id = R.id.srlRefresh;
      SwipeRefreshLayout srlRefresh = rootView.findViewById(id);
      if (srlRefresh == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = rootView.findViewById(id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvMoodTitle;
      TextView tvMoodTitle = rootView.findViewById(id);
      if (tvMoodTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.id.vDividerTop;
      View vDividerTop = rootView.findViewById(id);
      if (vDividerTop == null) {
        break missingId;
      }

      id = R.id.vStatusBarSpace;
      View vStatusBarSpace = rootView.findViewById(id);
      if (vStatusBarSpace == null) {
        break missingId;
      }

      id = R.id.vTbDivider;
      View vTbDivider = rootView.findViewById(id);
      if (vTbDivider == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout; otherwise a ClassCastException is
      // thrown here, after all fourteen checks.
      return new FragmentMoodTrackerBinding((ConstraintLayout) rootView, ibNext, ibPrev, pbProgress,
          rvItems, rvMoods, srlRefresh, tbToolbar, tvMessage, tvMoodTitle, tvTitle, vDivider,
          vDividerTop, vStatusBarSpace, vTbDivider);
    }
    // getResourceName maps the stored id back to its package-qualified name for the message. The
    // result is wrapped in a NullPointerException, so callers see the same exception type
    // whichever view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
