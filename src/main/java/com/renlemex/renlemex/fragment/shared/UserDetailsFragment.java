/*
 * Collects a user's given name, family name, date of birth and gender in one of two modes chosen
 * by the ARG_MODE argument: onboarding, which shows a parallax header and moves on to the next
 * onboarding fragment, and update, which shows a toolbar, pre-fills from the stored Realm User and
 * sends the changes to the server. Entered values live in an OnboardingDataModel whose LiveData
 * fields drive the date and gender views. The gender list is fetched on a background thread, and
 * the choice is made in a SelectListFragment whose result is read back in onResume from an
 * activity-scoped SelectListViewModel. Update requests also run on a background thread and post
 * their response into UserDetailsViewModel, whose observer saves the returned user to Realm and
 * then navigates back. The Realm instance is opened in onCreateView and closed in onDestroy.
 */
package com.renlemex.renlemex.fragment.shared;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.user.GenderType;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.model.OnboardingDataModel;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.data.network.json.onboarding.GenderTypesResponse;
import com.renlemex.renlemex.data.network.json.onboarding.UserRegistrationResponse;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.ViewUtils;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Screen whose layout and submit behaviour switch on the mode field; any mode value other than
 * MODE_ONBOARDING takes the update branch in onCreateView.
 */
public class UserDetailsFragment extends Fragment {
    //Argument keys
    public static final String ARG_MODE = "_mode";

    //Argument values
    public static final int MODE_ONBOARDING = 1;
    /**
     * Passed under ARG_MODE to open the screen for editing the already stored user rather than for
     * onboarding.
     */
    public static final int MODE_UPDATE = 2;

    //Constants
    public static final String BACKSTACK_TAG = "_userDetailsFragment";
    /**
     * Request tag handed to SelectListFragment and compared in onResume, so a selection made for
     * another screen is not taken as a gender.
     */
    private final int REQUEST_GENDER = 991;

    //Views
    private Toolbar tbToolbar;
    private View vDivider;
    private EditText etGivenName;
    private EditText etFamilyName;
    private TextView tvDateOfBirthLabel;
    private TextView tvDateOfBirth;
    private TextView tvGenderLabel;
    private TextView tvGender;
    private FrameLayout flBlocker;
    private NestedScrollView svContent;
    private FrameLayout flImage;
    private ImageView ivImage;
    private ImageButton ibBack;
    private TextView tvOnboardTitle;
    private View vStatusBarSpace;

    //State
    private Handler handler;
    private Snackbar errorSnackbar;
    /**
     * Stays MODE_ONBOARDING when no arguments are supplied or they lack ARG_MODE.
     */
    private int mode = MODE_ONBOARDING;
    private Realm realm;
    /**
     * Display format for the date of birth, giving for example "05 March 2001" in an English
     * locale; the server format is handled separately.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
    /**
     * Null until the network load succeeds or a saved state restores it; while null the gender
     * picker only shows an error dialog.
     */
    private GenderType[] genders;
    /**
     * Width of the header image captured once it has been measured, and passed to every resize so
     * the image never shrinks below it.
     */
    private int imageWidthSmallest;
    /**
     * Latest scroll offset, shared by the scroll listener and the deferred initial resize so both
     * size the image for the same position.
     */
    private int scrollY;
    /**
     * Header height read from resources in onboarding mode; it also sets the title's top padding
     * to 80 percent of it.
     */
    private int imageHeight;

    //ViewModels
    private OnboardingDataModel onboardingDataModel;
    private SystemBarViewModel systemBarViewModel;
    /**
     * Fragment-scoped, so its in-flight flag and pending response survive view recreation for this
     * fragment only.
     */
    private UserDetailsViewModel userDetailsViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = getLayoutInflater().inflate(R.layout.fragment_user_details, container, false);
        vStatusBarSpace = view.findViewById(R.id.vStatusBarSpace);
        tbToolbar = view.findViewById(R.id.tbToolbar);
        vDivider = view.findViewById(R.id.vDivider);
        etGivenName = view.findViewById(R.id.etGivenName);
        etFamilyName = view.findViewById(R.id.etFamilyName);
        tvDateOfBirthLabel = view.findViewById(R.id.tvDateOfBirthLabel);
        tvDateOfBirth = view.findViewById(R.id.tvDateOfBirth);
        tvGenderLabel = view.findViewById(R.id.tvGenderLabel);
        tvGender = view.findViewById(R.id.tvGender);
        flBlocker = view.findViewById(R.id.flBlocker);
        svContent = view.findViewById(R.id.svContent);
        flImage = view.findViewById(R.id.flImage);
        ivImage = view.findViewById(R.id.ivImage);
        ibBack = view.findViewById(R.id.ibBack);
        tvOnboardTitle = view.findViewById(R.id.tvOnboardTitle);

