/*
 * Lists the completions of one habit that the server returns for the current date, and keeps the
 * last successful reply so that a view rebuilt from the back stack can show it again. onCreateView
 * reads the habit id argument and heads the list with the stored habit's name from Realm. It then
 * either rebinds the kept array or calls getCompletions. getCompletions makes the network call on
 * a named worker thread and posts the reply to the main looper, where success fills the list
 * through setupList, a 503 refreshes the token and fetches again, and other failures go to
 * showError. The items list is shared by setupList, showError and the adapter, which wraps each
 * completion in a CompletionItem.
 */
package com.renlemex.renlemex.fragment.wellbeing.habit;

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
import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitDayCompletion;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitDayCompletionResponse;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;

/**
 * Everyone who completed the habit "_habitId" today (the device's calendar day), with their
 * organisation and how often they completed it.
 */
public class WellbeingHabitDayCompletionFragment extends Fragment {

    public static final String BACKSTACK_TAG = "_wellbeingHabitDayCompletionFragment";
    /**
     * Argument key read in onCreateView; an id of zero or below is handled like an absent one, so
     * no query or request is made.
     */
    public static final String ARG_HABIT_ID = "_habitId";

    /**
     * The only view type, returned by every CompletionItem; onCreateViewHolder ignores the type
     * and inflates the same row layout for any value.
     */
    private static final int TYPE_COMPLETION = 1;

    private Toolbar tbToolbar;
    private TextView tvMessage;
    private RecyclerView rvItems;
    private ProgressBar pbProgress;
    private TextView tvEmptyMessage;
    private Button btnEmptyRetry;
    private FrameLayout flBlocker;

    private SharedPreferences sp;
    private Handler handler;
    private CompletionAdapter adapter;
    /**
     * Rows the adapter reads by position; setupList replaces its contents, and showError checks
     * whether it is empty to decide whether to offer a retry.
     */
    private ArrayList<ListItem> items = new ArrayList<>();

