package com.renlemex.renlemex.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.renlemex.renlemex.R;

/**
 * Asks the user to listen to a podcast before answering its next steps. The button reports to the
 * listener, which opens the player, and closes the dialog; closing it any other way reports
 * nothing.
 */
public class PodcastListenPromptDialog extends AppCompatDialogFragment {

    private TextView tvTitle;
    private TextView tvMessage;
    private Button btnOK;

    /**
     * Kept only in a field, so a dialog recreated by the system has no listener until one is set
     * again.
     */
    private OnPodcastListenButtonPressedListener onPodcastListenButtonPressedListener;

    public PodcastListenPromptDialog() {}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_podcast_listen_prompt, container, false);

        tvTitle = view.findViewById(R.id.tvTitle);
        tvMessage = view.findViewById(R.id.tvMessage);
        btnOK = view.findViewById(R.id.btnOK);

        tvTitle.setText(R.string.podcast_listen_prompt_title);
        tvMessage.setText(R.string.podcast_listen_prompt_message);
        btnOK.setText(R.string.podcast_listen_prompt_button);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs while the dialog is still attached, then the dialog closes.
                if (onPodcastListenButtonPressedListener != null) {
                    onPodcastListenButtonPressedListener.onPodcastListenButtonPressed();
                }

                dismiss();
            }
        });

        return view;
    }

    public void setOnPodcastListenButtonPressedListener(OnPodcastListenButtonPressedListener onPodcastListenButtonPressedListener) {
        this.onPodcastListenButtonPressedListener = onPodcastListenButtonPressedListener;
    }

    public static abstract class OnPodcastListenButtonPressedListener {
        public abstract void onPodcastListenButtonPressed();
    }
}
