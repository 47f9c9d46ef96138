/*
 * Builds the asthma-trigger entry screen, which is either blank or filled from a record passed as
 * JSON in the "vitalEdit" intent extra, and saves it through ServiceHandler. onCreate loads that
 * record first, then sets the labels and wires each value field and its row to open the matching
 * selection wheel. On save, each chosen label is turned back into its position in the matching
 * option array, and the date text is parsed to epoch milliseconds. The record is then sent as a
 * new entry or an update depending on the save button's label. The activity finishes with
 * RESULT_OK only after the service reports success.
 */
package com.jalmeren.jalmeren.activities.healthhistory.vitals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.vitals.AddAsthmaTriggersView;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAsthmaTriggersActivity extends AddAsthmaTriggersView {

	final static String TAG = "[Vitals Asthma Triggers]";

	Context context;
	ServiceHandler serviceHandler;
	/**
	 * Record being edited or created; loadVital assigns it in both branches, so it must run before
	 * addAsthma reads it.
	 */
	VitalListModel.VitalsList vitalsList;

	// METHODS Activity Override
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before loadVitalElements, which overwrites the date text when a record is being
		// edited.
		handleDateEntry();

		context = this;
		serviceHandler = new ServiceHandler(this);

		// A malformed record or a missing "N" key raises a JSONException that is dropped silently,
		// so the form keeps whatever it held before the failure.
		try {
			JSONObject vitalsMessage = loadVital();
			if (vitalsMessage != null) loadVitalElements(vitalsMessage);
		} catch (JSONException e) {}

		initial();

		// Each listener is shared by a value text and its whole row, so tapping either one opens
		// the same wheel.
		View.OnClickListener openWhere = new View.OnClickListener() { public void onClick(View v) { showWheel(WHEEL_WHERE); } };
		View.OnClickListener openWhen = new View.OnClickListener() { public void onClick(View v) { showWheel(WHEEL_WHEN); } };
		View.OnClickListener openSurroundings = new View.OnClickListener() { public void onClick(View v) { showWheel(WHEEL_SURROUNDINGS); } };
		View.OnClickListener openCondition = new View.OnClickListener() { public void onClick(View v) { showWheel(WHEEL_CONDITION); } };
		View.OnClickListener openSeverity = new View.OnClickListener() { public void onClick(View v) { showWheel(WHEEL_SEVERITY); } };
		View.OnClickListener openRemedy = new View.OnClickListener() { public void onClick(View v) { showWheel(WHEEL_REMEDY); } };

		where.setOnClickListener(openWhere);
		rowWhere.setOnClickListener(openWhere);

		when.setOnClickListener(openWhen);
		rowWhen.setOnClickListener(openWhen);

		surroundings.setOnClickListener(openSurroundings);
		rowSurroundings.setOnClickListener(openSurroundings);

		condition.setOnClickListener(openCondition);
		rowCondition.setOnClickListener(openCondition);

		severity.setOnClickListener(openSeverity);
		rowSeverity.setOnClickListener(openSeverity);

		remedy.setOnClickListener(openRemedy);
		rowRemedy.setOnClickListener(openRemedy);

	}

	// PROCESS Methods

	/* Initial Activity */
	private void initial() {
		title.setText(Engine.getInstance().getLocalizedString("kAsthmaTriggers", "Asthma Triggers"));

		txtCancel.setVisibility(View.VISIBLE);
		txtCancel.setText(Engine.getInstance().getLocalizedString("kCancel", "Cancel"));

		txtNext.setVisibility(View.VISIBLE);
		// This label also decides later whether addAsthma adds or updates, because that method
		// compares the button text with the localized Save string.
		txtNext.setText(!getIntent().hasExtra("vitalEdit") ? Engine.getInstance().getLocalizedString("kSave", "Save") :
			Engine.getInstance().getLocalizedString("kTextUpdate", "Update"));

		txtNext.setOnClickListener(v -> {

			addAsthma();

		});

		txtCancel.setOnClickListener(v -> {
			// Cancelling hands back the launching intent unchanged with RESULT_CANCELED.
			setResult(RESULT_CANCELED, getIntent());
			finish();
		});

	}

	private void addAsthma() {
		showLoading(Engine.getInstance().getLocalizedString("kSaving", "Saving..."));
		// indexOf yields -1 when the shown text matches no option, and that -1 is sent as the
		// stored string.
		String index_severity      = "" + Arrays.asList(arrSeverity).indexOf(severity.getText().toString());
		String index_remedy        = "" + Arrays.asList(arrRemedy).indexOf(remedy.getText().toString());
		String index_surroundings  = "" + Arrays.asList(arrSurroundings).indexOf(surroundings.getText().toString());
		String index_when          = "" + Arrays.asList(arrWhen).indexOf(when.getText().toString());
		String index_where         = "" + Arrays.asList(arrWhere).indexOf(where.getText().toString());
		String index_condition     = "" + Arrays.asList(arrCondition).indexOf(condition.getText().toString());
		// Newlines become spaces so the notes stay on one line; the 210-character limit below is
		// checked after this replacement.
		String notes               = ((EditText)findViewById(R.id.notes)).getText().toString().replace("\n", " ");

		// When a dependent is selected and has a token, that token replaces the user id, so the
		// record is stored under the dependent.
		if (Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null) {
			user.setUserId(Engine.getInstance().currentDependentData.getToken());
		}
		vitalsList.setUserID(user.getUserId());
		// Fixed type id for this screen; the blood glucose screen sends 2.
		vitalsList.setVitalTypeID(5);
		try {
			// Uses the same pattern loadVitalElements formats with, so an edited date round-trips;
			// text that cannot be parsed stores an empty date instead.
			SimpleDateFormat vD = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a");
			Calendar cal = Calendar.getInstance();
			cal.setTime(vD.parse(((TextView)findViewById(R.id.dateEntryText)).getText().toString()));
			vitalsList.setVitalDate(""+cal.getTimeInMillis());
		} catch (ParseException e) {
			e.printStackTrace();
			vitalsList.setVitalDate("");
		}
		vitalsList.setAsthmaVitalData(index_severity, index_remedy, index_surroundings, index_when, notes, index_where, index_condition, user.getEmail());
		// Notes Max
		if (notes.length() > 210) {
			// Over 210 characters, the warning shows the actual count in place of %d, is dismissed
			// after 3000 ms, and nothing is sent; closing the loading indicator lets the user
			// shorten the notes and retry.
			AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(Engine.getInstance().getLocalizedString("kNoteExceedMax", "Notes cannot exceed 210 characters you have %d .").replace("%d", "" + notes.length())).create();
			alertDialog.show();
			timerDelayRemoveDialog(3000L, alertDialog);
			dismissLoading();
		} else {
			// A new entry carries the Save label and is added, while an edited one carries Update
			// and is updated.
			if (txtNext.getText().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save")))
				addData(vitalsList);
			else
				updateData(vitalsList);
		}
	}

	/**
	 * Returns null when there is no vitalEdit extra, after setting up an empty record to fill.
	 */
	private JSONObject loadVital() throws JSONException {
		JSONObject msg = null;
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
		// URL-decodes the notes stored under key N, so a plus sign becomes a space; on a decoding
		// error the raw text is kept.
		String notes = vitalsMessage.getString("N");
		try {
			notes = URLDecoder.decode(notes, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Each option key holds an index into its array; "surround" fills surroundings and
		// "activity" fills condition. Any failure here, such as an index outside its array, stops
		// the remaining fields and the date from being filled and is only logged.
		try {
			((EditText)findViewById(R.id.notes)).setText(notes);
			severity.setText(arrSeverity[Integer.parseInt(vitalsMessage.getString("severity"))]);
			remedy.setText(arrRemedy[Integer.parseInt(vitalsMessage.getString("remedy"))]);
			surroundings.setText(arrSurroundings[Integer.parseInt(vitalsMessage.getString("surround"))]);
			when.setText(arrWhen[Integer.parseInt(vitalsMessage.getString("when"))]);
			where.setText(arrWhere[Integer.parseInt(vitalsMessage.getString("where"))]);
			condition.setText(arrCondition[Integer.parseInt(vitalsMessage.getString("activity"))]);

			// Shows the stored epoch milliseconds in the pattern addAsthma parses; an empty stored
			// date fails Long.parseLong and is caught below.
			SimpleDateFormat vD = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a");
			((TextView)findViewById(R.id.dateEntryText)).setText(vD.format(new Timestamp(Long.parseLong(vitalsList.getVitalDate()))));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// INTERFACE REQUESTER
	void updateData(VitalListModel.VitalsList vitalsList2) {
		// On failure only the loading indicator closes, so the screen stays open with its entries
		// for another try.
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
		Engine.getInstance().setTimercontext(context);
		// When a security PIN is set and the timeout has passed, the engine's dialog is shown on
		// returning to this screen.
		if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
			if (Engine.getInstance().timeOver) {
				Engine.getInstance().immediateStartDialog(context);
			} else {
				Engine.getInstance().timeOver = false;
			}
		}
	}
	@Override
	protected void permission(String result) {

	}

	@Override
	protected void clinicreaded(String result) {

	}
}
