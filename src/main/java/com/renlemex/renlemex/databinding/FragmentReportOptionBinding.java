/*
 * Holds typed references to the views of the fragment_report_option layout. There are three
 * RadioButtons, a RadioGroup, a ScrollView, a Toolbar and a TextView under a ConstraintLayout
 * root. inflate creates the tree and passes it to bind. bind resolves each child by ID in a fixed
 * order and builds the instance only when all seven are present, so no field is ever null.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.renlemex.R;

public final class FragmentReportOptionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three radio buttons are found from the root by ID on their own. bind does not check that
   * they sit inside rgSelection.
   */
  @NonNull
  public final RadioButton rbInappropriate;

  @NonNull
  public final RadioButton rbOffensive;

  @NonNull
  public final RadioButton rbOther;

  /**
   * Held as a RadioGroup, so its checked-button calls are available directly without a cast.
   */
  @NonNull
  public final RadioGroup rgSelection;

  @NonNull
  public final ScrollView svContent;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final TextView tvTitle;

  private FragmentReportOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton rbInappropriate, @NonNull RadioButton rbOffensive,
      @NonNull RadioButton rbOther, @NonNull RadioGroup rgSelection,
      @NonNull ScrollView svContent, @NonNull Toolbar tbToolbar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rbInappropriate = rbInappropriate;
    this.rbOffensive = rbOffensive;
    this.rbOther = rbOther;
    this.rgSelection = rgSelection;
    this.svContent = svContent;
    this.tbToolbar = tbToolbar;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public View getRoot() {
    return getRoot_2();
  }

  @NonNull
  public ConstraintLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static FragmentReportOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding by hand keeps the returned root the layout's own root,
    // whether or not it is attached. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_report_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportOptionBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups follow the field order: rbInappropriate, rbOffensive, rbOther, rgSelection,
      // svContent, tbToolbar, tvTitle. If rbOther and tvTitle were both absent, only rbOther would
      // be named.
      id = R.id.rbInappropriate;
      RadioButton rbInappropriate = rootView.findViewById(id);
      if (rbInappropriate == null) {
        break missingId;
      }

      id = R.id.rbOffensive;
      RadioButton rbOffensive = rootView.findViewById(id);
      if (rbOffensive == null) {
        break missingId;
      }

      id = R.id.rbOther;
      RadioButton rbOther = rootView.findViewById(id);
      if (rbOther == null) {
        break missingId;
      }

      id = R.id.rgSelection;
      RadioGroup rgSelection = rootView.findViewById(id);
      if (rgSelection == null) {
        break missingId;
      }

      id = R.id.svContent;
      // A ScrollView here, so a NestedScrollView or other type under this ID throws a
      // ClassCastException on assignment.
      ScrollView svContent = rootView.findViewById(id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = rootView.findViewById(id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout runs last, after all seven children resolve.
      return new FragmentReportOptionBinding((ConstraintLayout) rootView, rbInappropriate,
          rbOffensive, rbOther, rgSelection, svContent, tbToolbar, tvTitle);
    }
    // The message uses the full resource name, such as package:id/rbOther, not the integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
