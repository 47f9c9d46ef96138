/*
 * Creates or edits one exercise entry. The user picks an exercise, a duration in hours and
 * five-minute steps, a date and notes, and calories are estimated from the exercise's MET value,
 * the duration and the profile weight. onCreate first checks the profile height and weight and, if
 * one is missing, shows a blocking dialog that closes the screen. It then loads an existing entry
 * when a "vitalEdit" extra is present, attaches the wheel listeners and sets up the buttons.
 * Saving fills vitalsData with type 8 and adds or updates it through ServiceHandler, finishing
 * with RESULT_OK on success.
 */
package com.jalmeren.jalmeren.activities.healthhistory.exercises;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.exercises.AddExercisesView;
import com.google.gson.Gson;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import org.json.JSONException;
import org.json.JSONObject;

public class AddExerciseActivity extends AddExercisesView{


	static final String TAG =  "[Vitals Execises]";
	Context context;
	ServiceHandler serviceHandler;
	/**
	 * Set by loadVital during onCreate, either parsed from the vitalEdit extra or created empty,
	 * then filled and sent by addExercise.
	 */
	VitalListModel.VitalsList vitalsData;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		handleDateEntry();
		context=this;
		serviceHandler=new ServiceHandler(this);

		// Calories are computed from the profile's height and weight
		if(Engine.getInstance().height!=null && Engine.getInstance().weight!=null)
		{
			// Chooses the dialog code when both values are non-null. A height other than "0.0" and
			// "0" with a weight of "0.0" gives "3". A zero height with a weight other than "0.0"
			// gives "2". A zero height with weight "0.0" gives "1", as does a null value below. A
			// nonzero height with a weight other than "0.0" shows no dialog.
			if(!Engine.getInstance().height.equals("0.0") && !Engine.getInstance().height.equals("0")
                || !Engine.getInstance().weight.equals("0.0"))
			{
				if(!Engine.getInstance().height.equals("0.0") && !Engine.getInstance().height.equals("0"))
				{
					if(Engine.getInstance().weight.equals("0.0"))
						noWeightAndHeight("3");
				}
				else
				{
					noWeightAndHeight("2");

				}
			}
			else
			{
				noWeightAndHeight("1");
			}
		}
		else {
			noWeightAndHeight("1");
		}
		try
		{
			JSONObject jsonobj= null;

			jsonobj = loadVital();

			if(jsonobj!=null)
			{
				// This runs before the wheel listeners below are attached, so setting the wheels
				// here does not call updateMET, and the saved calorie value is kept.
				loadVitalElements(jsonobj);
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		OnWheelChangedListener changedListener=new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				updateMET(exerciseWheel.getCurrentItem());
			}
		};

