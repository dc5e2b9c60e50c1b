/*
 * Collects a whole-number amount for a habit log, optionally showing a second unit linked to the
 * first by a ratio. Editing either field converts the value into the other through getRatio. Each
 * edit also checks the primary amount against an optional maximum and toggles an error text and
 * the complete button to match. A waiting flag, together with detaching the opposite watcher
 * during programmatic edits, keeps the two TextWatchers from triggering each other. The complete
 * button sends the parsed primary amount to the target fragment through OnInputSelected and closes
 * the dialog.
 */
package com.renlemex.renlemex.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.renlemex.renlemex.R;

public class UnitsInputDialog extends AppCompatDialogFragment {

    public static final String TAG = "_unitsInputDialog";

    public static final String ARG_TITLE = "_title";
    public static final String ARG_PRIMARY_UNIT = "_primaryUnit";
    public static final String ARG_SECONDARY_UNIT = "_secondaryUnit";
    public static final String ARG_RATIO = "_ratio";
    public static final String ARG_MAX_VALUE = "_maxValue";
    public static final String ARG_MINI_HABIT_TARGET = "_miniHabitTarget";
    public static final String ARG_IS_TINY_HABIT = "_isTinyHabit";

    private String title;
    private String primaryUnit;
    private String secondaryUnit;
    /**
     * Secondary units per primary unit, so secondary = primary * ratio; a value of 0 disables
     * conversion.
     */
    private double ratio;
    /**
     * -1 means no upper limit; any other value is the largest primary amount that passes the
     * check.
     */
    private int maxValue;
    private int primary;
    private int secondary;
    /**
     * Prefill for the primary field; a value of 0 or less leaves the field empty.
     */
    private int miniTarget;
    /**
     * Re-entrancy guard: a watcher sets it before calling an update method, and that method clears
     * it at the end, so text changes made during an update are not acted on.
     */
    private boolean waiting = false;

    public interface OnInputSelected{
        void sendInput(int input);
    }

    /**
     * A target fragment is required: the cast throws for one that does not implement this
     * interface, and the complete button calls sendInput without a null check.
     */
    public OnInputSelected onInputSelected;

    private TextView tvTitle;
    private TextView tvPrimaryUnit;
    private TextView tvSecondaryUnit;
    private TextView tvError;
    private LinearLayout llPrimaryUnit;
    private LinearLayout llSecondaryUnit;
    private EditText etPrimaryUnit;
    private EditText etSecondaryUnit;
    private Button btnComplete;
    private ImageView ivClose;

    private boolean isTinyHabit = false;

    private Handler handler;

    ///////////////////////////////////////////////////////////////////////////
    // OnCreateView
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        onInputSelected = (OnInputSelected) getTargetFragment();

        handler = new Handler(Looper.getMainLooper());

        final View view = inflater.inflate(R.layout.dialog_units_input, container, false);

        // initialise state
        primary = 0;
        secondary = 0;
        miniTarget = 0;
        maxValue = -1;

        // capture dialog components
        tvTitle = view.findViewById(R.id.tvTitle);
        tvPrimaryUnit = view.findViewById(R.id.tvPrimaryUnit);
        tvSecondaryUnit = view.findViewById(R.id.tvSecondaryUnit);
        tvError = view.findViewById(R.id.tvError);
        llPrimaryUnit = view.findViewById(R.id.llPrimaryUnit);
        llSecondaryUnit = view.findViewById(R.id.llSecondaryUnit);
        etPrimaryUnit = view.findViewById(R.id.etPrimaryUnit);
        etSecondaryUnit = view.findViewById(R.id.etSecondaryUnit);
        btnComplete = view.findViewById(R.id.btnComplete);
        ivClose = view.findViewById(R.id.ivClose);

