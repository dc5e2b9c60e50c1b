/*
 * Collects the switch and the two text views of the listitem_notification_preference layout, whose
 * root is a LinearLayout, into one object with a final field per child. Either inflate overload
 * builds the tree and then calls bind, and bind can also be used on a tree that already exists.
 * bind looks up the switch, then the subtitle, then the title, and throws on the first one it
 * cannot find.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemNotificationPreferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as SwitchCompat, so the view with this id must be that class or a subclass of it, or the
   * cast in bind fails.
   */
  @NonNull
  public final SwitchCompat scPreference;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private ListitemNotificationPreferenceBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat scPreference, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.scPreference = scPreference;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemNotificationPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemNotificationPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the view detached while still using parent for layout params; the view is added
    // below only if the caller asks.
    View root = inflater.inflate(R.layout.listitem_notification_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemNotificationPreferenceBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the id of the first missing one is reported.
    int id;
    // Breaking out leaves id at the missing child's id. If both subtitle and title are absent,
    // only R.id.tvSubtitle is reported, because the search stops at the first gap.
    missingId: {
      id = R.id.scPreference;
      SwitchCompat scPreference = (SwitchCompat) rootView.findViewById(id);
      if (scPreference == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = (TextView) rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout.
      return new ListitemNotificationPreferenceBinding((LinearLayout) rootView, scPreference,
          tvSubtitle, tvTitle);
    }
    // getResourceName gives the id's full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
