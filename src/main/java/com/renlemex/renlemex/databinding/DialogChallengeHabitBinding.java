/*
 * Binds the dialog_challenge_habit layout, a LinearLayout root holding the buttons btnLater and
 * btnOpen and the text views tvTitle and tvDescription. bind searches for the four children in a
 * fixed order and builds the binding only when all of them are found, so callers can use the
 * public fields without null checks.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlemex.renlemex.R;

public final class DialogChallengeHabitBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLater;

  @NonNull
  public final Button btnOpen;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private DialogChallengeHabitBinding(@NonNull LinearLayout rootView, @NonNull Button btnLater,
      @NonNull Button btnOpen, @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnLater = btnLater;
    this.btnOpen = btnOpen;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChallengeHabitBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching, which leaves the caller to
    // place getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChallengeHabitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_challenge_habit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChallengeHabitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order btnLater, btnOpen, tvDescription, tvTitle. If both btnOpen and
      // tvTitle are missing, only btnOpen is reported, because the first failed check breaks out.
      id = R.id.btnLater;
      Button btnLater = rootView.findViewById(id);
      if (btnLater == null) {
        break missingId;
      }

      id = R.id.btnOpen;
      Button btnOpen = rootView.findViewById(id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogChallengeHabitBinding((LinearLayout) rootView, btnLater, btnOpen,
          tvDescription, tvTitle);
    }
    // Reaching this line means a break fired. The exception type is NullPointerException even
    // though the cause is a missing view, so a catch block has to look for that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
