/*
 * Binds the help-now layout, a ConstraintLayout root with a LinearLayout, a RecyclerView, a
 * Toolbar and a plain View. Inflating and binding are separate steps, so a tree inflated by other
 * code can go through bind too. Either way, bind checks all four ids before it builds the object,
 * which keeps every public field non-null.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

/**
 * View binding for the {@code fragment_support_help_now} layout.
 */
public final class FragmentSupportHelpNowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final View vStatusBarSpace;

  /**
   * Reached only from bind, which has already checked that each argument is non-null.
   */
  private FragmentSupportHelpNowBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llTop, @NonNull RecyclerView rvItems, @NonNull Toolbar tbToolbar,
      @NonNull View vStatusBarSpace) {
    this.rootView = rootView;
    this.llTop = llTop;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
    this.vStatusBarSpace = vStatusBarSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportHelpNowBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, no attach, so the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportHelpNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false gives the root the parent's layout params; the
    // manual addView then needs parent non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_support_help_now, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportHelpNowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Labeled block used as a single failure exit: each break skips the constructor call, and id
    // keeps the value of the lookup that failed.
    missingId: {
      id = R.id.llTop;
      LinearLayout llTop = rootView.findViewById(id);
      if (llTop == null) {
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

      id = R.id.vStatusBarSpace;
      View vStatusBarSpace = rootView.findViewById(id);
      if (vStatusBarSpace == null) {
        break missingId;
      }

      // All four lookups succeeded; the cast assumes the layout's root element is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new FragmentSupportHelpNowBinding((ConstraintLayout) rootView, llTop, rvItems,
          tbToolbar, vStatusBarSpace);
    }
    // Example: if llTop is found but rvItems is not, id is R.id.rvItems here, so the
    // NullPointerException names that resource rather than a generic message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
