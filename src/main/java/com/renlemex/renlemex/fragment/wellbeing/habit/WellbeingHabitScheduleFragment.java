/*
 * Lists every stored habit schedule in one section per wellbeing category, with the week days each
 * habit is done on, and sends taps to the schedule editor or to the habit selection.
 * getSchedulesFromDatabase rebuilds the shared items list from Realm and refreshes the outer
 * SectionAdapter, whose sections each own a nested HabitAdapter; it runs when the view is created
 * and again after each network reply is stored. getSchedulesFromNetwork and getHabitFromNetwork
 * make their requests on worker threads and post the replies through the main-looper handler,
 * where the Realm opened in onCreateView is written to. A habit that a schedule refers to but that
 * is not stored is fetched, tracked in requestedHabitIds, and the sections are rebuilt when it
 * arrives. A 503 error refreshes the token and repeats the same request; other failures show a
 * Snackbar whose retry reloads the schedules.
 */
package com.renlemex.renlemex.fragment.wellbeing.habit;

import android.content.SharedPreferences;
import android.graphics.Rect;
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
import com.google.android.material.snackbar.Snackbar;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.wellbeing.WellbeingCategory;
import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitSchedule;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitScheduleDay;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitSchedulesResponse;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.DateUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Every scheduled habit, in one section per wellbeing category, with the week days it is done on.
 * A habit opens its schedule editor; each section's button opens the habit selection in scheduling
 * mode for that category. The stored schedules are shown first and replaced by the server's list.
 */
public class WellbeingHabitScheduleFragment extends Fragment {

    /**
     * Back-stack tag given to the editor and selection screens opened from here.
     */
    public static final String BACKSTACK_TAG = "_wellbeingHabitScheduleFragment";

    /**
     * View types reported by the two adapters; SectionAdapter inflates a section layout whatever
     * the type, since items only ever holds SectionItems.
     */
    private static final int TYPE_SECTION = 1;
    private static final int TYPE_HABIT = 2;

    private Toolbar tbToolbar;
    private RecyclerView rvItems;
    private ProgressBar pbProgress;
    private FrameLayout flBlocker;

    /**
     * Source of the stored auth token handed to the token refresh on a 503 reply.
     */
    private SharedPreferences sp;
    private Realm realm;
    private Handler handler;

    private SectionAdapter adapter;
    /**
     * The outer list: one SectionItem per category, cleared and refilled by
     * getSchedulesFromDatabase and read by SectionAdapter and SectionDecoration.
     */
    private ArrayList<ListItem> items = new ArrayList<>();

    /**
     * Insets applied by SectionDecoration: large at the sides and under the last section, medium
     * above each section.
     */
    private int paddingMedium;
    private int paddingLarge;

