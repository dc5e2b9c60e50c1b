/*
 * Binds the fragment_journal_edit layout: four buttons, a text field with its title, a frame
 * container, a RecyclerView and three plain views become public final fields. Both inflate
 * overloads funnel into bind, which resolves the views in declaration order and builds the
 * instance only when all eleven are present. getRoot hands back the ConstraintLayout that bind
 * received, so adding that root to a screen and reading the fields go through the same view tree.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class FragmentJournalEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnSaveUpdated;

  @NonNull
  public final EditText etFeeling;

  @NonNull
  public final FrameLayout flDescContainer;

  @NonNull
  public final RecyclerView rvMoods;

  @NonNull
  public final TextView tvFeelingTitle;

  @NonNull
  public final View vStatusBarSpace;

  @NonNull
  public final View vTopbar;

  @NonNull
  public final View vTopbarDivider;

  /**
   * Private so that bind is the only way in, which guarantees every field was checked for null
   * before assignment.
   */
  private FragmentJournalEditBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnDelete, @NonNull Button btnSave, @NonNull Button btnSaveUpdated,
      @NonNull EditText etFeeling, @NonNull FrameLayout flDescContainer,
      @NonNull RecyclerView rvMoods, @NonNull TextView tvFeelingTitle,
      @NonNull View vStatusBarSpace, @NonNull View vTopbar, @NonNull View vTopbarDivider) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.btnSaveUpdated = btnSaveUpdated;
    this.etFeeling = etFeeling;
    this.flDescContainer = flDescContainer;
    this.rvMoods = rvMoods;
    this.tvFeelingTitle = tvFeelingTitle;
    this.vStatusBarSpace = vStatusBarSpace;
    this.vTopbar = vTopbar;
    this.vTopbarDivider = vTopbarDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJournalEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJournalEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the root take its layout params from the
    // parent; attaching happens afterwards, and only on request.
    View root = inflater.inflate(R.layout.fragment_journal_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJournalEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      Button btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnSaveUpdated;
      Button btnSaveUpdated = rootView.findViewById(id);
      if (btnSaveUpdated == null) {
        break missingId;
      }

      id = R.id.etFeeling;
      EditText etFeeling = rootView.findViewById(id);
      if (etFeeling == null) {
        break missingId;
      }

      id = R.id.flDescContainer;
      FrameLayout flDescContainer = rootView.findViewById(id);
      if (flDescContainer == null) {
        break missingId;
      }

      id = R.id.rvMoods;
      RecyclerView rvMoods = rootView.findViewById(id);
      if (rvMoods == null) {
        break missingId;
      }

      id = R.id.tvFeelingTitle;
      TextView tvFeelingTitle = rootView.findViewById(id);
      if (tvFeelingTitle == null) {
        break missingId;
      }

      id = R.id.vStatusBarSpace;
      View vStatusBarSpace = rootView.findViewById(id);
      if (vStatusBarSpace == null) {
        break missingId;
      }

      id = R.id.vTopbar;
      View vTopbar = rootView.findViewById(id);
      if (vTopbar == null) {
        break missingId;
      }

      id = R.id.vTopbarDivider;
      View vTopbarDivider = rootView.findViewById(id);
      if (vTopbarDivider == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout. A root of another type
      // fails here with a ClassCastException even though every child was found.
      return new FragmentJournalEditBinding((ConstraintLayout) rootView, btnCancel, btnDelete,
          btnSave, btnSaveUpdated, etFeeling, flDescContainer, rvMoods, tvFeelingTitle,
          vStatusBarSpace, vTopbar, vTopbarDivider);
    }
    // Turns the numeric id into its resource name for the message, so the NullPointerException
    // names the view, for example ending in id/etFeeling, instead of giving a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
