/*
 * Wraps a list-item layout whose ConstraintLayout root holds two FrameLayouts and five TextViews,
 * so callers get typed, non-null references in one step. Both inflate overloads end in bind, which
 * finds each child by resource id and either builds the holder or throws, naming the first absent
 * view. The references are set once at construction and never reassigned.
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

public final class ListitemAssessmentKeyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flPreviousRatingCategory;

  @NonNull
  public final FrameLayout flPreviousScoreContainer;

  @NonNull
  public final TextView tvLastDate;

  @NonNull
  public final TextView tvLevelTitle;

  @NonNull
  public final TextView tvPreviousScore;

  @NonNull
  public final TextView tvPreviousScoreCatagory;

  @NonNull
  public final TextView tvScoreTitle;

  /**
   * Private, so every instance comes from bind, and every field has already passed its null check
   * there.
   */
  private ListitemAssessmentKeyBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flPreviousRatingCategory, @NonNull FrameLayout flPreviousScoreContainer,
      @NonNull TextView tvLastDate, @NonNull TextView tvLevelTitle,
      @NonNull TextView tvPreviousScore, @NonNull TextView tvPreviousScoreCatagory,
      @NonNull TextView tvScoreTitle) {
    this.rootView = rootView;
    this.flPreviousRatingCategory = flPreviousRatingCategory;
    this.flPreviousScoreContainer = flPreviousScoreContainer;
    this.tvLastDate = tvLastDate;
    this.tvLevelTitle = tvLevelTitle;
    this.tvPreviousScore = tvPreviousScore;
    this.tvPreviousScoreCatagory = tvPreviousScoreCatagory;
    this.tvScoreTitle = tvScoreTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemAssessmentKeyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, and nothing is
    // attached, so the caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemAssessmentKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params from its type, but attach is
    // always false here. The add happens separately below, so a true attachToParent with a null
    // parent fails at parent.addView.
    View root = inflater.inflate(R.layout.listitem_assessment_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemAssessmentKeyBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in declaration order and stop at the first miss. For example, if both
    // FrameLayouts are found but tvLastDate is not, id is left at R.id.tvLastDate and control
    // jumps past the return to the throw.
    missingId: {
      id = R.id.flPreviousRatingCategory;
      FrameLayout flPreviousRatingCategory = rootView.findViewById(id);
      if (flPreviousRatingCategory == null) {
        break missingId;
      }

      id = R.id.flPreviousScoreContainer;
      FrameLayout flPreviousScoreContainer = rootView.findViewById(id);
      if (flPreviousScoreContainer == null) {
        break missingId;
      }

      id = R.id.tvLastDate;
      TextView tvLastDate = rootView.findViewById(id);
      if (tvLastDate == null) {
        break missingId;
      }

      id = R.id.tvLevelTitle;
      TextView tvLevelTitle = rootView.findViewById(id);
      if (tvLevelTitle == null) {
        break missingId;
      }

      id = R.id.tvPreviousScore;
      TextView tvPreviousScore = rootView.findViewById(id);
      if (tvPreviousScore == null) {
        break missingId;
      }

      id = R.id.tvPreviousScoreCatagory;
      TextView tvPreviousScoreCatagory = rootView.findViewById(id);
      if (tvPreviousScoreCatagory == null) {
        break missingId;
      }

      id = R.id.tvScoreTitle;
      TextView tvScoreTitle = rootView.findViewById(id);
      if (tvScoreTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type
      // raises ClassCastException.
      return new ListitemAssessmentKeyBinding((ConstraintLayout) rootView,
          flPreviousRatingCategory, flPreviousScoreContainer, tvLastDate, tvLevelTitle,
          tvPreviousScore, tvPreviousScoreCatagory, tvScoreTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the absent view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
