/*
 * Runs the app's single activity: screens are fragments swapped into the content frame by
 * navigate(), which first clears or pops the back stack as each Navigator asks. It also drives a
 * server-led chat: getChatFlowId gets a flow id, and getNextMessage enqueues a '_nextMessage'
 * request. The listener set in onStart passes the response to processMessage, which inserts rows
 * newest-first into ChatViewModel.items and reports them through the chat listeners. Worker
 * threads fetch the user, categories, habit logs and schedule logs into Realm. A call that fails
 * with error code 503 goes through handleRefreshTokenRequest, which refreshes the stored token
 * under a one-minute throttle and reruns the call 30 seconds later. Lifecycle callbacks add a
 * biometric lock with a one-shot pass, timed chat resets after a suspension, and routing of
 * notification and link intents.
 */
package com.renlemex.renlemex.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.application.RenleMexApplication;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.chat.AppValues;
import com.renlemex.renlemex.data.entity.chat.ChatAnswer;
import com.renlemex.renlemex.data.entity.chat.ChatFlow;
import com.renlemex.renlemex.data.entity.chat.ChatMessage;
import com.renlemex.renlemex.data.entity.chat.PinnedChatFlow;
import com.renlemex.renlemex.data.entity.pomodoro.BreaktimeHabitsCompleted;
import com.renlemex.renlemex.data.entity.support.SupportService;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.entity.user.UserRoleType;
import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitLog;
import com.renlemex.renlemex.data.model.OnboardingDataModel;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.data.network.NetworkManager;
import com.renlemex.renlemex.data.network.Networking;
import com.renlemex.renlemex.data.network.json.BaseResponse;
import com.renlemex.renlemex.data.network.json.UpdateTokenResponse;
import com.renlemex.renlemex.data.network.json.chat.ChatFlowIdResponse;
import com.renlemex.renlemex.data.network.json.chat.ChatMessageResponse;
import com.renlemex.renlemex.data.network.json.support.SupportServiceResponse;
import com.renlemex.renlemex.data.network.json.user.AppendScheduleLogsResponse;
import com.renlemex.renlemex.data.network.json.user.MeResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.WellbeingCategoriesResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitLogsResponse;
import com.renlemex.renlemex.fragment.UpdateAuthTokenFragment;
import com.renlemex.renlemex.fragment.dashboard.ProfileAccountDeletionFragment;
import com.renlemex.renlemex.fragment.login.LoginSelectionFragment;
import com.renlemex.renlemex.fragment.onboard.BiometricsOnboardingFragment;
import com.renlemex.renlemex.fragment.onboard.OnboardEmailVerifyFragment;
import com.renlemex.renlemex.fragment.onboard.TutorialFragment;
import com.renlemex.renlemex.fragment.shared.NavigationBarHolderFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitDetailFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitDetailQuestionFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitScheduleEditorFragment;
import com.renlemex.renlemex.navigator.Navigable;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.service.AudioPlayerService;
import com.renlemex.renlemex.service.RefreshAuthTokenHandlerThread;
import com.renlemex.renlemex.utils.BiometricsUtil;
import com.renlemex.renlemex.utils.ChatbotUtils;
import com.renlemex.renlemex.utils.ColourUtils;
import com.renlemex.renlemex.utils.EncryptionUtils;
import com.renlemex.renlemex.utils.FileUtils;
import com.renlemex.renlemex.utils.PomodoroAlarmNotificationUtil;
import com.renlemex.renlemex.utils.RatingUtil;
import com.renlemex.renlemex.utils.ServiceUtils;
import com.renlemex.renlemex.utils.UserUtil;
import com.renlemex.renlemex.utils.ViewUtils;

import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import io.realm.RealmList;
import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * navigate() below is this class's side of Navigable, so the Navigator.Builder((Navigable) this)
 * calls in this class end in that method.
 */
public class MainActivity extends AppCompatActivity implements Navigable {

    /**
     * Milliseconds. handleRefreshTokenRequest allows a new refresh only once the last recorded
     * refresh call is older than this.
     */
    public static final int ONE_MINUTE = 60 * 1000;
    /**
     * Request code for the device-credential screen started by startBiometrics. A RESULT_OK with
     * this code hides the lock screen in onActivityResult.
     */
    private static final int PIN_REQUEST_CODE = 103;
    /**
     * Milliseconds that handleRefreshTokenRequest waits before rerunning a request that failed
     * with error code 503.
     */
    public static final int REFRESH_DELAY_TIME = 30 * 1000;
    /**
     * Minutes. In actionOnResume, a suspension older than this resets the chat and returns to the
     * starting screen, whatever the chat state was.
     */
    private static final int CHAT_REFRESH_TIME = 20;
    /**
     * Minutes. This is the shorter limit actionOnResume applies when onPause recorded the chat in
     * state 3.
     */
    private static final int CHAT_ENDED_REFRESH_TIME = 2;
    private static final long ALLOWED_TIME_BETWEEN_ACTIVITIES = 500;

    private final String URI_ACTION_AUTHENTICATION = "authentication";
    private final String URI_ACTION_OPEN = "open";
    private final String CHARLEY_FILE_PATH = "chatlog.uwb";
    private final String CHARLEY_LOG_FILE = "charleyLogFile.uwb.txt";

    /**
     * Shared starting value for ChatViewModel.chatAppValues. onCreate sets it to chat state 4 and
     * trigger 2, the same pair restartChatViewModel uses, before any view model is built. Because
     * the field is static, every activity instance changes the same object.
     */
    private static AppValues defaultAppValues = new AppValues();

    /**
     * Callback for getMe. It runs on the main thread and receives the user just written to Realm.
     */
    public static abstract class OnUserRefreshedListener {
        public abstract void onUserRefreshed(User user);
    }

    /**
     * Set through setOnKeyUpListener but consulted from onKeyDown, not onKeyUp. Returning true
     * marks the key as handled and skips the default handling.
     */
    public static abstract class OnKeyUpListener {
        public abstract boolean onKeyUp(int keyCode, KeyEvent event);
    }

    /**
     * Request code for every runtime permission request. onRequestPermissionsResult does not check
     * it and forwards all results to the one stored listener.
     */
    private final int INTENT_PERMISSION = 91;
    /**
     * True until finishSetup has done its one-time start work. It is saved and restored across
     * recreation, so a recreated activity skips that work.
     */
    private boolean firstRun = true;
    /**
     * True while the biometric prompt started by startBiometrics is waiting for its result.
     */
    private boolean performingBiometrics = false;
    private boolean isInYouTubeFullscreen = false;

    private View rootContainer;
    private View vStatusBarSpacer;
    private View vBlockerBack;
    private FrameLayout flBlockerFront;
    private FrameLayout flLockContainer;
    private Button btnUnlock;

    /**
     * Decor view flags captured in onCreate. Both bar colour setters build each new flag set from
     * these, not from the current flags.
     */
    private int defaultUiVisibilityFlags = 0;
    /**
     * Set by the insets listener and at least 1 px once insets have arrived. It stays 0 before the
     * first insets pass.
     */
    private int statusBarHeight;
    /**
     * Decides whether the spacer shows on an insets pass with a top inset. It is kept across
     * recreation.
     */
    private boolean statusBarShowing = true;

    /**
     * Called in order by onBackPressed. A listener that throws is removed from the list.
     */
    private final ArrayList<OnBackPressedListener> onBackPressedListeners = new ArrayList<>();
    /**
     * Habits completed during a break, added and removed by their log id. The list is held only in
     * memory for this activity instance.
     */
    private final ArrayList<BreaktimeHabitsCompleted> breaktimeHabitIds = new ArrayList<>();

    /**
     * Single slot. Each requestPermissions call that needs the system dialog replaces the listener
     * that waits for the result.
     */
    private OnPermissionRequestListener onPermissionRequestListener;
    private ServiceAcquisitionViewModel serviceAcquisitionViewModel;
    private OnKeyUpListener onKeyUpListener;

    /**
     * Cleared by showMainBlocker(true) and set again by hideMainBlocker(true), so the back key
     * does nothing while the blocker is up.
     */
    private boolean allowBackPress = true;

    private SystemBarViewModel systemBarViewModel;

    /**
     * Whether the default back action follows is decided by the value returned from the last
     * listener that runs without throwing.
     */
    public static abstract class OnBackPressedListener {
        public abstract boolean onBackPressed();
    }

    /**
     * Obtained in onCreate from the activity's ViewModel provider, so the chat state outlives a
     * configuration change.
     */
    public ChatViewModel chatViewModel;

    /**
     * Holds the conversation. items is newest-first, with new entries at index 0. The LiveData
     * flags track request and input state, and currentRunnable is the single delayed chat step
     * pending on the activity's handler.
     */
    public static class ChatViewModel extends ViewModel {
        /**
         * Chat state and trigger sent with each chat request. getNextMessage stops when the state
         * is 3.
         */
        public MutableLiveData<AppValues> chatAppValues = new MutableLiveData<>(defaultAppValues);
        /**
         * Flow id taken from the chat-flow-id response. While it is 0 and pinnedChatFlowId is not
         * above 0, getNextMessage does nothing.
         */
        public int chatFlowId = 0;
        /**
         * When above 0, it takes precedence over chatFlowId in getNextMessage.
         * restartChatViewModel sets it back to 0.
         */
        public int pinnedChatFlowId = 0;
        public MutableLiveData<ChatFlow> newChatFlow = new MutableLiveData<>();
        public MutableLiveData<PinnedChatFlow> newPinnedChatFlow = new MutableLiveData<>();
        /**
         * Plain trace lines appended by the chat methods. Nothing in this class trims them.
         */
        public  ArrayList<String> logs;

        /**
         * Rows for the chat list, with index 0 as the newest. Each change is reported through
         * updateFragmentInsert or OnChatRemovedListener so the list can follow.
         */
        public ArrayList<ListItem> items = new ArrayList<>();
        /**
         * Set to true after persisted rows are appended, as a cue that the whole list changed.
         */
        public  MutableLiveData<Boolean> adapterReset = new MutableLiveData<>(false);

        /**
         * The last message processed. Its uuid is sent with the next request when no answer is
         * pending, and submitInput keys the typed text by it.
         */
        public ChatMessage lastChatMessage = null;
        /**
         * The answer chosen in submitAnswer. Its uuid is sent once by the next request, which then
         * clears it.
         */
        public ChatAnswer answer = null;
        public  MutableLiveData<Boolean> inputShowing;
        /**
         * Milliseconds taken from the previous message's typing time. It is the minimum time the
         * next message waits, counted from when its request started.
         */
        public  long typingDelay;
        public  MutableLiveData<Boolean> messageBeingProcessed;
        public  MutableLiveData<Boolean> waitingForAnswer;
        /**
         * The pending delayed chat step, if any. restartChatViewModel removes it from the handler.
         */
        public  Runnable currentRunnable;
        /**
         * Must be true for processMessage to schedule the next message by itself. No code in this
         * class sets it.
         */
        public  boolean chatIsOpen = false;
        /**
         * When getNextMessage sent its request. processMessage subtracts it to find how much
         * typing delay is left.
         */
        private long lastChatMessageStartTime;
        /**
         * Id returned by NetworkManager.enqueue for the latest chat request.
         */
        private String lastMessageNetworkId;
        /**
         * True from getNextMessage until consumeChatMessage runs. A second getNextMessage in that
         * window returns at once.
         */
        public  MutableLiveData<Boolean> messageNetworkInFlight;
        /**
         * Result of getChatFlowId, posted from a worker thread and read by the observer in
         * setupChatNetworkListener.
         */
        private MutableLiveData<ChatFlowIdResponse> chatFlowIdResponse;

        /**
         * The most recent free-text input. It is sent with every later request until
         * restartChatViewModel clears it.
         */
        private String userMessage;
        /**
         * Free-text inputs keyed by the uuid of the message that asked for them. The whole map is
         * sent with every request.
         */
        private HashMap<String, String> userMessages = new HashMap<>();

        public ChatViewModel(){
            logs = new ArrayList<>();
            inputShowing = new MutableLiveData<>(false);
            messageBeingProcessed = new MutableLiveData<>(false);
            waitingForAnswer = new MutableLiveData<>(false);
            currentRunnable = null;
            messageNetworkInFlight = new MutableLiveData<>(false);
            chatFlowIdResponse  = new MutableLiveData<>();

        }
    }

    /**
     * Carries a support-service lookup. isAcquiringService shows or hides the main blocker, and
     * response delivers the network result to the observer in setupObservers.
     */
    public static class ServiceAcquisitionViewModel extends ViewModel {

        public MutableLiveData<Boolean> isAcquiringService = new MutableLiveData<>();
        public MutableLiveData<SupportServiceResponse> response = new MutableLiveData<>();

    }

    /**
     * Receives the permission names with their grant results, whether they come from an immediate
     * check, a cancelled rationale dialog or the system dialog.
     */
    public static abstract class OnPermissionRequestListener {
        public abstract void onRequestPermissionsResult(String[] permissions, int[] grantResults);
    }

    /**
     * Receives the number of rows just inserted at index 0 of ChatViewModel.items.
     */
    public static abstract class OnChatUpdatedListener {
        public abstract void onChatUpdate(int insertIndex);
    }

    /**
     * Receives the indexes removed from ChatViewModel.items, highest first because removal runs
     * from the end. The list may be empty.
     */
    public static abstract class OnChatRemovedListener {
        public abstract void onChatRemoved(ArrayList<Integer> removedIndexes);
    }

