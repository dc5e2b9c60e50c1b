/*
 * Shows an onboarding list of user role types, loaded from the network, under a header image that
 * resizes as the list scrolls, and records the chosen role before moving on to the data privacy
 * step. onCreateView wires the views, adapter, scroll listener and activity-scoped view models,
 * then setupData puts in the intro row and starts a background fetch. The fetch result is posted
 * back through a main-thread handler, which swaps the loading row for one row per role or shows an
 * indefinite snackbar. The fragment and its adapter share the items list, and each item's view
 * type picks its layout. The summed scroll offset drives the header size and the status-bar
 * spacer's alpha.
 */
package com.renlemex.renlemex.fragment.onboard;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.user.UserRoleType;
import com.renlemex.renlemex.data.model.OnboardingDataModel;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.data.network.json.onboarding.UserRoleTypesResponse;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.ViewUtils;

import java.util.ArrayList;

public class OnboardUserTypeFragment extends Fragment {

    /**
     * Passed to Navigator as the back stack tag when the user moves on to the data privacy screen.
     */
    public static final String BACKSTACK_TAG = "_onboardUserTypeFragment";

    /**
     * View-type codes returned by the item classes and compared in onCreateViewHolder, where any
     * value other than intro or user type gets the loading layout.
     */
    private final int TYPE_INTRO = 1;
    private final int TYPE_USER_TYPE = 2;
    private final int TYPE_LOADING = 3;

    private RecyclerView rvItems;
    private LinearLayoutManager layoutManager;
    private ImageView ivImage;
    private View vStatusBarSpacer;
    private Snackbar snackbar;

    /**
     * imageHeight comes from a dimension resource, imageWidthSmallest is measured after the first
     * layout pass, and scrollY is the running sum of scroll deltas since the view was created.
     */
    private int imageHeight;
    private int imageWidthSmallest;
    private int scrollY;

    /**
     * Built on the main looper in onCreateView; worker-thread results are posted through it so the
     * items list and adapter are only changed on the UI thread.
     */
    private Handler handler;
    private UserTypeAdapter adapter;
    /**
     * Backing list for the adapter: the intro row is at index 0, followed by either the loading
     * row or the role rows.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Set while a request is pending so a repeated call returns at once instead of adding a second
     * loading row; it is cleared in the main-thread callback even when the fragment is no longer
     * added.
     */
    private boolean networkInFlight = false;

    private SystemBarViewModel systemBarViewModel;
    private OnboardingDataModel onboardingDataModel;

