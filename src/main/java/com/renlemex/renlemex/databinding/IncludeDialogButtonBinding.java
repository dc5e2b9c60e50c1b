/*
 * Wraps a layout whose root element is itself a Button, so getRoot and btnButton return the same
 * view object. No child lookup happens: bind only checks for null and casts, and both inflate
 * overloads end in bind.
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

public final class IncludeDialogButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button btnButton;

  private IncludeDialogButtonBinding(@NonNull Button rootView, @NonNull Button btnButton) {
    this.rootView = rootView;
    this.btnButton = btnButton;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeDialogButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeDialogButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params. The view is added below only when attachToParent is
    // true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.include_dialog_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeDialogButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The button is the root itself rather than a child found by id. A root that is not a Button
    // fails here with ClassCastException, not with a missing-view error.
    Button btnButton = (Button) rootView;

    return new IncludeDialogButtonBinding((Button) rootView, btnButton);
  }
}
