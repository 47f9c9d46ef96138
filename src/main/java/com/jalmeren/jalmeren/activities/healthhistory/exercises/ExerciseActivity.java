/*
 * Lists the current user's exercise entries (vital type 8) and opens AddExerciseActivity to add
 * one. The list is fetched on every resume, after an add returns RESULT_OK, and when a new time
 * range is picked, each time replacing the adapter with the server result. The menu holds a
 * time-filter item labelled with the current range and an Add item. The Edit text starts an action
 * mode that switches list taps into edit mode.
 */
package com.jalmeren.jalmeren.activities.healthhistory.exercises;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.adapters.healthhistory.exercises.ExercisesAdapter;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.vitals.MainVitalsView;

import java.util.Calendar;

public class ExerciseActivity extends MainVitalsView {

	/**
	 * Menu item ids that onOptionsItemSelected checks.
	 */
	private static int MENU_FILTER = 400;
	private static int MENU_ADD = 300;
	static final String TAG =  "[Vitals Exercises]";



	private static int SUBMENU_GRAPH = 1;
	private static int SUBMENU_DATERANGE = 2;
	Context context;
	ServiceHandler serviceHandler;
	private TextView edit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The overload taking the add screen class runs the base setup once and names the screen
		// used to add or edit a reading.
		super.onCreate(savedInstanceState, AddExerciseActivity.class);
		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		initails();
		// Tapping Edit sets editMode, starts the base class's customActionMode and reinstalls the
		// item click listener for edit mode.
		txtEdit.setOnClickListener(v ->{
			editMode =true;
			actionMode = ExerciseActivity.this.startActionMode(customActionMode);
			setItemClickListener(editMode);
		});

	}

	private void initails() {
		context=this;
		vitalsList=new VitalListModel.VitalsList();
		serviceHandler=new ServiceHandler(context);
		chart.setVisibility(View.GONE);
		txtEdit.setText(Engine.getInstance().getLocalizedString("kEdit", "Edit"));
		txtEdit.setVisibility(View.VISIBLE);
		txtCancel.setText(Engine.getInstance().getLocalizedString("kExerciseHistory", "Exercise History"));
		txtCancel.setVisibility(View.VISIBLE);
		title.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume clears the item click listener and ends any action mode, so the list comes
		// back in normal mode before it is refetched.
		listView.setOnItemClickListener(null);
		if (actionMode!=null) {
			actionMode.finish();
			editMode=false;
		}


		Engine.getInstance().setTimercontext(context);

		if(!TextUtils.isEmpty(Engine.getInstance().securityPinCode))
		{
			if(Engine.getInstance().timeOver){

				Engine.getInstance().immediateStartDialog(context);
			}
			else
				Engine.getInstance().timeOver = false;
		}
		// A null calendar starts the query at epoch 0, so a time range picked earlier is not kept
		// across resumes.
		fetchExercises(null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The filter item's title is timesString[currentIndex], so the invalidateOptionsMenu call
		// in handleTimeRange is what refreshes this label after a range change.
		MenuItem filter = menu.add(0,MENU_FILTER,0, timesString[currentIndex]);
		filter.setIcon(R.drawable.clock2);
		filter.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		MenuItem add=menu.add(0,MENU_ADD,0,Engine.getInstance().getLocalizedString("kAdd", "Add"));
		add.setIcon(R.drawable.add2_1);
		add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean  onOptionsItemSelected(MenuItem item)
	{ 
		if (item.getItemId()==MENU_ADD) {
			// Request code 1 matches the check in onActivityResult.
			startActivityForResult( new Intent(this,AddExerciseActivity.class), 1);
		}
		else if (item.getItemId()==MENU_FILTER)
		{
			timeEntry();

		}else 	if (item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kEdit", "Edit")))
		{
			editMode =true;
			actionMode = ExerciseActivity.this.startActionMode(customActionMode);
			setItemClickListener(editMode);

		}

		return false;
	}


	private void fetchExercises(Calendar cal) 
	{
		// The query window runs from cal (or epoch 0 when cal is null) to three months ahead
		// plus 100 seconds, so future-dated entries are included.
		String start = cal != null ? String.valueOf(cal.getTimeInMillis()) : "0";
		Calendar fin = Calendar.getInstance();
		// Calendar is lenient here, so adding 3 to month index 10 (November) gives 13, which rolls
		// over into February of the following year.
		fin.set(Calendar.MONTH, fin.get(Calendar.MONTH) + 3);
		// A selected dependent's token replaces the user id, so the dependent's entries are
		// listed.
		if(Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null)
			user.setUserId(Engine.getInstance().currentDependentData.getToken());


		// The type "8" matches the type id that AddExerciseActivity saves.
		serviceHandler.getVitalList(user.getUserId(),"8",start,String.valueOf(fin.getTimeInMillis()+100000L),new DataListener() {
			@Override
			public void onSuccess(Object successData) {

				VitalListModel vitalObj= (VitalListModel) successData;
				// A non-empty result gets a new ExercisesAdapter and hides listLabel. An empty one
				// removes the adapter without changing listLabel's visibility.
				if (vitalObj.getVitalsList().size()>0){
					ExercisesAdapter exercisesAdapter=new ExercisesAdapter(ExerciseActivity.this,R.layout.exercises_item,vitalObj.getVitalsList());
					listView.setAdapter(exercisesAdapter);
					listLabel.setVisibility(View.GONE);
					dismissLoading();
				}else{
					listView.setAdapter(null);
				}
				dismissLoading();
			}
			@Override
			public void onFailure(String errorMessage) {
				// A failed request only hides the loading indicator and leaves the list that was
				// shown before.
				dismissLoading();

			}
		});
	}

	@Override
	protected void onActivityResult(int r,int s,Intent data){
		// r is the request code and s the result code. Only a successful return from
		// AddExerciseActivity triggers a reload, starting from epoch 0.
		if(r==1&& (s==RESULT_OK)){
			dismissLoading();
			fetchExercises(null);
		}
	}

	@Override
	protected void handleTimeRange(Calendar cal) {
		// Rebuilds the menu so the filter label shows the new range, then reloads from the chosen
		// start.
		invalidateOptionsMenu();

		fetchExercises(cal);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Every touch calls timeHandlingStart on the shared Engine before normal dispatch.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}

}
