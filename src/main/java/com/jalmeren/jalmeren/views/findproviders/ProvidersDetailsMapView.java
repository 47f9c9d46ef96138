/*
 * Shows a map screen for a place named in the launching intent's "local" extra. onCreate reads the
 * extra and passes it to getLocation for geocoding. Then, depending on whether the local field
 * holds a position, it either logs a not-found message or moves the map camera there. Geocoding
 * errors are caught and printed inside getLocation, so exceptions from the lookup are not thrown
 * out to onCreate.
 */
package com.jalmeren.jalmeren.views.findproviders;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;
import java.util.List;

public class ProvidersDetailsMapView extends BaseView {

	protected GoogleMap map;
	protected LatLng local;
	protected LocationManager mgr;
	protected String best;
	protected double lat;
	protected double lng;
	protected String locality;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mapview);

		mgr = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

		if (getIntent().hasExtra("local")) {
			locality = getIntent().getStringExtra("local");
		}
		
		getLocation(locality);
		
		if (local == null) {
			Log.d("Location No Found", "Location Not Found");
		} else {
			Log.d("Local if != null", local.toString());
			// Jumps straight to zoom 15 centred on local, then animates out to zoom 10 over 2000
			// ms; the null argument means no callback runs when the animation ends or is
			// cancelled.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(local, 15));
			map.animateCamera(CameraUpdateFactory.zoomTo(10), 2000,
					null);
		}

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
	protected void clinicreaded(String json) {
	}
	

	@Override
	protected void permission(String json) {
	}

	// The lookup falls back to a fixed place name when none is given; the result is only logged and the field is returned.
	protected LatLng getLocation(String placeName) {

		Geocoder geocoder = new Geocoder(this);

		// A fixed place name is used only when no locality was passed in.
		if (placeName == null) {
			placeName = "Brasil";
		}

		try {
			// Asks for at most 5 matches; only the first one is read below.
			List<Address> address = geocoder.getFromLocationName(placeName,
					5);
			if (address == null) {
				return null;
			}
			// An empty result list makes get(0) throw, which the catch below absorbs, so control
			// still reaches the final return.
			Address location = address.get(0);
			LatLng found = new LatLng(location.getLatitude(),
					location.getLongitude());
			Log.d("Local =====",  found.toString());

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return local;

	}
}
