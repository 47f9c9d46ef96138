/*
 * Fills one exercise list row from a JSONObject record, using the views collected by getElements.
 * setElements writes each keyed value into its text view, splits the T value by 60 into the hours
 * and mins views and hides whichever part is zero, shows steps and distance only when they are
 * non-zero, and converts distance when the hosting ExerciseActivity is not metric. The row date
 * comes from the vitalDate millisecond value and is formatted through date helpers inherited from
 * the base adapter.
 */
package com.jalmeren.jalmeren.adapters.healthhistory.exercises;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.healthhistory.exercises.ExerciseActivity;
import com.jalmeren.jalmeren.adapters.healthhistory.BaseAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.exercises.ExercisesViewHolderAdapter;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExercisesAdapter extends BaseAdapter {

	public ExercisesAdapter(Activity context, int layoutResourceId, List<VitalListModel.VitalsList> objects) {
		super(context, layoutResourceId, objects);
	}
	
	@Override
	public void setElements(View view, JSONObject object) {
		ExercisesViewHolderAdapter viewHolder = new ExercisesViewHolderAdapter();
		viewHolder = (ExercisesViewHolderAdapter) getElements(view);
		// The adapter's context must be an ExerciseActivity; any other activity makes this cast
		// throw ClassCastException.
		ExerciseActivity activity = (ExerciseActivity)context;
		
		try {
			viewHolder.exercise.setText(object.has("E") ? object.getString("E") : "");
			viewHolder.calories.setText(object.has("C") ? object.getString("C") : "");
			// T must be an integer string, since a NumberFormatException here is not caught by the
			// JSONException handler; for example, T of 135 gives hours 2 and mins 15.
			viewHolder.hours.setText(object.has("T") ? Integer.parseInt(object.getString("T"))/60 + "" : "");
			viewHolder.mins.setText(object.has("T") ? Integer.parseInt(object.getString("T"))%60 + "" : "");
			viewHolder.notes.setText(object.has("N") ? object.getString("N") : "");
			// Like the lines above, this checks has("T") before parsing T; a missing T hides the
			// hour part.
			if(object.has("T") && Integer.parseInt(object.getString("T"))/60 != 0) {
				viewHolder.hours.setText(Integer.parseInt(object.getString("T"))/60 + "");
				viewHolder.hours.setVisibility(View.VISIBLE);
				viewHolder.hrLabel.setVisibility(View.VISIBLE);
			} else {
				viewHolder.hours.setVisibility(View.GONE);
				viewHolder.hrLabel.setVisibility(View.GONE);
			}
			// A T of 120 hides the mins view and its label, and a T of 45 hides the hours view and
			// its label.
			if(object.has("T") && Integer.parseInt(object.getString("T"))%60 != 0) {
				viewHolder.mins.setText(Integer.parseInt(object.getString("T"))%60 + "");
				viewHolder.mins.setVisibility(View.VISIBLE);
				viewHolder.minLabel.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mins.setVisibility(View.GONE);
				viewHolder.minLabel.setVisibility(View.GONE);
			}
			if(object.has("P")) {
				viewHolder.userEntered.setText(object.getString("P"));
			} else {
				// A record without P is labelled with the localized manual-entry text, with
				// "Manual Entry" as the fallback.
				viewHolder.userEntered.setText(Engine.getInstance().getLocalizedString("kManualEntry", "Manual Entry"));
			}
			// Steps are hidden when S is missing, empty or "0"; any other text is shown with "
			// Steps" appended.
			if(object.has("S") && !object.getString("S").equalsIgnoreCase("0") && !object.getString("S").equalsIgnoreCase("")) {
                viewHolder.numberOfSteps.setText(object.getString("S") + " Steps");
                viewHolder.numberOfSteps.setVisibility(View.VISIBLE);
			} else {
				viewHolder.numberOfSteps.setVisibility(View.GONE);
			}
            // The zero check compares strings, so only "", "0" and "0.0" hide the distance; a
            // value such as "0.00" is still shown as 0.0.
            if(object.has("D") && !object.getString("D").equalsIgnoreCase("0") && !object.getString("D").equalsIgnoreCase("") && !object.getString("D").equalsIgnoreCase("0.0")) {
                float d = Float.parseFloat((object.getString("D")));
                if (!activity.isMetric())
                    d /= 1.6;
                viewHolder.distance.setText(String.format("%.1f", d) + (activity.isMetric() ? " Km" : " Miles"));
                viewHolder.distance.setVisibility(View.VISIBLE);
            } else {
                viewHolder.distance.setVisibility(View.GONE);
            }
			// vitalDate must parse as a long, as a NumberFormatException here also escapes the
			// JSONException handler.
			vitalTmstamp = new Timestamp(Long.parseLong(object.getString("vitalDate")));
			try {
				// The Timestamp's string form is re-parsed with the inherited dateFormatter so the
				// date can be shown in displayDateFormatter's layout.
				viewHolderCalendar.setTime(dateFormatter.parse(vitalTmstamp+""));
				viewHolder.date.setText(displayDateFormatter.format(viewHolderCalendar.getTime()));
			} catch (ParseException e) {
				e.printStackTrace();
				// If that parse fails, the date falls back to %TD %TT, which prints
				// month/day/two-digit year followed by 24-hour time.
				viewHolder.date.setText(String.format("%1$TD %1$TT", new Timestamp(Long.parseLong(object.getString("vitalDate")))));
			}
		} catch (JSONException e) {
			// A JSONException leaves any view not yet set holding whatever the recycled row showed
			// before.
			e.printStackTrace();
		}
	}

	@Override
	public ViewHolderAdapter getElements(View view) {
		ExercisesViewHolderAdapter viewHolder = new ExercisesViewHolderAdapter();

		viewHolder.exercise = (TextView) view.findViewById(R.id.exercise);
		viewHolder.calories = (TextView) view.findViewById(R.id.calories);
		viewHolder.hours = (TextView) view.findViewById(R.id.hours);
		viewHolder.mins = (TextView) view.findViewById(R.id.mins);
		viewHolder.date = (TextView) view.findViewById(R.id.date);
		viewHolder.notes = (TextView) view.findViewById(R.id.notes);
		viewHolder.userEntered = (TextView) view.findViewById(R.id.userEntered);
		viewHolder.hrLabel= (TextView) view.findViewById(R.id.hrLabel);
		viewHolder.minLabel= (TextView) view.findViewById(R.id.minLabel);
		viewHolder.distance = (TextView) view.findViewById(R.id.distance);
        viewHolder.numberOfSteps = (TextView) view.findViewById(R.id.numberOfSteps);
		
		return viewHolder;
	}
	
}
