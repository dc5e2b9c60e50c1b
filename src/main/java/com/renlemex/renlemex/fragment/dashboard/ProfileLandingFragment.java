package com.renlemex.renlemex.fragment.dashboard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.entity.user.UserAlert;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.data.network.json.onboarding.UserRegistrationResponse;
import com.renlemex.renlemex.dialog.PhotoPickerDialog;
import com.renlemex.renlemex.fragment.onboard.OnboardEmailVerifyFragment;
import com.renlemex.renlemex.fragment.shared.UniversityDetailsFragment;
import com.renlemex.renlemex.fragment.shared.UserDetailsFragment;
import com.renlemex.renlemex.fragment.wellbeing.assessment.AssessmentFragment;
import com.renlemex.renlemex.fragment.wellbeing.assessment.WellbeingScoreResultsFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.PhotoUtils;
import com.renlemex.renlemex.utils.RoundDrawable;
import com.renlemex.renlemex.utils.UserUtil;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * The fragment that shows the main Profile Landing view.
 */

public class ProfileLandingFragment extends Fragment {
    // backstack tag
    public static final String BACKSTACK_TAG = "_profileLandingFragment";
    // bundle that can tell up to navigate straight to the wellbeing score result screen
    public static final String ARG_SCORE_RESULTS = "_goToScoreResults";

    // recyclerview
    private RecyclerView rvItems;
    // recyclerview adapter
    private ProfileAdapter adapter;
    // layout manager for recyclerview
    private LinearLayoutManager layoutManager;
    // views
    private View vStatusBarSpace, flBlocker;

    private Toolbar tbToolbar;
    private ImageButton ibClose;

    // viewmodels
    private SystemBarViewModel systemBarViewModel;
    private ProfileLandingViewModel profileLandingViewModel;

    // realm
    private Realm realm;
    // shared preferences
    private SharedPreferences sp;
    // handler for running tasks on the UI thread
    private Handler handler;

    // padding values
    private int paddingMedium, paddingLarge;

    // url of photo to be uploaded
    private String currentPhotoPath;
    /**
     * Dereferenced without a null check by setupList and onBindViewHolder. It must be assigned
     * before either runs.
     */
    private User user;
    /**
     * Shared by setupList, ProfileAdapter and ProfileDecoration. setupList clears and refills it,
     * so index 0 is always the ImageItem and the options follow in a fixed order.
     */
    private ArrayList<ListItem> items = new ArrayList<>();

    // boolean representing whether or not this view should redirect right to the score results screen
    private boolean goToScoreResults = false;

    // viewmodel for managing data
    public static class ProfileLandingViewModel extends ViewModel {
        // photo url
        public String photoUrl = null;
        // photo upload response
        public MutableLiveData<UserRegistrationResponse> profileUpdateResponse = new MutableLiveData<>();
        // boolean representing whether or not a network request is in flight
        public MutableLiveData<Boolean> networkInFlight = new MutableLiveData<>();
    }

    /**
     * Method for refreshing the locally cached copy of the user details.
     */
    private void refreshUser(){
        ((MainActivity) getActivity()).getMe(false, new MainActivity.OnUserRefreshedListener() {
            // The user passed in is ignored. The list is rebuilt from UserUtil.getUser(true)
            // instead, replacing the user field that setupList and the adapter read.
            @Override
            public void onUserRefreshed(User user) {
                // get the locally cached copy of the user
                ProfileLandingFragment.this.user = UserUtil.getUser(true);
                // update the list with the refreshed content
                setupList();
            }
        });
    }

    // the integer to return on image selection from the camera
    private final int REQUEST_PROFILE_IMAGE_CAMERA = 111;
    // the integer to return on image selection from the Gallery (or other app)
    private final int REQUEST_PROFILE_IMAGE_GALLERY = 112;
    // the integer representing the image view type for the recyclerview
    private final int TYPE_IMAGE = 1;
    // the integer representing the options type for the recyclerview
    private final int TYPE_OPTION = 2;

