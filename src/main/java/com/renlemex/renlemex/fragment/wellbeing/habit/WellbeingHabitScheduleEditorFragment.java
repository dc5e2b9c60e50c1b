/*
 * Runs the screen where a user picks the weekdays and times of day for one habit, sets an anytime
 * reminder and, for tiny habits or goals, edits extra fields, then saves or removes the schedule.
 * The screen is a single RecyclerView whose rows are ListItem subclasses held in items; setupList
 * rebuilds them from the Habit and HabitSchedule read from Realm, and EditorAdapter draws each row
 * according to its view type. Network calls run on plain threads and post their replies into
 * DayViewModel LiveData. The observers set up in setupObservers write those replies into Realm,
 * reload the list and, after a save, either pop the back stack or chain the follow-up bottom-sheet
 * dialogs. Selected days live in dayViewModel.days and per time-of-day reminder and do-after
 * values in afterReminderData, while networkInFlight both shows the blocker and lets only one save
 * or delete run at a time.
 */
package com.renlemex.renlemex.fragment.wellbeing.habit;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.util.Pair;

import com.bumptech.glide.Glide;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.chat.AppValues;
import com.renlemex.renlemex.data.entity.wellbeing.habit.DayTime;
import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitGoals;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitLog;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitSchedule;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitScheduleDay;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitScheduleResponse;
import com.renlemex.renlemex.data.network.json.wellbeing.habit.HabitScheduleUpdateResponse;
import com.renlemex.renlemex.dialog.TinyHabitsSchedulingDialog;
import com.renlemex.renlemex.fragment.shared.AddAndSelectListFragment;
import com.renlemex.renlemex.fragment.shared.NavigableFragment;
import com.renlemex.renlemex.fragment.shared.NavigationBarHolderFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.ChatbotUtils;
import com.renlemex.renlemex.utils.DateUtil;
import com.renlemex.renlemex.utils.ViewUtils;

import io.realm.RealmResults;
import io.realm.Realm;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/**
 * The list rows, the per time-of-day reminder data and the Realm instance are fields of this
 * fragment, so the nested item, holder and adapter classes are inner classes that read them
 * directly rather than receiving them as arguments.
 */
public class WellbeingHabitScheduleEditorFragment extends Fragment {

    /**
     * Argument key for the habit being edited. When the key is missing it falls back to -1, and
     * getHabitFromDatabase ignores ids that are not above zero.
     */
    public static final String ARG_HABIT_ID = "_habitId";
    public static final String ARG_FROM_CHALLENGE = "_fromChallengeScreen";
    /**
     * When this argument is true, leaving the screen after the dialogs pops the back stack to the
     * pomodoro timer tag instead of the general tag.
     */
    public static final String ARG_FROM_POMODORO = "_fromPomodoro";
    /**
     * Back stack tag attached to the navigation that opens the list selection screen in
     * launchAddSelectList.
     */
    public static String BACKSTACK_TAG = "_wellbeingHabitScheduleEditorFragment";

    /**
     * Row kinds for the list. Each ListItem subclass below returns one of these from getViewType,
     * and onCreateViewHolder, onBindViewHolder and EditorDecoration all branch on the same values.
     * They must stay distinct, and a new kind needs both a holder in onCreateViewHolder and a bind
     * branch.
     */
    private final int TYPE_TITLE = 1;
    private final int TYPE_HABIT = 2;
    private final int TYPE_HEADING = 3;
    private final int TYPE_DATE = 4;
    private final int TYPE_DATE_WEEK = 5;
    private final int TYPE_INFO_BOX = 6;
    private final int TYPE_BUILDING = 7;
    private final int TYPE_REMINDER_TOP = 8;
    private final int TYPE_REMINDER_ITEM = 9;
    private final int TYPE_REMINDER_ADD = 10;
    private final int TYPE_REMINDER_BOTTOM = 11;
    private final int TYPE_BUTTON = 12;
    private final int TYPE_MINI_HABIT = 13;
    private final int TYPE_DESCRIPTION = 14;
    private final int TYPE_REMINDER_INPUT = 15;
    private final int TYPE_HABIT_BEHAVIOUR = 16;
    private final int TYPE_HABIT_GOAL = 17;
    private final int TYPE_TINY_HABIT_TITLE = 18;

    /**
     * Sent as the history tag to the list selection screen and compared with the shared view
     * model's tag in onResume, so a result produced for another caller of that screen is not
     * consumed here.
     */
    private final String LIST_SELECTION_TAG = "WELLBEING_HABIT_DO_AFTER";

    private RecyclerView rvItems;
    private FrameLayout flBlocker;
    private Toolbar tbToolbar;

    private EditorAdapter adapter;
    private LinearLayoutManager layoutManager;

    private Handler handler;
    /**
     * Fragment-scoped view model, so the day selection and the last network replies outlive a
     * configuration change while the view, adapter and Realm instance are rebuilt.
     */
    private DayViewModel dayViewModel;
    /**
     * Activity-scoped and shared with AddAndSelectListFragment, which leaves the chosen text there
     * for onResume to pop.
     */
    private AddAndSelectListFragment.AddAndSelectListViewModel selectListViewModel;
    /**
     * Opened in onCreateView and closed in onDestroyView. habit and schedule are live objects of
     * this instance and must not be read after it closes.
     */
    private Realm realm;
    private SharedPreferences sp;
    /**
     * Receives the current time after each successful save reply.
     */
    private NavigationBarHolderFragment.NavigationBarViewModel navigationBarViewModel;

