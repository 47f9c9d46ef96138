/*
 * Shows a screen holding a single WebView from the webview layout and keeps a reference to it in a
 * protected field. The BaseView callbacks for clinic data, permission messages and weight, height
 * and date entries are overridden with empty bodies.
 */
package com.jalmeren.jalmeren.views.medications;

import android.os.Bundle;
import android.webkit.WebView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class ReportToFDAView extends BaseView {

	protected WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.webview);

		webView = findViewById(R.id.webView);
	}
	
	@Override
	protected void clinicreaded(String jsonString) {
	
	}
	@Override
	protected void permission(String message) {
		
	}
	@Override
	protected void handleWeightEntry(String jsonString) {
	}
	@Override
	protected void handleHeightEntry(String jsonString) {
	}
	@Override
	protected void handleDateEntry(Calendar date) {
	}

}
