/*
 * Binds the fragment_navigation_holder layout: a content frame, a backing view, and an included
 * navigation bar whose own binding is nested as incNav. bind resolves flContent, then finds the
 * include's root view and passes it to IncludeNavigationBarBinding.bind before looking up
 * navbarBacking. The outer binding is built only after all three succeed.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class FragmentNavigationHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  /**
   * Holds the binding object returned for the include rather than the include's view.
   */
  @NonNull
  public final IncludeNavigationBarBinding incNav;

  @NonNull
  public final View navbarBacking;

  private FragmentNavigationHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContent, @NonNull IncludeNavigationBarBinding incNav,
      @NonNull View navbarBacking) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.incNav = incNav;
    this.navbarBacking = navbarBacking;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_navigation_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.flContent;
      FrameLayout flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.incNav;
      // The include is first found as a plain View by the id given to the include itself; a
      // missing include breaks out like any other view.
      View incNav = rootView.findViewById(id);
      if (incNav == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out of this method directly instead of
      // through the missingId path below, and navbarBacking is then not looked up.
      IncludeNavigationBarBinding binding_incNav = IncludeNavigationBarBinding.bind(incNav);

      id = R.id.navbarBacking;
      View navbarBacking = rootView.findViewById(id);
      if (navbarBacking == null) {
        break missingId;
      }

      return new FragmentNavigationHolderBinding((ConstraintLayout) rootView, flContent,
          binding_incNav, navbarBacking);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
