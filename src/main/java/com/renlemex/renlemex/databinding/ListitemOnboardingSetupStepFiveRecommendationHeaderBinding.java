/*
 * Binds a list-item layout whose ConstraintLayout root must contain a TextView with id tvTitle,
 * kept in a public final field. inflate builds the view tree and delegates to bind. bind can also
 * be called on a root that was inflated elsewhere, and it checks that root in the same way.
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

public final class ListitemOnboardingSetupStepFiveRecommendationHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitle;

  private ListitemOnboardingSetupStepFiveRecommendationHeaderBinding(
      @NonNull ConstraintLayout rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument inflate with a null parent and attachToParent false.
   */
  @NonNull
  public static ListitemOnboardingSetupStepFiveRecommendationHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached and added to parent only when asked, so parent may be null
   * only when attachToParent is false.
   */
  @NonNull
  public static ListitemOnboardingSetupStepFiveRecommendationHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_onboarding_setup_step_five_recommendation_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemOnboardingSetupStepFiveRecommendationHeaderBinding bind(
      @NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Jumps to the throw below when neither the root nor any of its descendants has the tvTitle
    // id.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ListitemOnboardingSetupStepFiveRecommendationHeaderBinding(
          (ConstraintLayout) rootView, tvTitle);
    }
    // Resolves the int id to its resource name, so the error text names the view instead of
    // showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
