/*
 * Binds the top-tab list item of the habits screen, exposing three LinearLayout tabs and three
 * divider views as typed fields. inflate builds the tree from its layout and passes it to bind;
 * bind can also be called directly on a view tree that already exists. bind checks the six
 * children in declaration order and either returns a fully populated instance or throws, so
 * callers can use every field without null checks.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.renlemex.R;

public final class ListitemHabitsTopTabBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llAwards;

  @NonNull
  public final LinearLayout llChallenges;

  @NonNull
  public final LinearLayout llStats;

  @NonNull
  public final View vDividerBottom;

  @NonNull
  public final View vDividerLeft;

  @NonNull
  public final View vDividerRight;

  private ListitemHabitsTopTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llAwards, @NonNull LinearLayout llChallenges,
      @NonNull LinearLayout llStats, @NonNull View vDividerBottom, @NonNull View vDividerLeft,
      @NonNull View vDividerRight) {
    this.rootView = rootView;
    this.llAwards = llAwards;
    this.llChallenges = llChallenges;
    this.llStats = llStats;
    this.vDividerBottom = vDividerBottom;
    this.vDividerLeft = vDividerLeft;
    this.vDividerRight = vDividerRight;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemHabitsTopTabBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemHabitsTopTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the optional addView below does, after inflation and before
    // binding.
    View root = inflater.inflate(R.layout.listitem_habits_top_tab, parent, false);
    if (attachToParent) {
      // Adding the root before bind means the returned binding's root already sits in the parent;
      // a null parent with attach true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemHabitsTopTabBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The label block acts as a single exit for all failures: every null result breaks out with id
    // set to the view that was not found, and success returns from inside the block, so the code
    // after it runs only on failure.
    missingId: {
      id = R.id.llAwards;
      // findViewById searches the whole subtree under rootView, not just its direct children.
      LinearLayout llAwards = rootView.findViewById(id);
      if (llAwards == null) {
        break missingId;
      }

      id = R.id.llChallenges;
      LinearLayout llChallenges = rootView.findViewById(id);
      if (llChallenges == null) {
        break missingId;
      }

      id = R.id.llStats;
      LinearLayout llStats = rootView.findViewById(id);
      if (llStats == null) {
        break missingId;
      }

      id = R.id.vDividerBottom;
      View vDividerBottom = rootView.findViewById(id);
      if (vDividerBottom == null) {
        break missingId;
      }

      id = R.id.vDividerLeft;
      View vDividerLeft = rootView.findViewById(id);
      if (vDividerLeft == null) {
        break missingId;
      }

      id = R.id.vDividerRight;
      View vDividerRight = rootView.findViewById(id);
      if (vDividerRight == null) {
        break missingId;
      }

      // All six views were found; the cast to ConstraintLayout throws ClassCastException if the
      // layout root is of another type.
      return new ListitemHabitsTopTabBinding((ConstraintLayout) rootView, llAwards, llChallenges,
          llStats, vDividerBottom, vDividerLeft, vDividerRight);
    }
    // Resolves the failing id to its resource name for the message; for example, a tree without
    // the llStats view would be reported by that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
