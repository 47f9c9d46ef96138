/*
 * Body fat percentage calculator screen. find binds the views and localizes two labels.
 * handleGender shows the wrist, hips and forearm rows for the female and other choices and hides
 * them for male. When checkForAllParams finds the needed fields filled, it runs
 * calculateFromFields, which parses the weight and hands it to calculateBodyFat. calculateBodyFat
 * estimates lean mass from a gender-specific formula in pounds and inches, turns it into a fat
 * percentage, and writes the percentage, a colored fitness category and a subtitle into bfpResult
 * and bfpSubResult. setGender checks one of the three radio buttons from the codes "0", "1" or
 * "2".
 */
package com.jalmeren.jalmeren.views.calculations;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.makeramen.segmented.SegmentedRadioGroup;

public class BodyFatPercentageView extends BaseNewView {

	protected TextView bfpResult;
	protected TextView bfpSubResult;
	protected SegmentedRadioGroup gender;
	protected RadioButton genderMale;
	protected RadioButton genderFemale;
	protected RadioButton genderOther;
	protected TextView waistLabel;
	protected TextView weightLabel;
	protected EditText weightText;
	protected EditText waistText;
	protected EditText hipsText;
	protected EditText forearmsText;
	protected TextView wristLabel;
	protected EditText wristText;
	protected ImageView more;
	protected TextView hipsLabel;
	protected TextView forearmLabel;

	protected  String[] fullHeight;
	protected  String height;
	
