/*
 * Holds typed references to the views of the awards-section list item layout. A caller either
 * inflates the layout through one of the two inflate methods, which both end in bind, or passes an
 * already inflated root straight to bind. bind looks up each id beneath the root in a fixed order
 * and hands the found views to the private constructor, so every field is set once and is non-null
 * afterwards. The first id that cannot be found stops the lookup and ends in a
 * NullPointerException that names that id.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

/**
 * Instances come only from bind, since the constructor is private; the view fields are public and
 * final, so callers read them directly but cannot replace them.
 */
public final class ListitemHabitAwardsSectionBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot; bind requires it to be
   * a ConstraintLayout, or its cast fails.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flUnderline;

  /**
   * The suffixes 100, 21, 50 and 7 repeat across five groups of fields: for each suffix there is
   * an award star, an inner star, an award layout, a caption and an inner text, each bound under
   * its own id.
   */
  @NonNull
  public final ImageView ivAwardStar100;

  @NonNull
  public final ImageView ivAwardStar21;

  @NonNull
  public final ImageView ivAwardStar50;

  @NonNull
  public final ImageView ivAwardStar7;

  @NonNull
  public final ImageView ivInnerStar100;

  @NonNull
  public final ImageView ivInnerStar21;

  @NonNull
  public final ImageView ivInnerStar50;

  @NonNull
  public final ImageView ivInnerStar7;

  @NonNull
  public final LinearLayout llAward100;

  @NonNull
  public final LinearLayout llAward21;

  @NonNull
  public final LinearLayout llAward50;

  @NonNull
  public final LinearLayout llAward7;

  @NonNull
  public final LinearLayout llAwardsContainer;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView tvAwardCaption100;

  @NonNull
  public final TextView tvAwardCaption21;

  @NonNull
  public final TextView tvAwardCaption50;

  @NonNull
  public final TextView tvAwardCaption7;

  @NonNull
  public final TextView tvInner100;

  @NonNull
  public final TextView tvInner21;

  @NonNull
  public final TextView tvInner50;

  @NonNull
  public final TextView tvInner7;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only stores the arguments; bind has already checked each view for null before calling it, so
   * no check is repeated here.
   */
  private ListitemHabitAwardsSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flUnderline, @NonNull ImageView ivAwardStar100,
      @NonNull ImageView ivAwardStar21, @NonNull ImageView ivAwardStar50, @NonNull ImageView ivAwardStar7,
      @NonNull ImageView ivInnerStar100, @NonNull ImageView ivInnerStar21,
      @NonNull ImageView ivInnerStar50, @NonNull ImageView ivInnerStar7,
      @NonNull LinearLayout llAward100, @NonNull LinearLayout llAward21,
      @NonNull LinearLayout llAward50, @NonNull LinearLayout llAward7,
      @NonNull LinearLayout llAwardsContainer, @NonNull LinearLayout llTitle,
      @NonNull TextView tvAwardCaption100, @NonNull TextView tvAwardCaption21,
      @NonNull TextView tvAwardCaption50, @NonNull TextView tvAwardCaption7,
      @NonNull TextView tvInner100, @NonNull TextView tvInner21, @NonNull TextView tvInner50,
      @NonNull TextView tvInner7, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flUnderline = flUnderline;
    this.ivAwardStar100 = ivAwardStar100;
    this.ivAwardStar21 = ivAwardStar21;
    this.ivAwardStar50 = ivAwardStar50;
    this.ivAwardStar7 = ivAwardStar7;
    this.ivInnerStar100 = ivInnerStar100;
    this.ivInnerStar21 = ivInnerStar21;
    this.ivInnerStar50 = ivInnerStar50;
    this.ivInnerStar7 = ivInnerStar7;
    this.llAward100 = llAward100;
    this.llAward21 = llAward21;
    this.llAward50 = llAward50;
    this.llAward7 = llAward7;
    this.llAwardsContainer = llAwardsContainer;
    this.llTitle = llTitle;
    this.tvAwardCaption100 = tvAwardCaption100;
    this.tvAwardCaption21 = tvAwardCaption21;
    this.tvAwardCaption50 = tvAwardCaption50;
    this.tvAwardCaption7 = tvAwardCaption7;
    this.tvInner100 = tvInner100;
    this.tvInner21 = tvInner21;
    this.tvInner50 = tvInner50;
    this.tvInner7 = tvInner7;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root given to bind, typed as ConstraintLayout rather than View, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; without a parent, LayoutInflater does not apply the
   * layout parameters declared on the layout's root.
   */
  @NonNull
  public static ListitemHabitAwardsSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * LayoutInflater is always called with attach set to false, so the parent only supplies layout
   * parameters, and attaching, when asked, is done afterwards with addView; attachToParent true
   * therefore needs a non-null parent, because addView is called on it directly.
   */
  @NonNull
  public static ListitemHabitAwardsSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_habit_awards_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view is reported only after the root has already
    // been added to the parent.
    return bind(root);
  }

  /**
   * Also usable on a root inflated elsewhere, as long as it holds all the ids below; findViewById
   * searches the root and all its descendants, and each cast throws ClassCastException if the view
   * under an id has another type.
   */
  @NonNull
  public static ListitemHabitAwardsSectionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in the order the fields are declared, so the first missing id wins: if
    // ivAwardStar21 is absent, flUnderline and ivAwardStar100 pass, id is set to
    // R.id.ivAwardStar21, the null check breaks out, and the message names that id even if later
    // ones are missing too.
    missingId: {
      id = R.id.flUnderline;
      FrameLayout flUnderline = (FrameLayout) rootView.findViewById(id);
      if (flUnderline == null) {
        break missingId;
      }

      id = R.id.ivAwardStar100;
      ImageView ivAwardStar100 = (ImageView) rootView.findViewById(id);
      if (ivAwardStar100 == null) {
        break missingId;
      }

      id = R.id.ivAwardStar21;
      ImageView ivAwardStar21 = (ImageView) rootView.findViewById(id);
      if (ivAwardStar21 == null) {
        break missingId;
      }

      id = R.id.ivAwardStar50;
      ImageView ivAwardStar50 = (ImageView) rootView.findViewById(id);
      if (ivAwardStar50 == null) {
        break missingId;
      }

      id = R.id.ivAwardStar7;
      ImageView ivAwardStar7 = (ImageView) rootView.findViewById(id);
      if (ivAwardStar7 == null) {
        break missingId;
      }

      id = R.id.ivInnerStar100;
      ImageView ivInnerStar100 = (ImageView) rootView.findViewById(id);
      if (ivInnerStar100 == null) {
        break missingId;
      }

      id = R.id.ivInnerStar21;
      ImageView ivInnerStar21 = (ImageView) rootView.findViewById(id);
      if (ivInnerStar21 == null) {
        break missingId;
      }

      id = R.id.ivInnerStar50;
      ImageView ivInnerStar50 = (ImageView) rootView.findViewById(id);
      if (ivInnerStar50 == null) {
        break missingId;
      }

      id = R.id.ivInnerStar7;
      ImageView ivInnerStar7 = (ImageView) rootView.findViewById(id);
      if (ivInnerStar7 == null) {
        break missingId;
      }

      id = R.id.llAward100;
      LinearLayout llAward100 = (LinearLayout) rootView.findViewById(id);
      if (llAward100 == null) {
        break missingId;
      }

      id = R.id.llAward21;
      LinearLayout llAward21 = (LinearLayout) rootView.findViewById(id);
      if (llAward21 == null) {
        break missingId;
      }

      id = R.id.llAward50;
      LinearLayout llAward50 = (LinearLayout) rootView.findViewById(id);
      if (llAward50 == null) {
        break missingId;
      }

      id = R.id.llAward7;
      LinearLayout llAward7 = (LinearLayout) rootView.findViewById(id);
      if (llAward7 == null) {
        break missingId;
      }

      id = R.id.llAwardsContainer;
      LinearLayout llAwardsContainer = (LinearLayout) rootView.findViewById(id);
      if (llAwardsContainer == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = (LinearLayout) rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.tvAwardCaption100;
      TextView tvAwardCaption100 = (TextView) rootView.findViewById(id);
      if (tvAwardCaption100 == null) {
        break missingId;
      }

      id = R.id.tvAwardCaption21;
      TextView tvAwardCaption21 = (TextView) rootView.findViewById(id);
      if (tvAwardCaption21 == null) {
        break missingId;
      }

      id = R.id.tvAwardCaption50;
      TextView tvAwardCaption50 = (TextView) rootView.findViewById(id);
      if (tvAwardCaption50 == null) {
        break missingId;
      }

      id = R.id.tvAwardCaption7;
      TextView tvAwardCaption7 = (TextView) rootView.findViewById(id);
      if (tvAwardCaption7 == null) {
        break missingId;
      }

      id = R.id.tvInner100;
      TextView tvInner100 = (TextView) rootView.findViewById(id);
      if (tvInner100 == null) {
        break missingId;
      }

      id = R.id.tvInner21;
      TextView tvInner21 = (TextView) rootView.findViewById(id);
      if (tvInner21 == null) {
        break missingId;
      }

      id = R.id.tvInner50;
      TextView tvInner50 = (TextView) rootView.findViewById(id);
      if (tvInner50 == null) {
        break missingId;
      }

      id = R.id.tvInner7;
      TextView tvInner7 = (TextView) rootView.findViewById(id);
      if (tvInner7 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeed; the root is cast here, so a root that
      // is not a ConstraintLayout fails at this point, after every lookup has passed.
      return new ListitemHabitAwardsSectionBinding((ConstraintLayout) rootView, flUnderline,
          ivAwardStar100, ivAwardStar21, ivAwardStar50, ivAwardStar7, ivInnerStar100, ivInnerStar21,
          ivInnerStar50, ivInnerStar7, llAward100, llAward21, llAward50, llAward7, llAwardsContainer,
          llTitle, tvAwardCaption100, tvAwardCaption21, tvAwardCaption50, tvAwardCaption7,
          tvInner100, tvInner21, tvInner50, tvInner7, tvTitle);
    }
    // id still holds the value set just before the failed check; getResourceName turns that int
    // into the full resource name in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
