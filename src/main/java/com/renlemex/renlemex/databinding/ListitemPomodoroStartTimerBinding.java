/*
 * Binds a list-item layout with a LinearLayout root and one required Button, btnStartTimer,
 * exposed as a public final field. Both inflate overloads inflate the layout, optionally attach
 * it, and call bind. bind finds the button by id and either builds the binding or throws a
 * NullPointerException that names the missing id.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemPomodoroStartTimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnStartTimer;

  private ListitemPomodoroStartTimerBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnStartTimer) {
    this.rootView = rootView;
    this.btnStartTimer = btnStartTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller decides where the row goes.
   */
  @NonNull
  public static ListitemPomodoroStartTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent with a null parent fails at parent.addView.
   */
  @NonNull
  public static ListitemPomodoroStartTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_pomodoro_start_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemPomodoroStartTimerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The lookup searches the root and all its descendants, so the button may sit at any depth
    // under the LinearLayout.
    missingId: {
      id = R.id.btnStartTimer;
      Button btnStartTimer = rootView.findViewById(id);
      if (btnStartTimer == null) {
        break missingId;
      }

      // Reached only when the button was found; the cast still fails with ClassCastException if
      // the root is not a LinearLayout.
      return new ListitemPomodoroStartTimerBinding((LinearLayout) rootView, btnStartTimer);
    }
    // Resolves the int id to its resource name, so the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
