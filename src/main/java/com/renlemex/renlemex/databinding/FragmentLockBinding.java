/*
 * Binds the fragment_lock layout's unlock button, lock image and wellbeing text to typed fields.
 * inflate creates the view tree and delegates to bind. bind may also be called on a root inflated
 * elsewhere, and in both cases every field is checked for null before the single private
 * constructor runs.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class FragmentLockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnUnlock;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final TextView tvWellbeing;

  private FragmentLockBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnUnlock,
      @NonNull ImageView ivLock, @NonNull TextView tvWellbeing) {
    this.rootView = rootView;
    this.btnUnlock = btnUnlock;
    this.ivLock = ivLock;
    this.tvWellbeing = tvWellbeing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only lends layout parameters here; attachment is a separate step, so
    // bind always receives the new root itself.
    View root = inflater.inflate(R.layout.fragment_lock, parent, false);
    // A null parent combined with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLockBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run btnUnlock, ivLock, tvWellbeing. The first null one ends the block with id still
    // naming it, and later views are not searched.
    missingId: {
      id = R.id.btnUnlock;
      Button btnUnlock = rootView.findViewById(id);
      if (btnUnlock == null) {
        break missingId;
      }

      id = R.id.ivLock;
      ImageView ivLock = rootView.findViewById(id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.tvWellbeing;
      TextView tvWellbeing = rootView.findViewById(id);
      if (tvWellbeing == null) {
        break missingId;
      }

      return new FragmentLockBinding((ConstraintLayout) rootView, btnUnlock, ivLock, tvWellbeing);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
