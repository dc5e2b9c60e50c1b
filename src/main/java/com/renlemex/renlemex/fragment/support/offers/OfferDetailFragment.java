/*
 * Shows one money offer, looked up in Realm by the id passed in the fragment arguments.
 * onCreateView opens a Realm instance, reads the id, and sets up the toolbar and a RecyclerView
 * driven by DynamicAdapter. It then loads the offer, whose change listener fills the title, header
 * image and content rows now and after every later change. Row actions are resolved through
 * ServiceUtils into either a fragment to navigate to or an intent to launch, and a failed launch
 * shows an error dialog. The Realm instance is closed in onDestroy.
 */
package com.renlemex.renlemex.fragment.support.offers;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.dynamic.DynamicAdapter;
import com.renlemex.renlemex.data.entity.dynamic.DynamicMetadata;
import com.renlemex.renlemex.data.entity.offer.MoneyOffer;
import com.renlemex.renlemex.fragment.shared.NavigableFragment;
import com.renlemex.renlemex.fragment.shared.WebViewerFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.ServiceUtils;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmModel;

public class OfferDetailFragment extends Fragment {
    /**
     * Back-stack tag for every navigation started from this screen's row actions.
     */
    public static final String BACKSTACK_TAG = "_offerDetailFragment";
    /**
     * Bundle key for the offer id, read with getInt; OfferListFragment puts the tapped offer's id
     * under it.
     */
    public static final String ARG_OFFER_ID = "_offerId";

    private Toolbar tbToolbar;
    private RecyclerView rvItems;
    private TextView tvTitle;
    private ImageView ivImage;

    private LinearLayoutManager layoutManager;
    private DynamicAdapter adapter;

    /**
     * Stays null until onCreateView builds it, which is why the listener checks it before setting
     * margins.
     */
    private DynamicAdapter.DynamicDecoration itemDecoration = null;

    private Realm realm;
    /**
     * Managed Realm object tied to the realm field; it becomes invalid when that instance closes
     * or the row is deleted, hence the isValid checks.
     */
    private MoneyOffer offer;
    private int offerId;

    public OfferDetailFragment() {

    }

    /**
     * The views are filled by the change listener, which also runs once right away. If no row
     * has this id, the method returns and the screen keeps its empty layout.
     */
    private void getOfferFromDatabase() {
        // findFirst gives null when no row matches, for example offerId 0 when no id argument was
        // supplied.
        offer = realm.where(MoneyOffer.class).equalTo("id", offerId).findFirst();

        if (offer == null)
            return;

        RealmChangeListener<RealmModel> listener = new RealmChangeListener<RealmModel>() {
            @Override
            public void onChange(RealmModel element) {
                // The row can vanish under this listener; OfferListFragment's refresh deletes
                // every MoneyOffer before inserting new ones. In that case the screen keeps its
                // last content.
                if (offer == null || !offer.isValid())
                    return;

                tvTitle.setText(offer.getTitle());
                Glide.with(getActivity()).
                        load(offer.getHeaderImageUrl()).
                        transition(DrawableTransitionOptions.withCrossFade()).
                        into(ivImage);

                if (offer.getContent() != null) {
                    // Style margins are applied only when both the decoration and a style exist;
                    // otherwise the decoration keeps whatever margins it already has.
                    if (itemDecoration != null && offer.getContent().getStyle() != null)
                        itemDecoration.setDefaultMargins(offer.getContent().getStyle().getMargins().toRect());

                    adapter.setItemsFromRowData(offer.getContent().getElements(), offer.getContent().getStyle());
                }
            }
        };
        // Registering first and then calling onChange directly fills the views immediately instead
        // of waiting for the first database change.
        offer.addChangeListener(listener);
        listener.onChange(offer);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_offer_detail, container, false);

