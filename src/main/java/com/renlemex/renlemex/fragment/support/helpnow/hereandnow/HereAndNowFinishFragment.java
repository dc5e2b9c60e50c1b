/*
 * Inflates the closing layout, fills the title, subtitle, caption and button text from resources,
 * and tints the circle; it reads no arguments and keeps no state. Done and the close button both
 * call the activity's back handling, so each behaves like the system back button.
 */
package com.renlemex.renlemex.fragment.support.helpnow.hereandnow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.view.GraduallySizingCircleView;

/**
 * The closing step of the Here and Now exercise: a slowly growing and shrinking circle to breathe
 * with. Done or close leaves the exercise.
 */
public class HereAndNowFinishFragment extends Fragment {

    private ImageButton ibClose;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private TextView tvCaption;
    private GraduallySizingCircleView gscCircle;
    private Button btnDone;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_support_here_and_now_finish, container, false);

        ibClose = view.findViewById(R.id.ibClose);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvSubtitle = view.findViewById(R.id.tvSubtitle);
        tvCaption = view.findViewById(R.id.tvCaption);
        gscCircle = view.findViewById(R.id.gscCircle);
        btnDone = view.findViewById(R.id.btnDone);

        tvTitle.setText(R.string.here_now_finish_title);
        tvSubtitle.setText(R.string.here_now_finish_subtitle);
        tvCaption.setText(R.string.here_now_finish_caption);
        btnDone.setText(R.string.breathing_done);

        // The circle uses the same blue that starts the breathing screens' gradients.
        gscCircle.setCircleColour(getResources().getColor(R.color.breathing_blue_start));

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Gives the icon button a spoken label for screen readers.
        ibClose.setContentDescription(getString(R.string.accessibility_back));
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        return view;
    }
}
