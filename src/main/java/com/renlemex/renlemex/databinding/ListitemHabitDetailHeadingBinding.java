/*
 * Binds the detail heading list item: a button and a title text on a ConstraintLayout root.
 * inflate inflates the layout and passes its root to bind, which finds both views by id and throws
 * a NullPointerException naming the first one missing.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemHabitDetailHeadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view under this id must be a Button or a subclass of it, or the cast in bind throws
   * ClassCastException.
   */
  @NonNull
  public final Button btnButton;

  @NonNull
  public final TextView tvTitle;

  private ListitemHabitDetailHeadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnButton, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnButton = btnButton;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemHabitDetailHeadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is needed when attachToParent is true, since addView is called on it after
   * inflation rather than by the inflater.
   */
  @NonNull
  public static ListitemHabitDetailHeadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_habit_detail_heading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemHabitDetailHeadingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // btnButton is checked before tvTitle, so when both are missing the message names btnButton.
    missingId: {
      id = R.id.btnButton;
      Button btnButton = (Button) rootView.findViewById(id);
      if (btnButton == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root of another type fails here
      // with ClassCastException.
      return new ListitemHabitDetailHeadingBinding((ConstraintLayout) rootView, btnButton, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
