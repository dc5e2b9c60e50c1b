/*
 * Lists the offers active today, reading them from Realm and refreshing them from the network.
 * onCreateView opens Realm once per fragment instance, attaches a view-scoped LiveData observer,
 * and then runs two steps in order: an async Realm query whose listener rebuilds the shared items
 * list, and a background network fetch. The fetched response is posted to the ViewModel's
 * LiveData. On the main thread the observer consumes it and, on success, replaces every MoneyOffer
 * row in an async transaction; that commit fires the query listener, which redraws the list. A 503
 * error asks MainActivity to refresh the token and then fetches again. Tapping an offer opens
 * OfferDetailFragment with that offer's id.
 */
package com.renlemex.renlemex.fragment.support.offers;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.offer.MoneyOffer;
import com.renlemex.renlemex.data.network.json.offer.OffersResponse;
import com.renlemex.renlemex.fragment.shared.NavigableFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.DateUtil;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;

public class OfferListFragment extends Fragment {
    public final static String BACKSTACK_TAG = "_offerListFragment";

    /**
     * The view types returned by the two ListItem subclasses. The adapter and OfferDecoration
     * branch on them.
     */
    private final int TYPE_OFFER = 1;
    private final int TYPE_LOADING = 2;

    private Toolbar tbToolbar;
    private RecyclerView rvItems;
    private LinearLayoutManager layoutManager;

    private OfferAdapter adapter;
    /**
     * Single data source for the adapter and the decoration. It lives on the fragment instance, so
     * its contents survive a recreated view.
     */
    private ArrayList<ListItem> items = new ArrayList<>();

    private Realm realm;
    private RealmResults<MoneyOffer> offerResults;
    private SharedPreferences sp;
    private Handler handler;
    private OfferListViewModel offerListViewModel;
    /**
     * Controls whether the loading placeholder is added. It turns false once a view is created
     * while items already holds entries.
     */
    private boolean firstLoad = true;
    /**
     * Pixel sizes read in onCreateView and used by OfferDecoration for item offsets.
     */
    private int paddingMedium, paddingLarge;

    public OfferListFragment() {

    }

    /**
     * Scoped to this fragment, so the pending network response survives view recreation and
     * configuration changes. The outer class reads the private field directly.
     */
    public static class OfferListViewModel extends ViewModel {
        private MutableLiveData<OffersResponse> offersResponse = new MutableLiveData<>();
    }

