/*
 * Shows a request form and responds to the date picker: handleDateEntry writes the chosen moment
 * into the dateEntryText view and keeps a millisecond string in time. Every other BaseView
 * callback is left empty.
 */
package com.jalmeren.jalmeren.views.carecircles;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AddRequestView extends BaseView {

	protected EditText notes;
	protected TextView requestTypeSelector, timeSelector;
	/**
	 * Stays "" until a date has been handled successfully.
	 */
	protected String time = "";
	protected TableRow rowRequestType, rowTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 		setContentView(R.layout.request_form);
 		
 		notes = (EditText)findViewById(R.id.notes);
 		requestTypeSelector = (TextView)findViewById(R.id.requestTypeSelector);
 		
 		rowRequestType = (TableRow)findViewById(R.id.rowRequestType);
 		rowTime = (TableRow)findViewById(R.id.rowTime);
	}

	@Override
	protected void permission(String type) {}

	@Override
	protected void clinicreaded(String string) {}
	
	@Override
	protected void handleWeightEntry(String weightQuantity){
	
	}
	@Override
	protected void handleDateEntry(Calendar cal){
		
		try{
			final TextView outgoingText = (TextView) findViewById(R.id.dateEntryText);
			// The pattern uses the default locale and a 12-hour clock, so 15:30 is shown as "03:30
			// PM".
			SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a");
			outgoingText.setText(formatter.format(cal.getTime()));
			// Subtracts the zone's offset at that instant, daylight saving included. In a UTC+2
			// zone, for example, 7,200,000 ms are taken off the epoch value.
			time = Long.toString(cal.getTimeInMillis() - cal.getTimeZone().getOffset(cal.getTimeInMillis()));
			
		}
		catch(Exception e){
			// If any step fails, such as dateEntryText being absent from the layout, the error is
			// only printed. In that case time keeps its previous value.
			e.printStackTrace();
		}
	}
	@Override
	protected void handleHeightEntry(String heightQuantity){
	
	}
}