    private OnChatUpdatedListener onChatUpdatedListener;
    private OnChatRemovedListener onChatRemovedListener;

    private FirebaseAnalytics firebaseAnalytics;
    private Handler handler;
    /**
     * Started in onCreate and quit in onDestroy. handleRefreshTokenRequest posts its token work to
     * it.
     */
    private RefreshAuthTokenHandlerThread refreshHandlerThread;
    /**
     * Built in onCreate with the status listener that signs the user out on 401 or 403.
     */
    private Networking networking;
    /**
     * Handles '_nextMessage' completions. It is added in onStart and removed in onStop.
     */
    private NetworkManager.NetworkRequestListener chatNetworkListener;
    /**
     * Listens for the Firebase token change broadcast. actionOnStart registers it and onStop
     * unregisters it.
     */
    private BroadcastReceiver tokenIntentReceiver;

    /**
     * True while a stored token without a '.' is being replaced through UpdateAuthTokenFragment.
     * Until onTokenUpdated clears it, the start work, the resume work, new intents and the 401/403
     * sign-out check are all suspended.
     */
    private boolean updatingToken = false;
    /**
     * When true, a user refresh through getMe does not move to the starting screen. The flag is
     * kept across recreation.
     */
    private boolean preventUserUpdateNavigation = false;
    /**
     * A one-shot pass. While it is true, onStart skips the biometric lock and onPause records no
     * chat suspension. onStart clears it whenever it does not show the lock.
     */
    private boolean hasPermissionToLeaveActivity = false;
    /**
     * Set once a link to a known host is being handled. It stops getMe and fetchUpdatesToUser from
     * replacing that screen with the starting screen, and fetchUpdatesToUser clears it.
     */
    private boolean handlingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        setTheme(R.style.UniTheme);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        rootContainer = findViewById(R.id.clRoot);
        vStatusBarSpacer = findViewById(R.id.vStatusBarSpace);
        vBlockerBack = findViewById(R.id.vBlockerBack);
        flBlockerFront = findViewById(R.id.flBlockerFront);
        flLockContainer = findViewById(R.id.flLockContainer);
        btnUnlock = findViewById(R.id.btnUnlock);

        // Captured before any bar colour call so the setters always start from the window's
        // original flags.
        defaultUiVisibilityFlags = getWindow().getDecorView().getSystemUiVisibility();

        // The stored token is decrypted only when '_authTokenEncrypted' is true. A decrypted token
        // without a '.' sets updatingToken, which sends the user to UpdateAuthTokenFragment
        // instead of finishSetup.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String currentAuthToken = sp.getString("_authToken", "");

        if (!currentAuthToken.isEmpty()) {
            if (sp.getBoolean("_authTokenEncrypted", false))

                currentAuthToken = EncryptionUtils.decryptAuthToken(currentAuthToken, "tokenKey", "_encryptionIv", sp);

            // A null result from decryptAuthToken leaves updatingToken false.
            if (currentAuthToken != null) {
                if (!currentAuthToken.contains(".")) {
                    updatingToken = true;
                }
            }
        }

        // Reset on the static default before any ChatViewModel is created, so a new view model
        // starts at chat state 4 with trigger 2.
        defaultAppValues.setChatState(4);
        defaultAppValues.setTriggerID(2);
        // The status listener signs out on 401 or 403 while a token is stored. The one exception
        // is a body that parses to error code 503; callers retry those through
        // handleRefreshTokenRequest.
        networking = new Networking(this, new Networking.OnHttpStatusCodeListener() {
            @Override
            public void onHttpStatusCode(int httpStatusCode, String responseBody) {
                // While updatingToken is true, no status code leads to a sign-out.
                if (!updatingToken) {

                    if (httpStatusCode == 401 || httpStatusCode == 403) {
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                        if (sharedPreferences.contains("_authToken")) {
                            boolean sign_out = true;

                            Gson gson = new Gson();
                            // A body that fails to parse, or that has no error object, throws into
                            // the catch and leaves sign_out true. For example, a 403 with an empty
                            // or non-JSON body still signs the user out.
                            try {
                                BaseResponse response = gson.fromJson(responseBody, BaseResponse.class);
                                if (response.getError().getCode() == 503)
                                    sign_out = false;

                            } catch (Exception e) {e.printStackTrace();}

                            if (sign_out)
                                performSignout();
                        }
                    }
                }
            }
        });

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Main-looper handler used for every delayed chat step, the blocker fade and the rerun
        // after a token refresh.
        handler = new Handler(this.getMainLooper());
        handlingIntent = false;
        setupWindowChrome();

        // Restores the four flags written in onSaveInstanceState. On a first start they keep their
        // field defaults.
        if (savedInstanceState != null) {
            firstRun = savedInstanceState.getBoolean("firstRun");
            statusBarShowing = savedInstanceState.getBoolean("statusBarShowing");
            preventUserUpdateNavigation = savedInstanceState.getBoolean("preventUserUpdate");
            hasPermissionToLeaveActivity = savedInstanceState.getBoolean("hasPermissionToLeaveActivity");
        }

        // ViewModelProviders scopes these to the activity, so a recreated activity gets the same
        // instances back.
        systemBarViewModel = androidx.lifecycle.ViewModelProviders.of(MainActivity.this).get(SystemBarViewModel.class);
        serviceAcquisitionViewModel = androidx.lifecycle.ViewModelProviders.of(this).get(ServiceAcquisitionViewModel.class);

        chatViewModel = androidx.lifecycle.ViewModelProviders.of(this).get(ChatViewModel.class);
        AppValues appValues = new AppValues();

        // Chat state on creation: a first start gives 2, and a recreation without the leave pass
        // gives 3, which stops getNextMessage. A recreation with the pass keeps the view model's
        // current value.
        if (!firstRun){
            if (!hasPermissionToLeaveActivity) {
                appValues.setChatState(3);
                chatViewModel.chatAppValues.setValue(appValues);
            }
        } else {
            appValues.setChatState(2);
            chatViewModel.chatAppValues.setValue(appValues);
        }

        // Setup Refresh Handler Thread:
        refreshHandlerThread = new RefreshAuthTokenHandlerThread();
        // The thread is started before prepareHandler is called. handleRefreshTokenRequest later
        // posts its work through getRefreshHandlerThread.
        refreshHandlerThread.start();
        refreshHandlerThread.prepareHandler();

        // With a token to replace, only UpdateAuthTokenFragment is shown and the back stack is
        // cleared. finishSetup then waits for onTokenUpdated.
        if (updatingToken) {

            Navigator.Builder((Navigable) this)
                    .setFragment(new UpdateAuthTokenFragment())
                    .setPopBackstackTo("__VOIDITALL__")
                    .navigate();

        } else {
            finishSetup(savedInstanceState);
        }

        // The unlock button on the lock screen starts the biometric prompt again.
        btnUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBiometrics();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Logs a quit-onboarding event when no user is stored or the stored user's
        // onboardingCompleted is 0.
        Realm realm = Realm.getDefaultInstance();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        User user = realm.where(User.class).findFirst();
        if (user == null || user.getOnboardingCompleted() == 0) {
            firebaseAnalytics.logEvent("userQuitsOnboarding", null);
        }
        realm.close();

        // The chat counts as ended only in state 3 and without the leave pass. actionOnResume
        // picks its time limit from this flag.
        boolean chatIsSuspended = false;
        if (chatViewModel.chatAppValues != null && chatViewModel.chatAppValues.getValue().getChatState() == 3 && !hasPermissionToLeaveActivity)
            chatIsSuspended = true;

        // Skipped while the leave pass is set, so a configuration change or the credential screen
        // records no suspension and cannot lead to a chat reset on return.
        if (!hasPermissionToLeaveActivity) {
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putLong("_chatLastSuspended", System.currentTimeMillis())
                    .putBoolean("_currentChatHasEnded", chatIsSuspended)
                    .apply();
        }

