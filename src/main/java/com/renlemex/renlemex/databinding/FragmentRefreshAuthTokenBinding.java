/*
 * Holds typed references to the views of the fragment_refresh_auth_token layout. Its root is a
 * LinearLayout holding a Button, a ProgressBar and a TextView. inflate creates the tree and hands
 * it to bind. bind finds the three children by ID and builds the instance, or throws a
 * NullPointerException naming the first absent one.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlemex.renlemex.R;

public final class FragmentRefreshAuthTokenBinding {
  /**
   * Typed as LinearLayout, unlike the ConstraintLayout roots of the sibling bindings. getRoot_2
   * returns it under that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final TextView tvText;

  private FragmentRefreshAuthTokenBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnTryAgain, @NonNull ProgressBar pbProgress, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.btnTryAgain = btnTryAgain;
    this.pbProgress = pbProgress;
    this.tvText = tvText;
  }

  @NonNull
  public View getRoot() {
    return getRoot_2();
  }

  @NonNull
  public LinearLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static FragmentRefreshAuthTokenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRefreshAuthTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. With attachToParent true, a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.fragment_refresh_auth_token, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRefreshAuthTokenBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnTryAgain;
      // The three lookups run in the order btnTryAgain, pbProgress, tvText. That order decides
      // which ID is named when more than one is absent.
      Button btnTryAgain = rootView.findViewById(id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      ProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      // Requires the root view itself to be a LinearLayout; any other root type throws a
      // ClassCastException here.
      return new FragmentRefreshAuthTokenBinding((LinearLayout) rootView, btnTryAgain, pbProgress,
          tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
