/*
 * Shows the home feed as one RecyclerView whose rows are built from server feed posts: ordinary
 * posts, wellbeing day and week progress pies, separators, a loading row and an end-of-list
 * message. When the view is created, the feed is first read from a JSON cache file on a worker
 * thread, and further pages come from the network. Worker threads post responses into a retained
 * FeedViewModel, and LiveData observers on the main thread merge them into the shared items list
 * and rewrite the cache. A main-thread Handler polls every ten seconds for newer posts and shows a
 * tap-to-refresh banner, while swipe-to-refresh resets paging. Emotions are synced from the
 * network into Realm and read back by an async query to fill the horizontal feeling strip, and
 * habit logs for today and the seven days before it feed the pies.
 */
package com.renlemex.renlemex.fragment.feed;

import android.animation.Animator;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.emotion.Emotion;
import com.renlemex.renlemex.data.entity.feed.FeedPost;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.entity.wellbeing.WellbeingCategory;
import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitLog;
import com.renlemex.renlemex.data.network.json.emotion.EmotionsResponse;
import com.renlemex.renlemex.data.network.json.feed.FeedPostsResponse;
import com.renlemex.renlemex.data.network.json.feed.NewItemsAvailableResponse;
import com.renlemex.renlemex.fragment.journal.EmotionLogEditorFragment;
import com.renlemex.renlemex.fragment.shared.NavigationBarHolderFragment;
import com.renlemex.renlemex.fragment.wellbeing.WellbeingLandingFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.DateUtil;
import com.renlemex.renlemex.utils.FeedUtil;
import com.renlemex.renlemex.utils.FileUtils;
import com.renlemex.renlemex.utils.UserUtil;
import com.renlemex.renlemex.utils.WellbeingPieUtils;
import com.renlemex.renlemex.view.WellbeingPieView;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;

