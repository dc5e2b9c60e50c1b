/*
 * Inflates or wraps the challenge detail layout and holds thirty of its child views, together with
 * the scrolling root, in public final fields. inflate creates the tree and always defers to bind.
 * bind finds each ID under the root in the same order the fields are declared. It constructs the
 * binding only when all thirty lookups succeed. Otherwise it stops at the first missing ID and
 * throws a NullPointerException carrying that ID's resource name. Nothing here sets text,
 * listeners or adapters; the binding only collects references.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.aldavo.percentagechartview.PercentageChartView;
import com.renlemex.renlemex.R;

public final class FragmentChallengeBinding {
  /**
   * Typed as ScrollView because bind casts the supplied root to that class; a root of another type
   * fails there with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Like every field below, this is assigned once in the constructor and never null, since bind
   * refuses to construct the binding while any lookup is missing.
   */
  @NonNull
  public final FrameLayout flJoin;

  @NonNull
  public final FrameLayout flLeave;

  @NonNull
  public final FrameLayout flTopTextBackground;

  @NonNull
  public final ImageView ivChallengeTop;

  @NonNull
  public final ImageView ivPeople;

  @NonNull
  public final ImageView ivTrophy;

  @NonNull
  public final LinearLayout llCount;

  @NonNull
  public final LinearLayout llUserCount;

  @NonNull
  public final LinearLayout llUserScore;

  @NonNull
  public final LinearLayout llUserScores;

  @NonNull
  public final LinearLayout llViewStats;

  /**
   * Declared with the chart class from the percentagechartview library, so the view with this ID
   * in the layout must be that class.
   */
  @NonNull
  public final PercentageChartView pChart;

  /**
   * Only the reference is kept; no adapter or layout manager is attached by this class.
   */
  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final TextView tvCanAdd;

  @NonNull
  public final TextView tvCountNum;

  @NonNull
  public final TextView tvCountUnit;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvPeopleNum;

  @NonNull
  public final TextView tvScoreText;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTargetTitle;

  @NonNull
  public final TextView tvTodayCompleted;

  @NonNull
  public final TextView tvTopTitle;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvUserCount;

  @NonNull
  public final TextView tvUserCountText;

  @NonNull
  public final TextView tvUserCountUnit;

  @NonNull
  public final TextView tvUserScore;

  @NonNull
  public final TextView tvUserScoreUnit;

  /**
   * Private, so thirty-one references arrive only from bind in a fixed positional order;
   * reordering parameters here without reordering the call in bind would silently swap views of
   * the same type.
   */
  private FragmentChallengeBinding(@NonNull ScrollView rootView, @NonNull FrameLayout flJoin,
      @NonNull FrameLayout flLeave, @NonNull FrameLayout flTopTextBackground,
      @NonNull ImageView ivChallengeTop, @NonNull ImageView ivPeople, @NonNull ImageView ivTrophy,
      @NonNull LinearLayout llCount, @NonNull LinearLayout llUserCount,
      @NonNull LinearLayout llUserScore, @NonNull LinearLayout llUserScores,
      @NonNull LinearLayout llViewStats, @NonNull PercentageChartView pChart,
      @NonNull RecyclerView rvItems, @NonNull Toolbar tbToolbar, @NonNull TextView tvCanAdd,
      @NonNull TextView tvCountNum, @NonNull TextView tvCountUnit, @NonNull TextView tvDuration,
      @NonNull TextView tvPeopleNum, @NonNull TextView tvScoreText, @NonNull TextView tvStart,
      @NonNull TextView tvTargetTitle, @NonNull TextView tvTodayCompleted,
      @NonNull TextView tvTopTitle, @NonNull TextView tvType, @NonNull TextView tvUserCount,
      @NonNull TextView tvUserCountText, @NonNull TextView tvUserCountUnit,
      @NonNull TextView tvUserScore, @NonNull TextView tvUserScoreUnit) {
    this.rootView = rootView;
    this.flJoin = flJoin;
    this.flLeave = flLeave;
    this.flTopTextBackground = flTopTextBackground;
    this.ivChallengeTop = ivChallengeTop;
    this.ivPeople = ivPeople;
    this.ivTrophy = ivTrophy;
    this.llCount = llCount;
    this.llUserCount = llUserCount;
    this.llUserScore = llUserScore;
    this.llUserScores = llUserScores;
    this.llViewStats = llViewStats;
    this.pChart = pChart;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
    this.tvCanAdd = tvCanAdd;
    this.tvCountNum = tvCountNum;
    this.tvCountUnit = tvCountUnit;
    this.tvDuration = tvDuration;
    this.tvPeopleNum = tvPeopleNum;
    this.tvScoreText = tvScoreText;
    this.tvStart = tvStart;
    this.tvTargetTitle = tvTargetTitle;
    this.tvTodayCompleted = tvTodayCompleted;
    this.tvTopTitle = tvTopTitle;
    this.tvType = tvType;
    this.tvUserCount = tvUserCount;
    this.tvUserCountText = tvUserCountText;
    this.tvUserCountUnit = tvUserCountUnit;
    this.tvUserScore = tvUserScore;
    this.tvUserScoreUnit = tvUserScoreUnit;
  }

  /**
   * Same object as getRoot_2, returned as a plain View.
   */
  @NonNull
  public View getRoot() {
    return getRoot_2();
  }

  @NonNull
  public ScrollView getRoot_2() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no LayoutParams are created for the root's XML layout attributes
   * until the caller attaches the view.
   */
  @NonNull
  public static FragmentChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false and calls addView itself, so bind gets the layout's
   * root rather than the parent. attachToParent true with a null parent makes addView throw
   * NullPointerException.
   */
  @NonNull
  public static FragmentChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChallengeBinding bind(@NonNull View rootView) {
    int id;
    // Exiting this labeled block by break skips the constructor call and falls through to the
    // error path, with id still set to the lookup that failed.
    missingId: {
      id = R.id.flJoin;
      FrameLayout flJoin = rootView.findViewById(id);
      if (flJoin == null) {
        break missingId;
      }

      id = R.id.flLeave;
      FrameLayout flLeave = rootView.findViewById(id);
      if (flLeave == null) {
        break missingId;
      }

      id = R.id.flTopTextBackground;
      FrameLayout flTopTextBackground = rootView.findViewById(id);
      if (flTopTextBackground == null) {
        break missingId;
      }

      id = R.id.ivChallengeTop;
      ImageView ivChallengeTop = rootView.findViewById(id);
      if (ivChallengeTop == null) {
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

      id = R.id.llCount;
      LinearLayout llCount = rootView.findViewById(id);
      if (llCount == null) {
        break missingId;
      }

      id = R.id.llUserCount;
      LinearLayout llUserCount = rootView.findViewById(id);
      if (llUserCount == null) {
        break missingId;
      }

      id = R.id.llUserScore;
      LinearLayout llUserScore = rootView.findViewById(id);
      if (llUserScore == null) {
        break missingId;
      }

      id = R.id.llUserScores;
      LinearLayout llUserScores = rootView.findViewById(id);
      if (llUserScores == null) {
        break missingId;
      }

      id = R.id.llViewStats;
      LinearLayout llViewStats = rootView.findViewById(id);
      if (llViewStats == null) {
        break missingId;
      }

      // The generic findViewById casts to the declared type here, so a view with this ID but
      // another class throws ClassCastException rather than reaching the null check.
      id = R.id.pChart;
      PercentageChartView pChart = rootView.findViewById(id);
      if (pChart == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = rootView.findViewById(id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = rootView.findViewById(id);
      if (tbToolbar == null) {
        break missingId;
      }

      // Example: if the layout lacks tvCanAdd, the fourteen earlier lookups succeed, this one
      // breaks, and the message names tvCanAdd even if later IDs are also missing.
      id = R.id.tvCanAdd;
      TextView tvCanAdd = rootView.findViewById(id);
      if (tvCanAdd == null) {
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

      id = R.id.tvDuration;
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvPeopleNum;
      TextView tvPeopleNum = rootView.findViewById(id);
      if (tvPeopleNum == null) {
        break missingId;
      }

      id = R.id.tvScoreText;
      TextView tvScoreText = rootView.findViewById(id);
      if (tvScoreText == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = rootView.findViewById(id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tvTargetTitle;
      TextView tvTargetTitle = rootView.findViewById(id);
      if (tvTargetTitle == null) {
        break missingId;
      }

      id = R.id.tvTodayCompleted;
      TextView tvTodayCompleted = rootView.findViewById(id);
      if (tvTodayCompleted == null) {
        break missingId;
      }

      id = R.id.tvTopTitle;
      TextView tvTopTitle = rootView.findViewById(id);
      if (tvTopTitle == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = rootView.findViewById(id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tvUserCount;
      TextView tvUserCount = rootView.findViewById(id);
      if (tvUserCount == null) {
        break missingId;
      }

      id = R.id.tvUserCountText;
      TextView tvUserCountText = rootView.findViewById(id);
      if (tvUserCountText == null) {
        break missingId;
      }

      id = R.id.tvUserCountUnit;
      TextView tvUserCountUnit = rootView.findViewById(id);
      if (tvUserCountUnit == null) {
        break missingId;
      }

      id = R.id.tvUserScore;
      TextView tvUserScore = rootView.findViewById(id);
      if (tvUserScore == null) {
        break missingId;
      }

      id = R.id.tvUserScoreUnit;
      TextView tvUserScoreUnit = rootView.findViewById(id);
      if (tvUserScoreUnit == null) {
        break missingId;
      }

      // The arguments must match the constructor's parameter order exactly, including the fifteen
      // TextViews whose shared type would hide a swap from the compiler.
      return new FragmentChallengeBinding((ScrollView) rootView, flJoin, flLeave,
          flTopTextBackground, ivChallengeTop, ivPeople, ivTrophy, llCount, llUserCount, llUserScore,
          llUserScores, llViewStats, pChart, rvItems, tbToolbar, tvCanAdd, tvCountNum, tvCountUnit,
          tvDuration, tvPeopleNum, tvScoreText, tvStart, tvTargetTitle, tvTodayCompleted,
          tvTopTitle, tvType, tvUserCount, tvUserCountText, tvUserCountUnit, tvUserScore,
          tvUserScoreUnit);
    }
    // getResourceName converts the numeric ID into a readable package:type/entry name for the
    // message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
