/*
 * Records a Protime/INR reading with free-text notes and sends it to the server as a new or
 * updated vital record of type 15. onCreate restores an existing record from the "vitalEdit" extra
 * when it is present, filling the notes, INR and date fields, then labels the Next button Save or
 * Update. addProTime() normalizes the INR text, rejects a zero value and notes over 210
 * characters, attaches the user and date, and chooses addData or updateData from the button label.
 * Success returns RESULT_OK and finishes; failure only hides the loading indicator.
 */
package com.jalmeren.jalmeren.activities.healthhistory.vitals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.vitals.AddProtimeINRView;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity class  for adding Protime/INR information to Health history
 */
public class AddProtimeINRActivity extends AddProtimeINRView{
	
	/**
	 * Set by loadVital() in onCreate, either from the edited record or as an empty record.
	 */
	VitalListModel.VitalsList vitalsList;
	Context context;
  ServiceHandler serviceHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		handleDateEntry();
		context = this;
    serviceHandler = new ServiceHandler(context);
		
		// A JSONException is swallowed, leaving the fields empty while vitalsList still holds the
		// edited record.
		try {
			JSONObject	json = loadVital();
			if(json != null){
				System.out.println("json = " +json);
				loadVitalElements(json);
			}

		} catch (JSONException e) {
		}
		
