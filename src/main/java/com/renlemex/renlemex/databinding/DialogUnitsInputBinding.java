/*
 * Wraps the dialog_units_input layout and holds direct references to its button, two text fields,
 * close icon, two row containers and four text views, so callers never search the hierarchy
 * themselves. Callers get an instance through one of the inflate overloads, which build the view
 * tree and hand it to bind, or they call bind on a tree that already exists. bind looks up every
 * required child and fails fast if one is absent. The root returned by getRoot is what gets shown,
 * and the public fields all point into that same tree.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

/**
 * Holds fixed references: every field is assigned once in the private constructor, and only bind
 * creates instances, so a binding never exists with a missing view.
 */
public final class DialogUnitsInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnComplete;

  @NonNull
  public final EditText etPrimaryUnit;

  @NonNull
  public final EditText etSecondaryUnit;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llPrimaryUnit;

  @NonNull
  public final LinearLayout llSecondaryUnit;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvPrimaryUnit;

  @NonNull
  public final TextView tvSecondaryUnit;

  @NonNull
  public final TextView tvTitle;

  private DialogUnitsInputBinding(@NonNull LinearLayout rootView, @NonNull Button btnComplete,
      @NonNull EditText etPrimaryUnit, @NonNull EditText etSecondaryUnit,
      @NonNull ImageView ivClose, @NonNull LinearLayout llPrimaryUnit,
      @NonNull LinearLayout llSecondaryUnit, @NonNull TextView tvError,
      @NonNull TextView tvPrimaryUnit, @NonNull TextView tvSecondaryUnit,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnComplete = btnComplete;
    this.etPrimaryUnit = etPrimaryUnit;
    this.etSecondaryUnit = etSecondaryUnit;
    this.ivClose = ivClose;
    this.llPrimaryUnit = llPrimaryUnit;
    this.llSecondaryUnit = llSecondaryUnit;
    this.tvError = tvError;
    this.tvPrimaryUnit = tvPrimaryUnit;
    this.tvSecondaryUnit = tvSecondaryUnit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnitsInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent, so the root gets no layout params from a container and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnitsInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the parent can supply layout params for
    // the root while the flag below decides attachment. Attaching here and again through addView
    // would add the same view twice.
    View root = inflater.inflate(R.layout.dialog_units_input, parent, false);
    // A true flag requires a non-null parent, because the root is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnitsInputBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order, and the first null result breaks out of this block with id
    // still set to that view's ID. Only the first absent view is reported, even when several are
    // missing.
    missingId: {
      id = R.id.btnComplete;
      Button btnComplete = rootView.findViewById(id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.etPrimaryUnit;
      EditText etPrimaryUnit = rootView.findViewById(id);
      if (etPrimaryUnit == null) {
        break missingId;
      }

      id = R.id.etSecondaryUnit;
      EditText etSecondaryUnit = rootView.findViewById(id);
      if (etSecondaryUnit == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.llPrimaryUnit;
      LinearLayout llPrimaryUnit = rootView.findViewById(id);
      if (llPrimaryUnit == null) {
        break missingId;
      }

      id = R.id.llSecondaryUnit;
      LinearLayout llSecondaryUnit = rootView.findViewById(id);
      if (llSecondaryUnit == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = rootView.findViewById(id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvPrimaryUnit;
      TextView tvPrimaryUnit = rootView.findViewById(id);
      if (tvPrimaryUnit == null) {
        break missingId;
      }

      id = R.id.tvSecondaryUnit;
      TextView tvSecondaryUnit = rootView.findViewById(id);
      if (tvSecondaryUnit == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top-level element is a LinearLayout; any other root type
      // fails here with a ClassCastException rather than the missing-view error.
      return new DialogUnitsInputBinding((LinearLayout) rootView, btnComplete, etPrimaryUnit,
          etSecondaryUnit, ivClose, llPrimaryUnit, llSecondaryUnit, tvError, tvPrimaryUnit,
          tvSecondaryUnit, tvTitle);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
