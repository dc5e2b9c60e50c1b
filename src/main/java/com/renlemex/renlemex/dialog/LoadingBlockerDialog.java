/*
 * Shows a progress dialog with an optional message, both controlled through arguments. Without
 * ARG_CANCELLABLE it cannot be cancelled by the user, and without ARG_MESSAGE the text view is
 * hidden, leaving only the progress bar.
 */
package com.renlemex.renlemex.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.renlemex.renlemex.R;

public class LoadingBlockerDialog extends AppCompatDialogFragment {

	public static final String ARG_MESSAGE = "_message";
	public static final String ARG_CANCELLABLE = "_cancellable";

	private boolean cancellable = false;
	private String message;

	private ProgressBar pbProgress;
	private TextView tvTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.dialog_loading_blocker, container, false);

		pbProgress = view.findViewById(R.id.pbProgress);
		tvTitle = view.findViewById(R.id.tvTitle);

		if (getArguments() != null) {
			message = getArguments().getString(ARG_MESSAGE, null);
			cancellable = getArguments().getBoolean(ARG_CANCELLABLE, cancellable);
		}
		// Applied each time the view is created, so the argument decides; with no arguments the
		// dialog stays non-cancellable.
		setCancelable(cancellable);
		// Any non-null message is shown, including an empty one; only a missing key hides the
		// view.
		if (message != null) {
			tvTitle.setText(message);
			tvTitle.setVisibility(View.VISIBLE);
		} else {
			tvTitle.setVisibility(View.GONE);
		}
		return view;
	}
}
