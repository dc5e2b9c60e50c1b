/*
 * Binds the dialog_pomodoro_sound_control layout to typed fields for a close button, two sound
 * spinners, two labels and a volume slider. The slider is the app's own FancySeekBar. inflate
 * builds the tree and calls bind, which checks the six ids in a fixed order and stops with a
 * NullPointerException at the first one that is missing. Callers fill the spinners, listen to the
 * slider and close button, and host getRoot in a dialog.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.view.FancySeekBar;

public final class DialogPomodoroSoundControlBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final Spinner spBreakSound;

  @NonNull
  public final Spinner spEndSound;

  @NonNull
  public final TextView tvAlarmLabel;

  @NonNull
  public final TextView tvSoundLabel;

  @NonNull
  public final FancySeekBar volumeSeekBar;

  /**
   * Private, so construction goes through bind, which has already checked every argument for null.
   */
  private DialogPomodoroSoundControlBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibClose, @NonNull Spinner spBreakSound, @NonNull Spinner spEndSound,
      @NonNull TextView tvAlarmLabel, @NonNull TextView tvSoundLabel,
      @NonNull FancySeekBar volumeSeekBar) {
    this.rootView = rootView;
    this.ibClose = ibClose;
    this.spBreakSound = spBreakSound;
    this.spEndSound = spEndSound;
    this.tvAlarmLabel = tvAlarmLabel;
    this.tvSoundLabel = tvSoundLabel;
    this.volumeSeekBar = volumeSeekBar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPomodoroSoundControlBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes a null parent and false, returning a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPomodoroSoundControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. When attachToParent is true, addView in the next
    // step needs that parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_pomodoro_sound_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPomodoroSoundControlBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from ibClose to volumeSeekBar, so a layout missing several ids reports the
    // earliest in this order.
    missingId: {
      id = R.id.ibClose;
      ImageButton ibClose = rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.spBreakSound;
      Spinner spBreakSound = rootView.findViewById(id);
      if (spBreakSound == null) {
        break missingId;
      }

      id = R.id.spEndSound;
      Spinner spEndSound = rootView.findViewById(id);
      if (spEndSound == null) {
        break missingId;
      }

      id = R.id.tvAlarmLabel;
      TextView tvAlarmLabel = rootView.findViewById(id);
      if (tvAlarmLabel == null) {
        break missingId;
      }

      id = R.id.tvSoundLabel;
      TextView tvSoundLabel = rootView.findViewById(id);
      if (tvSoundLabel == null) {
        break missingId;
      }

      id = R.id.volumeSeekBar;
      // The found view is assigned as a FancySeekBar. If that id belongs to a different view
      // class, the assignment throws ClassCastException instead of yielding null.
      FancySeekBar volumeSeekBar = rootView.findViewById(id);
      if (volumeSeekBar == null) {
        break missingId;
      }

      // Casting to LinearLayout fails with ClassCastException if the layout root has another type.
      return new DialogPomodoroSoundControlBinding((LinearLayout) rootView, ibClose, spBreakSound,
          spEndSound, tvAlarmLabel, tvSoundLabel, volumeSeekBar);
    }
    // Only reached after a break. id names the missing view, such as
    // "com.renlemex.renlemex:id/spEndSound".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
