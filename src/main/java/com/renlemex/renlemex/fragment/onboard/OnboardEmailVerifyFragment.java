package com.renlemex.renlemex.fragment.onboard;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.data.network.json.onboarding.PreAuthValidationResendResponse;
import com.renlemex.renlemex.data.network.json.onboarding.PreAuthValidationResponse;
import com.renlemex.renlemex.data.network.json.user.MeResponse;
import com.renlemex.renlemex.fragment.dashboard.ProfileChangeEmailFragment;
import com.renlemex.renlemex.fragment.dashboard.ProfileLandingFragment;
import com.renlemex.renlemex.fragment.shared.AppChooserFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.EncryptionUtils;
import com.renlemex.renlemex.utils.UserUtil;
import com.renlemex.renlemex.utils.ViewUtils;

import io.realm.Realm;

/**
 * "Check your email" screen.
 *
 * Onboarding (the default mode): the account is waiting for the link emailed to it. The pre-auth
 * token ("_onboardingEmailVerificationToken") and the emailed token
 * ("_onboardingActualEmailVerificationToken", stored by MainActivity from the app-scheme link, or
 * a stand-in value for an SA login) are verified together; the auth and refresh tokens that come
 * back are stored encrypted and the app moves on to its starting screen. Resending asks for a new
 * registration email for the pre-auth token.
 *
 * MODE_UPDATE (2): a signed-in user whose email address is not verified yet; the link is handled
 * outside the app, so the screen offers resending the verification email and changing the address.
 */
public class OnboardEmailVerifyFragment extends Fragment {

    public static final String ARG_EMAIL_ADDRESS = "_emailAddress";
    public static final String ARG_MODE = "_mode";

    public static final int MODE_ONBOARDING = 1;
    public static final int MODE_UPDATE = 2;

    public static final String BACKSTACK_TAG = "_onboardEmailVerifyFragment";

    private int mode = MODE_ONBOARDING;

    // UI references
    private View vStatusBarSpace;
    private ImageView ivImage;
    private NestedScrollView svContent;
    private TextView tvEmail;
    private TextView tvSecurityNotice;
    private Button btnOpenApp;
    private Button btnResend;
    private Button btnChangeEmail;
    private ProgressBar pbProgress;

    private EmailVerifyViewModel emailVerifyViewModel;
    private SystemBarViewModel systemBarViewModel;

    private SharedPreferences sp;
    private Handler handler;

    private int imageHeight;
    private int imageWidthSmallest;
    private int scrollY;

    /**
     * Enables the resend button once the time the server gave for the next email has come.
     */
    private final Runnable resendEnabler = new Runnable() {
        @Override
        public void run() {
            updateResendAvailability();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_onboard_email_verify, container, false);

        // Init views
        vStatusBarSpace = view.findViewById(R.id.vStatusBarSpace);
        ivImage = view.findViewById(R.id.ivImage);
        svContent = view.findViewById(R.id.svContent);
        tvEmail = view.findViewById(R.id.tvEmail);
        tvSecurityNotice = view.findViewById(R.id.tvSecurityNotice);
        btnOpenApp = view.findViewById(R.id.btnOpenApp);
        btnResend = view.findViewById(R.id.btnResend);
        btnChangeEmail = view.findViewById(R.id.btnChangeEmail);
        pbProgress = view.findViewById(R.id.pbProgress);

        // Objects
        handler = new Handler(Looper.getMainLooper());
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        if (getArguments() != null) {
            mode = getArguments().getInt(ARG_MODE, mode);
        }

        //noinspection ConstantConditions
        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);
        emailVerifyViewModel = ViewModelProviders.of(this).get(EmailVerifyViewModel.class);

        User user = UserUtil.getUser(true);

        // The address the email went to: the one the login gave, else the stored user's
        String email = getArguments() != null ? getArguments().getString(ARG_EMAIL_ADDRESS, null) : null;
        if (email == null && user != null) {
            email = user.getEmail();
        }
        tvEmail.setText(email);

        String supportEmail = sp.getString("_supportEmailAddress", null);
        if (supportEmail != null) {
            tvSecurityNotice.setText(getString(R.string.onboard_email_verify_security_notice, supportEmail));
        }

        if (mode == MODE_UPDATE) {
            view.findViewById(R.id.ibBack).setVisibility(View.GONE);
            view.findViewById(R.id.ibClose).setVisibility(View.VISIBLE);

            // Only shown when the server lets this user change their address
            btnChangeEmail.setVisibility(user != null && user.canChangeEmail() ? View.VISIBLE : View.GONE);
        } else {
            view.findViewById(R.id.ibBack).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ibClose).setVisibility(View.GONE);

