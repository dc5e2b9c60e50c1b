/*
 * Binds the navigation bar layout: a FrameLayout root holding image, linear-layout and text views
 * plus a WellbeingPieView, fifteen children looked up by id. inflate builds the view tree and
 * hands it to bind. bind resolves every child under the root in a fixed order and constructs the
 * binding only once all are found, so callers can read every public field without null checks.
 * flNavigationContainer is not a separate child but the root itself, so it and getRoot return the
 * same FrameLayout.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.view.WellbeingPieView;

public final class IncludeNavigationBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView; bind sets it from the cast root, not from findViewById.
   */
  @NonNull
  public final FrameLayout flNavigationContainer;

  @NonNull
  public final ImageView ivCharley;

  @NonNull
  public final ImageView ivFeed;

  @NonNull
  public final ImageView ivMoney;

  @NonNull
  public final ImageView ivSupport;

  @NonNull
  public final LinearLayout llCharley;

  @NonNull
  public final LinearLayout llFeed;

  @NonNull
  public final LinearLayout llMoney;

  @NonNull
  public final LinearLayout llSupport;

  @NonNull
  public final LinearLayout llWellbeing;

  @NonNull
  public final TextView tvCharley;

  @NonNull
  public final TextView tvFeed;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvSupport;

  @NonNull
  public final TextView tvWellbeing;

  /**
   * The layout element with this id must be a WellbeingPieView or a subclass, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final WellbeingPieView wbpPie;

  private IncludeNavigationBarBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flNavigationContainer, @NonNull ImageView ivCharley,
      @NonNull ImageView ivFeed, @NonNull ImageView ivMoney, @NonNull ImageView ivSupport,
      @NonNull LinearLayout llCharley, @NonNull LinearLayout llFeed, @NonNull LinearLayout llMoney,
      @NonNull LinearLayout llSupport, @NonNull LinearLayout llWellbeing,
      @NonNull TextView tvCharley, @NonNull TextView tvFeed, @NonNull TextView tvMoney,
      @NonNull TextView tvSupport, @NonNull TextView tvWellbeing, @NonNull WellbeingPieView wbpPie) {
    this.rootView = rootView;
    this.flNavigationContainer = flNavigationContainer;
    this.ivCharley = ivCharley;
    this.ivFeed = ivFeed;
    this.ivMoney = ivMoney;
    this.ivSupport = ivSupport;
    this.llCharley = llCharley;
    this.llFeed = llFeed;
    this.llMoney = llMoney;
    this.llSupport = llSupport;
    this.llWellbeing = llWellbeing;
    this.tvCharley = tvCharley;
    this.tvFeed = tvFeed;
    this.tvMoney = tvMoney;
    this.tvSupport = tvSupport;
    this.tvWellbeing = tvWellbeing;
    this.wbpPie = wbpPie;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeNavigationBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching is done separately so it happens only
    // when asked.
    View root = inflater.inflate(R.layout.include_navigation_bar, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which then requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeNavigationBarBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id so it can be reported.
    int id;
    // Checks run from the image views through the linear layouts and text views to the pie view.
    // When several views are absent, only the first in that order is named in the error.
    missingId: {
      // Taken from the root itself, so no lookup can fail for the container and it never appears
      // in the error. A root that is not a FrameLayout throws ClassCastException here.
      FrameLayout flNavigationContainer = (FrameLayout) rootView;

      id = R.id.ivCharley;
      ImageView ivCharley = rootView.findViewById(id);
      if (ivCharley == null) {
        break missingId;
      }

      id = R.id.ivFeed;
      ImageView ivFeed = rootView.findViewById(id);
      if (ivFeed == null) {
        break missingId;
      }

      id = R.id.ivMoney;
      ImageView ivMoney = rootView.findViewById(id);
      if (ivMoney == null) {
        break missingId;
      }

      id = R.id.ivSupport;
      ImageView ivSupport = rootView.findViewById(id);
      if (ivSupport == null) {
        break missingId;
      }

      id = R.id.llCharley;
      LinearLayout llCharley = rootView.findViewById(id);
      if (llCharley == null) {
        break missingId;
      }

      id = R.id.llFeed;
      LinearLayout llFeed = rootView.findViewById(id);
      if (llFeed == null) {
        break missingId;
      }

      id = R.id.llMoney;
      LinearLayout llMoney = rootView.findViewById(id);
      if (llMoney == null) {
        break missingId;
      }

      id = R.id.llSupport;
      LinearLayout llSupport = rootView.findViewById(id);
      if (llSupport == null) {
        break missingId;
      }

      id = R.id.llWellbeing;
      LinearLayout llWellbeing = rootView.findViewById(id);
      if (llWellbeing == null) {
        break missingId;
      }

      id = R.id.tvCharley;
      TextView tvCharley = rootView.findViewById(id);
      if (tvCharley == null) {
        break missingId;
      }

      id = R.id.tvFeed;
      TextView tvFeed = rootView.findViewById(id);
      if (tvFeed == null) {
        break missingId;
      }

      id = R.id.tvMoney;
      TextView tvMoney = rootView.findViewById(id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tvSupport;
      TextView tvSupport = rootView.findViewById(id);
      if (tvSupport == null) {
        break missingId;
      }

      id = R.id.tvWellbeing;
      TextView tvWellbeing = rootView.findViewById(id);
      if (tvWellbeing == null) {
        break missingId;
      }

      id = R.id.wbpPie;
      WellbeingPieView wbpPie = rootView.findViewById(id);
      if (wbpPie == null) {
        break missingId;
      }

      // All fifteen lookups succeeded. The root is cast again for the private rootView field, the
      // same object as flNavigationContainer.
      return new IncludeNavigationBarBinding((FrameLayout) rootView, flNavigationContainer,
          ivCharley, ivFeed, ivMoney, ivSupport, llCharley, llFeed, llMoney, llSupport, llWellbeing,
          tvCharley, tvFeed, tvMoney, tvSupport, tvWellbeing, wbpPie);
    }
    // Example: if the layout lacks tvMoney, the eleven earlier lookups pass and id is R.id.tvMoney
    // at the break. The message ends with that id's full resource name from getResourceName, and
    // tvSupport, tvWellbeing and wbpPie are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
