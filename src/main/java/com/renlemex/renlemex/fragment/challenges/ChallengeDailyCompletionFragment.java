/*
 * Shows, for one challenge, the list of completions that the network returns for its id.
 * onCreateView builds the views and reads the id from the arguments. It then either re-renders the
 * cached completions or calls getCompletions. getCompletions runs the request on a worker thread
 * and posts the reply to the main-looper handler. From there a success goes to setupList, error
 * code 503 refreshes the auth token and retries, and any other failure goes to showError.
 * setupList fills the shared items list with one CompletionItem per completion, and
 * CompletionAdapter reads that list directly to bind one row per entry.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.Challenges.ChallengeDailyCompletion;
import com.renlemex.renlemex.data.network.json.challenges.ChallengeDailyResponse;

import java.util.ArrayList;

/**
 * Everyone who added to the challenge "_challengeId" today, with their organisation, the habit they
 * did and how much they added.
 */
public class ChallengeDailyCompletionFragment extends Fragment {

    public static final String BACKSTACK_TAG = "_challengeDailyCompletionFragment";
    /**
     * Argument key read with getInt in onCreateView; without it challengeId keeps its default of
     * -1.
     */
    public static final String ARG_CHALLENGE_ID = "_challengeId";

    /**
     * The only view type here, so every row the adapter creates uses the same completion layout.
     */
    private static final int TYPE_COMPLETION = 1;

    private Toolbar tbToolbar;
    private RecyclerView rvItems;
    private ProgressBar pbProgress;
    private TextView tvEmptyMessage;
    private Button btnEmptyRetry;
    private FrameLayout flBlocker;

    private SharedPreferences sp;
    private Handler handler;
    private CompletionAdapter adapter;
    /**
     * Shared by setupList, showError and the adapter; it is rebuilt only on the main thread, and
     * each rebuild is followed by notifyDataSetChanged.
     */
    private ArrayList<ListItem> items = new ArrayList<>();

