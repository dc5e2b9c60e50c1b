/*
 * Binds the dialog_volume_control layout, whose LinearLayout root holds three FancySeekBar
 * controls kept here as fsbBackground, fsbOverall and fsbVoice. The inflate overloads build the
 * view tree and pass it to bind, and bind can also wrap a tree inflated elsewhere. Every seek bar
 * must be present, otherwise bind throws and names the first absent ID.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.view.FancySeekBar;

/**
 * Fields are final and set only through bind, so all three seek-bar references point into the tree
 * returned by getRoot.
 */
public final class DialogVolumeControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FancySeekBar fsbBackground;

  @NonNull
  public final FancySeekBar fsbOverall;

  @NonNull
  public final FancySeekBar fsbVoice;

  private DialogVolumeControlBinding(@NonNull LinearLayout rootView,
      @NonNull FancySeekBar fsbBackground, @NonNull FancySeekBar fsbOverall,
      @NonNull FancySeekBar fsbVoice) {
    this.rootView = rootView;
    this.fsbBackground = fsbBackground;
    this.fsbOverall = fsbOverall;
    this.fsbVoice = fsbVoice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVolumeControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVolumeControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps layout params from the parent
    // while the flag alone decides attachment. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_volume_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVolumeControlBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // If, say, both fsbOverall and fsbVoice are missing, the break at fsbOverall leaves id set to
    // R.id.fsbOverall, and only that name appears in the exception.
    missingId: {
      id = R.id.fsbBackground;
      FancySeekBar fsbBackground = rootView.findViewById(id);
      if (fsbBackground == null) {
        break missingId;
      }

      id = R.id.fsbOverall;
      FancySeekBar fsbOverall = rootView.findViewById(id);
      if (fsbOverall == null) {
        break missingId;
      }

      id = R.id.fsbVoice;
      FancySeekBar fsbVoice = rootView.findViewById(id);
      if (fsbVoice == null) {
        break missingId;
      }

      return new DialogVolumeControlBinding((LinearLayout) rootView, fsbBackground, fsbOverall,
          fsbVoice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