    /**
     * -1 marks an absent id; nothing is requested then.
     */
    private int habitId = -1;
    /**
     * The last list received. The fragment outlives its view on the back stack, so a rebuilt view
     * shows it again instead of fetching it anew.
     */
    private HabitDayCompletion[] completions;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_common_recycler, container, false);

        tbToolbar = rootView.findViewById(R.id.tbToolbar);
        tvMessage = rootView.findViewById(R.id.tvMessage);
        rvItems = rootView.findViewById(R.id.rvItems);
        pbProgress = rootView.findViewById(R.id.pbProgress);
        tvEmptyMessage = rootView.findViewById(R.id.tvEmptyMessage);
        btnEmptyRetry = rootView.findViewById(R.id.btnEmptyRetry);
        flBlocker = rootView.findViewById(R.id.flBlocker);

        // Holds the auth token that is read before a token refresh.
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Worker threads post their results through this main-looper handler.
        handler = new Handler(Looper.getMainLooper());

        // The current field value is the default, so a missing key leaves habitId at -1.
        if (getArguments() != null) {
            habitId = getArguments().getInt(ARG_HABIT_ID, habitId);
        }

        tbToolbar.setTitle(R.string.habit_day_completion_title);
        tbToolbar.setNavigationIcon(R.drawable.ic_back);
        tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // The habit's name heads the list when the habit is stored.
        Realm realm = Realm.getDefaultInstance();
        // Ids of zero or below skip the query; findFirst gives null when no row matches, and the
        // message then stays hidden.
        Habit habit = habitId > 0 ? realm.where(Habit.class).equalTo("id", habitId).findFirst() : null;
        if (habit != null && habit.isValid()) {
            tvMessage.setText(getString(R.string.habit_day_completion_message, habit.getName()));
            tvMessage.setVisibility(View.VISIBLE);
        }
        // The name is already copied into the text view, so closing here is fine, but habit must
        // not be read after this point.
        realm.close();

        adapter = new CompletionAdapter();
        rvItems.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvItems.setAdapter(adapter);

        btnEmptyRetry.setText(R.string.error_retry);
        btnEmptyRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reruns the whole fetch; showLoading hides this button again while the request
                // runs.
                getCompletions();
            }
        });

        // Nothing in this screen shows the blocker again, and progress stays hidden until a fetch
        // begins.
        flBlocker.setVisibility(View.GONE);
        pbProgress.setVisibility(View.GONE);

        // completions stays null after a failed fetch, so a rebuilt view fetches again in that
        // case and reuses the array only after a successful reply.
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
        // Without a positive id nothing is shown or requested; the isAdded check matters because
        // the activity is cast and used below.
        if (habitId <= 0 || !isAdded()) {
            return;
        }

        showLoading();

        // The id and activity are captured on the main thread, before the worker starts.
        final int id = habitId;
        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks the worker thread; the current device time is sent as the day to report,
                // and a null response is treated as a failure below.
                final HabitDayCompletionResponse response = activity.getNetworking().getHabitDayCompletionStats(id, new Date());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may be gone by the time the reply arrives.
                        if (!isAdded() || getView() == null) {
                            return;
                        }

                        if (response != null) {
                            if (response.isSuccess()) {
                                // A success without data becomes an empty array, so setupList
                                // shows the empty message and completions is no longer null, which
                                // keeps a rebuilt view from fetching again.
                                completions = new HabitDayCompletion[0];
                                if (response.getData() != null && response.getData().getCompletions() != null) {
                                    completions = response.getData().getCompletions();
                                }
                                setupList(completions);
                            } else if (response.getError().getCode() == 503) {
                                final String token = sp.getString("_authToken", "");
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        getCompletions();
                                    }
                                });
                            } else {
                                showError(response.getError().getDesc());
                            }
                        } else {
                            // A null response has no error description, so the generic
                            // unknown-error text is used.
                            showError(null);
                        }
                    }
                });
            }
        }, "HABIT_DAY_COMPLETION_THREAD").start();
    }

    /**
     * Rebuilds items in array order and redraws the whole list; the argument must not be null. For
     * example, an empty array leaves no rows and shows the empty message, while three completions
     * give three rows and hide it; the retry button is hidden in both cases.
     */
    private void setupList(HabitDayCompletion[] completions) {
        pbProgress.setVisibility(View.GONE);
        btnEmptyRetry.setVisibility(View.GONE);

        items.clear();
        for (HabitDayCompletion completion : completions) {
            items.add(new CompletionItem(completion));
        }
        adapter.notifyDataSetChanged();

        if (items.isEmpty()) {
            tvEmptyMessage.setText(R.string.habit_day_completion_empty);
            tvEmptyMessage.setVisibility(View.VISIBLE);
        } else {
            tvEmptyMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Rows already in the list stay visible while a new request runs.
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
        pbProgress.setVisibility(View.GONE);
        // For example, a failed fetch while three rows are shown only hides the progress bar; with
        // no rows, the message and the retry button appear.
        if (items.isEmpty()) {
            tvEmptyMessage.setText(message != null ? message : getString(R.string.error_generic_unknown));
            tvEmptyMessage.setVisibility(View.VISIBLE);
            btnEmptyRetry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps one completion so it fits the shared ListItem list, with a fixed view type.
     */
    private class CompletionItem extends ListItem {
        private HabitDayCompletion completion;

        public CompletionItem(HabitDayCompletion completion) {
            this.completion = completion;
        }

        public HabitDayCompletion getCompletion() {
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
     * One holder class serves every row, so onBindViewHolder casts both the item and the holder.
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
            View view = getLayoutInflater().inflate(R.layout.listitem_wellbeing_habit_day_completion_item, parent, false);
            return new CompletionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
            // The casts hold because setupList adds only CompletionItem rows and
            // onCreateViewHolder creates only CompletionViewHolder.
            CompletionItem item = (CompletionItem) items.get(position);
            CompletionViewHolder holder = (CompletionViewHolder) vh;
            HabitDayCompletion completion = item.getCompletion();

            holder.name.setText(completion.getName());
            holder.organisation.setText(completion.getOrganisationName());

            // A habit done more than once today shows how many times.
            if (completion.getTotalCount() > 1) {
                // For example, a total count of 3 formats the habit name together with 3; a count
                // of 1 or less shows the name alone.
                holder.title.setText(getString(R.string.habit_day_completion_item_count, completion.getHabitName(), completion.getTotalCount()));
            } else {
                holder.title.setText(completion.getHabitName());
            }

            // The last row needs no divider under it.
            holder.divider.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);

            RequestOptions options = new RequestOptions().placeholder(R.drawable.im_profile_no_photo).circleCrop();
            // The placeholder shows until the profile image has loaded; the image is cropped to a
            // circle and fades in, and the request is tied to the activity's lifecycle.
            Glide.with(getActivity()).load(completion.getProfileImageUrl()).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(holder.profile);
        }
    }
}
