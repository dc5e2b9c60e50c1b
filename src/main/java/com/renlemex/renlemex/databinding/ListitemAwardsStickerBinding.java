/*
 * Gives typed access to an award-sticker list item: an ImageView and two TextViews under a
 * LinearLayout root, which is also exposed as llContainer. bind, called by both inflate overloads,
 * looks up the three child ids in order and throws with the first missing one's name. The
 * container itself needs no lookup.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemAwardsStickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAwardSticker;

  /**
   * This is the same object as getRoot(), because bind assigns it from the root view rather than
   * looking it up.
   */
  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvStickerCaption;

  @NonNull
  public final TextView tvStickerDate;

  private ListitemAwardsStickerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAwardSticker, @NonNull LinearLayout llContainer,
      @NonNull TextView tvStickerCaption, @NonNull TextView tvStickerDate) {
    this.rootView = rootView;
    this.ivAwardSticker = ivAwardSticker;
    this.llContainer = llContainer;
    this.tvStickerCaption = tvStickerCaption;
    this.tvStickerDate = tvStickerDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemAwardsStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemAwardsStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; the addView that follows requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.listitem_awards_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemAwardsStickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.ivAwardSticker;
      ImageView ivAwardSticker = rootView.findViewById(id);
      if (ivAwardSticker == null) {
        break missingId;
      }

      // The container is the root, so no findViewById call or null check applies. A root that is
      // not a LinearLayout makes this cast throw ClassCastException before the caption lookup.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.tvStickerCaption;
      TextView tvStickerCaption = rootView.findViewById(id);
      if (tvStickerCaption == null) {
        break missingId;
      }

      // This is reached only after the image and caption lookups succeed; a missing date view
      // leaves id = R.id.tvStickerDate for the message.
      id = R.id.tvStickerDate;
      TextView tvStickerDate = rootView.findViewById(id);
      if (tvStickerDate == null) {
        break missingId;
      }

      return new ListitemAwardsStickerBinding((LinearLayout) rootView, ivAwardSticker, llContainer,
          tvStickerCaption, tvStickerDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