    /**
     * Method for setting up the list items for the recyclerview
     */
    private void setupList(){
        // check to make sure the fragment is attached
        if(!isAdded()) return;

        user.canLogout();

        // remove all items from the list
        items.clear();

        // add the image
        items.add(new ImageItem());

        // if there's an alert, add it here
        if(user.getAlert() != null){
            // alert exists already extracted
            UserAlert alert = user.getAlert();
            // the alert item
            items.add(new OptionItem(alert.getTitle(), alert.getMessage(), true, new View.OnClickListener() {
                // The alert is looked up again from the current user at click time, not taken from
                // the alert captured when the row was built. Types other than "provideEmail" and
                // "verifyEmail" do nothing on click.
                @Override
                public void onClick(View v) {
                    // check to see what the type of the alert
                    if("provideEmail".equals(ProfileLandingFragment.this.user.getAlert().getType())){
                        // then an email change was requested
                        Fragment fragment = new ProfileChangeEmailFragment();

                        // navitgate to the change email fragment to change the user's email address
                        new Navigator.Builder(getActivity())
                                .setFragment(fragment)
                                .setBackstackTag(BACKSTACK_TAG)
                                .setTransitionPreset(4)
                                .navigate();

                    } else if("verifyEmail".equals(ProfileLandingFragment.this.user.getAlert().getType())){
                        // the user was requested to verify their email address
                        Bundle bundle = new Bundle();
                        // Same "_mode" value as the university and personal details rows pass to
                        // their screens.
                        bundle.putInt("_mode", 2);
                        Fragment fragment = new OnboardEmailVerifyFragment();
                        fragment.setArguments(bundle);

                        // navigate to the onboargEmailVerifyFragment to verify the email address
                        new Navigator.Builder(getActivity())
                                .setFragment(fragment)
                                .setBackstackTag(BACKSTACK_TAG)
                                .setTransitionPreset(4)
                                .navigate();
                    }
                }
            }));
        }

        // the Assessment (and then wellbeing score) option
        items.add(new OptionItem(getString(R.string.assessment_onboarding_title), null, new View.OnClickListener() {
            // The destination is chosen at click time from the current user. Completing the
            // assessment changes where this row leads, even before the list is rebuilt.
            @Override
            public void onClick(View v) {
                // fragment to navigate to, switch between not completed assessment and already having completed assessment
                Fragment fragment = ProfileLandingFragment.this.user.isCompletedWellbeingScore() ? new WellbeingScoreResultsFragment() : new AssessmentFragment();

                // navigate to the fragment
                new Navigator.Builder(getActivity())
                        .setFragment(fragment)
                        .setBackstackTag(BACKSTACK_TAG)
                        .setTransitionPreset(1)
                        .navigate();
            }
        }));

        // the favourites option point
        items.add(new OptionItem(getString(R.string.profile_landing_favourites), getString(R.string.profile_landing_favourites_description), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Navigator.Builder(getActivity())
                        .setFragment(new FavouriteItemFragment())
                        .setBackstackTag(BACKSTACK_TAG)
                        .setTransitionPreset(1)
                        .navigate();
            }
        }));

        // the privacy settings point
        items.add(new OptionItem(getString(R.string.profile_landing_privacy_settings), getString(R.string.profile_landing_privacy_settings_description), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Navigator.Builder(getActivity())
                        .setFragment(new ProfilePrivacyFragment())
                        .setBackstackTag(BACKSTACK_TAG)
                        .setTransitionPreset(1)
                        .navigate();
            }
        }));

        // the university details point
        items.add(new OptionItem(getString(R.string.profile_landing_change_university_details), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // set the mode to change
                Bundle bundle = new Bundle();
                bundle.putInt("_mode", 2);
                Fragment fragment = new UniversityDetailsFragment();
                fragment.setArguments(bundle);

                // navigate to the universityDetails fragment with change mode set
                new Navigator.Builder(getActivity())
                        .setFragment(fragment)
                        .setBackstackTag(BACKSTACK_TAG)
                        .setTransitionPreset(1)
                        .navigate();
            }
        }));

        // the personal details point
        items.add(new OptionItem(getString(R.string.profile_landing_personal_details), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // set the mode to change
                Bundle bundle = new Bundle();
                bundle.putInt("_mode", 2);
                Fragment fragment = new UserDetailsFragment();
                fragment.setArguments(bundle);

                // navigate to the userDetails fragment with the mode set to update
                new Navigator.Builder(getActivity())
                        .setFragment(fragment)
                        .setBackstackTag(BACKSTACK_TAG)
                        .setTransitionPreset(1)
                        .navigate();

            }
        }));

        // the notifications preference option
        items.add(new OptionItem(getString(R.string.notifications_preferences), getString(R.string.notification_preferences_description), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Navigator.Builder(getActivity())
                        .setFragment(new NotificationPreferencesFragment())
                        .setBackstackTag(BACKSTACK_TAG)
                        .setTransitionPreset(1)
                        .navigate();

            }
        }));

        // the accessibility option
        items.add(new OptionItem(getString(R.string.accessibility_title), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Navigator.Builder(getActivity())
                        .setFragment(new AccessibilitySettingsFragment())
                        .setBackstackTag(BACKSTACK_TAG)
                        .setTransitionPreset(1)
                        .navigate();
            }
        }));

        // the feedback option
        items.add(new OptionItem(getString(R.string.feedback_title), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Navigator.Builder(getActivity())
                        .setFragment(new FeedbackSubmissionFragment())
                        .setBackstackTag(BACKSTACK_TAG)
                        .setTransitionPreset(1)
                        .navigate();
            }
        }));
        // Called from onCreateView and from the refreshUser callback. In both cases the adapter
        // already exists, because onCreateView creates it before its first setupList call.
        adapter.notifyDataSetChanged();
    }

    /**
     * Method that runs all the observers set up for this view.
     */
    private void setupObservers(){
        // observer for the system bar height changes
        systemBarViewModel.statusBarHeight.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer height) {
                // The height passed in is not used. setupStatusBar reads the current height from
                // MainActivity again.
                setupStatusBar();
            }
        });

        // observer for the profile update response
        profileLandingViewModel.profileUpdateResponse.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<UserRegistrationResponse>() {
            // networkInFlight is reset before the response is examined. The blocker is hidden for
            // every outcome: success, success without a user, a token-refresh error and any other
            // error.
            @Override
            public void onChanged(final UserRegistrationResponse response) {
                // update observer to show that the request is no longer in flight
                profileLandingViewModel.networkInFlight.setValue(false);

                // check to see if the response returned something
                if(response != null){
                    // check to see if the response was valid (not an error)
                    if(response.isSuccess()){
                        // update the user's image
                        if(response.getData().getUser() != null){
                            // inside of a transaction, parse and save the updated version of the user to realm
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm transactionRealm) {
                                    // parse the json to the realm object
                                    transactionRealm.copyToRealmOrUpdate(response.getData().getUser());
                                }
                            });

                            // show the new image
                            refreshUser();

                            // clear the handled response
                            profileLandingViewModel.profileUpdateResponse.setValue(null);
                        }

                    } else {
                        // clear the handled error response so it is not delivered again
                        profileLandingViewModel.profileUpdateResponse.setValue(null);
                        // check if the error invoked a token refresh
                        if(response.getError().getCode() == 503){
                            // then the token needs to be refreshed, take the existing authtoken and pass it on so the request can be retried when the new auth token is in place
                                String authToken = sp.getString("_authToken", "");

                            // this fragment must handle it's own callback for a refreshToken
                            if(isAdded())
                            ((MainActivity)getActivity()).handleRefreshTokenRequest(authToken, false, new Runnable() {
                                // The retry uploads currentPhotoPath, not the path of the failed
                                // request. That is why the camera, gallery and picker paths each
                                // store the path there before calling uploadProfileImage. The
                                // token read just above is the one the refresh replaces.
                                @Override
                                public void run() {
                                    // after a token has been granted, retry the request made by this fragment using the runnable passed as a parameter
                                    uploadProfileImage(currentPhotoPath);
                                }
                            });


                        }

                    }
                }
            }
        });

        // observer for the bundle of network requests this view is responsible for - request in flight tracking for blocking user input
        profileLandingViewModel.networkInFlight.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean inFlight) {
                // check to make sure a change was actually signalled
                if(inFlight != null){
                    // if a request was made, then show the blocker view
                    if(inFlight){
                        // Shown while a request is in flight. A null value changes nothing.
                        flBlocker.setVisibility(View.VISIBLE);
                    } else {
                        // otherwise if it completed, hide it
                        flBlocker.setVisibility(View.GONE);

                    }
                }
            }
        });
    }

    /**
     * Method for setting up the status bar spacer.
     */
    private void setupStatusBar(){
        // get the height of the status bar
        int height = ((MainActivity) getActivity()).getStatusBarHeight();
        if(height > 0){
            // show the status bar dimmer (in case the actual status bar was hidden)
            vStatusBarSpace.setVisibility(View.VISIBLE);

            // adapt to the device's status bar id
            vStatusBarSpace.getLayoutParams().height = height;
        } else {
            // if the height is <= 0, then hide the status bar replacement
            vStatusBarSpace.setVisibility(View.GONE);
        }

    }

    /**
     * Resizes the file to at most 512 * 1024 = 524,288 bytes before uploading it. networkInFlight
     * is set true only once a resized path is reported, and it is set false on every failure
     * branch. The blocker is therefore not shown while resizing. A failed resize leaves it hidden.
     */
    private void uploadProfileImage(String filePath){
        // check if the filepath is null
        if(filePath != null){
            // take the activity while attached, before the resize and the upload thread run
            final MainActivity activity = (MainActivity) getActivity();
            // pass the file upload to the resizing agent to resize it if so
            PhotoUtils.ResizeBundle bundle = new PhotoUtils.ResizeBundle.Builder(filePath)
                    .setMaximumAllowedFileSize(512 * 1024)
                    .setStartingResolution(1000)
                    .build();

            // getContext() is read when the resize starts. The listener methods run later.
            PhotoUtils.resizeImageAsync(getContext(), bundle, new PhotoUtils.OnImageResizedListener() {
                @Override
                public void onError(String error) {
                    profileLandingViewModel.networkInFlight.setValue(false);
                    Log.e("PROFILE", "Error returned: " + error);
                }

                @Override
                public void onImageResized(final String filePath) {
                    // Set before the null check. A null resized path briefly flags a request in
                    // flight and then clears it again in the else branch.
                    profileLandingViewModel.networkInFlight.setValue(true);
                    if(filePath != null) {
                        // handle the filePath non null logic
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The upload runs on the new thread. Both getActivity() and the
                                // networking call are made from that thread. The result reaches
                                // the UI only through profileUpdateResponse, which setupObservers
                                // handles.
                                profileLandingViewModel.profileUpdateResponse.postValue(activity.getNetworking().updateProfileImage(filePath));
                            }
                        }).start();
                    } else {
                        // the resized image was null, handle it
                        profileLandingViewModel.networkInFlight.setValue(false);
                        Log.e("PROFILE", "Resized image was NULL");
                    }
                }
            });
        } else {
            // the filepath was null, so the image could not be uploaded
            profileLandingViewModel.networkInFlight.setValue(false);
            Log.e("PROFILE", "Could not upload profile image. Image Path was NULL.");
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled camera or gallery request changes nothing. The
     * camera branch reads nothing from data. Its path comes from photoUrl, which was stored in the
     * view model when the camera intent was built.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // check if the result was successful
        if(resultCode == Activity.RESULT_OK){
            // check which request it is
            if(requestCode == REQUEST_PROFILE_IMAGE_CAMERA){
                // take photo url from the view model where it was saved
                if(profileLandingViewModel.photoUrl != null){
                    // cache the photo url as a local copy
                    currentPhotoPath = profileLandingViewModel.photoUrl;

                    // run it through the image resize utility
                    uploadProfileImage(profileLandingViewModel.photoUrl);
                } else {
                    Log.e("PROFILE", "Error: Could not handle Camera Request, photo URL was NULL");
                }

            } else if(requestCode == REQUEST_PROFILE_IMAGE_GALLERY){
                // takeimage from gallery

                // convert the returned data into a file path
                String filePath = PhotoUtils.getPhotoFilePathFromChooseIntent(getContext(), data);

                // upload if a path was returned
                if(filePath != null){
                    // cache the file path locally
                    currentPhotoPath = filePath;

                    // upload the image
                    uploadProfileImage(filePath);
                } else {
                    Log.e("PROFILE", "Error: Could not handle Gallery Request, returned path was NULL");
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // inflate the layout and assign to parent view object
        final View view = inflater.inflate(R.layout.fragment_profile_landing, container, false);

        // setup fundamental components
        handler = new Handler(Looper.getMainLooper());
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // find views from ids
        vStatusBarSpace = view.findViewById(R.id.vStatusBarSpace);
        tbToolbar = view.findViewById(R.id.tbToolbar);
        rvItems = view.findViewById(R.id.rvItems);
        flBlocker = view.findViewById(R.id.flBlocker);
        ibClose = view.findViewById(R.id.ibClose);

        // get fragment parameters
        if(getArguments() != null){
            // Absent arguments or a missing key both give false.
            goToScoreResults = getArguments().getBoolean(ARG_SCORE_RESULTS, false);
        }


        // acquire viewmodels
        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);
        // This view model is obtained with this fragment as owner, while the system bar one above
        // is obtained from the activity. photoUrl is held here rather than in a field because
        // onActivityResult reads it back from here.
        profileLandingViewModel = ViewModelProviders.of(this).get(ProfileLandingViewModel.class);

        // setup the realm database instance
        if(realm == null || realm.isClosed()) realm = Realm.getDefaultInstance();

        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // setup the recyclerView fundamentals
        adapter = new ProfileAdapter();
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new ProfileDecoration());

        // get the locally cached copy of the user
        user = UserUtil.getUser();

        // get dimen values
        paddingMedium = (int) getResources().getDimension(R.dimen.padding_medium);
        paddingLarge = (int) getResources().getDimension(R.dimen.padding_large);

        // setupList reads both adapter and user, so it must stay below their assignments.
        // setupObservers runs after it, so any value observed at registration sees the list
        // already built.
        setupList();
        setupObservers();

        // ARG_SCORE_RESULTS is read with a default of false, and the arguments are cleared before
        // navigating. A later onCreateView on this fragment therefore does not jump to the score
        // results a second time.
        if(goToScoreResults){
            // clear the bundle after
            getArguments().clear();
            // then navigate immediately to the score results
            new Navigator.Builder(getActivity())
                    .setFragment(new WellbeingScoreResultsFragment())
                    .setBackstackTag(BACKSTACK_TAG)
                    .setTransitionPreset(1)
                    .navigate();
        }
        return view;
    }

    /**
     * Closes the instance obtained in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // release the realm instance when done with it
        realm.close();
    }

    /**
     * Paired with hideStatusBarSpacer in onResume. The spacer is shown again whenever this
     * fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        // show the status bar spacer when the fragment loses focus
        ((MainActivity) getActivity()).showStatusBarSpacer();
    }

    @Override
    public void onResume() {
        super.onResume();

        // setup the status bar specific settings (height of status bar)
        setupStatusBar();

        // update the status bar colour explicitly
        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(android.R.color.transparent), false);

        // hide the status bar spacer when the fragment is visible since it's overlapping parts of it
        ((MainActivity) getActivity()).hideStatusBarSpacer();

        // Runs on every resume, so the list is rebuilt from the refreshed user each time the
        // fragment comes back to the foreground.
        refreshUser();
    }

    /**
     * Inner class responsible for representing an image item in the recyclerView. Implements ListItem abstract class.
     */
    private class ImageItem extends ListItem {

        public ImageItem() {

        }

        /**
         * Method for get the view type for this list item.
         *
         * @return integer representing the type (used for populating the recyclerView items
         */
        @Override
        public int getViewType() {
            return TYPE_IMAGE;
        }
    }

    /**
     * Inner class responsible for representing an option related list item in the recyclerView.
     */
    private class OptionItem extends ListItem {
        private String title, subtitle;
        private boolean showAlert = false;

        private View.OnClickListener onClickListener;
        private View.OnLongClickListener onLongClickListener;

        /**
         * The only constructor that takes a long-click listener. The other two leave it null.
         */
        public OptionItem(String title, String subtitle,  View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
            this.title = title;
            this.subtitle = subtitle;
            this.onClickListener = onClickListener;
            this.onLongClickListener = onLongClickListener;
        }

        /**
         * Used for the alert row. It sets showAlert, which controls whether tvAlert is visible
         * when bound.
         */
        public OptionItem(String title, String subtitle, boolean showAlert, View.OnClickListener onClickListener){
            this.title = title;
            this.subtitle = subtitle;
            this.showAlert = showAlert;
            this.onClickListener = onClickListener;
        }

        /**
         * Leaves showAlert false and the long-click listener null.
         */
        public OptionItem(String title, String subtitle,  View.OnClickListener onClickListener) {
            this.title = title;
            this.subtitle = subtitle;
            this.onClickListener = onClickListener;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public View.OnLongClickListener getOnLongClickListener() {
            return onLongClickListener;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public boolean shouldShowAlert() {
            return showAlert;
        }

        @Override
        public int getViewType() {
            return TYPE_OPTION;
        }
    }

    /**
     * ViewHolder class for providing a layer of abstraction between the viewTypes.
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder{
        public ImageView image;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.ivImage);
        }
    }

    /**
     * ViewHolder class for providing a layer of abstraction between the viewTypes.
     */
    private class OptionViewHolder extends RecyclerView.ViewHolder{
        public TextView title, alert;

        // optional views
        public TextView subtitle;


        public OptionViewHolder(@NonNull View itemView) {
            super(itemView);

            // find views
            title = itemView.findViewById(R.id.tvTitle);
            subtitle = itemView.findViewById(R.id.tvSubtitle);
            alert = itemView.findViewById(R.id.tvAlert);
        }
    }

    /**
     * Adapter class for populating the recyclerView with items.
     */
    private class ProfileAdapter extends RecyclerView.Adapter {

        public ProfileAdapter() {

        }

        /**
         * The casts below rely on getItemViewType and onCreateViewHolder reading the same items
         * list. A TYPE_IMAGE position must always hold an ImageItem, and a TYPE_OPTION position an
         * OptionItem.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // get view type to determine which data to set
            final int viewType = items.get(position).getViewType();
            if(viewType == TYPE_IMAGE){
                ImageItem item = (ImageItem) items.get(position);
                final ImageViewHolder imageHolder = (ImageViewHolder) holder;

                // attempt to load the profile image if it exists
                if(user.getProfileImageUrl() != null){
                    // The image is delivered later into this target. Only a BitmapDrawable is
                    // applied. Any other drawable type leaves the view showing whatever it held
                    // before.
                    Glide.with(getActivity()).load(user.getProfileImageUrl()).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // On resource ready, get the bitmap
                            if(resource instanceof BitmapDrawable) {
                                Bitmap bitmap = ((BitmapDrawable)resource).getBitmap();
                                // now in the viewholder, set the image
                                imageHolder.image.setImageDrawable(new RoundDrawable(bitmap,0,0));
                            }
                        }
                    });

                    // Set right away, without waiting for the image to arrive. The description
                    // follows whether a URL exists, not whether loading succeeded.
                    imageHolder.image.setContentDescription(getString(R.string.accessibility_profile_add_image_set));
                } else {
                    // Also replaces any image left in a reused holder by an earlier bind.
                    imageHolder.image.setImageResource(R.drawable.im_profile_no_photo);

                    imageHolder.image.setContentDescription(getString(R.string.accessibility_profile_add_image_default));
                }

                imageHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new dialog and listener are created on each tap. Its callbacks write
                        // to the view model and currentPhotoPath held by the fragment, not by the
                        // dialog.
                        final PhotoPickerDialog dialog = new PhotoPickerDialog();
                        dialog.setListener(new PhotoPickerDialog.OnImageOptionSelectedListener() {
                            @Override
                            public void onTakePhotoSelected() {
                                // open camera intent passing the view model

                                PhotoUtils.PhotoHelperBundle bundle = PhotoUtils.getPhotoIntent(getContext(), 0);
                                // Stored before the intent is checked, because onActivityResult
                                // reads it back from the view model. The argument 0 is passed on
                                // the camera path and 1 on the gallery path.
                                profileLandingViewModel.photoUrl = bundle.getFilePath();

                                // open the intent if one was returned (i.e. system version was compatible)
                                if(bundle.getIntent() != null){
                                    // open the camera intent
                                    ((MainActivity) getActivity()).setHasPermissionToLeaveActivity(true);
                                    // The flag on MainActivity is set before each external intent
                                    // is launched, on both the camera and the gallery path.
                                    startActivityForResult(bundle.getIntent(), REQUEST_PROFILE_IMAGE_CAMERA);
                                } else {
                                    // inform the user that it cannot be done
                                    new AlertDialog.Builder(getContext())
                                            .setTitle(R.string.generic_error)
                                            .setMessage(R.string.profile_error_profile_picture_image_permission_failure)
                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .create().show();
                                }

                            }

                            @Override
                            public void onGallerySelected() {
                                // open chooser intent and then get data returned after user has selected a file
                                PhotoUtils.PhotoHelperBundle bundle = PhotoUtils.getPhotoIntent(getContext(),
                                        1);
                                ((MainActivity) getActivity()).setHasPermissionToLeaveActivity(true);
                                startActivityForResult(bundle.getIntent(), REQUEST_PROFILE_IMAGE_GALLERY);
                            }

                            // The path is cached before uploading so that the 503 retry in
                            // setupObservers can resend the same file.
                            @Override
                            public void onImageSelected(String filePath) {

                                // cache the file path
                                currentPhotoPath = filePath;

                                // upload the image
                                uploadProfileImage(currentPhotoPath);

                            }
                        });

                        // show the dialog
                        dialog.show(getChildFragmentManager(), "_PHOTOPICKER");
                    }
                });

            } else if(viewType == TYPE_OPTION){
                OptionItem item = (OptionItem) items.get(position);
                OptionViewHolder optionHolder = (OptionViewHolder) holder;

                // set view values
                optionHolder.title.setText(item.getTitle());

                // set the visibility of the alert text (specific to an OptionItem)
                optionHolder.alert.setVisibility(item.shouldShowAlert() ? View.VISIBLE : View.GONE);

                // check for an optional subtitle
                if(item.getSubtitle() != null){
                    optionHolder.subtitle.setText(item.getSubtitle());
                    optionHolder.subtitle.setVisibility(View.VISIBLE);
                } else {
                    // Hidden explicitly so that a reused holder does not keep the subtitle of a
                    // row that had one.
                    optionHolder.subtitle.setVisibility(View.GONE);
                }

                // Both listeners are reassigned on every bind because holders are reused between
                // rows. A null long-click listener from the three-argument constructor clears the
                // one left by the previous row.
                optionHolder.itemView.setOnClickListener(item.getOnClickListener());
                optionHolder.itemView.setOnLongClickListener(item.getOnLongClickListener());

            }
        }

        @Override
        public int getItemViewType(int position) {
            // return the view type based on which kind of item is at that index
            return items.get(position).getViewType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Stays null for any view type other than TYPE_IMAGE or TYPE_OPTION. The ListItem
            // subclasses in this file only report those two.
            RecyclerView.ViewHolder viewHolder = null;

            // check the view type to determine which layout to inflate and what kind of viewHolder to return
            if(viewType == TYPE_IMAGE){
                View view = getLayoutInflater().inflate(R.layout.listitem_profile_image, parent, false);
                viewHolder = new ImageViewHolder(view);

            } else if(viewType == TYPE_OPTION){
                View view = getLayoutInflater().inflate(R.layout.listitem_common_option_item, parent, false);
                viewHolder = new OptionViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Inner class for providing custom decoration to the items inserted into the recyclerView.
     */
    private class ProfileDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // check if the view is the last item, if so then add an extra bottom margin
            if(parent.getChildAdapterPosition(view) == items.size() - 1){
                // Only the last row gets the extra bottom space. The other rows keep the offsets
                // set by the super call.
                outRect.bottom = paddingLarge;
            }
        }
    }
}
