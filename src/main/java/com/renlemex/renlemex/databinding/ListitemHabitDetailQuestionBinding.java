/*
 * Holds typed references to every child of the habit-detail question list item: four image
 * buttons, three image views, nine text views and one divider view. Callers get an instance from
 * inflate or bind, then fill the text views and wire the buttons through these fields without
 * searching the tree again. bind does all seventeen lookups in a fixed order and either returns a
 * complete instance or throws, and the constructor is private, so no instance holds a null field.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.renlemex.R;

public final class ListitemHabitDetailQuestionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ibDelete;

  @NonNull
  public final ImageButton ibEdit;

  @NonNull
  public final ImageButton ibLike;

  @NonNull
  public final ImageButton ibReport;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivIndicator;

  @NonNull
  public final ImageView ivVerified;

  @NonNull
  public final TextView tvAnswerCount;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvHabitCategory;

  @NonNull
  public final TextView tvHabitTitle;

  @NonNull
  public final TextView tvLikes;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvYou;

  @NonNull
  public final View vDivider;

  private ListitemHabitDetailQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ibDelete, @NonNull ImageButton ibEdit, @NonNull ImageButton ibLike,
      @NonNull ImageButton ibReport, @NonNull ImageView ivImage, @NonNull ImageView ivIndicator,
      @NonNull ImageView ivVerified, @NonNull TextView tvAnswerCount, @NonNull TextView tvDate,
      @NonNull TextView tvHabitCategory, @NonNull TextView tvHabitTitle,
      @NonNull TextView tvLikes, @NonNull TextView tvName, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle, @NonNull TextView tvYou, @NonNull View vDivider) {
    this.rootView = rootView;
    this.ibDelete = ibDelete;
    this.ibEdit = ibEdit;
    this.ibLike = ibLike;
    this.ibReport = ibReport;
    this.ivImage = ivImage;
    this.ivIndicator = ivIndicator;
    this.ivVerified = ivVerified;
    this.tvAnswerCount = tvAnswerCount;
    this.tvDate = tvDate;
    this.tvHabitCategory = tvHabitCategory;
    this.tvHabitTitle = tvHabitTitle;
    this.tvLikes = tvLikes;
    this.tvName = tvName;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvYou = tvYou;
    this.vDivider = vDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemHabitDetailQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the root comes back detached and without
    // layout params taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemHabitDetailQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; attach is forced to false
    // here and handled explicitly on the next lines.
    View root = inflater.inflate(R.layout.listitem_habit_detail_question, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemHabitDetailQuestionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores the id it is about to search for before searching, so when a lookup returns
    // null the break leaves id naming exactly that view; for example, if ibDelete and ibEdit are
    // found but ibLike is not, id equals R.id.ibLike when control reaches the throw.
    missingId: {
      id = R.id.ibDelete;
      // findViewById searches rootView and all its descendants, so a match anywhere in the tree
      // counts; the order of checks only decides which missing view is reported first.
      ImageButton ibDelete = rootView.findViewById(id);
      if (ibDelete == null) {
        break missingId;
      }

      id = R.id.ibEdit;
      ImageButton ibEdit = rootView.findViewById(id);
      if (ibEdit == null) {
        break missingId;
      }

      id = R.id.ibLike;
      ImageButton ibLike = rootView.findViewById(id);
      if (ibLike == null) {
        break missingId;
      }

      id = R.id.ibReport;
      ImageButton ibReport = rootView.findViewById(id);
      if (ibReport == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivIndicator;
      ImageView ivIndicator = rootView.findViewById(id);
      if (ivIndicator == null) {
        break missingId;
      }

      id = R.id.ivVerified;
      ImageView ivVerified = rootView.findViewById(id);
      if (ivVerified == null) {
        break missingId;
      }

      id = R.id.tvAnswerCount;
      TextView tvAnswerCount = rootView.findViewById(id);
      if (tvAnswerCount == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvHabitCategory;
      TextView tvHabitCategory = rootView.findViewById(id);
      if (tvHabitCategory == null) {
        break missingId;
      }

      id = R.id.tvHabitTitle;
      TextView tvHabitTitle = rootView.findViewById(id);
      if (tvHabitTitle == null) {
        break missingId;
      }

      id = R.id.tvLikes;
      TextView tvLikes = rootView.findViewById(id);
      if (tvLikes == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvYou;
      TextView tvYou = rootView.findViewById(id);
      if (tvYou == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed; the cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new ListitemHabitDetailQuestionBinding((ConstraintLayout) rootView, ibDelete, ibEdit,
          ibLike, ibReport, ivImage, ivIndicator, ivVerified, tvAnswerCount, tvDate,
          tvHabitCategory, tvHabitTitle, tvLikes, tvName, tvSubtitle, tvTitle, tvYou, vDivider);
    }
    // Converts the numeric id into its full resource name so the exception message names the
    // absent view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
