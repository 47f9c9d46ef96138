/*
 * Estimates daily calorie needs from a profile's gender, height, weight and age and the chosen
 * exercise level, and shows the result in the cals field. A logged-in user's profile is loaded
 * through UserController and arrives in loaded; otherwise fixed defaults are filled in. Height and
 * weight entries, the gender radios, age edits and the exercise-level wheel each update the shared
 * profile or views and then call calculateCals, which multiplies calculateBMR by an activity
 * factor. Each touch restarts the Engine inactivity timer, and onResume may show the PIN dialog
 * after a timeout.
 */
package com.jalmeren.jalmeren.activities.calculations;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import br.com.rentevia.jalmeren.api.controllers.UserController;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.UserProfile;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.calculations.DailyCaloricIntakeView;

import java.util.ArrayList;
import java.util.Arrays;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class DailyCaloricIntakeActivity extends DailyCaloricIntakeView {
	/**
	 * Set to this activity in onCreate and passed to the Engine timer calls; it is null until
	 * then.
	 */
	Context context;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		title.setVisibility(View.GONE);
		this.txtCancel.setVisibility(View.VISIBLE);
		this.txtCancel.setText(Engine.getInstance().getLocalizedString("kDailyCaloricIntake", "Daily Caloric Intake"));
		
		height.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideKeyboard(v);
				
				// The picker opens in metric or imperial mode to match the current setting, seeded
				// with the field's current text.
				if(isMetric()) {
					heightEntry(true, height.getText().toString());
				}
				else {
					heightEntry(false, height.getText().toString());
				}
			}
		});
		
		weight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideKeyboard(v);
				
				if(isMetric()) {
					weightEntry(true, weight.getText().toString());
				}
				else {
					weightEntry(false, weight.getText().toString());
				}
			}
		});
		
		exerciseLevel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showExerciseLevelWheel();
			}
		});
		
		// Any gender change recalculates, because calculateBMR reads genderFemale directly.
		gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				calculateCals();				
			}
		});
		
		age.addTextChangedListener(textChangedWatcher);

		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading","Loading..."));
		if(isLoggedIn()) {
			user.addResourceListener(this);
			UserController userController = new UserController();
			userController.setUser(user);
			// load the user's profile
			userController.setAction(UserController.LOAD_PROFILE);
			userController.start();
		}
		else {
			// Guest defaults: gender "0", which handleFields shows as male, and 68 and 150 read as
			// inches and pounds on the imperial path; age 35 is typed straight into the field.
			profile.setGender("0");
			profile.setMeasurementSystem("0");
			profile.setHeight("68.0");
			profile.setWeight("150.0");
			profile.setBirthDate("28080000000");
			// Setting the age text already fires the watcher and a calculation; the explicit call
			// after handleFields repeats it once the radios reflect the profile.
			age.setText("35");
			this.handleFields();
			this.calculateCals();
			dismissLoading();
		}
	}
	@Override
	protected void clinicreaded(String result) {
	}

	@Override
	protected void permission(String status) {
	}
	@Override
	protected void handleHeightEntry(String height) {
		this.height.setText(height);
		// Imperial entries arrive as a feet-and-inches string and are stored as one inch count via
		// feetToInches; metric entries are stored as typed.
		if(isMetric())
			profile.setHeight(height);
		else
			profile.setHeight(this.feetToInches(height));
		calculateCals();
	}
	
	@Override
	protected void handleWeightEntry(String weight) {
		this.weight.setText(weight);
		// Only the text before the first space is stored, so "150 lbs" saves "150" while the field
		// keeps the unit.
		String wEntry = weight.split(" ")[0];
		profile.setWeight(wEntry);
		this.calculateCals();	
	}
	
	/**
	 * Shared by every handler and replaced whole when a profile loads, so later edits write into
	 * the loaded object.
	 */
	private UserProfile profile = new UserProfile();

	public void loaded(RestfulResource resource) {
		dismissLoading();
		runOnUiThread(new Runnable() {
			public void run() {
				// The profile is assigned before age is set so that the recalculation fired by the
				// watcher already sees the loaded height and weight.
				profile = (UserProfile)resource;
				age.setText("" + profile.getAge());
				handleFields();
				calculateCals();
			}
		});
		
	}
	
	
	private TextWatcher textChangedWatcher = new TextWatcher() {

		public void afterTextChanged(Editable editable) {
			// Empty text is skipped because calculateBMR parses the age as an integer; any other
			// text reaches that parse.
			if(!age.getText().toString().isEmpty()) {
				calculateCals();
			}
		}

		public void beforeTextChanged(CharSequence sequence, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence sequence, int start, int before,
				int count) {}
	};
	
	/**
	 * Works on pounds and inches: metric values are converted and floored first, imperial values
	 * are parsed as stored, and a failed conversion or parse is printed and leaves that value at
	 * 0. With the guest defaults on the imperial path: 66 + 6.23*150 + 12.7*68 - 6.8*35 = 66 +
	 * 934.5 + 863.6 - 238 = 1626.1.
	 */
	private double calculateBMR() {
		int iAge = Integer.parseInt(age.getText().toString());
		double bmr = 0;
		double iHeight = 0.0, iWeight = 0.0;
		boolean isMetric = isMetric();
		if(isMetric) {
			try {
				iWeight = Math.floor(user.convertWeightFromMetricToUs(profile.getWeight()));
				iHeight = Math.floor(user.convertHeightFromMetricToUSInches(profile.getHeight()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			try {
				iWeight = Float.parseFloat(profile.getWeight());
				iHeight = Float.parseFloat(profile.getHeight());
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		// Female only when that radio is checked; anything else, including no selection, uses the
		// male constants.
		if(genderFemale.isChecked()) {
			bmr = 655 + (4.35*iWeight) + (4.7*iHeight) - (4.7*iAge);
		}
		else {
			bmr = 66 + (6.23*iWeight) + (12.7*iHeight) - (6.8*iAge);
		}

		return bmr;
	}
	
	private void calculateCals() {
		double totalCals = 0, sedentaryFactor = 1.2, lightExercise = 1.375, moderateExercise = 1.550, heavyExercise = 1.725, extremeExercise = 1.9;
		double factor;
		// The level is found by matching the displayed label against exercises, so a label not in
		// the array gives -1 and falls to the sedentary default.
		int selectedItem = new ArrayList<String>(Arrays.asList(exercises)).indexOf(exerciseLevel.getText().toString());
		
		switch(selectedItem) {
			case 0:
				factor = sedentaryFactor;
				break;
			case 1:
				factor = lightExercise;
				break;
			case 2:
				factor = moderateExercise;
				break;
			case 3:
				factor = heavyExercise;
				break;
			case 4:
				factor = extremeExercise;
				break;
			default:
				factor = sedentaryFactor;
		}
		
		double bmr = this.calculateBMR();
		// Example: a BMR of 1626.1 at the sedentary 1.2 gives 1951.32, shown as 1951; at moderate
		// 1.55 it gives 2520.455, shown as 2520.
		totalCals = (int)Math.round(bmr*factor);
		
		final int intCals = (int)totalCals; // accessed by the Runnable below
		
		// runOnUiThread runs at once when already on the UI thread and posts otherwise, so the
		// text view is only touched on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				cals.setText("" + intCals);
			}
		});
		
	}
	
	/**
	 * Builds a non-cyclic wheel over exercises inside a dialog; it always opens on the first
	 * entry, not the current level. Done writes the chosen label back into exerciseLevel, which
	 * calculateCals maps back to an index; Cancel changes nothing.
	 */
	protected void showExerciseLevelWheel() {
		
		LinearLayout numbers = new LinearLayout(this);
		final WheelView numbersWheel = new WheelView(this);
		ArrayWheelAdapter<String> adapter =
			new ArrayWheelAdapter<String>(this, exercises);
		adapter.setItemResource(R.layout.wheel_text_item_left);
		adapter.setItemTextResource(R.id.text);
		adapter.setTextSize(16);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1);
		numbersWheel.setLayoutParams(param);		
		numbersWheel.setViewAdapter(adapter);
		numbersWheel.setCurrentItem(0);
		numbersWheel.setCyclic(false);
		numbersWheel.setInterpolator(new AnticipateOvershootInterpolator());
		
		numbers.addView(numbersWheel);
		
		new AlertDialog.Builder(this).setView(numbers)
				.setTitle(Engine.getInstance().getLocalizedString("kExerciseLevel", "Exercise Level"))
				.setPositiveButton(Engine.getInstance().getLocalizedString("kTextDone", "Done"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						exerciseLevel.setText(exercises[numbersWheel.getCurrentItem()]);
						calculateCals();
					}
				})
				.setNegativeButton(Engine.getInstance().getLocalizedString("kCancel", "Cancel"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
						}
				}).show();
	}
	
	/**
	 * Copies the profile into the views: gender "0" or "1" sets the matching radio, and any other
	 * value or null leaves the radios as they are. Weight gets a kg or lbs suffix and height is
	 * shown in centimetres or as the profile's feet-and-inches mask; exceptions are printed and
	 * leave the fields as they were.
	 */
	protected void handleFields() {
		// Gender
		if (profile.getGender() != null
				&& (profile.getGender().equals("0") || profile.getGender()
						.equals("1"))) {
			int gender = Integer.parseInt(profile.getGender());
			switch (gender) {
			case 0: // Male
				this.genderMale.setChecked(true);
				this.genderFemale.setChecked(false);
				break;
			case 1: // Female
				this.genderMale.setChecked(false);
				this.genderFemale.setChecked(true);
				break;
			default:
				break;
			}
		}

		// Height & Weight
		if (this.isMetric()) {
			try {
				this.weight
						.setText(profile.getWeight()
								+ " kg");
				// Parses heights like 65.0 to 65 cm
				this.height
						.setText(profile.getHeight().replace(".0", "")
								+ " cm");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				this.weight
						.setText(profile.getWeight()
								+ " lbs");
				this.height
						.setText(profile.getHeightAsFeetAndInchesWithMask());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Expects an apostrophe between feet and inches, e.g. 5' 8" gives feet "5" and inches "8" for
	 * the user's converter; without an apostrophe there is no second part and the index throws.
	 */
	protected String feetToInches(String height) {
		String feet = height.split("'")[0].trim();
		String inches = height.split("'")[1].replace("\"", "").trim();
		
		return "" + user.inchesConverter(feet, inches);
	}
	
	/**
	 * Each touch restarts the Engine inactivity timer before normal dispatch.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		Engine.getInstance().timeHandlingStart( context);
		return super.dispatchTouchEvent(event);

	}
	@Override
	protected void onResume() {
		super.onResume();
		Engine.getInstance().setTimercontext(context);
		// The lock dialog is considered only when a security PIN is set, and shown only once the
		// timer has flagged timeOver.
		if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)){
			
			if(Engine.getInstance().timeOver)
			{ 
				Engine.getInstance().immediateStartDialog(context);
			}
			
			else  Engine.getInstance().timeOver=false;
		}


	}

}
