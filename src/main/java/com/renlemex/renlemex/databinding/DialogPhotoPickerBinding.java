/*
 * Binds the dialog_photo_picker layout, a LinearLayout holding a take-photo button and a
 * RecyclerView of items. inflate builds the tree and calls bind, which requires both views and
 * throws a NullPointerException naming the first missing one. The caller attaches an adapter to
 * rvItems and a click listener to btnPhotoTake, then shows getRoot.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.R;

public final class DialogPhotoPickerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPhotoTake;

  @NonNull
  public final RecyclerView rvItems;

  private DialogPhotoPickerBinding(@NonNull LinearLayout rootView, @NonNull Button btnPhotoTake,
      @NonNull RecyclerView rvItems) {
    this.rootView = rootView;
    this.btnPhotoTake = btnPhotoTake;
    this.rvItems = rvItems;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhotoPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhotoPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent lets the inflater produce layout params. attachToParent true with a null parent
    // throws in addView.
    View root = inflater.inflate(R.layout.dialog_photo_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhotoPickerBinding bind(@NonNull View rootView) {
    int id;
    // The button is checked first, so if both views are missing, only btnPhotoTake is named.
    missingId: {
      id = R.id.btnPhotoTake;
      Button btnPhotoTake = rootView.findViewById(id);
      if (btnPhotoTake == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = rootView.findViewById(id);
      if (rvItems == null) {
        break missingId;
      }

      // A ClassCastException is thrown here if the root is not a LinearLayout.
      return new DialogPhotoPickerBinding((LinearLayout) rootView, btnPhotoTake, rvItems);
    }
    // The id left over from the break is the absent view. getResourceName gives its full name, for
    // example "com.renlemex.renlemex:id/rvItems".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
