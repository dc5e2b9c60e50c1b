/*
 * Builds the wellbeing home screen as one vertical RecyclerView whose rows are ListItem subclasses
 * held in items: a tab bar, a seven-day overview strip, a paged pie chart per day, category streak
 * rows, the habits scheduled for the selected day, action buttons and grouped podcast entries.
 * Local data come from Realm, and network fetches run on plain threads that post their results
 * back to the main thread through handler, write them to Realm in async transactions and then
 * rebuild the rows. infoCalendar (the selected day) and lastWellbeingPagerPage (the pager index)
 * are shared by the pager, its prev/next buttons and the overview strip, and all three move the
 * day through traverseTime. dayLogs must be filled by getWeeksData before setupOverview or the pie
 * pager reads it, which is why onResume calls them in that order.
 */
package com.renlemex.renlemex.fragment.wellbeing;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.chat.AppValues;
import com.renlemex.renlemex.data.entity.wellbeing.CategoryStreak;
import com.renlemex.renlemex.data.entity.wellbeing.WellbeingCategory;
import com.renlemex.renlemex.data.entity.wellbeing.WellbeingMenuItem;
import com.renlemex.renlemex.data.entity.wellbeing.habit.DayTime;
import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitLog;
import com.renlemex.renlemex.data.network.json.wellbeing.CategoryStreakResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.WellbeingMenuItemsResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitLogsResponse;
import com.renlemex.renlemex.fragment.audio.PodcastDetailFragment;
import com.renlemex.renlemex.fragment.awards.AwardsFragment;
import com.renlemex.renlemex.fragment.challenges.ChallengesListFragment;
import com.renlemex.renlemex.fragment.shared.NavigableFragment;
import com.renlemex.renlemex.fragment.shared.NavigationBarHolderFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitDetailFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitScheduleFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitSelectionFragment;
import com.renlemex.renlemex.fragment.wellbeing.stats.MonthlyStatsLandingFragment;
import com.renlemex.renlemex.navigator.Navigable;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.ChatbotUtils;
import com.renlemex.renlemex.utils.DateUtil;
import com.renlemex.renlemex.utils.ViewUtils;
import com.renlemex.renlemex.utils.WellbeingPieUtils;
import com.renlemex.renlemex.view.CircleIndicatorView;
import com.renlemex.renlemex.view.WellbeingPieView;

import com.google.gson.Gson;

import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Fragment that assumes its host activity is a MainActivity and its parent fragment implements
 * NavigableFragment; both are cast without checks, so any other host throws ClassCastException on
 * the first navigation or network call.
 */
public class WellbeingLandingFragment extends Fragment {
    /**
     * Back stack tag passed with every screen this fragment pushes, so all of those screens share
     * one entry name.
     */
    public static final String BACKSTACK_TAG = "_wellbeingLandingFragment";
    /**
     * Argument key holding a deeplink word; onCreateView acts on "award" and "habit" and then
     * clears it.
     */
    public static final String ARG_AWARD_DEEPLINK = "_argAwardsDeepLink";
    /**
     * Argument key for the habit id used when the deeplink is "habit"; without it deeplinkId stays
     * -1.
     */
    public static final String ARG_DEEPLINK_ID = "_deeplinkId";

    /**
     * Per-fragment ViewModel, so its values survive configuration changes while the fragment's own
     * fields are rebuilt.
     */
    public static class WellbeingLandingViewModel extends ViewModel {
        public MutableLiveData<HabitLogsResponse> habitLogsResponse = new MutableLiveData<>();
        public MutableLiveData<CategoryStreakResponse> CategoryStreaksResponse = new MutableLiveData<>();
        /**
         * Milliseconds of the moment the screen was first created; 0 means unset, and onCreateView
         * fills it only once, after which setWellbeingInfo compares infoCalendar against it to
         * decide whether the selected day counts as today.
         */
        public long today = 0;
    }

    /**
     * Marker row for the day pager; schedule rows and streak rows are inserted directly after its
     * position, so it must be present before either is added.
     */
    private class InfoItem extends ListItem {
        @Override
        public int getViewType() {
            return TYPE_WELLBEING_INFO;
        }
    }

    /**
     * Holds the horizontal pie pager for the last seven days together with its title and prev/next
     * buttons; the scroll listener is kept so a later bind can detach it before adding a new one.
     */
    private class InfoViewHolder extends RecyclerView.ViewHolder {
        public androidx.recyclerview.widget.PagerSnapHelper snapHelper;
        public ImageButton prev;
        public ImageButton next;
        public TextView title;
        public RecyclerView recycler;
        public LinearLayoutManager pieLayoutManager;
        public RecyclerView.OnScrollListener scrollListener;

        public InfoViewHolder(@NonNull View itemView) {
            super(itemView);

            prev = itemView.findViewById(R.id.ibPrev);
            next = itemView.findViewById(R.id.ibNext);
            title = itemView.findViewById(R.id.tvTitle);
            recycler = itemView.findViewById(R.id.rvItems);

            // Orientation 0 is horizontal and reverseLayout is false, so pager page 0 is the
            // oldest day in dayLogs and page 6 is today.
            if (pieLayoutManager == null) {
                pieLayoutManager = new LinearLayoutManager(context, 0, false);
            }
            recycler.setLayoutManager(pieLayoutManager);

            if (snapHelper == null) {
                // PagerSnapHelper makes every fling settle on exactly one page, which lets the
                // idle handler read the current day from findFirstVisibleItemPosition.
                snapHelper = new androidx.recyclerview.widget.PagerSnapHelper();
            }
            snapHelper.attachToRecyclerView(recycler);
        }
    }

    /**
     * Heading row placed before each podcast group that createPodcastItems builds.
     */
    private class PodcastSectionItem extends ListItem {
        private String title;

        public PodcastSectionItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getViewType() {
            return TYPE_PODCAST_SECTION;
        }
    }

    private class PodcastSectionViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;

        public PodcastSectionViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Explanatory text row shown above the chat button when no scheduled habit log exists.
     */
    private class ButtonInfoItem extends ListItem {
        private String text;

        public ButtonInfoItem(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        @Override
        public int getViewType() {
            return TYPE_BUTTON_INFO;
        }
    }

    private class ButtonInfoViewHolder extends RecyclerView.ViewHolder {
        public TextView tvText;

