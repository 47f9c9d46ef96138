/*
 * Looks up a UV index by zip code or by city and state typed into an action-bar search field, and
 * shows it on a layout holding a local HTML page. Each text change starts a delayed thread, and
 * triggerSearch only goes ahead for the last keystroke, while a submit searches at once; the
 * seaching flag stops a second request while one is running. UVIndexController reports back
 * through uvLoaded or error, which both rebuild the screen through setView and clear the flag.
 */
package com.jalmeren.jalmeren.activities.calculations;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.SearchView;
import android.widget.TextView;

import br.com.rentevia.jalmeren.api.controllers.UVIndexController;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.UVIndex;
import br.com.rentevia.jalmeren.api.resourcelisteners.UVIndexListener;

import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.calculations.UVIndexView;

public class UVIndexActivity extends UVIndexView implements
		SearchView.OnQueryTextListener, UVIndexListener  {
	private UVIndex uvIndex;
	/**
	 * True from the start of a request until uvLoaded or error clears it; searches asked for
	 * meanwhile are dropped.
	 */
	private Boolean seaching;
	/**
	 * Time of the latest text change, compared by the delayed threads to tell whether typing went
	 * on.
	 */
	Long lastTypedTimestamp;
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		seaching = false;
		context = this;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.search_view, menu);
		MenuItem item = menu.findItem(R.id.action_search);
		// Expanded and focused at once, so the screen opens ready for input.
		item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM
				| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		mSearchView = (SearchView) item.getActionView();
		mSearchView.setOnQueryTextListener(UVIndexActivity.this);
		mSearchView.setQueryHint("Zip Code or City, State (i.e. CA)");
		item.expandActionView();
		mSearchView.requestFocus();

		return true;
	}

	public boolean triggerSearch(final String newText, boolean changed) {
		Long now = System.currentTimeMillis();
		Long diff = (now - lastTypedTimestamp);

		// For text changes, a gap of at least 3100 ms means no keystroke followed this thread's
		// own: typing "9" at 0 ms and "90" at 1000 ms wakes the first thread at 3100 ms with a gap
		// of 2100 (skipped) and the second at 4100 ms with 3100 (searches "90"). A submit passes
		// changed as false and skips the wait.
		if (!changed || (diff >= 3100)) {
			if (!seaching) {
				seaching = true;
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							showLoading(Engine.getInstance().getLocalizedString("kMsgLoading","Loading..."));
						} catch (Exception e) {
							e.printStackTrace();
						}
						uvIndex = new UVIndex();
						uvIndex.addResourceListener(UVIndexActivity.this);
						UVIndexController controller = new UVIndexController();
						controller.setUvIndex(uvIndex);

						// A comma selects the city-and-state lookup; "Austin, TX" gives city
						// "Austin" and state " TX" with its leading space, and "Austin," leaves
						// state empty after the caught index error.
						if (newText.contains(",")) {
							String city = "";
							String state = "";
							try {
								city = newText.split(",")[0];
								state = newText.split(",")[1];
							} catch (Exception e) {
								e.printStackTrace();
							}

							uvIndex.setCity(city);
							uvIndex.setState(state);
							// look up by city and state
							controller.setAction(UVIndexController.GET_UVINDEX_BY_CITY_AND_STATE);
						} else {
							// Any text without a comma is sent whole as a zip code.
							uvIndex.setZip(newText);
							// look up by zip code
							controller.setAction(UVIndexController.GET_UVINDEX_BY_ZIPCODE);
						}

						controller.start();
					}
				});

			}
		}
		return false;
	}

	public boolean onQueryTextSubmit(String newText) {
		triggerSearch(newText, false);
		// Returning false leaves the SearchView to carry out its default handling.
		return false;
	}

	public boolean onQueryTextChange(final String newText) {
		lastTypedTimestamp = System.currentTimeMillis();
		// Empty text starts no thread, but the timestamp above is still updated, so threads
		// waiting on earlier text find a short gap and do nothing.
		if (newText != null && !newText.equals("")) {
			new Thread() {
				public void run() {
					try {
						Thread.sleep(3100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					triggerSearch(newText, true);
				}
			}.start();
		}
		return false;
	}

	public void error(RestfulResource resource) {

		runOnUiThread(new Runnable() {
			public void run() {
				setView("UV Index not available", (UVIndex) resource);
				((TextView) findViewById(R.id.uvindex))
						.setTextColor(Color.RED);
				((TextView) findViewById(R.id.uvalert)).setVisibility(View.GONE);
			}
		});
		// Cleared here on the calling thread, whereas uvLoaded clears it inside its posted
		// runnable.
		seaching = false;
	}

	public void uvLoaded(final UVIndex uvIndex) {

		runOnUiThread(new Runnable() {
			public void run() {
				setView("UV Index " + uvIndex.getUvIndex(), uvIndex);
				((TextView) findViewById(R.id.uvindex))
						.setTextColor(Color.BLACK);
				seaching = false;
			}
		});

	}

	/**
	 * Replaces the whole content view with the uvindex layout each time and looks up its views
	 * again, so the fields point at the current layout. The alert label hides only for "0" and
	 * shows for any other value, null included; phones get a far default zoom and tablets keep the
	 * default.
	 */
	private void setView(final String text, final UVIndex uv) {
		dismissLoading();
		runOnUiThread(new Runnable() {
			public void run() {
				setContentView(R.layout.uvindex);
				uvIndexTv = (TextView) findViewById(R.id.uvindex);
				webView = (WebView) findViewById(R.id.webView);
				if(uv.getUvAlert() != null && uv.getUvAlert().equals("0")) {
					((TextView) findViewById(R.id.uvalert)).setVisibility(View.GONE);
				}
				else {
					((TextView) findViewById(R.id.uvalert)).setVisibility(View.VISIBLE);
				}

				if (!Utility.isTablet(getApplicationContext()))
					webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setSupportZoom(true);
				webView.getSettings().setBuiltInZoomControls(true);
				// The page comes from the app's assets, so it needs no network.
				webView.loadUrl("file:///android_asset/uvindex.html");
				uvIndexTv.setText(text);

				// Focus leaves the search field once a result is shown.
				mSearchView.clearFocus();

			}
		});

	}
	public boolean dispatchTouchEvent(MotionEvent event) {
		Engine.getInstance().timeHandlingStart( context);
		return super.dispatchTouchEvent(event);

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Only the timer context is registered here; unlike the calculation screens, no PIN check
		// follows.
		Engine.getInstance().setTimercontext(context);
	}

	@Override
	protected void clinicreaded(String result) {
	}

	@Override
	protected void permission(String status) {
	}

}
