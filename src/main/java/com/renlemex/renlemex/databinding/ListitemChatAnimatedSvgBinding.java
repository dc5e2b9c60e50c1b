/*
 * Binds the listitem_chat_animated_svg layout, a ConstraintLayout holding two FrameLayouts, an
 * AppCompatImageView and a WebView. inflate builds the tree and passes the root to bind. bind
 * checks the four children in order and either wraps them all or throws for the first one missing.
 * The holder only keeps references; it does not configure the WebView or load anything into it.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemChatAnimatedSvgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flClickTest;

  @NonNull
  public final FrameLayout flWebContainer;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final WebView wvWeb;

  private ListitemChatAnimatedSvgBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flClickTest, @NonNull FrameLayout flWebContainer,
      @NonNull AppCompatImageView ivIcon, @NonNull WebView wvWeb) {
    this.rootView = rootView;
    this.flClickTest = flClickTest;
    this.flWebContainer = flWebContainer;
    this.ivIcon = ivIcon;
    this.wvWeb = wvWeb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemChatAnimatedSvgBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so the root's layout_* attributes are not applied as LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemChatAnimatedSvgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root matching LayoutParams without
    // attaching it. The addView below then attaches it, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.listitem_chat_animated_svg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemChatAnimatedSvgBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    missingId: {
      // The order of the lookups sets which id is reported. With flWebContainer and wvWeb both
      // missing, the message names flWebContainer.
      id = R.id.flClickTest;
      FrameLayout flClickTest = rootView.findViewById(id);
      if (flClickTest == null) {
        break missingId;
      }

      id = R.id.flWebContainer;
      FrameLayout flWebContainer = rootView.findViewById(id);
      if (flWebContainer == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.wvWeb;
      // Assigning to a WebView casts the found view, so a view with this id of another class
      // throws ClassCastException.
      WebView wvWeb = rootView.findViewById(id);
      if (wvWeb == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a top element other than ConstraintLayout throws
      // ClassCastException here.
      return new ListitemChatAnimatedSvgBinding((ConstraintLayout) rootView, flClickTest,
          flWebContainer, ivIcon, wvWeb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
