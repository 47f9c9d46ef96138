/*
 * Fills one immunization row: setElements takes view references from getElements and writes the
 * JSON "type" and "date" strings into them. The date is shown exactly as stored, with no timestamp
 * parsing.
 */
package com.jalmeren.jalmeren.adapters.healthhistory.immunizations;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.healthhistory.BaseAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.immunizations.ImmunizationsViewHolderAdapter;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImmunizationsAdapter extends BaseAdapter {

	public ImmunizationsAdapter(Activity activity, int resource,
			List<VitalListModel.VitalsList> vitalsList) {
		super(activity, resource, vitalsList);
	}
	
	@Override
	public void setElements(View view, JSONObject jsobject) {
		ImmunizationsViewHolderAdapter elements = new ImmunizationsViewHolderAdapter();
		elements = (ImmunizationsViewHolderAdapter) getElements(view);

		try {
				// A missing "type" throws JSONException before the date line runs, so the date
				// view keeps its previous text.
				elements.type.setText(jsobject.getString("type"));
		      
				elements.date.setText(jsobject.getString("date"));
	      
		} catch (JSONException e) {
			e.printStackTrace();
		}        
	}
	
	@Override
	public ViewHolderAdapter getElements(View view) {
		// Each call builds a new holder from findViewById lookups, and no holder is cached on the
		// view.
		ImmunizationsViewHolderAdapter elements = new ImmunizationsViewHolderAdapter();
		elements.type = (TextView) view.findViewById(R.id.type);
		elements.date = (TextView) view.findViewById(R.id.date);
		// The chevron is looked up and held in the holder, but setElements never changes it.
		elements.chevron = (ImageView) view.findViewById(R.id.chevron);
		return elements;
	}
	
}
