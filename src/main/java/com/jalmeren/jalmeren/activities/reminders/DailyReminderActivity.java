/*
 * Edits the list of daily reminder times for a DailyReminderSchedule that may arrive as JSON in
 * the "reminder_schedule" extra, and returns the updated schedule as JSON when Done is tapped.
 * Times are held as Calendars in dates; setDates sorts them, formats each as "hh:mm a" into
 * dateTimes and rebuilds the table, so every change to dates is followed by setDates. New times
 * come from SelectTimeActivity (request code 1) through onActivityResult, and edited times come
 * from the hour entry through handleDateEntry. The Delete item starts an action mode that turns
 * row taps into confirm-and-remove until the mode is destroyed.
 */
package com.jalmeren.jalmeren.activities.reminders;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.UIButton;
import br.com.dina.ui.widget.UITableView;
import br.com.rentevia.jalmeren.api.models.DailyReminderSchedule;

import com.jalmeren.jalmeren.managers.CustomActionMode;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.reminders.SpecificDateReminderView;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;

public class DailyReminderActivity extends SpecificDateReminderView {

	private CustomActionMode customActionMode;
	private ActionMode actionMode;
	
	/**
	 * True only while the delete action mode is active; setDates reads it, so it must be set
	 * before setDates runs or the delete listener would be replaced.
	 */
	private Boolean editMode = false;
	/**
	 * Source of truth for the times; after setDates sorts it, its indexes match the table rows,
	 * which the row listeners rely on.
	 */
	private ArrayList<Calendar> dates;
	/**
	 * Derived list rebuilt by setDates in the same sorted order as dates; Done copies it into the
	 * schedule.
	 */
	private ArrayList<String> dateTimes;
	
	Context context=null;
	
	private DailyReminderSchedule dailySchedule;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dates = new ArrayList<Calendar>();
		dateTimes = new ArrayList<String>();
		context = this;
		getActionBar().setTitle(Html.fromHtml("<center><font color=\"#ffffff\">" + kTitleDailyReminder + "</font></center>"));
		
		// Empty schedule kept when no "reminder_schedule" extra is supplied.
		dailySchedule = new DailyReminderSchedule();
		
		// Edit and delete are no-ops here; only destroying the mode matters, which leaves edit
		// mode and restores the normal listeners.
		customActionMode = new CustomActionMode(this) {			
			@Override
			protected void edit() {
			}
			
			@Override
			public void onDestroyActionMode(ActionMode mode) {
				editMode = false;
				setItemClickListener(editMode);
			}

			@Override
			protected void delete() {
			}
		};
		
