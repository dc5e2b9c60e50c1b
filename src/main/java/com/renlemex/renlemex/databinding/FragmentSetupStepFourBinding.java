/*
 * Holds typed references to the views of the fragment_setup_step_four layout, all under a
 * ConstraintLayout root. There are twenty-two children: a Button, seven ClickableCheckedTextView
 * and seven TextView fields named by weekday, a FrameLayout, an ImageButton, an ImageView, a
 * NestedScrollView, a TextView title, a plain View and a WellbeingPieView. inflate creates the
 * tree and calls bind. bind looks up every child by ID in declaration order and passes them all to
 * the private constructor in that same order. If any lookup fails, no instance is built and a
 * NullPointerException names the first absent ID. Since fields are final and set only there, a
 * returned binding always has all twenty-two children.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.view.ClickableCheckedTextView;
import com.renlemex.renlemex.view.WellbeingPieView;

public final class FragmentSetupStepFourBinding {
  /**
   * Returned by both getRoot and getRoot_2. The ConstraintLayout type comes from the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOK;

  /**
   * The seven cctv fields are typed as the project's ClickableCheckedTextView. Each is resolved by
   * its own ID, so all seven weekday IDs must exist in the layout.
   */
  @NonNull
  public final ClickableCheckedTextView cctvFriday;

  @NonNull
  public final ClickableCheckedTextView cctvMonday;

  @NonNull
  public final ClickableCheckedTextView cctvSaturday;

  @NonNull
  public final ClickableCheckedTextView cctvSunday;

  @NonNull
  public final ClickableCheckedTextView cctvThursday;

  @NonNull
  public final ClickableCheckedTextView cctvTuesday;

  @NonNull
  public final ClickableCheckedTextView cctvWednesday;

  /**
   * The seven chk fields are plain TextView references. Only the TextView API is available on them
   * without a cast.
   */
  @NonNull
  public final TextView chkFriday;

  @NonNull
  public final TextView chkMonday;

  @NonNull
  public final TextView chkSaturday;

  @NonNull
  public final TextView chkSunday;

  @NonNull
  public final TextView chkThursday;

  @NonNull
  public final TextView chkTuesday;

  @NonNull
  public final TextView chkWednesday;

  @NonNull
  public final FrameLayout flImage;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageView ivImage;

  /**
   * Typed as NestedScrollView. A view of any other type under this ID, even a plain ScrollView,
   * throws a ClassCastException in bind.
   */
  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed only as View, so any view type with this ID is accepted.
   */
  @NonNull
  public final View vBackgroundProtection;

  /**
   * Typed as the project's WellbeingPieView and checked by the same null test as the rest.
   */
  @NonNull
  public final WellbeingPieView wbpPie;

  /**
   * Twenty-three parameters: the root, then each child in bind's lookup order. Fourteen share the
   * ClickableCheckedTextView or TextView types, so a transposed pair such as cctvMonday and
   * cctvTuesday would compile and silently bind the wrong day.
   */
  private FragmentSetupStepFourBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOK,
      @NonNull ClickableCheckedTextView cctvFriday, @NonNull ClickableCheckedTextView cctvMonday,
      @NonNull ClickableCheckedTextView cctvSaturday, @NonNull ClickableCheckedTextView cctvSunday,
      @NonNull ClickableCheckedTextView cctvThursday, @NonNull ClickableCheckedTextView cctvTuesday,
      @NonNull ClickableCheckedTextView cctvWednesday, @NonNull TextView chkFriday,
      @NonNull TextView chkMonday, @NonNull TextView chkSaturday, @NonNull TextView chkSunday,
      @NonNull TextView chkThursday, @NonNull TextView chkTuesday, @NonNull TextView chkWednesday,
      @NonNull FrameLayout flImage, @NonNull ImageButton ibBack, @NonNull ImageView ivImage,
      @NonNull NestedScrollView svContent, @NonNull TextView tvTitle,
      @NonNull View vBackgroundProtection, @NonNull WellbeingPieView wbpPie) {
    this.rootView = rootView;
    this.btnOK = btnOK;
    this.cctvFriday = cctvFriday;
    this.cctvMonday = cctvMonday;
    this.cctvSaturday = cctvSaturday;
    this.cctvSunday = cctvSunday;
    this.cctvThursday = cctvThursday;
    this.cctvTuesday = cctvTuesday;
    this.cctvWednesday = cctvWednesday;
    this.chkFriday = chkFriday;
    this.chkMonday = chkMonday;
    this.chkSaturday = chkSaturday;
    this.chkSunday = chkSunday;
    this.chkThursday = chkThursday;
    this.chkTuesday = chkTuesday;
    this.chkWednesday = chkWednesday;
    this.flImage = flImage;
    this.ibBack = ibBack;
    this.ivImage = ivImage;
    this.svContent = svContent;
    this.tvTitle = tvTitle;
    this.vBackgroundProtection = vBackgroundProtection;
    this.wbpPie = wbpPie;
  }

  @NonNull
  public View getRoot() {
    return getRoot_2();
  }

  @NonNull
  public ConstraintLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupStepFourBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add the root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupStepFourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root, and bind always receives the layout's own root. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_setup_step_four, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupStepFourBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnOK;
      // The first of twenty-two lookups. A layout missing several IDs reports only the earliest in
      // this order, so fixing one may reveal the next on the following run.
      Button btnOK = rootView.findViewById(id);
      if (btnOK == null) {
        break missingId;
      }

      // The weekday lookups run alphabetically by day, Friday first and Wednesday last, for both
      // the cctv and the chk groups.
      id = R.id.cctvFriday;
      ClickableCheckedTextView cctvFriday = rootView.findViewById(id);
      if (cctvFriday == null) {
        break missingId;
      }

      id = R.id.cctvMonday;
      ClickableCheckedTextView cctvMonday = rootView.findViewById(id);
      if (cctvMonday == null) {
        break missingId;
      }

      id = R.id.cctvSaturday;
      ClickableCheckedTextView cctvSaturday = rootView.findViewById(id);
      if (cctvSaturday == null) {
        break missingId;
      }

      id = R.id.cctvSunday;
      ClickableCheckedTextView cctvSunday = rootView.findViewById(id);
      if (cctvSunday == null) {
        break missingId;
      }

      id = R.id.cctvThursday;
      ClickableCheckedTextView cctvThursday = rootView.findViewById(id);
      if (cctvThursday == null) {
        break missingId;
      }

      id = R.id.cctvTuesday;
      ClickableCheckedTextView cctvTuesday = rootView.findViewById(id);
      if (cctvTuesday == null) {
        break missingId;
      }

      id = R.id.cctvWednesday;
      ClickableCheckedTextView cctvWednesday = rootView.findViewById(id);
      if (cctvWednesday == null) {
        break missingId;
      }

      // These IDs differ from the cctv ones. A layout that defines only one of the two per day
      // fails here or earlier.
      id = R.id.chkFriday;
      TextView chkFriday = rootView.findViewById(id);
      if (chkFriday == null) {
        break missingId;
      }

      id = R.id.chkMonday;
      TextView chkMonday = rootView.findViewById(id);
      if (chkMonday == null) {
        break missingId;
      }

      id = R.id.chkSaturday;
      TextView chkSaturday = rootView.findViewById(id);
      if (chkSaturday == null) {
        break missingId;
      }

      id = R.id.chkSunday;
      TextView chkSunday = rootView.findViewById(id);
      if (chkSunday == null) {
        break missingId;
      }

      id = R.id.chkThursday;
      TextView chkThursday = rootView.findViewById(id);
      if (chkThursday == null) {
        break missingId;
      }

      id = R.id.chkTuesday;
      TextView chkTuesday = rootView.findViewById(id);
      if (chkTuesday == null) {
        break missingId;
      }

      id = R.id.chkWednesday;
      TextView chkWednesday = rootView.findViewById(id);
      if (chkWednesday == null) {
        break missingId;
      }

      // After the fourteen weekday views come flImage, ibBack, ivImage, svContent, tvTitle,
      // vBackgroundProtection and wbpPie, in that order.
      id = R.id.flImage;
      FrameLayout flImage = rootView.findViewById(id);
      if (flImage == null) {
        break missingId;
      }

      id = R.id.ibBack;
      ImageButton ibBack = rootView.findViewById(id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.svContent;
      // Assigning to a NestedScrollView local inserts a type check. A mismatched view type fails
      // here with a ClassCastException, not with the missing-view message.
      NestedScrollView svContent = rootView.findViewById(id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vBackgroundProtection;
      View vBackgroundProtection = rootView.findViewById(id);
      if (vBackgroundProtection == null) {
        break missingId;
      }

      id = R.id.wbpPie;
      // The last lookup. Reaching the return below means all twenty-two children were found.
      WellbeingPieView wbpPie = rootView.findViewById(id);
      if (wbpPie == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only now, so a layout with another root type throws a
      // ClassCastException even when every child is present.
      return new FragmentSetupStepFourBinding((ConstraintLayout) rootView, btnOK, cctvFriday,
          cctvMonday, cctvSaturday, cctvSunday, cctvThursday, cctvTuesday, cctvWednesday, chkFriday,
          chkMonday, chkSaturday, chkSunday, chkThursday, chkTuesday, chkWednesday, flImage, ibBack,
          ivImage, svContent, tvTitle, vBackgroundProtection, wbpPie);
    }
    // Reached only through a break, with id holding the failed lookup. If only wbpPie were absent,
    // the message would end in id/wbpPie after the twenty-one earlier lookups succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
