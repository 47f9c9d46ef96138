/*
 * Sets up a screen that loads a web view layout, enables JavaScript and built-in zoom on its
 * WebView, and binds a text view; the base-class callbacks for permission, clinic, date, height
 * and weight entries do nothing here.
 */
package com.jalmeren.jalmeren.views.foodinteractions;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class FoodInteractionsView extends BaseView {

	
	protected WebView webView;
	protected TextView textViewSimple;
	protected ScrollView scrollView;

	
	@Override
	public void onCreate(Bundle bundle){
			super.onCreate(bundle);
			
			setContentView(R.layout.webview);         
			webView=  (WebView) findViewById(R.id.webView);
	     	// JavaScript is off by default in a WebView, so pages that rely on scripts only run
	     	// because of this setting.
	     	webView.getSettings().setJavaScriptEnabled(true);
	     	webView.getSettings().setBuiltInZoomControls(true);
	     	
	     	textViewSimple = (TextView) findViewById(R.id.textView1);
		}


	@Override
	protected void permission(String obj) {
		
	}


	@Override
	protected void clinicreaded(String obj) {
		
	}


	@Override
	protected void handleDateEntry(Calendar obj) {
		
	}


	@Override
	protected void handleHeightEntry(String obj) {
		
	}


	@Override
	protected void handleWeightEntry(String obj) {
		
	}
		

}
