/*
 * Renders one A1C reading row: the raw value from key "A" is shown and colored by range, then the
 * optional "P" text, the URL-decoded "N" note and a date built from "vitalDate" milliseconds are
 * set. The date step uses the inherited vitalTmstamp, viewHolderCalendar, dateFormatter and
 * displayDateFormatter fields, and it overwrites the first two on every call.
 */
package com.jalmeren.jalmeren.adapters.healthhistory.vitals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.healthhistory.BaseAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals.A1CViewHolderAdapter;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class A1CAdapter extends BaseAdapter {

	public A1CAdapter(Activity activity, int resource,
			List<VitalListModel.VitalsList> vitalsList) {
		super(activity, resource, vitalsList);
	}

	// A1C color thresholds: normal up to 5.6, elevated below 6.5, high otherwise
	private final double LT_5_7 = 5.6;
	private final double LT_6_5 = 6.5;

	@SuppressWarnings("deprecation")
	@Override
	public void setElements(View view, JSONObject jsobject) {
		A1CViewHolderAdapter elements = new A1CViewHolderAdapter();
		elements = (A1CViewHolderAdapter) getElements(view);

		try {
					elements.a1c.setText(jsobject.getString("A"));
					float a_value = 0.0f;
					try {
						// A value that does not parse leaves a_value at 0.0, so the reading is
						// colored green; the text itself still shows the raw string.
						a_value = Float.parseFloat(jsobject.getString("A"));
				    } catch (Exception e) {
						e.printStackTrace();
				    }
					// For example, "5.6" is green, "6.1" lies between the bounds and is amber, and
					// "6.5" or higher is red.
					if(a_value <= LT_5_7)
						elements.a1c.setTextColor(Color.rgb(0, 128, 0));
					else if(a_value > LT_5_7
							&& a_value < LT_6_5)
						elements.a1c.setTextColor(Color.rgb(255, 204, 51));
					else
						elements.a1c.setTextColor(Color.RED);
			  
			 if (jsobject.has("P")) {
				elements.txtUser.setText(jsobject.getString("P"));
			 }

					try {
						// Decoding turns "+" and "%xx" escapes back into characters; every Java
						// platform supports UTF-8, so the UnsupportedEncodingException branch is
						// not expected to run.
						elements.note.setText(URLDecoder.decode(jsobject.getString("N"), "UTF-8"));
				    } catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				
					// vitalDate holds epoch milliseconds as a string; a non-numeric value throws
					// NumberFormatException, which the JSONException handler below does not catch.
					vitalTmstamp = new Timestamp(Long.parseLong(jsobject.getString("vitalDate")));
					try {
						// Timestamp's string form is re-parsed with dateFormatter and then
						// re-formatted with displayDateFormatter; on a parse failure the fallback prints
						// it as MM/dd/yy HH:mm:ss.
						viewHolderCalendar.setTime(dateFormatter.parse("" + vitalTmstamp));
						elements.date.setText(displayDateFormatter.format(viewHolderCalendar.getTime()));
				    } catch (ParseException e) {
				    	e.printStackTrace();
				    	elements.date.setText(String.format("%1$TD %1$TT", new Timestamp(Long.parseLong(jsobject.getString("vitalDate")))));
				    }
		} catch (JSONException e) {
			e.printStackTrace();
		} 

	}

	@Override
	public ViewHolderAdapter getElements(View view) {
		A1CViewHolderAdapter elements = new A1CViewHolderAdapter();
		elements.a1c = (TextView) view.findViewById(R.id.a1c);
		elements.note = (TextView) view.findViewById(R.id.note);
		elements.date = (TextView) view.findViewById(R.id.txtDate);
		elements.txtUser = (TextView) view.findViewById(R.id.txtUser);
		return elements;
	}

}
