/*
 * Alert dialog whose title and message travel in the arguments Bundle, while its buttons live only
 * in a field set by Builder.build. onCreateView inflates one button per DialogButton into
 * llButtons and colours it by its primary flag. Each click goes to that button's DialogInterface
 * listener with the dialog and the view id. A click does not dismiss the dialog by itself, so the
 * listener must do that if needed.
 */
package com.renlemex.renlemex.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.renlemex.renlemex.R;

import java.util.ArrayList;

public class MaterialAlertDialogFragment extends AppCompatDialogFragment {

	public static final String ARG_TITLE = "_title";
	public static final String ARG_MESSAGE = "_message";

	private TextView tvTitle;
	private TextView tvMessage;
	private LinearLayout llButtons;
	private ArrayList<DialogButton> dialogButtons = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated by the system, as after a rotation, the copy has lost the buttons and their
		// listeners, so it closes rather than show without them.
		if (savedInstanceState != null) {
			dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.dialog_material_alert, container,
		                                        false);

		tvTitle = view.findViewById(R.id.tvTitle);
		tvMessage = view.findViewById(R.id.tvMessage);
		llButtons = view.findViewById(R.id.llButtons);

		if (getArguments() != null) {
			tvTitle.setText(getArguments().getString(ARG_TITLE));
			tvMessage.setText(getArguments().getString(ARG_MESSAGE));
		}

		// With no buttons the row is hidden and only the title and message show.
		if (dialogButtons.size() > 0) {
			llButtons.setVisibility(View.VISIBLE);

			for (int i = 0; i < dialogButtons.size(); i++) {
				final DialogButton dialogButton = dialogButtons.get(i);
				Button button = (Button) getLayoutInflater().inflate(R.layout.include_dialog_button,
				                                                     llButtons,
				                                                     false);
				button.setText(dialogButton.getLabel());
				// TODO: Check if setTextAppearance works better here (might be wiser, more compliant with material)
				int labelColour = R.color.greyDark;
				if (dialogButton.isPrimaryColour()) {
					labelColour = R.color.black;
				}
				button.setTextColor(getResources().getColor(labelColour));
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Passes the button view's id as the which argument, not a DialogInterface
						// button constant.
						dialogButton.getOnClickListener().onClick(getDialog(), view.getId());
					}
				});

				llButtons.addView(button);
			}
		} else {
			llButtons.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Stores the given list as it is; Builder.build hands over the builder's own list.
	 */
	public void setDialogButtons(ArrayList<DialogButton> dialogButtons) {
		this.dialogButtons = dialogButtons;
	}

	/**
	 * Collects the title, message and buttons for one fragment. build must run before showing,
	 * since only it attaches the arguments and buttons; repeated calls return the same instance.
	 */
	public static class Builder {

		private MaterialAlertDialogFragment dialogFragment;
		private Bundle args;
		private ArrayList<DialogButton> dialogButtons;
		private Context context;

		public Builder(Context context) {
			this.context = context;
			dialogFragment = new MaterialAlertDialogFragment();
			args = new Bundle();
			dialogButtons = new ArrayList<>();
		}

		public Builder addButton(String label, DialogInterface.OnClickListener listener) {
			dialogButtons.add(new DialogButton(label, listener));
			return this;
		}

		public Builder addButton(String label, boolean isPrimaryColour, DialogInterface.OnClickListener listener) {
			dialogButtons.add(new DialogButton(label, isPrimaryColour, listener));
			return this;
		}

		public MaterialAlertDialogFragment build() {
			dialogFragment.setArguments(args);
			dialogFragment.setDialogButtons(dialogButtons);
			return dialogFragment;
		}

		/**
		 * Resolves the resource at once with the builder's Context, so the Bundle holds plain
		 * text.
		 */
		public Builder setMessage(int stringRes) {
			args.putString(ARG_MESSAGE, context.getString(stringRes));
			return this;
		}

		public Builder setMessage(String string) {
			args.putString(ARG_MESSAGE, string);
			return this;
		}

		public Builder setTitle(int stringRes) {
			args.putString(ARG_TITLE, context.getString(stringRes));
			return this;
		}

		public Builder setTitle(String string) {
			args.putString(ARG_TITLE, string);
			return this;
		}
	}

	/**
	 * Label, colour flag and click listener for one button; the flag starts true unless the
	 * three-argument constructor sets it.
	 */
	public static class DialogButton {

		private boolean isPrimaryColour = true;
		private String label;
		private DialogInterface.OnClickListener onClickListener;

		public DialogButton(String label, DialogInterface.OnClickListener onClickListener) {
			this.label = label;
			this.onClickListener = onClickListener;
		}

		public DialogButton(String label, boolean isPrimary, DialogInterface.OnClickListener onClickListener) {
			this.label = label;
			this.isPrimaryColour = isPrimary;
			this.onClickListener = onClickListener;
		}

		public String getLabel() {
			return label;
		}

		public DialogInterface.OnClickListener getOnClickListener() {
			return onClickListener;
		}

		public boolean isPrimaryColour() {
			return isPrimaryColour;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
			this.onClickListener = onClickListener;
		}
	}
}
