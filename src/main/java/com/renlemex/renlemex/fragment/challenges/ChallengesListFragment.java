/*
 * Shows the user's challenges, fetched from the network, as one RecyclerView made of section
 * headings, challenge cards, text lines and a loading row. onCreateView shows the cached
 * challenges or a single loading row, and onViewCreated then starts getChallenges. getChallenges
 * checks connectivity, fetches on a worker thread and posts the reply to the main-looper handler.
 * A success caches the array and has setupList rebuild the shared items list into a joined section
 * and an others section; error code 503 refreshes the token and retries; other failures go to
 * showError. Every row type extends ListItem, and ChallengesAdapter picks the layout and binding
 * from getViewType. A tap on a card hands that challenge to ChallengeFragment through Navigator.
 */
package com.renlemex.renlemex.fragment.challenges;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.snackbar.Snackbar;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.Challenges.Challenge;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.data.network.json.challenges.ChallengesResponse;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.ViewUtils;
import com.renlemex.renlemex.view.PieView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The challenges the user can see, in two parts: the ones they take part in, then the others.
 * Each row shows the challenge's progress towards its target, participants and time frame; a tap
 * opens ChallengeFragment.
 */
public class ChallengesListFragment extends Fragment {

    /**
     * Passed to Navigator as the back stack tag when openChallenge moves to a challenge.
     */
    public static final String BACKSTACK_TAG = "_challengesListFragment";

    /**
     * One constant per row class below. onCreateViewHolder maps each to a layout, and any value it
     * does not match gets the loading layout.
     */
    private static final int TYPE_TAB = 1;
    private static final int TYPE_CHALLENGE = 2;
    private static final int TYPE_TEXT = 3;
    private static final int TYPE_LOADING = 4;

    private ImageView ivChallengeTopList;
    private ImageButton ibClose;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private RecyclerView rvItems;

