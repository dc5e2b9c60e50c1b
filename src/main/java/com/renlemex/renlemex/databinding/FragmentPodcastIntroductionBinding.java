/*
 * Binds fragment_podcast_introduction to its ConstraintLayout root and nine typed views, among
 * them two RadioButtons and a RadioGroup. Both inflate overloads funnel into bind, which resolves
 * each view once and throws on the first absent one. Every public field of a returned binding is
 * therefore set and final.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class FragmentPodcastIntroductionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageButton ibPlay;

  @NonNull
  public final ImageView ivImage;

  /**
   * rbOption1, rbOption2 and rgSelection are each found by their own ID. This class neither checks
   * that the buttons sit inside the group nor sets any selection.
   */
  @NonNull
  public final RadioButton rbOption1;

  @NonNull
  public final RadioButton rbOption2;

  @NonNull
  public final RadioGroup rgSelection;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vStatusBarSpace;

  /**
   * Reached only from bind, after all nine lookups have returned non-null views.
   */
  private FragmentPodcastIntroductionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ibClose, @NonNull ImageButton ibPlay, @NonNull ImageView ivImage,
      @NonNull RadioButton rbOption1, @NonNull RadioButton rbOption2,
      @NonNull RadioGroup rgSelection, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull View vStatusBarSpace) {
    this.rootView = rootView;
    this.ibClose = ibClose;
    this.ibPlay = ibPlay;
    this.ivImage = ivImage;
    this.rbOption1 = rbOption1;
    this.rbOption2 = rbOption2;
    this.rgSelection = rgSelection;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.vStatusBarSpace = vStatusBarSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPodcastIntroductionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPodcastIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; parent is passed only for layout params. addView
    // below attaches the root, and it fails if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.fragment_podcast_introduction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPodcastIntroductionBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    // The first null lookup breaks out with id still set to that view's ID, bypassing the return.
    // id is assigned before each lookup so that the error path reports the view that was actually
    // missing.
    missingId: {
      id = R.id.ibClose;
      ImageButton ibClose = rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ibPlay;
      ImageButton ibPlay = rootView.findViewById(id);
      if (ibPlay == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.rbOption1;
      RadioButton rbOption1 = rootView.findViewById(id);
      if (rbOption1 == null) {
        break missingId;
      }

      id = R.id.rbOption2;
      RadioButton rbOption2 = rootView.findViewById(id);
      if (rbOption2 == null) {
        break missingId;
      }

      id = R.id.rgSelection;
      RadioGroup rgSelection = rootView.findViewById(id);
      if (rgSelection == null) {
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

      id = R.id.vStatusBarSpace;
      View vStatusBarSpace = rootView.findViewById(id);
      if (vStatusBarSpace == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout passes every lookup yet throws ClassCastException at
      // this cast.
      return new FragmentPodcastIntroductionBinding((ConstraintLayout) rootView, ibClose, ibPlay,
          ivImage, rbOption1, rbOption2, rgSelection, tvSubtitle, tvTitle, vStatusBarSpace);
    }
    // Example: if rbOption2 is absent, the lookups stop there with id equal to R.id.rbOption2, and
    // the message ends with its resource name, which ends in id/rbOption2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
