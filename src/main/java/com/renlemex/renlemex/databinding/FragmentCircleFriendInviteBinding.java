/*
 * Binds the six child views of the fragment_circle_friend_invite layout to final fields. Both
 * inflate overloads route through bind, which checks each id in order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlemex.renlemex.R;

public final class FragmentCircleFriendInviteBinding {
  private final ConstraintLayout rootView;

  public final Button btnSubmit;

  public final EditText etEmail;

  public final EditText etForename;

  public final EditText etMobileNumber;

  public final EditText etSurname;

  public final Toolbar tbToolbar;

  /**
   * Called only from bind, after every view has been found.
   */
  private FragmentCircleFriendInviteBinding(ConstraintLayout rootView,
      Button btnSubmit, EditText etEmail, EditText etForename,
      EditText etMobileNumber, EditText etSurname, Toolbar tbToolbar) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etEmail = etEmail;
    this.etForename = etForename;
    this.etMobileNumber = etMobileNumber;
    this.etSurname = etSurname;
    this.tbToolbar = tbToolbar;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  public static FragmentCircleFriendInviteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCircleFriendInviteBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so bind receives the layout root rather than parent; it is
    // attached afterwards only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_circle_friend_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCircleFriendInviteBinding bind(View rootView) {
    // Updated before each lookup, so on failure it holds the id of the missing view.
    int id;
    // A break from this labeled block jumps past the constructor straight to the exception.
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = (Button) rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = (EditText) rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etForename;
      EditText etForename = (EditText) rootView.findViewById(id);
      if (etForename == null) {
        break missingId;
      }

      id = R.id.etMobileNumber;
      EditText etMobileNumber = (EditText) rootView.findViewById(id);
      if (etMobileNumber == null) {
        break missingId;
      }

      id = R.id.etSurname;
      EditText etSurname = (EditText) rootView.findViewById(id);
      if (etSurname == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      // The view under this id must be an AppCompat Toolbar or a subclass of it; otherwise the
      // cast fails.
      Toolbar tbToolbar = (Toolbar) rootView.findViewById(id);
      if (tbToolbar == null) {
        break missingId;
      }

      // rootView itself must be a ConstraintLayout, or this cast throws.
      return new FragmentCircleFriendInviteBinding((ConstraintLayout) rootView, btnSubmit, etEmail,
          etForename, etMobileNumber, etSurname, tbToolbar);
    }
    // Resolves the failing id to its resource name, which is used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
