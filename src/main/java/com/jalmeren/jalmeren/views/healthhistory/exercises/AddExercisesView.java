/*
 * Builds an exercise entry form with three scroll wheels: one for the exercise name, one for hours
 * from 0 to 9, and one for minutes in steps of five. onCreate first sets the layout, then binds
 * the views and fills in their localized labels, then configures each wheel with its own adapter.
 * The date row behavior and date formatting come from AddVitalsView. Labels use Engine's localized
 * strings, with an English fallback for each key.
 */
package com.jalmeren.jalmeren.views.healthhistory.exercises;

import android.os.Bundle;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class AddExercisesView extends AddVitalsView {

	
	protected ImageView more;
	protected EditText calories;
	protected TextView met;
	protected TextView notesLabel;
	protected TextView metLabel;
	protected TextView caloriesLabel;
	protected TextView exerciseLabel;
	protected TextView hoursLabel;
	protected TextView minsLabel;
	/**
	 * The wheel shows these names in this order, so a wheel index maps to a position in this
	 * array.
	 */
	protected String[] arrExercises = 
            new String[] {
		    		"Aerobics",
		    		"Badminton",
		    		"Basketball",
		    		"Bicycling",
		    		"Bicycling (stationary)",
		    		"Bowling",
		    		"Boxing",
		    		"Canoeing",
		    		"Dancing",
		    		"Fencing",
		    		"Fishing",
		    		"Football",
		    		"Frisbee",
		    		"Gardening",
		    		"Golf",
		    		"Gymnastics",
		    		"Hockey",
		    		"Jogging",
		    		"Lacrosse",
		    		"Lawn Mowing",
		    		"Pilates",
		    		"Polo",
		    		"Racquetball",
		    		"Running",
		    		"Scuba Diving",
		    		"Skate Boarding",
		    		"Skiing",
		    		"Snorkeling",
		    		"Soccer",
		    		"Softball",
		    		"Swimming Backstroke",
		    		"Swimming Breastsroke",
		    		"Swimming Buttterfly",
		    		"Swimming Moderate",
		    		"Swimming Vigorous",
		    		"Tennis",
		    		"Volleyball",
		    		"Walking",
		    		"Weights",
		    		"Yoga Hatha",
		    		"Yoga Nadisodhana",
		    		"Yoga Power",
		    		"Yoga Surya Namaskar"};
	/**
	 * Has the same 43 entries as arrExercises, so any exercise wheel index is also a valid index
	 * here.
	 */
	protected String[] arrMets =
			 new String[] {
		    		"7.3",
		    		"5.5",
		    		"6.5",
		    		"7.5",
		    		"7.0",
		    		"3.0",
		    		"12.8",
		    		"3.5",
		    		"7.8",
		    		"6.0",
		    		"3.5",
		    		"8.0",
		    		"3.0",
		    		"3.8",
		    		"4.8",
		    		"3.8",
		    		"8.0",
		    		"7.0",
		    		"8.0",
		    		"5.5",
		    		"3.0",
		    		"8.0",
		    		"7.0",
		    		"8.0",
		    		"7.0",
		    		"5.0",
		    		"7.0",
		    		"5.0",
		    		"7.0",
		    		"5.0",
		    		"4.8",
		    		"5.3",
		    		"13.8",
		    		"5.8",
		    		"9.8",
		    		"7.3",
		    		"4.0",
		    		"3.5",
		    		"3.0",
		    		"2.5",
		    		"2.0",
		    		"4.0",
		    		"3.3"};
	/**
	 * Filled in onCreate as "0", "5", ... "55", so minutes wheel index i shows i*5; for example,
	 * index 3 shows "15".
	 */
	protected String[] arrMins = new String[12];
	protected WheelView exerciseWheel;
	protected WheelView hoursWheel;
	protected WheelView minsWheel;
	protected TextView dateEntryText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    // Must run before finds(), because findViewById only searches the layout that is currently
	    // set.
	    setContentView(R.layout.exercises_form);
	    
	    // Runs before setLocalization, which reads the label fields that finds() assigns.
	    finds();
	    
	    //localization
	    setLocalization();
	    
	    //initialize the exercise wheel
	    exerciseWheel = (WheelView) findViewById(R.id.exerciseWheel);
	    ArrayWheelAdapter<String> arrExercisesAdapter = new ArrayWheelAdapter<String>(this, arrExercises);
	    arrExercisesAdapter.setItemResource(R.layout.wheel_text_item_medium_spaced);
	    arrExercisesAdapter.setItemTextResource(androidx.media.R.id.text);
	    // The three adapters all use the same item layout and text size of 14, so the wheels line
	    // up.
	    arrExercisesAdapter.setTextSize(14);
	    
	    exerciseWheel.setViewAdapter(arrExercisesAdapter);
	    // Five rows are visible, and because the wheel is not cyclic, scrolling stops at the first
	    // and last exercise.
	    exerciseWheel.setVisibleItems(5);
	    exerciseWheel.setCyclic(false);
	    // The anticipate-overshoot interpolator makes the wheel pull back slightly and then
	    // overshoot when it settles.
	    exerciseWheel.setInterpolator(new AnticipateOvershootInterpolator());
	    
	  //initialize the hours wheel
	    hoursWheel = (WheelView) findViewById(R.id.hoursWheel);
	    // The bounds are inclusive, so the hours wheel offers ten values from 0 to 9.
	    NumericWheelAdapter numAdapter = new NumericWheelAdapter(this, 0, 9);
	    numAdapter.setItemResource(R.layout.wheel_text_item_medium_spaced);
	    numAdapter.setItemTextResource(androidx.media.R.id.text);
	    numAdapter.setTextSize(14);
	    
	    hoursWheel.setViewAdapter(numAdapter);
	    hoursWheel.setVisibleItems(5);
	    hoursWheel.setCyclic(false);
	    hoursWheel.setInterpolator(new AnticipateOvershootInterpolator());
	   
	    //initialize the mins wheel
	    for (int i=0; i<12; i++)
	    	arrMins[i] = (i*5)+"";
	    minsWheel = (WheelView) findViewById(R.id.minsWheel);
	    ArrayWheelAdapter<String> minsAdapter = new ArrayWheelAdapter<String>(this, arrMins);
	    minsAdapter.setItemResource(R.layout.wheel_text_item_medium_spaced);
	    minsAdapter.setItemTextResource(androidx.media.R.id.text);
	    minsAdapter.setTextSize(14);
	    
	    minsWheel.setViewAdapter(minsAdapter);
	    minsWheel.setVisibleItems(5);
	    minsWheel.setCyclic(false);
	    minsWheel.setInterpolator(new AnticipateOvershootInterpolator());

	}
	
	
	//find all of the form views
	private void finds()
	{
		more= (ImageView) findViewById(R.id.more);
		calories= (EditText) findViewById(R.id.calories);
		met= (TextView) findViewById(R.id.met);
		notesLabel = (TextView) findViewById(R.id.notesLabel);
		metLabel = (TextView) findViewById(R.id.metLabel);
		caloriesLabel = (TextView) findViewById(R.id.caloriesLabel);
		exerciseLabel = (TextView) findViewById(R.id.exerciseLabel);
		hoursLabel = (TextView) findViewById(R.id.hoursLabel);
		minsLabel = (TextView) findViewById(R.id.minsLabel);
		dateEntryText = (TextView) findViewById(R.id.dateEntryText);
		
	}
	
	/**
	 * Every label is filled through Engine, which returns the second argument as the fallback text
	 * for the key.
	 */
	private void setLocalization()
	{
		notesLabel.setText(Engine.getInstance().getLocalizedString("kTextNotes", "Notes"));
		metLabel.setText(Engine.getInstance().getLocalizedString("kMets", "METs"));
		caloriesLabel.setText(Engine.getInstance().getLocalizedString("kCalories2", "Calories"));
		exerciseLabel.setText(Engine.getInstance().getLocalizedString("kExercise", "Exercise"));
		hoursLabel.setText(Engine.getInstance().getLocalizedString("kHours", "Hours"));
		minsLabel.setText(Engine.getInstance().getLocalizedString("kTextMins", "Mins"));
		dateEntryText.setText(Engine.getInstance().getLocalizedString("kHours", "Hours"));
		
	}

	@Override
	protected void permission(String obj) {
		
	}

	@Override
	protected void clinicreaded(String obj) {
		
	}
}
