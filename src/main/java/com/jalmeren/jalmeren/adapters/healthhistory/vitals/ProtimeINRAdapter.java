/*
 * Fills one list row from a vital record held as a JSONObject. setElements first gets a fresh
 * ProtimeINRViewHolderAdapter from getElements, which looks up the row's TextViews by id, then
 * writes the "I" value, the URL-decoded "N" note, the optional "P" name and the "vitalDate" time
 * into them. The timestamp and calendar fields and the two date formatters it uses are inherited
 * and shared by every row it binds.
 */
package com.jalmeren.jalmeren.adapters.healthhistory.vitals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.healthhistory.BaseAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals.ProtimeINRViewHolderAdapter;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtimeINRAdapter extends BaseAdapter{
	public ProtimeINRAdapter(Activity context, int textViewResourceId, List<VitalListModel.VitalsList> vitallist) {
		super(context, textViewResourceId, vitallist);
	}
	@Override
	public void setElements(View view,JSONObject vital){
		ProtimeINRViewHolderAdapter elements = new ProtimeINRViewHolderAdapter();
		elements = (ProtimeINRViewHolderAdapter) getElements(view);
		
			// getString throws JSONException for a missing key, so a record without "I" or "N"
			// leaves the later views of the row unset; the catch only prints the trace.
			try {
				// The "I" value is reformatted to two decimals, e.g. "2.5" shows as "2.50"; a
				// non-numeric value is shown as stored.
				try {
					elements.protime.setText(String.format("%.2f", Float.parseFloat(vital.getString("I"))));
				} catch (NumberFormatException e) {
					elements.protime.setText(vital.getString("I"));
				}
				
				// URLDecoder turns percent escapes and "+" back into text, e.g. "low%2C+stable"
				// shows as "low, stable"; UTF-8 is always supported, so the inner catch does not
				// run.
				try {
					elements.note.setText(URLDecoder.decode(vital.getString("N"),"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if(vital.has("P")){
					elements.txtUser.setText(vital.getString("P"));
				}
				
				// "vitalDate" is epoch milliseconds as text; a non-numeric value throws
				// NumberFormatException, which neither catch handles.
				vitalTmstamp = new Timestamp(Long.parseLong(vital.getString("vitalDate")));
				try{
					// The timestamp's text is parsed back with the inherited dateFormatter and
					// reformatted for display; if parsing fails, "%1$TD %1$TT" prints the same
					// moment as MM/DD/YY HH:MM:SS.
					viewHolderCalendar.setTime(dateFormatter.parse(""+vitalTmstamp));
					elements.date.setText(displayDateFormatter.format(viewHolderCalendar.getTime()));
				} catch (ParseException e) {
					e.printStackTrace();
					elements.date.setText(String.format("%1$TD %1$TT",new Timestamp(Long.parseLong(vital.getString("vitalDate")))));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
	@Override
    public ViewHolderAdapter getElements(View view) {
		// Each call builds a new holder by id lookup; nothing is cached on the view.
		ProtimeINRViewHolderAdapter temp = new ProtimeINRViewHolderAdapter();
		temp.protime = (TextView) view.findViewById(R.id.protime);
		temp.txtUser = (TextView) view.findViewById(R.id.txtUser);
		temp.note = (TextView) view.findViewById(R.id.note);
		temp.date = (TextView) view.findViewById(R.id.date);
		return temp;
	}
}
