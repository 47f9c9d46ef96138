/*
 * Lists the user's reminders and lets them add, open, edit or delete one. Loading goes through
 * ReminderController, and the result comes back in batchLoaded, which stores the list and redraws
 * it on the UI thread. The Edit control starts an action mode and re-registers the row listener,
 * so a tap highlights a row and offers Delete and Edit; outside that mode, a tap opens the
 * reminder in AddReminderActivity with "show" set. The tapped reminder is kept in a field shared
 * by the tap handler, the action mode, destroyed and onActivityResult. A delete ends in destroyed,
 * which drops the local row, redraws and fetches every action status; batchLoaded then sends those
 * statuses with the reminder as controller action 4.
 */
package com.jalmeren.jalmeren.activities.reminders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.res.ResourcesCompat;

import br.com.rentevia.jalmeren.api.controllers.ActionStatusController;
import br.com.rentevia.jalmeren.api.controllers.ReminderController;
import br.com.rentevia.jalmeren.api.models.ActionStatus;
import br.com.rentevia.jalmeren.api.models.Reminder;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.adapters.reminders.ReminderAdapter;
import com.jalmeren.jalmeren.db.reminders.ReminderDBHelper;
import com.jalmeren.jalmeren.db.reminders.ReminderSchema;
import com.jalmeren.jalmeren.services.StartupReceiver;
import com.jalmeren.jalmeren.managers.CustomActionMode;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.reminders.RemindersSetupView;

import java.util.ArrayList;

public class RemindersSetupActivity extends RemindersSetupView {

