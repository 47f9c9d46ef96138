/*
 * Body mass index screen that shows the user's BMI category and a recommended weight range based
 * on the profile's height and weight. For a logged-in user the profile is loaded in the background
 * and applied in loaded(); otherwise it is set to fixed values. Either way, setTableView,
 * calculateBMIView and calculateRecomendedWeight then run. Tapping the weight or height row opens
 * an entry dialog whose result comes back to handleWeightEntry or handleHeightEntry, which write
 * the new value into the profile and run the same three steps again.
 */
package com.jalmeren.jalmeren.activities.calculations;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import br.com.dina.ui.widget.UITableView;
import br.com.rentevia.jalmeren.api.controllers.UserController;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.User;
import br.com.rentevia.jalmeren.api.models.UserProfile;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.calculations.BodyMassIndexView;

public class BodyMassIndexActivity extends BodyMassIndexView {

	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		title.setVisibility(View.GONE);
		txtCancel.setVisibility(View.VISIBLE);
		txtCancel.setText(Engine.getInstance().getLocalizedString("kBodyMassIndex", "Body Mass Index"));

		if (isLoggedIn()) {
			user.addResourceListener(this);
			UserController uc = new UserController();
			uc.setUser(user);
			uc.setAction(UserController.LOAD_PROFILE);
			uc.start();
		} else {
			profile.setGender("0");
			profile.setMeasurementSystem("0");
			profile.setHeight("68.0");
			profile.setWeight("150.0");
			profile.setBirthDate("28080000000");
			setTableView();
			calculateBMIView();
			calculateRecomendedWeight();
			dismissLoading();
		}

		weightHeightTableView.setClickListener(new UITableView.ClickListener() {

			@Override
			public void onClick(int position) {
				switch (position) {

				case 0:
					// Row 0 edits weight and row 1 edits height; in US units the height is offered
					// in the masked feet-and-inches form.
					weightEntry(isMetric(), profile.getWeight());
					break;
				case 1:
					heightEntry(isMetric(), isMetric() ? profile.getHeight() : profile.getHeightAsFeetAndInchesWithMask());
					break;
				}

			}

		});

		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openWebView("http://www.cdc.gov/healthyweight/assessing/bmi/adult_bmi/index.html", Engine.getInstance().getLocalizedString("kBodyMassIndex", "Body Mass Index"), R.drawable.x2);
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
	protected void handleHeightEntry(String height) {
		if (isMetric()) {
			// Only the number before the first space is kept, so 170 cm stores 170.
			String heightParts[] = height.split(" ");
			profile.setHeight(heightParts[0]);
		} else {
			// Turns input such as 5' 8" into "5.8" and then into ["5","8"]; if no inches part is
			// present, heightParts[1] is out of range.
			String heightParts[] = height.replace("\"", "").trim().replace("' ", ".").trim().split("\\.");
			User user = new User();
			// inchesConverter receives the feet and inches parts as strings, and its result is
			// stored as the new height.
			String newHeight = "" + user.inchesConverter(heightParts[0], heightParts[1]);
			profile.setHeight(newHeight);

		}
		setTableView();
		calculateBMIView();
		calculateRecomendedWeight();

	}

	@Override
	protected void handleWeightEntry(String wieght) {
		// Drops the unit, so 72 kg stores 72; the profile is then redrawn.
		String weight[] = wieght.split(" ");
		profile.setWeight(weight[0]);
		setTableView();
		calculateBMIView();
		calculateRecomendedWeight();
	}

