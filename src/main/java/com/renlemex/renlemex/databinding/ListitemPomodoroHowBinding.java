/*
 * Binds a layout whose root is a LinearLayout, exposing no child fields, so the binding only
 * carries the root. inflate creates the view tree and passes it to bind, which checks for null and
 * casts the root to LinearLayout.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemPomodoroHowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ListitemPomodoroHowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemPomodoroHowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated without attaching, then added to parent only when attachToParent is true,
   * which requires a non-null parent.
   */
  @NonNull
  public static ListitemPomodoroHowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_pomodoro_how, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemPomodoroHowBinding bind(@NonNull View rootView) {
    // bind does no id lookups, so a null root is the only case it rejects explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new ListitemPomodoroHowBinding((LinearLayout) rootView);
  }
}
