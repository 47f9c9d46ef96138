/*
 * Displays one block of interaction text taken from the launching intent and, when a second text
 * arrives under "more", adds a "More" action that relaunches this same screen with that text as
 * its body and "Clinical" as its title. Every touch restarts the shared Engine inactivity timer,
 * and onResume asks Engine for its dialog when a PIN is set and the timeout has passed.
 */
package com.jalmeren.jalmeren.activities.interactions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.interactions.InteractionsView;

/**
 * Shows an interaction text passed in as "title"; when a "more" text is given,
 * a "More" action opens it in a new screen titled "Clinical".
 */
public class InteractionsActivity extends InteractionsView {

	Context context;
	String more = null;
	String activityTitle = null;

	@Override
	protected void clinicreaded(String string) {

	}

	@Override
	protected void permission(String string) {

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		if (getIntent().hasExtra("title"))
			textView.setText(this.getIntent().getExtras().getString("title"));
		if (getIntent().hasExtra("more"))
			more = this.getIntent().getExtras().getString("more");
		if (getIntent().hasExtra("activityTitle")){
			activityTitle = this.getIntent().getExtras().getString("activityTitle");
			getWindow().setTitle(activityTitle);
			// Quotes are stripped only from the activity title; the window title set just above
			// keeps them.
			this.setTitle(activityTitle.replace("\"", ""));
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The relaunched "Clinical" screen receives no "more" extra, so it shows no More action
		// and the chain stops after one step.
		if (getIntent().hasExtra("more")) {
			MenuItem finishUser = menu.add("More");
			finishUser
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The item is matched by its visible title, case-insensitively, because it was added
		// without an id.
		if (item.getTitle().toString().equalsIgnoreCase("More")) {
			if (getIntent().hasExtra("more")) {
				Intent itemOptions = new Intent(this,
						InteractionsActivity.class);
				itemOptions.putExtra("title", more);
				itemOptions.putExtra("activityTitle", "Clinical");
				InteractionsActivity.this.startActivity(itemOptions);
			}
		}
		return false;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch restarts the inactivity timer before the event is passed on, so any
		// interaction counts as activity.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		
		Engine.getInstance().setTimercontext(context);
		
		// The lock check runs only when a PIN code has been set; timeOver true means the timer ran
		// out, so the dialog is shown at once.
		if(!TextUtils.isEmpty(Engine.getInstance().securityPinCode)){
			
			if(Engine.getInstance().timeOver){
				
				Engine.getInstance().immediateStartDialog(context);
				
			}else{
				
				Engine.getInstance().timeOver = false;
				
			}
			
		}
		
	}

}
