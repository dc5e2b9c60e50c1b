/*
 * Gives typed access to the four children of a score-level list item, two FrameLayout containers
 * and two TextViews, under a ConstraintLayout root. The inflate overloads build the view tree and
 * pass it to bind, which checks each id before building the holder, so no field is ever null.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemAssessmentKeyScoreLevelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flScoreContainer;

  @NonNull
  public final FrameLayout flTitleContainer;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvTitle;

  private ListitemAssessmentKeyScoreLevelBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flScoreContainer, @NonNull FrameLayout flTitleContainer,
      @NonNull TextView tvScore, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flScoreContainer = flScoreContainer;
    this.flTitleContainer = flTitleContainer;
    this.tvScore = tvScore;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemAssessmentKeyScoreLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container-derived layout params and no attachment; the caller adds
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemAssessmentKeyScoreLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so the inflater uses parent only for layout params. Attaching is done
    // below, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.listitem_assessment_key_score_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemAssessmentKeyScoreLevelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Any of the four lookups returning null jumps straight to the throw with id still set to that
    // view's id. For example, a missing tvScore leaves id = R.id.tvScore, and tvTitle is never
    // searched.
    missingId: {
      id = R.id.flScoreContainer;
      FrameLayout flScoreContainer = rootView.findViewById(id);
      if (flScoreContainer == null) {
        break missingId;
      }

      id = R.id.flTitleContainer;
      FrameLayout flTitleContainer = rootView.findViewById(id);
      if (flTitleContainer == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ListitemAssessmentKeyScoreLevelBinding((ConstraintLayout) rootView,
          flScoreContainer, flTitleContainer, tvScore, tvTitle);
    }
    // Resolving the name lets the NullPointerException message identify the absent view by its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
