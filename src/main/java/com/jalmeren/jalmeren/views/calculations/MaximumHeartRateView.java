/*
 * Sets up a maximum heart rate screen: after the layout is inflated, find() binds the views and
 * fills the static labels with localized text, then onCreate loads an age picker wheel with 140
 * entries. find() must run after setContentView, because findViewById only searches the content
 * view already set. The labels and the wheel entries each get their text from Engine as a key plus
 * an English text.
 */
package com.jalmeren.jalmeren.views.calculations;

import android.os.Bundle;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class MaximumHeartRateView extends BaseNewView {
	
	protected WheelView heartRateWheel;
	protected TextView maximumHeartRate, moderate1, moderate2, vigorous1, vigorous2;
	protected ImageView more;
	
	TextView txtModerateIntensity;
	TextView txtMaximumHeartRate;
	TextView txtTo1;
	TextView txtVigorousIntensity;
	TextView txtTo2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maximum_heart_rate);
		find();
		
		// There are 140 slots, so the wheel covers ages 10 through 149. Index 0 becomes "10 years
		// of age" when the English text is used, and index 139 becomes "149 years of age".
		String[] items = new String[140];
		for(int iter = 0; iter < items.length; iter++) {
			items[iter] = "" + (iter+10) + " " + Engine.getInstance().getLocalizedString("kYearOfAge", "years of age");
		}
		
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, items);
		heartRateWheel.setViewAdapter(adapter);
		// Seven rows show at once. Because the wheel is not cyclic, scrolling stops at 10 and at
		// 149 instead of wrapping around.
		heartRateWheel.setVisibleItems(7);
		heartRateWheel.setCyclic(false);
		heartRateWheel.setInterpolator(new AnticipateOvershootInterpolator());
	}
	
	private void find() {
		
		heartRateWheel = (WheelView)findViewById(R.id.heartRateWheel);
		maximumHeartRate = (TextView)findViewById(R.id.maximumHeartRate);
		moderate1 = (TextView)findViewById(R.id.moderate1);
		moderate2 = (TextView)findViewById(R.id.moderate2);
		vigorous1 = (TextView)findViewById(R.id.vigorous1);
		vigorous2 = (TextView)findViewById(R.id.vigorous2);
		more = (ImageView)findViewById(R.id.more);
		
		txtModerateIntensity = (TextView)findViewById(R.id.txtModerateIntensity);
		txtMaximumHeartRate = (TextView)findViewById(R.id.txtMaximumHeartRate);
		txtTo1 = (TextView)findViewById(R.id.txtTo1);
		txtVigorousIntensity = (TextView)findViewById(R.id.txtVigorousIntensity);
		txtTo2 = (TextView)findViewById(R.id.txtTo2);
		
		txtModerateIntensity.setText(Engine.getInstance().getLocalizedString("kModerateIntensity", "Moderate-intensity physical activity heart rate"));
		txtVigorousIntensity.setText(Engine.getInstance().getLocalizedString("kVigorousIntensity", "Vigorous-intensity physical activity heart rate"));
		
		// The spaces are added here rather than in the translation, so the word sits apart from
		// the numbers placed on either side of it.
		txtTo1.setText(" " + Engine.getInstance().getLocalizedString("kTo", "to") + " ");
		txtTo2.setText(" " + Engine.getInstance().getLocalizedString("kTo", "to") + " ");
		
		txtMaximumHeartRate.setText(Engine.getInstance().getLocalizedString("kMaximumHeartRate", "Maximum Heart Rate"));
	}
}
