/*
 * Lets the user build a list of specific date-and-time reminders and return it as JSON. On create
 * it reads an optional JSON array of schedules from the launching intent, but only when the
 * schedule type extra is 2. It parses each schedule's string form into a Calendar and renders the
 * rows. The dates list is the source of truth: setDates sorts it and rebuilds both
 * specificSchedules and the table rows from it, so all three share indices. Delete mode swaps the
 * click listeners so that a tap asks to remove a row, and Done returns the rebuilt schedules
 * through setResult.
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
import br.com.rentevia.jalmeren.api.models.SpecificDateReminderSchedule;

import com.jalmeren.jalmeren.managers.CustomActionMode;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.reminders.SpecificDateReminderView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class SpecificDateReminderActivity extends SpecificDateReminderView{

	private CustomActionMode customActionMode;
	private ActionMode actionMode;
	/**
	 * Kept in ascending time order by setDates; index i here matches table row i and
	 * specificSchedules entry i.
	 */
	private ArrayList<Calendar> dates;
	/**
	 * True while the delete action mode is showing; setDates checks it before installing the
	 * open-editor row listener.
	 */
	private Boolean editMode = false;
	/**
	 * Cleared and refilled from dates on every setDates call, so entries added any other way do
	 * not survive a redraw.
	 */
	private ArrayList<SpecificDateReminderSchedule> specificSchedules;
    Context context;
	/**
	 * Stays -1 when the extra is absent; only the value 2 causes the incoming schedules to be
	 * loaded.
	 */
	private int reminderScheduleType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dates = new ArrayList<Calendar>();
		getActionBar().setTitle(Html.fromHtml("<center>"+"<font color=\"#ffffff\">"+kTitleSpecificReminders+"</font>"+"</center>"));
        context = this;
		specificSchedules = new ArrayList<SpecificDateReminderSchedule>();

		customActionMode = new CustomActionMode(this) {

			@Override
			protected void edit() {
			}

			@Override
			protected void delete() {
			}

			// Ending the action mode, however it is closed, restores the add button and the normal
			// row listener.
			@Override
			public void onDestroyActionMode(ActionMode mode) {
				editMode = false;
				setItemClickListener(editMode);
			}

		};

		addTime.addClickListener(new UIButton.ClickListener() {
			
			@Override
			public void onClick(View v) {
				dateEntry(false,Calendar.getInstance(Locale.US), "");
			}
		});
		
	    if(getIntent().hasExtra("reminder_schedule_type")) {
    		reminderScheduleType = getIntent().getIntExtra("reminder_schedule_type", -1);
    	}
	    
		if(getIntent().hasExtra("reminder_schedule") && reminderScheduleType == 2) {
			String json = getIntent().getStringExtra("reminder_schedule");
			// An empty string skips parsing. If the payload is malformed, the error is printed and
			// the list keeps whatever elements were parsed before the failure.
			if(!json.isEmpty()) {
				try {
					JsonParser parser = new JsonParser();
					JsonArray array = parser.parse(json).getAsJsonArray();
					for(JsonElement element : array) {
						specificSchedules.add(
								new Gson().fromJson(element, SpecificDateReminderSchedule.class));
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}

		for (SpecificDateReminderSchedule schedule : specificSchedules) {
			// A new Calendar is created for each schedule so that the list entries do not share
			// one instance.
			Calendar calendar = Calendar.getInstance();
			try {
				// Parsing needs the schedule's toString to match this pattern; entries that fail
				// to parse are printed and skipped.
				SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy, hh:mm a", Locale.US);
				Date date = format.parse(schedule.toString());
				calendar.setTimeInMillis(date.getTime());
				dates.add(calendar);
			} catch (ParseException e) { e.printStackTrace(); }
		}
		// Renders the parsed dates and replaces the parsed schedule objects with ones rebuilt from
		// the calendars.
		setDates();
    }
    
    @SuppressWarnings("deprecation")
	@Override
    public void onBackPressed() {
    	// Going back opens ReminderTimeActivity with the type reset to -1 and the original
    	// schedule string passed on unchanged, so edits made here are not carried back.
    	// FLAG_ACTIVITY_FORWARD_RESULT hands this activity's pending result target to the new
    	// activity.
    	Intent intent = new Intent(this, ReminderTimeActivity.class);
    	if(getIntent().hasExtra("reminder_schedule_type")) {
    		intent.putExtra("reminder_schedule_type", -1);
    	}
    	if(getIntent().hasExtra("reminder_schedule")) {
    		intent.putExtra("reminder_schedule", getIntent().getStringExtra("reminder_schedule"));
    	}
    	intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
    	startActivity(intent);
    	finish();
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	menu.add(kTextDelete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    	menu.add(kTextDone).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    	return true;
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	if(item.getItemId() == android.R.id.home) {
    		finish();
    	} else if(item.getTitle().toString().equalsIgnoreCase(kTextDelete)) {
    		actionMode = startActionMode(customActionMode);
    		// Replaces the action mode's menu item with id 1 by a hint item with id 2 that tells
    		// the user to tap a row.
    		actionMode.getMenu().removeItem(1);
			actionMode.getMenu().add(1, 2, 1, kLabelTapAnItemToRemove).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			editMode = true;
			setItemClickListener(editMode);
    	} else if(item.getTitle().toString().equalsIgnoreCase(kTextDone)) {
    		// Done needs at least one entry; otherwise an error dialog is shown and dismissed
    		// after 3000 ms.
    		if(specificSchedules.size() > 0) {
	    		// The launching intent is reused as the result, so its other extras go back with
	    		// it.
	    		Intent intent = getIntent();
	    		Bundle bundle = new Bundle();
	    		if(getIntent().hasExtra("reminder_schedule_type")) {
	    			bundle.putInt("reminder_schedule_type", 
	    					getIntent().getIntExtra("reminder_schedule_type", -1));
	    		}
				// The rebuilt list is returned whether or not the caller passed a schedule extra.
				bundle.putString("reminder_schedule", 
						new Gson().toJson(specificSchedules));
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
    		} else {
    			AlertDialog dialog = new AlertDialog.Builder(this)
    			.setMessage(kErrPleaseAddAtLeastOneTime).create();
    			dialog.show();
                timerDelayRemoveDialog(3000L, dialog);
    		}
    	}
		// Returns false in every branch.
		return false;
    }
    
	private void setDates() {
		timeTableView.clear();
		specificSchedules.clear();
		
		// Comparing getTime values sorts the rows chronologically, so the table order is
		// independent of the order in which entries were added.
		Collections.sort(dates, new Comparator<Calendar>() {

			@Override
			public int compare(Calendar lhs, Calendar rhs) {
				return lhs.getTime().compareTo(rhs.getTime());
			}
		});
		
		for(int i = 0; i < dates.size(); i++) {
			Calendar calendar = dates.get(i);
			SpecificDateReminderSchedule schedule = 
					new SpecificDateReminderSchedule();
			
			// The date and the time are formatted separately, using the US locale and a 12-hour
			// clock with an AM/PM marker.
			SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
			schedule.setDate(format.format(calendar.getTime()));
			
			format = new SimpleDateFormat("hh:mm a", Locale.US);
			schedule.setTime(format.format(calendar.getTime()));

			specificSchedules.add(schedule);
			
			BasicItem item = new BasicItem(schedule.toString());
			item.setClickable(true);
			timeTableView.addBasicItem(item);
		}

		timeTableView.commit();
		// In edit mode the delete listener set by setItemClickListener is left in place.
		if(!editMode) {
			timeTableView.setClickListener(new UITableView.ClickListener() {
				
				@Override
				public void onClick(int index) {
					dateEntry(false,dates.get(index),"");
				}
			});
		}
	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Every touch calls the Engine's timeHandlingStart before the event is dispatched
		// normally.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}
	@Override
	protected void handleDateEntry(Calendar calendar) {
		super.handleDateEntry(calendar);
		// Any calendar equal to the incoming one is removed before it is added, so re-entering an
		// existing time does not create a duplicate row.
		Iterator<Calendar> iter = dates.iterator();
		while(iter.hasNext()) {
			if(iter.next().equals(calendar)) {
				iter.remove();
			}
		}
		dates.add(calendar);
		setDates();
	}
	
	private void setItemClickListener(Boolean editMode) {
		if(editMode) {
			addTime.setClickable(false);
			addTime.setActivated(false);
			addTime.removeClickListener();
			timeTableView.setClickListener(new UITableView.ClickListener() {
    			
    			@Override
    			public void onClick(final int index) {
    				new AlertDialog.Builder(SpecificDateReminderActivity.this)
    		        .setIcon(android.R.drawable.ic_dialog_alert)
    		        .setMessage(kAlertDeleteCurrentTime)
    		        .setPositiveButton(kLabelYes, new DialogInterface.OnClickListener() {

    		            public void onClick(DialogInterface dialog, int which) {
    						// Only the removal from dates matters for the result, because setDates
    						// re-sorts and rebuilds the schedules and rows from it.
    						dates.remove(index);
    						specificSchedules.remove(index);
    						setDates();
    		            }

    		        })
    		        .setNegativeButton(kLabelNo, null)
    		        .show();
    			}
    		});
			// Redraws the table now that the delete listener is installed.
			setDates();
		} else {
			// Leaving edit mode restores the add button and the row tap that opens the date
			// editor.
			addTime.setClickable(true);
			addTime.addClickListener(new UIButton.ClickListener() {
				
					@Override
					public void onClick(View v) {
						dateEntry(false,Calendar.getInstance(Locale.US), "");
					}
			});
			timeTableView.setClickListener(new UITableView.ClickListener() {
			
				@Override
				public void onClick(int index) {
					dateEntry(false,dates.get(index),"");
				}
			});
		}
	}


	/**
	 * Empty override; this screen does not react to this callback.
	 */
	@Override
	protected void clinicreaded(String after) {
	}

	@Override
	protected void permission(String permission) {
	}
	
}
