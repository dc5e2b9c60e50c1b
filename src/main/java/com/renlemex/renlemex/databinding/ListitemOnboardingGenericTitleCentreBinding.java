/*
 * Wraps a list-item layout whose root is itself a TextView, so there are no child lookups. bind
 * only checks for null and casts, and getRoot hands back that same text view.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

/**
 * The binding has no fields beyond the root, so getRoot is the only way to reach the text view.
 */
public final class ListitemOnboardingGenericTitleCentreBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ListitemOnboardingGenericTitleCentreBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemOnboardingGenericTitleCentreBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemOnboardingGenericTitleCentreBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is the TextView root itself rather than the
    // parent.
    View root = inflater.inflate(R.layout.listitem_onboarding_generic_title_centre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemOnboardingGenericTitleCentreBinding bind(@NonNull View rootView) {
    // Unlike the other bindings, nothing is looked up here. The only check is for a null argument,
    // and the message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView makes this cast throw ClassCastException.
    return new ListitemOnboardingGenericTitleCentreBinding((TextView) rootView);
  }
}
