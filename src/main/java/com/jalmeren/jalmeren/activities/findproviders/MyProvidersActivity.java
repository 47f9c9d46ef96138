/*
 * Shows the signed-in user's saved providers as one sectioned list and lets them add, view, edit
 * or delete entries. onResume calls fetchMyProviders, which sends a MY_PROVIDERS_LIST request
 * through ProviderController; the results come back in providerLoaded, which flattens them into
 * header rows followed by doctors, hospitals and pharmacies. The Edit text or the "Edit" menu item
 * starts an action mode and sets editMode, so a tap selects a row into myProvider instead of
 * opening its details, and the action mode's edit and delete work on that row. Deletes come back
 * through destroyed, which reloads the list after a short pause.
 */
package com.jalmeren.jalmeren.activities.findproviders;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.res.ResourcesCompat;

import br.com.rentevia.jalmeren.api.controllers.ProviderController;
import br.com.rentevia.jalmeren.api.models.Provider;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.resourcelisteners.ProviderListener;

import com.jalmeren.jalmeren.adapters.findproviders.MyProvidersAdapter;
import com.jalmeren.jalmeren.managers.CustomActionMode;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.findproviders.MyProvidersView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MyProvidersActivity extends MyProvidersView implements ProviderListener {

	/**
	 * Menu item ID that onOptionsItemSelected matches to show the add-provider dialog.
	 */
	private static int MENU_ADD = 300;
	/**
	 * Action mode from the last startActionMode call; onItemClickList rebuilds its menu, and edit
	 * and delete close it.
	 */
	ActionMode mMode;
	/**
	 * True from the start of an action mode until onDestroyActionMode; onItemClickList reads it on
	 * each tap to choose between selecting a row and opening its details.
	 */
	Boolean editMode;

	/**
	 * Row chosen by the most recent tap; edit and delete in the action mode work on this provider.
	 */
	Provider myProvider;
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		editMode = false;
		context = this;
		checkPermission(5, "location");
		title.setText("Providers");
		txtEdit.setText(Engine.getInstance().setLanguageValue("kEdit"));
		txtEdit.setVisibility(View.VISIBLE);
		img1.setVisibility(View.VISIBLE);
		img1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.add2_1, null));
		onClick();
	}

	private void onClick(){
		// Option order must match R.array.search_user_defined_options: index 0 opens provider
		// search and index 1 opens the dialog for adding a user-defined provider.
		img1.setOnClickListener(view -> new AlertDialog.Builder(context).setItems(R.array.search_user_defined_options, (di, i) -> {
					switch (i) {
						case 0:
							startActivity(new Intent(MyProvidersActivity.this, FindProvidersActivity.class));
							break;
						case 1:
							showDialog();
							break;
						default:
							break;
					}
				}).setNegativeButton("Cancel", null).show());

		txtEdit.setOnClickListener(view -> editProviderList());
	}

	private void editProviderList(){

		// editMode is set before the action mode starts so the first tap in the list already
		// selects a row; the per-row Delete and Edit items are added later by onItemClickList.
		editMode = true;
		mMode = startActionMode(new CustomActionMode(MyProvidersActivity.this) {

			@Override
			protected void edit() {
				// Chooses the edit screen from the type string that providerLoaded stamped on the
				// row ("1" doctor, "2" pharmacy, "3" hospital); the provider travels as Gson JSON,
				// and any other type opens nothing but still closes the mode.
				if (myProvider.getProviderType().equalsIgnoreCase("1")) {

					Intent intent = new Intent(MyProvidersActivity.this, UserDefinedDoctorActivity.class);
					intent.putExtra("provider", new Gson().toJson(myProvider).toString());
					intent.putExtra("no add", "");
					intent.putExtra("title", "Edit Doctor");
					startActivity(intent);
				} else if (myProvider.getProviderType().equalsIgnoreCase("2")) {
					Intent intent = new Intent(MyProvidersActivity.this, UserDefinedLocalesActivity.class);
					intent.putExtra("provider", new Gson().toJson(myProvider).toString());
					intent.putExtra("no add", "");
					intent.putExtra("pharmacy", "");
					intent.putExtra("title", "Edit Pharmacy");
					startActivity(intent);

				} else if (myProvider.getProviderType().equalsIgnoreCase("3")) {
					Intent intent = new Intent(MyProvidersActivity.this, UserDefinedLocalesActivity.class);
					intent.putExtra("provider", new Gson().toJson(myProvider).toString());
					intent.putExtra("no add", "");
					intent.putExtra("hospital", "");
					intent.putExtra("title", "Edit Hospital");
					startActivity(intent);
				}
				// Finishing the action mode calls onDestroyActionMode, which sets editMode back to
				// false.
				mMode.finish();
			}

			@Override
			protected void delete() {

				showLoading("Deleting...");

				// Attaching the user and this activity as listener lets the DESTROY request send
				// its result to destroyed.
				myProvider.setUser(user);
				myProvider.addResourceListener(MyProvidersActivity.this);

				ProviderController providerController = new ProviderController();
				providerController.setProvider(myProvider);
				// DESTROY is the delete request; the result comes back through destroyed, which
				// reloads the list.
				providerController.setAction(ProviderController.DESTROY);
				providerController.start();

				mMode.finish();
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				// Turning editMode off means later taps open provider details again.
				editMode = false;
			}

		});
	}

	public void onResume() {
		super.onResume();

		// Hands this activity to Engine each time it comes to the front; dispatchTouchEvent then
		// passes the same context to timeHandlingStart.
		Engine.getInstance().setTimercontext(context);

		// Checks the activity's launch intent, so an "updated" extra gives the
		// confirmation-then-delay path on each resume, not just the first.
		if (getIntent().hasExtra("updated")) {

			showLoading("Provider updated.");

			// The 2000 ms delay keeps the "Provider updated." message on screen; the reload's
			// providerLoaded then dismisses it.
			new Handler().postDelayed(new Runnable() {

				public void run() {
					fetchMyProviders();
				}
			}, 2000);
		} else {
			showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
			fetchMyProviders();
		}

	}

	private void fetchMyProviders() {

		// Query object for the request, not a real provider: an empty category ID, the
		// MY_PROVIDERS category type and the current user's ID, with this activity registered to
		// receive providerLoaded.
		Provider providerParams = new Provider();
		providerParams.setCategoryID("");
		providerParams.setCategoryType(Provider.MY_PROVIDERS);
		providerParams.setUserId(user.getUserId());
		providerParams.addResourceListener(MyProvidersActivity.this);

		ProviderController providerController = new ProviderController();
		providerController.setProvider(providerParams);
		// MY_PROVIDERS_LIST is the saved-providers load, in contrast to DESTROY used for delete.
		providerController.setAction(ProviderController.MY_PROVIDERS_LIST);
		providerController.start();
	}

	@Override
	public void providerLoaded(RestfulResource resource, final ArrayList<RestfulResource> hospitals, final ArrayList<RestfulResource> pharmacies, final ArrayList<RestfulResource> doctors) {

		// List and adapter changes are posted to the UI thread, because this listener method does
		// not call them directly.
		runOnUiThread(new Runnable() {

			public void run() {

				// Example: 2 doctors, 0 hospitals and 1 pharmacy give 5 rows: "My Doctors",
				// doctor, doctor, "My Pharmacies", pharmacy. Headers are empty Providers with only
				// the header set, which isHeader detects.
				ArrayList<RestfulResource> myProviders = new ArrayList<RestfulResource>();

				if (doctors.size() > 0 || hospitals.size() > 0 || pharmacies.size() > 0) {

					if (doctors.size() > 0) {

						Provider doctor = new Provider();
						doctor.setHeader("My Doctors");

						myProviders.add(doctor);

						for (RestfulResource r : doctors) {
							Provider doc = (Provider) r;
							// These type codes are what edit() and onItemClickList later branch
							// on.
							doc.setProviderType("1");
							myProviders.add(doc);
						}
					}

					if (hospitals.size() > 0) {

						Provider hospital = new Provider();
						hospital.setHeader("My Hospitals");

						myProviders.add(hospital);

						for (RestfulResource r : hospitals) {
							Provider hosp = (Provider) r;
							hosp.setProviderType("3");
							myProviders.add(hosp);
						}
					}

					if (pharmacies.size() > 0) {

						Provider pharmacie = new Provider();
						pharmacie.setHeader("My Pharmacies");

						myProviders.add(pharmacie);

						for (RestfulResource r : pharmacies) {
							Provider pharm = (Provider) r;
							pharm.setProviderType("2");
							myProviders.add(pharm);
						}
					}

					MyProvidersAdapter adapter = new MyProvidersAdapter(MyProvidersActivity.this, R.layout.provider_list_item, myProviders);
					myProviderList.setAdapter(adapter);
					// The tap handler is installed again after every reload; it reads the editMode
					// field at tap time.
					setItemClickListener(editMode);

				} else {
					// With all three lists empty the list view gets no adapter and shows no rows.
					myProviderList.setAdapter(null);
				}
			}
		});

		// This runs on the calling thread right after posting the runnable, so the loader may
		// close before the list is built.
		dismissLoading();
	}

	// Setting the menu handlers
	public boolean onOptionsItemSelected(MenuItem item) {

		// Matches the menu title "Edit" in any case and starts the same action mode as
		// editProviderList.
		if (item.getTitle().toString().equalsIgnoreCase("Edit")) {

			editMode = true;
			mMode = startActionMode(new CustomActionMode(MyProvidersActivity.this) {

				@Override
				protected void edit() {
					if (myProvider.getProviderType().equalsIgnoreCase("1")) {

						Intent intent = new Intent(MyProvidersActivity.this, UserDefinedDoctorActivity.class);
						intent.putExtra("provider", new Gson().toJson(myProvider).toString());
						intent.putExtra("no add", "");
						intent.putExtra("title", "Edit Doctor");
						startActivity(intent);
					} else if (myProvider.getProviderType().equalsIgnoreCase("2")) {
						Intent intent = new Intent(MyProvidersActivity.this, UserDefinedLocalesActivity.class);
						intent.putExtra("provider", new Gson().toJson(myProvider).toString());
						intent.putExtra("no add", "");
						intent.putExtra("pharmacy", "");
						intent.putExtra("title", "Edit Pharmacy");
						startActivity(intent);

					} else if (myProvider.getProviderType().equalsIgnoreCase("3")) {
						Intent intent = new Intent(MyProvidersActivity.this, UserDefinedLocalesActivity.class);
						intent.putExtra("provider", new Gson().toJson(myProvider).toString());
						intent.putExtra("no add", "");
						intent.putExtra("hospital", "");
						intent.putExtra("title", "Edit Hospital");
						startActivity(intent);
					}
					mMode.finish();
				}

				@Override
				protected void delete() {

					showLoading("Deleting...");

					myProvider.setUser(user);
					myProvider.addResourceListener(MyProvidersActivity.this);

					ProviderController providerController = new ProviderController();
					providerController.setProvider(myProvider);
					providerController.setAction(ProviderController.DESTROY);
					providerController.start();

					mMode.finish();
				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {
					editMode = false;
				}

			});

		}

		// Shows the same add dialog, with the same option order, as the img1 button in onCreate.
		if (item.getItemId() == MENU_ADD) {

			new AlertDialog.Builder(this).setItems(R.array.search_user_defined_options, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								startActivity(new Intent(MyProvidersActivity.this, FindProvidersActivity.class));
								break;
							case 1:
								showDialog();
								break;
							}
						}
					}).setNegativeButton("Cancel", null).show();
		}
		// Returns false for every item, including the ones handled here.
		return false;
	}

	@Override
	public void destroyed(RestfulResource resource) {
		runOnUiThread(new Runnable() {

			public void run() {

				showLoading("Provider deleted.");

				new Handler().postDelayed(new Runnable() {

					public void run() {
						fetchMyProviders();
					}
				}, 2000);
			}
		});
	}

	@Override
	public void taxonomyTypesLoaded(Provider provider) {
	}

	private void showDialog() {

		// Option order must match R.array.provider_user_difined: 0 adds a doctor with no extras, 1
		// adds a hospital and 2 adds a pharmacy, marked by the "hospital" or "pharmacy" extra and
		// a title.
		new AlertDialog.Builder(this).setItems(R.array.provider_user_difined, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							startActivity(new Intent(MyProvidersActivity.this, UserDefinedDoctorActivity.class));
							break;
						case 1:
							Intent hospitalIntent = new Intent(MyProvidersActivity.this, UserDefinedLocalesActivity.class);
							hospitalIntent.putExtra("hospital", "");
							hospitalIntent.putExtra("title", "Add Hospital");
							startActivity(hospitalIntent);
							break;
						case 2:
							Intent intent = new Intent(MyProvidersActivity.this, UserDefinedLocalesActivity.class);
							intent.putExtra("pharmacy", "");
							intent.putExtra("title", "Add Pharmacy");
							startActivity(intent);
							break;
						}
					}
				}).setNegativeButton("Cancel", null).show();
	}

	public void setItemClickListener(final Boolean editMode) {

		// Clears the old listener before setting a new one that passes each tap, with its view and
		// position, to onItemClickList.
		myProviderList.setOnItemClickListener(null);
		myProviderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemClickList(view, position, myProviderList);
			}
		});

	}

	@Override
	protected void permission(String type) {}
	@Override
	protected void clinicreaded(String what) {}

	protected void onItemClickList(View view, int position, ListView list) {

		// In edit mode a tap only highlights the row and builds the action menu; outside it a tap
		// opens the details screen.
		if (editMode) {
			clearList(list);
			view.setSelected(true);
			view.setBackgroundColor(Color.rgb(102, 204, 255));

			myProvider = (Provider) list.getItemAtPosition(position);

			// Clears items 1-3 on every tap, so repeated taps do not stack duplicate Delete or
			// Edit entries and a header row leaves none to act on it.
			mMode.getMenu().removeItem(1);
			mMode.getMenu().removeItem(2);
			mMode.getMenu().removeItem(3);

			if (!isHeader(myProvider)) {
				mMode.getMenu().add(1, 2, 1, "Delete").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

				// Only rows whose NPI is "0" get Edit; every other non-header row can only be
				// deleted.
				if (myProvider.getNpi().equalsIgnoreCase("0")) {
					mMode.getMenu().add(1, 3, 1, "Edit").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
				}
			}
		} else {

			myProvider = (Provider) list.getItemAtPosition(position);

			if (!isHeader(myProvider)) {
				Intent intent = new Intent(MyProvidersActivity.this, ProviderDetailsActivity.class);
				// Marker extras are set only for rows with a non-empty user provider ID and an NPI
				// of "0": hospitals get userDefinedHospital, pharmacies userDefinedPharmacy, and
				// all three types userDefined. Every non-header row gets the provider JSON and "no
				// add".
				if (!myProvider.getUserProviderID().isEmpty() && myProvider.getProviderType().equalsIgnoreCase("3")) {
					if (myProvider.getNpi().equalsIgnoreCase("0"))
					{
						intent.putExtra("userDefinedHospital", "");
						intent.putExtra("userDefined", "");
					}
				} else if (!myProvider.getUserProviderID().isEmpty() && myProvider.getProviderType().equalsIgnoreCase("2")) {
					if (myProvider.getNpi().equalsIgnoreCase("0"))
					{
						intent.putExtra("userDefinedPharmacy", "");
						intent.putExtra("userDefined", "");
					}
				} else if (!myProvider.getUserProviderID().isEmpty() && myProvider.getProviderType().equalsIgnoreCase("1")) {
					if (myProvider.getNpi().equalsIgnoreCase("0"))
					{
						intent.putExtra("userDefined", "");

					}
				}
				intent.putExtra("provider", new Gson().toJson(myProvider).toString());
				intent.putExtra("no add", "");
				startActivity(intent);
			}

		}
	}

	/**
	 * A row counts as a header when its header text is non-empty; the provider rows from the
	 * server are expected to carry an empty header.
	 */
	public boolean isHeader(Provider provider){
		if (!provider.getHeader().equalsIgnoreCase(""))
			return true;
		else
			return false;
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch anywhere in the activity goes to Engine.timeHandlingStart with the context
		// stored in onResume before normal dispatch.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}



}
