/*
 * Gives typed access to the views of the fragment_wellbeing_podcast_player layout under a
 * ConstraintLayout root: a FancySeekBar, seven image buttons, background and icon images, text
 * views and two plain views. The inflate overloads build the layout and pass its root to bind,
 * which can also be called on a root inflated elsewhere. bind treats fifteen views as required and
 * five as optional. A missing required view stops it with a NullPointerException naming that id,
 * while a missing optional view is simply stored as null, so callers must null-check the optional
 * fields before use.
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
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.view.FancySeekBar;

public final class FragmentWellbeingPodcastPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FancySeekBar fsbSeekBar;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageButton ibFavourite;

  @NonNull
  public final ImageButton ibForward;

  @NonNull
  public final ImageButton ibPlayPause;

  @NonNull
  public final ImageButton ibRewind;

  @NonNull
  public final ImageButton ibShare;

  @NonNull
  public final ImageButton ibVolume;

  @NonNull
  public final ImageView ivBackground;

  /**
   * Optional: bind stores whatever findViewById returns for this id, so it is null when the
   * inflated layout lacks it; the same holds for ivHeadphones, tvDNDCaption, tvHeadphonesCaption
   * and tvLength.
   */
  @Nullable
  public final ImageView ivDND;

  @Nullable
  public final ImageView ivHeadphones;

  @Nullable
  public final TextView tvDNDCaption;

  @NonNull
  public final TextView tvDuration;

  @Nullable
  public final TextView tvHeadphonesCaption;

  @Nullable
  public final TextView tvLength;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vHalfway;

  @NonNull
  public final View vStatusBarSpace;

  /**
   * Arguments are positional and several share a type, such as the seven ImageButtons, so swapping
   * two in bind's call would still compile but wire the wrong view to a field; the call must keep
   * this order.
   */
  private FragmentWellbeingPodcastPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FancySeekBar fsbSeekBar, @NonNull ImageButton ibClose,
      @NonNull ImageButton ibFavourite, @NonNull ImageButton ibForward,
      @NonNull ImageButton ibPlayPause, @NonNull ImageButton ibRewind,
      @NonNull ImageButton ibShare, @NonNull ImageButton ibVolume, @NonNull ImageView ivBackground,
      @Nullable ImageView ivDND, @Nullable ImageView ivHeadphones, @Nullable TextView tvDNDCaption,
      @NonNull TextView tvDuration, @Nullable TextView tvHeadphonesCaption, @Nullable TextView tvLength,
      @NonNull TextView tvPosition, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull View vHalfway, @NonNull View vStatusBarSpace) {
    this.rootView = rootView;
    this.fsbSeekBar = fsbSeekBar;
    this.ibClose = ibClose;
    this.ibFavourite = ibFavourite;
    this.ibForward = ibForward;
    this.ibPlayPause = ibPlayPause;
    this.ibRewind = ibRewind;
    this.ibShare = ibShare;
    this.ibVolume = ibVolume;
    this.ivBackground = ivBackground;
    this.ivDND = ivDND;
    this.ivHeadphones = ivHeadphones;
    this.tvDNDCaption = tvDNDCaption;
    this.tvDuration = tvDuration;
    this.tvHeadphonesCaption = tvHeadphonesCaption;
    this.tvLength = tvLength;
    this.tvPosition = tvPosition;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.vHalfway = vHalfway;
    this.vStatusBarSpace = vStatusBarSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWellbeingPodcastPlayerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against any container
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWellbeingPodcastPlayerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the layout root that bind expects; when
    // attachToParent is true the root is added by hand and parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_wellbeing_podcast_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWellbeingPodcastPlayerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view; optional views may be null.
    int id;
    // Checks run in the order below, so with both ibShare and tvTitle absent only ibShare is
    // reported.
    missingId: {
      id = R.id.fsbSeekBar;
      FancySeekBar fsbSeekBar = rootView.findViewById(id);
      if (fsbSeekBar == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ImageButton ibClose = rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ibFavourite;
      ImageButton ibFavourite = rootView.findViewById(id);
      if (ibFavourite == null) {
        break missingId;
      }

      id = R.id.ibForward;
      ImageButton ibForward = rootView.findViewById(id);
      if (ibForward == null) {
        break missingId;
      }

      id = R.id.ibPlayPause;
      ImageButton ibPlayPause = rootView.findViewById(id);
      if (ibPlayPause == null) {
        break missingId;
      }

      id = R.id.ibRewind;
      ImageButton ibRewind = rootView.findViewById(id);
      if (ibRewind == null) {
        break missingId;
      }

      id = R.id.ibShare;
      ImageButton ibShare = rootView.findViewById(id);
      if (ibShare == null) {
        break missingId;
      }

      id = R.id.ibVolume;
      ImageButton ibVolume = rootView.findViewById(id);
      if (ibVolume == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = rootView.findViewById(id);
      if (ivBackground == null) {
        break missingId;
      }

      // Optional lookups pass the id directly and leave id untouched, so they can never cause a
      // break and the error message always names a required view.
      ImageView ivDND = rootView.findViewById(R.id.ivDND);

      ImageView ivHeadphones = rootView.findViewById(R.id.ivHeadphones);

      TextView tvDNDCaption = rootView.findViewById(R.id.tvDNDCaption);

      id = R.id.tvDuration;
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      TextView tvHeadphonesCaption = rootView.findViewById(R.id.tvHeadphonesCaption);

      TextView tvLength = rootView.findViewById(R.id.tvLength);

      id = R.id.tvPosition;
      TextView tvPosition = rootView.findViewById(id);
      if (tvPosition == null) {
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

      id = R.id.vHalfway;
      View vHalfway = rootView.findViewById(id);
      if (vHalfway == null) {
        break missingId;
      }

      id = R.id.vStatusBarSpace;
      View vStatusBarSpace = rootView.findViewById(id);
      if (vStatusBarSpace == null) {
        break missingId;
      }

      // All required views are non-null at this point, while the five optional ones may still be
      // null. The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentWellbeingPodcastPlayerBinding((ConstraintLayout) rootView, fsbSeekBar,
          ibClose, ibFavourite, ibForward, ibPlayPause, ibRewind, ibShare, ibVolume, ivBackground,
          ivDND, ivHeadphones, tvDNDCaption, tvDuration, tvHeadphonesCaption, tvLength, tvPosition,
          tvSubtitle, tvTitle, vHalfway, vStatusBarSpace);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // so a missing tvDuration is reported by name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
