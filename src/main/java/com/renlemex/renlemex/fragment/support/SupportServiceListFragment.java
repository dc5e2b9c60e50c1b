/*
 * Shows a scrollable list of support services for one section type and an optional parent service,
 * drawn from Realm and refreshed from the network. onResume starts a background request whose
 * response reaches the main thread through SupportServiceViewModel. A successful response replaces
 * the section's rows in a Realm transaction, and the change listener on an asynchronous Realm
 * query then rebuilds the flat items list that SupportAdapter renders as headers, title rows,
 * option rows and horizontal carousels served by CarouselAdapter. Podcast entries found while
 * building are checked with the server one at a time, and the completed ids are posted to LiveData
 * that image and carousel cells observe to show a tick. Taps resolve through ServiceUtils into an
 * activity launch or fragment navigation, and nested child lists inherit a back button through
 * their arguments.
 */
package com.renlemex.renlemex.fragment.support;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.support.CompletedPod;
import com.renlemex.renlemex.data.entity.support.SupportService;
import com.renlemex.renlemex.data.network.json.support.SupportServiceResponse;
import com.renlemex.renlemex.data.network.json.support.SupportServicesResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.podcast.PodcastVerifyCompleteResponse;
import com.renlemex.renlemex.fragment.audio.PodcastDetailFragment;
import com.renlemex.renlemex.fragment.shared.NavigableFragment;
import com.renlemex.renlemex.fragment.support.offers.OfferListFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.ServiceUtils;

import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps all list state in fields shared by its inner adapters and holders: items and
 * carouselPositions are indexed by the same outer row position, and the realm field is touched
 * only from main-thread code, with worker threads handing their results back through handler or
 * LiveData.
 */
public class SupportServiceListFragment extends Fragment {
    /**
     * Fragment argument key: a non-null string here, together with a positive ARG_DEEPLINK_ID,
     * makes onCreateView open a PodcastDetailFragment instead of looking the id up as a service.
     */
    public static final String ARG_DEEPLINK = "_deeplink";
    /**
     * Argument key for the deep-linked id; a value of 0 or below means no deep link. Both
     * deep-link keys are removed from the arguments once handled, so a recreated view does not act
     * on them again.
     */
    public static final String ARG_DEEPLINK_ID = "_deeplinkId";
    /**
     * Argument key for one of the NAVIGATION_TYPE_* values; defaultNavigate writes
     * NAVIGATION_TYPE_BACK here for nested child lists.
     */
    public static final String ARG_NAVIGATION_TYPE = "_navigationType";
    /**
     * Argument key for the parent service id. Only the key's presence sets parentId, so omitting
     * it keeps the list at the root of its section type.
     */
    public static final String ARG_SUPPORT_SERVICE_PARENT_ID = "_supportServiceId";
    /**
     * Argument key for the section type id that scopes every Realm query and network request;
     * sectionTypeId stays 0 when it is absent.
     */
    public static final String ARG_SUPPORT_SERVICE_TYPE_ID = "_supportServiceTypeId";
    /**
     * Base back stack tag. defaultNavigate appends an underscore and parentId, so a root list
     * yields "_supportServiceListFragment_null" and a list under parent 12 yields
     * "_supportServiceListFragment_12", while the offers header button uses the bare tag.
     */
    public static final String BACKSTACK_TAG  = "_supportServiceListFragment";
    /**
     * Navigation types read in onCreateView: BACK and CLOSE both wire the toolbar's navigation
     * button to the activity's back press and differ only in icon, while NONE sets no navigation
     * button.
     */
    public static final int NAVIGATION_TYPE_BACK = 1;
    public static final int NAVIGATION_TYPE_CLOSE = 2;
    public static final int NAVIGATION_TYPE_NONE = 0;
    /**
     * Row view types. Types 1 to 6 are rendered by SupportAdapter and types 7 to 11 by
     * CarouselAdapter inside a carousel row, so each adapter's onCreateViewHolder handles only its
     * own set.
     */
    private final int TYPE_OPTION = 1;
    private final int TYPE_IMAGE_HEADER = 2;
    private final int TYPE_SECTION_HEADER = 3;
    private final int TYPE_CAROUSEL = 4;
    private final int TYPE_IMAGE_OPTION = 5;
    private final int TYPE_TITLE_ITEM = 6;
    private final int TYPE_LARGE_CAROUSEL = 7;
    private final int TYPE_MEDIUM_CAROUSEL = 8;
    private final int TYPE_SMALL_CAROUSEL = 9;
    private final int TYPE_EXTRA_LARGE_CAROUSEL = 10;
    private final int TYPE_LOADING = 11;
    /**
     * Bundle key under which carouselPositions is saved and restored across instance state.
     */
    private static final String CAROUSEL_POSITIONS = "_carouselPositions";
    private SharedPreferences sp;
    /**
     * Flat row list rebuilt from scratch on every addServicesToList call; SupportAdapter and
     * SupportDecoration read it directly, so it must only change on the main thread and be
     * followed by a notify call.
     */
    private ArrayList<ListItem> items = new ArrayList<ListItem>();
    /**
     * Main-thread handler, created in onCreateView, through which worker threads post results back
     * before touching Realm or views.
     */
    private Handler handler;
    private Toolbar tbToolbar;
    private TextView tvEmptyMessage;
    private Button btnEmptyRetry;
    private FrameLayout flBlocker;
    /**
     * Stays null for a root list. The null is passed as is to the Realm equalTo filters, so root
     * queries select rows whose parentId is null, and it also reaches the network call as the
     * parent argument.
     */
    private Integer parentId = null;
    private SupportServiceViewModel supportServiceViewModel;
    private SupportAdapter adapter;
    /**
     * Opened in onCreateView and closed in onDestroy; a Realm instance is confined to the thread
     * that opened it, so this one is used only from main-thread callbacks.
     */
    private Realm realm;
    /**
     * The live query feeding the list, kept so its change listeners can be removed before a new
     * query replaces it, leaving at most one listener calling addServicesToList.
     */
    private RealmResults<SupportService> databaseResults;
    private LinearLayoutManager layoutManager;
    private int paddingLarge;
    private RecyclerView rvItems;
    private int sectionTypeId;
    /**
     * Per outer row, the first visible cell index of that row's carousel, used to restore
     * horizontal scroll when the row is rebound. Non-carousel rows hold padding zeros; the list is
     * padded in addServicesToList, survives instance state and never shrinks.
     */
    private ArrayList<Integer> carouselPositions = new ArrayList<Integer>();
    /**
     * Positive while a deep link is pending; handleClick and the deep-link paths reset it to 0.
     */
    private int deeplinkId = 0;
    private String deeplink;

    /**
     * The type of navigation to assume at the root level of this list.
     *
     * Values can be {@link #NAVIGATION_TYPE_NONE}, {@link #NAVIGATION_TYPE_BACK} or {@link #NAVIGATION_TYPE_CLOSE}.
     *
     * This setting automatically propagates recursively down the tree when child services are loaded.
     */
    private int navigationType = NAVIGATION_TYPE_NONE;
    private boolean lookedForCompletedPodcasts = false;
    /**
     * Set once a non-empty list has been shown; while offline, getServicesFromNetwork re-reads the
     * database only if this is still false.
     */
    private boolean alreadyShowingList = false;
    private boolean networkInFlight = false;
    /**
     * Guards setupObservers, which is called on every onResume, so each LiveData gets one observer
     * for the fragment's lifetime.
     */
    private boolean observersSetUp = false;
    /**
     * Screen width in pixels, read in onCreateView before any carousel holder is created; all four
     * carousel cell holders size themselves from it.
     */
    private int screenWidth = 0;

    /**
     * Builds the view, reads the arguments and, when a deep link is pending, navigates or fetches
     * it immediately. List data is not loaded here; onResume starts both the network and the
     * database loads.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_common_recycler, container, false);

        tbToolbar = root.findViewById(R.id.tbToolbar);
        rvItems = root.findViewById(R.id.rvItems);
        tvEmptyMessage = root.findViewById(R.id.tvEmptyMessage);
        btnEmptyRetry = root.findViewById(R.id.btnEmptyRetry);
        flBlocker = root.findViewById(R.id.flBlocker);

        handler = new Handler(Looper.getMainLooper());
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        root.setBackgroundColor(getResources().getColor(R.color.white));
        // onCreateView can run again for the same fragment after its view is destroyed, while the
        // realm stays open until onDestroy, so a new instance is opened only when none is open.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        // The view model is scoped to this fragment, so its LiveData values outlast a recreated
        // view and the latest value is handed to an observer when it attaches.
        supportServiceViewModel = androidx.lifecycle.ViewModelProviders.of(this).get(SupportServiceViewModel.class);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize gives the display size in pixels, and only the width is kept.
        display.getSize(size);
        screenWidth = size.x;

        // Restores per-carousel scroll positions saved by onSaveInstanceState; addServicesToList
        // pads the restored list to the current row count.
        if (savedInstanceState != null) {
            carouselPositions = savedInstanceState.getIntegerArrayList(CAROUSEL_POSITIONS);
        }

        if (getArguments() != null) {
            // getInt falls back to the current field value, so sectionTypeId stays 0 and
            // navigationType stays NONE when their keys are missing.
            sectionTypeId = getArguments().getInt(ARG_SUPPORT_SERVICE_TYPE_ID, sectionTypeId);

            if (getArguments().containsKey(ARG_SUPPORT_SERVICE_PARENT_ID)) {
                parentId = getArguments().getInt(ARG_SUPPORT_SERVICE_PARENT_ID);
            }

            navigationType = getArguments().getInt(ARG_NAVIGATION_TYPE, navigationType);
            deeplinkId = getArguments().getInt(ARG_DEEPLINK_ID, 0);
            Log.d("DEEPLINK", "From getArguments: "+ getArguments().getInt(ARG_DEEPLINK_ID, 0));
            deeplink = getArguments().getString(ARG_DEEPLINK, null);
        }
        Log.d("DEEPLINK", "SupportService. deeplinkId: "+deeplinkId);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        // The adapter holds no data of its own and reads the items field, which is empty until
        // addServicesToList runs.
        adapter = new SupportAdapter();
        rvItems.setLayoutManager(layoutManager);
        rvItems.setAdapter(adapter);
        // Adds extra bottom space below the last row only.
        rvItems.addItemDecoration(new SupportDecoration());

        // Converted to whole pixels; SupportDecoration uses one and a half times this value.
        paddingLarge = (int)getResources().getDimension(R.dimen.padding_large);

        /*
         * Navigation type is handled here, for each view, instead of in setupObservers() because setupObservers() does
         * its work only once per fragment.
         */
        if (navigationType != NAVIGATION_TYPE_NONE) {
            if (navigationType == NAVIGATION_TYPE_BACK) {
                tbToolbar.setNavigationIcon(R.drawable.ic_back);
            } else if (navigationType == NAVIGATION_TYPE_CLOSE) {
                tbToolbar.setNavigationIcon(R.drawable.ic_close_standard);
            }
            tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
            tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
        }

