/*
 * Shows one support service as a scrolling list of dynamic rows. The service comes either as a
 * parcelable argument or, given only an id, from an asynchronous Realm query. Either way it
 * reaches buildItemsFromService, which parses the service's JSON and feeds the adapter. Row
 * actions either launch another service, navigate to a fragment through Navigator, or start an
 * intent. The fragment opens one Realm instance per view and closes it in onDestroyView. Depending
 * on statusBarMode, it draws its own status bar spacer, kept in step with SystemBarViewModel.
 */
package com.renlemex.renlemex.fragment.shared;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.dynamic.DynamicAdapter;
import com.renlemex.renlemex.data.entity.dynamic.DynamicMetadata;
import com.renlemex.renlemex.data.entity.support.SupportService;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.ServiceUtils;
import com.renlemex.renlemex.utils.ShareUtil;
import com.renlemex.renlemex.utils.SkipErrorGsonTypeAdapterFactory;
import com.renlemex.renlemex.utils.UserUtil;

import com.google.gson.GsonBuilder;

import io.realm.Realm;
import io.realm.RealmChangeListener;

/**
 * Used for rendering a support service's metadata as a list of dynamic items.
 *
 */
public class DynamicPageFragment extends Fragment {

    /**
     * Argument keys read in onCreateView; ARG_SERVICE takes priority over ARG_SERVICE_ID when both
     * are supplied.
     */
    public static final String ARG_SERVICE_ID = "_serviceId";
    public static final String ARG_SERVICE = "_supportService";
    public static final String ARG_STATUS_BAR_MODE = "_statusBarMode";

    public static final String BACKSTACK_TAG = "_dynamicPageFragment";

    /**
     * With STATUS_BAR_USE_ACTIVITY the activity's spacer stays; with STATUS_BAR_USE_INTERNAL this
     * fragment hides it and sizes its own vStatusBarSpace instead.
     */
    public static final int STATUS_BAR_USE_ACTIVITY = 1;
    public static final int STATUS_BAR_USE_INTERNAL = 2;

    /**
     * Stays 0 unless passed in; only values above 0 trigger a Realm lookup.
     */
    private int serviceId;

    private int statusBarMode = STATUS_BAR_USE_INTERNAL;

    private Realm realm;
    private SystemBarViewModel systemBarViewModel;

    // Rendering
    private DynamicAdapter adapter;
    private LinearLayoutManager layoutManager;
    private DynamicAdapter.DynamicDecoration itemDecoration = null;

    // Views
    private View vStatusBarSpace;
    private Toolbar tbToolbar;
    private RecyclerView rvItems;
    private FrameLayout flBlocker;

    private SupportService supportService;