        if (getArguments() != null) {

            title = getArguments().getString(ARG_TITLE);
            primaryUnit = getArguments().getString(ARG_PRIMARY_UNIT);
            if (getArguments().containsKey(ARG_IS_TINY_HABIT)){
                isTinyHabit = getArguments().getBoolean(ARG_IS_TINY_HABIT);
            }

            // The presence of ARG_SECONDARY_UNIT alone decides whether the ratio is read; without
            // the key, the secondary row is made invisible, which hides it but keeps its space.
            if (getArguments().containsKey(ARG_SECONDARY_UNIT)) {
                secondaryUnit = getArguments().getString(ARG_SECONDARY_UNIT);
                if (secondaryUnit != null) {
                    tvSecondaryUnit.setText(secondaryUnit);
                }
                ratio = getArguments().getDouble(ARG_RATIO);
            } else {
                llSecondaryUnit.setVisibility(View.INVISIBLE);
            }

            if (getArguments().containsKey(ARG_MAX_VALUE)) {
                // constrain possible values
                maxValue = getArguments().getInt(ARG_MAX_VALUE);
            }

            // Defaults to 0, which skips the prefill below.
            miniTarget = getArguments().getInt(ARG_MINI_HABIT_TARGET, 0);
        }

        if (isTinyHabit){
            btnComplete.setText(getString(R.string.tiny_habit_completed));
        }

        if (title != null) {
            tvTitle.setText(title);
        }

