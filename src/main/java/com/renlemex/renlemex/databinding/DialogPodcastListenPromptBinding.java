/*
 * Binds the dialog_podcast_listen_prompt layout: a LinearLayout with a title, a message and one OK
 * button. inflate creates the tree and passes it to bind, which finds the three views in order. If
 * any is absent, bind throws a NullPointerException naming the first missing id. The caller sets
 * the texts and the OK action through the public fields and displays getRoot.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlemex.renlemex.R;

public final class DialogPodcastListenPromptBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOK;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private DialogPodcastListenPromptBinding(@NonNull LinearLayout rootView, @NonNull Button btnOK,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnOK = btnOK;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPodcastListenPromptBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root comes back detached, so its size attributes are not turned into
    // layout params until something hosts it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPodcastListenPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. Adding happens by hand below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_podcast_listen_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPodcastListenPromptBinding bind(@NonNull View rootView) {
    int id;
    // Each check overwrites id first, so after a break it identifies the lookup that failed.
    missingId: {
      id = R.id.btnOK;
      Button btnOK = rootView.findViewById(id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Assumes a LinearLayout root; a root of any other type throws ClassCastException.
      return new DialogPodcastListenPromptBinding((LinearLayout) rootView, btnOK, tvMessage,
          tvTitle);
    }
    // getResourceName converts the int id into "package:type/name" form for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
