/*
 * Gives typed access to one question row of a list-item layout. The row has a question text view,
 * five radio buttons with five matching label text views, a radio group, a bottom spacer and a
 * divider. inflate builds the view tree and passes its root to bind; callers holding an existing
 * view can call bind themselves. bind resolves all fourteen children in alphabetical order of
 * field name and either returns a binding whose fields are all non-null or throws on the first id
 * it cannot find.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

/**
 * Fields are final and the only constructor is private, so every instance comes from bind and
 * keeps the views it found for its whole lifetime.
 */
public final class ListitemOnboardingAssessmentItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is typed as ConstraintLayout because bind casts the root view to that
   * class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The five answer buttons are stored individually, alongside the group that holds the current
   * choice. Callers can address a single button or read the whole group.
   */
  @NonNull
  public final RadioButton rbAll;

  @NonNull
  public final RadioButton rbNone;

  @NonNull
  public final RadioButton rbOften;

  @NonNull
  public final RadioButton rbRarely;

  @NonNull
  public final RadioButton rbSome;

  @NonNull
  public final RadioGroup rgAnswers;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvNone;

  @NonNull
  public final TextView tvOften;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvRarely;

  @NonNull
  public final TextView tvSome;

  @NonNull
  public final View vBottomSpacer;

  @NonNull
  public final View vDivider;

  /**
   * Arguments arrive in the same order bind passes them. Several neighbouring parameters share a
   * type, so swapping two would compile but leave fields pointing at the wrong views.
   */
  private ListitemOnboardingAssessmentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton rbAll, @NonNull RadioButton rbNone, @NonNull RadioButton rbOften,
      @NonNull RadioButton rbRarely, @NonNull RadioButton rbSome, @NonNull RadioGroup rgAnswers,
      @NonNull TextView tvAll, @NonNull TextView tvNone, @NonNull TextView tvOften,
      @NonNull TextView tvQuestion, @NonNull TextView tvRarely, @NonNull TextView tvSome,
      @NonNull View vBottomSpacer, @NonNull View vDivider) {
    this.rootView = rootView;
    this.rbAll = rbAll;
    this.rbNone = rbNone;
    this.rbOften = rbOften;
    this.rbRarely = rbRarely;
    this.rbSome = rbSome;
    this.rgAnswers = rgAnswers;
    this.tvAll = tvAll;
    this.tvNone = tvNone;
    this.tvOften = tvOften;
    this.tvQuestion = tvQuestion;
    this.tvRarely = tvRarely;
    this.tvSome = tvSome;
    this.vBottomSpacer = vBottomSpacer;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemOnboardingAssessmentItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no parent, so the row is built without parent layout parameters and is not added to any
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemOnboardingAssessmentItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the row's own root, which is what bind needs
    // to search.
    View root = inflater.inflate(R.layout.listitem_onboarding_assessment_item, parent, false);
    // A true flag with a null parent calls addView on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemOnboardingAssessmentItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    // Lookups follow field-name order: the buttons first, then the group, the labels, the spacer
    // and the divider. For example, if every button and the group exist but tvAll is missing, the
    // break fires with id equal to R.id.tvAll.
    missingId: {
      id = R.id.rbAll;
      RadioButton rbAll = (RadioButton) rootView.findViewById(id);
      if (rbAll == null) {
        break missingId;
      }

      id = R.id.rbNone;
      RadioButton rbNone = (RadioButton) rootView.findViewById(id);
      if (rbNone == null) {
        break missingId;
      }

      id = R.id.rbOften;
      RadioButton rbOften = (RadioButton) rootView.findViewById(id);
      if (rbOften == null) {
        break missingId;
      }

      id = R.id.rbRarely;
      RadioButton rbRarely = (RadioButton) rootView.findViewById(id);
      if (rbRarely == null) {
        break missingId;
      }

      id = R.id.rbSome;
      RadioButton rbSome = (RadioButton) rootView.findViewById(id);
      if (rbSome == null) {
        break missingId;
      }

      // The group is searched from the root like every other child, so finding the buttons above
      // does not depend on where they sit relative to the group.
      id = R.id.rgAnswers;
      RadioGroup rgAnswers = (RadioGroup) rootView.findViewById(id);
      if (rgAnswers == null) {
        break missingId;
      }

      id = R.id.tvAll;
      TextView tvAll = (TextView) rootView.findViewById(id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tvNone;
      TextView tvNone = (TextView) rootView.findViewById(id);
      if (tvNone == null) {
        break missingId;
      }

      id = R.id.tvOften;
      TextView tvOften = (TextView) rootView.findViewById(id);
      if (tvOften == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      TextView tvQuestion = (TextView) rootView.findViewById(id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tvRarely;
      TextView tvRarely = (TextView) rootView.findViewById(id);
      if (tvRarely == null) {
        break missingId;
      }

      id = R.id.tvSome;
      TextView tvSome = (TextView) rootView.findViewById(id);
      if (tvSome == null) {
        break missingId;
      }

      id = R.id.vBottomSpacer;
      View vBottomSpacer = rootView.findViewById(id);
      if (vBottomSpacer == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups return views. The root cast throws
      // ClassCastException if the view passed in is not a ConstraintLayout.
      return new ListitemOnboardingAssessmentItemBinding((ConstraintLayout) rootView, rbAll, rbNone,
          rbOften, rbRarely, rbSome, rgAnswers, tvAll, tvNone, tvOften, tvQuestion, tvRarely,
          tvSome, vBottomSpacer, vDivider);
    }
    // Converts the failing numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
