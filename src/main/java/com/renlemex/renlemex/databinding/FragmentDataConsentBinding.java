/*
 * Inflates or wraps the fragment_data_consent layout and exposes its root ConstraintLayout and 22
 * of its child views as final fields, so callers reach each widget without their own lookups. Both
 * inflate overloads end in bind, and bind is the only place an instance is built. It searches the
 * tree for each required id in a fixed order, then either passes every found view to the private
 * constructor or throws with the name of the first id it could not find. An instance holds nothing
 * else, and its fields are set once and never change.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class FragmentDataConsentBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot. It is typed as ConstraintLayout because bind
   * casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final CheckBox chkHealth;

  @NonNull
  public final CheckBox chkLifestyle;

  @NonNull
  public final CheckBox chkRecruiter;

  @NonNull
  public final CheckBox chkStudentAccommodation;

  @NonNull
  public final FrameLayout flBlocker;

  @NonNull
  public final FrameLayout flImage;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final TextView tvCampus;

  @NonNull
  public final TextView tvCourseLength;

  @NonNull
  public final TextView tvEmailPersonal;

  @NonNull
  public final TextView tvFamilyName;

  @NonNull
  public final TextView tvGivenName;

  @NonNull
  public final TextView tvStartYear;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUniversityEmail;

  @NonNull
  public final View vBackgroundProtection;

  @NonNull
  public final View vDivider;

  @NonNull
  public final View vStatusBarSpace;

  /**
   * Private, so every instance comes from bind, which passes a view to each parameter only after
   * checking that its lookup returned non-null.
   */
  private FragmentDataConsentBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDone,
      @NonNull CheckBox chkHealth, @NonNull CheckBox chkLifestyle, @NonNull CheckBox chkRecruiter,
      @NonNull CheckBox chkStudentAccommodation, @NonNull FrameLayout flBlocker,
      @NonNull FrameLayout flImage, @NonNull ImageView ivImage, @NonNull NestedScrollView svContent,
      @NonNull Toolbar tbToolbar, @NonNull TextView tvCampus, @NonNull TextView tvCourseLength,
      @NonNull TextView tvEmailPersonal, @NonNull TextView tvFamilyName,
      @NonNull TextView tvGivenName, @NonNull TextView tvStartYear, @NonNull TextView tvSubject,
      @NonNull TextView tvTitle, @NonNull TextView tvUniversityEmail,
      @NonNull View vBackgroundProtection, @NonNull View vDivider, @NonNull View vStatusBarSpace) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.chkHealth = chkHealth;
    this.chkLifestyle = chkLifestyle;
    this.chkRecruiter = chkRecruiter;
    this.chkStudentAccommodation = chkStudentAccommodation;
    this.flBlocker = flBlocker;
    this.flImage = flImage;
    this.ivImage = ivImage;
    this.svContent = svContent;
    this.tbToolbar = tbToolbar;
    this.tvCampus = tvCampus;
    this.tvCourseLength = tvCourseLength;
    this.tvEmailPersonal = tvEmailPersonal;
    this.tvFamilyName = tvFamilyName;
    this.tvGivenName = tvGivenName;
    this.tvStartYear = tvStartYear;
    this.tvSubject = tvSubject;
    this.tvTitle = tvTitle;
    this.tvUniversityEmail = tvUniversityEmail;
    this.vBackgroundProtection = vBackgroundProtection;
    this.vDivider = vDivider;
    this.vStatusBarSpace = vStatusBarSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDataConsentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and stays detached;
    // the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDataConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params for the root.
    // Attaching is done by hand below because inflating with attachToRoot true would return the
    // parent rather than the layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.fragment_data_consent, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView may be any view whose subtree holds every required id, because findViewById checks
   * the view itself and its descendants. If an id appears twice, the first match found wins.
   */
  @NonNull
  public static FragmentDataConsentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // A failed lookup breaks out with id still set to the id it was looking for. Only when every
    // lookup succeeds does the return inside the block run, so the code after the block is reached
    // only on failure.
    missingId: {
      // Lookups stop at the first miss. For example, if btnDone and chkHealth are found but
      // chkLifestyle is not, id is left as R.id.chkLifestyle and chkRecruiter and the later views
      // are never searched.
      id = R.id.btnDone;
      Button btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.chkHealth;
      CheckBox chkHealth = rootView.findViewById(id);
      if (chkHealth == null) {
        break missingId;
      }

      id = R.id.chkLifestyle;
      CheckBox chkLifestyle = rootView.findViewById(id);
      if (chkLifestyle == null) {
        break missingId;
      }

      id = R.id.chkRecruiter;
      CheckBox chkRecruiter = rootView.findViewById(id);
      if (chkRecruiter == null) {
        break missingId;
      }

      id = R.id.chkStudentAccommodation;
      CheckBox chkStudentAccommodation = rootView.findViewById(id);
      if (chkStudentAccommodation == null) {
        break missingId;
      }

      id = R.id.flBlocker;
      FrameLayout flBlocker = rootView.findViewById(id);
      if (flBlocker == null) {
        break missingId;
      }

      id = R.id.flImage;
      FrameLayout flImage = rootView.findViewById(id);
      if (flImage == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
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

      id = R.id.tvCourseLength;
      TextView tvCourseLength = rootView.findViewById(id);
      if (tvCourseLength == null) {
        break missingId;
      }

      id = R.id.tvEmailPersonal;
      TextView tvEmailPersonal = rootView.findViewById(id);
      if (tvEmailPersonal == null) {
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

      id = R.id.tvStartYear;
      TextView tvStartYear = rootView.findViewById(id);
      if (tvStartYear == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = rootView.findViewById(id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUniversityEmail;
      TextView tvUniversityEmail = rootView.findViewById(id);
      if (tvUniversityEmail == null) {
        break missingId;
      }

      id = R.id.vBackgroundProtection;
      View vBackgroundProtection = rootView.findViewById(id);
      if (vBackgroundProtection == null) {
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

      // Even when every child id was found, this cast throws ClassCastException if the root is not
      // a ConstraintLayout.
      return new FragmentDataConsentBinding((ConstraintLayout) rootView, btnDone, chkHealth,
          chkLifestyle, chkRecruiter, chkStudentAccommodation, flBlocker, flImage, ivImage,
          svContent, tbToolbar, tvCampus, tvCourseLength, tvEmailPersonal, tvFamilyName,
          tvGivenName, tvStartYear, tvSubject, tvTitle, tvUniversityEmail, vBackgroundProtection,
          vDivider, vStatusBarSpace);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the missing view instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout without these ids fail at bind time, so no field is ever left
    // null for later use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
