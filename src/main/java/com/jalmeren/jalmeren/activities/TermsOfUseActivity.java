/*
 * Shows the terms of use from an OEM string resource in the WebView inherited from TermsOfUseView.
 * It reports the user's choice back to the caller as a result code. Mail links open an email app
 * addressed to a fixed support address, and other links load in the same WebView. The action bar
 * offers I Agree and Cancel.
 */
package com.jalmeren.jalmeren.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.TermsOfUseView;

public class TermsOfUseActivity extends TermsOfUseView {
	private static final int LOGIN_EMAIL = 201;
	private static final int LOGIN_FACEBOOK = 202;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.loadUrl(getResources().getString(R.string.oem_terms_of_use));

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Every mailto link, whatever address it names, is replaced by the fixed support
				// address, with an empty subject and body.
				if (url.startsWith("mailto:")) {
					Intent intent = new Intent(Intent.ACTION_SENDTO);
					intent.setType("text/html");
					intent.putExtra(Intent.EXTRA_SUBJECT, "");
					intent.putExtra(Intent.EXTRA_TEXT, "");

					String supportEmail = "care@support-desk.example";
					intent.setData(Uri.parse("mailto:" + supportEmail));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					// The page reloads after the mail app is launched, so the WebView stays on the
					// terms page.
					view.reload();
					return true;
				}

				// Other links are loaded here in the same WebView.
				view.loadUrl(url);
				return true;
			}
		});
	}

	/**
	 * Empty because TermsOfUseView requires the hook and this screen has nothing to do in it.
	 */
	@Override
	protected void clinicreaded(String mail) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("I Agree").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add("Cancel").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	/**
	 * Items are matched by title. 201 or 202 tells the caller which login to continue. Cancel
	 * returns RESULT_CANCELED.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent finishIntent = new Intent();
		if (item.getTitle().toString().equalsIgnoreCase("I Agree")) {
			// I Agree finishes only for loginType "email" or "facebook". Any other value, or a
			// missing extra, leaves the screen open.
			if (getIntent().hasExtra("loginType")) {
				if (getIntent().getExtras().getString("loginType").equals("email")) {
					setResult(LOGIN_EMAIL, finishIntent);
					finish();
				} else if (getIntent().getExtras().getString("loginType").equals("facebook")) {
					setResult(LOGIN_FACEBOOK, finishIntent);
					finish();
				}
			}
		}
		if (item.getTitle().toString().equalsIgnoreCase("Cancel")) {
			setResult(RESULT_CANCELED, finishIntent);
			finish();
		}

		// false is returned for every item, including the ones that finished the activity.
		return false;
	}

	@Override
	protected void permission(String resumefrompermission) {

	}
}
