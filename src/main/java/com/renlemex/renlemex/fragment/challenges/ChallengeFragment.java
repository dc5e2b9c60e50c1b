/*
 * Shows a single wellness challenge and lets the user join or leave it. Loading goes through
 * getUpdatedChallenge: it starts from the copy passed in the arguments, replaces it with a fresh
 * server copy when the device is online, and then calls setupView to draw every widget. Network
 * calls run on plain threads and post their results back through the main-thread handler. A 503
 * error triggers a token refresh through MainActivity and then a retry of the same method. When a
 * joined challenge is tied to a habit, the user is offered a schedule editor, and the answer comes
 * back through sendOption.
 */
package com.renlemex.renlemex.fragment.challenges;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.aldavo.percentagechartview.PercentageChartView;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.Challenges.Challenge;
import com.renlemex.renlemex.data.entity.dynamic.DynamicAdapter;
import com.renlemex.renlemex.data.entity.dynamic.DynamicMetadata;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitLog;
import com.renlemex.renlemex.data.network.json.challenges.ChallengeResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitResponse;
import com.renlemex.renlemex.dialog.ChallengeHabitDialog;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitScheduleEditorFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.ColourUtils;
import com.renlemex.renlemex.utils.ServiceUtils;
import com.renlemex.renlemex.utils.ShareUtil;
import com.renlemex.renlemex.utils.UserUtil;
import com.renlemex.renlemex.utils.ViewUtils;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Implements ChallengeHabitDialog.OnOptionSelected so the habit-scheduling dialog opened after a
 * successful join can report the user's answer back to this fragment.
 */
public class ChallengeFragment extends Fragment implements ChallengeHabitDialog.OnOptionSelected {

    /**
     * Backstack tag used for every screen this fragment pushes: the schedule editor, the daily
     * completion stats, and fragments resolved from description actions.
     */
    public static final String BACKSTACK_TAG = "_challengeFragment";

    /**
     * Argument keys read in onCreateView; the challenge id drives every network request here, so
     * it must be supplied even when a parcelled challenge is passed too.
     */
    public static final String ARG_CHALLENGE_ID = "_challengeId";
    public static final String ARG_IS_DEEPLINK = "_isDeeplink";

    private int imageHeight = 0;

    /**
     * Opened in onCreateView only when missing or closed, and closed in onDestroy, so a recreated
     * view reuses an instance that is still open.
     */
    private Realm realm;
    private SharedPreferences sp;

    private Toolbar tbToolbar;
    private ImageView ivChallengeTop;
    private ImageView ivTrophy;
    private ImageView ivPeople;
    private FrameLayout flTopTextBackground;
    private FrameLayout flJoin;
    private FrameLayout flLeave;

    private TextView tvTopTitle;
    private TextView tvCountNum;
    private TextView tvCountUnit;
    private TextView tvTargetTitle;
    private TextView tvPeopleNum;
    private TextView tvStart;
    private TextView tvType;
    private TextView tvDuration;
    private TextView tvUserScore;
    private TextView tvUserScoreUnit;
    private TextView tvScoreText;
    private TextView tvUserCount;
    private TextView tvUserCountUnit;
    private TextView tvUserCountText;
    private TextView tvTodayCompleted;
    private TextView tvCanAdd;

    /**
     * Bound to the main looper so network results from worker threads can be posted back to touch
     * views.
     */
    private Handler handler;

    private PercentageChartView pChart;

    private LinearLayout llUserScores;
    private LinearLayout llUserScore;
    private LinearLayout llUserCount;
    private LinearLayout llViewStats;
    private LinearLayout llCount;
    private RecyclerView rvItems;

