package com.renlemex.renlemex.fragment.onboard;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.model.OnboardingDataModel;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.fragment.shared.UserDetailsFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.ViewUtils;

import java.util.ArrayList;

// Registration step after the role choice: the user reads how their data is handled and agrees
// before giving their details
public class OnboardDataPrivacyFragment extends Fragment {

    // Backstack tag
    public static final String BACKSTACK_TAG = "_onboardDataPrivacyFragment";

    // Important data
    private ArrayList<ListItem> items = new ArrayList<>();
    /**
     * View type ids compared by the adapter and the decoration; they must stay distinct.
     */
    private int TYPE_PRIVACY = 1;
    private int TYPE_BUTTON = 2;

    // Layout manager for the recycler view
    private LinearLayoutManager layoutManager;

    // System bar size changes
    private SystemBarViewModel systemBarViewModel;

    // The registration data, shared by every onboarding step
    private OnboardingDataModel onboardingDataModel;

    // Padding amounts
    private int paddingLarge;

    // UI references
    private RecyclerView rvItems;
    private ImageView ivImage;
    private View vStatusBarSpace;

    // Adapter
    private PrivacyAdapter adapter;

    // Heights and scroll amounts
    private int imageHeight;
    private int scrollY;
    private int imageWidthSmallest;

    // Listitem for the privacy introduction and its agreement
    private class PrivacyItem extends ListItem {
        /**
         * Carries no data: the agreement lives in the OnboardingDataModel, so it survives the list
         * being rebound or the user coming back to this step.
         */
        @Override
        public int getViewType() {
            return TYPE_PRIVACY;
        }
    }

    // Listitem for the button
    private class ButtonItem extends ListItem {

        private String title;
        private boolean enabled;
        private View.OnClickListener onClickListener;

        public ButtonItem(String title, boolean enabled, View.OnClickListener onClickListener) {
            this.title = title;
            this.enabled = enabled;
            this.onClickListener = onClickListener;
        }

        @Override
        public int getViewType() {
            return TYPE_BUTTON;
        }

        public String getTitle() {
            return title;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }
    }

    private class PrivacyViewHolder extends RecyclerView.ViewHolder {
        public CheckBox cbAgreement;

        public PrivacyViewHolder(View itemView) {
            super(itemView);
            cbAgreement = itemView.findViewById(R.id.cbAgreement);
        }
    }