	/**
	 * Default English labels; setLocalization replaces them from the Engine before they are shown.
	 */
	String kTextReminderSetup = "Reminders Setup";
	String kTextDeleting = "Deleting...";
	String kTextEdit = "Edit";
	String kTextDelete = "Delete";
	String kLoaderLoadingReminder = "Loading Reminder...";
	/**
	 * Separate request codes let onActivityResult tell a new reminder from an edited one.
	 */
	private final static int REQUEST_CODE_ADD_REMINDER = 123;
	private final static int REQUEST_CODE_EDIT_REMINDER = 321;
	private static int MENU_ADD = 300;
	/**
	 * Reminder last tapped in the list; edit, delete, destroyed and the edit result all act on it.
	 */
	private Reminder reminder;
	/**
	 * Read only when the row listener is registered; changing it alone does not change tap
	 * behaviour.
	 */
	private boolean editMode = false;
	private ActionMode actionMode;
	Context context;
	private CustomActionMode customActionMode;
	/**
	 * Reminders from the last load; reloadList shows them, and destroyed and onActivityResult
	 * remove entries from it.
	 */
	private ArrayList<RestfulResource> resources;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		reminder = new Reminder();
		context=this;
		// Runs before the labels are used, so the title shows localized text.
		setLocalization();
		title.setText(kTextReminderSetup);
		txtEdit.setText(Engine.getInstance().getLocalizedString("kEdit", "Edit"));
		txtEdit.setVisibility(View.VISIBLE);
		img1.setVisibility(View.VISIBLE);
		img1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.add2_1, null));



		customActionMode = new CustomActionMode(
				RemindersSetupActivity.this) {

			@Override
			protected void edit() {
				// Finishing the mode first runs onDestroyActionMode, which leaves edit mode before
				// the next screen opens.
				actionMode.finish();
				Intent editReminder = new Intent(RemindersSetupActivity.this,
						AddReminderActivity.class);
				editReminder.putExtra("reminder", reminder.toParceableString());
				startActivityForResult(editReminder, REQUEST_CODE_EDIT_REMINDER);

			}

			@Override
			protected void delete() {
				actionMode.finish();

				showLoading(kTextDeleting);

				// The controller's result for this reminder arrives in destroyed, through this
				// activity as listener.
				reminder.setUser(user);
				reminder.addResourceListener(RemindersSetupActivity.this);

				ReminderController reminderController = new ReminderController();
				reminderController
						.setAction(3);
				reminderController.setReminder(reminder);
				reminderController.start();

			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {

				// Runs however the mode closes: taps go back to opening the reminder and row
				// highlights are cleared.
				editMode = false;
				setItemClickListener(editMode); 
				clearList(remindersList);
			}
		};

		setItemClickListener(editMode);

		fetchReminders();

		txtEdit.setOnClickListener(v -> {
			editMode = true;
			actionMode = startActionMode(customActionMode);
			setItemClickListener(editMode);
		});
		img1.setOnClickListener(v->{
			Intent addReminder = new Intent(this, AddReminderActivity.class);
			startActivityForResult(addReminder, REQUEST_CODE_ADD_REMINDER);
		});
	}

	private void setLocalization() {
		kTextReminderSetup = Engine.getInstance().getLocalizedString("kTextReminderSetup", "Reminders Setup");
		kTextDeleting = Engine.getInstance().getLocalizedString("kTextDeleting", "Deleting...");
		kTextEdit = Engine.getInstance().getLocalizedString("kTextEdit", "Edit");
		kTextDelete = Engine.getInstance().getLocalizedString("kTextDelete", "Delete");
		kLoaderLoadingReminder = Engine.getInstance().getLocalizedString("kLoaderLoadingReminder", "Loading Reminder...");
	}

	/**
	 * Fetch reminders
	 */
	private void fetchReminders() {

		// Each call builds a fresh Reminder carrying only the user; the list comes back in
		// batchLoaded.
		showLoading(kLoaderLoadingReminder);

		Reminder reminder = new Reminder();

		reminder.setUser(user);
		reminder.addResourceListener(this);

		ReminderController reminderController = new ReminderController();
		reminderController.setAction(2);
		reminderController.setReminder(reminder);
		reminderController.start();
	}

	@Override
	public void batchLoaded(RestfulResource resource,
			ArrayList<RestfulResource> resources) {

		// Reminders refresh the list; action statuses arrive here only after
		// removeActionsForReminder.
		if (resource instanceof Reminder) {
			this.resources = resources;
			reloadList();
		} else if (resource instanceof ActionStatus) {
			// The fetched statuses ride on the reminder last deleted, sent as controller action 4.
			reminder.setBatch(resources);
			ReminderController reminderController = new ReminderController();
			reminderController.setAction(4);

			reminderController.setReminder(reminder);
			reminderController.start();
		}
	}

	@Override
	public void destroyed(RestfulResource resource) {

		// The local row is removed by the destroyed resource's id, while the in-memory list drops
		// the selected reminder.
		Reminder reminder = (Reminder) resource;

		new ReminderSchema().destroy(reminder.getReminderId(),
				RemindersSetupActivity.this);

		resources.remove(this.reminder);
		reloadList();
		// Deleting a reminder is followed by reloading all action statuses.
		removeActionsForReminder();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == MENU_ADD) {

			Intent addReminder = new Intent(this, AddReminderActivity.class);

			startActivityForResult(addReminder, REQUEST_CODE_ADD_REMINDER);

		} else if (item.getTitle().toString().equalsIgnoreCase(kTextEdit)) {

			editMode = true;
			actionMode = startActionMode(customActionMode);
			setItemClickListener(editMode);
		}

		return false;
	}

	/**
	 * The flag is captured when the listener is created, which is why every change of edit mode is
	 * followed by a call here.
	 */
	public void setItemClickListener(final Boolean editMode) {

		remindersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				reminder = (Reminder) remindersList
						.getItemAtPosition(position);

				if (editMode) {
					clearList(remindersList);
					view.setSelected(true);
					view.setBackgroundColor(Color.rgb(102, 204, 255));

					reminder = (Reminder) remindersList
							.getItemAtPosition(position);

					// Removing ids 1 to 3 first keeps a second tap from adding Delete and Edit
					// twice.
					actionMode.getMenu().removeItem(1);
					actionMode.getMenu().removeItem(2);
					actionMode.getMenu().removeItem(3);

					// Delete gets item id 2 and Edit gets id 3, both in group 1.
					actionMode.getMenu()
							.add(1, 2, 1, kTextDelete)
							.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					actionMode.getMenu()
							.add(1, 3, 1, kTextEdit)
							.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				} else {

					// Opened with startActivity, so this path gets no result back.
					Intent intent = new Intent(RemindersSetupActivity.this,
							AddReminderActivity.class);
					intent.putExtra("reminder", reminder.toParceableString());
					intent.putExtra("show", true);
					startActivity(intent);

				}
			}
		});
	}

	private void reloadList() {

		// The adapter and list are touched on the UI thread, whatever thread delivers the
		// callback.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				dismissLoading();

				// An empty load clears the adapter and leaves the local tables and alarm
				// untouched.
				if (resources.size() > 0) {
					ReminderAdapter adapter = new ReminderAdapter(
							RemindersSetupActivity.this,
							R.layout.reminder_item, resources);

					remindersList.setAdapter(adapter);

					// The local tables need the open database, and the alarm that checks them for
					// due schedules is set once they hold the reminders.
					if (ReminderDBHelper.getInstance() == null) new ReminderDBHelper(RemindersSetupActivity.this);
					ReminderSchema.updateDbReminders(resources);
					StartupReceiver.createCalendarAlarm(RemindersSetupActivity.this);
					// Re-registered after the new adapter is set, keeping the current edit mode.
					setItemClickListener(editMode);
				} else {
					remindersList.setAdapter(null);
				}
			}

		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == REQUEST_CODE_ADD_REMINDER
				&& resultCode == RESULT_OK) {

			// Results without a "reminder" extra are ignored.
			if (data.hasExtra("reminder")) {
				getComingData(data);
			}
		}
		
		if (requestCode == REQUEST_CODE_EDIT_REMINDER
				&& resultCode == RESULT_OK) {

			if (data.hasExtra("reminder")) {

				// The edited reminder's local row and list entry are dropped before the list is
				// fetched again.
				new ReminderSchema().destroy(reminder.getReminderId(),
						RemindersSetupActivity.this);

				resources.remove(this.reminder);
				getComingData(data);
			}
		}

	}

	/**
	 * Parses the reminder returned by the add/edit screen and reloads the
	 * reminder list.
	 * 
	 * @param data
	 */
	private void getComingData(Intent data) {

		String reminderJson = data.getStringExtra("reminder");

		new Reminder(reminderJson);

		// The list is rebuilt from the server rather than from the returned JSON.
		fetchReminders();

	}

	/**
	 * Reloads the action statuses after a reminder has been deleted.
	 */
	private void removeActionsForReminder() {

		ActionStatus actionStatus = new ActionStatus();

		actionStatus.setUser(user);
		actionStatus.addResourceListener(this);
		// The wide date range asks for statuses without narrowing them by date.
		actionStatus.setStartDateFilter(0 + "");
		actionStatus.setEndDateFilter(9999999999999L + "");

		ActionStatusController actionStatusController = new ActionStatusController();

		actionStatusController.setActionStatus(actionStatus);
		actionStatusController
				.setAction(ActionStatusController.GET_ALL);

		actionStatusController.start();

	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch calls the Engine's time handling with this activity before normal dispatch.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		Engine.getInstance().setTimercontext(context);
	}

	@Override
	protected void permission(String str){
		
		
	}

	@Override
	protected void clinicreaded(String str) {
		
	}
}
