/*
 * Inflates the full-screen video layout and binds its two required children, a spacer view and a
 * YouTubePlayerView, to final fields. Both inflate overloads end in bind. bind looks each child up
 * by id under the root and either returns a fully populated binding or throws, naming the first
 * child it could not find.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.renlemex.renlemex.R;

public final class FragmentYoutubeFullscreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View vStatusBarSpace;

  @NonNull
  public final YouTubePlayerView ytpVideo;

  private FragmentYoutubeFullscreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull View vStatusBarSpace, @NonNull YouTubePlayerView ytpVideo) {
    this.rootView = rootView;
    this.vStatusBarSpace = vStatusBarSpace;
    this.ytpVideo = ytpVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYoutubeFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYoutubeFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout params for the root. It is passed
    // with attach false, so attaching happens below and only when the caller asks for it.
    View root = inflater.inflate(R.layout.fragment_youtube_fullscreen, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYoutubeFullscreenBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id so it can be reported.
    int id;
    missingId: {
      id = R.id.vStatusBarSpace;
      View vStatusBarSpace = rootView.findViewById(id);
      if (vStatusBarSpace == null) {
        break missingId;
      }

      id = R.id.ytpVideo;
      YouTubePlayerView ytpVideo = rootView.findViewById(id);
      if (ytpVideo == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new FragmentYoutubeFullscreenBinding((ConstraintLayout) rootView, vStatusBarSpace,
          ytpVideo);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