    private SharedPreferences sp;
    private Handler handler;
    private ChallengesAdapter adapter;
    /**
     * Rebuilt only on the main thread, by onCreateView, showError or setupList, each followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ListItem> items = new ArrayList<>();

    /**
     * The last list received. The fragment outlives its view on the back stack, so a rebuilt view
     * shows it again while a fresh copy is fetched.
     */
    private Challenge[] challenges;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_challenges_list, container, false);

        ivChallengeTopList = rootView.findViewById(R.id.ivChallengeTopList);
        ibClose = rootView.findViewById(R.id.ibClose);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        tvSubtitle = rootView.findViewById(R.id.tvSubtitle);
        rvItems = rootView.findViewById(R.id.rvItems);

        // Only used to read the stored "_authToken" value for the token refresh on a 503 reply.
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Worker threads post their results through this main-looper handler.
        handler = new Handler(Looper.getMainLooper());

        tvTitle.setText(R.string.challenges_list_title);
        tvSubtitle.setText(R.string.challenges_list_subtitle);

        ibClose.setContentDescription(getString(R.string.accessibility_back));
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        adapter = new ChallengesAdapter();
        rvItems.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvItems.setAdapter(adapter);

        // Cached challenges are drawn at once; onViewCreated still fetches a fresh copy, which
        // replaces them when it arrives.
        if (challenges != null) {
            setupList();
        } else {
            // On the first load the list holds just one LoadingItem until a reply or an error
            // replaces it.
            items.clear();
            items.add(new LoadingItem());
            adapter.notifyDataSetChanged();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fetched once the view exists, since a failure is reported with a Snackbar on it.
        getChallenges();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.greyBackground), true);
    }

    private void getChallenges() {
        if (!isAdded()) {
            return;
        }

        // Without a connection no thread is started. The error text and the Snackbar retry appear
        // immediately, and a cached list stays as shown.
        if (!((MainActivity) getActivity()).getNetworking().isNetworkAvailable()) {
            showError(getString(R.string.no_internet_connection));
            return;
        }

        // Captured on the main thread so the worker never calls getActivity, which is null after
        // detachment.
        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking call made off the main thread; a null reply falls to the generic
                // error branch below.
                final ChallengesResponse response = activity.getNetworking().getChallenges();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may be gone by the time the reply arrives.
                        if (!isAdded() || getView() == null) {
                            return;
                        }

                        if (response != null) {
                            if (response.isSuccess()) {
                                // A success without data still gives an empty, non-null array, so
                                // setupList shows two headings, each with its empty-section text.
                                // Later failures then keep the list and only show the Snackbar.
                                challenges = new Challenge[0];
                                if (response.getData() != null && response.getData().getChallenges() != null) {
                                    challenges = response.getData().getChallenges();
                                }
                                setupList();
                            } else if (response.getError().getCode() == 503) {
                                // For error code 503 the stored token goes to the activity's
                                // refresh handler, whose callback repeats getChallenges from the
                                // start.
                                final String token = sp.getString("_authToken", "");
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        getChallenges();
                                    }
                                });
                            } else {
                                // Both failure branches show the same generic text; the server's
                                // own description is not used here.
                                showError(getString(R.string.something_went_wrong));
                            }
                        } else {
                            showError(getString(R.string.something_went_wrong));
                        }
                    }
                });
            }
        }, "GET_CHALLENGES_THREAD").start();
    }

    /**
     * Shown in the list when there is nothing to show yet, and always offered again as a retry.
     */
    private void showError(String message) {
        // challenges stays null until the first success, so only then does the loading row get
        // replaced by a text row holding the message.
        if (challenges == null) {
            items.clear();
            items.add(new TextItem(message));
            adapter.notifyDataSetChanged();
        }

        // The Snackbar needs the fragment's view as its anchor. Its retry action re-runs
        // getChallenges, including the connectivity check.
        Snackbar.make(getView(), message, Snackbar.LENGTH_LONG)
                .setAction(R.string.error_retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getChallenges();
                    }
                })
                .show();
    }

    /**
     * Joined challenges (isUser 1) come first under their own heading, the rest after. A part with
     * no challenges shows a line of text instead.
     */
    private void setupList() {
        // For example, three challenges with isUser 1, 0, 0 give five rows: joined heading, one
        // card, others heading, two cards. An empty array gives four rows: each heading followed
        // by its empty text.
        items.clear();

        ArrayList<Challenge> joined = new ArrayList<>();
        ArrayList<Challenge> others = new ArrayList<>();
        for (Challenge challenge : challenges) {
            // Any value other than exactly 1 puts the challenge in the others section.
            if (challenge.getIsUser() == 1) {
                joined.add(challenge);
            } else {
                others.add(challenge);
            }
        }

        items.add(new TabItem(getString(R.string.challenges_list_section_joined)));
        if (joined.isEmpty()) {
            items.add(new TextItem(getString(R.string.challenges_list_empty_joined)));
        }
        for (Challenge challenge : joined) {
            items.add(new ChallengeItem(challenge));
        }

        items.add(new TabItem(getString(R.string.challenges_list_section_others)));
        if (others.isEmpty()) {
            items.add(new TextItem(getString(R.string.challenges_list_empty_others)));
        }
        for (Challenge challenge : others) {
            items.add(new ChallengeItem(challenge));
        }

        // The header shows the image of the first challenge listed.
        Challenge first = !joined.isEmpty() ? joined.get(0) : (!others.isEmpty() ? others.get(0) : null);
        if (first != null && first.getImageUrl() != null) {
            Glide.with(getActivity()).load(first.getImageUrl()).transition(DrawableTransitionOptions.withCrossFade()).into(ivChallengeTopList);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Sends both the id and the parcelled challenge to ChallengeFragment. Navigator builds the
     * move with the parent fragment and the activity, using transition preset 1 as given.
     */
    private void openChallenge(Challenge challenge) {
        Bundle args = new Bundle();
        args.putInt(ChallengeFragment.ARG_CHALLENGE_ID, challenge.getId());
        args.putParcelable(Challenge.ARG_CHALLENGE, challenge);

        Fragment fragment = new ChallengeFragment();
        fragment.setArguments(args);

        Navigator.createFragmentBuilder(getParentFragment(), getActivity())
                .setFragment(fragment)
                .setBackstackTag(BACKSTACK_TAG)
                .setTransitionPreset(1)
                .navigate();
    }

    /**
     * The countdown to the start while it is ahead, else to the end, in the largest whole unit
     * (the same wording ChallengeFragment uses), or that it has finished. Dates are UTC
     * "yyyy-MM-dd HH:mm:ss".
     */
    private String getTimeframe(String start, String end) {
        // Both dates are parsed as UTC. For example, a start 26 hours away gives toDays 1, so it
        // reads "starts in" with the singular day string. A start 5 hours away gives 0 days and 5
        // hours, so the plural hours string. TimeUnit truncates, so 59 seconds left gives 0
        // minutes with the plural minutes string.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date startTime = null;
        Date endTime = null;
        // If either date fails to parse, the trace is printed, its Date stays null and the method
        // returns an empty string.
        try {
            startTime = inputFormat.parse(start);
            endTime = inputFormat.parse(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (startTime == null || endTime == null) {
            return "";
        }

        // Both sides are epoch milliseconds, so the device's time zone does not change the
        // comparison with the UTC-parsed dates.
        long currentTimeMs = Calendar.getInstance().getTimeInMillis();

        // A start equal to the current millisecond counts as already started and falls to the
        // end-date branch.
        if (startTime.getTime() > currentTimeMs) {
            long diffMs = startTime.getTime() - currentTimeMs;
            long days = TimeUnit.MILLISECONDS.toDays(diffMs);
            if (days > 0) {
                return getString(days == 1 ? R.string.challenge_starts_in_day : R.string.challenge_starts_in_days, days);
            }
            long hours = TimeUnit.MILLISECONDS.toHours(diffMs);
            if (hours > 0) {
                return getString(hours == 1 ? R.string.challenge_starts_in_hour : R.string.challenge_starts_in_hours, hours);
            }
            long minutes = TimeUnit.MILLISECONDS.toMinutes(diffMs);
            return getString(minutes == 1 ? R.string.challenge_starts_in_minute : R.string.challenge_starts_in_minutes, minutes);
        } else {
            long diffMs = endTime.getTime() - currentTimeMs;
            // An end at or before now reads as finished. For example, an end 90 minutes away gives
            // 0 days and 1 hour, so the singular hours string.
            if (diffMs <= 0) {
                return getString(R.string.challenge_finished);
            }
            long days = TimeUnit.MILLISECONDS.toDays(diffMs);
            if (days > 0) {
                return getString(days == 1 ? R.string.challenge_ends_in_day : R.string.challenge_ends_in_days, days);
            }
            long hours = TimeUnit.MILLISECONDS.toHours(diffMs);
            if (hours > 0) {
                return getString(hours == 1 ? R.string.challenge_ends_in_hour : R.string.challenge_ends_in_hours, hours);
            }
            long minutes = TimeUnit.MILLISECONDS.toMinutes(diffMs);
            return getString(minutes == 1 ? R.string.challenge_ends_in_minute : R.string.challenge_ends_in_minutes, minutes);
        }
    }

    /**
     * A section heading row that carries its display text.
     */
    private class TabItem extends ListItem {
        private String title;

        public TabItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getViewType() {
            return TYPE_TAB;
        }
    }

    private class TabViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TabViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.tvTitle);
        }
    }

    /**
     * A card row that keeps the whole Challenge, so the binding and the click can read every field
     * from it.
     */
    private class ChallengeItem extends ListItem {
        private Challenge challenge;

        public ChallengeItem(Challenge challenge) {
            this.challenge = challenge;
        }

        public Challenge getChallenge() {
            return challenge;
        }

        @Override
        public int getViewType() {
            return TYPE_CHALLENGE;
        }
    }

    private class ChallengeViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout challengeContainer;
        public PieView chart;
        public TextView title;
        public TextView type;
        public TextView start;
        public LinearLayout count;
        public ImageView trophy;
        public TextView countNum;
        public TextView countUnit;
        public ImageView people;
        public TextView peopleNum;

        public ChallengeViewHolder(View view) {
            super(view);

            challengeContainer = view.findViewById(R.id.llChallenge);
            chart = view.findViewById(R.id.pvChart);
            title = view.findViewById(R.id.tvChallengeTitle);
            type = view.findViewById(R.id.tvType);
            start = view.findViewById(R.id.tvStart);
            count = view.findViewById(R.id.llCount);
            trophy = view.findViewById(R.id.ivTrophy);
            countNum = view.findViewById(R.id.tvCountNum);
            countUnit = view.findViewById(R.id.tvCountUnit);
            people = view.findViewById(R.id.ivPeople);
            peopleNum = view.findViewById(R.id.tvPeopleNum);
        }
    }

    /**
     * Used both for empty-section messages from setupList and for error text from showError.
     */
    private class TextItem extends ListItem {
        private String text;

        public TextItem(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        @Override
        public int getViewType() {
            return TYPE_TEXT;
        }
    }

    private class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public TextViewHolder(View view) {
            super(view);

            text = view.findViewById(R.id.tvText);
        }
    }

    /**
     * Carries no data; its row is only the generic loading layout and is never bound.
     */
    private class LoadingItem extends ListItem {
        @Override
        public int getViewType() {
            return TYPE_LOADING;
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Like the daily completion list, it reads the fragment's items field directly rather than
     * holding its own copy.
     */
    private class ChallengesAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_TAB) {
                View view = getLayoutInflater().inflate(R.layout.listitem_challenges_list_tab, parent, false);
                return new TabViewHolder(view);
            } else if (viewType == TYPE_CHALLENGE) {
                View view = getLayoutInflater().inflate(R.layout.listitem_challenge_item, parent, false);
                return new ChallengeViewHolder(view);
            } else if (viewType == TYPE_TEXT) {
                View view = getLayoutInflater().inflate(R.layout.listitem_challenge_text, parent, false);
                return new TextViewHolder(view);
            }

            // Reached for TYPE_LOADING and for any type not matched above.
            View view = getLayoutInflater().inflate(R.layout.listitem_generic_loading, parent, false);
            return new LoadingViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
            // The type is read from the item rather than from the holder; the cast for each branch
            // holds because each item class returns its own constant.
            int type = items.get(position).getViewType();

            if (type == TYPE_TAB) {
                ((TabViewHolder) vh).title.setText(((TabItem) items.get(position)).getTitle());
            } else if (type == TYPE_TEXT) {
                ((TextViewHolder) vh).text.setText(((TextItem) items.get(position)).getText());
            } else if (type == TYPE_CHALLENGE) {
                final Challenge challenge = ((ChallengeItem) items.get(position)).getChallenge();
                ChallengeViewHolder holder = (ChallengeViewHolder) vh;

                // The category colour drives the chart, counts and icons, as on the challenge
                // screen.
                int colour = Habit.getHabitCategoryColour(getContext(), challenge.getCategoryId());

                holder.title.setText(challenge.getTitle());
                holder.type.setText(challenge.getTypeName());
                // Can be an empty string when either date fails to parse.
                holder.start.setText(getTimeframe(challenge.getStartDate(), challenge.getEndDate()));

                holder.chart.setInnerStrokeColour(colour);
                holder.chart.setCentreStrokeColour(getResources().getColor(R.color.white));
                holder.chart.setProgressPercent(challenge.getPercentageCompleted());
                // invalidate forces a redraw, because a recycled chart may still show a different
                // challenge's percentage.
                holder.chart.invalidate();

                // Exactly 1 marks a completed challenge, which shows the trophy instead of the
                // running total.
                if (challenge.getCompleted() == 1) {
                    holder.trophy.setImageDrawable(ViewUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_challenge_award), colour));
                    holder.trophy.setVisibility(View.VISIBLE);
                    holder.countNum.setVisibility(View.GONE);
                    holder.countUnit.setVisibility(View.GONE);
                } else {
                    // Each branch sets all three visibilities, since a recycled holder may still
                    // carry the other branch's state.
                    holder.trophy.setVisibility(View.GONE);
                    holder.countNum.setVisibility(View.VISIBLE);
                    holder.countUnit.setVisibility(View.VISIBLE);
                    holder.countNum.setText(String.valueOf(challenge.getTotalContribution()));
                    holder.countNum.setTextColor(colour);
                    holder.countUnit.setText(challenge.getUnitNamePlural());
                    holder.countUnit.setTextColor(colour);
                }

                holder.people.setImageDrawable(ViewUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_small_profile), colour));
                // The participants string is formatted with the challenge's user count.
                holder.peopleNum.setText(getString(R.string.participants, challenge.getUsersCount()));

                // The listener is set again on every bind, so a recycled row opens the challenge
                // it now shows and not the one it held before.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openChallenge(challenge);
                    }
                });
            }
        }
    }
}
