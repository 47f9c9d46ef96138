/*
 * Shows the user's body measurement history as a list and as a six-line chart.
 * fetchBodyMeasurement asks the service for vital type "19" records, from the filter start up to
 * just past now. It runs on resume, after the add screen returns OK, and when a time range is
 * picked. On success it fills the list, sorts the records by date and passes them to setChartData.
 * setChartData places each record at the index of its matching day in calendarList. It builds six
 * datasets the first time and afterwards updates them in place by index.
 */
package com.jalmeren.jalmeren.activities.healthhistory.vitals;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.adapters.healthhistory.vitals.BodyMeasurementAdapter;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.vitals.MainVitalsView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BodyMeasurementActivity extends MainVitalsView{

	/**
	 * Menu item ids checked in onOptionsItemSelected; onCreateOptionsMenu adds only the MENU_ADD
	 * item.
	 */
	private static final int MENU_ADD = 300;
	private static final int MENU_FILTER = 400;
	private TextView edit;
	Context context;
	ServiceHandler serviceHandler;

	@Override
	public void onCreate(Bundle savedInstanceState){
		// The overload taking the add screen class runs the base setup once and names the screen
		// used to add or edit a reading.
		super.onCreate(savedInstanceState, AddBodyMeasurementActivity.class);
		initials();
	}

	private void initials() {
		// Kept so the Engine timer and PIN dialog calls in onResume and dispatchTouchEvent get
		// this activity.
		context=this;
		vitalsList = new VitalListModel.VitalsList();
		serviceHandler = new ServiceHandler(context);

		createChartView(400);

		txtEdit.setText(Engine.getInstance().getLocalizedString("kEdit", "Edit"));
		txtEdit.setVisibility(View.VISIBLE);

		// txtCancel is reused as the header label holding the screen name, while the base title
		// view is hidden.
		txtCancel.setText(Engine.getInstance().getLocalizedString("kBodyMeasurementHistory", "Body Measurement History"));
		txtCancel.setVisibility(View.VISIBLE);

		title.setVisibility(View.GONE);

		// Tapping Edit turns on edit mode, opens the base class's action mode and switches list
		// item clicks to edit behaviour; onResume undoes this.
		txtEdit.setOnClickListener(view -> {
			editMode = true;
			actionMode = startActionMode(customActionMode);
			setItemClickListener(editMode);

		});
	}

	@Override
	public void onResume(){
		super.onResume();

		// Clears item clicks and ends any open action mode, so returning from the edit screen
		// leaves the list in view mode.
		listView.setOnItemClickListener(null);

		if (actionMode != null) {

			actionMode.finish();

			editMode = false;
		}

		Engine.getInstance().setTimercontext(context);

		// The lock check runs only when a PIN is set; if the inactivity timer has expired, the PIN
		// dialog opens at once.
		if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {

			if (Engine.getInstance().timeOver) {

				Engine.getInstance().immediateStartDialog(context);

			} else {
				Engine.getInstance().timeOver = false;
			}
		}

		// Reloads every time the screen returns to the foreground, so new or edited readings
		// appear even without a result from the add screen.
		fetchBodyMeasurement(startDateFilterCalendar);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){

		// The item has no title and shows only its icon.
		MenuItem add = menu.add(Menu.NONE, MENU_ADD, Menu.NONE, "");
		add.setIcon(R.drawable.add2_1);
		add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem){
		if(menuItem.getItemId() == MENU_ADD){
			// Request code 1 is the code onActivityResult checks before reloading.
			startActivityForResult(new Intent(this, AddBodyMeasurementActivity.class), 1);
		}else if(menuItem.getItemId() == MENU_FILTER) {
			this.timeEntry();
		}
		else if (menuItem.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kEdit", "Edit"))) {

			editMode = true;
			actionMode = startActionMode(customActionMode);
			setItemClickListener(editMode);
		}

		return false;
	}
	private void fetchBodyMeasurement(Calendar startDate){

		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..." ));

		runOnUiThread(() -> {

			listLabel.setVisibility(View.VISIBLE);
		});

		// When a dependent is selected, the dependent's token is written into user as the id, and
		// it stays there for later requests.
		if(Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null){
			user.setUserId(Engine.getInstance().currentDependentData.getToken());

		}


		Calendar now = Calendar.getInstance();

		// Start is the filter's epoch millis as a string, or null when no start is set. End is now
		// plus 100000 ms (100 s), so a reading stamped moments after now is still returned; for
		// example, now = 1000000 gives "1100000".
		serviceHandler.getVitalList(user.getUserId(),"19", startDate==null?null:startDate.getTimeInMillis()+"",String.valueOf(now.getTimeInMillis()+100000), new DataListener() {
			
			@Override
			public void onSuccess(Object data) {
				
				VitalListModel temp = (VitalListModel) data;
				
				// An empty result clears the adapter and hides the chart, and leaves the list label
				// as it was.
				if(temp.getVitalsList().size() > 0){

					BodyMeasurementAdapter adapter = new BodyMeasurementAdapter(BodyMeasurementActivity.this, R.layout.body_measurement_item, temp.getVitalsList());
					listView.setAdapter(adapter);
					listLabel.setVisibility(View.GONE);


					chart.setVisibility(View.VISIBLE);
					sortForChart(temp);
					
				}else{

					listView.setAdapter(null);
					chart.setVisibility(View.GONE);

				}

				dismissLoading();
			}
			
			@Override
			public void onFailure(String msg) {
				// On failure only the loading dialog is hidden; the list and chart keep what they
				// last showed.
				dismissLoading();
			}
		});
	}

	private void sortForChart(VitalListModel tempVitalsList){
	
		// Ascending by the record's date format value, so points reach setChartData oldest first.
		Collections.sort(tempVitalsList.getVitalsList(), (VitalListModel.VitalsList element1, VitalListModel.VitalsList element2) -> element1.getVitalDateFormat().compareTo(element2.getVitalDateFormat()));


		setChartData(tempVitalsList.getVitalsList());

		chart.invalidate();
		
	}
	
	private void setChartData(List<VitalListModel.VitalsList> vitalsList) {

		// values to values5 hold chest, waist, hips, arm, thigh and calf points, read from keys C,
		// W, H, A, T and CA and stored in datasets 0 to 5.
		ArrayList<Entry> values = new ArrayList<Entry>();
		ArrayList<Entry> values1 = new ArrayList<Entry>();
		ArrayList<Entry> values2 = new ArrayList<Entry>();
		ArrayList<Entry> values3 = new ArrayList<Entry>();
		ArrayList<Entry> values4 = new ArrayList<Entry>();
		ArrayList<Entry> values5 = new ArrayList<Entry>();

		for (int i = 0; i < vitalsList.size(); i++) {

			VitalListModel.VitalsList vitals = vitalsList.get(i);

			// Comparing at "MMM dd yyyy" matches records to chart slots by calendar day, ignoring
			// the time of day.
			SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy",Locale.US);

			// getVitalDate holds epoch milliseconds as a string.
			String dateString = sdf.format(new Timestamp(
					Long.parseLong(vitalsList.get(i).getVitalDate())));
		
			// Undoes the stored escaping: each literal two-backslash-n sequence becomes a newline,
			// then every remaining backslash becomes a quote, so {\"C\":\"40\"} becomes
			// {"C":"40"}.
			String patientstring = vitals.getVitalData().replace("\\\\n", "\n");

			patientstring = patientstring.replace("\\", "\"");

			try {

				// A record whose JSON cannot be parsed, that lacks any of the six keys, or that left
				// one of them blank (the form saves any one measurement) is skipped from the chart
				// without stopping the loop.
				JSONObject jsonObj = new JSONObject(patientstring);

				// The x value is the index of the matching day in calendarList, so a record on a
				// day missing from that list adds no points. Two records on the same day both add
				// a point at the same x.
				for (int j = 0; j < calendarList.size(); j++) {

					if (sdf.format(calendarList.get(j).getTime()).equals(dateString)) {

						values.add(new Entry(j, Float.parseFloat(jsonObj.getString("C"))));

						values1.add(new Entry(j, Float.parseFloat(jsonObj.getString("W"))));

						values2.add(new Entry(j, Float.parseFloat(jsonObj.getString("H"))));

						values3.add(new Entry(j, Float.parseFloat(jsonObj.getString("A"))));

						values4.add(new Entry(j, Float.parseFloat(jsonObj.getString("T"))));

						values5.add(new Entry(j, Float.parseFloat(jsonObj.getString("CA"))));
					}
				}
			} catch (JSONException | NumberFormatException e) {

				e.printStackTrace();
			}

		}
		
		// With no chest points, nothing is changed and the chart keeps any data it already had.
		if (values.size() <= 0)
			return;

		// Reuse relies on the six datasets having been added in the order of the else branch,
		// chest at index 0 through calf at index 5.
		if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {

			LineDataSet set = chart.getData().getDataSetByIndex(0);
			LineDataSet set1 = chart.getData().getDataSetByIndex(1);
			LineDataSet set2 = chart.getData().getDataSetByIndex(2);
			LineDataSet set3 = chart.getData().getDataSetByIndex(3);
			LineDataSet set4 = chart.getData().getDataSetByIndex(4);
			LineDataSet set5 = chart.getData().getDataSetByIndex(5);

			set.setValues(values);
			set1.setValues(values1);
			set2.setValues(values2);
			set3.setValues(values3);
			set4.setValues(values4);
			set5.setValues(values5);

			// Both notifications are needed: the data recomputes its bounds and the chart
			// recomputes its axes before the redraw in sortForChart.
			chart.getData().notifyDataChanged();
			chart.notifyDataSetChanged();

		} else {

			// create a dataset and give it a type
			LineDataSet set1 = new LineDataSet(values,"Chest");
			LineDataSet set2 = new LineDataSet(values1,"Waist");
			LineDataSet set3 = new LineDataSet(values2,"Hips");
			LineDataSet set4 = new LineDataSet(values3,"Arm");
			LineDataSet set5 = new LineDataSet(values4,"Thigh");
			LineDataSet set6 = new LineDataSet(values5,"Calf");

			// All six lines share the left axis and the same width, circle and fill styling, and
			// differ only in colour; fill alpha 65 is out of 255.
			set1.setAxisDependency(YAxis.AxisDependency.LEFT);
			set1.setColor(ColorTemplate.getHoloBlue());
			set1.setCircleColor(ColorTemplate.getHoloBlue());
			set1.setLineWidth(2f);
			set1.setCircleRadius(3f);
			set1.setFillAlpha(65);
			set1.setFillColor(ColorTemplate.getHoloBlue());
			set1.setHighLightColor(ColorTemplate.getHoloBlue());
			set1.setDrawCircleHole(true);
			set1.setDrawFilled(true);

			set2.setAxisDependency(YAxis.AxisDependency.LEFT);
			set2.setColor(Color.rgb(251,60,85));
			set2.setCircleColor(Color.rgb(251,60,85));
			set2.setLineWidth(2f);
			set2.setCircleRadius(3f);
			set2.setFillAlpha(65);
			set2.setFillColor(Color.rgb(251,60,85));
			set2.setHighLightColor(Color.rgb(251,60,85));
			set2.setDrawCircleHole(true);
			set2.setDrawFilled(true);

			set3.setAxisDependency(YAxis.AxisDependency.LEFT);
			set3.setColor(Color.rgb(255,153,0));
			set3.setCircleColor(Color.rgb(255,153,0));
			set3.setLineWidth(2f);
			set3.setCircleRadius(3f);
			set3.setFillAlpha(65);
			set3.setFillColor(Color.rgb(255,153,0));
			set3.setHighLightColor(Color.rgb(255,153,0));
			set3.setDrawCircleHole(true);
			set3.setDrawFilled(true);


			set4.setAxisDependency(YAxis.AxisDependency.LEFT);
			set4.setColor(Color.rgb(84,46,246));
			set4.setCircleColor(Color.rgb(84,46,246));
			set4.setLineWidth(2f);
			set4.setCircleRadius(3f);
			set4.setFillAlpha(65);
			set4.setFillColor(Color.rgb(84,46,246));
			set4.setHighLightColor(Color.rgb(84,46,246));
			set4.setDrawCircleHole(true);
			set4.setDrawFilled(true);

			set5.setAxisDependency(YAxis.AxisDependency.LEFT);
			set5.setColor(Color.rgb(197,167,251));
			set5.setCircleColor(Color.rgb(197,167,251));
			set5.setLineWidth(2f);
			set5.setCircleRadius(3f);
			set5.setFillAlpha(65);
			set5.setFillColor(Color.rgb(197,167,251));
			set5.setHighLightColor(Color.rgb(197,167,251));
			set5.setDrawCircleHole(true);
			set5.setDrawFilled(true);


			set6.setAxisDependency(YAxis.AxisDependency.LEFT);
			set6.setColor(Color.rgb(36,248,81));
			set6.setCircleColor(Color.rgb(36,248,81));
			set6.setLineWidth(2f);
			set6.setCircleRadius(3f);
			set6.setFillAlpha(65);
			set6.setFillColor(Color.rgb(36,248,81));
			set6.setHighLightColor(Color.rgb(36,248,81));
			set6.setDrawCircleHole(true);
			set6.setDrawFilled(true);



			LineData data = new LineData(set1,set2,set3,set4,set5,set6);
			// Point value labels are hidden so six overlapping lines stay readable.
			data.setDrawValues(false);
			
			chart.setData(data);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		// Reloads with the current filter only when the add screen started from the menu reports
		// success.
		if(requestCode == 1 && resultCode == RESULT_OK){

			dismissLoading();
			fetchBodyMeasurement(startDateFilterCalendar);
		}
	}
	
	@Override
	protected void handleTimeRange(Calendar startDate){
		
		// Rebuilds the menu, then fetches from the chosen start date.
		invalidateOptionsMenu();
		fetchBodyMeasurement(startDate);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch restarts the inactivity timer before the event is delivered.
		Engine.getInstance().timeHandlingStart(context);

		return super.dispatchTouchEvent(event);

	}

}
