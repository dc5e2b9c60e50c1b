/*
 * Binds the listitem_support_skill_detail_info layout: a ConstraintLayout root holding a play
 * button, a caption for it, a title, a subtitle and a description. inflate builds the layout,
 * optionally attaches it to parent, then calls bind on the root. bind finds the five children by
 * ID, in order. It throws a NullPointerException naming the first one missing, or builds the
 * binding through the private constructor.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.renlemex.R;

public final class ListitemSupportSkillDetailInfoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ibPlay;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvPlayCaption;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private ListitemSupportSkillDetailInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ibPlay, @NonNull TextView tvDescription,
      @NonNull TextView tvPlayCaption, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ibPlay = ibPlay;
    this.tvDescription = tvDescription;
    this.tvPlayCaption = tvPlayCaption;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ListitemSupportSkillDetailInfoBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    // Each null lookup breaks out of this block to the throw; id is left at the failed ID.
    missingId: {
      id = R.id.ibPlay;
      ImageButton ibPlay = rootView.findViewById(id);
      if (ibPlay == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvPlayCaption;
      TextView tvPlayCaption = rootView.findViewById(id);
      if (tvPlayCaption == null) {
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

      // Cast only after all five children are found; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ListitemSupportSkillDetailInfoBinding((ConstraintLayout) rootView, ibPlay,
          tvDescription, tvPlayCaption, tvSubtitle, tvTitle);
    }
    // Example: with ibPlay and tvDescription found but tvPlayCaption missing, id is
    // R.id.tvPlayCaption, so the message names that caption and tvSubtitle and tvTitle are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListitemSupportSkillDetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets neither container layout params nor an attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSupportSkillDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attachToRoot false gives parent-specific layout params without adding
    // the view yet.
    View root = inflater.inflate(R.layout.listitem_support_skill_detail_info, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
