/*
 * Shows one day's to-do list: reminder actions still scheduled for the date held in cal, and the
 * action statuses already completed on that date. Each load starts two background controllers, one
 * for reminders and one for completed statuses, which both answer through batchLoaded on the UI
 * thread. Two flags record which answer has arrived, and fillList binds a new adapter only once
 * both are set, then clears them for the next load. A bottom bar built in onCreateOptionsMenu
 * moves cal by day and reloads. Its dialog completes or removes whole lists through counters that
 * the controller callbacks count down before a quiet reload.
 */
package com.jalmeren.jalmeren.activities.todolist;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.rentevia.jalmeren.api.controllers.ActionStatusController;
import br.com.rentevia.jalmeren.api.controllers.ReminderController;
import br.com.rentevia.jalmeren.api.models.ActionStatus;
import br.com.rentevia.jalmeren.api.models.Reminder;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.resourcelisteners.ActionStatusListener;

import com.dorritia.pulltorefresh.PullRefreshContainerView;
import com.jalmeren.jalmeren.OemMainActivity;
import com.jalmeren.jalmeren.activities.medications.SelectMedicationActivity;
import com.jalmeren.jalmeren.activities.reminders.RemindersSetupActivity;
import com.jalmeren.jalmeren.adapters.todolist.TodoListAdapter;
import com.jalmeren.jalmeren.db.reminders.ReminderDBHelper;
import com.jalmeren.jalmeren.db.reminders.ReminderSchema;
import com.jalmeren.jalmeren.services.StartupReceiver;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.services.CalendarService;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.todolist.ToDoListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ToDoListActivity extends ToDoListView implements
		ActionStatusListener {

	private static final String TAG = "[ToDoList]";
	/**
	 * Set to this activity in onCreate and passed to Engine and ContextCompat.
	 */
	Context context;
	private TextView todayActionBar;
	private TextView minorActionBar;
	private TextView dateActionBar;
	private TextView majorActionBar;
	private TextView moreActionBar;
	private TextView remindersBar;
	/**
	 * Reminder actions for the day in cal; each entry is cast to ActionStatus when it is filtered,
	 * named and completed.
	 */
	private ArrayList<RestfulResource> scheduledActions;
	private ArrayList<RestfulResource> completedActions;
	public Calendar cal;
	/**
	 * Set when the reminder answer for the current load has arrived; fillList renders only when
	 * this and completedActionsLoaded are both true.
	 */
	private boolean scheduledActionsLoaded = false;
	private boolean completedActionsLoaded = false;
	
	private static final int REQUEST_CODE_SELECT_AS_NEEDED_MEDICATION = 100;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		String userID = user.getUserId();
		context = this;
		// An empty user id sends the user to the main activity with CLEAR_TOP and NO_HISTORY and
		// closes this one; finish() does not return, so the rest of onCreate still runs.
		if (userID.equalsIgnoreCase("")) {
			Intent logout = new Intent(this, OemMainActivity.class);
			logout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			logout.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(logout);
			finish();
		}

		
		
		
		 Bundle extras = getIntent().getExtras();
		if(extras != null){
			// A missing schedule_id reads as 0, so a notification is cancelled only for a positive
			// id.
			int schedule_id = extras.getInt("schedule_id",0);
			if(schedule_id > 0){
				CalendarService.cancelNotification(schedule_id,this);
			}
		}
				
		
		scheduledActions = new ArrayList<RestfulResource>();
		completedActions = new ArrayList<RestfulResource>();

		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.todo_actionbar_top);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		TextView titleBarText = (TextView) actionBar.getCustomView()
				.findViewById(R.id.toDoList_label);
		titleBarText.setText(kTitleToDoList);

		// The displayed day starts as the current moment; the day buttons, date entry and pull to
		// refresh all read or replace this calendar.
		cal = Calendar.getInstance();

		mContainerView.setOnChangeStateListener(new PullRefreshContainerView.OnChangeStateListener() {

			@Override
			public void onChangeState(PullRefreshContainerView who, int state) {
				switch (state) {
				// States 0 and 1 show the pull prompt, 2 shows the release prompt and 3 starts a
				// reload.
				case 0:
				case 1:
					mRefreshHeader.setText(kMsgPullToRefresh);
					break;

				case 2:
					mRefreshHeader.setText(kMsgReleaseToRefresh);
					break;

				case 3:
					mRefreshHeader.setText(kMsgLoading);
					// Clearing both flags makes fillList wait until both fresh answers have
					// arrived before it rebuilds the list.
					scheduledActionsLoaded = false;
					completedActionsLoaded = false;

					// After a 5000 ms delay the header is closed and both lists are fetched again
					// with the updating loader.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									mContainerView.completeRefresh();
									fetchTodo(true);
								}
							});
						}
					}, 5000);
					break;
				}

			}
		});

		todoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> list, View item, int position,
					long id) {
				
				// Position 1 is the medications row that fillList always places second, after the
				// setup-reminders header at position 0.
				if (position == 1) {
					Intent intent = new Intent(ToDoListActivity.this, SelectMedicationActivity.class);
					intent.putExtra("as_needed", true);
					intent.putExtra("current_day", cal.get(Calendar.DAY_OF_MONTH));
					startActivityForResult(intent, REQUEST_CODE_SELECT_AS_NEEDED_MEDICATION);
				}
			}
		});
	}

	public void onResume() {
		super.onResume();
		
		// Both flags are cleared before each visible load, so a half-finished earlier load cannot
		// render.
		scheduledActionsLoaded = false;
		completedActionsLoaded = false;
		
		Engine.getInstance().setTimercontext(context);
		// The immediate dialog opens only when a security PIN is set and Engine reports timeOver.
		if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
			if (Engine.getInstance().timeOver) {
				Engine.getInstance().immediateStartDialog(context);
			} else {
				Engine.getInstance().timeOver = false;
			}
		}
		
		fetchTodoFirstTime();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only a RESULT_OK answer to the as-needed medication request is handled.
		if (requestCode == REQUEST_CODE_SELECT_AS_NEEDED_MEDICATION && resultCode == RESULT_OK) {
			
			data.getStringExtra("reminder_actions");
			scheduledActions = new ArrayList<RestfulResource>();
			
		}
	}

	/**
	 * Differs from fetchTodo(true) only in the loader message it shows.
	 */
	private void fetchTodoFirstTime() {
		fetchReminders();
		fetchCompletedActions();

		showLoading(kLoaderLoadingActions);
	}

	private void fetchTodo(Boolean showLoader) {
		fetchReminders();
		fetchCompletedActions();

		if (showLoader)
			showLoading(kLoaderUpdating);
	}

	private void fetchReminders() {
		// A fresh empty list and a cleared flag mean an answer with no reminders leaves the
		// scheduled section empty.
		scheduledActions = new ArrayList<RestfulResource>();
		scheduledActionsLoaded = false;

		Reminder reminder = new Reminder();
		reminder.setUser(user);
		reminder.addResourceListener(this);

		ReminderController controller = new ReminderController();
		// The controller answers through batchLoaded with this Reminder as sender.
		controller.setAction(2);
		controller.setReminder(reminder);
		controller.start();
	}

	private void fetchCompletedActions() {
		completedActions = new ArrayList<RestfulResource>();
		completedActionsLoaded = false;

		ActionStatus actionStatus = new ActionStatus();
		actionStatus.setUser(user);
		actionStatus.addResourceListener(this);

		Calendar startDate = (Calendar) cal.clone();
		startDate.setTime(cal.getTime());
		// HOUR with AM and HOUR_OF_DAY are both set to the same hour, so whichever form Calendar
		// resolves from gives 00:00:01.000 local time.
		startDate.set(Calendar.HOUR, 0);
		startDate.set(Calendar.HOUR_OF_DAY, 0);
		startDate.set(Calendar.MINUTE, 0);
		startDate.set(Calendar.SECOND, 1);
		startDate.set(Calendar.MILLISECOND, 0);
		startDate.set(Calendar.AM_PM, Calendar.AM);
		long startDateInMS = startDate.getTimeInMillis();
		// Adding the zone offset turns local wall-clock time into the same digits read as UTC; at
		// UTC-3, local 00:00:01 is 03:00:01 UTC, and adding the -3 h offset gives 00:00:01 UTC.
		startDateInMS += startDate.getTimeZone().getOffset(startDateInMS);
		actionStatus.setStartDateFilter(startDateInMS + "");

		Calendar endDate = (Calendar) cal.clone();
		endDate.setTime(cal.getTime());
		// HOUR 11 with PM and HOUR_OF_DAY 23 agree, so the end bound is 23:59:59 with 59 ms,
		// shifted by the zone offset like the start.
		endDate.set(Calendar.HOUR, 11);
		endDate.set(Calendar.HOUR_OF_DAY, 23);
		endDate.set(Calendar.MINUTE, 59);
		endDate.set(Calendar.SECOND, 59);
		endDate.set(Calendar.MILLISECOND, 59);
		endDate.set(Calendar.AM_PM, Calendar.PM);
		long endDateInMS = endDate.getTimeInMillis();
		endDateInMS += endDate.getTimeZone().getOffset(endDateInMS);
		actionStatus.setEndDateFilter(endDateInMS + "");

		ActionStatusController controller = new ActionStatusController();
		controller.setActionStatus(actionStatus);
		// The statuses come back through batchLoaded with the ActionStatus as sender.
		controller.setAction(ActionStatusController.GET_ALL);
		controller.start();
	}

	@Override
	public void batchLoaded(final RestfulResource sender,
			final ArrayList<RestfulResource> event) {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Reminder answers are turned into the day's action list for cal; an empty answer
				// keeps the list that fetchReminders emptied.
				if (sender instanceof Reminder) {
					if (event.size() > 0) {
						scheduledActions.clear();
						scheduledActions.addAll(((Reminder) sender)
								.getAsActionListByDateTime(cal));
					}

					// The helper is created first when no instance exists yet, so
					// updateDbReminders can use it.
					if (ReminderDBHelper.getInstance() == null) new ReminderDBHelper(ToDoListActivity.this);
					// The raw reminder batch, not the filtered day list, is written to the
					// database, and the calendar alarms are then rebuilt from it.
					ReminderSchema.updateDbReminders(event);
					StartupReceiver.createCalendarAlarm(ToDoListActivity.this);

					scheduledActionsLoaded = true;
				}

				if (sender instanceof ActionStatus) {
					if (event.size() > 0) {
						completedActions.clear();
						// Completed statuses are stored as received; unnamed ones get names from
						// the scheduled list in setCompletedActionNames.
						completedActions.addAll(event);
					}

					completedActionsLoaded = true;
				}

				// Names are filled in before fillList runs removeCompletedReminders, while the
				// matching scheduled entries are still in the list.
				setCompletedActionNames();
				fillList();
			}
		});
	}

	/**
	 * Filters both lists in place, so the fields themselves change.
	 */
	private void removeCompletedReminders(
			ArrayList<RestfulResource> scheduledActions,
			ArrayList<RestfulResource> completedActions) {
		if (scheduledActions.size() > 0) {
			ArrayList<RestfulResource> removeTheseFromScheduled = new ArrayList<RestfulResource>();
			for (int i = 0; i < scheduledActions.size(); i++) {
				ActionStatus scheduled = (ActionStatus) scheduledActions.get(i);
				for (int z = 0; z < completedActions.size(); z++) {
					ActionStatus completed = (ActionStatus) completedActions
							.get(z);
					// A scheduled entry is dropped when a completed one has the same action id and
					// its time string equals the scheduled time with timezone, ignoring case.
					if (scheduled.getActionId().equalsIgnoreCase(
							completed.getActionId())
							&& scheduled.getActionTimeWithTimezone()
									.equalsIgnoreCase(completed.getActionTime())) {
						removeTheseFromScheduled.add(scheduledActions.get(i));
					}
				}
				// and if action time is less than created_at
				try {
					// Entries timed before their reminder's creation time are dropped too; when
					// either value is not a number the trace is printed and the entry kept.
					if (Long.parseLong(scheduled.getActionTimeWithTimezone()) < Long
							.parseLong(scheduled.getReminderCreatedAtWithTimezone())) {
						removeTheseFromScheduled.add(scheduledActions.get(i));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (removeTheseFromScheduled.size() > 0) {
				// removeAll drops every equal element, so an entry added twice to the removal list
				// is still removed correctly.
				scheduledActions.removeAll(removeTheseFromScheduled);
			}
		}

		if (completedActions.size() > 0) {
			ArrayList<RestfulResource> removeTheseFromCompleted = new ArrayList<RestfulResource>();
			for (int x = 0; x < completedActions.size(); x++) {
				// Completed entries still nameless after setCompletedActionNames, with no
				// scheduled match, are left out of the list.
				if (((ActionStatus) completedActions.get(x)).getName()
						.equalsIgnoreCase("")) {
					removeTheseFromCompleted.add(completedActions.get(x));
				}
			}
			if (removeTheseFromCompleted.size() > 0) {
				completedActions.removeAll(removeTheseFromCompleted);
			}
		}
	}

	private void fillList() {
		
		// Built on every call, but shown only when both answers are in; otherwise it is discarded.
		ArrayList<RestfulResource> finalList = new ArrayList<>();

		ActionStatus setupReminders = new ActionStatus();
		setupReminders.setHeader(true);
		setupReminders.setName(kTextSetupReminder);
		finalList.add(setupReminders);
		
		ActionStatus meds = new ActionStatus();
		meds.setName(kMedications);
		// This row's status id is "1" and it holds position 1, the row the item click listener
		// opens.
		meds.setActionStatusId("1");
		finalList.add(meds);

		if (completedActionsLoaded && scheduledActionsLoaded) {

			removeCompletedReminders(scheduledActions, completedActions);

			ActionStatus scheduled = new ActionStatus();
			scheduled.setHeader(true);
			scheduled.setName(kTextScheduled);
			finalList.add(scheduled);
			if (scheduledActions.size() > 0) {
				finalList.addAll(scheduledActions);
			}

			ActionStatus completed = new ActionStatus();
			completed.setHeader(true);
			completed.setName(kTextCompleted);
			finalList.add(completed);
			if (completedActions.size() > 0) {
				finalList.addAll(completedActions);
			}

			// Final order: setup header, medications row, scheduled header and items, completed
			// header and items.
			TodoListAdapter adapter = new TodoListAdapter(this, finalList, cal);
			todoList.setAdapter(adapter);

			dismissLoading();

			// Clearing both flags after rendering means a later answer from only one controller
			// does not re-render on its own.
			completedActionsLoaded = false;
			scheduledActionsLoaded = false;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.menu_todo, menu);

		// The bottom bar layout is inflated into the action view of the layout_item menu entry.
		RelativeLayout badgeLayout = (RelativeLayout) menu.findItem(
				R.id.layout_item).getActionView();
		View menuActionBar = getLayoutInflater().inflate(
				R.layout.todo_actionbar_bottom, null);
		badgeLayout.addView(menuActionBar);

		try {
			todayActionBar = (TextView) menuActionBar.findViewById(R.id.today);
			minorActionBar = (TextView) menuActionBar.findViewById(R.id.minor);
			dateActionBar = (TextView) menuActionBar.findViewById(R.id.date);
			majorActionBar = (TextView) menuActionBar.findViewById(R.id.major);
			moreActionBar = (TextView) menuActionBar.findViewById(R.id.more);
			remindersBar = (TextView) menuActionBar
					.findViewById(R.id.reminders);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Set Custom text color
		if (getResources().getString(R.string.setCustomColor).equals("true")) {
			remindersBar.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
			moreActionBar.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
			majorActionBar.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
			dateActionBar.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
			minorActionBar.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
			todayActionBar.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
		}

		todayActionBar.setText(kTextToday);
		moreActionBar.setText(kTextMore);
		remindersBar.setText(kTextReminders);
		setDateText();

		remindersBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ToDoListActivity.this,
						RemindersSetupActivity.class));
			}
		});

		todayActionBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Today resets cal to now; the minor and major buttons step one calendar day back
				// or forward, and each reloads with the loader.
				cal = Calendar.getInstance();
				setDateText();
				fetchTodo(true);
			}
		});

		minorActionBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cal.add(Calendar.DATE, -1);
				setDateText();
				fetchTodo(true);
			}
		});

		dateActionBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The chosen date comes back through handleDateEntry.
				birthDateEntry(false, cal, kTextDateEntry);
			}
		});

		majorActionBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cal.add(Calendar.DATE, +1);
				setDateText();
				fetchTodo(true);
			}
		});

		moreActionBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDialog();
			}
		});

		return super.onCreateOptionsMenu(menu);
	}

	private void setDateText() {
		// Formats cal as a four-digit year, month and day joined by hyphens.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		dateActionBar.setText(sdf.format(cal.getTimeInMillis()));
	}

	@SuppressWarnings("unused")
	private void openReminders(View remindersButton) {
		Intent remindersIntent = new Intent(this, RemindersSetupActivity.class);
		startActivity(remindersIntent);
	}

	/**
	 * Gives each completed status the current user id and, when its name is empty, the name of a
	 * scheduled entry with the same reminder id and action id.
	 */
	private void setCompletedActionNames() {
		for (RestfulResource res : completedActions) {
			ActionStatus completed = (ActionStatus) res;
			completed.setUserId(user.getUserId());
			for (RestfulResource res2 : scheduledActions) {
				ActionStatus scheduled = (ActionStatus) res2;
				if (completed.getReminderId().equals(scheduled.getReminderId())
						&& completed.getActionId().equals(scheduled.getActionId())
						&& completed.getName().isEmpty()) {
					completed.setName(scheduled.getName());
				}
			}
		}
	}

	private void showDialog() {
		new AlertDialog.Builder(this).setItems(R.array.todo_options,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						// Option 0 completes every scheduled entry and option 1 removes every
						// completed one; each asks for confirmation and does nothing when its list
						// is empty.
						case 0:
							// Mark all as complete
							if (scheduledActions.size() > 0) {
								new AlertDialog.Builder(ToDoListActivity.this)
										.setTitle(R.string.oem_name)
										.setMessage(kAlertCompleteAllActions)
										.setPositiveButton(
												kLabelYes,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														showLoading(kLoaderUpdating);
														// The counter ends at the number of requests
														// started, and each completed callback counts it
														// down until it reaches zero.
														reloadCompletedCount = 0;
														for (RestfulResource res : scheduledActions) {
															reloadCompletedCount += 1;
															ActionStatus scheduled = (ActionStatus) res;
															// Clearing and re-adding listeners routes each
															// entry's answer to this activity, with the time
															// taken stamped as current epoch milliseconds.
															scheduled
																	.clearResourceListeners();
															scheduled
																	.setTimeTaken(System
																			.currentTimeMillis()
																			+ "");
															scheduled
																	.setCompleted(true);
															scheduled
																	.addResourceListener(ToDoListActivity.this);

															ActionStatusController controller = new ActionStatusController();
															controller
																	.setActionStatus(scheduled);
															controller
																	.setAction(ActionStatusController.COMPLETE);

															controller.start();
														}
													}
												})
										.setNegativeButton(kLabelNo, null)
										.show();
							}
							break;

						case 1:
							if (completedActions.size() > 0) {
								new AlertDialog.Builder(ToDoListActivity.this)
										.setTitle(R.string.oem_name)
										.setMessage(kAlertUndoActions)
										.setPositiveButton(
												kLabelYes,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														showLoading(kLoaderUpdating);
														reloadRemovedCount = 0;
														for (RestfulResource res : completedActions) {
															reloadRemovedCount += 1;
															ActionStatus completed = (ActionStatus) res;
															completed
																	.clearResourceListeners();
															// Entries keep completed set to true and are sent
															// with the REMOVE action.
															completed
																	.setCompleted(true);
															completed
																	.addResourceListener(ToDoListActivity.this);

															ActionStatusController controller = new ActionStatusController();
															controller
																	.setActionStatus(completed);
															controller
																	.setAction(ActionStatusController.REMOVE);
															controller.start();
														}
													}
												})
										.setNegativeButton(kLabelNo, null)
										.show();
							}
							break;
						default:
							break;
						}

					}
				}).setNegativeButton(kCancel, null).show();
	}

	/**
	 * Completion and removal requests still awaiting their callbacks; at zero the list reloads
	 * without a loader.
	 */
	public int reloadCompletedCount;
	public int reloadRemovedCount;

	@Override
	protected void handleDateEntry(Calendar dateToLoad) {
		// Called with the date picked from the date entry; it replaces the displayed day and
		// reloads with the loader.
		cal = dateToLoad;
		setDateText();
		fetchTodo(true);
	}

	@Override
	public void completed(ActionStatus sender) {
		reloadCompletedCount -= 1;
		// Reloads only after the last callback of a mark-all batch arrives.
		if (reloadCompletedCount == 0)
			fetchTodo(false);
	}

	@Override
	public void skipped(ActionStatus sender) {
		// Every skip callback reloads right away with the loader shown.
		fetchTodo(true);
	}

	@Override
	public void removed(ActionStatus sender) {
		reloadRemovedCount -= 1;
		// Reloads only after the last callback of an undo batch arrives.
		if (reloadRemovedCount == 0)
			fetchTodo(false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Calls Engine's timeHandlingStart on every touch before normal dispatch.
		Engine.getInstance().timeHandlingStart(context);

		return super.dispatchTouchEvent(ev);
	}
}
