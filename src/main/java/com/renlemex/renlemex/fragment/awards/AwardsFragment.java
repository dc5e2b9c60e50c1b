/*
 * Lists the user's awards in one RecyclerView built from ListItem objects of four view types.
 * getAwards fetches all awards on a worker thread and posts the reply to the main thread.
 * setupList then reads the wellbeing categories from Realm and turns the awards into a streak
 * section, with one HabitAwardsItem per category, and a challenge section of stickers or an empty
 * note. getCurrentStreaks follows with one request per category; each reply is stored in
 * currentStreaks, and that category's row is redrawn through notifyItemChanged. AwardsAdapter
 * binds the rows, and tapping an earned star calls openAward.
 */
package com.renlemex.renlemex.fragment.awards;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.awards.Award;
import com.renlemex.renlemex.data.entity.wellbeing.WellbeingCategory;
import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.data.network.json.awards.AwardsResponse;
import com.renlemex.renlemex.data.network.json.awards.CurrentStreakResponse;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.AwardStickerAdapter;
import com.renlemex.renlemex.utils.ViewUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The user's awards. Habit streaks come first: one row per wellbeing category with a star for each
 * streak length (7, 21, 50 and 100 days in a row), filled once that award is earned, and the
 * current streak towards the next one. Every other award (challenge awards) follows as stickers.
 * A star or sticker opens AwardDetailFragment.
 */
public class AwardsFragment extends Fragment {

    /**
     * Back-stack tag used both when opening the detail screen and by the sticker adapter.
     */
    public static final String BACKSTACK_TAG = "_awardsFragment";

    /**
     * View types returned by the ListItem subclasses and switched on by the adapter;
     * onCreateViewHolder also falls back to the TYPE_EMPTY layout for any other value.
     */
    private static final int TYPE_SECTION_TITLE = 1;
    private static final int TYPE_HABIT_AWARDS = 2;
    private static final int TYPE_STICKERS = 3;
    private static final int TYPE_EMPTY = 4;

    /**
     * The streak lengths that earn a star, in the order of the row's four places.
     */
    private static final int[] STREAK_LENGTHS = new int[]{7, 21, 50, 100};

    /**
     * Column count of the grid inside the stickers row.
     */
    private static final int STICKER_COLUMN_COUNT = 3;

    private Toolbar tbToolbar;
    private RecyclerView rvItems;
    private ProgressBar pbProgress;
    private TextView tvEmptyMessage;
    private Button btnEmptyRetry;
    private FrameLayout flBlocker;

    /**
     * Default shared preferences, read only for the stored auth token when a request needs a token
     * refresh.
     */
    private SharedPreferences sp;
    private Handler handler;
    private AwardsAdapter adapter;
    /**
     * Rows the adapter shows. setupList rebuilds this list in place, and the streak replies search
     * it for their category's row.
     */
    private ArrayList<ListItem> items = new ArrayList<>();

    /**
     * Pixel sizes read once in onCreateView and used by AwardsDecoration.
     */
    private int paddingMedium;
    private int paddingLarge;

    /**
     * The last awards received. The fragment outlives its view on the back stack, so a rebuilt
     * view shows them again while a fresh copy is fetched.
     */
    private Award[] awards;
    /**
     * Current streak in days per category id, filled as the replies arrive.
     */
    private SparseIntArray currentStreaks = new SparseIntArray();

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

        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Worker threads post their results through this main-looper handler.
        handler = new Handler(Looper.getMainLooper());

        // getDimension returns pixels as a float; the cast drops the fraction, e.g. 24.75 becomes
        // 24.
        paddingMedium = (int) getResources().getDimension(R.dimen.padding_medium);
        paddingLarge = (int) getResources().getDimension(R.dimen.padding_large);

        tbToolbar.setTitle(R.string.awards_title);
        tbToolbar.setNavigationIcon(R.drawable.ic_back);
        tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // The blocker in the shared layout stays hidden on this screen.
        flBlocker.setVisibility(View.GONE);