        tbToolbar = root.findViewById(R.id.tbToolbar);
        rvItems = root.findViewById(R.id.rvItems);
        tvTitle = root.findViewById(R.id.tvTitle);
        ivImage = root.findViewById(R.id.ivImage);
        // A previous instance is closed when the view is recreated; the last one is closed in onDestroy.
        if (realm != null && !realm.isClosed()) {
            if (offer != null)
                offer.removeAllChangeListeners();
            realm.close();
        }
        // One Realm instance per created view, matched by the close above or in onDestroy.
        realm = Realm.getDefaultInstance();

        // The id must be set before getOfferFromDatabase runs at the end of this method. Without
        // arguments, offerId keeps its earlier value or 0.
        if (getArguments() != null) {
            offerId = getArguments().getInt(ARG_OFFER_ID);
        }

        tbToolbar.setNavigationIcon(R.drawable.ic_back);
        tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
        tbToolbar.setTitle(R.string.offers_title);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Created with null; real margins arrive later from the offer's content style in the
        // change listener.
        itemDecoration = new DynamicAdapter.DynamicDecoration(getContext(), null);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        adapter = new DynamicAdapter(getContext());

        rvItems.setLayoutManager(layoutManager);
        rvItems.setAdapter(adapter);
        rvItems.addItemDecoration(itemDecoration);

        adapter.setOnActionSelectedListener(new DynamicAdapter.OnActionSelectedListener() {
            @Override
            public void onCustomAction(DynamicMetadata.DynamicRowDataAction action, DynamicMetadata.DynamicRowData rowData) {
                // A null bundle means the action could not be resolved, and the tap does nothing.
                ServiceUtils.ActionBundle bundle = ServiceUtils.resolveDefaultServiceItemAction(action, rowData);

                if (bundle != null) {
                    if (bundle.getFragment() != null) {
                        Navigator.Builder builder;

                        // A nested fragment navigates through its parent, which is cast to
                        // NavigableFragment; a top-level one navigates through the activity.
                        if (getParentFragment() != null)
                            builder = Navigator.Builder((NavigableFragment) getParentFragment());
                        else
                            builder = Navigator.Builder(getActivity());

                        // The offer title is copied into the web viewer's own arguments under
                        // "_title", but only if it already has an arguments bundle and the offer
                        // is still valid.
                        if (bundle.getFragment() instanceof WebViewerFragment && bundle.getFragment().getArguments() != null
                                && offer != null && offer.isValid()) {
                            bundle.getFragment().getArguments().
                                    putString("_title", offer.getTitle());
                        }

                        builder.
                                setFragment(bundle.getFragment()).
                                setBackstackTag(BACKSTACK_TAG).
                                setTransitionPreset(1).
                                navigate();
                    } else if (bundle.getIntent() != null) {
                        // startActivity throws when no app can handle the intent. The exception is
                        // caught here and reported to the user in a dialog instead of crashing.
                        try {
                            startActivity(bundle.getIntent());
                        } catch (Exception e) {
                            e.printStackTrace();

                            new AlertDialog.Builder(getContext()).
                                    setTitle(R.string.generic_error).
                                    setMessage(R.string.offer_detail_error_intent_failure).
                                    setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).
                                    create().
                                    show();
                        }
                    }
                }
            }

            @Override
            public void onSubmit() {
                // Form submission has no effect on this screen beyond the debug log.
                Log.d("OFFERDETAIL", "Uhh... So the form was submitted but we don't support that here so...");
            }

            @Override
            public void onCancel() {
                // Cancel behaves like the toolbar back button.
                getActivity().onBackPressed();
            }
        });

        // This call must come after the adapter and decoration exist, because the listener runs at
        // once and uses both.
        getOfferFromDatabase();

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the instance opened by the last onCreateView. The offer and its listener are
        // unusable after this.
        realm.close();
    }

    /**
     * The host must be a MainActivity, since each resume casts the activity to it to set the
     * status bar colour.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) (getActivity())).setStatusBarColour(getResources().getColor(R.color.greyBackground), true);
    }
}
