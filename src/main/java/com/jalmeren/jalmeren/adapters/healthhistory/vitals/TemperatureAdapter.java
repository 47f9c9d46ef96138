/*
 * Binds a temperature record, a JSONObject, to a list row, with the displayed unit taken from the
 * app-wide Engine "ms" setting. setElements first writes "T" and a symbol chosen from "U", then
 * the ms branch rewrites both, converting with the private helpers where that branch calls for it;
 * round trims the Fahrenheit-to-Celsius result to one decimal. Note, user and date follow, the
 * date through inherited timestamp and formatter fields shared by every row.
 */
package com.jalmeren.jalmeren.adapters.healthhistory.vitals;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.healthhistory.BaseAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals.TemperatureViewHolderAdapter;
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

public class TemperatureAdapter extends BaseAdapter{
	public TemperatureAdapter(Activity context, int textViewResourceId, List<VitalListModel.VitalsList> vitallist) {
		super(context, textViewResourceId, vitallist);
	}
	@Override
	public void setElements(View view,JSONObject vital){
		TemperatureViewHolderAdapter elements = new TemperatureViewHolderAdapter();
		elements = (TemperatureViewHolderAdapter) getElements(view);
		
			try {
				// An empty "T" shows "0.0", and the unit branches below keep that text.
				if(vital.getString("T").equals("")){
					elements.temperature.setText("0.0");
				}else{
					elements.temperature.setText(vital.getString("T"));
				}
				
				
				String measuringT=vital.getString("U");
				if(measuringT.equals("0"))
				{
					elements.measuringSystem.setText(R.string.celsius_symbol);
				}
				else 
				{
					elements.measuringSystem.setText(R.string.fahrenheit_symbol);
				}
				
				// With ms "1" the row ends with the Celsius symbol, and a "U" of "0" runs the
				// value through convertFahrenheitToCelcius and round; with any other or empty ms
				// it ends with Fahrenheit, and a "U" other than "0" runs through
				// convertCelciusToFahrenheit. All other values are shown as stored.
				if(!TextUtils.isEmpty(Engine.getInstance().ms) && Engine.getInstance().ms.equals("1"))
				{
					// Float.parseFloat throws NumberFormatException on non-numeric "T", which the
					// JSON catch does not handle.
					if(vital.getString("T").equals(""))
						elements.temperature.setText("0.0");
					else if(vital.getString("U").equals("0"))
						elements.temperature.setText((Float.toString(round(convertFahrenheitToCelcius(Float.parseFloat(vital.getString("T"))),1))));
					else
						elements.temperature.setText(vital.getString("T"));
					
					elements.measuringSystem.setText(R.string.celsius_symbol);
				}
				else {
					if(vital.getString("T").equals(""))
						elements.temperature.setText("0.0");
					else if(vital.getString("U").equals("0"))
						elements.temperature.setText((vital.getString("T")));
					else
						elements.temperature.setText((Float.toString(convertCelciusToFahrenheit(Float.parseFloat(vital.getString("T"))))));
					
					elements.measuringSystem.setText(R.string.fahrenheit_symbol);
				}

				try {
					elements.note.setText(URLDecoder.decode(vital.getString("N"),"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if(vital.has("P")){
					elements.txtUser.setText(vital.getString("P"));
				}

				// A non-numeric "vitalDate" throws NumberFormatException here; on a parse failure
				// the date falls back to MM/DD/YY HH:MM:SS.
				vitalTmstamp = new Timestamp(Long.parseLong(vital.getString("vitalDate")));
				try{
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
		TemperatureViewHolderAdapter temp = new TemperatureViewHolderAdapter();
		temp.temperature = (TextView) view.findViewById(R.id.temperature);
		temp.measuringSystem = (TextView) view.findViewById(R.id.measuringSystem);
		temp.date = (TextView) view.findViewById(R.id.date);
		temp.note = (TextView) view.findViewById(R.id.note);
		temp.txtUser = (TextView) view.findViewById(R.id.txtUser);
		return temp;
	}
	/**
	 * Example: 37 becomes 37*9/5 + 32, about 98.6; the result is not rounded, so its float text
	 * can carry extra digits.
	 */
	private float convertCelciusToFahrenheit(float celcius){
		return (celcius*9/5) + (float)32;
	}
	/**
	 * Example: 100 becomes 68*5/9, about 37.78, which round then turns into 37.8.
	 */
	private float convertFahrenheitToCelcius(float fahrenheit){
		return (fahrenheit-32) *5/9;
	}
	/**
	 * Scales by 10 to the power of decimal, rounds to the nearest whole number with Math.round and
	 * scales back, e.g. 37.777 with decimal 1 gives 377.77, then 378, then 37.8; decimal 0 leaves
	 * mult at 1.
	 */
	private Float round(Float d, int decimal)
	{
		int mult=1;
		float f=d;
		
		for(int i=1;i<=decimal;i++)
		{
			mult=mult*10;
		}
		f=f*mult;
		return f=((float)Math.round(f)/mult);
	}
}
