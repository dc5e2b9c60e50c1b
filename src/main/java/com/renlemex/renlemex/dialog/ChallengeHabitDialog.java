/*
 * Shows a two-button dialog asking whether to start a challenge for a habit. The habit's name
 * comes from the arguments and fills the description text. Either button reports the choice to the
 * target fragment through OnOptionSelected and then closes the dialog.
 */
package com.renlemex.renlemex.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.renlemex.renlemex.R;

public class ChallengeHabitDialog extends AppCompatDialogFragment {

	/**
	 * Implemented by the target fragment, which receives true when the user picks the open button
	 * and false for later.
	 */
	public interface OnOptionSelected {
		void sendOption(boolean startChallenge);
	}

	public static final String ARG_HABIT_NAME = "_habitName";

	private Button btnLater;
	private Button btnOpen;
	private String habitName;
	private OnOptionSelected onOptionSelected;
	private TextView tvDescription;
	private TextView tvTitle;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The target fragment must be set and implement OnOptionSelected before the view is
		// created, because both button handlers call through this field.
		onOptionSelected = ((OnOptionSelected) getTargetFragment());
		View view = inflater.inflate(R.layout.dialog_challenge_habit, container, false);
		tvTitle = view.findViewById(R.id.tvTitle);
		tvDescription = view.findViewById(R.id.tvDescription);
		btnLater = view.findViewById(R.id.btnLater);
		btnOpen = view.findViewById(R.id.btnOpen);

		// With no arguments, habitName stays null and is still passed to the format string below.
		if (getArguments() != null){
			habitName = getArguments().getString(ARG_HABIT_NAME);
		}

		tvDescription.setText(getString(R.string.challenge_habit_dialog_text, habitName));

		btnOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onOptionSelected.sendOption(true);
				dismiss();
			}
		});

		btnLater.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onOptionSelected.sendOption(false);
				dismiss();
			}
		});

		return view;
	}
}
