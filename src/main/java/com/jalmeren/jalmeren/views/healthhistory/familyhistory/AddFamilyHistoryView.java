/*
 * Implements a form for one relative's family health record: name, relationship, conditions, birth
 * and death dates, region of origin and notes. onCreate sets the layout, binds the fields, applies
 * localized labels and hints, and wires the two date fields. The date fields open a picker and use
 * currentDate to remember which field the picked value belongs to. handleDateEntry writes the
 * value into that field and clears the marker. fetchVital fills the form from a record passed as
 * JSON in the "vitalEdit" intent extra, setAllElementsAsNotEditable locks every field for
 * read-only viewing, and showWheel lets the user pick one string into a text field.
 */
package com.jalmeren.jalmeren.views.healthhistory.familyhistory;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFamilyHistoryView extends BaseNewView {

	protected VitalListModel.VitalsList vitalsList;
	protected TextView relativeNameLabel;
	protected EditText relativeName;
	protected TextView relationshipLabel;
	protected EditText relationship;
	protected TextView conditionLabel;
	protected EditText condition;
	protected TextView dateOfBirthLabel;
	protected TextView dateOfBirth;
	protected TextView dateOfDeathLabel;
	protected TextView dateOfDeath;
	protected TextView regionOfOriginLabel;
	protected EditText regionOfOrigin;
	protected TextView notesLabel;
	protected EditText notes;
	protected ListView immunizationsList;
	/**
	 * Holds 0, DATE_OF_BIRTH or DATE_OF_DEATH; any other value makes handleDateEntry write
	 * nothing.
	 */
	private int currentDate;
	private final int DATE_OF_BIRTH = 1;
	private final int DATE_OF_DEATH = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vitalsList = new VitalListModel.VitalsList();
		currentDate = 0;
		// Must come before the findViewById calls below, which search only the layout that is set.
		setContentView(R.layout.family_history_form);
		condition = (EditText) findViewById(R.id.condition);
		relativeName = (EditText) findViewById(R.id.relativeName);
		notes = (EditText) findViewById(R.id.notes);
		relationship = (EditText) findViewById(R.id.relationship);
		dateOfBirth = (TextView) findViewById(R.id.dateOfBirth);
		dateOfDeath = (TextView) findViewById(R.id.dateOfDeath);
		regionOfOrigin = (EditText) findViewById(R.id.regionOfOrigin);
		relativeNameLabel = (TextView) findViewById(R.id.relativeNameLabel);
		relationshipLabel = (TextView) findViewById(R.id.relationshipLabel);
		conditionLabel = (TextView) findViewById(R.id.conditionLabel);
		dateOfBirthLabel = (TextView) findViewById(R.id.dateOfBirthLabel);
		dateOfDeathLabel = (TextView) findViewById(R.id.dateOfDeathLabel);
		regionOfOriginLabel = (TextView) findViewById(R.id.regionOfOriginLabel);
		notesLabel = (TextView) findViewById(R.id.notesLabel);
		relativeNameLabel.setText(Engine.getInstance().getLocalizedString("kRelativeName2", "Relative name"));
		relationshipLabel.setText(Engine.getInstance().getLocalizedString("kRelationship2","Relationship"));
		conditionLabel.setText(Engine.getInstance().getLocalizedString("kConditions2","Condition(s)"));
		dateOfBirthLabel.setText(Engine.getInstance().getLocalizedString("kMsgDob","Date of birth"));
		dateOfDeathLabel.setText(Engine.getInstance().getLocalizedString("kDateOfDeath","Date of death"));
		regionOfOriginLabel.setText(Engine.getInstance().getLocalizedString("kRegionofOrigin", "Region of Origin"));
		notesLabel.setText(Engine.getInstance().getLocalizedString("kNotes2", "Notes"));
		relativeName.setHint(Engine.getInstance().getLocalizedString("kHintOptional", "optional"));
		condition.setHint(Engine.getInstance().getLocalizedString("kHealthyDiabetic", "Healthy or Diabetic"));
		// Listeners are attached last because they read dateOfBirth and dateOfDeath, which must
		// already be bound.
		onClick();
	}

	private void onClick() {
		dateOfBirth.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				 hideKeyboard(v);
				 // Set before the picker opens so the later handleDateEntry callback knows to
				 // write into dateOfBirth.
				 currentDate = DATE_OF_BIRTH;
				 Calendar curCal = Calendar.getInstance();
				 // Same pattern that handleDateEntry writes, so a date already picked reopens the
				 // picker at that date; empty or hint text fails to parse and leaves today.
				 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				 
			     try {
			    	curCal.setTime(sdf.parse(dateOfBirth.getText().toString()));
					 
				} catch (ParseException e) {
					e.printStackTrace();
				}
				 birthDateEntry(true, curCal, Engine.getInstance().getLocalizedString("kMsgDob","Date Of Birth"));
			}
		});
		
		dateOfDeath.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				 hideKeyboard(v);
				 // Marks the death field as the target; the shared picker call below only changes
				 // the title.
				 currentDate = DATE_OF_DEATH;
				 Calendar curCal = Calendar.getInstance();
				 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				 
			     try {
			    	curCal.setTime(sdf.parse(dateOfDeath.getText().toString()));
					 
				} catch (ParseException e) {
					e.printStackTrace();
				}
				birthDateEntry(true, curCal, Engine.getInstance().getLocalizedString("kDateOfDeath","Date Of Death"));
			}
		});
		
	}


	@Override
	protected void handleDateEntry(Calendar obj)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// SimpleDateFormat.format accepts a Number as epoch milliseconds, so the long from
		// getTimeInMillis is formatted as a date.
		if (currentDate == DATE_OF_BIRTH)
			dateOfBirth.setText(sdf.format(obj.getTimeInMillis()));
		else if (currentDate == DATE_OF_DEATH)
			dateOfDeath.setText(sdf.format(obj.getTimeInMillis()));
		
		// Clearing the marker means a later callback that no tap started does not overwrite either
		// field.
		currentDate = 0;
	}
	
		@Override
		protected void permission(String obj) {
			
		}

		
	/**
	 * Reads the JSON record from the "vitalEdit" extra with Gson, then parses its vital data
	 * string as a JSON object. Each field is filled in order, and notes come from the key "N".
	 * getString throws if a key is missing, so fields before that key are filled and the rest keep
	 * their current text. Only JSONException is caught, so other failures propagate to the caller.
	 */
	protected void fetchVital(final VitalListModel.VitalsList vitalsList) {
		try {
			String jsonVital= getIntent().getStringExtra("vitalEdit");
			Gson gson = new Gson();
			VitalListModel.VitalsList editedVital= gson.fromJson(jsonVital, VitalListModel.VitalsList.class);
			
			// Rewrites escapes in the stored text before parsing: the escaped newline sequence
			// becomes a real newline, then each remaining backslash that does not escape a double
			// quote becomes a single quote.
			JSONObject jsonObject = new JSONObject(editedVital.getVitalData().replace("\\\\n", "\n").replaceAll("\\\\(?!\")", "'"));
			
			condition.setText(jsonObject.getString("condition"));
			relativeName.setText(jsonObject.getString("relativeName"));
			notes.setText(jsonObject.getString("N"));
			relationship.setText(jsonObject.getString("relationship"));
			dateOfBirth.setText(jsonObject.getString("dateOfBirth"));
			dateOfDeath.setText(jsonObject.getString("dateOfDeath"));
			regionOfOrigin.setText(jsonObject.getString("regionOfOrigin"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Shows a non-cancelable dialog with a single wheel that starts at index 0. Done writes
	 * input[current index] into view; for example, with {"A","B","C"} and the wheel at 2, view
	 * shows "C". Cancel leaves view unchanged.
	 */
	protected void showWheel(final String input[], final EditText view) {
		
		LinearLayout wheellayout= new LinearLayout(this);
		ArrayWheelAdapter<String> numAdapter = new ArrayWheelAdapter<String>(this, input);
		final WheelView wheel = new WheelView(this);
		// A width of 0 with weight 1 makes the wheel stretch across the whole row of wheellayout.
		LinearLayout.LayoutParams layoutparam= new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		
		wheel.setLayoutParams(layoutparam);
		wheel.setViewAdapter(numAdapter);
		wheel.setCurrentItem(0);
		wheellayout.addView(wheel);
		wheel.setCyclic(false);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
		
		new AlertDialog.Builder(this)
			.setView(wheellayout)
			.setPositiveButton(Engine.getInstance().getLocalizedString("kDone", "Done"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					view.setText(input[wheel.getCurrentItem()]);
				}
			})
			.setNegativeButton(Engine.getInstance().getLocalizedString("kCancel", "Cancel"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			})
			.setCancelable(false).show();


	
		
	}

	/**
	 * Disables each field, clears its input type where set, and removes focusability, so no
	 * keyboard appears. Disabled views do not act on taps, so the date click handlers stop opening
	 * pickers.
	 */
	protected void setAllElementsAsNotEditable(){
		condition.setEnabled(false);
		condition.setInputType(InputType.TYPE_NULL);
		condition.setFocusable(false);
		condition.setFocusableInTouchMode(false);

		relativeName.setEnabled(false);
		relativeName.setInputType(InputType.TYPE_NULL);
		relativeName.setFocusable(false);
		relativeName.setFocusableInTouchMode(false);

		notes.setEnabled(false);
		notes.setFocusable(false);
		notes.setFocusableInTouchMode(false);

		relationship.setEnabled(false);
		relationship.setInputType(InputType.TYPE_NULL);
		relationship.setFocusable(false);
		relationship.setFocusableInTouchMode(false);

		dateOfBirth.setEnabled(false);
		dateOfBirth.setInputType(InputType.TYPE_NULL);
		dateOfBirth.setFocusable(false);
		dateOfBirth.setFocusableInTouchMode(false);

		dateOfDeath.setEnabled(false);
		dateOfDeath.setInputType(InputType.TYPE_NULL);
		dateOfDeath.setFocusable(false);
		dateOfDeath.setFocusableInTouchMode(false);

		regionOfOrigin.setEnabled(false);
		regionOfOrigin.setInputType(InputType.TYPE_NULL);
		regionOfOrigin.setFocusable(false);
		regionOfOrigin.setFocusableInTouchMode(false);
	}

	
		@Override
		protected void clinicreaded(String obj) {
			
		}
		@Override
		protected void handleHeightEntry(String obj) {
			
		}
		@Override
		protected void handleWeightEntry(String obj) {
			
		}



}
