/*
 * Inflates or wraps the fragment_debug_fcm layout, whose root is a NestedScrollView, and exposes
 * three AppCompatButton and five AppCompatTextView children as final fields. Both inflate
 * overloads hand the new root to bind, which looks up the eight required ids in order. It builds
 * the instance only when all eight are present and otherwise throws with the resource name of the
 * first one missing.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class FragmentDebugFcmBinding implements ViewBinding {
  /**
   * Private root that getRoot returns; bind's cast guarantees it is a NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton btnDeleteToken;

  @NonNull
  public final AppCompatButton btnInvalidate;

  @NonNull
  public final AppCompatButton btnUpload;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvToken;

  @NonNull
  public final AppCompatTextView tvTokenTitle;

  @NonNull
  public final AppCompatTextView tvUploaded;

  @NonNull
  public final AppCompatTextView tvUploadedTitle;

  private FragmentDebugFcmBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btnDeleteToken, @NonNull AppCompatButton btnInvalidate,
      @NonNull AppCompatButton btnUpload, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvToken, @NonNull AppCompatTextView tvTokenTitle,
      @NonNull AppCompatTextView tvUploaded, @NonNull AppCompatTextView tvUploadedTitle) {
    this.rootView = rootView;
    this.btnDeleteToken = btnDeleteToken;
    this.btnInvalidate = btnInvalidate;
    this.btnUpload = btnUpload;
    this.tvTitle = tvTitle;
    this.tvToken = tvToken;
    this.tvTokenTitle = tvTokenTitle;
    this.tvUploaded = tvUploaded;
    this.tvUploadedTitle = tvUploadedTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugFcmBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling with a null parent and false, so the root is left detached with no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugFcmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by inflate itself, which keeps the return value the layout root;
    // the parent, if given, only shapes its layout params. A null parent is valid only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_debug_fcm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugFcmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Order of lookups runs from btnDeleteToken to tvUploadedTitle. For example, if seven ids are
    // found but tvUploaded is absent, the loop stops there, tvUploadedTitle is not searched, and
    // the message names tvUploaded.
    missingId: {
      id = R.id.btnDeleteToken;
      AppCompatButton btnDeleteToken = rootView.findViewById(id);
      if (btnDeleteToken == null) {
        break missingId;
      }

      id = R.id.btnInvalidate;
      AppCompatButton btnInvalidate = rootView.findViewById(id);
      if (btnInvalidate == null) {
        break missingId;
      }

      id = R.id.btnUpload;
      AppCompatButton btnUpload = rootView.findViewById(id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvToken;
      AppCompatTextView tvToken = rootView.findViewById(id);
      if (tvToken == null) {
        break missingId;
      }

      id = R.id.tvTokenTitle;
      AppCompatTextView tvTokenTitle = rootView.findViewById(id);
      if (tvTokenTitle == null) {
        break missingId;
      }

      id = R.id.tvUploaded;
      AppCompatTextView tvUploaded = rootView.findViewById(id);
      if (tvUploaded == null) {
        break missingId;
      }

      id = R.id.tvUploadedTitle;
      AppCompatTextView tvUploadedTitle = rootView.findViewById(id);
      if (tvUploadedTitle == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a NestedScrollView, even after
      // every child lookup has succeeded.
      return new FragmentDebugFcmBinding((NestedScrollView) rootView, btnDeleteToken, btnInvalidate,
          btnUpload, tvTitle, tvToken, tvTokenTitle, tvUploaded, tvUploadedTitle);
    }
    // Builds the error text from the full resource name of the id that stopped the lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
