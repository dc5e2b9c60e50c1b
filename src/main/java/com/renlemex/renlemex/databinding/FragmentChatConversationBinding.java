/*
 * Binds the views of the fragment_chat_conversation layout to typed final fields, so callers reach
 * them without repeated lookups. Both inflate overloads end in bind, which can also be handed an
 * already inflated root. bind looks up each of the eighteen child ids in turn and passes the
 * results to the private constructor. It stops at the first lookup that returns null, so every
 * instance it returns has all fields set. A missing view shows up at once as a
 * NullPointerException naming its resource entry, rather than as a null dereference later on.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.R;

public final class FragmentChatConversationBinding {
  /**
   * Private and typed as ConstraintLayout; getRoot and getRootLayout both return this same object.
   */
  private final ConstraintLayout rootView;

  public final Button btnEmptyRetry;

  public final ImageButton btnHelp;

  public final AppCompatButton btnInputSend;

  public final ImageButton btnProfile;

  public final AppCompatEditText etInput;

  public final FrameLayout flBlocker;

  public final FrameLayout flCharleyClickTarget;

  public final ImageView ivLogo;

  public final ProgressBar pbProgress;

  public final RecyclerView rvItems;

  public final LinearLayout tbToolbar;

  public final TextView tvCharley;

  public final TextView tvEmptyMessage;

  public final TextView tvMessage;

  public final TextView tvProfileAlert;

  public final View vDivider;

  public final View vInputDivider;

  public final View vStatusBarSpace;

  /**
   * Private, so instances come only from bind; each argument is a view that bind has already
   * checked is non-null.
   */
  private FragmentChatConversationBinding(ConstraintLayout rootView,
      Button btnEmptyRetry, ImageButton btnHelp,
      AppCompatButton btnInputSend, ImageButton btnProfile,
      AppCompatEditText etInput, FrameLayout flBlocker,
      FrameLayout flCharleyClickTarget, ImageView ivLogo,
      ProgressBar pbProgress, RecyclerView rvItems,
      LinearLayout tbToolbar, TextView tvCharley,
      TextView tvEmptyMessage, TextView tvMessage,
      TextView tvProfileAlert, View vDivider, View vInputDivider,
      View vStatusBarSpace) {
    this.rootView = rootView;
    this.btnEmptyRetry = btnEmptyRetry;
    this.btnHelp = btnHelp;
    this.btnInputSend = btnInputSend;
    this.btnProfile = btnProfile;
    this.etInput = etInput;
    this.flBlocker = flBlocker;
    this.flCharleyClickTarget = flCharleyClickTarget;
    this.ivLogo = ivLogo;
    this.pbProgress = pbProgress;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
    this.tvCharley = tvCharley;
    this.tvEmptyMessage = tvEmptyMessage;
    this.tvMessage = tvMessage;
    this.tvProfileAlert = tvProfileAlert;
    this.vDivider = vDivider;
    this.vInputDivider = vInputDivider;
    this.vStatusBarSpace = vStatusBarSpace;
  }

  /**
   * Returns the ConstraintLayout root, widened to View.
   */
  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout parameters from a container and stays detached until
   * the caller adds it somewhere.
   */
  public static FragmentChatConversationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  public static FragmentChatConversationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false means inflate returns the inflated root itself, not the parent, while parent
    // can still supply layout parameters; attaching happens afterwards so bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.fragment_chat_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast in the final return throws
   * ClassCastException; findViewById searches rootView and its descendants, and each match is cast
   * to its field type.
   */
  public static FragmentChatConversationBinding bind(View rootView) {
    // Set before each lookup so that, after an early exit from the block, it still holds the id
    // that was not found.
    int id;
    // Every null check breaks out of this labeled block, skips the constructor and falls through
    // to the throw; only the first missing id in lookup order is reported, so if both btnHelp and
    // etInput were absent the message would name btnHelp.
    missingId: {
      id = R.id.btnEmptyRetry;
      Button btnEmptyRetry = (Button) rootView.findViewById(id);
      if (btnEmptyRetry == null) {
        break missingId;
      }

      id = R.id.btnHelp;
      ImageButton btnHelp = (ImageButton) rootView.findViewById(id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.btnInputSend;
      AppCompatButton btnInputSend = (AppCompatButton) rootView.findViewById(id);
      if (btnInputSend == null) {
        break missingId;
      }

      id = R.id.btnProfile;
      ImageButton btnProfile = (ImageButton) rootView.findViewById(id);
      if (btnProfile == null) {
        break missingId;
      }

      id = R.id.etInput;
      AppCompatEditText etInput = (AppCompatEditText) rootView.findViewById(id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.flBlocker;
      FrameLayout flBlocker = (FrameLayout) rootView.findViewById(id);
      if (flBlocker == null) {
        break missingId;
      }

      id = R.id.flCharleyClickTarget;
      FrameLayout flCharleyClickTarget = (FrameLayout) rootView.findViewById(id);
      if (flCharleyClickTarget == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = (ImageView) rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      ProgressBar pbProgress = (ProgressBar) rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = (RecyclerView) rootView.findViewById(id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      LinearLayout tbToolbar = (LinearLayout) rootView.findViewById(id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvCharley;
      TextView tvCharley = (TextView) rootView.findViewById(id);
      if (tvCharley == null) {
        break missingId;
      }

      id = R.id.tvEmptyMessage;
      TextView tvEmptyMessage = (TextView) rootView.findViewById(id);
      if (tvEmptyMessage == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = (TextView) rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvProfileAlert;
      TextView tvProfileAlert = (TextView) rootView.findViewById(id);
      if (tvProfileAlert == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.id.vInputDivider;
      View vInputDivider = rootView.findViewById(id);
      if (vInputDivider == null) {
        break missingId;
      }

      id = R.id.vStatusBarSpace;
      View vStatusBarSpace = rootView.findViewById(id);
      if (vStatusBarSpace == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups have found a view.
      return new FragmentChatConversationBinding((ConstraintLayout) rootView, btnEmptyRetry,
          btnHelp, btnInputSend, btnProfile, etInput, flBlocker, flCharleyClickTarget, ivLogo,
          pbProgress, rvItems, tbToolbar, tvCharley, tvEmptyMessage, tvMessage, tvProfileAlert,
          vDivider, vInputDivider, vStatusBarSpace);
    }
    // Turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
