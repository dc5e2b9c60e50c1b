/*
 * Shows one habit's detail screen as a RecyclerView list and lets the user complete, un-complete
 * or remove a log for that habit. onCreateView reads the arguments, turns the date into UTC
 * midnight of the local day and loads any given habit log. It then draws the habit and its
 * completion statistics from Realm and starts background threads for the network calls. Each
 * thread posts its response to a LiveData in the nested ViewModel, and the observers registered in
 * setupObservers write results to Realm and rebuild or patch the item list on the main thread. A
 * 503 error code makes the activity refresh the auth token and rerun the same request, and
 * completion passes through optional units and awards dialogs before the log is saved.
 */
package com.renlemex.renlemex.fragment.wellbeing.habit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.awards.Award;
import com.renlemex.renlemex.data.entity.pomodoro.BreaktimeHabitsCompleted;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.entity.wellbeing.habit.DayTime;
import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitCompletionStatistics;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitLog;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitQuestion;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitCompletionStatsResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitLogResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.WellbeingHabitQuestionsResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.WellbeingLogUnscheduleResponse;
import com.renlemex.renlemex.dialog.NewAwardDialog;
import com.renlemex.renlemex.dialog.UWBAlertDialog;
import com.renlemex.renlemex.dialog.UnitsInputDialog;
import com.renlemex.renlemex.dialog.WellDoneDialog;
import com.renlemex.renlemex.fragment.dashboard.ProfileChangeEmailFragment;
import com.renlemex.renlemex.fragment.onboard.OnboardEmailVerifyFragment;
import com.renlemex.renlemex.fragment.shared.NavigableFragment;
import com.renlemex.renlemex.fragment.shared.NavigationBarHolderFragment;
import com.renlemex.renlemex.fragment.wellbeing.stats.MonthlyCategoryStatsFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.ColourUtils;
import com.renlemex.renlemex.utils.DateUtil;
import com.renlemex.renlemex.utils.ShareUtil;
import com.renlemex.renlemex.utils.UserUtil;
import com.renlemex.renlemex.utils.ViewUtils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The two interfaces are the callbacks from the units dialog (sendInput) and the awards dialog
 * (awardsDone); both dialogs are shown with this fragment as their target fragment, which is how
 * they find their way back here.
 */
public class WellbeingHabitDetailFragment extends Fragment implements UnitsInputDialog.OnInputSelected, NewAwardDialog.OnAwardsDone {

    /**
     * Back-stack tag given to every screen pushed from this one, so those screens share one named
     * entry.
     */
    public static final String BACKSTACK_TAG = "_wellbeingHabitDetailFragment";

    /**
     * View types returned by each ListItem subclass's getViewType; the adapter picks layouts and
     * binders by them, and HabitDecoration picks spacing by them. TYPE_LOADING stands in for
     * another type, named in LoadingItem.forType.
     */
    public static final int TYPE_HABIT_HEADER = 1;
    public static final int TYPE_HABIT_CHECKBOX = 2;
    public static final int TYPE_HABIT_INFO = 3;
    public static final int TYPE_HABIT_SERVICE_BUTTON = 4;
    public static final int TYPE_HEADING = 5;
    public static final int TYPE_QUESTION = 6;
    public static final int TYPE_BUTTON = 7;
    public static final int TYPE_LOADING = 8;
    public static final int TYPE_PODCAST_LINK = 9;
    public static final int TYPE_PODCASTS_LINK = 10;

    /**
     * The mode starts as scheduled and is overwritten from the log's scheduled flag whenever a log
     * id is passed in.
     */
    public static final int MODE_SCHEDULED = 1;
    public static final int MODE_UNSCHEDULED = 2;

    /**
     * Bundle keys read in onCreateView; the schedule editor is given "_habitId" and
     * "_fromPomodoro" with the same literal values.
     */
    public static final String ARG_MODE = "_mode";
    public static final String ARG_HABIT_ID = "_habitId";
    public static final String ARG_HABIT_LOG_ID = "_habitLogId";
    public static final String ARG_DATE = "_date";
    public static final String ARG_ALLOW_COMPLETION = "_allowCompletion";
    public static final String ARG_POMODORO = "_fromPomodoroTimer";

    private View root;
    private SharedPreferences sp;
    private Toolbar tbToolbar;
    private RecyclerView rvItems;
    private FrameLayout flBlocker;

    private HabitAdapter adapter;
    /**
     * Backing list for HabitAdapter, which reads it directly; it is only changed on the main
     * thread, and every change is followed by a matching adapter notify call.
     */
    private ArrayList<ListItem> items = new ArrayList<>();

    private LinearLayoutManager layoutManager;

    public ArrayList<BreaktimeHabitsCompleted> breaktimeHabitsCompleted = new ArrayList<>();

    private int mode = MODE_SCHEDULED;
    /**
     * Minus one means the id was not passed; the code tests for values above zero before using
     * either id.
     */
    private int habitId = -1;
    private int habitLogId = -1;
    /**
     * Millisecond timestamp; onCreateView replaces it with UTC midnight of the local calendar day,
     * and that value is what is sent with unscheduled completions.
     */
    private long date;
    private boolean fromPomodoro;
    /**
     * True when the habit carries a user id above zero; such habits get no service button,
     * statistics or question section.
     */
    private boolean isUserHabit = false;
    /**
     * When false, setupList adds neither the checkbox nor either unscheduled button, so the screen
     * can only be viewed.
     */
    private boolean allowCompletion = true;
    private Habit habit;
    private int paddingMedium;
    private int paddingLarge;
    private User user;
    /**
     * The log being shown; it starts as the Realm copy from the argument id and is replaced by the
     * server's log after each completion call.
     */
    private HabitLog habitLog;

    private Realm realm;

    /**
     * Main-thread handler used to run navigation after a synchronous Realm transaction has ended.
     */
    private Handler handler;

    private NavigationBarHolderFragment.NavigationBarViewModel navigationBarViewModel;

    /**
     * Count chosen in the units dialog, sent with both scheduled and unscheduled completion calls;
     * zero means no units were given.
     */
    private int units = 0;
    private WellbeingHabitDetailViewModel wellbeingHabitDetailViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // Reset on each new view so a count picked on a previous view is not sent again.
        units = 0;

        root = getLayoutInflater().inflate(R.layout.fragment_common_recycler, container, false);
        handler = new Handler(Looper.getMainLooper());

        // Read later for "_authToken", which is passed to the token refresh on a 503 response.
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        tbToolbar = root.findViewById(R.id.tbToolbar);
        rvItems = root.findViewById(R.id.rvItems);
        flBlocker = root.findViewById(R.id.flBlocker);

        // Each argument falls back to the field's current value, so a missing key keeps the
        // defaults above.
        if (getArguments() != null) {
            mode = getArguments().getInt(ARG_MODE, mode);
            habitId = getArguments().getInt(ARG_HABIT_ID, habitId);
            habitLogId = getArguments().getInt(ARG_HABIT_LOG_ID, habitLogId);
            date = getArguments().getLong(ARG_DATE, date);
            allowCompletion = getArguments().getBoolean(ARG_ALLOW_COMPLETION, allowCompletion);
            fromPomodoro = getArguments().getBoolean(ARG_POMODORO, false);
        }

        // onDestroy closes this Realm, so a new instance is opened when the field is empty or was
        // closed.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        // The detail ViewModel is scoped to this fragment, while the navigation bar ViewModel is
        // scoped to the activity so that updateTime posts reach the navigation bar.
        wellbeingHabitDetailViewModel = ViewModelProviders.of(this).get(WellbeingHabitDetailViewModel.class);
        navigationBarViewModel = ViewModelProviders.of(getActivity()).get(NavigationBarHolderFragment.NavigationBarViewModel.class);

        tbToolbar.setNavigationIcon(R.drawable.ic_back);
        tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coming from the pomodoro timer, the back arrow first reports the log to the
                // activity: a completed log is added to the break-time list and an open one
                // removed; with no log nothing is reported.
                if (fromPomodoro) {
                    if (habitLog != null && habitLog.getCompletedAt() != null) {
                        ((MainActivity) getActivity()).addBraktimeHabit(habit.getId(), habitLog.getId());
                    } else if (habitLog != null) {
                        ((MainActivity) getActivity()).removeBreaktimeHabit(habitLog.getId());
                    }

                    Log.d("HABIT_DETAIL", "From Pomodoro back press");
                }

