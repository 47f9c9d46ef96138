/*
 * Sets up the location entry screen for finding providers. onCreate inflates the layout, binds the
 * city, state and zip fields with their labels, looks up the map fragment, and fills the labels
 * and hints from localized strings. Those strings are read into fields when the instance is
 * constructed, which happens before onCreate runs. A brand check adds a length filter to the state
 * field. fieldsAreEmpty lets subclasses test whether any location criteria were entered.
 */
package com.jalmeren.jalmeren.views.findproviders;

import android.location.LocationManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

public class LocationView extends BaseNewView
{
	protected EditText city;
	protected EditText state;
	protected EditText zipCode;
	protected TextView currentLocation;
	protected TextView txtSpecifyMoreParameters;
	protected TextView txtCity;
	protected TextView txtState;
	protected TextView zipCodeLabel;
	protected GoogleMap map;
	protected LocationManager mgr;
	protected String best;
	protected double lat;
	protected double lng;
	protected MapFragment mapfrag;
	
	/**
	 * Field initializers run during construction, ahead of onCreate, so Engine.getInstance is
	 * called at that point. Each lookup pairs a key with an English default.
	 */
	protected String kButtonUseCurrentLocation = Engine.getInstance().getLocalizedString("kButtonUseCurrentLocation", "Use Current Location");
	protected String kTextSpecifyMoreParameters = Engine.getInstance().getLocalizedString("kTextSpecifyMoreParameters", "or specify one or more of the parameters below");
	protected String kHintOptional = Engine.getInstance().getLocalizedString("kHintOptional", "Optional");
	protected String kHintExampleState = Engine.getInstance().getLocalizedString("kHintExampleState", "Example: CA or NY");
	protected String kTextZip = Engine.getInstance().getLocalizedString("kTextZip", "Zip");
	protected String kCity = Engine.getInstance().getLocalizedString("kCity", "City");
	protected String kTextLocation = Engine.getInstance().getLocalizedString("kTextLocation", "Location");
	protected String kTextDone = Engine.getInstance().getLocalizedString("kTextDone", "Done");
	protected String kCancel = Engine.getInstance().getLocalizedString("kCancel", "Cancel");
	protected String kState = Engine.getInstance().getLocalizedString("kState", "State");

	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location);
		
		city = (EditText) findViewById(R.id.city);
		state = (EditText) findViewById(R.id.state);
		zipCode = (EditText) findViewById(R.id.zipcode);
		currentLocation = (TextView) findViewById(R.id.currentLocationLabel);

		txtSpecifyMoreParameters = (TextView) findViewById(R.id.txtSpecifyMoreParameters);
		txtCity = (TextView) findViewById(R.id.txtCity);
		txtState = (TextView) findViewById(R.id.txtState);
		zipCodeLabel = (TextView) findViewById(R.id.zipCodeLabel);
		
		
		// The lookup uses the platform fragment manager, so it finds the map only if the layout
		// declares it as a platform MapFragment. Otherwise it returns null.
		mapfrag = (MapFragment)this.getFragmentManager()
				.findFragmentById(R.id.map);
		
		currentLocation.setText(kButtonUseCurrentLocation);
		txtSpecifyMoreParameters.setText(kTextSpecifyMoreParameters);
		txtCity.setText(kCity);
		city.setHint(kHintOptional);
		txtState.setText(kState);
		state.setHint(kHintExampleState);
		zipCodeLabel.setText(kTextZip);
		zipCode.setHint(kHintOptional);

		// Only for this brand, the state field gets a 15-character LengthFilter.
		// setFilterForLength then runs on the same field with 100.
		if (getResources().getString(R.string.oem_name).equals("HiDoc")) {
			state.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
			Engine.getInstance().setFilterForLength(state, 100);
		}
	}

	/**
	 * Returns true only when all three fields are empty; any character in any one field, even a
	 * space, makes it false. It needs onCreate to have bound the fields first.
	 */
	protected boolean fieldsAreEmpty() {
		return city.getText().toString().isEmpty() &&
				state.getText().toString().isEmpty() &&
				zipCode.getText().toString().isEmpty();
	}
}