	@Override
	public void loaded(RestfulResource restResource) {
		// The profile field is replaced on the listener's thread, and only the view updates are
		// posted to the UI thread.
		profile = (UserProfile) restResource;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dismissLoading();
				setTableView();
				calculateBMIView();
				calculateRecomendedWeight();

			}
		});

	}

	protected void calculateRecomendedWeight() {

		if (isMetric()) {
			Float height = Float.parseFloat(profile.getHeight());
			// The bounds come from BMI 18.5 and 25, with height in centimetres and a division by
			// 10000 to get square metres. For 170 cm: 28900 × 18.5 / 10000 = 53.465, rounded to 53
			// kg; 28900 × 25 / 10000 = 72.25, rounded to 72 kg.
			float min = Math.round(height * height * 18.5) / 10000.0F;
			min = Math.round(min);
			float max = Math.round(height * height * 25.0F) / 10000.0F;
			max = Math.round(max);
			// Whole metres and the centimetres left, for example 160 cm gives 1 Meter 60 cm.
			int heightCm = Math.round(height);
			String m = "" + heightCm / 100;
			String cm = "" + heightCm % 100;
			// After rounding, the floats print as 53.0, so splitting on the dot keeps 53 for
			// display.
			String minweight[] = ("" + min).split("\\.");
			String maxweight[] = ("" + max).split("\\.");
			minrangeWeight.setText(minweight[0] + " kg");
			maxRangeWeight.setText(maxweight[0] + " kg");
			heightValueTextView.setText(m + " " + Engine.getInstance().getLocalizedString("kMeter2", "Meter") + " " + cm + " cm");

		} else {

			String heightFT_INC = profile.getHeightAsFeetAndInches();
			String heightInc[] = heightFT_INC.split("\\.");

			// The feet.inches string becomes total inches, so 5.8 gives 5 × 12 + 8 = 68. The range
			// uses the imperial BMI factor 703: 68 × 68 × 18.5 / 703 ≈ 121.7, shown as 122 lbs,
			// and 68 × 68 × 25 / 703 ≈ 164.4, shown as 164 lbs.
			float finalInches = Float.parseFloat(heightInc[0]) * (float) 12.0;
			finalInches = Float.parseFloat(heightInc[1]) + (finalInches);
			float min = Math.round(finalInches * finalInches * 18.5 / 703);
			float max = finalInches * finalInches * (float) 25 / (float) 703;
			max = Math.round(max);

			String minweight[] = ("" + min).split("\\.");
			String maxweight[] = ("" + max).split("\\.");
			minrangeWeight.setText(minweight[0] + " lbs");
			maxRangeWeight.setText(maxweight[0] + " lbs");
			heightValueTextView.setText(profile.getHeightAsFeetAndInchesWithMask());

		}

	}

	protected void calculateBMIView() {

		// getBMI returns text, which is parsed here; the value is shown with one decimal,
		// formatted with the default locale.
		float bmi = Float.parseFloat(profile.getBMI());
		String bmiff = String.format("%.1f", bmi);
		double bmid = bmi;

		// The bands are: below 18.5 underweight, 18.5 up to 25 normal, 25 up to 30 overweight, and
		// 30 or more obese. A BMI of 27.3 shows 27.3 in orange as overweight, and each branch
		// gives the label, value and status the same colour.
		if (bmid < 18.5) {
			bmiValueTextView.setText(bmiff);
			statusTextView.setText(Engine.getInstance().getLocalizedString("kUnderweight", "Underweight"));
			bmiTextView.setTextColor(getResources().getColor(R.color.blue_smooth));
			statusTextView.setTextColor(getResources().getColor(R.color.blue_smooth));
			bmiValueTextView.setTextColor(getResources().getColor(R.color.blue_smooth));

		} else if (bmid >= 18.5 && bmi < 25) {

			bmiValueTextView.setText(bmiff);
			statusTextView.setText(Engine.getInstance().getLocalizedString("kNormal", "Normal"));
			bmiTextView.setTextColor(getResources().getColor(R.color.green));
			statusTextView.setTextColor(getResources().getColor(R.color.green));
			bmiValueTextView.setTextColor(getResources().getColor(R.color.green));

		} else if (bmi >= 25 && bmi < 30) {

			bmiValueTextView.setText(bmiff);
			statusTextView.setText(Engine.getInstance().getLocalizedString("kOverweight", "Overweight"));
			bmiTextView.setTextColor(getResources().getColor(R.color.orange));
			statusTextView.setTextColor(getResources().getColor(R.color.orange));
			bmiValueTextView.setTextColor(getResources().getColor(R.color.orange));
		} else {
			bmiValueTextView.setText(bmiff);
			statusTextView.setText(Engine.getInstance().getLocalizedString("kObese", "Obese"));
			bmiTextView.setTextColor(getResources().getColor(R.color.red));
			statusTextView.setTextColor(getResources().getColor(R.color.red));
			bmiValueTextView.setTextColor(getResources().getColor(R.color.red));

		}

	}
	
	@Override
	 public boolean dispatchTouchEvent(MotionEvent ev) 
		{
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
		}
		@Override
	protected void onResume() 
		{
		super.onResume();
		Engine.getInstance().setTimercontext(context);	
		// When a security PIN is set and Engine has flagged timeOver, resuming calls
		// immediateStartDialog; otherwise timeOver is reset to false. Without a PIN, neither check
		// happens.
		if(!TextUtils.isEmpty(Engine.getInstance().securityPinCode))
		{
			if(Engine.getInstance().timeOver && !TextUtils.isEmpty(Engine.getInstance().securityPinCode))
		Engine.getInstance().immediateStartDialog(context);
		else
		Engine.getInstance().timeOver = false;
		}
		}

}
