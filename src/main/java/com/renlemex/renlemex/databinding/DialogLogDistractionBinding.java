/*
 * Turns the dialog_log_distraction layout into a holder of typed view references. Either inflate
 * overload builds the view tree and passes its root to bind, which finds the four required child
 * views by id and stores them in final fields. Callers wire up the cancel, done and close buttons
 * and the text field through those fields, and show the tree via getRoot.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlemex.renlemex.R;

public final class DialogLogDistractionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final EditText etLogDistraction;

  @NonNull
  public final ImageButton ibClose;

  /**
   * Private, so instances come only from bind, after it has checked that none of the lookups
   * returned null.
   */
  private DialogLogDistractionBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnDone, @NonNull EditText etLogDistraction, @NonNull ImageButton ibClose) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.etLogDistraction = etLogDistraction;
    this.ibClose = ibClose;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLogDistractionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLogDistractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed while attach is false so the inflater can build layout params from it.
    // Attaching happens in the next step, so attachToParent true with a null parent fails in
    // addView.
    View root = inflater.inflate(R.layout.dialog_log_distraction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLogDistractionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.etLogDistraction;
      EditText etLogDistraction = rootView.findViewById(id);
      if (etLogDistraction == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ImageButton ibClose = rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogLogDistractionBinding((LinearLayout) rootView, btnCancel, btnDone,
          etLogDistraction, ibClose);
    }
    // Reached only through a break, while id still holds the first lookup that came back null. The
    // message then ends with its resource name, such as "com.renlemex.renlemex:id/btnDone".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
