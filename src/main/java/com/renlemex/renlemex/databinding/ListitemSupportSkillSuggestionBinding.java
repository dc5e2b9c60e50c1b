/*
 * Holds the views of the listitem_support_skill_suggestion layout under a ConstraintLayout root:
 * an image, a title and a caption, an action icon with its title, and a divider and a spacer.
 * inflate builds the layout, optionally adds it to parent, and hands the root to bind. bind checks
 * the seven children by ID, in order. It throws a NullPointerException naming the first absent
 * one, or otherwise builds the binding.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.renlemex.R;

public final class ListitemSupportSkillSuggestionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivActionIcon;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvActionTitle;

  @NonNull
  public final TextView tvCaption;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so any view class with this ID is accepted; the same holds for vSpacer.
   */
  @NonNull
  public final View vDivider;

  @NonNull
  public final View vSpacer;

  private ListitemSupportSkillSuggestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivActionIcon, @NonNull ImageView ivImage,
      @NonNull TextView tvActionTitle, @NonNull TextView tvCaption, @NonNull TextView tvTitle,
      @NonNull View vDivider, @NonNull View vSpacer) {
    this.rootView = rootView;
    this.ivActionIcon = ivActionIcon;
    this.ivImage = ivImage;
    this.tvActionTitle = tvActionTitle;
    this.tvCaption = tvCaption;
    this.tvTitle = tvTitle;
    this.vDivider = vDivider;
    this.vSpacer = vSpacer;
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
  public static ListitemSupportSkillSuggestionBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    // A failed lookup breaks out of this block to the throw; id then holds the ID of the missing
    // child.
    missingId: {
      id = R.id.ivActionIcon;
      ImageView ivActionIcon = rootView.findViewById(id);
      if (ivActionIcon == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tvActionTitle;
      TextView tvActionTitle = rootView.findViewById(id);
      if (tvActionTitle == null) {
        break missingId;
      }

      id = R.id.tvCaption;
      TextView tvCaption = rootView.findViewById(id);
      if (tvCaption == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      // The last check; passing it means all seven children exist and the binding can be built.
      id = R.id.vSpacer;
      View vSpacer = rootView.findViewById(id);
      if (vSpacer == null) {
        break missingId;
      }

      // Cast after every lookup succeeds; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ListitemSupportSkillSuggestionBinding((ConstraintLayout) rootView, ivActionIcon,
          ivImage, tvActionTitle, tvCaption, tvTitle, vDivider, vSpacer);
    }
    // Example: if the first four children are found but tvTitle is not, id is R.id.tvTitle and the
    // message ends with its resource name; vDivider and vSpacer are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListitemSupportSkillSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSupportSkillSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives layout params suited to parent while leaving
    // the view detached until the addView below.
    View root = inflater.inflate(R.layout.listitem_support_skill_suggestion, parent, false);
    // A true flag with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
