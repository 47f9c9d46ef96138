/*
 * A form for an immunization record with four fields: type, date, sequence number and notes.
 * onCreate inflates the layout and binds the views through initials, then makes the date field
 * open a date picker. The chosen date comes back through handleDateEntry. fetchVital fills the
 * fields from a record passed in the launching intent, and setAllElementsAsNotEditable locks every
 * field for read-only viewing.
 */
package com.jalmeren.jalmeren.views.healthhistory.immunizations;

import android.content.Intent;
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

import org.json.JSONException;
import org.json.JSONObject;

public class AddImmunizationsView extends BaseNewView {
	
	/**
	 * Must be read only after initials has run, since they are all assigned there from the
	 * inflated layout.
	 */
	protected EditText type, sequence, notes;
    protected TextView date, typeLabel, dateLabel, sequenceLabel, notesLabel;
    protected ListView immunizationsList;
    protected VitalListModel.VitalsList vitalsList; 

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
        setContentView(R.layout.immunizations_form);
        // Has to follow setContentView, because findViewById inside it only finds views once the
        // layout is inflated.
        initials();
        
        date.setOnClickListener(new View.OnClickListener()
		{
			public void onClick( final View v )
			{
				hideKeyboard(v);
				// If the field text is not a valid date, the parse fails and the picker opens on
				// the current time; this includes the case where only the hint is showing.
				Calendar c = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				
				try {
					Date d = sdf.parse(date.getText().toString());
					c.setTime(d);	
				} catch (ParseException e) {
					e.printStackTrace();
				}
				birthDateEntry( true, c, Engine.getInstance().getLocalizedString( "kDateDelivered", "Date Delivered") );					
				
			}
		});
    }

    private void initials() {
    	vitalsList = new VitalListModel.VitalsList();
    	type = (EditText) findViewById(R.id.type);
    	date = (TextView) findViewById(R.id.dateImmunizations);
    	
    	typeLabel = (TextView) findViewById(R.id.typeLabel);
    	dateLabel = (TextView) findViewById(R.id.dateLabel);
    	sequenceLabel = (TextView) findViewById(R.id.sequenceLabel);
    	notesLabel = (TextView) findViewById(R.id.notesLabel);
    	
    	sequence = (EditText) findViewById(R.id.sequence);
    	notes = (EditText) findViewById(R.id.notes);
    	
    	typeLabel.setText( Engine.getInstance().getLocalizedString( "kType2", "Type" ) );
    	dateLabel.setText( Engine.getInstance().getLocalizedString( "kDate", "Date" ) );
    	sequenceLabel.setText( Engine.getInstance().getLocalizedString( "kSequence2", "Sequence #" ) );
    	notesLabel.setText( Engine.getInstance().getLocalizedString( "kTextNotes", "Notes" ) );
    	
    	sequence.setHint( Engine.getInstance().getLocalizedString( "kIE1To3", "i.e. 1 of 3" ) );
        
        date.setHint( Engine.getInstance().getLocalizedString( "kTextTapToChooseADate", "tap to choose a date" ) );
        type.setHint( Engine.getInstance().getLocalizedString( "kChickenpox", "i.e. Chickenpox" ) );
	}

	/**
	 * Overrides a BaseNewView callback with no action.
	 */
	@Override
	protected void clinicreaded(String response) {
		
	}

	@Override
	protected void handleDateEntry( Calendar date ) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Uses the same yyyy-MM-dd pattern that the click handler parses, so reopening the picker
		// starts on the date already chosen; month and day are zero-padded to two digits.
		this.date.setText( sdf.format( date.getTimeInMillis() ) );
	}
	
	@Override
	protected void handleHeightEntry( String heightCm ) {
		
	}

	@Override
	protected void handleWeightEntry( String weightKg ) {
		
	}
	
	@Override
	protected void permission(String response) {
		
	}
	
	/**
	 * Decodes the "vitalEdit" extra with Gson into a VitalsList, then parses its vital data string
	 * as a JSON object and copies the keys type, N, date and sequenceNumber into the fields in
	 * that order. If a key is missing, getString throws and the catch stops the copy there, so
	 * fields set before that point keep their values.
	 */
	protected void fetchVital( VitalListModel.VitalsList vitalsList ) {
    	try {
    		Intent intent = getIntent();
    		String 	vitalData	= intent.getStringExtra("vitalEdit");
    		
    		Gson gson = new Gson();		
    		vitalsList = gson.fromJson(vitalData, VitalListModel.VitalsList.class);
            // Turns escaped "\\n" into real newlines and every remaining backslash that does not
            // escape a double quote into a single quote before parsing as JSON.
            String temp = vitalsList.getVitalData().replace("\\\\n", "\n").replaceAll("\\\\(?!\")", "\'");
            JSONObject obj = new JSONObject(temp);
            
            type.setText(obj.getString("type").toString());
            notes.setText(obj.getString("N").toString());
            date.setText(obj.getString("date").toString());
            sequence.setText(obj.getString("sequenceNumber").toString());
    		
    	}
    	catch(JSONException e) {
    		e.printStackTrace();
    	}
    	
    }
	
	/**
	 * Each field is disabled and made unfocusable so no keyboard can open; notes is the only one
	 * whose input type is left unchanged.
	 */
	protected void setAllElementsAsNotEditable() {
		type.setEnabled(false);
    	type.setInputType(InputType.TYPE_NULL);
    	type.setFocusable(false);
    	type.setFocusableInTouchMode(false);
    	
    	date.setEnabled(false);
    	date.setInputType(InputType.TYPE_NULL);
    	date.setFocusable(false);
    	date.setFocusableInTouchMode(false);
    		
    	sequence.setEnabled(false);
    	sequence.setInputType(InputType.TYPE_NULL);
    	sequence.setFocusable(false);
    	sequence.setFocusableInTouchMode(false);
        
        notes.setEnabled(false);
        notes.setFocusable(false);
        notes.setFocusableInTouchMode(false);
    }
}
