/*
 * Holds typed references into the month info-text list-item layout: a ConstraintLayout root with
 * TextViews tvCount and tvTitle and plain Views vOOBBottom and vOOBTop. The inflate overloads
 * build the tree and hand it to bind, which resolves all four children in a fixed order and
 * returns a binding only when each is found, so callers may use every field without null checks.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.renlemex.R;

public final class ListitemWellbeingStatsMonthInfoTextBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTitle;

  /**
   * vOOBBottom and vOOBTop are exposed only as View, so view-specific methods need a cast by the
   * caller.
   */
  @NonNull
  public final View vOOBBottom;

  @NonNull
  public final View vOOBTop;

  private ListitemWellbeingStatsMonthInfoTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCount, @NonNull TextView tvTitle, @NonNull View vOOBBottom,
      @NonNull View vOOBTop) {
    this.rootView = rootView;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
    this.vOOBBottom = vOOBBottom;
    this.vOOBTop = vOOBTop;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemWellbeingStatsMonthInfoTextBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemWellbeingStatsMonthInfoTextBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_wellbeing_stats_month_info_text, parent, false);
    // parent must be non-null when attachToParent is true; the view is added after inflation
    // rather than by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemWellbeingStatsMonthInfoTextBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the ID that was last looked up.
    int id;
    missingId: {
      // Lookups stop at the first miss; if only vOOBTop is absent, three lookups succeed and the
      // message names vOOBTop.
      id = R.id.tvCount;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vOOBBottom;
      View vOOBBottom = rootView.findViewById(id);
      if (vOOBBottom == null) {
        break missingId;
      }

      id = R.id.vOOBTop;
      View vOOBTop = rootView.findViewById(id);
      if (vOOBTop == null) {
        break missingId;
      }

      // This line is reached only after all four lookups return views; the root cast fails with
      // ClassCastException for any other root type.
      return new ListitemWellbeingStatsMonthInfoTextBinding((ConstraintLayout) rootView, tvCount,
          tvTitle, vOOBBottom, vOOBTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
