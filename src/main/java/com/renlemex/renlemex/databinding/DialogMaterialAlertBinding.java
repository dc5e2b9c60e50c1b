/*
 * Wraps the dialog_material_alert layout in a holder for its title and message texts and its
 * button row. inflate builds the tree and calls bind, which checks the three ids in order and
 * stops at the first one that is missing. The ConstraintLayout root is returned by getRoot so a
 * caller can set it as dialog content. Buttons are presumably added into llButtons by the caller,
 * since the layout names none.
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

import com.renlemex.renlemex.R;

public final class DialogMaterialAlertBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private DialogMaterialAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llButtons, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llButtons = llButtons;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMaterialAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the tree comes back detached and without parent-derived layout
    // params, ready for a dialog to host.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMaterialAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the view is added by hand in the next
    // step.
    View root = inflater.inflate(R.layout.dialog_material_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMaterialAlertBinding bind(@NonNull View rootView) {
    // Set before each lookup so the failure branch after the block can report which view was
    // absent.
    int id;
    missingId: {
      id = R.id.llButtons;
      LinearLayout llButtons = rootView.findViewById(id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new DialogMaterialAlertBinding((ConstraintLayout) rootView, llButtons, tvMessage,
          tvTitle);
    }
    // Only the first missing id is reported, even if later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
