/*
 * Binds the detail info list item: count blocks for completed, you and everyone, a view-stats
 * layout, a scheduled text and a halfway view, all beneath a ConstraintLayout root. inflate
 * inflates the layout and passes its root to bind, or callers bind a root they already have. bind
 * fetches the eleven views in declaration order and stops at the first missing one, throwing a
 * NullPointerException with its resource name. Otherwise it builds an instance whose public fields
 * stay fixed for its lifetime.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemHabitDetailInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llCompletedCount;

  @NonNull
  public final LinearLayout llEveryoneCount;

  /**
   * Here llViewStats is a child found by id, unlike the detail-button item, where the field of the
   * same name is the root itself.
   */
  @NonNull
  public final LinearLayout llViewStats;

  @NonNull
  public final LinearLayout llYouCount;

  @NonNull
  public final TextView tvCompletedCount;

  /**
   * Label and number for each count are separate TextViews, so a caller can update a count without
   * touching its label.
   */
  @NonNull
  public final TextView tvCountEveryoneLabel;

  @NonNull
  public final TextView tvCountEveryoneNumber;

  @NonNull
  public final TextView tvCountYouLabel;

  @NonNull
  public final TextView tvCountYouNumber;

  @NonNull
  public final TextView tvScheduled;

  /**
   * Plain View with no cast, so bind accepts any view type under this id.
   */
  @NonNull
  public final View vHalfway;

  /**
   * Only stores what bind found; private, so every instance has passed all of bind's null checks.
   */
  private ListitemHabitDetailInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llCompletedCount, @NonNull LinearLayout llEveryoneCount,
      @NonNull LinearLayout llViewStats, @NonNull LinearLayout llYouCount,
      @NonNull TextView tvCompletedCount, @NonNull TextView tvCountEveryoneLabel,
      @NonNull TextView tvCountEveryoneNumber, @NonNull TextView tvCountYouLabel,
      @NonNull TextView tvCountYouNumber, @NonNull TextView tvScheduled, @NonNull View vHalfway) {
    this.rootView = rootView;
    this.llCompletedCount = llCompletedCount;
    this.llEveryoneCount = llEveryoneCount;
    this.llViewStats = llViewStats;
    this.llYouCount = llYouCount;
    this.tvCompletedCount = tvCompletedCount;
    this.tvCountEveryoneLabel = tvCountEveryoneLabel;
    this.tvCountEveryoneNumber = tvCountEveryoneNumber;
    this.tvCountYouLabel = tvCountYouLabel;
    this.tvCountYouNumber = tvCountYouNumber;
    this.tvScheduled = tvScheduled;
    this.vHalfway = vHalfway;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemHabitDetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it directly; when a
   * parent is given, it still supplies the root's layout parameters even if attachToParent is
   * false.
   */
  @NonNull
  public static ListitemHabitDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_habit_detail_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemHabitDetailInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // With tvCountEveryoneLabel missing, the first five lookups pass, id equals
    // R.id.tvCountEveryoneLabel at the break, and the five later ids are never looked up.
    missingId: {
      id = R.id.llCompletedCount;
      LinearLayout llCompletedCount = (LinearLayout) rootView.findViewById(id);
      if (llCompletedCount == null) {
        break missingId;
      }

      id = R.id.llEveryoneCount;
      LinearLayout llEveryoneCount = (LinearLayout) rootView.findViewById(id);
      if (llEveryoneCount == null) {
        break missingId;
      }

      id = R.id.llViewStats;
      LinearLayout llViewStats = (LinearLayout) rootView.findViewById(id);
      if (llViewStats == null) {
        break missingId;
      }

      id = R.id.llYouCount;
      LinearLayout llYouCount = (LinearLayout) rootView.findViewById(id);
      if (llYouCount == null) {
        break missingId;
      }

      id = R.id.tvCompletedCount;
      TextView tvCompletedCount = (TextView) rootView.findViewById(id);
      if (tvCompletedCount == null) {
        break missingId;
      }

      id = R.id.tvCountEveryoneLabel;
      TextView tvCountEveryoneLabel = (TextView) rootView.findViewById(id);
      if (tvCountEveryoneLabel == null) {
        break missingId;
      }

      id = R.id.tvCountEveryoneNumber;
      TextView tvCountEveryoneNumber = (TextView) rootView.findViewById(id);
      if (tvCountEveryoneNumber == null) {
        break missingId;
      }

      id = R.id.tvCountYouLabel;
      TextView tvCountYouLabel = (TextView) rootView.findViewById(id);
      if (tvCountYouLabel == null) {
        break missingId;
      }

      id = R.id.tvCountYouNumber;
      TextView tvCountYouNumber = (TextView) rootView.findViewById(id);
      if (tvCountYouNumber == null) {
        break missingId;
      }

      id = R.id.tvScheduled;
      TextView tvScheduled = (TextView) rootView.findViewById(id);
      if (tvScheduled == null) {
        break missingId;
      }

      id = R.id.vHalfway;
      View vHalfway = rootView.findViewById(id);
      if (vHalfway == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the root cast here throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new ListitemHabitDetailInfoBinding((ConstraintLayout) rootView, llCompletedCount,
          llEveryoneCount, llViewStats, llYouCount, tvCompletedCount, tvCountEveryoneLabel,
          tvCountEveryoneNumber, tvCountYouLabel, tvCountYouNumber, tvScheduled, vHalfway);
    }
    // Converts the id of the failed lookup into its full resource name in package:type/entry form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
