/*
 * Shows a three-row menu that opens physician, pharmacy or hospital search screens, and asks for
 * fine location permission on first creation when it is missing. The R.string.newlook resource
 * chooses between two sets of target screens for the first two rows, while the hospital row always
 * opens the same screen. Touches and resumes feed Engine's timer, and on resume a PIN dialog may
 * be started at once. Boolean preference lookups are served from the "user" SharedPreferences
 * file.
 */
package com.jalmeren.jalmeren.activities.findproviders;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.activities.newview.NewSearchDoctorsActivity;
import com.jalmeren.jalmeren.activities.newview.PharmaciesListingActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

public class FindProvidersActivity extends BaseNewView{
	Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_providers);

		checkPermission();
		context = this;
		title.setText(Engine.getInstance().getLocalizedString("kProviders&Facilities", "Providers & Facilities"));
		UITableView tableView = (UITableView) findViewById(R.id.tableView);
		// The order of these addBasicItem calls fixes the indices used by the click listener: 0 is
		// physicians, 1 is pharmacies and 2 is hospitals. Reordering or inserting rows means
		// updating the switch below.
		tableView.addBasicItem(R.drawable.find_providers, Engine.getInstance().getLocalizedString("kPhysician2", "Physicians"), Engine.getInstance().getLocalizedString("kDocDentistsOpht", "Doctors, Dentists, Ophthalmologis..."));
		tableView.addBasicItem(R.drawable.pharmacy_ico, Engine.getInstance().getLocalizedString("kPharmacies", "Pharmacies"), Engine.getInstance().getLocalizedString("kTextAllPharmacies", "All Pharmacies"));
		tableView.addBasicItem(R.drawable.find_facilities, Engine.getInstance().getLocalizedString("kHospitals", "Hospitals"), Engine.getInstance().getLocalizedString("kHospitalsClinics", "Hospitals, Clinics, ..."));
		getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.current_oem_menu_color)));
		tableView.setClickListener(new UITableView.ClickListener() {
			public void onClick(int index) {
				switch (index) {
				case 0:
					// The resource must equal exactly "true". Any other value, including "True" or
					// an empty string, opens the older search screens.
					if(getResources().getString(R.string.newlook).equals("true"))
						startActivity(new Intent(FindProvidersActivity.this, NewSearchDoctorsActivity.class));
				else
					startActivity(new Intent(FindProvidersActivity.this, SearchDoctorsActivity.class));
					break;
				case 1:
					if(getResources().getString(R.string.newlook).equals("true")){
						Intent pharmacyIntent = new Intent(FindProvidersActivity.this, PharmaciesListingActivity.class);
						// The isDoseSpot flag is only added on the new-look path, and only when
						// Engine's ePrescriptionType is 1. The older pharmacy screen never
						// receives it.
						if(Engine.getInstance().ePrescriptionType == 1){
							pharmacyIntent.putExtra("isDoseSpot", true);
						}
						startActivity(pharmacyIntent);
					}
					else
						startActivity(new Intent(FindProvidersActivity.this, SearchPharmaciesActivity.class));
					break;
				case 2:
					startActivity(new Intent(FindProvidersActivity.this, SearchHospitalsActivity.class));
					break;
				default:
					break;
				}
			}
		});
		tableView.commit();
	}

	/**
	 * Runtime permission checks exist only from API 23 (M) onward; older versions grant manifest
	 * permissions at install, so nothing is requested there. When fine location is not yet
	 * granted, it is requested with request code 1325.
	 */
	private void checkPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int hasFineLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
			if (hasFineLocationPermission != PackageManager.PERMISSION_GRANTED) {
				shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
				requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1325);
			}

		}
	}

	/**
	 * A missing key yields false, and any exception while reading also yields false. Callers
	 * therefore get a non-null Boolean.
	 */
	@Override
	public Boolean restorePreferencesBoolean(String key) {
		try {
			SharedPreferences settings = getSharedPreferences("user", Context.MODE_PRIVATE);
			return settings.getBoolean(key, false);
		} catch (Exception e) {
			return false;
		}
	}
	

	/**
	 * Each touch restarts Engine's timer handling with this activity before normal dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {	
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Engine.getInstance().setTimercontext(context);
		// TextUtils.isEmpty treats both null and "" as empty, so the time-over check runs only
		// when a PIN code is set. When timeOver is true, the dialog is started right away on
		// resume.
		if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)){
			if (Engine.getInstance().timeOver)
			    Engine.getInstance().immediateStartDialog(context);
			else
				Engine.getInstance().timeOver = false;
		}
	}
		
}
