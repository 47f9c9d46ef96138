/*
 * Lists the user's emergency contacts and lets the user add, edit or delete them, or send an
 * assistance request. Each resume runs GET_ALL, and batchLoaded puts the returned list into batch
 * and into the list adapter. The Edit button starts an action mode in which a tapped row becomes
 * the selected contact. Editing it opens AddEmergencyContactActivity with the contact as JSON and
 * its index in batch, and deleting it uploads batch without that entry through CREATE_BATCH. The
 * contact field is shared by all requests: it starts as an empty carrier, and once a row is
 * picked, that item carries later fetches and assistance requests. batchCreated restarts the
 * activity so the new list is shown.
 */
package com.jalmeren.jalmeren.activities.firstaid;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.rentevia.jalmeren.api.controllers.EmergencyContactController;
import br.com.rentevia.jalmeren.api.models.EmergencyContact;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.resourcelisteners.EmergencyContactListener;

import com.jalmeren.jalmeren.adapters.firstaid.emergencycontacts.EmergencyContactAdapter;
import com.jalmeren.jalmeren.managers.CustomActionMode;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.firstaid.EmergencyContactView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class EmergencyContactActivity extends EmergencyContactView implements EmergencyContactListener {

	EmergencyContact contact;
	ArrayList<RestfulResource> batch;

	/**
	 * Item id tested in onOptionsItemSelected to open the add screen.
	 */
	private static int MENU_ADD = 300;
	
	protected ActionMode actionMode;
	
	Context context;
	
	Integer contactIndexToRemove = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contact = new EmergencyContact();
		batch = new ArrayList<RestfulResource>();
		// The loading indicator is dismissed in batchLoaded, once the first GET_ALL started in
		// onResume answers.
		showLoading(Engine.getInstance().getLocalizedString("kDownloadingContacts", "Downloading Contacts..."));
		context =  EmergencyContactActivity.this;
		
		title.setVisibility(View.GONE);
		txtCancel.setVisibility(View.VISIBLE);
		txtEdit.setVisibility(View.VISIBLE);
		img1.setVisibility(View.VISIBLE);
		
		txtNext.setVisibility(View.VISIBLE);
		
		// These two labels are fixed English text, unlike the localized Edit label.
		txtCancel.setText("Emergency Contact");
		txtEdit.setText(Engine.getInstance().getLocalizedString("kEdit", "Edit"));
		txtNext.setText("More options");
		
		img1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.add2_1));
		
		customActionMode = new CustomActionMode(this) {
			@Override
			protected void edit() {
				Intent i = new Intent(EmergencyContactActivity.this, AddEmergencyContactActivity.class);
				i.putExtra("contact", new Gson().toJson(contact).toString());
				// batch holds the list given to the adapter, so indexOf locates the tapped row's
				// entry by equals. That position is what AddEmergencyContactActivity overwrites.
				i.putExtra("contactIndex", batch.indexOf(contact));
				startActivityForResult(i, 2);
			}

			@Override
			protected void delete() {
				showLoading(Engine.getInstance().getLocalizedString("kTextDeleting", "Deleting..."));
				// Deletion sends the list without this contact through CREATE_BATCH; the
				// server's copy is replaced by what remains.
				batch.remove(contact);
				contact.setUser(user);
				contact.addResourceListener(EmergencyContactActivity.this);
				contact.setBatch(batch);
				EmergencyContactController cont = new EmergencyContactController();
				cont.setContact(contact);
				cont.setAction(EmergencyContactController.CREATE_BATCH);
				cont.start();
				
			}
			
			@Override
			public void onDestroyActionMode(ActionMode mode) {
				// Leaving the action mode ends edit mode, clears row highlights and detaches the
				// click listener, so taps do nothing until Edit is pressed again.
				editMode = false;
				setItemClickListener(editMode);
				clearList(listView);
				listView.setOnItemClickListener(null);
			}
			
		};
		
		onClick();

	}
	
	private void onClick(){
		txtNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The indicator is dismissed either just below, when location permission is
				// missing, or in assistanceRequestSent.
				showLoading(Engine.getInstance().getLocalizedString("kSendingRequest", "Sending Request..."));
				
				
				LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				String provider = locationManager.getBestProvider(new Criteria(), true);
				if (provider != null) {
					// Unlike the menu path further down, this button sends nothing when neither
					// fine nor coarse location permission is granted.
					if (ActivityCompat.checkSelfPermission(EmergencyContactActivity.this,
							Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED
							&& ActivityCompat.checkSelfPermission(EmergencyContactActivity.this,
							Manifest.permission.ACCESS_COARSE_LOCATION)!=PackageManager.PERMISSION_GRANTED){
						dismissLoading();
						return;
					}
					Location myLocation = locationManager.getLastKnownLocation(provider);
					if (myLocation != null) {
						// Coordinates are stored as strings, so 12.5 becomes "12.5". With no last
						// known location, contact keeps whatever coordinates it already had.
						contact.setLatitude("" + myLocation.getLatitude());
						contact.setLongitude("" + myLocation.getLongitude());
					}
				}
				
				contact.setUser(user);
				contact.clearResourceListeners();
				contact.addResourceListener(EmergencyContactActivity.this);
				
				EmergencyContactController cont = new EmergencyContactController();
				cont.setContact(contact);
				// REQUEST_ASSISTANCE sends the assistance request; the answer comes back through
				// assistanceRequestSent.
				cont.setAction(EmergencyContactController.REQUEST_ASSISTANCE);
				cont.start();
			}
		});
		
		txtEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editMode = true;
				// The returned ActionMode is kept so onResume can close it and item taps can
				// rewrite its menu.
				actionMode = startActionMode(customActionMode);
				setItemClickListener(editMode);
			}
		});
		
		img1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(EmergencyContactActivity.this, AddEmergencyContactActivity.class));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		listView.setOnItemClickListener(null);
		// An action mode left open when leaving the screen is closed on return, which also runs
		// onDestroyActionMode above.
		if(actionMode != null){
		actionMode.finish();
		editMode = false;
		}
		Engine.getInstance().setTimercontext(context);		
		// The PIN dialog opens only when a security PIN is set and Engine reports timeOver.
		if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
			if (Engine.getInstance().timeOver) {
				Engine.getInstance().immediateStartDialog(context);
			} else {
				Engine.getInstance().timeOver = false;
			}
		}
		// Fetching on every resume makes changes saved in AddEmergencyContactActivity appear when
		// the user comes back.
		fetchContacts();
	}
	
	private void fetchContacts() {
		contact.setUser(user);
		contact.clearResourceListeners();
		contact.addResourceListener(this);
		EmergencyContactController cont = new EmergencyContactController();
		cont.setContact(contact);
		cont.setAction(EmergencyContactController.GET_ALL);
		cont.start();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_ADD) {
			startActivity(new Intent(EmergencyContactActivity.this, AddEmergencyContactActivity.class));
		} else if (item.getTitle().toString()
				.equalsIgnoreCase(Engine.getInstance().getLocalizedString("kEdit", "Edit"))) {
			
			editMode = true;
			actionMode = startActionMode(customActionMode);
			setItemClickListener(editMode);
			
		} else if (item.getItemId() == 1) {
			showLoading(Engine.getInstance().getLocalizedString("kSendingRequest", "Sending Request..."));
			// Here you will retrieve the the GPS location
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			String provider = locationManager.getBestProvider(new Criteria(), true);
			// Without location permission the request is still sent, with no new coordinates.
			if (provider != null && (ActivityCompat.checkSelfPermission(EmergencyContactActivity.this,
					Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
					|| ActivityCompat.checkSelfPermission(EmergencyContactActivity.this,
					Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
				Location myLocation = locationManager.getLastKnownLocation(provider);
				if (myLocation != null) {
					contact.setLatitude("" + myLocation.getLatitude());
					contact.setLongitude("" + myLocation.getLongitude());
				}
			}
			contact.setUser(user);
			contact.clearResourceListeners();
			contact.addResourceListener(this);
			
			EmergencyContactController cont = new EmergencyContactController();
			cont.setContact(contact);
			cont.setAction(EmergencyContactController.REQUEST_ASSISTANCE);
			cont.start();
		}

		return false;
	}
	
 /**
  * editMode is captured when the listener is installed, so a later change to the field does not
  * affect this listener.
  */
 public void setItemClickListener(final Boolean editMode) {

		listView.setOnItemClickListener(null);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (editMode) {
					clearList(listView);
					view.setSelected(true);
					view.setBackgroundColor(Color.rgb(102, 204, 255));
					// The tapped item becomes contact, so the action mode's edit and delete act on
					// it.
					contact = (EmergencyContact) listView.getItemAtPosition(position);
					contactIndexToRemove = position;
					// Items 1 to 3 are removed before Delete (id 2) and Edit (id 3) are added.
					// This way repeated taps keep exactly one of each.
					actionMode.getMenu().removeItem(1);
					actionMode.getMenu().removeItem(2);
					actionMode.getMenu().removeItem(3);
					actionMode.getMenu()
							.add(1, 2, 1, Engine.getInstance().getLocalizedString("kDelete", "Delete"))
							.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					actionMode.getMenu()
							.add(1, 3, 1, Engine.getInstance().getLocalizedString("kEdit", "Edit"))
							.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				} else {

					// Outside edit mode the first tap only swaps in a listener that ignores taps.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// if the list item is clicked, nothing will happen
						}
					});

				}
			}
		});

	}

	@Override
	public void batchLoaded(RestfulResource resource, final ArrayList<RestfulResource> arrayList) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An empty result leaves batch, the adapter and the empty-list label as they were.
				if (arrayList.size() > 0) {
					listLabel.setVisibility(View.GONE);
					batch = arrayList;
					EmergencyContactAdapter adapter = new EmergencyContactAdapter(EmergencyContactActivity.this,
							R.layout.emergency_contacts_item, arrayList);
					listView.setAdapter(adapter);
				}
				dismissLoading();
			}
		});
	}

	@Override
	public void batchCreated(RestfulResource resource, ArrayList<RestfulResource> arrayList) {
		// After a save, the activity finishes, relaunches its own intent without animation, and
		// fetches the list again.
		dismissLoading();
		finish();
		Intent intent = getIntent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		fetchContacts();
	}

	@Override
	public void assistanceRequestSent(RestfulResource resource) {
		// The loading indicator is dismissed on the callback's thread, and the confirmation dialog
		// is built on the UI thread.
		dismissLoading();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				new AlertDialog.Builder(EmergencyContactActivity.this)
						.setMessage(
								Engine.getInstance().getLocalizedString("kAssistanceRequestSent",
										"Assistance request successfully sent")).show();
			}
		});
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch calls Engine.timeHandlingStart before normal dispatch, as in the add screen.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}
	@Override
	protected void clinicreaded(String clinicRead) {
	}

	@Override
	protected void permission(String permission) {
	}
	
}
