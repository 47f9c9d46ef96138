/*
 * Shows the my_profile_form layout and keeps references to the old, new and retyped password
 * fields; no validation or submission happens here.
 */
package com.jalmeren.jalmeren.views.myprofile;

import android.os.Bundle;
import android.widget.EditText;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;

public class ChangePasswordView extends BaseNewView {

	protected EditText oldPassword;
	protected EditText newPassword;
	protected EditText retypePassword;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_profile_form);
		oldPassword = findViewById(R.id.oldPassword);
		newPassword = findViewById(R.id.newPassword);
		retypePassword = findViewById(R.id.retypePassword);
		// With long-press turned off, the confirmation field does not open the long-press text
		// menu.
		retypePassword.setLongClickable(false);
	}
}