        // A child list takes its toolbar title from the cached parent row: the value set on
        // parentService here reaches the observer that setupObservers attaches on the first
        // resume, because LiveData hands its latest value to a new observer. A root list gets its
        // title from the section type instead.
        if (parentId != null) {
            SupportService item = realm.where(SupportService.class).equalTo("id", parentId).findFirst();

            if (item != null) {
                supportServiceViewModel.parentService.setValue(item);
            }
        } else {
            tbToolbar.setTitle(SupportService.getServiceTypeTitle(getContext(), sectionTypeId));
        }

        tvEmptyMessage.setText(R.string.support_service_empty_message);
        // The retry button only repeats the network request; a response then refills the list
        // through the servicesResponse observer.
        root.findViewById(R.id.btnEmptyRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getServicesFromNetwork();
            }
        });

        // Deep links are handled as soon as the view exists. deeplinkId is only positive when
        // arguments were supplied, so getArguments is non-null inside this block.
        if (deeplinkId > 0) {
            Log.d("DEEPLINK", "SupportServiceListFragment. id = "+deeplinkId);
            if (deeplink != null) {
                // With a deep link string present, the id is passed on as a podcast id under
                // "_podcastId", and both deep-link keys are removed before navigating so returning
                // to this list does not reopen the podcast.
                Bundle arguments = new Bundle();
                arguments.putInt("_podcastId", deeplinkId);

                Fragment podcastDetailFragment = new PodcastDetailFragment();
                podcastDetailFragment.setArguments(arguments);
                getArguments().remove(SupportServiceListFragment.ARG_DEEPLINK);
                getArguments().remove(SupportServiceListFragment.ARG_DEEPLINK_ID);
                defaultNavigate(podcastDetailFragment, false);
            } else {
                // Without a deep link string the id names a support service, which is fetched,
                // stored and then opened through handleClick.
                getLinkedServiceFromNetwork();
            }
        }

        return root;
    }

    /**
     * Closes the realm opened in onCreateView; the realm lives as long as the fragment, not its
     * view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    /**
     * Paints the root white while paused; onResume switches it back to transparent one main-loop
     * turn later.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (getView() != null) {
            getView().setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity)getActivity()).setStatusBarColour(getResources().getColor(R.color.greyBackground), true);
        // Posted rather than run directly, so the background change happens after the current
        // main-thread message finishes; the null check covers a view destroyed in between.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
            }
        });

        // The network request starts first on its own thread, and the cached rows are read
        // meanwhile. Observers are attached after both calls, once, on the first resume.
        getServicesFromNetwork();
        getServicesFromDatabase();
        setupObservers();
    }

    /**
     * Saves only the scroll positions; the rows themselves are reloaded from Realm and the network
     * on resume.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntegerArrayList(CAROUSEL_POSITIONS, carouselPositions);
    }

    /**
     * Navigates to fragment through the parent fragment's navigator when nested and useActivity is
     * false, otherwise through the activity's navigator. A parent fragment must implement
     * NavigableFragment, or the cast throws.
     */
    private void defaultNavigate(Fragment fragment, boolean useActivity) {
        // Returns when detached, since both navigator paths need the activity or the parent
        // fragment.
        if (!isAdded()) {
            return;
        }

        Navigator.Builder navigator;
        int transitionPreset;

        if (getParentFragment() != null && useActivity == false) {
            navigator = Navigator.Builder((NavigableFragment)getParentFragment());
        } else {
            navigator = Navigator.Builder(getActivity());
        }

        /*
         * We propagate BACK recursively down the tree so any number of nesting levels
         * behaves in the same manner.
         */
        if (useActivity) {
            // Activity-level navigation leaves the target fragment's arguments untouched; only
            // in-parent navigation can mark a child list for a back icon.
            transitionPreset = 4;
        } else {
            transitionPreset = 1;

            // Only a nested SupportServiceListFragment gets NAVIGATION_TYPE_BACK written into its
            // arguments, with a new Bundle when it has none, so every deeper level shows a back
            // icon whatever this level's own navigation type is.
            if (fragment instanceof SupportServiceListFragment) {
                Bundle args = fragment.getArguments();

                if (args == null) {
                    args = new Bundle();
                }
                args.putInt(SupportServiceListFragment.ARG_NAVIGATION_TYPE, NAVIGATION_TYPE_BACK);
                fragment.setArguments(args);
            }
        }
        // The tag includes this list's parentId, so each nesting level gets a distinct back stack
        // entry name.
        navigator.setFragment(fragment).setBackstackTag(BACKSTACK_TAG+"_"+parentId).setTransitionPreset(transitionPreset).navigate();
    }

    /**
     * Opens the deep-linked service from the Realm cache when it is there, clearing the pending id
     * and its argument before handleClick; otherwise falls back to the network fetch.
     */
    private void getLinkedService() {
        Log.d("DEEPLINK", "Get linked service");
        SupportService service = realm.where(SupportService.class).equalTo("id", deeplinkId).findFirst();
        if (service != null) {
            deeplinkId = 0;
            getArguments().remove(ARG_DEEPLINK_ID);
            handleClick(service);
        } else {
            getLinkedServiceFromNetwork();
        }
    }

    /**
     * Fetches the deep-linked service on a worker thread, stores it in Realm and then opens it.
     * The id is read from deeplinkId when the thread runs, and the Realm work is posted to the
     * main handler because the realm field belongs to the main thread.
     */
    private void getLinkedServiceFromNetwork() {
        Log.d("DEEPLINK", "getLinkedServiceFromNetwork");
        if (!isAdded()) {
            return;
        }

        // Network availability is checked before the thread starts; offline, only a toast is shown
        // and the deep link stays pending.
        if (((MainActivity)getActivity()).getNetworking().isNetworkAvailable()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // getActivity is read inside the thread and returns null if the fragment has
                    // detached meanwhile, which ends the attempt.
                    final MainActivity activity = (MainActivity) getActivity();
                    if (activity == null) {
                        return;
                    }
                    SupportServiceResponse response = activity.getNetworking().getSupportService(deeplinkId);

                    if (response != null) {
                        if (response.isSuccess()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("DEEPLINK", "get service from network");
                                    response.getData().getService().initialiseJson();
                                    // executeTransactionAsync runs execute on a background Realm
                                    // passed as its parameter, which shadows the field, and calls
                                    // onSuccess back on this thread; handleClick then receives the
                                    // response's own object, not the stored copy.
                                    realm.executeTransactionAsync(new Realm.Transaction() {
                                        @Override
                                        public void execute(@NonNull Realm realm) {
                                            realm.copyToRealmOrUpdate(response.getData().getService());
                                        }
                                    }, new Realm.Transaction.OnSuccess() {
                                        @Override
                                        public void onSuccess() {
                                            deeplinkId = 0;
                                            getArguments().remove(ARG_DEEPLINK_ID);
                                            handleClick(response.getData().getService());
                                        }
                                    }, new Realm.Transaction.OnError() {
                                        @Override
                                        public void onError(@NonNull Throwable error) {
                                            // A failed write only logs, leaving deeplinkId set and
                                            // nothing opened.
                                            Log.e("Error", String.valueOf(error));
                                        }
                                    });
                                }
                            });
                        } else if (response.getError().getCode() == 503) {
                            /*
                             * Detect expired auth.
                             */
                            String authToken = sp.getString("_authToken", "");
                            // The refresh request carries the stored "_authToken" value, or an
                            // empty string when none is saved, and its callback runs this whole
                            // fetch again. isAdded is read here on the worker thread.
                            if (isAdded()) {
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(authToken, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        getLinkedServiceFromNetwork();
                                    }
                                });
                            }
                        }
                    }
                }
            }).start();
        } else {
            // Offline, the user only sees this toast; the retry happens on a later deep link or
            // call.
            Toast.makeText(getContext(), "Could not retrive service", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks the background drawable for a carousel cell without an image URL. A null typeId gives
     * bg_carousel_type_0, 1 to 5 give the matching numbered drawable, and any other value falls to
     * bg_carousel_type_6, for example typeId 0 or 9.
     */
    private Drawable getPlaceholderColour(SupportService item) {
        if (item.getTypeId() != null) {
            if (item.getTypeId() == 1) {
                return getResources().getDrawable(R.drawable.bg_carousel_type_1);
            } else if (item.getTypeId() == 2) {
                return getResources().getDrawable(R.drawable.bg_carousel_type_2);
            } else if (item.getTypeId() == 3) {
                return getResources().getDrawable(R.drawable.bg_carousel_type_3);
            } else if (item.getTypeId() == 4) {
                return getResources().getDrawable(R.drawable.bg_carousel_type_4);
            } else if (item.getTypeId() == 5) {
                return getResources().getDrawable(R.drawable.bg_carousel_type_5);
            } else {
                return getResources().getDrawable(R.drawable.bg_carousel_type_6);
            }
        } else {
            return getResources().getDrawable(R.drawable.bg_carousel_type_0);
        }
    }

    /**
     * Picks the icon drawn over that background, branching on typeId exactly as
     * getPlaceholderColour does: null gives ic_dynamic_submenu and any value outside 1 to 5 gives
     * ic_dynamic_video.
     */
    private Drawable getPlaceholderImage(SupportService item) {
        if (item.getTypeId() != null) {
            if (item.getTypeId() == 1) {
                return getResources().getDrawable(R.drawable.ic_dynamic_native_feature);
            } else if (item.getTypeId() == 2) {
                return getResources().getDrawable(R.drawable.ic_dynamic_website);
            } else if (item.getTypeId() == 3) {
                return getResources().getDrawable(R.drawable.ic_dynamic_podcast);
            } else if (item.getTypeId() == 4) {
                return getResources().getDrawable(R.drawable.ic_dynamic_page);
            } else if (item.getTypeId() == 5) {
                return getResources().getDrawable(R.drawable.ic_dynamic_challenge_service);
            } else {
                return getResources().getDrawable(R.drawable.ic_dynamic_video);
            }
        } else {
            return getResources().getDrawable(R.drawable.ic_dynamic_submenu);
        }
    }

    /**
     * Starts a fresh asynchronous query for this list's rows, sorted by sectionOrder and then
     * order, both ascending; each time the results load or a matching row changes, the listener
     * rebuilds the list through addServicesToList. It runs on resume and after each network
     * outcome.
     */
    private void getServicesFromDatabase() {
        if (databaseResults != null) {
            // Listeners on the previous query are dropped first, so repeated calls never leave two
            // queries rebuilding the list.
            databaseResults.removeAllChangeListeners();
        }
        // findAllAsync returns at once with results that are not yet loaded; the list only fills
        // when the listener fires on the main thread.
        RealmResults<SupportService> results = realm.where(SupportService.class)
                .equalTo("sectionTypeId", sectionTypeId)
                .equalTo("parentId", parentId)
                .sort(new String[] {"sectionOrder", "order"},
                        new Sort[] {Sort.ASCENDING, Sort.ASCENDING})
                .findAllAsync();

        databaseResults = results;
        results.addChangeListener(new RealmChangeListener<RealmResults<SupportService>>() {
            @Override
            public void onChange(RealmResults<SupportService> newItems) {
                addServicesToList(newItems);
            }
        });
    }

    /**
     * Requests this section's services on a named worker thread and publishes the response with
     * postValue, which delivers it to the servicesResponse observer on the main thread. A null
     * response is posted as is and ignored by that observer.
     */
    private void getServicesFromNetwork() {
        if (!isAdded()) {
            return;
        }

        if (((MainActivity)getActivity()).getNetworking().isNetworkAvailable()) {
            // The activity is captured before the thread starts, so the worker does not call
            // getActivity after a possible detach.
            final MainActivity activity = (MainActivity) getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    supportServiceViewModel.servicesResponse.postValue(activity.getNetworking().getSupportAppServices(sectionTypeId, parentId));
                }
            }, "SUPPORT_SERVICE_NETWORK_THREAD").start();
        } else if (alreadyShowingList == false) {
            // Offline, cached rows are re-read only if nothing has been shown yet; onResume also
            // queries the database right after this call.
            getServicesFromDatabase();
        }
    }

    /**
     * Registers the view model observers once per fragment instance. They are bound to the
     * fragment's own lifecycle rather than its view, so they stay registered across view
     * recreation and receive values only while the fragment is started.
     */
    private void setupObservers() {
        if (observersSetUp) {
            return;
        }
        observersSetUp = true;
        supportServiceViewModel.parentService.observe(this, new androidx.lifecycle.Observer<SupportService>() {
            @Override
            public void onChanged(SupportService supportService) {
                // A null parent is ignored, which keeps the title set in onCreateView when a
                // response carries no parent.
                if (supportService != null) {
                    tbToolbar.setTitle(supportService.getTitle());
                }
            }
        });

        supportServiceViewModel.servicesResponse.observe(this, new androidx.lifecycle.Observer<SupportServicesResponse>() {
            @Override
            public void onChanged(SupportServicesResponse response) {
                if (response != null) {
                    // Starts true so every path that does not rewrite Realm, including errors and
                    // successes without a services array, falls back to the cached rows.
                    boolean loadFromDatabase = true;

                    if (response.isSuccess()) {
                        // Create items from response data.
                        if (response.getData() != null && response.getData().getServices() != null) {
                            loadFromDatabase = false;

                            /*
                             * Update section items. First delete all items belonging to this section and then
                             * repopulate it from the results. Because we must delete first and then add, we
                             * must do this in a transaction and wait for the transaction completion callback
                             * before populating the list to prevent both operations running in parallel.
                             */
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    // The delete is scoped to this parent and section type, so
                                    // sibling lists and carousel children stored under other
                                    // parent ids are left in place.
                                    realm.where(SupportService.class)
                                            .equalTo("parentId", parentId)
                                            .equalTo("sectionTypeId", sectionTypeId)
                                            .findAll().deleteAllFromRealm();

                                    RealmList<SupportService> newItems = new RealmList<SupportService>();

                                    // The parent row from the response is stored in the same
                                    // transaction, so the title row and later child lists can find
                                    // it by id.
                                    if (response.getData().getParent() != null) {
                                        response.getData().getParent().initialiseJson();
                                        newItems.add(response.getData().getParent());
                                    }

                                    for (int i=0; i < response.getData().getServices().length; i++) {
                                        response.getData().getServices()[i].initialiseJson();
                                        newItems.add(response.getData().getServices()[i]);
                                    }

                                    // copyToRealmOrUpdate needs a primary key and overwrites rows
                                    // with matching keys, so a service listed twice ends up stored
                                    // once.
                                    realm.copyToRealmOrUpdate(newItems);
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    // The parent is posted to refresh the toolbar title and a new
                                    // query then rebuilds the list; a null parent is ignored by
                                    // its observer.
                                    supportServiceViewModel.parentService.postValue(response.getData().getParent());
                                    getServicesFromDatabase();
                                }
                            });
                        }
                    } else if (response.getError().getCode() == 503) {
                        /*
                         * Detect expired auth.
                         */
                        String authToken = sp.getString("_authToken", "");
                        // The token refresh callback calls getServicesFromNetwork again;
                        // loadFromDatabase stays true, so the cached rows are shown meanwhile.
                        if (isAdded()) {
                            ((MainActivity) getActivity()).handleRefreshTokenRequest(authToken, false, new Runnable() {
                                @Override
                                public void run() {
                                    getServicesFromNetwork();
                                }
                            });
                        }
                    } else if (response.getError() != null) {
                        // Any other error shows its description briefly and still falls through to
                        // the cached rows.
                        Snackbar.make(getView(), response.getError().getDesc(), Snackbar.LENGTH_SHORT).show();
                    }

                    if (loadFromDatabase) {
                        getServicesFromDatabase();
                    }
                }
            }
        });

        // Only logs a successful completion check; on a 503 it requests a token refresh whose
        // callback does nothing, so no request is repeated.
        supportServiceViewModel.podcastCompletedResponse.observe(this, new androidx.lifecycle.Observer<PodcastVerifyCompleteResponse>() {
            @Override
            public void onChanged(PodcastVerifyCompleteResponse response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        if (response.getData() != null) {
                            Log.d("SUPPORT_PODCAST", "podId: "+response.getData().getPodcastID()+" :: completed: "+response.getData().getCompleted());
                        }
                    } else if (response.getError().getCode() == 503) {
                        /*
                         * Detect expired auth.
                         */
                        String authToken = sp.getString("_authToken", "");
                        if (isAdded()) {
                            ((MainActivity) getActivity()).handleRefreshTokenRequest(authToken, false, new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Rebuilds items from the query results: an optional image header or parent title row first,
     * then for each valid service a section header when its title changes, followed by a carousel,
     * image option or plain option row. It also queues podcast ids for server checks and ends by
     * notifying the adapter of a full data change.
     */
    private void addServicesToList(List<SupportService> newItems) {
        if (!isAdded()) {
            return;
        }
        // completedPods is emptied together with the rows; the verification pass started at the
        // end of this method refills it.
        items.clear();
        completedPods.clear();

        /*
         * Add special items to top section of appropriate views.
         */
        if (sectionTypeId == 2 && parentId == null) {
            // Only the root list of section type 2 starts with the image header, whose button
            // opens OfferListFragment through the parent fragment's navigator when nested, or the
            // activity's otherwise.
            Log.d("SUPPORT","IMAGE HEADER ITEM");
            items.add(new ImageHeaderItem("file:///android_asset/images/money_header.png", getString(R.string.support_money_daily_savings), getString(R.string.support_money_daily_savings_label), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    (getParentFragment() != null ? Navigator.Builder((NavigableFragment) getParentFragment()) : Navigator.Builder(getActivity())).setFragment(new OfferListFragment()).setBackstackTag(BACKSTACK_TAG).setTransitionPreset(1).navigate();
                }
            }));
        }

        /*
         * If all items belong to a parent item, add the parent at the top.
         */
        if (parentId != null) {
            // The parent row is read synchronously from Realm, where the network transaction
            // stores it alongside its children.
            SupportService parentItem = realm.where(SupportService.class).equalTo("id", parentId).findFirst();
            items.add(new TitleItem(parentItem));
        }

        // Add child items to section.
        String firstSectionTitle = null; // Title of the most recently added section header.

        // An empty result shows the empty message and retry button instead; a header or title row
        // added above still appears.
        if (newItems.size() > 0) {
            tvEmptyMessage.setVisibility(View.GONE);
            btnEmptyRetry.setVisibility(View.GONE);

            for (int i=0; i < newItems.size(); i++) {
                SupportService item = newItems.get(i);

                // parseJson runs before any getData call below, since the carousel and podcast
                // checks read that data.
                item.parseJson();

                // Rows deleted from Realm since the query ran are skipped.
                if (item.isValid() == false) {
                    continue;
                }

                // A header is added whenever the title differs from the last header added. Because
                // rows are sorted by sectionOrder first, titles A, A, B, A produce headers A, B,
                // A; a null title adds none and does not reset the last title.
                if (item.getSectionTitle() != null && !item.getSectionTitle().equals(firstSectionTitle)) {
                    items.add(new SectionHeaderItem(item.getSectionTitle()));
                    Log.d("SUPPORT", "section header: "+item.getSectionTitle());
                    firstSectionTitle = item.getSectionTitle();
                }

                // A service whose data has carouselSize becomes one carousel row. Its children,
                // the rows in the same section type whose parentId is this service's id, are read
                // synchronously with the same sort and become cells.
                if (item.getData() != null && item.getData().has("carouselSize")){
                    /*
                     * Create a carousel item container and list its child items.
                     */
                    RealmResults<SupportService> carouselItems = realm.where(SupportService.class)
                            .equalTo("sectionTypeId", sectionTypeId)
                            .equalTo("parentId", item.getId())
                            .sort(new String[]{"sectionOrder", "order"},
                                    new Sort[]{Sort.ASCENDING, Sort.ASCENDING})
                            .findAll();

                    ArrayList<ListItem> carouselListItems = new ArrayList<ListItem>();

                    for (SupportService carouselItem : carouselItems) {
                        if (carouselItem.isValid() == false) {
                            // An invalid child stops the loop, so no later child of this carousel
                            // becomes a cell.
                            break;
                        }
                        boolean showTick = false;
                        // For type 3 entries with a podcastID, a cached CompletedPod with
                        // completed 1 sets the tick at once, and the id is queued in verifyPods
                        // for a fresh server check.
                        if (carouselItem.getTypeId() != null && carouselItem.getTypeId() == 3) {
                            if (carouselItem.getData() != null && carouselItem.getData().has("podcastID")) {
                                int podId = carouselItem.getData().get("podcastID").getAsInt();
                                CompletedPod cPod = realm.where(CompletedPod.class).equalTo("podId", podId).equalTo("completed", 1).findFirst();
                                if (cPod != null) showTick = true;

                                Log.d("SUPPORT_PODCAST", "podcastID: " + podId + " :: showTick: " + showTick);
                                verifyPods.add(podId);
                            }
                        }

                        // carouselSize 1 to 4 selects the extra large, large, medium or small
                        // cell, and any other value adds no cell for the child. For example,
                        // carouselSize 3 turns every valid child into a MediumCarouselItem.
                        if (item.getData() != null) {
                            if (item.getData().get("carouselSize").getAsInt() == 1) {
                                Log.d("SUPPORT", "Extra large size item. Title: "+carouselItem.getTitle() + " :: showTick: "+showTick);
                                carouselListItems.add(new ExtraLargeCarouselItem(carouselItem, showTick, SupportServiceListFragment.this));
                            } else if (item.getData().get("carouselSize").getAsInt() == 2) {
                                Log.d("SUPPORT", "Large carousel size item. Title: "+carouselItem.getTitle() + " :: showTick: "+showTick);
                                carouselListItems.add(new LargeCarouselItem(carouselItem, showTick, SupportServiceListFragment.this));
                            } else if (item.getData().get("carouselSize").getAsInt() == 3) {
                                Log.d("SUPPORT", "Medium carousel size item. Title: "+carouselItem.getTitle() + " :: showTick: "+showTick);
                                carouselListItems.add(new MediumCarouselItem(carouselItem, showTick, SupportServiceListFragment.this));
                            } else if (item.getData().get("carouselSize").getAsInt() == 4) {
                                Log.d("SUPPORT", "Small carousel item. Title: "+carouselItem.getTitle() + " :: showTick: "+showTick);
                                carouselListItems.add(new SmallCarouselItem(carouselItem, showTick, SupportServiceListFragment.this));
                            }
                        }
                    }

                    // The row is added even when it has no cells; its stored start position is 0,
                    // and the scroll position applied on bind comes from carouselPositions.
                    items.add(new CarouselItem(carouselListItems, item, 0));
                } else if (item.getImageUrl() != null) {
                    boolean showTick = false;
                    if (item.getTypeId() != null && item.getTypeId() == 3) {
                        if (item.getData() != null && item.getData().has("podcastID")) {
                            int podId = item.getData().get("podcastID").getAsInt();
                            CompletedPod cPod = realm.where(CompletedPod.class).equalTo("podId", podId).equalTo("completed", 1).findFirst();
                            if (cPod != null) showTick = true;
                        }
                    }

                    items.add(new ImageOptionItem(item, showTick, SupportServiceListFragment.this));
                } else {
                    items.add(new OptionItem(item));
                }
            }

            alreadyShowingList = true;
        } else {
            tvEmptyMessage.setVisibility(View.VISIBLE);
            btnEmptyRetry.setVisibility(View.VISIBLE);
        }

        // Pads carouselPositions with zeros until it has one entry per row; the size check runs on
        // each pass, so a restored list of 3 with 5 rows gains two zeros, and a longer list is
        // left as it is.
        for (int i=0; i < items.size(); i++) {
            if (carouselPositions.size() < items.size()) {
                carouselPositions.add(0);
            }
        }

        // Restarts the sequential verification chain at the first queued id;
        // moveToVerifyNextPodcast advances podNum until the queue is exhausted.
        if (verifyPods.size() > 0) {
            podNum = 0;
            verifyPodcastCompleted(verifyPods.get(0));
        }
        // Have adapter refresh view.
        adapter.notifyDataSetChanged();
    }

    /**
     * Renders the outer rows from items, one layout per row type. Carousel rows host a nested
     * horizontal RecyclerView whose scroll position is saved into carouselPositions when scrolling
     * settles and when the row is recycled, and restored on bind.
     */
    private class SupportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Only view types 1 to 6 are created here; the carousel cell types belong to
            // CarouselAdapter.
            if (viewType == TYPE_OPTION) {
                View view = getLayoutInflater().inflate(R.layout.listitem_common_option_item, parent, false);
                return new OptionViewHolder(view);
            } else if (viewType == TYPE_IMAGE_HEADER) {
                View view = getLayoutInflater().inflate(R.layout.listitem_support_image_header, parent, false);
                return new ImageHeaderViewHolder(view);
            } else if (viewType == TYPE_SECTION_HEADER) {
                View view = getLayoutInflater().inflate(R.layout.listitem_common_header, parent, false);
                return new SectionHeaderViewHolder(view);
            } else if (viewType == TYPE_CAROUSEL) {
                View view = getLayoutInflater().inflate(R.layout.listitem_support_carousel, parent, false);
                return new CarouselViewHolder(view);
            } else if (viewType == TYPE_IMAGE_OPTION) {
                View view = getLayoutInflater().inflate(R.layout.listitem_image_option_item, parent, false);
                return new ImageOptionViewHolder(view);
            } else if (viewType == TYPE_TITLE_ITEM) {
                View view = getLayoutInflater().inflate(R.layout.listitem_support_title_item, parent, false);
                return new TitleViewHolder(view);
            }

            return null;
        }

        /**
         * Binds an outer row by its type, casting both the item and the holder to that type's
         * classes; onCreateViewHolder made the holder for the same type.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int type = items.get(position).getViewType();

            if (type == TYPE_OPTION) {
                final OptionItem item = (OptionItem)items.get(position);
                OptionViewHolder oHolder = (OptionViewHolder)holder;

                // Binding stops when the row's Realm object is no longer valid.
                if (!item.getService().isValid()) {
                    return;
                }

                oHolder.title.setText(item.getService().getTitle());

                String subtitle = null;
                // An empty subtitle counts as missing and hides the subtitle view.
                if (item.getService().getSubtitle() != null && !item.getService().getSubtitle().isEmpty()) {
                    subtitle = item.getService().getSubtitle();
                }

                if (subtitle != null) {
                    oHolder.subtitle.setText(subtitle);
                    oHolder.subtitle.setVisibility(View.VISIBLE);
                } else {
                    oHolder.subtitle.setVisibility(View.GONE);
                }

                oHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleClick(item.getService());
                    }
                });
            } else if (type == TYPE_IMAGE_HEADER) {
                ImageHeaderItem item = (ImageHeaderItem)items.get(position);
                ImageHeaderViewHolder iHolder = (ImageHeaderViewHolder)holder;

                iHolder.title.setText(item.getTitle());
                iHolder.button.setText(item.getButtonLabel());
                iHolder.button.setOnClickListener(item.getOnClickListener());

                // The header image is read from the app's assets and cross-fades in.
                Glide.with(getActivity()).load(item.getImageUrl()).transition(DrawableTransitionOptions.withCrossFade()).into(iHolder.image);
            } else if (type == TYPE_SECTION_HEADER) {
                SectionHeaderItem item = (SectionHeaderItem)items.get(position);
                SectionHeaderViewHolder sHolder = (SectionHeaderViewHolder)holder;
                sHolder.title.setText(item.getTitle());
            } else if(type == TYPE_CAROUSEL) {
                final CarouselItem item = (CarouselItem)items.get(position);
                final CarouselViewHolder cHolder = (CarouselViewHolder)holder;

                // A carousel row is only built for a service whose data contains carouselSize, so
                // the getData calls below have data to read.
                if (!item.getService().isValid()) {
                    return;
                }

                cHolder.tvTitle.setText(item.getService().getTitle());

                // showCellHeader is true only when the flag is present and equals 1; it and
                // showHeader are handed to CarouselAdapter to choose the cell labels.
                boolean showCellHeader = false;
                if (item.getService().getData().has("showCellHeader")) {
                    if (item.getService().getData().get("showCellHeader").getAsInt() == 1) {
                        showCellHeader = true;
                    }
                }

                if (item.getService().getSubtitle() != null) {
                    cHolder.tvSubtitle.setText(item.getService().getSubtitle());
                } else {
                    cHolder.tvSubtitle.setVisibility(View.GONE);
                }
                cHolder.tvSubtitle.setText(item.getService().getSubtitle());
                // Subtitle visibility is settled in order: showHeaderSubtitle equal to 1 shows it,
                // and a showHeader flag then overrides, with 1 showing it and any other value
                // hiding it. With showHeaderSubtitle 0 and showHeader 1 the subtitle ends visible;
                // with no showHeader flag, showHeaderSubtitle alone decides.
                if (item.getService().getData().has("showHeaderSubtitle")) {
                    if (item.getService().getData().get("showHeaderSubtitle").getAsInt() == 1) {
                        cHolder.tvSubtitle.setVisibility(View.VISIBLE);
                    } else {
                        cHolder.tvSubtitle.setVisibility(View.GONE);
                    }
                } else {
                    cHolder.tvSubtitle.setVisibility(View.GONE);
                }
                boolean showHeader = false;
                if (item.getService().getData().has("showHeader")) {
                    if (item.getService().getData().get("showHeader").getAsInt() == 1) {
                        showHeader = true;
                        cHolder.llTitleContainer.setVisibility(View.VISIBLE);
                        cHolder.tvSubtitle.setVisibility(View.VISIBLE);
                    } else {
                        showHeader = false;
                        cHolder.tvSubtitle.setVisibility(View.GONE);
                        cHolder.llTitleContainer.setVisibility(View.GONE);
                    }
                } else {
                    // Without a showHeader flag, showHeader stays false and the title text is
                    // shown.
                    showHeader = false;
                    cHolder.tvTitle.setVisibility(View.VISIBLE);
                }

                // A new adapter and layout manager are made on every bind, so a rebound row starts
                // at cell 0 until the saved position is applied below.
                cHolder.carouselAdapter = new CarouselAdapter(item.getCarouselItems(), showHeader, showCellHeader);
                cHolder.carouselLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                cHolder.rvItems.setAdapter(cHolder.carouselAdapter);
                cHolder.rvItems.setLayoutManager(cHolder.carouselLayoutManager);

                // The saved entry for this outer row exists because addServicesToList padded
                // carouselPositions to the row count; it is applied only when the carousel's cell
                // count is at least that value.
                int lastPosition = carouselPositions.get(position);
                Log.d("CAROUSEL_POS", "Carousel: "+item.getService().getTitle()+" :: lastPosition: "+lastPosition+" :: position: "+position);
                if (lastPosition >= 0) {
                    if (item.getCarouselItems().size() >= lastPosition) {
                        cHolder.rvItems.scrollToPosition(lastPosition);
                    }
                }

                // A new listener is made on every bind and captures this bind's outer position.
                // The previous one is removed first, so a reused holder does not keep writing
                // into the previous row's slot.
                if (cHolder.onScrollListener != null) {
                    cHolder.rvItems.removeOnScrollListener(cHolder.onScrollListener);
                }
                cHolder.onScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        // Only a settled scroll is recorded: the first visible cell, or the last
                        // completely visible one when no first visible cell is reported.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            int pos = cHolder.carouselLayoutManager.findFirstVisibleItemPosition();
                            if (pos == RecyclerView.NO_POSITION) {
                                pos = cHolder.carouselLayoutManager.findLastCompletelyVisibleItemPosition();

                            }

                            // position is an int, so remove deletes by index and add reinserts at
                            // the same index, replacing this row's entry without shifting the
                            // others.
                            carouselPositions.remove(position);
                            carouselPositions.add(position, pos);
                        }
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                };
                cHolder.rvItems.addOnScrollListener(cHolder.onScrollListener);

                // See all resolves the carousel's own service through handleClick, like tapping a
                // plain option.
                cHolder.tvSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleClick(item.getService());
                    }
                });
            } else if(type == TYPE_IMAGE_OPTION) {
                final ImageOptionItem item = (ImageOptionItem)items.get(position);
                ImageOptionViewHolder iHolder = (ImageOptionViewHolder)holder;
                // The observer from this holder's previous bind is removed first, so a reused
                // holder does not react to another row's podcast id.
                if (iHolder.observer != null) {
                    supportServiceViewModel.completedPodsList.removeObserver(iHolder.observer);
                }
                if (!item.getService().isValid()) {
                    return;
                }
                iHolder.title.setText(item.getService().getTitle());

                String subtitle = null;
                if (item.getService().getSubtitle() != null && !item.getService().getSubtitle().isEmpty()) {
                    subtitle = item.getService().getSubtitle();
                }

                if(subtitle != null) {
                    iHolder.subtitle.setText(subtitle);
                    iHolder.subtitle.setVisibility(View.VISIBLE);
                } else {
                    iHolder.subtitle.setVisibility(View.GONE);
                }

                if (item.getService().getImageUrl() != null) {
                    // Images are center-cropped with 12 pixel rounded corners.
                    RequestOptions options = new RequestOptions()
                            .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(12));

                    Glide.with(getContext())
                            .load(item.getService().getImageUrl())
                            .apply(options)
                            .into(iHolder.ivImage);
                }

                if(item.getService() != null) {
                    if (item.getService().getData() != null && item.getService().getData().has("podcastID")) {
                        final int finalPodId = item.getService().getData().get("podcastID").getAsInt();
                        // The observer only ever makes the tick visible, when the posted list
                        // contains this row's podcast id; comparing the Integer with the int
                        // unboxes it, so values compare by number.
                        iHolder.observer = new androidx.lifecycle.Observer<ArrayList<Integer>>() {
                            @Override
                            public void onChanged(ArrayList<Integer> completedPodList) {
                                if (completedPodList.size() > 0) {
                                    for (Integer comPod: completedPodList) {
                                        if (comPod == finalPodId) {
                                            iHolder.ivTick.setVisibility(View.VISIBLE);
                                        }
                                    }
                               }
                            }
                        };
                        // item.getFragment is this fragment, so the observer follows the
                        // fragment's lifecycle and is removed when the fragment is destroyed or
                        // when this holder is bound again.
                        supportServiceViewModel.completedPodsList.observe(item.getFragment(), iHolder.observer);
                    }
                }

                 // The cached tick decided in addServicesToList is applied after the observer has
                 // been registered.
                 if (item.isShowTick()) {
                     iHolder.ivTick.setVisibility(View.VISIBLE);
                 } else {
                     iHolder.ivTick.setVisibility(View.GONE);
                 }

                iHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleClick(item.getService());
                    }
                });
            } else if(type == TYPE_TITLE_ITEM) {
                // Title row for the parent service, showing its subtitle and image only when they
                // are present.
                TitleItem item = (TitleItem)items.get(position);
                TitleViewHolder tHolder = (TitleViewHolder)holder;

                if (!item.getService().isValid()) {
                    return;
                }

                tHolder.tvTitle.setText(item.getService().getTitle());

                if (item.getService().getSubtitle() != null) {
                    tHolder.tvSubtitle.setVisibility(View.VISIBLE);
                    tHolder.tvSubtitle.setText(item.getService().getSubtitle());
                } else {
                    tHolder.tvSubtitle.setVisibility(View.GONE);
                }

                if (item.getService().getImageUrl() != null) {
                    tHolder.ivImage.setVisibility(View.VISIBLE);

                    RequestOptions options = new RequestOptions()
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(12));

                    Glide.with(getContext())
                            .load(item.getService().getImageUrl())
                            .apply(options)
                            .into(tHolder.ivImage);

                } else {
                    tHolder.ivImage.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);

            // Saves a carousel's position as its holder leaves the screen. A holder without an
            // adapter position reports -1 and fails the position check, which also excludes row 0.
            if (items.size() > 0 && holder.getAdapterPosition() > 0
                    && items.get(holder.getAdapterPosition()).getViewType() == TYPE_CAROUSEL) {
                CarouselViewHolder cHolder = (CarouselViewHolder)holder;
                CarouselItem item = (CarouselItem)items.get(holder.getAdapterPosition());

                // Remember the carousel's scroll position so it can be restored when rebound.
                int pos = cHolder.carouselLayoutManager.findFirstVisibleItemPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    pos = cHolder.carouselLayoutManager.findLastCompletelyVisibleItemPosition();
                }
                Log.d("CAROUSEL_POS", "onViewRecycled. firstVisiblePos: "+pos+" :: position: "+holder.getAdapterPosition()+" :: title: "+item.getService().getTitle());

                // Same index replacement as the scroll listener, followed by removing that
                // listener so the recycled holder stops writing to this row's entry.
                carouselPositions.remove(holder.getAdapterPosition());
                carouselPositions.add(holder.getAdapterPosition(), pos);

                if (cHolder.onScrollListener != null) {
                    cHolder.rvItems.removeOnScrollListener(cHolder.onScrollListener);
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }
    }

    /**
     * Cell data for a large carousel cell: the service, the tick state taken from the Realm cache,
     * and the fragment used as lifecycle owner for its completion observer. The medium, small and
     * extra large items have the same shape.
     */
    private class LargeCarouselItem extends ListItem {
        private SupportService service;
        private boolean showTick = false;
        private Fragment fragment;

        public LargeCarouselItem(SupportService service, boolean showTick, Fragment fragment) {
            this.service = service;
            this.showTick = showTick;
            this.fragment = fragment;
        }

        public Fragment getFragment() { return this.fragment; }

        public SupportService getService() {
            return this.service;
        }

        public boolean isShowTick() {
            return showTick;
        }

        public void setShowTick(boolean showTick) {
            this.showTick = showTick;
        }

        @Override
        public int getViewType() {
            return TYPE_LARGE_CAROUSEL;
        }
    }

    /**
     * Holds both label variants, title with type and header with typeHeader, so CarouselAdapter
     * can switch between them by visibility alone.
     */
    private class LargeCarouselViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvHeader;
        private TextView tvType;
        private TextView tvTypeHeader;
        private ImageView ivImage;
        private ImageView ivTick;
        private ImageView ivPlaceholder;
        private FrameLayout flImageContainer;
        private LinearLayout llTitleContainer;
        private LinearLayout llHeaderContainer;
        private LinearLayout llContainer;
        /**
         * The completion observer registered at bind, removed in CarouselAdapter.onViewRecycled.
         */
        private androidx.lifecycle.Observer<ArrayList<Integer>> observer;

        public LargeCarouselViewHolder(View view) {
            super(view);
            llContainer = view.findViewById(R.id.llCarouselContainer);
            ivImage = view.findViewById(R.id.ivImage);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvHeader = view.findViewById(R.id.tvHeader);
            tvType = view.findViewById(R.id.tvType);
            ivTick = view.findViewById(R.id.ivTick);
            tvTypeHeader = view.findViewById(R.id.tvTypeHeader);
            ivPlaceholder = view.findViewById(R.id.ivPlaceholder);
            flImageContainer = view.findViewById(R.id.flImageContainer);
            llHeaderContainer = view.findViewById(R.id.llHeaderContainer);
            llTitleContainer = view.findViewById(R.id.llTitleContainer);

            // Width is the screen width less a tenth and height half of that, in integer pixels: a
            // 1080 wide screen gives 1080 - 108 = 972 by 486.
            int displayWidth = screenWidth - (screenWidth / 10);
            int displayHeight = displayWidth / 2;
            flImageContainer.getLayoutParams().width = displayWidth;
            flImageContainer.getLayoutParams().height = displayHeight;
            llTitleContainer.getLayoutParams().width = displayWidth;
            llHeaderContainer.getLayoutParams().width = displayWidth;
        }
    }

    private class MediumCarouselItem extends ListItem {
        private SupportService service;
        private boolean showTick = false;
        private Fragment fragment;

        public MediumCarouselItem(SupportService service, boolean showTick, Fragment fragment) {
            this.service = service;
            this.showTick = showTick;
            this.fragment = fragment;
        }

        public Fragment getFragment() { return this.fragment; }

        public SupportService getService() {
            return this.service;
        }

        public boolean isShowTick() {
            return showTick;
        }

        public void setShowTick(boolean showTick) {
            this.showTick = showTick;
        }

        @Override
        public int getViewType() {
            return TYPE_MEDIUM_CAROUSEL;
        }
    }

    private class MediumCarouselViewHolder extends RecyclerView.ViewHolder {
        private TextView tvType;
        private TextView tvHeader;
        private TextView tvTitle;
        private TextView tvTypeHeader;
        private ImageView ivImage;
        private ImageView ivTick;
        private ImageView ivPlaceholder;
        private FrameLayout flImageContainer;
        private LinearLayout llTitleContainer;
        private LinearLayout llHeaderContainer;
        private LinearLayout llCarouselContainer;
        /**
         * Declared as a raw Observer; the bound observer ignores its argument and reads
         * completedPods directly.
         */
        private androidx.lifecycle.Observer observer;

        public MediumCarouselViewHolder(View view) {
            super(view);
            llCarouselContainer = view.findViewById(R.id.llCarouselContainer);
            ivImage = view.findViewById(R.id.ivImage);
            tvType = view.findViewById(R.id.tvType);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvHeader = view.findViewById(R.id.tvHeader);
            ivTick = view.findViewById(R.id.ivTick);
            tvTypeHeader = view.findViewById(R.id.tvTypeHeader);
            ivPlaceholder = view.findViewById(R.id.ivPlaceholder);
            flImageContainer = view.findViewById(R.id.flImageContainer);
            llHeaderContainer = view.findViewById(R.id.llHeaderContainer);
            llTitleContainer = view.findViewById(R.id.llTitleContainer);

            // Half of the large cell width less 24 pixels, and square: on a 1080 wide screen, 972
            // / 2 - 24 = 462 by 462.
            int displayWidth =  (screenWidth - (screenWidth / 10)) / 2 - 24;
            Log.d("SUPPORT_DISPLAY", "ScreenWidth: "+ screenWidth +" :: displayWidth: "+ displayWidth);
            flImageContainer.getLayoutParams().width = displayWidth;
            flImageContainer.getLayoutParams().height = displayWidth;
            llTitleContainer.getLayoutParams().width = displayWidth;
            llHeaderContainer.getLayoutParams().width = displayWidth;
        }
    }

    private class SmallCarouselItem extends ListItem {
        private SupportService service;
        private boolean showTick = false;
        private Fragment fragment;

        public SmallCarouselItem(SupportService service, boolean showTick, Fragment fragment) {
            this.service = service;
            this.showTick = showTick;
            this.fragment = fragment;
        }

        public Fragment getFragment() { return this.fragment; }

        public SupportService getService() {
            return this.service;
        }

        public boolean isShowTick() {
            return showTick;
        }

        public void setShowTick(boolean showTick) {
            this.showTick = showTick;
        }

        @Override
        public int getViewType() {
            return TYPE_SMALL_CAROUSEL;
        }
    }

    private class SmallCarouselViewHolder extends RecyclerView.ViewHolder {
        private TextView tvType;
        private TextView tvHeader;
        private TextView tvTitle;
        private TextView tvTypeHeader;
        private ImageView ivImage;
        private ImageView ivTick;
        private ImageView ivPlaceholder;
        private FrameLayout flImageContainer;
        private LinearLayout llTitleContainer;
        private LinearLayout llHeaderContainer;
        private LinearLayout llCarouselContainer;
        private androidx.lifecycle.Observer observer;

        public SmallCarouselViewHolder(View view) {
            super(view);
            llCarouselContainer = view.findViewById(R.id.llCarouselContainer);
            ivImage = view.findViewById(R.id.ivImage);
            tvType = view.findViewById(R.id.tvType);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvHeader = view.findViewById(R.id.tvHeader);
            ivTick = view.findViewById(R.id.ivTick);
            tvTypeHeader = view.findViewById(R.id.tvTypeHeader);
            ivPlaceholder = view.findViewById(R.id.ivPlaceholder);
            flImageContainer = view.findViewById(R.id.flImageContainer);
            llHeaderContainer = view.findViewById(R.id.llHeaderContainer);
            llTitleContainer = view.findViewById(R.id.llTitleContainer);

            // Height is taken before the 24 pixel reduction: on a 1080 wide screen, 972 / 2 = 486,
            // so the image is 462 wide and 243 high.
            int displayWidth = (screenWidth - (screenWidth / 10)) / 2;
            int displayHeight = displayWidth / 2;
            displayWidth = displayWidth - 24;
            flImageContainer.getLayoutParams().width = displayWidth;
            flImageContainer.getLayoutParams().height = displayHeight;
            llTitleContainer.getLayoutParams().width = displayWidth;
            llHeaderContainer.getLayoutParams().width = displayWidth;
        }
    }

    private class ExtraLargeCarouselItem extends ListItem {
        private SupportService service;
        private boolean showTick = false;
        private Fragment fragment;

        public ExtraLargeCarouselItem(SupportService service, boolean showTick, Fragment fragment) {
            this.service = service;
            this.showTick = showTick;
            this.fragment = fragment;
        }

        public Fragment getFragment() { return this.fragment; }

        public SupportService getService() {
            return this.service;
        }

        public boolean isShowTick() {
            return showTick;
        }

        public void setShowTick(boolean showTick) {
            this.showTick = showTick;
        }

        @Override
        public int getViewType() {
            return TYPE_EXTRA_LARGE_CAROUSEL;
        }
    }

    private class ExtraLargeCarouselViewHolder extends RecyclerView.ViewHolder {
        private TextView tvType;
        private TextView tvHeader;
        private TextView tvTitle;
        private TextView tvTypeHeader;
        private ImageView ivImage;
        private ImageView ivTick;
        private ImageView ivPlaceholder;
        private FrameLayout flImageContainer;
        private LinearLayout llTitleContainer;
        private LinearLayout llHeaderContainer;
        private LinearLayout llCarouselContainer;
        private androidx.lifecycle.Observer observer;

        public ExtraLargeCarouselViewHolder(View view) {
            super(view);
            llCarouselContainer = view.findViewById(R.id.llCarouselContainer);
            ivImage = view.findViewById(R.id.ivImage);
            tvType = view.findViewById(R.id.tvType);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvHeader = view.findViewById(R.id.tvHeader);
            ivTick = view.findViewById(R.id.ivTick);
            tvTypeHeader = view.findViewById(R.id.tvTypeHeader);
            ivPlaceholder = view.findViewById(R.id.ivPlaceholder);
            flImageContainer = view.findViewById(R.id.flImageContainer);
            llHeaderContainer = view.findViewById(R.id.llHeaderContainer);
            llTitleContainer = view.findViewById(R.id.llTitleContainer);

            // The large cell's width, made square: 972 by 972 on a 1080 wide screen.
            int displayWidth = screenWidth - (screenWidth / 10);
            int displayHeight = displayWidth;
            flImageContainer.getLayoutParams().width = displayWidth;
            flImageContainer.getLayoutParams().height = displayHeight;
            llTitleContainer.getLayoutParams().width = displayWidth;
            llHeaderContainer.getLayoutParams().width = displayWidth;
        }
    }

    /**
     * Row of the loading type, which CarouselAdapter inflates with its own layout and binds with
     * nothing.
     */
    private class LoadingItem extends ListItem {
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
     * Wraps the parent service shown as the first row of a child list; a child list never gets the
     * image header.
     */
    private class TitleItem extends ListItem {
        private SupportService service;

        public TitleItem(SupportService service) {
            this.service = service;
        }

        public SupportService getService() {
            return this.service;
        }

        @Override
        public int getViewType() {
            return TYPE_TITLE_ITEM;
        }
    }

    /**
     * Option row with an image; showTick holds the cached completion state, and the fragment
     * serves as lifecycle owner for the completion observer.
     */
    private class ImageOptionItem extends ListItem {
        private SupportService service;
        private boolean showTick = false;
        private Fragment fragment;

        public ImageOptionItem(SupportService service, boolean showTick, Fragment fragment) {
            this.service = service;
            this.showTick = showTick;
            this.fragment = fragment;
        }

        public Fragment getFragment() { return this.fragment; }

        public SupportService getService() {
            return this.service;
        }

        public boolean isShowTick() {
            return showTick;
        }

        @Override
        public int getViewType() {
            return TYPE_IMAGE_OPTION;
        }
    }

    /**
     * One outer carousel row: the service that defines the carousel and the cell items built from
     * its children in addServicesToList.
     */
    private class CarouselItem extends ListItem {
        private SupportService service;
        private ArrayList<ListItem> carouselItems = new ArrayList<ListItem>();
        private int firstShownPosition;

        public CarouselItem(ArrayList<ListItem> carouselItems, SupportService service, int firstShownPosition) {
            this.carouselItems = carouselItems;
            this.service = service;
            this.firstShownPosition = firstShownPosition;
        }

        public SupportService getService() {
            return this.service;
        }

        public ArrayList<ListItem> getCarouselItems() {
            return carouselItems;
        }

        public int getFirstShownPosition() {
            return firstShownPosition;
        }

        public void setFirstShownPosition(int currentPosition) {
            this.firstShownPosition = currentPosition;
        }

        @Override
        public int getViewType() {
            return TYPE_CAROUSEL;
        }
    }

    /**
     * Text-only header inserted by addServicesToList whenever the section title changes.
     */
    private class SectionHeaderItem extends ListItem {
        private String title;

        public SectionHeaderItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return this.title;
        }

        @Override
        public int getViewType() {
            return TYPE_SECTION_HEADER;
        }
    }

    /**
     * Header row whose image, title, button label and button action are all supplied by its
     * creator; only the root list of section type 2 adds one.
     */
    private class ImageHeaderItem extends ListItem {
        private String buttonLabel;
        private String imageUrl;
        private String title;
        private View.OnClickListener onClickListener;

        public ImageHeaderItem(String imageUrl, String title, String btnLabel, View.OnClickListener onClickListener) {
            this.imageUrl = imageUrl;
            this.title = title;
            this.buttonLabel = btnLabel;
            this.onClickListener = onClickListener;
        }

        public String getButtonLabel() {
            return this.buttonLabel;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }

        public View.OnClickListener getOnClickListener() {
            return this.onClickListener;
        }

        public String getTitle() {
            return this.title;
        }

        @Override
        public int getViewType() {
            return TYPE_IMAGE_HEADER;
        }
    }

    /**
     * Plain text row for a service with neither carouselSize data nor an image URL.
     */
    private class OptionItem extends ListItem {
        private SupportService service;

        public OptionItem(SupportService service) {
            this.service = service;
        }

        public SupportService getService() {
            return this.service;
        }

        @Override
        public int getViewType() {
            return TYPE_OPTION;
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvSubtitle;
        private ImageView ivImage;

        public TitleViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvSubtitle = view.findViewById(R.id.tvSubtitle);
        }
    }

    private class ImageOptionViewHolder extends RecyclerView.ViewHolder {
        public View divider;
        public ImageView ivImage;
        public ImageView ivTick;
        /**
         * The observer registered at the last bind, kept so the next bind can remove it.
         */
        public androidx.lifecycle.Observer<ArrayList<Integer>> observer;
        public TextView title;
        public TextView subtitle;

        public ImageOptionViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvTitle);
            subtitle = view.findViewById(R.id.tvSubtitle);
            divider = view.findViewById(R.id.vDivider);
            ivImage = view.findViewById(R.id.ivImage);
            ivTick = view.findViewById(R.id.ivTick);
        }
    }

    /**
     * Outer carousel row holder. Its nested adapter and layout manager are replaced on every bind,
     * and onScrollListener keeps the current listener so it can be removed on rebind or recycle.
     */
    private class CarouselViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvSeeAll;
        private TextView tvSubtitle;
        private RecyclerView rvItems;
        private LinearLayout llTitleContainer;
        private LinearLayoutManager carouselLayoutManager;
        private CarouselAdapter carouselAdapter;
        private RecyclerView.OnScrollListener onScrollListener;

        public CarouselViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvSeeAll = view.findViewById(R.id.tvSeeAll);
            tvSubtitle = view.findViewById(R.id.tvSubtitle);
            rvItems = view.findViewById(R.id.rvItems);
            llTitleContainer = view.findViewById(R.id.llTitleContainer);
        }
    }

    /**
     * Renders one carousel's cells. showHeader and showCellHeader come from the carousel service's
     * flags and pick which labels each cell shows.
     */
    private class CarouselAdapter extends RecyclerView.Adapter {
        private ArrayList<ListItem> carouselItems = new ArrayList<ListItem>();
        private boolean showHeader;
        private boolean showCellHeader;

        public CarouselAdapter(ArrayList<ListItem> carouselItems, boolean showHeader, boolean showCellHeader) {
            this.carouselItems = carouselItems;
            this.showCellHeader = showCellHeader;
            this.showHeader = showHeader;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int type = carouselItems.get(position).getViewType();

            if (type == TYPE_LARGE_CAROUSEL) {
                final LargeCarouselItem item = (LargeCarouselItem) carouselItems.get(position);
                final LargeCarouselViewHolder lHolder = (LargeCarouselViewHolder) holder;

                if (!item.getService().isValid()) {
                    return;
                }

                // With showCellHeader, showHeader false shows the header and type-header labels
                // and true shows the title and type labels; without showCellHeader both type
                // labels are hidden and showHeader picks the title over the header. The text is
                // written to both variants, so only visibility differs.
                if (showCellHeader) {
                    if (!showHeader) {
                        lHolder.tvType.setVisibility(View.GONE);
                        lHolder.tvTitle.setVisibility(View.GONE);
                        lHolder.tvHeader.setVisibility(View.VISIBLE);
                        lHolder.tvTypeHeader.setVisibility(View.VISIBLE);
                    } else {
                        lHolder.tvType.setVisibility(View.VISIBLE);
                        lHolder.tvTitle.setVisibility(View.VISIBLE);
                        lHolder.tvHeader.setVisibility(View.GONE);
                        lHolder.tvTypeHeader.setVisibility(View.GONE);
                    }
                } else {
                    lHolder.tvType.setVisibility(View.GONE);
                    lHolder.tvTypeHeader.setVisibility(View.GONE);

                    if (!showHeader) {
                        lHolder.tvTitle.setVisibility(View.GONE);
                        lHolder.tvHeader.setVisibility(View.VISIBLE);
                    } else {
                        lHolder.tvHeader.setVisibility(View.GONE);
                        lHolder.tvTitle.setVisibility(View.VISIBLE);
                    }
                }

                if (item.getService().getTitle() != null) {
                    lHolder.tvTitle.setText(item.getService().getTitle());
                    lHolder.tvHeader.setText(item.getService().getTitle());
                }

                if (item.getService().getTypeTitle() != null) {
                    lHolder.tvType.setText(item.getService().getTypeTitle());
                    lHolder.tvTypeHeader.setText(item.getService().getTypeTitle());
                }

                // Cells use 15 pixel rounded corners. Without an image URL, the placeholder colour
                // drawable goes through Glide so the same crop and corners apply, and the icon
                // from getPlaceholderImage is set on a separate view.
                RequestOptions options = new RequestOptions()
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(15));

                if (item.getService().getImageUrl() != null) {
                    Glide.with(getContext())
                            .load(item.getService().getImageUrl())
                            .apply(options)
                            .into(lHolder.ivImage);
                } else {
                    com.bumptech.glide.Glide.with(getContext())
                            .load(getPlaceholderColour(item.getService()))
                            .apply(options)
                            .into(lHolder.ivImage);
                    lHolder.ivPlaceholder.setImageDrawable(getPlaceholderImage(item.getService()));
                }

                if (item.getService() != null) {
                    if (item.getService().getData() != null && item.getService().getData().has("podcastID")) {
                        final int finalPodId = item.getService().getData().get("podcastID").getAsInt();
                        // The observer ignores the posted value and scans the fragment's
                        // completedPods list, the same list object moveToVerifyNextPodcast posts,
                        // showing the tick when this cell's podcast id is in it.
                        lHolder.observer = new androidx.lifecycle.Observer() {
                            @Override
                            public void onChanged(Object o) {
                                if (completedPods.size() > 0) {
                                    for (Integer comPod : completedPods) {
                                        if (comPod == finalPodId) {
                                            lHolder.ivTick.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        };
                        supportServiceViewModel.completedPodsList.observe(item.getFragment(), lHolder.observer);
                    }
                }

                // The cached tick from addServicesToList sets the visibility after the observer
                // has been registered.
                if (item.isShowTick()) {
                    Log.d("carousel","showTick: "+item.getService().getTitle());
                    lHolder.ivTick.setVisibility(View.VISIBLE);
                } else {
                    Log.d("carousel","don't showTick: "+item.getService().getTitle());
                    lHolder.ivTick.setVisibility(View.GONE);
                }

                lHolder.llContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleClick(item.getService());
                    }
                });
            } else if (type == TYPE_MEDIUM_CAROUSEL) {
                // Medium, small and extra large cells repeat the large cell's binding with their
                // own holder fields.
                final MediumCarouselItem item = (MediumCarouselItem) carouselItems.get(position);
                final MediumCarouselViewHolder mHolder = (MediumCarouselViewHolder) holder;

                if (!item.getService().isValid()) {
                    return;
                }

                if (showCellHeader) {
                    if (!showHeader) {
                        mHolder.tvType.setVisibility(View.GONE);
                        mHolder.tvTitle.setVisibility(View.GONE);
                        mHolder.tvHeader.setVisibility(View.VISIBLE);
                        mHolder.tvTypeHeader.setVisibility(View.VISIBLE);
                    } else {
                        mHolder.tvType.setVisibility(View.VISIBLE);
                        mHolder.tvTitle.setVisibility(View.VISIBLE);
                        mHolder.tvHeader.setVisibility(View.GONE);
                        mHolder.tvTypeHeader.setVisibility(View.GONE);
                    }
                } else {
                    mHolder.tvType.setVisibility(View.GONE);
                    mHolder.tvTypeHeader.setVisibility(View.GONE);

                    if (!showHeader) {
                        mHolder.tvTitle.setVisibility(View.GONE);
                        mHolder.tvHeader.setVisibility(View.VISIBLE);
                    } else {
                        mHolder.tvHeader.setVisibility(View.GONE);
                        mHolder.tvTitle.setVisibility(View.VISIBLE);
                    }
                }

                if (item.getService().getTitle() != null) {
                    mHolder.tvTitle.setText(item.getService().getTitle());
                    mHolder.tvHeader.setText(item.getService().getTitle());
                }

                if (item.getService().getTypeTitle() != null) {
                    mHolder.tvType.setText(item.getService().getTypeTitle());
                    mHolder.tvTypeHeader.setText(item.getService().getTypeTitle());
                }

                RequestOptions options = new RequestOptions()
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(15));

                if (item.getService().getImageUrl() != null) {
                    Glide.with(getContext())
                            .load(item.getService().getImageUrl())
                            .apply(options)
                            .into(mHolder.ivImage);
                } else {
                    com.bumptech.glide.Glide.with(getContext())
                            .load(getPlaceholderColour(item.getService()))
                            .apply(options)
                            .into(mHolder.ivImage);
                    mHolder.ivPlaceholder.setImageDrawable(getPlaceholderImage(item.getService()));
                }

                if (item.getService() != null) {
                    if (item.getService().getData() != null && item.getService().getData().has("podcastID")) {
                        final int finalPodId = item.getService().getData().get("podcastID").getAsInt();
                        mHolder.observer = new androidx.lifecycle.Observer() {
                            @Override
                            public void onChanged(Object o) {
                                if (completedPods.size() > 0) {
                                    for (Integer comPod : completedPods) {
                                        if (comPod == finalPodId) {
                                            mHolder.ivTick.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        };
                        supportServiceViewModel.completedPodsList.observe(item.getFragment(), mHolder.observer);
                    }
                }

                if (item.isShowTick()) {
                    Log.d("carousel","showTick: "+item.getService().getTitle());
                    mHolder.ivTick.setVisibility(View.VISIBLE);
                } else {
                    Log.d("carousel","don't showTick: "+item.getService().getTitle());
                    mHolder.ivTick.setVisibility(View.GONE);
                }

                mHolder.llCarouselContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleClick(item.getService());
                    }
                });
            } else if (type == TYPE_SMALL_CAROUSEL) {
                final SmallCarouselItem item = (SmallCarouselItem) carouselItems.get(position);
                final SmallCarouselViewHolder sHolder = (SmallCarouselViewHolder) holder;

                if (!item.getService().isValid()) {
                    return;
                }

                if (showCellHeader) {
                    if (!showHeader) {
                        sHolder.tvType.setVisibility(View.GONE);
                        sHolder.tvTitle.setVisibility(View.GONE);
                        sHolder.tvHeader.setVisibility(View.VISIBLE);
                        sHolder.tvTypeHeader.setVisibility(View.VISIBLE);
                    } else {
                        sHolder.tvType.setVisibility(View.VISIBLE);
                        sHolder.tvTitle.setVisibility(View.VISIBLE);
                        sHolder.tvHeader.setVisibility(View.GONE);
                        sHolder.tvTypeHeader.setVisibility(View.GONE);
                    }
                } else {
                    sHolder.tvType.setVisibility(View.GONE);
                    sHolder.tvTypeHeader.setVisibility(View.GONE);

                    if (!showHeader) {
                        sHolder.tvTitle.setVisibility(View.GONE);
                        sHolder.tvHeader.setVisibility(View.VISIBLE);
                    } else {
                        sHolder.tvHeader.setVisibility(View.GONE);
                        sHolder.tvTitle.setVisibility(View.VISIBLE);
                    }
                }

                if (item.getService().getTitle() != null) {
                    sHolder.tvTitle.setText(item.getService().getTitle());
                    sHolder.tvHeader.setText(item.getService().getTitle());
                }

                if (item.getService().getTypeTitle() != null) {
                    sHolder.tvType.setText(item.getService().getTypeTitle());
                    sHolder.tvTypeHeader.setText(item.getService().getTypeTitle());
                }

                RequestOptions options = new RequestOptions()
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(15));

                if (item.getService().getImageUrl() != null) {
                    Glide.with(getContext())
                            .load(item.getService().getImageUrl())
                            .apply(options)
                            .into(sHolder.ivImage);
                } else {
                    com.bumptech.glide.Glide.with(getContext())
                            .load(getPlaceholderColour(item.getService()))
                            .apply(options)
                            .into(sHolder.ivImage);
                    sHolder.ivPlaceholder.setImageDrawable(getPlaceholderImage(item.getService()));
                }

                if (item.getService() != null) {
                    if (item.getService().getData() != null && item.getService().getData().has("podcastID")) {
                        final int finalPodId = item.getService().getData().get("podcastID").getAsInt();
                        sHolder.observer = new androidx.lifecycle.Observer() {
                            @Override
                            public void onChanged(Object o) {
                                if (completedPods.size() > 0) {
                                    for (Integer comPod : completedPods) {
                                        if (comPod == finalPodId) {
                                            sHolder.ivTick.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        };
                        supportServiceViewModel.completedPodsList.observe(item.getFragment(), sHolder.observer);
                    }
                }

                if (item.isShowTick()) {
                    Log.d("carousel","showTick: "+item.getService().getTitle());
                    sHolder.ivTick.setVisibility(View.VISIBLE);
                } else {
                    Log.d("carousel","don't showTick: "+item.getService().getTitle());
                    sHolder.ivTick.setVisibility(View.GONE);
                }

                sHolder.llCarouselContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleClick(item.getService());
                    }
                });
            } else if (type == TYPE_LOADING) {
                // Loading cells have nothing to bind.
                final LoadingItem item = (LoadingItem) carouselItems.get(position);
                final LoadingViewHolder sHolder = (LoadingViewHolder) holder;

            } else if (type == TYPE_EXTRA_LARGE_CAROUSEL) {
                final ExtraLargeCarouselItem item = (ExtraLargeCarouselItem) carouselItems.get(position);
                final ExtraLargeCarouselViewHolder eHolder = (ExtraLargeCarouselViewHolder) holder;

                if (!item.getService().isValid()) {
                    return;
                }

                if (showCellHeader) {
                    if (!showHeader) {
                        eHolder.tvType.setVisibility(View.GONE);
                        eHolder.tvTitle.setVisibility(View.GONE);
                        eHolder.tvHeader.setVisibility(View.VISIBLE);
                        eHolder.tvTypeHeader.setVisibility(View.VISIBLE);
                    } else {
                        eHolder.tvType.setVisibility(View.VISIBLE);
                        eHolder.tvTitle.setVisibility(View.VISIBLE);
                        eHolder.tvHeader.setVisibility(View.GONE);
                        eHolder.tvTypeHeader.setVisibility(View.GONE);
                    }
                } else {
                    eHolder.tvType.setVisibility(View.GONE);
                    eHolder.tvTypeHeader.setVisibility(View.GONE);

                    if (!showHeader) {
                        eHolder.tvTitle.setVisibility(View.GONE);
                        eHolder.tvHeader.setVisibility(View.VISIBLE);
                    } else {
                        eHolder.tvHeader.setVisibility(View.GONE);
                        eHolder.tvTitle.setVisibility(View.VISIBLE);
                    }
                }

                if (item.getService().getTitle() != null) {
                    eHolder.tvTitle.setText(item.getService().getTitle());
                    eHolder.tvHeader.setText(item.getService().getTitle());
                }

                if (item.getService().getTypeTitle() != null) {
                    eHolder.tvType.setText(item.getService().getTypeTitle());
                    eHolder.tvTypeHeader.setText(item.getService().getTypeTitle());
                }

                RequestOptions options = new RequestOptions()
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(15));

                if (item.getService().getImageUrl() != null) {
                    Glide.with(getContext())
                            .load(item.getService().getImageUrl())
                            .apply(options)
                            .into(eHolder.ivImage);
                } else {
                    com.bumptech.glide.Glide.with(getContext())
                            .load(getPlaceholderColour(item.getService()))
                            .apply(options)
                            .into(eHolder.ivImage);
                    eHolder.ivPlaceholder.setImageDrawable(getPlaceholderImage(item.getService()));
                }

                if (item.getService() != null) {
                    if (item.getService().getData() != null && item.getService().getData().has("podcastID")) {
                        final int finalPodId = item.getService().getData().get("podcastID").getAsInt();
                        eHolder.observer = new androidx.lifecycle.Observer() {
                            @Override
                            public void onChanged(Object o) {
                                if (completedPods.size() > 0) {
                                    for (Integer comPod : completedPods) {
                                        if (comPod == finalPodId) {
                                            eHolder.ivTick.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        };
                        supportServiceViewModel.completedPodsList.observe(item.getFragment(), eHolder.observer);
                    }
                }

                if (item.isShowTick()) {
                    Log.d("carousel","show Tick: "+item.getService().getTitle());
                    eHolder.ivTick.setVisibility(View.VISIBLE);
                } else {
                    Log.d("carousel", "don't show Tick: "+item.getService().getTitle());
                    eHolder.ivTick.setVisibility(View.GONE);
                }

                eHolder.llCarouselContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleClick(item.getService());
                    }
                });
            }
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);

            // The holder's own type, valid even once it has no adapter position, so its observer
            // is always removed.
            int type = holder.getItemViewType();

            if (type == TYPE_LARGE_CAROUSEL) {
                LargeCarouselViewHolder lHolder = (LargeCarouselViewHolder)holder;
                // Each cell type removes and clears its observer, so a recycled holder stops
                // reacting to completion updates until its next bind.
                if (lHolder.observer != null) supportServiceViewModel.completedPodsList.removeObserver(lHolder.observer);
                lHolder.observer = null;
            } else if (type == TYPE_MEDIUM_CAROUSEL) {
                MediumCarouselViewHolder mHolder = (MediumCarouselViewHolder)holder;
                if (mHolder.observer != null) supportServiceViewModel.completedPodsList.removeObserver(mHolder.observer);
                mHolder.observer = null;
            } else if (type == TYPE_SMALL_CAROUSEL) {
                SmallCarouselViewHolder sHolder = (SmallCarouselViewHolder)holder;
                if (sHolder.observer != null) supportServiceViewModel.completedPodsList.removeObserver(sHolder.observer);
                sHolder.observer = null;
            } else if (type == TYPE_EXTRA_LARGE_CAROUSEL) {
                ExtraLargeCarouselViewHolder eHolder = (ExtraLargeCarouselViewHolder)holder;
                if (eHolder.observer != null) supportServiceViewModel.completedPodsList.removeObserver(eHolder.observer);
                eHolder.observer = null;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Maps each cell type to its layout; outer row types are not created here.
            if (TYPE_LOADING == viewType) {
                View view = getLayoutInflater().inflate(R.layout.listitem_generic_loading, parent, false);
                return new LoadingViewHolder(view);
            } else  if (TYPE_LARGE_CAROUSEL == viewType) {
                View view = getLayoutInflater().inflate(R.layout.listitem_large_carousel, parent, false);
                return new LargeCarouselViewHolder(view);
            } else if (TYPE_MEDIUM_CAROUSEL == viewType) {
                View view = getLayoutInflater().inflate(R.layout.listitem_medium_carousel, parent, false);
                return new MediumCarouselViewHolder(view);
            } else if (TYPE_SMALL_CAROUSEL == viewType) {
                View view = getLayoutInflater().inflate(R.layout.listitem_small_carousel, parent, false);
                return new SmallCarouselViewHolder(view);
            } else if (TYPE_EXTRA_LARGE_CAROUSEL == viewType) {
                View view = getLayoutInflater().inflate(R.layout.listitem_extra_large_carousel, parent, false);
                return new ExtraLargeCarouselViewHolder(view);
            }

            return null;
        }

        @Override
        public int getItemCount() {
            return carouselItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            return carouselItems.get(position).getViewType();
        }
    }

    private class ImageHeaderViewHolder extends RecyclerView.ViewHolder {
        public Button button;
        public ImageView image;
        public TextView title;

        public ImageHeaderViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivImage);
            title = view.findViewById(R.id.tvTitle);
            button = view.findViewById(R.id.btnButton);
        }
    }

    private class OptionViewHolder extends RecyclerView.ViewHolder {
        public View divider;
        public TextView title;
        public TextView subtitle;

        public OptionViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvTitle);
            subtitle = view.findViewById(R.id.tvSubtitle);
            divider = view.findViewById(R.id.vDivider);
        }
    }

    private class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public SectionHeaderViewHolder(View view) {
           super(view);
           // The layout's root view is itself the TextView, so listitem_common_header must stay a
           // single TextView or this cast fails.
           title = (TextView)view;
        }
    }

    private class SupportDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Only the last row gets a bottom offset, one and a half times paddingLarge and
            // truncated to an int: a paddingLarge of 21 gives 31 pixels.
            if (parent.getChildLayoutPosition(view) == (items.size() - 1)) {
                outRect.bottom = (int)(paddingLarge * 1.5);
            }
        }
    }

    /**
     * LiveData channels between worker threads and the fragment: workers use postValue, which
     * hands the value to main-thread observers, and the model outlasts view recreation.
     */
    public static class SupportServiceViewModel extends ViewModel {
        public MutableLiveData<SupportService> parentService = new MutableLiveData<SupportService>();
        public MutableLiveData<SupportServicesResponse> servicesResponse = new MutableLiveData<SupportServicesResponse>();
        public MutableLiveData<PodcastVerifyCompleteResponse> podcastCompletedResponse = new MutableLiveData<PodcastVerifyCompleteResponse>();
        /**
         * Carries completedPods once a verification pass ends; image option and carousel cells
         * observe it to show ticks.
         */
        public MutableLiveData<ArrayList<Integer>> completedPodsList = new MutableLiveData<ArrayList<Integer>>();
        public MutableLiveData<SupportServiceResponse> serviceResponse = new MutableLiveData<SupportServiceResponse>();
    }
    /**
     * Podcast ids queued by addServicesToList for server checks, processed in order with podNum as
     * the index.
     */
    private ArrayList<Integer> verifyPods = new ArrayList<Integer>();
    /**
     * Ids the server reported as completed during the current pass; emptied when the list is
     * rebuilt.
     */
    private ArrayList<Integer> completedPods = new ArrayList<Integer>();
    /**
     * Index into verifyPods of the check in progress; reset to 0 when a new pass starts.
     */
    private int podNum = 0;

    /**
     * Checks one podcast's completion with the server and chains to the next. A successful answer
     * is recorded on the main thread, in completedPods when completed is 1 and as an upserted
     * CompletedPod in Realm, and only after that write does the chain move on; any other response
     * moves on directly.
     */
    private void verifyPodcastCompleted(final int podId) {
        if (!isAdded()) {
            return;
        }

        // Offline, the pass stops here: no later id is checked and completedPodsList is not
        // posted.
        if (((MainActivity)getActivity()).getNetworking().isNetworkAvailable()) {
            final MainActivity activity = (MainActivity) getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The request runs off the main thread, with the activity read before it
                    // started.
                    PodcastVerifyCompleteResponse response = activity.getNetworking().verifyPodcastCompleted(podId);
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        Log.d("SUPPORT_PODCAST", "podId: "+response.getData().getPodcastID()+" :: completed: "+response.getData().getCompleted());

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A list left meanwhile has closed its realm: the pass ends here
                                if (!isAdded()) {
                                    return;
                                }
                                // Only a completed value of 1 adds the id to completedPods, while
                                // Realm stores the value whatever it is.
                                if (response.getData().getCompleted() == 1) {
                                    completedPods.add(response.getData().getPodcastID());
                                }
                                realm.executeTransactionAsync(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        // Inside the transaction the background realm parameter is
                                        // used; an existing row is updated in place, otherwise a
                                        // new CompletedPod is created and copied in.
                                        CompletedPod cPod = realm.where(CompletedPod.class).equalTo("podId", response.getData().getPodcastID()).findFirst();

                                        if (cPod != null) {
                                            cPod.setCompleted(response.getData().getCompleted());

                                        } else {
                                            cPod = new CompletedPod(response.getData().getPodcastID(), response.getData().getCompleted());
                                        }
                                        Log.d("SUPPORT_PODCAST", "cPod. ID: " + response.getData().getPodcastID() + " :: completed: " + response.getData().getCompleted());
                                        realm.copyToRealmOrUpdate(cPod);
                                    }
                                }, new Realm.Transaction.OnSuccess() {
                                    @Override
                                    public void onSuccess() {
                                        // The next check starts only after the write commits, so
                                        // the checks of one pass run one after another.
                                        moveToVerifyNextPodcast();
                                    }
                                }, new Realm.Transaction.OnError() {
                                    @Override
                                    public void onError(@NonNull Throwable error) {
                                        // A failed write only logs, and the pass ends without
                                        // posting completedPodsList.
                                        Log.e("ERROR", "error: "+error);
                                    }
                                });
                            }
                        });
                    } else {
                        // A failed, empty or null response skips this id and continues with the
                        // next.
                        moveToVerifyNextPodcast();
                    }
                }
            }).start();
        }
    }

    /**
     * Advances the chain on the main thread, since it is called both from a worker thread and from
     * Realm callbacks. With verifyPods [7, 9], 7 is checked, the first call raises podNum to 1 and
     * checks 9, and the second call raises it to 2 and posts completedPods.
     */
    private void moveToVerifyNextPodcast() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                podNum += 1;
                if (podNum < verifyPods.size()) {
                    verifyPodcastCompleted(verifyPods.get(podNum));
                } else {
                    // postValue hands the list to observers on a later main-loop turn, after every
                    // queued id has been handled.
                    supportServiceViewModel.completedPodsList.postValue(completedPods);
                }
            }
        });
    }

    /**
     * Opens a tapped or deep-linked service. ServiceUtils resolves it either to an intent, started
     * as an activity, or to a fragment plus a flag choosing activity-level navigation; an
     * unresolved service only logs. The pending deep link id is cleared first in every case.
     */
    private void handleClick(SupportService item) {
        deeplinkId = 0;
        ServiceUtils.ActionBundle action = ServiceUtils.resolveServiceAction(item);

        if (action != null) {
            if (action.getIntent() != null) {
                startActivity(action.getIntent());
            } else {
                Log.d("SERVICE", "defaultNavigate");
                defaultNavigate(action.getFragment(), action.getUseActivity());
            }
        } else {
            Log.e("SUPPORT-SERVICE", "Could not resolve Service action. This app may not be configured to handle this service type, feature or section.");
        }
    }
}
