/*
 * Shows pharmacy prices for one drug near a zip code and lets the user act on a chosen pharmacy.
 * onCreate reads the drug's ndc and type from the intent and the zip, quantity and distance from
 * stored preferences. getDrugPricingByZipCode sends the pricing request, and its callback fills
 * rxClaimsResource, shows it through showList and chains one equivalent-drug lookup whose result
 * lands in drugGeneric. Tapping a row stores that pharmacy's address and phone in shared fields
 * that showDialog, getDirections and callPharmacy read. The settings screen, opened with request
 * code DRUG_SETTINGS, returns through onActivityResult to rerun the search.
 */
package com.jalmeren.jalmeren.activities.medications;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.myprofile.PrescriptionSavingsCardActivity;
import com.jalmeren.jalmeren.adapters.medications.FamilyWizeViewDrugAdapter;
import com.jalmeren.jalmeren.familywize.AdjResponse;
import com.jalmeren.jalmeren.familywize.Drug;
import com.jalmeren.jalmeren.familywize.IWsdl2CodeEvents;
import com.jalmeren.jalmeren.familywize.Pharmacy;
import com.jalmeren.jalmeren.familywize.PharmacyLookup;
import com.jalmeren.jalmeren.familywize.RxClaim;
import com.jalmeren.jalmeren.familywize.VectorRxClaim;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.utils.GPSTracker;
import com.jalmeren.jalmeren.utils.GoogleMapsApi;
import com.jalmeren.jalmeren.views.BaseView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FamilyWizeViewDrugActivity extends BaseView{

	private ListView familyList;
	private ImageView settings_button;
	private TextView zipCodeTextView, drugLabel, drug, drugLabelGeneric;
	/**
	 * Rebuilt from scratch on each pricing result; list row positions index straight into it, so
	 * it must stay in the order handed to the adapter.
	 */
	private ArrayList<RxClaim> rxClaimsResource; 
	private String zipCode, ndc, quantity, drugType, distance;
	/**
	 * Set by a list-row tap and read by the option dialog, so these two fields always describe the
	 * last pharmacy tapped.
	 */
	public String currentPharmacyAddress = "";
	public String currentPharmacyPhone = "";
	/**
	 * Request code matched in onActivityResult to tell a return from the settings screen.
	 */
	private int DRUG_SETTINGS = 900;
	/**
	 * Device coordinates and zip-code coordinates; all four are set to 0 when no device location
	 * is available.
	 */
	private double latitude, longitude, latitudeFromZipcode, longitudeFromZipCode;
	/**
	 * Approximate miles between the device and the zip code; 0 means no offset is added to
	 * pharmacy distances.
	 */
	private float distanceBetween;
	private List<Address> addresses = null;
	public String userZipCode;
	/**
	 * Holds the equivalent drug from the brand or generic lookup; the generic row uses it to
	 * reopen this screen for that drug.
	 */
	private Drug drugGeneric;
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_wize);

		familyList = (ListView)findViewById(R.id.family_list);
		zipCodeTextView = (TextView)findViewById(R.id.zipcode);
		drug = (TextView)findViewById(R.id.drug);
		drugLabelGeneric = (TextView)findViewById(R.id.drugLabelGeneric);
		context = this;
		ActionBar actionbar = getActionBar();
		actionbar.setCustomView(R.layout.family_wize_drug_view_actionbar_top);
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		drugLabel = (TextView)findViewById(R.id.drug_label);
		if (getIntent().hasExtra("productName"))
			drugLabel.setText(getIntent().getStringExtra("productName").replace("\"", ""));

		settings_button = (ImageView)findViewById(R.id.settings_button);
		settings_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(FamilyWizeViewDrugActivity.this, DrugSearchSettingsActivity.class);
				startActivityForResult(i, DRUG_SETTINGS);
			} 

		});

		// Click for TableRow that has pharmacy information
		TableRow mapsRow = (TableRow)findViewById(R.id.lowestPriceRow);
		mapsRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				startActivity(new Intent(FamilyWizeViewDrugActivity.this, PrescriptionSavingsCardActivity.class));
			}
		});

		TableRow genericRow = (TableRow)findViewById(R.id.drugGenericRow);
		genericRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// drugGeneric is set only when a generic or brand lookup has finished, so a tap
				// before then does nothing.
				if(drugGeneric != null && drugGeneric.drugName != null)
				{
					Intent i = new Intent(FamilyWizeViewDrugActivity.this, FamilyWizeViewDrugActivity.class);
					i.putExtra("productName", drugGeneric.drugName);
					i.putExtra("ndc", drugGeneric.nDC);
					i.putExtra("drugType", drugGeneric.type);
					startActivity(i);

					FamilyWizeViewDrugActivity.this.finish();
				}
			}
		});

		// An empty stored zip is treated as first use of this screen.
		String existingZipCode = restorePreferences("zipCodeDrugSettings");//Load settings from last user.
		if (existingZipCode.equalsIgnoreCase("")){
			zipCode = Engine.getInstance().getAsString(Engine.getInstance().user_zipcode);
			// With no profile zip either, the settings screen opens and the search waits until
			// onActivityResult brings back a zip.
			if (zipCode.equalsIgnoreCase("")){//First time user 
				Intent i = new Intent(this, DrugSearchSettingsActivity.class);
				startActivityForResult(i, DRUG_SETTINGS);
			}
			// Defaults of 30 units and 10 miles are saved, but the zip is not, so this branch runs
			// again on the next launch unless a zip has been stored under zipCodeDrugSettings.
			storePreferences("quantityDrugSettings", "30");
			storePreferences("distanceDrugSettings", "10");
			quantity = "30";
			distance = "10";
		}
		else {//Already used the functionality.  Load existing preferences.
			zipCode = restorePreferences("zipCodeDrugSettings");
			quantity = restorePreferences("quantityDrugSettings");
			distance = restorePreferences("distanceDrugSettings");
		}

		if (getIntent().hasExtra("ndc"))ndc = getIntent().getStringExtra("ndc");
		if (getIntent().hasExtra("drugType"))drugType = getIntent().getStringExtra("drugType");

		// No search runs without a zip; the settings screen result triggers it instead.
		if (!zipCode.equalsIgnoreCase("")) {
			getDrugPricingByZipCode();
		}
	}

	private void loadDistanceBetween(){
		// Reset first so that a previous search's offset is never added to new results.
		distanceBetween = 0;
		GPSTracker gps = new GPSTracker(this);
		if (gps.canGetLocation){
			latitude  = gps.getLatitude();
			longitude = gps.getLongitude();
			Geocoder coder = new Geocoder(this);
			if (!zipCode.equalsIgnoreCase("")){//Get latitude and longitude of the zip code.
				try {
					// Asks for up to 10 matches for the zip text.
					addresses = coder.getFromLocationName(zipCode,10);
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				// The geocoder result is discarded; the Maps API lookup is always used.
				addresses = null;
				if(addresses != null && addresses.size() > 0){//We have addresses from the geocoder.
					Address location = addresses.get(0);//We only need the first address.
					latitudeFromZipcode = location.getLatitude();
					longitudeFromZipCode = location.getLongitude();
					setDistanceBetween();
				}else {
					// The maps lookup reports back through gotMapsAddresses, which fills the zip
					// coordinates and calls setDistanceBetween.
					GoogleMapsApi googleMapsApi = new GoogleMapsApi();
					googleMapsApi.setCity(zipCode);
					googleMapsApi.setState(" ");
					googleMapsApi.setListener(this);
					googleMapsApi.execute();		
				}
			}
		}
		else {
			latitude  = 0;
			longitude = 0;
			latitudeFromZipcode = 0;
			longitudeFromZipCode = 0;
		}
	}

	private void showList(){
		// Pricing callbacks call this method, so list and loading changes are posted to the UI
		// thread.
		runOnUiThread(new Runnable() {
			public void run() {
				if(rxClaimsResource.size() > 0) {
					FamilyWizeViewDrugAdapter fwvda = new FamilyWizeViewDrugAdapter(FamilyWizeViewDrugActivity.this, R.layout.family_wize_item, rxClaimsResource);
					familyList.setAdapter(fwvda);
					familyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
							Pharmacy pharmacy = rxClaimsResource.get(position).pharmacy;
							// Joined as address1, city, state and zip, the form getDirections
							// passes on as a map search query.
							currentPharmacyAddress = pharmacy.address1+", "+pharmacy.city+", "+pharmacy.state+" "+pharmacy.zipCode;
							currentPharmacyPhone = pharmacy.phone;
							showDialog();
						}
					});
				}
				else familyList.setAdapter(null);
				dismissLoading();
			}
		});
	}

	public void getDirections(double destLat, double destLong, String daddr){
		// The 0,0 centre with a q parameter makes the map app search for the encoded address text;
		// the coordinate parameters are not used.
		String uri = "geo:0,0?q="+Uri.encode(daddr);
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
		FamilyWizeViewDrugActivity.this.startActivity(intent);//launch map
	}

	public void callPharmacy(final String phoneNumber) {
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FamilyWizeViewDrugActivity.this)
		.setMessage("Call "+phoneNumber+"?")
		.setPositiveButton("Call", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// ACTION_DIAL opens the dialer with the number filled in; the user still places
				// the call.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + phoneNumber));
				startActivity(intent);

			}

		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				currentPharmacyAddress = "";
				currentPharmacyPhone = "";
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(FamilyWizeViewDrugActivity.this)
		.setItems(R.array.family_wize_pharmacy_options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int which) {
				// which is the index of the tapped entry in family_wize_pharmacy_options, so these
				// cases must follow that array's order.
				switch(which)
				{
				case 0://Get directions.
					getDirections( 0, 0, currentPharmacyAddress);
					break;
				case 1://Call.
					callPharmacy(currentPharmacyPhone);
					break;
				case 2://View savings card.
					startActivity(new Intent(FamilyWizeViewDrugActivity.this, PrescriptionSavingsCardActivity.class));

					break;
				}

			}
		})

		.setNegativeButton("Cancel", null);

		builder.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled settings screen leaves the old zip, distance and quantity and starts no
		// search.
		if(requestCode == DRUG_SETTINGS && resultCode == RESULT_OK)
		{
			zipCode = restorePreferences("zipCodeDrugSettings");
			distance = restorePreferences("distanceDrugSettings");
			quantity = restorePreferences("quantityDrugSettings");
			getDrugPricingByZipCode();//Redo the search with the new parameters.
		}
	}  

	public void getBrandEquivalentByGenericNDC(){
		PharmacyLookup request = new PharmacyLookup();
		request.url = "https://serv.familywize.org/PharmacyLookup.asmx";

		request.eventHandler = new IWsdl2CodeEvents(){
			@Override
			public void Wsdl2CodeFinishedWithException(Exception ex) {
				dismissLoading();

			}

			@Override
			public void Wsdl2CodeFinished(String methodName, Object Data) {
				// A null drugName in the result means no brand equivalent, shown as a text message
				// instead of a name.
				drugGeneric = (Drug)Data;
				drugLabelGeneric.setText("BRAND DRUG");
				if(drugGeneric.drugName != null)drug.setText(drugGeneric.drugName);
				else drug.setText("No Brand Drug Available");
				dismissLoading();
			}
			@Override
			public void Wsdl2CodeEndedRequest() {
			}

			@Override
			public void Wsdl2CodeStartedRequest() {
			}

		};

		try{
			request.GetBrandEquivalentByGenericNDCAsync(1, "Genie2013MD", ndc);//Get Results.
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	public void getGenericEquivalentByBrandNDC(){
		PharmacyLookup request = new PharmacyLookup();
		request.url = "https://serv.familywize.org/PharmacyLookup.asmx";

		request.eventHandler = new IWsdl2CodeEvents(){
			@Override
			public void Wsdl2CodeFinishedWithException(Exception ex) {
				dismissLoading();

			}

			@Override
			public void Wsdl2CodeFinished(String methodName, Object Data) {
				// Same flow as the brand lookup, but labelled as the generic equivalent of a brand
				// drug.
				drugGeneric = (Drug)Data;
				drugLabelGeneric.setText("GENERIC DRUG");
				if(drugGeneric.drugName != null)drug.setText(drugGeneric.drugName);
				else drug.setText("No Generic Drug Available");
				dismissLoading();
			}
			@Override
			public void Wsdl2CodeEndedRequest() {
			}

			@Override
			public void Wsdl2CodeStartedRequest() {
			}

		};

		try{
			request.GetGenericEquivalentByBrandNDCAsync(1, "Genie2013MD", ndc);//Get Results.
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	public void getDrugPricingByZipCode(){
		// Distance work starts before the request so the zip-to-device offset may be ready by the
		// time results arrive.
		showLoading("Searching Pharmacies...");
		loadDistanceBetween();
		zipCodeTextView.setText(zipCode);
		PharmacyLookup request = new PharmacyLookup();
		request.url = "https://serv.familywize.org/PharmacyLookup.asmx";//PharmacyLookup

		// Attach the event handler that gets called when the request is done.
		request.eventHandler = new IWsdl2CodeEvents(){
			@Override
			public void Wsdl2CodeFinishedWithException(Exception ex) {
				dismissLoading();
			}

			@Override
			public void Wsdl2CodeFinished(String methodName, Object Data) {
				AdjResponse adjResponse = (AdjResponse)Data;
				VectorRxClaim rx = adjResponse.rxClaims;
				rxClaimsResource = new ArrayList<RxClaim>();
				for(int i = 0; i < rx.size(); i++){
					RxClaim claim = rx.get(i);
					// Every claim gets the stored quantity, or 30 when none is stored, so the list
					// shows what the price covers.
					if(restorePreferences("quantityDrugSettings").equalsIgnoreCase(""))claim.pharmacy.quantity = "30";
					else claim.pharmacy.quantity = restorePreferences("quantityDrugSettings");
					// Example: device 16,000 m from the zip gives 10.0 miles, so a pharmacy 2.5
					// from the zip shows 12.5; with no offset computed yet, distances stay as
					// returned.
					if(distanceBetween > 0.0f)claim.pharmacy.distance = claim.pharmacy.distance + (double)distanceBetween;
					rxClaimsResource.add(claim);
				}
				showList();
				//Now get our generic or brand drug based on the present one.
				if (drugType.equalsIgnoreCase("Brand"))getGenericEquivalentByBrandNDC();
				else getBrandEquivalentByGenericNDC();
			}
			@Override
			public void Wsdl2CodeEndedRequest() {
			}

			@Override
			public void Wsdl2CodeStartedRequest() {
			}

		};

		try{
			// Distance and quantity are parsed here; a non-numeric value throws into the catch and
			// no request is sent.
			request.GetDrugPricingByZipCodeAsync(1, "Genie2013MD", zipCode, Integer.parseInt(distance), ndc, Integer.parseInt(quantity));//Get Results.
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void gotMapsAddresses(JsonObject results){
		JsonArray rs = results.getAsJsonArray("results");
		// With no results, distanceBetween stays 0 and pharmacy distances are left unchanged.
		if (rs.size()>0){//We have a google object.
			JsonObject firstResult = rs.get(0).getAsJsonObject();//First result.
			JsonObject geometry = firstResult.get("geometry").getAsJsonObject();
			JsonObject location = geometry.get("location").getAsJsonObject();//Coordinates.
			latitudeFromZipcode = location.get("lat").getAsDouble();
			longitudeFromZipCode = location.get("lng").getAsDouble();
			setDistanceBetween();
		}
	}

	private void setDistanceBetween(){
		Location currentLocation = new Location("currentLocation");
		currentLocation.setLatitude(latitude);
		currentLocation.setLongitude(longitude);

		Location zipCodeLocation = new Location("Zip Code Location");
		zipCodeLocation.setLatitude(latitudeFromZipcode);
		zipCodeLocation.setLongitude(longitudeFromZipCode);

		// Location.distanceTo gives meters; dividing by 1600 gives rough miles, e.g. 8,000 m
		// becomes 5.0.
		distanceBetween = currentLocation.distanceTo(zipCodeLocation) / 1600.0f; 
		//meters to approximate miles
	}

	@Override
	protected void handleDateEntry(Calendar date) {
	}

	@Override
	protected void clinicreaded(String clinic) {
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch restarts the shared inactivity timer before normal dispatch.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}
	@Override
	protected void onResume() {
		super.onResume();
		Engine.getInstance().setTimercontext(context);
		// With a security PIN set and the timer already expired, the PIN prompt is shown as soon
		// as the screen returns.
		if(!TextUtils.isEmpty(Engine.getInstance().securityPinCode))//user is in security mode
		{	
			if(Engine.getInstance().timeOver)
			{
				Engine.getInstance().immediateStartDialog(context);
			}else 
				Engine.getInstance().timeOver=false;
		}
	}


	@Override
	protected void permission(String type) {
	}

	@Override
	protected void handleWeightEntry(String weight) {
	}

	@Override
	protected void handleHeightEntry(String height) {
	}
}
