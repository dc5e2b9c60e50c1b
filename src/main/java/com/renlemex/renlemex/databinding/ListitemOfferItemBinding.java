/*
 * Collects the image, the title and a click area from the listitem_offer_item layout, whose root
 * is a ConstraintLayout, into one object. The inflate overloads build the view tree and pass it to
 * bind, which finds the three children by id and hands them to the private constructor. If any
 * child is missing, an exception names the first one found absent.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemOfferItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvTitle;

  /**
   * A plain View: bind accepts any view class with this id.
   */
  @NonNull
  public final View vClickArea;

  private ListitemOfferItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivImage,
      @NonNull TextView tvTitle, @NonNull View vClickArea) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvTitle = tvTitle;
    this.vClickArea = vClickArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemOfferItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemOfferItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the view detached; parent only supplies layout params, and the check below adds
    // the view at most once.
    View root = inflater.inflate(R.layout.listitem_offer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemOfferItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the id of the first missing one is reported.
    int id;
    // For example, if only vClickArea is absent, ivImage and tvTitle are found and the break
    // leaves id set to R.id.vClickArea for the message below.
    missingId: {
      id = R.id.ivImage;
      ImageView ivImage = (ImageView) rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vClickArea;
      // No cast, so this lookup fails only when no view with the id exists under the root.
      View vClickArea = rootView.findViewById(id);
      if (vClickArea == null) {
        break missingId;
      }

      // The root cast needs the view given to bind to be a ConstraintLayout.
      return new ListitemOfferItemBinding((ConstraintLayout) rootView, ivImage, tvTitle,
          vClickArea);
    }
    // getResourceName turns the numeric id into the package:id/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
