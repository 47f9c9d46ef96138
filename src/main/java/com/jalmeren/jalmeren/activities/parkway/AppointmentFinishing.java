/*
 * Shows a closing screen saying that the provider named in the "providername" intent extra will
 * see the user, with a button back to OemMain. The BaseView hooks are overridden with empty
 * bodies, so this screen does nothing with those inputs.
 */
package com.jalmeren.jalmeren.activities.parkway;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalmeren.jalmeren.banglalink.OemMain;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class AppointmentFinishing extends BaseView
{
	TextView provider_txt;
	Button gotohome_btn;
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parkway_appt_finish);
		
		provider_txt		= (TextView) findViewById(R.id.provider_txt);
		gotohome_btn = (Button) findViewById(R.id.gotohome_btn);
		
		// If the extra is absent, string concatenation prints "null will see you in 3 hours".
		provider_txt.setText(getIntent().getStringExtra("providername")+" will see you in 3 hours");

		gotohome_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// FLAG_ACTIVITY_CLEAR_TOP reuses an existing OemMain in the task and clears the
				// activities above it, this one included.
				AppointmentFinishing.this.startActivity(new Intent(AppointmentFinishing.this,OemMain.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});
	
	}
	@Override
	protected void clinicreaded(String provider) {
		
	}
	@Override
	protected void handleDateEntry(Calendar dateCalendar) {
		
	}
	@Override
	protected void handleHeightEntry(String heightString) {

	}
	@Override
	protected void handleWeightEntry(String weighString) {

	}
	@Override
	protected void permission(String status) {

	}

}
