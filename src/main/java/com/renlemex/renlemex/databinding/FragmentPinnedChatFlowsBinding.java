/*
 * Wraps the fragment_pinned_chat_flows layout as an object holding its ConstraintLayout root and
 * nine typed, non-null child views, two of them RecyclerViews. Callers get one through either
 * inflate overload, which inflates the layout and delegates to bind, or by calling bind on an
 * existing view. bind looks up every view once, in field order, and throws before constructing
 * anything if one is absent. A returned binding therefore always has every field set.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class FragmentPinnedChatFlowsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clQuickAccess;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final NestedScrollView nsScrollContainer;

  /**
   * The two RecyclerViews are only located here; this class sets no adapter or layout manager on
   * them.
   */
  @NonNull
  public final RecyclerView rvPinnedChats;

  @NonNull
  public final RecyclerView rvQuickAccessChats;

  @NonNull
  public final LinearLayout tbToolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vDivider;

  @NonNull
  public final View vStatusBarSpace;

  private FragmentPinnedChatFlowsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clQuickAccess, @NonNull ImageButton ibClose,
      @NonNull NestedScrollView nsScrollContainer, @NonNull RecyclerView rvPinnedChats,
      @NonNull RecyclerView rvQuickAccessChats, @NonNull LinearLayout tbToolbar,
      @NonNull TextView tvTitle, @NonNull View vDivider, @NonNull View vStatusBarSpace) {
    this.rootView = rootView;
    this.clQuickAccess = clQuickAccess;
    this.ibClose = ibClose;
    this.nsScrollContainer = nsScrollContainer;
    this.rvPinnedChats = rvPinnedChats;
    this.rvQuickAccessChats = rvQuickAccessChats;
    this.tbToolbar = tbToolbar;
    this.tvTitle = tvTitle;
    this.vDivider = vDivider;
    this.vStatusBarSpace = vStatusBarSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPinnedChatFlowsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinnedChatFlowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed regardless of attachToParent; parent still supplies layout params. If
    // attaching is requested, addView below does it, and that then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pinned_chat_flows, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinnedChatFlowsBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    // Any failed lookup breaks out of this block with id holding the missing view's ID. Only a
    // full set of hits reaches the return inside the block.
    missingId: {
      id = R.id.clQuickAccess;
      ConstraintLayout clQuickAccess = rootView.findViewById(id);
      if (clQuickAccess == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ImageButton ibClose = rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.nsScrollContainer;
      NestedScrollView nsScrollContainer = rootView.findViewById(id);
      if (nsScrollContainer == null) {
        break missingId;
      }

      id = R.id.rvPinnedChats;
      RecyclerView rvPinnedChats = rootView.findViewById(id);
      if (rvPinnedChats == null) {
        break missingId;
      }

      id = R.id.rvQuickAccessChats;
      RecyclerView rvQuickAccessChats = rootView.findViewById(id);
      if (rvQuickAccessChats == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      LinearLayout tbToolbar = rootView.findViewById(id);
      if (tbToolbar == null) {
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

      id = R.id.vStatusBarSpace;
      View vStatusBarSpace = rootView.findViewById(id);
      if (vStatusBarSpace == null) {
        break missingId;
      }

      // The cast means bind accepts only a ConstraintLayout root; any other root throws
      // ClassCastException here even when every child was found.
      return new FragmentPinnedChatFlowsBinding((ConstraintLayout) rootView, clQuickAccess, ibClose,
          nsScrollContainer, rvPinnedChats, rvQuickAccessChats, tbToolbar, tvTitle, vDivider,
          vStatusBarSpace);
    }
    // Example: if every view up to tvTitle is found but vDivider is absent, id is R.id.vDivider
    // and the message names it in package:type/entry form, ending in id/vDivider. vStatusBarSpace
    // is never checked in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
