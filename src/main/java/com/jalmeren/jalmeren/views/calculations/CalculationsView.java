/*
 * Menu screen that lists the available calculators in two tables. bmiTableView holds four rows:
 * BMI, body fat percentage, maximum heart rate and daily caloric intake. uvTableView holds the UV
 * index and allergy forecast rows. Each row has a localized title with an English fallback and an
 * icon.
 */
package com.jalmeren.jalmeren.views.calculations;

import android.os.Bundle;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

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
	 * Rows appear in the order they are added, so a row's position here is its index in its table;
	 * reordering these calls changes that index.
	 */
	private void createList1() {
		BasicItem bmiItem = new BasicItem(Engine.getInstance().getLocalizedString("kBodyMassIndex2","Body Mass Index (BMI)"));
		bmiItem.setDrawable(com.jalmeren.jalmeren.oem.R.drawable.x2);
		bmiTableView.addBasicItem(bmiItem);
		BasicItem bodyFatItem = new BasicItem(Engine.getInstance().getLocalizedString("kBodyFatPercentage","Body Fat Percentage"));
		bodyFatItem.setDrawable(com.jalmeren.jalmeren.oem.R.drawable.weight_bmi);
		bmiTableView.addBasicItem(bodyFatItem);
		BasicItem heartRateItem = new BasicItem(Engine.getInstance().getLocalizedString("kMaximumHeartRate","Maximum Heart Rate"));
		heartRateItem.setDrawable(com.jalmeren.jalmeren.oem.R.drawable.heart_check);
		bmiTableView.addBasicItem(heartRateItem);
		BasicItem caloricIntakeItem = new BasicItem(Engine.getInstance().getLocalizedString("kDailyCaloricIntake","Daily Caloric Intake"));
		caloricIntakeItem.setDrawable(com.jalmeren.jalmeren.oem.R.drawable.caloric);
		bmiTableView.addBasicItem(caloricIntakeItem);
		// Commits the first table only after all four rows are added; the second table is built
		// and committed separately below.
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