            // The account now waits for its emailed link: the app comes back here on start, and
            // MainActivity accepts the link, while this flag is set and no auth token is stored
            if (sp.contains("_onboardingEmailVerificationToken")) {
                sp.edit().putBoolean("_onboardingUserCreated", true).apply();
            }
        }

        // The header image shows behind the status bar
        vStatusBarSpace.setBackgroundColor(Color.TRANSPARENT);
        setupStatusBar();

        // Setup paralax image scrolling
        imageHeight = (int) getResources().getDimension(R.dimen.common_paralax_header_image_height);

        Glide.with(getContext())
                .load(R.drawable.bg_onboarding_header_1_purple)
                .into(ivImage);

        // The width is measured once laid out, then reused for every scroll-driven resize
        handler.post(new Runnable() {
            @Override
            public void run() {
                imageWidthSmallest = ivImage.getMeasuredWidth();
                ViewUtils.sizeParallaxImageView(ivImage, imageHeight, scrollY, imageWidthSmallest, null);
            }
        });

        svContent.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                OnboardEmailVerifyFragment.this.scrollY = scrollY;

                ViewUtils.sizeParallaxImageView(ivImage, imageHeight, scrollY, imageWidthSmallest, null);
            }
        });
        // END: Setup paralax image scrolling

        view.findViewById(R.id.ibBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveVerification();
            }
        });

        view.findViewById(R.id.ibClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.Builder(getActivity())
                        .popLastBackstackTag()
                        .navigate();
            }
        });

        btnOpenApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMailApp();
            }
        });

        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == MODE_UPDATE) {
                    submitVerificationEmailResend();
                } else {
                    submitRegistrationEmailResend();
                }
            }
        });

        btnChangeEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == MODE_UPDATE) {
                    // Swapped for the change email screen, as that screen swaps back to this one
                    Navigator.Builder(getActivity())
                            .popLastBackstackTag()
                            .setFragment(new ProfileChangeEmailFragment())
                            .setBackstackTag(ProfileLandingFragment.BACKSTACK_TAG)
                            .setTransitionPreset(4)
                            .navigate();
                } else {
                    leaveVerification();
                }
            }
        });

        setupObservers();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        ((MainActivity) getActivity()).hideStatusBarSpacer();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Transparent status bar over the header image
        ((MainActivity) getActivity()).setStatusBarColour(Color.TRANSPARENT, false);

        if (mode == MODE_UPDATE) {
            updateResendAvailability();
        } else {
            // The emailed token may have arrived while the screen was away (the link opens the app)
            verifyTokensIfReceived();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        handler.removeCallbacks(resendEnabler);
    }

    @Override
    public void onStop() {
        super.onStop();

        ((MainActivity) getActivity()).showStatusBarSpacer();
    }

    /**
     * Sizes this screen's spacer to the activity's status bar height, again whenever it changes.
     */
    private void setupStatusBar() {
        ViewUtils.setViewHeight(vStatusBarSpace, ((MainActivity) getActivity()).getStatusBarHeight());

        systemBarViewModel.statusBarHeight.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer statusBarHeight) {
                if (statusBarHeight != null) {
                    ViewUtils.setViewHeight(vStatusBarSpace, statusBarHeight);
                }
            }
        });
    }

    private void setupObservers() {
        emailVerifyViewModel.networkInFlight.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean inFlight) {
                boolean busy = inFlight != null && inFlight;

                pbProgress.setVisibility(busy ? View.VISIBLE : View.GONE);
                btnOpenApp.setEnabled(!busy);
                btnChangeEmail.setEnabled(!busy);
                if (busy) {
                    btnResend.setEnabled(false);
                } else if (mode == MODE_UPDATE) {
                    updateResendAvailability();
                } else {
                    btnResend.setEnabled(true);
                }
            }
        });

        // Onboarding: the pre-auth and emailed tokens were checked
        emailVerifyViewModel.validationResponse.observe(getViewLifecycleOwner(), new Observer<PreAuthValidationResponse>() {
            @Override
            public void onChanged(final PreAuthValidationResponse response) {
                // Read before it is cleared, so the null set below after handling a response
                // shows no error
                boolean wasInFlight = emailVerifyViewModel.networkInFlight.getValue() != null && emailVerifyViewModel.networkInFlight.getValue();

                emailVerifyViewModel.networkInFlight.setValue(false);

                if (response != null) {
                    // The emailed token has been used, whatever the answer
                    sp.edit().remove("_onboardingActualEmailVerificationToken").apply();

                    if (response.isSuccess() && response.getData() != null && response.getData().getAuth() != null
                            && response.getData().getAuth().getAuthToken() != null) {
                        storeAuthAndContinue(response.getData());
                    } else if (response.getError() != null) {
                        showError(response.getError().getDesc());
                    } else {
                        showError(getString(R.string.error_generic_unknown));
                    }

                    emailVerifyViewModel.validationResponse.setValue(null);
                } else if (wasInFlight) {
                    // No response from server
                    showError(getString(R.string.error_generic_unknown));
                }
            }
        });

        // Onboarding: a new registration email was sent
        emailVerifyViewModel.registrationResendResponse.observe(getViewLifecycleOwner(), new Observer<PreAuthValidationResendResponse>() {
            @Override
            public void onChanged(PreAuthValidationResendResponse response) {
                boolean wasInFlight = emailVerifyViewModel.networkInFlight.getValue() != null && emailVerifyViewModel.networkInFlight.getValue();

                emailVerifyViewModel.networkInFlight.setValue(false);

                if (response != null) {
                    if (response.isSuccess()) {
                        SharedPreferences.Editor editor = sp.edit()
                                .putLong("_onboardingEmailVerificationLastSentDate", System.currentTimeMillis());

                        // The new email belongs to the pre-auth token that came back with it
                        if (response.getData() != null && response.getData().getPreAuthToken() != null) {
                            editor.putString("_onboardingEmailVerificationToken", response.getData().getPreAuthToken());
                        }
                        editor.apply();

                        showEmailSent();
                    } else if (response.getError() != null) {
                        showError(response.getError().getDesc());
                    } else {
                        showError(getString(R.string.error_generic_unknown));
                    }

                    emailVerifyViewModel.registrationResendResponse.setValue(null);
                } else if (wasInFlight) {
                    showError(getString(R.string.error_generic_unknown));
                }
            }
        });

        // Update mode: a new verification email was sent; the user that comes back carries the
        // time of the next one
        emailVerifyViewModel.verificationResendResponse.observe(getViewLifecycleOwner(), new Observer<MeResponse>() {
            @Override
            public void onChanged(final MeResponse response) {
                boolean wasInFlight = emailVerifyViewModel.networkInFlight.getValue() != null && emailVerifyViewModel.networkInFlight.getValue();

                emailVerifyViewModel.networkInFlight.setValue(false);

                if (response != null) {
                    if (response.isSuccess()) {
                        if (response.getData() != null && response.getData().getUser() != null) {
                            Realm userRealm = Realm.getDefaultInstance();
                            try {
                                userRealm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        UserUtil.replaceUser(getContext(), realm, response.getData().getUser());
                                    }
                                });
                            } finally {
                                userRealm.close();
                            }
                        }

                        showEmailSent();
                    } else if (response.getError() != null && response.getError().getCode() == 503) {
                        // Handle refresh token, then send again
                        String authToken = sp.getString("_authToken", "");

                        if (isAdded()) {
                            ((MainActivity) getActivity()).handleRefreshTokenRequest(authToken, false, new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) {
                                        submitVerificationEmailResend();
                                    }
                                }
                            });
                        }
                    } else if (response.getError() != null) {
                        showError(response.getError().getDesc());
                    } else {
                        showError(getString(R.string.error_generic_unknown));
                    }

                    emailVerifyViewModel.verificationResendResponse.setValue(null);
                } else if (wasInFlight) {
                    showError(getString(R.string.error_generic_unknown));
                }
            }
        });
    }

    /**
     * Stores the verified account's tokens as the registration does (encrypted, each with its own
     * key name and IV preference) and its user, then moves on to the starting screen, which reads
     * both.
     */
    private void storeAuthAndContinue(final PreAuthValidationResponse.ValidationData data) {
        sp.edit()
                .putString("_authToken", EncryptionUtils.encryptAuthToken(data.getAuth().getAuthToken(), "tokenKey", "_encryptionIv", sp))
                .putString("_refreshToken", EncryptionUtils.encryptAuthToken(data.getAuth().getRefreshToken(), "refreshKey", "_refreshEncryptionIv", sp))
                .putBoolean("_authTokenEncrypted", true)
                .putBoolean("_onboardingUserCreated", true)
                .apply();

        // An account that finished onboarding before is onboarded on this device too, as the
        // starting screen already takes it: resumes then keep its time zone and schedule logs
        // up to date
        if (data.getUser() != null && data.getUser().getOnboardingCompleted() == 1) {
            sp.edit().putBoolean("_isOnboardingComplete", true).apply();
        }

        if (data.getUser() == null) {
            ((MainActivity) getActivity()).navigateToStartingScreen();
            return;
        }

        final Realm userRealm = Realm.getDefaultInstance();
        userRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                UserUtil.replaceUser(getContext(), realm, data.getUser());
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                userRealm.close();
                if (isAdded()) {
                    // What a resume fetches for a stored user (the week's logs, the wellbeing
                    // categories) is fetched now, as no resume follows the sign-in
                    ((MainActivity) getActivity()).fetchUpdatesToUser(true);
                    ((MainActivity) getActivity()).navigateToStartingScreen();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                userRealm.close();
                // The tokens are stored, so the account is usable without the local copy
                error.printStackTrace();
                if (isAdded()) {
                    ((MainActivity) getActivity()).navigateToStartingScreen();
                }
            }
        });
    }

    /**
     * Onboarding: verifies once both tokens are stored and the account has no auth token yet.
     */
    private void verifyTokensIfReceived() {
        final String preAuthToken = sp.getString("_onboardingEmailVerificationToken", null);
        final String emailToken = sp.getString("_onboardingActualEmailVerificationToken", null);

        if (preAuthToken == null || emailToken == null || sp.contains("_authToken")) {
            return;
        }

        if (emailVerifyViewModel.networkInFlight.getValue() != null && emailVerifyViewModel.networkInFlight.getValue()) {
            return;
        }

        emailVerifyViewModel.networkInFlight.setValue(true);

        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                emailVerifyViewModel.validationResponse.postValue(activity.getNetworking().validatePreAuthTokens(preAuthToken, emailToken));
            }
        }, "EMAIL_VERIFY_THREAD").start();
    }

    private void submitRegistrationEmailResend() {
        if (emailVerifyViewModel.networkInFlight.getValue() != null && emailVerifyViewModel.networkInFlight.getValue()) {
            return;
        }

        final String preAuthToken = sp.getString("_onboardingEmailVerificationToken", null);

        emailVerifyViewModel.networkInFlight.setValue(true);

        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                emailVerifyViewModel.registrationResendResponse.postValue(activity.getNetworking().submitRegistrationEmailResend(preAuthToken));
            }
        }, "EMAIL_VERIFY_RESEND_THREAD").start();
    }

    private void submitVerificationEmailResend() {
        if (emailVerifyViewModel.networkInFlight.getValue() != null && emailVerifyViewModel.networkInFlight.getValue()) {
            return;
        }

        emailVerifyViewModel.networkInFlight.setValue(true);

        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                emailVerifyViewModel.verificationResendResponse.postValue(activity.getNetworking().submitResendVerificationEmail());
            }
        }, "EMAIL_VERIFY_RESEND_THREAD").start();
    }

    /**
     * Update mode: resending is possible from the time the server gave for the next email
     * (UserUtil.getNextEmailDate, now when unknown); until then the button waits.
     */
    private void updateResendAvailability() {
        handler.removeCallbacks(resendEnabler);

        if (emailVerifyViewModel.networkInFlight.getValue() != null && emailVerifyViewModel.networkInFlight.getValue()) {
            return;
        }

        long wait = UserUtil.getNextEmailDate(getContext()) - System.currentTimeMillis();

        btnResend.setEnabled(wait <= 0);
        if (wait > 0) {
            handler.postDelayed(resendEnabler, wait);
        }
    }

    /**
     * Onboarding: the user goes back to give another address. The account no longer waits for the
     * link, so the app starts at the login choice again.
     */
    private void leaveVerification() {
        sp.edit().remove("_onboardingUserCreated").apply();

        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getActivity().onBackPressed();
        } else {
            ((MainActivity) getActivity()).navigateToStartingScreen();
        }
    }

    /**
     * Lets the user pick their mail app to find the email.
     */
    private void openMailApp() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_EMAIL);

        Bundle bundle = new Bundle();
        bundle.putParcelable(AppChooserFragment.ARG_INTENT, intent);
        bundle.putString(AppChooserFragment.ARG_TITLE, btnOpenApp.getText().toString());

        AppChooserFragment appChooserFragment = new AppChooserFragment();
        appChooserFragment.setArguments(bundle);
        appChooserFragment.show(getChildFragmentManager(), "_appChooser");
    }

    private void showEmailSent() {
        if (getView() != null) {
            Snackbar.make(getView(), R.string.onboard_email_verify_email_sent, Snackbar.LENGTH_LONG).show();
        }
    }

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
                .create()
                .show();
    }

    public static class EmailVerifyViewModel extends ViewModel {
        public MutableLiveData<Boolean> networkInFlight = new MutableLiveData<>();
        public MutableLiveData<PreAuthValidationResponse> validationResponse = new MutableLiveData<>();
        public MutableLiveData<PreAuthValidationResendResponse> registrationResendResponse = new MutableLiveData<>();
        public MutableLiveData<MeResponse> verificationResendResponse = new MutableLiveData<>();
    }
}
