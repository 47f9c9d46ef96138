/*
 * Lets the user change their password from the old, new and retyped fields that the parent view
 * supplies. Save, or a "Change Password" menu item, runs validatesPassword. It checks that all
 * three fields are filled, that the new password passes Utility.isPasswordComplex and that it
 * matches the retype, then calls changePassword, which sends a ChangePassword model through
 * ServiceHandler. Cancel and a successful change either return to the caller with a result or, on
 * a first login, mark the user as logged and restart OemMain as a fresh task. Touches and resume
 * keep the Engine inactivity timer pointed at this screen.
 */
package com.jalmeren.jalmeren.activities.myprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.banglalink.OemMain;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.ChangePassword;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.myprofile.ChangePasswordView;

public class ChangePasswordActivity extends ChangePasswordView {

	/**
	 * Set to this activity in init; the success and failure callbacks and the Engine timer calls
	 * depend on it being set in onCreate.
	 */
	Context context;
	/**
	 * Created in init, so changePassword only works after onCreate has run.
	 */
	ServiceHandler serviceHandler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		init();
		onClick();
		
	}

	private void onClick() {
		txtNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				validatesPassword();
			}
		});
		txtCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The isFirstTimeIn extra marks a launch straight after first login: cancelling
				// still stores "logged" and opens OemMain with a cleared task, so the user never
				// comes back to this screen.
				if (getIntent().hasExtra("isFirstTimeIn")) {
					storePreferences("logged", true);
					
					Intent next = new Intent(context, OemMain.class);
					next.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					next.putExtra("isFirstTimeIn", true);
					startActivity(next);
				} else {
						// In the normal case the caller receives RESULT_CANCELED along with the
						// intent that started this screen.
						setResult(RESULT_CANCELED, getIntent());
					finish();
				}

			}
		});
	}

	private void init() {

		context = this;
		serviceHandler=new ServiceHandler(this);
		txtCancel.setVisibility(View.VISIBLE);
		title.setText("Change Password");
		txtCancel.setText("Cancel");
		txtNext.setVisibility(View.VISIBLE);
		txtNext.setText("Save");
	}

	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu items are matched by title text, so renaming a title silently stops its action
		// here.
		if (item.getTitle().toString().equalsIgnoreCase("Change Password")) {
			validatesPassword();

		} else if (item.getTitle().toString().equalsIgnoreCase("Cancel")) {
			if (getIntent().hasExtra("isFirstTimeIn")) {
				storePreferences("logged", true);
				Intent next = new Intent(context, OemMain.class);
				next.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				next.putExtra("isFirstTimeIn", true);
				startActivity(next);

			} else {
				setResult(RESULT_CANCELED, getIntent());
				finish();
			}

		}
		// Returning false leaves the menu event to the normal processing after this handler.
		return false;
	}

	@Override
	protected void permission(String msg) {
		
	}

	@Override
	protected void clinicreaded(String text) {
		
	}
	/***
	 * validates the new password and its confirmation
	 */
	private void validatesPassword() {

		// Raw text is read; trimming only decides emptiness, so surrounding spaces stay in the
		// password that is checked and sent.
		String passwordOld = oldPassword.getText().toString();
		String passwordNew = newPassword.getText().toString();
		String passwordSecondNew = retypePassword.getText().toString();
		// Example: old "a", new "   ", retype "x" gives an empty trimmed new password, so the
		// fill-all-fields toast is shown.
		if (passwordNew.trim().length() != 0 && passwordSecondNew.trim().length() != 0 && passwordOld.trim().length() != 0) {
			if (!Utility.isPasswordComplex(passwordNew)) {
				Utility.showDialog(this,
						"Please provide a valid password that meets the following criteria:" + "\n1. At least 8 characters long" + "\n2. Contains at least 1 uppercase character and 1 lowercase character" + "\n3. Contains at least 1 number or 1 special character");
			} else if (passwordNew.trim().length() > 0 && passwordSecondNew.trim().length() > 0 && passwordOld.trim().length() > 0) {
				// The match is exact and case-sensitive, with no trimming.
				if (passwordNew.equals(passwordSecondNew)) {
					changePassword();
				} else {
					Utility.showToastMessage(this, "New password and password confirmation are different");
				}
			} else {
				Utility.showToastMessage(this, "Error when changing password");
			}
		} else {
			Utility.showToastMessage(this, "you must fill in all fields to change the password");
		}
	}

	/**
	 * sends the password change request through the service handler
	 */
	void changePassword() { 
		showLoading("Changing password");

		ChangePassword changePassword = new ChangePassword();
		// The user ID comes from the stored "loginUserId" preference, not from the form.
		changePassword.setUserID(restorePreferences("loginUserId"));
		changePassword.setOldPassword(oldPassword.getText().toString());
		changePassword.setNewPassword(newPassword.getText().toString());
		serviceHandler.changePassword(changePassword, new DataListener() {
			
			@Override
			public void onSuccess(Object data) {
				// The "logged" preference picks the path: an already logged user returns RESULT_OK
				// to the caller, while a first login stores the flag and restarts OemMain in a new
				// task.
				if (restorePreferencesBoolean("logged")) {
					Intent i = getIntent();
					setResult(RESULT_OK, i);
					finish();

				} else {
					storePreferences("logged", true);
					Intent i = new Intent(ChangePasswordActivity.this, OemMain.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					i.putExtras(new Bundle());
					startActivity(i);
					
				}
				
				
			}
			
			@Override
			public void onFailure(String message) {
				// On failure the form keeps its contents, so the user can correct them and retry
				// after the alert.
				dismissLoading();
				Engine.getInstance().iosLikeAlert(context, message);	
			}
		});
	
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Every touch restarts the Engine inactivity timer before normal dispatch.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this screen as the timer's context whenever it comes to the front.
		Engine.getInstance().setTimercontext(context);
	}
}
