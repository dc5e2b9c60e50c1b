/*
 * Binds the six views of the fragment_web_viewer layout to typed fields: a progress bar, a
 * swipe-refresh container, a toolbar, two plain views and a WebView. inflate builds the tree, bind
 * finds each view below the root, and the private constructor stores them. A returned holder
 * therefore always has every field set.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renlemex.renlemex.R;

public final class FragmentWebViewerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final SwipeRefreshLayout srfRefresh;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final View vDivider;

  @NonNull
  public final View vStatusBarSpace;

  @NonNull
  public final WebView wvWeb;

  private FragmentWebViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar pbProgress, @NonNull SwipeRefreshLayout srfRefresh,
      @NonNull Toolbar tbToolbar, @NonNull View vDivider, @NonNull View vStatusBarSpace,
      @NonNull WebView wvWeb) {
    this.rootView = rootView;
    this.pbProgress = pbProgress;
    this.srfRefresh = srfRefresh;
    this.tbToolbar = tbToolbar;
    this.vDivider = vDivider;
    this.vStatusBarSpace = vStatusBarSpace;
    this.wvWeb = wvWeb;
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
  public static FragmentWebViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so this returns the layout's root, which bind expects. Attaching
    // is done next by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_web_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewerBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // The order here is pbProgress, srfRefresh, tbToolbar, vDivider, vStatusBarSpace, wvWeb, and
    // the first null among them sets the reported id. If both srfRefresh and wvWeb are absent, the
    // error names srfRefresh.
    missingId: {
      id = R.id.pbProgress;
      ProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.srfRefresh;
      SwipeRefreshLayout srfRefresh = rootView.findViewById(id);
      if (srfRefresh == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = rootView.findViewById(id);
      if (tbToolbar == null) {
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

      id = R.id.wvWeb;
      // findViewById searches every descendant, so this succeeds at any nesting depth. A view with
      // this id that is not a WebView throws ClassCastException.
      WebView wvWeb = rootView.findViewById(id);
      if (wvWeb == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a ConstraintLayout surfaces as
      // ClassCastException only once all six views are found.
      return new FragmentWebViewerBinding((ConstraintLayout) rootView, pbProgress, srfRefresh,
          tbToolbar, vDivider, vStatusBarSpace, wvWeb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
