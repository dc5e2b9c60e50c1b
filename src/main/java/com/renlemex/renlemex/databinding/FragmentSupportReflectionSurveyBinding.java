/*
 * Binds the reflection survey layout, a ConstraintLayout root with a FrameLayout, an ImageView, a
 * RecyclerView and a plain View. Whether it is reached through inflate or called on an existing
 * tree, bind looks up the four children in order and throws on the first one it cannot find.
 * Otherwise it returns a binding whose final fields hold the found views.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

/**
 * View binding for the {@code fragment_support_reflection_survey} layout.
 */
public final class FragmentSupportReflectionSurveyBinding implements ViewBinding {
  /**
   * Private; handed out through getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flBlocker;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final View vStatusBarSpace;

  /**
   * Only bind calls this, after confirming each view exists.
   */
  private FragmentSupportReflectionSurveyBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flBlocker, @NonNull ImageView ivImage, @NonNull RecyclerView rvItems,
      @NonNull View vStatusBarSpace) {
    this.rootView = rootView;
    this.flBlocker = flBlocker;
    this.ivImage = ivImage;
    this.rvItems = rvItems;
    this.vStatusBarSpace = vStatusBarSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportReflectionSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent with no attach; the caller adds the root to a hierarchy later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportReflectionSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left to the manual addView below, so the parent only supplies layout params here,
    // and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_support_reflection_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportReflectionSurveyBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Labeled block with one exit for failure: any null result breaks out and the return inside is
    // skipped.
    missingId: {
      id = R.id.flBlocker;
      FrameLayout flBlocker = rootView.findViewById(id);
      if (flBlocker == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = rootView.findViewById(id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.vStatusBarSpace;
      View vStatusBarSpace = rootView.findViewById(id);
      if (vStatusBarSpace == null) {
        break missingId;
      }

      // Reached only when all four views were found; the root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new FragmentSupportReflectionSurveyBinding((ConstraintLayout) rootView, flBlocker,
          ivImage, rvItems, vStatusBarSpace);
    }
    // Example: if flBlocker and ivImage are found but rvItems is not, id equals R.id.rvItems and
    // its resource name is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
