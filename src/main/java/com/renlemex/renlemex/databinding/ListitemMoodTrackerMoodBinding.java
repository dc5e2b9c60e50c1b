/*
 * Collects the icon and the three text views of the listitem_mood_tracker_mood layout, whose root
 * is a ConstraintLayout, into one object with a final field per child. The inflate overloads build
 * the view tree and pass it to bind; bind can also be called on a tree that already exists. bind
 * finds each child by id and hands them to the private constructor, or throws, naming the first
 * child it could not find.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemMoodTrackerMoodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvMood;

  @NonNull
  public final TextView tvTime;

  private ListitemMoodTrackerMoodBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivIcon, @NonNull TextView tvDescription, @NonNull TextView tvMood,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvDescription = tvDescription;
    this.tvMood = tvMood;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemMoodTrackerMoodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemMoodTrackerMoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params; false keeps the view detached so that the check
    // below decides whether it is added.
    View root = inflater.inflate(R.layout.listitem_mood_tracker_mood, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemMoodTrackerMoodBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the id of the first missing one is reported.
    int id;
    // A missing child breaks out with id still set to that child's id. For example, if tvMood is
    // absent, ivIcon and tvDescription have been found, id is R.id.tvMood, and tvTime is not
    // looked up.
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = (ImageView) rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = (TextView) rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvMood;
      TextView tvMood = (TextView) rootView.findViewById(id);
      if (tvMood == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = (TextView) rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast needs the view given to bind to be a ConstraintLayout; any other root type causes
      // a ClassCastException even when all four children exist.
      return new ListitemMoodTrackerMoodBinding((ConstraintLayout) rootView, ivIcon, tvDescription,
          tvMood, tvTime);
    }
    // Converts the numeric id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
