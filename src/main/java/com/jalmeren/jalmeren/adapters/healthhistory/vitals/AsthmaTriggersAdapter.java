/*
 * Shows one asthma-trigger entry. The stored fields "severity", "remedy", "surround", "when",
 * "where" and "activity" are integer indexes, and setElements looks each one up in a label array
 * before setting the decoded note, the optional "P" text and a formatted "vitalDate". getElements
 * supplies fresh view references on every call. A single catch of Exception covers the whole body,
 * so any failure ends the fill at that step and leaves the remaining views untouched.
 */
package com.jalmeren.jalmeren.adapters.healthhistory.vitals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.healthhistory.BaseAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals.AsthmaTriggersViewHolderAdapter;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.List;

import org.json.JSONObject;

public class AsthmaTriggersAdapter extends BaseAdapter {
	
	/**
	 * Each label array is built per adapter instance from Engine's localized-string lookup, given
	 * a key and English text. A label's position in its array is the stored code, so reordering or
	 * inserting an entry changes what existing records display. Field initializers run after the
	 * superclass constructor returns, so these arrays are still null while BaseAdapter's
	 * constructor executes.
	 */
	protected String[] arrWhere = { Engine.getInstance().getLocalizedString("kLabelHome", "Home"), Engine.getInstance().getLocalizedString("kOffice", "Office"),Engine.getInstance().getLocalizedString("kSchool", "School"), Engine.getInstance().getLocalizedString("kOutdoors", "Outdoors") };
	protected String[] arrWhen = { Engine.getInstance().getLocalizedString("kLabelMorning", "Morning"), Engine.getInstance().getLocalizedString("kLabelAfternoon", "Afternoon"), Engine.getInstance().getLocalizedString("kLabelEvening", "Evening"), Engine.getInstance().getLocalizedString("kNight", "Night") };
	protected String[] arrSurroundings = { Engine.getInstance().getLocalizedString("kSomke", "Smoke"), Engine.getInstance().getLocalizedString("kPets", "Pets"), Engine.getInstance().getLocalizedString("kPests", "Pests"), Engine.getInstance().getLocalizedString("kTextFood", "Food"), Engine.getInstance().getLocalizedString("kCleaningChemicals", "Cleaning Chemicals"), Engine.getInstance().getLocalizedString("kDust", "Dust"), Engine.getInstance().getLocalizedString("kMold", "Mold")  };
	protected String[] arrCondition = {Engine.getInstance().getLocalizedString("kColdFlu", "Cold/Flu"), Engine.getInstance().getLocalizedString("kExercising", "Exercising"), Engine.getInstance().getLocalizedString("kSleeping", "Sleeping"), Engine.getInstance().getLocalizedString("kLaughing", "Laughing") };
	/**
	 * This array has three entries, so valid severity codes run from 0 to 2; for example, "1"
	 * shows the Mild label.
	 */
	protected String[] arrSeverity = { Engine.getInstance().getLocalizedString("kOk", "OK"), Engine.getInstance().getLocalizedString("kMild", "Mild"), Engine.getInstance().getLocalizedString("kSevere", "Severe") };
	protected String[] arrRemedy = {Engine.getInstance().getLocalizedString("kControllerMedicine", "Controller Medicine"), Engine.getInstance().getLocalizedString("kQuickReliefMedicine", "Quick Relief Medicine"), Engine.getInstance().getLocalizedString("kDoctorVisit", "Doctor Visit") };

	public AsthmaTriggersAdapter(Activity activity, int resource,
			List<VitalListModel.VitalsList> vitalsList) {
		super(activity, resource, vitalsList);
	}
	
	@Override
	public void setElements(View view, JSONObject jsobject) {
		AsthmaTriggersViewHolderAdapter elements = new AsthmaTriggersViewHolderAdapter();
		elements = (AsthmaTriggersViewHolderAdapter) getElements(view);

				try {
						// Stored values are indexes into the label arrays
						elements.severity.setText(arrSeverity[Integer.parseInt(jsobject.getString("severity"))]);
					
						// An out-of-range or non-numeric code throws
						// ArrayIndexOutOfBoundsException or NumberFormatException, and the outer
						// catch absorbs it after the earlier fields have already been set.
						elements.remedy.setText(arrRemedy[Integer.parseInt(jsobject.getString("remedy"))]);
					
						elements.surroundings.setText(arrSurroundings[Integer.parseInt(jsobject.getString("surround"))]);
		
						elements.when.setText(arrWhen[Integer.parseInt(jsobject.getString("when"))]);
		
						elements.where.setText(arrWhere[Integer.parseInt(jsobject.getString("where"))]);
			        
						// The "activity" code indexes arrCondition.
						elements.activity.setText(arrCondition[Integer.parseInt(jsobject.getString("activity"))]);

						try {
							// An UnsupportedEncodingException is handled here so the user and date
							// steps still run; any other failure falls to the outer catch.
							elements.note.setText(URLDecoder.decode(jsobject.getString("N"), "UTF-8"));
				        } catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					
					if (jsobject.has("P")) {
						elements.txtUser.setText(jsobject.getString("P"));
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
			} catch (Exception ex) {
				ex.printStackTrace();
			}        
	}
	
	@Override
	public ViewHolderAdapter getElements(View view) {
		AsthmaTriggersViewHolderAdapter elements = new AsthmaTriggersViewHolderAdapter();
		elements.where = (TextView) view.findViewById(R.id.where);
		elements.when = (TextView) view.findViewById(R.id.when);
		elements.surroundings = (TextView) view.findViewById(R.id.surroundings);
		elements.activity = (TextView) view.findViewById(R.id.activity);
		elements.remedy = (TextView) view.findViewById(R.id.remedy);
		elements.severity = (TextView) view.findViewById(R.id.severity);
		elements.date = (TextView) view.findViewById(R.id.date);
		elements.note = (TextView) view.findViewById(R.id.note);
		elements.txtUser = (TextView) view.findViewById(R.id.txtUser);
		return elements;
	}
	
}
