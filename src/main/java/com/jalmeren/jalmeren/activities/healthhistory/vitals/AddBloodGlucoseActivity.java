/*
 * Builds the blood glucose entry screen, which is either blank or filled from a record in the
 * "vitalEdit" intent extra, and saves it through ServiceHandler. One wheel holds the reading: in
 * metric mode its index counts tenths of mmol/L, otherwise it is mg/dL minus 50. loadVitalElements
 * converts a reading stored in the other unit into that index. On save, the wheel index is turned
 * back into a value and unit, and the date text into epoch milliseconds. The record is then added
 * or updated depending on the save button's label, and success finishes with RESULT_OK.
 */
package com.jalmeren.jalmeren.activities.healthhistory.vitals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.vitals.AddBloodGlucoseView;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Add blood glucose screen<br>
 * - title for view<br>
 * - input wheel value in mg/dL (Metric : mmol/L)<br>
 * - input wheel Meal<br>
 * - input button Normal/Too Much Insulin<br>
 * - input editText notes<br>
 * - input dateEntry
 **/
public class AddBloodGlucoseActivity extends AddBloodGlucoseView {

	final static String TAG = "[Vitals BloodGlucose]";

	protected String[] mgDl = new String[349];
	protected String[] mmolL = new String[300];

	protected ArrayList<String> mealList = new ArrayList<String>();

	Context context;
	ServiceHandler serviceHandler;
	/**
	 * Record being edited or created; loadVital assigns it before addBloodGlu reads it.
	 */
	VitalListModel.VitalsList vitalsList;

	// METHODS Activity Override
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleDateEntry();
		context = this;
		serviceHandler = new ServiceHandler(this);
		setTitle(Engine.getInstance().getLocalizedString("kAddBloodGlucose", "Add Blood Glucose"));
		// Default wheel positions: index 42 reads as 4.2 mmol/L in metric mode and index 35 as 85
		// mg/dL otherwise; an edited record overrides them below.
		if (isMetric()) {
			wheelMg.setCurrentItem(42);
		} else {
			wheelMg.setCurrentItem(35);
		}
		
		for (String s : arrMeal1){
			mealList.add(s);
		}

		// A malformed record or a missing key raises a JSONException that is ignored, leaving the
		// form partly filled.
		try {
			JSONObject vitalsMessage = loadVital();
			if (vitalsMessage != null) loadVitalElements(vitalsMessage);
		} catch (JSONException e) {}