                getActivity().onBackPressed();
            }
        });

        tbToolbar.setTitle(R.string.habit_detail_title);
        tbToolbar.inflateMenu(R.menu.habit_detail_generic);
        tbToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The schedule item opens the schedule editor for this habit and passes the
                // pomodoro flag along; the share item builds a link path from the habit id and a
                // message with the habit name, organisation and app name.
                if (item.getItemId() == R.id.action_schedule) {
                    Bundle args = new Bundle();

                    args.putInt("_habitId", habitId);
                    args.putBoolean("_fromPomodoro", fromPomodoro);

                    Fragment fragment = new WellbeingHabitScheduleEditorFragment();
                    fragment.setArguments(args);

                    Navigator
                            .createFragmentBuilder(getParentFragment(), getActivity())
                            .setFragment(fragment)
                            .setTransitionPreset(1)
                            .setBackstackTag(BACKSTACK_TAG)
                            .navigate();
                } else if (item.getItemId() == R.id.action_share) {
                    // With no user the organisation part of the share message is an empty string.
                    String organisationName = user != null ? user.getOrganisationName() : "";
                    String shareUrl = ShareUtil.createContentUrl("habit/" + habit.getId());
                    String content = getString(R.string.habit_sharing_content_message,
                            habit.getName(),
                            organisationName,
                            getString(R.string.app_name)
                    );

                    ShareUtil.shareContent(
                            getContext(),
                            shareUrl,
                            content,
                            habit.getImageUrl()
                    );
                }
                // Both branches return false, so the click is reported as not consumed.
                return false;
            }
        });

        // A date of zero or less, including no date argument, falls back to the current time.
        if (date <= 0) {
            date = System.currentTimeMillis();
            Log.d("UNSCHEDULED_Z", "date <= 0");
        }

        // The year, month and day are read in the device time zone, then set on a UTC calendar
        // whose time has been stripped first. Example: 21:00 on 3 March in UTC-5 is 02:00 on 4
        // March in UTC, but the local day 3 March is copied, so the stored date is 3 March in UTC.
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTimeInMillis(date);
        Calendar stripped = Calendar.getInstance();
        stripped.setTimeZone(TimeZone.getTimeZone("UTC"));
        DateUtil.stripTimeFromCalendar(stripped);
        stripped.set(Calendar.YEAR, dateCalendar.get(Calendar.YEAR));
        stripped.set(Calendar.MONTH, dateCalendar.get(Calendar.MONTH));
        stripped.set(Calendar.DAY_OF_MONTH, dateCalendar.get(Calendar.DAY_OF_MONTH));

        date = stripped.getTimeInMillis();
        Log.d("UNSCHEDULED_Z", "Date: " + new Date(date));
        Log.d("UNSCHEDULED_Z", "Calendar date: " + stripped.getTime());

        // The adapter, layout manager and decoration are attached before any item exists, so
        // setupList only has to fill items and notify.
        adapter = new HabitAdapter();
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new HabitDecoration());

        // Pixel sizes read once here for HabitDecoration, which reads them on every layout pass.
        paddingMedium = (int) getResources().getDimension(R.dimen.padding_medium);
        paddingLarge = (int) getResources().getDimension(R.dimen.padding_large);

        // With a log id the log decides the habit and the mode. If it is no longer in Realm the
        // screen backs out and returns at once, so no habit is loaded and no observers are
        // registered.
        if (habitLogId > 0) {
            habitLog = realm
                    .where(HabitLog.class)
                    .equalTo("id", habitLogId)
                    .findFirst();

            if (habitLog == null || !habitLog.isValid()) {
                getActivity().onBackPressed();
                return root;
            }

            // The habit id from the log replaces any habit id passed in the arguments.
            habitId = habitLog.getHabitId();

            if (habitLog.getScheduled() == 1) {
                mode = MODE_SCHEDULED;
            } else {
                mode = MODE_UNSCHEDULED;
            }
        }

        user = UserUtil.getUser();

        // The cached habit and statistics are drawn first. The network threads post their results,
        // which reach the main thread only after this method returns, so the observers registered
        // just after are in place to receive them.
        getHabitFromDatabase();
        getHabitFromNetwork();
        getHabitCompletionStatsFromDatabase();
        getHabitCompletionStatsFromNetwork();
        setupObservers();

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closing the Realm here invalidates the managed habit, log and question objects this
        // fragment holds.
        realm.close();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.greyBackground), true);
    }

    /**
     * Loads the habit by id and sets isUserHabit; setupList is called in every case and returns
     * early when no habit was found. The habit observer calls this again after saving the server
     * copy.
     */
    private void getHabitFromDatabase() {
        if (habitId > 0) {
            habit = realm.where(Habit.class).equalTo("id", habitId).findFirst();

            if (habit != null && habit.isValid()) {
                isUserHabit = habit.getUserId() > 0;
            }
        }

        setupList();
    }

    /**
     * The activity is captured before the thread starts, so the thread keeps its own reference
     * even if the fragment detaches during the call; postValue hands the response to the main
     * thread.
     */
    private void getHabitFromNetwork() {
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                wellbeingHabitDetailViewModel.habitResponse.postValue(activity.getNetworking().getHabit(habitId));
            }
        }, "HABIT_DETAIL_HABIT_GET_NETWORK").start();
    }

    /**
     * Rebuilds the whole list from habit and habitLog in a fixed order: header, then the
     * completion row, then, for habits without a user id, the service button, statistics heading,
     * statistics card and the question section, which always comes last.
     */
    private void setupList() {
        if (habit == null) return;

        // Clearing first keeps repeated rebuilds, such as the one after the network habit is
        // saved, from stacking duplicate rows.
        items.clear();

        int colour = Habit.getHabitCategoryColour(getContext(), habit.getCategoryId());

        items.add(new HabitHeaderItem(habit.getName(), habit.getImageUrl(), colour));
        String scheduledDayTime = null;
        String scheduledDateTime = null;

        // Three cases: a scheduled log gets the checkbox, an unscheduled log gets a remove button,
        // and no log gets a button that completes the habit without a schedule.
        if (allowCompletion) {
            if (habitLog != null) {
                if (habitLog.getScheduled() == 1) {
                    // The tiny habit text becomes the subtitle only while no units are logged;
                    // otherwise it stays an empty string, which the binder hides.
                    String tinyHabitText = "";
                    if (habitLog.getTinyHabitDesc() != null && habitLog.getUnits() < 1) {
                        tinyHabitText = habitLog.getTinyHabitDesc();
                    }

                    items.add(
                            new CheckboxItem(
                                    habit.getName(),
                                    tinyHabitText,
                                    colour, false
                            )
                    );

                    // Day-time values other than 4 and 5 get a day-time label and a formatted
                    // date; for 4 and 5 both strings stay null.
                    if (habitLog.getScheduledDayTime() != 4 && habitLog.getScheduledDayTime() != 5) {
                        scheduledDayTime = DayTime.getDayTimeString(getContext(), habitLog.getScheduledDayTime());

                        // The pattern gives text such as "Tuesday 05 March" in the device locale,
                        // and setShowToday(false) keeps the weekday form even for today.
                        DateUtil.FancyFormatBundle bundle = new DateUtil.FancyFormatBundle.Builder(habitLog.getDate().getTime())
                                .setBaseFormat("EEEE dd MMMM")
                                .setLocale(Locale.getDefault())
                                .setShowToday(false)
                                .build();

                        scheduledDateTime = DateUtil.fancyFormatDate(getContext(), bundle);
                    }
                } else {
                    items.add(
                            new ButtonItem(
                                    getString(R.string.wellbeing_habit_schedule_remove_unscheduled),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            removeUnscheduledLog();
                                        }
                                    }
                            )
                    );
                }
            } else {
                items.add(
                        new ButtonItem(
                                getString(R.string.wellbeing_habit_schedule_complete_unscheduled),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Habits with a unit name ask for a count first; the
                                        // dialog answers through sendInput, which submits the
                                        // completion.
                                        if (habit.getUnitName() != null) {
                                            createUnitInput();
                                        } else {
                                            submitUnscheduledCompletion();
                                        }
                                    }
                                }
                        )
                );
            }
        }

        // Only habits without a user id get the service link, statistics and questions.
        if (!isUserHabit) {
            // The button label comes from the habit's action title and the click hands the service
            // id to the activity.
            if (habit.getServiceId() != null) {
                items.add(
                        new InfoButtonItem(
                                habit.getActionTitle(),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ((MainActivity) getActivity()).launchService(habit.getServiceId());
                                    }
                                }
                        )
                );
            }

            items.add(
                    new HeadingItem(
                        getString(R.string.habit_stats_title)
                    )
            );

            // The card's counts start at zero and the schedule strings may be null; the real
            // counts come from completionStats when setInfoCountDisplay runs.
            items.add(
                    new InfoItem(
                    scheduledDayTime,
                    scheduledDateTime,
                    0,
                    0,
                    0)
            );


            // The question section appears only when the user's QaDisabled value is 0.
            if (user.getQaDisabled() == 0) {
                items.add(
                        new HeadingItem(
                                getString(R.string.habit_detail_question_answers),
                                getString(R.string.habit_detail_question_ask),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // When the user has a QaAlert, the ask button shows it
                                        // instead of the composer; the dialog's action opens the
                                        // email verify screen for "verifyEmail", the change email
                                        // screen for "provideEmail", and nothing for any other
                                        // type.
                                        if (user.getQaAlert() != null) {
                                            UWBAlertDialog.newInstance(user.getQaAlert().getMessage(), user.getQaAlert().getTitle(),
                                                    new UWBAlertDialog.OnDialogClickListener() {
                                                        @Override
                                                        public void onDialogClicked(DialogFragment dialog) {
                                                            if (user.getQaAlert() != null) {
                                                                Fragment fragment = null;
                                                                if ("verifyEmail".equals(user.getQaAlert().getType())) {
                                                                    Bundle args = new Bundle();
                                                                    args.putInt("_mode", OnboardEmailVerifyFragment.MODE_UPDATE);

                                                                    fragment = new OnboardEmailVerifyFragment();
                                                                    fragment.setArguments(args);
                                                                } else if ("provideEmail".equals(user.getQaAlert().getType())) {
                                                                    fragment = new ProfileChangeEmailFragment();
                                                                }

                                                                if (fragment != null) {
                                                                    Navigator
                                                                            .Builder(getActivity())
                                                                            .setFragment(fragment)
                                                                            .setBackstackTag(BACKSTACK_TAG)
                                                                            .setTransitionPreset(4)
                                                                            .navigate();
                                                                }
                                                            }
                                                        }
                                                    })
                                                    .show(getChildFragmentManager(), "_QA_ALERT_DIALOG");
                                        } else {
                                            // Without an alert the button opens the question
                                            // composer for this habit.
                                            Bundle args = new Bundle();

                                            args.putInt("_habitId", habit.getId());

                                            Fragment fragment = new WellbeingHabitDetailQuestionComposeFragment();
                                            fragment.setArguments(args);

                                            Navigator
                                                    .Builder(getActivity())
                                                    .setFragment(fragment)
                                                    .setBackstackTag(BACKSTACK_TAG)
                                                    .setTransitionPreset(4)
                                                    .navigate();
                                        }
                                    }
                                }
                        )
                );

                // Placeholder that holds the question section's slot until
                // getHabitQuestionsFromDatabase swaps it for the stored questions.
                items.add(
                        new LoadingItem(TYPE_QUESTION)
                );

                // Questions are fetched from the network each time the list is rebuilt with this
                // section.
                getHabitQuestions();
            }

            // Posting the stored statistics again makes any bound statistics card redraw with the
            // current counts.
            getHabitCompletionStatsFromDatabase();
        }

        // The whole list was replaced, so a full refresh is needed rather than ranged
        // notifications.
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletes the unscheduled log on the server while the blocker covers the screen; the
     * unscheduleResponse observer deletes the local copy and navigates away.
     */
    private void removeUnscheduledLog() {
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        wellbeingHabitDetailViewModel.networkInFlight.postValue(true);

        // The id is read on the main thread because the Realm log object may not be touched from
        // the worker thread.
        final int id = habitLog.getId();

        new Thread(new Runnable() {
            @Override
            public void run() {
                wellbeingHabitDetailViewModel.unscheduleResponse.postValue(activity.getNetworking().deleteUnscheduledLog(id));
            }
        }, "HABIT_UNSCHEDULED_REMOVE_THREAD").start();
    }

    /**
     * Fetches fresh statistics; the observer saves them and posts them to completionStats. Also
     * called after each scheduled completion so the counts follow the change.
     */
    private void getHabitCompletionStatsFromNetwork() {
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                wellbeingHabitDetailViewModel.completionStatsResponse.postValue(
                    activity.getNetworking().getHabitCompletionStats(habitId)
                );
            }
        }, "HABIT_STATS_UPDATE_THREAD").start();
    }

    /**
     * Posts the stored statistics, even when none exist; a null value makes setInfoCountDisplay
     * fall back to the item's zero counts.
     */
    private void getHabitCompletionStatsFromDatabase() {
        if (habitId <= 0) return;

        HabitCompletionStatistics stats = realm.where(HabitCompletionStatistics.class)
                .equalTo("habitId", habitId)
                .findFirst();

        wellbeingHabitDetailViewModel.completionStats.postValue(stats);
    }

    /**
     * All observers are tied to the view lifecycle, so they stop when the view is destroyed and
     * are registered again with the next view.
     */
    private void setupObservers() {
        wellbeingHabitDetailViewModel.habitResponse.observe(getViewLifecycleOwner(), new Observer<HabitResponse>() {
            @Override
            public void onChanged(@Nullable final HabitResponse habitResponse) {
                if (habitResponse != null) {
                    if (habitResponse.isSuccess()) {
                        if (habitResponse.getData() != null && habitResponse.getData().getHabit() != null) {
                            // The habit is written on a background Realm thread, and the success
                            // callback rereads it on the main thread and rebuilds the list.
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realm.copyToRealmOrUpdate(habitResponse.getData().getHabit());
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    getHabitFromDatabase();
                                }
                            });
                        }
                    } else {
                        // Code 503 means the token needs refreshing; the activity refreshes it and
                        // then reruns this same fetch. Other error codes are ignored for this
                        // request.
                        if (habitResponse.getError().getCode() == 503) {
                            final String token = sp.getString("_authToken", "");

                            if (!isAdded()) return;

                            ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                                @Override
                                public void run() {
                                    getHabitFromNetwork();
                                }
                            });
                        }
                    }
                }
            }
        });

        wellbeingHabitDetailViewModel.habitScheduledCompletionResponse.observe(getViewLifecycleOwner(), new Observer<HabitLogResponse>() {
            @Override
            public void onChanged(@Nullable final HabitLogResponse habitLogResponse) {
                // The blocker is lifted before the result is checked, so it clears on success,
                // error or a null response alike.
                wellbeingHabitDetailViewModel.networkInFlight.postValue(false);

                if (habitLogResponse != null) {
                    if (habitLogResponse.isSuccess()) {
                        if (habitLogResponse.getData() != null) {
                            // The server's version of the log replaces the local one before it is
                            // saved.
                            habitLog = habitLogResponse.getData().getHabitLog();

                            // When the server returns awards, the awards dialog is shown first and
                            // awardsDone(true) later continues with completeScheduledHabit;
                            // otherwise the save runs at once.
                            if (habitLogResponse.getData().getUserAwards().length > 0) {
                                ArrayList<Award> userAwards = new ArrayList<>();
                                userAwards.addAll(Arrays.asList(habitLogResponse.getData().getUserAwards()));
                                createAwardsDialog(userAwards, true);
                            } else {
                                completeScheduledHabit();
                            }
                        }
                    } else {
                        if (habitLogResponse.getError().getCode() == 503) {
                            final String token = sp.getString("_authToken", "");

                            if (!isAdded()) return;

                            ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                                @Override
                                public void run() {
                                    // After the token refresh the toggle is resent in the same
                                    // direction: an open log is completed again and a completed
                                    // one reopened.
                                    setHabitLogComplete(habitLog.getCompletedAt() == null);
                                }
                            });
                        } else {
                            if (!isAdded()) return;

                            // Shows the server's description with its code in brackets, for
                            // example "Not found [404]".
                            showError(habitLogResponse.getError().getDesc() + " [" + habitLogResponse.getError().getCode() + "]");
                        }
                    }
                }
            }
        });

        wellbeingHabitDetailViewModel.networkInFlight.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean networkInFlight) {
                // The blocker frame covers the list while any completion or removal call is
                // running.
                flBlocker.setVisibility(networkInFlight ? View.VISIBLE : View.GONE);
            }
        });

        wellbeingHabitDetailViewModel.completionStatsResponse.observe(getViewLifecycleOwner(), new Observer<HabitCompletionStatsResponse>() {
            @Override
            public void onChanged(@Nullable HabitCompletionStatsResponse completionStatsResponse) {
                if (completionStatsResponse != null) {
                    if (completionStatsResponse.isSuccess()) {
                        if (completionStatsResponse.getData() != null) {
                            // Runs on the main thread; the stored statistics are posted straight
                            // away, which redraws any bound statistics card.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realm.copyToRealmOrUpdate(completionStatsResponse.getData());

                                    wellbeingHabitDetailViewModel.completionStats.postValue(completionStatsResponse.getData());
                                }
                            });
                        }
                    } else {
                        if (completionStatsResponse.getError().getCode() == 503) {
                            final String token = sp.getString("_authToken", "");

                            if (!isAdded()) return;

                            ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                                @Override
                                public void run() {
                                    getHabitCompletionStatsFromNetwork();
                                }
                            });
                        }
                    }
                }
            }
        });

        // Same flow as the scheduled observer, but awards continue through awardsDone(false), and
        // a 503 resubmits the unscheduled completion with the same date and units.
        wellbeingHabitDetailViewModel.habitUnscheduledCompletionResponse.observe(getViewLifecycleOwner(), new Observer<HabitLogResponse>() {
            @Override
            public void onChanged(@Nullable final HabitLogResponse habitLogResponse) {
                wellbeingHabitDetailViewModel.networkInFlight.postValue(false);

                if (habitLogResponse != null) {
                    if (habitLogResponse.isSuccess()) {
                        if (habitLogResponse.getData() != null) {
                            habitLog = habitLogResponse.getData().getHabitLog();

                            if (habitLogResponse.getData().getUserAwards().length > 0) {
                                ArrayList<Award> userAwards = new ArrayList<>();
                                userAwards.addAll(Arrays.asList(habitLogResponse.getData().getUserAwards()));
                                createAwardsDialog(userAwards, false);
                            } else {
                                completeUnscheduledHabit();
                            }
                        }
                    } else {
                        if (habitLogResponse.getError().getCode() == 503) {
                            final String token = sp.getString("_authToken", "");

                            if (!isAdded()) return;

                            ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                                @Override
                                public void run() {
                                    submitUnscheduledCompletion();
                                }
                            });
                        } else {
                            if (!isAdded()) return;

                            showError(habitLogResponse.getError().getDesc() + " [" + habitLogResponse.getError().getCode() + "]");
                        }
                    }
                }
            }
        });

        wellbeingHabitDetailViewModel.unscheduleResponse.observe(getViewLifecycleOwner(), new Observer<WellbeingLogUnscheduleResponse>() {
            @Override
            public void onChanged(@Nullable WellbeingLogUnscheduleResponse wellbeingLogUnscheduleResponse) {
                wellbeingHabitDetailViewModel.networkInFlight.postValue(false);

                if (wellbeingLogUnscheduleResponse != null) {
                    if (wellbeingLogUnscheduleResponse.isSuccess()) {
                        if (wellbeingLogUnscheduleResponse.getData() != null) {
                            // The id is read before the delete because a deleted Realm object can
                            // no longer be read.
                            final int id = habitLog.getId();

                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    habitLog.deleteFromRealm();

                                    // The navigation is posted to the handler so it runs after
                                    // this synchronous transaction has finished.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Changing updateTime tells the navigation bar that
                                            // logs changed.
                                            navigationBarViewModel.updateTime.postValue(System.currentTimeMillis());

                                            // From the pomodoro timer the log leaves the
                                            // break-time list and the screen closes; otherwise the
                                            // back stack is popped to the wellbeing landing entry.
                                            if (fromPomodoro) {
                                                ((MainActivity) getActivity()).removeBreaktimeHabit(id);
                                                getActivity().onBackPressed();
                                            } else {
                                                Navigator
                                                        .Builder((NavigableFragment) getParentFragment())
                                                        .setPopBackstackTo("_wellbeingLandingFragment")
                                                        .navigate();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    } else {
                        if (wellbeingLogUnscheduleResponse.getError().getCode() == 503) {
                            final String token = sp.getString("_authToken", "");

                            if (isAdded()) {
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        removeUnscheduledLog();
                                    }
                                });
                            }
                        }
                    }

                    // Clearing the value keeps a later observer, such as one on the next view,
                    // from handling the same response twice; the null it delivers is skipped by
                    // the null check.
                    wellbeingHabitDetailViewModel.unscheduleResponse.setValue(null);
                }
            }
        });

        // Syncs the habit's questions into Realm and then redraws the question section from the
        // database.
        wellbeingHabitDetailViewModel.habitQuestionsResponse.observe(getViewLifecycleOwner(), new Observer<WellbeingHabitQuestionsResponse>() {
            @Override
            public void onChanged(@Nullable WellbeingHabitQuestionsResponse wellbeingHabitQuestionsResponse) {
                if (wellbeingHabitQuestionsResponse != null) {
                    if (wellbeingHabitQuestionsResponse.isSuccess()) {
                        if (wellbeingHabitQuestionsResponse.getData() != null) {
                            // The habit id is read on the main thread here, since the transaction
                            // runs on another thread; the local also hides the field of the same
                            // name.
                            final int habitId = habit.getId();

                            realm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Local questions for this habit whose ids are not in the
                                    // response are deleted. The favourite flag of each question
                                    // still stored locally is copied onto the server copy before
                                    // saving, so a refresh keeps it. Example: local 1, 2 and 3
                                    // with 2 a favourite, server sends 2 and 4; 1 and 3 are
                                    // deleted, 2 stays a favourite and 4 is added as sent.
                                    Integer[] ids = new Integer[wellbeingHabitQuestionsResponse.getData().getQuestions().length];

                                    for (int i = 0; i < wellbeingHabitQuestionsResponse.getData().getQuestions().length; i++) {
                                        ids[i] = wellbeingHabitQuestionsResponse.getData().getQuestions()[i].getId();
                                    }

                                    realm
                                        .where(HabitQuestion.class)
                                        .equalTo("habitId", habitId)
                                        .not()
                                        .in("id", ids)
                                        .findAll()
                                        .deleteAllFromRealm();

                                    RealmResults<HabitQuestion> realmQuestions = realm
                                            .where(HabitQuestion.class)
                                            .equalTo("habitId", habitId)
                                            .findAll();

                                    for (int i = 0; i < wellbeingHabitQuestionsResponse.getData().getQuestions().length; i++) {
                                        HabitQuestion question = wellbeingHabitQuestionsResponse.getData().getQuestions()[i];

                                        for (int j = 0; j < realmQuestions.size(); j++) {
                                            if (question.getId() == realmQuestions.get(j).getId()) {
                                                question.setFavourite(realmQuestions.get(j).isFavourite());
                                            }
                                        }
                                    }

                                    realm.copyToRealmOrUpdate(new ArrayList<>(Arrays.asList(wellbeingHabitQuestionsResponse.getData().getQuestions())));
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    // True removes the loading row when no questions exist, so the
                                    // section does not keep a spinner.
                                    getHabitQuestionsFromDatabase(true);
                                }
                            });
                        }
                    } else {
                        if (wellbeingHabitQuestionsResponse.getError().getCode() == 503) {
                            final String token = sp.getString("_authToken", "");

                            if (!isAdded()) return;

                            ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                                @Override
                                public void run() {
                                    getHabitQuestions();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates a completed unscheduled log for the habit on the normalised date with the chosen
     * units; the id is read on the main thread before the worker starts.
     */
    private void submitUnscheduledCompletion() {
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        wellbeingHabitDetailViewModel.networkInFlight.postValue(true);

        final int id = habit.getId();

        new Thread(new Runnable() {
            @Override
            public void run() {
                wellbeingHabitDetailViewModel.habitUnscheduledCompletionResponse.postValue(
                        activity.getNetworking().createUnscheduledLog(id, date, units)
                );
            }
        }, "HABIT_UNSCHEDULED_LOG_COMPLETION_THREAD").start();
    }

    /**
     * Saves the new unscheduled log and may ask once for an app rating before finishing. The
     * prompt is chosen only if it was never shown and Realm already holds exactly two completed
     * logs for this habit, counted in the same transaction before this log is written.
     */
    private void completeUnscheduledHabit() {
        Log.d("HABIT_COMPLETION", "habit log.getScheduled is not 1");

        boolean appRated = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("_appRatedDialog", false);
        // A one-element array lets the background transaction set a flag that the success callback
        // then reads.
        final boolean[] showDialog = new boolean[]{false};

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (!appRated) {
                    RealmResults<HabitLog> habitLogs = realm.where(HabitLog.class)
                            .equalTo("habitId", habitLog.getHabitId())
                            .isNotNull("completedAt")
                            .findAll();
                    Log.d("HABITS", "Completed number of logs: " + habitLogs.size());
                    if (habitLogs.size() == 2) {
                        showDialog[0] = true;
                    }
                }
                realm.copyToRealmOrUpdate(habitLog);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // The prompt also needs the saved log to be completed; either way
                // continueCompleteUnscheduledHabit runs, after a button is pressed or at once.
                if (showDialog[0] && habitLog.getCompletedAt() != null) {
                    // Ask the user to rate the app
                    final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
                    final Context context = getContext();

                    // The flag is stored before the dialog shows, so the prompt appears at most
                    // once even if it is dismissed.
                    sp.edit().putBoolean("_appRatedDialog", true).apply();
                    new AlertDialog.Builder(context)
                            .setTitle(getString(R.string.rating_title))
                            .setMessage(getString(R.string.rating_message))
                            .setPositiveButton(getString(R.string.rating_positive_response), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Opens the app's store listing through a market intent,
                                    // falling back to a web page when no app handles that intent.
                                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                    myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                    try {
                                        startActivity(myAppLinkToMarket);
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                                    }
                                    sp.edit().putBoolean("_podcastAppRated", true).apply();
                                    continueCompleteUnscheduledHabit();
                                }
                            })
                            .setNegativeButton(getString(R.string.rating_negative_response), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    continueCompleteUnscheduledHabit();
                                }
                            })
                            .show();
                } else {
                    //Don't show the dialog
                    continueCompleteUnscheduledHabit();
                }
            }
        });
    }

    /**
     * Saves the server's scheduled log on a background Realm thread and continues on success.
     */
    private void completeScheduledHabit() {
        PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("_appRatedDialog", false);

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(habitLog);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                continueCompleteScheduledHabit();
            }
        });
    }

    /**
     * The habitComplete value redraws the checkbox with its 200 ms flip, the statistics are
     * fetched again, and updateTime tells the navigation bar that logs changed.
     */
    private void continueCompleteScheduledHabit() {
        wellbeingHabitDetailViewModel.habitComplete.postValue(habitLog.getCompletedAt() != null);

        getHabitCompletionStatsFromNetwork();

        navigationBarViewModel.updateTime.postValue(System.currentTimeMillis());

        Log.d("HABIT_COMPLETION", "on success of realm");
    }

    /**
     * From the pomodoro timer a completed log joins the break-time list and the screen closes;
     * otherwise the back stack is popped to the "__VOIDITALL__" tag.
     */
    private void continueCompleteUnscheduledHabit() {
        navigationBarViewModel.updateTime.postValue(System.currentTimeMillis());

        if (fromPomodoro) {
            if (habitLog.getCompletedAt() != null) {
                ((MainActivity) getActivity()).addBraktimeHabit(habitId, habitLog.getId());
            }
            ((MainActivity) getActivity()).onBackPressed();
        } else {
            Navigator
                    .createFragmentBuilder(getParentFragment(), getActivity())
                    .setPopBackstackTo("__VOIDITALL__")
                    .navigate();
        }
    }

    /**
     * Simple error dialog; the OK button only dismisses it.
     */
    private void showError(String error) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.generic_error)
                .setMessage(error)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * The fetch uses the habitId field as it is when the thread runs.
     */
    private void getHabitQuestions() {
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                wellbeingHabitDetailViewModel.habitQuestionsResponse.postValue(
                        activity.getNetworking().getHabitQuestions(
                                habitId
                        )
                );
            }
        }, "HABIT_QUESTIONS_THREAD").start();
    }

    /**
     * true marks the scheduled log done and false reopens it; the well done dialog appears only
     * when marking done. The blocker stays until habitScheduledCompletionResponse arrives.
     */
    private void setHabitLogComplete(final boolean complete) {
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        // Read on the main thread because the worker may not touch the Realm log.
        final int id = habitLog.getId();

        if (complete) {
            DialogFragment dialogFragment = new WellDoneDialog();
            dialogFragment.show(getChildFragmentManager(), "_WELL_DONE_DIALOG");
        }

        wellbeingHabitDetailViewModel.networkInFlight.postValue(true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                wellbeingHabitDetailViewModel.habitScheduledCompletionResponse.postValue(
                        activity.getNetworking().updateScheduledLogCompletion(id, complete, units)
                );
            }
        }, "UPDATE_HABIT_LOG_THREAD").start();
    }

    /**
     * Finds the habit's stored questions, plus those of its group when it has one, oldest first,
     * and puts them in the question section.
     */
    private void getHabitQuestionsFromDatabase(boolean removeLoadingOnEmpty) {
        RealmQuery<HabitQuestion> query = realm
                .where(HabitQuestion.class)
                .equalTo("habitId", habitId);

        if (habit.getGroupId() != null) {
            query.or()
                .equalTo("habitGroupId", habit.getGroupId());
        }

        RealmResults<HabitQuestion> habitQuestions = query
                .sort("createdAt", Sort.ASCENDING)
                .findAll();

        // Finds the first question row or the loading placeholder standing in for one, or -1 when
        // the section is absent.
        int position = getFirstPositionForItem(TYPE_QUESTION);

        // Everything from that position to the end is removed, which works because the question
        // section is the last in the list. Example: six items with the loading row at 5 remove one
        // row; three questions then go into positions 5, 6 and 7.
        if (habitQuestions.size() > 0) {
            if (position >= 0) {
                int size = items.size() - 1;
                int removed = 0;

                for (int i = size; i >= position; i--) {
                    items.remove(i);
                    removed += 1;
                }

                adapter.notifyItemRangeRemoved(position, removed);
            } else {
                // With no section present, the questions are added at the end of the list.
                position = items.size();
            }

            for (int i = 0; i < habitQuestions.size(); i++) {
                // Marks questions whose user id matches the current user, which shows the "you"
                // label.
                boolean myQuestion = habitQuestions.get(i).getUserId() == user.getId();

                items.add(position + i, new QuestionAnswerItem(habitQuestions.get(i), myQuestion));
            }

            adapter.notifyItemRangeInserted(position, habitQuestions.size());
        } else if (removeLoadingOnEmpty && position >= 0) {
            items.remove(position);
            adapter.notifyItemRemoved(position);
        }
    }

    /**
     * Linear scan that matches either a row of the type or a loading row waiting for it; -1 when
     * neither exists.
     */
    private int getFirstPositionForItem(int type) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getViewType() == type) return i;
            if (items.get(i).getViewType() == TYPE_LOADING && ((LoadingItem) items.get(i)).getForType() == type) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The flag carries back the "_scheduled" value given in createAwardsDialog, so true resumes
     * the scheduled save and false the unscheduled one.
     */
    @Override
    public void awardsDone(boolean createdHabitLog) {
        if (createdHabitLog) {
            completeScheduledHabit();
        } else {
            completeUnscheduledHabit();
        }
    }

    /**
     * The dialog cannot be cancelled, so completion always resumes through awardsDone; request
     * code 1 is used with this fragment as the target.
     */
    public void createAwardsDialog(ArrayList<Award> awards, boolean complete) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("_award", awards);
        args.putBoolean("_scheduled", complete);

        DialogFragment dialogFragment = new NewAwardDialog();
        dialogFragment.setCancelable(false);
        dialogFragment.setArguments(args);
        dialogFragment.setTargetFragment(this, 1);
        dialogFragment.show(getFragmentManager(), "_SHOW_AWARDS_DONE");
    }

    /**
     * Hands data from worker threads, through postValue, to observers on the main thread.
     * habitComplete drives the checkbox flip and completionStats drives the statistics card.
     */
    public static class WellbeingHabitDetailViewModel extends ViewModel {
        public MutableLiveData<Boolean> networkInFlight = new MutableLiveData<>();
        public MutableLiveData<HabitResponse> habitResponse = new MutableLiveData<>();
        public MutableLiveData<HabitLogResponse> habitScheduledCompletionResponse = new MutableLiveData<>();
        public MutableLiveData<Boolean> habitComplete = new MutableLiveData<>();
        public MutableLiveData<HabitCompletionStatsResponse> completionStatsResponse = new MutableLiveData<>();
        public MutableLiveData<HabitCompletionStatistics> completionStats = new MutableLiveData<>();
        public MutableLiveData<HabitLogResponse> habitUnscheduledCompletionResponse = new MutableLiveData<>();
        public MutableLiveData<WellbeingLogUnscheduleResponse> unscheduleResponse = new MutableLiveData<>();
        public MutableLiveData<WellbeingHabitQuestionsResponse> habitQuestionsResponse = new MutableLiveData<>();
    }

    /**
     * Header row data: title, optional image URL and the category colour used for the background
     * and the gradient.
     */
    private class HabitHeaderItem extends ListItem {
        private String imageUrl;
        private String title;
        private int colour;

        public HabitHeaderItem(String title, String imageUrl, int colour) {
            this.title = title;
            this.imageUrl = imageUrl;
            this.colour = colour;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public int getColour() {
            return colour;
        }

        @Override
        public int getViewType() {
            return TYPE_HABIT_HEADER;
        }
    }

    private class HabitHeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public View overlay;

        public HabitHeaderViewHolder(View view) {
            super(view);

            image = view.findViewById(R.id.ivImage);
            title = view.findViewById(R.id.tvTitle);
            overlay = view.findViewById(R.id.vOverlay);
        }
    }

    /**
     * The checked flag only decides whether the "tap to complete" hint is shown; the filled or
     * outline look comes from the log's completedAt.
     */
    private class CheckboxItem extends ListItem {
        private String title;
        private String subtitle;
        private int colour;
        private boolean checked;

        public CheckboxItem(String title, String subtitle, int colour, boolean checked) {
            this.title = title;
            this.subtitle = subtitle;
            this.colour = colour;
            this.checked = checked;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public int getColour() {
            return colour;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public int getViewType() {
            return TYPE_HABIT_CHECKBOX;
        }
    }

    private class CheckboxViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;
        public TextView action;
        public FrameLayout tickContainer;
        public ImageView tick;
        /**
         * Kept on the holder so a rebind can remove the earlier observer before adding a new one,
         * leaving one observer per holder.
         */
        public Observer<Boolean> completeObserver;

        public CheckboxViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.tvTitle);
            subtitle = view.findViewById(R.id.tvSubtitle);
            action = view.findViewById(R.id.tvAction);
            tickContainer = view.findViewById(R.id.flTick);
            tick = view.findViewById(R.id.ivTick);

            // Non-breaking space as the content description
            action.setContentDescription("\u00A0");
        }
    }

    /**
     * The counts given here are fallbacks used only while completionStats has no value.
     */
    private class InfoItem extends ListItem {
        private String scheduleTimeOfDay;
        private String scheduleDate;
        private int youCompleted;
        private int everyoneCompleted;
        private int completedOthers;

        public InfoItem(String scheduleTimeOfDay, String scheduleDate, int youCompleted, int everyoneCompleted, int completedOthers) {
            this.scheduleTimeOfDay = scheduleTimeOfDay;
            this.scheduleDate = scheduleDate;
            this.youCompleted = youCompleted;
            this.everyoneCompleted = everyoneCompleted;
            this.completedOthers = completedOthers;
        }

        public String getScheduleTimeOfDay() {
            return scheduleTimeOfDay;
        }

        public String getScheduleDate() {
            return scheduleDate;
        }

        public int getCompletedOthers() {
            return completedOthers;
        }

        public int getEveryoneCompleted() {
            return everyoneCompleted;
        }

        public int getYouCompleted() {
            return youCompleted;
        }

        @Override
        public int getViewType() {
            return TYPE_HABIT_INFO;
        }
    }

    private class InfoViewHolder extends RecyclerView.ViewHolder {
        public TextView scheduled;
        public TextView youCompleted;
        public TextView everyoneCompleted;
        public TextView othersCompleted;
        public LinearLayout viewCompleted;
        public LinearLayout viewStats;
        /**
         * Same pattern as the checkbox holder: the previous statistics observer is removed on each
         * rebind.
         */
        public Observer<HabitCompletionStatistics> statsObserver;

        public InfoViewHolder(View view) {
            super(view);

            scheduled = view.findViewById(R.id.tvScheduled);
            youCompleted = view.findViewById(R.id.tvCountYouNumber);
            everyoneCompleted = view.findViewById(R.id.tvCountEveryoneNumber);
            othersCompleted = view.findViewById(R.id.tvCompletedCount);
            viewCompleted = view.findViewById(R.id.llCompletedCount);
            viewStats = view.findViewById(R.id.llViewStats);
        }
    }

    private class InfoButtonItem extends ListItem {
        private String title;
        private View.OnClickListener clickListener;

        public InfoButtonItem(String title, View.OnClickListener clickListener) {
            this.title = title;
            this.clickListener = clickListener;
        }

        public String getTitle() {
            return title;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        @Override
        public int getViewType() {
            return TYPE_HABIT_SERVICE_BUTTON;
        }
    }

    private class InfoButtonViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView indicator;

        public InfoButtonViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.tvTitle);
            indicator = view.findViewById(R.id.ivIndicator);
        }
    }

    /**
     * The one-argument constructor leaves the button click null, and the binder hides the button
     * in that case.
     */
    private class HeadingItem extends ListItem {
        private View.OnClickListener buttonClick;
        private String title;
        private String buttonLabel;

        public HeadingItem(String title) {
            this.title = title;
        }

        public HeadingItem(String title, String buttonLabel, View.OnClickListener clickListener) {
            this.title = title;
            this.buttonLabel = buttonLabel;
            this.buttonClick = clickListener;
        }

        public View.OnClickListener getButtonClick() {
            return buttonClick;
        }

        public String getButtonLabel() {
            return buttonLabel;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getViewType() {
            return TYPE_HEADING;
        }
    }

    private class HeadingViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public Button button;

        public HeadingViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.tvTitle);
            button = view.findViewById(R.id.btnButton);
        }
    }

    /**
     * Holds the Realm question itself, so a later sync can invalidate it; the binder checks
     * isValid first.
     */
    private class QuestionAnswerItem extends ListItem {
        private HabitQuestion question;
        private boolean me;

        public QuestionAnswerItem(HabitQuestion question, boolean me) {
            this.question = question;
            this.me = me;
        }

        public boolean isMe() {
            return me;
        }

        public HabitQuestion getQuestion() {
            return question;
        }

        @Override
        public int getViewType() {
            return TYPE_QUESTION;
        }
    }

    private class QuestionAnswerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView subtitle;
        public TextView name;
        public TextView count;
        public TextView you;
        public TextView date;
        public ImageView verified;

        public QuestionAnswerViewHolder(View view) {
            super(view);

            image = view.findViewById(R.id.ivImage);
            title = view.findViewById(R.id.tvTitle);
            name = view.findViewById(R.id.tvName);
            subtitle = view.findViewById(R.id.tvSubtitle);
            date = view.findViewById(R.id.tvDate);
            count = view.findViewById(R.id.tvAnswerCount);
            you = view.findViewById(R.id.tvYou);
            verified = view.findViewById(R.id.ivVerified);

            // Report and like controls from the shared question layout are hidden in this list.
            view.findViewById(R.id.ibReport).setVisibility(View.GONE);
            view.findViewById(R.id.ibLike).setVisibility(View.GONE);
            view.findViewById(R.id.tvLikes).setVisibility(View.GONE);
        }
    }

    private class ButtonViewHolder extends RecyclerView.ViewHolder {
        public Button button;

        public ButtonViewHolder(View view) {
            super(view);

            // The pill button layout's root view is itself the Button, so the cast fails if that
            // layout changes.
            button = (Button) view;
        }
    }

    private class ButtonItem extends ListItem {
        private String label;
        private View.OnClickListener onClickListener;

        public ButtonItem(String label, View.OnClickListener onClickListener) {
            this.label = label;
            this.onClickListener = onClickListener;
        }

        public String getLabel() {
            return label;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        @Override
        public int getViewType() {
            return TYPE_BUTTON;
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Placeholder row; forType names the type it stands in for, which getFirstPositionForItem
     * matches.
     */
    private class LoadingItem extends ListItem {
        private int forType;

        public LoadingItem(int forType) {
            this.forType = forType;
        }

        public int getForType() {
            return forType;
        }

        @Override
        public int getViewType() {
            return TYPE_LOADING;
        }
    }

    private class PodcastViewHolder extends RecyclerView.ViewHolder {
        public PodcastViewHolder(View view) {
            super(view);

        }
    }

    private class PodcastItem extends ListItem {

        @Override
        public int getViewType() {
            return TYPE_PODCAST_LINK;
        }
    }

    private class PodcastsViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;

        public PodcastsViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tvTitle);
        }
    }

    private class PodcastsItem extends ListItem {
        private String title;

        public PodcastsItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getViewType() {
            return TYPE_PODCASTS_LINK;
        }
    }

    /**
     * Adapter over the outer items list; each view type maps to one layout and one holder class.
     */
    private class HabitAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HABIT_HEADER) {
                View view = getLayoutInflater().inflate(R.layout.listitem_habit_detail_header, parent, false);

                return new HabitHeaderViewHolder(view);
            } else if (viewType == TYPE_HABIT_CHECKBOX) {
                View view = getLayoutInflater().inflate(R.layout.listitem_habit_detail_checkbox, parent, false);

                return new CheckboxViewHolder(view);
            } else if (viewType == TYPE_HABIT_INFO) {
                View view = getLayoutInflater().inflate(R.layout.listitem_habit_detail_info, parent, false);

                return new InfoViewHolder(view);
            } else if (viewType == TYPE_HABIT_SERVICE_BUTTON) {
                View view = getLayoutInflater().inflate(R.layout.listitem_habit_detail_button, parent, false);

                return new InfoButtonViewHolder(view);
            } else if (viewType == TYPE_HEADING) {
                View view = getLayoutInflater().inflate(R.layout.listitem_habit_detail_heading, parent, false);

                return new HeadingViewHolder(view);
            } else if (viewType == TYPE_QUESTION) {
                View view = getLayoutInflater().inflate(R.layout.listitem_habit_detail_question, parent, false);

                return new QuestionAnswerViewHolder(view);
            } else if (viewType == TYPE_BUTTON) {
                View view = getLayoutInflater().inflate(R.layout.listitem_generic_pill_button, parent, false);

                return new ButtonViewHolder(view);
            } else if (viewType == TYPE_LOADING) {
                View view = getLayoutInflater().inflate(R.layout.listitem_generic_loading, parent, false);

                return new LoadingViewHolder(view);
            } else if (viewType == TYPE_PODCAST_LINK) {
                View view = getLayoutInflater().inflate(R.layout.listitem_habit_podcast_link, parent, false);

                return new PodcastViewHolder(view);
            } else if (viewType == TYPE_PODCASTS_LINK) {
                View view = getLayoutInflater().inflate(R.layout.listitem_habit_podcasts_link, parent, false);

                return new PodcastsViewHolder(view);
            }

            // An unknown view type returns null.
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
            int type = items.get(position).getViewType();

            if (type == TYPE_HABIT_HEADER) {
                HabitHeaderItem item = (HabitHeaderItem) items.get(position);
                HabitHeaderViewHolder holder = (HabitHeaderViewHolder) vh;

                holder.title.setText(item.getTitle());

                // The overlay fades from the colour at zero alpha to the full colour, and the row
                // behind it is filled with the same colour.
                int start = ColourUtils.modifyColourAlpha(item.getColour(), 0.0f);
                int end = item.getColour();

                Drawable drawable = ViewUtils.createGradientRectangle(
                    new int[]{start, end},
                    0.5f, 0.5f
                );
                holder.overlay.setBackground(drawable);
                holder.itemView.setBackgroundColor(item.getColour());

                // No image URL leaves the image view untouched.
                if (item.getImageUrl() != null) {
                    Glide.with(getActivity()).load(item.getImageUrl()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.image);
                }
            } else if (type == TYPE_HABIT_CHECKBOX) {
                CheckboxItem item = (CheckboxItem) items.get(position);
                CheckboxViewHolder holder = (CheckboxViewHolder) vh;

                holder.title.setText(item.getTitle());
                holder.subtitle.setText(item.getSubtitle());
                // Subtitles are never null from setupList, and an empty one hides the view so no
                // blank line remains.
                if (item.getSubtitle().equals("")) {
                    holder.subtitle.setVisibility(View.GONE);
                } else {
                    holder.subtitle.setVisibility(View.VISIBLE);
                }

                // A zero duration sets the state without animating on bind; the completion
                // observer below uses 200 ms.
                setupCheckboxView(item, holder, 0);

                // An open log on a habit with units asks for a count first; otherwise the tap
                // toggles, so an open log is completed and a completed one reopened.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (habitLog.getCompletedAt() == null) {
                            if (habit.getUnitName() != null) {
                                createUnitInput();
                            } else {
                                setHabitLogComplete(habitLog.getCompletedAt() == null);
                            }
                        } else {
                            setHabitLogComplete(habitLog.getCompletedAt() == null);
                        }
                    }
                });

                if (holder.completeObserver != null) {
                    wellbeingHabitDetailViewModel.habitComplete.removeObserver(holder.completeObserver);
                }
                holder.completeObserver = new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean completed) {
                        setupCheckboxView(item, holder, 200);
                    }
                };
                // The observer fires on bind with any value already set and again on each later
                // post.
                wellbeingHabitDetailViewModel.habitComplete.observe(getViewLifecycleOwner(), holder.completeObserver);
            } else if (type == TYPE_HABIT_INFO) {
                InfoItem item = (InfoItem) items.get(position);
                InfoViewHolder holder = (InfoViewHolder) vh;

                // Draws the counts now; the statistics observer below redraws them whenever new
                // statistics arrive.
                setInfoCountDisplay(item, holder);

                holder.viewCompleted.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle args = new Bundle();

                        args.putInt("_habitId", habit.getId());

                        Fragment fragment = new WellbeingHabitDayCompletionFragment();
                        fragment.setArguments(args);

                        Navigator
                                .createFragmentBuilder(getParentFragment(), getActivity())
                                .setFragment(fragment)
                                .setBackstackTag(BACKSTACK_TAG)
                                .setTransitionPreset(1)
                                .navigate();
                    }
                });

                holder.viewStats.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle args = new Bundle();

                        args.putInt("_wellbeingCategoryId", habit.getCategoryId());
                        args.putInt("_habitId", habit.getId());

                        Fragment fragment = new MonthlyCategoryStatsFragment();
                        fragment.setArguments(args);

                        Navigator
                                .createFragmentBuilder(getParentFragment(), getActivity())
                                .setFragment(fragment)
                                .setBackstackTag(BACKSTACK_TAG)
                                .setTransitionPreset(1)
                                .navigate();
                    }
                });

                if (holder.statsObserver != null) {
                    wellbeingHabitDetailViewModel.completionStats.removeObserver(holder.statsObserver);
                }
                holder.statsObserver = new Observer<HabitCompletionStatistics>() {
                    @Override
                    public void onChanged(HabitCompletionStatistics stats) {
                        setInfoCountDisplay(item, holder);
                    }
                };
                wellbeingHabitDetailViewModel.completionStats.observe(getViewLifecycleOwner(), holder.statsObserver);
            } else if (type == TYPE_HABIT_SERVICE_BUTTON) {
                InfoButtonItem item = (InfoButtonItem) items.get(position);
                InfoButtonViewHolder holder = (InfoButtonViewHolder) vh;

                holder.title.setText(item.getTitle());

                holder.itemView.setOnClickListener(item.getClickListener());
            } else if (type == TYPE_HEADING) {
                final HeadingItem item = (HeadingItem) items.get(position);
                HeadingViewHolder holder = (HeadingViewHolder) vh;

                holder.title.setText(item.getTitle());

                // The heading button shows only when a click listener was given, through the
                // three-argument constructor. A recycled holder may come with it hidden.
                if (item.buttonClick == null) {
                    holder.button.setVisibility(View.GONE);
                } else {
                    holder.button.setVisibility(View.VISIBLE);
                    holder.button.setText(item.getButtonLabel());
                    holder.button.setOnClickListener(item.getButtonClick());
                }
            } else if (type == TYPE_QUESTION) {
                final QuestionAnswerItem item = (QuestionAnswerItem) items.get(position);
                QuestionAnswerViewHolder holder = (QuestionAnswerViewHolder) vh;

                // A question deleted by a sync becomes invalid, and such a row is left unbound
                // with an error logged.
                if (item.getQuestion().isValid()) {
                    holder.title.setText(item.getQuestion().getText());
                    holder.name.setText(item.getQuestion().getName());
                    holder.subtitle.setText(item.getQuestion().getOrganisationName());

                    holder.count.setText(getString(R.string.wellbeing_habit_detail_answer_count, String.valueOf(item.getQuestion().getTotalAnswers())));
                    holder.you.setVisibility(item.isMe() ? View.VISIBLE : View.GONE);

                    if (item.getQuestion().getQaAdvisor() == 1) {
                        holder.verified.setVisibility(View.VISIBLE);
                    } else {
                        holder.verified.setVisibility(View.GONE);
                    }

                    // Formatted with DateUtil's default options.
                    Date date = item.getQuestion().getCreatedAt();

                    holder.date.setText(DateUtil.fancyFormatDate(getContext(), new DateUtil.FancyFormatBundle.Builder(date.getTime()).build()));

                    RequestOptions options = new RequestOptions().placeholder(R.drawable.im_profile_no_photo);

                    Glide.with(getActivity()).load(item.getQuestion().getProfileImageUrl()).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(holder.image);

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle args = new Bundle();
                            args.putInt("_questionId", item.getQuestion().getId());

                            Fragment fragment = new WellbeingHabitDetailQuestionFragment();
                            fragment.setArguments(args);

                            Navigator
                                    .Builder((NavigableFragment) getParentFragment())
                                    .setFragment(fragment)
                                    .setBackstackTag(BACKSTACK_TAG)
                                    .setTransitionPreset(3)
                                    .navigate();
                        }
                    });
                } else {
                    Log.e("HABIT-QUESTION", "Question is not valid at position: " + ((QuestionAnswerViewHolder) vh).getAdapterPosition() + ". :(");
                }
            } else if (type == TYPE_BUTTON) {
                ButtonItem item = (ButtonItem) items.get(position);
                ButtonViewHolder holder = (ButtonViewHolder) vh;

                holder.button.setText(item.getLabel());
                holder.button.setOnClickListener(item.getOnClickListener());
            } else if (type == TYPE_PODCAST_LINK) {
                PodcastItem item = (PodcastItem) items.get(position);
                PodcastViewHolder holder = (PodcastViewHolder) vh;

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            } else if (type == TYPE_PODCASTS_LINK) {
                PodcastsItem item = (PodcastsItem) items.get(position);
                PodcastsViewHolder holder = (PodcastsViewHolder) vh;

                holder.tvTitle.setText(item.getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                    }
                });
            }
        }

        /**
         * Stored statistics replace the item's zero counts when present: getUser fills the "you"
         * count, getTotal the everyone count view, and getToday the formatted others string.
         */
        private void setInfoCountDisplay(InfoItem item, InfoViewHolder holder) {
            int youCompleted = item.getYouCompleted();
            int othersCompleted = item.getCompletedOthers();
            int everyoneCompleted = item.getEveryoneCompleted();

            if (wellbeingHabitDetailViewModel.completionStats.getValue() != null) {
                youCompleted = wellbeingHabitDetailViewModel.completionStats.getValue().getUser();
                othersCompleted = wellbeingHabitDetailViewModel.completionStats.getValue().getTotal();
                everyoneCompleted = wellbeingHabitDetailViewModel.completionStats.getValue().getToday();
            }

            holder.youCompleted.setText(String.valueOf(youCompleted));
            holder.everyoneCompleted.setText(String.valueOf(othersCompleted));
            holder.othersCompleted.setText(getString(R.string.wellbeing_habit_detail_info_completed_by_others, everyoneCompleted));
        }

        /**
         * The look follows the log's completedAt. Open logs get an outline, a hollow oval and the
         * tick turned edge-on at -90 degrees; completed logs get a filled shape, a white oval and
         * the tick facing forward. The duration animates that turn.
         */
        private void setupCheckboxView(final CheckboxItem item, CheckboxViewHolder holder, int duration) {
            String action = "";
            if (!item.isChecked()) action = getString(R.string.wellbeing_habit_detail_tap_to_complete);

            holder.action.setText(action);
            holder.action.setTextColor(item.getColour());

            Drawable tickDrawable = holder.tick.getDrawable();

            if (tickDrawable != null) {
                // The tick is tinted to the category colour whenever the image view has a
                // drawable.
                tickDrawable = ViewUtils.tintDrawable(tickDrawable, item.getColour());

                holder.tick.setImageDrawable(tickDrawable);
            }

            Drawable background;
            Drawable tickBackground;
            int stroke = (int) getResources().getDimension(R.dimen.common_stroke_size);
            int textColour;
            String accessibilityAction;

            float radius = getResources().getDimension(R.dimen.corner_radius_large);

            if (habitLog.getCompletedAt() == null) {
                accessibilityAction = getString(R.string.wellbeing_detail_accessibility_tap_to_complete);
                textColour = getResources().getColor(R.color.black);
                background = ViewUtils.createRoundedOutlineRectangle(item.getColour(), stroke, radius);

                tickBackground = ViewUtils.createHollowOval(item.getColour(), stroke);

                holder.tick.animate().setDuration(duration).rotationY(-90).start();

                holder.title.setText(item.getTitle());
            } else {
                accessibilityAction = getString(R.string.wellbeing_detail_accessibility_tap_to_not_complete);
                textColour = getResources().getColor(R.color.white);
                background = ViewUtils.createRoundedRectangle(item.getColour(), radius);

                tickBackground = ViewUtils.createSolidOval(getResources().getColor(R.color.white));

                holder.tick.animate().setDuration(duration).rotationY(0).start();

                String title = item.getTitle();

                // Completed logs with units show the count instead of the habit name; one unit
                // uses the singular name and more use the plural. The second unit is units times
                // the ratio, cut to an int. Example: 3 units at ratio 250 gives "3 glasses. 750
                // millilitres"; 2 at 0.4 gives 0 and the plural form.
                if (habitLog.getUnits() == 1) {
                    title = 1 + " " + habit.getUnitName();

                    if (habit.getSecondaryUnitName() != null) {
                        int converted = (int) (habitLog.getUnits() * habit.getRatio());

                        String secondaryUnit = habit.getSecondaryUnitNamePlural();
                        if (converted == 1) {
                            secondaryUnit = habit.getSecondaryUnitName();
                        }

                        title = title + ". " + converted + " " + secondaryUnit;
                    }
                } else if (habitLog.getUnits() > 1) {
                    title = habitLog.getUnits() + " " + habit.getUnitNamePlural();

                    if (habit.getSecondaryUnitName() != null) {
                        int converted = (int) (habitLog.getUnits() * habit.getRatio());

                        String secondaryUnit = habit.getSecondaryUnitNamePlural();
                        if (converted == 1) {
                            secondaryUnit = habit.getSecondaryUnitName();
                        }

                        title = title + ". " + converted + " " + secondaryUnit;
                    }
                }

                holder.title.setText(title);
            }

            holder.itemView.setBackground(background);
            holder.tickContainer.setBackground(tickBackground);

            holder.title.setTextColor(textColour);
            // Screen readers hear the habit name together with the complete or not complete
            // action.
            holder.title.setContentDescription(getString(R.string.wellbeing_detail_accessibility_checkbox_format, habit.getName(), accessibilityAction));

            holder.subtitle.setTextColor(textColour);
        }
    }

    /**
     * Adds spacing by row type; header, question and loading rows get no side padding, and the
     * last row gets extra bottom space.
     */
    private class HabitDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Position comes from the layout manager, so it can be compared with the end of items.
            int pos = parent.getLayoutManager().getPosition(view);
            RecyclerView.ViewHolder vh = parent.getChildViewHolder(view);
            int type = vh.getItemViewType();

            switch (type) {
                case TYPE_HABIT_CHECKBOX:
                    outRect.left = paddingLarge;
                    outRect.right = paddingLarge;
                    outRect.top = paddingMedium;
                    break;
                case TYPE_HABIT_INFO:
                    outRect.left = paddingLarge;
                    outRect.right = paddingLarge;
                    break;
                case TYPE_HABIT_SERVICE_BUTTON:
                    outRect.left = paddingLarge;
                    outRect.right = paddingLarge;
                    outRect.top = paddingMedium;
                    break;
                case TYPE_HEADING:
                    outRect.top = paddingMedium;
                    break;
                case TYPE_QUESTION:
                    break;
                case TYPE_BUTTON:
                    outRect.left = paddingLarge;
                    outRect.right = paddingLarge;
                    outRect.top = paddingMedium;
                    break;
                case TYPE_PODCAST_LINK:
                    outRect.left = paddingLarge;
                    outRect.right = paddingLarge;
                    outRect.top = paddingMedium;
                    break;
                case TYPE_PODCASTS_LINK:
                    outRect.left = paddingLarge;
                    outRect.right = paddingLarge;
                    outRect.top = paddingMedium;
                    break;
            }

            // Only the last row gets extra bottom padding, so the list ends with space below it.
            if (pos == items.size() - 1) {
                outRect.bottom = paddingLarge;
            }
        }
    }

    /**
     * Builds the units dialog arguments; the optional keys are added only for a non-null name or a
     * value above zero, so the dialog can tell a missing value from a real one.
     */
    private void createUnitInput() {
        Bundle args = new Bundle();
        args.putString("_title", habit.getName());
        args.putString("_primaryUnit", habit.getUnitNamePlural());

        // The tiny habit flag comes from the current log, so it is only sent when a log exists.
        if (habitLog != null && habitLog.getIsTinyHabit() == 1) {
            args.putBoolean("_isTinyHabit", true);
        }

        if (habit.getSecondaryUnitNamePlural() != null) {
            args.putString("_secondaryUnit", habit.getSecondaryUnitNamePlural());
        }

        if (habit.getRatio() > 0) {
            args.putDouble("_ratio", habit.getRatio());
        }

        if (habit.getMaxUnitValue() > 0) {
            args.putInt("_maxValue", habit.getMaxUnitValue());
        }

        if (habit.getMiniHabitTarget() > 0) {
            args.putInt("_miniHabitTarget", habit.getMiniHabitTarget());
        }

        DialogFragment dialogFragment = new UnitsInputDialog();
        dialogFragment.setArguments(args);
        dialogFragment.setTargetFragment(this, 1);
        // With this fragment as the target, the dialog's answer returns through sendInput.
        dialogFragment.show(getFragmentManager(), "_HABIT_COMPLETE_UNITS_INPUT");
    }

    /**
     * Stores the count, then an existing log is toggled, completed if open, while no log creates a
     * new unscheduled completion with this count.
     */
    @Override
    public void sendInput(int units) {
        Log.d("UNIT_INPUT", "Received input from dialog: " + units);
        this.units = units;

        if (habitLog != null) {
            setHabitLogComplete(habitLog.getCompletedAt() == null);
        } else {
            submitUnscheduledCompletion();
        }
    }
}
