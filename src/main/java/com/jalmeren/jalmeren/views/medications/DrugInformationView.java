/*
 * Builds a screen with a single WebView. onCreate inflates the webview layout and stores the view
 * in a protected field for subclasses to load content into. The BaseView hooks are empty.
 */
package com.jalmeren.jalmeren.views.medications;

import android.os.Bundle;
import android.webkit.WebView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class DrugInformationView extends BaseView {
	protected WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		// Loading content into the view is left to code that uses this field.
		webView = (WebView) findViewById(R.id.webView);
	}
	@Override
	protected void clinicreaded(String clinicId) {
	}
	@Override
	protected void handleDateEntry(Calendar resultCalendar) {

	}
	@Override
	protected void handleHeightEntry(String displayHeight) {

	}
	@Override
	protected void handleWeightEntry(String displayWeight) {

	}
	@Override
	protected void permission(String userId) {
	}

}
