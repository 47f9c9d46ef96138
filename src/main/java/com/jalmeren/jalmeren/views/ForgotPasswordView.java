/*
 * Binds the forgot-password screen's email field and prompt text from its layout. The field's hint
 * is set through Engine's language lookup, and the BaseView callbacks are empty.
 */
package com.jalmeren.jalmeren.views;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.Calendar;

public class ForgotPasswordView extends BaseView {

	protected EditText email;
	protected TextView forgetpasword_txt;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password);
		email = (EditText) findViewById(R.id.email);
		// The hint text comes from the kUserName key through Engine, not from the layout.
		Engine.getInstance().setLanguageForEditTextHint(email,"kUserName");
		forgetpasword_txt= (TextView) findViewById(R.id.forgetpasword_txt);
	}
	@Override
	protected void permission(String result){}



	@Override
	protected void clinicreaded(String str){
	}

		@Override
		protected void handleDateEntry(Calendar calendar) {

		}

		@Override
		protected void handleWeightEntry(String units) {

		}

		@Override
		protected void handleHeightEntry(String units) {

		}



}
