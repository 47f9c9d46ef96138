/*
 * Click handler that closes the given dialog and then starts a fresh ReportMySymptoms screen from
 * the activity's base context; it does not finish the current activity.
 */
package com.jalmeren.jalmeren.activities.assessment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class DismissAndRestartListener implements View.OnClickListener {

	final ReportMySymptoms activity;
	final Dialog dialog;

	DismissAndRestartListener(final ReportMySymptoms activity, final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(final View v) {
		dialog.dismiss();
		dialog.cancel();
		activity.startActivity(new Intent(activity.getBaseContext(), ReportMySymptoms.class));
	}
}
