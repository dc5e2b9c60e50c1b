/*
 * Collects a distraction title in a text field and passes it to the target fragment through
 * OnDistractionLogged when Done is pressed. Cancel and the close icon only dismiss, without
 * calling back.
 */
package com.renlemex.renlemex.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.renlemex.renlemex.R;

public class LogDistractionDialog extends AppCompatDialogFragment {

	public interface OnDistractionLogged {

		void sendDistraction(String title);
	}

	public static final String BACKSTACK_TAG = "_logDistractionDialog";

	private EditText etLogDistraction;
	private Button btnDone;
	private Button btnCancel;
	private ImageButton ibClose;
	public OnDistractionLogged onDistractionLogged;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The target fragment must implement OnDistractionLogged; the field is refreshed each time
		// the view is created.
		onDistractionLogged = ((OnDistractionLogged) getTargetFragment());
		View view = inflater.inflate(R.layout.dialog_log_distraction, container, false);

		etLogDistraction = view.findViewById(R.id.etLogDistraction);
		btnDone = view.findViewById(R.id.btnDone);
		btnCancel = view.findViewById(R.id.btnCancel);
		ibClose = view.findViewById(R.id.ibClose);

		btnDone.setOnClickListener(v -> {
			// String.valueOf turns the field's text into a String, which is empty when nothing was
			// typed; the dialog closes only after the callback returns.
			onDistractionLogged.sendDistraction(String.valueOf(etLogDistraction.getText()));
			dismiss();
		});
		btnCancel.setOnClickListener(v -> {
			dismiss();
		});
		ibClose.setOnClickListener(v -> {
			dismiss();
		});

		return view;
	}
}
