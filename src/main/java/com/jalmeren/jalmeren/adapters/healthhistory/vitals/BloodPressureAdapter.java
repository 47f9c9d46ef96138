/*
 * Fills one blood-pressure row from a JSON reading. getElements looks up the row's views into a
 * new holder. setElements writes systolic, diastolic and rate, a URL-decoded note, who entered the
 * reading, the rhythm label and the date. setColorByRate runs last and reads the systolic and
 * diastolic texts back to color them. A missing key sends control to the JSONException catch,
 * leaving the later views unset.
 */
package com.jalmeren.jalmeren.adapters.healthhistory.vitals;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalmeren.jalmeren.adapters.healthhistory.BaseAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals.BloodPressureViewHolderAdapter;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BloodPressureAdapter extends BaseAdapter 
{
	public BloodPressureAdapter(Activity activity, int layout, List<VitalListModel.VitalsList> items)
	{
		super(activity, layout, items);
	}

	@Override
	public void setElements(View row, JSONObject json) 
	{
		BloodPressureViewHolderAdapter h = new BloodPressureViewHolderAdapter();

		try
		{
			h = (BloodPressureViewHolderAdapter) getElements(row);

			// D, S, R, N, RH and vitalDate are all required; getString throws for any one that is
			// missing.
			h.diastolic.setText(json.getString("D"));
			h.systolic.setText(json.getString("S"));
			h.rate.setText(json.getString("R"));
			try 
			{
				if(!TextUtils.isEmpty(json.getString("N")))
				{
					// URLDecoder turns + into a space and decodes %XX escapes, so
					// "feeling%2C+fine" shows as "feeling, fine".
					h.note.setText(URLDecoder.decode(json.getString("N"),"UTF-8"));
				} 
				else 
				{
					h.note.setVisibility(View.GONE);
					h.aboveNote.setVisibility(View.GONE);
				}
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// This searches the serialized text for the "P" key. With it, the user's name is
			// shown, plus the localized "Manual" when M is "1". Without it, a blue localized
			// "Manually entered by user" label is shown.
			if(json.toString().indexOf("\"P\":") != -1){
				if(json.has("M") && json.getString("M").equals("1")){
					h.userEntered.setText(json.getString("P") + " - " + Engine.getInstance().getLocalizedString("kManual", "Manual"));
				}else{
					h.userEntered.setText(json.getString("P"));
				}
			} else {
				h.userEntered.setText(Engine.getInstance().getLocalizedString("kManuallyEnteredUser", "Manually entered by user"));
				h.userEntered.setTextColor(Color.rgb(38, 38, 200));
			}
			// Only an RH of "0" changes this view, to a green "Regular"; any other value leaves
			// the layout's own text and color.
			if(json.getString("RH").equals("0"))
			{
				h.irregular.setText("Regular");
				h.irregular.setTextColor(ContextCompat.getColor(context, R.color.green));
			}
			
			vitalTmstamp = new Timestamp(Long.parseLong(json.getString("vitalDate")));
			
			try {
				// Round-trips the timestamp through its string form so dateFormatter can reparse
				// it before displayDateFormatter formats it for display.
				viewHolderCalendar.setTime(dateFormatter.parse(vitalTmstamp+""));
				h.date.setText(displayDateFormatter.format(viewHolderCalendar.getTime()));
			} catch (ParseException e) {
				e.printStackTrace();
				// Fallback when dateFormatter rejects Timestamp's yyyy-mm-dd hh:mm:ss.f text: %TD
				// %TT prints month/day/two-digit year and 24-hour time.
				h.date.setText( String.format( "%1$TD %1$TT", new Timestamp(Long.parseLong(json.getString("vitalDate"))) ) );											
			}										
			
			setColorByRate(h);

		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * @see BaseAdapter#getElements(View)
	 */
	@Override
	public ViewHolderAdapter getElements(View row) {
		BloodPressureViewHolderAdapter h = new BloodPressureViewHolderAdapter();
		h.systolic = (TextView) row.findViewById(R.id.systolic);
		h.diastolic = (TextView) row.findViewById(R.id.diastolic);
		h.rate = (TextView) row.findViewById(R.id.rate);
		h.date = (TextView) row.findViewById(R.id.date);		
		h.note = (TextView) row.findViewById(R.id.note);		
		h.irregular = (TextView) row.findViewById(R.id.irregular);	
		h.userEntered = (TextView) row.findViewById(R.id.userName);	
		h.aboveNote = row.findViewById( R.id.aboveNote );
		return h;
	}
	
	/**
	 * Systolic above 140 is red, 120 or below is green, and 121 to 140 is amber; diastolic above
	 * 90 is red, 80 or below is green, and 81 to 90 is amber. Both texts must be whole numbers:
	 * Integer.parseInt throws NumberFormatException on "120.5", which the caller's JSONException
	 * catch does not handle.
	 */
	private void setColorByRate( BloodPressureViewHolderAdapter holder )
	{
		int systolic = Integer.parseInt( holder.systolic.getText().toString() );
		int diastolic = Integer.parseInt( holder.diastolic.getText().toString() );
		
		if( systolic > 140 )
			holder.systolic.setTextColor( Color.RED );
		else if( systolic < 121 )
			holder.systolic.setTextColor( Color.rgb( 21, 139, 21 ) );  
		else holder.systolic.setTextColor( Color.rgb( 254, 172, 10 ) );
		
		if( diastolic > 90 )
			holder.diastolic.setTextColor( Color.RED );
		else if( diastolic < 81 )
			holder.diastolic.setTextColor( Color.rgb( 21, 139, 21 ) );  
		else holder.diastolic.setTextColor( Color.rgb( 254, 172, 10 ) );		
	}
}
