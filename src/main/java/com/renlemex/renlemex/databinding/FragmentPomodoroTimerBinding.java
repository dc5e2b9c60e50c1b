/*
 * Holds direct references to every view of the pomodoro timer layout, so callers reach its
 * buttons, timer texts, percentage chart and two lists without repeated lookups. A caller gets an
 * instance from inflate, which builds the layout and hands the new tree to bind, or from bind
 * alone when the view tree already exists. bind looks up each required ID in turn and constructs
 * the object only when every lookup succeeds, so a returned binding never holds a null view. The
 * root LinearLayout also serves as the llPomodoroBackground field, so both names refer to one
 * view.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.aldavo.percentagechartview.PercentageChartView;
import com.renlemex.renlemex.R;

/**
 * Instances do not change after construction: every view field is final and set once, and bind is
 * the only place in this class that calls the private constructor.
 */
public final class FragmentPomodoroTimerBinding {
  /**
   * Typed as LinearLayout because bind casts the inflated root to that class, and exposed only
   * through getRoot and getRoot_2.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final Button btnExtend10;

  @NonNull
  public final Button btnExtend25;

  @NonNull
  public final Button btnExtend5;

  @NonNull
  public final Button btnLogDistraction;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibPlayPause;

  @NonNull
  public final ImageButton ibVolume;

  @NonNull
  public final ImageView ivDoNotDisturb;

  @NonNull
  public final LinearLayout llBreaktimeSuggestions;

  @NonNull
  public final LinearLayout llExtendSection;

  @NonNull
  public final LinearLayout llLoggedDistractions;

  @NonNull
  public final LinearLayout llPomodoroBackground;

  @NonNull
  public final PercentageChartView pChart;

  @NonNull
  public final RecyclerView rvHabits;

  @NonNull
  public final RecyclerView rvLoggedDistractions;

  @NonNull
  public final TextView tvDoNotDisturb;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvTimerText;

  @NonNull
  public final TextView tvTitle;

  private FragmentPomodoroTimerBinding(@NonNull LinearLayout rootView, @NonNull Button btnClear,
      @NonNull Button btnExtend10, @NonNull Button btnExtend25, @NonNull Button btnExtend5,
      @NonNull Button btnLogDistraction, @NonNull ImageButton ibBack,
      @NonNull ImageButton ibPlayPause, @NonNull ImageButton ibVolume,
      @NonNull ImageView ivDoNotDisturb, @NonNull LinearLayout llBreaktimeSuggestions,
      @NonNull LinearLayout llExtendSection, @NonNull LinearLayout llLoggedDistractions,
      @NonNull LinearLayout llPomodoroBackground, @NonNull PercentageChartView pChart,
      @NonNull RecyclerView rvHabits, @NonNull RecyclerView rvLoggedDistractions,
      @NonNull TextView tvDoNotDisturb, @NonNull TextView tvTimer, @NonNull TextView tvTimerText,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnExtend10 = btnExtend10;
    this.btnExtend25 = btnExtend25;
    this.btnExtend5 = btnExtend5;
    this.btnLogDistraction = btnLogDistraction;
    this.ibBack = ibBack;
    this.ibPlayPause = ibPlayPause;
    this.ibVolume = ibVolume;
    this.ivDoNotDisturb = ivDoNotDisturb;
    this.llBreaktimeSuggestions = llBreaktimeSuggestions;
    this.llExtendSection = llExtendSection;
    this.llLoggedDistractions = llLoggedDistractions;
    this.llPomodoroBackground = llPomodoroBackground;
    this.pChart = pChart;
    this.rvHabits = rvHabits;
    this.rvLoggedDistractions = rvLoggedDistractions;
    this.tvDoNotDisturb = tvDoNotDisturb;
    this.tvTimer = tvTimer;
    this.tvTimerText = tvTimerText;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same object as getRoot_2, widened to View.
   */
  @NonNull
  public View getRoot() {
    return getRoot_2();
  }

