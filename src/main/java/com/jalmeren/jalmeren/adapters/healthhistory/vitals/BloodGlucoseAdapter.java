/*
 * Shows one blood-glucose reading in the user's display unit. setElements converts "V" between
 * mg/dL and mmol/L according to isMetric() and the stored "U", maps the "meal" code to a label,
 * and sets the note, the optional "P" text, the insulin flag and a formatted "vitalDate". Finally,
 * setColorByRate reads back the volume text to color it. Because the color step parses whatever
 * was written to the volume view, the formatting above must keep that text parseable as a number.
 */
package com.jalmeren.jalmeren.adapters.healthhistory.vitals;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.healthhistory.BaseAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals.BloodGlucoseViewHolderAdapter;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BloodGlucoseAdapter extends BaseAdapter
{

	// Meal labels, matched by position to the codes in arrMealCodes
	String arrMealLabels[] = {"Skipped Meal",
			"Before Breakfast",
			"After Breakfast",
			"Before Lunch",
			"After Lunch",
			"Before Dinner",
			"After Dinner",
			"Before Bedtime"};
			/**
			 * Must stay the same length and order as arrMealLabels, because a code's index here picks
			 * its label there.
			 */
			String arrMealCodes[] = {"SM",
			"BB",
			"AB",
			"BL",
			"AL",
			"BD",
			"AD",
			"BX"};

			/**
			 * This field is set in the constructor through setActivity and returned by
			 * getActivity; nothing else in this class reads it.
			 */
			Activity activity;
			
	public BloodGlucoseAdapter(Activity activity, int resource,
			List<VitalListModel.VitalsList> vitalsList) {
		super(activity, resource, vitalsList);
		setActivity(activity);
	}
	
	public void setActivity(Activity act){
		this.activity = act;
	}
	
	public Activity getActivity(){
		return this.activity;
	}
	
	@Override
	public void setElements(View view, JSONObject jsobject) {
		BloodGlucoseViewHolderAdapter elements = new BloodGlucoseViewHolderAdapter();
		elements = (BloodGlucoseViewHolderAdapter) getElements(view);
				try {
					
					// Convert between mg/dL and mmol/L when the stored unit differs from the display unit
					if (isMetric()) {
						if (jsobject.getString("U").equals("mmol/L")){
						// A value already in mmol/L keeps two decimals; for example, "6.2" shows
						// as "6.20".
						elements.volume.setText(String.format("%.2f",Float.parseFloat(jsobject.getString("V"))));
						elements.unit.setText(jsobject.getString("U"));
						} else {
							elements.unit.setText("mmol/L");
							// The stored mg/dL value is divided by 18.15; for example, 100 gives
							// about 5.5096, shown as "5.51".
							double value = (Float.parseFloat(jsobject.getString("V")) / 18.15);
							elements.volume.setText(String.format("%.2f",(float) value));
						}
					} else {
						if (jsobject.getString("U").equals("mg/dL")){
						String str = String.format("%.2f", Float.parseFloat(jsobject.getString("V")));
								// In mg/dL the value is shown as a whole number by cutting the
								// two-decimal text at the dot, which truncates rather than rounds:
								// "127.96" shows as "127".
								elements.volume.setText(str.split("\\.")[0]);
								elements.unit.setText(jsobject.getString("U"));
							} else {
								elements.unit.setText("mg/dL");
								// Multiplying by 18.15 converts mmol/L to mg/dL; 7.05 gives about
								// 127.96, which the split below shows as "127".
								double value = (Float.parseFloat(jsobject.getString("V")) * 18.15);
								String str = String.format("%.2f",(float) value);
								System.out.println(str);
								elements.volume.setText(str.split("\\.")[0]);
							}
						}

						try {
							// An unknown meal code makes indexOf return -1, so the array access
							// throws; the generic catch absorbs it, but the note line after it is
							// then skipped.
							elements.meal.setText(arrMealLabels[Arrays.asList(arrMealCodes).indexOf(jsobject.getString("meal"))]);
							elements.note.setText(URLDecoder.decode(jsobject.getString("N"), "UTF-8"));
				        } catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

				        if (jsobject.has("P"))
							elements.txtUser.setText(jsobject.getString("P"));

					// Only the string "true", in any letter case, counts as set; any other value
					// hides the insulin view.
					if (Boolean.parseBoolean(jsobject.getString("insulin"))) {
						elements.insulin.setText("Too much Insulin");
					}
					else{
						elements.insulin.setVisibility(View.GONE);
					}
					//Date Text View
						vitalTmstamp = new Timestamp(Long.parseLong(jsobject.getString("vitalDate")));
						try {
							viewHolderCalendar.setTime(dateFormatter.parse("" + vitalTmstamp));
							elements.date.setText(displayDateFormatter.format(viewHolderCalendar.getTime()));
					    } catch (ParseException e) {
							e.printStackTrace();
							elements.date.setText(String.format("%1$TD %1$TT", new Timestamp(Long.parseLong(jsobject.getString("vitalDate")))));
					    }
					
					// This call runs last because it reads the volume text set above.
					setColorByRate(elements);
	   } catch (JSONException e) {
			e.printStackTrace();
		}        
	}
	@Override
	public ViewHolderAdapter getElements(View view) {
		BloodGlucoseViewHolderAdapter elements = new BloodGlucoseViewHolderAdapter();
		elements.deleteButton = (Button) view.findViewById(R.id.deleteButton);
		elements.txtUser = (TextView) view.findViewById(R.id.txtUser);
		elements.meal = (TextView) view.findViewById(R.id.txtMeal);
		elements.unit = (TextView) view.findViewById(R.id.txtUnit);
		elements.volume = (TextView) view.findViewById(R.id.txtVolume);
		elements.insulin = (TextView) view.findViewById(R.id.txtInsulin);
		elements.date = (TextView) view.findViewById(R.id.txtDate);
		elements.note = (TextView) view.findViewById(R.id.txtNote);

		return elements;
	}
	
	private void setColorByRate(BloodGlucoseViewHolderAdapter elements){
		// Commas are replaced because String.format uses the default locale, which may write the
		// decimal separator as a comma, as in "5,51".
		float iVolume = Float.parseFloat(elements.volume.getText().toString().replaceAll(",", "."));
        if (isMetric()) {
        	Log.d("iVolume DEBUG", "" + iVolume);
        	// In mmol/L, above 11 is dark red, below 7.7 is green, and 7.7 to 11 inclusive is
        	// amber; 5.51 is green.
        	if (iVolume > 11) {
        		elements.volume.setTextColor(Color.rgb(156, 6, 6));
        	} else if (iVolume < 7.7) {
        		elements.volume.setTextColor(Color.rgb(21, 139, 21));
        	} else {
        		elements.volume.setTextColor(Color.rgb(255, 220, 114));
        	}
        } else {
        	// In mg/dL, above 199 is dark red, below 140 is green, and 140 to 199 is amber; 127 is
        	// green.
        	if (iVolume > 199) {
        		elements.volume.setTextColor(Color.rgb(156, 6, 6));
        	} else if (iVolume < 140) {
        		elements.volume.setTextColor(Color.rgb(21, 139, 21));
        	} else {
        		elements.volume.setTextColor(Color.rgb(255, 220, 114));
        	}
        }
	}
}
