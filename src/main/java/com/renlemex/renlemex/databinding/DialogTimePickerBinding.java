/*
 * Binds the dialog_time_picker layout: two RecyclerViews for hours and minutes inside a
 * LinearLayout container, a divider and an OK button. inflate creates the tree and passes its root
 * to bind, which looks up the five views by id in a fixed order. A missing view makes bind throw a
 * NullPointerException with the resource name of the first one not found. Callers give adapters to
 * rvHours and rvMinutes, read the chosen values when OK is pressed, and show getRoot.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.R;

public final class DialogTimePickerBinding {
  /**
   * Exposed only through getRoot; the other views are public final fields set once in the
   * constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOK;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final RecyclerView rvHours;

  @NonNull
  public final RecyclerView rvMinutes;

  /**
   * Held as a plain View, since only the divider's existence in the layout is checked.
   */
  @NonNull
  public final View vDivider;

  private DialogTimePickerBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOK,
      @NonNull LinearLayout llContainer, @NonNull RecyclerView rvHours,
      @NonNull RecyclerView rvMinutes, @NonNull View vDivider) {
    this.rootView = rootView;
    this.btnOK = btnOK;
    this.llContainer = llContainer;
    this.rvHours = rvHours;
    this.rvMinutes = rvMinutes;
    this.vDivider = vDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned tree is detached and has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is handled after inflation, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimePickerBinding bind(@NonNull View rootView) {
    int id;
    // If, say, rvHours and rvMinutes are both absent, the break at rvHours leaves id equal to
    // R.id.rvHours, and only that id is reported.
    missingId: {
      id = R.id.btnOK;
      Button btnOK = rootView.findViewById(id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.rvHours;
      RecyclerView rvHours = rootView.findViewById(id);
      if (rvHours == null) {
        break missingId;
      }

      id = R.id.rvMinutes;
      RecyclerView rvMinutes = rootView.findViewById(id);
      if (rvMinutes == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new DialogTimePickerBinding((ConstraintLayout) rootView, btnOK, llContainer, rvHours,
          rvMinutes, vDivider);
    }
    // The message is built from the id at the break, ending in a name such as
    // "com.renlemex.renlemex:id/vDivider".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
