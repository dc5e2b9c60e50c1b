/*
 * Ties the fragment_image_viewer layout to typed references for its close button, status-bar
 * spacer view and ZoomageView. Callers either inflate the layout through one of the two inflate
 * overloads or hand an already-inflated root to bind. Both paths end in bind, which looks up every
 * view and is the only place an instance is built. A finished instance holds final references, so
 * each field points at the same view for the binding's whole life.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jsibbold.zoomage.ZoomageView;
import com.renlemex.renlemex.R;

public final class FragmentImageViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final View vStatusBarSpace;

  @NonNull
  public final ZoomageView zvImage;

  private FragmentImageViewerBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnClose,
      @NonNull View vStatusBarSpace, @NonNull ZoomageView zvImage) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.vStatusBarSpace = vStatusBarSpace;
    this.zvImage = zvImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so the parent only supplies layout parameters.
    // Attaching is done separately below, which keeps the new root itself available for bind
    // either way.
    View root = inflater.inflate(R.layout.fragment_image_viewer, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageViewerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnClose;
      Button btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.vStatusBarSpace;
      View vStatusBarSpace = rootView.findViewById(id);
      if (vStatusBarSpace == null) {
        break missingId;
      }

      id = R.id.zvImage;
      ZoomageView zvImage = rootView.findViewById(id);
      if (zvImage == null) {
        break missingId;
      }

      return new FragmentImageViewerBinding((ConstraintLayout) rootView, btnClose, vStatusBarSpace,
          zvImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
