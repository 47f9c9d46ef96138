/*
 * Shows the maximum heart rate and the moderate and vigorous ranges for an age picked on a wheel.
 * Wheel positions map to ages offset by 10, and each change of the wheel recomputes the fields
 * through calculateHeartRate. A logged-in user's profile is loaded through UserController and its
 * age moves the wheel in loaded, while guests start at age 35. Touches restart the Engine
 * inactivity timer and onResume may show the PIN dialog after a timeout.
 */
package com.jalmeren.jalmeren.activities.calculations;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import br.com.rentevia.jalmeren.api.controllers.UserController;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.UserProfile;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.calculations.MaximumHeartRateView;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class MaximumHeartRateActivity extends MaximumHeartRateView {
	Context context;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		title.setVisibility(View.GONE);
		this.txtCancel.setVisibility(View.VISIBLE);
		this.txtCancel.setText(Engine.getInstance().getLocalizedString("kMaximumHeartRate", "Maximum Heart Rate"));
		
		// The old and new values are ignored; the current item is read again from the wheel.
		OnWheelChangedListener changedListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				calculateHeartRate(heartRateWheel.getCurrentItem());
			}
		};
		
		heartRateWheel.addChangingListener(changedListener);
		
		more.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Opens an external heart-rate page in the web view, titled like this screen and
				// shown with the heart icon.
				openWebView("http://www.cdc.gov/physicalactivity/everyone/measuring/heartrate.html", Engine.getInstance().getLocalizedString("kMaximumHeartRate", "Maximum Heart Rate"), R.drawable.heart_check);
			}
		});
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
			// Position 25 stands for age 35 under the offset of 10 applied in calculateHeartRate.
			heartRateWheel.setCurrentItem(25);
			dismissLoading();
		}
	}
	
	protected void clinicreaded(String result) {
	}

	protected void permission(String status) {
	}
	
	public void loaded(final RestfulResource resource) {
		dismissLoading();
		runOnUiThread(new Runnable() {
			public void run() {
				int age = ((UserProfile)resource).getAge();
				// Subtracting 10 turns the age into a wheel position, the inverse of
				// calculateHeartRate; age 40 selects position 30.
				heartRateWheel.setCurrentItem(age-10);	
			}
		});
		
	}
	
	/**
	 * Integer arithmetic truncates each percentage, and the upper moderate bound and the lower
	 * vigorous bound are the same 70% value.
	 */
	private void calculateHeartRate(int position) {
		int age = position+10;
		// Example: age 35 gives a maximum of 185; moderate is 92 to 129 and vigorous is 129 to 157
		// after flooring 50%, 70% and 85%, taken in whole numbers so that 70% of 180 is 126.
		int maxHeartRate = 220-age;
		
		maximumHeartRate.setText("" + maxHeartRate);
		this.moderate1.setText((""+(maxHeartRate*50/100)).trim());
		this.moderate2.setText((""+(maxHeartRate*70/100)).trim());
		this.vigorous1.setText((""+(maxHeartRate*70/100)).trim());
		this.vigorous2.setText((""+(maxHeartRate*85/100)).trim());
	}
	
	public boolean dispatchTouchEvent(MotionEvent event) {
		Engine.getInstance().timeHandlingStart( context);
		return super.dispatchTouchEvent(event);

	}
	@Override
	protected void onResume() {
		super.onResume();
		Engine.getInstance().setTimercontext(context);
		// The PIN dialog appears only when a PIN is set and the timer has flagged timeOver.
		if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)){
			
			if(Engine.getInstance().timeOver)
			{ 
				Engine.getInstance().immediateStartDialog(context);
			}
			
			else  Engine.getInstance().timeOver=false;
		}


	}

}
