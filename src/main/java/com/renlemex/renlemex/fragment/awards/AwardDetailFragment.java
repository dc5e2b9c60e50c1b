/*
 * Shows one award, fetched by id from the ARG_AWARD_ID argument. onViewCreated starts getAward,
 * which reads the award on a worker thread and posts the reply to the main thread through the
 * handler. On success setupView binds the views; for non-challenge awards getCurrentStreak then
 * fetches the category's running streak, and its reply calls setupView again so the streak line
 * appears. A reply with error code 503 to either request goes to MainActivity's token refresh,
 * with a Runnable that repeats the same request. The award and streak stay in fields, so
 * onCreateView rebinds them at once when the view is rebuilt.
 */
package com.renlemex.renlemex.fragment.awards;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.awards.Award;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.data.network.json.awards.AwardResponse;
import com.renlemex.renlemex.data.network.json.awards.CurrentStreakResponse;
import com.renlemex.renlemex.utils.UserUtil;
import com.renlemex.renlemex.utils.ViewUtils;

/**
 * One award ("_awardId") in full: the user's picture on the category colour, the award's star
 * with its days in a row (or the challenge award image), its name and description, the running
 * streak of its category for streak awards and the number of participants for challenge awards.
 */
public class AwardDetailFragment extends Fragment {

    public static final String BACKSTACK_TAG = "_awardDetailFragment";
    /**
     * Bundle key for the award id; AwardsFragment.openAward writes the same literal string, so the
     * two must stay equal.
     */
    public static final String ARG_AWARD_ID = "_awardId";

    /**
     * Award type of challenge awards, which show the challenge award image instead of a star.
     */
    private static final int TYPE_CHALLENGE = 2;

    private ImageButton btnClose;
    private ImageView ivBackground;
    private ImageView ivProfile;
    private ImageView ivStar;
    private TextView tvInnerStar;
    private TextView tvTitle;
    private TextView tvDescription;
    private FrameLayout flStreak;
    private TextView tvStreak;
    private TextView tvParticipants;

    /**
     * Default shared preferences, read here only for the stored auth token when a request needs a
     * token refresh.
     */
    private SharedPreferences sp;
    private Handler handler;

    /**
     * -1 marks an absent id; nothing is requested then.
     */
    private int awardId = -1;
    /**
     * The award received. The fragment outlives its view on the back stack, so a rebuilt view
     * shows it again.
     */
    private Award award;
    /**
     * -1 until the category's running streak is known.
     */
    private int currentStreak = -1;