    private class ButtonViewHolder extends RecyclerView.ViewHolder {
        public Button button;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.btnButton);
        }
    }

    // ItemDecoration to setup the inset of items in the list
    private class PrivacyDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
            int position = viewHolder.getAdapterPosition();
            int viewType = viewHolder.getItemViewType();

            // The first row starts most of the way down the header image
            int startAmount = position == 0 ? (int) (imageHeight * 0.8F) : 0;

            if (viewType == TYPE_PRIVACY) {
                outRect.top = startAmount;
            } else if (viewType == TYPE_BUTTON) {
                outRect.top = paddingLarge + startAmount;
                outRect.left = paddingLarge;
                outRect.right = paddingLarge;
                outRect.bottom = paddingLarge;
            }
        }

    }

    // Adapter for the recycler view
    private class PrivacyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == TYPE_PRIVACY) {
                View view = getLayoutInflater().inflate(R.layout.listitem_onboard_privacy_intro, parent, false);
                return new PrivacyViewHolder(view);
            } else if (viewType == TYPE_BUTTON) {
                View view = getLayoutInflater().inflate(R.layout.listitem_generic_pill_button, parent, false);
                return new ButtonViewHolder(view);
            } else return null;

        }

        /**
         * The CheckBox listener is detached before the stored state is applied, so restoring it
         * does not count as the user's choice.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final int viewType = items.get(position).getViewType();

            if (viewType == TYPE_PRIVACY) {

                final PrivacyViewHolder vh = (PrivacyViewHolder) holder;

                vh.cbAgreement.setOnCheckedChangeListener(null);
                vh.cbAgreement.setChecked(onboardingDataModel.isTermsAccepted());
                vh.cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // Store in the shared model
                        onboardingDataModel.setTermsAccepted(isChecked);

                        // The button follows the agreement
                        checkFormSubmittable();

                    }
                });

            } else if (viewType == TYPE_BUTTON) {

                ButtonViewHolder vh = (ButtonViewHolder) holder;
                ButtonItem buttonItem = (ButtonItem) items.get(position);

                vh.button.setText(buttonItem.getTitle());
                vh.button.setOnClickListener(buttonItem.getOnClickListener());
                vh.button.setEnabled(buttonItem.isEnabled());

            }

        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }

    // Go onto the personal details step of the registration
    private void moveToNextScreen() {

        Bundle bundle = new Bundle();
        bundle.putInt(UserDetailsFragment.ARG_MODE, UserDetailsFragment.MODE_ONBOARDING);

        Fragment fragment = new UserDetailsFragment();
        fragment.setArguments(bundle);

        Navigator.Builder(getActivity())
                .setFragment(fragment)
                .setBackstackTag(BACKSTACK_TAG)
                .setTransitionPreset(1)
                .navigate();

    }

    // Enables the button once the user has agreed, and disables it again when they take it back
    private void checkFormSubmittable() {

        for (int i = 0; i < items.size(); i++) {

            if (items.get(i).getViewType() == TYPE_BUTTON) {

                ((ButtonItem) items.get(i)).setEnabled(onboardingDataModel.isTermsAccepted());
                // Only the button row is rebound, so the CheckBox being tapped is not rebound
                // mid-change.
                adapter.notifyItemChanged(i);

            }

        }

    }

    // Setup necessary observers
    private void setupObservers() {

        systemBarViewModel.statusBarHeight.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer statusBarHeight) {

                // Heights of 0 come through occasionally and are not applied
                if (statusBarHeight > 0) {

                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vStatusBarSpace.getLayoutParams();
                    layoutParams.height = statusBarHeight;
                    vStatusBarSpace.setLayoutParams(layoutParams);

                }

            }
        });

    }

    // Generate the items list from scratch
    private void setupItems() {

        items.clear();

        items.add(new PrivacyItem());

        items.add(new ButtonItem(
                getString(R.string.generic_next),
                onboardingDataModel.isTermsAccepted(),
                new View.OnClickListener() {
                    // Checked again here, so a tap cannot continue without the agreement
                    @Override
                    public void onClick(View v) {

                        if (onboardingDataModel.isTermsAccepted()) {

                            moveToNextScreen();

                        }

                    }
                }
        ));

        adapter.notifyDataSetChanged();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.fragment_common_paralax_image_recycler, container, false);

        // Get UI references
        rvItems = view.findViewById(R.id.rvItems);
        ivImage = view.findViewById(R.id.ivImage);
        vStatusBarSpace = view.findViewById(R.id.vStatusBarSpace);

        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);

        // Activity-scoped, shared with the role choice before and the details steps after
        onboardingDataModel = ViewModelProviders.of(getActivity()).get(OnboardingDataModel.class);

        paddingLarge = (int) getResources().getDimension(R.dimen.padding_large);

        adapter = new PrivacyAdapter();
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new PrivacyDecoration());
        rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrollY += dy;

                ViewUtils.sizeParallaxImageView(ivImage, imageHeight, scrollY, imageWidthSmallest, null);

            }
        });

        vStatusBarSpace.setBackgroundColor(Color.TRANSPARENT);

        imageHeight = (int) getResources().getDimension(R.dimen.common_paralax_header_image_height);

        Glide.with(getContext()).load(R.drawable.bg_onboarding_header_1_pink).into(ivImage);

        // There is nothing to share on this step
        view.findViewById(R.id.ibShare).setVisibility(View.GONE);

        // Back to the role choice
        view.findViewById(R.id.ibBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        setupItems();

        setupObservers();

        // The image width is measured once laid out and reused for every scroll-driven resize
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                imageWidthSmallest = ivImage.getMeasuredWidth();

                ViewUtils.sizeParallaxImageView(ivImage, imageHeight, scrollY, imageWidthSmallest, null);

            }
        });

        return view;

    }

    @Override
    public void onPause() {
        super.onPause();

        // Re-enable the status bar space
        ((MainActivity) getActivity()).showStatusBarSpacer();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Transparent status bar so the header image shows behind it
        ((MainActivity) getActivity()).setStatusBarColour(Color.TRANSPARENT, false);

        ((MainActivity) getActivity()).hideStatusBarSpacer();

    }

}
