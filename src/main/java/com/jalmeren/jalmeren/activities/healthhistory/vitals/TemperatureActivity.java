/*
 * Shows a user's temperature readings as a newest-first list and as a line chart over the days in
 * the inherited calendarList. fetchTemperature asks ServiceHandler for type "14" readings from the
 * chosen start time to three months ahead. Its success callback first sorts the readings oldest
 * first for setChartData, which parses each reading's JSON and plots it at the index of its
 * matching day. It then re-sorts them newest first for TemperatureAdapter. calculateTem picks
 * Fahrenheit or Celsius output from Engine.ms and each reading's "U" field. Readings are reloaded
 * on every resume, after a successful add and whenever a new time range is chosen.
 */
package com.jalmeren.jalmeren.activities.healthhistory.vitals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.adapters.healthhistory.vitals.TemperatureAdapter;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.newModel.VitalListModel.VitalsList;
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
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TemperatureActivity extends MainVitalsView{

	/**
	 * Menu item ids that onOptionsItemSelected matches; they are offset from Menu.FIRST so they
	 * stay apart from each other.
	 */
	private static int MENU_ADD = Menu.FIRST + 299;
	private static int MENU_FILTER= Menu.FIRST + 399;

	Context context;
	private TextView edit;
	ServiceHandler serviceHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The overload taking the add screen class runs the base setup once and names the screen
		// used to add or edit a reading.
		super.onCreate(savedInstanceState, AddTemperatureActivity.class);

		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		initials();
		// Tapping Edit starts the inherited action mode and makes list rows respond to clicks for
		// editing; onResume ends this mode again.
		txtEdit.setOnClickListener((v)->{
			editMode = true;
			actionMode = startActionMode(customActionMode);
			setItemClickListener(editMode);
		});
	}

	private void initials() {
		context = this;
		vitalsList = new VitalsList();
		serviceHandler = new ServiceHandler(context);
		createChartView(0);
		txtEdit.setText(Engine.getInstance().getLocalizedString("kEdit", "Edit"));
		txtEdit.setVisibility(View.VISIBLE);
		txtCancel.setText(Engine.getInstance().getLocalizedString("kTemperature", "Temperature"));
		txtCancel.setVisibility(View.VISIBLE);
		title.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Rows start out inert; only edit mode re-attaches a click listener.
		listView.setOnItemClickListener(null);

		if (actionMode != null) {
			actionMode.finish();
			editMode = false;
		}

		Engine.getInstance().setTimercontext(context);
		// The PIN dialog is shown only when a PIN is set and Engine reports that the inactivity
		// time has run out.
		if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
			if (Engine.getInstance().timeOver) {
				Engine.getInstance().immediateStartDialog(context);
			} else {
				Engine.getInstance().timeOver = false;
			}
		}
		// Reloading here refreshes the list and chart each time the screen comes back to the
		// front, using the current filter start.
		fetchTemperature(startDateFilterCalendar);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {


		// The filter item's title is the label of the selected time range, so
		// invalidateOptionsMenu must run after the range changes to rebuild it.
		MenuItem it = menu.add(Menu.NONE, MENU_FILTER, Menu.NONE,timesString[currentIndex] );
		it.setIcon(R.drawable.clock2);
		it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


		it = menu.add(Menu.NONE, MENU_ADD,Menu.NONE, Engine.getInstance().getLocalizedString("kAdd", "Add"));
		it.setIcon(R.drawable.add2_1);
		it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_ADD) {
			Intent i = new Intent(this, AddTemperatureActivity.class);
			startActivityForResult(i, 1);
		}else if (item.getItemId() == MENU_FILTER) {
			timeEntry();
		}else if(item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kEdit", "Edit"))){
			editMode = true;
			actionMode = startActionMode(customActionMode);
			setItemClickListener(editMode);
		}
		return false;
	}

	/**
	 * A null startCal sends a null start time, leaving the lower bound to the service.
	 */
	private void fetchTemperature(Calendar startCal) {
		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				listLabel.setVisibility(View.VISIBLE);




			}
		});
		// When a dependent is selected, that dependent's token replaces the user id, so the
		// readings fetched belong to the dependent.
		if (Engine.getInstance().currentDependentData != null&&Engine.getInstance().currentDependentData.getToken() != null)
			user.setUserId(Engine.getInstance().currentDependentData.getToken());

		Calendar endCal = Calendar.getInstance();
		// The upper bound is three months past now; Calendar rolls the year over, so November plus
		// three gives February of the next year.
		endCal.set(Calendar.MONTH,endCal.get(Calendar.MONTH)+3);

		// A further 100000 ms (100 seconds) is added to the end time before it is sent as a string
		// of epoch milliseconds.
		String endCalString =""+(endCal.getTimeInMillis()+100000);
		serviceHandler.getVitalList(user.getUserId(),"14",startCal==null?null : ""+startCal.getTimeInMillis(),endCalString , new DataListener() {

			@Override
			public void onSuccess(Object data) {
				VitalListModel vitalListModel= (VitalListModel)data;
				if(vitalListModel.getVitalsList().size()>0) {

					// The chart is built before the descending sort below, while the list is still
					// oldest first, because the Entry objects it creates keep their own values.
					sortForChart(vitalListModel);

					Collections.sort(vitalListModel.getVitalsList(), new Comparator<VitalsList>() {
						public int compare(VitalsList v1, VitalsList v2) {
							return (v2.getVitalDateFormat()).compareTo(v1.getVitalDateFormat());
						}
					});

					// The adapter receives the list after the newest-first sort, so the newest
					// reading is at the top.
					TemperatureAdapter temperatureAdapter = new TemperatureAdapter(TemperatureActivity.this,R.layout.temperature_item,vitalListModel.getVitalsList());
					listView.setAdapter(temperatureAdapter);
					listLabel.setVisibility(View.GONE);
					chart.setVisibility(View.VISIBLE);
				}else{
					// With no readings both the list and the chart are emptied.
					listView.setAdapter(null);
					chart.clear();

				}
				dismissLoading();
			}

			@Override
			public void onFailure(String error) {
				dismissLoading();
			}
		});
	}

	/**
	 * Sorts the readings in place by getVitalDateFormat, oldest first, then builds the chart and
	 * redraws it.
	 */
	private void sortForChart(VitalListModel vitalListModel) {
		Collections.sort(vitalListModel.getVitalsList(), new Comparator<VitalsList>() {
			public int compare(VitalsList v1, VitalsList v2) {
				return (v1.getVitalDateFormat()).compareTo(v2.getVitalDateFormat());
			}
		});
		setChartData(vitalListModel.getVitalsList());
		chart.invalidate();
	}

	/**
	 * Each reading's date is formatted as "MMM dd yyyy" and compared with every day in
	 * calendarList; its x value is the index of the day that matches. A reading whose day is not
	 * in calendarList is left off the chart, and two readings on the same day share one x value.
	 */
	private void setChartData(List<VitalsList> vitalsList) {
		ArrayList<Entry> yVals1 = new ArrayList<>();

		for (int i =0 ; i<vitalsList.size() ; i++) {
			VitalsList vitalData = vitalsList.get(i);

			SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy", Locale.US);
			String fo = dateFormat.format(new Timestamp(Long.parseLong(vitalsList.get(i).getVitalDate())));

			String str = vitalData.getVitalData();
			// The first replace turns each two-backslash-plus-n sequence into a newline, and the
			// second turns each remaining backslash into a double quote. A stored text such as
			// {\T\:\98.6\} becomes {"T":"98.6"} before parsing.
			str = str.replace("\\\\n","\n");
			str = str.replace("\\","\"");

			JSONObject json = null;


			try {
				json = new JSONObject(str);
				for(int j=0;j<calendarList.size();j++){
					if(dateFormat.format(calendarList.get(j).getTime()).equals(fo)) {
											yVals1.add(new Entry((float)j, calculateTem(json)));
						Log.e("Temperature log",j + ":" + calculateTem(json));

					}
				}

			} catch (JSONException e) {
				// A reading whose text does not parse as JSON adds no point, and the loop moves on
				// to the next reading.
				e.printStackTrace();
			}
		}

		if(yVals1.size()>0){
			// If the chart already has a data set, only its values are swapped and the chart is
			// notified, so the styling below is applied just once.
			if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
				LineDataSet set1 = chart.getData().getDataSetByIndex(0);
				set1.setValues(yVals1);
				chart.getData().notifyDataChanged();
				chart.notifyDataSetChanged();
			} else {

				LineDataSet set1 = new LineDataSet(yVals1,"Temperature");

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

				// create a data object with the datasets
				LineData data = new LineData(set1);
				data.setDrawValues(false);

				// set data
				chart.setData(data);
			}
		}else{
			// With no plottable points the chart is cleared instead of keeping the old line.
			chart.clear();
		}


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 1 is the one used for the add screen; a cancelled add does not reload.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			fetchTemperature(startDateFilterCalendar);
		}
	}

	@Override
	protected void handleTimeRange(Calendar custom) {
		// Rebuilds the menu so the filter item shows the new range label, then reloads from the
		// custom start.
		invalidateOptionsMenu();
		fetchTemperature(custom);
	}
	/**
	 * With Engine.ms equal to "1" the result is in Celsius: readings whose "U" is "0" are treated
	 * as Fahrenheit and converted, so 100 gives (100-32)*5/9 = 37.77… rounded to 37.8. With any
	 * other ms, readings whose "U" is "0" pass through unchanged and the rest are converted from
	 * Celsius, so 37 gives 37*9/5+32 = 98.6.
	 */
	float calculateTem(JSONObject json) {
		try {
			String unit = json.getString("U");
			if (!TextUtils.isEmpty(Engine.getInstance().ms)
					&& Engine.getInstance().ms.equals("1")) {
				if (unit.equals("0")) {
					return round(convertFahrenheitToCelcius(Float.parseFloat(json.getString("T"))),1);
				} else {
					return Float.parseFloat(json.getString("T"));
				}

			} else {
				if (unit.equals("0")) {
					return Float.parseFloat(json.getString("T"));
				} else {
					return convertCelciusToFahrenheit(Float.parseFloat(json.getString("T")));
				}
			}
		} catch (JSONException | NumberFormatException e1) {
			e1.printStackTrace();
			return 0;
		}
	}
	/**
	 * Scales by 10^decimal, rounds half up and scales back; with decimal 1, 37.777 becomes 377.77,
	 * then 378, then 37.8.
	 */
	private Float round(Float d, int decimal) {
		int mult = (int) Math.pow(10, decimal);
		return (float) Math.round(d * mult) / mult;
	}
	private float convertFahrenheitToCelcius(float fahrenheit) {
		return ((fahrenheit - 32) * 5 / 9);
	}

	private float convertCelciusToFahrenheit(float celcius) {
		return ((celcius * 9) / 5) + 32;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch restarts Engine's inactivity timer before the event is handled as usual.
		Engine.getInstance().timeHandlingStart(context);

		return super.dispatchTouchEvent(ev);
	}




}