	protected float fBmi;
	protected  String weight;
	protected String waist;
	TextView genderLabel;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.body_fat_percentage);
		find();
	}


	/**
	 * Binds each input, label and result view from the body_fat_percentage layout; it must run
	 * before any other method here, since they all read these fields.
	 */
	private void find() {
		gender = (SegmentedRadioGroup)findViewById(R.id.gender);
		genderMale = (RadioButton)findViewById(R.id.gender_male);
		genderFemale = (RadioButton)findViewById(R.id.gender_female);
		genderOther = (RadioButton)findViewById(R.id.gender_other);
		waistLabel = (TextView)findViewById(R.id.waistLabel);
		weightLabel= (TextView)findViewById(R.id.weightLabel);
	
		weightText = (EditText)findViewById(R.id.weightBodyFat);
		waistText = (EditText)findViewById(R.id.waist);
		waistLabel= (TextView)findViewById(R.id.waistLabel);
		
		wristText= (EditText)findViewById(R.id.wrist);
		wristLabel= (TextView)findViewById(R.id.wristLabel);
		
		hipsText= (EditText)findViewById(R.id.hips);
		hipsLabel= (TextView)findViewById(R.id.hipsLabel);
		
		
		forearmsText= (EditText)findViewById(R.id.forearm);
		forearmLabel= (TextView)findViewById(R.id.forearmsLabel);
		
		
		 bfpResult= (TextView)findViewById(R.id.bfpResult);
		 bfpSubResult= (TextView)findViewById(R.id.bfpSubResult);
		 more = (ImageView)findViewById(R.id.more);
		 genderLabel= (TextView)findViewById(R.id.genderLabel);
		 
		 weightLabel.setText(Engine.getInstance().getLocalizedString("kWeight",
		 			"Weight"));
		 genderLabel.setText(Engine.getInstance().getLocalizedString("kGender",
		 			"Gender"));
	}
	
	/**
	 * Shows or hides the extra measurement rows for the selected gender and recalculates when all
	 * needed fields hold text. Only the first space-separated token of the weight field is parsed,
	 * so "180 lbs" reads as 180; a non-numeric value shows the prompt in the result views.
	 */
	protected void handleGender() {
		TableRow waistRow =  (TableRow)findViewById(R.id.waistTable);
        TableRow wristRow =  (TableRow)findViewById(R.id.wristTable);
        TableRow hipsRow =  (TableRow)findViewById(R.id.hipsTable);
        TableRow forearmsRow =  (TableRow)findViewById(R.id.forearmsTable);
		
		// Female and other share the five-field formula, so both show the three extra measurement
		// rows.
		if (genderFemale.isChecked() || genderOther.isChecked()) {
			// The calculation runs before the rows change visibility, and for non-male choices
			// checkForAllParams needs all five fields filled, so results can appear even while the
			// rows are still hidden.
			if(checkForAllParams())
			calculateFromFields(weightText.getText().toString().split(" ", -1)[0]);
            wristRow.setVisibility(View.VISIBLE);
            hipsRow.setVisibility(View.VISIBLE);
            forearmsRow.setVisibility(View.VISIBLE);
			// The waist row gets a middle-rounded background here because the wrist, hips and
			// forearm rows follow it.
			this.findViewById(R.id.waistTable).setBackgroundResource(br.com.dina.ui.R.drawable.background_view_rounded_middle_default);
		} else {
			if(checkForAllParams())
			calculateFromFields(weightText.getText().toString().split(" ", -1)[0]);
			
			// For male the waist row is the last visible row, so it takes the bottom-rounded
			// background.
			this.findViewById(R.id.waistTable).setBackgroundResource(br.com.dina.ui.R.drawable.background_view_rounded_bottom_default);
			
			wristRow.setVisibility(View.GONE);
            
            hipsRow.setVisibility(View.GONE);
            
            forearmsRow.setVisibility(View.GONE);
			
		}
	}

	protected void calculateFromFields(String weight) {
		try {
			// A NumberFormatException from calculateBodyFat is caught here as well, since it
			// parses the waist, wrist, hips and forearm text itself; any non-numeric field ends in
			// the prompt rather than a result.
			calculateBodyFat(Float.parseFloat(weight));
		} catch (NumberFormatException e) {
			bfpResult.setText(Engine.getInstance().getLocalizedString("kSpecifyAllParam",
			"Please specify all parameters."));
			bfpResult.setTextColor(Color.RED);
			bfpSubResult.setText(Engine.getInstance().getLocalizedString("kBodyFatPercentage",
			"Body Fat Percentage"));
		}
	}

	protected void setGender(String gender) {
		// Only the exact strings "0" (male), "1" (female) and "2" (other) are acted on; null or
		// any other value leaves the current selection unchanged.
		if(gender != null && (gender.equals("0") ||gender.equals("1") || gender.equals("2"))) {
			 switch (Integer.parseInt(gender)) {
			 case(0):
				 this.genderMale.setChecked(true); 
				 this.genderFemale.setChecked(false); 
				 this.genderOther.setChecked(false); 
				 break; 
			 case(1):
				 this.genderMale.setChecked(false); 
				 this.genderOther.setChecked(false);
				 this.genderFemale.setChecked(true); 
				 break; 
			 case(2):
				 this.genderMale.setChecked(false); 
				 this.genderFemale.setChecked(false); 
				 this.genderOther.setChecked(true); 
				 break;
			 }
		 }
	}

	protected void calculateBodyFat(float weight) {
	
		// The waist is read in the units the user typed; each branch below converts it to inches
		// when isMetric() is true.
		double waist = Double.parseDouble(waistText.getText().toString());
		double dBodyFat; 
		String sMsgName = "";
		int color = 0;
		// Male estimate: lean mass = 94.42 + 1.082 × pounds − 4.15 × waist inches. For 180 lb and
		// a 34 in waist, lean = 94.42 + 194.76 − 141.1 = 148.08, fat = 31.92, and 31.92 × 100 /
		// 180 gives 17.7%, which falls in the "Average" band (above 17, up to 24).
		if (genderMale.isChecked()) {
			double convertedWeight;
			// convert cm to inches and kg to lbs
			if(isMetric()) {

				// Metric values are rounded to whole inches and pounds before use, e.g. 86 cm ×
				// 0.39 = 33.54 becomes 34 and 80 kg × 2.20462 = 176.37 becomes 176.
				waist = Math.round(waist*0.39);
				weight = Math.round(weight*2.20462);
				convertedWeight = weight;
				dBodyFat = 94.42 + (1.082 * (convertedWeight)) - (4.15*waist);

			} else {

				convertedWeight  = weight;
				dBodyFat = 94.42 + (1.082 *convertedWeight) - (4.15*waist); 
			
			}
		
			dBodyFat = convertedWeight - dBodyFat;
			// The weight > 0 check prevents division by zero; a weight of zero gives 0%.
			if (weight>0)	{	
				//convert bodyfat to % bf 
				dBodyFat = (dBodyFat * 100)/convertedWeight;
			}
			else
				dBodyFat = 0;

			// Any negative percentage is replaced by −2.0. The sign flip near the end then shows
			// it as "Less than 2.0%" in the Essential Fat band.
			if(dBodyFat<0) {
				dBodyFat=-2.0;
			}
			
			if(dBodyFat <= 5) {
				sMsgName = Engine.getInstance().getLocalizedString("kEssentialFat",
				"Essential Fat");
			color = Color.BLUE;
			} else if (dBodyFat <= 13) {

			
				sMsgName = Engine.getInstance().getLocalizedString("kAthletes",
				"Athletes");
			color = Color.rgb(0, 128, 0);
			} else if (dBodyFat <= 17) {

				sMsgName = Engine.getInstance().getLocalizedString("kFit",
				"Fit");
			color = Color.rgb(255, 200, 100);
			} else if (dBodyFat <= 24) {
				sMsgName = Engine.getInstance().getLocalizedString("kAverage",
				"Average");
			color = Color.rgb(155, 0, 0);
			} else {
				sMsgName = Engine.getInstance().getLocalizedString("kObese",
				"Obese");
			color = Color.RED;
			}
			
		} else {
			
			// Non-male estimate: lean mass = 8.987 + 0.732 × pounds + wrist/3.14 − 0.157 × waist −
			// 0.249 × hips + 0.434 × forearms, all in inches. Unlike the male branch, the metric
			// conversions here are not rounded.
			if(isMetric()) {
				
				waist = waist*0.39;
				weight = (float) (weight*2.20462);
				
				
				float wrist = (float) (Float.parseFloat(wristText.getText().toString())*0.39);
				float hips = (float) (Float.parseFloat(hipsText.getText().toString())*0.39);
				float forearms = (float) (Float.parseFloat(forearmsText.getText().toString())*0.39);	
				
			
				dBodyFat = 8.987 + (0.732 * weight) + (wrist/3.14) - (waist*0.157) - (hips * 0.249) + (forearms*0.434);
		} else {
				
			dBodyFat = 8.987 + (0.732 * weight) + (Double.parseDouble(wristText.getText().toString())/3.14) - (waist*0.157) - (Double.parseDouble(hipsText.getText().toString()) * 0.249) + (Double.parseDouble(forearmsText.getText().toString())*0.434);
		}
			dBodyFat = weight - dBodyFat;
			if (weight>0)		
				dBodyFat = dBodyFat * 100/weight;
			else
				dBodyFat = 0;

			// A negative result becomes −10.0, which is displayed as "Less than 10.0%" and falls
			// in the Essential Fat band (at most 13).
			if(dBodyFat<0)
				dBodyFat = -10.0;

			
	
			// Non-male bands: up to 13 Essential Fat, up to 20 Athletes, up to 24 Fit, up to 31
			// Average, above 31 Obese.
			if(dBodyFat<=13.0) {

		sMsgName = Engine.getInstance().getLocalizedString("kEssentialFat",
				"Essential Fat");
			color = Color.BLUE;
			} else if (dBodyFat<=20) {

				sMsgName = Engine.getInstance().getLocalizedString("kAthletes",
				"Athletes");
			color = Color.rgb(0, 128, 0);
			} else if (dBodyFat <=24) {

			sMsgName = Engine.getInstance().getLocalizedString("kFit",
				"Fit");
			color = Color.rgb(255, 200, 100);
			} else if (dBodyFat <= 31){

				sMsgName = Engine.getInstance().getLocalizedString("kAverage",
				"Average");
			color = Color.rgb(155, 0, 0);
			} else {

			sMsgName = Engine.getInstance().getLocalizedString("kObese",
				"Obese");
			color = Color.RED;
			}
			
		}

		String lessThan = "";
		// Only the clamped negative values reach this point below zero; they are shown as a
		// positive number with the "Less than" prefix.
		if(dBodyFat < 0) {
			dBodyFat = -dBodyFat;
			lessThan = Engine.getInstance().getLocalizedString("kLessThan",
			"Less than")+" ";
		}

		
		String subTitle = Engine.getInstance().getLocalizedString("kFitness",
			"Fitness") + ": "+ lessThan+ " "+ sMsgName ;
		// String.format without a Locale uses the default locale, so the decimal separator follows
		// the device setting, e.g. "17,7" in some locales.
		String celcValue = String.format("%.1f", dBodyFat);
		bfpResult.setText(celcValue + "%");
		bfpResult.setTextColor(color);
		bfpSubResult.setText(subTitle);
	}

	/**
	 * Checks only that the required fields are non-empty, not that they are numeric. On failure it
	 * writes the red prompt itself and returns false, so callers only need to act on true.
	 */
	protected boolean checkForAllParams() {
		if(genderMale.isChecked()) {
			if(waistText.length()>0 && weightText.length()>0) {
				return true;
			} else {
				bfpResult.setText(Engine.getInstance().getLocalizedString("kSpecifyAllParam",
				"Please specify all parameters."));
				bfpResult.setTextColor(Color.RED);
				bfpSubResult.setText(Engine.getInstance().getLocalizedString("kBodyFatPercentage",
				"Body Fat Percentage"));
			}
		} else {
			if(waistText.length()>0 && weightText.length()>0 && wristText.length()>0 && hipsText.length()>0 && forearmsText.length()>0) {
				return true;
			} else {
				bfpResult.setText(Engine.getInstance().getLocalizedString("kSpecifyAllParam",
				"Please specify all parameters."));
				bfpResult.setTextColor(Color.RED);
				bfpSubResult.setText(Engine.getInstance().getLocalizedString("kBodyFatPercentage",
				"Body Fat Percentage"));
			}	
		}
		return false;
	}

}
