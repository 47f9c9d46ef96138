/*
 * Binds a sleep record, a JSONObject, to a list row: getElements finds the hour, minute,
 * times-awakened, date, note and user TextViews, and setElements splits the "S" value into hours
 * and minutes and fills the rest from "A", "N", "P" and "vitalDate". The date path uses timestamp,
 * calendar and formatter fields inherited from the base adapter and shared between rows.
 */
package com.jalmeren.jalmeren.adapters.healthhistory.vitals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.healthhistory.BaseAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals.SleepingPatternViewHolderAdapter;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SleepingPatternAdapter extends BaseAdapter{
	public SleepingPatternAdapter(Activity context, int textViewResourceId, List<VitalListModel.VitalsList> vitallist) {
		super(context, textViewResourceId, vitallist);
	}
	@Override
	public void setElements(View view,JSONObject vital){
		SleepingPatternViewHolderAdapter elements = new SleepingPatternViewHolderAdapter();
		elements = (SleepingPatternViewHolderAdapter) getElements(view);
		
			try {
				// sleep duration is stored in minutes
				int sleep = Integer.parseInt(vital.getString("S"));
				// Integer division and remainder split the total, e.g. "S" = "135" gives 2 hours
				// and 15 minutes; a non-integer "S" throws NumberFormatException, which the JSON
				// catch does not handle.
				int hours = sleep / 60;
				int minutes = sleep % 60;
				elements.hours.setText(hours+"");				
				elements.minutes.setText(minutes+"");				
				// A missing "A", "N" or "vitalDate" ends binding at that key through
				// JSONException, and the views after it are not set.
				elements.times_awakened.setText(vital.getString("A"));
				try {
					elements.note.setText(URLDecoder.decode(vital.getString("N"),"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if(vital.has("P")){
					elements.txtUser.setText(vital.getString("P"));
				}

				// The epoch-millisecond text is rendered through the inherited dateFormatter and
				// displayDateFormatter, with MM/DD/YY HH:MM:SS as the fallback when parsing fails.
				vitalTmstamp = new Timestamp(Long.parseLong(vital.getString("vitalDate")));
				try{
					viewHolderCalendar.setTime(dateFormatter.parse(""+vitalTmstamp));
					elements.date.setText(displayDateFormatter.format(viewHolderCalendar.getTime()));
				}catch (ParseException e) {
					e.printStackTrace();
					elements.date.setText(String.format("%1$TD %1$TT",new Timestamp(Long.parseLong(vital.getString("vitalDate")))));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}

	@Override
    public ViewHolderAdapter getElements(View view) {
		SleepingPatternViewHolderAdapter temp = new SleepingPatternViewHolderAdapter();
		temp.hours = (TextView) view.findViewById(R.id.hour);
		temp.minutes = (TextView) view.findViewById(R.id.minute);
		temp.times_awakened = (TextView) view.findViewById(R.id.times_awakened);
		temp.date = (TextView) view.findViewById(R.id.date);
		// The note view uses its own id, sleeping_pattern_note, not the plain note id.
		temp.note = (TextView) view.findViewById(R.id.sleeping_pattern_note);
		temp.txtUser = (TextView) view.findViewById(R.id.txtUser);
		return temp;
	}

}
