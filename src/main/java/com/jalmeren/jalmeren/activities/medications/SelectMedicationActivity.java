/*
 * Lets the user tick medications from their list and turns the ticks into either reminder actions
 * or completed-dose records. onCreate reads the launch extras and asks the controller for the
 * medication list, and batchLoaded fills a multi-choice list whose positions index the stored
 * resources. Done, from the text button or the options menu, checks asNeeded: if unset, one
 * ReminderAction per ticked medication goes back to the caller as JSON; if set, one ActionStatus
 * per ticked medication is built and, once a time is chosen, dispatchActions sends them as one
 * batch and batchCreated closes the screen.
 */
package com.jalmeren.jalmeren.activities.medications;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.rentevia.jalmeren.api.controllers.ActionStatusController;
import br.com.rentevia.jalmeren.api.controllers.MedicationController;
import br.com.rentevia.jalmeren.api.models.ActionStatus;
import br.com.rentevia.jalmeren.api.models.Medication;
import br.com.rentevia.jalmeren.api.models.ReminderAction;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.medications.SelectMedicationView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class SelectMedicationActivity extends SelectMedicationView{
	/**
	 * Medications from the last load; list positions map to these indices because the adapter is
	 * built from them in the same order.
	 */
	private ArrayList<RestfulResource> resources;
	private ActionStatus actionStatus;
	private ReminderAction reminderAction;
	private ArrayList<ReminderAction> reminderActions;
	/**
	 * Completed-dose records waiting to be sent; every element is an ActionStatus, as
	 * dispatchActions casts them back.
	 */
	private ArrayList<RestfulResource> actionStatuses;
	private boolean asNeeded = false;
	/**
	 * Day of month that dispatched records are stamped with; it stays 0 when the launch carries no
	 * current_day extra.
	 */
	private int currentDay;
	Context context;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		reminderActions = new ArrayList<ReminderAction>();
		actionStatuses = new ArrayList<RestfulResource>();
		actionStatus = new ActionStatus();
		context = this;
		
		// The load runs through the controller and answers in batchLoaded, which dismisses the
		// loader shown by this call.
		fetchMedications();
		
		title.setText(kTextSelectMedication);
		txtCancel.setVisibility(View.VISIBLE);
		txtNext.setVisibility(View.VISIBLE);
		txtCancel.setText(kCancel);
		txtNext.setText(kTextDone);
	
		// The extra holds a Gson string; without it an empty ReminderAction is used, whose action
		// type the non-as-needed path later parses.
		if(getIntent().hasExtra("reminder_action")){
			reminderAction = new Gson().fromJson(getIntent().getStringExtra("reminder_action"), ReminderAction.class);
		}else{
			reminderAction = new ReminderAction();
		}
		
		// Only the presence of the extra counts; its value is never read.
		if(getIntent().hasExtra("as_needed")) {
			asNeeded=true;
		}
		
		if(getIntent().hasExtra("current_day")) {
			currentDay=getIntent().getIntExtra("current_day", 0);
		}
		
		onClick();
	}
	
	private void onClick(){
		txtNext.setOnClickListener(view -> doneMedicationSelection());
			txtCancel.setOnClickListener(view -> finish());
	}
	
	private void doneMedicationSelection(){
		int count = list.getCount();
		SparseBooleanArray checkedPositions = list.getCheckedItemPositions();
		
		// Each tap on Done rebuilds actionStatuses from the current selection, so cancelling the
		// dialog and pressing Done again does not send the earlier selections a second time.
		if(asNeeded){
			actionStatuses.clear();
			for(int i =0;i<count;i++){
				// SparseBooleanArray.get returns false for positions never touched, so unticked
				// rows are skipped.
				if(checkedPositions.get(i)){
					Medication medication = (Medication)(resources.get(i));
					ActionStatus as = new ActionStatus();
					as.setActionId("0");
					as.setCleanNotes("{\\\"medicationID\\\":"+medication.getMedicationId()+",name:Take:"+medication.getDrugName()+"}");
					as.setCompleted(true);
					as.setReminderId("0");
					as.setName("Take:"+medication.getDrugName());
					actionStatuses.add(as);
				}
			}
			// Option 0 stamps the records with the current time; option 1 opens hour entry, and a
			// time delivered to handleDateEntry goes on to dispatchActions.
			new AlertDialog.Builder(SelectMedicationActivity.this).setItems(R.array.as_needed_options, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch(which) {
						case 0:
							dispatchActions(Calendar.getInstance(), true);
							break;
						case 1:
							hourEntry(kTextCompletionTime, false, Calendar.getInstance());
							break;
					}
				}
				
			}).setNegativeButton("Cancel", null).show();
		}else{
			for(int i =0;i<count;i++){
				if(checkedPositions.get(i)){
					Medication medication = (Medication)(resources.get(i));
					ReminderAction ra = new ReminderAction();
					ra.setActionType(reminderAction.getActionType());
					ra.setMedication(medication);
					ra.setMedicationId(medication.getMedicationId());
					// The action type must be a numeric string, since Integer.parseInt throws
					// NumberFormatException otherwise.
					ra.getExtraData().setActionTypeId( Integer.parseInt(reminderAction.getActionType()));
					reminderActions.add(ra);
				}
			}
			
			// The launching intent is reused as the result, so its extras return to the caller
			// along with reminder_actions.
			Intent intent = getIntent(); 
			if(getIntent().hasExtra("reminder_type")){
				intent.putExtra("reminder_type", intent.getIntExtra("reminder_type", -1));
			}
			intent.putExtra("reminder_actions", new Gson().toJson(reminderActions));
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Matches menu items by their localized titles, ignoring case, and repeats the Done
		// handling of doneMedicationSelection.
		if(item.getTitle().toString().equalsIgnoreCase(kCancel)){
			finish();
		}else if(item.getTitle().toString().equalsIgnoreCase(kTextDone)){
			int count = list.getCount();
			SparseBooleanArray checkedPositions = list.getCheckedItemPositions();
			
			if(asNeeded){
				for(int i =0;i<count;i++){
					if(checkedPositions.get(i)){
						Medication medication = (Medication)(resources.get(i));
						ActionStatus as = new ActionStatus();
						as.setActionId("0");
						as.setCleanNotes("{\\\"medicationID\\\":"+medication.getMedicationId()+",name:Take:"+medication.getDrugName()+"}");
						as.setCompleted(true);
						as.setReminderId("0");
						as.setName("Take:"+medication.getDrugName());
						actionStatuses.add(as);
					}
				}
				new AlertDialog.Builder(SelectMedicationActivity.this).setItems(R.array.as_needed_options, new DialogInterface.OnClickListener() {
	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch(which) {
							case 0:
								dispatchActions(Calendar.getInstance(), true);
								break;
							case 1:
								hourEntry(kTextCompletionTime, false, Calendar.getInstance());
								break;
						}
					}
					
				}).setNegativeButton("Cancel", null).show();
			}else{
				for(int i =0;i<count;i++){
					if(checkedPositions.get(i)){
						Medication medication = (Medication)(resources.get(i));
						ReminderAction ra = new ReminderAction();
						ra.setActionType(reminderAction.getActionType());
						ra.setMedication(medication);
						ra.setMedicationId(medication.getMedicationId());
						ra.getExtraData().setActionTypeId( Integer.parseInt(reminderAction.getActionType()));
						reminderActions.add(ra);
					}
				}
				
				Intent intent = getIntent(); 
				if(getIntent().hasExtra("reminder_type")){
					intent.putExtra("reminder_type", intent.getIntExtra("reminder_type", -1));
				}
				intent.putExtra("reminder_actions", new Gson().toJson(reminderActions));
				setResult(RESULT_OK, intent);
				finish();
			}
		}
		
		return false;
	}
	
	private void fetchMedications(){
		showLoading(kLoaderLoadingMedications);
		final Medication medication = new Medication();
		medication.setUser(user);
		medication.clearResourceListeners();
		// Registering this activity routes the loaded list to batchLoaded.
		medication.addResourceListener(this);
		MedicationController mc = new MedicationController();
		mc.setMedication(medication);
		// 1: load the user's medications
		mc.setAction(1);
		mc.start();
		
	}
	
	@Override
	public void batchLoaded(final RestfulResource resource, ArrayList<RestfulResource> resources){
		// Stored before posting to the UI thread so Done can map checked positions back to
		// medications.
		this.resources = resources;
		// Widget updates are posted with runOnUiThread because the callback may arrive on the
		// controller's thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				dismissLoading();
				ArrayList<String> names = new ArrayList<String>();
				if(resources.size()>0){
					for(RestfulResource res: resources){
						Medication m = (Medication)res;
						names.add(m.getMedicationName());
					}
				}else{
					// An empty result still gets an empty adapter, with the no-list message made
					// visible.
					txtNoList.setVisibility(View.VISIBLE);
				}
				ArrayAdapter<String> aa = new ArrayAdapter<String>(SelectMedicationActivity.this, R.layout.simple_list_checkbox, names);
				list.setAdapter(aa);
				list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			}
		});
	}
	
	
	@Override
	protected void handleDateEntry(Calendar calendar) {
		// A user-chosen time is dispatched with currentTime false.
		dispatchActions(calendar, false);
	}

	private void dispatchActions(Calendar calendar, Boolean currentTime) {
		for(RestfulResource res:actionStatuses) {
			ActionStatus as = (ActionStatus) res;
			// getOffset includes daylight saving, as the to-do list's day filter does. For example,
			// New York in summer gives -14400000 ms, which is -4 hours.
			int offset = calendar.getTimeZone().getOffset(calendar.getTimeInMillis());
			long offsetInHours = TimeUnit.HOURS.convert(offset, TimeUnit.MILLISECONDS);
			// hour - offsetInHours is the hour in UTC. Past 23 the UTC date is already the next
			// day, where the to-do list's filter (local times read as UTC) would file this stamp,
			// so currentDay - 1 brings it back to currentDay there. With -4 hours that is hours 20
			// to 23; in UTC or east of it every hour takes currentDay. The same calendar is mutated
			// on each pass, so every status gets the same time.
			if(calendar.get(Calendar.HOUR_OF_DAY) - offsetInHours > 23) {
			    // Calendar is lenient by default, so a currentDay of 1 gives day 0 here, which
			    // rolls back to the last day of the previous month.
			    calendar.set(Calendar.DAY_OF_MONTH, currentDay - 1);   
			} else {
			    calendar.set(Calendar.DAY_OF_MONTH, currentDay);   
			}
			
			as.setTimeTaken(calendar.getTimeInMillis() + "");
			as.setActionTime(calendar.getTimeInMillis() + "");
		}
		actionStatus.setUser(user);
		// All prepared records go out in one request; registering this activity makes batchCreated
		// receive the reply.
		actionStatus.setBatch(actionStatuses);
		actionStatus.clearResourceListeners();
		actionStatus.addResourceListener(this);	
		ActionStatusController as_controller = new ActionStatusController();
		as_controller.setActionStatus(actionStatus);
		// 5: create the statuses as a batch
		as_controller.setAction(ActionStatusController.CREATE_BATCH);
		as_controller.start();
		showLoading(kMsgLoading);
	}
	
	@Override
	public void batchCreated(RestfulResource resource,
			ArrayList<RestfulResource> resources) {
		// No setResult is made on this path, so the caller sees the default RESULT_CANCELED.
		finish();	
	}
	
	@Override
	protected void clinicreaded(final String name) {
		
	}
	
	@Override
	protected void permission(String response) {
		 
	}
	
	 @Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			// Each touch restarts the Engine inactivity timer before the event is dispatched
			// normally.
			Engine.getInstance().timeHandlingStart(context);
			return super.dispatchTouchEvent(event);
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			Engine.getInstance().setTimercontext(context);
			// With a PIN code set and the timer expired, Engine's immediate-start dialog is shown
			// on return to the screen.
			if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)){
				if(Engine.getInstance().timeOver){
						Engine.getInstance().immediateStartDialog(context);
				}else{
					
					Engine.getInstance().timeOver= false;
				}
			}
		}

}
