/*
 * Binds the listitem_challenge_item layout to twelve typed fields. The inflate methods create the
 * tree and pass its root to bind. bind finds each required child in a fixed order and stops at the
 * first one it cannot find, reporting that one. The root LinearLayout is exposed twice: through
 * getRoot and through llChallenge, which bind takes straight from the root rather than by a
 * lookup.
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
import com.renlemex.renlemex.view.PieView;

public final class ListitemChallengeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flChartContainer;

  @NonNull
  public final ImageView ivPeople;

  @NonNull
  public final ImageView ivTrophy;

  /**
   * This field holds the same object that getRoot returns, so changes made through either one
   * affect the other.
   */
  @NonNull
  public final LinearLayout llChallenge;

  @NonNull
  public final LinearLayout llCount;

  @NonNull
  public final PieView pvChart;

  @NonNull
  public final TextView tvChallengeTitle;

  @NonNull
  public final TextView tvCountNum;

  @NonNull
  public final TextView tvCountUnit;

  @NonNull
  public final TextView tvPeopleNum;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvType;

  private ListitemChallengeItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flChartContainer, @NonNull ImageView ivPeople,
      @NonNull ImageView ivTrophy, @NonNull LinearLayout llChallenge, @NonNull LinearLayout llCount,
      @NonNull PieView pvChart, @NonNull TextView tvChallengeTitle, @NonNull TextView tvCountNum,
      @NonNull TextView tvCountUnit, @NonNull TextView tvPeopleNum, @NonNull TextView tvStart,
      @NonNull TextView tvType) {
    this.rootView = rootView;
    this.flChartContainer = flChartContainer;
    this.ivPeople = ivPeople;
    this.ivTrophy = ivTrophy;
    this.llChallenge = llChallenge;
    this.llCount = llCount;
    this.pvChart = pvChart;
    this.tvChallengeTitle = tvChallengeTitle;
    this.tvCountNum = tvCountNum;
    this.tvCountUnit = tvCountUnit;
    this.tvPeopleNum = tvPeopleNum;
    this.tvStart = tvStart;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemChallengeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without LayoutParams from a container, so its layout_*
    // attributes have no effect until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemChallengeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only uses the parent to build LayoutParams. The
    // explicit addView then performs the attach, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.listitem_challenge_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemChallengeItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    missingId: {
      // The lookups run in field order. For example, if both ivPeople and tvType are missing, the
      // exception names ivPeople and tvType is never searched.
      id = R.id.flChartContainer;
      FrameLayout flChartContainer = rootView.findViewById(id);
      if (flChartContainer == null) {
        break missingId;
      }

      id = R.id.ivPeople;
      ImageView ivPeople = rootView.findViewById(id);
      if (ivPeople == null) {
        break missingId;
      }

      id = R.id.ivTrophy;
      ImageView ivTrophy = rootView.findViewById(id);
      if (ivTrophy == null) {
        break missingId;
      }

      // No lookup or null check is done for this field, and id keeps the ivTrophy value meanwhile.
      // If the top element is not a LinearLayout, this cast throws ClassCastException rather than
      // the missing-view exception.
      LinearLayout llChallenge = (LinearLayout) rootView;

      id = R.id.llCount;
      LinearLayout llCount = rootView.findViewById(id);
      if (llCount == null) {
        break missingId;
      }

      id = R.id.pvChart;
      // findViewById's result is cast to PieView on assignment, so a view with this id of another
      // class throws ClassCastException instead of being reported as missing.
      PieView pvChart = rootView.findViewById(id);
      if (pvChart == null) {
        break missingId;
      }

      id = R.id.tvChallengeTitle;
      TextView tvChallengeTitle = rootView.findViewById(id);
      if (tvChallengeTitle == null) {
        break missingId;
      }

      id = R.id.tvCountNum;
      TextView tvCountNum = rootView.findViewById(id);
      if (tvCountNum == null) {
        break missingId;
      }

      id = R.id.tvCountUnit;
      TextView tvCountUnit = rootView.findViewById(id);
      if (tvCountUnit == null) {
        break missingId;
      }

      id = R.id.tvPeopleNum;
      TextView tvPeopleNum = rootView.findViewById(id);
      if (tvPeopleNum == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = rootView.findViewById(id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = rootView.findViewById(id);
      if (tvType == null) {
        break missingId;
      }

      // The root is passed both as the binding root and, already cast, as llChallenge.
      return new ListitemChallengeItemBinding((LinearLayout) rootView, flChartContainer, ivPeople,
          ivTrophy, llChallenge, llCount, pvChart, tvChallengeTitle, tvCountNum, tvCountUnit,
          tvPeopleNum, tvStart, tvType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