        public ButtonInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.tvText);
        }
    }

    /**
     * One podcast entry; the podcast id drives both the recommended badge and the detail screen it
     * opens.
     */
    private class ActivityItem extends ListItem {
        private int podcastId;
        private String imageUri;
        private String title;
        private String description;

        public ActivityItem(int podcastId, String imageUri, String title, String description) {
            this.podcastId = podcastId;
            this.imageUri = imageUri;
            this.title = title;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public String getImageUri() {
            return imageUri;
        }

        public int getPodcastId() {
            return podcastId;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getViewType() {
            return TYPE_ACTIVITY;
        }
    }

    private class ActivityViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView description;
        public TextView recommended;

        public ActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivImage);
            title = itemView.findViewById(R.id.tvTitle);
            description = itemView.findViewById(R.id.tvDescription);
            recommended = itemView.findViewById(R.id.tvRecommended);
        }
    }

    /**
     * Row type for the tab bar; it carries no data because its holder wires its own click
     * handlers.
     */
    private class TopBarTabsItem extends ListItem {
        @Override
        public int getViewType() {
            return TYPE_TOP_TAB_BAR;
        }
    }

    /**
     * Three tabs that each push a fresh screen onto the parent's navigator; binding adds nothing,
     * so these listeners set once in the constructor are the only behaviour.
     */
    private class TopBarViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llChallenges, llAwards, llStats;

        public TopBarViewHolder(@NonNull View itemView) {
            super(itemView);
            llChallenges = itemView.findViewById(R.id.llChallenges);
            llAwards = itemView.findViewById(R.id.llAwards);
            llStats = itemView.findViewById(R.id.llStats);
            llChallenges.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The parent fragment is cast at click time, not at creation, so a wrong
                    // parent type only fails when a tab is tapped.
                    Navigator.Builder((NavigableFragment) getParentFragment())
                            .setFragment(new ChallengesListFragment())
                            .setTransitionPreset(1)
                            .setBackstackTag(BACKSTACK_TAG)
                            .navigate();
                }
            });
            llAwards.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.Builder((NavigableFragment) getParentFragment())
                            .setFragment(new AwardsFragment())
                            .setTransitionPreset(1)
                            .setBackstackTag(BACKSTACK_TAG)
                            .navigate();
                }
            });
            llStats.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.Builder((NavigableFragment) getParentFragment())
                            .setFragment(new MonthlyStatsLandingFragment())
                            .setTransitionPreset(1)
                            .setBackstackTag(BACKSTACK_TAG)
                            .navigate();
                }
            });
        }
    }

    /**
     * Row that hosts the seven-day overview strip.
     */
    private class OverviewItem extends ListItem {
        @Override
        public int getViewType() {
            return TYPE_OVERVIEW;
        }
    }

    /**
     * Holds the nested horizontal strip of day cells fed by OverviewAdapter.
     */
    private class OverviewViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView rvItems;
        public LinearSnapHelper snapHelper;
        public RecyclerView.LayoutManager layoutManager;

        public OverviewViewHolder(@NonNull View itemView) {
            super(itemView);


            rvItems = itemView.findViewById(R.id.rvItems);
            if (layoutManager == null) {
                // Orientation 0 with reverseLayout true puts adapter position 0, the newest day
                // because setupOverview inserts each day at index 0, at the right end, with older
                // days running leftwards.
                layoutManager = new LinearLayoutManager(context, 0, true);
            }
            rvItems.setLayoutManager(layoutManager);

            // LinearSnapHelper settles the strip with the nearest day cell centred after a fling.
            snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(rvItems);
            rvItems.addItemDecoration(new OverviewDecoration());
        }
    }

    /**
     * When the strip fits on screen without scrolling, pads its two outer cells so the group of
     * seven sits centred; when scrolling is needed it adds no offsets.
     */
    private class OverviewDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            if (!overviewRequiresScrolling) {
                // Example: with min_touch_area 48 px and padding_small 8 px, overviewWidth is 7 ×
                // 56 = 392 px, and on a 1080 px screen sidesPadding is (1080 − 392) / 2 = 344 px.
                int overviewWidth =
                        OVERVIEW_DAYS * (getResources().getDimensionPixelSize(R.dimen.min_touch_area) + getResources().getDimensionPixelSize(R.dimen.padding_small));
                int sidesPadding = (screenWidth - overviewWidth) / 2;

                // Stays -1 when the view has no holder yet, so neither branch below matches and no
                // padding is added.
                int viewPosition = -1;
                RecyclerView.ViewHolder childViewHolder = parent.findContainingViewHolder(view);
                if (childViewHolder != null) {
                    viewPosition = childViewHolder.getAdapterPosition();
                }

                // Because the layout is reversed, position 0 is the rightmost cell and takes the
                // right padding, while the last position is leftmost and takes the left padding.
                if (viewPosition == 0) {
                    outRect.right = sidesPadding;
                } else if (viewPosition == parent.getAdapter().getItemCount() - 1) {
                    outRect.left = sidesPadding;
                }
            }
        }
    }

    /**
     * Reports TYPE_OVERVIEW, so if placed in items the outer adapter would create an
     * OverviewViewHolder for it.
     */
    private class WellbeingPieItem extends ListItem {

        @Override
        public int getViewType() {
            return TYPE_OVERVIEW;
        }
    }

    /**
     * One page of the pie pager; accessibilityViews stays null until the pie first reports its
     * focus rects, after which the overlay views are kept for the life of the holder.
     */
    private class WellbeingPieViewHolder extends RecyclerView.ViewHolder {
        public WellbeingPieView pie;
        public ArrayList<View> accessibilityViews;

        public WellbeingPieViewHolder(@NonNull View itemView) {
            super(itemView);

            pie = itemView.findViewById(R.id.wbpPie);
            // Applies the shared default pie styling before any data is set on bind.
            WellbeingPieUtils.setupDefaultPie(pie, getActivity());
        }
    }

    /**
     * One day cell in the overview strip: a weekday letter, a small pie and a completion
     * indicator.
     */
    private class OverviewItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public WellbeingPieView wbpPie;
        public CircleIndicatorView civIndicator;

        public OverviewItemViewHolder(@NonNull View itemView) {
            super(itemView);
            wbpPie = itemView.findViewById(R.id.wbpPie);
            title = itemView.findViewById(R.id.tvTitle);
            civIndicator = itemView.findViewById(R.id.civIndicator);
            WellbeingPieUtils.setupDefaultPie(wbpPie, getActivity());
        }
    }

    /**
     * Per-day summary built by setupOverview: pending flags and completion counts indexed by pie
     * slice, a full-completion flag, a some-completion flag and the day's local-midnight time used
     * to match infoCalendar.
     */
    private class OverviewDayItem extends ListItem {
        private String label;
        private String accessibilityLabel;
        private boolean[] pendingCategories;
        private int[] completedCategories;
        private boolean isComplete;
        private boolean partiallyComplete;
        private long date;

        public OverviewDayItem(String label, String accessibilityLabel, boolean[] pendingCategories, int[] completedCategories, boolean isComplete, boolean partially, long date) {
            this.label = label;
            this.accessibilityLabel = accessibilityLabel;
            this.pendingCategories = pendingCategories;
            this.completedCategories = completedCategories;
            this.isComplete = isComplete;
            this.partiallyComplete = partially;
            this.date = date;
        }

        public String getAccessibilityLabel() {
            return accessibilityLabel;
        }

        public int[] getCompletedCategories() {
            return completedCategories;
        }

        public long getDate() {
            return date;
        }

        public String getLabel() {
            return label;
        }

        public boolean[] getPendingCategories() {
            return pendingCategories;
        }

        @Override
        public int getViewType() {
            return TYPE_OVERVIEW;
        }

        public boolean isComplete() {
            return isComplete;
        }

        public boolean isPartiallyComplete() {
            return partiallyComplete;
        }
    }

    /**
     * Callback that lets an overview tap scroll the pager; it is assigned when the info row binds,
     * so before that binding overview taps move the day without moving the pager.
     */
    private abstract static class OnPagerDayChangeListener {
        public abstract void onPagerDayChange(int newIndex);
    }

    /**
     * Pager adapter with one page per day of dayLogs, oldest first; getItemCount returns
     * OVERVIEW_DAYS, so dayLogs must already hold seven entries before the pager binds or
     * dayLogs.get throws.
     */
    private class WellbeingPieAdapter extends RecyclerView.Adapter<WellbeingPieViewHolder> {

        @Override
        public WellbeingPieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.fragment_wellbeing_pie, parent, false);

            return new WellbeingPieViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final WellbeingPieViewHolder holder, int position) {
            // Page i shows dayLogs[i], so page 0 is six days ago and page 6 is today, matching
            // lastWellbeingPagerPage.
            ArrayList<HabitLog> filteredLogs = dayLogs.get(position).getHabitLogs();

            Log.d("PIE", "wellbeing pie adapter on bind. position: " + position);
            Log.d("PIE", "logs count: " + filteredLogs.size());

            // Derives the pending flags and completed counts per slice from that day's logs in one
            // pass.
            WellbeingPieView.PieSliceData pieSliceData = WellbeingPieView.getPieSliceData(filteredLogs);

            holder.pie.setPending(pieSliceData.getPendingCategories());
            holder.pie.setCounts(pieSliceData.getCompletedCounts());

            holder.pie.setOnSliceClickedListener(new WellbeingPieView.OnSliceClickedListener() {
                @Override
                public void onSliceClicked(int sliceIndex) {
                    int categoryId = WellbeingPieView.getCategoryIdForSliceIndex(sliceIndex + 1);
                    // The selection screen opens in detailing mode for the tapped category, dated
                    // by infoCalendar, the selected day, rather than by this page's own entry in
                    // dayLogs.
                    Bundle bundle = new Bundle();
                    bundle.putInt("_mode", WellbeingHabitSelectionFragment.MODE_DETAILING);
                    bundle.putInt("_habitCategoryId", categoryId);
                    bundle.putLong("_date", infoCalendar.getTimeInMillis());

                    Fragment fragment = new WellbeingHabitSelectionFragment();
                    fragment.setArguments(bundle);
                    Navigator.Builder((NavigableFragment) getParentFragment())
                            .setFragment(fragment)
                            .setBackstackTag(BACKSTACK_TAG)
                            .setTransitionPreset(1)
                            .navigate();
                }
            });

            // Places invisible focusable views over each pie slice so accessibility services can
            // focus and read slices one by one.
            holder.pie.setOnFocusRectsChangedListener(new WellbeingPieView.OnFocusRectsChangedListener() {
                @Override
                public void onFocusRectsChanged(RectF[] rects) {
                    // Runs only on the first callback for this holder; when the holder is rebound
                    // to another day its existing overlay views and their descriptions are kept.
                    if (holder.accessibilityViews == null) {

                        ArrayList<View> views = new ArrayList<>();
                        RectF[] focusRects = holder.pie.getFocusRects();
                        for (int i = 0; i < focusRects.length; i++) {
                            RectF rect = focusRects[i];
                            // A slice without a focus rect gets no view, but index i still reads
                            // counts, pending and labels, so those arrays must line up with the
                            // focus rect array.
                            if (rect != null) {
                                View child = new View(context);
                                child.setFocusable(true);
                                int w = (int) (rect.right - rect.left);
                                int h = (int) (rect.bottom - rect.top);
                                // Each view is sized and offset by the slice rect through
                                // FrameLayout margins, which relies on the page layout's root
                                // being a FrameLayout, as the cast below requires.
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
                                params.leftMargin = (int) rect.left;
                                params.topMargin = (int) rect.top;
                                child.setLayoutParams(params);

                                int fmtId = R.string.wellbeing_landing_accessibility_count_unscheduled;
                                String ret = getResources().getQuantityString(
                                        R.plurals.habits,
                                        holder.pie.getCounts()[i],
                                        holder.pie.getCounts()[i]);
                                // Scheduled slices use the scheduled wording; all others keep the
                                // unscheduled one, both formatted with the slice label and the
                                // pluralised habit count.
                                if (holder.pie.getPending()[i]) {
                                    fmtId = R.string.wellbeing_landing_accessibility_count_scheduled;
                                }
                                child.setContentDescription(getString(fmtId, holder.pie.getLabels()[i], ret));
                                ((FrameLayout) holder.itemView).addView(child);

                                views.add(child);
                            }
                        }

                        holder.accessibilityViews = views;
                        // Registers the overlay views with the item so they join the accessibility
                        // traversal.
                        holder.itemView.addChildrenForAccessibility(views);
                    }
                }
            });
        }

        /**
         * Fixed at seven pages rather than dayLogs.size(), so the prev/next bounds 0 and 6 stay
         * valid whatever dayLogs holds.
         */
        @Override
        public int getItemCount() {
            return OVERVIEW_DAYS;
        }
    }

    /**
     * One calendar day, keyed by its UTC-midnight Date as built in getWeeksData, with the habit
     * logs whose date equals that key.
     */
    private class DayLogs {
        private Date date;
        private ArrayList<HabitLog> habitLogs;

        public DayLogs(Date date, ArrayList<HabitLog> habitLogs) {
            this.date = date;
            this.habitLogs = habitLogs;
        }

        public Date getDate() {
            return date;
        }

        public ArrayList<HabitLog> getHabitLogs() {
            return habitLogs;
        }
    }

    /**
     * Header row with a title and subtitle, laid out with large side padding by
     * WellbeingDecoration.
     */
    private class SectionHeaderItem extends ListItem {
        private String title;
        private String subtitle;

        public SectionHeaderItem(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getViewType() {
            return TYPE_SECTION_HEADER;
        }
    }

    private class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title, subtitle;

        public SectionHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
            subtitle = itemView.findViewById(R.id.tvSubtitle);
        }
    }

    /**
     * Daytime group heading inserted before the schedule rows of each daytime; a null subtitle
     * hides the second line at bind.
     */
    private class SectionSubheaderItem extends ListItem {
        private String title;
        private String subtitle;

        public SectionSubheaderItem(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getViewType() {
            return TYPE_SECTION_SUBHEADING;
        }
    }

    private class SectionSubheaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title, subtitle;

        public SectionSubheaderViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
            subtitle = itemView.findViewById(R.id.tvSubtitle);
        }
    }

    /**
     * One habit log scheduled on the selected day; the inARow given here is only a placeholder,
     * since the displayed streak is computed at bind time from Realm.
     */
    private class ScheduleItem extends ListItem {
        private Habit habit;
        private HabitLog log;
        private int habitLogId;
        private int colour;
        private int inARow = 0;
        private boolean completed = false;

        public ScheduleItem(Habit habit, HabitLog log, int habitLogId, int colour, int inARow, boolean completed) {
            this.habit = habit;
            this.log = log;
            this.habitLogId = habitLogId;
            this.colour = colour;
            this.inARow = inARow;
            this.completed = completed;
        }

        public int getColour() {
            return colour;
        }

        public Habit getHabit() {
            return habit;
        }

        public int getHabitLogId() {
            return habitLogId;
        }

        public int getInARow() {
            return inARow;
        }

        public HabitLog getLog() {
            return log;
        }

        @Override
        public int getViewType() {
            return TYPE_SCHEDULE_ITEM;
        }

        public boolean isChecked() {
            return completed;
        }

        public void setChecked(boolean checked) {
            this.completed = checked;
        }
    }

    /**
     * Holds a schedule row's views plus the Realm query result used for its streak count, which is
     * replaced on every bind.
     */
    private class ScheduleViewHolder extends RecyclerView.ViewHolder {
        public TextView title, subtitle, inARow;
        public FrameLayout flTick;
        public ImageView ivTick, indicator;
        public TextView inARowTitle;
        public LinearLayout inARowContainer;
        public RealmResults<HabitLog> habitLogs;

        public ScheduleViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
            subtitle = itemView.findViewById(R.id.tvSubtitle);
            inARow = itemView.findViewById(R.id.tvInARow);
            flTick = itemView.findViewById(R.id.flTick);
            ivTick = itemView.findViewById(R.id.ivTick);
            indicator = itemView.findViewById(R.id.ivIndicator);
            inARowTitle = itemView.findViewById(R.id.tvInARowTitle);
            inARowContainer = itemView.findViewById(R.id.llInARow);
            // The streak texts get a non-breaking space as description, so the spoken streak comes
            // only from the title description built in setScheduleItemCheckState.
            inARow.setContentDescription("\u00A0");
            inARowTitle.setContentDescription("\u00A0");
        }
    }

    /**
     * Generic bordered button row whose click behaviour is supplied by the code that creates it.
     */
    private class ButtonItem extends ListItem {
        private String label;
        private View.OnClickListener onClickListener;

        public ButtonItem(String label, View.OnClickListener onClickListener) {
            this.label = label;
            this.onClickListener = onClickListener;
        }

        public String getLabel() {
            return label;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        @Override
        public int getViewType() {
            return TYPE_BUTTON;
        }
    }

    private class ButtonViewHolder extends RecyclerView.ViewHolder {
        public Button btnButton;
        public View dividerTop, dividerBottom;

        public ButtonViewHolder(@NonNull View itemView) {
            super(itemView);
            btnButton = itemView.findViewById(R.id.btnButton);
            dividerTop = itemView.findViewById(R.id.vDividerTop);
            dividerBottom = itemView.findViewById(R.id.vDividerBottom);
            // The top divider is hidden in every instance; only the bottom divider can show.
            dividerTop.setVisibility(View.GONE);
        }
    }

    /**
     * Placeholder row tied to the row type it stands in for; getLoadingItemForType finds it by
     * that type.
     */
    private class LoadingItem extends ListItem {
        private int forType;

        public LoadingItem(int forType) {
            this.forType = forType;
        }

        public int getForType() {
            return forType;
        }

        @Override
        public int getViewType() {
            return TYPE_LOADING;
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Outer list adapter; every row in items must report one of the view types handled here, since
     * onCreateViewHolder returns null for any other value and RecyclerView does not accept a null
     * holder.
     */
    private class WellbeingAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_OVERVIEW) {
                View view = getLayoutInflater().inflate(R.layout.listitem_wellbeing_overview, parent, false);
                return new OverviewViewHolder(view);
            } else if (viewType == TYPE_WELLBEING_INFO) {
                View view = getLayoutInflater().inflate(R.layout.listitem_wellbeing_pie_info, parent, false);
                return new InfoViewHolder(view);
            } else if (viewType == TYPE_SECTION_HEADER) {
                View view = getLayoutInflater().inflate(R.layout.listitem_wellbeing_section_header, parent, false);
                return new SectionHeaderViewHolder(view);
            } else if (viewType == TYPE_SECTION_SUBHEADING) {
                View view = getLayoutInflater().inflate(R.layout.listitem_wellbeing_section_subheading, parent, false);
                return new SectionSubheaderViewHolder(view);
            } else if (viewType == TYPE_SCHEDULE_ITEM) {
                View view = getLayoutInflater().inflate(R.layout.listitem_wellbeing_schedule_item, parent, false);
                return new ScheduleViewHolder(view);
            } else if (viewType == TYPE_ACTIVITY) {
                View view = getLayoutInflater().inflate(R.layout.listitem_wellbeing_activity_item, parent, false);
                return new ActivityViewHolder(view);
            } else if (viewType == TYPE_BUTTON) {
                View view = getLayoutInflater().inflate(R.layout.listitem_generic_bordered_button, parent, false);
                return new ButtonViewHolder(view);
            } else if (viewType == TYPE_LOADING) {
                View view = getLayoutInflater().inflate(R.layout.listitem_generic_loading, parent, false);
                return new LoadingViewHolder(view);
            } else if (viewType == TYPE_PODCAST_SECTION) {
                View view = getLayoutInflater().inflate(R.layout.listitem_wellbeing_podcast_section, parent, false);
                return new PodcastSectionViewHolder(view);
            } else if (viewType == TYPE_BUTTON_INFO) {
                View view = getLayoutInflater().inflate(R.layout.listitem_button_info, parent, false);
                return new ButtonInfoViewHolder(view);
            } else if (viewType == TYPE_TOP_TAB_BAR) {
                View view = getLayoutInflater().inflate(R.layout.listitem_habits_top_tab, parent, false);
                return new TopBarViewHolder(view);
            } else if (viewType == TYPE_CATEGORY_STREAK_TITLE) {
                View view = getLayoutInflater().inflate(R.layout.listitem_category_streak_title, parent, false);
                return new CategoryStreakTitleViewHolder(view);
            } else if (viewType == TYPE_CATEGORY_STREAK) {
                View view = getLayoutInflater().inflate(R.layout.listitem_category_streak, parent, false);
                return new CategoryStreakViewHolder(view);
            }

            return null;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Styles a schedule row for its completion state and builds the title's accessibility text
         * from habit name, status and an optional streak phrase.
         */
        private void setScheduleItemCheckState(ScheduleViewHolder holder, ScheduleItem item, int inARow) {
            Drawable bgBorder;
            Drawable flBackground;
            int titleTextColour;
            Drawable ivTickSrc;
            int ivTickColour;
            Drawable inARowBackground;
            int itemBackground = getResources().getColor(R.color.white);
            int inARowTextColour = getResources().getColor(R.color.white);
            int ivIndicatorColor;
            String scheduledHabitStatus;
            // Unchecked uses a white card with a category-coloured border, a hollow ring, a hidden
            // tick and dark text; checked fills the card with the category colour, shows a white
            // disc with a category-tinted tick and turns the text white.
            if (!item.isChecked()) {
                bgBorder = ViewUtils.createRectangleWithCornerRadius(itemBackground, scheduleStrokeWidth, item.getColour(), scheduleCornerRadius);
                flBackground = ViewUtils.createHollowOval(item.getColour(), scheduleStrokeWidth);
                titleTextColour = getResources().getColor(R.color.greyDark);
                holder.ivTick.setVisibility(View.INVISIBLE);
                ivTickSrc = getResources().getDrawable(R.drawable.ic_tick);
                ivTickColour = getResources().getColor(R.color.white);
                ivIndicatorColor = item.getColour();
                inARowBackground = ViewUtils.createRoundedRectangle(item.getColour(), scheduleCornerRadius);
                scheduledHabitStatus = getString(R.string.wellbeing_landing_accessibility_scheduled_item_not_completed);
            } else {
                bgBorder = ViewUtils.createRoundedRectangle(item.getColour(), scheduleCornerRadius);
                flBackground = ViewUtils.createSolidOval(Color.WHITE);
                ivTickSrc = getResources().getDrawable(R.drawable.ic_tick);
                ivTickColour = item.getColour();
                titleTextColour = getResources().getColor(R.color.white);
                holder.ivTick.setVisibility(View.VISIBLE);
                ivIndicatorColor = getResources().getColor(R.color.white);
                inARowBackground = ViewUtils.createRoundedRectangle(getResources().getColor(R.color.white_transparent), scheduleCornerRadius);
                scheduledHabitStatus = getString(R.string.wellbeing_landing_accessibility_scheduled_item_completed);
            }
            String inARowSrc = "";
            // The spoken streak phrase is added for any count above 0, while the visible streak
            // badge needs more than 1, so a count of 1 is spoken but not shown.
            if (inARow > 0) {
                inARowSrc = getString(R.string.wellbeing_landing_accessibility_scheduled_item_extra_in_a_row, inARow);
            }
            String scheduledItemCompletedInfo = getString(R.string.wellbeing_landing_accessibility_scheduled_item, item.getHabit().getName(), scheduledHabitStatus, inARowSrc);
            holder.title.setContentDescription(scheduledItemCompletedInfo);

            // Tinting happens after the branch so both states share one tick drawable source and
            // differ only in colour.
            ivTickSrc = ViewUtils.tintDrawable(ivTickSrc, ivTickColour);
            holder.itemView.setBackground(bgBorder);
            holder.flTick.setBackground(flBackground);
            holder.ivTick.setImageDrawable(ivTickSrc);

            holder.title.setTextColor(titleTextColour);
            holder.subtitle.setTextColor(titleTextColour);
            holder.inARowTitle.setTextColor(inARowTextColour);
            holder.inARow.setTextColor(inARowTextColour);

            holder.inARowContainer.setBackground(inARowBackground);
            Drawable ivIndicatorSrc = getResources().getDrawable(R.drawable.ic_list_arrow);
            ivIndicatorSrc = ViewUtils.tintDrawable(ivIndicatorSrc, ivIndicatorColor);
            holder.indicator.setImageDrawable(ivIndicatorSrc);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Dispatches on the row's view type and casts item and holder to the matching pair, so
            // each type constant must map to exactly one item class and holder class.
            int viewType = getItemViewType(position);
            if (viewType == TYPE_OVERVIEW) {
                OverviewViewHolder oHolder = (OverviewViewHolder) holder;
                // The overview adapter is created once and reused, so setupOverview and
                // traverseTime can notify the same instance that the strip shows.
                if (overviewAdapter == null) {
                    overviewAdapter = new OverviewAdapter();
                }
                oHolder.rvItems.setAdapter(overviewAdapter);
            } else if (viewType == TYPE_WELLBEING_INFO) {
                InfoItem iItem = (InfoItem) items.get(position);
                InfoViewHolder iHolder = (InfoViewHolder) holder;

                // A new pager adapter is created on every bind and replaces the field that
                // getWeeksData and setupOverview notify.
                pieAdapter = new WellbeingPieAdapter();
                iHolder.recycler.setAdapter(pieAdapter);

                // Detaches the listener from the previous bind so repeated binds do not stack
                // several idle handlers on one pager.
                if (iHolder.scrollListener != null) {
                    iHolder.recycler.removeOnScrollListener(iHolder.scrollListener);
                }
                setWellbeingInfo(iHolder);
                // Restores the page for the selected day, e.g. page 4 when infoCalendar is two
                // days before today.
                iHolder.recycler.scrollToPosition(lastWellbeingPagerPage);
                iHolder.scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // 0 = scroll idle
                        if (newState == 0) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // Set by onPagerDayChange: the overview tap already moved
                                    // infoCalendar, so this branch only reloads the same day with
                                    // traverseTime(0), refreshes the title and clears the flag
                                    // instead of moving the day a second time.
                                    if (preventPagerListenerFiring) {
                                        traverseTime(0);
                                        setWellbeingInfo(iHolder);
                                        preventPagerListenerFiring = false;
                                    } else {
                                        int newPage = iHolder.pieLayoutManager.findFirstVisibleItemPosition();

                                        // Example: swiping from page 6 to page 4 gives
                                        // traversalAmount −2, moving infoCalendar back two days;
                                        // -1 means no item is visible and is ignored.
                                        if (lastWellbeingPagerPage != newPage && newPage != -1) {
                                            int traversalAmount = newPage - lastWellbeingPagerPage;
                                            traverseTime(traversalAmount);
                                            lastWellbeingPagerPage = newPage;

                                            setWellbeingInfo(iHolder);
                                        }
                                    }
                                }
                            }, 200);


                        }
                    }
                };

                iHolder.recycler.addOnScrollListener(iHolder.scrollListener);
                iHolder.prev.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The page is decremented before the smooth scroll starts, so when that
                        // scroll goes idle the listener finds newPage equal to
                        // lastWellbeingPagerPage and does not move the day again.
                        if (lastWellbeingPagerPage > 0) {
                            traverseTime(-1);
                            setWellbeingInfo(iHolder);
                            --lastWellbeingPagerPage;
                            iHolder.recycler.smoothScrollToPosition(lastWellbeingPagerPage);
                        }
                    }
                });
                iHolder.next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 6 is the last page (today); setWellbeingInfo also disables this button
                        // whenever the selected day is today.
                        if (lastWellbeingPagerPage < 6) {
                            traverseTime(1);
                            setWellbeingInfo(iHolder);
                            ++lastWellbeingPagerPage;
                            iHolder.recycler.smoothScrollToPosition(lastWellbeingPagerPage);
                        }
                    }
                });

                // Reassigned on every bind so overview taps always scroll the pager of the current
                // info holder.
                onPagerDayChangeListener = new OnPagerDayChangeListener() {
                    @Override
                    public void onPagerDayChange(int newIndex) {
                        preventPagerListenerFiring = true;
                        iHolder.recycler.smoothScrollToPosition(newIndex);
                    }
                };
            } else if (viewType == TYPE_SECTION_HEADER) {
                SectionHeaderItem headerItem = (SectionHeaderItem) items.get(position);
                SectionHeaderViewHolder headerHolder = (SectionHeaderViewHolder) holder;
                headerHolder.title.setText(headerItem.getTitle());
                headerHolder.subtitle.setText(headerItem.getSubtitle());
            } else if (viewType == TYPE_SECTION_SUBHEADING) {
                SectionSubheaderItem subheaderItem = (SectionSubheaderItem) items.get(position);
                SectionSubheaderViewHolder subheaderHolder = (SectionSubheaderViewHolder) holder;
                subheaderHolder.title.setText(subheaderItem.getTitle());
                if (subheaderItem.getSubtitle() != null) {
                    subheaderHolder.subtitle.setText(subheaderItem.getSubtitle());
                    subheaderHolder.subtitle.setVisibility(View.VISIBLE);
                } else {
                    subheaderHolder.subtitle.setVisibility(View.GONE);
                }
            } else if (viewType == TYPE_SCHEDULE_ITEM) {
                final ScheduleItem item = (ScheduleItem) items.get(position);
                ScheduleViewHolder scheduleHolder = (ScheduleViewHolder) holder;
                String scheduleAfter = null;
                // Realm objects deleted by a sync become invalid; the bind then stops here and the
                // recycled holder keeps whatever it showed before.
                if (!item.getHabit().isValid() || !item.getLog().isValid()) {
                    return;
                }

                scheduleHolder.title.setText(item.getHabit().getName());

                // All logs of this habit up to this log's date, newest first by date, then
                // daytime, then completion time, so the loop below walks backwards from this log.
                scheduleHolder.habitLogs = realm.where(HabitLog.class)
                        .equalTo("habitId", item.getHabit().getId())
                        .lessThanOrEqualTo("date", item.getLog().getDate())
                        .sort(
                                new String[]{"date", "scheduledDayTime", "completedAt"},
                                new Sort[]{Sort.DESCENDING, Sort.DESCENDING, Sort.DESCENDING})
                        .findAll();
                // Counts completed logs going back from this one and stops at the first
                // uncompleted log that is not this log. Example: Mon done, Tue done, Wed is this
                // log and not done: Wed is passed over, Tue and Mon count, giving 2.
                int inARowCount = 0;
                for (int i = 0; i < scheduleHolder.habitLogs.size(); i++) {
                    HabitLog _log = scheduleHolder.habitLogs.get(i);

                    // On the same date, scheduled logs with daytime value 5 created after this log
                    // are passed over without counting or breaking the run.
                    if (_log.getScheduled() == 1 && _log.getScheduledDayTime() == 5 && _log.getDate().equals(item.getLog().getDate()) && _log.getCreatedAt().getTime() > item.getLog().getCreatedAt().getTime()) {
                        // Skip logs that come after this one.
                    } else if (_log.getDate().getTime() == item.getLog().getDate().getTime() && _log.getScheduledDayTime() > item.getLog().getScheduledDayTime()) {
                        // Skip logs that come after this one.
                    } else {
                        if (_log.getCompletedAt() != null) {
                            inARowCount++;
                        } else if (_log.getId() != item.getLog().getId()) {
                            break;
                        }
                        // scheduleAfter ends up holding the value of the last visited log that has
                        // one, which is the oldest log in the run. The log that breaks the run
                        // leaves the loop before reaching this check.
                        if (_log.getScheduleAfter() != null) {
                            scheduleAfter = _log.getScheduleAfter();
                        }
                    }
                }
                // A non-empty scheduleAfter wins; an empty or null one falls back to the
                // tiny-habit description when the log is marked tiny (value 1) and has one,
                // otherwise the subtitle is hidden.
                if (scheduleAfter != null) {
                    if (!scheduleAfter.isEmpty()) {
                        scheduleHolder.subtitle.setText(scheduleAfter);
                        scheduleHolder.subtitle.setVisibility(View.VISIBLE);
                    } else if (item.log.getIsTinyHabit() == 1 && item.log.getTinyHabitDesc() != null) {
                        scheduleHolder.subtitle.setVisibility(View.VISIBLE);
                        scheduleHolder.subtitle.setText(item.log.getTinyHabitDesc());
                    } else {
                        scheduleHolder.subtitle.setVisibility(View.GONE);
                    }
                } else {
                    if (item.log.getIsTinyHabit() == 1 && item.log.getTinyHabitDesc() != null) {
                        scheduleHolder.subtitle.setVisibility(View.VISIBLE);
                        scheduleHolder.subtitle.setText(item.log.getTinyHabitDesc());
                    } else {
                        scheduleHolder.subtitle.setVisibility(View.GONE);
                    }
                }

                // The badge needs at least two completions in a row; a count of 0 or 1 hides it.
                if (inARowCount > 1) {
                    scheduleHolder.inARowContainer.setVisibility(View.VISIBLE);
                    scheduleHolder.inARow.setText(String.valueOf(inARowCount));
                } else {
                    scheduleHolder.inARowContainer.setVisibility(View.GONE);
                }

                // Rows show the arrow indicator and hide the tick frame, so the tick styling
                // applied below is on a hidden view.
                scheduleHolder.indicator.setVisibility(View.VISIBLE);
                scheduleHolder.flTick.setVisibility(View.GONE);

                // Opens the habit detail screen with both the habit id and this specific log id.
                scheduleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("_habitId", item.getHabit().getId());
                        bundle.putInt("_habitLogId", item.getHabitLogId());

                        Fragment fragment = new WellbeingHabitDetailFragment();
                        fragment.setArguments(bundle);
                        Navigator.Builder((NavigableFragment) getParentFragment())
                                .setFragment(fragment)
                                .setTransitionPreset(1)
                                .setBackstackTag(BACKSTACK_TAG)
                                .navigate();
                    }
                });

                setScheduleItemCheckState(scheduleHolder, item, inARowCount);
            } else if (viewType == TYPE_ACTIVITY) {
                ActivityItem actItem = (ActivityItem) items.get(position);
                ActivityViewHolder actHolder = (ActivityViewHolder) holder;
                actHolder.title.setText(actItem.getTitle());
                actHolder.description.setText(actItem.getDescription());

                // Shows the recommended badge when this podcast id appears in the stored list; a
                // null list, meaning nothing stored, hides it.
                if (recommendedPodcastIds != null) {
                    boolean isRecommended = false;
                    for (int i = 0; i < recommendedPodcastIds.length; i++) {
                        if (actItem.getPodcastId() == recommendedPodcastIds[i]) {
                            isRecommended = true;
                        }
                    }
                    actHolder.recommended.setVisibility(isRecommended ? View.VISIBLE : View.GONE);

                } else {
                    actHolder.recommended.setVisibility(View.GONE);
                }

                // Glide loads the image asynchronously into the row's ImageView with a cross-fade.
                Glide.with(getActivity())
                        .load(actItem.getImageUri())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(actHolder.image);
                actHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the podcast from the stored recommendations before opening it,
                        // so its badge is gone the next time the row binds.
                        removePodcastIdFromRecommendations(actItem.getPodcastId());

                        Bundle bundle = new Bundle();
                        bundle.putInt("_podcastId", actItem.getPodcastId());

                        Fragment fragment = new PodcastDetailFragment();
                        fragment.setArguments(bundle);
                        Navigator.Builder((NavigableFragment) getParentFragment())
                                .setFragment(fragment)
                                .setBackstackTag(BACKSTACK_TAG)
                                .setTransitionPreset(1)
                                .navigate();
                    }
                });
            } else if (viewType == TYPE_BUTTON) {
                ButtonItem buttonItem = (ButtonItem) items.get(position);
                ButtonViewHolder buttonHolder = (ButtonViewHolder) holder;
                buttonHolder.btnButton.setText(buttonItem.getLabel());
                buttonHolder.btnButton.setOnClickListener(buttonItem.getOnClickListener());
            } else if (viewType == TYPE_PODCAST_SECTION) {
                PodcastSectionItem podcastSectionItem = (PodcastSectionItem) items.get(position);
                PodcastSectionViewHolder podcastSectionHolder = (PodcastSectionViewHolder) holder;
                // A null title leaves the text that the recycled holder already showed.
                if (podcastSectionItem.getTitle() != null) {
                    podcastSectionHolder.tvTitle.setText(podcastSectionItem.getTitle());
                }
            } else if (viewType == TYPE_BUTTON_INFO) {
                ButtonInfoItem buttonInfoItem = (ButtonInfoItem) items.get(position);
                ButtonInfoViewHolder buttonInfoHolder = (ButtonInfoViewHolder) holder;
                buttonInfoHolder.tvText.setText(buttonInfoItem.getText());
            } else if (viewType == TYPE_TOP_TAB_BAR) {
                // Nothing to bind: the tab bar's listeners are set in its holder's constructor.
                TopBarTabsItem topBarTabsItem = (TopBarTabsItem) items.get(position);
                TopBarViewHolder topBarTabsHolder = (TopBarViewHolder) holder;
            } else if (viewType == TYPE_CATEGORY_STREAK_TITLE) {
                CategoryStreakTitleItem streakTitleItem = (CategoryStreakTitleItem) items.get(position);
                CategoryStreakTitleViewHolder streakTitleViewHolder = (CategoryStreakTitleViewHolder) holder;
                streakTitleViewHolder.tvTitle.setText(streakTitleItem.getTitle());
            } else if (viewType == TYPE_CATEGORY_STREAK) {
                CategoryStreakItem streakItem = (CategoryStreakItem) items.get(position);
                CategoryStreakViewHolder streakViewHolder = (CategoryStreakViewHolder) holder;
                streakViewHolder.tvTitle.setText(streakItem.getStreak().getTitle());
                // The streak's item list is rebuilt only when the holder has none or was built for
                // a different streak object (compared by reference); rebinding the same object
                // reuses its adapter.
                if (streakViewHolder.streakAdapter == null || streakViewHolder.boundStreak != streakItem.getStreak()) {
                    ArrayList<ListItem> streakListItems = new ArrayList<>();
                    int dividerCount = 0;
                    int bigStarCount = 0;
                    int dayCount = 0;
                    // A completed day (type 2) with a star becomes a big-star cell; every other
                    // day becomes a box, preceded by a divider unless it is the first day.
                    // Example: types [1, 2 with star, 3] give Day, BigStar, Divider, Day:
                    // dividerCount 1, bigStarCount 1, dayCount 2.
                    for (int i = 0; i < streakItem.getStreak().getDays().length; i++) {
                        CategoryStreak.StreakDay day = streakItem.getStreak().getDays()[i];
                        if (day.getType() == 2 && day.getShowStar()) {
                            bigStarCount++;
                            streakListItems.add(new BigStarItem(streakItem.getStreak(), i));
                        } else {
                            if (i != 0) {
                                dividerCount++;
                                streakListItems.add(new DividerItem(streakItem.getStreak(), day.getType()));
                            }
                            dayCount++;
                            streakListItems.add(new DayItem(streakItem.getStreak(), day));
                        }
                    }
                    // screen width = stuff + (dayCount * centerWidth) + (dayCount * 2 * sideWidth) + (bigStarCount * bigStarWidth) + dividerCount
                    int stuffSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
                    int bigStartWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
                    int minWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                    int screenWidth2 = screenWidth - stuffSize;
                    int partialDaysWidth = screenWidth2 - dividerCount - (bigStarCount * bigStartWidth);
                    int daysWidth = dayCount + bigStarCount;
                    int centerWidth = partialDaysWidth / daysWidth;
                    // Only a width above the 10 dp minimum is stored, and then nested scrolling is
                    // turned off; otherwise categoryCenterWidth keeps its previous value, which is
                    // -1 until some row succeeds.
                    if (centerWidth > minWidth) {
                        // A single field shared by every streak row, so the width from the most
                        // recently rebuilt streak applies to all of them.
                        categoryCenterWidth = centerWidth;
                        streakViewHolder.rvStreak.setNestedScrollingEnabled(false);
                        Log.d("WELLBEING_LANDING", "screenWidth: " + screenWidth + " :: totalWidth: " + screenWidth2 + " :: totalDaysWidth: " + partialDaysWidth + " :: centerWidth: " + centerWidth + " :: minimum: " + minWidth);
                    }

                    streakViewHolder.streakAdapter = new StreakAdapter(streakListItems);
                    streakViewHolder.boundStreak = streakItem.getStreak();
                }
                // Layout manager and adapter are attached on every bind so a recycled holder
                // always shows the streak it now belongs to.
                streakViewHolder.rvStreak.setLayoutManager(streakViewHolder.streakLayoutManager);
                streakViewHolder.rvStreak.setAdapter(streakViewHolder.streakAdapter);
            }
        }
    }

    /**
     * Adds spacing around headers, daytime subheadings and schedule rows only; all other rows keep
     * their layout margins.
     */
    private class WellbeingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
            int viewType = holder.getItemViewType();

            switch (viewType) {
                case TYPE_SECTION_HEADER:
                    outRect.left = paddingLarge;
                    outRect.right = paddingLarge;
                    break;
                case TYPE_SECTION_SUBHEADING:
                    outRect.left = paddingLarge;
                    outRect.right = paddingLarge;
                    outRect.top = paddingMedium;
                    // A subheading gets a full gap above and half below, and a schedule row half
                    // above and a full gap below, so with paddingMedium 16 px the gap between two
                    // schedule rows is 16 + 8 = 24 px.
                    outRect.bottom = paddingMedium / 2;
                    break;
                case TYPE_SCHEDULE_ITEM:
                    outRect.left = paddingLarge;
                    outRect.right = paddingLarge;
                    outRect.top = paddingMedium / 2;
                    outRect.bottom = paddingMedium;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds one streak row's horizontal list with its own layout manager, its adapter and the
     * streak object that adapter was built from.
     */
    private class CategoryStreakViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public RecyclerView rvStreak;
        public LinearLayoutManager streakLayoutManager;
        public StreakAdapter streakAdapter;
        public CategoryStreak boundStreak;

        public CategoryStreakViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            rvStreak = itemView.findViewById(R.id.rvStreak);
            streakLayoutManager = new LinearLayoutManager(getContext(), 0, false);
        }
    }

    /**
     * A regular day box in a streak row, carrying its streak so the binder can read that streak's
     * colours.
     */
    private static class DayItem extends ListItem {
        private CategoryStreak.StreakDay day;
        private CategoryStreak streak;

        public DayItem(CategoryStreak streak, CategoryStreak.StreakDay day) {
            this.streak = streak;
            this.day = day;
        }

        public CategoryStreak.StreakDay getDay() {
            return day;
        }

        public CategoryStreak getStreak() {
            return streak;
        }

        @Override
        public int getViewType() {
            return StreakAdapter.TYPE_DAY;
        }
    }

    /**
     * A starred completed day; it stores the index into the streak's days array so the binder can
     * colour the neighbouring days on either side.
     */
    private static class BigStarItem extends ListItem {
        private CategoryStreak streak;
        private int position;

        public BigStarItem(CategoryStreak streak, int position) {
            this.streak = streak;
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public CategoryStreak getStreak() {
            return streak;
        }

        @Override
        public int getViewType() {
            return StreakAdapter.TYPE_BIG_STAR;
        }
    }

    private class BigStarViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout flCenterBox;
        public View vBoxLeft, vBoxRight, vDividerLeft, vDividerRight;
        public ImageView ivStar;

        public BigStarViewHolder(@NonNull View itemView) {
            super(itemView);
            flCenterBox = itemView.findViewById(R.id.flCenterBox);
            vBoxLeft = itemView.findViewById(R.id.vBoxLeft);
            vBoxRight = itemView.findViewById(R.id.vBoxRight);
            vDividerLeft = itemView.findViewById(R.id.vDividerLeft);
            vDividerRight = itemView.findViewById(R.id.vDividerRight);
        }
    }

    /**
     * Thin separator placed before a day box; type is the type of the day that follows it and
     * picks its colour.
     */
    private static class DividerItem extends ListItem {
        private CategoryStreak streak;
        private int type;

        public DividerItem(CategoryStreak streak, int type) {
            this.streak = streak;
            this.type = type;
        }

        public CategoryStreak getStreak() {
            return streak;
        }

        public int getType() {
            return type;
        }

        @Override
        public int getViewType() {
            return StreakAdapter.TYPE_DIVIDER;
        }
    }

    /**
     * Holds the divider's outer container and inner line, which are coloured separately.
     */
    private class DividerViewHolder extends RecyclerView.ViewHolder {
        public View vDividerContainer, vDivider;

        public DividerViewHolder(@NonNull View itemView) {
            super(itemView);
            vDividerContainer = itemView.findViewById(R.id.vDividerContainer);
            vDivider = itemView.findViewById(R.id.vDivider);
        }
    }

    /**
     * Adapter for one streak row; its view type values 1 to 3 are separate from the outer list's
     * constants because it serves a different RecyclerView.
     */
    private class StreakAdapter extends RecyclerView.Adapter {
        private ArrayList<ListItem> streakItems;
        private static final int TYPE_DAY = 1;
        private static final int TYPE_BIG_STAR = 2;
        private static final int TYPE_DIVIDER = 3;

        public StreakAdapter(ArrayList<ListItem> streakItems) {
            this.streakItems = streakItems;
        }

        @Override
        public int getItemCount() {
            return streakItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The base result is discarded; the type comes from the item itself.
            super.getItemViewType(position);

            return streakItems.get(position).getViewType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_DAY) {
                View view = getLayoutInflater().inflate(R.layout.listitem_category_streak_day, parent, false);
                return new DayViewHolder(view);
            } else if (viewType == TYPE_BIG_STAR) {
                View view = getLayoutInflater().inflate(R.layout.listitem_category_streak_big_star_day, parent, false);
                return new BigStarViewHolder(view);
            } else if (viewType == TYPE_DIVIDER) {
                View view = getLayoutInflater().inflate(R.layout.listitem_category_streak_divider, parent, false);
                return new DividerViewHolder(view);
            }

            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int index) {
            int viewType = streakItems.get(index).getViewType();
            if (viewType == TYPE_DAY) {
                DayItem dayItem = (DayItem) streakItems.get(index);
                DayViewHolder dayViewHolder = (DayViewHolder) viewHolder;
                // Colour by day type: 2 completed, 3 missed, any other value uncompleted; the
                // streak's colour strings must be parseable by Color.parseColor, which throws
                // IllegalArgumentException otherwise.
                int uncompletedColour = Color.parseColor(dayItem.getStreak().getUncompletedColor());
                if (dayItem.getDay().getType() == 2) {
                    uncompletedColour = Color.parseColor(dayItem.getStreak().getCompletedColor());
                } else if (dayItem.getDay().getType() == 3) {
                    uncompletedColour = Color.parseColor(dayItem.getStreak().getMissedColor());
                }
                dayViewHolder.flCenterBox.setBackgroundColor(uncompletedColour);
                if (dayItem.getDay().getShowStar()) {
                    dayViewHolder.ivStar.setVisibility(View.VISIBLE);
                } else {
                    dayViewHolder.ivStar.setVisibility(View.INVISIBLE);
                }
                // A positive shared width resizes the whole day view; at -1 the layout's own width
                // is kept.
                if (categoryCenterWidth > 0) {
                    Log.d("WELLBEING_LANDING", "categoryCenterWidth: " + categoryCenterWidth);
                    viewHolder.itemView.getLayoutParams().width = categoryCenterWidth;
                }
            } else if (viewType == TYPE_BIG_STAR) {
                BigStarItem bigStarItem = (BigStarItem) streakItems.get(index);
                BigStarViewHolder bigStarDay = (BigStarViewHolder) viewHolder;
                CategoryStreak.StreakDay day = bigStarItem.getStreak().getDays()[bigStarItem.getPosition()];
                int completedColour = Color.parseColor(bigStarItem.getStreak().getCompletedColor());
                int uncompletedColour = Color.parseColor(bigStarItem.getStreak().getUncompletedColor());
                int missedColour = Color.parseColor(bigStarItem.getStreak().getMissedColor());
                // The big star's side dividers use the completed colour whatever the neighbouring
                // days are.
                bigStarDay.vDividerRight.setBackgroundColor(completedColour);
                bigStarDay.vDividerLeft.setBackgroundColor(completedColour);
                switch (day.getType()) {
                    case 1:
                        bigStarDay.flCenterBox.setBackgroundColor(uncompletedColour);
                        break;
                    case 2:
                        bigStarDay.flCenterBox.setBackgroundColor(completedColour);
                        break;
                    case 3:
                        bigStarDay.flCenterBox.setBackgroundColor(missedColour);
                        break;
                }

                // The half boxes on each side take the colour of the previous and next day; at
                // either end of the streak the missing side is hidden. Example: a star at index 0
                // hides its left box and divider.
                CategoryStreak.StreakDay prevDay = null;
                CategoryStreak.StreakDay nextDay = null;

                if (bigStarItem.getPosition() > 0) {
                    prevDay = bigStarItem.getStreak().getDays()[bigStarItem.getPosition() - 1];
                }
                if (bigStarItem.getPosition() < bigStarItem.getStreak().getDays().length - 1) {
                    nextDay = bigStarItem.getStreak().getDays()[bigStarItem.getPosition() + 1];
                }

                if (prevDay != null) {
                    bigStarDay.vDividerLeft.setVisibility(View.VISIBLE);
                    bigStarDay.vBoxLeft.setVisibility(View.VISIBLE);

                    switch (prevDay.getType()) {
                        case 1:
                            bigStarDay.vBoxLeft.setBackgroundColor(uncompletedColour);
                            break;
                        case 2:
                            bigStarDay.vBoxLeft.setBackgroundColor(completedColour);
                            break;
                        case 3:
                            bigStarDay.vBoxLeft.setBackgroundColor(missedColour);
                            break;
                        default:
                            break;
                    }
                } else {
                    bigStarDay.vDividerLeft.setVisibility(View.INVISIBLE);
                    bigStarDay.vBoxLeft.setVisibility(View.INVISIBLE);
                }

                if (nextDay != null) {
                    bigStarDay.vDividerRight.setVisibility(View.VISIBLE);
                    bigStarDay.vBoxRight.setVisibility(View.VISIBLE);

                    switch (nextDay.getType()) {
                        case 1:
                            bigStarDay.vBoxRight.setBackgroundColor(uncompletedColour);
                            break;
                        case 2:
                            bigStarDay.vBoxRight.setBackgroundColor(completedColour);
                            break;
                        case 3:
                            bigStarDay.vBoxRight.setBackgroundColor(missedColour);
                            break;
                    }
                } else {
                    bigStarDay.vDividerRight.setVisibility(View.INVISIBLE);
                    bigStarDay.vBoxRight.setVisibility(View.INVISIBLE);
                }

                // Only the centre box is resized for a star, unlike a day cell where the whole
                // view takes the width.
                if (categoryCenterWidth > 0) {
                    bigStarDay.flCenterBox.getLayoutParams().width = categoryCenterWidth;
                }
            } else if (viewType == TYPE_DIVIDER) {
                DividerViewHolder dividerViewHolder = (DividerViewHolder) viewHolder;
                DividerItem dividerItem = (DividerItem) streakItems.get(index);
                // The container takes the following day's colour, while the inner line always uses
                // the completed colour.
                int uncompletedColour = Color.parseColor(dividerItem.getStreak().getUncompletedColor());
                int completedColour = Color.parseColor(dividerItem.getStreak().getCompletedColor());
                if (dividerItem.getType() == 2) {
                    uncompletedColour = Color.parseColor(dividerItem.getStreak().getCompletedColor());
                } else if (dividerItem.getType() == 3) {
                    uncompletedColour = Color.parseColor(dividerItem.getStreak().getMissedColor());
                }
                dividerViewHolder.vDividerContainer.setBackgroundColor(uncompletedColour);
                dividerViewHolder.vDivider.setBackgroundColor(completedColour);
            }
        }


        /**
         * Holds a day box and its small star, which is shown or made invisible per day.
         */
        private class DayViewHolder extends RecyclerView.ViewHolder {
            public FrameLayout flCenterBox;
            public ImageView ivStar;

            public DayViewHolder(@NonNull View itemView) {
                super(itemView);
                flCenterBox = itemView.findViewById(R.id.flCenterBox);
                ivStar = itemView.findViewById(R.id.ivStar);
            }
        }
    }

    /**
     * View types of the outer list; each value must be unique, since both adapter dispatch and
     * WellbeingDecoration switch on them.
     */
    private final int TYPE_OVERVIEW = 1;
    private final int TYPE_WELLBEING_INFO = 2;
    private final int TYPE_SECTION_HEADER = 3;
    private final int TYPE_SECTION_SUBHEADING = 4;
    private final int TYPE_SCHEDULE_ITEM = 5;
    private final int TYPE_ACTIVITY = 6;
    private final int TYPE_BUTTON = 7;
    private final int TYPE_LOADING = 8;
    private final int TYPE_PODCAST_SECTION = 9;
    private final int TYPE_BUTTON_INFO = 10;
    private final int TYPE_TOP_TAB_BAR = 11;
    private final int TYPE_CATEGORY_STREAK_TITLE = 12;
    private final int TYPE_CATEGORY_STREAK = 13;
    /**
     * This sets the pager page count, the dayLogs length and the top of lastWellbeingPagerPage.
     * The prev/next bounds 0 and 6 are written out
     * separately and must follow it.
     */
    private final int OVERVIEW_DAYS = 7;

    private LinearLayout llCustomToolbar;
    private TextView tvCustomToolbarTitle;
    private ImageButton btnAwards;
    private ImageButton btnStats;
    private RecyclerView rvItems;
    private WellbeingAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list of the outer adapter; the network threads hand their results back through
     * handler, so the mutations shown here run on the main thread.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private WellbeingLandingViewModel wellbeingLandingViewModel;
    private NavigationBarHolderFragment.NavigationBarViewModel navigationBarViewModel;
    private SharedPreferences sp;
    /**
     * The selected day; created with the current time-of-day and moved only in whole days, so it
     * keeps that time, and it is saved and restored across recreation.
     */
    private Calendar infoCalendar = Calendar.getInstance();
    /**
     * Replaced every time the info row binds; notified by getWeeksData, setupOverview and
     * getScheduledHabitsFromDatabase when not null.
     */
    public WellbeingPieAdapter pieAdapter;
    private OverviewAdapter overviewAdapter;
    private ArrayList<ListItem> overviewItems = new ArrayList<>();
    /**
     * Taken from a resource flag in onCreateView; while true the overview decoration adds no
     * centring padding.
     */
    private boolean overviewRequiresScrolling = true;
    /**
     * Display width in pixels, used for overview centring and streak cell widths.
     */
    private int screenWidth = 0;
    /**
     * Pager index of the selected day: 6 is today, 0 is six days ago; it must change together with
     * infoCalendar or the pager and the schedule show different days.
     */
    private int lastWellbeingPagerPage = OVERVIEW_DAYS - 1;
    /**
     * Title format for past days in the info row; today's title uses todayFormatter inside a
     * separate string resource.
     */
    private SimpleDateFormat overviewFormatter = new SimpleDateFormat("EEE, dd MMM", Locale.getDefault());
    private SimpleDateFormat todayFormatter = new SimpleDateFormat("dd MMM", Locale.getDefault());
    private int scheduleStrokeWidth;
    private int paddingMedium;
    private int paddingLarge;
    private float scheduleCornerRadius;
    /**
     * Set when an overview tap scrolls the pager, so the next idle event reloads the day already
     * chosen instead of shifting it again.
     */
    private boolean preventPagerListenerFiring = false;
    private OnPagerDayChangeListener onPagerDayChangeListener;
    private Realm realm;
    /**
     * Podcast ids read from preferences; null when none were ever stored.
     */
    private int[] recommendedPodcastIds = null;
    /**
     * Saved and restored across recreation.
     */
    private boolean firstRun = true;
    private String deeplink;
    private Context context;

    /**
     * All wellbeing categories; their count sizes the per-day slice arrays in setupOverview.
     */
    private RealmResults<WellbeingCategory> categories;

    /**
     * Loads the categories as live Realm results; it must run before setupOverview reads
     * categories.
     */
    private void fetchCategories() {
        categories = realm.where(WellbeingCategory.class).findAll();
    }


    /**
     * Fetches podcast menu items off the main thread and handles the outcome on it: 503 refreshes
     * the token and retries, other failures are ignored, data is upserted into Realm before
     * rebuilding the list, and a null or empty response rebuilds from what is already stored.
     */
    private void getPodcastsFromNetwork() {
        // The activity is captured before the thread starts because getActivity may return null
        // once the fragment is detached.
        if (!isAdded()) return;
        final MainActivity activity = (MainActivity) getActivity();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final WellbeingMenuItemsResponse response = activity.getNetworking().getWellbeingMenuItems();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && !response.isSuccess()) {
                            if (response.getError().getCode() == 503) {
                                final String authToken = sp.getString("_authToken", "");
                                // Checked again because the fragment may have been detached while
                                // the request was running.
                                if (isAdded()) {
                                    ((MainActivity) getActivity()).handleRefreshTokenRequest(authToken, false, new Runnable() {
                                        @Override
                                        public void run() {
                                            getPodcastsFromNetwork();
                                        }
                                    });
                                }
                            }

                        } else {
                            if (response != null && response.getData() != null) {
                                realm.executeTransactionAsync(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        if (response.getData().getItems() != null) {
                                            WellbeingMenuItem[] allItems = response.getData().getItems();

                                            // copyToRealmOrUpdate upserts by primary key, so menu
                                            // items the server no longer returns stay in Realm and
                                            // still appear in the list.
                                            RealmList<WellbeingMenuItem> managedList = new RealmList<>();

                                            managedList.addAll(Arrays.asList(allItems));

                                            realm.copyToRealmOrUpdate(managedList);
                                        }
                                    }
                                }, new Realm.Transaction.OnSuccess() {
                                    @Override
                                    public void onSuccess() {
                                        setupList();
                                    }
                                }, new Realm.Transaction.OnError() {
                                    @Override
                                    public void onError(Throwable error) {
                                        Log.d("OH_DEAR", "Whoops!");
                                    }
                                });
                            } else {
                                setupList();
                            }
                        }
                    }
                });
            }
        });

        thread.start();
    }

    /**
     * Appends podcast sections and entries after every row already in items and notifies only that
     * inserted range, so it must run after the fixed rows are in place.
     */
    private void createPodcastItems() {
        int initialSize = items.size();

        // Okay we have to create sections and add the items in order.
        TreeMap<Pair<String, Integer>, ArrayList<WellbeingMenuItem>> sortedItems = groupItems(realm.where(WellbeingMenuItem.class).findAll().toArray(new WellbeingMenuItem[0]));

        // Loop over the sections
        for (Map.Entry<Pair<String, Integer>, ArrayList<WellbeingMenuItem>> entry : sortedItems.entrySet()) {
            items.add(new PodcastSectionItem(entry.getKey().first));

            // Iterate over the items
            for (WellbeingMenuItem item : entry.getValue()) {
                items.add(new ActivityItem(item.getPodcastID(), item.getImageURL(), item.getTitle(), item.getSubtitle()));
            }
        }

        adapter.notifyItemRangeInserted(initialSize, items.size() - initialSize);
    }

    /**
     * Rebuilds the outer list from scratch: tab bar, overview and info rows, then streaks (which
     * arrive later from a background fetch), the selected day's schedule rows, buttons depending
     * on scheduling, and finally podcasts.
     */
    private void setupList() {
        if (!isAdded()) return;
        items.clear();

        items.add(new TopBarTabsItem());

        items.add(new OverviewItem());
        items.add(new InfoItem());
        // Starts an asynchronous fetch; its rows are inserted directly after the info row when the
        // result arrives, which places them above the schedule rows.
        getCategoryStreaks();

        getScheduledHabitsFromDatabase();

        // Counts scheduled logs on any date, not only the selected day, to choose between the edit
        // button and the chat prompt.
        RealmResults<HabitLog> results = realm.where(HabitLog.class).equalTo("scheduled", 1).findAll();
        if (results.size() > 0) {
            for (HabitLog log : results) {
                Log.d("SCHEDULED_LOGS", "Scheduled logs size: " + results.size() + " :: log habitId: " + log.getHabitId() + " :: log scheduled: " + log.getScheduled() + " :: ScheduledDateTime" + log.getScheduledDayTime());
            }
            items.add(new ButtonItem(getString(R.string.wellbeing_scheduled_habits_edit), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.Builder((NavigableFragment) getParentFragment())
                            .setFragment(new WellbeingHabitScheduleFragment())
                            .setBackstackTag(BACKSTACK_TAG)
                            .setTransitionPreset(1)
                            .navigate();
                }
            }));
        } else {
            items.add(new ButtonInfoItem(getString(R.string.wellbeing_create_mini_habits_info)));
            // Starts a fresh chat aimed at scheduling habits: the chat view model is reset, given
            // a new-chat state with the habit-schedule trigger and a leading date item, and the
            // app then navigates to its starting screen.
            items.add(new ButtonItem(getString(R.string.wellbeing_charley_choose), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).restartChatViewModel();
                    AppValues appValues = new AppValues();
                    appValues.setChatState(AppValues.ChatStates.RULE_START_NEW_CHAT);
                    appValues.setTriggerID(AppValues.Triggers.TRIGGER_HABIT_SCHEDULE);

                    ((MainActivity) getActivity()).chatViewModel.chatAppValues.setValue(appValues);

                    ((MainActivity) getActivity()).chatViewModel.items.add(0, new ChatbotUtils.SystemNotificationDateItem(System.currentTimeMillis()));

                    ((MainActivity) getActivity()).getChatFlowId();
                    ((MainActivity) getActivity()).navigateToStartingScreen();
                }
            }));
        }

        createPodcastItems();

        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds overviewItems from dayLogs, one summary per day in newest-first order, then
     * notifies the strip and the pager.
     */
    private void setupOverview(boolean silent) {
        if (!isAdded()) return;
        overviewItems.clear();
        Calendar calendar;
        String label;
        String formattedString;
        for (int i = 0; i < dayLogs.size(); i++) {
            DayLogs list = dayLogs.get(i);
            Calendar c = Calendar.getInstance();
            // dayLogs dates are UTC midnights; reading year, month and day in UTC and setting them
            // on a local calendar gives that same calendar day at local midnight. Example: at
            // UTC−5 a UTC midnight is 19:00 of the previous local day, and reading it in local
            // time would shift the day by one.
            c.setTimeZone(TimeZone.getTimeZone("UTC"));
            c.setTime(list.getDate());
            calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, c.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, c.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH));
            DateUtil.stripTimeFromCalendar(calendar);
            // The cell label is the first character of the short weekday name, while the
            // accessibility text starts with the full weekday name.
            label = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()).substring(0, 1);
            formattedString = getString(R.string.accessibility_grammar_force_pause, calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));

            // All four arrays are indexed by pie slice index and sized by the category count.
            boolean[] pendingCategories = new boolean[categories.size()];
            int[] completedCategories = new int[categories.size()];
            int[] scheduledCounts = new int[categories.size()];
            boolean[] scheduledCategories = new boolean[categories.size()];

            boolean hasSomeCompletedHabit = false;
            boolean hasOnlyCompletedHabit = false;

            for (int j = 0; j < list.getHabitLogs().size(); j++) {
                HabitLog habitLog = list.getHabitLogs().get(j);

                if (habitLog.isValid()) {
                    Habit habit = realm.where(Habit.class).equalTo("id", habitLog.getHabitId()).findFirst();

                    // Logs whose habit is missing or has a category id of 0 or below are left out
                    // of the summary.
                    if (habit != null && habit.getCategoryId() > 0) {
                        int index = WellbeingPieView.getSliceIndexForCategoryId(habit.getCategoryId());

                        // Scheduled logs mark their slice as scheduled and pending and add to its
                        // completed count only when done; unscheduled logs add to the completed
                        // count without any completion check.
                        if (habitLog.getScheduled() == 1) {
                            scheduledCategories[index] = true;
                            if (index < pendingCategories.length) {
                                pendingCategories[index] = true;
                                scheduledCounts[index]++;
                                if (habitLog.getCompletedAt() != null) {
                                    completedCategories[index]++;
                                    hasSomeCompletedHabit = true;
                                }
                            }
                        } else {
                            completedCategories[index]++;
                        }
                    }
                }
            }

            // True only when every pending slice has at least one completion and false when
            // nothing is pending. Example: pending slices 0 and 2 with counts 1 and 0 give false;
            // an unscheduled log in a pending slice also counts as a completion here.
            boolean allScheduled = false;
            for (int j = 0; j < pendingCategories.length; j++) {
                if (pendingCategories[j]) {
                    if (completedCategories[j] > 0) {
                        allScheduled = true;
                    } else {
                        allScheduled = false;
                        break;
                    }
                }
            }

            hasOnlyCompletedHabit = allScheduled;

            // One status phrase per category is appended to the accessibility text, so the common
            // labels must have at least as many entries as there are categories.
            String[] pieLabels = WellbeingPieUtils.getCommonLabels();
            for (int j = 0; j < scheduledCategories.length; j++) {
                int categoryStatus = R.string.wellbeing_landing_accessibility_status_unscheduled;
                if (scheduledCategories[j])
                    categoryStatus = R.string.wellbeing_landing_accessibility_status_scheduled;

                String categoryState = getString(completedCategories[j] > 0 ? R.string.wellbeing_landing_accessibility_status_completed : R.string.wellbeing_landing_accessibility_status_not_completed);
                formattedString += getString(categoryStatus, pieLabels[j], categoryState);
            }

            // Inserting at 0 reverses dayLogs, giving today at overview position 0 and six days
            // ago at position 6.
            overviewItems.add(0, new OverviewDayItem(label, formattedString, pendingCategories, completedCategories, hasOnlyCompletedHabit, hasSomeCompletedHabit, calendar.getTimeInMillis()));
        }

        if (overviewAdapter != null) {
            overviewAdapter.notifyDataSetChanged();
        }

        if (pieAdapter != null) {
            pieAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the schedule rows with the selected day's logs from Realm, grouped under a
     * subheading whenever the daytime changes, all inserted right after the info row.
     */
    private void getScheduledHabitsFromDatabase() {
        removeScheduledHabits();

        Calendar _calendar = Calendar.getInstance();
        // Stored log dates are UTC-midnight keys, so the query key is built in UTC from
        // infoCalendar's local year, month and day and matched with equalTo exactly.
        _calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        DateUtil.stripTimeFromCalendar(_calendar);
        _calendar.set(Calendar.YEAR, infoCalendar.get(Calendar.YEAR));
        _calendar.set(Calendar.MONTH, infoCalendar.get(Calendar.MONTH));
        _calendar.set(Calendar.DAY_OF_MONTH, infoCalendar.get(Calendar.DAY_OF_MONTH));

        RealmResults<HabitLog> results = realm.where(HabitLog.class).equalTo("date", _calendar.getTime()).sort("scheduledDayTime", Sort.ASCENDING).findAll();
        ArrayList<HabitLog> habitlognew = new ArrayList<>(results);

        int lastScheduledDayTime = -1;
        // With no info row getFirstPositionForType returns 0, so the rows would start at index 1.
        int position = getFirstPositionForType(TYPE_WELLBEING_INFO) + 1;

        for (int i = 0; i < habitlognew.size(); i++) {
            HabitLog log = habitlognew.get(i);
            // Grab the habit details.

            if (log.getScheduledDayTime() != lastScheduledDayTime) {
                // Logs arrive sorted by daytime, so one subheading per run of equal daytimes is
                // enough; it is added even when every habit in that run is missing.
                lastScheduledDayTime = log.getScheduledDayTime();
                items.add(position, new SectionSubheaderItem(DayTime.getDayTimeString(getActivity(), lastScheduledDayTime), null));
                position++;
            }

            Habit habit = realm.where(Habit.class).equalTo("id", log.getHabitId()).findFirst();

            if (habit != null) {
                int colour = Habit.getHabitCategoryColour(context, habit.getCategoryId());

                boolean completed = log.getCompletedAt() != null;

                // The streak count is passed as 0 here and computed at bind time.
                items.add(position, new ScheduleItem(habit, log, log.getId(), colour, 0, completed));
                position++;

            }
        }

        adapter.notifyDataSetChanged();

        if (pieAdapter != null) {
            pieAdapter.notifyDataSetChanged();
        }

        if (overviewAdapter != null) {
            overviewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Syncs the selected day's habit logs and habits from the server and rebuilds the list; a 503
     * refreshes the token and retries, while a null or empty response reloads from Realm.
     */
    private void getScheduledHabitsFromNetwork() {
        if (!isAdded()) return;
        // Cloned so the request and the later Realm write use the day selected when the call
        // started, even if the user moves the pager meanwhile.
        final Calendar requestCalendar = (Calendar) infoCalendar.clone();
        final MainActivity activity = (MainActivity) getActivity();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final HabitLogsResponse response = activity.getNetworking().getHabitLogs(requestCalendar.getTime());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && !response.isSuccess()) {
                            if (response.getError().getCode() == 503) {
                                final String authToken = sp.getString("_authToken", "");
                                if (isAdded()) {
                                    ((MainActivity) getActivity()).handleRefreshTokenRequest(authToken, false, new Runnable() {
                                        @Override
                                        public void run() {
                                            getScheduledHabitsFromNetwork();
                                        }
                                    });
                                }
                            }
                        } else {
                            if (response != null && response.getData() != null) {
                                realm.executeTransactionAsync(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        if (response.getData().getHabitLogs() != null) {

                                            Calendar _calendar = Calendar.getInstance();
                                            _calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                                            DateUtil.stripTimeFromCalendar(_calendar);
                                            _calendar.set(Calendar.YEAR, requestCalendar.get(Calendar.YEAR));
                                            _calendar.set(Calendar.MONTH, requestCalendar.get(Calendar.MONTH));
                                            _calendar.set(Calendar.DAY_OF_MONTH, requestCalendar.get(Calendar.DAY_OF_MONTH));
                                            // Local logs for the requested day, found through the
                                            // same UTC-midnight key used when reading the
                                            // schedule.
                                            RealmResults<HabitLog> localLogs = realm.where(HabitLog.class).equalTo("date", _calendar.getTime()).findAll();
                                            Log.d("HabitsFromNetwork_Z", "realm rows: " + localLogs.size() + " :: calender date: " + _calendar.getTime());

                                            // Deleting local logs of that day which the server no
                                            // longer returns and upserting the rest makes the
                                            // day's stored logs match the response.
                                            ArrayList<HabitLog> logsToDelete = new ArrayList<>();

                                            // Local logs of this day that the server no longer has
                                            for (HabitLog localLog : localLogs) {
                                                boolean logIsNew = true;
                                                for (HabitLog log : response.getData().getHabitLogs()) {
                                                    if (localLog.getId() == log.getId()) {
                                                        logIsNew = false;
                                                    }
                                                }
                                                if (logIsNew) {
                                                    logsToDelete.add(localLog);
                                                }
                                            }
                                            // Delete Logs
                                            for (HabitLog logToDelete : logsToDelete) {
                                                realm.where(HabitLog.class).equalTo("id", logToDelete.getId()).findFirst().deleteFromRealm();
                                            }
                                            // Add new Logs
                                            realm.copyToRealmOrUpdate(Arrays.asList(response.getData().getHabitLogs()));
                                        }

                                        if (response.getData().getHabits() != null) {
                                            RealmList<Habit> habits = new RealmList<>();

                                            for (int i = 0; i < response.getData().getHabits().length; i++) {
                                                final Habit origin = realm.where(Habit.class).equalTo("id", response.getData().getHabits()[i].getId()).findFirst();
                                                // A server habit with no visible value inherits the
                                                // stored one, so the upsert does not replace it with
                                                // null.
                                                if (origin != null && origin.isValid() && response.getData().getHabits()[i].getVisible() == null) {
                                                    response.getData().getHabits()[i].setVisible(origin.getVisible());
                                                }
                                                habits.add(response.getData().getHabits()[i]);
                                            }

                                            realm.copyToRealmOrUpdate(habits);
                                        }
                                    }
                                }, new Realm.Transaction.OnSuccess() {
                                    @Override
                                    public void onSuccess() {
                                        // Day buckets are rebuilt before setupOverview reads them;
                                        // the time posted to the navigation bar view model tells
                                        // observers that new data landed.
                                        getWeeksData();
                                        navigationBarViewModel.updateTime.postValue(System.currentTimeMillis());

                                        setupList();
                                        setupOverview(false);
                                    }
                                }, new Realm.Transaction.OnError() {
                                    @Override
                                    public void onError(Throwable error) {
                                        Log.d("OH_DEAR", "Whoops!");
                                    }
                                });
                            } else {
                                getScheduledHabitsFromDatabase();
                            }
                        }
                    }
                });
            }
        });

        thread.start();
    }

    /**
     * Title row shown once above the category streak rows.
     */
    private class CategoryStreakTitleItem extends ListItem {
        private String title;

        public CategoryStreakTitleItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getViewType() {
            return TYPE_CATEGORY_STREAK_TITLE;
        }
    }

    /**
     * One streak row, drawing its cells from the CategoryStreak it holds.
     */
    private class CategoryStreakItem extends ListItem {
        private CategoryStreak streak;

        public CategoryStreakItem(CategoryStreak streak) {
            this.streak = streak;
        }

        public CategoryStreak getStreak() {
            return streak;
        }

        @Override
        public int getViewType() {
            return TYPE_CATEGORY_STREAK;
        }
    }

    /**
     * -1 until a deeplink argument supplies a habit id.
     */
    private int deeplinkId = -1;
    private int screenwidth = -1;

    /**
     * Fetches streaks on a background thread and, on success, replaces any streak rows with a
     * title row and one row per streak right after the info row; a failed response leaves the
     * existing rows untouched.
     */
    private void getCategoryStreaks() {
        final MainActivity activity = (MainActivity) getActivity();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final CategoryStreakResponse response = activity.getNetworking().getCategoryStreaks();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.isSuccess()) {
                            removeCategoryStreaks();
                            int position = -1;
                            for (int i = 0; i < items.size(); i++) {
                                // The loop keeps going after a match, so the last info row wins;
                                // position stays -1 when none exists.
                                if (items.get(i).getViewType() == TYPE_WELLBEING_INFO) {
                                    position = i + 1;
                                }
                            }

                            int itemsAddedSize = 0;
                            // Nothing is inserted when the streak list is empty or there is no
                            // info row, so itemsAddedSize stays 0.
                            if (response.getData().getStreaks().length > 0 && position > 0) {
                                items.add(position, new CategoryStreakTitleItem("KEEP YOUR STREAK GOING\nYOU DESERVE IT!"));
                                itemsAddedSize += 1;
                                position++;

                                for (CategoryStreak streak : response.getData().getStreaks()) {
                                    items.add(position, new CategoryStreakItem(streak));
                                    position++;
                                    itemsAddedSize += 1;
                                }
                            }

                            // Example: info at index 2 gives position 3; a title and two streaks
                            // move position to 6 with itemsAddedSize 3, so the range notified is
                            // start 3, count 3.
                            adapter.notifyItemRangeInserted(position - itemsAddedSize, itemsAddedSize);
                        }
                    }
                });
            }
        });

        thread.start();
    }

    /**
     * Walks backwards so removing a row never shifts an index the loop still has to visit.
     */
    private void removeCategoryStreaks() {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getViewType() == TYPE_CATEGORY_STREAK_TITLE || items.get(i).getViewType() == TYPE_CATEGORY_STREAK) {
                items.remove(i);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Same backward walk, clearing schedule rows and their daytime subheadings before a reload.
     */
    private void removeScheduledHabits() {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getViewType() == TYPE_SCHEDULE_ITEM || items.get(i).getViewType() == TYPE_SECTION_SUBHEADING) {
                items.remove(i);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Returns 0 when no row has the type, which callers cannot tell apart from a match at index 0.
     */
    private int getFirstPositionForType(int viewType) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getViewType() == viewType) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Returns -1 when no loading row stands in for that type.
     */
    private int getLoadingItemForType(int forType) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getViewType() == TYPE_LOADING && ((LoadingItem) items.get(i)).getForType() == forType) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Moves the selected day by whole days (negative goes back, 0 reloads), shows the Realm data
     * at once, then starts a network sync that rebuilds the list again when it finishes.
     */
    private void traverseTime(int direction) {
        infoCalendar.add(Calendar.DATE, direction);

        getScheduledHabitsFromDatabase();
        getScheduledHabitsFromNetwork();

        if (overviewAdapter != null) {
            overviewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter for the overview strip, reading overviewItems newest first.
     */
    private class OverviewAdapter extends RecyclerView.Adapter<OverviewItemViewHolder> {
        /**
         * Reused scratch calendar for comparing each cell's date with the selected day.
         */
        private Calendar todayCal = Calendar.getInstance();

        @Override
        public OverviewItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.listitem_wellbeing_overview_item, parent, false);

            return new OverviewItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final OverviewItemViewHolder holder, final int position) {

            // Example: position 0 (today) gives 0 and position 3 gives −3.
            final int travelDays = -position;

            final OverviewDayItem item = (OverviewDayItem) overviewItems.get(position);

            holder.title.setText(item.getLabel());
            holder.title.setContentDescription(item.getAccessibilityLabel());
            holder.wbpPie.setCounts(item.getCompletedCategories());
            holder.wbpPie.setPending(item.getPendingCategories());

            int textColour = getResources().getColor(R.color.black);
            Drawable background = null;
            format.format(infoCalendar.getTime());

            // The selected day stripped to local midnight is compared with the cell's
            // local-midnight date; a match turns the label white on a circle background.
            todayCal.setTime(infoCalendar.getTime());
            DateUtil.stripTimeFromCalendar(todayCal);

            // Highlight the day currently shown in the info section.
            if (todayCal.getTime().getTime() == item.getDate()) {
                textColour = getResources().getColor(R.color.white);
                background = getResources().getDrawable(R.drawable.bg_wellbeing_day_circle);
            } else {
                background = null;
            }


            holder.title.setBackground(background);
            holder.title.setTextColor(textColour);

            // Indicator status 2 for full completion, 1 for partial and 0 for none; completeness
            // is checked first.
            if (item.isComplete()) {
                holder.civIndicator.setStatus(2);
            } else if (item.isPartiallyComplete()) {
                holder.civIndicator.setStatus(1);
            } else {
                holder.civIndicator.setStatus(0);
            }

            holder.civIndicator.setShowStartLine(false);
            holder.civIndicator.setShowEndLine(false);

            // Since position 0 is the newest day, position − 1 is the next newer day and draws the
            // end line, position + 1 is the previous day and draws the start line, and today
            // always shows an end line when it has any completion.
            if (item.isComplete() || item.isPartiallyComplete()) {
                if (holder.getAdapterPosition() > 0) {
                    OverviewDayItem childItem = (OverviewDayItem) overviewItems.get(holder.getAdapterPosition() - 1);
                    if (childItem.isComplete || childItem.isPartiallyComplete()) {
                        holder.civIndicator.setShowEndLine(true);
                    }
                }

                if (holder.getAdapterPosition() < overviewAdapter.getItemCount() - 1) {
                    OverviewDayItem childItem = (OverviewDayItem) overviewItems.get(holder.getAdapterPosition() + 1);
                    if (childItem.isComplete || childItem.isPartiallyComplete()) {
                        holder.civIndicator.setShowStartLine(true);
                    }
                }

                if (holder.getAdapterPosition() == 0) {
                    holder.civIndicator.setShowEndLine(true);
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Overview items run newest first, the pager oldest first.
                    int _pageMove = travelDays;
                    if (_pageMove > 0) {
                        _pageMove = 6 - _pageMove;
                    } else {
                        _pageMove += 6;
                    }
                    Calendar _currentDate = Calendar.getInstance();
                    _currentDate.setTimeInMillis(item.getDate());
                    DateUtil.stripTimeFromCalendar(_currentDate);
                    Calendar imn = Calendar.getInstance();
                    imn.setTimeInMillis(infoCalendar.getTimeInMillis());
                    DateUtil.stripTimeFromCalendar(imn);
                    int _month = _currentDate.get(Calendar.MONTH);
                    int _monthNow = imn.get(Calendar.MONTH);
                    int _year = _currentDate.get(Calendar.YEAR);
                    int _yearNow = imn.get(Calendar.YEAR);
                    Log.d("WELLBEING_LANDING", "month: " + _month + " infoMonth: " + _monthNow + " year: " + _year + " infoYear: " + _yearNow);

                    // Day difference from the selected day to the tapped day. Example: tapped 29th
                    // of a 30-day month, selected 2nd of the next month gives −(1 + 2) = −3;
                    // selected 30th of a 31-day month, tapped 2nd of the next gives 1 + 2 = 3.
                    int _days = 0;
                    if (_month == _monthNow) {
                        _days = _currentDate.get(Calendar.DATE) - imn.get(Calendar.DAY_OF_MONTH);
                    } else {
                        if (_month < _monthNow && _year == _yearNow) {
                            int tempDiff = _currentDate.getActualMaximum(Calendar.DATE) - _currentDate.get(Calendar.DATE);
                            Log.d("WELLBEING_LANDING", "daysFromMonthEnd: " + tempDiff);
                            _days = 0 - (tempDiff + imn.get(Calendar.DAY_OF_MONTH));
                        } else if (_month > _monthNow && _year == _yearNow) {
                            int tempDiff = imn.getActualMaximum(Calendar.DATE) - imn.get(Calendar.DAY_OF_MONTH);
                            Log.d("WELLBEING_LANDING", "daysFromInfoMonthEnd: " + tempDiff);
                            _days = tempDiff + _currentDate.get(Calendar.DATE);
                        } else if (_year > _yearNow) {
                            int tempDiff = imn.getActualMaximum(Calendar.DATE) - imn.get(Calendar.DAY_OF_MONTH);
                            Log.d("WELLBEING_LANDING", "daysFromInfoMonthEnd: " + tempDiff);
                            _days = tempDiff + _currentDate.get(Calendar.DATE);
                        } else if (_year < _yearNow) {
                            int tempDiff = _currentDate.getActualMaximum(Calendar.DATE) - _currentDate.get(Calendar.DATE);
                            Log.d("WELLBEING_LANDING", "daysFromMonthEnd: " + tempDiff);
                            _days = 0 - (tempDiff + imn.get(Calendar.DAY_OF_MONTH));
                        }
                    }

                    Log.d("WELLBEING_LANDING", "days = " + _days);
                    // The day moves first, then the page is stored, then the pager scrolls with
                    // preventPagerListenerFiring set, so the scroll's end reloads the chosen day
                    // instead of moving it again.
                    traverseTime(_days);
                    lastWellbeingPagerPage = _pageMove;

                    if (onPagerDayChangeListener != null) {
                        onPagerDayChangeListener.onPagerDayChange(_pageMove);
                    }
                    overviewAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return overviewItems.size();
        }
    }


    private class CategoryStreakTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;

        public CategoryStreakTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Starts both network syncs and, without waiting for them, rebuilds the list and the overview
     * from what Realm already holds.
     */
    private void update() {
        getScheduledHabitsFromNetwork();
        getPodcastsFromNetwork();
        setupList();
        setupOverview(false);
    }

    /**
     * Groups menu items into sections ordered by section order; the comparator looks only at the
     * order value, so two sections with equal order but different titles share one entry under the
     * first title found.
     */
    private TreeMap<Pair<String, Integer>, ArrayList<WellbeingMenuItem>> groupItems(WellbeingMenuItem[] result) {
        TreeMap<Pair<String, Integer>, ArrayList<WellbeingMenuItem>> itemsGrouped = new TreeMap<>(new Comparator<Pair<String, Integer>>() {
            @Override
            public int compare(Pair<String, Integer> p1, Pair<String, Integer> p2) {
                return p1.second.compareTo(p2.second);
            }
        });

        for (WellbeingMenuItem i : result) {
            Pair<String, Integer> section = new Pair<>(i.getSectionTitle(), i.getSectionOrder());
            if (itemsGrouped.containsKey(section)) {
                ArrayList<WellbeingMenuItem> sectionItems = itemsGrouped.get(section);
                sectionItems.add(i);
            } else {
                ArrayList<WellbeingMenuItem> sectionItems = new ArrayList<>();
                sectionItems.add(i);
                itemsGrouped.put(new Pair<>(i.getSectionTitle(), i.getSectionOrder()), sectionItems);
            }
        }

        // Sort our array lists.
        for (Map.Entry<Pair<String, Integer>, ArrayList<WellbeingMenuItem>> entry : itemsGrouped.entrySet()) {
            // Each section's entries are sorted in place by their own order value.
            Collections.sort(entry.getValue(), new Comparator<WellbeingMenuItem>() {
                @Override
                public int compare(WellbeingMenuItem o1, WellbeingMenuItem o2) {
                    return Integer.compare(o1.getOrder(), o2.getOrder());
                }
            });
        }

        return itemsGrouped;
    }


    /**
     * After getWeeksData, exactly OVERVIEW_DAYS entries from six days ago up to today, each keyed
     * by a UTC midnight.
     */
    private ArrayList<DayLogs> dayLogs = new ArrayList<>();
    private ArrayList<Pair<Date, HabitLog>> weeksLogs = new ArrayList<>();
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Shows the "today" title and disables the next button when the selected day is at or past the
     * time captured in today; any earlier day shows its formatted date with next enabled.
     */
    private void setWellbeingInfo(InfoViewHolder holder) {
        Date todayDate = new Date(wellbeingLandingViewModel.today);
        format.format(todayDate);
        // infoCalendar starts at the same instant as today and only moves in whole days, so
        // returning to the current day makes the two times equal again.
        if (infoCalendar.getTimeInMillis() >= wellbeingLandingViewModel.today) {
            holder.title.setText(getString(R.string.wellbeing_today_format, todayFormatter.format(infoCalendar.getTime())));
            holder.next.setAlpha(0.4f);
            holder.next.setEnabled(false);
        } else {
            holder.title.setText(overviewFormatter.format(infoCalendar.getTime()));
            holder.next.setAlpha(1.0f);
            holder.next.setEnabled(true);
        }
    }

    /**
     * Rebuilds dayLogs for the last seven days from Realm, one bucket per UTC-midnight day key,
     * oldest first.
     */
    private void getWeeksData() {
        Calendar nowCalendar = Calendar.getInstance();
        Calendar endingCalendar = Calendar.getInstance();
        endingCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        endingCalendar.set(Calendar.YEAR, nowCalendar.get(Calendar.YEAR));
        endingCalendar.set(Calendar.MONTH, nowCalendar.get(Calendar.MONTH));
        endingCalendar.set(Calendar.DAY_OF_MONTH, nowCalendar.get(Calendar.DAY_OF_MONTH));
        DateUtil.stripTimeFromCalendar(endingCalendar);
        Date endingDate = endingCalendar.getTime();
        // Example: with today as day D the start key is D − 6, and the loop below adds seven
        // buckets up to D inclusive.
        endingCalendar.add(Calendar.DATE, -(OVERVIEW_DAYS - 1));

        dayLogs.clear();

        RealmResults<HabitLog> results = realm.where(HabitLog.class)
                .between("date", endingCalendar.getTime(), endingDate)
                .sort("date", Sort.ASCENDING)
                .findAll();

        while (endingCalendar.getTimeInMillis() <= endingDate.getTime()) {
            Date currDate = endingCalendar.getTime();
            ArrayList<HabitLog> logsList = new ArrayList<>();
            // Every day scans the whole result set, matching logs by exact date key.
            for (HabitLog r : results) {
                if (r.getDate().getTime() == currDate.getTime()) {
                    logsList.add(r);
                }
            }


            dayLogs.add(new DayLogs(new Date(currDate.getTime()), logsList));

            endingCalendar.add(Calendar.DATE, 1);
        }
        Log.d("getWeeksData", "dayLogs size: " + dayLogs.size());

        // The pager is notified only when the fragment is attached and the pager has been bound at
        // least once.
        if (isAdded() && pieAdapter != null) {
            pieAdapter.notifyDataSetChanged();
        }
    }

    /**
     * -1 means streak cells keep their layout widths; set by streak binding and shared by every
     * streak row.
     */
    private int categoryCenterWidth = -1;
    /**
     * Main-thread handler used to bring network results back onto the UI thread and to run the
     * delayed pager check.
     */
    private Handler handler;

    /**
     * Fragments are recreated by the system through a public no-argument constructor, so all
     * inputs come in through arguments.
     */
    public WellbeingLandingFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_wellbeing_recycler, container, false);
        context = getContext();

        view.setBackgroundColor(getResources().getColor(R.color.greyLight));

        rvItems = view.findViewById(R.id.rvItems);
        llCustomToolbar = view.findViewById(R.id.llCustomToolbar);
        tvCustomToolbarTitle = view.findViewById(R.id.tvCustomToolbarTitle);
        btnAwards = view.findViewById(R.id.btnAwards);
        btnStats = view.findViewById(R.id.btnStats);

        // The landing view model is scoped to this fragment, while the navigation bar view model
        // is shared through the activity so posts to it reach the navigation bar.
        wellbeingLandingViewModel = androidx.lifecycle.ViewModelProviders.of(this).get(WellbeingLandingViewModel.class);
        navigationBarViewModel = androidx.lifecycle.ViewModelProviders.of(getActivity()).get(NavigationBarHolderFragment.NavigationBarViewModel.class);

        // A Realm instance is reused unless missing or closed; onDestroy closes it.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        handler = new Handler(Looper.getMainLooper());
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        adapter = new WellbeingAdapter();
        layoutManager = new LinearLayoutManager(context, 1, false);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new WellbeingDecoration());

        overviewRequiresScrolling = getResources().getBoolean(R.bool.wellbeing_needs_scroll);
        scheduleCornerRadius = getResources().getDimension(R.dimen.corner_radius_large);
        scheduleStrokeWidth = (int) getResources().getDimension(R.dimen.common_stroke_size);
        paddingMedium = (int) getResources().getDimension(R.dimen.padding_medium);
        paddingLarge = (int) getResources().getDimension(R.dimen.padding_large);

        if (wellbeingLandingViewModel.today == 0) {
            wellbeingLandingViewModel.today = infoCalendar.getTimeInMillis();
        }

        if (getArguments() != null) {
            deeplink = getArguments().getString(ARG_AWARD_DEEPLINK, null);
            deeplinkId = getArguments().getInt(ARG_DEEPLINK_ID, deeplinkId);
        }

        // Saved state overrides the arguments, restoring the selected day and pager page together
        // so the pager and the schedule stay in step.
        if (savedInstanceState != null) {
            infoCalendar.setTimeInMillis(savedInstanceState.getLong("savedDate"));
            lastWellbeingPagerPage = savedInstanceState.getInt("lastWellbeingPagerPage");
            firstRun = savedInstanceState.getBoolean("firstRun");
            deeplink = savedInstanceState.getString(ARG_AWARD_DEEPLINK, null);
        }

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;

        // Navigates straight away for "award" or "habit", then clears the deeplink and removes it
        // from the arguments so a later recreation does not repeat it.
        if (deeplink != null) {
            if (deeplink.equals("award")) {
                Navigator.Builder((NavigableFragment) getParentFragment())
                        .setFragment(new AwardsFragment())
                        .setTransitionPreset(1)
                        .setBackstackTag(BACKSTACK_TAG)
                        .navigate();
            } else if (deeplink.equals("habit")) {
                Bundle bundle = new Bundle();
                bundle.putInt("_habitId", deeplinkId);
                Fragment fragment = new WellbeingHabitDetailFragment();
                fragment.setArguments(bundle);
                Navigator.Builder((Navigable) getParentFragment())
                        .setFragment(fragment)
                        .setTransitionPreset(1)
                        .setBackstackTag(BACKSTACK_TAG)
                        .navigate();
            }
            deeplink = null;
            getArguments().remove(ARG_AWARD_DEEPLINK);
        }

        // Shows the custom toolbar but hides its awards and stats buttons; the tab bar row offers
        // those links.
        llCustomToolbar.setVisibility(View.VISIBLE);
        btnAwards.setVisibility(View.GONE);
        btnStats.setVisibility(View.GONE);
        fetchCategories();

        return view;
    }

    /**
     * Closes the Realm instance opened in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (realm != null) realm.close();
    }

    /**
     * Loads recommendations before any list build so podcast rows bind with the right badge;
     * getWeeksData runs before setupOverview, and update then starts the network syncs and
     * rebuilds again.
     */
    @Override
    public void onResume() {
        super.onResume();

        loadRecommendedPodcastIds();
        if (isAdded()) {
            getWeeksData();

            setupList();

            setupOverview(false);

            update();
        }

    }

    /**
     * Stores the selected day, pager page, run flag and deeplink fields so onCreateView can
     * restore them after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putLong("savedDate", infoCalendar.getTimeInMillis());
        savedInstanceState.putInt("lastWellbeingPagerPage", lastWellbeingPagerPage);
        savedInstanceState.putBoolean("firstRun", firstRun);
        savedInstanceState.putString(ARG_AWARD_DEEPLINK, deeplink);
        savedInstanceState.putInt(ARG_DEEPLINK_ID, deeplinkId);
    }

    /**
     * Reads the stored JSON int array of recommended podcast ids; when the key is absent the
     * current value is kept.
     */
    private void loadRecommendedPodcastIds() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (sharedPreferences.contains("_recommendedPodcastIds")) {
            String json = sharedPreferences.getString("_recommendedPodcastIds", null);

            if (json != null) {
                Gson gson = new Gson();
                recommendedPodcastIds = gson.fromJson(json, int[].class);
            }
        }
    }

    /**
     * Rebuilds the array without every occurrence of the id and stores it back as JSON; apply
     * writes in the background, and nothing happens when no list was loaded.
     */
    private void removePodcastIdFromRecommendations(int podcastID) {
        if (recommendedPodcastIds != null) {
            ArrayList<Integer> newList = new ArrayList<>();
            for (int id : recommendedPodcastIds) {
                if (id != podcastID) {
                    newList.add(id);
                }
            }
            recommendedPodcastIds = new int[newList.size()];
            for (int i = 0; i < newList.size(); i++) {
                recommendedPodcastIds[i] = newList.get(i);
            }

            Gson gson = new Gson();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

            sp.edit().putString("_recommendedPodcastIds", gson.toJson(recommendedPodcastIds)).apply();
        }
    }

    /**
     * Sets the activity's status bar colour each time the fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();

        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.greyBackground), true);
    }
}
