/*
 * Builds an action-bar screen whose BaseView callbacks are all overridden with empty bodies, so
 * permission, clinic, weight, date and height events have no effect here.
 */
package com.jalmeren.jalmeren.views.calculations;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class UVIndexView  extends BaseView{
	protected WebView webView;
	protected SearchView mSearchView;
	protected TextView uvIndexTv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The action bar feature has to be requested before any content view is set. Calling it
		// ahead of super.onCreate keeps it ahead of anything the base class may set.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void permission(String type) {

	}
	@Override
	protected void clinicreaded(String string) {		

		
	}	
	@Override
	protected void handleWeightEntry(String weightQuantity){
	
	}
	@Override
	protected void handleDateEntry(Calendar cal){
		
	}
	@Override
	protected void handleHeightEntry(String heightQuantity){
	
	}
}
