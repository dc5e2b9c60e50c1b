/*
 * Wraps one inflated chat message row whose root is a ConstraintLayout, giving typed access to its
 * single ChatTextView so callers avoid repeated lookups. Callers either inflate the row through
 * one of the inflate overloads, which both end in bind, or hand an existing view to bind. bind
 * checks for the tvText child and throws if it is absent, so every constructed instance holds
 * non-null views.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.view.ChatTextView;

public final class ListitemChatConversationMessageUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChatTextView tvText;

  private ListitemChatConversationMessageUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChatTextView tvText) {
    this.rootView = rootView;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemChatConversationMessageUserBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemChatConversationMessageUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflated row itself is returned; parent only supplies
    // layout parameters, and attaching is done below by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.listitem_chat_conversation_message_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemChatConversationMessageUserBinding bind(@NonNull View rootView) {
    // id holds the view ID being looked up, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.tvText;
      ChatTextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      return new ListitemChatConversationMessageUserBinding((ConstraintLayout) rootView, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
