/*
 * Fills one procedure row from a JSON object: getElements resolves four TextViews on the row, and
 * setElements writes "procedure", "condition", "N" and "date" into them in that order. Every value
 * is shown as its raw string, with no decoding or date formatting.
 */
package com.jalmeren.jalmeren.adapters.healthhistory.procedures;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.healthhistory.BaseAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.procedures.ProceduresViewHolderAdapter;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProceduresAdapter extends BaseAdapter {

	public ProceduresAdapter(Activity activity, int resource,
			List<VitalListModel.VitalsList> vitalsList) {
		super(activity, resource, vitalsList);
	}
	
	@Override
	public void setElements(View view, JSONObject jsobject) {
		ProceduresViewHolderAdapter elements = new ProceduresViewHolderAdapter();
		elements = (ProceduresViewHolderAdapter) getElements(view);

				try {
						// The four getString calls run in sequence inside one try, so a missing
						// key stops the fill there and leaves the later views with their old text.
						elements.procedure1.setText(jsobject.getString("procedure"));
					
						elements.condition1.setText(jsobject.getString("condition"));
					
						// The notes come from key "N" and are set verbatim, without the URL
						// decoding that the vitals adapters apply.
						elements.notes.setText(jsobject.getString("N"));

						elements.date.setText(jsobject.getString("date"));
				} catch (JSONException e) {
					e.printStackTrace();
				} 
	}
	
	@Override
	public ViewHolderAdapter getElements(View view) {
		ProceduresViewHolderAdapter elements = new ProceduresViewHolderAdapter();
		elements.condition1 = (TextView) view.findViewById(R.id.condition1);
		elements.procedure1 = (TextView) view.findViewById(R.id.procedure1);
		elements.notes = (TextView) view.findViewById(R.id.notes);
		elements.date = (TextView) view.findViewById(R.id.date);
		return elements;
	}
	
}