import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class FeedFragment extends Fragment {

    /**
     * Back stack tag given to Navigator for screens opened from the feed, and passed to
     * FeedUtil.populateFeedItem.
     */
    public static final String BACKSTACK_TAG = "_feedFragment";
    /**
     * Argument key for a post id to open straight away; onSaveInstanceState writes under the same
     * key string, so a pending id survives recreation.
     */
    public static final String ARG_DEEPLINK_ID = "_deepLinkId";

    /**
     * Realm instance owned by this fragment. It is opened in onCreateView, used by the queries and
     * bind code on the main thread, and closed in onDestroy.
     */
    private Realm realm;
    /**
     * Loaded by fetchCategories; its size sizes the per-category arrays built for every pie, so it
     * must be loaded before any wellbeing row binds.
     */
    private RealmResults<WellbeingCategory> categories;
    /**
     * Kept so its change listeners can be removed before getEmotionsFromDatabase replaces it with
     * a new async query.
     */
    private RealmResults<Emotion> emotionResults;
    private SharedPreferences sp;
    /**
     * Post id to open once the view exists; zero means none, and goToDeepLinkPost resets it to
     * zero after navigating.
     */
    private int deeplinkId;
    private String deeplink;

    // ViewModel holding the API responses
    private FeedViewModel feedViewModel;

    // UI Variables
    private SwipeRefreshLayout srlRefresh;
    private RecyclerView rvItems;
    private View vDivider;
    private LinearLayout llNewPosts;

    // Adapter
    private FeedAdapter adapter;
    /**
     * Shared by the scroll listener, which reads the visible positions, and by addItemsToList,
     * which restores the saved scroll position.
     */
    private LinearLayoutManager layoutManager;

    // Adapter data
    private ArrayList<ListItem> items = new ArrayList<>();

    // View Types
    public static final int TYPE_LOADING = 1;
    /**
     * View type ids returned by the list items and matched by value in FeedAdapter; a row is
     * recognised only by its number, so constants that share a number are treated alike by every
     * comparison.
     */
    public static final int TYPE_SUGGESTION_EXERCISE = 1;
    public static final int TYPE_SUGGESTION_ACTIVITY = 2;
    public static final int TYPE_FEED_FEELING = 2;
    public static final int TYPE_FEED_POST = 3;
    public static final int TYPE_FEED_WELLBEING_DAY = 4;
    public static final int TYPE_FEED_WELLBEING_WEEK = 5;
    public static final int TYPE_FEED_SEPARATOR = 6;
    public static final int TYPE_END_MESSAGE = 7;
    public static final int TYPE_NOTIFICATION = 8;
    public static final int TYPE_FEED_IMAGE = 9;

    /**
     * View types of the nested emotion strip adapter, which has its own numbering separate from
     * the feed rows.
     */
    private final int TYPE_EMOTION_LOADING = 1;
    private final int TYPE_EMOTION_ITEM = 2;

    // Notification Types
    private final int NOTIFICATION_INCOMPLETE_HABITS = 1;

    // New item polling
    private final int NEW_ITEM_CHECK_UPDATE_INTERVAL = 10000;
    /**
     * Main-looper Handler, created once per fragment instance rather than per view, so the
     * runnable removed in onPause is the same one posted in onResume; it also brings worker-thread
     * results back to the main thread.
     */
    private Handler handler;

    // Video player
    private SimpleExoPlayer player;
    /**
     * Tag returned by the last createVideoPlayer call, -1 before any player exists; each new tag
     * is drawn until it differs from this one.
     */
    private int playerTag = -1;

    // Fragment State
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
    private int scrollY = 0;

    // Emotions
    private Emotion[] emotions = new Emotion[0];

    /**
     * Updated on every scroll event and written to preferences in onPause; addItemsToList reads it
     * back once and then removes the key.
     */
    private int firstVisiblePosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without attaching it to the container, because the fragment
        // manager adds the returned view itself.
        View view = getLayoutInflater().inflate(R.layout.fragment_feed, container, false);

        rvItems = view.findViewById(R.id.rvItems);
        srlRefresh = view.findViewById(R.id.srlRefresh);
        vDivider = view.findViewById(R.id.vDivider);
        llNewPosts = view.findViewById(R.id.llNewPosts);

        // Locks the hosting activity to portrait while this feed is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (getArguments() != null) {
            deeplinkId = getArguments().getInt(ARG_DEEPLINK_ID, 0);
        }
        // Saved state is read after the arguments, so a restored id wins over the original
        // argument; goToDeepLinkPost clears both, so the post opens only once.
        if (savedInstanceState != null) {
            deeplinkId = savedInstanceState.getInt(ARG_DEEPLINK_ID, 0);
        }

        // Reassigned on every view creation; the previous instance is closed once the new one is
        // open, and the last is closed in onDestroy.
        Realm previousRealm = realm;
        realm = Realm.getDefaultInstance();
        if (previousRealm != null && !previousRealm.isClosed()) {
            previousRealm.close();
        }

        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Scoped to this fragment, so the response LiveData and the in-flight flag outlive view
        // recreation, while the adapter and views are rebuilt.
        feedViewModel = ViewModelProviders.of(this).get(FeedViewModel.class);

        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.uiLightOffset), true);

        // Created only once, so callbacks posted before a view recreation can still be removed by
        // onPause.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        // A new adapter and layout manager are made for each view, but the items list is a field
        // and outlives them; getFeedFromCache below refills it with overwrite.
        adapter = new FeedAdapter();
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        // Setup recycler view
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new FeedDecoration());
        rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Tracked on every scroll so that onPause can save the position without querying
                // the layout.
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                // paginate feed loading if it isn't currently loading
                if (shouldGetMoreItems && !usingCacheData) {
                    int lastPosition = layoutManager.findLastVisibleItemPosition();

                    // Paging triggers near the end of the list: with 20 rows, the last visible
                    // index reaching 17 requests the next page. The in-flight flag stops a second
                    // request while one is outstanding, and usingCacheData blocks paging until a
                    // network response has replaced the cached rows.
                    if (!feedViewModel.isGettingDataFromNetwork && lastPosition >= (items.size() - 3)) {
                        // The page is incremented before the fetch, and the worker thread started
                        // by getFeedFromNetwork reads this new value.
                        page++;
                        getFeedFromNetwork();
                    }
                }
            }
        });

        // Get common dimensions
        paddingSmall = (int) getResources().getDimension(R.dimen.padding_small);
        // Paddings reused by the item decorations and by the banner slide distance in
        // showNewPostIcon.
        paddingMedium = (int) getResources().getDimension(R.dimen.padding_medium);
        paddingLarge = (int) getResources().getDimension(R.dimen.padding_large);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Display width in pixels, used to size emotion items and passed to
        // FeedUtil.populateFeedItem for post layout.
        screenWidth = size.x;

        lrgTouchHeight = (int) getResources().getDimension(R.dimen.lrg_touch_area);

        // Setup click listeners
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });

        llNewPosts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only a fully shown banner reacts; while it is fading in or out, or after
                // dismissal, taps are ignored.
                if (view.getAlpha() == 1) {
                    refreshList();
                }
            }
        });

        // Load list data
        fetchCategories();
        // fetchCategories runs first because wellbeing rows read categories.size() when they bind.
        // The cache read is asynchronous and its rows arrive through handler.post after this
        // method returns, by which point setupObservers below has registered the LiveData
        // observers.
        dismissNewPostIcon();
        getFeedFromCache();
        setupObservers();
        getEmotionsFromDatabase();
        // The strip first shows whatever emotions the database holds, then the network sync
        // rewrites them and re-runs the query.
        getEmotionsFromNetwork();

        // Opening the deep-linked post is done after the feed setup, so the feed is underneath it
        // on the back stack.
        if (deeplinkId > 0) {
            goToDeepLinkPost();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).setHasPermissionToLeaveActivity(false);
        // Closes the Realm opened by the latest onCreateView; earlier instances were already
        // closed there.
        realm.close();
    }

    //region Life-Cycle Callback Methods
    @Override
    public void onPause() {
        super.onPause();

        // Stops the new-items polling chain while paused; onResume starts it again.
        handler.removeCallbacks(newItemCheckRunnable);

        // firstVisiblePosition is saved here so that the next addItemsToList call can scroll back
        // to it.
        Log.d("FEED", "Saved position: " + firstVisiblePosition);

        // Cache last visible position
        sp.edit().putInt("_feedLastVisiblePosition", firstVisiblePosition).apply();
    }

    @Override
    public void onResume() {
        // The status bar colour is set again on resume, so it is restored after returning from
        // screens that change it.
        super.onResume();
        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.uiLightOffset), true);

        // Returning from a fullscreen YouTube video clears the fullscreen flag and hides the
        // activity's lock screen.
        if (((MainActivity) getActivity()).isInYouTubeFullscreen()) {
            Log.d("LOCKSCREEN", "FeedFragment back from YouTube is in fullscreen mode. hiding lock screen.");

            ((MainActivity) getActivity()).hideLockScreen();
            ((MainActivity) getActivity()).setInYouTubeFullscreen(false);
        }

        // The banner starts hidden on each resume; the next poll that finds new items shows it
        // again.
        llNewPosts.setVisibility(View.GONE);

        // Get the relevant data for displaying progress
        getHabitLogDataFromDatabase();

        // check for new items intermittently
        handler.postDelayed(newItemCheckRunnable, NEW_ITEM_CHECK_UPDATE_INTERVAL);

        // We find the last used user roleId and force an update if it is different
        User user = UserUtil.getUser();

        if (user != null) {
            // -1 means no role has been stored yet. On the first visit the role is stored and the
            // method returns without refreshing. Later, a changed role refreshes the list unless a
            // fetch is already running, for example stored 2 and current role 3: store 3, then
            // refresh.
            int lastId = sp.getInt("_lastKnownUserRoleTypeFeed", -1);

            if (lastId != user.getRoleId()) {
                sp.edit().putInt("_lastKnownUserRoleTypeFeed", user.getRoleId()).apply();
                if (lastId == -1) {
                    // Nothing follows in onResume, so this return only skips the refresh.
                    return;
                }

                if (!feedViewModel.isGettingDataFromNetwork) {
                    refreshList();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key string as ARG_DEEPLINK_ID, which is read back in onCreateView.
        outState.putInt("_deepLinkId", deeplinkId);
    }
    //endregion

    //region ViewModel
    public static class FeedViewModel extends ViewModel {
        /**
         * Worker threads call postValue on these fields and setupObservers consumes the values on
         * the main thread; feedResponse is set back to null after each value is handled.
         */
        public MutableLiveData<FeedPostsResponse> feedResponse = new MutableLiveData<>();
        public MutableLiveData<NewItemsAvailableResponse> newItemsResponse = new MutableLiveData<>();
        public MutableLiveData<EmotionsResponse> emotionsResponse = new MutableLiveData<>();
        /**
         * Set when a feed request starts and cleared when the feed observer receives any value;
         * the scroll listener and onResume read it to avoid overlapping requests.
         */
        public boolean isGettingDataFromNetwork = false;
    }
    //endregion

    //region List Data & Emotions
    private double latestTimestamp = -1;
    /**
     * Sent with each page request; -1 for the first page and after refreshList, then set by
     * addItemsToList to the timestamp of the last post in each batch.
     */
    private double earliestTimestamp = -1;
    /**
     * One-based page number, reset by refreshList and incremented by the scroll listener.
     */
    private int page = 1;
    /**
     * Ids of the sponsored posts in the most recent batch, sent with the next request; each batch
     * replaces the array rather than adding to it.
     */
    private int[] previousAdvertIds = {};
    /**
     * True from getFeedFromCache until the first feed response is handled. While set, it
     * suppresses the loading row, paging and the end-of-list message.
     */
    private boolean usingCacheData = false;
    private ArrayMap<Date, List<HabitLog>> habitLogData = new ArrayMap<>();

    /**
     * True between refreshList and the handled response; it makes that response replace both the
     * rows and cachedPosts.
     */
    private boolean isRefreshing = false;
    private boolean attemptedToGetFromNetworkOnce = false;
    /**
     * Mirrors the server's haveMore flag. False stops both getFeedFromNetwork and scroll paging,
     * and refreshList sets it back to true.
     */
    private boolean shouldGetMoreItems = true;

    /**
     * Every post received since the last refresh, or loaded from the cache file; writeFeedToCache
     * writes the whole list after each successful response.
     */
    private ArrayList<FeedPost> cachedPosts = new ArrayList<>();
    /**
     * Set while a cache write is running; any further write request made meanwhile is dropped.
     */
    private boolean isWritingToCacheFile = false;

    private int paddingSmall;
    private int paddingMedium;
    private int paddingLarge;

    private int lrgTouchHeight;

    /**
     * True from checkForNewItems until the newItemsResponse observer runs; the polling runnable
     * skips a tick while it is set.
     */
    private boolean feedCheckInFlight = false;

    private int screenWidth = 0;

    /**
     * Replaces the emotion query with a sorted async one whose listener copies the results into
     * the emotions array and refreshes the feeling row.
     */
    private void getEmotionsFromDatabase() {
        if (emotionResults != null && emotionResults.isValid()) {
            // Removing the old listeners first means that repeated calls, one after each network
            // sync, leave only one live listener.
            emotionResults.removeAllChangeListeners();
        }
        // findAllAsync returns at once; the listener below fires on the main thread when the query
        // completes and again on later changes.
        emotionResults = realm
                .where(Emotion.class)
                .sort("order", Sort.ASCENDING)
                .findAllAsync();
        emotionResults.addChangeListener(new RealmChangeListener<RealmResults<Emotion>>() {
                    @Override
                    public void onChange(RealmResults<Emotion> emotions) {
                        // An empty result keeps the previous array, so the strip keeps what it
                        // had, or its loading placeholder if it had nothing.
                        if (emotions.size() > 0) {
                            // store emotions with the local array
                            FeedFragment.this.emotions = new Emotion[emotions.size()];
                            for (int i = 0; i < emotions.size(); i++) {
                                FeedFragment.this.emotions[i] = emotions.get(i);
                            }

                            // notify the feeling item of the list to update
                            for (int i = 0; i < items.size(); i++) {
                                // The comparison is on the value 2, which TYPE_FEED_FEELING also
                                // uses, so the first feed row with that value is rebound and
                                // rebuilds its emotion strip from the new array.
                                if (items.get(i).getViewType() == TYPE_EMOTION_ITEM) {
                                    adapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }
                });
    }

    private void getEmotionsFromNetwork() {
        // A detached fragment starts no request, since getActivity would give no networking
        // object.
        if (!isAdded()) {
            return;
        }

        // getEmotions blocks, so it runs on its own thread, and postValue hands the result to the
        // main-thread observer. An exception is only logged, and no value is posted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getActivity() != null && ((MainActivity) getActivity()).getNetworking() != null) {
                        feedViewModel.emotionsResponse.postValue(((MainActivity) getActivity()).getNetworking().getEmotions());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "EMOTIONS_NETWORK_THREAD").start();
    }

    /**
     * Loads the cache file in the background and hands the posts to the main thread. A missing
     * file, an empty array or an exception while reading falls through to the network. A null
     * parse result leads to neither cached rows nor a network fetch.
     */
    private void getFeedFromCache() {
        // Set before the worker starts, so the scroll listener and getFeedFromNetwork already
        // treat the list as cache-backed.
        usingCacheData = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson jsonParser = new Gson();
                String filePath = FileUtils.getFeedCacheFileLocation(getContext());
                FeedPost[] cachedPosts;

                try {
                    File file = new File(filePath);
                    if (file.exists()) {
                        FileReader reader = new FileReader(file);
                        try {
                            // Gson parses the whole file as an array; an empty file gives null.
                            cachedPosts = jsonParser.fromJson(reader, FeedPost[].class);
                        } finally {
                            reader.close();
                        }

                        // The list and adapter are only touched on the main thread, so the parsed
                        // array is handed over through the handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (cachedPosts != null) {
                                    if (cachedPosts.length > 0) {
                                        FeedFragment.this.cachedPosts.addAll(Arrays.asList(cachedPosts));
                                        // With cached rows shown, no network page is requested
                                        // here. Fresh posts arrive only through refreshList, from
                                        // a swipe, a banner tap or a role change, prompted by the
                                        // new-items check that addItemsToList starts on first
                                        // load.
                                        addItemsToList(cachedPosts, true);
                                    } else {
                                        getFeedFromNetwork();
                                    }
                                }
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                getFeedFromNetwork();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getFeedFromNetwork();
                        }
                    });
                }
            }
        }, "FEED_CACHE_FILE_READ_THREAD").start();
    }

    /**
     * Starts one feed page request for the current page, earliestTimestamp and advert ids; its
     * result reaches the feedResponse observer.
     */
    private void getFeedFromNetwork() {
        if (!isAdded()) {
            return;
        }

        // Once the server reports no more items, paging requests stop until refreshList sets the
        // flag again.
        if (!shouldGetMoreItems) {
            return;
        }

        attemptedToGetFromNetworkOnce = true;
        feedViewModel.isGettingDataFromNetwork = true;

        // The loading row is only used for paging: a refresh shows the swipe spinner instead, and
        // cache mode leaves the cached rows untouched.
        if (!isRefreshing && !usingCacheData) {
            int lastIndex = items.size();
            items.add(new LoadingItem());
            adapter.notifyItemInserted(Math.max(lastIndex, 0));
        }

        // The activity is captured on the main thread, because getActivity may return null by the
        // time the worker runs.
        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The blocking network call runs off the main thread; success or error, the
                // response is posted to feedResponse.
                feedViewModel.feedResponse.postValue(activity.getNetworking().getFeedPosts(page, previousAdvertIds, -1, earliestTimestamp));
            }
        }, "FEED_ACQUIRE_THREAD").start();
    }


    /**
     * Resets paging to the first page. latestTimestamp is kept, so polling still compares against
     * the newest post seen.
     */
    private void refreshList() {
        page = 1;
        isRefreshing = true;
        earliestTimestamp = -1;
        shouldGetMoreItems = true;

        // The fetch starts before the banner is dismissed; isRefreshing makes the handled response
        // overwrite the list.
        getFeedFromNetwork();

        dismissNewPostIcon();
    }

    /**
     * Turns a batch of posts into rows. With shouldOverwrite it first empties the list. It updates
     * the timestamps and advert ids used by the next requests, adds the end-of-list row when
     * paging is over, and restores the saved scroll position.
     */
    private void addItemsToList(FeedPost[] posts, boolean shouldOverwrite) {
        if (shouldOverwrite) {
            // Clearing also drops any loading or notification rows, so an overwrite leaves only
            // the rows built below.
            items.clear();
            adapter.notifyDataSetChanged();
        }

        // At most one loading row is removed, searching from the end, where getFeedFromNetwork
        // appends it.
        if (items.size() != 0) {
            // search for & remove loading item
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i) instanceof LoadingItem) {
                    items.remove(i);
                    adapter.notifyItemRemoved(i);
                    break;
                }
            }
        }

        // Computed before the batch is scanned: true while no organic post has been recorded yet,
        // which starts the first new-items check below.
        boolean isFirstLoad = latestTimestamp <= 0;

        if (posts != null) {
            // hold tracking variable for adverts
            ArrayList<Integer> advertIds = new ArrayList<>();

            for (int i = 0; i < posts.length; i++) {
                FeedPost post = posts[i];
                // Zero marks an organic post. Only those raise latestTimestamp, so sponsored posts
                // never move the new-items reference point.
                if (post.getSponsored() == 0) {
                    // Only store the latest timestamp for non-advert items
                    if (latestTimestamp < post.getTimestamp()) {
                        latestTimestamp = post.getTimestamp();
                    }
                } else {
                    advertIds.add(post.getId());
                }

                // Overwritten for every post, so it ends as the timestamp of the last post in the
                // array, whatever its order or sponsorship.
                earliestTimestamp = post.getTimestamp();

                // Starts true, so an item type that matches none of the three strings below adds
                // no row but still appends a separator.
                boolean shouldAddSeparator = true;
                boolean isWellbeingListItem = false;
                // Taken before this post's row is added, so it points at the trailing separator of
                // the previous post; it is zero for an empty list.
                int lastItemIndex = Math.max(items.size() - 1, 0);

                if ("post".equals(post.getItemType())){
                    shouldAddSeparator = true;
                    isWellbeingListItem = false;

                    // add item
                    items.add(new FeedUtil.FeedPostItem(post, FeedFragment.TYPE_FEED_POST));
                } else if ("wellbeingToday".equals(post.getItemType())) {
                    shouldAddSeparator = false;
                    isWellbeingListItem = true;

                    items.add(new WellbeingProgressDayItem(post));
                } else if ("wellbeingWeek".equals(post.getItemType())) {
                    shouldAddSeparator = false;
                    isWellbeingListItem = true;

                    items.add(new WellbeingProgressWeekItem(post));
                }

                // if there is a previous separator to the wellbeing item, then remove it.
                if (isWellbeingListItem && items.size() > 1 && items.get(lastItemIndex).getViewType() == TYPE_FEED_SEPARATOR) {
                    // For example, rows P S P S followed by a wellbeingToday post: lastItemIndex
                    // is 3, W is added at 4, the separator at 3 is removed, and the result is P S
                    // P W with no separator after the pie either.
                    items.remove(lastItemIndex);
                }

                // Add separator at end of item
                if (shouldAddSeparator) {
                    items.add(new ListSeparatorItem());
                }
            }

            // store advert ids for next API request data
            previousAdvertIds = new int[advertIds.size()];

            // The advert id list is copied into the int array sent with the next request; a batch
            // with no adverts gives an empty array.
            for (int i = 0; i < advertIds.size(); i++) {
                previousAdvertIds[i] = advertIds.get(i);
            }
        }

        // if we're not using cache, add end of list message item if there are not more items to display
        if (!usingCacheData && items.size() > 1 && !shouldGetMoreItems) {
            // Needs more than one row and paging finished. The first network response after a
            // cache load still has usingCacheData set, because the observer clears it only after
            // this call, so that response gets no end row.
            items.add(new EndOfListItem(getString(R.string.feed_post_ends)));
        }

        // A full refresh covers the inserts and the separator removals above, which were not
        // notified one by one.
        adapter.notifyDataSetChanged();

        // check for new items from network
        if (isAdded()) {
            // The first load starts one new-items check straight away; after that, only the
            // polling started in onResume runs checks.
            if (isFirstLoad) {
                checkForNewItems();
            }

            // check temp for last scroll position
            int position = sp.getInt("_feedLastVisiblePosition", -1);
            Log.d("FEED", "Restoring last visible position: " + position);

            // The saved position is applied once and its key removed, so later batches do not jump
            // back to it.
            if (position >= 0) {
                layoutManager.scrollToPositionWithOffset(position, 0);
                sp.edit().remove("_feedLastVisiblePosition").apply();
            }
        }
    }

    /**
     * Polls for new posts: it checks, then reschedules itself every NEW_ITEM_CHECK_UPDATE_INTERVAL
     * milliseconds until onPause removes it.
     */
    private Runnable newItemCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAdded()) {
                return;
            }

            // A tick is skipped while the previous check has not answered, so slow responses do
            // not pile up requests.
            if (!feedCheckInFlight) {
                checkForNewItems();
            }

            // Rescheduling happens after the check. A detached fragment returns above without
            // rescheduling, which ends the chain until onResume posts it again.
            handler.postDelayed(this, NEW_ITEM_CHECK_UPDATE_INTERVAL);
        }
    };

    private void setupObservers() {
        // Handles each feed response. Success merges the posts and rewrites the cache; a 503 error
        // refreshes the auth token and retries. Either way the refresh state is then cleared.
        feedViewModel.feedResponse.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<FeedPostsResponse>() {
            @Override
            public void onChanged(FeedPostsResponse feedPostsResponse) {
                // Cleared for every value, including the null reset at the end, so paging can
                // start again.
                feedViewModel.isGettingDataFromNetwork = false;

                if (feedPostsResponse != null) {
                    if (feedPostsResponse.isSuccess()) {
                        if (feedPostsResponse.getData() != null && feedPostsResponse.getData().getItems() != null) {
                            // A refresh replaces the cached post list, just as addItemsToList
                            // replaces the rows.
                            if (isRefreshing) {
                                // If we're refreshing, replace the existing cached items
                                cachedPosts.clear();
                            }
                            List<FeedPost> posts = Arrays.asList(feedPostsResponse.getData().getItems());
                            cachedPosts.addAll(posts);
                            // Read before addItemsToList, which uses it to decide on the
                            // end-of-list row.
                            shouldGetMoreItems = feedPostsResponse.getData().haveMore();
                            addItemsToList(feedPostsResponse.getData().getItems(), isRefreshing);

                            writeFeedToCache();
                        }
                    } else {
                        // On a 503 error, try to refresh the token and retry
                        if (feedPostsResponse.getError().getCode() == 503 && isAdded()) {
                            String authToken = sp.getString("_authToken", "");
                            // isRefreshing is cleared a few lines below, before the token refresh
                            // finishes, so the retry puts back the value it had when this response
                            // arrived.
                            final boolean wasRefreshing = isRefreshing;
                            ((MainActivity) getActivity()).handleRefreshTokenRequest(authToken, false, new Runnable() {
                                @Override
                                public void run() {
                                    isRefreshing = wasRefreshing;
                                    getFeedFromNetwork();
                                }
                            });
                        }
                    }

                    // Reset for both success and error, so the spinner stops and the list leaves
                    // cache mode.
                    usingCacheData = false;
                    isRefreshing = false;
                    srlRefresh.setRefreshing(false);

                    // A new active observer receives the latest LiveData value, so resetting it to
                    // null stops a recreated view from applying the same response again; null
                    // values are skipped by the check above.
                    feedViewModel.feedResponse.setValue(null);
                }
            }
        });

        feedViewModel.newItemsResponse.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<NewItemsAvailableResponse>() {
            @Override
            public void onChanged(final NewItemsAvailableResponse newItemsAvailableResponse) {
                // Cleared first, so polling can resume whatever the outcome.
                feedCheckInFlight = false;

                if (newItemsAvailableResponse != null) {
                    if (newItemsAvailableResponse.isSuccess()) {
                        // The banner appears only when the server reports newer items; the list
                        // itself changes only when the user refreshes.
                        if (newItemsAvailableResponse.getData() != null && newItemsAvailableResponse.getData().isAvailable()) {
                            showNewPostIcon();
                        }
                    } else {
                        // On a 503 error, try to refresh the token and retry
                        if (newItemsAvailableResponse.getError().getCode() == 503) {
                            String authToken = sp.getString("_authToken", "");
                            if (isAdded()) {
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(authToken, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        // After the token refresh, the same check is retried once
                                        // through the normal path.
                                        checkForNewItems();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });

        feedViewModel.emotionsResponse.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<EmotionsResponse>() {
            @Override
            public void onChanged(EmotionsResponse emotionsResponse) {
                // Writes emotions from the network into Realm, then re-runs the database query so
                // the strip reads the stored copies.
                if (emotionsResponse != null) {
                    if (emotionsResponse.isSuccess()) {
                        if (emotionsResponse.getData() != null && emotionsResponse.getData().getEmotions() != null) {
                            // store emotions in the cached database
                            final RealmList<Emotion> emotions = new RealmList<Emotion>();
                            // The array is wrapped in a RealmList for copyToRealmOrUpdate.
                            emotions.addAll(Arrays.asList(emotionsResponse.getData().getEmotions()));

                            // The write runs on Realm's background thread; the success callback
                            // runs back on this thread and re-creates the async query.
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Rows are inserted or overwritten by primary key, so repeated
                                    // syncs do not duplicate emotions.
                                    realm.copyToRealmOrUpdate(emotions);
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    // attempt to get emotions from database
                                    getEmotionsFromDatabase();
                                }
                            });
                        }
                    } else {
                        if (emotionsResponse.getError().getCode() == 503) {
                            String authToken = sp.getString("_authToken", "");
                            if (isAdded()) {
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(authToken, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        // After a token refresh, the emotion request is made
                                        // again.
                                        getEmotionsFromNetwork();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks the server whether items newer than latestTimestamp exist; the answer reaches the
     * newItemsResponse observer.
     */
    private void checkForNewItems() {
        if (!isAdded()) {
            return;
        }

        // Only runs once an organic post has set latestTimestamp; otherwise no request is made and
        // feedCheckInFlight stays false.
        if (latestTimestamp > 0) {
            feedCheckInFlight = true;
            final MainActivity activity = (MainActivity) getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // latestTimestamp is read on the worker thread at the moment the request is
                    // made.
                    feedViewModel.newItemsResponse.postValue(activity.getNetworking().checkNewFeedItemsAvailable(latestTimestamp));
                }
            }, "UPDATE_CHECK_THREAD").start();
        }
    }
    //endregion

    //region Data Storage
    private void writeFeedToCache() {
        // A write requested during another is dropped, not queued; the next successful response
        // writes the full list again.
        if (isWritingToCacheFile) {
            return;
        }

        isWritingToCacheFile = true;
        try {
            // create array to store
            final FeedPost[] feedPosts = new FeedPost[cachedPosts.size()];
            // The array is filled on the main thread, so the worker serializes a fixed set of post
            // references while observers keep changing the list.
            cachedPosts.toArray(feedPosts);

            // The path comes from the same helper getFeedFromCache reads, so the two always agree
            // on the file.
            final String cacheFile = FileUtils.getFeedCacheFileLocation(getContext());
            File file = new File(cacheFile);
            if (!file.exists()) {
                file.createNewFile();
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // FileWriter replaces any existing content, so the file always holds
                        // exactly the latest snapshot.
                        FileWriter writer = new FileWriter(cacheFile);
                        Gson feedData = new Gson();
                        feedData.toJson(feedPosts, writer);

                        writer.flush();
                        writer.close();

                        // The busy flag is cleared on the main thread, where writeFeedToCache
                        // checks it.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) {
                                    return;
                                }

                                isWritingToCacheFile = false;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) {
                                    return;
                                }

                                isWritingToCacheFile = false;
                            }
                        });
                    }
                }
            }, "FEED_CACHE_FILE_WRITE_THREAD").start();
        } catch (Exception e) {
            e.printStackTrace();

            // A failure before the worker starts clears the flag at once, so later writes are not
            // blocked.
            isWritingToCacheFile = false;
        }
    }
    //endregion

    //region Handle Video player lifecycle
    private int createVideoPlayer(PlayerView playerView, String url) {
        // 1. Create a default TrackSelector
        if (player == null) {
            // Creates the single ExoPlayer on first use and keeps it. Each call binds it to the
            // given view, prepares the url as a progressive source, starts playback and returns a
            // new tag.
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

            player = new SimpleExoPlayer.Builder(getContext()).setTrackSelector(trackSelector).build();
        }

        int newPlayerTag;

        // pick a random tag that differs from the previous one
        do {
            // A random tag from 0 to 9999, drawn again until it differs from the previous tag.
            newPlayerTag = (int) (Math.random() * 10000d);
        } while (newPlayerTag == playerTag);
        playerTag = newPlayerTag;

        playerView.setPlayer(player);

        // The user agent string is built from the application package name.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), com.google.android.exoplayer2.util.Util.getUserAgent(getContext(), getActivity().getApplication().getPackageName()));

        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(url));

        // The source is prepared, and playback starts as soon as it is ready.
        player.prepare(videoSource);
        player.setPlayWhenReady(true);

        return newPlayerTag;
    }
    //endregion

    //region Adapter
    private class FeedAdapter extends RecyclerView.Adapter {

        /**
         * The adapter reads the fragment's items list directly; each item's getViewType picks both
         * the holder made in onCreateViewHolder and the branch in onBindViewHolder.
         */
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            // A post row leaving the screen pauses its YouTube player and removes its fullscreen
            // listener.
            super.onViewDetachedFromWindow(holder);

            if (holder instanceof FeedUtil.FeedPostViewHolder) {
                FeedUtil.FeedPostViewHolder vh = (FeedUtil.FeedPostViewHolder) holder;
                if (vh.youtubePlayer != null) {
                    // A pause that throws is only logged, so detaching goes on.
                    try {
                        vh.youtubePlayer.pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                YouTubePlayerView view = vh.youtubeView;
                if (view != null) {
                    com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener listener = vh.ytFullscreenListener;
                    if (listener != null) {
                        view.removeFullScreenListener(listener);
                    }
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The feeling row rebuilds its nested emotion adapter from the current emotions array
            // on every bind.
            if (items.get(position).getViewType() == TYPE_FEED_FEELING) {
                final FeelingViewHolder vh = (FeelingViewHolder) holder;

                ArrayList<ListItem> emotionItems = new ArrayList<>();
                if (emotions != null && emotions.length > 0) {
                    for (Emotion emotion : emotions) {
                        if (isAdded()) {
                            emotionItems.add(new EmotionItem(emotion));
                        }
                    }
                }

                // Add loading object if no emotions in array
                if (emotionItems.size() == 0) {
                    // With no emotions loaded, one placeholder row of type TYPE_EMOTION_LOADING
                    // takes their place.
                    emotionItems.add(new LoadingItem(TYPE_EMOTION_LOADING));
                }

                vh.adapter = new EmotionAdapter(emotionItems);

                // The layout manager and decoration are created once per holder; adding the
                // decoration on every bind would stack its offsets.
                if (vh.layoutManager == null) {
                    vh.layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                    vh.recycler.addItemDecoration(new EmotionDecoration());
                }

                vh.recycler.setAdapter(vh.adapter);
                vh.recycler.setLayoutManager(vh.layoutManager);
            } else if (items.get(position).getViewType() == TYPE_FEED_POST) {

                //region Existing Post Population Handling
                // cast view holder
                final FeedUtil.FeedPostItem item = (FeedUtil.FeedPostItem) items.get(position);
                final FeedUtil.FeedPostViewHolder vh = (FeedUtil.FeedPostViewHolder) holder;

                // A post whose isValid() is false is left unbound.
                if (item.getPost().isValid() == false) {
                    return;
                }

                // In this file posts are written to Realm only when favourited and deleted when
                // unfavourited, so a match here is the stored favourite copy.
                final FeedPost tmpDbPost = realm.where(FeedPost.class).equalTo("id", item.getPost().getId()).findFirst();

                // Records which post this holder shows.
                vh.postId = item.getPost().getId();

                FeedUtil.populateFeedItem(FeedFragment.this, vh, item, tmpDbPost, FeedFragment.BACKSTACK_TAG, screenWidth);

                vh.favourite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag is flipped on the list item's post object, which the
                        // transaction below then reads.
                        item.getPost().setFavourited(!item.getPost().isFavourited());

                        // make the visual state of the favourite instant for UI responsiveness
                        FeedUtil.handleFavouritedPostState(item.getPost(), vh);

                        // persist the favourite state
                        realm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Runs on Realm's background thread. A favourite copies the post
                                // in or updates it by id; an unfavourite deletes the stored copy
                                // if one exists and otherwise does nothing.
                                if (item.getPost().isFavourited()) {
                                    // add post to db
                                    realm.copyToRealmOrUpdate(item.getPost());
                                } else {
                                    // try to find the post and delete it
                                    io.realm.RealmObject dbPost = realm.where(FeedPost.class).equalTo("id", item.getPost().getId()).findFirst();
                                    if (dbPost != null) {
                                        dbPost.deleteFromRealm();
                                    }
                                }
                            }
                        });
                    }
                });
                //endregion
            } else if (items.get(position).getViewType() == TYPE_FEED_WELLBEING_DAY) {
                //region Wellbeing Day Population Handling
                WellbeingProgressDayItem item = (WellbeingProgressDayItem) items.get(position);
                WellbeingProgressViewHolder vh = (WellbeingProgressViewHolder) holder;

                // One slot per wellbeing category. The index from getSliceIndexForCategoryId must
                // fall within 0 to categories.size() - 1.
                int[] counts = new int[categories.size()];
                boolean[] pending = new boolean[categories.size()];

                // scan for habitlog data items for today
                Calendar cal = Calendar.getInstance();
                // The key is built with the same UTC calendar and stripTimeFromCalendar call as
                // getHabitLogDataFromDatabase, because the map lookup needs exactly equal Date
                // values.
                cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                DateUtil.stripTimeFromCalendar(cal);

                // get habits for today if present
                List<HabitLog> todaysLogs = habitLogData.get(cal.getTime());
                if (todaysLogs != null) {
                    // loop through the logs and add them to the viewholder
                    for (int i = 0; i < todaysLogs.size(); i++) {
                        HabitLog log = todaysLogs.get(i);

                        // get the category id, so it can be modified
                        Habit habit = realm.where(Habit.class).equalTo("id", log.getHabitId()).findFirst();

                        if (habit != null) {
                            int index = WellbeingPieView.getSliceIndexForCategoryId(habit.getCategoryId());
                            // Any log marks its category as pending, but only completed ones
                            // count: three logs for one category, two with completedAt set, give
                            // pending true and a count of 2.
                            pending[index] = true;

                            if (log.getCompletedAt() != null) {
                                counts[index] += 1;
                            }
                        }
                    }
                }

                // set the arrays back to the data
                vh.wbpPie.setPending(pending);
                vh.wbpPie.setCounts(counts);

                // set click listener to navigate to wellbeing page
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        performNavigationToWellbeing();
                    }
                });

                // Drops the logging slice listener set in the holder's constructor, so a tap on
                // the pie navigates like the rest of the row.
                vh.wbpPie.setOnSliceClickedListener(null);
                vh.wbpPie.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        performNavigationToWellbeing();
                    }
                });
                //endregion
            } else if (items.get(position).getViewType() == TYPE_FEED_WELLBEING_WEEK) {
                //region Wellbeing Week Population Handling
                final WellbeingProgressWeekItem item = (WellbeingProgressWeekItem) items.get(position);
                final WellbeingProgressWeekViewHolder vh = (WellbeingProgressWeekViewHolder) holder;

                // attach listener to view holder as a whole
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        performNavigationToWellbeing();
                    }
                });

                // Calculate & change data
                Calendar cal = Calendar.getInstance();
                cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                DateUtil.stripTimeFromCalendar(cal);

                // Pending flags & completion counts per day and category
                boolean[][] pending = new boolean[7][categories.size()];
                // Indexed by day slot, then by category slot, matching the seven pies of the
                // holder.
                int[][] counts = new int[7][categories.size()];

                // Walk back through the last seven days
                for (int i = 6; i >= 0; i--) {
                    // Populate title per day
                    vh.dayTitles[i].setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()).substring(0, 1));

                    // Slot 6 is today and slot 0 is six days ago, because the calendar steps back
                    // one day per pass. The weekday-named views therefore show whatever day falls
                    // in that slot, each labelled with the first letter of its short day name.
                    List<HabitLog> todaysLogs = habitLogData.get(cal.getTime());
                    if (todaysLogs != null) {
                        // loop through the logs and add them to the viewholder
                        for (int a = 0; a < todaysLogs.size(); a++) {
                            HabitLog log = todaysLogs.get(a);

                            // get the category id, so it can be modified
                            Habit habit = realm.where(Habit.class).equalTo("id", log.getHabitId()).findFirst();

                            if (habit != null) {
                                int index = WellbeingPieView.getSliceIndexForCategoryId(habit.getCategoryId());
                                pending[i][index] = true;

                                if (log.getCompletedAt() != null) {
                                    // Completed logs are counted per day slot and category, as in
                                    // the day pie.
                                    counts[i][index] += 1;
                                }
                            }
                        }
                    }

                    // subtract a day after getting data for current iteration
                    cal.add(Calendar.DATE, -1);
                }

                // add to data
                for (int k = 0; k < vh.pies.length; k++) {
                    // Pie k takes the arrays for day slot k, so the leftmost pie shows six days
                    // ago.
                    vh.pies[k].setPending(pending[k]);
                    vh.pies[k].setCounts(counts[k]);

                    // remove on click listener
                    vh.pies[k].setOnSliceClickedListener(null);
                    // An empty listener makes each pie clickable, so a tap on a pie is taken by
                    // the pie and does not reach the row's navigation listener.
                    vh.pies[k].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
                //endregion
            } else if (items.get(position).getViewType() == TYPE_END_MESSAGE) {
                //region End of List Population Handling
                EndOfListItem item = (EndOfListItem) items.get(position);
                EndOfListViewHolder vh = (EndOfListViewHolder) holder;

                // The message text is set when the EndOfListItem is created in addItemsToList.
                vh.title.setText(item.getMessage());
                //endregion
            } else if (items.get(position).getViewType() == TYPE_NOTIFICATION) {
                //region Notification (in list) Population Handling
                NotificationItem item = (NotificationItem) items.get(position);
                NotificationViewHolder vh = (NotificationViewHolder) holder;

                vh.count.setText(String.valueOf(item.getCount()));
                vh.title.setText(item.getTitle());

                // The listener is set or cleared on every bind, so a recycled holder never keeps a
                // previous row's click action.
                if (item.getOnClickListener() != null) {
                    vh.itemView.setOnClickListener(item.getOnClickListener());
                    vh.itemView.setClickable(true);
                } else {
                    vh.itemView.setOnClickListener(null);
                    vh.itemView.setClickable(false);
                }
                //endregion
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates the layout for each feed view type; a type with no branch here gets null.
            if (viewType == TYPE_FEED_FEELING) {
                View view = getLayoutInflater().inflate(R.layout.listitem_feed_feeling_item, parent, false);
                return new FeelingViewHolder(view);
            } else if (viewType == TYPE_FEED_POST) {
                View view = getLayoutInflater().inflate(R.layout.listitem_feed_post_item, parent, false);
                return new FeedUtil.FeedPostViewHolder(view, FeedFragment.this.getLifecycle());
            } else if (viewType == TYPE_FEED_WELLBEING_DAY) {
                View view = getLayoutInflater().inflate(R.layout.listitem_feed_wellbeing_progress, parent, false);
                return new WellbeingProgressViewHolder(view);
            } else if (viewType == TYPE_FEED_WELLBEING_WEEK) {
                View view = getLayoutInflater().inflate(R.layout.listitem_feed_wellbeing_progress_week, parent, false);
                return new WellbeingProgressWeekViewHolder(view);
            } else if (viewType == TYPE_FEED_SEPARATOR) {
                View view = getLayoutInflater().inflate(R.layout.listitem_common_separator, parent, false);
                return new ListSeparatorViewHolder(view);
            } else if (viewType == TYPE_END_MESSAGE) {
                View view = getLayoutInflater().inflate(R.layout.listitem_feed_end_message, parent, false);
                return new EndOfListViewHolder(view);
            } else if (viewType == TYPE_NOTIFICATION) {
                View view = getLayoutInflater().inflate(R.layout.listitem_feed_notification, parent, false);
                return new NotificationViewHolder(view);
            } else if (viewType == TYPE_LOADING) {
                View view = getLayoutInflater().inflate(R.layout.listitem_generic_loading, parent, false);
                return new LoadingViewHolder(view);
            }

            return null;
        }
    }
    //endregion

    //region Item Decoration
    private class FeedDecoration extends RecyclerView.ItemDecoration {
        /**
         * Adds no offsets beyond the default ones.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    private class SuggestionDecoration extends RecyclerView.ItemDecoration {
        /**
         * Every item gets paddingMedium on the right; the first gets paddingLarge on the left and
         * the last paddingLarge on the right instead.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // The last position is taken from the number of attached children.
            int lastPosition = parent.getChildCount() - 1;
            outRect.right = paddingMedium;

            if (position == 0) {
                outRect.left = paddingLarge;
            } else if (position == lastPosition) {
                outRect.right = paddingLarge;
            }
        }
    }

    private class EmotionDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // The adapter position is looked up through the holder; -1 when no holder is found,
            // and then no offset is set.
            RecyclerView.ViewHolder vh = parent.findContainingViewHolder(view);
            int position = vh != null ? vh.getAdapterPosition() : -1;

            if (position == 0) {
                outRect.left = paddingMedium;
            } else if (position == (emotions.length - 1)) {
                outRect.right = paddingMedium;
            }
        }
    }
    //endregion

    //region View Holders
    private class FeelingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the nested emotion strip: the adapter is replaced on each bind, while the layout
         * manager and decoration stay for the life of the holder.
         */
        public RecyclerView recycler;
        public LinearLayoutManager layoutManager;
        public EmotionAdapter adapter;

        public FeelingViewHolder(View itemView) {
            super(itemView);

            recycler = itemView.findViewById(R.id.rvItems);
        }
    }

    private class EmotionItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public EmotionItemViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.ivIcon);
            title = itemView.findViewById(R.id.tvTitle);

            // Work out how many visible items there are, based on the item padding and the viewWidth
            int iconSize = getResources().getDimensionPixelSize(R.dimen.feed_feeling_head_size);

            // Fits about emotions.length - 2.5 items across, or emotions.length - 0.5 when that is
            // under 4. For example, 8 emotions on a 1080 px screen give 5.5 items and a width of
            // 196. If an icon leaves less than 8 px spare, fewer items are shown, making each
            // wider. The final width subtracts 8 / shownCount, since division binds first:
            // (int)(196 - 1.45) = 194.
            double shownCount = emotions.length - 2.5;
            if (shownCount < 4) {
                shownCount = emotions.length - 0.5;
            }
            // Find the size of the item using the screen width and image count
            int viewWidth = (int) (screenWidth / shownCount);
            while (viewWidth - iconSize < 8) {
                shownCount--;
                viewWidth = (int) (screenWidth / shownCount);
            }
            Log.d("EMOTION-VIEW-HOLDER", "viewWidth: " + viewWidth + " :: shownImages: " + shownCount + " :: padding: " + (viewWidth - iconSize));

            // Update the view width with the calculated value
            itemView.getLayoutParams().width = (int) (viewWidth - 8d / shownCount);
        }
    }

    private class EmotionAdapter extends RecyclerView.Adapter {
        private ArrayList<ListItem> items = new ArrayList<>();

        public EmotionAdapter(ArrayList<ListItem> items) {
            // Uses the list passed in, which the feeling row builds anew on each bind.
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
            // Any other type, in practice TYPE_EMOTION_LOADING, gets the generic loading row.
            if (viewType == TYPE_EMOTION_ITEM) {
                View view = getLayoutInflater().inflate(R.layout.listitem_feed_emotion_item, parent, false);
                return new EmotionItemViewHolder(view);
            } else {
                View view = getLayoutInflater().inflate(R.layout.listitem_generic_loading, parent, false);
                return new LoadingViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (items.get(position).getViewType() == TYPE_EMOTION_ITEM) {
                final EmotionItem item = (EmotionItem) items.get(position);
                final EmotionItemViewHolder vh = (EmotionItemViewHolder) holder;

                vh.title.setText(item.getEmotion().getName());

                // Glide loads the emotion image into the icon with a cross-fade.
                Glide.with(getActivity())
                        .load(item.getEmotion().getImageUrl())
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .into(vh.icon);

                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle args = new Bundle();
                        // The editor receives the emotion id under the "_emotionId" key.
                        args.putInt("_emotionId", item.getEmotion().getId());

                        Fragment fragment = new EmotionLogEditorFragment();
                        fragment.setArguments(args);

                        // The fragment's Realm is closed before navigating away; the next
                        // onCreateView opens a new one and closes the previous only if it is still
                        // open.
                        realm.close();

                        Navigator.Builder(getActivity())
                                .setFragment(fragment)
                                .setBackstackTag(FeedFragment.BACKSTACK_TAG)
                                .setTransitionPreset(4)
                                .navigate();
                    }
                });
            }
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class ListSeparatorViewHolder extends RecyclerView.ViewHolder {

        public ListSeparatorViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class WellbeingProgressViewHolder extends RecyclerView.ViewHolder {
        public WellbeingPieView wbpPie;

        public WellbeingProgressViewHolder(View itemView) {
            // Each pie gets the shared default setup once, when the holder is created.
            super(itemView);

            wbpPie = itemView.findViewById(R.id.wbpPie);

            // apply the default pie setup
            WellbeingPieUtils.setupDefaultPie(wbpPie, getActivity());

            // This logging listener lasts only until the first bind, which replaces it with null.
            wbpPie.setOnSliceClickedListener(new WellbeingPieView.OnSliceClickedListener() {
                @Override
                public void onSliceClicked(int interactedSliceId) {
                    Log.d("FEED", "Slice Clicked: " + interactedSliceId);
                }
            });
        }
    }

    private class WellbeingProgressWeekViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView[] dayTitles;
        public WellbeingPieView[] pies;

        public WellbeingProgressWeekViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            // dayTitles and pies are indexed 0 to 6 in view-id order, and the week bind matches
            // them by index.
            dayTitles = new TextView[7];
            dayTitles[0] = itemView.findViewById(R.id.tvMonday);
            dayTitles[1] = itemView.findViewById(R.id.tvTuesday);
            dayTitles[2] = itemView.findViewById(R.id.tvWednesday);
            dayTitles[3] = itemView.findViewById(R.id.tvThursday);
            dayTitles[4] = itemView.findViewById(R.id.tvFriday);
            dayTitles[5] = itemView.findViewById(R.id.tvSaturday);
            dayTitles[6] = itemView.findViewById(R.id.tvSunday);

            pies = new WellbeingPieView[]{
                    itemView.findViewById(R.id.wbpMonday),
                    itemView.findViewById(R.id.wbpTuesday),
                    itemView.findViewById(R.id.wbpWednesday),
                    itemView.findViewById(R.id.wbpThursday),
                    itemView.findViewById(R.id.wbpFriday),
                    itemView.findViewById(R.id.wbpSaturday),
                    itemView.findViewById(R.id.wbpSunday)
            };

            for (int i = 0; i < pies.length; i++) {
                // apply the default pie setup
                WellbeingPieUtils.setupDefaultPie(pies[i], getActivity());
            }
        }
    }

    private class EndOfListViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public View divider;

        public EndOfListViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            divider = itemView.findViewById(R.id.vDivider);
            // The end-of-list layout's divider is always hidden.
            divider.setVisibility(View.GONE);
        }
    }

    private class PostViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView caption, content;
        public ImageView image;
        public PlayerView player;
        public FrameLayout mediaContainer;

        /**
         * Starts at 0 for a new holder.
         */
        public int currentPlayerTag = 0;

        public PostViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.ivIcon);
            title = itemView.findViewById(R.id.tvTitle);
            caption = itemView.findViewById(R.id.tvCaption);
            content = itemView.findViewById(R.id.tvContent);
            image = itemView.findViewById(R.id.ivImage);
            player = itemView.findViewById(R.id.pvVideo);
            mediaContainer = itemView.findViewById(R.id.flMediaContainer);
        }
    }

    private class NotificationViewHolder extends RecyclerView.ViewHolder {
        private TextView count;
        private TextView title;

        public NotificationViewHolder(View itemView) {
            super(itemView);

            count = itemView.findViewById(R.id.tvCount);
            title = itemView.findViewById(R.id.tvTitle);
        }
    }
    //endregion

    //region List Items
    private class LoadingItem extends ListItem {
        /**
         * Defaults to TYPE_LOADING for the feed list; the emotion strip passes
         * TYPE_EMOTION_LOADING to use the same class there.
         */
        private int type = TYPE_LOADING;

        public LoadingItem() {

        }

        public LoadingItem(int type) {
            this.type = type;
        }

        @Override
        public int getViewType() {
            return type;
        }
    }

    private class WellbeingProgressDayItem extends ListItem {
        private FeedPost post;

        public WellbeingProgressDayItem(FeedPost post) {
            this.post = post;
        }

        public FeedPost getPost() {
            return post;
        }

        @Override
        public int getViewType() {
            return TYPE_FEED_WELLBEING_DAY;
        }
    }

    private class WellbeingProgressWeekItem extends ListItem {
        private FeedPost post;

        public WellbeingProgressWeekItem(FeedPost post) {
            this.post = post;
        }

        public FeedPost getPost() {
            return post;
        }

        @Override
        public int getViewType() {
            return TYPE_FEED_WELLBEING_WEEK;
        }
    }

    private class ListSeparatorItem extends ListItem {

        @Override
        public int getViewType() {
            return TYPE_FEED_SEPARATOR;
        }
    }

    private class EndOfListItem extends ListItem {
        private String message;

        public EndOfListItem(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public int getViewType() {
            return TYPE_END_MESSAGE;
        }
    }

    private class NotificationItem extends ListItem {
        private int notificationType;
        private int count;
        private String title;
        private View.OnClickListener onClickListener;

        /**
         * notificationType tells notification rows apart in findNotificationItem, and count is the
         * number shown in the row.
         */
        public NotificationItem(int notificationType, int count, String title) {
            this.notificationType = notificationType;
            this.count = count;
            this.title = title;
        }

        public NotificationItem(int notificationType, int count, String title, View.OnClickListener onClickListener) {
            this.notificationType = notificationType;
            this.count = count;
            this.title = title;
            this.onClickListener = onClickListener;
        }

        public int getCount() {
            return count;
        }

        public int getNotificationType() {
            return notificationType;
        }

        public String getTitle() {
            return title;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        @Override
        public int getViewType() {
            return TYPE_NOTIFICATION;
        }

        /**
         * Allows an existing notification row to be updated in place, followed by
         * notifyItemChanged.
         */
        public void setCount(int count) {
            this.count = count;
        }
    }

    private class FeelingItem extends ListItem {

        @Override
        public int getViewType() {
            // Returns the view type that onBindViewHolder turns into the emotion strip.
            return TYPE_FEED_FEELING;
        }
    }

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
    //endregion

    //region Misc Methods
    private void fetchCategories() {
        // A synchronous, live query that stays valid while the fragment's Realm is open.
        categories = realm.where(WellbeingCategory.class).findAll();
    }

    /**
     * Returns the index of the first notification row of the given type, or -1 when there is none.
     */
    private int findNotificationItem(int notificationType) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getViewType() == TYPE_NOTIFICATION) {
                if (((NotificationItem) items.get(i)).getNotificationType() == notificationType) {
                    return i;
                }
            }
        }

        return -1;
    }

    private void goToDeepLinkPost() {
        Bundle args = new Bundle();
        args.putInt("_postId", deeplinkId);
        Fragment fragment = new PostFragment();
        fragment.setArguments(args);

        Log.d("DEEPLINK", "post id: " + deeplinkId);

        // The id is cleared from the field and from the arguments before navigating, so neither a
        // recreated view nor the saved state opens the post again.
        deeplinkId = 0;
        getArguments().remove(ARG_DEEPLINK_ID);

        Navigator.Builder(getActivity())
                .setFragment(fragment)
                .setBackstackTag(BACKSTACK_TAG)
                .setTransitionPreset(4)
                .navigate();
    }

    private void showNewPostIcon() {
        if (llNewPosts.getVisibility() != View.VISIBLE) {
            llNewPosts.setVisibility(View.VISIBLE);
            // setListener(null) drops the dismiss listener, so its GONE step does not run when
            // this animation ends. The banner jumps up by paddingLarge and turns transparent
            // instantly.
            llNewPosts.animate()
                    .setListener(null)
                    .setDuration(0)
                    .yBy(-paddingLarge)
                    .alpha(0)
                    .start();

            // Posted so that the instant jump is applied first; the banner then slides back down
            // the same distance and fades in over 100 ms, for a net move of zero.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    llNewPosts.animate()
                            .setDuration(100)
                            .yBy(paddingLarge)
                            .alpha(1)
                            .start();
                }
            });
        }
    }

    private void dismissNewPostIcon() {
        // Fades the banner out over 100 ms, then sets it GONE when the animation ends.
        llNewPosts.animate()
                .setDuration(100)
                .alpha(0)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        llNewPosts.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    /**
     * Rebuilds habitLogData on each resume: for a UTC midnight today, start is seven days earlier
     * and end is tomorrow, so the half-open range covers today and the seven days before it.
     */
    private void getHabitLogDataFromDatabase() {
        // zero-out the data
        habitLogData.clear();

        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        DateUtil.stripTimeFromCalendar(cal);

        // bring calendar back seven days
        cal.add(Calendar.DATE, -7);
        Date start = cal.getTime();

        // Adding 8 to the date seven days back lands on tomorrow; lessThan keeps tomorrow out.
        cal.add(Calendar.DATE, 8);
        Date end = cal.getTime();

        RealmResults<HabitLog> logs = realm.where(HabitLog.class)
                .greaterThanOrEqualTo("date", start)
                .lessThan("date", end)
                .sort("date", Sort.ASCENDING)
                .findAll();

        // group the logs by date
        for (int i = 0; i < logs.size(); i++) {
            HabitLog log = logs.get(i);

            // Logs without a date are skipped; the others are grouped under their exact Date
            // value, which the pie binds look up.
            if (log != null && log.getDate() != null) {
                // store habit log data
                if (!habitLogData.containsKey(log.getDate())) {
                    habitLogData.put(log.getDate(), new ArrayList<HabitLog>());
                }

                habitLogData.get(log.getDate()).add(log);
            }
        }
    }

    private void performNavigationToWellbeing() {
        boolean hasDelegated = false;

        // Inside a NavigationBarHolderFragment the parent switches tabs itself; otherwise the
        // wellbeing landing screen is pushed through Navigator.
        if (FeedFragment.this.getParentFragment() != null) {
            if (FeedFragment.this.getParentFragment() instanceof NavigationBarHolderFragment) {
                ((NavigationBarHolderFragment) FeedFragment.this.getParentFragment()).requestNavigation(3);
                hasDelegated = true;
            }
        }

        if (!hasDelegated) {
            Navigator.createFragmentBuilder(FeedFragment.this.getParentFragment(), getActivity())
                    .setFragment(new WellbeingLandingFragment())
                    .setTransitionPreset(1)
                    .navigate();
        }
    }

    /**********************************
     ** NOTIFICATION HANDING METHODS
     **********************************/

    private void notifyIncompleteHabits() {
        // Watches today's uncompleted habit logs and keeps one notification row for them, updating
        // its count or inserting it at the top. The date here comes from a calendar in the default
        // time zone.
        if (!isAdded()) {
            return;
        }

        // Query the database for the relevant list
        Calendar cal = Calendar.getInstance();
        DateUtil.stripTimeFromCalendar(cal);

        final RealmResults<HabitLog> incompleteHabitLogs
                = realm
                .where(HabitLog.class)
                .isNull("completedAt")
                .equalTo("date", cal.getTime())
                .findAllAsync();

        incompleteHabitLogs.addChangeListener(new RealmChangeListener<RealmResults<HabitLog>>() {
            @Override
            public void onChange(RealmResults<HabitLog> habitLogs) {
                if (!isAdded()) {
                    return;
                }

                // An empty result leaves the list as it is; an existing row keeps its last count.
                if (habitLogs.size() > 0) {
                    // try to find The Notification Item
                    int notificationItemIndex = findNotificationItem(NOTIFICATION_INCOMPLETE_HABITS);

                    // update the item
                    if (notificationItemIndex >= 0) {
                        ((NotificationItem) items.get(notificationItemIndex)).setCount(incompleteHabitLogs.size());
                        // The count is read from the same live results that the listener received.
                        adapter.notifyItemChanged(notificationItemIndex);
                    } else {
                        // Math.min(0, size) is always 0, so the row goes first.
                        int addIndex = Math.min(0, items.size());
                        NotificationItem item = new NotificationItem(
                                NOTIFICATION_INCOMPLETE_HABITS,
                                habitLogs.size(),
                                getResources().getQuantityString(R.plurals.feed_incomplete_habits_explain, habitLogs.size()),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        performNavigationToWellbeing();
                                    }
                                });

                        // add the object to the internal list
                        items.add(addIndex, item);
                        adapter.notifyItemInserted(addIndex);
                    }
                }
            }
        });
    }

    /**********************************
     ** DATE/TIME METHODS
     **********************************/

    private String formatPostDate(long timestamp) {
        // Relative age of a timestamp in milliseconds. Under 24 hours it gives whole hours, then
        // minutes, then seconds, wrapped in the "ago" string. For example, 90 minutes truncates to
        // 1 hour, and 30 seconds gives a seconds string. Under one second, and any future
        // timestamp, gives the "now" string without "ago", since TimeUnit truncation leaves zero
        // or a negative value. From 24 hours on it gives the date as dd/MM/yy.
        long diffMillis = System.currentTimeMillis() - timestamp;
        boolean showsAgo = true;

        String date = "";

        int duration = (int) TimeUnit.HOURS.convert(diffMillis, TimeUnit.MILLISECONDS);
        if (duration < 24) { // hours
            // 1. > 1 hours
            if (duration >= 1) {
                date = getResources().getQuantityString(R.plurals.time_hour, duration, duration);
            } else { // min
                // 2. > 1 min
                duration = (int) TimeUnit.MINUTES.convert(diffMillis, TimeUnit.MILLISECONDS);
                if (duration >= 1) {
                    date = getResources().getQuantityString(R.plurals.time_min, duration, duration);
                } else {
                    // 3. Just now
                    duration = (int) TimeUnit.SECONDS.convert(diffMillis, TimeUnit.MILLISECONDS);

                    if (duration < 1) {
                        date = getString(R.string.feed_post_duration_now);
                        showsAgo = false;
                    } else { // sec
                        date = getResources().getQuantityString(R.plurals.time_sec, duration, duration);
                    }
                }
            }
        } else {
            // 4. 24+ hours, show the date
            date = dateFormat.format(new java.util.Date(timestamp));

            // A formatted date is shown as it is, without the "ago" wrapping.
            showsAgo = false;
        }

        if (showsAgo) {
            date = getString(R.string.feed_post_duration_ago, date);
        }

        return date;
    }
}
