/*
 * Binds the typing-indicator chat row, exposing two Space views (spStart, spEnd), three plain
 * Views vCircle1 to vCircle3, and a container View, each typed only as the class bind requests.
 * The row is built either by inflating its layout through an inflate overload or by wrapping an
 * existing view in bind. bind returns only once all six children are present.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemChatConversationTypingIndicatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space spEnd;

  @NonNull
  public final Space spStart;

  @NonNull
  public final View vCircle1;

  @NonNull
  public final View vCircle2;

  @NonNull
  public final View vCircle3;

  @NonNull
  public final View vContainer;

  private ListitemChatConversationTypingIndicatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space spEnd, @NonNull Space spStart, @NonNull View vCircle1, @NonNull View vCircle2,
      @NonNull View vCircle3, @NonNull View vContainer) {
    this.rootView = rootView;
    this.spEnd = spEnd;
    this.spStart = spStart;
    this.vCircle1 = vCircle1;
    this.vCircle2 = vCircle2;
    this.vCircle3 = vCircle3;
    this.vContainer = vContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemChatConversationTypingIndicatorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemChatConversationTypingIndicatorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, the inflater uses it to compute layout parameters for the root. The
    // row is not attached during inflation; attachToParent true adds it afterwards, which requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.listitem_chat_conversation_typing_indicator, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemChatConversationTypingIndicatorBinding bind(@NonNull View rootView) {
    // id holds the view ID being looked up, reported if that view is missing.
    int id;
    // Six lookups run in a fixed order, spEnd first and vContainer last. The first one returning
    // null jumps past the return to the throw, leaving id set to that view's ID; for example, it
    // is R.id.vCircle2 when both vCircle2 and vCircle3 are absent.
    missingId: {
      id = R.id.spEnd;
      Space spEnd = rootView.findViewById(id);
      if (spEnd == null) {
        break missingId;
      }

      id = R.id.spStart;
      Space spStart = rootView.findViewById(id);
      if (spStart == null) {
        break missingId;
      }

      id = R.id.vCircle1;
      View vCircle1 = rootView.findViewById(id);
      if (vCircle1 == null) {
        break missingId;
      }

      id = R.id.vCircle2;
      View vCircle2 = rootView.findViewById(id);
      if (vCircle2 == null) {
        break missingId;
      }

      id = R.id.vCircle3;
      View vCircle3 = rootView.findViewById(id);
      if (vCircle3 == null) {
        break missingId;
      }

      id = R.id.vContainer;
      View vContainer = rootView.findViewById(id);
      if (vContainer == null) {
        break missingId;
      }

      return new ListitemChatConversationTypingIndicatorBinding((ConstraintLayout) rootView, spEnd,
          spStart, vCircle1, vCircle2, vCircle3, vContainer);
    }
    // Only reached through a break, so id always holds an ID that was just looked up and not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
