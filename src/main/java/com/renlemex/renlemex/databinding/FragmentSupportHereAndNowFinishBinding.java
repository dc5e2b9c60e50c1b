/*
 * Binds the here-and-now finish layout, a ConstraintLayout root with a Button, a
 * GraduallySizingCircleView, an ImageButton and three TextViews. Inflation always goes through
 * bind, which checks the six ids one after another and builds the binding only when all are found.
 * A missing id becomes a NullPointerException carrying that id's resource name. The public fields
 * are final, so they keep pointing at the views found at bind time.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.view.GraduallySizingCircleView;

/**
 * View binding for the {@code fragment_support_here_and_now_finish} layout.
 */
public final class FragmentSupportHereAndNowFinishBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the view that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final GraduallySizingCircleView gscCircle;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final TextView tvCaption;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private and called only after bind has found every view, so no argument is null.
   */
  private FragmentSupportHereAndNowFinishBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDone, @NonNull GraduallySizingCircleView gscCircle,
      @NonNull ImageButton ibClose, @NonNull TextView tvCaption, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.gscCircle = gscCircle;
    this.ibClose = ibClose;
    this.tvCaption = tvCaption;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportHereAndNowFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach; the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportHereAndNowFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but never attaches; the addView below does,
    // and needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_support_here_and_now_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportHereAndNowFinishBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each break here jumps past the return to the throw, with id left at the lookup that failed.
    missingId: {
      id = R.id.btnDone;
      Button btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.gscCircle;
      // A view of a project class is looked up the same way as the framework ones; if a view of a
      // different class sits under this id, the assignment throws ClassCastException.
      GraduallySizingCircleView gscCircle = rootView.findViewById(id);
      if (gscCircle == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ImageButton ibClose = rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.tvCaption;
      TextView tvCaption = rootView.findViewById(id);
      if (tvCaption == null) {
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

      // All six lookups passed; the three TextView arguments share a type, so their order must
      // match the constructor's, and the root cast needs a ConstraintLayout.
      return new FragmentSupportHereAndNowFinishBinding((ConstraintLayout) rootView, btnDone,
          gscCircle, ibClose, tvCaption, tvSubtitle, tvTitle);
    }
    // Example: if btnDone and gscCircle exist but ibClose does not, id is R.id.ibClose here and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
