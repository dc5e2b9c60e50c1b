/*
 * Binds a layout made of a single SquareImageView that serves as the root, so the binding holds
 * only that view. Both inflate overloads inflate the layout and pass the result to bind, which
 * rejects null and casts the root to SquareImageView.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.view.SquareImageView;

public final class ListitemPhotoPickerPhotoBinding implements ViewBinding {
  @NonNull
  private final SquareImageView rootView;

  private ListitemPhotoPickerPhotoBinding(@NonNull SquareImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SquareImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemPhotoPickerPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise parent.addView is called on
   * it.
   */
  @NonNull
  public static ListitemPhotoPickerPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_photo_picker_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemPhotoPickerPhotoBinding bind(@NonNull View rootView) {
    // This is the only failure bind checks for, since the layout has no required child ids.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a SquareImageView fails this cast with ClassCastException.
    return new ListitemPhotoPickerPhotoBinding((SquareImageView) rootView);
  }
}