        if (primaryUnit != null)
            tvPrimaryUnit.setText(getString(R.string.how_many_units, primaryUnit));

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or non-numeric text, or a number too large for int, makes the click do
                // nothing: nothing is sent and the dialog stays open.
                try {
                    primary = Integer.valueOf(String.valueOf(etPrimaryUnit.getText()));
                } catch (NumberFormatException e) {
                    return;
                }
                // The secondary value is never sent; it only feeds back into the primary field.
                onInputSelected.sendInput(primary);
                dismiss();
            }
        });

        primaryWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Reached both for user typing and for the prefill below; without a secondary unit
                // there is nothing to convert, so only the maximum is checked.
                if (!waiting) {
                    waiting = true;
                    // treat as exact from primary units
                    if (secondaryUnit != null)
                        updateWithRatio(true);
                    else {
                        updateWithoutRatio();
                    }
                }
            }
        };

        secondaryWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (!waiting) {
                    waiting = true;
                    updateWithRatio(false);
                }
            }
        };

        // Watchers are attached before the prefill, so setting miniTarget below runs the
        // conversion and maximum check at once; e.g. a target of 4 with ratio 2.5 fills the
        // secondary field with 10.
        etPrimaryUnit.addTextChangedListener(primaryWatcher);
        etSecondaryUnit.addTextChangedListener(secondaryWatcher);

        if (miniTarget > 0){
            etPrimaryUnit.setText(String.valueOf(miniTarget));
            if (etPrimaryUnit.hasFocus()){
                etPrimaryUnit.clearFocus();
            }
        }

        return view;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Compute and update functions
    ///////////////////////////////////////////////////////////////////////////
    private int getRatio(boolean fromPrimary, int c) {
        // Converts between units with Math.round, then raises any nonzero input whose result falls
        // below 1 to 1. Example: ratio 0.1 and c = 3 give round(0.3) = 0, which is raised to 1;
        // from the secondary side with ratio 2.5, c = 30 gives round(12.0) = 12. A negative c also
        // ends at 1, and c = 0 stays 0.
        int t;
        if (fromPrimary) {
            // multiply by ratio
            t = (int) Math.round(c * ratio);
            if (c != 0 && t < 1) {
                t = 1;
            }
        } else {
            // divide by ratio
            t = (int) Math.round(c / ratio);
            if (c != 0 && t < 1) {
                t = 1;
            }
        }
        return t;
    }

    /**
     * Kept in fields so the update methods can detach and reattach them around their own setText
     * calls.
     */
    TextWatcher primaryWatcher;
    TextWatcher secondaryWatcher;

    /**
     * Parses the edited field and writes the converted value into the other field with that
     * field's watcher detached. It then checks the primary amount against maxValue. With ratio 0,
     * nothing is converted or checked.
     */
    private void updateWithRatio(boolean fromPrimary) {

        if (ratio != 0) {

            if (fromPrimary) {
                // update secondary units
                String s = String.valueOf(etPrimaryUnit.getText());
                try {
                    primary = Integer.valueOf(s);
                    String t = String.valueOf(getRatio(true, primary));
                    // Detaching stops the secondary watcher from converting this programmatic text
                    // back into the primary field.
                    etSecondaryUnit.removeTextChangedListener(secondaryWatcher);
                    etSecondaryUnit.setText(t);
                    if (maxValue != -1) {
                        // The check uses the typed primary amount; e.g. maxValue 10 and primary 12
                        // show the error and disable the button.
                        if (maxValue < primary) {
                            tvError.setText(getString(R.string.habit_log_input_exceeded_max, String.valueOf(maxValue), primaryUnit));
                            tvError.setVisibility(View.VISIBLE);
                            btnComplete.setEnabled(false);
                        } else {
                            tvError.setVisibility(View.GONE);
                            btnComplete.setEnabled(true);
                        }
                    } else {
                        tvError.setVisibility(View.GONE);
                        btnComplete.setEnabled(true);
                    }
                    etSecondaryUnit.addTextChangedListener(secondaryWatcher);
                } catch (NumberFormatException e) {
                    // An unparsable primary, such as an empty field, resets the secondary field to
                    // 0 but leaves the error text and button state as they were.
                    etSecondaryUnit.removeTextChangedListener(secondaryWatcher);
                    etSecondaryUnit.setText(String.valueOf(0));
                    etSecondaryUnit.addTextChangedListener(secondaryWatcher);
                }
            } else {
                // update primary units
                String s = String.valueOf(etSecondaryUnit.getText());
                try {
                    secondary = Integer.valueOf(s);
                    String t = String.valueOf(getRatio(false, secondary));
                    etPrimaryUnit.removeTextChangedListener(primaryWatcher);
                    etPrimaryUnit.setText(t);
                    if (maxValue != -1) {
                        // From the secondary side, the converted primary is checked: secondary 30
                        // with ratio 2.5 gives primary 12, which exceeds a maxValue of 10. The
                        // message states the limit in secondary units as a double, here "25.0".
                        if (maxValue < Integer.valueOf(t)) {
                            tvError.setText(getString(R.string.habit_log_input_exceeded_max, String.valueOf(maxValue * ratio), secondaryUnit));
                            tvError.setVisibility(View.VISIBLE);
                            btnComplete.setEnabled(false);
                        } else {
                            tvError.setVisibility(View.GONE);
                            btnComplete.setEnabled(true);
                        }
                    } else {
                        tvError.setVisibility(View.GONE);
                        btnComplete.setEnabled(true);
                    }
                    etPrimaryUnit.addTextChangedListener(primaryWatcher);
                } catch (NumberFormatException e) {
                    etPrimaryUnit.removeTextChangedListener(primaryWatcher);
                    // An unparsable secondary resets the primary field to 0 without checking the
                    // maximum again.
                    etPrimaryUnit.setText(String.valueOf(0));
                    etPrimaryUnit.addTextChangedListener(primaryWatcher);
                }
            }
        }
        // Cleared on every path, including ratio 0 and parse failures, so the next edit is
        // handled.
        waiting = false;
    }

    /**
     * Used when there is no secondary unit: it only parses the primary field and applies the same
     * maximum check.
     */
    private void updateWithoutRatio() {
        String s = String.valueOf(etPrimaryUnit.getText());
        try {
            primary = Integer.valueOf(s);
            if (maxValue != -1) {
                if (maxValue < Integer.valueOf(primary)) {
                    tvError.setText(getString(R.string.habit_log_input_exceeded_max, String.valueOf(maxValue), primaryUnit));
                    tvError.setVisibility(View.VISIBLE);
                    btnComplete.setEnabled(false);
                } else {
                    tvError.setVisibility(View.GONE);
                    btnComplete.setEnabled(true);
                }
            } else {
                tvError.setVisibility(View.GONE);
                btnComplete.setEnabled(true);
            }
        } catch (NumberFormatException e) {
            // An unparsable entry is only logged; the error text and button keep their previous
            // state, and the complete button then ignores the click.
            e.printStackTrace();
        }
        waiting = false;
    }

}
