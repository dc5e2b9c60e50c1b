/*
 * Inflates or wraps the challenge list layout and holds seven of its child views in public final
 * fields. The inflate overloads build the tree and pass it to bind. bind checks each required ID
 * under the root and builds the binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first missing one.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.R;

public final class FragmentChallengesListBinding {
  /**
   * The cast in bind requires the root to be a ConstraintLayout, or construction fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flTopImageContainer;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageView ivChallengeTopList;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vStatusBarSpace;

  /**
   * Reached only through bind, after all seven lookups returned non-null views.
   */
  private FragmentChallengesListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flTopImageContainer, @NonNull ImageButton ibClose,
      @NonNull ImageView ivChallengeTopList, @NonNull RecyclerView rvItems,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle, @NonNull View vStatusBarSpace) {
    this.rootView = rootView;
    this.flTopImageContainer = flTopImageContainer;
    this.ibClose = ibClose;
    this.ivChallengeTopList = ivChallengeTopList;
    this.rvItems = rvItems;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.vStatusBarSpace = vStatusBarSpace;
  }

  @NonNull
  public View getRoot() {
    return getRoot_2();
  }

  @NonNull
  public ConstraintLayout getRoot_2() {
    return rootView;
  }

  /**
   * With a null parent, the inflater creates no LayoutParams for the root until the caller adds
   * the view to a container.
   */
  @NonNull
  public static FragmentChallengesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; addView does it here so bind always sees the inflated root. A
   * null parent with attachToParent true makes addView throw NullPointerException.
   */
  @NonNull
  public static FragmentChallengesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_challenges_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChallengesListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves id holding the missing view's ID for the
    // error message.
    missingId: {
      id = R.id.flTopImageContainer;
      FrameLayout flTopImageContainer = rootView.findViewById(id);
      if (flTopImageContainer == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ImageButton ibClose = rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ivChallengeTopList;
      ImageView ivChallengeTopList = rootView.findViewById(id);
      if (ivChallengeTopList == null) {
        break missingId;
      }

      // The RecyclerView is only looked up; setting its adapter and layout manager is left to the
      // caller.
      id = R.id.rvItems;
      RecyclerView rvItems = rootView.findViewById(id);
      if (rvItems == null) {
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

      return new FragmentChallengesListBinding((ConstraintLayout) rootView, flTopImageContainer,
          ibClose, ivChallengeTopList, rvItems, tvSubtitle, tvTitle, vStatusBarSpace);
    }
    // Example: a layout without rvItems passes three lookups and then reports that ID's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
