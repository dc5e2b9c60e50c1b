/*
 * Binds the habit statistics header layout: an ImageView, three TextViews, two plain Views, a
 * RadioGroup and two RadioButtons under a ConstraintLayout root. inflate creates the tree and
 * passes it to bind. bind finds all nine children by id and builds the binding only if every one
 * exists; otherwise it throws, naming the first missing id. The binding only holds references; it
 * sets no text, listeners or checked state.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class IncludeWellbeingStatHabitHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final RadioButton rbCategory;

  /**
   * The RadioButtons and the RadioGroup are separate fields. Whether the buttons sit inside the
   * group is decided by the layout, not checked here.
   */
  @NonNull
  public final RadioButton rbHabit;

  @NonNull
  public final RadioGroup rgHabitSelection;

  @NonNull
  public final TextView tvCategoryDescription;

  @NonNull
  public final TextView tvCategoryTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as a plain View, so any element type in the layout with this id passes the lookup.
   */
  @NonNull
  public final View vOverlay;

  @NonNull
  public final View vTitleBackground;

  private IncludeWellbeingStatHabitHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivImage, @NonNull RadioButton rbCategory, @NonNull RadioButton rbHabit,
      @NonNull RadioGroup rgHabitSelection, @NonNull TextView tvCategoryDescription,
      @NonNull TextView tvCategoryTitle, @NonNull TextView tvTitle, @NonNull View vOverlay,
      @NonNull View vTitleBackground) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.rbCategory = rbCategory;
    this.rbHabit = rbHabit;
    this.rgHabitSelection = rgHabitSelection;
    this.tvCategoryDescription = tvCategoryDescription;
    this.tvCategoryTitle = tvCategoryTitle;
    this.tvTitle = tvTitle;
    this.vOverlay = vOverlay;
    this.vTitleBackground = vTitleBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeWellbeingStatHabitHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeWellbeingStatHabitHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; the view is attached below only when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.include_wellbeing_stat_habit_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeWellbeingStatHabitHeaderBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id so it can be reported.
    int id;
    // Lookups run in field order from ivImage to vTitleBackground. The first null breaks out of
    // the block with id still set to that view's id.
    missingId: {
      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.rbCategory;
      RadioButton rbCategory = rootView.findViewById(id);
      if (rbCategory == null) {
        break missingId;
      }

      id = R.id.rbHabit;
      RadioButton rbHabit = rootView.findViewById(id);
      if (rbHabit == null) {
        break missingId;
      }

      id = R.id.rgHabitSelection;
      RadioGroup rgHabitSelection = rootView.findViewById(id);
      if (rgHabitSelection == null) {
        break missingId;
      }

      id = R.id.tvCategoryDescription;
      TextView tvCategoryDescription = rootView.findViewById(id);
      if (tvCategoryDescription == null) {
        break missingId;
      }

      id = R.id.tvCategoryTitle;
      TextView tvCategoryTitle = rootView.findViewById(id);
      if (tvCategoryTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vOverlay;
      View vOverlay = rootView.findViewById(id);
      if (vOverlay == null) {
        break missingId;
      }

      id = R.id.vTitleBackground;
      View vTitleBackground = rootView.findViewById(id);
      if (vTitleBackground == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; a different root element type throws
      // ClassCastException instead of the missing-view error.
      return new IncludeWellbeingStatHabitHeaderBinding((ConstraintLayout) rootView, ivImage,
          rbCategory, rbHabit, rgHabitSelection, tvCategoryDescription, tvCategoryTitle, tvTitle,
          vOverlay, vTitleBackground);
    }
    // Example: if vOverlay is absent, the seven lookups before it pass, id equals R.id.vOverlay at
    // the break, and vTitleBackground is never looked up. The message then carries vOverlay's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
