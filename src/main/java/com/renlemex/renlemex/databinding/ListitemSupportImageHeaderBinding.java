/*
 * Wraps the listitem_support_image_header layout: a ConstraintLayout root holding a button, an
 * image and a title. inflate creates the layout, attaches it to parent on request, then hands the
 * root to bind. bind finds the three children by ID, in order, and either returns a binding or
 * throws a NullPointerException naming the first missing ID.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.renlemex.R;

public final class ListitemSupportImageHeaderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnButton;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvTitle;

  private ListitemSupportImageHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnButton, @NonNull ImageView ivImage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnButton = btnButton;
    this.ivImage = ivImage;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ListitemSupportImageHeaderBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    // Any null lookup breaks out of this block, skipping the return; id is then the failed ID.
    missingId: {
      id = R.id.btnButton;
      Button btnButton = rootView.findViewById(id);
      if (btnButton == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs only after all three children are found; a root of another type throws
      // ClassCastException here.
      return new ListitemSupportImageHeaderBinding((ConstraintLayout) rootView, btnButton, ivImage,
          tvTitle);
    }
    // Example: if btnButton exists but ivImage does not, id is R.id.ivImage and its resource name
    // is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListitemSupportImageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSupportImageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params for it while attachToRoot false keeps it
    // detached until the addView below.
    View root = inflater.inflate(R.layout.listitem_support_image_header, parent, false);
    // A true flag needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
