/*
 * Shows a status message passed in through the launching intent and turns its one button into a
 * next step picked by an integer state from the same intent. onCreate fills the text, shows a
 * success icon for state 2 and wires the button to doAction. doAction opens the devices-and-apps
 * screen for state 1 or the doctor search for state 2; any other state does nothing. The BaseView
 * callbacks below are left empty.
 */
package com.jalmeren.jalmeren.scripps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.findproviders.SearchDoctorsActivity;
import com.jalmeren.jalmeren.activities.myprofile.DevicesAndAppsActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class HealthGorillaConnectMessage extends BaseView {
	ImageView img;
	private String message = "";
	private int state = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_gorilla_connect_message);
		// The launching intent must carry extras; the keys fall back to an empty message and state
		// 0 when absent.
		message = getIntent().getExtras().getString("_message", "");
		state = getIntent().getExtras().getInt("_state", 0);

		img = (ImageView) findViewById(R.id.imageView1);
		TextView txt = (TextView) findViewById(R.id.txtMessage);
		txt.setText(message);

		if (state == 2) {
			img.setImageResource(R.drawable.iconsuccess);
		}

		Button button = (Button) findViewById(R.id.start_hg_connection);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the field read in onCreate, so the step follows the launching intent's
				// state.
				doAction(state);
			}
		});

	}

	public void doAction(int state) {
		Intent intent;
		switch (state) {
		case 1:
			intent = new Intent(this, DevicesAndAppsActivity.class);
			intent.putExtra("start_hg_connection", 1);
			startActivity(intent);
			break;
		case 2:
			//successful
			intent = new Intent(this, SearchDoctorsActivity.class);
			intent.putExtra("_state", "show_labresults_link");
			startActivity(intent);			
			break;
		}
	}

	@Override
	protected void clinicreaded(String clinicName) {

	}
	
	@Override
	protected void handleDateEntry(Calendar date) {

	}

	@Override
	protected void permission(String result) {

	}

	@Override
	protected void handleHeightEntry(String heightStr) {

	}

	@Override
	protected void handleWeightEntry(String weightStr) {

	}

}
