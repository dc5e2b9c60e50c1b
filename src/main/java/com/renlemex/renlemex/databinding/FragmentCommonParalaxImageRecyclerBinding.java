/*
 * Holds typed references to the ten child views of the fragment_common_paralax_image_recycler
 * layout, plus its ConstraintLayout root. Callers create an instance by inflating the layout or by
 * passing an existing root to bind, and bind is the only path to the private constructor. bind
 * checks each id in a fixed order: btnEmptyRetry, flBlocker, flImage, ibBack, ibShare, ivImage,
 * rvItems, tvEmptyMessage, vBackgroundProtection, vStatusBarSpace. A successful bind therefore
 * means all ten fields are non-null. The first id that is missing ends the search with a
 * NullPointerException.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.R;

public final class FragmentCommonParalaxImageRecyclerBinding {
  /**
   * Exposed through getRootLayout, and through getRoot as a plain View.
   */
  private final ConstraintLayout rootView;

  public final Button btnEmptyRetry;

  public final FrameLayout flBlocker;

  public final FrameLayout flImage;

  public final ImageButton ibBack;

  public final ImageButton ibShare;

  public final ImageView ivImage;

  public final RecyclerView rvItems;

  public final TextView tvEmptyMessage;

  public final View vBackgroundProtection;

  public final View vStatusBarSpace;

  /**
   * Only bind calls this, and only after every argument has passed a null check.
   */
  private FragmentCommonParalaxImageRecyclerBinding(ConstraintLayout rootView,
      Button btnEmptyRetry, FrameLayout flBlocker, FrameLayout flImage,
      ImageButton ibBack, ImageButton ibShare, ImageView ivImage,
      RecyclerView rvItems, TextView tvEmptyMessage,
      View vBackgroundProtection, View vStatusBarSpace) {
    this.rootView = rootView;
    this.btnEmptyRetry = btnEmptyRetry;
    this.flBlocker = flBlocker;
    this.flImage = flImage;
    this.ibBack = ibBack;
    this.ibShare = ibShare;
    this.ivImage = ivImage;
    this.rvItems = rvItems;
    this.tvEmptyMessage = tvEmptyMessage;
    this.vBackgroundProtection = vBackgroundProtection;
    this.vStatusBarSpace = vStatusBarSpace;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * The result is not attached to any parent, and the root has no layout parameters from a
   * container.
   */
  public static FragmentCommonParalaxImageRecyclerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true and parent is null, the addView call throws.
   */
  public static FragmentCommonParalaxImageRecyclerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the value passed to bind is the inflated root; with true,
    // inflate would return parent instead.
    View root = inflater.inflate(R.layout.fragment_common_paralax_image_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a root built elsewhere as well, provided it is a ConstraintLayout containing all ten
   * ids with the expected view types; a wrong type causes a ClassCastException at the cast.
   */
  public static FragmentCommonParalaxImageRecyclerBinding bind(View rootView) {
    // Records the id currently being looked up, so that it can be reported if the lookup fails.
    int id;
    // A null lookup breaks out of this block, skipping the later lookups and the constructor; for
    // example, if flImage is absent, ibBack and the rest are never looked up and the message names
    // flImage.
    missingId: {
      id = R.id.btnEmptyRetry;
      Button btnEmptyRetry = (Button) rootView.findViewById(id);
      if (btnEmptyRetry == null) {
        break missingId;
      }

      id = R.id.flBlocker;
      FrameLayout flBlocker = (FrameLayout) rootView.findViewById(id);
      if (flBlocker == null) {
        break missingId;
      }

      id = R.id.flImage;
      FrameLayout flImage = (FrameLayout) rootView.findViewById(id);
      if (flImage == null) {
        break missingId;
      }

      id = R.id.ibBack;
      ImageButton ibBack = (ImageButton) rootView.findViewById(id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ibShare;
      ImageButton ibShare = (ImageButton) rootView.findViewById(id);
      if (ibShare == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = (ImageView) rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = (RecyclerView) rootView.findViewById(id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tvEmptyMessage;
      TextView tvEmptyMessage = (TextView) rootView.findViewById(id);
      if (tvEmptyMessage == null) {
        break missingId;
      }

      // Plain View lookups need no cast; only presence is checked.
      id = R.id.vBackgroundProtection;
      View vBackgroundProtection = rootView.findViewById(id);
      if (vBackgroundProtection == null) {
        break missingId;
      }

      id = R.id.vStatusBarSpace;
      View vStatusBarSpace = rootView.findViewById(id);
      if (vStatusBarSpace == null) {
        break missingId;
      }

      return new FragmentCommonParalaxImageRecyclerBinding((ConstraintLayout) rootView,
          btnEmptyRetry, flBlocker, flImage, ibBack, ibShare, ivImage, rvItems, tvEmptyMessage,
          vBackgroundProtection, vStatusBarSpace);
    }
    // Converts the remembered id into its resource entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
