/*
 * Binds the graph background layout from listitem_graph_background. There the root FrameLayout is
 * also the background view, so bind does no id lookup: it checks for null and casts the root into
 * both fields.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemGraphBackgroundBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, so getRoot and flBackground refer to one FrameLayout.
   */
  @NonNull
  public final FrameLayout flBackground;

  private ListitemGraphBackgroundBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flBackground) {
    this.rootView = rootView;
    this.flBackground = flBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemGraphBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemGraphBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_graph_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemGraphBackgroundBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Takes the root itself as the background. A root that is not a FrameLayout throws a
    // ClassCastException here.
    FrameLayout flBackground = (FrameLayout) rootView;

    // Passes one view twice, once as the root and once as the background.
    return new ListitemGraphBackgroundBinding((FrameLayout) rootView, flBackground);
  }
}
