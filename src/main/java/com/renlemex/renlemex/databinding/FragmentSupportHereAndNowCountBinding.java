/*
 * Binds the here-and-now count layout: a ConstraintLayout root with an ImageButton, a
 * LinearLayout, an AppCompatTextView, four TextViews and a plain View. The inflate overloads
 * create the tree, and bind looks up the eight children in a fixed order, then hands them to the
 * private constructor. If any lookup comes back empty, bind throws instead of returning a partly
 * filled binding. The result keeps final references only and holds no other state.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

/**
 * View binding for the {@code fragment_support_here_and_now_count} layout.
 */
public final class FragmentSupportHereAndNowCountBinding implements ViewBinding {
  /**
   * Kept private; callers reach the root through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final LinearLayout llTicks;

  /**
   * Declared as AppCompatTextView rather than TextView, so the view under this id must be an
   * AppCompatTextView or one of its subclasses for bind to succeed.
   */
  @NonNull
  public final AppCompatTextView tvCount;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vStatusBarSpace;

  /**
   * Five text-view parameters follow each other, so a reordering at the call site in bind would
   * compile and silently wire the wrong views.
   */
  private FragmentSupportHereAndNowCountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ibClose, @NonNull LinearLayout llTicks,
      @NonNull AppCompatTextView tvCount, @NonNull TextView tvHeader, @NonNull TextView tvLabel,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle, @NonNull View vStatusBarSpace) {
    this.rootView = rootView;
    this.ibClose = ibClose;
    this.llTicks = llTicks;
    this.tvCount = tvCount;
    this.tvHeader = tvHeader;
    this.tvLabel = tvLabel;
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
  public static FragmentSupportHereAndNowCountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is returned detached, without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportHereAndNowCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; the actual attach is the addView below, so a
    // true attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_support_here_and_now_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportHereAndNowCountBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The first null lookup breaks to the throw after this block, so later ids are not looked up
    // once one is missing.
    missingId: {
      id = R.id.ibClose;
      ImageButton ibClose = rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.llTicks;
      LinearLayout llTicks = rootView.findViewById(id);
      if (llTicks == null) {
        break missingId;
      }

      id = R.id.tvCount;
      // The generic findViewById infers its type from this assignment; a view of an unrelated
      // class under this id throws ClassCastException here rather than the missing-view exception.
      AppCompatTextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = rootView.findViewById(id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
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

      // Every lookup succeeded; the root cast throws ClassCastException if the layout root is not
      // a ConstraintLayout.
      return new FragmentSupportHereAndNowCountBinding((ConstraintLayout) rootView, ibClose,
          llTicks, tvCount, tvHeader, tvLabel, tvSubtitle, tvTitle, vStatusBarSpace);
    }
    // Example: with ibClose, llTicks and tvCount found but tvHeader missing, id holds
    // R.id.tvHeader and its resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
