/*
 * Reacts to any broadcast it receives by showing a short toast and bringing up the OemMain screen.
 */
package com.jalmeren.jalmeren.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jalmeren.jalmeren.banglalink.OemMain;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Toast.makeText(context, "Hellooo, alrm worked ----", Toast.LENGTH_SHORT).show();
		
		Intent intent1 = new Intent(context, OemMain.class);
		// Needed because a receiver's context is not an activity and has no task to start the
		// screen into.
		intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent1);
	}
}
