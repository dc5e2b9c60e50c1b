/*
 * Gives typed access to the single title text view in a list-item layout whose root is a
 * ConstraintLayout. inflate builds the view tree and passes its root to bind, which finds the
 * title and builds the binding. If the title is missing, bind throws and reports its resource
 * name.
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

/**
 * The constructor is private and both fields are final, so instances come only from bind and keep
 * the views found there.
 */
public final class ListitemOnboardingSetupStepFiveDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitle;

  private ListitemOnboardingSetupStepFiveDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemOnboardingSetupStepFiveDescriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemOnboardingSetupStepFiveDescriptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater, so bind receives the item's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.listitem_onboarding_setup_step_five_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemOnboardingSetupStepFiveDescriptionBinding bind(@NonNull View rootView) {
    // The required child is looked up; its id is reported if it is missing.
    int id;
    // With only one child to find, the break can only fire for tvTitle, so any exception from this
    // method names that id.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached once the title is found. The cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new ListitemOnboardingSetupStepFiveDescriptionBinding((ConstraintLayout) rootView,
          tvTitle);
    }
    // The numeric id is turned into its full resource name so the message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
