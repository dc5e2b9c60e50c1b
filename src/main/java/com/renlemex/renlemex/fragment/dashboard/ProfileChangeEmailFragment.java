/*
 * Lets the user enter a new email address, checks its format, and sends it to the server on a
 * background thread behind a full-screen blocker. The request state and the server's answer live
 * in a view model scoped to the activity. An observer on the answer hides the blocker and then
 * either saves the returned user into Realm and replaces this screen with the email verification
 * screen, or shows an error dialog. A parallax header image resizes as the content scrolls, and
 * the status bar spacer follows the height published by the shared system bar model.
 */
package com.renlemex.renlemex.fragment.dashboard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.data.network.json.user.MeResponse;
import com.renlemex.renlemex.fragment.onboard.OnboardEmailVerifyFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.UserUtil;
import com.renlemex.renlemex.utils.ViewUtils;

public class ProfileChangeEmailFragment extends Fragment {

    private View vStatusBarSpace;

    private TextView tvTitle;
    private ImageView ivImage;
    private NestedScrollView svContent;
    private EditText etEmail;

    private FrameLayout flBlocker;

    /**
     * Obtained from the activity rather than the fragment, so the in-flight flag and any pending
     * response outlive this fragment's view and are seen again when the view is rebuilt.
     */
    private ProfileChangeEmailViewModel profileChangeEmailViewModel;
    private SystemBarViewModel systemBarViewModel;

    /**
     * Header height read from resources in onCreateView; every parallax resize uses it as the
     * full, unscrolled height.
     */
    private int imageHeight;
    /**
     * Width of the header image as first laid out, captured once on the main thread and passed to
     * every later parallax resize.
     */
    private int imageWidthSmallest;
    /**
     * Mirrors the last scroll offset, so the deferred first sizing pass and later scroll events
     * size the image from the same value.
     */
    private int scrollY;

