/*
 * Shows a user's protime/INR readings as a list and a line chart over a selectable time range, and
 * opens a separate screen to add readings. onCreate shows a loading indicator, and the same fetch
 * runs on each resume, after a change of time range, and through the Edit button's action mode.
 * fetchProtimeINR requests vital type "15" and, on success, fills the list adapter and passes the
 * records to sortForChart. sortForChart orders them by date, and setChartData plots the "I" value
 * of each record at the index of its matching day in the base view's calendarList. Every touch
 * restarts the Engine inactivity timer.
 */
package com.jalmeren.jalmeren.activities.healthhistory.vitals;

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
import com.jalmeren.jalmeren.adapters.healthhistory.vitals.ProtimeINRAdapter;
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
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the controller class for protime/INR view of main vitals.
 *
 */
public class ProtimeINRActivity extends MainVitalsView
{
	/**
	 * Set to this in initials and passed to ServiceHandler and the Engine timer and dialog calls.
	 */
	Context context;
	ServiceHandler serviceHandler;
	private TextView edit;
	private static int MENU_ADD = 300;
	private static int MENU_FILTER = 400;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The overload taking the add screen class runs the base setup once and names the screen
		// used to add or edit a reading.
		super.onCreate(savedInstanceState, AddProtimeINRActivity.class);
		// Shows the loading indicator before the first fetch; fetchProtimeINR shows it again when
		// onResume calls it.
		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		// Configures txtEdit, txtCancel, title and the chart that the base view holds, so it runs
		// after the base setup.
		initials();
		// Tapping Edit sets the edit flag, starts the contextual action mode and passes the flag
		// to setItemClickListener so list taps act as edits.
		txtEdit.setOnClickListener(v -> {
			editMode=true;
			actionMode = startActionMode(customActionMode);
			setItemClickListener(editMode);
		});
	}

	/**
	 * Makes a fresh vitalsList and ServiceHandler, then shows the localized "Edit" and
	 * "Protime/INR" labels in the header while hiding title.
	 */
	private void initials() {
		context = this;
		vitalsList = new VitalListModel.VitalsList();
		serviceHandler = new ServiceHandler(context);
		createChartView(0);
		txtEdit.setText(Engine.getInstance().getLocalizedString("kEdit", "Edit"));
		txtEdit.setVisibility(View.VISIBLE);
		txtCancel.setText(Engine.getInstance().getLocalizedString("kProtimeInr", "Protime/INR"));
		txtCancel.setVisibility(View.VISIBLE);
		title.setVisibility(View.GONE);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Clears list clicks and ends any open action mode, so returning to the screen always
		// leaves edit mode.
		listView.setOnItemClickListener(null);
		if(actionMode != null){
			actionMode.finish();
			editMode=false;
		}
		Engine.getInstance().setTimercontext(context);
		// When a security PIN is set and Engine's timeOver flag is raised, the PIN dialog opens at
		// once.
		if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
			if (Engine.getInstance().timeOver)
				Engine.getInstance().immediateStartDialog(context);
			else
				Engine.getInstance().timeOver = false;
		}
		// Reloads on every resume with the current filter start.
		fetchProtimeINR(startDateFilterCalendar);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The filter item's label is timesString[currentIndex]; handleTimeRange rebuilds the menu
		// so the label follows the chosen range.
		MenuItem menuItem = menu.add(Menu.NONE, MENU_FILTER, Menu.NONE, timesString[currentIndex]);
		menuItem.setIcon(R.drawable.clock2);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menuItem = menu.add(Menu.NONE, MENU_ADD, Menu.NONE, "");
		menuItem.setIcon(R.drawable.add2_1);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	/**
	 * Returns false in every branch; the last branch matches the item title against the localized
	 * "Edit" text, ignoring case.
	 */
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if(item.getItemId() == MENU_ADD){
			Intent intent = new Intent(ProtimeINRActivity.this, AddProtimeINRActivity.class);
			startActivityForResult(intent, 1);
		} else if(item.getItemId() == MENU_FILTER){
			timeEntry();
		}else if(item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kEdit", "Edit"))){
			editMode=true;
			actionMode = startActionMode(customActionMode);
			setItemClickListener(editMode);
		}
		return false;
	}

	/**
	 * This method uses calendar object to filter the protime/INR in the corresponding time interval.
	 * @param cal calendar object from which time interval will start.
	 */
	private void fetchProtimeINR(Calendar cal) {
		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				listLabel.setVisibility(View.VISIBLE);
			}
		});
		// A selected dependent's token replaces the user id, so the request fetches that
		// dependent's readings.
		if(Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null){
			user.setUserId(Engine.getInstance().currentDependentData.getToken());
		}
		Calendar now = Calendar.getInstance();
		// Start is null without a filter calendar; end is now plus 100000 ms (100 seconds), so a
		// reading saved just now is included.
		serviceHandler.getVitalList(user.getUserId(), "15", cal == null ? null : "" + cal.getTimeInMillis(), String.valueOf(now.getTimeInMillis()+100000), new DataListener() {

			@Override
			public void onSuccess(Object data) {
				VitalListModel vital = (VitalListModel) data;
				// The chart is shown and filled only when records exist; an empty result clears
				// the list and hides the chart.
				if(vital.getVitalsList().size() > 0){
					final ProtimeINRAdapter adapter = new ProtimeINRAdapter(ProtimeINRActivity.this, R.layout.protime_inr_item, vital.getVitalsList());
					listView.setAdapter(adapter);
					listLabel.setVisibility(View.GONE);
					chart.setVisibility(View.VISIBLE);

					sortForChart(vital);
				}else{
					listView.setAdapter(null);
					chart.setVisibility(View.GONE);
				}
				dismissLoading();
			}

			@Override
			public void onFailure(String err) {
				dismissLoading();
			}
		});
	}

	@Override
	protected void handleTimeRange(Calendar cal) {
		// Rebuilds the menu so the filter label updates, then refetches from the chosen start.
		invalidateOptionsMenu();
		fetchProtimeINR(cal);
	}

	/**
	 * This method sorts and sets the data on chart object.
	 * @param vitalList list object of protime/INR.
	 */
	private void sortForChart(VitalListModel vitalList) {
		// Sorts the fetched list in place, ascending by getVitalDateFormat, before plotting.
		Collections.sort(vitalList.getVitalsList(), new Comparator<VitalListModel.VitalsList>() {

			@Override
			public int compare(VitalListModel.VitalsList lhs, VitalListModel.VitalsList rhs) {
				return lhs.getVitalDateFormat().compareTo(rhs.getVitalDateFormat());
			}
		});
		setChartData(vitalList.getVitalsList());
		chart.invalidate();
	}

	/**
	 * This method plot the chart with given data object.
	 * @param vitallist list object of protime/INR.
	 */
	private void setChartData(List<VitalListModel.VitalsList> vitallist) {
		ArrayList<Entry> values = new ArrayList<>();
		for(int i = 0; i < vitallist.size(); i++){
			VitalListModel.VitalsList vital = vitallist.get(i);
			// Both the reading and each calendar day are formatted to day precision, so matching
			// ignores the time of day.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd yyyy", Locale.US);
			String date = simpleDateFormat.format(new Timestamp(Long.parseLong(vitallist.get(i).getVitalDate())));
			// Turns doubled-backslash "n" sequences into newlines and remaining backslashes into
			// double quotes, so the stored text parses as JSON.
			String vitalsString = vital.getVitalData().replace("\\\\n", "\n").replace("\\", "\"");
			try {
				JSONObject jsonObject = new JSONObject(vitalsString);
				// Example: a record with I "2.5" on the day at calendarList index 4 adds Entry(4,
				// 2.5); a day matching no index adds nothing.
				for(int j = 0; j < calendarList.size(); j++){
					String dayDate = simpleDateFormat.format(calendarList.get(j).getTime());
					if(dayDate.equals(date)){
						// Key "I" holds the INR value; a record without it, or with an empty or
						// non-numeric one, throws and is skipped by the catch.
						values.add(new Entry((float)j, Float.parseFloat(jsonObject.getString("I"))));
					}
				}
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
		}

		// Unlike the height screen, this has no empty check, so with no matches the chart still
		// gets a dataset that is empty.
		if (chart.getData() != null &&
				chart.getData().getDataSetCount() > 0) {
			// Reuses the first existing dataset and notifies both the data and the chart so the
			// later invalidate redraws the new points.
			LineDataSet set1 = chart.getData().getDataSetByIndex(0);
			set1.setValues(values);
			chart.getData().notifyDataChanged();
			chart.notifyDataSetChanged();
		} else {
			// create a dataset and give it a type
			LineDataSet set1 = new LineDataSet(values, "Protime/INR");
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
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch restarts the Engine inactivity timer before normal dispatch.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Base-view hook overridden with an empty body, so this screen takes no action on it.
	 */
	@Override
	protected void clinicreaded(String data) {
	}

	/**
	 * Base-view hook overridden with an empty body, so this screen takes no action on it.
	 */
	@Override
	protected void permission(String data) {
	}

}
