/*
 * Shows a bottom sheet with a title and two buttons. Their texts and a habit id come from the
 * fragment's argument Bundle under the ARG_ keys. The caller registers an OnOptionSelectedListener
 * through the setter, and each button click passes the current Dialog and OPTION_POSITIVE or
 * OPTION_NEGATIVE to it. The sheet does not dismiss itself on a click, so closing it is left to
 * the listener.
 */
package com.renlemex.renlemex.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.renlemex.renlemex.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TinyHabitsSchedulingDialog extends BottomSheetDialogFragment {

    public static final String ARG_TITLE = "_argTitle";
    public static final String ARG_POSITIVE_TEXT = "_argPositiveButtonText";
    public static final String ARG_NEGATIVE_TEXT = "_argNegativeText";
    public static final String ARG_HABIT_ID = "_argHabitId";
    public static final String ARG_POSITIVE_CLICK = "_argPositiveClick";
    public static final String ARG_NEGATIVE_CLICK = "_argNegativeClick";
    /**
     * Option codes handed to the listener: 1 for the positive button, 0 for the negative.
     */
    public static final int OPTION_POSITIVE = 1;
    public static final int OPTION_NEGATIVE = 0;
    /**
     * Holder with no members beyond its constructors; the public constructor ignores its marker
     * argument and delegates to the private one.
     */
    public static final Companion Companion = new Companion(null);

    private String title;
    private String positiveText;
    private String negativeText;
    /**
     * Stays -1 unless the arguments carry ARG_HABIT_ID.
     */
    private Integer habitId = -1;
    /**
     * Not part of the arguments, so it must be set through the setter on each instance that should
     * report clicks; while it is null, both buttons do nothing.
     */
    private OnOptionSelectedListener onOptionSelectedListener;

    private Button btnPositive;
    private Button btnNegative;
    private TextView tvTitle;

    public final void setOnOptionSelectedListener(OnOptionSelectedListener onOptionSelectedListener) {
        this.onOptionSelectedListener = onOptionSelectedListener;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_habit_schedule_bottom_sheet, container, false);
        this.btnPositive = view.findViewById(R.id.btnPositive);
        this.btnNegative = view.findViewById(R.id.btnNegative);
        this.tvTitle = view.findViewById(R.id.tvTitle);
        // requireArguments() throws IllegalStateException when no Bundle was set, so the dialog
        // must be created with arguments even if none of the keys are present.
        if (this.requireArguments() != null) {

            // Each value is read only when its key exists, so an absent key keeps the field's
            // prior value: -1 for habitId and null for the texts.
            if (this.requireArguments().containsKey(ARG_HABIT_ID)) {
                this.habitId = this.requireArguments().getInt(ARG_HABIT_ID);
            }

            if (this.requireArguments().containsKey(ARG_TITLE)) {
                this.title = this.requireArguments().getString(ARG_TITLE);
            }

            if (this.requireArguments().containsKey(ARG_POSITIVE_TEXT)) {
                this.positiveText = this.requireArguments().getString(ARG_POSITIVE_TEXT);
            }

            if (this.requireArguments().containsKey(ARG_NEGATIVE_TEXT)) {
                this.negativeText = this.requireArguments().getString(ARG_NEGATIVE_TEXT);
            }
        }

        // A null text leaves whatever the layout defines in place.
        if (this.title != null) {
            TextView titleView = this.tvTitle;
            if (titleView != null) {
                titleView.setText(this.title);
            }
        }

        if (this.negativeText != null) {
            Button negativeButton = this.btnNegative;
            if (negativeButton != null) {
                negativeButton.setText(this.negativeText);
            }
        }

        if (this.positiveText != null) {
            Button positiveButton = this.btnPositive;
            if (positiveButton != null) {
                positiveButton.setText(this.positiveText);
            }
        }

        if (this.btnPositive != null) {
            this.btnPositive.setOnClickListener((v -> {
                if (this.onOptionSelectedListener != null) {
                    // Intrinsics.checkNotNull throws when getDialog() returns null, so the
                    // listener only ever receives a non-null Dialog.
                    Dialog dialog = this.getDialog();
                    Intrinsics.checkNotNull(dialog);
                    this.onOptionSelectedListener.onOptionSelected(dialog, OPTION_POSITIVE);
                }
            }));
        }

        if (this.btnNegative != null) {
            this.btnNegative.setOnClickListener((v) -> {
                if (this.onOptionSelectedListener != null) {
                    Dialog dialog = this.getDialog();
                    Intrinsics.checkNotNull(dialog);
                    this.onOptionSelectedListener.onOptionSelected(dialog, OPTION_NEGATIVE);
                }

            });
        }

        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Declared as an abstract class rather than an interface, so callers must subclass it.
     */
    public abstract static class OnOptionSelectedListener {
        public abstract void onOptionSelected(Dialog dialog, int option);
    }
}
