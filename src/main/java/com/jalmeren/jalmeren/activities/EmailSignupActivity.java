/*
 * Registers a new account by email and password, then loads clinic settings and opens the profile
 * screen. On create, it looks up the clinic code fixed in the clinic field and shows the
 * fingerprint toggle when the device supports it. It repeats the clinic lookup two seconds after
 * the clinic ID text stops changing. The sign-up button validates the form and starts a
 * UserController; signedUp then stores credentials and login flags and calls clinicdetails with
 * moveNext true. clinicdetails hands the fetched ClinicDetails to firstSignUp, which copies its
 * config into preferences and, only when moveNext is set, moves on to NewProfileActivity.
 */
package com.jalmeren.jalmeren.activities;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import br.com.rentevia.jalmeren.api.controllers.UserController;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.User;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.OemMainActivity;
import com.jalmeren.jalmeren.activities.newview.NewProfileActivity;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.ClinicDetails;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.EmailSignupView;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class EmailSignupActivity  extends EmailSignupView {

	User user;

	UserController userController;
	SpassFingerprint mSpassFingerprint;

	/**
	 * activationcode stays null until firstSignUp finds a non-empty code in the clinic config.
	 * While it is null, the form's activation check is off.
	 */
	String clinic,activationcode;
	ServiceHandler serviceHandler;
	Context context;

	public Handler handler1 = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initials();
		user = new User ();
		user.addResourceListener ( this );
		signup.setOnClickListener ( new View.OnClickListener () {

			@Override
			public void onClick ( View v )
			{
				userController = new UserController();
				user.setEmail(username.getText().toString());
				user.setPassword(password.getText().toString());
				user.setPasswordConfirmation(passwordConfirmation.getText().toString());

				// The checks run in order and only the first failure is shown. The complexity and
				// confirmation checks are skipped when the OEM name matches particular string
				// resources. The activation check applies only when its field is visible and a
				// code was loaded, and it ignores case.
				if ( user.getEmail ().equals ( "" ) )
					Utility.showToastMessage ( EmailSignupActivity.this, getResources().getString(R.string.incorrect_email_address_format) );
				else if(!getResources ().getString ( R.string.oem_name ).equals ( getResources ().getString ( R.string.banglalink_oem_name ) ) &&
						!Utility.isPasswordComplex(user.getPassword()))
					Utility.showDialog ( EmailSignupActivity.this, Utility.messagePasswordError() );
				else if ( !getResources ().getString ( R.string.oem_name ).equals ( getResources ().getString ( R.string.parkwaytitle) ) &&
						user.getPasswordConfirmation ().equals ( "" ) )
					Utility.showToastMessage ( EmailSignupActivity.this, "Please provide a valid password confirmation." );
				else if( registerationID.getVisibility() == View.VISIBLE &&  activationcode != null && !activationcode.equals("") && !activationcode.equalsIgnoreCase(registerationID.getText().toString()))
					Utility.showToastMessage ( EmailSignupActivity.this, "Incorrect ActivationCode" );
				else if ( !getResources ().getString ( R.string.oem_name ).equals ( getResources ().getString ( R.string.parkwaytitle) ) &&
						!user.getPassword ().equals ( user.getPasswordConfirmation () ) )
					Utility.showToastMessage ( EmailSignupActivity.this, getResources().getString(R.string.password_and_confirm_password_do_not_match) );

				else {
					showLoading("Registering user email...");
					userController.setUser( user );
					userController.setAction(UserController.SIGN_UP);
					userController.start();
					storePreferences("sendDeviceToken", true);
				}
			}
		} );

		clinicID.addTextChangedListener ( new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}

			@Override
			public void afterTextChanged(Editable s) {
				// Cancelling the pending lookup and posting it again means that typing "123456"
				// quickly runs r once, two seconds after the last key.
				handler1.removeCallbacks(r);
				handler1.postDelayed(r, 2000);
			}
		} );
		// The fixed clinic code is looked up and stored as "clinicID" right away, and signedUp
		// looks it up again.
		clinic	= "100567";

		if(clinic != null && !clinic.equals(""))
		{
			clinicdetails(clinic,false);
			storePreferences("clinicID",clinic);
		}
		// The manufacturer string chooses the Spass path; every other device uses the platform
		// FingerprintManager path.
		if(Build.MANUFACTURER.toLowerCase().contains("samsung")) {
			touchIDforsamsung();
		}else{
			touchid();
		}
	}
	private void initials(){
		this.context = this;
		serviceHandler = new ServiceHandler(this);
	}

	/**
	 * Starts a lookup only for non-blank text of six or more characters, so "12345" is skipped.
	 * moveNext is false, so the lookup only refreshes stored settings.
	 */
	Runnable r = new Runnable() {

		@Override
		public void run() {
			if(clinicID != null && !clinicID.getText().toString().trim().equals("") && clinicID.getText().toString().length() > 5)
				clinicdetails(clinicID.getText().toString().trim(),false);
		}
	};
	void touchIDforsamsung(){
		try {
			Spass mSpass = new Spass();
			try {
				mSpass.initialize(this);
			} catch (SsdkUnsupportedException e) {
				return;
			} catch (UnsupportedOperationException e) {
				return;
			}
			// Both feature checks must pass; otherwise the toggle stays hidden and no message is
			// shown.
			boolean isFingerprintEnabled = mSpass.isFeatureEnabled(0);

			boolean isModuleEnabled = mSpass.isFeatureEnabled(1);
			if (isModuleEnabled && isFingerprintEnabled) {
			} else {
				return;
			}

			mSpassFingerprint = new SpassFingerprint(this);
			boolean hasRegisteredFinger = mSpassFingerprint.hasRegisteredFinger();
			if(hasRegisteredFinger)
			{
				touchid.setVisibility(View.VISIBLE);
				return;
			}else {
				Toast.makeText(this, "For accesing Touch ID, Register at least one fingerprint in Settings",Toast.LENGTH_LONG).show();
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	/**
	 * Runs only on API 23 and later, where FingerprintManager exists. On earlier versions the
	 * toggle stays hidden.
	 */
	void touchid(){
		String[] perms = new String[]{Manifest.permission.USE_FINGERPRINT};
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);

			if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {

				return;
			}
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
				// The request does not block; the checks below run at once, whatever the user
				// answers.
				EasyPermissions.requestPermissions(this, "This app needs access to your fingerprint", 123, perms);
			}
			if (!keyguardManager.isKeyguardSecure()) {
				Toast.makeText(this, "For accesing Touch ID, enable Lock screen security in Settings",Toast.LENGTH_LONG).show();
				return;
			}

			if (!fingerprintManager.hasEnrolledFingerprints()) {

				Toast.makeText(this, "For accesing Touch ID, Register at least one fingerprint in Settings",Toast.LENGTH_LONG).show();
				return;
			} else {
				touchid.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Uses the terms link that firstSignUp stored from the clinic config, or the OEM string
	 * resource when none is stored.
	 */
	public void linkTermsOfUse_onClick( View v )
	{
		if(restorePreferences("Clinic_terms") != null && !restorePreferences("Clinic_terms").equals(""))
			openWebView (restorePreferences("Clinic_terms"), "Terms of Use",R.drawable.shield_1);
		else
			openWebView (getResources().getString(R.string.oem_terms_of_use), "Terms of Use",R.drawable.shield_1);

	}
	public void linkPrivacyPolicy_onClick( View v )
	{
		if(restorePreferences("Clinic_privacy") != null && !restorePreferences("Clinic_privacy").equals(""))
			openWebView (restorePreferences("Clinic_privacy"), "Terms of Use",R.drawable.key1);
		else
			openWebView (getResources().getString(R.string.oem_privacy_policy), "Terms of Use",R.drawable.key1);

	}
	@Override
	public void error (final RestfulResource resource )
	{
		// Read on the calling thread, then shown through runOnUiThread so the toast is made on the
		// main thread.
		String error = resource.getRemoteError ();

		runOnUiThread ( new Runnable() {

			@Override
			public void run ()
			{
				Utility.showToastMessage ( EmailSignupActivity.this, error );
			}
		} );

		dismissLoading ();
	}

	@Override
	public void signedUp ( User user )
	{
		progressDialog.dismiss ();
		storePreferences ( "fbScreenName", "" );
		// Engine's email comes from the user object passed in, while loginUserId is the email
		// entered on this screen.
		Engine.getInstance ().email = user.getEmail ();
		Engine.getInstance ().loginUserId = this.user.getEmail ();

		storePreferences ( "user_passWord", user.getPassword () );
		storePreferences ( "loginUserId", user.getUserId () );
		storePreferences ( "logged", true );

		// Stored as epoch milliseconds, five minutes (300000 ms) before now, in string form.
		storePreferences ( "userUsageTimestamp", String.valueOf ( System.currentTimeMillis () - 300000 ) );

		if ( !clinicID.getText ().toString ().trim ().equals ( "" ) )
			storePreferences ( "clinicID", clinicID.getText ().toString ().trim () );

		// The touch choice is saved only when the toggle was offered. The email and password are
		// saved only when it is checked.
		if ( touchid.getVisibility () == View.VISIBLE ) {
			storePreferences ( "touchidcheck", touchid.isChecked ());
			if ( touchid.isChecked () ) {
				storePreferences ( "touch_email", this.user.getEmail () );
				storePreferences ( "touch_pass", this.user.getPassword () );
			}
		}
		// Looks up the clinic code set in onCreate with moveNext true, so a successful result can
		// open the profile screen.
		clinicdetails(clinic,true);
	}

	/**
	 * Shows a loading message, asks ServiceHandler for the clinic's details with the stored
	 * loginUserId, and passes the result to firstSignUp. On failure it only hides the message, so
	 * when moveNext is true the user stays on this screen.
	 */
	protected void clinicdetails(String loginstring,final boolean moveNext) {

		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		serviceHandler.getClinicDetails(loginstring, restorePreferences("loginUserId"), new DataListener() {
			@Override
			public void onSuccess(Object result) {
				dismissLoading();
				ClinicDetails clinicDetails = (ClinicDetails) result;
				Log.w("clinicDetails", clinicDetails.toString());
				firstSignUp(clinicDetails, moveNext);
			}

			@Override
			public void onFailure(String message) {
				dismissLoading();
			}
		});
	}


	private void firstSignUp(ClinicDetails clinicDetails, boolean moveNext) {
		try {
			// Each known key is copied to preferences only if present. zipCodes and zipCodeMessage
			// are read only when zipCode exists.
			JSONObject clinicConfig = new JSONObject(clinicDetails.getClinicConfig());
			if (clinicConfig.has("minAge")) {
				storePreferences("Clinic_minAge", clinicConfig.getString("minAge"));
			}
			if (clinicConfig.has("userSelectablePractice")) {
				storePreferences("Clinic_userSelectablePractice", clinicConfig.getBoolean("userSelectablePractice"));
			} if (clinicConfig.has("register")) {
				storePreferences("Clinic_RegisterMinAge", clinicConfig.getString("register").toString());
			} if (clinicConfig.has("terms")) {
				storePreferences("Clinic_terms", clinicConfig.getString("terms"));
			}
			if (clinicConfig.has("privacy")) {
				storePreferences("Clinic_privacy", clinicConfig.getString("privacy"));
			} if (clinicConfig.has("zipCode")) {
				storePreferences("Clinic_enablezipCode", clinicConfig.getBoolean("zipCode"));
				if (clinicConfig.has("zipCodes"))
					storePreferences("Clinic_zipCodes", clinicConfig.getString("zipCodes"));
				if (clinicConfig.has("zipCodeMessage"))
					storePreferences("Clinic_zipCodeMessage", clinicConfig.getString("zipCodeMessage"));
			}
			if (clinicConfig.has("activationCode")) {
				storePreferences("Clinic_activationCode", clinicConfig.getString("activationCode"));
				// A non-empty code shows the activation field and turns on the form's check,
				// unless the newlook resource reads "true".
				if(!clinicConfig.getString("activationCode").equals("") && !getResources().getString(R.string.newlook).equals("true")) {
					registerationID.setVisibility(View.VISIBLE);
					activationcode = clinicConfig.getString("activationCode");
				}
			}
			// getJSONObject throws when "config" is absent. The catch then skips the payment keys
			// but keeps what was already stored.
			JSONObject config = clinicConfig.getJSONObject("config");
			if (config.has("stripePublicKey"))
				Engine.getInstance().Clinic_stripePublicKey = config.getString("stripePublicKey").toString();


			// Payment is held as a JSON string inside config and parsed a second time. When it is
			// missing, the empty default makes the isSubscription check false.
			JSONObject payment = new JSONObject();

			if (config.has("payment"))
				payment = new JSONObject(config.getString("payment"));

			if (payment.has("isSubscription"))
				storePreferences("isSubscription", payment.getBoolean("isSubscription"));
		} catch (Exception e) {
			// Parse errors are only logged, and the navigation below still runs.
			e.printStackTrace();
		}

			// The else belongs to the inner activation check, so nothing happens when moveNext is
			// false. When the activation field is shown, the trimmed entry must match the code
			// ignoring case, or the user stays here. Otherwise "Registered" is set to "false"
			// before navigating.
			if(moveNext)
				if(registerationID.getVisibility() == View.VISIBLE && activationcode != null && !activationcode.equals("")){
					if(activationcode.equalsIgnoreCase(registerationID.getText().toString().trim())){
						Intent intent = new Intent(this, NewProfileActivity.class);
						intent.putExtra("firstTime", true);
						intent.putExtra("registration", true);
						startActivity(intent);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						finish();
					}
				}else {
					storePreferences("Registered", "false");
					Intent intent = new Intent(this, NewProfileActivity.class);
					intent.putExtra("firstTime", true);
					intent.putExtra("registration", true);
					startActivity(intent);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					finish();
				}
	}

	@Override
	protected void clinicreaded(String response) {

	}

	@Override
	protected void permission(String response) {

	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, OemMainActivity.class));
		finish();
	}
}
