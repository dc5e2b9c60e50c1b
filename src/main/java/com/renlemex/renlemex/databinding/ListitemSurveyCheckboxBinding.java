/*
 * Binds a survey checkbox row to typed fields: a tick container, the tick image inside it, a title
 * and a divider, all under a FrameLayout root. inflate creates the row and hands it to bind, which
 * resolves the four children in order. bind returns a binding only when every child exists;
 * otherwise it throws a NullPointerException naming the first one missing.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemSurveyCheckboxBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A FrameLayout nested under the FrameLayout root; getRoot and flTick are separate views.
   */
  @NonNull
  public final FrameLayout flTick;

  @NonNull
  public final ImageView ivTick;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vDivider;

  private ListitemSurveyCheckboxBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flTick,
      @NonNull ImageView ivTick, @NonNull TextView tvTitle, @NonNull View vDivider) {
    this.rootView = rootView;
    this.flTick = flTick;
    this.ivTick = ivTick;
    this.tvTitle = tvTitle;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemSurveyCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSurveyCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_survey_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemSurveyCheckboxBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The container is resolved before its image, so a layout missing both reports flTick.
      id = R.id.flTick;
      FrameLayout flTick = rootView.findViewById(id);
      if (flTick == null) {
        break missingId;
      }

      id = R.id.ivTick;
      // findViewById searches the whole tree from the root, so ivTick is found whether or not it
      // sits inside flTick.
      ImageView ivTick = rootView.findViewById(id);
      if (ivTick == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vDivider;
      // Typed as plain View, so any widget with this id passes the lookup.
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      // The FrameLayout cast requires the layout's outermost element to be a FrameLayout or a
      // subclass of it.
      return new ListitemSurveyCheckboxBinding((FrameLayout) rootView, flTick, ivTick, tvTitle,
          vDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
