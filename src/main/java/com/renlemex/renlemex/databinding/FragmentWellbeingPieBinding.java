/*
 * Wraps the fragment_wellbeing_pie layout, a FrameLayout root holding one WellbeingPieView, so
 * callers get the pie view as a typed field. The inflate overloads build the layout and pass its
 * root to bind, which finds the pie by id and throws with that id's resource name when it is
 * absent.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.view.WellbeingPieView;

public final class FragmentWellbeingPieBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WellbeingPieView wbpPie;

  private FragmentWellbeingPieBinding(@NonNull FrameLayout rootView,
      @NonNull WellbeingPieView wbpPie) {
    this.rootView = rootView;
    this.wbpPie = wbpPie;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWellbeingPieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWellbeingPieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root itself; attaching, when
    // asked, is done by hand just below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wellbeing_pie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWellbeingPieBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.wbpPie;
      WellbeingPieView wbpPie = rootView.findViewById(id);
      if (wbpPie == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout, else ClassCastException.
      return new FragmentWellbeingPieBinding((FrameLayout) rootView, wbpPie);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