    /**
     * Reset to false in onCreateView and then read from the arguments; nothing else in this class
     * reads it.
     */
    private boolean isDeeplink;
    /**
     * challengeId identifies the challenge for every request and for the stats screen, while
     * challenge is the latest snapshot shown; each successful request replaces that snapshot.
     */
    private int challengeId;
    private Challenge challenge;
    /**
     * Volatile because the GET_HABIT worker thread writes it while joinChallenge reads it on the
     * main thread; it stays null until a local lookup or the fetch succeeds.
     */
    private volatile Habit habit;
    /**
     * Set in setupView from the challenge's category; the translucent variant tints the title
     * strip and the solid one tints the chart, counters and participant icon.
     */
    private int colour;
    private int colourTranslucent;
    /**
     * Set to true in getHabit when any HabitLog row exists for the challenge's habit, and never
     * set back to false in this class. When true, joining skips the scheduling dialog.
     */
    private boolean inSchedule = false;

    private DynamicAdapter adapter;
    private DynamicAdapter.DynamicDecoration itemDecoration;
    private LinearLayoutManager layoutManager;

    /**
     * Builds the "start - end" line under the title. Both stored dates are parsed as UTC and then
     * formatted in the device's default zone, so a 09:00 UTC start shows as 10:00 on a device one
     * hour ahead of UTC.
     */
    private String getDurationString() {
        // parse(String) reads from the start of the text, so a stored value carrying seconds after
        // the minutes still parses with this pattern.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date start = null;
        try {
            start = inputFormat.parse(challenge.getStartDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // LLLL is the stand-alone month name, giving output like "05 March 2021, 14:30" in the
        // default locale and zone.
        String startDate = new SimpleDateFormat("dd LLLL yyyy, HH:mm").format(start);

        Date end = null;
        try {
            end = inputFormat.parse(challenge.getEndDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String endDate = new SimpleDateFormat("dd LLLL yyyy, HH:mm").format(end);

        return startDate + " - " + endDate;
    }

    /**
     * Binds all views and the dynamic description list first, then reads the arguments. That order
     * matters because getUpdatedChallenge can call setupView synchronously when offline, and
     * setupView needs every view already bound.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        // Created before getUpdatedChallenge runs so its worker thread always has a handler to
        // post to.
        handler = new Handler(Looper.getMainLooper());
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        isDeeplink = false;

        View rootView = inflater.inflate(R.layout.fragment_challenge, container, false);

        tbToolbar = rootView.findViewById(R.id.tbToolbar);
        ivChallengeTop = rootView.findViewById(R.id.ivChallengeTop);
        ivPeople = rootView.findViewById(R.id.ivPeople);
        ivTrophy = rootView.findViewById(R.id.ivTrophy);
        flTopTextBackground = rootView.findViewById(R.id.flTopTextBackground);
        flJoin = rootView.findViewById(R.id.flJoin);
        flLeave = rootView.findViewById(R.id.flLeave);

        tvTopTitle = rootView.findViewById(R.id.tvTopTitle);
        tvCountNum = rootView.findViewById(R.id.tvCountNum);
        tvCountUnit = rootView.findViewById(R.id.tvCountUnit);
        tvTargetTitle = rootView.findViewById(R.id.tvTargetTitle);
        tvPeopleNum = rootView.findViewById(R.id.tvPeopleNum);
        tvStart = rootView.findViewById(R.id.tvStart);
        tvType = rootView.findViewById(R.id.tvType);
        tvDuration = rootView.findViewById(R.id.tvDuration);
        tvUserScore = rootView.findViewById(R.id.tvUserScore);
        tvUserScoreUnit = rootView.findViewById(R.id.tvUserScoreUnit);
        tvScoreText = rootView.findViewById(R.id.tvScoreText);
        tvUserCount = rootView.findViewById(R.id.tvUserCount);
        tvUserCountUnit = rootView.findViewById(R.id.tvUserCountUnit);
        tvUserCountText = rootView.findViewById(R.id.tvUserCountText);
        tvTodayCompleted = rootView.findViewById(R.id.tvTodayCompleted);
        tvCanAdd = rootView.findViewById(R.id.tvCanAdd);

        pChart = rootView.findViewById(R.id.pChart);

        llUserScores = rootView.findViewById(R.id.llUserScores);
        llUserScore = rootView.findViewById(R.id.llUserScore);
        llUserCount = rootView.findViewById(R.id.llUserCount);
        llViewStats = rootView.findViewById(R.id.llViewStats);
        llCount = rootView.findViewById(R.id.llCount);
        rvItems = rootView.findViewById(R.id.rvItems);

        imageHeight = (int) getResources().getDimension(R.dimen.common_paralax_header_image_height);

        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        adapter = new DynamicAdapter(getContext(), 8, 8);
        itemDecoration = new DynamicAdapter.DynamicDecoration(getContext(), null);
        rvItems.setLayoutManager(layoutManager);
        rvItems.setAdapter(adapter);
        rvItems.addItemDecoration(itemDecoration);

        // The parcelled "_challenge" is shown as-is when offline, or if the refresh fails, because
        // getUpdatedChallenge only replaces it when a response carries data.
        if (getArguments() != null) {
            challengeId = getArguments().getInt(ARG_CHALLENGE_ID);
            challenge = getArguments().getParcelable("_challenge");
            isDeeplink = getArguments().getBoolean(ARG_IS_DEEPLINK, false);
            getUpdatedChallenge();
        }

        tbToolbar.setNavigationIcon(R.drawable.ic_back);
        tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        tbToolbar.setTitle("Challenge");
        tbToolbar.inflateMenu(R.menu.challenge_generic);
        tbToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    // Sharing needs a loaded challenge. The organisation name falls back to an
                    // empty string when no user is stored, so the message still formats.
                    case R.id.action_share:
                        if (challenge != null) {
                            User user = UserUtil.getUser();
                            String name = user != null ? user.getOrganisationName() : "";
                            // The shared link is the content URL for the path "challenge/<id>"; an
                            // id of 42 gives the path "challenge/42".
                            String url = ShareUtil.createContentUrl("challenge/" + challenge.getId());
                            String content = getString(R.string.sharing_service_message_challenge, challenge.getTitle(), name, getString(R.string.app_name));
                            ShareUtil.shareContent(getContext(), url, content, challenge.getImageUrl());
                        }
                        break;
                }
                return false;
            }
        });

        return rootView;
    }

    /**
     * Closes the instance opened in onCreateView. A later onCreateView sees it closed and opens a
     * fresh one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    /**
     * Casts the host to MainActivity, as the rest of this class does, to set a grey status bar
     * whenever the screen becomes visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.greyBackground), true);
    }

    /**
     * Called by ChallengeHabitDialog after a join that needed it. The join path leaves drawing to
     * this callback, so the view is redrawn here whatever the answer is.
     */
    @Override
    public void sendOption(boolean option) {
        if (challenge != null) {
            setupView();
        }
        // A true answer opens the schedule editor for the challenge's habit, passing the habit id
        // under "_habitId".
        if (option) {
            Bundle args = new Bundle();
            args.putInt("_habitId", challenge.getHabitId());
            Fragment fragment = new WellbeingHabitScheduleEditorFragment();
            fragment.setArguments(args);
            Navigator.Builder(getActivity()).setBackstackTag(BACKSTACK_TAG).setFragment(fragment).navigate();
        }
    }

    /**
     * Returns a countdown label. Before the start it is "starts in"; after the start it is "ends
     * in", or "finished" once the end has passed. Each branch picks the largest whole unit above
     * zero: days, then hours, then minutes.
     */
    private String getTimeframe(String start, String end) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date startTime = null;
        try {
            startTime = inputFormat.parse(start);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both instants are compared as epoch milliseconds, so the device zone does not affect the
        // difference even though parsing used UTC.
        Calendar startTimeCal = Calendar.getInstance();
        startTimeCal.setTime(startTime);
        long startTimeMs = startTimeCal.getTimeInMillis();
        long currentTimeMs = Calendar.getInstance().getTimeInMillis();

        // Example: a start 2.5 days ahead truncates to 2 days and uses the plural string. A start
        // 90 minutes ahead gives 0 days and 1 hour, so the singular hour string is used.
        if (startTimeMs > currentTimeMs) {
            long diffMs = startTimeMs - currentTimeMs;
            // TimeUnit conversion truncates toward zero, so 47 hours is reported as 1 day rather
            // than 2.
            long days = TimeUnit.MILLISECONDS.toDays(diffMs);
            if (days > 0) {
                String text = getString(R.string.challenge_starts_in_days, days);
                if (days == 1) {
                    text = getString(R.string.challenge_starts_in_day, days);
                }
                return text;
            } else {
                long hours = TimeUnit.MILLISECONDS.toHours(diffMs);
                if (hours > 0) {
                    String text = getString(R.string.challenge_starts_in_hours, hours);
                    if (hours == 1) {
                        text = getString(R.string.challenge_starts_in_hour, hours);
                    }
                    return text;
                } else {
                    // Under one hour the minute count is used even when it is 0. A start 30
                    // seconds away therefore reads as 0 minutes with the plural string.
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(diffMs);
                    String text = getString(R.string.challenge_starts_in_minutes, minutes);
                    if (minutes == 1) {
                        text = getString(R.string.challenge_starts_in_minute, minutes);
                    }
                    return text;
                }
            }
        } else {
            // The end date is parsed only once the start has passed; a challenge that starts
            // exactly now falls into this branch.
            Date endTime = null;
            try {
                endTime = inputFormat.parse(end);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar endTimeCal = Calendar.getInstance();
            endTimeCal.setTime(endTime);
            long endTimeMs = endTimeCal.getTimeInMillis();
            long diffMs = endTimeMs - currentTimeMs;
            // An end equal to the current millisecond already counts as finished.
            if (diffMs <= 0) {
                return getString(R.string.challenge_finished);
            }

            // The same day, hour, minute cascade as the start branch, so an end 61 minutes away
            // reads as 1 hour with the singular string.
            long days = TimeUnit.MILLISECONDS.toDays(diffMs);
            if (days > 0) {
                if (days == 1) {
                    return getString(R.string.challenge_ends_in_day, days);
                } else {
                    return getString(R.string.challenge_ends_in_days, days);
                }
            } else {
                long hours = TimeUnit.MILLISECONDS.toHours(diffMs);
                if (hours > 0) {
                    if (hours == 1) {
                        return getString(R.string.challenge_ends_in_hour, hours);
                    } else {
                        return getString(R.string.challenge_ends_in_hours, hours);
                    }
                } else {
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(diffMs);
                    if (minutes == 1) {
                        return getString(R.string.challenge_ends_in_minute, minutes);
                    } else {
                        return getString(R.string.challenge_ends_in_minutes, minutes);
                    }
                }
            }
        }
    }

    /**
     * Called from setupView when the challenge has a habit. It records whether the user already
     * has logs for that habit, then loads the habit from Realm or, when online and not stored,
     * from the server. A fetched habit is only stored in the field; nothing is redrawn, and
     * joinChallenge reads the field later.
     */
    private void getHabit() {
        if (!isAdded()) {
            return;
        }

        // Any HabitLog row with this habit id counts as already scheduled, which suppresses the
        // post-join scheduling dialog.
        if (realm.where(HabitLog.class).equalTo("habitId", challenge.getHabitId()).findAll().size() > 0) {
            inSchedule = true;
        }
        // Realm is queried on the calling thread, which is the main thread when this is reached
        // from setupView.
        habit = realm.where(Habit.class).equalTo("id", challenge.getHabitId()).findFirst();
        // The server is asked only when there is no stored habit and a network is available;
        // otherwise habit may stay null.
        if (habit == null && ((MainActivity) getActivity()).getNetworking().isNetworkAvailable()) {
            final MainActivity activity = (MainActivity) getActivity();
            // Named GET_HABIT; it makes the blocking call and writes the volatile field directly
            // instead of posting to the handler, because no view is touched.
            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    HabitResponse response = activity.getNetworking().getHabit(challenge.getHabitId());
                    if (response != null) {
                        if (response.isSuccess()) {
                            if (response.getData() != null && response.getData().getHabit() != null) {
                                // A success with missing data leaves habit unchanged, so the join
                                // flow will skip the dialog.
                                habit = response.getData().getHabit();
                            }
                        } else if (response.getError().getCode() == 503) {
                            // A 503 error refreshes the stored "_authToken" through MainActivity
                            // and then reruns getHabit from the start, which also re-checks
                            // isAdded.
                            final String token = sp.getString("_authToken", "");
                            if (isAdded()) {
                                activity.handleRefreshTokenRequest( token, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        getHabit();
                                    }
                                });
                            }
                        }
                    }
                }
            }, "GET_HABIT");
            thread.start();
        }
    }

