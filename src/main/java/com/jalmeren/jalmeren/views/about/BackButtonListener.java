/*
 * Click listener that closes the AboutView it was given, ending that activity.
 */
package com.jalmeren.jalmeren.views.about;

import android.view.View;

class BackButtonListener implements View.OnClickListener {

	final AboutView aboutView;
	
	BackButtonListener(AboutView av) {
		aboutView = av;
	}
	
	@Override
	public void onClick(View v) {
		
		aboutView.finish();
	}


}
