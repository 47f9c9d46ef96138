/*
 * Fills one height row as two number-and-label pairs: metres and centimetres when isMetric() is
 * true, feet and inches otherwise. setElements loads the stored H value into a UserProfile. It
 * uses the U flag to decide whether that value is shown through the profile's own getter or passed
 * through a UtilsLogicCalculation conversion. It then splits the resulting text at the decimal
 * point into the two views. The date is formatted last, and a missing key ends the row through the
 * JSONException catch.
 */
package com.jalmeren.jalmeren.adapters.healthhistory.vitals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import br.com.rentevia.jalmeren.api.models.UserProfile;

import com.jalmeren.jalmeren.adapters.healthhistory.BaseAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals.HeightViewHolderAdapter;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.UtilsLogicCalculation;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HeightAdapter extends BaseAdapter 
{
	public HeightAdapter(Activity activity, int layout, List<VitalListModel.VitalsList> items)
	{
		super(activity, layout, items);
	}

	@Override
	public void setElements(View row, JSONObject json) 
	{
		HeightViewHolderAdapter h = new HeightViewHolderAdapter();

		try
		{
			h = (HeightViewHolderAdapter) getElements(row);

			UserProfile user = new UserProfile();
			user.setHeight(json.getString("H").toString());			
			
			if(json.has("P"))
				h.txtUser.setText(json.getString("P"));
			
			if(isMetric()) {
				h.height1Label.setText("meter");
				h.height2Label.setText("cm");
				user.setMeasurementSystem("1");
				if(json.getString("U").equals("0")) {
					// Example: 1.75 formats as "1.75", giving 1 in height1 and 75 in height2; a
					// locale that prints "1,75" is switched to the dot form next.
					String height = String.format("%.2f", user.getHeightAsMeterAndCm());
					
					// locales with a decimal comma
					if(height.contains(",")){
						height = height.replace(",", ".");
					}
					
					// Below one metre, for example "0.85", the metre pair is hidden and only 85 cm
					// is shown.
					if(height.split("\\.")[0].equals("0")){
						h.height1Label.setVisibility(View.GONE);
						h.height1.setVisibility(View.GONE);
						if(height.split("\\.")[1] != null){
							h.height2.setText(height.split("\\.")[1]);
						}
					} else  {
						// Restores the visibility that the under-one-metre branch hides, so both
						// pairs show whatever state these views were in before.
						h.height1Label.setVisibility(View.VISIBLE);
						h.height1.setVisibility(View.VISIBLE);
						h.height2Label.setVisibility(View.VISIBLE);
						h.height2.setVisibility(View.VISIBLE);
						
						if(height.split("\\.")[0] != null){
							h.height1.setText(height.split("\\.")[0]);
						}
						if(height.split("\\.")[1] != null){
							h.height2.setText(height.split("\\.")[1]);
						}
					}
				} else {
					String height = String.format("%.2f", UtilsLogicCalculation.convertHeightFromUsToMetric(user.getHeight()));
					
					if(height.contains(",")){
						height = height.replace(",", ".");
					}
					// The converted value is also formatted to two decimals with a dot, so it
					// splits the same way, for example "1.80" into 1 and 80.
					h.height1.setText(height.split("\\.")[0]);
					h.height2.setText(height.split("\\.")[1]);
				}
			} else {
				user.setMeasurementSystem("0");
				h.height1Label.setText("feet");
				h.height2Label.setText("in");
				if(json.getString("U").equals("1")) {
					// The text before the dot goes to feet and the text after it to inches. With
					// no dot, split returns one element, and index 1 throws
					// ArrayIndexOutOfBoundsException, which the JSONException catch does not
					// handle.
					String height = "" + user.getHeightAsFeetAndInches();
					if(height.split("\\.")[0] != null){
						h.height1.setText(height.split("\\.")[0]);
					}
					if(height.split("\\.")[1] != null){
						h.height2.setText(height.split("\\.")[1]);
					}
				} else {
					String height = "" + UtilsLogicCalculation.convertHeightFromMetricToUS(user.getHeight());
					if(height.split("\\.")[0] != null){
						h.height1.setText(height.split("\\.")[0]);
					}
					if(height.split("\\.")[1] != null){
						h.height2.setText(height.split("\\.")[1]);
					}
				}
				
			}
			
			vitalTmstamp = new Timestamp(Long.parseLong(json.getString("vitalDate")));
			
			try {
				// Parses Timestamp's yyyy-mm-dd hh:mm:ss.f text with dateFormatter; a
				// ParseException falls back to month/day/yy and 24-hour time.
				viewHolderCalendar.setTime(dateFormatter.parse(vitalTmstamp+""));
				h.date.setText(displayDateFormatter.format(viewHolderCalendar.getTime()));
			} catch (ParseException e) {
				e.printStackTrace();
				h.date.setText( String.format( "%1$TD %1$TT", new Timestamp(Long.parseLong(json.getString("vitalDate"))) ) );											
			}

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
		HeightViewHolderAdapter h = new HeightViewHolderAdapter();
		// Looks up all six views by id on every call.
		h.height1 = (TextView) row.findViewById(R.id.height1);
		h.height1Label = (TextView) row.findViewById(R.id.height1Label);
		h.height2 = (TextView) row.findViewById(R.id.height2);
		h.height2Label = (TextView) row.findViewById(R.id.height2Label);
		h.date = (TextView) row.findViewById(R.id.date);	
		h.txtUser = (TextView) row.findViewById(R.id.txtUser);	
		return h;
	}
}
