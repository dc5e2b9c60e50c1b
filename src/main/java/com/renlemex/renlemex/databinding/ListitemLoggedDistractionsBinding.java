/*
 * Binds the logged-distractions list item, exposing its single text view beside the LinearLayout
 * root. inflate builds the tree and calls bind, which returns a binding only if the text view is
 * found and otherwise throws naming its id.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlemex.renlemex.R;

public final class ListitemLoggedDistractionsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDistraction;

  private ListitemLoggedDistractionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDistraction) {
    this.rootView = rootView;
    this.tvDistraction = tvDistraction;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemLoggedDistractionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the root detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemLoggedDistractionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here; the parent, when given, only provides layout params, and attaching
    // is done below.
    View root = inflater.inflate(R.layout.listitem_logged_distractions, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemLoggedDistractionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tvDistraction;
      TextView tvDistraction = rootView.findViewById(id);
      if (tvDistraction == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; any other root type throws
      // ClassCastException.
      return new ListitemLoggedDistractionsBinding((LinearLayout) rootView, tvDistraction);
    }
    // The only way here is a missing tvDistraction, so id is always R.id.tvDistraction.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
