/*
 * Binds the dialog_quick_access_bottom_sheet layout, a ConstraintLayout with a drag bar, an image
 * in a container, a title, a subtitle, a divider and a begin button. inflate creates the tree and
 * hands it to bind, which requires all seven views and throws a NullPointerException naming the
 * first absent id. vDividerBottom and vDragBar are held as plain View because only their presence
 * and position matter to the holder. Callers set the texts and image, attach the begin action and
 * show getRoot.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.renlemex.R;

public final class DialogQuickAccessBottomSheetBinding {
  /**
   * Private and reachable only through getRoot, so the root cannot be reassigned.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBegin;

  @NonNull
  public final FrameLayout flImageContainer;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vDividerBottom;

  @NonNull
  public final View vDragBar;

  /**
   * Called only from bind, after all seven lookups have returned non-null views.
   */
  private DialogQuickAccessBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnBegin, @NonNull FrameLayout flImageContainer, @NonNull ImageView ivImage,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle, @NonNull View vDividerBottom,
      @NonNull View vDragBar) {
    this.rootView = rootView;
    this.btnBegin = btnBegin;
    this.flImageContainer = flImageContainer;
    this.ivImage = ivImage;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.vDividerBottom = vDividerBottom;
    this.vDragBar = vDragBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQuickAccessBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQuickAccessBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here and done manually below, so attachToParent true with a null parent
    // throws in addView.
    View root = inflater.inflate(R.layout.dialog_quick_access_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuickAccessBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in a fixed order. If, say, ivImage and vDragBar are both missing, only
    // ivImage is reported, because the block stops at the first break.
    missingId: {
      id = R.id.btnBegin;
      Button btnBegin = rootView.findViewById(id);
      if (btnBegin == null) {
        break missingId;
      }

      id = R.id.flImageContainer;
      FrameLayout flImageContainer = rootView.findViewById(id);
      if (flImageContainer == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vDividerBottom;
      View vDividerBottom = rootView.findViewById(id);
      if (vDividerBottom == null) {
        break missingId;
      }

      id = R.id.vDragBar;
      View vDragBar = rootView.findViewById(id);
      if (vDragBar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogQuickAccessBottomSheetBinding((ConstraintLayout) rootView, btnBegin,
          flImageContainer, ivImage, tvSubtitle, tvTitle, vDividerBottom, vDragBar);
    }
    // id still holds the failed lookup, which getResourceName turns into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
