/*
 * Body mass index screen. find binds the result, status and range views and calls setLanguage,
 * which fills the category names and BMI range texts with localized strings. setTableView rebuilds
 * the weight and height table from profile, using metric or imperial formatting depending on
 * isMetric(). profile starts as an empty UserProfile, so setTableView shows whatever data has been
 * placed in it before the call.
 */
package com.jalmeren.jalmeren.views.calculations;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.UITableView;
import br.com.rentevia.jalmeren.api.models.UserProfile;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

public class BodyMassIndexView extends BaseNewView {
	
	
	
	protected UserProfile profile = new UserProfile();
	protected UITableView weightHeightTableView;
	protected TextView heightValueTextView;
	protected TextView bmiValueTextView;
	protected TextView bmiTextView;
	protected TextView statusTextView;
	protected TextView minrangeWeight;
	protected TextView maxRangeWeight;
	
	protected TextView txtUnderWeight;
	protected TextView txtOverWeight;
	protected TextView txtNormal;
	protected TextView txtHeightValue;
	protected TextView txtObese;
	
	protected TextView txtTo;
	protected TextView txt18;
	protected TextView txt18to25;
	protected TextView txt25to30;
	protected TextView txtAbove30;

	protected ImageView more;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bmi);
		find();
		
	}
	
	
	private void find() {
		weightHeightTableView = (UITableView)findViewById(R.id.weightHeightTableView);
		heightValueTextView = (TextView)findViewById(R.id.heightValueTextView);
		bmiValueTextView = (TextView)findViewById(R.id.bmiValueTextView);
		bmiTextView = (TextView)findViewById(R.id.bmiTextView);
		statusTextView = (TextView)findViewById(R.id.statusTextView);
		minrangeWeight = (TextView)findViewById(R.id.minRangeWeight);
		maxRangeWeight = (TextView)findViewById(R.id.maxRangeWeight);
		
		
		txtUnderWeight = (TextView)findViewById(R.id.txtUnderWeight);
		txtOverWeight =  (TextView)findViewById(R.id.txtOverWeight);
		txtNormal = (TextView)findViewById(R.id.txtNormal);
		txtHeightValue = (TextView)findViewById(R.id.txtHeightValue);
		txtObese = (TextView)findViewById(R.id.txtObese);
		
		txtTo= (TextView)findViewById(R.id.txtTo);
		txt18= (TextView)findViewById(R.id.txt18);
		txt18to25 = (TextView)findViewById(R.id.txt18to25);
		txt25to30= (TextView)findViewById(R.id.txt25to30);
		txtAbove30= (TextView)findViewById(R.id.txtAbove30);
		more = (ImageView)findViewById(R.id.more);
		
		setLanguage();
		
	}
	


	/**
	 * Sets static text only: the BMI label, the four category names with their thresholds (18.5,
	 * 25, 30), and the recommended-range heading.
	 */
	private void setLanguage() {


		bmiTextView.setText(Engine.getInstance().getLocalizedString("kBmi",
		"BMI")+":");
		
		txtUnderWeight.setText(Engine.getInstance().getLocalizedString("kUnderweight",
		"Underweight"));
		
		txtNormal.setText(Engine.getInstance().getLocalizedString("kNormal",
		"Normal"));
		
		txtOverWeight.setText(Engine.getInstance().getLocalizedString("kOverweight",
		"Overweight"));
		
		txtObese.setText(Engine.getInstance().getLocalizedString("kObese",
		"Obese"));
		
		txtTo.setText(Engine.getInstance().getLocalizedString("kTo",
		"To"));
		
		
		txt18.setText(Engine.getInstance().getLocalizedString("kUnderweightBMI",
		"BMI < 18.5"));
		
		txt18to25.setText(Engine.getInstance().getLocalizedString("kNormalBMI",
		"BMI > 18.5 and < 25"));
		
		txt25to30.setText(Engine.getInstance().getLocalizedString("kOverWeightBMI",
		"BMI > 25 and < 30"));
		
		txtAbove30.setText(Engine.getInstance().getLocalizedString("kObeseBMI",
		"BMI > 30"));
		
		txtHeightValue.setText(Engine.getInstance().getLocalizedString("kRecomendedWeight",
		"Recommended Weight range for Height"));

		
	}
	
	
	/**
	 * Builds two rows, weight and then height. The metric branch shows height in centimeters, and
	 * the imperial branch shows it in feet and inches.
	 */
	protected void setTableView() {

		// Clearing first lets this run again after a profile change without adding duplicate rows.
		weightHeightTableView.clear();
		if(isMetric()) {
			// The unit suffix "kg" from the profile mask is capitalized to "Kg" for display.
			BasicItem weightItem = new BasicItem(Engine.getInstance().getLocalizedString("kWeight",
			"Weight") + " " +
					profile.getWeightWithMask().replace("kg", "Kg"));
			weightHeightTableView.addBasicItem(weightItem);

			BasicItem heightItem = new BasicItem(Engine.getInstance().getLocalizedString("kHeight",
			"Height")+ " "+
					profile.getHeightAsCmWithMask());
			weightHeightTableView.addBasicItem(heightItem);
		} else {
			BasicItem weightItem = new BasicItem(Engine.getInstance().getLocalizedString("kWeight",
			"Weight ") + " " + profile.getWeightWithMask() );
			weightHeightTableView.addBasicItem(weightItem);

			BasicItem heightItem = new BasicItem(Engine.getInstance().getLocalizedString("kHeight",
			"Height")+" "+
					profile.getHeightAsFeetAndInchesWithMask());
			
			// Only the imperial branch also writes the height into heightValueTextView; in metric
			// mode that view keeps its previous text.
			heightValueTextView.setText(profile.getHeightAsFeetAndInchesWithMask());
			
			weightHeightTableView.addBasicItem(heightItem);
		}
		
	// commit is called once after both rows are added, so the table draws them together.
	weightHeightTableView.commit();
	}
}
