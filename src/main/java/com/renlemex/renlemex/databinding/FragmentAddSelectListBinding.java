/*
 * Binds the fragment_add_select_list layout: a toolbar, a text input inside its LinearLayout
 * container, a RecyclerView for items and a done button, all under a ConstraintLayout root.
 * Instances come from inflate, which creates the tree and calls bind, or from bind directly on an
 * existing tree such as a fragment's view. bind resolves the five children in a fixed order and
 * throws on the first that cannot be found, so a returned binding always has every field set.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

/**
 * One instance belongs to one inflated tree; inflating again produces a new binding rather than
 * updating these fields.
 */
public final class FragmentAddSelectListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final LinearLayout llInput;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  private FragmentAddSelectListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDone, @NonNull EditText etInput, @NonNull LinearLayout llInput,
      @NonNull RecyclerView rvItems, @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.etInput = etInput;
    this.llInput = llInput;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddSelectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddSelectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the addView below does the attaching when it is
    // requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_add_select_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddSelectListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups run in the order btnDone, etInput, llInput, rvItems, tbToolbar, and the first null
    // result leaves its ID in id for the error message.
    missingId: {
      id = R.id.btnDone;
      Button btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.etInput;
      EditText etInput = rootView.findViewById(id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.llInput;
      LinearLayout llInput = rootView.findViewById(id);
      if (llInput == null) {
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

      return new FragmentAddSelectListBinding((ConstraintLayout) rootView, btnDone, etInput,
          llInput, rvItems, tbToolbar);
    }
    // getResourceName gives the full resource name of the missing ID, which is appended to the
    // message of the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
