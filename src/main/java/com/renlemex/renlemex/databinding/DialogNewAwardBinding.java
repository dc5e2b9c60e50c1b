/*
 * Binds the dialog_new_award layout to a holder of six views: a close button, two images and three
 * texts. inflate creates the view tree from that layout and passes its root to bind. bind checks
 * the ids one at a time in a fixed order and fails with a NullPointerException naming the first
 * one it cannot find. A caller fills the award number, title, description and images through the
 * public final fields and shows getRoot.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.renlemex.R;

public final class DialogNewAwardBinding {
  /**
   * The ConstraintLayout root is private and returned only by getRoot, while the child views are
   * public for direct access.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageView ivAward;

  @NonNull
  public final ImageView ivStar;

  @NonNull
  public final TextView tvAwardNumber;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, so every field receives a view that was found under the same root.
   */
  private DialogNewAwardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton ibClose,
      @NonNull ImageView ivAward, @NonNull ImageView ivStar, @NonNull TextView tvAwardNumber,
      @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ibClose = ibClose;
    this.ivAward = ivAward;
    this.ivStar = ivStar;
    this.tvAwardNumber = tvAwardNumber;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewAwardBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form for callers with no parent: the view is neither given layout params from a parent
    // nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewAwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater on purpose. Attaching is done separately below, so a null
    // parent combined with attachToParent true fails in addView rather than inside the inflater.
    View root = inflater.inflate(R.layout.dialog_new_award, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewAwardBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the view being checked. After a break it names the first one
    // missing, for example "com.renlemex.renlemex:id/ivStar" from getResourceName.
    missingId: {
      id = R.id.ibClose;
      ImageButton ibClose = rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ivAward;
      ImageView ivAward = rootView.findViewById(id);
      if (ivAward == null) {
        break missingId;
      }

      id = R.id.ivStar;
      ImageView ivStar = rootView.findViewById(id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.tvAwardNumber;
      TextView tvAwardNumber = rootView.findViewById(id);
      if (tvAwardNumber == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; otherwise it throws
      // ClassCastException.
      return new DialogNewAwardBinding((ConstraintLayout) rootView, ibClose, ivAward, ivStar,
          tvAwardNumber, tvDescription, tvTitle);
    }
    // getResourceName turns the stored int id back into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
