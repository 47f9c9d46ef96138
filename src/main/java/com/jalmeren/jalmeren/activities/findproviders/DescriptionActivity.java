/*
 * Shows one block of text passed in the launching intent, with an optional header label taken from
 * the "title" extra. Touches and resumes are reported to the shared Engine timer.
 */
package com.jalmeren.jalmeren.activities.findproviders;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.Calendar;

public class DescriptionActivity extends BaseNewView{
	TextView textView ;
	Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setVisibility(View.GONE);
		if (getIntent().hasExtra("title")) {
			txtCancel.setVisibility(View.VISIBLE);
			txtCancel.setText(getIntent().getStringExtra("title"));
		}
		context = this;
		setContentView(R.layout.simple_text_view);
		textView =  (TextView) findViewById(R.id.textView1);	
	
		if(getIntent().hasExtra("description")){
			String desp = getIntent().getExtras().getString("description");
			// A present but null extra, or the literal text "null" in any letter case, clears the
			// view. Only a missing "description" key shows the fallback text below.
			if(desp != null && !desp.equalsIgnoreCase("null")){
				textView.setText(desp);
			}else{
				textView.setText("");
			}
		}else{
			textView.setText("No description");
		}
		
	}
	
	/**
	 * These BaseNewView callbacks are left empty, so this screen does nothing when they fire.
	 */
	@Override
	protected void handleHeightEntry(String weightTypeString) {
		
	}
	
	@Override
	protected void handleDateEntry(Calendar calendar) {
		
	}
	
	@Override
	protected void handleWeightEntry(String weightTypeString) {
		
	}

	@Override
	protected void clinicreaded(String profile) {
		
	}

	@Override
	protected void permission(String type) {
		
	}
	

	/**
	 * Every touch calls Engine's timeHandlingStart with this activity before normal dispatch, so
	 * the call happens even when no child view consumes the event.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {	
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Each resume registers this activity as Engine's timer context.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Engine.getInstance().setTimercontext(context);
	}
	
}