    private void getOffersFromDatabase() {
        if (firstLoad) {
            // The placeholder stays until the query listener clears items on its first delivery.
            items.add(new LoadingItem());
            adapter.notifyDataSetChanged();
        }

        Calendar calendar = Calendar.getInstance();
        DateUtil.stripTimeFromCalendar(calendar);

        // Both date bounds use the same instant, so an offer shows when startDate <= now <=
        // endDate and active is 1. The async listener fires when the results load and again after
        // each write to MoneyOffer, including the refresh transaction below.
        // A rebuilt view's query replaces the previous one, whose listener goes with it.
        if (offerResults != null && offerResults.isValid()) {
            offerResults.removeAllChangeListeners();
        }
        offerResults = realm.where(MoneyOffer.class).
                lessThanOrEqualTo("startDate", calendar.getTime()).
                greaterThanOrEqualTo("endDate", calendar.getTime()).
                equalTo("active", 1).
                findAllAsync();
        offerResults.addChangeListener(new RealmChangeListener<RealmResults<MoneyOffer>>() {
                    @Override
                    public void onChange(RealmResults<MoneyOffer> element) {
                        // Each delivery rebuilds the list from scratch, which also drops the
                        // loading item. An empty result leaves an empty list.
                        items.clear();

                        for (int i = 0; i < element.size(); i++)
                            items.add(new OfferItem(element.get(i)));

                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void getOffersFromNetwork() {
        // getOffers returns the response directly, so it runs on its own thread. postValue hands
        // the result to the main thread, where the observer runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MainActivity activity = (MainActivity) getActivity();
                // The activity is null if the fragment was detached before the thread ran. In that
                // case nothing is posted.
                if (activity != null)
                    offerListViewModel.offersResponse.postValue(activity.getNetworking().getOffers());
            }
        }, "OFFER_NETWORK_THREAD").start();
    }

    private void setupObservers() {
        // Bound to the view's lifecycle, so each created view gets one observer and it is removed
        // with that view. A value posted while no view existed is delivered once the new view's
        // lifecycle starts.
        offerListViewModel.offersResponse.observe(getViewLifecycleOwner(), new Observer<OffersResponse>() {
            @Override
            public void onChanged(final OffersResponse offersResponse) {
                if (offersResponse != null) {
                    // Reset so a recreated view does not act on the same response again.
                    offerListViewModel.offersResponse.setValue(null);

                    if (offersResponse.isSuccess()) {
                        // Persisting the data on a background thread
                        if (offersResponse.getData() != null && offersResponse.getData().getOffers() != null) {
                            // The transaction runs on a background thread with its own Realm
                            // passed in as the parameter, which shadows the realm field inside
                            // execute.
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Cleanup database
                                    realm.where(MoneyOffer.class).findAll().deleteAllFromRealm();

                                    // Inserting the new values
                                    RealmList<MoneyOffer> offers = new RealmList<>();

                                    for (int i = 0; i < offersResponse.getData().getOffers().length; i++) {
                                        offersResponse.getData().getOffers()[i].initialiseJson();
                                        offers.add(offersResponse.getData().getOffers()[i]);
                                    }

                                    // When this commits, the offerResults listener fires and
                                    // redraws the list, so the empty onSuccess below has nothing
                                    // to do.
                                    realm.copyToRealm(offers);
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {

                                }
                            });
                        }
                    } else {
                        // Only code 503 is acted on. Other failures are ignored, and the list
                        // keeps what the database already holds.
                        if (offersResponse.getError().getCode() == 503) {
                            // The token most likely expired
                            final String identifier = sp.getString("_authToken", "");

                            // The isAdded check guards the activity cast. Each retry runs the full
                            // fetch again, so a repeated 503 leads to another refresh request.
                            if (isAdded()) {
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(identifier, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        getOffersFromNetwork();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_common_recycler, container, false);

        handler = new Handler(Looper.getMainLooper());
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        tbToolbar = root.findViewById(R.id.tbToolbar);
        rvItems = root.findViewById(R.id.rvItems);
        // The instance is reused across recreated views and closed only in onDestroy.
        if (realm == null)
            realm = Realm.getDefaultInstance();
        // ViewModelProviders.of(this) scopes the ViewModel to the fragment, so every recreated
        // view gets the same instance.
        offerListViewModel = ViewModelProviders.of(this).get(OfferListViewModel.class);
        paddingMedium = (int)getResources().getDimension(R.dimen.padding_medium);
        paddingLarge = (int)getResources().getDimension(R.dimen.padding_large);

        tbToolbar.setTitle(R.string.offers_title);
        tbToolbar.setNavigationIcon(R.drawable.ic_back);
        tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        adapter = new OfferAdapter();

        rvItems.setLayoutManager(layoutManager);
        rvItems.setAdapter(adapter);
        rvItems.addItemDecoration(new OfferDecoration());

        setupObservers();

        // When a recreated view finds items from an earlier load, the placeholder is skipped.
        if (items.size() > 0)
            firstLoad = false;

        getOffersFromDatabase();
        // A fresh network fetch starts every time the view is created.
        getOffersFromNetwork();

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the Realm ends the async query and its listener registered on this instance.
        realm.close();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) (getActivity())).setStatusBarColour(getResources().getColor(R.color.greyBackground), true);
    }

    private class OfferDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // The position is matched against items below, so the last entry can be detected
            // whatever its type.
            int viewPosition = parent.getChildAdapterPosition(view);
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);

            if (holder.getItemViewType() == TYPE_OFFER) {
                // Example: the first offer gets paddingLarge on top and later ones get
                // paddingMedium. Each also gets paddingMedium at the bottom, so neighbouring cards
                // sit paddingMedium plus paddingMedium apart.
                outRect.top = viewPosition == 0 ? paddingLarge : paddingMedium;
                outRect.left = paddingLarge;
                outRect.right = paddingLarge;
                outRect.bottom = paddingMedium;
            }

            // The last item of any type, loading included, gets 1.5 times paddingLarge below it.
            // The cast truncates, so 15 pixels becomes 22.
            if (viewPosition == items.size() - 1)
                outRect.bottom = (int)(paddingLarge * 1.5);
        }
    }

    private class OfferItem extends ListItem {
        private MoneyOffer offer;

        public OfferItem(MoneyOffer offer) {
            // copyFromRealm gives a detached copy that stays readable after the refresh deletes
            // the rows or the Realm closes. It does not follow later changes; those arrive as a
            // rebuilt list.
            this.offer = realm.copyFromRealm(offer);
        }

        public MoneyOffer getOffer() {
            return offer;
        }

        @Override
        public int getViewType() {
            return TYPE_OFFER;
        }
    }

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

    private class OfferViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;

        public OfferViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivImage);
            title = itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Two holder types are served. Binding only fills OfferViewHolder; the loading row shows its
     * layout unchanged.
     */
    private class OfferAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_OFFER) {
                View root = getLayoutInflater().inflate(R.layout.listitem_offer_item, parent, false);

                return new OfferViewHolder(root);
            } else if (viewType == TYPE_LOADING) {
                View root = getLayoutInflater().inflate(R.layout.listitem_generic_loading, parent, false);

                return new LoadingViewHolder(root);
            }

            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // The type is checked on the item, so both casts match the holder that
            // onCreateViewHolder built for this position.
            if (items.get(position).getViewType() == TYPE_OFFER) {
                final OfferItem item = (OfferItem)items.get(position);
                final OfferViewHolder viewHolder = (OfferViewHolder)holder;

                viewHolder.title.setText(item.getOffer().getTitle());

                Glide.with(getContext()).
                        load(item.getOffer().getHeaderImageUrl()).
                        transition(DrawableTransitionOptions.withCrossFade()).
                        into(viewHolder.image);

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // Only the id is passed on. OfferDetailFragment looks the offer up again
                        // in its own Realm.
                        bundle.putInt(OfferDetailFragment.ARG_OFFER_ID, item.getOffer().getId());

                        Fragment fragment = new OfferDetailFragment();
                        fragment.setArguments(bundle);

                        // This follows the same rule as the detail screen: nested fragments
                        // navigate through their NavigableFragment parent, and top-level ones
                        // through the activity.
                        if (getParentFragment() != null)
                            Navigator.Builder((NavigableFragment)getParentFragment()).
                                    setFragment(fragment).
                                    setBackstackTag(BACKSTACK_TAG).
                                    setTransitionPreset(1).
                                    navigate();
                        else
                            Navigator.Builder(getActivity()).
                                    setFragment(fragment).
                                    setBackstackTag(BACKSTACK_TAG).
                                    setTransitionPreset(1).
                                    navigate();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
