/*
 * Binds the tick layout from listitem_generic_tick: a FrameLayout root that holds an ImageView.
 * The inflate methods create the layout and defer to bind, which finds the image by id and throws,
 * naming that id, when it is absent.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemGenericTickBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Although the name starts with tv, the field is typed as an ImageView. bind assigns the result
   * of findViewById to it, so a view with this id of another class fails with a
   * ClassCastException.
   */
  @NonNull
  public final ImageView tvTick;

  private ListitemGenericTickBinding(@NonNull FrameLayout rootView, @NonNull ImageView tvTick) {
    this.rootView = rootView;
    this.tvTick = tvTick;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemGenericTickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemGenericTickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_generic_tick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemGenericTickBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // With only one lookup, any failure reports tvTick.
    missingId: {
      id = R.id.tvTick;
      ImageView tvTick = rootView.findViewById(id);
      if (tvTick == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new ListitemGenericTickBinding((FrameLayout) rootView, tvTick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
