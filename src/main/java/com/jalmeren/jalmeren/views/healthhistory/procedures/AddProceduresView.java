/*
 * Builds a form for a procedure record with condition, procedure, date, physician, hospital,
 * length of stay and notes. onCreate binds the fields and makes the date field open a picker
 * through birthDateEntry, and the chosen Calendar comes back through handleDateEntry as yyyy-MM-dd
 * text. fetchVital fills the fields from a JSON record passed in the "vitalEdit" extra, and
 * setAllElementsAsNotEditable locks them for viewing. Both of these use the bound fields, so they
 * only work after onCreate has run.
 */
package com.jalmeren.jalmeren.views.healthhistory.procedures;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AddProceduresView extends BaseNewView {

	protected ListView immunizationsList;

	protected VitalListModel.VitalsList vitalsList;

	protected EditText condition;
	protected EditText procedure;
	protected TextView date;

	protected EditText physician;
	protected EditText hospital;
	protected EditText lenght;
	protected EditText notes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.procedures_form);

		vitalsList = new VitalListModel.VitalsList();

		find();
		condition = (EditText) findViewById(R.id.condition);
		procedure = (EditText) findViewById(R.id.procedure);
		date = (TextView) findViewById(R.id.date);
		physician = (EditText) findViewById(R.id.physician);
		hospital = (EditText) findViewById(R.id.hospitalClinic);
		lenght = (EditText) findViewById(R.id.length);
		notes = (EditText) findViewById(R.id.notes);

		date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard(date);
				// The picker starts from the current moment. If the field text is not a yyyy-MM-dd
				// date (for example when it is empty), the ParseException is caught and the picker
				// opens on today.
				Calendar birthDate = Calendar.getInstance();
				try {
					SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd");
					Date b = formatter.parse(date.getText().toString());
					birthDate.setTime(b);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				birthDateEntry(true, birthDate, Engine.getInstance()
						.getLocalizedString("kDateDelivered", "Date Delivered"));
			}
		});
	}

	@Override
	protected void handleWeightEntry(String weight) {

	}

	@Override
	protected void handleHeightEntry(String height) {

	}

	@Override
	protected void handleDateEntry(Calendar date) {
		// Locale.ENGLISH keeps the digits ASCII, so this text parses again with the yyyy-MM-dd
		// pattern in the click handler.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
				Locale.ENGLISH);
		AddProceduresView.this.date.setText(formatter.format(date
				.getTimeInMillis()));
	}

	@Override
	protected void clinicreaded(String string) {

	}

	@Override
	protected void permission(String string) {

	}

	private void find() {

	}

	protected void fetchVital(VitalListModel.VitalsList vitalsList) {

		try {
			// Expects the Gson JSON of a VitalsList, which ProceduresView puts under this same
			// key.
			String beanStr = getIntent().getStringExtra("vitalEdit");
			Gson gson = new Gson();

			vitalsList = gson.fromJson(beanStr, VitalListModel.VitalsList.class);
			
			String content = vitalsList.getVitalData();
			// A literal double backslash followed by n becomes a real newline, so a\\nb becomes a,
			// newline, b. Then each remaining backslash that is not followed by a double quote
			// becomes an apostrophe, which keeps escaped quotes valid for JSONObject.
			content = content.replace("\\\\n", "\n");
			content = content.replaceAll("\\\\(?!\")", "'");
			JSONObject vitals = new JSONObject(content);
			
			// getString throws JSONException for a missing key, and only that exception is caught.
			// Fields set before the missing key keep their new text, and the rest stay unchanged.
			condition.setText(vitals.getString("condition"));
			procedure.setText(vitals.getString("procedure"));
			date.setText(vitals.getString("date"));
			
			physician.setText(vitals.getString("physician"));
			hospital.setText(vitals.getString("hospital"));
			lenght.setText(vitals.getString("lengthOfStay"));
			notes.setText(vitals.getString("N"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	protected void setAllElementsAsNotEditable() {

		// Each field is disabled, loses keyboard input and cannot take focus, so it can be neither
		// tapped nor typed into. Notes is disabled and made unfocusable but keeps its input type.
		condition.setEnabled(false);
		condition.setInputType(InputType.TYPE_NULL);
		condition.setFocusable(false);
		condition.setFocusableInTouchMode(false);

		procedure.setEnabled(false);
		procedure.setInputType(InputType.TYPE_NULL);
		procedure.setFocusable(false);
		procedure.setFocusableInTouchMode(false);

		date.setEnabled(false);
		date.setInputType(InputType.TYPE_NULL);
		date.setFocusable(false);
		date.setFocusableInTouchMode(false);

		physician.setEnabled(false);
		physician.setInputType(InputType.TYPE_NULL);
		physician.setFocusable(false);
		physician.setFocusableInTouchMode(false);

		hospital.setEnabled(false);
		hospital.setInputType(InputType.TYPE_NULL);
		hospital.setFocusable(false);
		hospital.setFocusableInTouchMode(false);

		lenght.setEnabled(false);
		lenght.setInputType(InputType.TYPE_NULL);
		lenght.setFocusable(false);
		lenght.setFocusableInTouchMode(false);

		notes.setEnabled(false);
		notes.setFocusable(false);
		notes.setFocusableInTouchMode(false);

	}

}
