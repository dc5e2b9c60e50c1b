/*
 * Binds the pill button layout from listitem_generic_pill_button. In this layout the root view is
 * itself the Button. bind therefore looks nothing up by id: it checks for null and casts the root,
 * so getRoot and btnButton give the same object.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemGenericPillButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  /**
   * The same Button as rootView. Changes made through either reference affect one view.
   */
  @NonNull
  public final Button btnButton;

  private ListitemGenericPillButtonBinding(@NonNull Button rootView, @NonNull Button btnButton) {
    this.rootView = rootView;
    this.btnButton = btnButton;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemGenericPillButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemGenericPillButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_generic_pill_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemGenericPillButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is cast, with no findViewById. A root that is not a Button fails here with a
    // ClassCastException.
    Button btnButton = (Button) rootView;

    // Passes the same Button twice, once as the root and once as the child field.
    return new ListitemGenericPillButtonBinding((Button) rootView, btnButton);
  }
}
