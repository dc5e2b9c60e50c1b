/*
 * Shows one calendar month of journal entries, grouped under day headings, above a horizontal
 * strip of emotions that each open an editor. Data moves one way: background threads fetch from
 * the network and post to MoodTrackerViewModel, observers write the responses into Realm, and
 * Realm queries then rebuild both lists on the main thread. The shown month lives in
 * scratchCalendar and is shared by the title, the network request, the database delete and the
 * database read, so all four act on the same range. onCreateView registers observers and strips
 * the times from today and scratchCalendar before changeMonth(0) triggers the first load.
 */
package com.renlemex.renlemex.fragment.journal;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.emotion.Emotion;
import com.renlemex.renlemex.data.entity.emotion.JournalEntry;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.data.network.json.emotion.EmotionLogsResponse;
import com.renlemex.renlemex.data.network.json.emotion.EmotionsResponse;
import com.renlemex.renlemex.data.network.json.emotion.JournalEntriesResponse;
import com.renlemex.renlemex.fragment.survey.NextStepSurveyFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.DateUtil;
import com.renlemex.renlemex.utils.ViewUtils;

import com.google.gson.Gson;

import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class JournalFragment extends Fragment
{
    /**
     * Back stack tag passed with every screen this fragment opens.
     */
    public static final String BACKSTACK_TAG = "_moodTrackerFragment";

    /**
     * Read from ARG_MODE in onCreateView; MODE_NORMAL gives the toolbar a back action, and any
     * other value removes the navigation icon.
     */
    public static final int MODE_NORMAL = 1;
    public static final int MODE_NAV_ROOT = 2;
    public static final String ARG_MODE = "_mode";

    private ProgressBar pbProgress;
    private RecyclerView rvItems;
    private RecyclerView rvMoods;
    private SwipeRefreshLayout srlRefresh;
    private View vStatusBarSpace;
    private TextView tvTitle;
    private TextView tvMessage;

    private MoodAdapter adapter;
    private LinearLayoutManager layoutManager;

    private EmotionAdapter emotionAdapter;
    private LinearLayoutManager emotionLayout;
    
    private Realm realm;
    /**
     * Kept so that loading a new month can detach the listener of the previous query.
     */
    private RealmResults<JournalEntry> entryResults;
    /**
     * Kept so that a repeated emotion load can detach the listener of the earlier query before
     * adding a new one.
     */
    private RealmResults<Emotion> emotionResults;

    /**
     * View types for the journal list; each ListItem subclass here returns one of them from
     * getViewType.
     */
    private final int TYPE_HEADING = 1;
    private final int TYPE_ENTRY = 2;
    private final int TYPE_LOADING = 3;

    /**
     * View types for the emotion strip. They share values with the journal types, which does no
     * harm because each adapter reads only its own list. LoadingItem returns TYPE_LOADING (3)
     * here, and the emotion adapter sends it to the loading layout because it is not
     * TYPE_EMOTION_ITEM.
     */
    private final int TYPE_EMOTION_LOADING = 1;
    private final int TYPE_EMOTION_ITEM = 2;

    private int paddingSmall, paddingMedium, paddingLarge;

    /**
     * Rows of the journal list, shared by MoodAdapter, MoodDecoration and the Realm runnables; it
     * is rebuilt in place, and notifyDataSetChanged follows each rebuild.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Stays on the creation day and is the upper limit for changeMonth; scratchCalendar holds the
     * month being shown and is the one that moves.
     */
    private Calendar today = Calendar.getInstance();
    private Calendar scratchCalendar = Calendar.getInstance();
    /**
     * Parses and compares the stored createdAt strings. It uses the device's default locale and
     * time zone, so parsed instants are read as local time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    private SimpleDateFormat titleFormatter = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());

    /**
     * Cache of the emotions from the last Realm result. Its length also sizes the strip items and
     * decides which item gets the trailing padding.
     */
    private Emotion[] emotions = new Emotion[0];
    private int mode = MODE_NORMAL;
    /**
     * Pixel width of the default display, measured in onCreateView and used to fit the emotion
     * items.
     */
    private int screenWidth = 0;

    private MoodTrackerViewModel moodTrackerViewModel;
    private SystemBarViewModel systemBarViewModel;
    private SharedPreferences sp;
    private Gson gson;
    private Handler handler;
    private ImageButton ibNext;

    /**
     * Holds the spinner state and the network responses; background threads post into it and
     * setupObservers reacts on the main thread.
     */
    public static class MoodTrackerViewModel extends ViewModel
    {
        public MutableLiveData<Boolean> showSpinner = new MutableLiveData<>();
        public MutableLiveData<EmotionLogsResponse> historyResponse = new MutableLiveData<>();
        public MutableLiveData<EmotionsResponse> emotionsResponse = new MutableLiveData<>();
        public MutableLiveData<JournalEntriesResponse> journalEntriesResponse = new MutableLiveData<>();
    }


    /**
     * Binds the shared items list to three layouts: day headings, journal entries, and a loading
     * row for any other type.
     */
    private class MoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADING) {
                View view = getLayoutInflater().inflate(R.layout.listitem_common_header, parent, false);
                return new HeaderViewHolder(view);
            } else if (viewType == TYPE_ENTRY) {
                View view = getLayoutInflater().inflate(R.layout.listitem_mood_tracker_mood, parent, false);
                return new EntryViewHolder(view);
            } else {
                View view = getLayoutInflater().inflate(R.layout.listitem_generic_loading, parent, false);
                return new LoadingViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            int viewType = items.get(position).getViewType();

            if (viewType == TYPE_HEADING) {
                // Heading text is already formatted by EntriesFromRealmRunnable, so binding only
                // sets it.
                HeaderItem item = (HeaderItem) items.get(position);
                ((HeaderViewHolder) holder).title.setText(item.getTitle());
            } else if (viewType == TYPE_ENTRY) {
                final EntryItem item = (EntryItem) items.get(position);
                EntryViewHolder viewHolder = (EntryViewHolder) holder;

                // The entry is a live Realm object, and a delete in ReplaceEntriesInRealmRunnable
                // can invalidate it. Reading fields of an invalid object throws, so binding is
                // skipped for such an entry.
                if (item.getEntry().isValid()) {
                    // A null caption or text clears the view, because a recycled holder may still
                    // show another entry's text.
                    if (item.getEntry().getCaption() != null) {
                        viewHolder.mood.setText(item.getEntry().getCaption());
                    } else {
                        viewHolder.mood.setText("");
                    }

                    if (item.getEntry().getText() != null) {
                        viewHolder.description.setText(item.getEntry().getText());
                    } else {
                        viewHolder.description.setText("");
                    }

                    if (item.getEntry().getCreatedAt() != null) {
                        try {
                            Date createdAt = dateFormat.parse(item.getEntry().getCreatedAt());
                            Calendar tempCal = Calendar.getInstance();
                            // Shifts the parsed time by the device zone's offset, taken for the
                            // entry's own date. With a +1h offset,
                            // a stored 09:30 shows as 10:30.
                            tempCal.setTimeInMillis(createdAt.getTime() + TimeZone.getDefault().getOffset(createdAt.getTime()));
                            // Shown as 24-hour HH:mm with the English locale; a parse failure only
                            // prints the error, so the time view keeps its earlier text.
                            viewHolder.time.setText(timeFormatter.format(tempCal.getTime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        viewHolder.time.setText("");
                    }

                    // Glide loads the icon URL into the recycled ImageView and replaces any
                    // request still pending on it.
                    Glide.with(getActivity())
                            .load(item.getEntry().getImageUrl())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(viewHolder.icon);

                    // A tap opens a detail screen only when the entry has data; entries without
                    // data do nothing.
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle args = new Bundle();

                            if (item.getEntry().getData() != null) {
                                Fragment fragment;
                                Navigator.Builder builder;

                                // Type 3 entries open NextStepSurveyFragment with the whole data
                                // parcel, navigated through the parent fragment. Every other type
                                // opens JournalEditFragment with the emotion id, the entry's item
                                // id as the log id, the note and the type.
                                if (item.getEntry().getTypeId() == 3) {
                                    args.putParcelable("_journalEntryData", item.getEntry().getData());
                                    fragment = new NextStepSurveyFragment();
                                    fragment.setArguments(args);
                                    builder = Navigator.createFragmentBuilder(getParentFragment(), getActivity());
                                } else {
                                    args.putInt("_emotionId", item.getEntry().getData().getEmotionId());
                                    args.putInt("_logId", item.getEntry().getItemId());
                                    args.putString("_note", item.getEntry().getData().getNote());
                                    args.putInt("_entryType", item.getEntry().getTypeId());

                                    fragment = new JournalEditFragment();
                                    fragment.setArguments(args);
                                    builder = Navigator.Builder(getActivity());
                                }

                                builder.setFragment(fragment)
                                        .setBackstackTag(BACKSTACK_TAG)
                                        .setTransitionPreset(1)
                                        .navigate();
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Drives the emotion strip from its own list, which hides the outer journal items inside this
     * class. setItems only swaps the reference, so the caller must notify afterwards.
     */
    private class EmotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private ArrayList<ListItem> items = new ArrayList<>();

        public EmotionAdapter(ArrayList<ListItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any type other than TYPE_EMOTION_ITEM, including the one LoadingItem returns, gets
            // the loading layout.
            if (viewType == TYPE_EMOTION_ITEM) {
                View view = getLayoutInflater().inflate(R.layout.listitem_feed_emotion_item, parent, false);
                return new EmotionItemViewHolder(view);
            } else {
                View view = getLayoutInflater().inflate(R.layout.listitem_generic_loading, parent, false);
                return new LoadingViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            int viewType = items.get(position).getViewType();

            if (viewType == TYPE_EMOTION_ITEM) {
                final EmotionItem item = (EmotionItem) items.get(position);
                EmotionItemViewHolder viewHolder = (EmotionItemViewHolder) holder;

                viewHolder.title.setText(item.getEmotion().getName());

                Glide.with(getActivity())
                        .load(item.getEmotion().getImageUrl())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(viewHolder.icon);

                // A tap opens EmotionLogEditorFragment for that emotion's id.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        args.putInt("_emotionId", item.getEmotion().getId());

                        Fragment fragment = new EmotionLogEditorFragment();
                        fragment.setArguments(args);

                        // Empties the cached emotions and closes this fragment's Realm before
                        // leaving. If onCreateView runs again, the strip starts with the loading
                        // row until the new Realm query fills it.
                        emotions = new Emotion[0];
                        realm.close();
                        Navigator.Builder(getActivity())
                                .setFragment(fragment)
                                .setBackstackTag(BACKSTACK_TAG)
                                .setTransitionPreset(4)
                                .navigate();
                    }
                });
            }
        }

        public void setItems(ArrayList<ListItem> items) {
            this.items = items;
        }
    }


    /**
     * Day heading row that carries its finished text.
     */
    private class HeaderItem extends ListItem {
        private String title;

        public HeaderItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getViewType() {
            return TYPE_HEADING;
        }
    }


    /**
     * Journal row; date is the parsed createdAt used for grouping, and entry is the live Realm
     * object used for binding.
     */
    private class EntryItem extends ListItem {
        private JournalEntry entry;
        private Date date;

        public EntryItem(JournalEntry entry, Date date) {
            this.entry = entry;
            this.date = date;
        }

        public Date getDate() {
            return date;
        }

        public JournalEntry getEntry() {
            return entry;
        }

        @Override
        public int getViewType() {
            return TYPE_ENTRY;
        }
    }


    /**
     * Strip row for one emotion.
     */
    private class EmotionItem extends ListItem {
        private Emotion emotion;

        public EmotionItem(Emotion emotion) {
            this.emotion = emotion;
        }

        public Emotion getEmotion() {
            return emotion;
        }

        @Override
        public int getViewType() {
            return TYPE_EMOTION_ITEM;
        }
    }


    /**
     * Placeholder row, shown in the emotion strip while no emotions are cached.
     */
    private class LoadingItem extends ListItem {
        @Override
        public int getViewType() {
            return TYPE_LOADING;
        }
    }


    /**
     * Looks up the four views of the entry layout once per holder instead of on every bind.
     */
    private class EntryViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView mood;
        public TextView time;
        public TextView description;

        public EntryViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.ivIcon);
            mood = itemView.findViewById(R.id.tvMood);
            time = itemView.findViewById(R.id.tvTime);
            description = itemView.findViewById(R.id.tvDescription);
        }
    }


    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The header layout's root must itself be a TextView, because the whole item view is
            // cast.
            title = (TextView) itemView;
        }
    }


    private class EmotionItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;

        /**
         * Besides finding its views, the holder sets its own width so that a fractional number of
         * emotions fits across screenWidth.
         */
        public EmotionItemViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.ivIcon);
            title = itemView.findViewById(R.id.tvTitle);

            int iconSize = getResources().getDimensionPixelSize(R.dimen.feed_feeling_head_size);
            // Aims for emotions.length - 2.5 visible items, then clamps: below 4 it uses all but
            // half of one, and above 6 it caps at 6.5. With 10 emotions, 7.5 becomes 6.5; with 5
            // emotions, 2.5 becomes 4.5.
            double numItems = emotions.length - 2.5;

            if (numItems < 4) {
                numItems = emotions.length - 0.5;
            } else if (numItems > 6) {
                numItems = 6.5;
            }

            // Example: a 1080 px screen with 6.5 items gives 166 px per item after truncation.
            int itemWidth = (int) (screenWidth / numItems);

            // When the space left beside the icon is under 12 px, items are dropped one at a time
            // for as long as it stays under 8 px. A gap of 8 to 11 px is kept as it is.
            if ((itemWidth - iconSize) < 12) {
                while ((itemWidth - iconSize) < 8) {
                    numItems -= 1;
                    itemWidth = (int) (screenWidth / numItems);
                }
            }

            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Takes 8 px divided by numItems off each item; with 4.5 items on 1080 px, 240 becomes
            // 238. The inflated view's existing layout params object is changed in place.
            params.width = (int) (itemWidth - (4.0 * 2) / numItems);
        }
    }


    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Adds 1.5 × paddingLarge below the last journal row only.
     */
    private class MoodDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildAdapterPosition(view);

            if (position == items.size() - 1) {
                outRect.bottom = (int) (paddingLarge*1.5);
            }
        }
    }


    /**
     * Pads the outer edges of the strip: left of the first item and right of the item at the last
     * emotions index.
     */
    private class EmotionDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Uses the holder's adapter position; without a holder the position stays -1 and
            // matches neither edge while emotions is non-empty.
            RecyclerView.ViewHolder holder = parent.findContainingViewHolder(view);
            int position = -1;

            if (holder != null) {
                position = holder.getAdapterPosition();
            }

            if (position == 0) {
                outRect.left = paddingMedium;
            } else if (position == (emotions.length - 1)) {
                outRect.right = paddingMedium;
            }
        }
    }


    /**
     * Returns true only when date2 is strictly later than date1. Equal times or a parse failure
     * give false: for 09:00:00 against 10:00:00 on the same day the result is true, and swapped it
     * is false.
     */
    private boolean compareStringDates(String date1, String date2) {
        try {
            Date firstDate = dateFormat.parse(date1);
            Date secondDate = dateFormat.parse(date2);

            if (secondDate.getTime() > firstDate.getTime()) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Rebuilds the journal list for the shown month from Realm. It queries every JournalEntry
     * asynchronously and filters on the parsed createdAt, because createdAt is stored as a string.
     * The listener handles one result and then removes itself.
     */
    private class EntriesFromRealmRunnable implements Runnable {
        @Override
        public void run() {
            // The range runs from the first of scratchCalendar's month to the first of the next
            // month. Because scratchCalendar's time is stripped, both bounds fall at 00:00.
            Calendar start = Calendar.getInstance();
            start.setTime(scratchCalendar.getTime());
            start.set(Calendar.DAY_OF_MONTH, 1);

            final Calendar end = Calendar.getInstance();
            end.setTime(start.getTime());
            end.add(Calendar.MONTH, 1);

            // The previous month's listener goes, so only the shown month fills the list.
            if (entryResults != null && entryResults.isValid()) {
                entryResults.removeAllChangeListeners();
            }
            RealmResults<JournalEntry> results = realm.where(JournalEntry.class)
                    .findAllAsync();
            entryResults = results;

            results.addChangeListener(new RealmChangeListener<RealmResults<JournalEntry>>() {
                @Override
                public void onChange(RealmResults<JournalEntry> results) {
                    // The list is cleared and the spinner hidden as soon as a result arrives, even
                    // when none of it falls in the month.
                    items.clear();

                    adapter.notifyDataSetChanged();
                    moodTrackerViewModel.showSpinner.setValue(false);
                    Calendar itemCalendar = Calendar.getInstance();

                    if (results != null) {
                        if (results.size() > 0) {
                            tvMessage.setVisibility(View.GONE);

                            ArrayList<Pair<Date, JournalEntry>> tempItems = new ArrayList<>();
                            ArrayList<Date> tempSortedDates = new ArrayList<>();

                            // Walks the results backwards and keeps only entries inside the month;
                            // entries with no createdAt, or one that does not parse, are dropped.
                            for (int i = results.size() - 1; i > -1; i--) {
                                if (results.get(i).getCreatedAt() == null) {
                                    // do nothing
                                } else {
                                    try {
                                        Date tempDate = dateFormat.parse(results.get(i).getCreatedAt());

                                        // The start bound is inclusive and the end bound strict.
                                        // The same range is used in replaceEntriesInDatabase, so
                                        // reading and deleting cover the same set.
                                        if (tempDate.getTime() >= start.getTimeInMillis() && tempDate.getTime() < end.getTimeInMillis()) {
                                            itemCalendar.setTime(tempDate);
                                            JournalEntry entry = results.get(i);
                                            tempItems.add(new Pair<Date, JournalEntry>(tempDate, entry));
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Insertion sort into items, ascending by createdAt: each entry goes
                            // after every placed entry whose time is equal or earlier. Placing
                            // 10:00 into [09:00, 11:00] counts one such entry, so it lands at
                            // index 1. Each entry is removed from tempItems once placed.
                            for (int i = tempItems.size() - 1; i > -1; i--) {
                                Pair<Date, JournalEntry> pair = tempItems.get(i);
                                int numEarlierEntries = 0;

                                if (items.size() > 0) {
                                    for (int n = 0; n < items.size(); n++) {
                                        if (items.get(n).getViewType() == TYPE_ENTRY) {
                                            EntryItem entryItem = (EntryItem) items.get(n);

                                            if (!compareStringDates(pair.second.getCreatedAt(), entryItem.getEntry().getCreatedAt())) {
                                                numEarlierEntries++;
                                            }
                                        }
                                    }
                                }

                                items.add(numEarlierEntries, new EntryItem(pair.second, pair.first));
                                tempItems.remove(i);
                            }

                            // Adds a heading before the first entry of each day. After
                            // items.add(i, header), the loop moves to i + 1, which is the same
                            // entry again; its day now equals currentDay, so no second heading is
                            // added. Entries at the 3rd 09:00, the 3rd 18:00 and the 5th 08:00
                            // become heading, entry, entry, heading, entry.
                            int currentDay = -1;

                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).getViewType() == TYPE_ENTRY) {
                                    EntryItem item = (EntryItem) items.get(i);

                                    itemCalendar.setTime(item.getDate());

                                    // Only the day of the month is compared, which is enough
                                    // because the list holds a single month sorted ascending.
                                    if (itemCalendar.get(Calendar.DAY_OF_MONTH) > currentDay) {
                                        long epoch = itemCalendar.getTimeInMillis();
                                        // DateUtil builds the heading from the entry's epoch with
                                        // the weekday, day and month-name pattern in the default
                                        // locale; setShowToday(false) is passed to it.
                                        DateUtil.FancyFormatBundle bundle = new DateUtil.FancyFormatBundle.Builder(epoch)
                                                .setShowToday(false)
                                                .setBaseFormat("EEEE dd MMMM")
                                                .setLocale(Locale.getDefault())
                                                .build();
                                        HeaderItem header = new HeaderItem(DateUtil.fancyFormatDate(getContext(), bundle));

                                        items.add(i, header);
                                        currentDay = itemCalendar.get(Calendar.DAY_OF_MONTH);
                                    }
                                }
                            }

                            adapter.notifyDataSetChanged();
                        } else {
                            // The message shows only when Realm holds no journal entries at all.
                            // If the stored entries all fall outside the month, the message stays
                            // hidden and the list is left empty.
                            tvMessage.setVisibility(View.VISIBLE);
                        }
                    }

                    // One-shot listener: later writes do not redraw the list until
                    // getEntriesFromDatabase runs again.
                    results.removeAllChangeListeners();
                }
            });
        }
    }


    /**
     * Runs on the calling thread rather than a new one, because the fragment's Realm instance and
     * its async query belong to that thread. It is called from changeMonth when offline and after
     * the replace transaction succeeds.
     */
    private void getEntriesFromDatabase() {
        new EntriesFromRealmRunnable().run();
    }


    /**
     * Loads emotions sorted ascending by their order field into the strip. Unlike the journal
     * listener, this one stays attached, so later changes to the result refresh the strip. An
     * empty result leaves the strip unchanged, with its loading row if it had one.
     */
    private void getEmotionsFromDatabase() {
        if (emotionResults != null && emotionResults.isValid()) {
            emotionResults.removeAllChangeListeners();
        }
        emotionResults = realm.where(Emotion.class)
                .sort("order", Sort.ASCENDING)
                .findAllAsync();
        emotionResults
                .addChangeListener(new RealmChangeListener<RealmResults<Emotion>>() {
                    @Override
                    public void onChange(RealmResults<Emotion> results) {
                        // Only a non-empty result replaces the cached array and the adapter's
                        // list.
                        if (results.size() > 0) {
                            emotions = new Emotion[results.size()];

                            for (int i = 0; i < results.size(); i++) {
                                emotions[i] = results.get(i);
                            }

                            ArrayList<ListItem> newItems = new ArrayList<>();

                            if (emotions != null && emotions.length > 0) {
                                for (Emotion emotion : emotions) {
                                    // Emotions are wrapped only while the fragment is attached; a
                                    // detached fragment produces an empty list.
                                    if (isAdded()) {
                                        newItems.add(new EmotionItem(emotion));
                                    }
                                }
                            }

                            emotionAdapter.setItems(newItems);
                            emotionAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    /**
     * Calls the network on a background thread; postValue hands the response to the main-thread
     * observer. Any exception is printed and dropped, and the strip keeps its Realm data.
     */
    private class EmotionsFromNetworkRunnable implements Runnable {
        @Override
        public void run() {
            try {
                if (getActivity() != null && ((MainActivity) getActivity()).getNetworking() != null) {
                    moodTrackerViewModel.emotionsResponse.postValue(((MainActivity) getActivity()).getNetworking().getEmotions());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * No thread is started once the fragment is detached, because the runnable needs the
     * activity's networking.
     */
    private void getEmotionsFromNetwork() {
        if (!isAdded()) {
            return;
        }

        new Thread(new EmotionsFromNetworkRunnable(), "EMOTIONS_NETWORK_THREAD").start();
    }


    /**
     * Fetches one month of entries off the main thread. The activity is captured when the runnable
     * is built on the main thread, so run() never calls getActivity() from the background.
     */
    private class JournalEntriesRunnable implements Runnable {
        @Override
        public void run() {
            moodTrackerViewModel.journalEntriesResponse.postValue(activity.getNetworking().getJournalEntries(year, month));
        }

        private int year, month;
        private final MainActivity activity = (MainActivity) getActivity();

        public JournalEntriesRunnable(int year, int month) {
            super();
            this.year = year;
            this.month = month;
        }
    }


    private void getJournalEntriesFromNetwork() {
        if (!isAdded()) {
            return;
        }

        // Calendar months are zero-based, so a shown March (2) is sent as 3.
        int year = scratchCalendar.get(Calendar.YEAR);
        int month = scratchCalendar.get(Calendar.MONTH) + 1;

        // The spinner is hidden by the Realm listener in EntriesFromRealmRunnable once the stored
        // entries are read back.
        moodTrackerViewModel.showSpinner.setValue(true);
        new Thread(new JournalEntriesRunnable(year, month), "GET_JOURNAL_ENTRIES_THREAD").start();
    }


    /**
     * Replaces the stored entries of the shown month with the server's list. The range is fixed on
     * the calling thread before the async transaction starts. Deleting first drops entries the
     * server no longer returns, and copyToRealmOrUpdate then inserts or overwrites by primary key.
     */
    private class ReplaceEntriesInRealmRunnable implements Runnable {
        private List<JournalEntry> entries;

        public ReplaceEntriesInRealmRunnable(List<JournalEntry> entries) {
            super();
            this.entries = entries;
        }

        @Override
        public void run() {
            // The list is emptied before the transaction because the entries it shows may be
            // deleted and become invalid.
            items.clear();
            adapter.notifyDataSetChanged();

            moodTrackerViewModel.showSpinner.setValue(true);

            Calendar start = Calendar.getInstance();
            start.setTime(scratchCalendar.getTime());
            start.set(Calendar.DAY_OF_MONTH, 1);

            final Calendar end = Calendar.getInstance();
            end.setTime(start.getTime());
            end.add(Calendar.MONTH, 1);
            
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    ArrayList<Date> tempSortedDates = new ArrayList<>();

                    RealmResults<JournalEntry> results = realm.where(JournalEntry.class)
                            .findAll();

                    // Entries without createdAt are never deleted here, and they are never shown
                    // either.
                    for (JournalEntry entry : results) {
                        if (entry.getCreatedAt() != null) {
                            try {
                                Date tempDate = dateFormat.parse(entry.getCreatedAt());

                                if (tempDate.getTime() >= start.getTimeInMillis() && tempDate.getTime() < end.getTimeInMillis()) {
                                    entry.deleteFromRealm();
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    realm.copyToRealmOrUpdate(entries);
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    Log.d("JOURNAL", "getEntriesFromDatabase. on success from replacing the old entries with ones from server");
                    getEntriesFromDatabase();
                }
            });
        }
    }


    private void replaceEntriesInDatabase(List<JournalEntry> entries) {
        new ReplaceEntriesInRealmRunnable(entries).run();
    }


    /**
     * Wires the ViewModel streams to the views. Each observer is tied to the view lifecycle, so it
     * stops when the view is destroyed.
     */
    private void setupObservers() {
        moodTrackerViewModel.showSpinner.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                // A null value is ignored, and the spinner keeps its current visibility.
                if (show != null) {
                    if (show) {
                        pbProgress.setVisibility(View.VISIBLE);
                    } else {
                        pbProgress.setVisibility(View.GONE);
                    }
                }
            }
        });

        systemBarViewModel.statusBarHeight.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer height) {
                // The spacer at the top of this layout takes the status bar height that the
                // activity-wide SystemBarViewModel publishes.
                ViewUtils.setViewHeight(vStatusBarSpace, height);
            }
        });

        // A successful emotions response is written to Realm first and then read back, so the
        // strip is drawn from the database.
        moodTrackerViewModel.emotionsResponse.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<EmotionsResponse>() {
            @Override
            public void onChanged(EmotionsResponse response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        if (response.getData() != null && response.getData().getEmotions() != null) {
                            final RealmList<Emotion> emotionList = new RealmList<>();
                            emotionList.addAll(Arrays.asList(response.getData().getEmotions()));

                            realm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realm.copyToRealmOrUpdate(emotionList);
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    getEmotionsFromDatabase();
                                }
                            });
                        }
                    } else {
                        // A failed response with code 503 starts a token refresh with the stored
                        // "_authToken", which is empty when absent, and then retries the fetch.
                        // Other error codes are ignored.
                        if (response.getError().getCode() == 503) {
                            final String jwt = sp.getString("_authToken", "");

                            if (isAdded()) {
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(jwt, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        getEmotionsFromNetwork();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });

        // Clears any observer this owner already holds before adding one, so each response is
        // handled once per view.
        moodTrackerViewModel.journalEntriesResponse.removeObservers(getViewLifecycleOwner());
        moodTrackerViewModel.journalEntriesResponse.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<JournalEntriesResponse>() {
            @Override
            public void onChanged(JournalEntriesResponse response) {
                // The refresh indicator stops on any response, whether it succeeded or failed, and
                // even when it is null.
                srlRefresh.setRefreshing(false);

                if (response != null && response.isSuccess()) {
                    if (response.getData() != null && response.getData().getHistory() != null) {
                        ArrayList<JournalEntry> journalEntries = new ArrayList<>();

                        // Entries that carry next steps run initialiseData before storage; all
                        // entries are then passed on in server order.
                        for (JournalEntry entry: response.getData().getHistory()) {
                            if (entry.getData() != null && entry.getData().getNextSteps() != null) {
                                entry.getData().initialiseData();
                            }

                            journalEntries.add(entry);
                        }

                        Log.d("JOURNAL", "observe journal entries received");
                        // Starts the month replace, whose success reloads the list from Realm.
                        replaceEntriesInDatabase(journalEntries);
                    }
                }
            }
        });
    }


    /**
     * Shows the full month name and year of the shown month, in the default locale.
     */
    private void setupTitle() {
        tvTitle.setText(titleFormatter.format(scratchCalendar.getTime()));
    }


    /**
     * Moves the shown month by direction (+1 or -1 from the buttons, 0 on first load), updates the
     * next button and the title, then reloads. Online, it fetches from the server and the result
     * flows through Realm; offline, it reads Realm directly.
     */
    private void changeMonth(int direction) {
        scratchCalendar.add(Calendar.MONTH, direction);

        // The next button is disabled once the shown month reaches the current month.
        // changeMonth(0) on today disables it at once.
        // Adding months clamps the day of month, for example the 31st going into a 30-day month,
        // so the day can drift down.
        if (scratchCalendar.get(Calendar.YEAR) * 12 + scratchCalendar.get(Calendar.MONTH)
                >= today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH)) {
            ibNext.setEnabled(false);
            ibNext.setAlpha(0.4f);
        } else {
            ibNext.setEnabled(true);
            ibNext.setAlpha(1f);
        }

        setupTitle();

        if (((MainActivity) getActivity()).getNetworking().isNetworkAvailable()) {
            getJournalEntriesFromNetwork();
        } else {
            getEntriesFromDatabase();
        }
    }


    /**
     * Builds the view, the two lists and their adapters, then starts loading. The time stripping,
     * observers and listeners are all in place before changeMonth(0) issues the first entry load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_mood_tracker, container, false);

        handler = new Handler(Looper.getMainLooper());
        gson = new Gson();
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        vStatusBarSpace = view.findViewById(R.id.vStatusBarSpace);
        srlRefresh = view.findViewById(R.id.srlRefresh);
        rvItems = (RecyclerView) view.findViewById(R.id.rvItems);
        rvMoods = (RecyclerView) view.findViewById(R.id.rvMoods);
        tvTitle = view.findViewById(R.id.tvTitle);
        pbProgress = view.findViewById(R.id.pbProgress);
        tvMessage = view.findViewById(R.id.tvMessage);
        ibNext = view.findViewById(R.id.ibNext);

        if (getArguments() != null) {
            mode = getArguments().getInt(ARG_MODE, mode);
        }

        // The screen width must be known before any emotion holder is created, because each one
        // sizes itself from it.
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        d.getSize(screenSize);
        screenWidth = screenSize.x;

        // Opened here and closed in onDestroy; the queries and transactions in this class are
        // started on this instance.
        realm = Realm.getDefaultInstance();
        // This ViewModel is scoped to the fragment, while the system bar one is shared across the
        // activity.
        moodTrackerViewModel = ViewModelProviders.of(this).get(MoodTrackerViewModel.class);
        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);

        paddingSmall = (int) getResources().getDimension(R.dimen.padding_small);
        paddingMedium = (int) getResources().getDimension(R.dimen.padding_medium);
        paddingLarge = (int) getResources().getDimension(R.dimen.padding_large);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.tbToolbar);

        if (mode == MODE_NORMAL) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            toolbar.setNavigationIcon(null);
        }

        adapter = new MoodAdapter();
        // Vertical list (orientation 1); the emotion strip below uses 0, horizontal.
        layoutManager = new LinearLayoutManager(getContext(), 1, false);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new MoodDecoration());

        // Fills the strip from emotions cached by an earlier view. With none cached, it shows a
        // single loading row.
        ArrayList<ListItem> newItems = new ArrayList<>();

        if (emotions != null && emotions.length > 0) {
            for (Emotion emotion : emotions) {
                if (isAdded()) {
                    newItems.add(new EmotionItem(emotion));
                }
            }
        }

        if (newItems.size() == 0) {
            newItems.add(new LoadingItem());
        }

        emotionAdapter = new EmotionAdapter(newItems);
        emotionLayout = new LinearLayoutManager(getContext(), 0, false);

        rvMoods.setAdapter(emotionAdapter);
        rvMoods.setLayoutManager(emotionLayout);
        rvMoods.addItemDecoration(new EmotionDecoration());

        // Must run before changeMonth(0) so the month range starts at midnight.
        DateUtil.stripTimeFromCalendar(today);
        DateUtil.stripTimeFromCalendar(scratchCalendar);

        // Observers are registered before the network threads start; getEmotionsFromDatabase shows
        // any stored emotions while the network copy is fetched.
        setupObservers();
        getEmotionsFromDatabase();

        ibNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });

        view.findViewById(R.id.ibPrev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });

        // Pull to refresh re-fetches the shown month, and the journal observer stops the
        // indicator.
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d("JOURNAL", "getJournalEntriesFromNetwork. onRefresh");
                getJournalEntriesFromNetwork();
            }
        });

        getEmotionsFromNetwork();

        // A direction of 0 keeps the month but still sets the title and the next button, and loads
        // the entries.
        changeMonth(0);

        return view;
    }

    /**
     * Releases the Realm instance opened in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    /**
     * Brings back the activity's status bar spacer that onResume hides.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).showStatusBarSpacer();
    }

    /**
     * Sets a grey status bar and hides the activity's spacer while this fragment is shown; the
     * fragment's own vStatusBarSpace takes its place.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.greyBackground), true);
        ((MainActivity) getActivity()).hideStatusBarSpacer();
    }
}
