/*
 * Shows the shared webview layout and binds its WebView for subclasses. This class loads no
 * content, and the BaseView callbacks are empty.
 */
package com.jalmeren.jalmeren.views;

import android.os.Bundle;
import android.webkit.WebView;

import com.jalmeren.jalmeren.oem.R;

import java.util.Calendar;

public class TermsOfUseView extends BaseView {

	protected WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		// The WebView stays blank until something loads content into it.
		webView = (WebView) findViewById(R.id.webView);
	}

	@Override
	protected void permission(String result) {

	}

	@Override
	protected void clinicreaded(String str) {

	}

		@Override
		protected void handleDateEntry(Calendar calendar) {

		}

		@Override
		protected void handleWeightEntry(String units) {

		}

		@Override
		protected void handleHeightEntry(String units) {

		}

}
