/*
 * Bottom sheet that lists the actions available for one habit on one date and routes each choice
 * to another screen. On creation it reads the habit id, date, completion flag and navigation
 * settings from the arguments and opens a Realm. It then starts a chain of async queries: the
 * habit, then its schedule, then that day's uncompleted logs, each started from the previous
 * result's change listener. When the logs arrive it builds the ActionItem list and refreshes the
 * adapter. Tapping a row launches a service or opens the schedule editor or habit detail screen,
 * then dismisses the sheet.
 */
package com.renlemex.renlemex.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitLog;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitSchedule;
import com.renlemex.renlemex.fragment.shared.NavigationBarHolderFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitDetailFragment;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitScheduleEditorFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.DateUtil;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class HabitActionBottomSheetDialog extends BottomSheetDialogFragment {

	public static final String ARG_HABIT_ID = "_habitId";
	public static final String ARG_CAN_COMPLETE = "_canComplete";
	public static final String ARG_DATE = "_date";
	public static final String ARG_USE_BACKSTACK = "_backstackTag";
	public static final String ARG_USE_TRANSITION = "_transitionPreset";

	/**
	 * Row ids stored in each ActionItem and compared in the click handler to choose the
	 * destination.
	 */
	public static final int ACTION_SCHEDULE = 1;
	public static final int ACTION_STATS = 2;
	public static final int ACTION_RECORD_SCHEDULED = 3;
	public static final int ACTION_RECORD_UNSCHEDULED = 4;
	public static final int ACTION_CUSTOM = 5;

	// Data
	private int habitId = -1;
	private boolean canComplete = false;
	/**
	 * Passed unchanged to Navigator as the backstack tag unless ARG_USE_BACKSTACK overrides it.
	 */
	private String backstackTag = "_default";
	private int transitionPreset = 1;
	/**
	 * Day chosen by the caller, in milliseconds; it stays 0 when ARG_DATE is absent.
	 */
	private long date;
	// Database
	private Realm realm;
	private Habit habit;
	private HabitSchedule habitSchedule;
	/**
	 * Snapshot of the day's uncompleted logs in scheduledDayTime order; while null or empty, the
	 * completion row is the unscheduled variant.
	 */
	private ArrayList<HabitLog> habitLogs;
	// UI References
	private RecyclerView rvItems;
	// UI Logic
	private LinearLayoutManager layoutManager;
	private ActionAdapter adapter;
	/**
	 * Rebuilt in place by setupList, so the adapter keeps reading the same list object.
	 */
	private ArrayList<ActionItem> items = new ArrayList<>();

	/**
	 * Returns at once when the fragment is not attached; otherwise each query starts only after
	 * the previous one has loaded.
	 */
	private void getHabitAndLogsFromDatabase() {
		if (!isAdded()) {return;}
		DateUtil.stripTimeFromCalendar(Calendar.getInstance());

		// findFirstAsync returns an empty placeholder at once; the listener below fires when the
		// query completes.
		habit = realm.where(Habit.class).equalTo("id", habitId).findFirstAsync();
		habit.addChangeListener(new RealmChangeListener<RealmModel>() {
			@Override
			public void onChange(RealmModel changedHabit) {
				// A query that matched no row stays invalid, so a missing habit stops the chain
				// and leaves the list empty. The listener is removed so the schedule query starts
				// only once.
				if ((habit != null) && habit.isValid()){
					habit.removeAllChangeListeners();
					// Get schedule
					habitSchedule = realm.where(HabitSchedule.class).equalTo("habitId", habitId).findFirstAsync();
					habitSchedule.addChangeListener(new RealmChangeListener<RealmModel>() {
						@Override
						public void onChange(RealmModel changedSchedule) {
							// The argument millis are read in a UTC calendar and passed through
							// DateUtil.stripTimeFromCalendar, so logs are matched on that UTC day
							// rather than the device's time zone.
							Calendar serverDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
							serverDate.setTimeInMillis(date);
							DateUtil.stripTimeFromCalendar(serverDate);
							Log.d("HABIT_ACTION", "date: " + date);
							Log.d("HABIT_ACTION", "calendar date: " + serverDate.getTimeInMillis());
							// Only logs with no completedAt count, earliest scheduledDayTime
							// first; the detail screen later receives the first of these.
							final RealmResults<HabitLog> logs = realm.where(HabitLog.class).equalTo("habitId", habit.getId()).equalTo("date", serverDate.getTime()).isNull("completedAt").sort("scheduledDayTime", Sort.ASCENDING).findAllAsync();

							logs.addChangeListener(new RealmChangeListener<RealmResults<HabitLog>>() {
								@Override
								public void onChange(RealmResults<HabitLog> habitLogs) {
									// Removed on the first load, so this query fills the list
									// once.
									logs.removeAllChangeListeners();
									if (habitLogs != null){
										Log.d("HABIT_ACTION", "logs.addChange listener. dbLogs.size: "  + habitLogs.size());
										// Copied into a plain list, skipping invalid entries, so
										// membership no longer follows the live results.
										HabitActionBottomSheetDialog.this.habitLogs = new ArrayList<>();
										for (int i = 0; i < habitLogs.size(); i++) {
											if(habitLogs.get(i).isValid()){
												Log.d("HABIT_ACTION", "isValid");
												HabitActionBottomSheetDialog.this.habitLogs.add(habitLogs.get(i));
											} else {
												Log.d("HABIT_ACTION", "is not valid");
											}
										}

										setupList();
									}
								}
							});
						}
					});
				}
			}
		});
	}

	/**
	 * Builds rows in a fixed order: the custom action if the habit has a service id, then
	 * schedule, then stats, then completion when canComplete is set. The schedule row is titled as
	 * an edit when a valid schedule exists. Completion is RECORD_SCHEDULED when at least one open
	 * log exists for the day, otherwise RECORD_UNSCHEDULED. For example, two open logs give
	 * RECORD_SCHEDULED.
	 */
	private void setupList() {
		if (!isAdded()) {return;}
		items.clear();

		if (habit.getServiceId() != null) {
			items.add(new ActionItem(ACTION_CUSTOM, R.drawable.ic_action_overflow, habit.getActionTitle()));
		}

		// Set schedule option
		int scheduleStringRes = R.string.habit_actions_action_schedule;
		if ((habitSchedule != null) && habitSchedule.isValid()) {
			scheduleStringRes = R.string.habit_actions_action_schedule_edit;
		}
		items.add(new ActionItem(ACTION_SCHEDULE, R.drawable.ic_schedule, getString(scheduleStringRes)));
		// Detail view
		items.add(new ActionItem(ACTION_STATS, R.drawable.ic_statistics, getString(R.string.habit_actions_action_stats_qa)));
		// Completion option
		if (canComplete) {
			int completeActionId = ACTION_RECORD_UNSCHEDULED;
			if ((habitLogs != null) && (habitLogs.size() > 0)) {
				Log.d("HABIT_ACTION", "completeActionId habitLogs length: "  + habitLogs.size());
				completeActionId = ACTION_RECORD_SCHEDULED;
			}
			items.add(new ActionItem(completeActionId, R.drawable.ic_record_habit, getString(R.string.habit_actions_action_complete)));
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Arguments override the field defaults only for keys that are present. The adapter is
	 * attached before the query chain starts, because setupList notifies it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.dialog_habit_action_sheet, container, false);

		rvItems = view.findViewById(R.id.rvItems);

		if (getArguments() != null) {
			habitId = getArguments().getInt(ARG_HABIT_ID, habitId);
			canComplete = getArguments().getBoolean(ARG_CAN_COMPLETE, canComplete);
			backstackTag = getArguments().getString(ARG_USE_BACKSTACK, backstackTag);
			transitionPreset = getArguments().getInt(ARG_USE_TRANSITION, transitionPreset);
			date = getArguments().getLong(ARG_DATE, date);
		}

		// Reuses an open Realm when the view is recreated and opens one only when none is open;
		// onDestroy closes it.
		if (realm == null || realm.isClosed()) {
			realm = Realm.getDefaultInstance();
		}

		layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
		                                        false);
		adapter = new ActionAdapter();
		rvItems.setLayoutManager(layoutManager);
		rvItems.setAdapter(adapter);

		getHabitAndLogsFromDatabase();

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		realm.close();
	}

	public class ActionAdapter extends RecyclerView.Adapter<ActionViewHolder> {

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public void onBindViewHolder(ActionViewHolder holder, int position) {
			final ActionItem item = items.get(position);
			holder.icon.setImageResource(item.getIconRes());
			holder.title.setText(item.getTitle());

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Custom rows pass the habit's service id to the host activity, which must be
					// a MainActivity.
					if (item.getId() == ACTION_CUSTOM) {
						((MainActivity) getActivity()).launchService(habit.getServiceId());
					} else {
						Fragment fragment = null;
						if (item.getId() == ACTION_SCHEDULE) {
							Bundle args = new Bundle();
							args.putInt(ARG_HABIT_ID, habitId);
							fragment = new WellbeingHabitScheduleEditorFragment();
							fragment.setArguments(args);
						} else if (item.getId() == ACTION_STATS || item.getId() == ACTION_RECORD_SCHEDULED || item.getId() == ACTION_RECORD_UNSCHEDULED) {
							Bundle args = new Bundle();
							args.putInt(ARG_HABIT_ID, habitId);
							args.putLong(ARG_DATE,date);
							if (item.getId() == ACTION_STATS) {
								Log.d("HABIT_ACTION", "habit action stats != id");
								args.putBoolean("_allowCompletion", false);
							} else {
								if (canComplete) {
									Log.d("HABIT_ACTION", "canComplete");
									if (habitLogs != null){
										Log.d("HABIT_ACTION", "habitLogs != null");
										if(habitLogs.size() > 0){
											Log.d("HABIT_ACTION", "habitLogs length: "  + habitLogs.size());
											// Use the first log for that day
											if (habitLogs.get(0) != null){
												Log.d("HABIT_ACTION", "send habit log id: " + habitLogs.get(0).getId());
												// Added only when canComplete is set and an open log
												// exists; because of the query's sort order, this is
												// the earliest one.
												args.putInt("_habitLogId", habitLogs.get(0).getId());
											}
										}
									}
								}
							}

							fragment = new WellbeingHabitDetailFragment();
							fragment.setArguments(args);
						}

						if (fragment != null) {
							// Navigates through the grandparent fragment when it is a
							// NavigationBarHolderFragment; otherwise it passes null along with the
							// activity.
							Navigator.createFragmentBuilder(getParentFragment() != null && getParentFragment().getParentFragment() instanceof NavigationBarHolderFragment ? getParentFragment().getParentFragment() : null, getActivity())
								.setFragment(fragment).setBackstackTag(backstackTag).setTransitionPreset(transitionPreset).navigate();
						}
					}

					// Runs after every row's action, including the custom one.
					dismiss();
				}
			});
		}

		@Override
		public ActionViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
			View view = getLayoutInflater().inflate(R.layout.listitem_habit_action, container, false);
			return new ActionViewHolder(view);
		}
	}

	private class ActionViewHolder extends RecyclerView.ViewHolder {

		public ImageView icon;
		public TextView title;
		public View divider;

		public ActionViewHolder(View view) {
			super(view);

			icon = view.findViewById(R.id.ivIcon);
			title = view.findViewById(R.id.tvTitle);
			divider = view.findViewById(R.id.vDivider);
		}
	}

	/**
	 * One row: the action id checked on click, the drawable shown, and the display text.
	 */
	private class ActionItem {

		private int id;
		private int iconRes;
		private String title;

		public ActionItem(int id, int iconRes, String title) {
			this.id = id;
			this.iconRes = iconRes;
			this.title = title;
		}

		public int getIconRes() {
			return iconRes;
		}

		public int getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}
	}
}
