package com.renlemex.renlemex.fragment.onboard;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.data.network.json.onboarding.UserRegistrationResponse;
import com.renlemex.renlemex.fragment.shared.DataConsentFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.ViewUtils;

import io.realm.Realm;

import java.util.ArrayList;

// Lets the user agree to having data collected from them
public class OnboardDataConsentFragment extends Fragment {

    // Important data
    private ArrayList<ListItem> items = new ArrayList<>();
    /**
     * View type ids compared by the adapter, the decoration and checkFormSubmittable; they must
     * stay distinct. They are instance fields read by the inner classes below.
     */
    private int TYPE_PRIVACY = 1;
    private int TYPE_BUTTON = 2;

    // Realm for writes
    private Realm realm;

    // Layout manager for the recycler view
    private LinearLayoutManager layoutManager;

    // System bar size changes
    private SystemBarViewModel systemBarViewModel;

    // Padding amounts
    private int paddingLarge;

    // ViewModel
    private ConsentViewModel consentViewModel;

    // UI references
    private RecyclerView rvItems;
    private ImageView ivImage;
    private View vStatusBarSpace;
    private ImageButton ibBack;
    private FrameLayout flBlocker;

    // Adapter classes
    private PrivacyAdapter adapter;

    // Heights and scroll amounts
    private int imageHeight;
    /**
     * Running sum of every dy since the scroll listener was added, e.g. scrolling down 120 then up
     * 40 gives 80. It is not read back from the RecyclerView.
     */
    private int scrollY;
    /**
     * Stays 0 until the posted measurement in onCreateView runs.
     */
    private int imageWidthSmallest;


    // The ViewModel for this screen
    public static class ConsentViewModel extends ViewModel {

        // The user selected RadioGroup state
        public boolean privacyState;

        // Whether the RadioGroup has ben interacted with or not
        public boolean radioGroupSet;

        // Network in flight observer so we know whether it's still loading or not
        public MutableLiveData<Boolean> networkInFlight = new MutableLiveData<>();

        // The response from the server to the contact permission update
        public MutableLiveData<UserRegistrationResponse> updateResponse = new MutableLiveData<>();

    }

    // Listitem for the Privacy permission options
    private class PrivacyItem extends ListItem {
        /**
         * Carries no data: the chosen option lives in ConsentViewModel, so it survives the list
         * being rebound or rebuilt.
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

        /**
         * enabled starts from consentViewModel.radioGroupSet and can be flipped later by
         * checkFormSubmittable. The listener is reattached on every bind.
         */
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

