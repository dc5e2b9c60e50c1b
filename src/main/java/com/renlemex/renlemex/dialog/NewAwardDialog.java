package com.renlemex.renlemex.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.bumptech.glide.Glide;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.data.entity.awards.Award;
import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.utils.ViewUtils;

import java.util.ArrayList;

/**
 * Celebrates the awards a habit completion earned ("_award"), one after the other. Closing the
 * last one tells the target fragment through OnAwardsDone, passing back "_scheduled", so the
 * completion the awards interrupted is saved.
 */
public class NewAwardDialog extends AppCompatDialogFragment {

    public interface OnAwardsDone {
        void awardsDone(boolean createdHabitLog);
    }

    public static final String ARG_AWARD = "_award";
    public static final String ARG_SCHEDULED = "_scheduled";

    /**
     * Award type of challenge awards, which show the challenge award icon instead of a streak star.
     */
    private static final int TYPE_CHALLENGE = 2;

    private ImageButton ibClose;
    private ImageView ivAward;
    private ImageView ivStar;
    private TextView tvAwardNumber;
    private TextView tvTitle;
    private TextView tvDescription;

    private ArrayList<Award> awards = new ArrayList<>();
    private boolean scheduled;
    /**
     * The award on show; kept across recreation so the sequence goes on where it was.
     */
    private int position = 0;

    public NewAwardDialog() {}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_new_award, container, false);

        ibClose = view.findViewById(R.id.ibClose);
        ivAward = view.findViewById(R.id.ivAward);
        ivStar = view.findViewById(R.id.ivStar);
        tvAwardNumber = view.findViewById(R.id.tvAwardNumber);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvDescription = view.findViewById(R.id.tvDescription);

        if (getArguments() != null) {
            ArrayList<Award> argAwards = getArguments().getParcelableArrayList(ARG_AWARD);
            if (argAwards != null) {
                awards = argAwards;
            }
            scheduled = getArguments().getBoolean(ARG_SCHEDULED, false);
        }

        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position", position);
        }

        ibClose.setContentDescription(getString(R.string.accessibility_close));
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position += 1;
                if (position < awards.size()) {
                    showAward(awards.get(position));
                } else {
                    finish();
                }
            }
        });

        if (position < awards.size()) {
            showAward(awards.get(position));
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
    }

    private void showAward(Award award) {
        int colour = Habit.getHabitCategoryColour(getContext(), award.getCategoryId());

        tvTitle.setText(award.getName());
        tvDescription.setText(award.getDescription());

        if (award.getTypeId() == TYPE_CHALLENGE) {
            // Challenge awards: the award's own image, else the challenge award icon in the
            // category colour.
            ivStar.setVisibility(View.GONE);
            tvAwardNumber.setVisibility(View.GONE);
            if (award.getImageUrl() != null) {
                Glide.with(this).load(award.getImageUrl()).into(ivAward);
            } else {
                ivAward.setImageDrawable(ViewUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_challenge_award), colour));
            }
        } else {
            // Streak awards: a star in the category colour carrying the number of days in a row.
            ivStar.setVisibility(View.VISIBLE);
            ivStar.setImageDrawable(ViewUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_award_star), colour));
            tvAwardNumber.setVisibility(View.VISIBLE);
            tvAwardNumber.setText(String.valueOf(award.getDaysInRow()));
            tvAwardNumber.setTextColor(getResources().getColor(R.color.white));
            if (award.getImageUrl() != null) {
                Glide.with(this).load(award.getImageUrl()).into(ivAward);
            } else {
                ivAward.setImageDrawable(null);
            }
        }
    }

    /**
     * The dialog is not cancelable, so this is the only way out: the target fragment finishes the
     * completion the awards interrupted.
     */
    private void finish() {
        // The target fragment must implement OnAwardsDone, or this cast throws.
        ((OnAwardsDone) getTargetFragment()).awardsDone(scheduled);

        dismiss();
    }
}
