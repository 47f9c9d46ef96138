/*
 * Menu screen for the health calculators. Two table views map row taps to activities or an in-app
 * web page, and onResume and dispatchTouchEvent feed Engine's time handling and PIN check in the
 * same way as the calculator screens.
 */
package com.jalmeren.jalmeren.activities.calculations;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.calculations.CalculationsView;

public class CalculationsActivity extends CalculationsView {
	Context context;
	Bundle extras;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		title.setVisibility(View.GONE);
		txtCancel.setVisibility(View.VISIBLE);
		txtCancel.setText("Calculations");
		this.bmiTableView.setClickListener(new UITableView.ClickListener() {

			@Override
			public void onClick(int position) {

				// Row positions must follow the table's row order: 0 BMI, 1 body fat, 2 maximum
				// heart rate, 3 daily caloric intake; any other position does nothing.
				switch (position) {
				case 0:
					startActivity(new Intent(CalculationsActivity.this, BodyMassIndexActivity.class));
					break;
				case 1:
					startActivity(new Intent(CalculationsActivity.this, BodyFatPercentageActivity.class));
					break;
				case 2:
					startActivity(new Intent(CalculationsActivity.this, MaximumHeartRateActivity.class));
					break;
				case 3:
					startActivity(new Intent(CalculationsActivity.this, DailyCaloricIntakeActivity.class));
					break;
				}

			}
		});
		
		this.uvTableView.setClickListener(new UITableView.ClickListener() {

			@Override
			public void onClick(int position) {

				// Row 0 opens the UV index screen, and row 1 shows the allergy forecast page in a
				// web view titled with a localised label.
				switch (position) {
				case 0:
					startActivity(new Intent(CalculationsActivity.this, UVIndexActivity.class));
					break;
				case 1:
					openWebView("http://www.Pollen.com/m", Engine.getInstance().getLocalizedString("kAllergyForecast", "Allergy Forecast"), R.drawable.allergies);
					break;
				}

			}

		});

	}

	private void openBrowser(String url) {
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(myIntent);
	}

	@Override
	protected void clinicreaded(String clinic) {

	}

	@Override
	protected void permission(String yesorno) {

	}
	
	
	@Override
	 public boolean dispatchTouchEvent(MotionEvent ev) 
		{
		// Every touch is reported to Engine before the views handle it.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
		}
		@Override
	protected void onResume() 
		{
		super.onResume();
		Engine.getInstance().setTimercontext(context);	
		// When a security PIN exists, a set timeOver flag makes Engine call immediateStartDialog
		// on resume; otherwise the flag is cleared. With no PIN, neither happens.
		if(!TextUtils.isEmpty(Engine.getInstance().securityPinCode))
		{
			if(Engine.getInstance().timeOver && !TextUtils.isEmpty(Engine.getInstance().securityPinCode))
		Engine.getInstance().immediateStartDialog(context);
		else
		Engine.getInstance().timeOver = false;
		}
		}

}
