/*
 * Binds the six child views of the fragment_confirm_next_step layout, together with its
 * ConstraintLayout root, to final fields. Both inflate overloads hand the inflated root to bind.
 * bind checks each id in order and builds the instance only when all six are found; otherwise it
 * throws, naming the first missing id.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.renlemex.R;

public final class FragmentConfirmNextStepBinding {
  private final ConstraintLayout rootView;

  public final Button btnDone;

  public final FrameLayout flBlocker;

  public final ImageView ivImage;

  public final ScrollView svContent;

  public final TextView tvMessage;

  public final TextView tvMessageBody;

  public final View vStatusBarSpace;

  /**
   * Private; bind supplies only views it has already found.
   */
  private FragmentConfirmNextStepBinding(ConstraintLayout rootView,
      Button btnDone, FrameLayout flBlocker, ImageView ivImage,
      ScrollView svContent, TextView tvMessage, TextView tvMessageBody,
      View vStatusBarSpace) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.flBlocker = flBlocker;
    this.ivImage = ivImage;
    this.svContent = svContent;
    this.tvMessage = tvMessage;
    this.tvMessageBody = tvMessageBody;
    this.vStatusBarSpace = vStatusBarSpace;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is returned detached.
   */
  public static FragmentConfirmNextStepBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentConfirmNextStepBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root, which is what bind needs;
    // attaching happens in the next step and requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_confirm_next_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a root inflated elsewhere, but it must be a ConstraintLayout, and svContent must
   * be a ScrollView, or the casts throw ClassCastException.
   */
  public static FragmentConfirmNextStepBinding bind(View rootView) {
    // Tracks the id being looked up, so the failure path knows which view was absent.
    int id;
    // Breaking out of this block on the first null skips the constructor; for example, a missing
    // ivImage is reported before svContent is ever looked up.
    missingId: {
      id = R.id.btnDone;
      Button btnDone = (Button) rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.flBlocker;
      FrameLayout flBlocker = (FrameLayout) rootView.findViewById(id);
      if (flBlocker == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = (ImageView) rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.svContent;
      ScrollView svContent = (ScrollView) rootView.findViewById(id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = (TextView) rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvMessageBody;
      TextView tvMessageBody = (TextView) rootView.findViewById(id);
      if (tvMessageBody == null) {
        break missingId;
      }

      id = R.id.vStatusBarSpace;
      View vStatusBarSpace = rootView.findViewById(id);
      if (vStatusBarSpace == null) {
        break missingId;
      }

      // Reached only after all six lookups have returned views.
      return new FragmentConfirmNextStepBinding((ConstraintLayout) rootView, btnDone, flBlocker,
          ivImage, svContent, tvMessage, tvMessageBody, vStatusBarSpace);
    }
    // Builds the exception text from the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
