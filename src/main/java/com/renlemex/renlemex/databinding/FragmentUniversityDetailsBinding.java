/*
 * Collects typed references to the 32 views of the fragment_university_details layout, so callers
 * reach them as fields. Among them are three text inputs, two spinners, a toolbar, a scroll
 * container and many text views. Control runs one way: inflate builds the tree, bind finds every
 * view under the root by id in a fixed order, and the private constructor stores them once all are
 * found. Every field is final, so nothing is reassigned after construction.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.renlemex.renlemex.R;

public final class FragmentUniversityDetailsBinding {
  /**
   * Kept private and exposed through getRoot and getRoot_2. It holds the same object bind
   * received, after the ConstraintLayout cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is set once by the constructor, and bind never passes null for any of
   * them, so each is non-null for the holder's lifetime.
   */
  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etFamilyName;

  @NonNull
  public final EditText etGivenName;

  @NonNull
  public final FrameLayout flImage;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout llCourseDates;

  @NonNull
  public final Spinner spnStudyLength;

  @NonNull
  public final Spinner spnStudyYear;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final TextView tvCampus;

  @NonNull
  public final TextView tvCourseStart;

  @NonNull
  public final TextView tvDegreeType;

  @NonNull
  public final TextView tvDegreeTypeLabel;

  @NonNull
  public final TextView tvDepartment;

  @NonNull
  public final TextView tvDepartmentLabel;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvEmailVerify;

  @NonNull
  public final TextView tvFamilyName;

  @NonNull
  public final TextView tvGivenName;

  @NonNull
  public final TextView tvOnboardTitle;

  @NonNull
  public final TextView tvStudentCategory;

  @NonNull
  public final TextView tvStudentCategoryLabel;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvSubjectLabel;

  /**
   * These three fields are typed as plain View, so bind accepts any widget class for their ids.
   * vBlocker, between them, is typed FrameLayout and needs that class or a subclass.
   */
  @NonNull
  public final View vBackgroundProtection;

  @NonNull
  public final FrameLayout vBlocker;

  @NonNull
  public final View vDivider;

  @NonNull
  public final View vStatusBarSpace;

  /**
   * Private so that instances come only from bind, which has already checked every argument. The
   * argument order in bind must match this list, because the types repeat heavily and a swap of
   * two TextViews would still compile.
   */
  private FragmentUniversityDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSubmit, @NonNull EditText etEmail, @NonNull EditText etFamilyName,
      @NonNull EditText etGivenName, @NonNull FrameLayout flImage, @NonNull ImageButton ibBack,
      @NonNull ImageView ivImage, @NonNull LinearLayout llCourseDates,
      @NonNull Spinner spnStudyLength, @NonNull Spinner spnStudyYear,
      @NonNull NestedScrollView svContent, @NonNull Toolbar tbToolbar, @NonNull TextView tvCampus,
      @NonNull TextView tvCourseStart, @NonNull TextView tvDegreeType,
      @NonNull TextView tvDegreeTypeLabel, @NonNull TextView tvDepartment,
      @NonNull TextView tvDepartmentLabel, @NonNull TextView tvDetail, @NonNull TextView tvEmail,
      @NonNull TextView tvEmailVerify, @NonNull TextView tvFamilyName,
      @NonNull TextView tvGivenName, @NonNull TextView tvOnboardTitle,
      @NonNull TextView tvStudentCategory, @NonNull TextView tvStudentCategoryLabel,
      @NonNull TextView tvSubject, @NonNull TextView tvSubjectLabel,
      @NonNull View vBackgroundProtection, @NonNull FrameLayout vBlocker, @NonNull View vDivider,
      @NonNull View vStatusBarSpace) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etEmail = etEmail;
    this.etFamilyName = etFamilyName;
    this.etGivenName = etGivenName;
    this.flImage = flImage;
    this.ibBack = ibBack;
    this.ivImage = ivImage;
    this.llCourseDates = llCourseDates;
    this.spnStudyLength = spnStudyLength;
    this.spnStudyYear = spnStudyYear;
    this.svContent = svContent;
    this.tbToolbar = tbToolbar;
    this.tvCampus = tvCampus;
    this.tvCourseStart = tvCourseStart;
    this.tvDegreeType = tvDegreeType;
    this.tvDegreeTypeLabel = tvDegreeTypeLabel;
    this.tvDepartment = tvDepartment;
    this.tvDepartmentLabel = tvDepartmentLabel;
    this.tvDetail = tvDetail;
    this.tvEmail = tvEmail;
    this.tvEmailVerify = tvEmailVerify;
    this.tvFamilyName = tvFamilyName;
    this.tvGivenName = tvGivenName;
    this.tvOnboardTitle = tvOnboardTitle;
    this.tvStudentCategory = tvStudentCategory;
    this.tvStudentCategoryLabel = tvStudentCategoryLabel;
    this.tvSubject = tvSubject;
    this.tvSubjectLabel = tvSubjectLabel;
    this.vBackgroundProtection = vBackgroundProtection;
    this.vBlocker = vBlocker;
    this.vDivider = vDivider;
    this.vStatusBarSpace = vStatusBarSpace;
  }

  /**
   * Returns the same object as getRoot_2, widened to View for callers that need only the base
   * type.
   */
  @NonNull
  public View getRoot() {
    return getRoot_2();
  }

  @NonNull
  public ConstraintLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static FragmentUniversityDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUniversityDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false even when attachToParent is true. The parent is used only to
    // build layout params, and inflate returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_university_details, parent, false);
    // Attaching is done by hand and requires parent to be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, and the lookups in bind search only root and its descendants,
    // never the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentUniversityDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets every failed lookup leave with one break. The return at its end is
    // reached only when all 32 lookups found a view; otherwise control drops to the code after the
    // block, with id holding the failed id.
    missingId: {
      // Lookup order decides which id is reported when several are missing. With both etEmail and
      // tvCampus absent, checking stops at etEmail, the earlier one, and tvCampus is never tried.
      id = R.id.btnSubmit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      // findViewById takes its type from the local, so a view with this id that is not an EditText
      // throws ClassCastException here rather than reaching the missing-view error.
      id = R.id.etEmail;
      EditText etEmail = rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etFamilyName;
      EditText etFamilyName = rootView.findViewById(id);
      if (etFamilyName == null) {
        break missingId;
      }

      id = R.id.etGivenName;
      EditText etGivenName = rootView.findViewById(id);
      if (etGivenName == null) {
        break missingId;
      }

      id = R.id.flImage;
      FrameLayout flImage = rootView.findViewById(id);
      if (flImage == null) {
        break missingId;
      }

      id = R.id.ibBack;
      ImageButton ibBack = rootView.findViewById(id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.llCourseDates;
      LinearLayout llCourseDates = rootView.findViewById(id);
      if (llCourseDates == null) {
        break missingId;
      }

      // Both spinners are required: a layout that lacks either one makes bind throw instead of
      // returning a partial holder.
      id = R.id.spnStudyLength;
      Spinner spnStudyLength = rootView.findViewById(id);
      if (spnStudyLength == null) {
        break missingId;
      }

      id = R.id.spnStudyYear;
      Spinner spnStudyYear = rootView.findViewById(id);
      if (spnStudyYear == null) {
        break missingId;
      }

      id = R.id.svContent;
      NestedScrollView svContent = rootView.findViewById(id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = rootView.findViewById(id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvCampus;
      TextView tvCampus = rootView.findViewById(id);
      if (tvCampus == null) {
        break missingId;
      }

      id = R.id.tvCourseStart;
      TextView tvCourseStart = rootView.findViewById(id);
      if (tvCourseStart == null) {
        break missingId;
      }

      id = R.id.tvDegreeType;
      TextView tvDegreeType = rootView.findViewById(id);
      if (tvDegreeType == null) {
        break missingId;
      }

      id = R.id.tvDegreeTypeLabel;
      TextView tvDegreeTypeLabel = rootView.findViewById(id);
      if (tvDegreeTypeLabel == null) {
        break missingId;
      }

      id = R.id.tvDepartment;
      TextView tvDepartment = rootView.findViewById(id);
      if (tvDepartment == null) {
        break missingId;
      }

      id = R.id.tvDepartmentLabel;
      TextView tvDepartmentLabel = rootView.findViewById(id);
      if (tvDepartmentLabel == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = rootView.findViewById(id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvEmailVerify;
      TextView tvEmailVerify = rootView.findViewById(id);
      if (tvEmailVerify == null) {
        break missingId;
      }

      id = R.id.tvFamilyName;
      TextView tvFamilyName = rootView.findViewById(id);
      if (tvFamilyName == null) {
        break missingId;
      }

      id = R.id.tvGivenName;
      TextView tvGivenName = rootView.findViewById(id);
      if (tvGivenName == null) {
        break missingId;
      }

      id = R.id.tvOnboardTitle;
      TextView tvOnboardTitle = rootView.findViewById(id);
      if (tvOnboardTitle == null) {
        break missingId;
      }

      id = R.id.tvStudentCategory;
      TextView tvStudentCategory = rootView.findViewById(id);
      if (tvStudentCategory == null) {
        break missingId;
      }

      id = R.id.tvStudentCategoryLabel;
      TextView tvStudentCategoryLabel = rootView.findViewById(id);
      if (tvStudentCategoryLabel == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = rootView.findViewById(id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tvSubjectLabel;
      TextView tvSubjectLabel = rootView.findViewById(id);
      if (tvSubjectLabel == null) {
        break missingId;
      }

      id = R.id.vBackgroundProtection;
      View vBackgroundProtection = rootView.findViewById(id);
      if (vBackgroundProtection == null) {
        break missingId;
      }

      id = R.id.vBlocker;
      FrameLayout vBlocker = rootView.findViewById(id);
      if (vBlocker == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.id.vStatusBarSpace;
      View vStatusBarSpace = rootView.findViewById(id);
      if (vStatusBarSpace == null) {
        break missingId;
      }

      // The ConstraintLayout cast is the last step, so a root of another class is caught only
      // after every child lookup has succeeded, and it raises ClassCastException.
      return new FragmentUniversityDetailsBinding((ConstraintLayout) rootView, btnSubmit, etEmail,
          etFamilyName, etGivenName, flImage, ibBack, ivImage, llCourseDates, spnStudyLength,
          spnStudyYear, svContent, tbToolbar, tvCampus, tvCourseStart, tvDegreeType,
          tvDegreeTypeLabel, tvDepartment, tvDepartmentLabel, tvDetail, tvEmail, tvEmailVerify,
          tvFamilyName, tvGivenName, tvOnboardTitle, tvStudentCategory, tvStudentCategoryLabel,
          tvSubject, tvSubjectLabel, vBackgroundProtection, vBlocker, vDivider, vStatusBarSpace);
    }
    // Turns the failed numeric id into its full resource name, of the form package:id/entry. The
    // message then names, for example, id/tvEmailVerify rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The holder is never built on this path, so callers get either a complete binding or this
    // NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
