/*
 * Lets a user into the health risk assessment wizard only after a code check. Starting the check
 * uses the corporate user's company code when one is set, and otherwise asks for a code in a
 * dialog. In both cases validateHraId runs a background request to the server. When the JSON reply
 * marks the code valid, it opens HRAWizard with that code, hides the keyboard and closes this
 * screen; otherwise it shows a toast chosen by user type. The code under test is kept in hraIdText
 * so the result handler can forward it. Touches and resume call Engine's timeHandlingStart, and
 * resume may show its start dialog when a PIN is set.
 */
package com.jalmeren.jalmeren.parkway;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.gson.JsonParser;

import java.util.Calendar;

import org.json.JSONObject;

public class HealthRiskAssessment extends BaseNewView{

	private Button btnStartAssessment;
	private TextView txtLink;
	Context context;
	/**
	 * Holds the code last sent for validation. It is written just before each validateHraId call
	 * and read later in onPostExecute, so it must be set before the task runs.
	 */
	private String hraIdText = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_risk_assessment);
		context = this;
		btnStartAssessment = (Button)findViewById(R.id.btnStartHra);
		txtLink = (TextView)findViewById(R.id.link_hra_terms);
		Drawable pinkColor = new ColorDrawable(getResources().getColor(R.color.current_oem_menu_color));
		btnStartAssessment.setBackgroundDrawable(pinkColor);
		title.setText("My Health Risk Assessment");

		btnStartAssessment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Corporate users with a non-empty company code skip the prompt and validate that
				// code directly; all other users get the entry dialog.
				if(Engine.getInstance().user_corpUser && !Engine.getInstance().getAsString(Engine.getInstance().user_compCode).equals(""))
				{
					hraIdText = Engine.getInstance().getAsString(Engine.getInstance().user_compCode);
					validateHraId(Engine.getInstance().getAsString(Engine.getInstance().user_compCode));
				}
				else
				{
					startAssessments();
				}
			}
		});
		
		txtLink.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the stored privacy link when one is saved and non-empty; otherwise it
				// falls back to the app's bundled privacy policy string and name.
				if((restorePreferences("Clinic_privacy")!=null) && (!restorePreferences("Clinic_privacy").equals("")))
					openWebView(restorePreferences("Clinic_privacy"), "Privacy Policy", R.drawable.empty_image);
				else
					openWebView(getResources().getString(R.string.oem_privacy_policy), getResources().getString(R.string.oem_name), R.drawable.earth);
			}
		});
	}

	/**
	 * Builds a dialog with a plain text field. Start hides the keyboard and validates whatever was
	 * typed, passing empty text as it is; Cancel only dismisses the dialog.
	 */
	void startAssessments(){

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getResources().getString(R.string.oem_name));
		alert.setMessage(Engine.getInstance().getLocalizedString("kEnterAssessment", "Please enter Assessment Code"));                        
		// Set an EditText view to get user input
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		alert.setView(input);
		alert.setPositiveButton(Engine.getInstance().getLocalizedString("kTextStart", "Start"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
				inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(),0);
				String value = input.getText().toString();
				hraIdText = value;
				validateHraId(value);
			}
		});

		// The field is focused and the soft keyboard forced up before the dialog is shown, so the
		// user can type at once.
		input.setFocusableInTouchMode(true);
		input.requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		inputMethodManager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);

		alert.setNegativeButton(Engine.getInstance().getLocalizedString("kCancel", "Cancel"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
				dialog.cancel();
			}
		});

		alert.show();
	}


	/**
	 * Runs the request off the main thread. params[0] is the relative URL and params[1] the body:
	 * an empty body means GET, anything else is sent by POST. It returns the response JSON as
	 * text, or "" when there is none.
	 */
	private class BackGroundThread extends AsyncTask<String, String, String>   
	{   
		private ProgressDialog dialog = new ProgressDialog(HealthRiskAssessment.this);
		br.com.rentevia.jalmeren.api.models.HealthRiskAssessment hra = new br.com.rentevia.jalmeren.api.models.HealthRiskAssessment();
		@Override  
		protected String doInBackground(String... params)   
		{   
			String url = params[0];
			String serializedObject = params[1];
			JsonParser parser = new JsonParser();
			if(serializedObject.equals(""))
				hra.get(url);
			else
			{
				// Round-trips the body through Gson as a JSON object, so it must hold one object.
				serializedObject = parser.parse(serializedObject).getAsJsonObject().toString();
				hra.post(url,serializedObject);
			}
			if(hra.getJsonResponse()!=null)
				return hra.getJsonResponse().toString();
			else
				return "";
		}   
		@Override  
		protected void onPreExecute()   
		{   
		}   

		@SuppressWarnings("deprecation")
		@Override  
		protected void onProgressUpdate(String... text)   
		{   
		}   
		@Override  
		protected void onPostExecute(String result)   
		{   
			try 
			{
				// Success needs a non-empty reply whose "valid" value equals the string "true";
				// HRAWizard then gets the code under the "hraCode" extra and this screen finishes.
				if(!result.equals("") && new JSONObject(result).get("valid").equals("true"))
				{
					Intent intent = new Intent(HealthRiskAssessment.this, HRAWizard.class);
					intent.putExtra("hraCode", hraIdText);
					startActivity(intent);
					closeKeyboard();
					finish();
				}
				else
				{
					// Uses the same corporate-user test as the click handler, so the message fits
					// the code path that was tried.
					if(Engine.getInstance().user_corpUser && !Engine.getInstance().getAsString(Engine.getInstance().user_compCode).equals(""))
						Utility.showToastMessage(HealthRiskAssessment.this, Engine.getInstance().getLocalizedString("kHealthRiskAssessment", "Health Risk Assessment is not available for your company code."));
					else
						Utility.showToastMessage(HealthRiskAssessment.this, Engine.getInstance().getLocalizedString("kHRAIdProvided", "HRA ID provided is not valid. Please provide a valid HRA ID."));
				}
			} catch (Exception e) {

			}

		}   
	}   

	/**
	 * Callback hooks required by BaseNewView; this screen leaves them empty.
	 */
	@Override
	protected void clinicreaded(String response) 
	{
	}

	@Override
	protected void handleDateEntry(Calendar selectedDate) 
	{
	}

	@Override
	protected void handleWeightEntry(String value) 
	{
	}

	@Override
	protected void handleHeightEntry(String value) 
	{
	}

	@Override
	protected void permission(String access) 
	{
	}
	
	private void validateHraId(String value)
	{
		// Appends the code to a fixed path prefix; for example, code ABC gives
		// system/Assessment/398/ABC. The empty body makes the task issue a GET.
		String url = "system/Assessment/398/"+value;
		String serializedObject = "";
		BackGroundThread d = new BackGroundThread();   
		d.execute(url, serializedObject, "");
	}
	
	/**
	 * Hides the soft keyboard for whichever view has focus and does nothing when no view is
	 * focused.
	 */
	private void closeKeyboard() 
	{
		// this will give us the view
		// which is currently focus
		// in this layout
		View view = this.getCurrentFocus();

		// if nothing is currently
		// focus then this will protect
		// the app from crash
		if (view != null) 
		{
			// now assign the system
			// service to InputMethodManager
			InputMethodManager manager
			= (InputMethodManager)
					getSystemService
					(Context.INPUT_METHOD_SERVICE);
			manager
			.hideSoftInputFromWindow
			(view.getWindowToken(), 0);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) 
	{
		// Each touch calls Engine's timeHandlingStart before the event is dispatched as usual.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		Engine.getInstance().timeHandlingStart(context);
		// This only matters when a security PIN is set: if timeOver is already true the immediate
		// start dialog is shown, and otherwise the flag stays false.
		if(!TextUtils.isEmpty(Engine.getInstance().securityPinCode))
		{
			if(Engine.getInstance().timeOver)
			{
				Engine.getInstance().immediateStartDialog(context);
			}
			else
			{
				Engine.getInstance().timeOver=false;
			}
		}
	}
}
