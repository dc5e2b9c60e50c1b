/*
 * Binds a survey rating row to typed fields: a BetterRatingBar and a title text under a
 * ConstraintLayout root. inflate creates the row from its layout and passes it to bind, which
 * looks up the rating bar first and then the title. It returns a binding only when both are
 * present, and otherwise throws naming the first missing id.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.view.BetterRatingBar;

public final class ListitemSupportSurveyStarsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's own BetterRatingBar, so the layout must use that class, or a subclass of
   * it, for this id.
   */
  @NonNull
  public final BetterRatingBar rbRating;

  @NonNull
  public final TextView tvTitle;

  private ListitemSupportSurveyStarsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BetterRatingBar rbRating, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rbRating = rbRating;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemSupportSurveyStarsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSupportSurveyStarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_support_survey_stars, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemSupportSurveyStarsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.rbRating;
      // findViewById is generic, so the assignment checks the type; a view with this id that is
      // not a BetterRatingBar throws ClassCastException here rather than returning null.
      BetterRatingBar rbRating = rootView.findViewById(id);
      if (rbRating == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a different layout root fails here.
      return new ListitemSupportSurveyStarsBinding((ConstraintLayout) rootView, rbRating, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
