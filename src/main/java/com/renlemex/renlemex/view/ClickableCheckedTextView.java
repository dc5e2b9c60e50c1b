/*
 * Makes a checked text view act as its own toggle: each click flips the checked state and reports
 * the new state to an optional listener.
 */
package com.renlemex.renlemex.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

/**
 * A checked text view that toggles its checked state when clicked.
 */
public class ClickableCheckedTextView extends AppCompatCheckedTextView {
    private OnCheckChangeListener onCheckChangeListener;

    public ClickableCheckedTextView(Context context) {
        super(context);
        setClickable(true);
    }

    public ClickableCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public ClickableCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        // The superclass call runs any OnClickListener before the state flips, so that listener
        // still sees the old state.
        super.performClick();

        // Toggle checked
        setChecked(!isChecked());

        if(onCheckChangeListener != null) {
            onCheckChangeListener.onCheckChanged(isChecked());
        }
        // The click is always reported as handled.
        return true;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    public static abstract class OnCheckChangeListener {
        public abstract void onCheckChanged(boolean isChecked);
    }
}
