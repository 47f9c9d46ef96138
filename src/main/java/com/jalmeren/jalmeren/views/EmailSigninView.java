/*
 * Sets up the email sign-in screen's views from the email_signin layout and applies two
 * string-resource switches. No listeners or sign-in steps are attached here. The fields are
 * protected and assigned in onCreate, so subclasses can use them only after super.onCreate has
 * run. The BaseView callbacks are overridden with empty bodies, so those events do nothing on this
 * screen.
 */
package com.jalmeren.jalmeren.views;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalmeren.jalmeren.oem.R;

import java.util.Calendar;

public class EmailSigninView extends BaseView {

	protected EditText username;
	protected EditText password;
	protected CheckBox touchid;
	protected TextView signin;
	protected TextView iDontHave;
	protected TextView forgotPassword;
	protected TextView forgotUserName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_signin);
		
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		touchid = (CheckBox) findViewById(R.id.touchid);
		signin = (TextView) findViewById(R.id.signin);
		iDontHave = (TextView) findViewById(R.id.iDontHave);
		forgotPassword = (TextView) findViewById(R.id.forgot_password);
		forgotUserName = (TextView) findViewById(R.id.forgotUserName);
		// The forgot-username link is made visible whatever the layout sets.
		forgotUserName.setVisibility(View.VISIBLE);
		username.setText("");

		// The flags are strings compared with "true", so any other value, including "True", counts
		// as off.
		if (getResources().getString(R.string.newlook).equals("true"))
			username.setHint(getResources().getString(R.string.username_placeholder));
		if (getResources().getString(R.string.setCustomColor).equals("true"))
			signin.setTextColor(ContextCompat.getColor(this, R.color.custom_txt_color));
	}

		@Override
		protected void permission(String result){}
		@Override
		protected void handleDateEntry(Calendar calendar) {

		}

		@Override
		protected void handleWeightEntry(String units) {

		}

		@Override
		protected void handleHeightEntry(String units) {

		}

		@Override
		protected void clinicreaded(String str){
	}

}
