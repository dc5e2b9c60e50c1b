/*
 * Binds a layout whose root is itself a SquareImageView, with no child views to look up. inflate
 * builds that view and passes it to bind, which only checks for null and casts, and getRoot
 * returns the same view typed as SquareImageView.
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

public final class ListitemPhotoPickerGalleryBinding implements ViewBinding {
  @NonNull
  private final SquareImageView rootView;

  private ListitemPhotoPickerGalleryBinding(@NonNull SquareImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SquareImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemPhotoPickerGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemPhotoPickerGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the inflater is told not to attach, a given parent only supplies layout params;
    // attaching happens in the addView branch below, and only when requested.
    View root = inflater.inflate(R.layout.listitem_photo_picker_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemPhotoPickerGalleryBinding bind(@NonNull View rootView) {
    // With no children to search, the only check is that a root was passed at all.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a SquareImageView, for example when it comes
    // from a different layout.
    return new ListitemPhotoPickerGalleryBinding((SquareImageView) rootView);
  }
}