		initial();
	}
	
	private void initial(){
		
		title.setText(Engine.getInstance().getLocalizedString("kProtimeInr", "Protime/INR"));
		
		txtCancel.setVisibility(View.VISIBLE);
		txtCancel.setText(Engine.getInstance().getLocalizedString("kCancel", "Cancel"));
		txtNext.setVisibility(View.VISIBLE);
		// The label set here is compared again in addProTime() to choose between adding and
		// updating.
		if(!getIntent().hasExtra("vitalEdit"))
		txtNext.setText(Engine.getInstance().getLocalizedString("kSave", "Save"));
		else
		txtNext.setText(Engine.getInstance().getLocalizedString("kTextUpdate", "Update"));
		
		txtNext.setOnClickListener(v -> addProTime() );
		txtCancel.setOnClickListener(v -> { setResult(RESULT_CANCELED, getIntent()); finish(); });
	}
	
	//adds value to Protime/INR vital
	private void addProTime(){
		showLoading(Engine.getInstance().getLocalizedString("kSaving", "Saving..."));
		// Newlines in both fields are replaced by spaces before the values are stored.
		String notes= ((EditText)findViewById(R.id.notes)).getText().toString().replace("\n", " ");
		String pro_time_inr= ((EditText)findViewById(R.id.pro_time_inr)).getText().toString().replace("\n", " ");
		// A value with no dot gets ".0" appended: "2" becomes "2.0", and an empty field becomes
		// ".0".
		if(pro_time_inr.indexOf(".") == -1 ) //0 -- 0.0
			pro_time_inr = pro_time_inr + ".0";
		// Only these two exact forms count as missing; "0.00" or "00.0" pass this check.
		if(pro_time_inr.equalsIgnoreCase(".0") || pro_time_inr.equalsIgnoreCase("0.0")){
			Utility.showToastMessage(this,"Please enter a value for Protime/INR.");
			dismissLoading();
			return;
		}
		//	pass user id,vital id,vital Data,event timestamp
		
		if(Engine.getInstance().currentDependentData != null){
			if(Engine.getInstance().currentDependentData.getToken() != null)
				user.setUserId(Engine.getInstance().currentDependentData.getToken());
		}
		vitalsList.setUserID(user.getUserId());
		vitalsList.setVitalTypeID(15);
		
		
		try {

			SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a");
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(sdf.parse(((TextView)findViewById(R.id.dateEntryText)).getText().toString()));

			vitalsList.setVitalDate(calendar.getTimeInMillis()+"");
		} catch (ParseException e) {
			e.printStackTrace();
			// An unparsable date label leaves vitalDate empty rather than falling back to the
			// current time.
			vitalsList.setVitalDate("");
		}
		
		// The data is packed before the notes length check, so a rejected save still leaves the
		// new values in vitalsList.
		vitalsList.setProtimeINRData(notes, pro_time_inr , user.getEmail());
		// Notes over 210 characters stop the save; %d in the message is replaced with the actual
		// length, for example 250.
		if(notes.length()>210){
			AlertDialog alertDialog = new AlertDialog.Builder(AddProtimeINRActivity.this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(Engine.getInstance().getLocalizedString("kNoteExceedMax", "Notes cannot exceed 210 characters you have %d .").replace("%d", ""+notes.length()))
			.create();
			alertDialog.show();
			// The alert is passed to timerDelayRemoveDialog with 3000 ms, and the save indicator
			// is cleared at once.
			timerDelayRemoveDialog(3000, alertDialog);
			dismissLoading();
			return;
		}
		if(txtNext.getText().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save") ))
		addData(vitalsList);
		else
			updateData(vitalsList);
	}
	
	//loads the vital being edited, or starts a new one
	protected JSONObject loadVital() throws JSONException {
		
		JSONObject json = null;
		if(getIntent().hasExtra("vitalEdit")){
			String data = getIntent().getStringExtra("vitalEdit");
			Gson gson = new Gson();
			vitalsList = gson.fromJson(data, VitalListModel.VitalsList.class);
			// Backslash sequences are rewritten as in the exercise screen before the vital data is
			// parsed as JSON.
			json = new JSONObject(vitalsList.getVitalData().replace("\\\\n", "\n").replaceAll("\\\\(?!\")", "\'"));
		}else{
			vitalsList = new VitalListModel.VitalsList();
		}
		
		return json;
	}
	
	/**
	 * "N" holds the notes URL-encoded and is decoded as UTF-8; "I" holds the INR text as
	 * addProTime() stored it, for example "2.0".
	 */
	public void loadVitalElements(JSONObject json) throws JSONException {
		
		String value = "";
		String notes= json.getString("N");
		try {
			notes = URLDecoder.decode(notes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		((EditText)findViewById(R.id.notes)).setText(notes);
		SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a");
		// A non-numeric vitalDate is caught here, so the date label keeps its current text and
		// loading continues.
		try {
			((TextView)findViewById(R.id.dateEntryText)).setText(sdf.format(new Timestamp(Long.parseLong(vitalsList.getVitalDate()))));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		value = json.getString("I");
		((TextView)findViewById(R.id.pro_time_inr)).setText(value);
	}
	
	void updateData(VitalListModel.VitalsList vitalsList2){
		
		// On failure only the indicator is hidden, so the user can edit and save again.
		serviceHandler.updateVitalList(vitalsList2, new DataListener() {
			@Override
			public void onSuccess(Object response) {
				dismissLoading();
				Intent returnIntent = new Intent();
				// RESULT_OK tells the caller the list changed.
				setResult(RESULT_OK,returnIntent);
				finish();
			}

			@Override
			public void onFailure(String errorMsg) {
				dismissLoading();
			}
		});
	}
	
	void addData(VitalListModel.VitalsList vitalsList2){

		// Same completion handling as updateData(): RESULT_OK and finish on success, hide the
		// indicator on failure.
		serviceHandler.addVitalList(vitalsList2, new DataListener() {
			@Override
			public void onSuccess(Object response) {
				dismissLoading();
				Intent returnIntent = new Intent();
				setResult(RESULT_OK,returnIntent);
				finish();
			}

			@Override
			public void onFailure(String errorMsg) {
				dismissLoading();
			}
		});
	}
	
	@Override
	protected void permission(String encodedPermission) {
		
	}

	@Override
	protected void clinicreaded(String clinicData) {
		
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch restarts the Engine session timer before the event is dispatched normally.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent( ev );
	}
	@Override
	protected void onResume() {
		super.onResume();
		Engine.getInstance().setTimercontext(context);
		// The lock check runs only when a security PIN is set; an expired timer shows the PIN
		// dialog immediately on resume.
		if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
			if (Engine.getInstance().timeOver) {
				Engine.getInstance().immediateStartDialog(context);
			} else {
				Engine.getInstance().timeOver = false;
			}
		}
	}
	
}
