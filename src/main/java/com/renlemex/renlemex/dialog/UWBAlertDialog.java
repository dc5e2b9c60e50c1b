/*
 * Shows a dialog with a title, one action button and a close button. newInstance packs the two
 * texts into the argument Bundle and attaches the click listener directly to the instance.
 * Pressing the action button notifies the listener, if one is set, and then dismisses the dialog;
 * the close button only dismisses it.
 */
package com.renlemex.renlemex.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.renlemex.renlemex.R;

public class UWBAlertDialog extends DialogFragment {

    public static final String ARG_TITLE = "_title";
    public static final String ARG_ACTION = "_action";

    private String title;
    private String action;
    private TextView tvTitle;
    private Button btnAction;

    /**
     * Title and action travel in the arguments, while the listener is held only in a field of this
     * instance.
     */
    public static UWBAlertDialog newInstance(String title, String action, OnDialogClickListener onDialogClickListener) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_ACTION, action);
        UWBAlertDialog uwbAlertDialog = new UWBAlertDialog();
        uwbAlertDialog.setArguments(args);
        uwbAlertDialog.setOnDialogClickListener(onDialogClickListener);
        return uwbAlertDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.dialog_uwb_alert, container, false);
        tvTitle = view.findViewById(R.id.tvTitle);
        btnAction = view.findViewById(R.id.btnAction);

        if (getArguments() != null) {
            // The current field value is the default for a missing key, so a key absent from the
            // Bundle leaves the field as it was, which is null on first creation.
            title = getArguments().getString(ARG_TITLE, title);
            action = getArguments().getString(ARG_ACTION, action);
        }

        tvTitle.setText(title);
        btnAction.setText(action);

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives this fragment and is called before dismiss().
                if (onDialogClickListener != null)
                    onDialogClickListener.onDialogClicked(UWBAlertDialog.this);
                dismiss();
            }
        });

        // Closing does not notify the listener.
        view.findViewById(R.id.ibClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    private OnDialogClickListener onDialogClickListener;

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public static abstract class OnDialogClickListener {
        public abstract void onDialogClicked(DialogFragment dialogFragment);
    }
}
