/*
 * Collects the heading and subtitle text views of the listitem_onboard_user_type_header layout,
 * whose root is a ConstraintLayout, into one object. The inflate overloads build the view tree and
 * pass it to bind, which finds both children by id and passes them to the private constructor. If
 * either child is missing, an exception names the first one not found.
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

public final class ListitemOnboardUserTypeHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvHeading;

  @NonNull
  public final TextView tvSearchSubtitle;

  private ListitemOnboardUserTypeHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvHeading, @NonNull TextView tvSearchSubtitle) {
    this.rootView = rootView;
    this.tvHeading = tvHeading;
    this.tvSearchSubtitle = tvSearchSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemOnboardUserTypeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent, so the root gets no layout params from a container and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemOnboardUserTypeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies layout params, and false defers attaching to the check below, so the
    // view is not added twice.
    View root = inflater.inflate(R.layout.listitem_onboard_user_type_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemOnboardUserTypeHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the id of the first missing one is reported.
    int id;
    // If tvHeading is found but tvSearchSubtitle is not, the break leaves id at
    // R.id.tvSearchSubtitle, and that id is named in the message.
    missingId: {
      id = R.id.tvHeading;
      TextView tvHeading = (TextView) rootView.findViewById(id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.tvSearchSubtitle;
      TextView tvSearchSubtitle = (TextView) rootView.findViewById(id);
      if (tvSearchSubtitle == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout, or it throws ClassCastException.
      return new ListitemOnboardUserTypeHeaderBinding((ConstraintLayout) rootView, tvHeading,
          tvSearchSubtitle);
    }
    // getResourceName gives the id's full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