    /**
     * Extra bottom offset for the last row, read once per view from dimens.
     */
    private int paddingLarge = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, viewGroup, savedInstanceState);

        View rootView = layoutInflater.inflate(R.layout.fragment_common_recycler, viewGroup, false);

        vStatusBarSpace = rootView.findViewById(R.id.vStatusBarSpace);
        tbToolbar = rootView.findViewById(R.id.tbToolbar);
        rvItems = rootView.findViewById(R.id.rvItems);
        flBlocker = rootView.findViewById(R.id.flBlocker);

        // Handle arguments
        if (getArguments() != null) {
            // Existing field values act as defaults, so missing keys leave serviceId at 0 and the
            // mode at STATUS_BAR_USE_INTERNAL.
            serviceId = getArguments().getInt(ARG_SERVICE_ID, serviceId);
            statusBarMode = getArguments().getInt(ARG_STATUS_BAR_MODE, statusBarMode);

            if (getArguments().containsKey(ARG_SERVICE)) {
                supportService = getArguments().getParcelable(ARG_SERVICE);
            }
        }

        // Attach to viewmodels
        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);

        // The Realm instance must exist before getSupportServiceFromRealm runs below, and it is
        // released in onDestroyView.
        paddingLarge = (int) getResources().getDimension(R.dimen.padding_large);

        realm = Realm.getDefaultInstance();

        tbToolbar.setNavigationIcon(R.drawable.ic_back);
        tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // Menu
        tbToolbar.inflateMenu(R.menu.dynamic_support_page);
        tbToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_share) {
                    User user = UserUtil.getUser();
                    // With no logged-in user the share text gets an empty organisation name rather
                    // than null.
                    String organisation = "";
                    if (user != null) {
                        organisation = user.getOrganisationName();
                    }

                    ShareUtil.shareService(getContext(), supportService, organisation);
                    return true;
                }

                return false;
            }
        });

        // The adapter, layout manager and decorations are set up before any service is built,
        // because buildItemsFromService writes into adapter and itemDecoration.
        adapter = new DynamicAdapter(getContext());
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        itemDecoration = new DynamicAdapter.DynamicDecoration(getContext(), null);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(itemDecoration);
        // Runs after the dynamic decoration, adding only the bottom padding under the final row.
        rvItems.addItemDecoration(new DynamicPageDecoration());

        // Get support service
        if (supportService != null) {
            // A parcelled service is rendered at once; otherwise a positive id starts an async
            // query, and with neither the list stays empty.
            Log.d("DYNAMIC_PAGE", "buildItemsFromService");
            buildItemsFromService(supportService);
        } else if (serviceId > 0) {
            Log.d("DYNAMIC_PAGE", "support service from realm");
            getSupportServiceFromRealm();
        }

        adapter.setOnActionSelectedListener(new DynamicAdapter.OnActionSelectedListener() {
            @Override
            public void onCancel() {
                // Not supported
                Log.e("DYNAMICPAGE", "Selected the \"cancel\" action, but that's not supported here.");
            }

            @Override
            public void onCustomAction(DynamicMetadata.DynamicRowDataAction action, DynamicMetadata.DynamicRowData data) {
                // A "service" action opens another service by id through MainActivity; every other
                // type is mapped by ServiceUtils to a fragment or an intent, and a null bundle
                // does nothing.
                if (action.getType().equals("service")) {
                    ((MainActivity) getActivity()).launchService(action.getData().getServiceId());
                } else {
                    ServiceUtils.ActionBundle actionBundle = ServiceUtils.resolveDefaultServiceItemAction(action, data);

                    if (actionBundle != null) {
                        // A fragment result takes precedence over an intent; it is pushed with
                        // BACKSTACK_TAG through the navigator of the parent fragment.
                        if (actionBundle.getFragment() != null) {
                            Navigator.createFragmentBuilder(getParentFragment(), getActivity())
                                    .setFragment(actionBundle.getFragment())
                                    .setBackstackTag(BACKSTACK_TAG)
                                    .setTransitionPreset(1)
                                    .navigate();
                        }else if(actionBundle.getIntent() != null){
                            startActivity(actionBundle.getIntent());
                        }
                    }
                }
            }

            @Override
            public void onSubmit() {
                // Not supported on this page
                Log.e("DYNAMICPAGE", "Selected the \"submit\" action, but we do not support this action in this context.");
            }
        });

        // Called last so systemBarViewModel is already attached; it observes with the view
        // lifecycle, so the observer ends with this view.
        setupObservers();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Return system bar to UI
        ((MainActivity) getActivity()).showStatusBarSpacer();
    }

    @Override
    public void onResume() {
        super.onResume();
        int colour = getResources().getColor(R.color.greyBackground);

        // In internal mode the activity spacer is hidden and this fragment's own spacer takes the
        // background colour; onPause shows the activity spacer again.
        if (statusBarMode == STATUS_BAR_USE_INTERNAL) {
            ((MainActivity) getActivity()).hideStatusBarSpacer();
            vStatusBarSpace.setBackgroundColor(colour);
        }

        ((MainActivity) getActivity()).setStatusBarColour(colour, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Only a Realm-managed object (from the async query) carries change listeners; a parcelled
        // service is unmanaged and is left alone.
        if (supportService != null && supportService.isManaged()) {
            supportService.removeAllChangeListeners();
            supportService = null;
        }

        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    private void setupObservers() {
        systemBarViewModel.statusBarHeight.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer height) {
                // Ignores the height in activity mode and ignores null or non-positive heights, so
                // the spacer keeps its layout size until a real status bar height arrives.
                if (statusBarMode == STATUS_BAR_USE_INTERNAL && height != null && height > 0) {
                    vStatusBarSpace.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams params = vStatusBarSpace.getLayoutParams();
                    params.height = height;
                    vStatusBarSpace.setLayoutParams(params);
                }
            }
        });
    }

    private void buildItemsFromService(SupportService service) {
        String message = "";

        // isValid is false for a managed object whose query matched no row or whose Realm was
        // closed, so those cases skip parsing.
        if (service != null && service.isValid()) {
            tbToolbar.setTitle(service.getTitle());

            DynamicMetadata.DynamicData dynamicData = null;
            // Lenient parsing plus the registered factory is applied to the stored JSON; any
            // exception is printed and leaves dynamicData null, which falls through to the "Data
            // is null" log.
            try {
                // Get data
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapterFactory(new SkipErrorGsonTypeAdapterFactory());
                gsonBuilder.setLenient();

                dynamicData = gsonBuilder.create().fromJson(service.getDataJson(), DynamicMetadata.DynamicData.class);


            } catch (Exception e) {
                e.printStackTrace();
            }

            if (dynamicData != null) {
                Log.d("DYNAMICPAGE", "DATA is not null");
                // Margins from the JSON style replace the decoration's defaults before rows are
                // set, so the new margins apply to the first layout.
                if(itemDecoration!=null && dynamicData.getStyle()!=null&& dynamicData.getStyle().getMargins()!=null) {
                    itemDecoration.setDefaultMargins(dynamicData.getStyle().getMargins().toRect());
                }
                adapter.setItemsFromRowData(dynamicData.getElements(),dynamicData.getStyle());
                // Success returns early, so the message is logged only on one of the three failure
                // paths.
                return;
            } else {
                message = "Data is null";
            }
        } else {
            message = service == null ? "Service is null" : "Data is not valid";
        }

        Log.d("DYNAMICPAGE", message);
    }

    private void getSupportServiceFromRealm() {
        Log.d("DYNAMIC_PAGE", "supportServiceId: " + serviceId);

        // findFirstAsync returns a placeholder at once; its contents arrive later through the
        // change listener.
        supportService = realm.where(SupportService.class).equalTo("id", serviceId).findFirstAsync();

        // The blocker covers the list until the first listener callback, which hides it whether or
        // not a row was found.
        showBlocker();

        supportService.addChangeListener(new RealmChangeListener<SupportService>() {
            @Override
            public void onChange(SupportService supportService) {
                hideBlocker();

                // The listener stays attached until onDestroyView, so later changes to the stored
                // row rebuild the items again.
                if (supportService.isValid()) {
                    buildItemsFromService(supportService);
                } else {
                    // We might want to display an error message here if the item isn't in the database
                    Log.d("DYNAMIC_PAGE", "trying to fetch service again as is not valid");
                }
            }
        });
    }

    private void showBlocker() {
        flBlocker.setVisibility(View.VISIBLE);
    }

    private void hideBlocker() {
        flBlocker.setVisibility(View.GONE);
    }

    /**
     * Adds paddingLarge below the last adapter position only; with 5 items, position 4 gets the
     * bottom offset and positions 0 to 3 get none.
     */
    private class DynamicPageDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int itemPosition = parent.getChildAdapterPosition(view);

            if (parent.getAdapter() != null) {
                if (itemPosition == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = paddingLarge;
                }
            }
        }
    }
}