    /**
     * Finds the views, reads the id, loads the profile picture and hides the streak and
     * participants lines until data decides them. An award already held is rebound straight away,
     * without waiting for the fetch started in onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_award_detail, container, false);

        btnClose = rootView.findViewById(R.id.btnClose);
        ivBackground = rootView.findViewById(R.id.ivBackground);
        ivProfile = rootView.findViewById(R.id.ivProfile);
        ivStar = rootView.findViewById(R.id.ivStar);
        tvInnerStar = rootView.findViewById(R.id.tvInnerStar);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        tvDescription = rootView.findViewById(R.id.tvDescription);
        flStreak = rootView.findViewById(R.id.flStreak);
        tvStreak = rootView.findViewById(R.id.tvStreak);
        tvParticipants = rootView.findViewById(R.id.tvParticipants);

        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Worker threads post their results through this main-looper handler.
        handler = new Handler(Looper.getMainLooper());

        // Without arguments, or without the key, awardId keeps -1 and getAward returns without
        // requesting anything.
        if (getArguments() != null) {
            awardId = getArguments().getInt(ARG_AWARD_ID, awardId);
        }

        btnClose.setContentDescription(getString(R.string.accessibility_close));
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing acts as a back press, so the host decides how this screen is left.
                getActivity().onBackPressed();
            }
        });

        // The user's own picture sits on the award's background.
        User user = UserUtil.getUser();
        // The placeholder stands in until the picture loads; circleCrop crops the result to a
        // circle.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.im_profile_no_photo).circleCrop();
        Glide.with(getActivity())
                .load(user != null ? user.getProfileImageUrl() : null)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivProfile);

        // Both start hidden; setupView shows at most one of them, depending on the award type.
        flStreak.setVisibility(View.GONE);
        tvParticipants.setVisibility(View.GONE);

        if (award != null) {
            setupView();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fetched once the view exists, since a failure is reported with a Snackbar on it.
        getAward();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.greyBackground), true);
    }

    /**
     * An id of 0 or below, or a detached fragment, stops the request. Otherwise the main blocker
     * shows while the worker thread fetches, and the posted reply hides it.
     */
    private void getAward() {
        if (awardId <= 0 || !isAdded()) {
            return;
        }

        ((MainActivity) getActivity()).showMainBlocker(true);

        // Copied on the main thread so the worker reads neither the field nor getActivity.
        final int id = awardId;
        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AwardResponse response = activity.getNetworking().getUserAward(id);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked first because getActivity is needed to hide the blocker below.
                        if (!isAdded()) {
                            return;
                        }
                        ((MainActivity) getActivity()).hideMainBlocker(true);
                        // The view may be gone by the time the reply arrives.
                        if (getView() == null) {
                            return;
                        }

                        if (response != null) {
                            if (response.isSuccess()) {
                                // A success that carries no award changes nothing on screen.
                                if (response.getData() != null && response.getData().getAward() != null) {
                                    award = response.getData().getAward();
                                    setupView();
                                    // Challenge awards carry no streak, so only other types ask
                                    // for one; that reply rebinds through setupView.
                                    if (award.getTypeId() != TYPE_CHALLENGE) {
                                        getCurrentStreak(award.getCategoryId());
                                    }
                                }
                            } else if (response.getError().getCode() == 503) {
                                // The stored token goes to MainActivity together with a Runnable
                                // that repeats getAward.
                                final String token = sp.getString("_authToken", "");
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        getAward();
                                    }
                                });
                            } else {
                                // Any other error code, like a null reply below, shows a Snackbar
                                // offering a retry.
                                showError();
                            }
                        } else {
                            showError();
                        }
                    }
                });
            }
        }, "GET_AWARD_THREAD").start();
    }

    /**
     * Fetches the category's running streak on a worker thread. On success the streak is stored
     * and setupView rebinds everything; a 503 goes through the token refresh with a repeat of this
     * call; any other failure leaves currentStreak at -1, so the streak line stays hidden.
     */
    private void getCurrentStreak(final int categoryId) {
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final CurrentStreakResponse response = activity.getNetworking().getCurrentStreak(categoryId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded() || getView() == null) {
                            return;
                        }

                        if (response != null) {
                            if (response.isSuccess()) {
                                if (response.getData() != null) {
                                    currentStreak = response.getData().getStreak();
                                    setupView();
                                }
                            } else if (response.getError().getCode() == 503) {
                                final String token = sp.getString("_authToken", "");
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        getCurrentStreak(categoryId);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }, "GET_AWARD_STREAK_THREAD").start();
    }

    /**
     * The retry action runs getAward again from the start, blocker included.
     */
    private void showError() {
        Snackbar.make(getView(), R.string.something_went_wrong, Snackbar.LENGTH_LONG)
                .setAction(R.string.error_retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getAward();
                    }
                })
                .show();
    }

    /**
     * Only called with an award. Binds every view again each time.
     */
    private void setupView() {
        // One colour serves both the background and the tint of the star or challenge icon.
        int colour = Habit.getHabitCategoryColour(getContext(), award.getCategoryId());

        ivBackground.setBackgroundColor(colour);
        tvTitle.setText(award.getName());
        tvDescription.setText(award.getDescription());

        if (award.getTypeId() == TYPE_CHALLENGE) {
            // The award's own image, else the challenge award icon in the category colour.
            tvInnerStar.setVisibility(View.GONE);
            if (award.getImageUrl() != null) {
                Glide.with(getActivity()).load(award.getImageUrl()).transition(DrawableTransitionOptions.withCrossFade()).into(ivStar);
            } else {
                ivStar.setImageDrawable(ViewUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_challenge_award), colour));
            }

            // A count of 0 or less hides the line instead of showing zero participants.
            if (award.getParticipantsCount() > 0) {
                tvParticipants.setText(getString(R.string.participants, award.getParticipantsCount()));
                tvParticipants.setVisibility(View.VISIBLE);
            } else {
                tvParticipants.setVisibility(View.GONE);
            }
            flStreak.setVisibility(View.GONE);
        } else {
            // A star in the category colour carrying the days in a row the award is for.
            ivStar.setImageDrawable(ViewUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_award_star), colour));
            tvInnerStar.setText(String.valueOf(award.getDaysInRow()));
            tvInnerStar.setTextColor(getResources().getColor(R.color.white));
            tvInnerStar.setVisibility(View.VISIBLE);
            tvParticipants.setVisibility(View.GONE);

            // A streak of 0 still shows, because only -1 means unknown; the number both picks the
            // plural form and fills its placeholder.
            if (currentStreak >= 0) {
                tvStreak.setText(getResources().getQuantityString(R.plurals.award_detail_current_streak, currentStreak, currentStreak));
                flStreak.setVisibility(View.VISIBLE);
            } else {
                flStreak.setVisibility(View.GONE);
            }
        }
    }
}
