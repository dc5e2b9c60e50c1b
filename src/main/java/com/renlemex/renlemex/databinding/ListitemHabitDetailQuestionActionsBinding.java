/*
 * Wraps the question-actions list item so callers reach its answer button and its two LinearLayout
 * rows through typed final fields instead of repeated lookups. Either inflate overload builds the
 * view tree and hands it to bind, which resolves each required child once and stores it. getRoot
 * returns the ConstraintLayout that holds the whole tree.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.renlemex.R;

public final class ListitemHabitDetailQuestionActionsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAnswer;

  @NonNull
  public final LinearLayout llFavourite;

  @NonNull
  public final LinearLayout llSort;

  private ListitemHabitDetailQuestionActionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAnswer, @NonNull LinearLayout llFavourite, @NonNull LinearLayout llSort) {
    this.rootView = rootView;
    this.btnAnswer = btnAnswer;
    this.llFavourite = llFavourite;
    this.llSort = llSort;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemHabitDetailQuestionActionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemHabitDetailQuestionActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, but it still receives the parent so the root can
    // take layout params from it; attaching happens separately below.
    View root = inflater.inflate(R.layout.listitem_habit_detail_question_actions, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, otherwise this call fails with a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemHabitDetailQuestionActionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnAnswer;
      Button btnAnswer = rootView.findViewById(id);
      if (btnAnswer == null) {
        break missingId;
      }

      id = R.id.llFavourite;
      LinearLayout llFavourite = rootView.findViewById(id);
      if (llFavourite == null) {
        break missingId;
      }

      id = R.id.llSort;
      LinearLayout llSort = rootView.findViewById(id);
      if (llSort == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new ListitemHabitDetailQuestionActionsBinding((ConstraintLayout) rootView, btnAnswer,
          llFavourite, llSort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
