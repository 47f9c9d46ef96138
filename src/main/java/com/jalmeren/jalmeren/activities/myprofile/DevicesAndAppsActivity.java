/*
 * Lists the user's device manufacturers and their devices, disconnects a device on request and
 * drives device authorization. fetchDevicesAndApps starts a ManufacturerController. Results arrive
 * asynchronously in batchLoaded, which hands them to reloadList; that method builds a flat list of
 * header manufacturers, each followed by its devices, and downloads missing device icons into the
 * cache directory. Authorization runs as DeviceController AUTHORIZE, then authorized opens
 * WebViewActivity, then onActivityResult sends AUTHORIZE_USER_SERVICE, which ends in
 * authorizedUserService. The _hg_state field, seeded from the start_hg_connection extra, lets the
 * first matching device start that flow by itself.
 */
package com.jalmeren.jalmeren.activities.myprofile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.rentevia.jalmeren.api.controllers.DeviceController;
import br.com.rentevia.jalmeren.api.controllers.ManufacturerController;
import br.com.rentevia.jalmeren.api.models.Device;
import br.com.rentevia.jalmeren.api.models.Manufacturer;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.activities.WebViewActivity;
import com.jalmeren.jalmeren.adapters.myprofile.DevicesAndAppsAdapter;
import com.jalmeren.jalmeren.managers.CustomActionMode;
import com.jalmeren.jalmeren.managers.Downloader;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.scripps.HealthGorillaConnectMessage;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.myprofile.DevicesAndAppsView;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

public class DevicesAndAppsActivity extends DevicesAndAppsView {
	/**
	 * Request code for the web authorization screen, checked in onActivityResult.
	 */
	public static int DEVICE_AUTHORIZATION = 100;
	/**
	 * True while the Edit action mode is open; delete and the mode's destroy reset it.
	 */
	public Boolean editMode;
	public ActionMode actionMode;
	/**
	 * Number of icon downloads still pending: reloadList adds one for each download it starts and
	 * downloaded removes one, rebuilding the list when the count reaches zero.
	 */
	public int downloadCount;

	Context context;
	/**
	 * Confirmation popup for a sync request, built once in onCreate and shown by synced.
	 */
	AlertDialog dRelationship;
	/**
	 * Last loaded manufacturers, kept so downloaded can rebuild the list once the icons are on
	 * disk.
	 */
	ArrayList<RestfulResource> list;
	/**
	 * Adapter data: each manufacturer, marked as a header, is followed by its devices in their
	 * original order.
	 */
	ArrayList<RestfulResource> manufacturerList;
	ArrayList<RestfulResource> resourcesPublic;
	/**
	 * startHGAuthorization sets this; delete and onActivityResult act on it, and onActivityResult
	 * does nothing while it is null.
	 */
	public Device currentDevice;
	/**
	 * requestToken and requestSecret are copied from the authorize response and sent back together
	 * with the redirect URL in onActivityResult.
	 */
	private String requestToken = "";
	private String requestSecret = "";
	/**
	 * 0 means no automatic flow, 1 means waiting for a device whose manufacturer contains the
	 * hard-coded name, and 2 means its authorization has started; authorizedUserService resets it
	 * to 0.
	 */
	private int _hg_state = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		editMode = false;
		context = this;
		fetchDevicesAndApps(true);
		list = new ArrayList<RestfulResource>();
		