  @NonNull
  public LinearLayout getRoot_2() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets default layout params until it
   * is added to a container.
   */
  @NonNull
  public static FragmentPomodoroTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPomodoroTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, while passing parent still lets it build layout
    // params suited to that parent. When attachToParent is true the root is added by hand, so
    // parent must then be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_pomodoro_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the views in a fixed order and stops at the first one that is absent. id always holds
   * the ID of the last lookup tried, and that is the ID the error message names.
   */
  @NonNull
  public static FragmentPomodoroTimerBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves the labeled block with id still set to the failed lookup and skips the
    // return. Reaching the end of the block means every view was found.
    missingId: {
      id = R.id.btnClear;
      // findViewById searches rootView and its descendants. If the view with this ID has another
      // type, the cast throws ClassCastException instead of producing null.
      Button btnClear = (Button) rootView.findViewById(id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnExtend10;
      Button btnExtend10 = (Button) rootView.findViewById(id);
      if (btnExtend10 == null) {
        break missingId;
      }

      id = R.id.btnExtend25;
      Button btnExtend25 = (Button) rootView.findViewById(id);
      if (btnExtend25 == null) {
        break missingId;
      }

      id = R.id.btnExtend5;
      Button btnExtend5 = (Button) rootView.findViewById(id);
      if (btnExtend5 == null) {
        break missingId;
      }

      id = R.id.btnLogDistraction;
      Button btnLogDistraction = (Button) rootView.findViewById(id);
      if (btnLogDistraction == null) {
        break missingId;
      }

      id = R.id.ibBack;
      ImageButton ibBack = (ImageButton) rootView.findViewById(id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ibPlayPause;
      ImageButton ibPlayPause = (ImageButton) rootView.findViewById(id);
      if (ibPlayPause == null) {
        break missingId;
      }

      id = R.id.ibVolume;
      ImageButton ibVolume = (ImageButton) rootView.findViewById(id);
      if (ibVolume == null) {
        break missingId;
      }

      id = R.id.ivDoNotDisturb;
      ImageView ivDoNotDisturb = (ImageView) rootView.findViewById(id);
      if (ivDoNotDisturb == null) {
        break missingId;
      }

      id = R.id.llBreaktimeSuggestions;
      LinearLayout llBreaktimeSuggestions = (LinearLayout) rootView.findViewById(id);
      if (llBreaktimeSuggestions == null) {
        break missingId;
      }

      id = R.id.llExtendSection;
      LinearLayout llExtendSection = (LinearLayout) rootView.findViewById(id);
      if (llExtendSection == null) {
        break missingId;
      }

      id = R.id.llLoggedDistractions;
      LinearLayout llLoggedDistractions = (LinearLayout) rootView.findViewById(id);
      if (llLoggedDistractions == null) {
        break missingId;
      }

      // The root view itself is the pomodoro background layout.
      LinearLayout llPomodoroBackground = (LinearLayout) rootView;

      id = R.id.pChart;
      PercentageChartView pChart = (PercentageChartView) rootView.findViewById(id);
      if (pChart == null) {
        break missingId;
      }

      id = R.id.rvHabits;
      RecyclerView rvHabits = (RecyclerView) rootView.findViewById(id);
      if (rvHabits == null) {
        break missingId;
      }

      id = R.id.rvLoggedDistractions;
      RecyclerView rvLoggedDistractions = (RecyclerView) rootView.findViewById(id);
      if (rvLoggedDistractions == null) {
        break missingId;
      }

      id = R.id.tvDoNotDisturb;
      TextView tvDoNotDisturb = (TextView) rootView.findViewById(id);
      if (tvDoNotDisturb == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = (TextView) rootView.findViewById(id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tvTimerText;
      TextView tvTimerText = (TextView) rootView.findViewById(id);
      if (tvTimerText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // llPomodoroBackground is passed twice, once as the root and once as its own field, because
      // both are the same LinearLayout.
      return new FragmentPomodoroTimerBinding(llPomodoroBackground, btnClear, btnExtend10,
          btnExtend25, btnExtend5, btnLogDistraction, ibBack, ibPlayPause, ibVolume, ivDoNotDisturb,
          llBreaktimeSuggestions, llExtendSection, llLoggedDistractions, llPomodoroBackground,
          pChart, rvHabits, rvLoggedDistractions, tvDoNotDisturb, tvTimer, tvTimerText, tvTitle);
    }
    // The result has the form package:type/entry, for example
    // "com.renlemex.renlemex:id/tvTimer".
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if the layout lacks tvTimer, every earlier lookup succeeds and the tvTimer check
    // breaks out with id equal to R.id.tvTimer. The message is then the fixed prefix followed by
    // that ID's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
