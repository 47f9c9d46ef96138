/*
 * Screen for composing a new care circle request: the user picks a request type from
 * RequestTypesListActivity (request code 1), sets a time through a date dialog and types notes.
 * onActivityResult fills the shared fields requestTID, requestTypeId and requestTypeName, which
 * save() later reads. On Save the type is checked first, then the time. Only when both are set
 * does save() build a CareCircleRequest with its extra data and start a controller. The created or
 * error callback then closes the screen or shows the server's error.
 */
package com.jalmeren.jalmeren.activities.carecircles;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import br.com.rentevia.jalmeren.api.controllers.CareCircleRequestController;
import br.com.rentevia.jalmeren.api.models.CareCircleRequest;
import br.com.rentevia.jalmeren.api.models.CareCircleRequestExtraData;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.resourcelisteners.UserListener;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.carecircles.AddRequestView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AddRequestActivity extends AddRequestView implements UserListener {

	/**
	 * Set to this activity in onCreate and passed to Engine in onResume.
	 */
	Context context;
	/**
	 * All start empty; requestTypeId staying empty is what blocks Save until a type has been
	 * chosen.
	 */
	String requestTID = "", requestTypeId = "", requestTypeName = "",
			careCircleId = "", userId = "";

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		// Set Title
		setTitle("New Request");
		// Get Care Circle Id from Intent
		careCircleId = getIntent().getStringExtra("careCircleId");

		// An empty stored parent care receiver id means the request is filed for the signed-in
		// user; otherwise it is filed for that stored care receiver.
		if(restorePreferences("parentCareReceiverUserId").equalsIgnoreCase(""))
			userId = user.getUserId();
		else
			userId = restorePreferences("parentCareReceiverUserId");

		// Set Clicks
		rowRequestType.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(AddRequestActivity.this, RequestTypesListActivity.class);
				// Request code 1 is the one onActivityResult checks before reading the chosen
				// type.
				startActivityForResult(intent, 1);
			}
		});
		rowTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				try {
					// The dialog opens at the date currently shown in dateEntryText; if that text
					// does not match the pattern, the stack trace is printed and the calendar
					// keeps the current time.
					c.setTime(new SimpleDateFormat("EEE MMM dd yyyy hh:mm a")
							.parse(((TextView) findViewById(R.id.dateEntryText)).getText().toString()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				dateEntry(false, c, "Select Date");
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Cancel").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add("Save").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The keyboard is hidden for every menu item, including Cancel.
		hideKeyboard(notes);

		if (item.getTitle().toString()
				.equalsIgnoreCase("Save")) {
			// Type is checked before time, so only one alert appears per tap, and save() runs only
			// when both are set.
			if (requestTypeId.isEmpty()) {
				AlertDialog alertDialog = new AlertDialog.Builder(
						AddRequestActivity.this).setIcon(
						android.R.drawable.ic_dialog_alert).setMessage(
								"Please specify a Request Type").create();

				alertDialog.show();
				timerDelayRemoveDialog(3000, alertDialog);
				dismissLoading();
			} else {
				if (time.isEmpty()) {
					AlertDialog alertDialog = new AlertDialog.Builder(
							AddRequestActivity.this).setIcon(
							android.R.drawable.ic_dialog_alert).setMessage(
									"Please specify Time").create();
					alertDialog.show();
					timerDelayRemoveDialog(3000, alertDialog);
					dismissLoading();
				} else
					save();
			}

		} else if (item.getTitle().toString()
				.equalsIgnoreCase("Cancel")) {
			setResult(RESULT_CANCELED, getIntent());
			finish();
		}
		// Returns false whichever item was chosen.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		Engine.getInstance().setTimercontext(context);

		//to run loginpin
		if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
			// With a security pin set and timeOver true, the pin dialog is shown at once when the
			// screen resumes.
			if (Engine.getInstance().timeOver == true) {
				Engine.getInstance().immediateStartDialog(context);
			} else {
				Engine.getInstance().timeOver = false;
			}
		}
	}

	/**
	 * Send Care Circle Request Information to Server
	 * 
	 * */
	private void save() {

		// The loading indicator stays up until created or error dismisses it.
		showLoading("Saving...");

		// Populate Care Circle Request with information from UI
		CareCircleRequest request = new CareCircleRequest();
		request.setCareCircleId(careCircleId);
		request.setUserId(userId);
		request.setRequestTypeId(requestTypeId);
		request.addResourceListener(this);

		CareCircleRequestExtraData extraData = new CareCircleRequestExtraData();
		extraData.setStartDate(time);

		//End Date is always sent as 0
		extraData.setEndDate("0");

		extraData.setNotes(notes.getText().toString());
		extraData.setName(requestTypeName);
		// This parse throws if requestTID is empty or not numeric; it is filled in the same step
		// as requestTypeId, which Save has already checked is non-empty.
		extraData.setTypeId(Integer.parseInt(requestTID));
		request.setExtraData(extraData);

		// Setup Care Circle Request Controller to send information to server
		CareCircleRequestController controller = new CareCircleRequestController();
		controller.setCareCircleRequest(request);
		// CREATE sends this request to the server as a new entry. Success arrives at created()
		// and failure at error().
		controller.setAction(CareCircleRequestController.CREATE);
		controller.start();

	}

	@Override
	protected void clinicreaded(String clinic) {

	}

	@Override
	protected void permission(String clinic) {

	}

	@Override
	public void created(final RestfulResource restfulResource) {
		dismissLoading();
		// On success the screen closes without setting a result.
		finish();
	}

	@Override
	public void error(final RestfulResource restfulRecurso) {
		dismissLoading();
		runOnUiThread(new Runnable() {
			public void run() {
				// The dialog is built inside runOnUiThread and shows the server's error text under
				// the OEM name title.
				new AlertDialog.Builder(AddRequestActivity.this)
				.setTitle(getResources().getString(R.string.oem_name))
				.setMessage("Error: " + restfulRecurso.getRemoteError())
				.setPositiveButton("OK", null).show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancel in the list screen finishes without setting a result, so data arrives null and
		// the earlier selection stays.
		if (requestCode == 1) {
			// Populate information from RequestsTypesList
			if (data != null) {
				// All three fields are replaced together, so requestTID always matches the type
				// and name shown in requestTypeSelector.
				if (data.hasExtra("requestTypeId")) {
					requestTID = data.getStringExtra("TID");
					requestTypeId = data.getStringExtra("requestTypeId");
					requestTypeName = data.getStringExtra("requestTypeName");
					requestTypeSelector.setText(requestTypeName);
				}
			}
		}

	}
}