    /**
     * Habit being edited, taken from the arguments. It is used for the habit and schedule fetches
     * and the chat triggers, while the save request uses the loaded habit's own id instead.
     */
    private int habitId;
    /**
     * Pixel sizes read once in onCreateView. EditorDecoration uses them to centre the habit card
     * and to pad headings, buttons and the description.
     */
    private int screenWidth = 0;
    private int habitWidth = 0;
    private int paddingLarge = 0;
    private int paddingMedium = 0;
    /**
     * Rows shown by EditorAdapter, cleared and refilled by setupList. Adapter positions index
     * straight into this list, so a stored position such as itemPositionCallingForList only points
     * at the same row until the next rebuild.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Holds one entry per time-of-day id from 1 to 4, because setAfterReminderDataForTimeOfDay
     * never adds a second entry for an id already present. It is saved and restored through the
     * instance state bundle.
     */
    private ArrayList<ScheduleAfterReminderData> afterReminderData = new ArrayList<>();
    /**
     * Both are managed by realm. habit is null until it is found locally or fetched, and schedule
     * stays null when the habit has no stored schedule.
     */
    private Habit habit;
    private HabitSchedule schedule;
    /**
     * 24-hour text used for chosen reminder times; for example, 7:05 pm becomes 19:05.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Pads a number to at least two digits, so 7 gives 07 and 30 stays 30; the getTime methods use
     * it to build HH:mm strings.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#00");
    /**
     * Adapter position of the row that opened the list selection screen, or -1 when none is
     * pending. It is kept across recreation so onResume can apply the result to that row.
     */
    private int itemPositionCallingForList = -1;
    private boolean fromChallengeScreen = false;
    private boolean fromPomodoro = false;
    /**
     * Tells the 503 retry in the update observer which request to repeat: true repeats
     * updateSchedule and false repeats removeHabitFromSchedule.
     */
    private boolean isUpdate = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.fragment_common_recycler, container, false);
        handler = new Handler(Looper.getMainLooper());
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        tbToolbar = view.findViewById(R.id.tbToolbar);
        rvItems = view.findViewById(R.id.rvItems);
        flBlocker = view.findViewById(R.id.flBlocker);
        // A fresh Realm instance is opened for each view and paired with the close in
        // onDestroyView.
        realm = Realm.getDefaultInstance();

        // Without arguments habitId stays 0, which getHabitFromDatabase also treats as no habit.
        if (getArguments() != null) {
            habitId = getArguments().getInt(ARG_HABIT_ID, -1);
            fromPomodoro = getArguments().getBoolean(ARG_FROM_POMODORO, false);
        }

        if (savedInstanceState != null) {
            // Restores the user's edits. createDefaultScheduleData later adds placeholders only
            // for ids that are missing from this list.
            afterReminderData = savedInstanceState.getParcelableArrayList("afterReminderData");
            itemPositionCallingForList = savedInstanceState.getInt("itemPositionCallingForList", itemPositionCallingForList);
        }

        dayViewModel = ViewModelProviders.of(this).get(DayViewModel.class);
        selectListViewModel = ViewModelProviders.of(getActivity()).get(AddAndSelectListFragment.AddAndSelectListViewModel.class);
        navigationBarViewModel = ViewModelProviders.of(getActivity()).get(NavigationBarHolderFragment.NavigationBarViewModel.class);

        // Set up toolbar
        tbToolbar.setTitle(R.string.habits_title);
        tbToolbar.setNavigationIcon(R.drawable.ic_back);
        tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Set toolbar menu items
        tbToolbar.inflateMenu(R.menu.habit_schedule_editor);
        // The toolbar submit action does the same as the save button in the list.
        tbToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_submit) {
                    isUpdate = true;
                    updateSchedule();
                    // Runs right after updateSchedule whether or not a request was started, since
                    // updateSchedule may return early.
                    updateUserTimeZone();
                    return true;
                }
                return false;
            }
        });

        // Set up the list view
        adapter = new EditorAdapter();
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new EditorDecoration());

        // Get screen size
        Point windowSize = new Point();
        // Width in pixels of the default display, used to centre the habit card.
        getActivity().getWindowManager().getDefaultDisplay().getSize(windowSize);
        screenWidth = windowSize.x;
        habitWidth = getResources().getDimensionPixelSize(R.dimen.habit_item_width);
        paddingMedium = (int) getResources().getDimension(R.dimen.padding_medium);
        paddingLarge = (int) getResources().getDimension(R.dimen.padding_large);

        setupObservers();
        habit = realm.where(Habit.class)
                .equalTo("id", habitId)
                .findFirst();
        // Unknown habit: fetch it first and let the habitResponse observer load the schedule after
        // storing it. Known habit: show what is stored now and refresh the schedule from the
        // server in the background.
        if (habit == null) {
            getHabitFromNetwork();
        } else {
            getScheduleFromNetwork();
            getScheduleFromDatabase();
        }

        createDefaultScheduleData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.greyBackground), true);
        if (selectListViewModel != null && itemPositionCallingForList >= 0 && LIST_SELECTION_TAG.equals(selectListViewModel.getTag())) {
            // The result is read through pop before the row kind is checked.
            String result = selectListViewModel.pop();
            if (items.get(itemPositionCallingForList) instanceof BuildingItem) {
                BuildingItem buildingItem = (BuildingItem) items.get(itemPositionCallingForList);
                ScheduleAfterReminderData data = getAfterReminderDataForTimeOfDay(buildingItem.getTimeOfDayId());
                // An existing entry is changed in place, and the set call after this block leaves
                // the list as it is because the id is already present. Only a newly built entry is
                // actually added.
                if (data != null) {
                    data.setAfterId(1);
                    data.setAfterValue(result);
                } else {
                    data = new ScheduleAfterReminderData(buildingItem.getTimeOfDayId(), 1, result, -1, null);
                }
                setAfterReminderDataForTimeOfDay(data);
                // Rebinds just that row so its after label shows the new value.
                adapter.notifyItemChanged(itemPositionCallingForList);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("afterReminderData", afterReminderData);
        outState.putInt("itemPositionCallingForList", itemPositionCallingForList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }

    /**
     * Registers a default reminder time for each moment of the day that has no data yet.
     * These entries are marked as default.
     */
    private void createDefaultScheduleData() {
        // Ids 1 to 4 select morning, afternoon, evening and anytime, as in getHabitReminder. The
        // two arrays are parallel, so id 3 gets 20:00 and id 4 gets 15:00.
        int[] timeDayIDs = new int[]{1, 2, 3, 4};
        String[] defaultTime = new String[]{"11:00", "15:00", "20:00", "15:00"};
        // Each placeholder has no after value, afterId and reminderId of -1, and isDefault true.
        // The set call skips ids that already have an entry, so nothing already present is
        // replaced.
        for (int i = 0; i < timeDayIDs.length; ++i)
            setAfterReminderDataForTimeOfDay(new ScheduleAfterReminderData(timeDayIDs[i],
                    -1,
                    null,
                    -1,
                    defaultTime[i], true));

    }

    /**
     * Asks whether to set a goal for the habit. Yes resets the chat and opens it on the habit
     * goals trigger for habitId. No pops the back stack to the pomodoro timer tag or to the
     * general tag, depending on fromPomodoro.
     */
    private void createHabitGoalDialog() {
        showBottomSheetDialog("Would you like to create a habit goal?", "Yes", "No", -1,
                new TinyHabitsSchedulingDialog.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(Dialog dialog, int option) {
                        dialog.dismiss();
                        Log.d("HABIT_SCHEDULE", "Option: " + option);
                        if (option == TinyHabitsSchedulingDialog.OPTION_POSITIVE) {
                            ((MainActivity) getActivity()).restartChatViewModel();
                            // The chat view model is restarted before its values are set, so the
                            // new trigger and the date item go into the fresh state.
                            AppValues freshAppValues = new AppValues();
                            freshAppValues.setChatState(AppValues.ChatStates.RULE_START_NEW_CHAT);
                            freshAppValues.setTriggerID(AppValues.Triggers.TRIGGER_HABIT_GOALS);
                            freshAppValues.setHabitID(habitId);
                            ((MainActivity) getActivity()).chatViewModel.chatAppValues.setValue(freshAppValues);
                            ((MainActivity) getActivity()).chatViewModel.items.add(0, new ChatbotUtils.SystemNotificationDateItem(System.currentTimeMillis()));
                            ((MainActivity) getActivity()).getChatFlowId();
                            ((MainActivity) getActivity()).navigateToStartingScreen();
                        } else {
                            Navigator.Builder builder;
                            String popTag;
                            if (fromPomodoro) {
                                Log.d("SCHEDULE", "from Pomodoro: true");
                                builder = Navigator.createFragmentBuilder(WellbeingHabitScheduleEditorFragment.this.getParentFragment(), getActivity());
                                popTag = "_pomodoroTimerFragment";
                            } else {
                                builder = Navigator.createFragmentBuilder(WellbeingHabitScheduleEditorFragment.this.getParentFragment(), getActivity());
                                popTag = "__VOIDITALL__";
                            }
                            builder.setPopBackstackTo(popTag).navigate();
                        }
                    }
                });
    }

    /**
     * Replaces default or missing "do after" and reminder data for each moment of the day with the values
     * stored in the schedule, falling back to the values already present
     */
    private void createScheduleFormData() {
        // The schedule getters used below read schedule without a null check. The only caller,
        // getScheduleFromDatabase, calls this method after confirming schedule is not null.
        if (habit != null) {
            int[] timeDayIDs = new int[]{1, 2, 3, 4};
            for (int i = 0; i < timeDayIDs.length; ++i) {
                ScheduleAfterReminderData data = getAfterReminderDataForTimeOfDay(timeDayIDs[i]);
                boolean needsUpdate = false;
                String newDoAfter = getHabitDoAfterForTimeOfDay(timeDayIDs[i]);
                String newReminder = getHabitReminder(timeDayIDs[i]);
                // Entries the user has edited, which are no longer default, are left untouched.
                if (data != null) {
                    needsUpdate = data.isDefault();
                    if (newDoAfter == null && data.getAfterValue() != null)
                        newDoAfter = data.getAfterValue();
                    if (newReminder == null && data.getReminderValue() != null)
                        newReminder = data.getReminderValue();
                } else
                    needsUpdate = true;
                // Example: a morning placeholder at 11:00, with a null morning reminder and a
                // morning after of Breakfast in the schedule, becomes after Breakfast, reminder
                // 11:00, still default. If the schedule holds a reminder of 08:30 instead, the
                // entry gets 08:30 and isDefault false.
                if (needsUpdate) {
                    // The old entry is removed first because the set call below never overwrites
                    // an existing id.
                    removeReminderDataForTimeOfDay(timeDayIDs[i]);
                    setAfterReminderDataForTimeOfDay(new ScheduleAfterReminderData(timeDayIDs[i],
                            -1,
                            newDoAfter,
                            -1,
                            newReminder, getHabitReminder(timeDayIDs[i]) == null));
                }
            }
        }
    }

    /**
     * Returns a ScheduleAfterReminderData object based on a timeOfDayId returns null if not found
     */
    private ScheduleAfterReminderData getAfterReminderDataForTimeOfDay(int timeOdDayId) {
        ScheduleAfterReminderData data = null;
        // Linear scan. With at most one entry per id, the first match is the only one.
        for (int i = 0; i < afterReminderData.size(); ++i) {
            if (afterReminderData.get(i).getTimeOfDayId() == timeOdDayId) {
                data = afterReminderData.get(i);
                break;
            }
        }
        return data;
    }

    /**
     * Ids 1 to 4 select the morning, afternoon, evening and anytime do-after text, and any other
     * id gives null. Requires schedule to be loaded.
     */
    private String getHabitDoAfterForTimeOfDay(int timeDayId) {
        switch (timeDayId) {
            case 1: {
                return schedule.getMorningAfter();
            }
            case 2: {
                return schedule.getAfternoonAfter();
            }
            case 3: {
                return schedule.getEveningAfter();
            }
            case 4: {
                return schedule.getAnytimeAfter();
            }
        }
        return null;
    }

    /**
     * Get fresh habit data from realm database
     */
    private void getHabitFromDatabase() {
        // Ids that are zero or negative, including the -1 default for a missing argument, are
        // skipped and leave habit unchanged.
        if (habitId > 0) {
            habit = realm.where(Habit.class)
                    .equalTo("id", habitId)
                    .findFirst();
            if (habit != null) {
                habit.isValid();
            }
        }
    }

    /**
     * Starts the network request to the server for retrieving data about the habit
     * The response will be managed asynchronously by the habitResponse observer
     */
    private void getHabitFromNetwork() {
        // Stops when the fragment is detached. The worker thread calls postValue rather than
        // setValue because setValue may only be called on the main thread.
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The activity was read on the main thread before this worker started. The result
                // is picked up by the habitResponse observer.
                dayViewModel.habitResponse.postValue(activity.getNetworking().getHabit(habitId));
            }
        }, "HABIT_DETAIL_HABIT_GET_NETWORK").start();
    }

    /**
     * Returns the reminder stored in the schedule for a moment of the day, null if the id is unknown
     */
    private String getHabitReminder(int dayTimeId) {
        // Uses the same id mapping as getHabitDoAfterForTimeOfDay and has the same need for a
        // loaded schedule.
        switch (dayTimeId) {
            case 1: {
                return schedule.getMorningReminder();
            }
            case 2: {
                return schedule.getAfternoonReminder();
            }
            case 3: {
                return schedule.getEveningReminder();
            }
            case 4: {
                return schedule.getAnytimeReminder();
            }
        }
        return null;
    }

    /**
     * Returns the position in a list of a schedule element based on day (and time) selection
     * Returns -1 if not found
     */
    private int getHabitSchedulePosition(ArrayList<ScheduleData> days, int day, DateWeekItem timeItem) {
        // day is a position from 0 to 6 in the Monday-first order of the week rows, compared with
        // the stored server day converted by DateUtil. The loop does not stop early, so with
        // duplicates the last match wins. A null list gives -1.
        int position = -1;
        if (days != null)
            for (int i = 0; i < days.size(); ++i) {
                ScheduleData data = days.get(i);
                if (DateUtil.convertServerDayToPosition(data.getDayOfWeek()) == day && data.getTimeOfDay() == timeItem.getTimeOfDayId())
                    position = i;
            }
        return position;
    }

    /**
     * Returns the position of the item on the list to be presented to insert a new reminder item
     */
    private int getPositionOfNextTimeItem() {
        // Returns the index of the first reminder-add row, and falls back to 0 when there is no
        // such row.
        for (int i = 0; i < items.size(); ++i)
            if (items.get(i).getViewType() == TYPE_REMINDER_ADD)
                return i;
        return 0;
    }

    /**
     * Get fresh schedule data from realm database
     */
    private void getScheduleFromDatabase() {
        schedule = realm.where(HabitSchedule.class)
                .equalTo("habitId", habit.getId())
                .findFirst();
        if (schedule != null) {
            // Runs before setupList so the rows that read afterReminderData see the stored values.
            createScheduleFormData();
            if (dayViewModel.days.getValue() == null) {
                ArrayList<ScheduleData> days = new ArrayList<>();
                for (int i = 0; i < schedule.getDays().size(); ++i) {
                    HabitScheduleDay day = schedule.getDays().get(i);
                    days.add(new ScheduleData(day.getWeekDayId(), day.getDayTimeId()));
                }
                // Sorted with the same comparator that handleCheckboxTick uses, so the stored
                // order matches the order the toggles produce.
                Collections.sort(days, DateUtil.scheduleDataComparator);
                // setValue is used here because every caller runs on the main thread, including
                // the synchronous transaction in the scheduleResponse observer.
                dayViewModel.days.setValue((days));
            }
        }

        setupList();
    }

    /**
     * Retrieve data regarding the schedule of the habit
     */
    private void getScheduleFromNetwork() {
        // Same pattern as getHabitFromNetwork: returns when detached, and the worker posts the
        // reply for the scheduleResponse observer.
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                dayViewModel.scheduleResponse.postValue(activity.getNetworking().getHabitSchedule(habitId));
            }
        }, "SCHEDULE_NETWORK_THREAD").start();
    }

    /**
     * First dialog after a save that deleted no logs. Yes leads to the goal dialog and No leads to
     * the tiny habit offer.
     */
    private void handleSaveProcedure1() {
        showBottomSheetDialog("Do you already do this habit regularly?", "Yes", "No", -1,
                new TinyHabitsSchedulingDialog.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(Dialog dialog, int option) {
                        dialog.dismiss();
                        Log.d("HABIT_SCHEDULE", "Option: " + option);
                        if (option == TinyHabitsSchedulingDialog.OPTION_POSITIVE)
                            createHabitGoalDialog();
                        else
                            showCharleyHelpDialog();
                    }
                });
    }

    /**
     * Opens the add-and-select list with its title, hint and history tag. The position is stored
     * before navigating so onResume can match the result to the row that asked. When a parent
     * fragment exists it is used as the navigation host and must then be a NavigableFragment;
     * otherwise the activity hosts the navigation.
     */
    private void launchAddSelectList(int positionOfItem, String title, String hint, String historyTag) {
        Bundle bundle = new Bundle();
        bundle.putString("_title", title);
        bundle.putString("_hint", hint);
        bundle.putString("_historyTag", historyTag);
        Fragment fragment = new AddAndSelectListFragment();
        fragment.setArguments(bundle);
        itemPositionCallingForList = positionOfItem;
        (this.getParentFragment() != null ? Navigator.Builder(((NavigableFragment) getParentFragment()))
                : Navigator.Builder(getActivity()))
                .setFragment(fragment)
                .setBackstackTag(BACKSTACK_TAG)
                .setTransitionPreset(1)
                .navigate();
    }

    /**
     * Deletes the stored schedule on the server, and does nothing while schedule is null.
     * networkInFlight is set on the main thread first, because the update observer ignores replies
     * that arrive while the flag is not true.
     */
    private void removeHabitFromSchedule() {
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        if (schedule != null) {
            dayViewModel.networkInFlight.setValue(true);
            // The id is copied out before the thread starts, since a Realm object may not be read
            // from another thread.
            final int habitScheduleId = schedule.getId();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The delete reply goes through the same updateResponse observer as a save.
                    dayViewModel.updateResponse.postValue(activity.getNetworking().deleteHabitSchedule(habitScheduleId));
                }
            }, "REMOVE_HABIT_THREAD").start();
        }
    }

    private void removeReminderDataForTimeOfDay(int timeOdDayId) {
        // Removes the first entry with this id, which is the only one under the one-entry-per-id
        // rule. An unknown id changes nothing.
        for (int i = 0; i < afterReminderData.size(); ++i)
            if (afterReminderData.get(i).getTimeOfDayId() == timeOdDayId) {
                afterReminderData.remove(i);
                break;
            }
    }

    /**
     * Adds the entry only if no entry with its id exists. A new object with the same id is ignored
     * even if its values differ. Callers that change an existing entry in place rely on this, and
     * callers that want to replace an entry call removeReminderDataForTimeOfDay first.
     */
    private void setAfterReminderDataForTimeOfDay(ScheduleAfterReminderData data) {
        boolean toBeAdded = true;
        for (int i = 0; i < afterReminderData.size(); ++i) {
            if (afterReminderData.get(i).getTimeOfDayId() == data.getTimeOfDayId()) {
                toBeAdded = false;
                break;
            }
        }
        if (toBeAdded)
            afterReminderData.add(data);
    }

    /**
     * Populate the view
     */
    private void setupList() {
        // Rebuild order: title, habit card, optional description, tiny habit fields when the
        // schedule is marked as one, both goal rows when either goal is positive, schedule
        // heading, weekday header with four time-of-day rows, reminder input, then the buttons.
        // habit must be loaded before this runs.
        items.clear();
        items.add(new TitleItem(getString(R.string.wellbeing_habit_schedule_editor_title)));
        items.add(new HabitItem(habit));
        if(habit.getDescription() != null){
            items.add(new DescriptionItem(habit.getDescription()));
        }
        if (schedule != null) {
            // The tiny habit section appears only when the flag is above zero. Each of the three
            // answers may be null, which leaves its field empty.
            if (schedule.getIsTinyHabit() > 0) {
                String anchor = null;
                String behaviour = null;
                String celebration = null;
                if (schedule.getThAnchor() != null)
                    anchor = schedule.getThAnchor();
                if (schedule.getThBehaviour() != null)
                    behaviour = schedule.getThBehaviour();
                if (schedule.getThCelebration() != null)
                    celebration = schedule.getThCelebration();
                items.add(new HeadingItem(getString(R.string.wellbeing_mini_habits)));
                items.add(new HabitBehaviourItem(anchor, behaviour, celebration));
            }
            // Both goal rows are added together when either value is positive, so a mid target of
            // 5 with a goal of 0 still shows a goal row holding 0.
            if (schedule.getMidTarget() > 0 || schedule.getHabitGoal() > 0) {
                items.add(new HeadingItem(getString(R.string.habits_schedule_mid_target)));
                // The third argument marks which row is the mid target; validateHabitGoalsSections
                // uses it to route each value.
                items.add(new HabitGoalItem(habit.getUnitName(), schedule.getMidTarget(), true));
                items.add(new HeadingItem(getString(R.string.habits_schedule_goal)));
                items.add(new HabitGoalItem(habit.getUnitName(), schedule.getHabitGoal(), false));
            }
        }
        items.add(new HeadingItem(getString(R.string.wellbeing_habit_schedule_editor_schedule)));
        items.add(new DateItem());
        items.add(new DateWeekItem(1, DayTime.getDayTimeString(getContext(), 1)));
        items.add(new DateWeekItem(2, DayTime.getDayTimeString(getContext(), 2)));
        items.add(new DateWeekItem(3, DayTime.getDayTimeString(getContext(), 3)));
        // Only the anytime row is flagged as last, which shows its bottom divider.
        items.add(new DateWeekItem(4, DayTime.getDayTimeString(getContext(), 4), true));

        items.add(new HeadingItem(getString(R.string.habits_schedule_set_reminder)));
        items.add(new ReminderInputItem());

        // The remove button exists only for a habit that already has a stored schedule.
        if (schedule != null)
            items.add(new ButtonItem(getString(R.string.wellbeing_habit_schedule_editor_remove_habit), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(getContext())
                            .setTitle(getString(R.string.wellbeing_habit_schedule_editor_remove_title))
                            .setMessage(getString(R.string.wellbeing_habit_schedule_editor_remove_desc))
                            .setPositiveButton(getString(R.string.generic_remove), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    dayViewModel.isDeleting = true;
                                    // isUpdate is cleared so that a 503 retry repeats the delete
                                    // rather than a save.
                                    isUpdate = false;
                                    removeHabitFromSchedule();
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
            }));
        items.add(new ButtonItem(getString(R.string.wellbeing_habit_schedule_editor_save_schedule), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isUpdate = true;
                updateSchedule();
                updateUserTimeZone();
            }
        }));
        items.add(new ButtonItem(getString(android.R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        }));
        // Full refresh, because the number and kind of rows may have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Setup the live data and logic to run when data changes
     */
    private void setupObservers() {
        // Observers are bound to the view lifecycle. They stop with the view and are added again
        // by the next onCreateView against the same view model.
        dayViewModel.updateResponse.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<HabitScheduleUpdateResponse>() {
            @Override
            public void onChanged(final HabitScheduleUpdateResponse habitSchedulesResponse) {
                // A response is handled only while its request is pending, so a value kept by
                // the view model is not handled again when the view is recreated.
                if (!Boolean.TRUE.equals(dayViewModel.networkInFlight.getValue()))
                    return;
                if (habitSchedulesResponse != null) {
                    if (habitSchedulesResponse.isSuccess()) {
                        boolean refreshHabits = false;
                        // Processing order: deleted logs together with the schedule they belong
                        // to, then modified logs, then inserted logs, then the returned schedule.
                        if (habitSchedulesResponse.getData() != null) {
                            if (habitSchedulesResponse.getData().getLogs() != null) {
                                // Delete data
                                if (habitSchedulesResponse.getData().getLogs().getDeleted() != null) {
                                    Log.d("DELETED", "getData().getLogs().getDeleted() != null");
                                    // A non-empty deleted list marks a save that removed history.
                                    // Such a save later sends the user straight back instead of
                                    // showing the dialogs.
                                    if (habitSchedulesResponse.getData().getLogs().getDeleted().length > 0) {
                                        refreshHabits = true;
                                        Log.d("DELETED", "getData().getLogs().getDeleted().length = " + habitSchedulesResponse.getData().getLogs().getDeleted().length);
                                            // Runs on a background thread, and the captured
                                            // response object is read there.
                                            realm.executeTransactionAsync(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    Log.d("DELETED", "Execute");
                                                    // Copied into a boxed array because the in query
                                                    // takes Integer values.
                                                    Integer[] habitLogsToBeDeleted = new Integer[habitSchedulesResponse.getData().getLogs().getDeleted().length];
                                                    for (int i = 0; i < habitSchedulesResponse.getData().getLogs().getDeleted().length; ++i)
                                                        habitLogsToBeDeleted[i] = habitSchedulesResponse.getData().getLogs().getDeleted()[i];


                                                    Log.d("DELETED", "habit schedule ID: " + habitSchedulesResponse.getData().getHabitScheduleID());
                                                    // Removes the schedule the response names and the
                                                    // listed logs in the same transaction.
                                                    RealmResults<HabitSchedule> schedulesToDelete = realm.where(HabitSchedule.class)
                                                            .equalTo("id", habitSchedulesResponse.getData().getHabitScheduleID())
                                                            .findAll();
                                                    for(HabitSchedule schedule: schedulesToDelete){
                                                        Log.d("DELETED", "schedules to delete size: " + schedulesToDelete.size() + " :: schedule id deleted: " + schedule.getId());
                                                        schedule.deleteFromRealm();
                                                    }
                                                    RealmResults<HabitLog> logsToBeDeleted = realm.where(HabitLog.class)
                                                            .in("id", habitLogsToBeDeleted)
                                                            .findAll();
                                                    for (HabitLog log : logsToBeDeleted){
                                                        Log.d("DELETED", "Logs to be deleted size: " + logsToBeDeleted.size() + " :: log to be deleted: " + log.getId());
                                                        log.deleteFromRealm();
                                                    }
                                                }
                                            });
                                    } else
                                        Log.d("DELETED", "getData().getLogs().getDeleted().length !> 0");
                                } else
                                    Log.d("DELETED", "getData().getLogs().getDeleted == null");

                                // Update data
                                if (habitSchedulesResponse.getData().getLogs().getModified() != null
                                        && habitSchedulesResponse.getData().getLogs().getModified().length > 0) {
                                    final ArrayList<HabitLog> habitLogsToBeModified = new ArrayList<>(Arrays.asList(habitSchedulesResponse.getData().getLogs().getModified()));
                                    // Synchronous write on the main thread. copyToRealmOrUpdate
                                    // inserts new logs and overwrites those that share a primary
                                    // key.
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            realm.copyToRealmOrUpdate(habitLogsToBeModified);
                                        }
                                    });
                                }

                                if (habitSchedulesResponse.getData().getLogs().getInserted() != null
                                        && habitSchedulesResponse.getData().getLogs().getInserted().length > 0) {
                                    // Inserted logs use the same insert-or-overwrite write, so a
                                    // log already stored locally is replaced rather than rejected.
                                    final ArrayList<HabitLog> habitLogsToBeInserted = new ArrayList<>(Arrays.asList(habitSchedulesResponse.getData().getLogs().getInserted()));
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            realm.copyToRealmOrUpdate(habitLogsToBeInserted);
                                        }
                                    });
                                }
                            }
                            // Modify or insert schedule
                            if (habitSchedulesResponse.getData().getSchedule() != null) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // Existing rows with this id are deleted before the copy,
                                        // so the stored schedule is replaced by the response
                                        // rather than merged with it.
                                        realm.where(HabitSchedule.class)
                                                .equalTo("id", habitSchedulesResponse.getData().getSchedule().getId())
                                                .findAll()
                                                .deleteAllFromRealm();
                                        realm.copyToRealmOrUpdate(habitSchedulesResponse.getData().getSchedule());
                                    }
                                });
                            }

                            // A fresh timestamp is posted on every successful save, so observers
                            // of updateTime see a new value each time.
                            navigationBarViewModel.updateTime.postValue(System.currentTimeMillis());
                        }

                        // refreshHabits is set only when logs were deleted; in that case the
                        // screen is left at once. Otherwise the dialog chain starts with
                        // handleSaveProcedure1.
                        if (refreshHabits) {
                            Navigator.Builder builder;
                            String popTag;
                            if (fromPomodoro) {
                                Log.d("SCHEDULE", "from Pomodoro: true");
                                builder = Navigator.createFragmentBuilder(WellbeingHabitScheduleEditorFragment.this.getParentFragment(), getActivity());
                                popTag = "_pomodoroTimerFragment";
                            } else {
                                builder = Navigator.createFragmentBuilder(WellbeingHabitScheduleEditorFragment.this.getParentFragment(), getActivity());
                                popTag = "__VOIDITALL__";
                            }
                            builder.setPopBackstackTo(popTag).navigate();
                        } else handleSaveProcedure1();
                    } else {
                        // A 503 is treated as an expired token. The stored token is passed to the
                        // activity's refresh, and its callback repeats the request chosen by
                        // isUpdate.
                        if (habitSchedulesResponse.getError().getCode() == 503) {
                            // Refresh the token and retry
                            String oldToken = sp.getString("_authToken", "");
                            // Skipped when the fragment is detached, because getActivity would
                            // then be null.
                            if (isAdded()) {
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(oldToken, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isUpdate)
                                            updateSchedule();
                                        else
                                            removeHabitFromSchedule();

                                    }
                                });
                            }
                        } else {
                            // Any other error code shows the server's description in an alert.
                            showError(habitSchedulesResponse.getError().getDesc());
                        }
                    }
                } else {
                    // A null response means the request produced no result, so a generic message
                    // is shown.
                    showError(getString(R.string.error_generic_unknown));
                }
                // Reached on every handled path, including errors and the 503 path, so the blocker is
                // hidden and updateSchedule accepts a new request.
                dayViewModel.networkInFlight.postValue(false);
            }
        });

        // Shows the full-screen blocker while a save or delete is pending. A null value leaves the
        // blocker as it is.
        dayViewModel.networkInFlight.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(final Boolean isLoading) {
                if (isLoading != null) {
                    flBlocker.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                }
            }
        });

        // Stores a fetched schedule and rebuilds the list from Realm. getScheduleFromDatabase is
        // called inside the transaction, so its query already sees the new row. Errors other than
        // 503, and replies without a schedule, change nothing. LiveData hands the last reply to
        // each new observer, so after the view is recreated the kept reply is stored and applied
        // again.
        dayViewModel.scheduleResponse.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<HabitScheduleResponse>() {
            @Override
            public void onChanged(final HabitScheduleResponse habitSchedulesResponse) {
                if (habitSchedulesResponse != null) {
                    if (habitSchedulesResponse.isSuccess()) {
                        if (habitSchedulesResponse.getData() != null) {
                            if (habitSchedulesResponse.getData().getSchedule() != null) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        realm.copyToRealmOrUpdate(habitSchedulesResponse.getData().getSchedule());
                                        getScheduleFromDatabase();
                                    }
                                });
                            }
                        }
                    } else {
                        if (habitSchedulesResponse.getError().getCode() == 503) {
                            // Refresh the token and retry
                            String oldToken = sp.getString("_authToken", "");
                            if (isAdded()) {
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(oldToken, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        getScheduleFromNetwork();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });

        // Stores a fetched habit asynchronously, then its success callback reads the habit back,
        // asks the server for the schedule and shows what is stored meanwhile.
        // getHabitFromDatabase must come first because getScheduleFromDatabase reads the habit's
        // id. A 503 refreshes the token and repeats the habit fetch; other errors are dropped.
        dayViewModel.habitResponse.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<HabitResponse>() {
            @Override
            public void onChanged(final HabitResponse habitResponse) {
                if (habitResponse != null) {
                    if (habitResponse.isSuccess()) {
                        if (habitResponse.getData() != null) {
                            if (habitResponse.getData().getHabit() != null) {
                                realm.executeTransactionAsync(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        realm.copyToRealmOrUpdate(habitResponse.getData().getHabit());
                                    }
                                }, new Realm.Transaction.OnSuccess() {
                                    @Override
                                    public void onSuccess() {
                                        getHabitFromDatabase();
                                        getScheduleFromNetwork();
                                        getScheduleFromDatabase();
                                    }
                                });
                            }
                        }
                    } else if (habitResponse.getError().getCode() == 503) {
                        // Refresh the token and retry
                        String oldToken = sp.getString("_authToken", "");
                        if (isAdded()) {
                            ((MainActivity) getActivity()).handleRefreshTokenRequest(oldToken, false, new Runnable() {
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
    }

    /**
     * Hosts TinyHabitsSchedulingDialog with the given title and button texts, and the listener
     * receives the dialog and the chosen option. The habit id is put in the bundle only when it is
     * above zero, and each call in this class passes -1.
     */
    private void showBottomSheetDialog(String title, String positiveButtonText, String negativeButtonText, int habitId, TinyHabitsSchedulingDialog.OnOptionSelectedListener onOptionSelectedListener) {
        // Prepare fragment in which is contained the dialog with its arguments
        Bundle bundle = new Bundle();
        bundle.putString("_argTitle", title);
        bundle.putString("_argPositiveButtonText", positiveButtonText);
        bundle.putString("_argNegativeText", negativeButtonText);
        if (habitId > 0)
            bundle.putInt("_argHabitId", habitId);

        // The dialog is shown through the parent fragment manager under a fixed tag.
        TinyHabitsSchedulingDialog tinyHabitsFragment = new TinyHabitsSchedulingDialog();
        tinyHabitsFragment.setArguments(bundle);
        tinyHabitsFragment.setOnOptionSelectedListener(onOptionSelectedListener);

        // Start fragment
        tinyHabitsFragment.show(getParentFragmentManager(), "_TINY_HABITS_SCHEDULE_DIALOG");
    }

    /**
     * Offers to set up a tiny habit through the chat. The flow is the same as
     * createHabitGoalDialog, but Yes starts the chat with the tiny habit trigger.
     */
    private void showCharleyHelpDialog() {
        showBottomSheetDialog("Adopting new habits can be tricky, Charley can help by setting up a Tiny Habit for you.", "Ok", "No, Thanks", -1,
                new TinyHabitsSchedulingDialog.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(Dialog dialog, int option) {
                        dialog.dismiss();
                        Log.d("HABIT_SCHEDULE", "Option: " + option);
                        if (option == TinyHabitsSchedulingDialog.OPTION_POSITIVE) {
                            ((MainActivity) getActivity()).restartChatViewModel();
                            AppValues freshAppValues = new AppValues();
                            freshAppValues.setChatState(AppValues.ChatStates.RULE_START_NEW_CHAT);
                            freshAppValues.setTriggerID(AppValues.Triggers.TRIGGER_TINY_HABIT);
                            freshAppValues.setHabitID(habitId);
                            ((MainActivity) getActivity()).chatViewModel.chatAppValues.setValue(freshAppValues);
                            ((MainActivity) getActivity()).chatViewModel.items.add(0, new ChatbotUtils.SystemNotificationDateItem(System.currentTimeMillis()));
                            ((MainActivity) getActivity()).getChatFlowId();
                            ((MainActivity) getActivity()).navigateToStartingScreen();
                        } else {
                            Navigator.Builder builder;
                            String popTag;
                            if (fromPomodoro) {
                                Log.d("SCHEDULE", "from Pomodoro: true");
                                builder = Navigator.createFragmentBuilder(WellbeingHabitScheduleEditorFragment.this.getParentFragment(), getActivity());
                                popTag = "_pomodoroTimerFragment";
                            } else {
                                builder = Navigator.createFragmentBuilder(WellbeingHabitScheduleEditorFragment.this.getParentFragment(), getActivity());
                                popTag = "__VOIDITALL__";
                            }
                            builder.setPopBackstackTo(popTag).navigate();
                        }
                    }
                });
    }

    /**
     * Plain alert with a single OK button that closes it.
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
                .create()
                .show();
    }

    /**
     * Starts a save unless the fragment is detached, the habit is not loaded, or a request is
     * already pending. A null flag counts as idle.
     */
    private void updateSchedule() {
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        if (habit != null && (dayViewModel.networkInFlight.getValue() == null || !dayViewModel.networkInFlight.getValue())) {
            // Marks a request as pending. This shows the blocker and lets the update observer
            // accept the reply.
            dayViewModel.networkInFlight.postValue(true);

            // Only the user-chosen anytime reminder is sent: entries must be non-default, have a
            // reminder and use id 4, and their after value is cleared on the shared entry itself.
            // Example: a default 11:00 morning entry and an anytime entry set to 07:30 give a
            // one-item list holding the anytime entry with no after value.
            final ArrayList<ScheduleAfterReminderData> afterReminderData1 = new ArrayList<>();
            for (ScheduleAfterReminderData item : afterReminderData) {
                if (!item.isDefault() && item.getReminderValue() != null && item.getTimeOfDayId() == 4) {
                    item.setAfterValue(null);
                    afterReminderData1.add(item);
                }
            }

            // Read on the main thread before the worker starts, because habit is a Realm object.
            final int habitId = habit.getId();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The days value is whatever the view model holds at send time, which is null
                    // if no day was ever loaded or toggled. validateHabitGoalsSections collects
                    // the goals when the request is built.
                    dayViewModel.updateResponse.postValue(activity.getNetworking().updateHabitSchedule(
                            habitId,
                            dayViewModel.days.getValue(),
                            afterReminderData1,
                            validateHabitGoalsSections()));
                }
            }, "HABIT_SCHEDULE_UPDATE_THREAD").start();
        }
    }

    /**
     * Delegates to the activity, so it must be called while the fragment is attached.
     */
    private void updateUserTimeZone() {
        ((MainActivity) getActivity()).updateUserTimeZone();
    }

    /**
     * Collects the editable extras from the current rows. A goal row above zero sets either the
     * mid target or the goal, depending on its flag. Each non-empty tiny habit answer sets its
     * field, while zero targets and empty answers leave the field unset. Example: a mid target of
     * 5 and a goal of 0 give a HabitGoals with only the mid target 5.
     */
    private HabitGoals validateHabitGoalsSections() {
        HabitGoals habitGoals = new HabitGoals();
        for (ListItem item : items) {
            if (item.getViewType() == TYPE_HABIT_GOAL) {
                HabitGoalItem goalItem = (HabitGoalItem) item;
                if (goalItem.getTarget() > 0) {
                    boolean isMidTarget = goalItem.isMidTarget();
                    Integer target = goalItem.getTarget();
                    if (isMidTarget) {
                        habitGoals.setMidTarget(target);
                    } else habitGoals.setHabitGoal(target);
                }
            } else if (item.getViewType() == TYPE_HABIT_BEHAVIOUR) {
                HabitBehaviourItem miniItem = (HabitBehaviourItem) item;
                if (miniItem.getAnchorAnswer() != null && !miniItem.getAnchorAnswer().isEmpty())
                    habitGoals.setThAnchor(miniItem.getAnchorAnswer());
                if (miniItem.getBehaviourAnswer() != null && !miniItem.getBehaviourAnswer().isEmpty())
                    habitGoals.setThBehaviour(miniItem.getBehaviourAnswer());
                if (miniItem.getCelebrationAnswer() != null && !miniItem.getCelebrationAnswer().isEmpty())
                    habitGoals.setThCelebration(miniItem.getCelebrationAnswer());
            }
        }
        return habitGoals;
    }

    /**
     * Raw RecyclerView adapter over items. The view type is the item's own getViewType value, and
     * each bind branch casts both the item and the holder to the classes created for that type.
     */
    private class EditorAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final int viewType = items.get(position).getViewType();

            if (viewType == TYPE_TITLE) {
                TitleItem item = (TitleItem) items.get(position);
                ((TitleViewHolder) holder).title.setText(item.getTitle());
            } else if (viewType == TYPE_TINY_HABIT_TITLE) {
                final TinyHabitTitleItem item = (TinyHabitTitleItem) items.get(position);
                ((TinyHabitTitleViewHolder) holder).title.setText(item.getTitle());
            } else if (viewType == TYPE_HABIT) {
                final HabitItem item = (HabitItem) items.get(position);
                final HabitViewHolder hHolder = (HabitViewHolder) holder;

                // Set title
                hHolder.title.setText(item.getHabit().getName());

                // Set icon image
                Glide.with(getActivity())
                        .load(item.getHabit().getImageUrl())
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .into(hHolder.image);

                // Highlight days based on schedule
                dayViewModel.days.removeObservers(getViewLifecycleOwner());
                dayViewModel.days.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<ArrayList<ScheduleData>>() {
                    @Override
                    public void onChanged(ArrayList<ScheduleData> days) {
                        StringBuilder daysSelected = new StringBuilder();

                        // Sorts the list held by the view model in place before reading it.
                        Collections.sort(days, DateUtil.scheduleDataComparator);
                        Calendar calendar = Calendar.getInstance();
                        String comma = "";
                        // Backgrounds are cleared first because a day may have been removed since
                        // the last update.
                        for (TextView day : hHolder.days) {
                            day.setBackground(null);
                        }
                        for (int i = 0; i < days.size(); ++i) {
                            ScheduleData d = days.get(i);
                            // A day with several times of day is highlighted once but named once
                            // per entry in the spoken description.
                            hHolder.days[DateUtil.convertServerDayToPosition(d.getDayOfWeek())].setBackground(getResources().getDrawable(R.drawable.bg_grey_circle));

                            // convertServerDayToJavaDay gives the Calendar constant, so the
                            // localised weekday name can be read.
                            calendar.set(Calendar.DAY_OF_WEEK, DateUtil.convertServerDayToJavaDay(d.getDayOfWeek()));
                            daysSelected.append(comma).append(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
                            comma = ", ";
                        }

                        String sDaysSelected = "";
                        // With no days, the extra sentence is left out of the card's description.
                        if (daysSelected.length() > 0)
                            sDaysSelected = getString(R.string.wellbeing_habit_accessibility_schedule_habit_item_days, daysSelected.toString());

                        // Built from the habit field, which is the same object the card's item
                        // holds.
                        String sDescription = getString(R.string.wellbeing_habit_accessibility_schedule_habit_item, habit.getName(), sDaysSelected);
                        hHolder.title.setContentDescription(sDescription);
                    }
                });
            } else if (viewType == TYPE_HEADING) {
                HeadingItem item = (HeadingItem) items.get(position);
                ((HeadingViewHolder) holder).title.setText(item.getTitle());
            } else if (viewType == TYPE_DATE) {
                DateItem item = (DateItem) items.get(position);
                DateViewHolder dHolder = (DateViewHolder) holder;

                // Set day letters
                Calendar calendar = Calendar.getInstance();
                // Index 0 to 6 maps to Calendar day i+2, with 8 wrapping to 1. This gives Monday
                // (2) to Saturday (7) and then Sunday (1), the same Monday-first order as the
                // holder's views. The label is the first letter of the localised name, and the
                // full name is the spoken description.
                for (int i = 0; i < dHolder.dayTextViews.length; ++i) {
                    int day = i + 2;
                    if (day > 7)
                        day = 1;
                    calendar.set(Calendar.DAY_OF_WEEK, day);
                    String dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
                    dHolder.dayTextViews[i].setText(dayName.substring(0, 1));
                    dHolder.dayTextViews[i].setContentDescription(dayName);
                }
            } else if (viewType == TYPE_DATE_WEEK) {
                final DateWeekItem item = (DateWeekItem) items.get(position);
                final DateWeekViewHolder dHolder = (DateWeekViewHolder) holder;

                dHolder.title.setText(item.getTitle());

                // The first pass only redraws each cell from the model, with no animation. The
                // click handler below flips the model and animates the tick over 100 ms.
                for (int i = 0; i < dHolder.dayContainers.length; ++i) {
                    handleCheckboxTick(i, item, dHolder, 0, false);
                }
                for (int i = 0; i < dHolder.dayContainers.length; ++i) {
                    final int finalPosition = i;
                    dHolder.dayContainers[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleCheckboxTick(finalPosition, item, dHolder, 100, true);
                        }
                    });
                }

                // Shows the bottom divider only under the last time-of-day row.
                dHolder.vDividerBottom.setVisibility(item.isLastItem() ? View.VISIBLE : View.GONE);
            } else if (viewType == TYPE_BUILDING) {
                final BuildingItem item = (BuildingItem) items.get(position);
                final BuildingViewHolder bHolder = (BuildingViewHolder) holder;

                // Label text comes from this row's entry in afterReminderData. With no entry, the
                // reminder label is left blank.
                ScheduleAfterReminderData data = getAfterReminderDataForTimeOfDay(item.getTimeOfDayId());

                // Check if after and reminder are defined and set the label to show them in the UI
                String itemTitle = item.getTitle();
                String reminder = "";
                bHolder.title.setText(itemTitle);
                if (data != null) {
                    if (!data.isDefault) {
                        reminder = getString(R.string.wellbeing_habit_schedule_editor_building_remind_at_time_select);
                    } else {
                        Log.d("HABIT_EDITOR", "Is default");
                    }

                    // Without a non-empty after value, the prompt string is shown.
                    String after = getResources().getString(R.string.wellbeing_habit_schedule_editor_building_do_after_list_select);
                    if (data.getAfterValue() != null && !data.getAfterValue().isEmpty()) {
                        after = data.getAfterValue();
                    }
                    bHolder.afterLabel.setText(after);

                    if (data.getReminderValue() != null) {
                        Log.d("HABIT_EDITOR", "Reminder value is not null. Equals: " + data.getReminderValue());
                        reminder = data.getReminderValue();
                        // A stored HH:mm value sets the row's picker time and is displayed padded;
                        // for example, 8:5 gives 8 and 5 and displays 08:05. Both parts must be
                        // numeric, because parseInt throws otherwise. With fewer than two parts,
                        // the raw text is shown.
                        String[] times = data.getReminderValue().split(":");
                        if (times.length >= 2) {
                            item.reminderHours = Integer.parseInt(times[0]);
                            item.reminderMinutes = Integer.parseInt(times[1]);
                            reminder = item.getTime();
                            Log.d("REMINDER_VALUE", reminder);
                        }
                    } else {
                        Log.d("HABIT_EDITOR", "Reminder value = null");
                        reminder = getResources().getString(R.string.wellbeing_habit_schedule_editor_building_remind_at_time_select);
                    }
                }
                bHolder.reminderLabel.setText(reminder);

                bHolder.after.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the holder's current adapter position, so a row that moved since
                        // binding is still matched in onResume.
                        launchAddSelectList(bHolder.getAdapterPosition(),
                                getString(R.string.wellbeing_habit_schedule_editor_reminder_after),
                                getString(R.string.wellbeing_habit_schedule_editor_reminder_do_after),
                                LIST_SELECTION_TAG);
                    }
                });
                bHolder.reminder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 24-hour picker that opens at the row's last known time. The chosen time
                        // is formatted as HH:mm and written into this time of day's entry with
                        // reminderId 1.
                        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker tp, int hour, int minute) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.MINUTE, minute);

                                String reminderTime = dateFormat.format(calendar.getTime());
                                ScheduleAfterReminderData data = getAfterReminderDataForTimeOfDay(item.getTimeOfDayId());
                                if (data == null) {
                                    data = new ScheduleAfterReminderData(item.getTimeOfDayId(), -1, null, 1, reminderTime);
                                } else {
                                    data.setReminderId(1);
                                    data.setReminderValue(reminderTime);
                                }
                                // Adds a newly built entry. For an existing entry this call
                                // changes nothing, since that entry was already changed in place.
                                setAfterReminderDataForTimeOfDay(data);

                                // The label is updated directly rather than by rebinding the row.
                                bHolder.reminderLabel.setText(reminderTime);
                            }
                        }, item.reminderHours, item.reminderMinutes, true);
                        // overrides default button behaviour to show a "clear" button that sets reminder value to empty
                        timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "clear", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Log.d("TimePicker", "Clear btn pressed");
                                removeReminderDataForTimeOfDay(item.getTimeOfDayId());
                                bHolder.reminderLabel.setText(getString(R.string.wellbeing_habit_schedule_editor_building_remind_at_time_select));
                                ScheduleAfterReminderData data = getAfterReminderDataForTimeOfDay(item.getTimeOfDayId());
                                if (data == null) {
                                    data = new ScheduleAfterReminderData(item.getTimeOfDayId(), -1, null, 1, "");
                                } else {
                                    data.setReminderId(1);
                                    data.setReminderValue("");
                                }
                                setAfterReminderDataForTimeOfDay(data);
                            }
                        });
                        timePickerDialog.show();
                    }
                });
            } else if (viewType == TYPE_REMINDER_TOP) {
                ReminderTopItem item = (ReminderTopItem) items.get(position);
                ((ReminderTopViewHolder) holder).title.setText(item.getTitle());
            } else if (viewType == TYPE_REMINDER_ITEM) {
                final ReminderItem item = (ReminderItem) items.get(position);
                final ReminderViewHolder rHolder = (ReminderViewHolder) holder;

                rHolder.title.setText(item.getTitle());
                rHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the holder's current position rather than the bound one, because
                        // earlier removals shift the rows.
                        items.remove(rHolder.getAdapterPosition());
                        adapter.notifyItemRemoved(rHolder.getAdapterPosition());
                    }
                });
            } else if (viewType == TYPE_REMINDER_ADD) {
                final ReminderAddViewHolder raHolder = (ReminderAddViewHolder) holder;

                raHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getPositionOfNextTimeItem();
                    }
                });
            } else if (viewType == TYPE_BUTTON) {
                final ButtonItem item = (ButtonItem) items.get(position);
                final ButtonViewHolder bHolder = (ButtonViewHolder) holder;

                bHolder.button.setText(item.getLabel());
                // The item's own listener is attached, so what each button does is decided in
                // setupList.
                bHolder.button.setOnClickListener(item.getOnClickListener());
            } else if (viewType == TYPE_MINI_HABIT) {
                final MiniHabitItem item = (MiniHabitItem) items.get(position);
                final MiniHabitViewHolder mHolder = (MiniHabitViewHolder) holder;

                // Shows the count followed by the unit; for example, 10 and minutes give 10
                // minutes.
                mHolder.tvTarget.setText(item.getUnits() + " " + item.getUnitName());
            } else if (viewType == TYPE_DESCRIPTION) {
                final DescriptionItem item = (DescriptionItem) items.get(position);
                final DescriptionViewHolder mHolder = (DescriptionViewHolder) holder;

                mHolder.text.setText(item.getText());
            } else if (viewType == TYPE_REMINDER_INPUT) {
                final ReminderInputItem item = (ReminderInputItem) items.get(position);
                final ReminderInputViewHolder bHolder = (ReminderInputViewHolder) holder;

                // Show the anytime reminder in the UI if one was set
                final ScheduleAfterReminderData data = getAfterReminderDataForTimeOfDay(4);
                String reminder = "";
                // Relies on an entry for id 4 existing: createDefaultScheduleData adds one in
                // onCreateView, and each removal of an entry in this class is followed by adding a
                // replacement.
                Log.d("REMINDER_INPUT", "onBind data value: " + data.getReminderValue() + " :: isDefault: " + data.isDefault());
                // A default placeholder is not shown as a chosen time. The hint is shown instead
                // until the user picks a time.
                if (data.getReminderValue() != null && !data.isDefault()) {
                    reminder = data.getReminderValue();
                    String[] times = data.getReminderValue().split(":");
                    if (times.length >= 2) {
                        item.reminderHours = Integer.parseInt(times[0]);
                        item.reminderMinutes = Integer.parseInt(times[1]);
                        reminder = item.getTime();
                        Log.d("REMINDER_VALUE", reminder);
                    }
                } else {
                    reminder = getResources().getString(R.string.wellbeing_habit_schedule_editor_building_remind_input_hint);
                }
                bHolder.tvReminderLabel.setText(reminder);

                bHolder.llReminder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker tp, int hour, int minute) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.MINUTE, minute);

                                String reminderTime = dateFormat.format(calendar.getTime());
                                ScheduleAfterReminderData newData = getAfterReminderDataForTimeOfDay(4);
                                if (newData == null) {
                                    newData = new ScheduleAfterReminderData(4, -1, null, 1, reminderTime);
                                } else {
                                    newData.setReminderId(1);
                                    newData.setReminderValue(reminderTime);
                                }
                                // Marking the entry non-default is what makes updateSchedule
                                // include it in the request.
                                newData.setDefault(false);
                                setAfterReminderDataForTimeOfDay(newData);

                                bHolder.tvReminderLabel.setText(reminderTime);
                            }
                        }, item.reminderHours, item.reminderMinutes, true);
                        // overrides default button behaviour to show a "clear" button that sets reminder value to empty
                        timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "clear", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Log.d("TimePicker", "Clear btn pressed");
                                // data is the entry captured at bind time. When it was null, the
                                // Clear button does nothing.
                                if (data != null) {
                                    removeReminderDataForTimeOfDay(4);
                                    bHolder.tvReminderLabel.setText(getString(R.string.wellbeing_habit_schedule_editor_building_remind_at_time_select));
                                    ScheduleAfterReminderData newData = getAfterReminderDataForTimeOfDay(4);
                                    if (newData == null) {
                                        // Replaces the removed entry with an empty reminder. Being
                                        // non-default with a non-null reminder, it is sent on the
                                        // next save.
                                        newData = new ScheduleAfterReminderData(4, -1, null, 1, "");
                                    } else {
                                        newData.setReminderId(1);
                                        newData.setReminderValue("");
                                    }
                                    setAfterReminderDataForTimeOfDay(newData);
                                }
                            }
                        });
                        timePickerDialog.show();
                    }
                });
            } else if (viewType == TYPE_HABIT_BEHAVIOUR) {
                final HabitBehaviourViewHolder hHolder = (HabitBehaviourViewHolder) holder;
                final HabitBehaviourItem item = (HabitBehaviourItem) items.get(position);
                // handle previous answers
                if (item.getBehaviourAnswer() != null && !item.getBehaviourAnswer().equals(""))
                    hHolder.etBehaviour.setText(item.getBehaviourAnswer());
                if (item.getAnchorAnswer() != null && !item.getAnchorAnswer().equals(""))
                    hHolder.etAnchor.setText(item.getAnchorAnswer());
                if (item.getCelebrationAnswer() != null && !item.getCelebrationAnswer().equals(""))
                    hHolder.etCelebration.setText(item.getCelebrationAnswer());

                // Each watcher writes its field's text into the item as it changes, so
                // validateHabitGoalsSections reads what is on screen without querying the views.
                hHolder.etAnchor.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable text) {
                        item.setAnchorAnswer(String.valueOf(text));
                    }
                });
                hHolder.etBehaviour.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable text) {
                        item.setBehaviourAnswer(String.valueOf(text));
                    }
                });
                hHolder.etCelebration.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable text) {
                        item.setCelebrationAnswer(String.valueOf(text));
                    }
                });
            } else if (viewType == TYPE_HABIT_GOAL) {
                final HabitGoalItem item = (HabitGoalItem) items.get(position);
                final HabitGoalViewHolder hHolder = (HabitGoalViewHolder) holder;
                // The previous watcher is detached before setText. Otherwise the value written for
                // this row would reach the watcher tied to the row this holder showed before.
                if (hHolder.inputWatcher != null)
                    hHolder.etInput.removeTextChangedListener(hHolder.inputWatcher);
                // handle previous answers
                hHolder.etInput.setText(String.valueOf(item.getTarget()));

                if (item.getUnits() != null) hHolder.tvUnits.setText(String.valueOf(item.getUnits()));
                hHolder.inputWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable text) {
                        // Text that is empty, non-numeric or beyond int range makes valueOf throw,
                        // so the target falls back to 0; the text 12 gives 12.
                        int beat = 0;
                        if (text != null) {
                            try {
                                beat = Integer.valueOf(String.valueOf(text));
                                item.setTarget(beat);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        item.setTarget(beat);
                    }
                };
                hHolder.etInput.addTextChangedListener(hHolder.inputWatcher);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                View view = getLayoutInflater().inflate(R.layout.listitem_onboarding_generic_title_centre, parent, false);
                return new TitleViewHolder(view);
            } else if (viewType == TYPE_TINY_HABIT_TITLE) {
                View view = getLayoutInflater().inflate(R.layout.listitem_wellbeing_habit_schedule_tiny_habit_title, parent, false);
                return new TinyHabitTitleViewHolder(view);
            } else if (viewType == TYPE_HABIT) {
                View view = getLayoutInflater().inflate(R.layout.listitem_wellbeing_habit_section_item, parent, false);
                return new HabitViewHolder(view);
            } else if (viewType == TYPE_HEADING) {
                View view = getLayoutInflater().inflate(R.layout.listitem_wellbeing_habit_schedule_title, parent, false);
                return new HeadingViewHolder(view);
            } else if (viewType == TYPE_DATE) {
                View view = getLayoutInflater().inflate(R.layout.listitem_onboard_wellbeing_plan_date, parent, false);
                return new DateViewHolder(view);
            } else if (viewType == TYPE_DATE_WEEK) {
                View view = getLayoutInflater().inflate(R.layout.listitem_onboard_wellbeing_plan_date_week, parent, false);
                return new DateWeekViewHolder(view);
            } else if (viewType == TYPE_INFO_BOX) {
                View view = getLayoutInflater().inflate(R.layout.listitem_wellbeing_habit_schedule_info_box, parent, false);
                return new InfoBoxViewHolder(view);
            } else if (viewType == TYPE_BUILDING) {
                View view = getLayoutInflater().inflate(R.layout.listitem_wellbeing_habit_schedule_building, parent, false);
                return new BuildingViewHolder(view);
            } else if (viewType == TYPE_REMINDER_TOP) {
                View view = getLayoutInflater().inflate(R.layout.listitem_wellbeing_habit_schedule_reminder_top, parent, false);
                return new ReminderTopViewHolder(view);
            } else if (viewType == TYPE_REMINDER_ITEM) {
                View view = getLayoutInflater().inflate(R.layout.listitem_wellbeing_habit_schedule_reminder_item, parent, false);
                return new ReminderViewHolder(view);
            } else if (viewType == TYPE_REMINDER_ADD) {
                View view = getLayoutInflater().inflate(R.layout.listitem_wellbeing_habit_schedule_reminder_item, parent, false);
                return new ReminderAddViewHolder(view);
            } else if (viewType == TYPE_REMINDER_BOTTOM) {
                View view = getLayoutInflater().inflate(R.layout.listitem_wellbeing_habit_schedule_reminder_bottom, parent, false);
                return new ReminderBottomViewHolder(view);
            } else if (viewType == TYPE_BUTTON) {
                View view = getLayoutInflater().inflate(R.layout.listitem_generic_pill_button, parent, false);
                return new ButtonViewHolder(view);
            } else if (viewType == TYPE_MINI_HABIT) {
                View view = getLayoutInflater().inflate(R.layout.listitem_wellbeing_habit_section_mini_description, parent, false);
                return new MiniHabitViewHolder(view);
            } else if (viewType == TYPE_DESCRIPTION) {
                View view = getLayoutInflater().inflate(R.layout.listitem_wellbeing_habit_description, parent, false);
                return new DescriptionViewHolder(view);
            } else if (viewType == TYPE_REMINDER_INPUT) {
                View view = getLayoutInflater().inflate(R.layout.listitem_wellbeing_habit_schedule_reminder_input, parent, false);
                return new ReminderInputViewHolder(view);
            } else if (viewType == TYPE_HABIT_BEHAVIOUR) {
                View view = getLayoutInflater().inflate(R.layout.listitem_tiny_habit_behaviour, parent, false);
                return new HabitBehaviourViewHolder(view);
            } else if (viewType == TYPE_HABIT_GOAL) {
                View view = getLayoutInflater().inflate(R.layout.listitem_tiny_habit_target, parent, false);
                return new HabitGoalViewHolder(view);
            }
            return null;
        }

        /**
         * Draws one weekday cell of a time-of-day row. When isChangingModel is true, it first
         * toggles that day in the selection: a missing day is added with its server day number and
         * the row's time of day, and a present one is removed. The list is then re-sorted and
         * posted so the habit card refreshes. Afterwards schedulePosition reflects the new state,
         * where any index means selected and -1 means unselected.
         */
        private void handleCheckboxTick(int finalPosition, DateWeekItem item, DateWeekViewHolder dHolder, int duration, boolean isChangingModel) {
            int checkedDrawableId = -1;
            float angle = 0f;
            int accessibilityStringId = -1;
            // The list is the view model's own value and is changed in place. A null value starts
            // an empty list, which only becomes the value once posted.
            ArrayList<ScheduleData> days = dayViewModel.days.getValue();
            if (days == null)
                days = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();
            // The Calendar is set to the cell's weekday only to read its localised name for the
            // spoken description.
            calendar.set(Calendar.DAY_OF_WEEK, DateUtil.convertPositionToJavaDay(finalPosition));
            int schedulePosition = getHabitSchedulePosition(days, finalPosition, item);

            if (isChangingModel) {
                if (schedulePosition == -1) {
                    schedulePosition = days.size();
                    days.add(new ScheduleData(DateUtil.convertPositionToServerDay(finalPosition), item.getTimeOfDayId()));
                } else {
                    days.remove(schedulePosition);
                    schedulePosition = -1;
                }

                // Ensures the selected days are always kept in the same order
                Collections.sort(days, DateUtil.scheduleDataComparator);

                dayViewModel.days.postValue((days));
            }

            // Selected cells get the grey circle and the tick flat at 0 degrees. Unselected cells
            // get the action circle and the tick turned 90 degrees about the X axis, edge-on to
            // the viewer.
            if (schedulePosition >= 0) {
                checkedDrawableId = R.drawable.bg_grey_circle;
                angle = 0f;
                accessibilityStringId = R.string.habit_schedule_editor_accessibility_checked_selected;
            } else {
                checkedDrawableId = R.drawable.bg_action_circle_grey;
                angle = 90f;
                accessibilityStringId = R.string.habit_schedule_editor_accessibility_checked_unselected;
            }
            String timeString = DayTime.getDayTimeString(getContext(), item.getTimeOfDayId());
            dHolder.dayContainers[finalPosition].setBackgroundResource(checkedDrawableId);
            dHolder.dayContainers[finalPosition].setContentDescription(getString(accessibilityStringId, calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()), timeString));
            // A duration of 0 on bind jumps straight to the end angle, while 100 on a click
            // animates it.
            dHolder.dayTicks[finalPosition].animate().setDuration(duration).rotationX(angle);
        }
    }

    /**
     * One row of weekday checkboxes for a single time of day. Its timeOfDayId is stored with each
     * day toggled in it.
     */
    private class DateWeekItem extends ListItem {
        private String title;
        private int timeOfDayId;
        private boolean lastItem = false;

        public DateWeekItem(int timeOfDayId, String title) {
            this.timeOfDayId = timeOfDayId;
            this.title = title;
        }

        public DateWeekItem(int timeOfDayId, String title, boolean lastItem) {
            this.timeOfDayId = timeOfDayId;
            this.title = title;
            this.lastItem = lastItem;
        }

        public int getTimeOfDayId() {
            return timeOfDayId;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getViewType() {
            return TYPE_DATE_WEEK;
        }

        public boolean isLastItem() {
            return lastItem;
        }
    }

    /**
     * Per time-of-day record of the do-after text and the reminder time. afterId and reminderId
     * start at -1 and are set to 1 once the user picks a value on this screen. isDefault marks
     * placeholders, which are not sent. The class is Parcelable so the whole list can be kept in
     * the saved instance state.
     */
    public static class ScheduleAfterReminderData implements Parcelable {
        /**
         * Android uses this CREATOR when the list is restored with getParcelableArrayList.
         */
        public static final Parcelable.Creator<ScheduleAfterReminderData> CREATOR = new Parcelable.Creator<ScheduleAfterReminderData>() {
            public ScheduleAfterReminderData createFromParcel(Parcel in) {
                return new ScheduleAfterReminderData(in);
            }

            public ScheduleAfterReminderData[] newArray(int size) {
                return new ScheduleAfterReminderData[size];
            }
        };
        private int timeOfDayId;
        private int afterId = -1;
        private String afterValue = null;
        private int reminderId = -1;
        private String reminderValue = null;
        private boolean isDefault = false;

        public ScheduleAfterReminderData(int timeOfDayId, int afterId, String afterValue, int reminderId, String reminderValue) {
            this.timeOfDayId = timeOfDayId;
            this.afterId = afterId;
            this.afterValue = afterValue;
            this.reminderId = reminderId;
            this.reminderValue = reminderValue;
        }

        public ScheduleAfterReminderData(int timeOfDayId, int afterId, String afterValue, int reminderId, String reminderValue, boolean isDefault) {
            this.timeOfDayId = timeOfDayId;
            this.afterId = afterId;
            this.afterValue = afterValue;
            this.reminderId = reminderId;
            this.reminderValue = reminderValue;
            this.isDefault = isDefault;
        }

        /**
         * Must mirror writeToParcel. The ints are timeOfDayId, afterId and reminderId; the strings
         * are afterValue then reminderValue, then the isDefault flag. The arrays are sized 3 and 2
         * to match what was written.
         */
        public ScheduleAfterReminderData(Parcel in) {
            int ints[] = new int[3];
            in.readIntArray(ints);

            String strs[] = new String[2];
            in.readStringArray(strs);

            this.timeOfDayId = ints[0];
            this.afterId = ints[1];
            this.reminderId = ints[2];
            this.afterValue = strs[0];
            this.reminderValue = strs[1];
            this.isDefault = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public int getAfterId() {
            return afterId;
        }

        public String getAfterValue() {
            return afterValue;
        }

        public int getReminderId() {
            return reminderId;
        }

        public String getReminderValue() {
            return reminderValue;
        }

        public int getTimeOfDayId() {
            return timeOfDayId;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setAfterId(int afterId) {
            this.afterId = afterId;
        }

        public void setAfterValue(String afterValue) {
            this.afterValue = afterValue;
        }

        public void setDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }

        public void setReminderId(int reminderId) {
            this.reminderId = reminderId;
        }

        public void setReminderValue(String reminderValue) {
            this.reminderValue = reminderValue;
        }

        public void setTimeOfDayId(int timeOfDayId) {
            this.timeOfDayId = timeOfDayId;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            int ints[] = new int[3];
            ints[0] = this.timeOfDayId;
            ints[1] = this.afterId;
            ints[2] = this.reminderId;
            dest.writeIntArray(ints);

            String strs[] = new String[2];
            strs[0] = this.afterValue;
            strs[1] = this.reminderValue;
            dest.writeStringArray(strs);

            dest.writeByte((byte) (this.isDefault ? 1 : 0));
        }
    }

    /**
     * One selected weekday at one time of day. dayOfWeek uses the server's numbering, which
     * DateUtil converts for display, and the Gson annotations set the JSON names dayTimeID and
     * weekDayID. The constructor takes the day first, the reverse of the field order.
     */
    public static class ScheduleData {
        @com.google.gson.annotations.SerializedName("dayTimeID")
        private int timeOfDay;
        @com.google.gson.annotations.SerializedName("weekDayID")
        private int dayOfWeek;

        public ScheduleData(int dayOfWeek, int timeOfDay) {
            this.dayOfWeek = dayOfWeek;
            this.timeOfDay = timeOfDay;
        }

        public int getDayOfWeek() {
            return dayOfWeek;
        }

        public int getTimeOfDay() {
            return timeOfDay;
        }
    }

    /**
     * Holds state that must survive view recreation: the selected days, the three reply slots
     * filled by worker threads, and the pending-request flag.
     */
    public static class DayViewModel extends ViewModel {
        public MutableLiveData<ArrayList<ScheduleData>> days = new MutableLiveData<>();
        public MutableLiveData<HabitScheduleUpdateResponse> updateResponse = new MutableLiveData<>();
        public MutableLiveData<HabitScheduleResponse> scheduleResponse = new MutableLiveData<>();
        public MutableLiveData<HabitResponse> habitResponse = new MutableLiveData<>();
        public boolean isDeleting = false;
        /**
         * Null until the first request. updateSchedule reads null as idle, and the blocker
         * observer ignores it.
         */
        public MutableLiveData<Boolean> networkInFlight = new MutableLiveData<>();
        public DayViewModel() {

        }
    }

    /**
     * Header row of day letters. The seven views are kept in Monday-first order so that index i
     * matches the Calendar mapping in onBindViewHolder.
     */
    private class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView[] dayTextViews;

        public DateViewHolder(View itemView) {
            super(itemView);

            itemView.setBackgroundColor(getResources().getColor(R.color.greyBackground));

            title = itemView.findViewById(R.id.tvTopTitle);
            dayTextViews = new TextView[]{
                    itemView.findViewById(R.id.chkMonday),
                    itemView.findViewById(R.id.chkTuesday),
                    itemView.findViewById(R.id.chkWednesday),
                    itemView.findViewById(R.id.chkThursday),
                    itemView.findViewById(R.id.chkFriday),
                    itemView.findViewById(R.id.chkSaturday),
                    itemView.findViewById(R.id.chkSunday)
            };
        }
    }

    private class HeadingViewHolder extends RecyclerView.ViewHolder {
        public HeadingViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.tvTitle);
        }

        private TextView title;
    }

    private class HeadingItem extends ListItem {
        private String title;

        public HeadingItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getViewType() {
            return TYPE_HEADING;
        }
    }

    /**
     * Habit card with an image, a name and seven day markers. days is in Monday-first order, so
     * the index from DateUtil.convertServerDayToPosition selects the marker.
     */
    private class HabitViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView monday, tuesday, wednesday, thursday, friday, saturday, sunday;
        public TextView[] days;

        public HabitViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivImage);
            title = itemView.findViewById(R.id.tvTitle);
            monday = itemView.findViewById(R.id.tvMonday);
            tuesday = itemView.findViewById(R.id.tvTuesday);
            wednesday = itemView.findViewById(R.id.tvWednesday);
            thursday = itemView.findViewById(R.id.tvThursday);
            friday = itemView.findViewById(R.id.tvFriday);
            saturday = itemView.findViewById(R.id.tvSaturday);
            sunday = itemView.findViewById(R.id.tvSunday);

            days = new TextView[]{
                    monday,
                    tuesday,
                    wednesday,
                    thursday,
                    friday,
                    saturday,
                    sunday
            };

            for (int i = 0; i < days.length; ++i)
                days[i].setContentDescription("\u00A0"); // \u00A0 is a no break space character

        }
    }

    /**
     * Wraps the managed Habit, so it is only valid while the fragment's Realm instance is open.
     */
    private class HabitItem extends ListItem {
        private Habit habit;

        public HabitItem(Habit habit) {
            this.habit = habit;
        }

        public Habit getHabit() {
            return habit;
        }

        @Override
        public int getViewType() {
            return TYPE_HABIT;
        }
    }

    private class DateItem extends ListItem {
        @Override
        public int getViewType() {
            return TYPE_DATE;
        }
    }

    private class DateWeekViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public FrameLayout[] dayContainers;
        public ImageView[] dayTicks;
        public View vDividerBottom;

        public DateWeekViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            vDividerBottom = itemView.findViewById(R.id.vDividerBottom);

            dayContainers = new FrameLayout[]{
                    itemView.findViewById(R.id.flMonday),
                    itemView.findViewById(R.id.flTuesday),
                    itemView.findViewById(R.id.flWednesday),
                    itemView.findViewById(R.id.flThursday),
                    itemView.findViewById(R.id.flFriday),
                    itemView.findViewById(R.id.flSaturday),
                    itemView.findViewById(R.id.flSunday)
            };

            dayTicks = new ImageView[]{
                    itemView.findViewById(R.id.ivTickMonday),
                    itemView.findViewById(R.id.ivTickTuesday),
                    itemView.findViewById(R.id.ivTickWednesday),
                    itemView.findViewById(R.id.ivTickThursday),
                    itemView.findViewById(R.id.ivTickFriday),
                    itemView.findViewById(R.id.ivTickSaturday),
                    itemView.findViewById(R.id.ivTickSunday)
            };

        }
    }

    private class InfoBoxViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public InfoBoxViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.tvTitle);
        }
    }

    private class InfoBoxItem extends ListItem {
        private String label;

        public InfoBoxItem(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public int getViewType() {
            return TYPE_INFO_BOX;
        }
    }

    /**
     * Row with tappable after and reminder areas and their labels.
     */
    private class BuildingViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout after, reminder;
        public TextView afterLabel, reminderLabel;

        public BuildingViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.tvTitle);
            after = (LinearLayout) itemView.findViewById(R.id.llAfter);
            afterLabel = (TextView) itemView.findViewById(R.id.tvAfterLabel);
            reminder = (LinearLayout) itemView.findViewById(R.id.llReminder);
            reminderLabel = (TextView) itemView.findViewById(R.id.tvReminderLabel);
        }
    }

    /**
     * Time-of-day row with a do-after and a reminder. reminderHours and reminderMinutes start at
     * 12:00 and are replaced when a stored reminder is bound, which gives the picker its opening
     * time.
     */
    private class BuildingItem extends ListItem {
        private int timeOfDayId;
        private String title;
        public int reminderHours = 12; // Default value
        public int reminderMinutes = 0; // Default value

        public BuildingItem(int timeOfDayId, String title) {
            this.timeOfDayId = timeOfDayId;
            this.title = title;
        }

        /**
         * Two-digit hours and minutes; for example, 9 and 5 give 09:05.
         */
        public String getTime() {
            return decimalFormat.format(reminderHours) + ":" + decimalFormat.format(reminderMinutes);
        }

        public int getTimeOfDayId() {
            return timeOfDayId;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getViewType() {
            return TYPE_BUILDING;
        }
    }

    private class ReminderTopViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public ReminderTopViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.tvTitle);
        }
    }

    private class ReminderTopItem extends ListItem {
        private String title;

        public ReminderTopItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getViewType() {
            return TYPE_REMINDER_TOP;
        }
    }

    private class ReminderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageButton icon;

        public ReminderViewHolder(View itemView) {
            super(itemView);

            icon = (ImageButton) itemView.findViewById(R.id.ivIcon);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
        }
    }

    private class ReminderItem extends ListItem {
        private String title;

        public ReminderItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getViewType() {
            return TYPE_REMINDER_ITEM;
        }
    }

    private class ReminderAddViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageButton icon;

        public ReminderAddViewHolder(View itemView) {
            super(itemView);

            icon = (ImageButton) itemView.findViewById(R.id.ivIcon);
            title = (TextView) itemView.findViewById(R.id.tvTitle);

            Drawable tintedImage = ViewUtils.tintDrawable(
                    getResources().getDrawable(R.drawable.ic_add_small), getResources().getColor(R.color.greyDark));
            icon.setImageDrawable(tintedImage);
            title.setText(R.string.wellbeing_habit_schedule_editor_reminder_add_time);
        }
    }

    private class ReminderAddItem extends ListItem {
        @Override
        public int getViewType() {
            return TYPE_REMINDER_ADD;
        }
    }

    private class ReminderBottomViewHolder extends RecyclerView.ViewHolder {
        public ReminderBottomViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class ReminderBottomItem extends ListItem {
        @Override
        public int getViewType() {
            return TYPE_REMINDER_BOTTOM;
        }
    }

    private class ButtonViewHolder extends RecyclerView.ViewHolder {
        public Button button;

        public ButtonViewHolder(View itemView) {
            super(itemView);

            button = (Button) itemView.findViewById(R.id.btnButton);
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

    private class MiniHabitViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTarget;

        public MiniHabitViewHolder(View itemView) {
            super(itemView);

            tvTarget = (TextView) itemView.findViewById(R.id.tvMiniHabitTarget);
        }
    }

    private class MiniHabitItem extends ListItem {
        private int units;
        private String unitName;

        public MiniHabitItem(int units, String unitName) {
            this.units = units;
            this.unitName = unitName;
        }

        public int getUnits() {
            return units;
        }

        public String getUnitName() {
            return unitName;
        }

        @Override
        public int getViewType() {
            return TYPE_MINI_HABIT;
        }
    }

    /**
     * Spinner adapter over id and label pairs. getItemId returns the pair's id, the label is
     * shown, and the divider is visible only in the drop-down list. Ids must not be null, because
     * getItemId unboxes them.
     */
    private class PairSpinnerAdapter extends BaseAdapter {

        private ArrayList<Pair<Integer, String>> data;

        public PairSpinnerAdapter(ArrayList<Pair<Integer, String>> data) {
            this.data = data;
        }


        private class ViewHolder {
            public TextView title;
            public View divider;

            public ViewHolder(View itemView) {
                title = itemView.findViewById(R.id.tvTitle);
                divider = itemView.findViewById(R.id.vDivider);
            }
        }

        /**
         * Inflates a row only when no view is offered for reuse, and keeps its holder in the tag
         * so recycled views skip the lookups.
         */
        private View getViewInternal(int position, View convertView, ViewGroup parent, boolean isDropDown) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.listitem_generic_simple_centre, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Pair<Integer, String> item = data.get(position);
            holder.title.setText(item.second);
            holder.divider.setVisibility(isDropDown ? View.VISIBLE : View.GONE);
            return convertView;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return data.get(position).first;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getViewInternal(position, convertView, parent, false);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getViewInternal(position, convertView, parent, true);
        }
    }

    private class DescriptionViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public View dividerTop, dividerBottom;

        public DescriptionViewHolder(View itemView) {
            super(itemView);

            text = (TextView) itemView.findViewById(R.id.tvText);
            dividerTop = (View) itemView.findViewById(R.id.vDividerTop);
            dividerBottom = (View) itemView.findViewById(R.id.vDividerBottom);
        }
    }

    private class DescriptionItem extends ListItem {
        private String text;

        public DescriptionItem(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        @Override
        public int getViewType() {
            return TYPE_DESCRIPTION;
        }
    }

    /**
     * Model for the anytime reminder row. Its hours and minutes start at 12:00 and set the
     * picker's opening time until a stored time is bound.
     */
    private class ReminderInputItem extends ListItem {
        public int reminderHours = 12; // Default value
        public int reminderMinutes = 0; // Default value

        public String getTime() {
            return decimalFormat.format(reminderHours) + ":" + decimalFormat.format(reminderMinutes);
        }

        @Override
        public int getViewType() {
            return TYPE_REMINDER_INPUT;
        }
    }

    private class ReminderInputViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llReminder;
        public TextView tvReminderLabel;

        public ReminderInputViewHolder(View itemView) {
            super(itemView);

            llReminder = (LinearLayout) itemView.findViewById(R.id.llReminder);
            tvReminderLabel = (TextView) itemView.findViewById(R.id.tvReminderLabel);
        }
    }

    /**
     * Tiny habit answers. Null or empty answers are left out of the saved goals.
     */
    private class HabitBehaviourItem extends ListItem {
        private String anchorAnswer, behaviourAnswer, celebrationAnswer;

        public HabitBehaviourItem(String anchorAnswer, String behaviourAnswer, String celebrationAnswer) {
            this.anchorAnswer = anchorAnswer;
            this.behaviourAnswer = behaviourAnswer;
            this.celebrationAnswer = celebrationAnswer;
        }

        public String getAnchorAnswer() {
            return anchorAnswer;
        }

        public String getBehaviourAnswer() {
            return behaviourAnswer;
        }

        public String getCelebrationAnswer() {
            return celebrationAnswer;
        }

        @Override
        public int getViewType() {
            return TYPE_HABIT_BEHAVIOUR;
        }

        public void setAnchorAnswer(String anchorAnswer) {
            this.anchorAnswer = anchorAnswer;
        }

        public void setBehaviourAnswer(String behaviourAnswer) {
            this.behaviourAnswer = behaviourAnswer;
        }

        public void setCelebrationAnswer(String celebrationAnswer) {
            this.celebrationAnswer = celebrationAnswer;
        }
    }

    private class HabitBehaviourViewHolder extends RecyclerView.ViewHolder {
        public EditText etAnchor, etBehaviour, etCelebration;

        public HabitBehaviourViewHolder(View itemView) {
            super(itemView);

            etAnchor = (EditText) itemView.findViewById(R.id.etAnchor);
            etBehaviour = (EditText) itemView.findViewById(R.id.etBehaviour);
            etCelebration = (EditText) itemView.findViewById(R.id.etCelebration);
        }
    }

    /**
     * One goal input row. isMidTarget decides whether validateHabitGoalsSections treats target as
     * the mid target or the final goal, and a target of 0 is not sent.
     */
    private class HabitGoalItem extends ListItem {
        private int target;
        private String units;
        private boolean isMidTarget;

        public HabitGoalItem(String units, int target, boolean isMidTarget) {
            this.units = units;
            this.target = target;
            this.isMidTarget = isMidTarget;
        }

        public int getTarget() {
            return target;
        }

        public String getUnits() {
            return units;
        }

        @Override
        public int getViewType() {
            return TYPE_HABIT_GOAL;
        }

        public boolean isMidTarget() {
            return isMidTarget;
        }

        public void setMidTarget(boolean isMidTarget) {
            this.isMidTarget = isMidTarget;
        }

        public void setTarget(int target) {
            this.target = target;
        }

        public void setUnits(String units) {
            this.units = units;
        }
    }

    /**
     * inputWatcher keeps the watcher added in the last bind, so the next bind can remove it.
     */
    private class HabitGoalViewHolder extends RecyclerView.ViewHolder {
        public TextView tvUnits;
        public EditText etInput;
        public TextWatcher inputWatcher;

        public HabitGoalViewHolder(View itemView) {
            super(itemView);

            etInput = (EditText) itemView.findViewById(R.id.etInput);
            tvUnits = (TextView) itemView.findViewById(R.id.tvUnits);
        }
    }

    private class TinyHabitTitleItem extends ListItem {
        private String title;

        public TinyHabitTitleItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getViewType() {
            return TYPE_TINY_HABIT_TITLE;
        }
    }

    /**
     * The inflated root is itself the TextView.
     */
    private class TinyHabitTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TinyHabitTitleViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView;
        }
    }

    private class TitleItem extends ListItem {
        private String title;

        public TitleItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getViewType() {
            return TYPE_TITLE;
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView;
        }
    }

    /**
     * Adds spacing to each row by view type, plus extra bottom space under the final row.
     */
    private class EditorDecoration extends RecyclerView.ItemDecoration {

        public EditorDecoration() {

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            final int viewType = parent.getChildViewHolder(view).getItemViewType();
            int position = parent.getChildAdapterPosition(view);

            if (viewType == TYPE_HABIT) {
                // Equal side insets centre the fixed-width card. With a 1080 px screen and a 400
                // px card, each side gets 540 - 200 = 340 px.
                outRect.left = outRect.right = screenWidth / 2 - habitWidth / 2;
            } else if (viewType == TYPE_HEADING) {
                outRect.top = paddingLarge;
                outRect.left = paddingLarge;
                outRect.right = paddingLarge;
                outRect.bottom = paddingMedium;
            } else if (viewType == TYPE_BUTTON) {
                outRect.left = paddingLarge;
                outRect.right = paddingLarge;
                outRect.top = outRect.bottom = paddingMedium;
            } else if (viewType == TYPE_DESCRIPTION) {
                // The description gets twice the large padding above and medium padding below,
                // with no side insets.
                outRect.top = paddingLarge * 2;
                outRect.bottom = paddingMedium;
            }

            // If last item...
            if (position == items.size() - 1)
                outRect.bottom = paddingLarge * 2;
        }
    }
}
