/*
 * Settings screen for blood-pressure and heart-rate limits, where one toggle image shows or hides
 * the systolic, diastolic and heart-rate limit groups. onCreate has to run first, because it fills
 * every view field by findViewById, and both the click listener and setNotificationToggle
 * dereference those fields. The toggle's on/off state is held only in the image view's tag, which
 * stores the drawable id that is currently displayed. setNotificationToggle updates the image and
 * the tag in the same call, so the two stay in step.
 */
package com.jalmeren.jalmeren.views.healthhistory.vitals;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class BpLimitsView extends BaseView {
	protected ImageView notificationsButton;
	protected TextView systolicLabel;
	protected RelativeLayout systolicLimitsLow;
	protected RelativeLayout systolicLimitsHigh;
	protected EditText systolicLow;
	protected EditText systolicHigh;
	protected TextView diastolicLabel;
	protected RelativeLayout diastolicLimitsLow;
	protected RelativeLayout diastolicLimitsHigh;
	protected EditText diastolicLow;
	protected EditText diastolicHigh;
	protected TextView heartRateLabel;
	protected RelativeLayout heartRateLimitsLow;
	protected RelativeLayout heartRateLimitsHigh;
	protected EditText heartRateLow;
	protected EditText heartRateHigh;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.bp_limits);
		
		// Each lookup depends on setContentView having loaded bp_limits first; an id absent from
		// that layout yields null, and a later toggle would then throw.
		notificationsButton = (ImageView) findViewById(R.id.switchbutton);
		systolicLabel = (TextView) findViewById(R.id.systolicLabel);
		systolicLimitsLow = (RelativeLayout) findViewById(R.id.systolicLimitsLow);
		systolicLimitsHigh = (RelativeLayout) findViewById(R.id.systolicLimitsHigh);
		diastolicLabel = (TextView) findViewById(R.id.diastolicLabel);
		diastolicLimitsLow = (RelativeLayout) findViewById(R.id.diastolicLimitsLow);
		diastolicLimitsHigh = (RelativeLayout) findViewById(R.id.diastolicLimitsHigh);
		heartRateLabel = (TextView) findViewById(R.id.heartRateLabel);
		heartRateLimitsLow = (RelativeLayout) findViewById(R.id.heartRateLimitsLow);
		heartRateLimitsHigh = (RelativeLayout) findViewById(R.id.heartRateLimitsHigh);
		systolicLow = (EditText) findViewById(R.id.systolicLow);
		systolicHigh = (EditText) findViewById(R.id.systolicHigh);
		diastolicLow = (EditText) findViewById(R.id.diastolicLow);
		diastolicHigh = (EditText) findViewById(R.id.diastolicHigh);
		heartRateLow = (EditText) findViewById(R.id.heartRateLow);
		heartRateHigh = (EditText) findViewById(R.id.heartRateHigh);
		
		notificationsButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	// A toggle that has never been tapped has no tag, and calling equals on a null tag
		    	// would throw, so it is treated as off; the first tap therefore turns the limits
		    	// on.
		    	if (notificationsButton.getTag() == null) {
		    		notificationsButton.setTag(R.drawable.toggle_off);
		    	}
		    	// The tag is a boxed drawable id, and passing its negation flips the state: a
		    	// toggle_on tag gives false, and any other tag gives true.
		    	setNotificationToggle(!(notificationsButton.getTag().equals(R.drawable.toggle_on)));
		    }
		});
		
	}
	
	/**
	 * These BaseView callbacks have empty bodies, so this screen ignores height, weight, date,
	 * clinic and permission input.
	 */
	@Override
	protected void handleHeightEntry(String inches) {}
	
	@Override
	protected void handleWeightEntry(String weight) {}
	
	@Override
	protected void handleDateEntry(Calendar dateCal) {}
	
	@Override
	protected void clinicreaded(String readxml) {}
	@Override
	protected void permission(String level) {}
	
	/**
	 * Sets the image and writes the same drawable id into the tag so the next click can read the
	 * state back. true makes the three label, low-row and high-row groups VISIBLE, while false
	 * makes them GONE so they take no layout space. A null Boolean throws when it is unboxed.
	 */
	protected void setNotificationToggle(Boolean state) {
		notificationsButton.setImageResource(state ? R.drawable.toggle_on : R.drawable.toggle_off);
		notificationsButton.setTag(state ? R.drawable.toggle_on : R.drawable.toggle_off);
		if (state) {
	    	systolicLabel.setVisibility(View.VISIBLE);
	    	systolicLimitsLow.setVisibility(View.VISIBLE);
	    	systolicLimitsHigh.setVisibility(View.VISIBLE);
	    	diastolicLabel.setVisibility(View.VISIBLE);
	    	diastolicLimitsLow.setVisibility(View.VISIBLE);
	    	diastolicLimitsHigh.setVisibility(View.VISIBLE);
	    	heartRateLabel.setVisibility(View.VISIBLE);
	    	heartRateLimitsLow.setVisibility(View.VISIBLE);
	    	heartRateLimitsHigh.setVisibility(View.VISIBLE);
	    } else {
	    	systolicLabel.setVisibility(View.GONE);
	    	systolicLimitsLow.setVisibility(View.GONE);
	    	systolicLimitsHigh.setVisibility(View.GONE);
	    	diastolicLabel.setVisibility(View.GONE);
	    	diastolicLimitsLow.setVisibility(View.GONE);
	    	diastolicLimitsHigh.setVisibility(View.GONE);
	    	heartRateLabel.setVisibility(View.GONE);
	    	heartRateLimitsLow.setVisibility(View.GONE);
	    	heartRateLimitsHigh.setVisibility(View.GONE);
	    }
	}
}
