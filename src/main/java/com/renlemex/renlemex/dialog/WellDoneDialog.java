package com.renlemex.renlemex.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.renlemex.renlemex.R;

/**
 * A short message that closes itself after DURATION, or sooner when tapped.
 */
public class WellDoneDialog extends AppCompatDialogFragment {

    /**
     * Delay in milliseconds, so 3000 is 3 seconds.
     */
    private final int DURATION = 3000;
    private Handler handler;

    public WellDoneDialog() {}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_well_done, container, false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        handler = new Handler(Looper.getMainLooper());
        // The close is posted on the main looper because dismiss() must run on the UI thread. It
        // may come after the app has gone to the background, when the state is saved.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, DURATION);

        return view;
    }

    @Override
    public void onDestroyView() {
        // A view rebuilt, as on a rotation, posts its own close.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
