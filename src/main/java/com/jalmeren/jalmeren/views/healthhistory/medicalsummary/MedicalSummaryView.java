/*
 * Sets up a screen that shows the webview layout and keeps its WebView in webView. The entry,
 * clinic and permission hooks it overrides from BaseNewView do nothing here.
 */
package com.jalmeren.jalmeren.views.healthhistory.medicalsummary;

import android.os.Bundle;
import android.webkit.WebView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;

import java.util.Calendar;

public class MedicalSummaryView extends BaseNewView {
	
	protected WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.webview);
		
		webView = (WebView) findViewById(R.id.webView);
	}

	@Override
	protected void handleWeightEntry(String weight) {
		
	}

	@Override
	protected void handleHeightEntry(String height) {
		
	}

	@Override
	protected void handleDateEntry(Calendar date) {
		
	}

	@Override
	protected void clinicreaded(String string) {
		
	}

	@Override
	protected void permission(String string) {
		
	}
	
}