		initial();

	}

	// PROCESS Methods

	/* Initial Activity */
	private void initial() {
		title.setText(Engine.getInstance().getLocalizedString("kAddBloodGlucose", "Add Blood Glucose"));

		txtCancel.setVisibility(View.VISIBLE);
		txtCancel.setText(Engine.getInstance().getLocalizedString("kCancel", "Cancel"));

		txtNext.setVisibility(View.VISIBLE);
		// This label later decides in addBloodGlu whether the record is added or updated.
		txtNext.setText(!getIntent().hasExtra("vitalEdit") ? Engine.getInstance().getLocalizedString("kSave", "Save") :
			Engine.getInstance().getLocalizedString("kTextUpdate", "Update"));

		txtNext.setOnClickListener(v -> {

			addBloodGlu();

		});

		txtCancel.setOnClickListener(v -> {
			setResult(RESULT_CANCELED, getIntent());
			finish();
		});

	}

	private void addBloodGlu() {
		showLoading(Engine.getInstance().getLocalizedString("kSaving", "Saving..."));
		String value;
		String type;
		if(isMetric()){
			// Metric mode divides the index by 10, so 42 gives "4.2"; otherwise the index plus 50
			// gets ".0" appended, so 35 gives "85.0".
			value = ""+((float)wheelMg.getCurrentItem()/10);
			type = "mmol/L";
		} else {
			value = (wheelMg.getCurrentItem() + 50) + ".0";
			type = "mg/dL";
		}
		// Stores the arrMeal2 entry at the wheel position, and loadVitalElements looks it up again
		// in the same array.
		String meal = arrMeal2[wheelMeal.getCurrentItem()];
		String notes = ((EditText)findViewById(R.id.notes)).getText().toString().replace("\n", " ");
		// Stored as "true" or "false", the form Boolean.parseBoolean reads back when editing.
		String insulin = tooMuchInsulin.toString();

		if (Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null) {
			user.setUserId(Engine.getInstance().currentDependentData.getToken());
		}
		vitalsList.setUserID(user.getUserId());
		// Fixed type id for this screen; the asthma screen sends 5.
		vitalsList.setVitalTypeID(2);
		// Same pattern as loadVitalElements uses; text that cannot be parsed stores an empty date
		// instead.
		try {
			SimpleDateFormat vD = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a");
			Calendar cal = Calendar.getInstance();
			cal.setTime(vD.parse(((TextView)findViewById(R.id.dateEntryText)).getText().toString()));
			vitalsList.setVitalDate(""+cal.getTimeInMillis());
		} catch (ParseException e) {
			e.printStackTrace();
			vitalsList.setVitalDate("");
		}
		vitalsList.setBloodGlucoseVitalData(value, type, notes, meal, insulin, user.getEmail());
		// Notes Max
		if (notes.length() > 210) {
			// Notes over 210 characters show the count, close after 3000 ms and block sending, so
			// the user can shorten them and retry.
			AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(Engine.getInstance().getLocalizedString("kNoteExceedMax", "Notes cannot exceed 210 characters you have %d .").replace("%d", "" + notes.length())).create();
			alertDialog.show();
			timerDelayRemoveDialog(3000L, alertDialog);
			dismissLoading();
		} else {
			// "Save" adds a new record, while the "Update" label shown for an edit sends an
			// update.
			if (txtNext.getText().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save")))
				addData(vitalsList);
			else
				updateData(vitalsList);
		}
	}
	
	// INTERFACE REQUESTER
	void updateData(VitalListModel.VitalsList vitalsList2) {
		// On failure only the loading indicator closes, so the entries remain for another try.
		serviceHandler.updateVitalList(vitalsList2, new DataListener() {

			@Override
			public void onSuccess(Object data) {
				dismissLoading();
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onFailure(String message) {
				dismissLoading();
			}
		});
	}
	void addData(VitalListModel.VitalsList vitalsList2) {
		serviceHandler.addVitalList(vitalsList2, new DataListener() {

			@Override
			public void onSuccess(Object data) {
				dismissLoading();
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onFailure(String message) {
				dismissLoading();
			}
		});
	}
	// SUBROUTINE Methods
	
	private JSONObject loadVital() throws JSONException {
		JSONObject msg = null;
		// Returns null when there is no vitalEdit extra, after setting up an empty record to fill.
		if (getIntent().hasExtra("vitalEdit")) {
			String vitalsListS = getIntent().getStringExtra("vitalEdit");
			vitalsList = new Gson().fromJson(vitalsListS, VitalListModel.VitalsList.class);
			// Turns "\\n" sequences back into newlines, then every remaining backslash that does
			// not escape a double quote into a single quote, before parsing.
			msg = new JSONObject(vitalsList.getVitalData().replace("\\\\n", "\n").replaceAll("\\\\(?!\")", "'"));
		} else {
			vitalsList = new VitalListModel.VitalsList();
		}
		return msg;
	}
	
	private void loadVitalElements(JSONObject vitalsMessage) throws JSONException {
		// URL-decodes the notes, so a plus sign becomes a space; on a decoding error the raw text
		// is kept.
		String notes = vitalsMessage.getString("N");
		try {
			notes = URLDecoder.decode(notes, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		((EditText)findViewById(R.id.notes)).setText(notes);
		// Wheel index: mmol/L * 10 in metric mode, mg/dL - 50 otherwise; 18.15 converts between the units
		if(isMetric()){
			// Same unit: "5.5" mmol/L times 10 gives index 55.
			if(vitalsMessage.getString("U").equals("mmol/L")){
				Integer index = (int) (Float.parseFloat(vitalsMessage.getString("V"))*10);
				wheelMg.setCurrentItem(index);
			} else {
				// For example, 100 mg/dL / 18.15 ≈ 5.51 formats as "5.5", and the joined digits
				// "55" become the index; this relies on %.1f giving exactly one decimal digit.
				float glucoseFloat = (float) (Float.parseFloat(vitalsMessage.getString("V")) / 18.15);
				String glucose = String.format(Locale.US, "%.1f", glucoseFloat);
				Integer index = Integer.parseInt((glucose.split("\\.")[0]+glucose.split("\\.")[1]).toString());
				wheelMg.setCurrentItem(index);
			}
		} else {
			if(vitalsMessage.getString("U").equals("mg/dL")){
				// Drops the fraction, so "120.0" mg/dL gives 120 - 50 = 70.
				Integer index = Integer.valueOf(Integer.parseInt(vitalsMessage.getString("V").split("\\.")[0])) - 50;
				wheelMg.setCurrentItem(index);
			} else {
				// For example, 5.5 mmol/L * 18.15 = 99.825 formats as "99.8", and its whole part
				// 99 gives index 49.
				float glucoseFloat = (float) (Float.parseFloat(vitalsMessage.getString("V")) * 18.15);
				String glucose = String.format(Locale.US, "%.1f", glucoseFloat);
				Integer index = Integer.parseInt(glucose.split("\\.")[0]) - 50;
				wheelMg.setCurrentItem(index);
			}
		}
		// indexOf gives -1 when the stored meal is not in arrMeal2.
		wheelMeal.setCurrentItem(Arrays.asList(arrMeal2).indexOf(vitalsMessage.getString("meal")));
		tooMuchInsulin = Boolean.parseBoolean(vitalsMessage.getString("insulin"));
		// Sets the toggle image to match the loaded flag.
		insulin.setImageResource(tooMuchInsulin ? R.drawable.toggle_on : R.drawable.toggle_off);

		SimpleDateFormat vD = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a");
		// An empty or non-numeric stored date is only logged, leaving the date text unchanged.
		try {
			((TextView)findViewById(R.id.dateEntryText)).setText(vD.format(new Timestamp(Long.parseLong(vitalsList.getVitalDate()))));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	// ANDROID Methods
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch restarts the engine's inactivity timing before the event is dispatched.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen with the engine's timer each time it returns to the foreground.
		Engine.getInstance().setTimercontext(context);
	}
	@Override
	protected void permission(String result) {

	}

	@Override
	protected void clinicreaded(String result) {

	}
}