        // Pairs with addOnGlobalLayoutListener in actionOnResume, so each resume adds the listener
        // once and each pause removes it again.
        if (resizingViewTreeObserver != null && resizingViewTreeObserver.isAlive())
            resizingViewTreeObserver.removeOnGlobalLayoutListener(resizingGlobalListener);

    }

    @Override
    protected void onResume() {
        // The resume work waits while a token is being replaced. onTokenUpdated runs it
        // afterwards.
        super.onResume();

        /* RUN: TRIGGER APP RESUME */
        if (!updatingToken)
            actionOnResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // actionOnStart is skipped during a token update. onTokenUpdated calls it later.
        if (!updatingToken)
            actionOnStart();

        // Runs on every start, because onStop removes the network listener each time.
        setupChatNetworkListener();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        sharedPreferences.getLong("_timeBetweenActivities", 0);

        boolean hasBiometricsSetUp = sharedPreferences.getBoolean("_biometricLockOn", false);

        // With biometrics on, the lock is shown on each start unless the one-shot leave pass was
        // set. In every other case the pass is used up here.
        if (hasBiometricsSetUp && !hasPermissionToLeaveActivity) {
            showLockScreen();
        } else {
            hasPermissionToLeaveActivity = false;
        }
    }

    /**
     * The observer the layout listener was added to. It is kept so onPause removes the listener
     * from the same observer while that observer is alive.
     */
    private ViewTreeObserver resizingViewTreeObserver;
    private ViewTreeObserver.OnGlobalLayoutListener resizingGlobalListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            resizeChildContentContainer();
        }
    };

    /**
     * Last height given to rootContainer. Resizing is skipped while the computed height is
     * unchanged.
     */
    private int oldContainerHeight = 0;

    /**
     * Sizes rootContainer to the visible window frame plus the status bar height. Example: a
     * visible frame 1800 px high with a 63 px status bar gives 1863. With no height published yet,
     * the minimum of 1 gives 1801.
     */
    private void resizeChildContentContainer() {
        View contentView = findViewById(android.R.id.content);
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);

        int status_h = 1;

        if (systemBarViewModel.statusBarHeight.getValue() != null)
            status_h = Math.max(1, systemBarViewModel.statusBarHeight.getValue());

        int newContainerHeight = r.height() + status_h;

        /* We set the height of the fragment container based on how much we hid before.

         */
        if (newContainerHeight != oldContainerHeight) {

            // Acting only on a change also stops the requestLayout below from setting off an
            // endless series of layout passes through the global layout listener.
            ViewGroup.LayoutParams p = rootContainer.getLayoutParams();

            p.height = newContainerHeight;
            rootContainer.setLayoutParams(p);

            // Force the container in place, positioning it manually
            rootContainer.layout(r.left, r.top, r.right, r.top + r.bottom);

            // Let the world know that we've updated
            rootContainer.requestLayout();

            oldContainerHeight = newContainerHeight;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful device-credential check from startBiometrics unlocks. Any other result
        // leaves the lock screen up.
        if (resultCode == RESULT_OK && requestCode == PIN_REQUEST_CODE) {
            hideLockScreen();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.e("MAIN-ACTIVITY", "OnNewIntent");

        // The whole intent is ignored while a token update is running.
        if (!updatingToken) {

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            String currentAuthToken = sp.getString("_authToken", "");

            // Same token check as onCreate. A token without a '.' places the intent in the update
            // fragment's arguments under '_intent', to be handled after the update. Any other
            // token lets the intent be handled now.
            if (sp.getBoolean("_authTokenEncrypted", false))
                currentAuthToken = EncryptionUtils.decryptAuthToken(currentAuthToken, "tokenKey", "_encryptionIv", sp);

            if (currentAuthToken != null && !currentAuthToken.isEmpty()) {
                if (!currentAuthToken.contains(".")) {
                    updatingToken = true;

                    Fragment fragment = new UpdateAuthTokenFragment();
                    Bundle args = new Bundle();
                    args.putParcelable("_intent", intent);
                    fragment.setArguments(args);

                    Navigator.Builder((Navigable) this)
                            .setFragment(fragment)
                            .setPopBackstackTo("__VOIDITALL__")
                            .navigate();
                } else {
                    handleIncomingIntent(intent);
                }
            } else {
                handleIncomingIntent(intent);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // These keys are read back in onCreate. The chat itself lives in ChatViewModel and in the
        // chat file.
        savedInstanceState.putBoolean("firstRun", firstRun);
        savedInstanceState.putBoolean("statusBarShowing", statusBarShowing);
        savedInstanceState.putBoolean("preventUserUpdate", preventUserUpdateNavigation);
        savedInstanceState.putBoolean("hasPermissionToLeaveActivity", hasPermissionToLeaveActivity);

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("MAIN_ACTIVITY", "activity onStop isFinishing: " + isFinishing());

        // Clearing the throttle keys lets the first handleRefreshTokenRequest after a return
        // refresh at once.
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .remove("_refreshTokenLastCall")
                .remove("_authTokenRefreshed")
                .apply();

        // The receiver is only registered once actionOnStart has run
        if (tokenIntentReceiver != null) {
            unregisterReceiver(tokenIntentReceiver);
            tokenIntentReceiver = null;
        }
        // Removed under the same tag it was added with in setupChatNetworkListener.
        if(chatNetworkListener != null)
            NetworkManager.Companion.getInstance().removeListener(new String[]{"_nextMessage"}, chatNetworkListener);
        // Writes the chat rows to the chat file on every stop. getPersistedChatItems reads them
        // back.
        persistChatItems();
    }

    private void startBiometrics() {

        this.performingBiometrics = true;

        // On failure, this falls back to the device credential screen when the keyguard is secure.
        // It sets the leave pass first so the onStart after that screen does not show the lock
        // again. With no secure keyguard the lock stays up, waiting for the button.
        BiometricsUtil.Companion.simpleBiometricPrompt(this, this, new BiometricsUtil.OnBiometricListener() {
            @Override
            public void onBiometric(boolean success, String message) {
                if (success) {
                    hideLockScreen();
                } else {
                    KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

                    if (keyguardManager != null && keyguardManager.isKeyguardSecure()) {
                        hasPermissionToLeaveActivity = true;

                        Intent authIntent = keyguardManager.createConfirmDeviceCredentialIntent("Enter" +
                                "device passcode for " + getString(R.string.app_name), "Please authenticate to access your data");
                        startActivityForResult(authIntent, PIN_REQUEST_CODE);
                    }
                }

                // Cleared for both outcomes, after any fallback screen has been started.
                MainActivity.this.performingBiometrics = false;
            }
        });

    }

    @Override
    public void onBackPressed() {
        boolean allowDefault = true;

        // Each listener is called in order, and allowDefault keeps the value of the last one that
        // returned normally. A listener that throws is removed, and i steps back so the next
        // listener is not skipped. Example: listeners returning false then true allow the default
        // back action.
        if (onBackPressedListeners.size() > 0) {
            for (int i = 0; i < onBackPressedListeners.size(); i++) {
                try {
                    allowDefault = onBackPressedListeners.get(i).onBackPressed();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    onBackPressedListeners.remove(i);
                    i = i - 1;
                }
            }
        }

        // allowBackPress, which is cleared while the main blocker shows, can veto the default even
        // when the listeners allow it.
        if (allowBackPress && allowDefault)
            super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // A listener that throws is dropped for good, and the key goes to the default handling.
        if (onKeyUpListener != null) {
            try {
                handled = onKeyUpListener.onKeyUp(keyCode, event);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("MAINACTIVITY", "OnKeyUpListener was set, but caused exception. Nulling Listener.");
                onKeyUpListener = null;
                handled = false;
            }
        }

        if (!handled)
            return super.onKeyDown(keyCode, event);

        return handled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Prevent lockout
        Log.d("PERMISSION_TO_LEAVE", "onConfigurationChange, setting permission to true");
        // Grants the one-shot pass, so the onStart that follows shows no lock and onPause records
        // no suspension.
        hasPermissionToLeaveActivity = true;
    }

    /* RUN: TRIGGER APP RESUME */
    private void actionOnResume() {

        // With a stored valid user, this sends the time zone and schedule logs once onboarding is
        // complete, follows the device zone and refreshes the user data.
        Realm realm = Realm.getDefaultInstance();
        User user = realm.where(User.class).findFirst();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        if (user != null && user.isValid()) {

            Log.d("MainActivity_Z", "Onboarding Complete: " + sharedPreferences.getBoolean("_isOnboardingComplete", false));
            if (sharedPreferences.getBoolean("_isOnboardingComplete", false)) {
                updateUserTimeZone();
                appendScheduleLogs();
            }

            TimeZone tz = TimeZone.getDefault();

            // lastUserTimeZone follows the device zone. A change here is only logged.
            if (!tz.getID().equals(lastUserTimeZone)) {
                Log.d("MainActivity_Z", "Timezone change. last user time zone: " + lastUserTimeZone);
                lastUserTimeZone = tz.getID();
                Log.d("MainActivity_Z", "Timezone change. last user time zone updated: " + lastUserTimeZone);
            }

            // Passing true also reruns the habit log fetch for the past week.
            fetchUpdatesToUser(true);

        }

        // Added on every resume above KitKat and removed in onPause.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // Setup the listener:
            if (resizingViewTreeObserver == null || !resizingViewTreeObserver.isAlive())
                resizingViewTreeObserver = rootContainer.getViewTreeObserver();

            resizingViewTreeObserver.addOnGlobalLayoutListener(resizingGlobalListener);
        }

        realm.close();

        // Missing keys default to now, so with no recorded suspension both rules are false and the
        // method returns early. Example: an ended chat suspended 5 minutes ago passes the 2-minute
        // rule and is reset. An open chat suspended 5 minutes ago passes neither and keeps its
        // state. After 25 minutes either kind is reset.
        boolean chatIsSuspended = sharedPreferences.getBoolean("_currentChatHasEnded", false);
        long lastSuspendValue = sharedPreferences.getLong("_chatLastSuspended", System.currentTimeMillis());
        boolean twoMinuteRule = lastSuspendValue < System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(CHAT_ENDED_REFRESH_TIME);
        boolean twentyMinuteRule = lastSuspendValue < System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(CHAT_REFRESH_TIME);

        Log.d("CHATBOT", " twoMinRule: " + twoMinuteRule + " :: twentyMinRule: "+twentyMinuteRule + " :: chatEnded: "+chatIsSuspended);
        if(chatIsSuspended && twoMinuteRule) {
            Log.d("CHATBOT", "chat ended and closed time < 2 minutes "  );
            handleChatBotNavigation(true);
        } else if (twentyMinuteRule) {
            Log.d("CHATBOT", "closed time < 20 minutes "  );
            handleChatBotNavigation(false);
        }
        else {
            return;
        }

        // Reached only after a reset, so a suspension record is used once. The early return keeps
        // it for the next resume.
        sharedPreferences.edit().remove("_chatLastSuspended").remove("_currentChatHasEnded").apply();

    }

    /**
     * Resets the chat through restartChatViewModel, then sets chat state 0 and shows the starting
     * screen.
     */
    private void handleChatBotNavigation(boolean chatEnded) {

        restartChatViewModel();

        AppValues appValues = new AppValues();
        appValues.setChatState(0);
        chatViewModel.chatAppValues.setValue(appValues);

        navigateToStartingScreen();
    }

    /* RUN: TRIGGER APP LOAD */
    private void actionOnStart() {

        // Sets the analytics user properties and uploads or fetches the Firebase token, then
        // listens for token changes. onStop unregisters the receiver, so each start registers a
        // new one.
        setupAnalytics();
        handleFirebaseTokenUpdate();

        // Check if token has updated, and handle gracefully:

        final IntentFilter filter = new IntentFilter("com.renlemex.renlemex.FIREBASE_TOKEN_CHANGE");
        tokenIntentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("FIREBASE-TOKEN", "Received new firebase token");
                handleFirebaseTokenUpdate();
            }
        };
        this.registerReceiver(tokenIntentReceiver, filter);

    }



    /**
     * Runs for each '_nextMessage' completion. A successful response goes to processMessage, which
     * clears messageBeingProcessed later. A failed or null response drops the typing indicator and
     * clears that flag now. messageNetworkInFlight is cleared in every case so the next
     * getNextMessage can go ahead.
     */
    private void consumeChatMessage( NetworkManager.NetworkRequest request) {
        ChatMessageResponse response = (ChatMessageResponse) request.getResponse();

        if (response != null) {
            if (response.isSuccess()) {
                String message_log = "MAIN_ACTIVITY: consumeChatMessage. viewType: "+ response.getData().getItem().getTypeId() +" \n" ;
                chatViewModel.logs.add(message_log);
                Log.d("TEST_LOGS", message_log);
                processMessage(response.getData().getItem(), response.getData().getHaveMoreItems());
            } else {
                removeMessageIndicators();
                chatViewModel.messageBeingProcessed.setValue(false);
                Log.d("CHATBOT", "message response unsuccessful");
            }
        } else {
            removeMessageIndicators();
            chatViewModel.messageBeingProcessed.setValue(false);
            Log.d("CHATBOT", "Message returned null");
        }
        chatViewModel.messageNetworkInFlight.setValue(false);
    }

    /**
     * Turns one server message into chat rows once the remaining typing delay has passed. It may
     * then schedule the next request after the message's display time.
     */
    private void processMessage(ChatMessage chatMessage, Boolean haveMoreItems) {
        String message_log = "MAIN_ACTIVITY: processMessage. viewType: " + chatMessage.getTypeId() + " \n";
        chatViewModel.logs.add(message_log);
        Log.d("TEST_LOGS", message_log);

        // Display time arrives in seconds. remainingDelay is the typing delay minus the time the
        // request took, never below 0. Example: a typingDelay of 3000 ms and a 1200 ms round trip
        // give 1800 ms; a 4000 ms round trip gives 0.
        long displayTime = chatMessage.getData().getDisplayTime() * 1000L;
        long elapsed = System.currentTimeMillis() - chatViewModel.lastChatMessageStartTime;
        long typingDelay = chatViewModel.typingDelay;
        long remainingDelay = typingDelay - elapsed > 0 ? typingDelay - elapsed : 0;

        // Records the time of the latest chat activity under '_appLastSuspend'.
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putLong("_appLastSuspend", System.currentTimeMillis())
                .apply();

        chatViewModel.currentRunnable = new Runnable() {
            @Override
            public void run() {
                // Cleared first, so restartChatViewModel does not try to cancel a step that is
                // already running.
                chatViewModel.currentRunnable = null;
                removeMessageIndicators();

                // insertCount tells the fragment how many rows went in at index 0.
                // requestNextMessage is true for the types that need no reply from the user.
                int insertCount = 1;
                boolean requestNextMessage = false;

                int typeId = chatMessage.getTypeId();
                if (typeId == ChatMessage.Types.MESSAGE) {
                    chatViewModel.items.add(0, new ChatbotUtils.MessageItem(chatMessage));
                    requestNextMessage = true;
                } else if (typeId == ChatMessage.Types.ANSWERS) {
                    ChatAnswer[] answers = chatMessage.getData().getAnswers();
                    insertCount = 0;
                    for (ChatAnswer answer : answers) {
                        long typingTime = 0;
                        if (chatMessage.getData().getTypingTime() > 0)
                            typingTime = chatMessage.getData().getTypingTime();
                        chatViewModel.items.add(0, new ChatbotUtils.AnswerItem(answer, typingTime));
                        insertCount++;
                    }
                    chatViewModel.waitingForAnswer.setValue(true);
                } else if (typeId == ChatMessage.Types.IMAGE) {
                    chatViewModel.items.add(0, new ChatbotUtils.ImageItem(chatMessage));
                    requestNextMessage = true;
                } else if (typeId == ChatMessage.Types.SERVICE_LINK) {
                    chatViewModel.items.add(0, new ChatbotUtils.ServiceLinkItem(chatMessage));
                    requestNextMessage = true;
                } else if (typeId == ChatMessage.Types.SYSTEM_NOTIFICATION) {
                    chatViewModel.items.add(0, new ChatbotUtils.SystemNotificationTextItem(chatMessage.getData().getText()));
                    requestNextMessage = true;
                } else if (typeId == ChatMessage.Types.TEXT_FIELD) {
                    chatViewModel.items.add(0, new ChatbotUtils.MessageItem(chatMessage));
                    chatViewModel.inputShowing.setValue(true);
                    chatViewModel.waitingForAnswer.setValue(true);
                } else if (typeId == ChatMessage.Types.ANIMATED_SVG) {
                    chatViewModel.items.add(0, new ChatbotUtils.AnimatedSVGItem(chatMessage));
                    requestNextMessage = true;
                } else {
                    if (typeId == ChatMessage.Types.APP_STORE_REVIEW)
                        RatingUtil.showPlayStoreRatingDialog(MainActivity.this);
                    requestNextMessage = true;
                    insertCount = 0;
                }

                chatViewModel.lastChatMessage = chatMessage;

                if (insertCount > 0)
                    updateFragmentInsert(insertCount);

                chatViewModel.messageBeingProcessed.setValue(false);

                // Only types that need no reply, in an open chat with more items pending, schedule
                // the next request after displayTime. The typing delay for that next message is
                // this one's typing time. It is set after getNextMessage has recorded its own
                // start time.
                if (haveMoreItems && requestNextMessage && chatViewModel.chatIsOpen) {
                    chatViewModel.currentRunnable = new Runnable() {
                        @Override
                        public void run() {
                            chatViewModel.currentRunnable = null;
                            getNextMessage();
                            chatViewModel.typingDelay = chatMessage.getData().getTypingTime() * 1000L;
                        }
                    };
                    handler.postDelayed(chatViewModel.currentRunnable, displayTime);
                }

                // The last message of the flow resets the chat and then moves it to state 3 with
                // trigger 2, so further getNextMessage calls return at once.
                if (!haveMoreItems) {
                    restartChatViewModel();
                    PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                    AppValues appValues = new AppValues();
                    appValues.setChatState(3);
                    appValues.setTriggerID(2);
                    chatViewModel.chatAppValues.setValue(appValues);
                }
            }
        };

        handler.postDelayed(chatViewModel.currentRunnable, remainingDelay);
    }

    /**
     * Name of the private file in the app's files directory that holds the persisted chat.
     */
    public String getChatFile() {
        return CHARLEY_FILE_PATH;
    }

    private void setupChatNetworkListener() {

        // Cleared first, because onStart calls this on every start and would otherwise add the
        // observer again each time.
        chatViewModel.chatFlowIdResponse.removeObservers(this);
        chatViewModel.chatFlowIdResponse.observe(this, chatFlowIdResponse -> {
            // Hides the blocker shown by getChatFlowId for any result, successful or not.
            hideMainBlocker(true);
            if(chatFlowIdResponse!= null && chatFlowIdResponse.isSuccess()) {
                // Used once: the observer added again at the next start is not handed it again
                chatViewModel.chatFlowIdResponse.setValue(null);
                int id = chatFlowIdResponse.getData().getChatFlowID();
                // A flow id of 0 or less leaves chatFlowId as it was and requests nothing.
                if (id >0){
                    /** STORE THE ID **/
                    chatViewModel.chatFlowId =id;
                    getNextMessage();
                }
            }
        });

        chatNetworkListener = new NetworkManager.NetworkRequestListener() {
            @Override
            public void onComplete(NetworkManager.NetworkRequest request) {

                Log.d("CHATBOT", "chatNetworkListener. request tag: "+ request.getTag());

                // consume the message

                if(request.getTag() == "_nextMessage") {
                    consumeChatMessage(request);
                }

                // Called for every request this listener sees, whether or not it was consumed.
                NetworkManager.Companion.getInstance().finish(request);

            }
        };
        NetworkManager.Companion.getInstance().addListener(new String[] {"_nextMessage"}, chatNetworkListener);
    }

    /**
     * Sends the request for the next chat message unless there is no flow id, a request is already
     * out, or the chat state is 3. It first inserts a typing-indicator row at index 0 and sets
     * both busy flags; consumeChatMessage clears them.
     */
    public void getNextMessage() {
        int chatFlowId = chatViewModel.chatFlowId;

        // Example: chatFlowId 12 with pinnedChatFlowId 30 requests flow 30. With pinnedChatFlowId
        // 0, flow 12 is used.
        if (chatViewModel.pinnedChatFlowId > 0)
            chatFlowId = chatViewModel.pinnedChatFlowId;

        if (chatFlowId <= 0)
            return;

        if (chatViewModel.messageNetworkInFlight.getValue()) {
            Log.d("CHATBOT", "getMessage returned because network in flight");
            return;
        }

        if (chatViewModel.chatAppValues.getValue().getChatState() == 3) {
            Log.d("CHATBOT", "getMessage returned because chatEnded");
            return;
        }

        chatViewModel.logs.add("MAIN_ACTIVITY: getNextMessage \n");
        chatViewModel.items.add(0, new ChatbotUtils.TypingIndicatorItem());
        updateFragmentInsert(1);

        chatViewModel.messageNetworkInFlight.setValue(true);
        chatViewModel.messageBeingProcessed.setValue(true);
        chatViewModel.lastChatMessageStartTime = System.currentTimeMillis();

        // The flow id is captured now. The uuid and the user text are read only when
        // NetworkManager runs the request.
        final int finalChatFlowId = chatFlowId;
        chatViewModel.lastMessageNetworkId = NetworkManager.Companion.getInstance().enqueue(new NetworkManager.NetworkRequest<>("_nextMessage",
                new NetworkManager.NetworkRunnable() {
                    @Override
                    public Object run(NetworkManager manager, String tag) {
                        String uuid;
                        // A pending answer's uuid wins and is used only once. Otherwise the last
                        // message's uuid is sent, or null at the start of a flow.
                        if (chatViewModel.answer != null) {
                            uuid = chatViewModel.answer.getUuid();
                            chatViewModel.answer = null;
                        } else {
                            uuid = chatViewModel.lastChatMessage != null ? chatViewModel.lastChatMessage.getData().getUuid() : null;
                        }

                        Log.d("CHATBOT", "getNextMessage chatFlowId: " + finalChatFlowId + " :: triggerId: "
                                + chatViewModel.chatAppValues.getValue().getTriggerID());

                        return networking.getNextChatMessage(finalChatFlowId, uuid,
                                chatViewModel.userMessages,
                                chatViewModel.userMessage,
                                chatViewModel.chatAppValues.getValue());
                    }
                }));
    }

    /**
     * Replaces the answer rows with the user's choice, shown as a user message row, and requests
     * the next message after delay ms. The answer is stored before the delayed step runs, so
     * getNextMessage sends its uuid.
     */
    public void submitAnswer(ChatAnswer answer, long delay) {
        chatViewModel.currentRunnable = new Runnable() {
            @Override
            public void run() {
                chatViewModel.currentRunnable = null;
                getNextMessage();
            }
        };

        chatViewModel.waitingForAnswer.setValue(false);

        ArrayList<Integer> removedIndexes = new ArrayList<>();
        // Walks from the end so each removal leaves the lower indexes still to visit unchanged.
        // removedIndexes therefore comes out highest first.
        for (int i = chatViewModel.items.size() - 1; i > -1; i--) {
            if (chatViewModel.items.get(i).getViewType() == ChatbotUtils.TYPE_ANSWER) {
                chatViewModel.items.remove(i);
                removedIndexes.add(i);
            }
        }

        if (onChatRemovedListener != null)
            onChatRemovedListener.onChatRemoved(removedIndexes);

        chatViewModel.answer = answer;
        // An answer with null text shows as an empty user message.
        String text = answer.getText() != null ? answer.getText() : "";
        chatViewModel.items.add(0, new ChatbotUtils.UserMessageItem(text));
        updateFragmentInsert(1);

        handler.postDelayed(chatViewModel.currentRunnable, delay);
    }

    /**
     * Needs lastChatMessage to be set, because the text is stored under its uuid. It then hides
     * the input and requests the next message at once, with no delay.
     */
    public void submitInput(String message) {
        chatViewModel.userMessage = message;
        chatViewModel.userMessages.put(chatViewModel.lastChatMessage.getData().getUuid(), message);

        chatViewModel.inputShowing.setValue(false);
        chatViewModel.waitingForAnswer.setValue(false);

        chatViewModel.items.add(0, new ChatbotUtils.UserMessageItem(message));
        updateFragmentInsert(1);

        getNextMessage();
    }

    /**
     * Reports insertCount new rows at index 0. Nothing happens when no listener is set.
     */
    public void updateFragmentInsert(int insertCount) {
        if (onChatUpdatedListener != null)
            onChatUpdatedListener.onChatUpdate(insertCount);
    }

    /**
     * Removes every typing-indicator row. The listener is told even when none were found, with an
     * empty list, but not when items is empty.
     */
    public void removeMessageIndicators() {
        if (chatViewModel.items.size() > 0) {
            ArrayList<Integer> removedIndexes = new ArrayList<>();
            for (int i = chatViewModel.items.size() - 1; i >= 0; i--) {
                if (chatViewModel.items.get(i).getViewType() == ChatbotUtils.TYPE_TYPING_INDICATOR) {
                    chatViewModel.items.remove(i);
                    removedIndexes.add(i);
                }
            }

            if (onChatRemovedListener != null)
                onChatRemovedListener.onChatRemoved(removedIndexes);
        }
    }

    /**
     * Same walk as removeMessageIndicators, applied to answer rows.
     */
    private void removeAnswers() {
        if (chatViewModel.items.size() > 0) {
            ArrayList<Integer> removedIndexes = new ArrayList<>();
            for (int i = chatViewModel.items.size() - 1; i >= 0; i--) {
                if (chatViewModel.items.get(i).getViewType() == ChatbotUtils.TYPE_ANSWER) {
                    chatViewModel.items.remove(i);
                    removedIndexes.add(i);
                }
            }

            if (onChatRemovedListener != null)
                onChatRemovedListener.onChatRemoved(removedIndexes);
        }
    }

    /**
     * Drops typing indicators and answer rows, the rows tied to a pending request or an open
     * choice.
     */
    public void removeUnwantedItems() {
        removeMessageIndicators();
        removeAnswers();
    }

    /**
     * Returns the chat to state 4 with trigger 2, with no pending request, input, answer or
     * delayed step. chatFlowId and the remaining rows are kept; performSignout clears those
     * separately.
     */
    public void restartChatViewModel() {
        AppValues appValues = new AppValues();
        appValues.setChatState(4);
        appValues.setTriggerID(2);
        chatViewModel.chatAppValues.setValue(appValues);

        removeUnwantedItems();

        chatViewModel.messageNetworkInFlight.setValue(false);
        chatViewModel.messageBeingProcessed.setValue(false);
        chatViewModel.waitingForAnswer.setValue(false);
        chatViewModel.inputShowing.setValue(false);

        chatViewModel.pinnedChatFlowId = 0;
        chatViewModel.lastChatMessage = null;
        chatViewModel.answer = null;
        chatViewModel.userMessages.clear();
        chatViewModel.userMessage = null;
        // Cancels any delayed chat step so a reply scheduled before the reset does not arrive
        // after it.
        handler.removeCallbacks(chatViewModel.currentRunnable);
        chatViewModel.currentRunnable = null;
    }

    /* RUN: TRIGGER APP CLEANUP */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d("MAIN_ACTIVITY", "activity onDestroy");

        // The refresh thread is quit on every destroy. A recreated activity starts its own in
        // onCreate.
        if (refreshHandlerThread != null)
            refreshHandlerThread.quit();

        // Pomodoro notifications are cancelled only when the activity is really finishing, not on
        // recreation.
        if (isFinishing()) {
            Log.d("MAIN_ACTIVITY", "activity isFinishing is true");
            cancelPomodoroNotifications();
        }

        PreferenceManager.getDefaultSharedPreferences(this).edit().remove("_feedLastVisiblePosition").apply();

    }

    /**
     * Runs once per creation, or from onTokenUpdated after a token update. The first-run part
     * clears old pomodoro alarms, sets white light bars and shows the starting screen. For an
     * onboarded user it also fetches the past week's habit logs.
     */
    private void finishSetup(Bundle savedInstanceState) {

        if (firstRun) {
            cancelPomodoroNotifications();
            PreferenceManager.getDefaultSharedPreferences(this).edit().remove("_feedLastVisiblePosition").apply();

            setStatusBarColour(getResources().getColor(R.color.white), true);
            setNavigationBarColour(getResources().getColor(R.color.white), true);
            navigateToStartingScreen();
            // Set before the network work, and saved in onSaveInstanceState, so a recreation never
            // repeats this block.
            firstRun = false;

            // Run the networking load:
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            Realm realm = Realm.getDefaultInstance();
            User user = realm.where(User.class).findFirst();

            if (user != null && user.isValid() && sp.getBoolean("_isOnboardingComplete", false)) {

                runFirstRunNetworking();

            }
        }

        // The launching intent is handled after the starting screen, so a notification or link
        // screen replaces that screen.
        if (getIntent() != null) {
            handleIncomingIntent(getIntent());
        }

        // Seeded once so actionOnResume has a zone to compare against.
        if (lastUserTimeZone == null)
            lastUserTimeZone = TimeZone.getDefault().getID();

        // The observers are bound to this activity's lifecycle.
        setupObservers();

    }

    /**
     * Ends a token update. It clears updatingToken, runs the start and resume work that was
     * skipped, handles the intent kept by onNewIntent, then completes setup.
     */
    public void onTokenUpdated(Intent intent) {
        updatingToken = false;

        actionOnStart();
        actionOnResume();

        if (intent != null)
            handleIncomingIntent(intent);

        finishSetup(null);
    }

    /**
     * Only the weekly habit log fetch runs here.
     */
    private void runFirstRunNetworking() {

        updateHabitLogsForWeek();

    }

    private void setupAudioPlayerService() {
        ((RenleMexApplication)getApplication()).setupAudioPlayerService();
    }

    public AudioPlayerService getAudioPlayerService() {

        AudioPlayerService audioPlayerService = ((RenleMexApplication)getApplication()).getAudioPlayerService();

        // Without a service yet the binding is started and null returned; callers try again later.
        if (audioPlayerService == null) {
            setupAudioPlayerService();
        }

        return audioPlayerService;
    }

    /**
     * Id of the device time zone seen last. It is seeded in finishSetup and updated in
     * actionOnResume.
     */
    private String lastUserTimeZone = null;

    /**
     * Sends the device's current UTC offset as '+HH:MM'. The GMT calendar only supplies the
     * instant; the formatter uses the default zone, so pattern 'Z' yields the device offset.
     * Example: '+1000' becomes '+10:00' and '-0330' becomes '-03:30'.
     */
    public void updateUserTimeZone() {

        Date currentLocalTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
        SimpleDateFormat date = new SimpleDateFormat("Z");
        String localTime = date.format(currentLocalTime);

        String tz = localTime.substring(0, 3) + ":" + localTime.substring(3);

        Log.d("TimeZone", "tz: " + tz);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored token is captured before the request, so handleRefreshTokenRequest can tell
        // whether another call has already replaced it.
        String currentAuthToken = sp.getString("_authToken", "");
        Log.d("updateUserTimezone", "current auth token present: " + !currentAuthToken.isEmpty());

        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseResponse response = getNetworking().updateUserTimeZone(tz);

                if (response != null) {

                    // Only error code 503 leads to a refresh and a full rerun of this method.
                    // Other failures are dropped.
                    if (!response.isSuccess() && response.getError().getCode() == 503) {
                        handleRefreshTokenRequest(currentAuthToken, true, new Runnable() {
                            @Override
                            public void run() {
                                updateUserTimeZone();
                            }
                        });
                    }

                }
            }
        }).start();

    }

    /**
     * Requests schedule log changes on a worker thread and applies them to Realm there in one
     * transaction. Inserted and modified logs are upserted, deleted ids above 0 are removed, and
     * returned habits are upserted. A 503 error refreshes the token and reruns the method.
     */
    private void appendScheduleLogs() {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String currentAuthToken = sp.getString("_authToken", "");


        Log.d("appendScheduleLogs", "currentAuthToken present: " + !currentAuthToken.isEmpty());

        new Thread(new Runnable() {
            @Override
            public void run() {
                AppendScheduleLogsResponse response = getNetworking().appendScheduleLogs();

                if (response != null) {
                    if (response.isSuccess()) {
                        if (response.getData() != null) {

                            // A Realm instance belonging to this thread, closed after the
                            // synchronous transaction.
                            Realm backgroundRealm = Realm.getDefaultInstance();
                            backgroundRealm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {

                                    if (response.getData().getLogs() != null) {

                                        RealmList<HabitLog> habitLogs = new RealmList<>();

                                        if (response.getData().getLogs().getInserted() != null)
                                            habitLogs.addAll(Arrays.asList(response.getData().getLogs().getInserted()));
                                        if (response.getData().getLogs().getModified() != null)
                                            habitLogs.addAll(Arrays.asList(response.getData().getLogs().getModified()));

                                        // Upserting before deleting means a log listed as both
                                        // modified and deleted ends up deleted.
                                        realm.copyToRealmOrUpdate(habitLogs);

                                        if (response.getData().getLogs().getDeleted() != null) {
                                            int length = response.getData().getLogs().getDeleted().length;
                                            ArrayList<Integer> uwb_ids = new ArrayList<>();

                                            for (int i = 0; i < length; i++) {
                                                // Null entries and ids of 0 or less are skipped.
                                                if (response.getData().getLogs().getDeleted()[i] != null && response.getData().getLogs().getDeleted()[i].getId() > 0) {
                                                    uwb_ids.add(response.getData().getLogs().getDeleted()[i].getId());
                                                }
                                            }

                                            Integer[] ids = new Integer[uwb_ids.size()];
                                            for (int i = 0; i < uwb_ids.size(); i++) {
                                                ids[i] = uwb_ids.get(i);
                                                Log.d("MAIN_ACTIVITY", "habitLog id: "+ i);
                                            }

                                            realm.where(HabitLog.class).in("id", ids)
                                                    .findAll().deleteAllFromRealm();

                                        }
                                    }

                                    if (response.getData().getHabits() != null) {
                                        RealmList<Habit> habits = new RealmList<>();

                                        for (int i = 0; i < response.getData().getHabits().length; i++) {
                                            Habit habit = realm.where(Habit.class).equalTo("id", response.getData().getHabits()[i].getId()).findFirst();

                                            // A server habit with no visible value takes the
                                            // stored habit's value, so the local setting survives
                                            // the upsert. A stored null is not copied.
                                            if (habit != null && habit.isValid() && response.getData().getHabits()[i].getVisible() == null && habit.getVisible() != null)
                                                response.getData().getHabits()[i].setVisible(habit.getVisible());

                                            habits.add(response.getData().getHabits()[i]);

                                        }

                                        realm.copyToRealmOrUpdate(habits);

                                    }
                                }
                            });
                            backgroundRealm.close();
                        }

                    } else {
                        if (response.getError().getCode() == 503) {
                            handleRefreshTokenRequest(currentAuthToken, true, new Runnable() {
                                @Override
                                public void run() {
                                    appendScheduleLogs();
                                }
                            });
                        }
                    }

                }

            }

        }).start();
    }

    /**
     * Fetches wellbeing categories on a worker thread and upserts them on the main thread through
     * the handler. A 503 error refreshes the token and retries. Null data is only logged.
     */
    private void fetchWellbeingCategories() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String currentAuthToken = sp.getString("_authToken", "");

        new Thread(new Runnable() {
            @Override
            public void run() {
                WellbeingCategoriesResponse response = getNetworking().getWellbeingCategories();

                if (response != null) {
                    Log.d("FETCH CATEGORIES", "response != null");
                    if (response.isSuccess()) {
                        if (response.getData().getWellbeingCategories() != null) {

                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    Realm mainRealm = Realm.getDefaultInstance();
                                    mainRealm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {

                                            RealmList categories = new RealmList<>();
                                            categories.addAll(Arrays.asList(response.getData().getWellbeingCategories()));

                                            realm.copyToRealmOrUpdate(Arrays.asList(response.getData().getWellbeingCategories()));

                                        }
                                    });
                                    mainRealm.close();
                                }
                            });

                        } else Log.d("FETCH CATEGORIES", "Categories = null");
                    } else {
                        if (response.getError().getCode() == 503) {
                            handleRefreshTokenRequest(currentAuthToken, true, new Runnable() {
                                @Override
                                public void run() {
                                    fetchWellbeingCategories();
                                }
                            });
                        }
                    }

                } else Log.d("FETCH CATEGORIES", "response = null");


            }
        }).start();
    }

    /**
     * Does nothing without a stored token. With network, it refreshes the user without navigating
     * and fetches categories. Without network, it shows the starting screen unless a link is being
     * handled. handlingIntent is cleared on every call that gets this far, so it shields only one
     * refresh.
     */
    public void fetchUpdatesToUser(boolean runFirstRun) {
        Log.e("MAINACTIVITY", "fetchUpdatesToUser()");

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        if (!sp.contains("_authToken"))
            return;

        if (runFirstRun)
            runFirstRunNetworking();

        if (networking.isNetworkAvailable()) {

            getMe(false, null);
            fetchWellbeingCategories();

        } else {
            Log.d("ONBOARDING", "NETWORK NOT AVAILABLE");
            if (!handlingIntent)
                navigateToStartingScreen();
        }

        handlingIntent = false;

    }

    /**
     * Refreshes the user and then shows the starting screen, unless navigation is prevented or a
     * link is being handled.
     */
    public void getMe() {
        getMe(true, null);
    }

    /**
     * Fetches the user on a worker thread. The Realm write, the broadcast and the listener run on
     * the main thread through the handler. A 503 error refreshes the token and retries through
     * getMe(), which navigates and does not call the listener.
     */
    public void getMe(boolean navigateToStartingScreen, OnUserRefreshedListener listener) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String currentAuthToken = sp.getString("_authToken", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                MeResponse response = getNetworking().getMe();
                if (response != null) {
                    Log.d("ONBOARDING", "response != null");
                    if (response.isSuccess()) {
                        if (response.getData().getUser() != null) {

                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    User user = response.getData().getUser();
                                    Realm mainRealm = Realm.getDefaultInstance();
                                    mainRealm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {

                                            UserUtil.replaceUser(MainActivity.this, realm, user);

                                            // This code is already on the main thread, so
                                            // runOnUiThread runs the block straight away, inside
                                            // the open transaction.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    UserUtil.invalidateUser();

                                                    // setPackage limits the broadcast to this app's own
                                                    // receivers.
                                                    Intent intent = new Intent("com.renlemex.USER_DID_CHANGE");
                                                    intent.setPackage(getPackageName());

                                                    sendBroadcast(intent);

                                                    if (listener != null)
                                                        listener.onUserRefreshed(user);

                                                }
                                            });

                                        }
                                    });
                                    mainRealm.close();

                                    if (navigateToStartingScreen && !preventUserUpdateNavigation) {
                                        if (!handlingIntent) {

                                            navigateToStartingScreen();


                                        } else Log.d("OBOARDING", "handling intent = true");
                                    }
                                }
                            });

                        } else Log.d("ONBOARDING", "User = null");

                    } else {
                        if (response.getError().getCode() == 503) {
                            handleRefreshTokenRequest(currentAuthToken, true, new Runnable() {
                                @Override
                                public void run() {
                                    getMe();
                                }
                            });
                        }
                    }

                }


            }
        }).start();
    }

    /**
     * Asks Firebase Messaging for the current token, stores it marked for upload and passes it to
     * handleFirebaseTokenUpdate. A failed task is only logged.
     */
    public void forceFirebaseRefresh() {
        Log.d("FIREBASE-TOKEN", "about to force new token");

        FirebaseMessaging.getInstance()
                .getToken()
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (task.isSuccessful()) {
                            String newToken = task.getResult();
                            Log.d("FIREBASE-TOKEN", "onSuccessful get token: " + newToken);

                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                                    .edit()
                                    .putString("_firebaseToken", newToken)
                                    .putBoolean("_firebaseTokenRequiresUpload_v2", true)
                                    .apply();

                            handleFirebaseTokenUpdate();
                        } else {
                            Log.d("FIREBASE-TOKEN", "task not successful");
                        }
                    }
                });

    }

    /**
     * Works only while an auth token is stored. A stored Firebase token whose upload flag is true
     * or missing is sent on a worker thread, and the flag is cleared on success. Otherwise a fresh
     * token is fetched, which calls back here with the flag set. So a call with an auth token ends
     * in an upload attempt unless the fetch fails.
     */
    public void handleFirebaseTokenUpdate() {
        Log.d("FIREBASE-TOKEN", "handleFirebaseTokenUpdate");

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        if (sp.contains("_authToken")) {

            if (!sp.contains("_firebaseToken"))
                Log.d("FIREBASE-TOKEN", "no firebase token conatined");

            if (!sp.getBoolean("_firebaseTokenRequiresUpload_v2", true))
                Log.d("FIREBASE-TOKEN", "token requires upload");

            if (sp.contains("_firebaseToken") && sp.getBoolean("_firebaseTokenRequiresUpload_v2", true)) {

                String firebaseToken = sp.getString("_firebaseToken", null);

                if (firebaseToken != null) {

                    final String currentAuthToken = PreferenceManager.getDefaultSharedPreferences(this).getString("_authToken", "");
                    Log.d("FIREBASE-TOKEN", "current fb token: " + firebaseToken);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BaseResponse response = getNetworking().submitFirebaseToken(firebaseToken);

                            if (response != null) {
                                if (response.isSuccess()) {
                                    sp.edit()
                                            .putBoolean("_firebaseTokenRequiresUpload_v2", false)
                                            .apply();
                                } else {
                                    // Same 503 refresh-and-retry as the other calls. The retry
                                    // reads the upload flag again.
                                    if (response.getError().getCode() == 503) {
                                        handleRefreshTokenRequest(currentAuthToken, true, new Runnable() {
                                            @Override
                                            public void run() {
                                                handleFirebaseTokenUpdate();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }, "FCM_TOKEN_UPLOAD_THREAD").start();

                    return;
                }

            }

            forceFirebaseRefresh();

        }

    }

    /**
     * Refreshes the stored auth token after a 503 and reruns the failed request 30 seconds later.
     * The work runs on the refresh thread, so only a request whose token still matches the stored
     * one, with the refresh flag false, makes the refresh call. rerunRequestRunnable is posted
     * unless no token is stored or the refresh fails.
     */
    public void handleRefreshTokenRequest(String currentAuthToken, boolean refreshIfNeeded, Runnable rerunRequestRunnable) {

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing last-call time counts as now. Example: with the last call 90 s ago, or no
        // '_authTokenRefreshed' key, the flag is reset to false and a new refresh is allowed. With
        // the last call 20 s ago, a flag of true stays.
        long lastRequest = sp.getLong("_refreshTokenLastCall", System.currentTimeMillis());

        long point5Minutes = System.currentTimeMillis() - ONE_MINUTE; // if lastRequest < point5Minutes refresh allowed.

        if (!sp.contains("_authTokenRefreshed") || lastRequest < point5Minutes) {
            Log.d("REFRESH_TOKEN", "authTokenRefreshed set to false");
            sp.edit().putBoolean("_authTokenRefreshed", false).commit();
        }


        getRefreshHandlerThread().postTask(new Runnable() {
            @Override
            public void run() {
                boolean shouldRunRequest = true;

                String authToken = sp.getString("_authToken", "");
                if (authToken.isEmpty())
                    shouldRunRequest = false;
                else {

                    boolean isAuthTokenRefreshed = sp.getBoolean("_authTokenRefreshed", true);
                    Log.d("REFRESH_TOKEN", "isAuthTokenRefreshed: " + isAuthTokenRefreshed);
                    Log.d("REFRESH_TOKEN", "currentAuthToken present: " + (currentAuthToken != null && !currentAuthToken.isEmpty()));
                    Log.d("REFRESH_TOKEN", "new authToken differs: " + !authToken.equals(currentAuthToken));

                    // A stored token that differs from the one the request used means another call
                    // already refreshed it. No refresh is made, and this request is only rerun.
                    if (authToken.equals(currentAuthToken)) {
                        if (!isAuthTokenRefreshed) {
                            // The flag and time are written before the network call, so requests
                            // queued behind this one see the refresh as done.
                            sp.edit()
                                    .putLong("_refreshTokenLastCall", System.currentTimeMillis())
                                    .putBoolean("_authTokenRefreshed", true)
                                    .commit();

                            UpdateTokenResponse updateTokenResponse = getNetworking().refreshAuthToken();
                            if (updateTokenResponse != null && updateTokenResponse.isSuccess() && updateTokenResponse.getData() != null) {

                                String newAuthToken = updateTokenResponse.getData().getAuthToken();
                                // The new token is stored encrypted. If encryption returns null,
                                // the old token stays and the request is not rerun.
                                String encryptedToken = EncryptionUtils.encryptAuthToken(newAuthToken, "tokenKey", "_encryptionIv", PreferenceManager.getDefaultSharedPreferences(MainActivity.this));

                                if (encryptedToken != null) {
                                    sp.edit()
                                            .putString("_authToken", encryptedToken)
                                            .putBoolean("_authTokenEncrypted", true)
                                            .commit();

                                } else {
                                    shouldRunRequest = false;
                                }

                            } else {
                                shouldRunRequest = false;
                            }

                        }
                    }
                }

                if (shouldRunRequest) {
                    handler.postDelayed(rerunRequestRunnable, REFRESH_DELAY_TIME);
                }
            }
        });
    }

    /**
     * Serialises the persistable rows on the calling thread, then writes the JSON to the chat file
     * on a worker thread. Only rows whose view type is one of the seven listed are kept.
     */
    private void persistChatItems(){
        Log.d("MAIN_ACTIVITY_CHAT", "persisting items...");
        int[] viewTypes= {ChatbotUtils.TYPE_DATE_LABEL, ChatbotUtils.TYPE_SYSTEM_NOTIFICATION, ChatbotUtils.TYPE_MESSAGE, ChatbotUtils.TYPE_MESSAGE_USER, ChatbotUtils.TYPE_IMAGE, ChatbotUtils.TYPE_SERVICE_LINK, ChatbotUtils.TYPE_ANIMATED_SVG};

        Gson gson = new Gson();
        ArrayList<ChatbotUtils.ChatPersistence> chatPersistences = new ArrayList<>();

        for(int i = 0; i < chatViewModel.items.size(); i++){
            ListItem item = chatViewModel.items.get(i);

            for (int j = 0; j < viewTypes.length; j++){
                if(viewTypes[j] == item.getViewType())
                    chatPersistences.add(new ChatbotUtils.ChatPersistence(item.getViewType(), gson.toJson(item)));

            }
        }
        Log.d("MAIN_ACTIVITY_CHAT", "Persisting "+chatPersistences.size()+ " items");
        // Built before the thread starts, so later changes to items cannot reach this write.
        final String json = gson.toJson(chatPersistences);

        chatPersistences.clear();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // MODE_PRIVATE replaces any earlier content of the file.
                try (FileOutputStream outputStream = getApplicationContext().openFileOutput(getChatFile(),Context.MODE_PRIVATE)) {
                    outputStream.write(
                            json.getBytes());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Reads the chat file on a worker thread and rebuilds the rows on the main thread, choosing
     * each row's class by its stored view type; unknown types are skipped. Rows are appended after
     * any current items, in file order, and then adapterReset is set.
     */
    public void getPersistedChatItems(){

        Log.d("MAIN_ACTIVITY_CHAT","getting persisted items...");

        new Thread(new Runnable() {
            @Override
            public void run() {

                final String inputJson = FileUtils.readChatFile(getApplicationContext(), getChatFile());

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        ArrayList<ListItem> retrievedItems;
                        retrievedItems = new ArrayList<>();

                        // A null read yields no rows, but adapterReset is still set.
                        if(inputJson != null ) {
                            Gson gson = new Gson();
                            ChatbotUtils.ChatPersistence[] chatPersistedItems = gson.fromJson(inputJson, ChatbotUtils.ChatPersistence[].class);

                            if (chatPersistedItems != null)
                                for (ChatbotUtils.ChatPersistence chatItem : chatPersistedItems) {
                                    switch (chatItem.getViewType()) {
                                        case ChatbotUtils.TYPE_DATE_LABEL: // system date
                                            retrievedItems.add(gson.fromJson(chatItem.getData(), ChatbotUtils.SystemNotificationDateItem.class));
                                            break;
                                        case ChatbotUtils.TYPE_MESSAGE: // message item
                                            retrievedItems.add(gson.fromJson(chatItem.getData(), ChatbotUtils.MessageItem.class));
                                            break;
                                        case ChatbotUtils.TYPE_MESSAGE_USER: // user message
                                            retrievedItems.add(gson.fromJson(chatItem.getData(), ChatbotUtils.UserMessageItem.class));
                                            break;
                                        case ChatbotUtils.TYPE_SYSTEM_NOTIFICATION: //SystemNotificationTextItem
                                            retrievedItems.add(gson.fromJson(chatItem.getData(), ChatbotUtils.SystemNotificationTextItem.class));
                                            break;
                                        case ChatbotUtils.TYPE_IMAGE:
                                            retrievedItems.add(gson.fromJson(chatItem.getData(), ChatbotUtils.ImageItem.class));
                                            break;
                                        case ChatbotUtils.TYPE_SERVICE_LINK:
                                            retrievedItems.add(gson.fromJson(chatItem.getData(), ChatbotUtils.ServiceLinkItem.class));
                                            break;
                                        case ChatbotUtils.TYPE_ANIMATED_SVG:
                                            retrievedItems.add(gson.fromJson(chatItem.getData(), ChatbotUtils.AnimatedSVGItem.class));
                                            break;
                                        default:
                                            break;
                                    }
                                }
                        }

                        Log.d("MAIN_ACTIVITY_CHAT", "retrieved persisted items size: " + retrievedItems.size());

                        chatViewModel.items.addAll(retrievedItems);

                        chatViewModel.adapterReset.setValue(true);
                    }
                });
            }
        }).start();
    }

    /**
     * The request runs on a worker thread with the current app values. The observer from
     * setupChatNetworkListener receives the posted result, hides the blocker, which also allows
     * back again, and starts the flow.
     */
    public void getChatFlowId(){
        // before  callingc this method the current thread is blocked with
        // progressbar, to avoid the user enters input and crash the app
        // then it is unblocked when we receive the id in the observer
        Log.d("CHATBOT", "mainActivity. getChatFlowId");
        showMainBlocker(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                chatViewModel.chatFlowIdResponse.postValue(networking.getChatFlowFroTrigger(chatViewModel.chatAppValues.getValue()));
            }
        }).start();
    }


    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<BreaktimeHabitsCompleted> getBreaktimeHabitIds() {
        return breaktimeHabitIds;
    }

    public void addOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        onBackPressedListeners.add(onBackPressedListener);
    }

    public void removeOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        onBackPressedListeners.remove(onBackPressedListener);
    }

    public void setAllowBackPress(boolean allowBackPress) {
        this.allowBackPress = allowBackPress;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * On Lollipop and later, each insets pass stores the insets in ViewUtils, sizes the status bar
     * spacer and publishes the bar heights through SystemBarViewModel, then passes the insets on
     * to rootContainer. Before Lollipop the spacer is simply hidden.
     */
    private void setupWindowChrome() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.setOnApplyWindowInsetsListener(this.getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {

                    ViewUtils.setInsets(insets);

                    // statusBarHeight is at least 1 and takes insets.getSystemWindowInsetTop() when that is positive.
                    // systemBarViewModel.statusBarHeight is only updated in that case.
                    statusBarHeight = 1;

                    if (insets.getSystemWindowInsetTop() > 0) {
                        // Margin is manually adjusted to account for statusbar space
                        vStatusBarSpacer.setVisibility(statusBarShowing ? View.VISIBLE : View.GONE);

                        statusBarHeight = Math.max(statusBarHeight, insets.getSystemWindowInsetTop());
                        systemBarViewModel.statusBarHeight.postValue(statusBarHeight);
                    } else {
                        vStatusBarSpacer.setVisibility(View.GONE);
                    }

                    vStatusBarSpacer.getLayoutParams().height = statusBarHeight;

                    // The bottom inset is published on every pass, including 0.
                    systemBarViewModel.navigationBarHeight.setValue(insets.getSystemWindowInsetBottom());

                    // Defer to other views:
                    ViewCompat.dispatchApplyWindowInsets(rootContainer, insets);
                    return insets;
                }
            });
        } else {
            vStatusBarSpacer.setVisibility(View.GONE);
        }
    }

    /**
     * Only stored and returned here.
     */
    public void setInYouTubeFullscreen(boolean inYouTubeFullscreen) {
        this.isInYouTubeFullscreen = inYouTubeFullscreen;
    }

    public boolean isInYouTubeFullscreen() {
        return isInYouTubeFullscreen;
    }

    /**
     * Decides whether getMe may move to the starting screen after a refresh.
     */
    public void setPreventUserRefreshNavigation(boolean preventUserRefreshNavigation) {
        this.preventUserUpdateNavigation = preventUserRefreshNavigation;
    }

    public void setStatusBarColour(int statusBarColour) {
        setStatusBarColour(statusBarColour, true);
    }

    /**
     * Sets or clears FLAG_KEEP_SCREEN_ON for this window only.
     */
    public void setKeepScreenAwake(boolean keepAwake) {
        if (keepAwake) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * On Marshmallow and later, the light-status flag is set or cleared on top of
     * defaultUiVisibilityFlags. setNavigationBarColour starts from the same base, so whichever of
     * the two runs last decides the flags. Earlier versions pass the colour through
     * ColourUtils.manipulateColor with 0.4f. The colour is applied to the spacer view.
     */
    public void setStatusBarColour(int statusBarColour, boolean isLight) {
        View decorView = getWindow().getDecorView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            decorView.setSystemUiVisibility(isLight ? defaultUiVisibilityFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : defaultUiVisibilityFlags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            statusBarColour = ColourUtils.manipulateColor(statusBarColour, 0.4f);
        }

        vStatusBarSpacer.setBackgroundColor(statusBarColour);
    }

    /**
     * Acts only on Oreo and later. Earlier versions leave the system navigation bar unchanged.
     */
    public void setNavigationBarColour(int navigationBarColour, boolean isLight) {

        View decorView = getWindow().getDecorView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            decorView.setSystemUiVisibility(isLight ? defaultUiVisibilityFlags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : defaultUiVisibilityFlags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            getWindow().setNavigationBarColor(navigationBarColour);
        }
    }

    /**
     * Lollipop and later only. The flag also decides the spacer's visibility on the next insets
     * pass.
     */
    public void showStatusBarSpacer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarShowing = true;
            vStatusBarSpacer.setVisibility(View.VISIBLE);
        }
    }

    public void hideStatusBarSpacer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarShowing = false;
            vStatusBarSpacer.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a visible conversation: a date row at index 0, then the first message request.
     */
    public void setupChatItems() {

        chatViewModel.items.add(0, new ChatbotUtils.SystemNotificationDateItem(System.currentTimeMillis()));
        updateFragmentInsert(1);

        getNextMessage();
    }

    /**
     * Duplicate entries are kept.
     */
    public void addBraktimeHabit(int habit, int habitLogId) {
        breaktimeHabitIds.add(new BreaktimeHabitsCompleted(habit, habitLogId));
    }

    /**
     * Removes every entry with this log id, walking from the end so removals do not shift entries
     * still to check.
     */
    public void removeBreaktimeHabit(int habitLogId) {
        try {
            for (int i = breaktimeHabitIds.size() - 1; i >= 0; i--) {
                if (breaktimeHabitIds.get(i).getLogId() == habitLogId)
                    breaktimeHabitIds.remove(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearBreaktimeHabits() {
        breaktimeHabitIds.clear();
    }

    /**
     * With showBackButton true, back is allowed again. The blocker views are hidden at once, even
     * if the fade from showMainBlocker is still waiting.
     */
    public void hideMainBlocker(boolean showBackButton) {
        if (showBackButton)
            setAllowBackPress(true);

        vBlockerBack.setVisibility(View.GONE);
        flBlockerFront.setVisibility(View.GONE);
    }

    /**
     * The lock container stays up until a biometric or device-credential success.
     */
    public void showLockScreen() {
        flLockContainer.setVisibility(View.VISIBLE);
    }

    public void hideLockScreen() {
        flLockContainer.setVisibility(View.GONE);
    }

    /**
     * Uses a delay of 1000 ms before the fade.
     */
    public void showMainBlocker(boolean showBackButton) {
        showMainBlocker(showBackButton, 1000L);
    }

    /**
     * The views become visible at once but fully transparent, then fade in over 200 ms after
     * timeout ms. Example: showMainBlocker(true) blocks back now and makes the blocker visible
     * after 1 s, so a result that arrives sooner never shows it.
     */
    public void showMainBlocker(boolean showBackButton, long timeout) {

        if (showBackButton)
            setAllowBackPress(false);

        vBlockerBack.setAlpha(0);
        vBlockerBack.setVisibility(View.VISIBLE);

        flBlockerFront.setAlpha(0);
        flBlockerFront.setVisibility(View.VISIBLE);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                vBlockerBack.animate().setDuration(200).alpha(1).start();
                flBlockerFront.animate().setDuration(200).alpha(1).start();
            }
        }, timeout);

    }

    /**
     * Signs out locally. It deletes the chat file, resets the chat to state 1 with no flow or
     * rows, clears preferences and OnboardingDataModel, deletes the feed cache, shows the login
     * screen with the back stack cleared and empties Realm asynchronously. A worker thread
     * unregisters the Firebase token and deletes the two encryption keys.
     */
    public void performSignout() {

        Realm realm = Realm.getDefaultInstance();

        UserUtil.invalidateUser();

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Read before the preferences are cleared, so the token can be written back below.
        final String firebaseToken = sp.getString("_firebaseToken", null);

        // Delete chat file
        File file = this.getFileStreamPath(getChatFile());

        if(file.exists()) {
            boolean deleted = file.delete();
            if (deleted)
                Log.d("MAIN_ACTIVITY", "Delete chat file");
        }

        restartChatViewModel();
        chatViewModel.chatFlowId = 0;
        chatViewModel.items.clear();

        final AppValues appValues;

        appValues = new AppValues();
        appValues.setChatState(1);

        chatViewModel.chatAppValues.setValue(appValues);

        // The unregister call runs off the main thread and uses the token captured above.
        Thread unregisterThread = new Thread(new Runnable() {
            @Override
            public void run() {
                getNetworking().unregisterFirebaseToken(firebaseToken);
                EncryptionUtils.deleteEncryptionKey("tokenKey");
                EncryptionUtils.deleteEncryptionKey("refreshKey");
                sp.edit().clear().commit();
            }
        }, "UNREGISTER_TOKEN_THREAD");

        unregisterThread.start();
        sp.edit().clear().commit();

        // Clear view models:
        androidx.lifecycle.ViewModelProviders.of(this).get(OnboardingDataModel.class).clear();

        // Reset the token:
        if (firebaseToken != null) {
            sp.edit().putString("_firebaseToken", firebaseToken).apply();
        }

        // delete the cache file
        File feedCache = new File(FileUtils.getFeedCacheFileLocation(this));
        try {
            if (feedCache.exists()) {
                boolean success = feedCache.delete();

                Log.d("MAINACTIVITY", success ? "Removed Feed Cache file" : "Did not remove Feed Cache file!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        UserUtil.invalidateUser();
        Navigator.Builder((Activity) this)
                .setFragment(new LoginSelectionFragment())
                .setPopBackstackTo("__VOIDITALL__")
                .navigate();

        // Realm is closed in both callbacks, once the async delete finishes or fails.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.deleteAll();
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                realm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                realm.close();
            }
        });

    }

    /**
     * Uses the content frame's window token, so the keyboard closes for whatever view has focus in
     * that window.
     */
    public void hideKeyboard() {

        View v = findViewById(R.id.flContent);

        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null)
            manager.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }

    /**
     * Routes a notification intent by its 'type' extra, or a link intent by its host. Anything
     * unmatched returns without navigating. The blocker is hidden first in every case that reaches
     * past the null check.
     */
    public void handleIncomingIntent(Intent intent) {

        if (intent == null)
            return;

        hideMainBlocker(true);

        Navigator.Builder nav;

        if (intent.hasExtra("type")) {

            // Notification intents
            int type = 0;
            // The type arrives as a string extra. A value that does not parse, or that is 0 or
            // less, ends the call.
            try {
                type = Integer.parseInt(intent.getStringExtra("type"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (type <= 0)
                return;

            int habitId = -1;
            Fragment fragment;

            // Types 2 and 5 show the starting screen first, then the question screen when
            // questionID parses to a value above 0. answerID defaults to -1.
            if (type == 2 || type == 5) {
                Log.d("INCOMING_INTENT", "receiving incoming intent from notification");

                int questionId;
                try {
                    questionId = Integer.parseInt(intent.getStringExtra("questionID"));
                } catch (Exception e) {
                    e.printStackTrace();
                    questionId = -1;
                }

                int answerId = -1;
                try {
                    answerId = Integer.parseInt(intent.getStringExtra("answerID"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                navigateToStartingScreen();

                if (questionId <= 0)
                    return;

                Bundle args = new Bundle();
                args.putInt("_questionId", questionId);
                args.putInt("_answerId", answerId);
                args.putBoolean("_fromNotification", true);

                fragment = new WellbeingHabitDetailQuestionFragment();
                fragment.setArguments(args);

            } else if (type == 3) {
                // Type 3 opens the habit detail and type 7 the schedule editor, both only for a
                // habitID above 0. Type 4 opens account deletion, and any other type ends the
                // call.
                try {
                    habitId = Integer.parseInt(intent.getStringExtra("habitID"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (habitId <= 0)
                    return;

                Bundle args = new Bundle();
                args.putInt("_habitId", habitId);

                fragment = new WellbeingHabitDetailFragment();
                fragment.setArguments(args);

            } else if (type == 4) {
                fragment = new ProfileAccountDeletionFragment();

            } else if (type == 7) {
                try {
                    habitId = Integer.parseInt(intent.getStringExtra("habitID"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (habitId <= 0)
                    return;

                Bundle args = new Bundle();
                args.putInt("_habitId", habitId);

                fragment = new WellbeingHabitScheduleEditorFragment();
                fragment.setArguments(args);

            } else {
                return;
            }

            // Notification screens are placed with no back stack reset.
            nav = Navigator.Builder((Activity) this).setFragment(fragment);

        } else {

            // A link intent needs data to be handled.
            if (intent.getData() == null)
                return;

            Log.d("DEEPLINK", "Intent is not null. data: " + intent.getData().toString());

            Uri deeplink = Uri.parse(intent.getData().toString());
            String host = deeplink.getHost();
            Log.d("DEEPLINK", "Host url: " + host);

            List<String> pathSegments = deeplink.getPathSegments();
            Uri wellbeingUri = Networking.getWellbeingUri();

            // One of three fixed API hosts, or the wellbeing host, marks an in-app link.
            // handlingIntent is set before any check below, so even a rejected link suppresses one
            // starting-screen navigation.
            if (host.equals("api-qa.service.example") || host.equals("api.service.example")
                    || host.equals("api-au.service.example") || wellbeingUri.getHost().equals(host)) {

                handlingIntent = true;

                String deepLinkType = null;
                int deepLinkId = 0;

                // The first segment is only logged, the second is the type and the third is the
                // numeric id. Example: a path /org/habit/42 gives type 'habit' and id 42, while
                // /org/habit gives id 0.
                if (pathSegments.size() >= 2) {
                    if (pathSegments.get(0) != null)
                        Log.d("DEEPLINK", "organisationBundleID: " + pathSegments.get(0));

                    if (pathSegments.get(1) != null)
                        deepLinkType = pathSegments.get(1);

                    // A non-numeric id segment is ignored and leaves the id at 0.
                    // Without a third segment the id stays 0.
                    if (pathSegments.size() > 2) {
                        try {
                            deepLinkId = Integer.parseInt(pathSegments.get(2));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

                // Onboarding counts as required when the preference is missing or false, unless
                // the stored user has onboardingCompleted 1. navigateToStartingScreen applies the
                // same test.
                boolean onboardingRequired = sp.contains("_isOnboardingComplete") ? !sp.getBoolean("_isOnboardingComplete", false) : true;

                Realm realm = Realm.getDefaultInstance();
                User user = realm.where(User.class).findFirst();
                if (user != null && user.getOnboardingCompleted() == 1)
                    onboardingRequired = false;
                realm.close();

                String[] acceptedTypes = {"wellbeing", "service", "post", "podcast", "challenge", "award", "habit"};

                boolean accepted = false;
                for (String acceptedType : acceptedTypes) {
                    if (acceptedType.equals(deepLinkType)) {
                        accepted = true;
                        break;
                    }
                }

                // An unknown type shows a snackbar and stops there.
                if (!accepted) {
                    Snackbar.make(rootContainer, "Deeplink type not accepted", 0).show();
                    return;
                }

                // Links are dropped silently while onboarding is required.
                if (onboardingRequired)
                    return;

                // The navigation bar holder gets the link type and id as arguments and replaces
                // the whole back stack, tagged '_DEEPLINK_IN'.
                Fragment fragment = new NavigationBarHolderFragment();
                Bundle args = new Bundle();
                args.putString("_deepLink", deepLinkType);
                args.putInt("_deepLinkId", deepLinkId);
                fragment.setArguments(args);

                nav = Navigator.Builder((Navigable) this)
                        .setFragment(fragment)
                        .setPopBackstackTo("__VOIDITALL__")
                        .setBackstackTag("_DEEPLINK_IN");

            } else {

                // Other hosts must be a VIEW intent with the app's launch scheme and the
                // 'authentication' host. Objects.requireNonNull throws NullPointerException for an
                // intent with data but no action.
                String action = intent.getAction();
                Objects.requireNonNull(action);

                if (!action.equals("android.intent.action.VIEW")
                        || !getString(R.string.uri_launch_scheme).equals(deeplink.getScheme())
                        || !URI_ACTION_AUTHENTICATION.equals(deeplink.getHost()))
                    return;

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

                // Used only mid-onboarding: an account must have been created and no auth token
                // stored yet.
                if (!sp.getBoolean("_onboardingUserCreated", false) || sp.contains("_authToken"))
                    return;

                // The token query parameter, possibly null, is stored for
                // OnboardEmailVerifyFragment.
                String token = deeplink.getQueryParameter("token");
                sp.edit().putString("_onboardingActualEmailVerificationToken", token).apply();

                nav = Navigator.Builder((Navigable) this)
                        .setFragment(new OnboardEmailVerifyFragment())
                        .setPopBackstackTo("__VOIDITALL__");
            }
        }

        // Reached only with nav set, since every other path has returned.
        nav.navigate();
    }

    public void setOnChatUpdatedListener(OnChatUpdatedListener onChatUpdatedListener) {
        this.onChatUpdatedListener = onChatUpdatedListener;
    }

    public void setOnChatRemovedListener(OnChatRemovedListener onChatRemovedListener) {
        this.onChatRemovedListener = onChatRemovedListener;
    }

    public void setOnKeyUpListener(OnKeyUpListener onKeyUpListener) {
        this.onKeyUpListener = onKeyUpListener;
    }

    /**
     * Pops first, then navigates.
     */
    public void voidBackstackAndNavigate(String backstackTag, Navigator navigator) {
        voidBackstack(backstackTag);
        navigate(navigator);
    }

    /**
     * Pops back to and including the named entry. A tag not on the stack becomes null, which with
     * the inclusive flag pops every entry. Example: for stack [A, B, C], tag 'B' pops B and C,
     * while tag 'X' pops all three.
     */
    public void voidBackstack(String backstackTag) {

        boolean hasBackstack = false;
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
            if (getSupportFragmentManager().getBackStackEntryAt(i).getName().equals(backstackTag)) {
                hasBackstack = true;
                break;
            }
        }

        if (!hasBackstack) {
            backstackTag = null;
        }

        // 1 pops inclusively
        getSupportFragmentManager().popBackStack(backstackTag, 1);
    }

    /**
     * Reports straight away when all permissions are granted. Otherwise it stores the listener and
     * asks the system. A rationale dialog comes first when the last denied permission calls for
     * one and an explanation is given; cancelling it reports the current results without asking.
     */
    public void requestPermissions(String[] permissions, String explanation, OnPermissionRequestListener listener) {
        boolean requestRequired = false;
        boolean shouldExplain = false;

        int[] grantResults = new int[permissions.length];

        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];

            int permissionCheck = androidx.core.content.ContextCompat.checkSelfPermission(this, permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                requestRequired = true;
                // Overwritten for each denied permission, so the last denied one decides whether
                // to explain.
                shouldExplain = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            }

            // Holds PERMISSION_GRANTED or PERMISSION_DENIED as checked at this moment.
            grantResults[i] = permissionCheck;
        }

        if (!requestRequired) {
            listener.onRequestPermissionsResult(permissions, grantResults);
        } else {
            this.onPermissionRequestListener = listener;

            if (shouldExplain && explanation != null) {
                final String[] finalPermissions = permissions;
                final OnPermissionRequestListener finalListener = listener;
                final int[] finalGrantResults = grantResults;
                new androidx.appcompat.app.AlertDialog.Builder(this)
                        .setTitle(R.string.common_permission_request_title)
                        .setMessage(explanation)
                        .setPositiveButton(R.string.common_permission_request_continue, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                androidx.core.app.ActivityCompat.requestPermissions(MainActivity.this, finalPermissions, INTENT_PERMISSION);
                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finalListener.onRequestPermissionsResult(finalPermissions, finalGrantResults);
                    }
                })
                        .create()
                        .show();
            } else {
                androidx.core.app.ActivityCompat.requestPermissions(this, permissions, INTENT_PERMISSION);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Every result goes to the stored listener, whatever the request code. The listener is
        // kept for later results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (onPermissionRequestListener != null)
                    onPermissionRequestListener.onRequestPermissionsResult(permissions, grantResults);
            }
        });
    }

    /**
     * 87 is work end, 88 work warning, 89 break end and 90 break warning. Any other value does
     * nothing. alarmSound, the sound chosen for the end alarm, is only used by the end notifications.
     */
    public void createPomodoroNotifications(long notificationTimeMS, int notification, String alarmSound) {

        if (notification == 87)
            PomodoroAlarmNotificationUtil.addPomodoroWorkEndNotifications(this, notificationTimeMS, alarmSound);
        else if (notification == 88)
            PomodoroAlarmNotificationUtil.addPomodoroWorkWarningNotification(this, notificationTimeMS);
        else if (notification == 89)
            PomodoroAlarmNotificationUtil.addPomodoroBreakEndNotification(this, notificationTimeMS, alarmSound);
        else if (notification == 90)
            PomodoroAlarmNotificationUtil.addPomodoroBreakWarningNotification(this, notificationTimeMS);


    }

    public void cancelPomodoroNotifications() {
        PomodoroAlarmNotificationUtil.cancelNotifications(this);
    }


    /**
     * Sets the same leave pass as setHasPermissionToLeaveActivity.
     */
    public void setPerformingPinUnlock(boolean performingPinUnlock) {
        this.hasPermissionToLeaveActivity = performingPinUnlock;
    }

    public void setHasPermissionToLeaveActivity(boolean hasPermissionToLeaveActivity) {
        this.hasPermissionToLeaveActivity = hasPermissionToLeaveActivity;
    }

    /**
     * When set true, onStart, onResume, onNewIntent and the 401/403 check skip their work until
     * onTokenUpdated runs.
     */
    public void setUpdatingToken(boolean updatingToken) {
        this.updatingToken = updatingToken;
    }


    private void setupObservers() {

        serviceAcquisitionViewModel.response.observe(this, new androidx.lifecycle.Observer<SupportServiceResponse>() {
            @Override
            public void onChanged(SupportServiceResponse response) {

                // A missing isAcquiringService value counts as true. It is read before being set
                // to false, and that change also hides the blocker through the second observer.
                boolean serviceAcquisitionFailed = serviceAcquisitionViewModel.isAcquiringService.getValue() != null ? serviceAcquisitionViewModel.isAcquiringService.getValue() : true;
                serviceAcquisitionViewModel.isAcquiringService.setValue(false);

                // A response with a service is upserted and launched, and the response is reset to
                // null; that null arrives with isAcquiringService already false and returns
                // quietly. A response without a service is reset to null and shows the error. A
                // null received while a lookup was in progress, such as a failed request, shows
                // the error.
                if (response != null) {

                    if (response.getData() != null && response.getData().getService() != null) {

                        Realm realm = Realm.getDefaultInstance();
                        realm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // initialiseJson runs on the response object before it is copied
                                // into Realm.
                                response.getData().getService().initialiseJson();
                                realm.copyToRealmOrUpdate(response.getData().getService());
                            }
                        }, new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                launchService(response.getData().getService());
                                serviceAcquisitionViewModel.response.setValue(null);

                                realm.close();
                            }
                        }, new Realm.Transaction.OnError() {
                            @Override
                            public void onError(Throwable error) {
                                showBasicErrorMessage(getString(R.string.error_launch_service_generic));
                                serviceAcquisitionViewModel.response.setValue(null);

                                realm.close();
                            }
                        });
                        return;
                    }

                    serviceAcquisitionViewModel.response.setValue(null);

                } else if (!serviceAcquisitionFailed) {
                    return;
                }

                showBasicErrorMessage(getString(R.string.error_launch_service_generic));

            }
        });

        serviceAcquisitionViewModel.isAcquiringService.observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {

                // true shows the blocker after its delay and blocks back. false hides it and
                // allows back. null does nothing.
                if (isLoading != null) {
                    if (isLoading) {
                        showMainBlocker(true);
                    } else {
                        hideMainBlocker(true);
                    }
                }


            }
        });

    }

    /**
     * A dialog with the generic error title and an OK button that only dismisses it.
     */
    private void showBasicErrorMessage(String errorMessage) {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(R.string.generic_error)
                .setMessage(errorMessage)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();

    }

    /**
     * Looks up the service in Realm asynchronously with the blocker shown. The change listener
     * launches a stored service, or falls back to the network, whose result reaches the response
     * observer.
     */
    public void launchService(int id) {

        /*
        REMEMBER: YOU HAVE TO SHOW A LOADING VIEW ON THE USER GETS THE SERVICE FROM NETWORK
         */

        serviceAcquisitionViewModel.isAcquiringService.setValue(true);

        Realm realm = Realm.getDefaultInstance();
        SupportService service = realm.where(SupportService.class).equalTo("id", id).findFirstAsync();
        service.addChangeListener(new RealmChangeListener<io.realm.RealmModel>() {
            @Override
            public void onChange(io.realm.RealmModel changedObject) {

                // findFirstAsync returns an object at once that becomes valid only if the query
                // finds a row, so an object still invalid here means no stored service.
                if (service == null || !service.isValid()) {

                    // Retrieve the data from the network, since we don't have it stored on device.
                    getServiceFromNetwork(id);

                } else {
                    // The realm object has been modified.
                    serviceAcquisitionViewModel.isAcquiringService.postValue(false);
                    launchService(service);
                }

                // The Realm is closed inside the first change callback.
                realm.close();

            }
        });


    }

    /**
     * A null result from getSupportService reaches the observer as null and shows the generic
     * error while a lookup is in progress.
     */
    private void getServiceFromNetwork(int id) {

        Thread fetchThread = new Thread(new Runnable() {
            @Override
            public void run() {

                serviceAcquisitionViewModel.response.postValue(networking.getSupportService(id));

            }
        }, "SERVICE_ACQUISITION_THREAD");

        fetchThread.start();
    }

    /**
     * A null action bundle shows the error tagged [E101]. A bundle without a fragment does
     * nothing.
     */
    private void launchService(SupportService service) {

        ServiceUtils.ActionBundle actionBundle = ServiceUtils.resolveServiceAction(service);

        if (actionBundle != null) {
            if (actionBundle.getFragment() != null) {
                Navigator.Builder((Activity) this)
                        .setFragment(actionBundle.getFragment())
                        .setTransitionPreset(4)
                        .setBackstackTag("_ACTIVITY_SERVICE_LAUNCH")
                        .navigate();
            }

        } else {
            showBasicErrorMessage(getString(R.string.error_launch_service_generic) + " [E101]");
        }

    }

    public RefreshAuthTokenHandlerThread getRefreshHandlerThread() {
        return refreshHandlerThread;
    }

    /**
     * Carries out a Navigator request. First the back stack is cleared or popped as asked. Then
     * the fragment, if any, replaces the content frame, with custom animations, an analytics
     * screen name and an optional back stack entry.
     */
    @Override
    public void navigate(Navigator navigator) {

        if (navigator.getBackstackTagTo() != null) {
            String backstack = null;
            // '__VOIDITALL__' maps to null, which voidBackstack turns into popping every entry.
            // Any other tag pops back to and including that entry.
            if (navigator.getBackstackTagTo().equals("__VOIDITALL__"))
                backstack = null;
            else
                backstack = navigator.getBackstackTagTo();

            voidBackstack(backstack);
        } else if (navigator.popLastBackstackTag() && getSupportFragmentManager().getBackStackEntryCount() > 0) {

            FragmentManager.BackStackEntry stackEntry = null;

            // Pops the top entry by its own name, through the inclusive pop in voidBackstack.
            stackEntry = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1);

            if (stackEntry != null) {
                String stackTag = stackEntry.getName();
                voidBackstack(stackTag);
            }

        }

        if (navigator.getFragment() != null) {

            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // Both kinds need an exit animation, and the pop set also needs a pop-enter animation.
            // Example: enter and exit set with pop-enter 0 uses the two-animation form.
            boolean useCustomPopTransitions = navigator.getTransitionPopEnterRes() != 0 && navigator.getTransitionExitRes() != 0;
            boolean useCustomTransitions = navigator.getTransitionEnterRes() != 0 && navigator.getTransitionExitRes() != 0;

            // Animate the transactions based on the navigator request:
            if (useCustomTransitions) {
                if (useCustomPopTransitions) {
                    transaction.setCustomAnimations(navigator.getTransitionEnterRes(), navigator.getTransitionExitRes(), navigator.getTransitionPopEnterRes(), navigator.getTransitionPopExitRes());
                } else {
                    transaction.setCustomAnimations(navigator.getTransitionEnterRes(), navigator.getTransitionExitRes());
                }
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            // The fragment's simple class name is reported as both the screen name and the screen
            // class.
            firebaseAnalytics.setCurrentScreen(this, navigator.getFragment().getClass().getSimpleName(), navigator.getFragment().getClass().getSimpleName());

            // Runs together with the pops above, so a screen popped on the way is not started again
            // (a chat screen resumed and paused so would restart its old conversation).
            transaction.setReorderingAllowed(true);
            transaction.replace(R.id.flContent, navigator.getFragment());

            // Without a back stack tag, the replace is not added to the back stack, so back does
            // not return to the previous screen.
            if (navigator.getBackstackTag() != null) {
                transaction.addToBackStack(navigator.getBackstackTag());
            }

            transaction.commit();
        }

    }

    /**
     * Chooses the first screen and clears the back stack for it. onboardingComplete is true when
     * the preference is missing or false, unless a stored user has onboardingCompleted 1. In that
     * case the choice is login selection, email verification or biometrics setup, by account
     * creation and token. Otherwise it is the tutorial until seen, then the navigation bar holder.
     */
    public void navigateToStartingScreen() {

        Log.d("NAVIGATE", "NavigateToStartingScreen");

        // Analytics properties are refreshed on every call.
        setupAnalytics();

        Navigator.Builder nav;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        boolean onboardingComplete = false;

        if (sp.contains("_isOnboardingComplete")) {
            onboardingComplete = !sp.getBoolean("_isOnboardingComplete", false);
        } else {
            onboardingComplete = true;
        }

        Realm realm = Realm.getDefaultInstance();
        User user = realm.where(User.class).findFirst();

        if (user != null && user.getOnboardingCompleted() == 1)
            onboardingComplete = false;
        realm.close();

        if (onboardingComplete) {

            if (!sp.getBoolean("_onboardingUserCreated", false)) {

                Log.d("NAVIGATE", "NavigateToStartingScreen: loginSelection");
                nav = Navigator.Builder((Navigable) this)
                        .setFragment(new LoginSelectionFragment())
                        .setPopBackstackTo("__VOIDITALL__");

            } else if (!sp.contains("_authToken")) {
                Log.d("NAVIGATE", "NavigateToStartingScreen: emailVerifyFragment");
                nav = Navigator.Builder((Navigable) this)
                        .setFragment(new OnboardEmailVerifyFragment())
                        .setPopBackstackTo("__VOIDITALL__");

            } else {
                Log.d("NAVIGATE", "NavigateToStartingScreen");
                nav = Navigator.Builder((Navigable) this)
                        .setFragment(new BiometricsOnboardingFragment())
                        .setPopBackstackTo("__VOIDITALL__");
            }

        } else {

            if (!sp.getBoolean("_tutorialSeen", false)) {

                Log.d("NAVIGATE", "NavigateToStartingScreen: Tutorial");
                nav = Navigator.Builder((Navigable) this)
                        .setFragment(new TutorialFragment())
                        .setPopBackstackTo("__VOIDITALL__")
                        .setTransitionPreset(1);

            } else {

                Log.d("NAVIGATE", "NavigateToStartingScreen: navigationBar");
                Log.d("DEEPLINK", "deeplink is not null. Navigate to NavigationBarHolder()");

                NavigationBarHolderFragment fragment = new NavigationBarHolderFragment();

                nav = Navigator.Builder((Navigable) this)
                        .setFragment(fragment)
                        .setPopBackstackTo("__VOIDITALL__");
            }

        }

        nav.navigate();

    }

    /**
     * Sets analytics user properties from the stored user, using 'Unknown' for a missing or empty
     * gender and setting course fields only when present. With no stored user, it resets analytics
     * data.
     */
    public void setupAnalytics() {
        Log.d("ACTIVITY", "setup analytics");
        Realm realm = Realm.getDefaultInstance();
        User user = realm.where(User.class).findFirst();

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        if (user != null) {

            firebaseAnalytics.setUserProperty("Campus_Name", user.getCampusName());
            firebaseAnalytics.setUserProperty("User_Role", UserRoleType.getRoleName(user.getRoleId()));
            firebaseAnalytics.setUserProperty("Department", user.getDepartmentName());
            firebaseAnalytics.setUserProperty("User_Gender", (user.getGenderName() != null && !user.getGenderName().isEmpty() ? user.getGenderName() : "Unknown"));

            if (user.getCourseName() != null)
                firebaseAnalytics.setUserProperty("Course_Name", user.getCourseName());
            if (user.getCourseStartYear() > 0)
                firebaseAnalytics.setUserProperty("Course_Start_Year", String.valueOf(user.getCourseStartYear()));

        } else {
            firebaseAnalytics.resetAnalyticsData();
        }
        realm.close();
    }

    public Networking getNetworking() {
        return networking;
    }

    /**
     * Fetches habit logs for today and the six days before on one worker thread, with one request
     * per day. All logs and habits are written in a single async transaction at the end. A 503
     * error on any day starts a refresh and a rerun of the whole method, while the loop carries
     * on.
     */
    private void updateHabitLogsForWeek() {

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String currentAuthToken = sp.getString("_authToken", "");

        Log.d("updateHabitLogs", "current auth token present: " + !currentAuthToken.isEmpty());

        new Thread(new Runnable() {
            @Override
            public void run() {

                int index = 0;

                Calendar calendar = Calendar.getInstance();

                Realm realm = Realm.getDefaultInstance();

                final ArrayList<HabitLog> logs = new ArrayList<>();
                final RealmList<Habit> habitsToInsertOrModify = new RealmList<>();

                // index goes from 0 to -7, one step per request, so the loop makes seven requests.
                // Example: started on a Wednesday, it asks for that Wednesday back to the Thursday
                // before.
                do {
                    // fetch logs
                    HabitLogsResponse habitLogsResponse = getNetworking().getHabitLogs(calendar.getTime());

                    // decrement index and date
                    index--;
                    calendar.add(Calendar.DATE, -1);

                    if (habitLogsResponse != null) {
                        if (habitLogsResponse.isSuccess()) {
                            if (habitLogsResponse.getData() != null) {
                                logs.addAll(Arrays.asList(habitLogsResponse.getData().getHabitLogs()));

                                if (habitLogsResponse.getData().getHabits() != null) {
                                    for (int i = 0; i < habitLogsResponse.getData().getHabits().length; i++) {
                                        // Looked up in this thread's Realm before the write.
                                        Habit habit = realm.where(Habit.class).equalTo("id", habitLogsResponse.getData().getHabits()[i].getId()).findFirst();

                                        // As in appendScheduleLogs, a null visible value from the
                                        // server takes the stored habit's value.
                                        if (habit != null && habit.isValid() && habitLogsResponse.getData().getHabits()[i].getVisible() == null) {
                                            habitLogsResponse.getData().getHabits()[i].setVisible(habit.getVisible());
                                        }

                                        habitsToInsertOrModify.add(habitLogsResponse.getData().getHabits()[i]);

                                    }
                                }

                            }

                        } else {
                            if (habitLogsResponse.getError().getCode() == 503) {
                                handleRefreshTokenRequest(currentAuthToken, true, new Runnable() {
                                    @Override
                                    public void run() {
                                        updateHabitLogsForWeek();
                                    }
                                });
                            }
                        }

                    }

                } while (index > -7);

                realm.executeTransactionAsync(new Realm.Transaction() {

                    @Override
                    public void execute(Realm realm) {

                        Log.d("MAIN_ACTIVITY", "update logs in realm");

                        realm.copyToRealmOrUpdate(logs);
                        realm.copyToRealmOrUpdate(habitsToInsertOrModify);

                    }
                });

                realm.close();

            }
        }).start();

    }

}
