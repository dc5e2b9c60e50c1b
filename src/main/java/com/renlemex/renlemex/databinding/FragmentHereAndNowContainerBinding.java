/*
 * Inflates or wraps the fragment_here_and_now_container layout and exposes its root
 * ConstraintLayout, a FrameLayout and an ImageButton as final fields. Both inflate overloads end
 * in bind, which needs both ids present and otherwise throws with the missing one's name.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class FragmentHereAndNowContainerBinding implements ViewBinding {
  /**
   * Root handed out by getRoot after bind's cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flHereNowContent;

  @NonNull
  public final ImageButton ibShare;

  private FragmentHereAndNowContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flHereNowContent, @NonNull ImageButton ibShare) {
    this.rootView = rootView;
    this.flHereNowContent = flHereNowContent;
    this.ibShare = ibShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHereAndNowContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHereAndNowContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the layout root; attaching afterwards requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_here_and_now_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHereAndNowContainerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // flHereNowContent is checked first. If it is absent, ibShare is never searched, and the
    // message names flHereNowContent even if ibShare is also absent.
    missingId: {
      id = R.id.flHereNowContent;
      FrameLayout flHereNowContent = rootView.findViewById(id);
      if (flHereNowContent == null) {
        break missingId;
      }

      id = R.id.ibShare;
      ImageButton ibShare = rootView.findViewById(id);
      if (ibShare == null) {
        break missingId;
      }

      // The cast fails with ClassCastException for any root that is not a ConstraintLayout.
      return new FragmentHereAndNowContainerBinding((ConstraintLayout) rootView, flHereNowContent,
          ibShare);
    }
    // Turns the missing id into its resource name so the exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
