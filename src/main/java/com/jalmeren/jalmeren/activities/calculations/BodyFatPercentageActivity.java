/*
 * Body fat percentage screen that first fills in the user's weight and height, then recalculates
 * whenever a measurement field changes. For a logged-in user the profile is loaded in the
 * background through UserController and handed to loaded(); otherwise fixed profile values are
 * used at once. Both paths call loadDataMetric or loadDataUs to label the fields in the chosen
 * units, then changeListeners to attach the shared watcher and dismiss the loading dialog, so no
 * calculation runs before weight and height are set. The stored weight keeps only the number,
 * without its unit, and is what calculateFromFields receives.
 */
package com.jalmeren.jalmeren.activities.calculations;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import br.com.rentevia.jalmeren.api.controllers.UserController;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.UserProfile;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.calculations.BodyFatPercentageView;

public class BodyFatPercentageActivity extends BodyFatPercentageView {

	Context context;
	protected UserProfile userProfile = new UserProfile();

	/**
	 * Bare numeric strings such as 150.0, taken from the profile or from weight entry, with no
	 * unit suffix.
	 */
	protected String weight, height, waist;
	protected String[] fullHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));

		title.setVisibility(View.GONE);
		txtCancel.setVisibility(View.VISIBLE);
		txtCancel.setText(Engine.getInstance().getLocalizedString("kBodyFatPercentage", "Body Fat Percentage"));

		// Logged-in path: LOAD_PROFILE fetches the profile asynchronously, and loaded() finishes the
		// setup and dismisses the loading dialog in changeListeners().
		if (isLoggedIn()) {
			user.addResourceListener(this);
			UserController uc = new UserController();
			uc.setUser(user);
			uc.setAction(UserController.LOAD_PROFILE);
			uc.start();
		} else {

			// Without a login no profile is fetched, so these fixed values are used and setup
			// finishes synchronously here, with changeListeners dismissing the loading dialog.
			userProfile.setGender("0");
			userProfile.setMeasurementSystem("0");
			userProfile.setHeight("68.0");
			userProfile.setWeight("150.0");
			userProfile.setBirthDate("28080000000");
			this.setGender("0");
			handleGender();
			if (this.isMetric()) {
				weight = userProfile.getWeight();
				height = userProfile.getHeight();
				this.loadDataMetric();
				this.changeListeners();
			} else {
				weight = userProfile.getWeight();
				height = userProfile.getHeight();
				this.loadDataUs();
				this.changeListeners();

			}
		}

		weightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the weight picker in the current unit system with the stored weight; on
				// the logged-in path weight is set only once loaded() has run.
				if (isMetric())
					weightEntry(true, weight);
				else
					weightEntry(false, weight);

			}
		});
		
		gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				handleGender();				
			}
		});

		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openWebView("http://en.wikipedia.org/wiki/Body_fat_percentage", Engine.getInstance().getLocalizedString("kBodyFatPercentage", "Body Fat Percentage"), R.drawable.scales);

			}
		});

	}

	@Override
	protected void clinicreaded(String clinic) {

	}

	@Override
	protected void permission(String yesorno) {

	}

	@Override
	public void loaded(RestfulResource restResource) {
		// The profile is cast outside the Runnable, and the fields and views are updated on the UI
		// thread, because view changes must happen there.
		final UserProfile profile = (UserProfile) restResource;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				userProfile = profile;
				setGender(profile.getGender());
				if (isMetric()) {
					weight = profile.getWeight();
					height = profile.getHeight();
					loadDataMetric();
				} else {

					weight = profile.getWeight();
					height = profile.getHeight();
					loadDataUs();

				}
				changeListeners();

			}

		});

	}

	@Override
	protected void handleWeightEntry(String wieght) {
		// this.weight is set before setText because setting weightText fires the attached watcher,
		// which calculates from this.weight; for 150 lbs it becomes 150.
		this.weight = wieght.split(" ")[0];
		weightText.setText(wieght);
		String weight[] = wieght.split(" ");
		if (checkForAllParams()) {
			calculateFromFields(weight[0]);
		}

	}

	private TextWatcher textChangedWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {

			// Shared by all five measurement fields. It recalculates only when checkForAllParams
			// returns true and always passes the stored weight, not the edited text.
			if (checkForAllParams()) {
				calculateFromFields(weight);
			}

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

	};

	protected void changeListeners() {
		// Splits height on the dot, so 68.0 gives [68, 0].
		fullHeight = height.split("\\.");
		waistText.addTextChangedListener(textChangedWatcher);
		wristText.addTextChangedListener(textChangedWatcher);
		hipsText.addTextChangedListener(textChangedWatcher);
		forearmsText.addTextChangedListener(textChangedWatcher);
		weightText.addTextChangedListener(textChangedWatcher);
		// Closes the dialog opened in onCreate on both the fixed-value path and the loaded-profile
		// path.
		dismissLoading();
	}

	protected void loadDataUs() {

		weightText.setText(weight + " " + Engine.getInstance().getLocalizedString("kLbs", "lbs"));
		waistLabel.setText(Engine.getInstance().getLocalizedString("WaistInches", "Waist (inches)"));
		wristLabel.setText(Engine.getInstance().getLocalizedString("WristInches", "Wrist (inches)"));
		hipsLabel.setText(Engine.getInstance().getLocalizedString("HipsInches", "Hips (inches)"));
		forearmLabel.setText(Engine.getInstance().getLocalizedString("ForearmsInches", "Forearms (inches)"));
	}

	protected void loadDataMetric() {

		weightText.setText(weight + " kg");
		waistLabel.setText(Engine.getInstance().getLocalizedString("kWaistCm", "Waist (cm)"));
		wristLabel.setText(Engine.getInstance().getLocalizedString("kWristCm", "Wrist (cm)"));
		hipsLabel.setText(Engine.getInstance().getLocalizedString("kHipsCm", "Hips (cm)"));
		forearmLabel.setText(Engine.getInstance().getLocalizedString("kForearmsCm", "Forearms (cm)"));

	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) 
	{
	// Each touch is reported to Engine.timeHandlingStart before normal dispatch, so Engine sees
	// activity anywhere on this screen.
	Engine.getInstance().timeHandlingStart(context);
	return super.dispatchTouchEvent(ev);
	}
	@Override
	protected void onResume() 
	{
	super.onResume();
	Engine.getInstance().setTimercontext(context);		
	}

}