		_hg_state = getIntent().getIntExtra("start_hg_connection", 0);
		// The extra is removed after reading, so later reads of getIntent no longer see a pending
		// automatic flow.
		getIntent().removeExtra("start_hg_connection");
		
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL); // 1 is for vertical
														// orientation
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(20, 20, 20, 20);
		ImageView imageview = new ImageView(this);
		imageview.setImageResource(R.drawable.checkmark2);
		imageview.setLayoutParams(new LinearLayout.LayoutParams(50, 50));
		layout.addView(imageview);

		TextView tvBuilder = new TextView(this);
		tvBuilder.setGravity(Gravity.CENTER);
		tvBuilder.setText("Your request to sync data was submitted.");
		tvBuilder.setTextSize(18);
		layout.addView(tvBuilder);

		// The popup shows a checkmark above the sync message and is reused for every sync.
		dRelationship = new AlertDialog.Builder(this).setView(layout).create();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The "Edit" title is the text that onOptionsItemSelected matches.
		menu.add("Edit").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if ((item.getItemId() == android.R.id.home)) {
			if (!drawerLayout.isDrawerOpen(drawerPanel)) {
				drawerLayout.openDrawer(drawerPanel, true);

			} else {
				drawerLayout.closeDrawer(drawerPanel, true);
			}
		}
		// The action mode's delete disconnects currentDevice; destroying the mode clears the list
		// selection.
		if (item.getTitle().toString().equalsIgnoreCase("Edit")) {
			editMode = true;

			actionMode = startActionMode(new CustomActionMode(DevicesAndAppsActivity.this) {

				@Override
				protected void delete() {
					showLoading("Disconnecting Device...");
					editMode = false;
					// The action mode closes before the request is sent; its onDestroyActionMode
					// also resets editMode.
					actionMode.finish();

					// Listeners are replaced with this activity alone, so the destroyed callback
					// comes here exactly once per request.
					currentDevice.clearResourceListeners();
					currentDevice.addResourceListener(DevicesAndAppsActivity.this);
					currentDevice.setUser(user);

					DeviceController RC = new DeviceController();
					RC.setDevice(currentDevice);
					RC.setAction(DeviceController.DESTROY);
					RC.start();
				}

				@Override
				protected void edit() {

				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {
					editMode = false;
					clearList(devicesAndAppsList);
				}
			});
		}
		return false;
	}

	/**
	 * Callbacks pass false because a loading indicator from their own step is already showing;
	 * reloadList dismisses it either way.
	 */
	private void fetchDevicesAndApps(Boolean show_progress) {

		if (show_progress) {
			showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		}

		manufacturerList = new ArrayList<RestfulResource>();

		Manufacturer m = new Manufacturer();
		m.setUser(user);
		m.addResourceListener(this);
		ManufacturerController MC = new ManufacturerController();
		MC.setManufacturer(m);
		MC.setAction(1);
		MC.start();
	}

	@Override
	public void downloaded(String moved) {
		// Example: three missing icons raise the count to 3, and the third callback brings it to
		// 0; the rebuild then finds each file cached and points the device at the local path.
		downloadCount--;
		if (downloadCount == 0) {
			reloadList(list);
			dismissLoading();
		}
	}

	@Override
	public void batchLoaded(RestfulResource resource, final ArrayList<RestfulResource> resources) {

		// Controller callbacks may arrive off the UI thread, so the work is posted to it.
		runOnUiThread(new Runnable() {

			public void run() {
				// An empty result only dismisses loading, so the previous list stays on screen.
				if (resources.size() > 0) {
					if(_hg_state > 0)
					{
						 
						for (RestfulResource r : resources) {
							Manufacturer m = (Manufacturer)r;
							m.setName( m.getName() );
							if (m.getDevices().size() > 0) {
								ArrayList<RestfulResource> devices = m.getDevices();
			 
								for (int i = 0; i < devices.size(); i++) {
									Device d = (Device)devices.get(i);
									d.setUser(user);
									// The first matching device found while the state is 1 starts
									// authorization; setting the state to 2 stops later matches,
									// including those in reloadList.
									if(d.getDeviceManufacturer().contains("Scripps") && _hg_state == 1)
									{
										_hg_state = 2;
										startHGAuthorization(d);
										break;
									}
								}
							}
						} 
					}
					
					// Stored for the rebuild triggered by downloaded.
					list = resources;
					reloadList(resources);

				} else {
					dismissLoading();
				}
			}
		});
	}

	@Override
	public void authorized(RestfulResource resource) {
		try {
			JsonObject json = resource.getJson();
			String url = "";
			if (json.has("url")) {
				// Quote characters are stripped from every value read from the response.
				url = json.get("url").getAsString().replace("\"", "");
			}
			String redirectUrlTokenKey = json.get("redirectUrlTokenKey").getAsString().replace("\"", "");

			requestToken = json.get("requestToken").getAsString().replace("\"", "");
			requestSecret = json.get("requestSecret").getAsString().replace("\"", "");
			// A missing or empty url gives nothing to open, so the list is fetched again instead.
			if (url.equalsIgnoreCase("")) {
				fetchDevicesAndApps(true);
			}
			else {
				Intent i = new Intent(this, WebViewActivity.class);
				i.putExtra("image", R.drawable.fitibit);
				i.putExtra("title", "Device Authorization");
				i.putExtra("url", url);
				i.putExtra("textZoom", true);
				i.putExtra("textZoomSmallest", true);
				i.putExtra("deviceAuthorization", true);
				i.putExtra("redirectUrlTokenKey", redirectUrlTokenKey);
				// In the automatic flow the state is passed on, and the web screen stays out of
				// the back stack.
				if(_hg_state > 0)
				{
					i.putExtra("start_hg_connection", _hg_state); 
					i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				
				}
				// The outcome arrives in onActivityResult under DEVICE_AUTHORIZATION.
				startActivityForResult(i, DEVICE_AUTHORIZATION);

			}
		}
		catch (Exception ex) {
			// Any exception while reading the response is only printed.
			ex.printStackTrace();
		}
	}

	private void reloadList(final ArrayList<RestfulResource> resources) {
		runOnUiThread(new Runnable() {
			public void run() {
				showNoResultsBatch(resources);
				// Clearing first keeps repeated reloads from duplicating rows.
				manufacturerList.clear();
				for (RestfulResource r : resources) {
					// the loaded manufacturer itself is shown as the section header
					Manufacturer loadedManufacturer = (Manufacturer) r;
					loadedManufacturer.setEc(loadedManufacturer.getEc());
					loadedManufacturer.setImageUrl(loadedManufacturer.getImageUrl());
					loadedManufacturer.setHeader(true); 
					 loadedManufacturer.setName(loadedManufacturer.getName());
					 
					 
					manufacturerList.add(loadedManufacturer);
					if (loadedManufacturer.getDevices().size() > 0) {
						ArrayList<RestfulResource> devices = loadedManufacturer.getDevices();
						for (int i = 0; i < devices.size(); i++) {
							Device d = (Device) devices.get(i);
							d.setUser(user);
							
							if(d.getDeviceManufacturer().contains("Scripps") && _hg_state == 1)
							{
								_hg_state = 2;
								startHGAuthorization(d);
								 
							}

							// Icons are cached as device_icon_<id>.jpg in the cache directory; for
							// example, device 42 maps to device_icon_42.jpg. An existing file is
							// used directly, otherwise a download starts and is counted.
							if (!d.getDeviceImageURL().equalsIgnoreCase("")) {
								String url = d.getDeviceImageURL();
								String fileName = "device_icon_" + d.getDeviceId() + ".jpg";
								String path = getCacheDir().toString() + "/" + fileName;
								File device_url = new File(path);
								if (!device_url.exists()) {
									Downloader addressDownloader = new Downloader();
									addressDownloader.setResource(d);
									addressDownloader.setUrl(url);
									addressDownloader.setFileName(fileName);
									addressDownloader.setContext(DevicesAndAppsActivity.this);
									addressDownloader.setDownloadedDelegate(DevicesAndAppsActivity.this);
									addressDownloader.start();
									downloadCount++;
								} else {
									BitmapFactory.decodeFile(path);
									d.setDeviceImageURL(path);
								}
							}
						}
						manufacturerList.addAll(devices);
					}

				}

				dismissLoading();
				// A resource value of 0 shows the buy button and any other number hides it; a
				// non-numeric value throws NumberFormatException.
				boolean should_show_button = Integer.parseInt(getResources().getString(R.string.show_devices_buy_button)) == 0 ? true : false;
				String ec_url = getResources().getString(R.string.ec_link);
				DevicesAndAppsAdapter customAdapter = new DevicesAndAppsAdapter(DevicesAndAppsActivity.this, R.layout.devices_and_apps_list_item, manufacturerList, should_show_button, ec_url);
				devicesAndAppsList.setAdapter(customAdapter);

			}

		});
	}

	@Override
	public void authorizedUserService(RestfulResource resource) {
		Device d = (Device)resource;
		// State 2 means the automatic flow finished: the state resets to 0 and a message screen
		// opens instead of a refresh.
		if(_hg_state == 2)
		{
			
			_hg_state = 0;
			Intent i = new Intent(this, HealthGorillaConnectMessage.class);
			i.putExtra("_state", 2);
			i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			i.putExtra("_message",
					"Now that you've successfully verified your medical record, please select which doctors you'd like to receive you medical data from. \r\n \r\n  Once you find your doctors, click their name and select \"Link my Lab and Imaging Results\"");
			
			startActivity(i);
		}
		else {
			 
			// Refreshes without a second loading indicator; reloadList dismisses the "Authorizing
			// Device..." one.
			fetchDevicesAndApps(false);
		}
		 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {

		
		// Only a DEVICE_AUTHORIZATION result with a current device and a redirectUrl extra
		// continues; a result without data is ignored.
		if (requestCode == DEVICE_AUTHORIZATION && currentDevice != null && data != null) {
			if(data.hasExtra("redirectUrl"))
			{
			showLoading("Authorizing Device...");
			currentDevice.clearResourceListeners();
			currentDevice.addResourceListener(this);

			DeviceController RC = new DeviceController();
			RC.setDevice(currentDevice);
			RC.setAction(DeviceController.AUTHORIZE_USER_SERVICE);
			RC.setRedirectUrl(data.getExtras().getString("redirectUrl"));
			RC.setRequestSecret(requestSecret);
			RC.setRequestToken(requestToken);
			RC.start();
			}
		}
		 
	}

	 
	/**
	 * Makes d the currentDevice so that onActivityResult can complete its authorization.
	 */
	private void startHGAuthorization(Device d) { 
		showLoading("Authorizing...");
		d.clearResourceListeners();
		d.addResourceListener(this); 
		DeviceController RC = new DeviceController();
		currentDevice = d;
		RC.setDevice(d);
		RC.setAction(DeviceController.AUTHORIZE);
		RC.start();
	}

	@Override
	public void synced(RestfulResource resource) {
		dismissLoading();
		/***
		 * Showing Popup Message
		 ***/
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dRelationship.show();

				// The popup is removed after 3000 ms.
				timerDelayRemoveDialog(3000, dRelationship);
				dismissLoading();

			}
		});

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onResume() {
		super.onResume();
		Engine.getInstance().setTimercontext(context);
		String securityPin = Engine.getInstance().securityPinCode;
		// Only when a security PIN is set, an expired timer shows the PIN dialog right away.
		if (!TextUtils.isEmpty(securityPin)) {
			if (Engine.getInstance().timeOver) {
				Engine.getInstance().immediateStartDialog(context);
			} else {
				Engine.getInstance().timeOver = false;
			}
		}
	}

	@Override
	protected void permission(String msg) {
		
	}

	@Override
	protected void clinicreaded(String text) {
		
	}
	@Override
	public void destroyed(RestfulResource resource) {
		// After a disconnect the list reloads, and reloadList dismisses the "Disconnecting
		// Device..." indicator.
		fetchDevicesAndApps(false);
	}
}