		// All three wheels share one listener, because the exercise's MET and both parts of the
		// duration feed the calorie estimate. The listener always reads the exercise wheel's
		// current item, not the wheel that changed.
		exerciseWheel.addChangingListener(changedListener);
		hoursWheel.addChangingListener(changedListener);
		minsWheel.addChangingListener(changedListener);

		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				openWebView("https://sites.google.com/site/compendiumofphysicalactivities/home", Engine.getInstance().getLocalizedString("kExerciseCalorieCalculation", "Exercise Calorie Calculation"),R.drawable.exercises);
			}
		});

		initial();
	}

	private void initial() {

		title.setText(Engine.getInstance().getLocalizedString("kExcerciseEntry", "Exercise Entry"));
			// Without a "show" extra both buttons are shown, and txtNext reads Save for a new
			// entry or Update when editing. addExercise later compares this label with the
			// localized Save text to choose between add and update.
			if(!getIntent().hasExtra("show"))
			{
				txtCancel.setVisibility(View.VISIBLE);
				txtCancel.setText(Engine.getInstance().getLocalizedString("kCancel", "Cancel"));
				txtNext.setVisibility(View.VISIBLE);
				txtNext.setText(!getIntent().hasExtra("vitalEdit")? Engine.getInstance().getLocalizedString("kSave", "Save"):Engine.getInstance().getLocalizedString("kTextUpdate", "Update"));
			}
			txtNext.setOnClickListener((v) -> addExercise());

			txtCancel.setOnClickListener((v) ->  {
					// Cancelling returns RESULT_CANCELED, which ExerciseActivity does not reload
					// on.
					setResult(RESULT_CANCELED, this.getIntent());
					finish();
			});


	}

	private void addExercise() {

		showLoading(Engine.getInstance().getLocalizedString("kSaving", "Saving..."));

		String notes, exercise, caloriesConsumed, duration;

		int hrs=hoursWheel.getCurrentItem();
		// The minutes wheel counts five-minute steps. For example, hours 1 and minutes item 3 give
		// a duration of (1*60)+15 = "75" minutes.
		int mins=minsWheel.getCurrentItem() * 5;

		duration=""+((hrs * 60) + mins);

		notes=((EditText) findViewById(R.id.notes)).getText().toString().replaceAll("\n","");
		int opts = exerciseWheel.getCurrentItem();
		exercise= arrExercises[opts];

		// Empty calorie text becomes "0", so empty or "0" calories stop the save below with a
		// toast.
		if(!calories.getText().equals(null) && !calories.getText().toString().isEmpty() && !calories.getText().toString().equals(null) && !calories.getText().toString().equals(""))
			caloriesConsumed = calories.getText().toString();
		else
			caloriesConsumed="0";



		if( caloriesConsumed.equalsIgnoreCase("0"))
		{
			// Do not allow 0 Calories!
			Utility.showToastMessage(this,Engine.getInstance().getLocalizedString("kSpecifyCalories", "Please specify calories"));
			dismissLoading();

		}
		else if (!Engine.getInstance().getAsString(Engine.getInstance().weight).isEmpty() && !Engine.getInstance().getAsString(Engine.getInstance().weight).equals("0.0")
				&& !Engine.getInstance().getAsString(Engine.getInstance().height).isEmpty() && !Engine.getInstance().getAsString(Engine.getInstance().height).equals("0.0"))
		{
			// When dependent data with a token is present, that token becomes the user id the
			// entry is saved under.
			if(Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null)
				user.setUserId(Engine.getInstance().currentDependentData.getToken());
			try {
				// The date text is parsed in the same pattern loadVitalElements uses to display it
				// and is stored as epoch milliseconds in string form. An unparseable date is
				// stored as an empty string instead of stopping the save.
				SimpleDateFormat input = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a", Locale.getDefault());
				Calendar cal=Calendar.getInstance();
				cal.setTime(input.parse(((TextView)findViewById(R.id.dateEntryText)).getText().toString()));
				vitalsData.setVitalDate(cal.getTimeInMillis()+"");
			} catch (ParseException e) {
				e.printStackTrace();
				vitalsData.setVitalDate("");
			}
			vitalsData.setUserID(user.getUserId());
			// Type id 8 is the same type ExerciseActivity passes when it queries the list, so
			// saved entries appear there.
			vitalsData.setVitalTypeID(8);
			vitalsData.setExerciseVitalData(duration,notes,exercise,caloriesConsumed,user.getEmail());

			// The notes limit is checked after the record is filled but before any request is
			// sent. The %d in the localized message is replaced by the actual length, for example
			// 230. The alert is handed to timerDelayRemoveDialog with 3000 ms, and loading is
			// dismissed so the user can shorten the notes.
			if(notes.length()>210)
			{
				AlertDialog dialog= new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage(Engine.getInstance().getLocalizedString("kNoteExceedMax", "Notes cannot exceed 210 characters you have %d .").replace("%d",""+notes.length()))
                        .create();
				dialog.show();
				timerDelayRemoveDialog(3000L,dialog);
				dismissLoading();
			}
			else
			{
				// Add versus update depends only on the button label set in initial, so changing
				// that label's text also changes which request is made.
				if(txtNext.getText().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save"))){


					addExerciseData(vitalsData);
				}
				else
				{
					updateData(vitalsData);
				}

			}
		}

		else{
			Utility.showToastMessage(this, Engine.getInstance().getLocalizedString("kSpecifyHeightWeight", "Please specify height & weight in profile."));
			dismissLoading();
		}
	}

	void updateData(VitalListModel.VitalsList vitalsData)
	{
		// On success the screen finishes with RESULT_OK, which makes ExerciseActivity reload its
		// list. On failure only the loading indicator is removed, and the form stays open with its
		// values.
		serviceHandler.updateVitalList(vitalsData, new DataListener() {
			@Override
			public void onSuccess(Object successData) {
				dismissLoading();
				Intent data=new Intent();
				setResult(RESULT_OK,data);
				finish();
			}
			@Override
			public void onFailure(String errorMessage) {

				dismissLoading();

			}
		});
	}
	void addExerciseData(VitalListModel.VitalsList vitalsData )
	{

		// Same result handling as updateData, but it creates a new entry instead of changing an
		// existing one.
		serviceHandler.addVitalList(vitalsData, new DataListener() {
			@Override
			public void onSuccess(Object successData) {
				dismissLoading();
				Intent data = new Intent();
				setResult(RESULT_OK, data);
				finish();
			}
			@Override
			public void onFailure(String errorMessage) {
				dismissLoading();
			}
		});
	}
	/**
	 * Returns null for a new entry. For an edit, it returns the stored exercise JSON after
	 * restoring escaped newlines and turning backslashes that do not escape a double quote into
	 * single quotes.
	 */
	private JSONObject loadVital() throws JSONException {
		JSONObject jsonobj= null;
		if (getIntent().hasExtra("vitalEdit"))
		{
			String vitalEdit = getIntent().getStringExtra("vitalEdit");
			vitalsData=new Gson().fromJson(vitalEdit, VitalListModel.VitalsList.class);
			jsonobj = new JSONObject(vitalsData.getVitalData().replace("\\\\n","\n").replaceAll("\\\\(?!\")","'"));
		}
		else {
			vitalsData=new VitalListModel.VitalsList();
		}

		return jsonobj;
	}

	private void updateMET(int id) {
		// arrMets is indexed by the same exercise-wheel position as arrExercises, so id selects
		// the MET value of the chosen exercise.
		float MET = Float.parseFloat(arrMets[id]);

		// Duration in hours; the minutes wheel steps by 5
		float fDur = hoursWheel.getCurrentItem() + (float) (minsWheel.getCurrentItem() * 5 / 60.0);

		int cal = 0;

		// In metric mode the weight string is passed through user.convertWeightFromMetricToUs,
		// multiplied by MET and hours, then divided by 2.20462. A null weight is passed as "0",
		// which gives 0 calories.
		if (isMetric()) {
			double weight = user.convertWeightFromMetricToUs(Engine.getInstance().weight != null ? Engine.getInstance().weight : "0") * MET * fDur;
			cal = (int) (weight / 2.20462);
		} else {
			int weight = 0;
			try {
				weight = Engine.getInstance().weight != null && !Engine.getInstance().weight.equals("0.0") ? Math.round(Float.parseFloat(Engine.getInstance().weight)) : 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The weight is rounded to a whole number and divided by 2.20462 before MET and hours
			// are applied. For example, weight "154" with MET 8 and 1.5 hours gives
			// 154/2.20462*8*1.5 ≈ 838.2, truncated to 838. A weight that fails to parse stays 0,
			// so calories show 0 and saving is refused.
			cal = (int) (weight / 2.20462 * MET * fDur);
		}

		// Both the MET label and the calorie field are overwritten, so calories typed by hand are
		// replaced whenever a wheel moves.
		met.setText(arrMets[id]);
		calories.setText(cal + "");
	}

	private void loadVitalElements(JSONObject jsonObj) throws JSONException {
		((EditText) findViewById(R.id.notes)).setText(jsonObj.getString("N"));
		final ArrayList<String> list = new ArrayList<String>(Arrays.asList(arrExercises));
		exerciseWheel.setCurrentItem(list.indexOf(jsonObj.getString("E")));
        // T is split back into wheel positions. For example, 75 gives hours 1 and minutes item
        // 15/5 = 3. Minutes that are not a multiple of five round down to the previous step.
        hoursWheel.setCurrentItem(Integer.parseInt(jsonObj.getString("T")) / 60);
        minsWheel.setCurrentItem(Integer.parseInt(jsonObj.getString("T")) % 60 / 5);
        ((EditText) findViewById(R.id.calories)).setText(jsonObj.getString("C"));
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a");
        try {
            ((TextView) findViewById(R.id.dateEntryText)).setText(sdf.format(new Timestamp(Long.parseLong(vitalsData.getVitalDate()))));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

	/**
	 * value selects the message: "1" for height and weight, "2" for height only, "3" for weight
	 * only. The dialog cannot be cancelled, and OK closes both the dialog and this activity, so no
	 * exercise can be entered from here until the profile has the missing values.
	 */
	private void noWeightAndHeight(String value) {
		String msg = "";
		if(value.equals("1"))
			msg= Engine.getInstance().getLocalizedString("kAddHeightWeight", "Please add Height and weight in your profile before adding the Exercise");
		else if(value.equals("2"))
			msg= Engine.getInstance().getLocalizedString("kAddHeightYourProfile", "Please add Height in your profile before adding the Exercise");
		else if(value.equals("3"))
			msg=Engine.getInstance().getLocalizedString("kAddWeightYourProfile", "Please add weight in your profile before adding the Exercise");

		try {
			final Dialog dialog = new Dialog(AddExerciseActivity.this, R.style.borderless_dialog);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.ios_like_ok_alert);

			TextView tvalerthead = (TextView) dialog.findViewById(R.id.tvalerthead);
			tvalerthead.setVisibility(View.GONE);

			TextView tvalertcontent = (TextView)dialog.findViewById(R.id.tvalertcontent);
			tvalertcontent.setText(msg);


			TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
			Engine.getInstance().setLanguageForTextView(btnOk,"kOk");
			btnOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					AddExerciseActivity.this.finish();
				}
			});

			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void permission(String doc) {

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Every touch calls timeHandlingStart on the shared Engine before normal dispatch.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On each resume the Engine timer is pointed at this screen. When a security PIN is set
		// and timeOver is true, immediateStartDialog is shown at once.
		Engine.getInstance().setTimercontext(context);

		if(!TextUtils.isEmpty(Engine.getInstance().securityPinCode))
		{
			if(Engine.getInstance().timeOver){

				Engine.getInstance().immediateStartDialog(context);
			}
			else
				Engine.getInstance().timeOver = false;
		}

	}

	@Override
	protected void clinicreaded(String name) {

	}
}