        /**
         * Changes the item only; the caller must notify the adapter for the button to redraw.
         */
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }
    }

    // Different ViewHolder styles based on the viewType
    private class PrivacyViewHolder extends RecyclerView.ViewHolder {
        public RadioGroup rgPermission;

        public PrivacyViewHolder(View itemView) {
            super(itemView);
            rgPermission = itemView.findViewById(R.id.rgPermission);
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
    private class ConsentDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Get the offset and viewType
            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
            // Can be RecyclerView.NO_POSITION (-1) while the item is being removed or changed, in
            // which case it gets no image offset.
            int position = viewHolder.getAdapterPosition();
            int viewType = viewHolder.getItemViewType();

            // Start to add on the image height if this is the first one
            int startAmount = position == 0 ? (int) (imageHeight * 0.8F) : 0;

            // If this is the privacy item, only its top has changed (based on the space as calculated above)
            if (viewType == TYPE_PRIVACY) {
                // The first row starts 80% of the header image height down, e.g. a 250px image
                // gives a 200px top offset.
                outRect.top = startAmount;
            }

            // If this is a button
            else if (viewType == TYPE_BUTTON) {

                // Add the start amount from above and any top spacing
                outRect.top = paddingLarge + startAmount;

                // Apply padding everywhere else so that it's aligned with the padding applied to the content
                outRect.left = paddingLarge;
                // The button gets paddingLarge on every side. setupItems puts it at position 1, so
                // it never gets the image offset.
                outRect.right = paddingLarge;
                outRect.bottom = paddingLarge;

            }

        }

    }

    // Adapter for the recycler view
    private class PrivacyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflate based on the viewType
            if (viewType == TYPE_PRIVACY) {
                View view = getLayoutInflater().inflate(R.layout.listitem_onboard_privacy_permission, parent, false);
                return new PrivacyViewHolder(view);
            } else if (viewType == TYPE_BUTTON) {
                View view = getLayoutInflater().inflate(R.layout.listitem_generic_pill_button, parent, false);
                return new ButtonViewHolder(view);
            } else return null;

        }

        /**
         * The RadioGroup listener is detached before check() or clearCheck() so that restoring the
         * state does not fire onCheckedChanged. Otherwise clearCheck() would report id -1 and mark
         * the group as set with No chosen.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // Store the viewType
            final int viewType = items.get(position).getViewType();

            // Separate lists based on the viewType
            if (viewType == TYPE_PRIVACY) {

                // Cast
                final PrivacyViewHolder vh = (PrivacyViewHolder) holder;

                // Ensure no listener for now
                vh.rgPermission.setOnCheckedChangeListener(null);

                // If the RadioGroup has been set
                if (consentViewModel.radioGroupSet) {

                    // Use the viewModel to set the correct item on this orientation change
                    vh.rgPermission.check(consentViewModel.privacyState ? R.id.rbPermissionYes : R.id.rbPermissionNo);

                } else {

                    // No RadioGroup positions are selected
                    vh.rgPermission.clearCheck();

                }

                // Setup a listener to know which item has been selected
                vh.rgPermission.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int id) {

                        // Store in the viewModel
                        consentViewModel.radioGroupSet = true;
                        // Any id other than the Yes button counts as No.
                        consentViewModel.privacyState = id == R.id.rbPermissionYes;

                        // Set the Button to be enabled
                        checkFormSubmittable();

                    }
                });

            }

            // Generic pill shaped button
            else if (viewType == TYPE_BUTTON) {

                // Cast
                ButtonViewHolder vh = (ButtonViewHolder) holder;

                // Cast
                ButtonItem buttonItem = (ButtonItem) items.get(position);

                // Set the title of the button and listener
                vh.button.setText(buttonItem.getTitle());
                vh.button.setOnClickListener(buttonItem.getOnClickListener());
                // Title, listener and enabled state are all set on every bind because holders are
                // recycled and may carry a previous item's values.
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

    // Go onto the DataConsent screen for the real submission of the register
    private void moveToNextScreen() {

        // Arguments
        Bundle bundle = new Bundle();
        bundle.putString("_title", getString(R.string.onboard_consent_title));
        bundle.putBoolean("_launchStartingScreen", true);    // This passes a flag to the shared screen that it needs to be launched in a particular way

        // Setup the detail fragment with it's arguments
        Fragment fragment = new DataConsentFragment();
        fragment.setArguments(bundle);

        // Perform the navigation forward
        Navigator.Builder(getActivity())
                .setFragment(fragment)
                .setPopBackstackTo("__VOIDITALL__") // Don't allow backstack
                .setTransitionPreset(1)
                .navigate();

    }

    // Determines whether the form is ready to be submitted and enables or disables UI accordingly
    private void checkFormSubmittable() {

        // Only once the RadioGroup is set
        if (consentViewModel.radioGroupSet) {

            // Find the item
            for (int i = 0; i < items.size(); i++) {

                // If the item is a button
                if (items.get(i).getViewType() == TYPE_BUTTON) {

                    // Set enabled
                    ((ButtonItem) items.get(i)).setEnabled(true);
                    // Only the button row is rebound, so the RadioGroup being tapped is not
                    // rebound mid-change.
                    adapter.notifyItemChanged(i);

                }

            }

        }

    }

    // Setup necessary observers
    private void setupObservers() {

        // Status bar height
        systemBarViewModel.statusBarHeight.observe(this, new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer statusBarHeight) {

                // Only if there's a set height
                if (statusBarHeight > 0) {

                    // Each onChange will fire through, occasionally deliver height as 0, so only apply when > 0
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vStatusBarSpace.getLayoutParams();
                    layoutParams.height = statusBarHeight;
                    vStatusBarSpace.setLayoutParams(layoutParams);

                }

            }
        });

        // Response from the submit task
        consentViewModel.updateResponse.removeObservers(this);
        consentViewModel.updateResponse.observe(this, new androidx.lifecycle.Observer<UserRegistrationResponse>() {
            // The in-flight flag is read before it is cleared, so a null response shows the
            // generic error only if a request was actually pending. A success without a user hides
            // the blocker and stays on this screen.
            @Override
            public void onChanged(final UserRegistrationResponse userRegistrationResponse) {

                // Get the previous network in flight state (checking if this was an active user change)
                final boolean previousNetworkInFlight = consentViewModel.networkInFlight.getValue();

                // Network request complete
                consentViewModel.networkInFlight.setValue(false);

                // If the data isn't null
                if (userRegistrationResponse != null) {

                    // If a successful user registration
                    if (userRegistrationResponse.isSuccess()) {

                        // If the data isn't null
                        if (userRegistrationResponse.getData() != null && userRegistrationResponse.getData().getUser() != null) {

                            // Perform the realm write
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                // The user is copied inside this write callback; navigation waits
                                // until the write finishes or fails.
                                @Override
                                public void execute(Realm realm) {

                                    // Copy the setup User into the database
                                    realm.copyToRealmOrUpdate(userRegistrationResponse.getData().getUser());

                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {

                                    // The user has been registered
                                    moveToNextScreen();

                                }
                            }, new Realm.Transaction.OnError() {
                                @Override
                                public void onError(Throwable error) {

                                    // We don't really care if there's an issue with writing to the local database, the user is registered!
                                    moveToNextScreen();

                                }
                            });

                        }

                    } else if (previousNetworkInFlight) {

                        // Display the error received from the server
                        showError(userRegistrationResponse.getError().getDesc());

                    }

                } else if (previousNetworkInFlight) {

                    // Show an error
                    showError(getString(R.string.error_generic_unknown));

                }

            }
        });

        // Network in flight observer so we know whether it's still loading or not
        consentViewModel.networkInFlight.observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean networkInFlight) {

                // Make sure there is a value being supplied to the observer
                if (networkInFlight != null) {

                    // Set the visibility of the network-in-flight blocker
                    flBlocker.setVisibility(networkInFlight ? View.VISIBLE : View.GONE);

                }

            }
        });

    }

    // Show an error to the user in a dialog
    private void showError(String error) {

        // Dialog
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.generic_error)
                .setMessage(error)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    // Perform the actual submission of the update to the server
    private void performSubmission() {

        // Network in flight
        consentViewModel.networkInFlight.setValue(true);

        // Execute in separate thread as networking requests must not execute on UI thread
        final MainActivity activity = (MainActivity) getActivity();
        Thread thread = new Thread(new Runnable() {
                                       @Override
                                       public void run() {
                                           // Runs on the worker thread; the result reaches the
                                           // screen only through the updateResponse observer.
                                           consentViewModel.updateResponse.postValue(activity.getNetworking().updateContactPermission(consentViewModel.privacyState));
                                       }
                                   },
                "CONTACT_PERMISSION_UPDATE");
        thread.start();

    }

    // Generate the items list from scratch
    private void setupItems() {

        // Empty the items
        items.clear();

        // Add the privacy item
        items.add(new PrivacyItem());

        // Add the button item
        items.add(new ButtonItem(
                getString(R.string.generic_next),
                consentViewModel.radioGroupSet,
                new View.OnClickListener() {
                    // radioGroupSet is checked again here, so a tap cannot submit without a choice
                    // even if the button was left enabled.
                    @Override
                    public void onClick(View v) {

                        // If the consent info has been set
                        if (consentViewModel.radioGroupSet) {

                            // Perform that update
                            performSubmission();

                        }

                    }
                }
        ));

        // Notify the adapter
        adapter.notifyDataSetChanged();

    }

    // Called when the view is created (an instance crated, CREATED state)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the view from the layout
        super.onCreateView(inflater, container, savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.fragment_common_paralax_image_recycler, container, false);

        // Get UI references
        rvItems = view.findViewById(R.id.rvItems);
        ivImage = view.findViewById(R.id.ivImage);
        ibBack = view.findViewById(R.id.ibBack);
        vStatusBarSpace = view.findViewById(R.id.vStatusBarSpace);
        flBlocker = view.findViewById(R.id.flBlocker);

        // Database write instance
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }

        // Get view model scoped to the parent activity
        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);

        // Get ViewModel
        consentViewModel = ViewModelProviders.of(this).get(ConsentViewModel.class);

        // Some initial dimensions
        paddingLarge = (int) getResources().getDimension(R.dimen.padding_large);

        // Setup the recyclerview and items adapter
        adapter = new PrivacyAdapter();
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new ConsentDecoration());
        rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Track the scroll position
                scrollY += dy;

                // Size the image ImageView to always fill the width but preserve image aspect ratio
                ViewUtils.sizeParallaxImageView(ivImage, imageHeight, scrollY, imageWidthSmallest, null);

            }
        });

        // Start with a transparent status bar space
        vStatusBarSpace.setBackgroundColor(Color.TRANSPARENT);

        // Measure the image height
        imageHeight = (int) getResources().getDimension(R.dimen.common_paralax_header_image_height);

        // Supply the image
        Glide.with(getContext()).load(R.drawable.bg_onboarding_header_1_purple).into(ivImage);

        // Hide the back button
        ibBack.setVisibility(View.GONE);

        // Setup the items for the recycler view
        setupItems();

        // Setup necessary observers
        setupObservers();

        // Take a measurement of the image width after layout has been completed, to set the smallest width it ever needs to be (so that when it scales up smaller it is the same size)
        Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper so it runs after onCreateView returns; until then
        // imageWidthSmallest is 0.
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Measure the width now image is laid out
                imageWidthSmallest = ivImage.getMeasuredWidth();

                // Size the image ImageView to always fill the width but preserve image aspect ratio
                ViewUtils.sizeParallaxImageView(ivImage, imageHeight, scrollY, imageWidthSmallest, null);

            }
        });

        return view;

    }

    // Cleanup the realm instance
    @Override
    public void onDestroy() {
        // Closes the instance opened in onCreateView; the asynchronous user write above runs
        // through it.
        super.onDestroy();

        // Close the realm
        realm.close();

    }

    // Called when in PAUSED state (but possibly still partially visible)
    @Override
    public void onPause() {
        // Restores what onResume hid, so the next screen starts with the spacer shown.
        super.onPause();

        // Re-enable the status bar space
        ((MainActivity) getActivity()).showStatusBarSpacer();

    }

    // Called when in RESUMED state
    @Override
    public void onResume() {
        // Paired with onPause: the spacer is hidden only while this screen is resumed.
        super.onResume();

        // Make the status bar transparent (alpha 0)
        ((MainActivity) getActivity()).setStatusBarColour(Color.TRANSPARENT, false);

        // Disable the status bar spacer so that a clear space is given for the background image to show behind the status bar
        ((MainActivity) getActivity()).hideStatusBarSpacer();

    }

}