        // Opened once per fragment instance and reused across view recreations until onDestroy
        // closes it.
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }

        //Arguments
        if (getArguments() != null) {
            // The current mode is the fallback, so a missing key keeps onboarding mode.
            mode = getArguments().getInt(ARG_MODE, mode);
        }

        //Handler
        handler = new Handler(Looper.getMainLooper());

        //State
        if (savedInstanceState != null) {
            // getParcelableArray returns a Parcelable[] that cannot be cast directly to
            // GenderType[], so Arrays.copyOf builds a new array of the right type by casting each
            // element.
            Parcelable[] savedGenders = savedInstanceState.getParcelableArray("genders");
            if (savedGenders != null) {
                genders = Arrays.copyOf(savedGenders, savedGenders.length, GenderType[].class);
            }
        }

        //ViewModel
        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);
        userDetailsViewModel = ViewModelProviders.of(this).get(UserDetailsViewModel.class);

        Button btnConfirm = view.findViewById(R.id.btnConfirm);

        // In onboarding the data model is activity-scoped, so values entered here stay available
        // to the later onboarding fragments that read the same model.
        if (mode == MODE_ONBOARDING) {
            //Activity scoped
            onboardingDataModel = ViewModelProviders.of(getActivity()).get(OnboardingDataModel.class);

            //Hide the toolbar in onboarding mode
            tbToolbar.setVisibility(View.GONE);

            //Hide the divider below the toolbar, as we're displaying the header image
            vDivider.setVisibility(View.GONE);

            //Get the target height of the paralax image
            imageHeight = (int) getResources().getDimension(R.dimen.common_paralax_header_image_height);

            //Show the header image
            Glide.with(getContext()).load(R.drawable.bg_onboarding_header_1_green).into(ivImage);

            //Size the paralax image to its default state later (when measured)
            handler.post(new Runnable() {
                // Runs on a later main-thread message, giving the view a chance to be measured
                // first so getMeasuredWidth reflects the laid-out width.
                @Override
                public void run() {
                    imageWidthSmallest = ivImage.getMeasuredWidth();
                    ViewUtils.sizeParallaxImageView(ivImage, imageHeight, scrollY, imageWidthSmallest,
                            null);
                }
            });

            //Size the paralax image and title as the user scrolls
            svContent.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Records the offset so the deferred initial resize uses it if scrolling
                    // happens first.
                    UserDetailsFragment.this.scrollY = scrollY;
                    ViewUtils.sizeParallaxImageView(ivImage, imageHeight, scrollY, imageWidthSmallest,
                            null);
                }
            });

            //Position the onboarding title in the scroll view so that it's initially visble at the
            // bottom of the header image.
            //This means this doesnt need to be updated as the user scrolls.
            tvOnboardTitle.setPadding(0, (int) (imageHeight * 0.8f), 0, 0);

            //In onboarding mode, the toolbar is hidden, so we need to set the back button click
            // listener too.
            ibBack.setOnClickListener(view1 -> getActivity().onBackPressed());
        } else {
            //Instance scoped
            onboardingDataModel = ViewModelProviders.of(this).get(OnboardingDataModel.class);

            //Set up the toolbar in update mode
            tbToolbar.setNavigationOnClickListener(view12 -> getActivity().onBackPressed());
            // The same grey goes on the toolbar and on the status bar spacer so they appear as one
            // continuous bar.
            int backgroundColour = getResources().getColor(R.color.greyBackground);
            tbToolbar.setBackgroundColor(backgroundColour);
            vStatusBarSpace.setBackgroundColor(backgroundColour);
            vDivider.setVisibility(View.VISIBLE);

            //Hide the paralax header
            flImage.setVisibility(View.GONE);
            // The whole parallax header, its back button and title are removed in update mode; the
            // toolbar's navigation icon handles back instead.
            ivImage.setVisibility(View.GONE);
            ibBack.setVisibility(View.GONE);
            tvOnboardTitle.setVisibility(View.GONE);

            //Load the user object and populate the onboarding model with the current data
            User user = realm.where(User.class).findFirst();
            // With no stored user the model keeps its empty defaults and the form starts blank.
            if (user != null) {
                onboardingDataModel.setUserRoleTypeId(user.getRoleId());
                onboardingDataModel.setGivenName(user.getFirstName());
                onboardingDataModel.setFamilyName(user.getLastName());
                onboardingDataModel.setGenderId(user.getGenderId());
                // Set on the LiveData directly so the gender observer registered below shows the
                // stored name.
                onboardingDataModel.getGender().setValue(user.getGenderName());

                // The stored date uses "yyyy-MM-dd", so "2001-03-05" becomes midnight of that day
                // in local time; a string that fails to parse is printed and the date of birth is
                // left unset.
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Date dateOfBirth = format.parse(user.getDob());
                    onboardingDataModel.getDateOfBirth().setValue(dateOfBirth.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //Change the button text
            btnConfirm.setText(R.string.generic_update);
        }

        // Shared by both modes; submitForm decides between navigating on and sending an update.
        btnConfirm.setOnClickListener(view13 -> submitForm());

        //Set the status bar colour and position the views below the status bar
        ((MainActivity) getActivity()).setStatusBarColour(
                getResources().getColor(R.color.greyBackground), true);
        // Applied once now and again on each status bar height change, since the height may not be
        // known yet when the view is created.
        setupStatusBar();
        systemBarViewModel.statusBarHeight.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                setupStatusBar();
            }
        });

        //Restore state
        etGivenName.setText(onboardingDataModel.getGivenName());
        // The names are restored from the model, so returning from a later fragment or recreating
        // the view keeps what was typed before submitForm stored it.
        etFamilyName.setText(onboardingDataModel.getFamilyName());

        //Hide the date of birth and gender entry for user role type 2
        if (onboardingDataModel.getUserRoleTypeId() == 2) {
            // When the role type id is 2 the date of birth and gender rows are hidden; those model
            // values then stay unset, and an update sends a null date.
            tvDateOfBirthLabel.setVisibility(View.GONE);
            tvDateOfBirth.setVisibility(View.GONE);
            tvGenderLabel.setVisibility(View.GONE);
            tvGender.setVisibility(View.GONE);
        }

        //DOB date entry
        tvDateOfBirth.setOnClickListener(view14 -> handleDateOfBirth());
        // Null values are ignored, so the date view keeps its layout text until a date is chosen
        // or loaded.
        onboardingDataModel.getDateOfBirth().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                if (aLong != null) {
                    tvDateOfBirth.setText(dateFormat.format(new Date(aLong)));
                }
            }
        });

        //Gender selection
        tvGender.setOnClickListener(view15 -> handleGenderSelection());
        // A null gender shows the "please select" prompt instead of blank text.
        onboardingDataModel.getGender().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    tvGender.setText(s);
                } else {
                    tvGender.setText(getString(R.string.generic_please_select));
                }
            }
        });

        //Request list of genders if it hasn't been populated
        if (genders == null) {
            // Fetched only when nothing was restored from saved state, avoiding a repeat request
            // after a configuration change.
            getGendersFromNetwork();
        }

        // Must run after the view exists, since the observers are bound to the view lifecycle
        // owner.
        setupObservers();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //Close the realm instance
        try {
            // Any exception from closing, including when no instance was opened, is printed rather
            // than rethrown.
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Undoes the spacer hiding done in onResume, so the next screen gets its normal status bar
        // layout.
        super.onPause();

        //Show the status bar spacer again as we exit
        ((MainActivity) getActivity()).showStatusBarSpacer();
    }

    @Override
    public void onResume() {
        // onResume also runs when the user returns from the gender list, which is why the
        // selection result is read here.
        super.onResume();

        //Hide the status bar spacer and make the status bar transparent
        ((MainActivity) getActivity()).hideStatusBarSpacer();
        ((MainActivity) getActivity()).setStatusBarColour(
                getResources().getColor(android.R.color.transparent), true);

        //Check the result of the gender selection while this fragment wasn't present
        SelectListFragment.SelectListViewModel viewModel = ViewModelProviders.of(getActivity()).get(
                SelectListFragment.SelectListViewModel.class);
        // The tag check ignores results meant for other screens; the selection is not cleared
        // here, so every later resume applies the same choice again.
        if (viewModel.requestTag.getValue() != null && viewModel.requestTag.getValue() == REQUEST_GENDER
                && viewModel.selectedItem.getValue() != null) {
            // Only the id goes into the model for submission; the label drives the gender text
            // through the LiveData observer.
            SelectListFragment.Selectable selectable = viewModel.selectedItem.getValue();
            onboardingDataModel.setGenderId(selectable.getId());
            onboardingDataModel.getGender().postValue(selectable.getLabel());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The array may be null, and the restore in onCreateView checks for that.
        outState.putParcelableArray("genders", genders);
    }

    /**
     * Requests the available gender types from the network
     */
    private void getGendersFromNetwork() {
        // The network call blocks, so it runs off the main thread; every result path below either
        // stores genders, starts a token refresh, or posts an error snackbar.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Returns early when the fragment is detached, since the networking object comes
                // from the activity.
                final MainActivity activity = (MainActivity) getActivity();
                if (activity == null) {
                    return;
                }
                GenderTypesResponse response = activity.getNetworking().getGenderTypes();

                // The request may take a while, so attachment is checked again before touching
                // fields or the activity.
                if (!isAdded()) {
                    return;
                }

                boolean displayError = true;

                if (response != null) {
                    if (response.isSuccess()) {
                        //Success
                        if (response.getData() != null) {
                            // A success without data leaves genders unset but still shows no
                            // error.
                            genders = response.getData().getGenders();
                        }
                        displayError = false;
                    } else {
                        // Error code 503 triggers an auth token refresh using the stored token
                        // (empty if none is stored), after which the whole fetch is retried and no
                        // error is shown.
                        if (response.getError() != null && response.getError().getCode() == 503) {
                            //Refresh the auth token and retry
                            String authToken = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(
                                    "_authToken", "");
                            if (isAdded()) {
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(authToken, false,
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                getGendersFromNetwork();
                                            }
                                        });
                            }
                            displayError = false;
                        }
                    }
                }

                // The snackbar is built on the main thread through the handler because views must
                // not be touched from this worker thread.
                if (displayError) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            errorSnackbar = Snackbar.make(getView(),
                                    R.string.onboarding_user_details_gender_error, -2)
                                    .setAction(R.string.error_retry, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Retry dismisses the snackbar first so a repeated
                                            // failure shows a fresh one rather than stacking.
                                            errorSnackbar.dismiss();
                                            getGendersFromNetwork();
                                        }
                                    });
                            errorSnackbar.show();
                        }
                    });
                }
            }
        }, "GENDERS_THREAD");
        thread.start();
    }

    /**
     * Gets the user to select a DOB (must be 17 or over)
     */
    private void handleDateOfBirth() {
        //Determine the latest selectable date
        Calendar calendar = Calendar.getInstance();
        // Latest allowed birth year: 17 years before the current year.
        int maxYear = calendar.get(Calendar.YEAR) - 17;

        // Moving back 17 years gives the cutoff instant, with the current time of day, that any
        // chosen date must not exceed.
        calendar.add(Calendar.YEAR, -17);
        long maxDate = calendar.getTimeInMillis();

        // Adds the 17 years back so the calendar returns to now before it is reused for the
        // preselection.
        calendar.add(Calendar.YEAR, 17);

        //If the user has already picked a DOB, pre-select it. Else, preselect the most recent
        // valid year.
        if (onboardingDataModel.getDateOfBirth().getValue() != null) {
            // An existing choice is preselected, including the midnight time it was stored with.
            calendar.setTimeInMillis(onboardingDataModel.getDateOfBirth().getValue());
        } else {
            // Without a prior choice the picker opens on today's month and day in the latest
            // allowed year.
            calendar.set(Calendar.YEAR, maxYear);
        }

        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The listener edits the same calendar, so the time of day set above carries into
                // the picked date.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);

                // A date after the cutoff is rejected; for example, a date one day later than
                // exactly 17 years ago exceeds maxDate and shows the underage error.
                if (calendar.getTimeInMillis() > maxDate) {
                    showError(getString(R.string.onboard_user_detail_error_dob_underage));
                } else {
                    // Posted to the LiveData so the observer reformats and shows the new date.
                    onboardingDataModel.getDateOfBirth().postValue(calendar.getTimeInMillis());
                }
            }
        };

        DatePickerDialog dialog = new DatePickerDialog(getContext(), listener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Adds a SelectListFragment to the navigator in order to get the user to select a gender.
     */
    private void handleGenderSelection() {
        // Gender choice needs the list loaded by getGendersFromNetwork; until then only an error
        // dialog appears.
        if (genders != null) {
            //Convert gender array a Selectable array for usage in SelectListFragment
            SelectListFragment.Selectable[] selectables = new SelectListFragment.Selectable[genders.length];
            for (int i = 0; i < genders.length; i++) {
                GenderType gender = genders[i];
                // Each gender keeps its id and name, so the id comes back as the selection id and
                // the name as its label in onResume.
                selectables[i] = new SelectListFragment.Selectable(gender.getId(), gender.getName());

            }
            // The request tag travels with the list so onResume can tell this selection apart from
            // others.
            SelectListFragment fragment = SelectListFragment.createInstance(REQUEST_GENDER,
                    getString(R.string.onboarding_select_gender), selectables);
            new Navigator.Builder(getActivity())
                    .setFragment(fragment)
                    .setBackstackTag(BACKSTACK_TAG)
                    .setTransitionPreset(1)
                    .navigate();
        } else {
            // Shown while the gender list has not been loaded.
            showError(getString(R.string.onboarding_user_details_genders_selection_error));
        }
    }

    /**
     * Initialises the live data observers for the ViewModel
     */
    private void setupObservers() {
        //Handles toggling the blocker view
        userDetailsViewModel.networkInFlight.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Null is ignored so the blocker keeps its layout visibility before any request.
                if (aBoolean != null) {
                    flBlocker.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                }
            }
        });

        //Handles responses from the personal details update request
        userDetailsViewModel.updateResponse.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<UserRegistrationResponse>() {
            @Override
            public void onChanged(final UserRegistrationResponse response) {
                // The flag is read before being cleared to tell a real null network result (shown
                // as an unknown error) from the null this observer writes itself after handling a
                // response (ignored).
                final boolean inFlight = Boolean.TRUE.equals(userDetailsViewModel.networkInFlight.getValue());
                // Any delivered response ends the request, so the blocker is hidden in all
                // branches.
                userDetailsViewModel.networkInFlight.setValue(false);

                if (response != null) {
                    // Clearing the value stops the response from being handled again when
                    // observers re-attach after view recreation; the resulting null delivery sees
                    // inFlight false and returns.
                    userDetailsViewModel.updateResponse.setValue(null);
                    if (response.isSuccess()) {
                        if (response.getData() != null && response.getData().getUser() != null) {
                            // The user is saved asynchronously and the screen is left only after
                            // the write succeeds; a success with no user data returns without
                            // saving or navigating.
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            realm.copyToRealmOrUpdate(response.getData().getUser());
                                        }
                                    },
                                    new Realm.Transaction.OnSuccess() {
                                        @Override
                                        public void onSuccess() {
                                            //Pop off the backstack (our jobs is done!)
                                            getActivity().onBackPressed();
                                        }
                                    });
                        }
                        return;
                    } else if (response.getError() != null && response.getError().getCode() == 503) {
                        //Refresh the auth token and retry
                        String authToken = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(
                                "_authToken", "");
                        // Error code 503 refreshes the auth token and then resubmits the same
                        // update.
                        if (isAdded()) {
                            ((MainActivity) getActivity()).handleRefreshTokenRequest(authToken, false,
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            submitUpdate();
                                        }
                                    });
                        }
                        return;
                    } else {
                        //Any other error
                        if (response.getError() != null) {
                            // A server error with a description shows that text; an error object
                            // without one falls through to the generic message.
                            showError(response.getError().getDesc());
                            return;
                        }
                    }
                } else if (!inFlight) {
                    return;
                }
                // Reached by a failed response without an error object, or a null response while a
                // request was in flight.
                showError(getString(R.string.error_generic_unknown));
            }
        });
    }

    /**
     * Ensures that the toolbar always shows below the status bar.
     * Also ensures the back button on the paralax header is not displayed behide the status bar.
     */
    private void setupStatusBar() {
        // Read fresh on each call so it reflects the latest height the activity reports.
        int statusBarHeight = ((MainActivity) getActivity()).getStatusBarHeight();

        if (mode == MODE_UPDATE) {
            //Only show the spacer if the status bar height is non-zero
            if (statusBarHeight > 0) {
                //Set the size of the status bar spacer
                ViewGroup.LayoutParams layoutParams = vStatusBarSpace.getLayoutParams();
                // A zero height leaves the spacer hidden in update mode instead of showing an
                // empty strip.
                layoutParams.height = statusBarHeight;

                //Make it visible
                vStatusBarSpace.setVisibility(View.VISIBLE);
            } else {
                //Hide it completely
                vStatusBarSpace.setVisibility(View.GONE);
            }
        } else {
            //Add the height of the status bar to the back button's top margin
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ibBack.getLayoutParams();
            // Pushes the header back button below the status bar; for example a 16 px medium
            // padding plus a 24 px status bar gives a 40 px top margin.
            layoutParams.topMargin = (int) (getResources().getDimension(R.dimen.padding_medium) + statusBarHeight);
            ibBack.setLayoutParams(layoutParams);
        }
    }

    /**
     * Displays an error dailog to the user
     *
     * @param error the message to display
     */
    private void showError(String error) {
        // Shows a modal dialog with a single OK button that just dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(R.string.generic_error)
                .setMessage(error)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Stores the entered names, then moves on to the next fragment or submits the information
     * to the server
     */
    private void submitForm() {
        // The names are stored before either branch so both the next onboarding fragment and the
        // update request read the current text.
        onboardingDataModel.setGivenName(etGivenName.getText().toString());
        onboardingDataModel.setFamilyName(etFamilyName.getText().toString());

        //On to the next fragment on the onboarding process
        if (mode == MODE_ONBOARDING) {
            // Pushed onto the back stack under this fragment's tag, so going back returns here
            // with the data model intact.
            new Navigator.Builder(getActivity())
                    .setFragment(new UniversityDetailsFragment())
                    .setBackstackTag(BACKSTACK_TAG)
                    .setTransitionPreset(1)
                    .navigate();
        } else {
            //Update
            submitUpdate();
        }
    }

    /**
     * Handles submitting personal information update to the API
     */
    private void submitUpdate() {
        //Tell the UI that we're talking to the server
        userDetailsViewModel.networkInFlight.postValue(true);

        // The update call blocks, so it runs off the main thread and hands its result to the main
        // thread through LiveData.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Date dateOfBirth = null;
                // The date is sent as null when none was chosen or loaded.
                if (onboardingDataModel.getDateOfBirth() != null && onboardingDataModel.getDateOfBirth().getValue() != null) {
                    dateOfBirth = new Date(onboardingDataModel.getDateOfBirth().getValue());
                }
                final MainActivity activity = (MainActivity) getActivity();
                if (activity == null) {
                    return;
                }
                // postValue is required from a background thread; the observer in setupObservers
                // then handles the response on the main thread.
                userDetailsViewModel.updateResponse.postValue(activity.getNetworking().updateUserPersonalDetails(
                        onboardingDataModel.getGivenName(),
                        onboardingDataModel.getFamilyName(),
                        dateOfBirth,
                        onboardingDataModel.getGenderId()
                ));
            }
        }, "USER_DETAIL_UPDATE_THREAD");
        thread.start();
    }

    /**
     * Holds the in-flight flag that drives the blocker and the latest update response until the
     * observer consumes and clears it.
     */
    public static class UserDetailsViewModel extends ViewModel {
        /**
         * Set true when an update is sent and false once any response reaches the observer.
         */
        public MutableLiveData<Boolean> networkInFlight = new MutableLiveData<>();
        /**
         * Null between requests; the observer sets it back to null after handling each response.
         */
        public MutableLiveData<UserRegistrationResponse> updateResponse = new MutableLiveData<>();
    }
}