    /**
     * Refreshes the challenge and draws it, showing MainActivity's blocker while the request runs.
     * Every outcome ends with setupView if any challenge is held, so a failed refresh still shows
     * the parcelled copy. Offline it draws the held copy straight away.
     */
    private void getUpdatedChallenge() {
        if (!isAdded()) {
            return;
        }

        if (((MainActivity) getActivity()).getNetworking().isNetworkAvailable()) {
            ((MainActivity) getActivity()).showMainBlocker(true);
            final MainActivity activity = (MainActivity) getActivity();
            // The request blocks, so it runs on its own thread, and its result is handled on the
            // main thread through handler.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final ChallengeResponse challengeResponse = activity.getNetworking().getChallenge(challengeId);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The blocker is hidden before the isAdded check so it is cleared even
                            // if the fragment was detached while the request ran.
                            activity.hideMainBlocker(true);
                            if (!isAdded()) {
                                return;
                            }
                            // A null response or a non-503 error leaves challenge untouched. A 503
                            // error refreshes the token and reruns this method, and the challenge
                            // currently held is still drawn below in the meantime.
                            if (challengeResponse != null) {
                                if (challengeResponse.isSuccess()) {
                                    if (challengeResponse.getData() != null) {
                                        challenge = challengeResponse.getData().getChallenge();
                                    }
                                } else if (challengeResponse.getError().getCode() == 503) {
                                    final String token = sp.getString("_authToken", "");
                                    if (isAdded()) {
                                        ((MainActivity) getActivity()).handleRefreshTokenRequest( token, false, new Runnable() {
                                            @Override
                                            public void run() {
                                                getUpdatedChallenge();
                                            }
                                        });
                                    }
                                }
                            }
                            // This runs after every branch above, including the 503 retry, so
                            // setupView can run now with the old data and again when the retry
                            // completes.
                            if (challenge != null) {
                                setupView();
                            }
                        }
                    });
                }
            });
            thread.start();
        } else {
            if (challenge != null) {
                setupView();
            }
        }
    }

    /**
     * Sends a join request for challengeId behind the blocker and redraws with the returned
     * challenge. A null response, a missing-data success and other errors each show a Snackbar. A
     * 503 error refreshes the token and retries the join. Offline, it only reports no connection.
     */
    private void joinChallenge() {
        if (!isAdded()) {
            return;
        }

        if (((MainActivity) getActivity()).getNetworking().isNetworkAvailable()) {
            ((MainActivity) getActivity()).showMainBlocker(true);
            final MainActivity activity = (MainActivity) getActivity();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Blocking network call on the worker thread; nothing here touches views until
                    // the result is posted to handler.
                    final ChallengeResponse challengeResponse = activity.getNetworking().joinChallenge(challengeId);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.hideMainBlocker(true);
                            if (!isAdded()) {
                                return;
                            }
                            if (challengeResponse != null) {
                                if (challengeResponse.isSuccess()) {
                                    if (challengeResponse.getData() != null) {
                                        challenge = challengeResponse.getData().getChallenge();
                                        // The dialog is offered only when the user has no logs for
                                        // this habit and the challenge has a habit. A habit id of
                                        // 0 or less means none and goes straight to setupView.
                                        if (!inSchedule && challenge.getHabitId() > 0) {
                                            // habit may still be null if the GET_HABIT fetch
                                            // started by an earlier setupView has not finished. In
                                            // that case the dialog is skipped and the view is
                                            // redrawn directly.
                                            if (habit != null) {
                                                Bundle args = new Bundle();
                                                args.putString("_habitName", habit.getName());
                                                ChallengeHabitDialog dialog = new ChallengeHabitDialog();
                                                dialog.setArguments(args);
                                                // Registering this fragment as target is how
                                                // ChallengeHabitDialog delivers sendOption;
                                                // setupView is deferred to that callback.
                                                dialog.setTargetFragment(ChallengeFragment.this, 1);
                                                dialog.show(getFragmentManager(), "_CHALLENGE_JOIN_HABIT");
                                            } else {
                                                // challenge was just assigned from the response,
                                                // which may hold a null challenge inside non-null
                                                // data, hence the null check before drawing.
                                                if (challenge != null) {
                                                    setupView();
                                                }
                                            }
                                        } else {
                                            if (challenge != null) {
                                                setupView();
                                            }
                                        }
                                    } else {
                                        // A success without data gets the specific data-error
                                        // message instead of the generic one.
                                        Snackbar.make(getView(), getString(R.string.challenge_data_error), Snackbar.LENGTH_SHORT).show();
                                    }
                                } else if (challengeResponse.getError().getCode() == 503) {
                                    // Same refresh-and-retry as the other requests. The retry
                                    // repeats the whole join, including its own blocker and
                                    // network check.
                                    final String token = sp.getString("_authToken", "");
                                    if (isAdded()) {
                                        ((MainActivity) getActivity()).handleRefreshTokenRequest( token, false, new Runnable() {
                                            @Override
                                            public void run() {
                                                joinChallenge();
                                            }
                                        });
                                    }
                                } else {
                                    // Non-503 errors get a short generic message, while a null
                                    // response below gets the same text for LENGTH_LONG.
                                    Snackbar.make(getView(), getString(R.string.something_went_wrong), Snackbar.LENGTH_SHORT).show();
                                }
                            } else {
                                Snackbar.make(getView(), getString(R.string.something_went_wrong), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            });
            thread.start();
        } else {
            // No request is sent and no blocker is shown when the network is unavailable.
            Snackbar.make(getView(), getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Mirrors joinChallenge for leaving. The difference is that success always redraws directly,
     * and a success without data shows the generic message instead of the data-error one.
     */
    private void leaveChallenge() {
        if (!isAdded()) {
            return;
        }

        if (((MainActivity) getActivity()).getNetworking().isNetworkAvailable()) {
            ((MainActivity) getActivity()).showMainBlocker(true);
            final MainActivity activity = (MainActivity) getActivity();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final ChallengeResponse challengeResponse = activity.getNetworking().leaveChallenge(challengeId);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.hideMainBlocker(true);
                            if (!isAdded()) {
                                return;
                            }
                            if (challengeResponse != null) {
                                if (challengeResponse.isSuccess()) {
                                    if (challengeResponse.getData() != null) {
                                        // setupView is called only for a non-null challenge, so a
                                        // response whose data holds no challenge leaves the old
                                        // widgets visible.
                                        challenge = challengeResponse.getData().getChallenge();
                                        if (challenge != null) {
                                            setupView();
                                        }
                                    } else {
                                        Snackbar.make(getView(), getString(R.string.something_went_wrong), Snackbar.LENGTH_SHORT).show();
                                    }
                                } else if (challengeResponse.getError().getCode() == 503) {
                                    // The stored "_authToken" is handed to MainActivity, which
                                    // refreshes it and then reruns leaveChallenge.
                                    final String token = sp.getString("_authToken", "");
                                    if (isAdded()) {
                                        ((MainActivity) getActivity()).handleRefreshTokenRequest( token, false, new Runnable() {
                                            @Override
                                            public void run() {
                                                leaveChallenge();
                                            }
                                        });
                                    }
                                } else {
                                    Snackbar.make(getView(), getString(R.string.something_went_wrong), Snackbar.LENGTH_SHORT).show();
                                }
                            } else {
                                // A null response shows the generic message for LENGTH_LONG; an
                                // error response shows it for LENGTH_SHORT.
                                Snackbar.make(getView(), getString(R.string.something_went_wrong), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            });
            thread.start();
        } else {
            // Offline, no request is made and the Snackbar is the only feedback.
            Snackbar.make(getView(), getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Redraws every part of the screen from challenge, so it can be called again after each
     * refresh, join or leave. Callers make sure challenge is non-null first. It also starts the
     * habit lookup that the join flow depends on, and re-attaches all click handlers.
     */
    private void setupView() {
        if (challenge.getHabitId() > 0) {
            getHabit();
        }

        // The category id picks the colour; the translucent variant with 0.7f alpha sits behind
        // the title so the header image shows through.
        colour = Habit.getHabitCategoryColour(getContext(), challenge.getCategoryId());
        colourTranslucent = ColourUtils.getColorWithAlpha(colour, 0.7f);

        Glide.with(getContext()).load(challenge.getImageUrl()).into(ivChallengeTop);
        flTopTextBackground.setBackgroundColor(colourTranslucent);
        tvTopTitle.setText(challenge.getTitle());

        pChart.setProgressColor(colour);
        pChart.setProgress(challenge.getPercentageCompleted(), true);

        // Any completed value other than 1 shows the running total; 1 swaps the counter for the
        // trophy.
        if (challenge.getCompleted() != 1) {
            llCount.setVisibility(View.VISIBLE);
            ivTrophy.setVisibility(View.GONE);
            tvCountNum.setText(String.valueOf(challenge.getTotalContribution()));
            tvCountNum.setTextColor(colour);
            tvCountUnit.setText(challenge.getUnitNamePlural());
            tvCountUnit.setTextColor(colour);
        } else {
            llCount.setVisibility(View.GONE);
            ivTrophy.setVisibility(View.VISIBLE);
        }

        // A target of 0 or less leaves tvTargetTitle's text unchanged.
        if (challenge.getTarget() > 0) {
            tvTargetTitle.setText(getString(R.string.target, challenge.getTarget(), challenge.getUnitNamePlural()));
        }

        ivPeople.setImageDrawable(ViewUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_small_profile), colour));
        tvPeopleNum.setText(getString(R.string.participants, challenge.getUsersCount()));
        tvStart.setText(getTimeframe(challenge.getStartDate(), challenge.getEndDate()));
        tvDuration.setText(getDurationString());

        // canLeave above 0 is treated as membership: the personal score block and the leave button
        // appear only then.
        if (challenge.getCanLeave() > 0) {
            llUserScores.setVisibility(View.VISIBLE);
            flLeave.setVisibility(View.VISIBLE);
            tvUserScore.setText(String.valueOf(challenge.getUserContribution()));
            // Singular or plural by exact count: a contribution of 1 uses getUnitName, while 0 or
            // 3 use getUnitNamePlural. The count below follows the same rule with "time" and
            // "times".
            if (challenge.getUserContribution() == 1) {
                tvUserScoreUnit.setText(challenge.getUnitName());
            } else {
                tvUserScoreUnit.setText(challenge.getUnitNamePlural());
            }
            tvUserCount.setText(String.valueOf(challenge.getUserContributionCount()));
            if (challenge.getUserContributionCount() == 1) {
                tvUserCountUnit.setText(getString(R.string.time));
            } else {
                tvUserCountUnit.setText(getString(R.string.times));
            }
        } else {
            llUserScores.setVisibility(View.GONE);
            flLeave.setVisibility(View.GONE);
        }

        // The join button appears when canJoin is above 0. The "can add" note is shown only if the
        // user already has a contribution above 0, for example 5 with the plural unit.
        if (challenge.getCanJoin() > 0) {
            flJoin.setVisibility(View.VISIBLE);
            // When the contribution is 0, this branch leaves tvCanAdd's visibility as it was.
            if (challenge.getUserContribution() > 0) {
                tvCanAdd.setText(getString(R.string.challenge_can_add, String.valueOf(challenge.getUserContribution()), challenge.getUnitNamePlural()));
                tvCanAdd.setVisibility(View.VISIBLE);
            }
        } else {
            flJoin.setVisibility(View.GONE);
            tvCanAdd.setVisibility(View.GONE);
        }

        // More than one completion today gets the counted string, exactly one gets the
        // single-person string, and 0 or less hides the stats row and its click target.
        if (challenge.getTodayCompleted() > 1) {
            llViewStats.setVisibility(View.VISIBLE);
            tvTodayCompleted.setText(getString(R.string.challenge_today_completed, String.valueOf(challenge.getTodayCompleted())));
        } else if (challenge.getTodayCompleted() == 1) {
            llViewStats.setVisibility(View.VISIBLE);
            tvTodayCompleted.setText(getString(R.string.challenge_today_completed_single));
        } else {
            llViewStats.setVisibility(View.GONE);
        }

        // setOnClickListener replaces any earlier listener, so repeated setupView calls do not
        // stack handlers.
        flLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveChallenge();
            }
        });

        flJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinChallenge();
            }
        });

        // The description is a dynamic row list. Its style margins are set on the decoration
        // before the rows are loaded, so they apply when the list lays out.
        if (challenge.getDesc() != null) {
            if (challenge.getDesc().getStyle() != null && challenge.getDesc().getStyle().getMargins() != null) {
                itemDecoration.setDefaultMargins(challenge.getDesc().getStyle().getMargins().toRect());
            }
            // Without elements, the adapter keeps its previous rows and no action listener is
            // attached.
            if (challenge.getDesc().getElements() != null) {
                adapter.setItemsFromRowData(challenge.getDesc().getElements(), challenge.getDesc().getStyle());
                adapter.setOnActionSelectedListener(new DynamicAdapter.OnActionSelectedListener() {
                    @Override
                    public void onCancel() {
                        Log.e("DYNAMICPAGE", "Selected the \"cancel\" action, but that's not supported here.");
                    }

                    @Override
                    public void onCustomAction(DynamicMetadata.DynamicRowDataAction action, DynamicMetadata.DynamicRowData link) {
                        // A "service" action is handed to MainActivity with the service id from
                        // the action data; any other type goes through the default resolver.
                        if (action.getType().equals("service")) {
                            ((MainActivity) getActivity()).launchService(action.getData().getServiceId());
                        } else {
                            // The resolver may return null, in which case the tap does nothing.
                            // When the bundle holds both a fragment and an intent, the fragment
                            // wins.
                            ServiceUtils.ActionBundle actionBundle = ServiceUtils.resolveDefaultServiceItemAction(action, link);
                            if (actionBundle != null) {
                                // Resolved fragments are pushed through the parent fragment's
                                // navigator builder under this screen's backstack tag.
                                if (actionBundle.getFragment() != null) {
                                    Navigator.createFragmentBuilder(getParentFragment(), getActivity())
                                            .setFragment(actionBundle.getFragment())
                                            .setBackstackTag(BACKSTACK_TAG)
                                            .setTransitionPreset(1)
                                            .navigate();
                                } else if (actionBundle.getIntent() != null) {
                                    startActivity(actionBundle.getIntent());
                                }
                            }
                        }
                    }

                    @Override
                    public void onSubmit() {
                        Log.e("DYNAMICPAGE", "Selected the \"submit\" action, but we do not support this action in this context.");
                    }
                });
            }
        }

        // The stats screen is keyed by challengeId from the arguments, not by the loaded
        // challenge's own id, and opens only when that id is above 0.
        llViewStats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (challengeId > 0) {
                    Bundle args = new Bundle();
                    args.putInt(ARG_CHALLENGE_ID, challengeId);

                    Fragment fragment = new ChallengeDailyCompletionFragment();
                    fragment.setArguments(args);

                    Navigator.Builder(getActivity())
                            .setBackstackTag(BACKSTACK_TAG)
                            .setFragment(fragment)
                            .navigate();
                }
            }
        });
    }
}
