/*
 * Binds the bordered button row from listitem_generic_bordered_button: a button with a divider
 * above and a divider below. The two inflate methods create the layout and then defer to bind.
 * bind finds the button, then the bottom divider, then the top divider, and throws on the first
 * one that is missing.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

/**
 * Holds the root and three child references. They are fixed at construction through bind.
 */
public final class ListitemGenericBorderedButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnButton;

  @NonNull
  public final View vDividerBottom;

  @NonNull
  public final View vDividerTop;

  private ListitemGenericBorderedButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnButton, @NonNull View vDividerBottom, @NonNull View vDividerTop) {
    this.rootView = rootView;
    this.btnButton = btnButton;
    this.vDividerBottom = vDividerBottom;
    this.vDividerTop = vDividerTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemGenericBorderedButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemGenericBorderedButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches separately, so the returned root is the inflated layout, not the
    // parent, and it still gets its layout params from the parent.
    View root = inflater.inflate(R.layout.listitem_generic_bordered_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemGenericBorderedButtonBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // Each lookup first sets id, so after a break the id names the view that failed. For example,
    // a root without vDividerTop passes the first two checks and is reported as vDividerTop.
    missingId: {
      id = R.id.btnButton;
      Button btnButton = rootView.findViewById(id);
      if (btnButton == null) {
        break missingId;
      }

      id = R.id.vDividerBottom;
      View vDividerBottom = rootView.findViewById(id);
      if (vDividerBottom == null) {
        break missingId;
      }

      id = R.id.vDividerTop;
      View vDividerTop = rootView.findViewById(id);
      if (vDividerTop == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. Any other root type throws a ClassCastException
      // even after all three children are found.
      return new ListitemGenericBorderedButtonBinding((ConstraintLayout) rootView, btnButton,
          vDividerBottom, vDividerTop);
    }
    // Builds the NullPointerException message from the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
