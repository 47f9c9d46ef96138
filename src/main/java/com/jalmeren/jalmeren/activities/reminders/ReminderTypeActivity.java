/*
 * Lists eight reminder kinds and records the tapped one as the action type of a ReminderAction,
 * returned as JSON in the "reminder_action" extra. Rows 0 and 2 also start
 * SelectMedicationActivity and row 1 starts ReminderVitalTypeActivity, each with the action JSON
 * and a forwarded result. After the switch, every row sets RESULT_OK with the JSON on the
 * launching intent and finishes.
 */
package com.jalmeren.jalmeren.activities.reminders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.UITableView;
import br.com.rentevia.jalmeren.api.models.ReminderAction;

import com.jalmeren.jalmeren.activities.medications.SelectMedicationActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.reminders.ReminderTypeView;
import com.google.gson.Gson;

public class ReminderTypeActivity extends ReminderTypeView {

	/**
	 * Created fresh in onCreate; only its action type is set, on tap.
	 */
	private ReminderAction reminderAction;
	Context context=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		reminderAction = new ReminderAction();
		context = this;
		
		title.setText(Engine.getInstance().getLocalizedString("kTitleReminderType", "Reminder Type"));
		
		types.addBasicItem(new BasicItem(
				R.drawable.medical_icon, 
				Engine.getInstance().getLocalizedString("kTitleTakeMedication", "Take Medication"),
				Engine.getInstance().getLocalizedString("kSubTitleTakeMedication", "Schedule your medication intake")));			
		types.addBasicItem(new BasicItem(
				R.drawable.vitals_menu, 
				Engine.getInstance().getLocalizedString("kTitleMeasureVitals", "Measure Vitals"),
				Engine.getInstance().getLocalizedString("kSubTitleMeasureVitals", "Blood Pressure, Glucose")));			
		types.addBasicItem(new BasicItem(
				R.drawable.pharmacy, 
				Engine.getInstance().getLocalizedString("kTitlePharmacyRefills", "Pharmacy Refills"),
				Engine.getInstance().getLocalizedString("kSubTitlePharmacyRefills", "Medication Refill Schedule")));			
		types.addBasicItem(new BasicItem(
				R.drawable.doctors, 
				Engine.getInstance().getLocalizedString("kTitlePhysiciansVisit", "Physicians Visit"),
				Engine.getInstance().getLocalizedString("kTitlePhysiciansVisit", "Physician Visit")));			
		types.addBasicItem(new BasicItem(
				R.drawable.labs, 
				Engine.getInstance().getLocalizedString("kTitleLaboratoryTest", "Laboratory Test"),
				Engine.getInstance().getLocalizedString("kSubTitleLaboratoryTest", "Blood Test, XRay")));			
		types.addBasicItem(new BasicItem(
				R.drawable.procedures, 
				Engine.getInstance().getLocalizedString("kProcedure", "Procedure"),
				Engine.getInstance().getLocalizedString("kSubTitleProcedure", "Mamogram, Chemo")));			
		types.addBasicItem(new BasicItem(
				R.drawable.exercises, 
				Engine.getInstance().getLocalizedString("kExercise", "Exercise"),
				Engine.getInstance().getLocalizedString("kSubTitleExcercise", "Stay Healthy")));
		types.addBasicItem(new BasicItem(
				R.drawable.water32x32, 
				Engine.getInstance().getLocalizedString("kTitleDrintWater", "Drink Water"),
				Engine.getInstance().getLocalizedString("kSubTitleReminderToDrinkWater", "Reminder to Drink Water")));			
		types.commit();
		
		types.setClickListener(new UITableView.ClickListener() {					
			@Override
			public void onClick(int index) {
				
				// Rows 0 to 2 use named constants; rows 3 to 7 store literal type numbers that do
				// not follow row order, e.g. row 4 stores 2 and row 5 stores 4.
				switch (index) {
				case 0: reminderAction.setActionType(ReminderAction.TYPE_TAKE_MEDICATION);
					selectMedication(index);
					break;
				case 1: reminderAction.setActionType(ReminderAction.TYPE_MEASURE_VITALS);
					selectVital(index);
					break;
				case 2: reminderAction.setActionType(ReminderAction.TYPE_PHARMACY_REFILL);
					selectMedication(index);
					break;
				case 3: reminderAction.setActionType(3);
					break;
				case 4: reminderAction.setActionType(2);
					break;
				case 5: reminderAction.setActionType(4);
					break;
				case 6: reminderAction.setActionType(6);
					break;
				case 7: reminderAction.setActionType(7);
					break;
				default: break;	
				}
				
				// Reusing the launching intent returns the caller's own extras together with the
				// action JSON.
				Intent intent = getIntent();
				
				Gson gson = new Gson();
				String reminderActionJson = gson.toJson(reminderAction);
				intent.putExtra("reminder_action", reminderActionJson);

				setResult(RESULT_OK, intent);
				finish();
			}	
		});
		
	}
	
	/**
	 * Passes the row index as "reminder_type" (0 for medication, 2 for refill) and the action
	 * JSON, then finishes; the forwarded result lets the next screen answer this activity's
	 * caller.
	 */
	private void selectMedication(int index) {
		Intent intent = new Intent(ReminderTypeActivity.this, SelectMedicationActivity.class);
		intent.putExtra("reminder_type", index);
		
		Gson gson = new Gson();
		String reminderActionJson = gson.toJson(reminderAction);
		intent.putExtra("reminder_action", reminderActionJson);
		
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();	
	}
	
	/**
	 * Same hand-off as selectMedication but to ReminderVitalTypeActivity, with "reminder_type" 1.
	 */
	private void selectVital(int index) {
		Intent intent = new Intent(ReminderTypeActivity.this, ReminderVitalTypeActivity.class);
		intent.putExtra("reminder_type", index);
		
		Gson gson = new Gson();
		String reminderActionJson = gson.toJson(reminderAction);
		intent.putExtra("reminder_action", reminderActionJson);
		
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();	
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch calls Engine's timeHandlingStart with this context before normal dispatch.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this activity as the Engine timer context on each resume.
		Engine.getInstance().setTimercontext(context);
	}
	
	@Override
	protected void clinicreaded(String result) {
	}

	@Override
	protected void permission(String result) {
	}
}
