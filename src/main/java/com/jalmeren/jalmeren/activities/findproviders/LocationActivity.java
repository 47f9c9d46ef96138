/*
 * Lets the user choose a search location, either by typing city, state and zip or by using the
 * device position, and previews the match on a map. The fields start from intent extras. Whenever
 * a field loses focus or fires an editor action, the three values are joined into currentAddress
 * and the map is redrawn. The redraw geocodes either that text or the GPS position. Done returns
 * the typed values, or currentLocation=true when all three are empty. The current-location control
 * always returns currentLocation=true, and Cancel finishes without setting a result.
 */
package com.jalmeren.jalmeren.activities.findproviders;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.utils.GPSTracker;
import com.jalmeren.jalmeren.views.findproviders.LocationView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationActivity extends LocationView{
	/**
	 * Shared by setCurrentAddress and updateMap. It holds the space-joined field text until a
	 * geocode succeeds, then the first address line, which becomes the marker title.
	 */
	private String currentAddress	=	"";
	Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		if(getIntent().hasExtra("currentCity"))
			city.setText(getIntent().getStringExtra("currentCity"));
		if(getIntent().hasExtra("currentState"))
			state.setText(getIntent().getStringExtra("currentState"));
		if(getIntent().hasExtra("currentZipCode"))
			zipCode.setText(getIntent().getStringExtra("currentZipCode"));
		
		// Draws the map once for the prefilled values, before any field has been edited.
		setCurrentAddress();
	
		android.view.View.OnFocusChangeListener onFocusChangeListener = new android.view.View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// Refreshing only on focus loss means each geocode uses the finished text of the
				// field just left, together with the other two fields.
				if (!hasFocus) {
					setCurrentAddress();
				}
			}
		};

		android.widget.TextView.OnEditorActionListener onEditorActionListener = new android.widget.TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				InputMethodManager imm = (InputMethodManager) LocationActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the keyboard's visibility. Returning false lets the
				// default editor action, such as moving to the next field, still run.
				imm.toggleSoftInput(0, 0);
				setCurrentAddress();
				return false;
			}
		};

		city.setOnFocusChangeListener(onFocusChangeListener);
		state.setOnFocusChangeListener(onFocusChangeListener);
		zipCode.setOnFocusChangeListener(onFocusChangeListener);
		
		city
				.setOnEditorActionListener(onEditorActionListener);
		state
				.setOnEditorActionListener(onEditorActionListener);
		zipCode
				.setOnEditorActionListener(onEditorActionListener);

		

		currentLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The launching intent is reused as the result, so the caller gets back its
				// original extras plus currentLocation.
				Intent resultIntent = getIntent();
				resultIntent.putExtra("currentLocation", true);
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});
		
		
		title.setVisibility(View.GONE);
		txtCancel.setVisibility(View.VISIBLE);
		txtCancel.setText(kTextLocation);
		txtEdit.setVisibility(View.VISIBLE);
		txtEdit.setText(kCancel);
		txtNext.setVisibility(View.VISIBLE);
		txtNext.setText(kTextDone);
		
		txtEdit.setOnClickListener((view) -> {
			finish();
		});
		
		txtNext.setOnClickListener((view) -> {
			Intent resultIntent = getIntent();
			// The comparison is exact, so a field holding only spaces counts as filled. For
			// example, a city of " " sends back three field values instead of
			// currentLocation=true.
			if (city.getText().toString().equals("") && state.getText().toString().equals("") && zipCode.getText().toString().equals("")) {
				resultIntent.putExtra("currentLocation", true);
				setResult(RESULT_OK, resultIntent);
				finish();
			} else {
				resultIntent.putExtra("city", city.getText().toString());
				resultIntent.putExtra("state", state.getText().toString());
				resultIntent.putExtra("zipCode", zipCode.getText().toString());
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Menu items are matched by their title against the localized kCancel and kTextDone
		// strings, ignoring case. Cancel finishes without calling setResult. The method returns
		// false whether or not either title matched.
		if (item.getTitle().toString().equalsIgnoreCase(kCancel)) {
			finish();
		}

		if (item.getTitle().toString().equalsIgnoreCase(kTextDone)) {

			Intent resultIntent = getIntent();
			if (city.getText().toString().equals("") && state.getText().toString().equals("") && zipCode.getText().toString().equals("")) {
				resultIntent.putExtra("currentLocation", true);
				setResult(RESULT_OK, resultIntent);
				finish();
			} else {
				resultIntent.putExtra("city", city.getText().toString());
				resultIntent.putExtra("state", state.getText().toString());
				resultIntent.putExtra("zipCode", zipCode.getText().toString());
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		}

		return false;
	}

	/**
	 * For example, city "Austin", state "TX" and zip "78701" give "Austin TX 78701 ", with a
	 * trailing space. Each call fetches the map asynchronously, stores it in map and then runs
	 * updateMap.
	 */
	private void setCurrentAddress() {
		currentAddress = "";
		currentAddress += city.getText();
		currentAddress += " ";
		currentAddress += state.getText();
		currentAddress += " ";
		currentAddress += zipCode.getText();
		currentAddress += " ";

		mapfrag.getMapAsync(new OnMapReadyCallback() {
			
			@Override
			public void onMapReady(GoogleMap googleMap) {
				map = googleMap;
				updateMap();
			}
		});
		
	}
	
	private void updateMap() {

		// A new tracker is made on every redraw. If it cannot get a location, latitude and
		// longitude stay at 0 and 0, and that point is what gets reverse-geocoded when the fields
		// are empty.
		GPSTracker gpsTracker = new GPSTracker(this);
		double latitude = 0;
		double longitude = 0;
		Geocoder geocoder;
		List<Address> addresses = null;
		geocoder = new Geocoder(this, Locale.getDefault());
		if (gpsTracker.canGetLocation) {
			latitude = gpsTracker.getLatitude();
			longitude = gpsTracker.getLongitude();
		}
		try {

			// fieldsAreEmpty picks reverse geocoding of the GPS point. Otherwise the typed address
			// is forward-geocoded, and both calls ask for at most one result.
			if (fieldsAreEmpty()) {
				addresses = geocoder.getFromLocation(latitude, longitude, 1); 
			} else {
				addresses = geocoder.getFromLocationName(currentAddress, 1);
			}
			// A null result from the geocoder skips this step; an IOException only logs and
			// leaves addresses null, skipping the marker.
			if (addresses != null && addresses.size() > 0) {
				currentAddress = addresses.get(0).getAddressLine(0);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		if (map != null)
			map.clear();

		if (addresses != null && addresses.size() > 0) {
			// The marker goes at the geocoded address's coordinates rather than the raw GPS fix,
			// so the two can differ.
			LatLng currentLatLng = new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());

			Marker currentMarker = map.addMarker(new MarkerOptions().position(currentLatLng).title(currentAddress));
			currentMarker.showInfoWindow();

			// Move the camera instantly to the address with a zoom of 10.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 10));

			// Zoom in, animating the camera.
			map.animateCamera(CameraUpdateFactory.zoomTo(15), 3000, null);
		}

	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {	
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Engine.getInstance().setTimercontext(context);
	}
	

	/**
	 * These BaseNewView callbacks are left empty, so this screen ignores them.
	 */
	@Override
	protected void clinicreaded(String profile) {
		
	}

		@Override
		protected void permission(String type) {
			
		}
	
}
