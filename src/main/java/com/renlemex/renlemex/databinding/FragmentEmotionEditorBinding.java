/*
 * Inflates or wraps the fragment_emotion_editor layout and exposes its root ConstraintLayout plus
 * a FrameLayout, ImageButton, ProgressBar, RecyclerView and Toolbar as final fields. The inflate
 * overloads feed bind, which finds the five required ids in order. It returns a binding only when
 * all are found and otherwise throws with the first absent id's name.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class FragmentEmotionEditorBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind ensures it is a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flBlocker;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  private FragmentEmotionEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flBlocker, @NonNull ImageButton ibClose, @NonNull ProgressBar pbProgress,
      @NonNull RecyclerView rvItems, @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.flBlocker = flBlocker;
    this.ibClose = ibClose;
    this.pbProgress = pbProgress;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmotionEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmotionEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself; attaching is a
    // separate step, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_emotion_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmotionEditorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // The search goes flBlocker, ibClose, pbProgress, rvItems, tbToolbar. If, say, pbProgress is
    // missing, id keeps R.id.pbProgress, the last two are skipped, and the code after the block
    // reports it.
    missingId: {
      id = R.id.flBlocker;
      FrameLayout flBlocker = rootView.findViewById(id);
      if (flBlocker == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ImageButton ibClose = rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      ProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = rootView.findViewById(id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = rootView.findViewById(id);
      if (tbToolbar == null) {
        break missingId;
      }

      // ClassCastException results here if the root is not a ConstraintLayout.
      return new FragmentEmotionEditorBinding((ConstraintLayout) rootView, flBlocker, ibClose,
          pbProgress, rvItems, tbToolbar);
    }
    // Resolves the failing numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
