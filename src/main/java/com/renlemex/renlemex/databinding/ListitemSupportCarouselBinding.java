/*
 * Keeps references to the title container, the RecyclerView of items and three text views of the
 * listitem_support_carousel layout, under a ConstraintLayout root. inflate builds the layout and
 * passes the root to bind. Callers can also call bind directly on a view inflated elsewhere.
 * Either way the binding comes from the private constructor. bind looks up the five children by ID
 * and throws a NullPointerException naming the first one absent.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.R;

public final class ListitemSupportCarouselBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llTitleContainer;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView tvSeeAll;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private ListitemSupportCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llTitleContainer, @NonNull RecyclerView rvItems,
      @NonNull TextView tvSeeAll, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llTitleContainer = llTitleContainer;
    this.rvItems = rvItems;
    this.tvSeeAll = tvSeeAll;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ListitemSupportCarouselBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    // A failed lookup breaks out of this block to the throw; id keeps the ID that failed.
    missingId: {
      id = R.id.llTitleContainer;
      LinearLayout llTitleContainer = rootView.findViewById(id);
      if (llTitleContainer == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = rootView.findViewById(id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tvSeeAll;
      TextView tvSeeAll = rootView.findViewById(id);
      if (tvSeeAll == null) {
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

      // The root is cast only after all five lookups succeed, so a root that is not a
      // ConstraintLayout surfaces as ClassCastException only when every child exists.
      return new ListitemSupportCarouselBinding((ConstraintLayout) rootView, llTitleContainer,
          rvItems, tvSeeAll, tvSubtitle, tvTitle);
    }
    // Example: with tvSeeAll missing, the lookups of llTitleContainer and rvItems pass, id is left
    // as R.id.tvSeeAll, and that ID's resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListitemSupportCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root without a parent and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSupportCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false yields layout params for parent; the actual add is
    // done manually next.
    View root = inflater.inflate(R.layout.listitem_support_carousel, parent, false);
    // attachToParent true with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
