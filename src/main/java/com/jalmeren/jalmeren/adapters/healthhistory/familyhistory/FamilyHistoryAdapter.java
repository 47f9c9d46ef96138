/*
 * Binds one family-history record to a list row: setElements takes the row's TextViews from
 * getElements and copies the JSON fields "relativeName" and "relationship" into them.
 */
package com.jalmeren.jalmeren.adapters.healthhistory.familyhistory;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.healthhistory.BaseAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.familyhistory.FamilyHistoryViewHolderAdapter;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyHistoryAdapter extends BaseAdapter {

	public FamilyHistoryAdapter(Activity activity, int resource,
			List<VitalListModel.VitalsList> vitalsList) {
		super(activity, resource, vitalsList);
	}
	
	@Override
	public void setElements(View view, JSONObject jsobject) {
		FamilyHistoryViewHolderAdapter elements = new FamilyHistoryViewHolderAdapter();
		// getElements looks up the views on the given row with findViewById on every call, so this
		// holder always matches the row being filled.
		elements = (FamilyHistoryViewHolderAdapter) getElements(view);

   try {
				// A missing key makes getString throw JSONException, which skips every later
				// assignment; a missing relativeName therefore also leaves relationship with its
				// previous text.
				elements.relativeName.setText(jsobject.getString("relativeName"));
	      
				elements.relationship.setText(jsobject.getString("relationship"));
	      
		} catch (JSONException e) {
			e.printStackTrace();
		}  
	}
	
	@Override
	public ViewHolderAdapter getElements(View view) {
		FamilyHistoryViewHolderAdapter elements = new FamilyHistoryViewHolderAdapter();
		elements.relativeName = (TextView) view.findViewById(R.id.relativeName);
		elements.relationship = (TextView) view.findViewById(R.id.relationship);
		return elements;
	}
	
}
