/*
 * Binds one pulse-oximeter record, a JSONObject, to a list row. setElements gets a
 * PulseOximeterViewHolderAdapter from getElements, then writes the note, the "O" reading with a
 * "%" sign, the "R" reading with " bpm", the "P" name or a localized default, and last the date
 * through setDateFormat. An empty note or pulse hides the matching views instead of showing
 * blanks. setDateFormat keeps its work in the vitalTmstamp and viewHolderCalendar fields, which
 * are reused for every row.
 */
package com.jalmeren.jalmeren.adapters.healthhistory.vitals;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.adapters.healthhistory.BaseAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals.PulseOximeterViewHolderAdapter;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PulseOxiMeterAdapter extends BaseAdapter
{
	RecyclerClick recyclerClick;
	Activity activity= null;
	Context context;
    protected Timestamp vitalTmstamp;
	protected Calendar viewHolderCalendar = Calendar.getInstance();

    List<VitalListModel.VitalsList> pulseOxiMeterList=new ArrayList<>();
	/**
	 * This pattern matches the start of Timestamp.toString, so the trailing fraction such as ".0"
	 * is left unparsed and ignored.
	 */
	protected SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Shows weekday, date and 12-hour time with an AM/PM marker, in the default locale.
	 */
	protected SimpleDateFormat displayDateFormatter = new SimpleDateFormat("EEE yyyy-MM-dd hh:mm a");


	public PulseOxiMeterAdapter(Activity context, int textViewResourceId, List<VitalListModel.VitalsList> vitallist) {
		super(context, textViewResourceId, vitallist);
	}
	/**
	 * Turns epoch-millisecond text into display text: the value goes through Timestamp's
	 * local-time text, is parsed back with dateFormatter and formatted with displayDateFormatter.
	 * On a parse failure it falls back to month/day/year and 24-hour time; non-numeric input
	 * throws NumberFormatException to the caller.
	 */
	private void setDateFormat(String timeStamp,PulseOximeterViewHolderAdapter elements){
		vitalTmstamp = new Timestamp(Long.parseLong(timeStamp));
		try{
			viewHolderCalendar.setTime(dateFormatter.parse(""+vitalTmstamp));
			elements.date.setText(displayDateFormatter.format(viewHolderCalendar.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
			elements.date.setText(String.format("%1$TD %1$TT",new Timestamp(Long.parseLong(timeStamp))));
		}
	}
	@Override
	public void setElements(View view,JSONObject vital) {
		PulseOximeterViewHolderAdapter elements = new PulseOximeterViewHolderAdapter();
		elements = (PulseOximeterViewHolderAdapter) getElements(view);

		try {
			// getString throws JSONException when "N" is absent, which skips every later view of
			// the row; an empty note instead hides both the note and the view above it.
			if(!TextUtils.isEmpty(vital.getString("N"))){
				elements.note.setText(vital.getString("N"));
			}else{
				elements.note.setVisibility(View.GONE);
				elements.aboveNote.setVisibility(View.GONE);
			}
			// Both branches set the same text; a missing "O" key binds as empty text so the rest
			// of the row is still bound.
			if(vital.has("O") && !TextUtils.isEmpty(vital.getString("O"))){
				elements.spo2Value.setText(vital.getString("O"));
				elements.spo2Per.setText("%");
			}
			else{
				elements.spo2Value.setText(vital.optString("O"));
				elements.spo2Per.setText("%");
			}
			// A missing or empty "R" hides the pulse value and its unit together.
			if(vital.has("R") && !TextUtils.isEmpty(vital.getString("R"))){
				elements.pulseRate.setText(vital.getString("R"));
				elements.pulseRatePer.setText(" bpm");
			}
			else {
				elements.pulseRate.setVisibility(View.GONE);
				elements.pulseRatePer.setVisibility(View.GONE);
			}
			// An absent "P" shows the same default text as an empty one, but also turns it blue
			// (38, 38, 200); an empty "P" leaves the colour as it is.
			if(vital.has("P")) {
				if (!TextUtils.isEmpty(vital.getString("P")))
					elements.userName.setText(vital.getString("P"));
				else
					elements.userName.setText(Engine.getInstance().getLocalizedString("kManuallyEnteredUser", "Manually entered by user"));
			}
			else{
				elements.userName.setText(Engine.getInstance().getLocalizedString("kManuallyEnteredUser", "Manually entered by user"));
				elements.userName.setTextColor(Color.rgb(38, 38, 200));
			}
				// Runs last, so a record missing "vitalDate" has all other views bound before the
				// JSONException.
				setDateFormat(vital.getString("vitalDate"), elements);


		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public ViewHolderAdapter getElements(View view) {
		PulseOximeterViewHolderAdapter temp = new PulseOximeterViewHolderAdapter();
		temp.spo2Value = (TextView) view.findViewById(R.id.spo2Value);
		temp.pulseRate = (TextView) view.findViewById(R.id.pulseRate);
		temp.spo2Per = (TextView) view.findViewById(R.id.spo2Per);
		temp.pulseRatePer = (TextView) view.findViewById(R.id.pulseRatePer);
		temp.note = (TextView) view.findViewById(R.id.note);
		temp.userName = (TextView) view.findViewById(R.id.userName);
		temp.date = (TextView) view.findViewById(R.id.date);
		temp.aboveNote = view.findViewById(R.id.aboveNote);
		return temp;
	}
}