    /**
     * Removes old role rows, appends a loading row, fetches roles on a worker thread, then
     * replaces the loading row with the fetched roles or shows an error.
     */
    private void getRoleTypesFromNetwork(){

        if(networkInFlight) return;

        networkInFlight = true;

        // After a removal i is decremented so the element that shifts into slot i is still
        // checked; for [Intro, A, B], A is removed at i=1, B moves to 1, and i goes back to 0 and
        // then 1.
        int i = 0;

        // Remove existing items
        while(i < items.size()){
            if(items.get(i) instanceof UserTypeItem){
                items.remove(i);
                i--;
            }
            i++;
        }

        // Add Loading item
        final int loadingItemPosition = items.size();
        items.add(new LoadingItem());
        adapter.notifyDataSetChanged();

        // Taken on the main thread before the worker starts; the worker uses it only to reach the
        // networking object.
        final MainActivity activity = (MainActivity)getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking request run off the main thread; the response may be null, which is
                // handled in the posted callback.
                final UserRoleTypesResponse response = activity.getNetworking().getUserRoleTypes();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        networkInFlight = false;
                        // If the fragment is no longer added, the list is left alone and no
                        // snackbar is shown, since getString and getView need an attached
                        // fragment.
                        if(!isAdded()) return;

                        // The loading row is removed first so the roles are appended at the index
                        // it held and notifyItemRangeInserted lines up; with [Intro, Loading],
                        // index 1 is removed and three roles fill positions 1 to 3.
                        items.remove(loadingItemPosition);
                        adapter.notifyItemRemoved(loadingItemPosition);

                        if (response != null && response.getData() != null) {
                            for (int i = 0; i < response.getData().getRoles().length; i++) {
                                items.add(new UserTypeItem(response.getData().getRoles()[i]));
                            }
                            adapter.notifyItemRangeInserted(loadingItemPosition, response.getData().getRoles().length);
                        } else {
                            // The server's error description is used when present; a null response
                            // or a null error falls back to the generic message.
                            String error;
                            if(response != null && response.getError() != null){
                                error = response.getError().getDesc();
                            } else {
                                error = getString(R.string.error_generic_unknown);
                            }
                            showNetworkError(error);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Resets the list to the intro row only, loads the header image and starts the role fetch; it
     * runs on every view creation, so a recreated view fetches again.
     */
    private void setupData(){

        items.clear();

        Glide.with(getContext())
                .load(R.drawable.bg_onboarding_header_1_pink)
                .into(ivImage);

        // Add Intro item
        items.add(new IntroItem());

        // Add items received from network
        getRoleTypesFromNetwork();

        // Notify adapter of data refresh
        adapter.notifyDataSetChanged();
    }

    /**
     * Resizes the spacer to the status bar height reported by the shared view model; the fragment
     * itself is the lifecycle owner.
     */
    private void setupObservers(){

        systemBarViewModel.statusBarHeight.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Null heights are ignored; the layout params are set again after the height
                // changes so the new height takes effect.
                if(integer != null){
                    vStatusBarSpacer.getLayoutParams().height = integer;
                    vStatusBarSpacer.setLayoutParams(vStatusBarSpacer.getLayoutParams());
                }
            }
        });
    }

    /**
     * The snackbar is kept in a field so its dismiss action can reach it; with LENGTH_INDEFINITE
     * it stays until tapped.
     */
    private void showNetworkError(String desc){
        snackbar = Snackbar.make(getView(), desc, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.error_dismiss, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                    }
                });
        snackbar.show();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.fragment_common_paralax_image_recycler, container, false);

        rvItems = view.findViewById(R.id.rvItems);
        vStatusBarSpacer = view.findViewById(R.id.vStatusBarSpace);
        ivImage = view.findViewById(R.id.ivImage);

        // Created before setupData, because getRoleTypesFromNetwork posts its result through this
        // handler.
        handler = new Handler(Looper.getMainLooper());

        adapter = new UserTypeAdapter();
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new UserTypeDecoration());
        rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Positive dy scrolls down and negative dy scrolls up, so scrollY follows the
                // total vertical offset that sizes the header.
                scrollY += dy;

                ViewUtils.sizeParallaxImageView(ivImage, imageHeight, scrollY, imageWidthSmallest, new ViewUtils.StatusBarAlphaListener() {
                    @Override
                    public void onStatusBarAlpha(float alpha) {
                        vStatusBarSpacer.setAlpha(alpha);
                    }
                });
            }
        });

        // Both models are scoped to the activity, so the role id stored here outlives this
        // fragment and other fragments under the same activity can read it.
        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);
        onboardingDataModel = ViewModelProviders.of(getActivity()).get(OnboardingDataModel.class);

        vStatusBarSpacer.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        view.findViewById(R.id.ibBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Also used by UserTypeDecoration to size the gap above the first row.
        imageHeight = (int) getResources().getDimension(R.dimen.common_paralax_header_image_height);

        // Must follow the adapter and ivImage setup above, since setupData loads into ivImage and
        // notifies the adapter.
        setupData();
        setupObservers();

        // Posted to run after the current main-thread message, so ivImage's width is read once the
        // view has been laid out instead of before it is attached.
        handler.post(new Runnable() {
            @Override
            public void run() {
                imageWidthSmallest = ivImage.getMeasuredWidth();
                ViewUtils.sizeParallaxImageView(ivImage, imageHeight, scrollY, imageWidthSmallest, new ViewUtils.StatusBarAlphaListener() {
                    @Override
                    public void onStatusBarAlpha(float alpha) {
                        vStatusBarSpacer.setAlpha(alpha);
                    }
                });
            }
        });

        return view;
    }

    /**
     * While visible, the fragment uses its own spacer and a transparent status bar; onPause gives
     * the activity's spacer back and onResume hides it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity)getActivity()).showStatusBarSpacer();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).setStatusBarColour(getResources().getColor(android.R.color.transparent), false);
        ((MainActivity)getActivity()).hideStatusBarSpacer();
    }

    /**
     * Always the first row; it shows the header layout and binds no data.
     */
    private class IntroItem extends ListItem {

        @Override
        public int getViewType() {
            return TYPE_INTRO;
        }

    }

    private class IntroViewHolder extends RecyclerView.ViewHolder {

        public ImageView logo;

        public IntroViewHolder(@NonNull View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.ivLogo);
        }
    }

    /**
     * Wraps one role from the network response; its name is shown and its id is stored on click.
     */
    private class UserTypeItem extends ListItem {

        private UserRoleType type;

        public UserTypeItem(UserRoleType type) {
            this.type = type;
        }

        public UserRoleType getType() {
            return type;
        }

        @Override
        public int getViewType() {
            return TYPE_USER_TYPE;
        }

    }

    private class UserTypeViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public UserTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Temporary row present only while a role fetch is pending.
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
     * Reads the fragment's items list directly, so every change to that list must be followed by
     * one of the notify calls.
     */
    private class UserTypeAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // The final else covers TYPE_LOADING and any unknown type.
            if(viewType == TYPE_INTRO) {
                View view = getLayoutInflater().inflate(R.layout.listitem_onboard_user_type_header, parent, false);
                return new IntroViewHolder(view);
            } else if(viewType == TYPE_USER_TYPE){
                View view = getLayoutInflater().inflate(R.layout.listitem_onboard_simple_selection, parent, false);
                return new UserTypeViewHolder(view);
            } else {
                View view = getLayoutInflater().inflate(R.layout.listitem_generic_loading, parent, false);
                return new LoadingViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

            // Only role rows are bound, because the intro and loading layouts have no per-item
            // data.
            if(items.get(position).getViewType() == TYPE_USER_TYPE){
                final UserTypeItem item = (UserTypeItem) items.get(position);
                UserTypeViewHolder viewHolder = (UserTypeViewHolder) holder;

                viewHolder.title.setText(item.getType().getName());

                // Tapping a row stores the role id in the activity-scoped model and then moves to
                // the data privacy screen under this fragment's back stack tag.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onboardingDataModel.setUserRoleTypeId(item.getType().getId());

                        new Navigator.Builder(getActivity())
                                .setFragment(new OnboardDataPrivacyFragment())
                                .setBackstackTag(OnboardUserTypeFragment.BACKSTACK_TAG)
                                .setTransitionPreset(1)
                                .navigate();

                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Adds space only above the row at adapter position 0.
     */
    private class UserTypeDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // The gap is 80% of the header height, so the list starts over the lower part of the
            // image; a 300px header gives a 240px gap.
            if(parent.getChildAdapterPosition(view) == 0){
                outRect.top = (int) (imageHeight * 0.8f);
            }
        }
    }

}
