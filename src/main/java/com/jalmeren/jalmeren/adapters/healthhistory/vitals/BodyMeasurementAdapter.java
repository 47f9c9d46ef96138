/*
 * Fills one body-measurement row. getElements looks up the nine text views, and setElements writes
 * chest, waist, hips, arm, thigh and calf with a unit suffix, a URL-decoded note, the optional
 * user name and the reading's date. When Engine's ms setting is "1" the values are shown unchanged
 * with " cm"; otherwise each is divided by 2.54 and rounded to one decimal with " in". Any
 * exception, including a missing key or a non-numeric value, is caught at the end, leaving the
 * remaining views unset.
 */
package com.jalmeren.jalmeren.adapters.healthhistory.vitals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.healthhistory.BaseAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals.BodyMeasurementViewHolderAdapter;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.List;

import org.json.JSONObject;

public class BodyMeasurementAdapter extends BaseAdapter 
{
	public BodyMeasurementAdapter(Activity activity, int layout, List<VitalListModel.VitalsList> items)
	{
		super(activity, layout, items);
	}

	@Override
	public void setElements(View row, JSONObject json) 
	{
		BodyMeasurementViewHolderAdapter h = new BodyMeasurementViewHolderAdapter();
		String systemSufix;
		h = (BodyMeasurementViewHolderAdapter) getElements(row);
		boolean metricSystem = Engine.getInstance().ms.equals("1") ? true : false;
		
		try
		{
			systemSufix = metricSystem ? " cm" : " in";
			
			if(Engine.getInstance().ms.equals("1")){
				h.chest.setText(json.getString("C").concat(systemSufix));
				h.waist.setText(json.getString("W").concat(systemSufix));
				h.hips.setText(json.getString("H").concat(systemSufix));
				h.arm.setText(json.getString("A").concat(systemSufix));
				h.thigh.setText(json.getString("T").concat(systemSufix));				
				h.calf.setText(json.getString("CA").concat(systemSufix));
				
			} else {
				// Example: a C of "100" becomes 100 / 2.54 = 39.370..., rounded to 39.4 and shown
				// as "39.4 in".
				h.chest.setText(cmToInches(json.getString("C")).concat(systemSufix));
				h.waist.setText(cmToInches(json.getString("W")).concat(systemSufix));
				h.hips.setText(cmToInches(json.getString("H")).concat(systemSufix));
				h.arm.setText(cmToInches(json.getString("A")).concat(systemSufix));
				h.thigh.setText(cmToInches(json.getString("T")).concat(systemSufix));				
				h.calf.setText(cmToInches(json.getString("CA")).concat(systemSufix));
			}
			
			try 
			{
				// N is required: if it is missing, getString throws and the catch below skips the
				// user and the date.
				h.note.setText(URLDecoder.decode(json.getString("N"),"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// P is optional; without it, txtUser keeps the text it already had.
			if(json.has("P"))
				h.txtUser.setText(json.getString("P"));
			
			vitalTmstamp = new Timestamp(Long.parseLong(json.getString("vitalDate")));
			
			try {
				// Parses the Timestamp's yyyy-mm-dd hh:mm:ss.f text with dateFormatter and
				// reformats it with displayDateFormatter. On ParseException the fallback prints
				// month/day/yy and 24-hour time.
				viewHolderCalendar.setTime(dateFormatter.parse(vitalTmstamp+""));
				h.date.setText(displayDateFormatter.format(viewHolderCalendar.getTime()));
			} catch (ParseException e) {
				e.printStackTrace();
				h.date.setText( String.format( "%1$TD %1$TT", new Timestamp(Long.parseLong(json.getString("vitalDate"))) ) );											
			}										
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	String cmToInches(String cm){
		return String.valueOf(roundDouble((Double.parseDouble(cm)/2.54), true));
	}
	/**
	 * Multiplies by 2.54 and rounds to one decimal, so "10" gives "25.4".
	 */
	String inchesToCm(String in){
		return String.valueOf(roundDouble((Double.parseDouble(in)*2.54), false));
	}
	private double roundDouble(double d, boolean isCm) {
		// Building the BigDecimal from Double.toString rounds the shortest decimal text rather
		// than the exact binary value. This way 0.15 becomes 0.2, while new BigDecimal(0.15) is
		// 0.1499... and would round to 0.1.
		BigDecimal b = new BigDecimal(Double.toString(d));
		int scale = 1;
	    b = b.setScale(scale, RoundingMode.HALF_UP);
	    return b.doubleValue();
	}
	/**
	 * @see BaseAdapter#getElements(View)
	 */
	@Override
	public ViewHolderAdapter getElements(View row) {
		// Looks every view up by id on each call; no holder is cached on the row.
		BodyMeasurementViewHolderAdapter h = new BodyMeasurementViewHolderAdapter();
		h.chest = (TextView) row.findViewById(R.id.txtChest);
		h.waist = (TextView) row.findViewById(R.id.txtWaist);
		h.hips = (TextView) row.findViewById(R.id.txtHips);
		h.arm = (TextView) row.findViewById(R.id.txtArm);
		h.thigh = (TextView) row.findViewById(R.id.txtThigh);
		h.calf = (TextView) row.findViewById(R.id.txtCalf);
		h.date = (TextView) row.findViewById(R.id.date);		
		h.note = (TextView) row.findViewById(R.id.note);	
		h.txtUser = (TextView) row.findViewById(R.id.txtUser);	
		return h;
	}
	
	
}
