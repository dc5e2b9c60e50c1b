/*
 * Binds a survey row made of a title and an editable text field to typed fields. The inflate
 * overloads produce the row view and pass it to bind, the single place where children are
 * resolved. Both children are required: bind returns a binding only when both are found, and
 * otherwise throws a NullPointerException naming the missing resource. The root must be a
 * ConstraintLayout because bind casts it to that type.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemSupportSurveyInputTextMultiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final TextView tvTitle;

  private ListitemSupportSurveyInputTextMultiBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etInput, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemSupportSurveyInputTextMultiBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSupportSurveyInputTextMultiBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView yields the same result as
    // attaching during inflation, but it keeps the returned value as the row root rather than the
    // parent.
    View root = inflater.inflate(R.layout.listitem_support_survey_input_text_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemSupportSurveyInputTextMultiBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.etInput;
      EditText etInput = rootView.findViewById(id);
      if (etInput == null) {
        break missingId;
      }

      // This lookup runs only after etInput was found, so a layout missing both children reports
      // etInput.
      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ListitemSupportSurveyInputTextMultiBinding((ConstraintLayout) rootView, etInput,
          tvTitle);
    }
    // getResourceName expects an id that exists in the app's resources; the ids used here come
    // from R, so the lookup resolves to a name such as the tvTitle entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
