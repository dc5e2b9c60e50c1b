/*
 * Binds the activity_main layout to typed fields. inflate builds the view tree, and bind looks up
 * each required child by ID and returns a binding whose public final fields point at those views.
 * The root is an InsetFixingCoordinatorLayout that serves both as getRoot() and as clRoot.
 * Instances come only from the static methods, because the constructor is private and takes views
 * that have already been found.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.view.InsetFixingCoordinatorLayout;

public final class ActivityMainBinding {
  @NonNull
  private final InsetFixingCoordinatorLayout rootView;

  @NonNull
  public final InsetFixingCoordinatorLayout clRoot;

  @NonNull
  public final FrameLayout flBlockerFront;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout flLockContainer;

  @NonNull
  public final View vBlockerBack;

  @NonNull
  public final View vStatusBarSpace;

  private ActivityMainBinding(@NonNull InsetFixingCoordinatorLayout rootView,
      @NonNull InsetFixingCoordinatorLayout clRoot, @NonNull FrameLayout flBlockerFront,
      @NonNull FrameLayout flContent, @NonNull FrameLayout flLockContainer,
      @NonNull View vBlockerBack, @NonNull View vStatusBarSpace) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.flBlockerFront = flBlockerFront;
    this.flContent = flContent;
    this.flLockContainer = flLockContainer;
    this.vBlockerBack = vBlockerBack;
    this.vStatusBarSpace = vStatusBarSpace;
  }

  @NonNull
  public InsetFixingCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always using false lets the inflater apply parent's layout params
    // without attaching the view; the attaching is done by hand just below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The root is cast, not looked up, so clRoot and rootView are the same object, and a root of
    // any other type throws ClassCastException.
    InsetFixingCoordinatorLayout clRoot = (InsetFixingCoordinatorLayout) rootView;

    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the first
    // missing view, and the views after it are never searched.
    missingId: {
      id = R.id.flBlockerFront;
      FrameLayout flBlockerFront = rootView.findViewById(id);
      if (flBlockerFront == null) {
        break missingId;
      }

      id = R.id.flContent;
      FrameLayout flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.flLockContainer;
      FrameLayout flLockContainer = rootView.findViewById(id);
      if (flLockContainer == null) {
        break missingId;
      }

      id = R.id.vBlockerBack;
      View vBlockerBack = rootView.findViewById(id);
      if (vBlockerBack == null) {
        break missingId;
      }

      id = R.id.vStatusBarSpace;
      View vStatusBarSpace = rootView.findViewById(id);
      if (vStatusBarSpace == null) {
        break missingId;
      }

      return new ActivityMainBinding((InsetFixingCoordinatorLayout) rootView, clRoot, flBlockerFront,
          flContent, flLockContainer, vBlockerBack, vStatusBarSpace);
    }
    // getResourceName turns the int ID into package:id/name form. For example, a missing flContent
    // gives a message ending in :id/flContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