        btnEmptyRetry.setText(R.string.error_retry);
        btnEmptyRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAwards();
            }
        });

        adapter = new AwardsAdapter();
        rvItems.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvItems.setAdapter(adapter);
        rvItems.addItemDecoration(new AwardsDecoration());

        // Awards kept from an earlier view show at once with no spinner; the fetch below still
        // runs and replaces them.
        if (awards != null) {
            pbProgress.setVisibility(View.GONE);
            setupList();
        }

        getAwards();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.greyBackground), true);
    }

    /**
     * The spinner shows only while nothing is on screen, and the empty message and retry button
     * hide on every attempt.
     */
    private void getAwards() {
        if (!isAdded()) {
            return;
        }

        if (awards == null) {
            pbProgress.setVisibility(View.VISIBLE);
        }
        tvEmptyMessage.setVisibility(View.GONE);
        btnEmptyRetry.setVisibility(View.GONE);

        // Taken on the main thread; the worker uses this reference only for networking.
        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AwardsResponse response = activity.getNetworking().getAwards();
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
                                // A success with no awards list becomes an empty array. setupList
                                // therefore always gets a non-null array, and awards stays
                                // non-null afterwards, which also stops showError from replacing
                                // the list.
                                awards = new Award[0];
                                if (response.getData() != null && response.getData().getAwards() != null) {
                                    awards = response.getData().getAwards();
                                }
                                setupList();
                                // Streaks are requested after the rows exist, so each reply can
                                // find its row to refresh.
                                getCurrentStreaks();
                            } else if (response.getError().getCode() == 503) {
                                // The stored token goes to MainActivity together with a Runnable
                                // that repeats getAwards.
                                final String token = sp.getString("_authToken", "");
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        getAwards();
                                    }
                                });
                            } else {
                                // The server's description becomes the empty-state message;
                                // without one, showError uses the generic text.
                                showError(response.getError().getDesc());
                            }
                        } else {
                            showError(null);
                        }
                    }
                });
            }
        }, "GET_AWARDS_THREAD").start();
    }

    /**
     * Asks for the running streak of every category; each reply updates that category's row.
     */
    private void getCurrentStreaks() {
        // Each category gets its own request and thread, so replies may arrive in any order. The
        // ids are read before the Realm instance is closed.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<WellbeingCategory> categories = realm.where(WellbeingCategory.class).sort("order").findAll();
        for (WellbeingCategory category : categories) {
            getCurrentStreak(category.getId());
        }
        realm.close();
    }

    /**
     * Fetches one category's streak on a worker thread. A 503 goes through the token refresh with
     * a repeat of this call; any other failure stores nothing, so the row reads a streak of 0 and
     * shows no progress caption.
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
                                    // put replaces an earlier value if the same category answers
                                    // again.
                                    currentStreaks.put(categoryId, response.getData().getStreak());

                                    // Every row with this category id is redrawn, and
                                    // onBindViewHolder reads the stored streak for it.
                                    for (int i = 0; i < items.size(); i++) {
                                        if (items.get(i).getViewType() == TYPE_HABIT_AWARDS && ((HabitAwardsItem) items.get(i)).getCategoryId() == categoryId) {
                                            adapter.notifyItemChanged(i);
                                        }
                                    }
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
        }, "GET_CURRENT_STREAK_THREAD").start();
    }

    /**
     * With awards already shown a failure leaves them; otherwise the message and a retry show.
     */
    private void showError(String message) {
        if (awards == null) {
            tvEmptyMessage.setText(message != null ? message : getString(R.string.error_generic_unknown));
            tvEmptyMessage.setVisibility(View.VISIBLE);
            btnEmptyRetry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only for an exact match with one of STREAK_LENGTHS, e.g. 21 gives true and 20 gives
     * false; setupList uses it to split streak awards from stickers.
     */
    private static boolean isStreakLength(int days) {
        for (int length : STREAK_LENGTHS) {
            if (length == days) return true;
        }
        return false;
    }

    /**
     * Streak awards (a streak length in days in a row) go to their category's row; all others are
     * listed as stickers, newest first.
     */
    private void setupList() {
        // The list is cleared and rebuilt on each call, and notifyDataSetChanged at the end
        // redraws the whole adapter.
        items.clear();

        Realm realm = Realm.getDefaultInstance();
        // Categories in their stored "order", which is the order of the streak rows.
        RealmResults<WellbeingCategory> categories = realm.where(WellbeingCategory.class).sort("order").findAll();

        items.add(new SectionTitleItem(getString(R.string.awards_section_streaks)));

        ArrayList<Award> stickers = new ArrayList<>();
        for (Award award : awards) {
            if (!isStreakLength(award.getDaysInRow())) {
                stickers.add(award);
            }
        }

        // Each row has one place per streak length, and an award fills the place whose length
        // equals its days in a row. For example, a 50-day award of this category goes to index 2.
        // If two awards share a category and length, the later one in the array takes the place. A
        // streak-length award whose category is not in Realm appears in neither section.
        for (WellbeingCategory category : categories) {
            Award[] earned = new Award[STREAK_LENGTHS.length];
            for (Award award : awards) {
                if (award.getCategoryId() != category.getId()) continue;
                for (int i = 0; i < STREAK_LENGTHS.length; i++) {
                    if (award.getDaysInRow() == STREAK_LENGTHS[i]) {
                        earned[i] = award;
                    }
                }
            }
            items.add(new HabitAwardsItem(category.getId(), category.getName(), earned));
        }
        realm.close();

        // The challenge section is always added, holding either the stickers or the empty note.
        items.add(new SectionTitleItem(getString(R.string.awards_section_challenges)));
        if (stickers.isEmpty()) {
            items.add(new EmptyItem(getString(R.string.awards_challenges_empty)));
        } else {
            // Sticker order comes from Award's own Comparable ordering.
            Collections.sort(stickers);
            items.add(new StickersItem(stickers));
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Only the id travels, under the key AwardDetailFragment reads as ARG_AWARD_ID; the detail
     * screen fetches the award itself.
     */
    private void openAward(Award award) {
        Bundle args = new Bundle();
        args.putInt("_awardId", award.getId());

        Fragment fragment = new AwardDetailFragment();
        fragment.setArguments(args);

        // The same navigation the sticker tiles use.
        Navigator.Builder(getActivity())
                .setBackstackTag(BACKSTACK_TAG)
                .setFragment(fragment)
                .navigate();
    }

    private class SectionTitleItem extends ListItem {
        private String title;

        public SectionTitleItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getViewType() {
            return TYPE_SECTION_TITLE;
        }
    }

    private class SectionTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public SectionTitleViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.tvSectionTitle);
        }
    }

    /**
     * One category row. earned holds one slot per STREAK_LENGTHS entry, at the same index.
     */
    private class HabitAwardsItem extends ListItem {
        private int categoryId;
        private String title;
        /**
         * The earned award for each streak length, null where it is not earned yet.
         */
        private Award[] earned;

        public HabitAwardsItem(int categoryId, String title, Award[] earned) {
            this.categoryId = categoryId;
            this.title = title;
            this.earned = earned;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getTitle() {
            return title;
        }

        public Award[] getEarned() {
            return earned;
        }

        @Override
        public int getViewType() {
            return TYPE_HABIT_AWARDS;
        }
    }

    private class HabitAwardsViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public FrameLayout underline;
        public LinearLayout[] awardContainers;
        public ImageView[] stars;
        public ImageView[] innerStars;
        public TextView[] inners;
        public TextView[] captions;

        public HabitAwardsViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.tvTitle);
            underline = view.findViewById(R.id.flUnderline);

            // One entry per streak length, in the order of STREAK_LENGTHS.
            awardContainers = new LinearLayout[]{
                    view.findViewById(R.id.llAward7),
                    view.findViewById(R.id.llAward21),
                    view.findViewById(R.id.llAward50),
                    view.findViewById(R.id.llAward100)
            };
            stars = new ImageView[]{
                    view.findViewById(R.id.ivAwardStar7),
                    view.findViewById(R.id.ivAwardStar21),
                    view.findViewById(R.id.ivAwardStar50),
                    view.findViewById(R.id.ivAwardStar100)
            };
            innerStars = new ImageView[]{
                    view.findViewById(R.id.ivInnerStar7),
                    view.findViewById(R.id.ivInnerStar21),
                    view.findViewById(R.id.ivInnerStar50),
                    view.findViewById(R.id.ivInnerStar100)
            };
            inners = new TextView[]{
                    view.findViewById(R.id.tvInner7),
                    view.findViewById(R.id.tvInner21),
                    view.findViewById(R.id.tvInner50),
                    view.findViewById(R.id.tvInner100)
            };
            captions = new TextView[]{
                    view.findViewById(R.id.tvAwardCaption7),
                    view.findViewById(R.id.tvAwardCaption21),
                    view.findViewById(R.id.tvAwardCaption50),
                    view.findViewById(R.id.tvAwardCaption100)
            };
        }
    }

    /**
     * All sticker awards go in this single row, shown as a grid by its own nested RecyclerView.
     */
    private class StickersItem extends ListItem {
        private ArrayList<Award> awards;

        public StickersItem(ArrayList<Award> awards) {
            this.awards = awards;
        }

        public ArrayList<Award> getAwards() {
            return awards;
        }

        @Override
        public int getViewType() {
            return TYPE_STICKERS;
        }
    }

    private class StickersViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView stickers;

        public StickersViewHolder(View view) {
            super(view);

            stickers = view.findViewById(R.id.rvStickers);
            stickers.setLayoutManager(new GridLayoutManager(getContext(), STICKER_COLUMN_COUNT));
            // The outer list scrolls; the stickers are laid out in full.
            stickers.setNestedScrollingEnabled(false);
        }
    }

    private class EmptyItem extends ListItem {
        private String text;

        public EmptyItem(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        @Override
        public int getViewType() {
            return TYPE_EMPTY;
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public EmptyViewHolder(View view) {
            super(view);

            text = view.findViewById(R.id.tvText);
        }
    }

    /**
     * Raw adapter. Each cast during binding relies on getItemViewType, onCreateViewHolder and the
     * item's getViewType agreeing.
     */
    private class AwardsAdapter extends RecyclerView.Adapter {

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
            if (viewType == TYPE_SECTION_TITLE) {
                View view = getLayoutInflater().inflate(R.layout.listitem_awards_section_title, parent, false);
                return new SectionTitleViewHolder(view);
            } else if (viewType == TYPE_HABIT_AWARDS) {
                View view = getLayoutInflater().inflate(R.layout.listitem_habit_awards_section, parent, false);
                return new HabitAwardsViewHolder(view);
            } else if (viewType == TYPE_STICKERS) {
                View view = getLayoutInflater().inflate(R.layout.listitem_awards_recycler, parent, false);
                return new StickersViewHolder(view);
            }

            // Reached for TYPE_EMPTY and for any unmatched view type.
            View view = getLayoutInflater().inflate(R.layout.listitem_empty_awards_text, parent, false);
            return new EmptyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
            int type = items.get(position).getViewType();

            if (type == TYPE_SECTION_TITLE) {
                ((SectionTitleViewHolder) vh).title.setText(((SectionTitleItem) items.get(position)).getTitle());
            } else if (type == TYPE_EMPTY) {
                ((EmptyViewHolder) vh).text.setText(((EmptyItem) items.get(position)).getText());
            } else if (type == TYPE_STICKERS) {
                // A new AwardStickerAdapter is set on every bind, so a reused holder always shows
                // this item's list.
                StickersItem item = (StickersItem) items.get(position);
                ((StickersViewHolder) vh).stickers.setAdapter(new AwardStickerAdapter(item.getAwards(), getActivity(), BACKSTACK_TAG));
            } else if (type == TYPE_HABIT_AWARDS) {
                HabitAwardsItem item = (HabitAwardsItem) items.get(position);
                HabitAwardsViewHolder holder = (HabitAwardsViewHolder) vh;

                // The category colour tints the underline and the earned stars; grey and the
                // stroke width draw the hollow ring of an unearned place.
                int colour = Habit.getHabitCategoryColour(getContext(), item.getCategoryId());
                int grey = getResources().getColor(R.color.greyLight);
                int stroke = (int) getResources().getDimension(R.dimen.common_stroke_size);

                holder.title.setText(item.getTitle());
                holder.underline.setBackgroundColor(colour);

                // The next unearned length shows how far the current streak has come.
                int streak = currentStreaks.get(item.getCategoryId(), 0);
                boolean progressShown = false;

                for (int i = 0; i < STREAK_LENGTHS.length; i++) {
                    final Award award = item.getEarned()[i];

                    holder.inners[i].setText(String.valueOf(STREAK_LENGTHS[i]));

                    if (award != null) {
                        holder.stars[i].setImageDrawable(ViewUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_award_star), colour));
                        // A white disc behind the number of an earned star; unearned places hide
                        // it below.
                        holder.innerStars[i].setImageDrawable(ViewUtils.createSolidOval(getResources().getColor(R.color.white)));
                        holder.innerStars[i].setVisibility(View.VISIBLE);
                        holder.inners[i].setTextColor(colour);
                        holder.captions[i].setText(getString(R.string.awards_streak_caption, STREAK_LENGTHS[i]));

                        holder.awardContainers[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openAward(award);
                            }
                        });
                    } else {
                        holder.stars[i].setImageDrawable(ViewUtils.createHollowOval(grey, stroke));
                        holder.innerStars[i].setVisibility(View.INVISIBLE);
                        holder.inners[i].setTextColor(getResources().getColor(R.color.greyOutline));

                        // Progress shows once, on the first unearned length above the streak. For
                        // example, with a streak of 12 and 7 earned, 21 reads as 12 of 21 while 50
                        // and 100 keep the plain caption. A streak of 0, or an unknown one that
                        // defaults to 0, shows no progress.
                        if (!progressShown && streak > 0 && streak < STREAK_LENGTHS[i]) {
                            holder.captions[i].setText(getString(R.string.awards_streak_progress, streak, STREAK_LENGTHS[i]));
                            progressShown = true;
                        } else {
                            holder.captions[i].setText(getString(R.string.awards_streak_caption, STREAK_LENGTHS[i]));
                        }

                        // Both are reset because holders are reused; a holder once bound with an
                        // earned star would otherwise keep its click listener.
                        holder.awardContainers[i].setOnClickListener(null);
                        holder.awardContainers[i].setClickable(false);
                    }
                }
            }
        }
    }

    /**
     * Every row gets side padding and a top gap, and only the last adapter position also gets
     * bottom padding.
     */
    private class AwardsDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int pos = parent.getChildAdapterPosition(view);

            outRect.left = paddingLarge;
            outRect.right = paddingLarge;
            outRect.top = paddingMedium;

            if (pos == items.size() - 1) {
                outRect.bottom = paddingLarge;
            }
        }
    }
}