    /**
     * Created in onCreateView on the main thread, so the runnables posted to it run there, after
     * the work that is running at the time they are posted.
     */
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_profile_change_email, container, false);

        // Init views
        vStatusBarSpace = view.findViewById(R.id.vStatusBarSpace);
        tvTitle = view.findViewById(R.id.tvTitle);
        ivImage = view.findViewById(R.id.ivImage);
        svContent = view.findViewById(R.id.svContent);
        etEmail = view.findViewById(R.id.etEmail);
        flBlocker = view.findViewById(R.id.flBlocker);

        // Objects
        handler = new Handler();

        //noinspection ConstantConditions
        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);
        //noinspection ConstantConditions
        profileChangeEmailViewModel = ViewModelProviders.of(getActivity()).get(ProfileChangeEmailViewModel.class);


        // Sizes the spacer right away from the activity, then again whenever the published status
        // bar height changes.
        setupStatusBar();

        systemBarViewModel.statusBarHeight.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                setupStatusBar();
            }
        });

        // Setup paralax image scrolling
        imageHeight = (int)getResources().getDimension(R.dimen.common_paralax_header_image_height);

        // Pushes the title down to 80% of the header height so it sits over the lower part of the
        // image; with a 200 px header the top padding is 160 px.
        tvTitle.setPadding(0, (int)(imageHeight * 0.80f), 0, 0);

        Glide.with(getContext())
                .load(R.drawable.bg_onboarding_header_1_purple)
                .into(ivImage);

        // Deferred to a later main-thread message because the image has no measured width until
        // the first layout pass; scrollY is still 0 then, so this sizes the unscrolled header.
        handler.post(new Runnable() {
            @Override
            public void run() {
                imageWidthSmallest = ivImage.getMeasuredWidth();
                ViewUtils.sizeParallaxImageView(ivImage, imageHeight, scrollY, imageWidthSmallest, null);
            }
        });

        // Each scroll stores the offset, then resizes the header from that offset, the fixed
        // height and the captured width.
        svContent.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                ProfileChangeEmailFragment.this.scrollY = scrollY;

                ViewUtils.sizeParallaxImageView(ivImage, imageHeight, scrollY, imageWidthSmallest, null);
            }
        });
        // END: Setup paralax image scrolling

        // Setup close button
        view.findViewById(R.id.ibClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing pops the last back stack tag and sends nothing.
                Navigator.Builder(getActivity())
                        .popLastBackstackTag()
                        .navigate();
            }
        });

        // Setup button submit
        view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Test email is email
                String email = etEmail.getText().toString();
                // Only text matching the platform email pattern is sent; anything else, including
                // an empty field, shows the invalid email message instead.
                if(Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    submitEmailChangeOverNetwork(email);
                } else {
                    showError(getString(R.string.login_error_email_invalid));
                }
            }
        });

        setupObservers();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set status bar colour to black
        ((MainActivity)getActivity()).setStatusBarColour(getResources().getColor(R.color.black), false);
    }

    @Override
    public void onStart() {
        super.onStart();

        ((MainActivity)getActivity()).hideStatusBarSpacer();
    }

    @Override
    public void onStop() {
        super.onStop();

        ((MainActivity)getActivity()).showStatusBarSpacer();
    }

    private void setupStatusBar() {
        // Get status bar height
        int statusBarHeight = ((MainActivity)getActivity()).getStatusBarHeight();
        ViewGroup.LayoutParams params = vStatusBarSpace.getLayoutParams();
        params.height = statusBarHeight;
        vStatusBarSpace.setLayoutParams(params);
    }

    private void setupObservers() {
        // Existing observers are removed first because onCreateView can run again on the same
        // fragment while its lifecycle still owns the earlier observers, which would otherwise
        // handle each response twice.
        profileChangeEmailViewModel.networkInFlight.removeObservers(this);
        profileChangeEmailViewModel.networkInFlight.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean inFlight) {
                flBlocker.setVisibility(inFlight != null && inFlight ? View.VISIBLE : View.GONE);
            }
        });

        profileChangeEmailViewModel.emailChangeResponse.removeObservers(this);
        profileChangeEmailViewModel.emailChangeResponse.observe(this, new Observer<MeResponse>() {
            @Override
            public void onChanged(final MeResponse meResponse) {
                // Captured before the flag is cleared, so the checks below can tell a fresh answer
                // to this screen's request from a value replayed to a new observer after the view
                // is rebuilt.
                boolean wasInFlight = profileChangeEmailViewModel.networkInFlight.getValue();

                profileChangeEmailViewModel.networkInFlight.setValue(false);

                String errorMessage = null;

                if(meResponse != null) {
                    if(meResponse.isSuccess()) {
                        // Save User
                        if(meResponse.getData() != null && meResponse.getData().getUser() != null) {
                            // Runs a synchronous transaction on the default Realm; the finally
                            // block closes the instance whether or not the transaction throws.
                            io.realm.Realm realmInstance = io.realm.Realm.getDefaultInstance();
                            try {
                            realmInstance.executeTransaction(new io.realm.Realm.Transaction() {
                                @Override
                                public void execute(io.realm.Realm realm) {
                                    UserUtil.replaceUser(getContext(), realm, meResponse.getData().getUser());

                                    // Navigation is posted instead of done inside the transaction,
                                    // so it runs on the main thread after the transaction and the
                                    // Realm close have finished.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("_mode", 2);

                                            Fragment fragment = new OnboardEmailVerifyFragment();
                                            fragment.setArguments(bundle);

                                            // Pops this screen and shows the verification screen
                                            // with a "_mode" argument of 2, registered under the
                                            // profile landing back stack tag.
                                            Navigator.Builder(getActivity())
                                                    .popLastBackstackTag()
                                                    .setFragment(fragment)
                                                    .setBackstackTag("_profileLandingFragment")
                                                    .setTransitionPreset(4)
                                                    .navigate();
                                        }
                                    });
                                }
                            });
                            } finally {
                                realmInstance.close();
                            }
                        }

                        // A successful response never leads to an error dialog, even when it
                        // carries no user and so no navigation happens.
                        wasInFlight = false;
                    } else {
                        // The server's description becomes the dialog text; the in-flight value
                        // captured above decides whether it is shown.
                        errorMessage = meResponse.getError().getDesc();
                    }

                    // Clears the consumed response, so a rebuilt view does not process it a second
                    // time.
                    profileChangeEmailViewModel.emailChangeResponse.setValue(null);
                }

                // A null response while a request was pending, or an error with no description,
                // falls back to the generic unknown error text.
                if(wasInFlight) {
                    if(errorMessage == null) {
                        errorMessage = getString(R.string.error_generic_unknown);
                    }
                    showError(errorMessage);
                }

            }
        });
    }

    /**
     * Shows a dismissible dialog with the generic error title and the given text.
     */
    private void showError(String errorMessage) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.generic_error)
                .setMessage(errorMessage)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void submitEmailChangeOverNetwork(final String email) {
        // A second tap while a request is pending is ignored, so only one email change request
        // runs at a time.
        if(profileChangeEmailViewModel.networkInFlight.getValue() != null && profileChangeEmailViewModel.networkInFlight.getValue()) {
            // Network is already in flight
            return;
        }

        // Set on the main thread before the worker starts, so the blocker shows at once and the
        // guard above sees the flag.
        profileChangeEmailViewModel.networkInFlight.setValue(true);

        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // postValue hands the result back to the main thread, where the response observer
                // runs; the activity is captured before the thread starts, so the worker never
                // calls getActivity.
                profileChangeEmailViewModel.emailChangeResponse.postValue(activity.getNetworking().submitUpdateEmail(email));
            }
        }).start();
    }

    /**
     * Shared between the submit path and the observers: networkInFlight drives the blocker and the
     * double-submit guard, and emailChangeResponse carries each answer once until it is cleared.
     */
    public static class ProfileChangeEmailViewModel extends ViewModel {
        public MutableLiveData<Boolean> networkInFlight = new MutableLiveData<>();
        public MutableLiveData<MeResponse> emailChangeResponse = new MutableLiveData<>();
    }
}
