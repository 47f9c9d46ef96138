/*
 * Shows the four stored reminder times from the reminder_times table and returns a chosen time
 * under "time" as "hh:mm a" text. Tapping a row sends its stored time straight back. Tapping that
 * row's detail button opens the hour editor on that time, and handleDateEntry writes the new value
 * to the matching table row and redraws. The custom-time control opens the editor on the current
 * time, and its result is sent back instead of stored. The calendar and lastSelectedIndex fields
 * carry the choice from the tap to handleDateEntry and sendBackData.
 */
package com.jalmeren.jalmeren.activities.reminders;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.jalmeren.jalmeren.db.GenieMDDBHelper;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.reminders.SelectTimeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class SelectTimeActivity extends SelectTimeView {

	/**
	 * Stored times in table row order; indexes 0 to 3 feed the morning, afternoon, evening and
	 * bedtime labels.
	 */
	private ArrayList<String> times;
	/**
	 * 0 to 3 while a preset is being edited, 4 for the custom time.
	 */
	private int lastSelectedIndex;

	Context context;

	/**
	 * Time that sendBackData formats and returns.
	 */
	private Calendar calendar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		times = new ArrayList<String>();
		calendar = Calendar.getInstance();

		context = this;

		getActionBar().setTitle(
				Html.fromHtml("<center><font color=\"#ffffff\">"
						+ kLabelSelectTime + "</font></center>"));

		setTimes();

		// Rows send the stored time back; the detail buttons open the hour editor
		class CustomClickListener implements View.OnClickListener {

			/**
			 * Position of the preset in times, 0 to 3.
			 */
			private int index;
			/**
			 * True for the detail button, which edits the preset instead of returning it.
			 */
			private boolean isDetailed;

			public CustomClickListener(int index, boolean isDetailed) {
				this.index = index;
				this.isDetailed = isDetailed;
			}

			@Override
			public void onClick(View v) {

				if (isDetailed) {
					
					hourEntryByIndex(index);
					
				} else {
					
					try {
						// The "hh:mm a" pattern parses only a time of day, with English AM/PM.
						// Only the formatted time is sent back, so the date part does not matter.
						// On ParseException the previous calendar value is sent.
						calendar.setTimeInMillis(new SimpleDateFormat("hh:mm a", Locale.US)
								.parse(times.get(index)).getTime());

					} catch (ParseException e) {
						e.printStackTrace();
					}

					sendBackData();					
				}
			}
		}

		morningRow.setOnClickListener(new CustomClickListener(0, false));
		afternoonRow.setOnClickListener(new CustomClickListener(1, false));
		eveningRow.setOnClickListener(new CustomClickListener(2, false));
		bedtimeRow.setOnClickListener(new CustomClickListener(3, false));
		
		customTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Index 4 tells handleDateEntry to send the time back instead of updating a row.
				lastSelectedIndex = 4;
				hourEntry(kLabelHourEntry, false, Calendar.getInstance());
			}
		});

		morning.setOnClickListener(new CustomClickListener(0, true));
		afternoon.setOnClickListener(new CustomClickListener(1, true));
		evening.setOnClickListener(new CustomClickListener(2, true));
		bedtime.setOnClickListener(new CustomClickListener(3, true));
	}

	private void setTimes() {

		// Cleared first so that rereading after an update replaces the list instead of appending
		// to it.
		times.clear();

		GenieMDDBHelper helper = new GenieMDDBHelper(this);

		SQLiteDatabase database = helper.getWritableDatabase();

		Cursor cursor = database.rawQuery("SELECT * FROM reminder_times;", null);

		// Labels are filled from the first four rows in row order; with no rows they keep their
		// current text.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {

				times.add(cursor.getString(cursor.getColumnIndex("time")));
			}

			morningTime.setText(times.get(0).toString());
			afternoonTime.setText(times.get(1).toString());
			eveningTime.setText(times.get(2).toString());
			bedtimetime.setText(times.get(3).toString());
		}

		database.close();
	}

	private void hourEntryByIndex(int index) {
		
		lastSelectedIndex = index;
		
		calendar = Calendar.getInstance();
		
		try {
			
			calendar.setTimeInMillis(new SimpleDateFormat("hh:mm a", Locale.US).parse(times.get(index)).getTime());
			
			// On a parse failure the editor does not open, and the tap does nothing further.
			hourEntry(kLabelHourEntry, false, calendar);
			
		} catch (ParseException e) {
			
			e.printStackTrace();
		}		
	}

	@Override
	protected void handleDateEntry(Calendar calendar) {
		
		this.calendar = calendar;
		
		// Preset edits are written to the table; index 4 returns the time instead.
		if (lastSelectedIndex < 4) {
		
		GenieMDDBHelper helper = new GenieMDDBHelper(this);

		SQLiteDatabase database = helper.getWritableDatabase();

		// The pre-increment turns the index into the row id: evening, index 2, updates _id 3 and
		// leaves lastSelectedIndex at 3.
		database.execSQL("UPDATE reminder_times SET time = '"
				+ new SimpleDateFormat("hh:mm a", Locale.US).format(calendar
						.getTimeInMillis()) + "' WHERE _id = "
				+ (++lastSelectedIndex) + ";");

		database.close();

		// Re-reads the table so the labels show the saved time.
		setTimes();
		
		} else {
			
			sendBackData();
		}
	}
	
	private void sendBackData () {
		
		Intent intent = getIntent();
		
		intent.putExtra("time",  new SimpleDateFormat("hh:mm a", Locale.US).format(calendar
				.getTimeInMillis()));
		
		setResult(RESULT_OK, intent);
		finish();
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		Engine.getInstance().setTimercontext(context);
		
		// When a PIN is set and the Engine's timeOver flag is up, the Engine's immediate start
		// dialog is shown on return.
		if(!TextUtils.isEmpty(Engine.getInstance().securityPinCode))
    	{
    		if(Engine.getInstance().timeOver)
    		Engine.getInstance().immediateStartDialog(context);
    		else
    		Engine.getInstance().timeOver=false;
    
    	}
	}

@Override
protected void permission(String str){
		
		
	}

@Override
protected void clinicreaded(String str) {
	
}
}
