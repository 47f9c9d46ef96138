/*
 * Input screen for a daily caloric intake estimate. onCreate hides the soft keyboard, loads the
 * layout and calls find. find binds the age, weight, height, gender and exercise level inputs and
 * the cals result view, and sets their localized labels. exercises holds five localized activity
 * descriptions, ordered from least to most active. The base class's entry callbacks are overridden
 * with empty bodies, so those events change nothing on this screen.
 */
package com.jalmeren.jalmeren.views.calculations;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.makeramen.segmented.SegmentedRadioGroup;

import java.util.Calendar;

public class DailyCaloricIntakeView extends BaseNewView {

	protected EditText age;
	protected EditText weight;
	protected EditText height;
	protected SegmentedRadioGroup gender;
	protected RadioButton genderMale;
	protected RadioButton genderFemale;
	protected EditText exerciseLevel;
	protected TextView cals; 
	protected TextView ageLabel;
	protected TextView weightLabel;

	protected TextView heightLabel;
	protected TextView genderLabel;
	protected TextView exerciseLevelLabel; 
	
	protected TextView txtCaloriesMaintainWeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.daily_caloric_intake);
		find();
	}

	/**
	 * This initializer runs when the instance is constructed, before onCreate, so
	 * Engine.getInstance() must already be usable then. The five strings are fixed at that point
	 * and do not follow a later language change.
	 */
	protected final String exercises[] = { Engine.getInstance().getLocalizedString("kLittleNoExcercise",
															"Little or no exercise"), Engine.getInstance().getLocalizedString("kLightExciseDayWeek", "Light exercise 1-3 days/week"), Engine.getInstance().getLocalizedString("kModerateExercise35Days", "Moderate exercise 3-5 days/week"),
															Engine.getInstance().getLocalizedString("kHardExcerciseDays", "Hard exercise 6-7 days/week"), Engine.getInstance().getLocalizedString("kVeryHardExercise", "Very hard exercise")};

	private void find() {
		age = (EditText) findViewById(R.id.age);
		weight = (EditText) findViewById(R.id.weight);
		height = (EditText) findViewById(R.id.height);
		gender = (SegmentedRadioGroup) findViewById(R.id.gender);
		genderMale = (RadioButton) findViewById(R.id.gender_male);
		genderFemale = (RadioButton) findViewById(R.id.gender_female);
		exerciseLevel = (EditText) findViewById(R.id.exerciseLevel);
		cals = (TextView) findViewById(R.id.cals);
		ageLabel = (TextView) findViewById(R.id.ageLabel);
		weightLabel = (TextView) findViewById(R.id.weightLabel);
		heightLabel = (TextView) findViewById(R.id.heightLabel);
		genderLabel = (TextView) findViewById(R.id.genderLabel);
		exerciseLevelLabel = (TextView) findViewById(R.id.exerciseLevelLabel);
		txtCaloriesMaintainWeight = (TextView) findViewById(R.id.txtCaloriesMaintainWeight);

		ageLabel.setText(Engine.getInstance().getLocalizedString("kAge", "Age"));
		
		weightLabel.setText(Engine.getInstance().getLocalizedString("kWeight", "Weight"));
		
		heightLabel.setText(Engine.getInstance().getLocalizedString("kHeight", "Height"));
		
		genderLabel.setText(Engine.getInstance().getLocalizedString("kGender", "Gender"));
		
		exerciseLevelLabel.setText(Engine.getInstance().getLocalizedString("kExerciseLevel", "Exercise Level"));
		
		txtCaloriesMaintainWeight.setText(Engine.getInstance().getLocalizedString("kCaloriesMaintainWeight", "Calories to Maintain Weight"));
		
		// The hint matches exercises[0], so an empty exercise field reads as the lowest activity
		// level.
		exerciseLevel.setHint(Engine.getInstance().getLocalizedString("kLittleNoExcercise",
																				"Little or no exercise"));
	}

	/**
	 * Weight, height, date, clinic and permission callbacks do nothing here; the text fields hold
	 * the values instead.
	 */
	@Override
	protected void handleWeightEntry(String weight) {
	}

	@Override
	protected void handleHeightEntry(String height) {
	}

	@Override
	protected void handleDateEntry(Calendar date) {
	}

	@Override
	protected void clinicreaded(String clinic) {
	}

	@Override
	protected void permission(String doctorsToInclude) {
	}

}
