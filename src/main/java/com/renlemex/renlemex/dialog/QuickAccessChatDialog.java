/*
 * Bottom sheet that shows a chat flow's image, title and subtitle, taken from a Parcelable
 * argument, with a button that passes the dialog and the flow to a caller-supplied listener.
 * Without arguments chatFlow stays null: Glide is given a null model and both texts keep their
 * layout defaults.
 */
package com.renlemex.renlemex.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.data.entity.chat.ChatFlow;

/**
 * Bottom sheet that offers quick access to a chat flow
 */
public final class QuickAccessChatDialog extends BottomSheetDialogFragment {
  public static final String ARG_CHATFLOW = "_chatFlow";
  /**
   * Holds nothing and has a private constructor, so this static field is its only instance.
   */
  public static final Companion Companion = new Companion();

  /**
   * A plain field that is not kept in the arguments or the saved state, so it must be set again
   * whenever the fragment is recreated, or the button does nothing.
   */
  private OnChatSelectedListener onChatSelectedListener;

  private TextView tvTitle;
  private TextView tvSubtitle;
  private Button btnBegin;
  private ImageView ivImage;
  private ChatFlow chatFlow;

  public QuickAccessChatDialog() {

  }

  public void setOnChatSelectedListener(final OnChatSelectedListener onChatSelectedListener) {
    this.onChatSelectedListener = onChatSelectedListener;
  }

  public static final class Companion {
    private Companion() {
    }
  }

  public abstract static class OnChatSelectedListener {
    public abstract void onChatSelected(Dialog dialog, ChatFlow chatFlow);
  }

  @SuppressLint("CheckResult")
  @Nullable
  @Override
  public View onCreateView(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup container,
      @Nullable final Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    View view = inflater.inflate(R.layout.dialog_quick_access_bottom_sheet, container, false);

    tvTitle = view.findViewById(R.id.tvTitle);
    tvSubtitle = view.findViewById(R.id.tvSubtitle);
    btnBegin = view.findViewById(R.id.btnBegin);
    ivImage = view.findViewById(R.id.ivImage);

    if (getArguments() != null) {
      // Yields null when the key is absent, and the null checks below rely on that.
      chatFlow = requireArguments().getParcelable(ARG_CHATFLOW);
    }

    Glide.with(requireContext()).load(chatFlow == null ? null : chatFlow.getImageUrl())
        .apply(RequestOptions.centerCropTransform()).into(ivImage);

    // Text is set only when non-null, so a missing title or subtitle leaves whatever the layout
    // defines.
    if ((chatFlow == null ? null : chatFlow.getTitle()) != null) {
      tvTitle.setText(chatFlow == null ? null : chatFlow.getTitle());
    }

    if ((chatFlow == null ? null : chatFlow.getSubtitle()) != null) {
      tvSubtitle.setText(chatFlow == null ? null : chatFlow.getSubtitle());
    }

    // The click does not dismiss the sheet; the listener receives the Dialog and the chatFlow,
    // which may be null.
    btnBegin.setOnClickListener(view1 -> {
      if (onChatSelectedListener != null) {
        onChatSelectedListener.onChatSelected(getDialog(), chatFlow);
      }
    });

    return view;
  }
}