		if (getIntent().hasExtra("reminder_schedule")) {
			String json = getIntent().getStringExtra("reminder_schedule");
			Gson gson = new Gson();
			dailySchedule = gson.fromJson(json, DailyReminderSchedule.class);
			// Each stored time is parsed with the same "hh:mm a" pattern used for output, so
			// "08:30 PM" becomes 20:30 on the epoch day and sorts by time of day; unparsable
			// entries are logged and skipped.
			if (dailySchedule.getTimes() != null) {
				for (String time : dailySchedule.getTimes()) {
					Calendar cal = Calendar.getInstance();
					try {
						cal.setTimeInMillis(new SimpleDateFormat("hh:mm a", Locale.US).parse(time).getTime());
						dates.add(cal);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		}

		addTime.addClickListener(new UIButton.ClickListener() {					
			@Override
			public void onClick(View v) {
				Intent i = new Intent(DailyReminderActivity.this,SelectTimeActivity.class);
				startActivityForResult(i, 1);
			}
		});
		// Renders the loaded times and installs the hour-entry row listener.
		setDates();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem delete = menu.add(kTextDelete);
		delete.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		MenuItem done = menu.add(kTextDone);
		done.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getTitle().toString().equalsIgnoreCase(kTextDelete)) {
			// Drops the action mode menu item with id 1 and adds a label item (group 1, id 2)
			// telling the user to tap a row to remove it.
			actionMode = startActionMode(customActionMode);			
			actionMode.getMenu().removeItem(1);
			MenuItem delete = actionMode.getMenu().add(1, 2, 1, kLabelTapAnItemToRemove);
			delete.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			editMode = true;
			setItemClickListener(editMode);
		}else if (item.getTitle().toString().equalsIgnoreCase(kTextDone)) {
			// Both lists must be non-empty to finish; the alert is dismissed after 3000 ms. The
			// else-if condition is the exact complement, so one branch always runs.
			if (dates == null || dates.size() <= 0 || dateTimes == null || dateTimes.size() <=0) {
				AlertDialog alertDialog = new AlertDialog.Builder(this)
											.setMessage(kErrPleaseAddAtLeastOneTime)
											.create();
				alertDialog.show();
				timerDelayRemoveDialog(3000L,alertDialog);
			}
			else if (dates != null && dates.size() > 0 && dateTimes != null && dateTimes.size() > 0) {
				// Reuses the launching intent so its other extras travel back with the result.
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				
				// Times are overwritten from dateTimes, so the returned schedule holds them sorted
				// and formatted as "hh:mm a".
				String[] arrayTimes = new String[dateTimes.size()];
				arrayTimes = dateTimes.toArray(arrayTimes);
				dailySchedule.setTimes(arrayTimes);
				
				if (getIntent().hasExtra("reminder_schedule_type"))
					bundle.putInt("reminder_schedule_type", getIntent().getIntExtra("reminder_schedule_type", -1));
				
				// The schedule JSON is returned whether or not one was passed in.
				Gson gson = new Gson();
				String json = gson.toJson(dailySchedule);
				bundle.putString("reminder_schedule", json);
	
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
		// Returns false whichever item was handled.
		return false;
	}
	
	/**
	 * Clears the schedule's times to an empty array; they are only written back when Done
	 * succeeds.
	 */
	private void setDates() {
		timeTableView.clear();
		dateTimes.clear();
		dailySchedule.setTimes(new String[0]);

		// Compares instants; since every time sits on the same day, this orders by time of day,
		// e.g. 09:00 AM before 01:15 PM.
		Collections.sort(dates, new Comparator<Calendar>() {
			@Override
			public int compare(Calendar arg0, Calendar arg1) {
				return arg0.getTime().compareTo(arg1.getTime());
			}
		});

		for (int i = 0; i < dates.size(); i++) {
			Calendar cal = dates.get(i);
			SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a", Locale.US);
			String dateTime = formatter.format(cal.getTime());
			dateTimes.add(dateTime);
			
			BasicItem date = new BasicItem(dateTime, null, false);
			date.setClickable(true);
			timeTableView.addBasicItem(date);
		}

		timeTableView.commit();

		// In edit mode the delete listener installed by setItemClickListener stays in place.
		if (editMode == false) {
			timeTableView.setClickListener(new UITableView.ClickListener() {

				@Override
				public void onClick(int index) {
					// The row index maps directly into dates because both share the sorted order.
					hourEntry(kLabelHourEntry, false, dates.get(index));
				}
			});
		}
	}
	
	@Override
	protected void handleDateEntry(Calendar calendar) {
		super.handleDateEntry(calendar);
		
		for (Iterator<Calendar> iterator = dates.iterator(); iterator.hasNext();) {
		    Calendar cal = iterator.next();
		    if (cal.equals(calendar)) {
		        iterator.remove();
		    }
		}

		dates.add(calendar);
		setDates();
	}
	
	/**
	 * Edit mode disables the add button and makes each row tap ask for confirmation; Yes removes
	 * dates at that row index and re-renders. Normal mode restores the add button and the
	 * hour-entry listener.
	 */
	private void setItemClickListener(Boolean editMode) {
		if (editMode) {
			addTime.setClickable(false);
			addTime.setActivated(false);
			addTime.removeClickListener();
			
			timeTableView.setClickListener(new UITableView.ClickListener() {				
				@Override
				public void onClick(final int index) {
					AlertDialog alert = new AlertDialog.Builder(DailyReminderActivity.this)
											.setIcon(android.R.drawable.ic_dialog_alert)
											.setMessage(kAlertDeleteCurrentTime)
											.setPositiveButton(kLabelYes,new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dates.remove(index);
													setDates();
												}
											}).setNegativeButton(kLabelNo, null)
											.show();									
				}
			});
			
			// Re-renders with editMode already true, so setDates keeps the delete listener just
			// installed.
			setDates();
			
		} else {
			addTime.setClickable(true);
			addTime.addClickListener(new UIButton.ClickListener() {					
				@Override
				public void onClick(View v) {
					Intent i = new Intent(DailyReminderActivity.this, SelectTimeActivity.class);
					startActivityForResult(i, 1);
				}
			});
			
			timeTableView.setClickListener(new UITableView.ClickListener() {
				@Override
				public void onClick(int index) {
					hourEntry(kLabelHourEntry, false, dates.get(index));
				}
			});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data.hasExtra("time")) {
				Calendar calendar = Calendar.getInstance();
				try {
					// If parsing fails, the calendar keeps the current date and time from
					// Calendar.getInstance and is still added.
					calendar.setTimeInMillis(new SimpleDateFormat("hh:mm a", Locale.US).parse(data.getStringExtra("time")).getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				dates.add(calendar);
			}
		}
		// Runs for every result, including a cancelled pick, re-rendering the list unchanged in
		// that case.
		setDates();
	}

	@Override
	protected void clinicreaded(String result) {
	}

	@Override
	protected void permission(String result) {
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch calls Engine's timeHandlingStart with this context before normal dispatch.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity as the Engine timer context on each resume.
		Engine.getInstance().setTimercontext(context);
	}
}
