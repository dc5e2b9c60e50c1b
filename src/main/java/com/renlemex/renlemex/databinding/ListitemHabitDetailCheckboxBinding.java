/*
 * Binds the detail checkbox list item: a ConstraintLayout root with a tick frame and tick image,
 * an info layout and three texts for title, subtitle and action. Callers get an instance from
 * inflate, which inflates the layout and passes its root to bind, or they call bind on a root they
 * already have. bind looks up the six views in declaration order and builds the instance only when
 * all are found; otherwise it throws a NullPointerException naming the first missing id.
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

public final class ListitemHabitDetailCheckboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * flTick and ivTick are bound separately, so each can be changed on its own; because
   * findViewById searches the whole tree, bind does not require ivTick to sit inside flTick.
   */
  @NonNull
  public final FrameLayout flTick;

  @NonNull
  public final ImageView ivTick;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the views found by bind; being private, it leaves bind as the only way to get an
   * instance.
   */
  private ListitemHabitDetailCheckboxBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flTick, @NonNull ImageView ivTick, @NonNull LinearLayout llInfo,
      @NonNull TextView tvAction, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flTick = flTick;
    this.ivTick = ivTick;
    this.llInfo = llInfo;
    this.tvAction = tvAction;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemHabitDetailCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it directly;
   * when a parent is given, it still supplies the root's layout parameters even with
   * attachToParent false.
   */
  @NonNull
  public static ListitemHabitDetailCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_habit_detail_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemHabitDetailCheckboxBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // If tvSubtitle is missing, flTick through tvAction pass, id becomes R.id.tvSubtitle, and the
    // break skips the tvTitle lookup, so tvTitle is never checked.
    missingId: {
      id = R.id.flTick;
      FrameLayout flTick = (FrameLayout) rootView.findViewById(id);
      if (flTick == null) {
        break missingId;
      }

      id = R.id.ivTick;
      ImageView ivTick = (ImageView) rootView.findViewById(id);
      if (ivTick == null) {
        break missingId;
      }

      id = R.id.llInfo;
      LinearLayout llInfo = (LinearLayout) rootView.findViewById(id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.tvAction;
      TextView tvAction = (TextView) rootView.findViewById(id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = (TextView) rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast comes last, so a root of another type fails with ClassCastException only
      // after all six lookups pass.
      return new ListitemHabitDetailCheckboxBinding((ConstraintLayout) rootView, flTick, ivTick,
          llInfo, tvAction, tvSubtitle, tvTitle);
    }
    // Resolves the failing id to its full resource name so the message shows a readable name
    // rather than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
