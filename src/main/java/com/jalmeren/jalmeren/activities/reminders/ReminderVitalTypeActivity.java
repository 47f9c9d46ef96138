/*
 * Lets the user tick one or both vital types for a reminder action and returns one ReminderAction
 * per ticked row to the caller. onCreate takes the action passed in as JSON under
 * "reminder_action" and fills a two-row multiple-choice list. The Done text button and the Done
 * menu item run the same steps: build the actions, serialize them with Gson into
 * "reminder_actions" on the launching intent, and finish with RESULT_OK. Cancel, in either place,
 * finishes without setting a result.
 */
package com.jalmeren.jalmeren.activities.reminders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.rentevia.jalmeren.api.models.ReminderAction;
import br.com.rentevia.jalmeren.api.models.ReminderExtraData;

import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.reminders.ReminderVitalTypeView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public class ReminderVitalTypeActivity extends ReminderVitalTypeView {

	/**
	 * Action received from the caller; each returned action copies its action type.
	 */
	private ReminderAction reminderAction;
	private ReminderExtraData reminderExtraData;
	/**
	 * Actions built from the ticked rows, sent back as JSON.
	 */
	private ArrayList<ReminderAction> reminderActions;
	Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setText(kTitleSelectVitals);

		reminderAction = new ReminderAction();
		reminderExtraData = new ReminderExtraData();
		reminderActions = new ArrayList<ReminderAction>();
		context=this;
		// Without this extra, the blank ReminderAction created above is kept.
		if(getIntent().hasExtra("reminder_action")){
			String reminderJson = getIntent().getStringExtra("reminder_action");
			reminderAction = new Gson().fromJson(reminderJson, ReminderAction.class);
		}
		// The action type is a string and must hold a decimal integer, or parseInt throws
		// NumberFormatException.
		reminderExtraData.setActionTypeId(Integer.parseInt(reminderAction.getActionType()));
		reminderAction.setExtraData(reminderExtraData);

		// Row order fixes the vital ids given on Done: row 0 becomes vital id 1 and row 1 becomes
		// vital id 2.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				ReminderVitalTypeActivity.this,
				android.R.layout.simple_list_item_multiple_choice,
				Arrays.asList(new String[] { kTextBloodPressureAndHeartRate,
						kTextBloodGlucose }));
		list.setAdapter(adapter);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		txtNext.setVisibility(View.VISIBLE);
		txtCancel.setVisibility(View.VISIBLE);
		
		txtNext.setText(kTextDone);
		txtCancel.setText(kCancel);
		
		txtNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int count = list.getCount();

				SparseBooleanArray checked = list.getCheckedItemPositions();

				for (int i = 0; i < count; i++) {

					// SparseBooleanArray.get gives false for positions never touched, so untouched
					// rows are skipped.
					if (checked.get(i)) {
						ReminderAction action = new ReminderAction();

						action.setActionType(reminderAction.getActionType());
						action.getExtraData().setActionTypeId(
								Integer.parseInt(reminderAction.getActionType()));
						// The vital id is the row position plus one, so ticking only the second
						// row yields one action with vital id 2.
						action.getExtraData().setVitalId(i + 1);
						reminderActions.add(action);
					}
				}

				// The launching intent is reused as the result, so its own extras go back along
				// with the new ones.
				Intent intent = getIntent();

				if (getIntent().hasExtra("reminder_type")) {

					intent.putExtra("reminder_type", intent.getIntExtra(
							"reminder_type", -1));
				}

				intent.putExtra("reminder_actions",
						new Gson().toJson(reminderActions));
				setResult(RESULT_OK, intent);

				finish();
			}
		});

		// Finishing without setResult returns RESULT_CANCELED to the caller.
		txtCancel.setOnClickListener(v->{
				finish();
			
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// These items are matched by title in onOptionsItemSelected, so the two titles must stay
		// distinct.
		MenuItem cancelButton = menu.add(kCancel);
		cancelButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		MenuItem doneButton = menu.add(kTextDone);
		doneButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Titles are compared ignoring case; the Done branch repeats the text button's steps
		// exactly.
		if (item.getTitle().toString().equalsIgnoreCase(kCancel)) {

			finish();

		} else if (item.getTitle().toString().equalsIgnoreCase(kTextDone)) {

			int count = list.getCount();

			SparseBooleanArray checked = list.getCheckedItemPositions();

			for (int i = 0; i < count; i++) {

				if (checked.get(i)) {
					ReminderAction action = new ReminderAction();

					action.setActionType(reminderAction.getActionType());
					action.getExtraData().setActionTypeId(
							Integer.parseInt(reminderAction.getActionType()));
					action.getExtraData().setVitalId(i + 1);
					reminderActions.add(action);
				}
			}

			Intent intent = getIntent();

			if (getIntent().hasExtra("reminder_type")) {

				intent.putExtra("reminder_type", intent.getIntExtra(
						"reminder_type", -1));
			}

			intent.putExtra("reminder_actions",
					new Gson().toJson(reminderActions));
			setResult(RESULT_OK, intent);

			finish();
		}

		return false;
	}

	@Override
	protected void permission(String str){
		
		
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch calls the Engine's time handling with this activity before normal dispatch.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// Hands this activity to the Engine's timer each time it returns to the foreground.
		Engine.getInstance().setTimercontext(context);
	}

	@Override
	protected void clinicreaded(String str) {
		
	}
}
