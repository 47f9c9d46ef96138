/*
 * Loads and saves the user's blood pressure and heart rate alert limits. onCreate ties a Limit to
 * the user, registers this screen as its listener and runs a LIST request. batchLoaded fills the
 * six fields and the notification toggle from the first record returned. Save copies the toggle
 * and fields into the limit and runs an ADD request, and created shows a toast and closes the
 * screen.
 */
package com.jalmeren.jalmeren.activities.healthhistory.vitals;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import br.com.rentevia.jalmeren.api.controllers.LimitController;
import br.com.rentevia.jalmeren.api.models.Limit;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.vitals.BpLimitsView;

import java.util.ArrayList;

public class BpLimitsActivity extends BpLimitsView{

	Context context;
	/**
	 * Shared by both requests; after a load it becomes the loaded record, so a later save sends
	 * that record and its id.
	 */
	private Limit limit;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		context = this;
		
		limit = new Limit();
		limit.setUser(user);
		limit.addResourceListener(this);
		
		limitList();



	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){

		menu.add(Engine.getInstance().getLocalizedString("kSave", "Save")).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem){
		if(menuItem.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save"))){

			showLoading(Engine.getInstance().getLocalizedString("kSaving", "Saving..."));
			
			// limit may by now be the object loaded in batchLoaded, so the user and listener are
			// set on it again.
			limit.setUser(user);
			limit.addResourceListener(BpLimitsActivity.this);
			
			try{
				// The toggle state is read from the button's tag; any exception here, such as a
				// missing tag, is caught and leaves ON as it was.
				if(notificationsButton.getTag().equals(R.drawable.toggle_on)){
					
					limit.setON("true");
				} else {
					limit.setON("false");
				}
			} catch (Exception e) { e.printStackTrace(); }
			
			// The fields are sent as typed, with no checks here; an empty field sends an empty
			// string.
			limit.setSL(systolicLow.getText().toString());
			limit.setSH(systolicHigh.getText().toString());
			limit.setDL(diastolicLow.getText().toString());
			limit.setDH(diastolicHigh.getText().toString());
			limit.setHL(heartRateLow.getText().toString());
			limit.setHH(heartRateHigh.getText().toString());
			
			LimitController limitController = new LimitController();
			
			// ADD saves the limit and LIST loads it; the result comes back through
			// created or batchLoaded.
			limitController.setAction(LimitController.ADD);
			limitController.setLimit(limit);
			limitController.start();
		}
		
		return false;
	}
	
	public void limitList(){
		
		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		
		LimitController limitController = new LimitController();
		limitController.setAction(LimitController.LIST);
		limitController.setLimit(limit);
		limitController.start();
	}
	
	@Override
	public void batchLoaded(final RestfulResource resource, final ArrayList<RestfulResource> batch) {

		// The result is posted to the UI thread because the fields and toggle are views.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An empty result leaves the fields as they were and only hides the loading
				// dialog.
				if(batch.size() > 0){
					Limit temp = (Limit) resource;

					limit = (Limit) batch.get(0);
					// The id of the limit the request was made with is copied onto the loaded
					// record, which the next save then sends.
					limit.setLimitId(temp.getLimitId());

					systolicLow.setText(limit.getSL());
					systolicHigh.setText(limit.getSH());
					diastolicLow.setText(limit.getDL());
					diastolicHigh.setText(limit.getDH());
					heartRateLow.setText(limit.getHL());
					heartRateHigh.setText(limit.getHH());

					// Only "true", in any case, turns the toggle on; any other value turns it off.
					if(limit.getON().equalsIgnoreCase("true")){
						setNotificationToggle(true);
					} else {
						setNotificationToggle(false);
					}
				}

				dismissLoading();
			}
		});
	}

	@Override
	protected void permission(String endPoint) {

	}

	@Override
	public void created(final RestfulResource resource){
		dismissLoading();

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				Utility.showToastMessage(BpLimitsActivity.this,Engine.getInstance().getLocalizedString("kSettingSaved","Settings saved successfully"));

			}
		});

		// The screen closes right after the save is confirmed, while the toast is still showing.
		finish();
	}

	@Override
	protected void clinicreaded(String clinic) {

	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		Engine.getInstance().timeHandlingStart(context);

		return super.dispatchTouchEvent(event);

	}

	@Override
	protected void onResume() {
		super.onResume();

		Engine.getInstance().setTimercontext(context);

		// The lock check runs only when a PIN is set; if the inactivity timer has expired, the PIN
		// dialog opens at once.
		if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {

			if (Engine.getInstance().timeOver) {

				Engine.getInstance().immediateStartDialog(context);

			} else {
				Engine.getInstance().timeOver = false;
			}
		}


	}
}
