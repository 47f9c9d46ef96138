package com.jalmeren.jalmeren.views.calculations;

import android.os.Bundle;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

/**
 * Menu screen listing the available calculators.
 */
public class CalculationsView extends BaseNewView {

	protected UITableView bmiTableView;
	protected UITableView uvTableView;

	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculations);
		bmiTableView = (UITableView)findViewById(R.id.bmiTableView);
		uvTableView = (UITableView)findViewById(R.id.uvTableView);
		createList1();
		
	}

	/**
	 * Row order matters to any click handling that works by index: BMI, body fat, maximum heart
	 * rate, daily caloric intake. Rows show only after commit().
	 */
	private void createList1() {
		BasicItem basicItem = new BasicItem(Engine.getInstance().getLocalizedString("kBodyMassIndex2","Body Mass Index (BMI)"));
		basicItem.setDrawable(com.jalmeren.jalmeren.oem.R.drawable.x2);
		bmiTableView.addBasicItem(basicItem);
		BasicItem basicItem2 = new BasicItem(Engine.getInstance().getLocalizedString("kBodyFatPercentage","Body Fat Percentage"));
		basicItem2.setDrawable(com.jalmeren.jalmeren.oem.R.drawable.weight_bmi);
		bmiTableView.addBasicItem(basicItem2);
		BasicItem basicItem3 = new BasicItem(Engine.getInstance().getLocalizedString("kMaximumHeartRate","Maximum Heart Rate"));
		basicItem3.setDrawable(com.jalmeren.jalmeren.oem.R.drawable.heart_check);
		bmiTableView.addBasicItem(basicItem3);
		BasicItem basicItem4 = new BasicItem(Engine.getInstance().getLocalizedString("kDailyCaloricIntake","Daily Caloric Intake"));
		basicItem4.setDrawable(com.jalmeren.jalmeren.oem.R.drawable.caloric);
		bmiTableView.addBasicItem(basicItem4);
		bmiTableView.commit();
		// UV index, then allergy forecast: the order CalculationsActivity's uvTableView cases use.
		BasicItem uvItem = new BasicItem(Engine.getInstance().getLocalizedString("kUVIndex","UV Index"));
		uvItem.setDrawable(com.jalmeren.jalmeren.oem.R.drawable.sun);
		uvTableView.addBasicItem(uvItem);
		BasicItem allergyItem = new BasicItem(Engine.getInstance().getLocalizedString("kAllergyForecast","Allergy Forecast"));
		allergyItem.setDrawable(com.jalmeren.jalmeren.oem.R.drawable.allergies);
		uvTableView.addBasicItem(allergyItem);
		uvTableView.commit();
	  	}
}