    /**
     * -1 marks an absent id; nothing is requested then.
     */
    private int challengeId = -1;
    /**
     * The last list received. The fragment outlives its view on the back stack, so a rebuilt view
     * shows it again instead of fetching it anew.
     */
    private ChallengeDailyCompletion[] completions;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_common_recycler, container, false);

        tbToolbar = rootView.findViewById(R.id.tbToolbar);
        rvItems = rootView.findViewById(R.id.rvItems);
        pbProgress = rootView.findViewById(R.id.pbProgress);
        tvEmptyMessage = rootView.findViewById(R.id.tvEmptyMessage);
        btnEmptyRetry = rootView.findViewById(R.id.btnEmptyRetry);
        flBlocker = rootView.findViewById(R.id.flBlocker);

        // Only used to read the stored "_authToken" value when a 503 reply calls for a token
        // refresh.
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Worker threads post their results through this main-looper handler.
        handler = new Handler(Looper.getMainLooper());

        // With no arguments, or no ARG_CHALLENGE_ID entry, challengeId stays -1 and getCompletions
        // returns before showing any loading state.
        if (getArguments() != null) {
            challengeId = getArguments().getInt(ARG_CHALLENGE_ID, challengeId);
        }

        tbToolbar.setTitle(R.string.challenge_daily_completion_title);
        tbToolbar.setNavigationIcon(R.drawable.ic_back);
        tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        adapter = new CompletionAdapter();
        rvItems.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvItems.setAdapter(adapter);

        btnEmptyRetry.setText(R.string.error_retry);
        btnEmptyRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry repeats the whole fetch, including the id and isAdded checks.
                getCompletions();
            }
        });

        // Both start hidden; showLoading reveals the progress bar only once a request actually
        // starts.
        flBlocker.setVisibility(View.GONE);
        pbProgress.setVisibility(View.GONE);

        // A view rebuilt from the back stack reuses the cached array, so no request is made; the
        // list stays as it was when the reply first arrived.
        if (completions != null) {
            setupList(completions);
        } else {
            getCompletions();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.greyBackground), true);
    }

    private void getCompletions() {
        // A value of zero or less covers the -1 default. The isAdded check matters when this is
        // re-entered from the retry button or the token-refresh callback after the fragment has
        // left its activity.
        if (challengeId <= 0 || !isAdded()) {
            return;
        }

        showLoading();

        // The id and activity are captured on the main thread, so the worker never calls
        // getActivity, which returns null once the fragment is detached.
        final int id = challengeId;
        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking call made off the main thread; a null reply is handled below as a
                // generic failure.
                final ChallengeDailyResponse response = activity.getNetworking().getCailyChallengeCompleted(id);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may be gone by the time the reply arrives.
                        if (!isAdded() || getView() == null) {
                            return;
                        }

                        if (response != null) {
                            if (response.isSuccess()) {
                                // A success without data still yields an empty array. setupList
                                // then hides the spinner and shows the empty message, and the
                                // empty array is cached like a full one.
                                completions = new ChallengeDailyCompletion[0];
                                if (response.getData() != null && response.getData().getCompletions() != null) {
                                    completions = response.getData().getCompletions();
                                }
                                setupList(completions);
                            } else if (response.getError().getCode() == 503) {
                                // For error code 503 the stored token is handed to the activity's
                                // refresh handler, whose callback calls getCompletions again from
                                // the start.
                                final String token = sp.getString("_authToken", "");
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        getCompletions();
                                    }
                                });
                            } else {
                                // Shows the server's description; a null description becomes the
                                // generic unknown-error text inside showError.
                                showError(response.getError().getDesc());
                            }
                        } else {
                            showError(null);
                        }
                    }
                });
            }
        }, "CHALLENGE_DAILY_COMPLETION_THREAD").start();
    }

    /**
     * Rebuilds the rows from the given array (the parameter shadows the cached field) and hides
     * the progress and retry views. For example, an empty array leaves items empty and shows the
     * "no completions" message.
     */
    private void setupList(ChallengeDailyCompletion[] completions) {
        pbProgress.setVisibility(View.GONE);
        btnEmptyRetry.setVisibility(View.GONE);

        items.clear();
        for (ChallengeDailyCompletion completion : completions) {
            items.add(new CompletionItem(completion));
        }
        adapter.notifyDataSetChanged();

        if (items.isEmpty()) {
            tvEmptyMessage.setText(R.string.challenge_daily_completion_empty);
            tvEmptyMessage.setVisibility(View.VISIBLE);
        } else {
            tvEmptyMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Only the status views change; rows already in the list stay visible while the new request
     * runs.
     */
    private void showLoading() {
        pbProgress.setVisibility(View.VISIBLE);
        tvEmptyMessage.setVisibility(View.GONE);
        btnEmptyRetry.setVisibility(View.GONE);
    }

    /**
     * A failure leaves what is shown and offers a retry when nothing is shown yet.
     */
    private void showError(String message) {
        // For example, a failed reload after rows are already shown only hides the spinner and
        // leaves both the rows and the empty views as they were.
        pbProgress.setVisibility(View.GONE);
        if (items.isEmpty()) {
            tvEmptyMessage.setText(message != null ? message : getString(R.string.error_generic_unknown));
            tvEmptyMessage.setVisibility(View.VISIBLE);
            btnEmptyRetry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps one completion so it can sit in the shared ListItem list and report TYPE_COMPLETION to
     * the adapter.
     */
    private class CompletionItem extends ListItem {
        private ChallengeDailyCompletion completion;

        public CompletionItem(ChallengeDailyCompletion completion) {
            this.completion = completion;
        }

        public ChallengeDailyCompletion getCompletion() {
            return completion;
        }

        @Override
        public int getViewType() {
            return TYPE_COMPLETION;
        }
    }

    private class CompletionViewHolder extends RecyclerView.ViewHolder {
        public ImageView profile;
        public TextView name;
        public TextView organisation;
        public TextView title;
        public View divider;

        public CompletionViewHolder(View view) {
            super(view);

            profile = view.findViewById(R.id.ivProfile);
            name = view.findViewById(R.id.tvName);
            organisation = view.findViewById(R.id.tvOrganisation);
            title = view.findViewById(R.id.tvTitle);
            divider = view.findViewById(R.id.vDivider);
        }
    }

    /**
     * Reads the fragment's items field directly, so its count and positions always match the last
     * setupList call.
     */
    private class CompletionAdapter extends RecyclerView.Adapter {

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
            // viewType is ignored because the list holds only one kind of row.
            View view = getLayoutInflater().inflate(R.layout.listitem_wellbeing_habit_day_completion_item, parent, false);
            return new CompletionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
            // This cast holds because setupList adds nothing but CompletionItem objects.
            CompletionItem item = (CompletionItem) items.get(position);
            CompletionViewHolder holder = (CompletionViewHolder) vh;
            ChallengeDailyCompletion completion = item.getCompletion();

            holder.name.setText(completion.getName());
            holder.organisation.setText(completion.getOrganisationName());

            // The amount added follows the habit, with the singular unit name for exactly 1.
            if (completion.getUnits() > 0) {
                // For example, units 1 uses the singular name ("1 glass"), units 3 the plural
                // name, and units 0 or below skip the amount and show just the habit name.
                String unitName = completion.getUnits() == 1 ? completion.getUnitsName() : completion.getUnitsNamePlural();
                holder.title.setText(getString(R.string.challenge_daily_completion_item, completion.getHabitName(), completion.getUnits(), unitName));
            } else {
                holder.title.setText(completion.getHabitName());
            }

            // The last row needs no divider under it.
            holder.divider.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);

            // The placeholder fills the image while it loads, and circleCrop makes the photo
            // round.
            RequestOptions options = new RequestOptions().placeholder(R.drawable.im_profile_no_photo).circleCrop();
            // Glide ties the load to the activity's lifecycle. Loading into the same ImageView
            // replaces any earlier request left on a recycled holder.
            Glide.with(getActivity()).load(completion.getProfileImageUrl()).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(holder.profile);
        }
    }
}