    /**
     * Ids of habits already requested because they were not stored, so each is asked for once.
     */
    private ArrayList<Integer> requestedHabitIds = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_common_recycler, container, false);

        tbToolbar = rootView.findViewById(R.id.tbToolbar);
        rvItems = rootView.findViewById(R.id.rvItems);
        pbProgress = rootView.findViewById(R.id.pbProgress);
        flBlocker = rootView.findViewById(R.id.flBlocker);

        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Closed in onDestroy; the sections hold managed habits and schedules read from it.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        // Worker threads post their results through this main-looper handler.
        handler = new Handler(Looper.getMainLooper());

        // Dimensions are cast to whole pixels for the item offsets.
        paddingMedium = (int) getResources().getDimension(R.dimen.padding_medium);
        paddingLarge = (int) getResources().getDimension(R.dimen.padding_large);

        tbToolbar.setTitle(R.string.wellbeing_habit_schedule_title);
        tbToolbar.setNavigationIcon(R.drawable.ic_back);
        tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back navigation goes through the activity's own back handling.
                getActivity().onBackPressed();
            }
        });

        // The blocker from the shared layout stays hidden on this screen.
        flBlocker.setVisibility(View.GONE);

        // Adapter and decoration are set up before the first database read, so its
        // notifyDataSetChanged has a list to refresh.
        adapter = new SectionAdapter();
        rvItems.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvItems.setAdapter(adapter);
        rvItems.addItemDecoration(new SectionDecoration());

        // Stored data shows at once; the network reply replaces it later.
        getSchedulesFromDatabase();

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fetched once the view exists, since a failure is reported with a Snackbar on it.
        getSchedulesFromNetwork();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.greyBackground), true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Managed habits and schedules held in items become invalid after this, which is why
        // HabitAdapter checks isValid before binding.
        realm.close();
    }

    /**
     * Builds one section per category, in the categories' order, from the stored schedules.
     * Schedules whose habit is not stored yet are left out until the habit has been fetched.
     */
    private void getSchedulesFromDatabase() {
        // Cleared first, so that repeat calls after each network reply do not stack up sections.
        items.clear();

        // Categories sorted by their order field give the section order; every category gets a
        // section, even one with no schedules.
        RealmResults<WellbeingCategory> categories = realm.where(WellbeingCategory.class).sort("order").findAll();
        RealmResults<HabitSchedule> schedules = realm.where(HabitSchedule.class).findAll();

        ArrayList<Integer> missingHabitIds = new ArrayList<>();

        for (WellbeingCategory category : categories) {
            ArrayList<ScheduledHabit> scheduledHabits = new ArrayList<>();

            // Each schedule is visited once per category, so the same missing habit is met once
            // per category; the contains check lists it once. Example: three categories and one
            // schedule whose habit is not stored give three misses but one id.
            for (HabitSchedule schedule : schedules) {
                Habit habit = realm.where(Habit.class).equalTo("id", schedule.getHabitId()).findFirst();

                // A missing or deleted habit keeps its schedule out of every section for now.
                if (habit == null || !habit.isValid()) {
                    if (!missingHabitIds.contains(schedule.getHabitId())) {
                        missingHabitIds.add(schedule.getHabitId());
                    }
                    continue;
                }

                // A stored habit goes only into the section of its own category.
                if (habit.getCategoryId() == category.getId()) {
                    scheduledHabits.add(new ScheduledHabit(habit, schedule));
                }
            }

            items.add(new SectionItem(category, scheduledHabits));
        }

        // The list is refreshed before the fetches start, so it shows what is stored while missing
        // habits load.
        adapter.notifyDataSetChanged();

        // An id already in requestedHabitIds is not fetched again; an id leaves that list only
        // when its fetch fails, so a later rebuild can retry it.
        for (Integer habitId : missingHabitIds) {
            if (!requestedHabitIds.contains(habitId)) {
                requestedHabitIds.add(habitId);
                getHabitFromNetwork(habitId);
            }
        }
    }

    /**
     * Replaces the stored schedules by the server's list: schedules the server no longer has are
     * deleted, the others written over.
     */
    private void getSchedulesFromNetwork() {
        // Also reached from the Snackbar retry and from the token-refresh callback, which may run
        // after the fragment has been detached.
        if (!isAdded()) {
            return;
        }

        pbProgress.setVisibility(View.VISIBLE);

        // The activity is read on the main thread before the worker starts, so the worker never
        // calls getActivity.
        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call, kept off the main thread; a null reply counts as a
                // failure below.
                final HabitSchedulesResponse response = activity.getNetworking().getHabitSchedule();
                // Results go back to the main thread, where the fragment's Realm instance and its
                // views belong.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may be gone by the time the reply arrives.
                        if (!isAdded() || getView() == null) {
                            return;
                        }

                        pbProgress.setVisibility(View.GONE);

                        if (response != null) {
                            if (response.isSuccess()) {
                                // A successful reply without schedules leaves the stored list as
                                // it is and shows no error.
                                if (response.getData() != null && response.getData().getSchedules() != null) {
                                    final HabitSchedule[] schedules = response.getData().getSchedules();

                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            // Ids of the server's schedules. Example: stored 1, 2
                                            // and 3 with a reply of 2 and 4 deletes 1 and 3,
                                            // overwrites 2 and adds 4.
                                            Integer[] ids = new Integer[schedules.length];
                                            for (int i = 0; i < schedules.length; i++) {
                                                ids[i] = schedules[i].getId();
                                            }

                                            realm.where(HabitSchedule.class)
                                                    .not()
                                                    .in("id", ids)
                                                    .findAll()
                                                    .deleteAllFromRealm();

                                            // Inserts new schedules and overwrites existing ones
                                            // by primary key.
                                            realm.copyToRealmOrUpdate(Arrays.asList(schedules));
                                        }
                                    });

                                    // Sections are rebuilt from the updated store, which also
                                    // fetches any habit these schedules need.
                                    getSchedulesFromDatabase();
                                }
                            } else if (response.getError().getCode() == 503) {
                                // On 503 the stored token goes to the activity's refresh, and the
                                // runnable repeats this same request.
                                final String token = sp.getString("_authToken", "");
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        getSchedulesFromNetwork();
                                    }
                                });
                            } else {
                                // Any other error, or a null reply, shows the retry Snackbar.
                                showError();
                            }
                        } else {
                            showError();
                        }
                    }
                });
            }
        }, "HABIT_SCHEDULES_THREAD").start();
    }

    /**
     * Fetches a scheduled habit that is not stored, stores it and rebuilds the sections.
     */
    private void getHabitFromNetwork(final int habitId) {
        // A null activity ends the fetch quietly, and the id stays in requestedHabitIds.
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking request for one habit, on a separate thread for each missing id.
                final HabitResponse response = activity.getNetworking().getHabit(habitId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded() || getView() == null) {
                            return;
                        }

                        if (response != null) {
                            if (response.isSuccess()) {
                                if (response.getData() != null && response.getData().getHabit() != null) {
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            // Stored or overwritten by primary key, so the rebuild
                                            // below finds the habit and places it in its
                                            // category's section.
                                            realm.copyToRealmOrUpdate(response.getData().getHabit());
                                        }
                                    });

                                    getSchedulesFromDatabase();
                                }
                            } else if (response.getError().getCode() == 503) {
                                // The same token refresh as for the schedules, repeating the
                                // request for this id.
                                final String token = sp.getString("_authToken", "");
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        getHabitFromNetwork(habitId);
                                    }
                                });
                            } else {
                                // Removing the id lets the next rebuild request it again, for
                                // example after the Snackbar retry has reloaded the schedules.
                                requestedHabitIds.remove(Integer.valueOf(habitId));
                                showError();
                            }
                        } else {
                            requestedHabitIds.remove(Integer.valueOf(habitId));
                            showError();
                        }
                    }
                });
            }
        }, "HABIT_SCHEDULE_HABIT_THREAD").start();
    }

    /**
     * Called only from posted replies that have already checked getView; its retry always reloads
     * the schedules, which in turn fetches again any habits whose ids were released.
     */
    private void showError() {
        Snackbar.make(getView(), R.string.something_went_wrong, Snackbar.LENGTH_LONG)
                .setAction(R.string.error_retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getSchedulesFromNetwork();
                    }
                })
                .show();
    }

    /**
     * The editor receives the habit id under "_habitId" and is pushed with this screen's
     * back-stack tag.
     */
    private void openScheduleEditor(int habitId) {
        Bundle args = new Bundle();
        args.putInt("_habitId", habitId);

        Fragment fragment = new WellbeingHabitScheduleEditorFragment();
        fragment.setArguments(args);

        Navigator.createFragmentBuilder(getParentFragment(), getActivity())
                .setFragment(fragment)
                .setBackstackTag(BACKSTACK_TAG)
                .setTransitionPreset(1)
                .navigate();
    }

    /**
     * The habit selection gets scheduling mode and the category id as its arguments.
     */
    private void openHabitSelection(int categoryId) {
        Bundle args = new Bundle();
        args.putInt(WellbeingHabitSelectionFragment.ARG_MODE, WellbeingHabitSelectionFragment.MODE_SCHEDULING);
        args.putInt(WellbeingHabitSelectionFragment.ARG_HABIT_CATEGORY_ID, categoryId);

        Fragment fragment = new WellbeingHabitSelectionFragment();
        fragment.setArguments(args);

        Navigator.createFragmentBuilder(getParentFragment(), getActivity())
                .setFragment(fragment)
                .setBackstackTag(BACKSTACK_TAG)
                .setTransitionPreset(1)
                .navigate();
    }

    /**
     * A stored habit with its stored schedule.
     */
    private class ScheduledHabit {
        private Habit habit;
        private HabitSchedule schedule;

        public ScheduledHabit(Habit habit, HabitSchedule schedule) {
            this.habit = habit;
            this.schedule = schedule;
        }

        public Habit getHabit() {
            return habit;
        }

        public HabitSchedule getSchedule() {
            return schedule;
        }
    }

    /**
     * One section of the outer list: a category and the scheduled habits found for it, possibly
     * none.
     */
    private class SectionItem extends ListItem {
        private WellbeingCategory category;
        private ArrayList<ScheduledHabit> scheduledHabits;

        public SectionItem(WellbeingCategory category, ArrayList<ScheduledHabit> scheduledHabits) {
            this.category = category;
            this.scheduledHabits = scheduledHabits;
        }

        public WellbeingCategory getCategory() {
            return category;
        }

        public ArrayList<ScheduledHabit> getScheduledHabits() {
            return scheduledHabits;
        }

        @Override
        public int getViewType() {
            return TYPE_SECTION;
        }
    }

    /**
     * Each section holder keeps its nested HabitAdapter for its whole life; binding only swaps the
     * list that adapter shows.
     */
    private class SectionViewHolder extends RecyclerView.ViewHolder {
        public View dividerTop;
        public TextView title;
        public TextView count;
        public View underline;
        public TextView notice;
        public RecyclerView habits;
        public Button newHabit;
        public View dividerBottom;
        public HabitAdapter habitAdapter;

        public SectionViewHolder(View view) {
            super(view);

            dividerTop = view.findViewById(R.id.vDividerTop);
            title = view.findViewById(R.id.tvTitle);
            count = view.findViewById(R.id.tvCount);
            underline = view.findViewById(R.id.vUnderline);
            notice = view.findViewById(R.id.tvNotice);
            habits = view.findViewById(R.id.rvItems);
            newHabit = view.findViewById(R.id.btnNew);
            dividerBottom = view.findViewById(R.id.vDividerBottom);

            habitAdapter = new HabitAdapter();
            habits.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            habits.setAdapter(habitAdapter);
            // The outer list scrolls; the habits of a section are laid out in full.
            habits.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Views of one habit row: picture, name, the seven day cells and a divider.
     */
    private class HabitViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView[] days;
        public View divider;

        public HabitViewHolder(View view) {
            super(view);

            image = view.findViewById(R.id.ivImage);
            title = view.findViewById(R.id.tvTitle);
            divider = view.findViewById(R.id.vDivider);

            // Monday first, matching DateUtil's day positions.
            days = new TextView[]{
                    view.findViewById(R.id.tvMonday),
                    view.findViewById(R.id.tvTuesday),
                    view.findViewById(R.id.tvWednesday),
                    view.findViewById(R.id.tvThursday),
                    view.findViewById(R.id.tvFriday),
                    view.findViewById(R.id.tvSaturday),
                    view.findViewById(R.id.tvSunday)
            };
        }
    }

    /**
     * Outer adapter over items, with one row per category section.
     */
    private class SectionAdapter extends RecyclerView.Adapter {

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
            View view = getLayoutInflater().inflate(R.layout.listitem_wellbeing_habit_section, parent, false);
            return new SectionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
            final SectionItem item = (SectionItem) items.get(position);
            SectionViewHolder holder = (SectionViewHolder) vh;

            // The colour derived from the category id tints the section's underline.
            int colour = Habit.getHabitCategoryColour(getContext(), item.getCategory().getId());

            holder.title.setText(item.getCategory().getName());
            holder.underline.setBackgroundColor(colour);
            // The size is passed twice: once to pick the plural form and once as the format
            // argument.
            holder.count.setText(getResources().getQuantityString(R.plurals.habits, item.getScheduledHabits().size(), item.getScheduledHabits().size()));

            // A category without scheduled habits shows a notice in place of the list.
            if (item.getScheduledHabits().isEmpty()) {
                holder.notice.setText(R.string.wellbeing_habit_schedule_section_empty);
                holder.notice.setVisibility(View.VISIBLE);
                holder.habits.setVisibility(View.GONE);
            } else {
                holder.notice.setVisibility(View.GONE);
                holder.habits.setVisibility(View.VISIBLE);
            }
            // The list is handed over even when empty, so a recycled holder never shows another
            // section's habits.
            holder.habitAdapter.setScheduledHabits(item.getScheduledHabits());

            holder.newHabit.setText(R.string.wellbeing_habit_schedule_add);
            // The listener captures this bind's item, so a recycled holder opens the selection for
            // the category it now shows.
            holder.newHabit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openHabitSelection(item.getCategory().getId());
                }
            });

            // With three sections, the top divider shows on the second and third, and the bottom
            // divider only on the third.
            holder.dividerTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            holder.dividerBottom.setVisibility(position == items.size() - 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The habits of one section.
     */
    private class HabitAdapter extends RecyclerView.Adapter {
        /**
         * Replaced as a whole by setScheduledHabits; it starts empty, so getItemCount is zero
         * before the first bind.
         */
        private ArrayList<ScheduledHabit> scheduledHabits = new ArrayList<>();

        public void setScheduledHabits(ArrayList<ScheduledHabit> scheduledHabits) {
            // Keeps the section's own list rather than a copy, so it reads what
            // getSchedulesFromDatabase built.
            this.scheduledHabits = scheduledHabits;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_HABIT;
        }

        @Override
        public int getItemCount() {
            return scheduledHabits.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.listitem_wellbeing_habit_section_item, parent, false);
            return new HabitViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
            final ScheduledHabit scheduledHabit = scheduledHabits.get(position);
            HabitViewHolder holder = (HabitViewHolder) vh;

            // Rows hold Realm objects that a later refresh may delete; such rows are left unbound.
            if (!scheduledHabit.getHabit().isValid() || !scheduledHabit.getSchedule().isValid()) {
                return;
            }

            final Habit habit = scheduledHabit.getHabit();

            holder.title.setText(habit.getName());

            // A null image URL clears any pending Glide load, so a recycled row neither keeps nor
            // later receives another habit's picture.
            if (habit.getImageUrl() != null) {
                Glide.with(getActivity()).load(habit.getImageUrl()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.image);
            } else {
                Glide.with(getActivity()).clear(holder.image);
                holder.image.setImageDrawable(null);
            }

            // The week days the habit is done on, whatever the time of day, are circled.
            boolean[] scheduledDays = new boolean[7];
            // Server week-day ids are mapped to Monday-first positions; positions outside 0 to 6
            // are dropped.
            for (HabitScheduleDay day : scheduledHabit.getSchedule().getDays()) {
                int dayPosition = DateUtil.convertServerDayToPosition(day.getWeekDayId());
                if (dayPosition >= 0 && dayPosition < scheduledDays.length) {
                    scheduledDays[dayPosition] = true;
                }
            }

            // The current calendar's day of week is set only to get a localised long day name for
            // each position.
            Calendar calendar = Calendar.getInstance();
            StringBuilder daysSelected = new StringBuilder();
            String comma = "";
            for (int i = 0; i < holder.days.length; i++) {
                calendar.set(Calendar.DAY_OF_WEEK, DateUtil.convertPositionToJavaDay(i));
                String dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());

                // Only the first letter is shown; the spoken description names the days in full.
                holder.days[i].setText(dayName.substring(0, 1));
                // Each cell's description is a no-break space; the title's description below
                // carries the day names.
                holder.days[i].setContentDescription("\u00A0");

                // Scheduled days get the grey circle and join the comma-separated list; with
                // Monday and Wednesday scheduled in an English locale, the list reads "Monday,
                // Wednesday".
                if (scheduledDays[i]) {
                    holder.days[i].setBackground(getResources().getDrawable(R.drawable.bg_grey_circle));
                    daysSelected.append(comma).append(dayName);
                    comma = ", ";
                } else {
                    // The background is cleared so a recycled cell loses an earlier circle.
                    holder.days[i].setBackground(null);
                }
            }

            // Stays empty when no day is scheduled, so the description then names only the habit.
            String sDaysSelected = "";
            if (daysSelected.length() > 0) {
                sDaysSelected = getString(R.string.wellbeing_habit_accessibility_schedule_habit_item_days, daysSelected.toString());
            }
            holder.title.setContentDescription(getString(R.string.wellbeing_habit_accessibility_schedule_habit_item, habit.getName(), sDaysSelected));

            // The last row of a section has no divider.
            holder.divider.setVisibility(position == scheduledHabits.size() - 1 ? View.GONE : View.VISIBLE);

            // Only the id is captured, so the click reads no Realm object that may have been
            // deleted since binding.
            final int habitId = habit.getId();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openScheduleEditor(habitId);
                }
            });
        }
    }

    /**
     * Insets each section: large at both sides, medium above, and large below the last section
     * only.
     */
    private class SectionDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int pos = parent.getChildAdapterPosition(view);

            outRect.left = paddingLarge;
            outRect.right = paddingLarge;
            outRect.top = paddingMedium;

            // Compared with the adapter position, so only the last section gets the bottom inset.
            if (pos == items.size() - 1) {
                outRect.bottom = paddingLarge;
            }
        }
    }
}
