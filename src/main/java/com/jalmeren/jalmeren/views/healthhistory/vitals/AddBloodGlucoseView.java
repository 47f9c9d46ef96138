/*
 * Sets up the blood-glucose form with a wheel of meal times, a wheel of readings and a toggle for
 * too much insulin. onCreate loads blood_glucose_form and localizes the labels. It then fills one
 * reading array chosen by unit system and gives it to the reading wheel. Each tap on the insulin
 * image flips tooMuchInsulin and its picture.
 */
package com.jalmeren.jalmeren.views.healthhistory.vitals;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class AddBloodGlucoseView extends AddVitalsView {
	
	TextView notesLabel;
	TextView tooMuchInsulinLabel;
	TextView dateEntryText;
	
	protected WheelView wheelMeal;
	protected WheelView wheelMg;
	protected ImageView insulin;
	
	protected Boolean tooMuchInsulin = false;
	
	protected String[] arrMeal1 = { 
			Engine.getInstance().getLocalizedString("kSkippedMeal", "Skipped Meal"),
			Engine.getInstance().getLocalizedString("kBeforeBreakfast", "Before Breakfast"),
			Engine.getInstance().getLocalizedString("lAfterBreakfast", "After Breakfast"),
			Engine.getInstance().getLocalizedString("kBeforeLunch", "Before Lunch"),
			Engine.getInstance().getLocalizedString("kAfterLunch", "After Lunch"),
			Engine.getInstance().getLocalizedString("kBeforeDinner", "Before Dinner"),
			Engine.getInstance().getLocalizedString("kAfterDinner", "After Dinner"),
			Engine.getInstance().getLocalizedString("kBeforeBedtime", "Before Bedtime") };
	
	/**
	 * Eight two-letter codes, the same count as the eight arrMeal1 entries.
	 */
	protected String[] arrMeal2 = { "SM", "BB", "AB", "BL", "AL", "BD", "AD", "BX" };
	
	/**
	 * Only one of these two arrays is filled, chosen by isMetric() in onCreate; the other keeps
	 * null entries.
	 */
	protected String[] mgDl = new String[349];
	protected String[] mmolL = new String[300];
	
	@Override
	public void onCreate(Bundle save) {
		super.onCreate(save);
		
		setContentView(R.layout.blood_glucose_form);
		
		find();
		setLanguage();
		
		wheelMeal = (WheelView) findViewById(R.id.wheelTime);
		insulin = (ImageView) findViewById(R.id.switchbutton);
		
		ArrayWheelAdapter meal = new ArrayWheelAdapter(AddBloodGlucoseView.this, arrMeal1);
		meal.setItemResource(R.layout.wheel_text_item);
		meal.setItemTextResource(androidx.media.R.id.text);
		wheelMeal.setViewAdapter(meal);
		
		if(AddBloodGlucoseView.this.isMetric()){
			
			// Fills 300 labels in steps of 0.1 from 0.0 to 29.9; for example, i = 15 gives "1.5
			// mmol/L". %.1f rounds away float drift from the repeated additions and uses the
			// default locale's decimal mark.
			float value = 0f;
			
			for (int i = 0; i < 300; i++) {
				String val = String.format("%.1f", Float.valueOf(value)); 
				mmolL[i] = val + " mmol/L";
				value = (float) (value + 0.1);
			}
			
		} else {
			
			// Fills 349 labels covering 50 to 398; for example, i = 0 gives "50.0 mg/dL" and i =
			// 348 gives "398.0 mg/dL".
			for (int i = 0; i < 349; i++) {
				Integer item = i + 50;
				mgDl[i] = item.toString() + ".0 mg/dL";
			}
		}
		
		wheelMg = (WheelView) findViewById(R.id.wheelMg);
		
		// This check must agree with the first isMetric() call, so that the adapter gets the array
		// that was filled.
		if (isMetric()) {
			
			ArrayWheelAdapter adapter = new ArrayWheelAdapter(AddBloodGlucoseView.this, mmolL);
			adapter.setItemResource(R.layout.wheel_text_item);
			adapter.setItemTextResource(androidx.media.R.id.text);
			
			wheelMg.setViewAdapter(adapter);
			
		} else {
			
			ArrayWheelAdapter wheelAdapter = new ArrayWheelAdapter(AddBloodGlucoseView.this, mgDl);
			wheelAdapter.setItemResource(R.layout.wheel_text_item);
			wheelAdapter.setItemTextResource(androidx.media.R.id.text);
			
			wheelMg.setViewAdapter(wheelAdapter);
		}
		
		insulin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Flips the flag, which starts false, and shows toggle_on while it is true and
				// toggle_off while it is false.
				tooMuchInsulin = !tooMuchInsulin;
				insulin.setImageResource((tooMuchInsulin)?R.drawable.toggle_on:R.drawable.toggle_off);
			}
		});
	}
	
	private void find() {
		notesLabel = (TextView) findViewById(R.id.notesLabel);
		tooMuchInsulinLabel = (TextView) findViewById(R.id.tooMuchInsulinLabel);
		dateEntryText = (TextView) findViewById(R.id.dateEntryText);
	}
	
	private void setLanguage() {
		
		notesLabel.setText(Engine.getInstance().getLocalizedString("kTextNotes", "Notes"));
		tooMuchInsulinLabel.setText(Engine.getInstance().getLocalizedString("kTooMuchInsulin", "Too Much Insulin"));
		dateEntryText.setText(Engine.getInstance().getLocalizedString("kTapToBackdateEntry", "Tap Here to backdate entry"));
	}
	
	@Override
	protected void permission(String string) {
		
	}

	@Override
	protected void clinicreaded(String string) {
		
	}
	
}
