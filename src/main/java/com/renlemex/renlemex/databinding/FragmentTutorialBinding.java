/*
 * Gives typed access to the views of the fragment_tutorial layout: a done button, two image
 * buttons, an indicator row and an item list. Both inflate overloads build the tree and pass its
 * root to bind. bind looks up each view by id and calls the private constructor only after all of
 * them are found.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.R;

public final class FragmentTutorialBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final ImageButton ibNext;

  @NonNull
  public final ImageButton ibPrev;

  @NonNull
  public final LinearLayout llIndicator;

  @NonNull
  public final RecyclerView rvItems;

  private FragmentTutorialBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDone,
      @NonNull ImageButton ibNext, @NonNull ImageButton ibPrev, @NonNull LinearLayout llIndicator,
      @NonNull RecyclerView rvItems) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.ibNext = ibNext;
    this.ibPrev = ibPrev;
    this.llIndicator = llIndicator;
    this.rvItems = rvItems;
  }

  @NonNull
  public View getRoot() {
    // getRoot and getRoot_2 hand back the same stored root; this one types it as View.
    return getRoot_2();
  }

  @NonNull
  public ConstraintLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false, so parent only lends layout params. Attaching happens below by hand, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out with id still set to the id just tried, which skips the return.
    // For example, if ibNext alone is missing, the error names ibNext.
    missingId: {
      id = R.id.btnDone;
      Button btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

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

      id = R.id.llIndicator;
      LinearLayout llIndicator = rootView.findViewById(id);
      if (llIndicator == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = rootView.findViewById(id);
      if (rvItems == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed, so a root of another class fails with
      // ClassCastException instead.
      return new FragmentTutorialBinding((ConstraintLayout) rootView, btnDone, ibNext, ibPrev,
          llIndicator, rvItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
