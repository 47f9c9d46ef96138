/*
 * Shows a history of readings fetched with vital type "13" for the signed-in user, or for the
 * current dependent when one has a token. Each reading's JSON is plotted as two lines, "SPO2" from
 * key "O" and "Heart Rate" from key "R", and the readings are also listed through
 * PulseOxiMeterAdapter. onResume and handleTimeRange both reload through fetchBloodPressure, whose
 * success path builds the chart first and then fills the list. Edit mode is started from txtEdit
 * or an Edit menu title, and onClicked then adds Delete and Edit actions to the running action
 * mode. The screen shares editMode, actionMode, vitalsList, chart, listView and
 * startDateFilterCalendar with MainVitalsView.
 */
package com.jalmeren.jalmeren.activities.healthhistory.vitals;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.adapters.healthhistory.vitals.PulseOxiMeterAdapter;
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

public class PulseOxiMeterActivity extends MainVitalsView implements RecyclerClick { 
	private static final int MENU_ADD = 300;
	private static int MENU_FILTER = 400;
	ServiceHandler serviceHandler;
	Context context;
	private TextView edit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The overload taking the add screen class runs the base setup once and names the screen
		// used to add or edit a reading.
		super.onCreate(savedInstanceState, AddPulseOxiMeterActivity.class);
		initials();
	}
	
	/**
	 * Sets up the header with localized Edit and history labels in place of the title, and starts
	 * vitalsList as an empty placeholder for the selected reading.
	 */
	void initials() {
		context = this;
		serviceHandler = new ServiceHandler(this);
		txtEdit.setText( Engine.getInstance().getLocalizedString( "kEdit", "Edit"  ) );
		txtEdit.setVisibility(View.VISIBLE);
		txtCancel.setText( Engine.getInstance().getLocalizedString( "kPulseOximeterHistory", "PulseOximeter History"  ) );
		txtCancel.setVisibility(View.VISIBLE);
		title.setVisibility(View.GONE);
		vitalsList = new VitalListModel.VitalsList();
		createChartView(0);
		
		// Tapping the header Edit label enters edit mode the same way as the Edit menu branch in
		// onOptionsItemSelected.
		txtEdit.setOnClickListener(v-> {
			editMode = true;
			actionMode = PulseOxiMeterActivity.this.startActionMode(PulseOxiMeterActivity.this.customActionMode);
			setItemClickListener(editMode);
	
		});
	}
	
	@Override
	protected void handleTimeRange(Calendar startDateFilterCalendar) {
		// The filter item's title is read from timesString[currentIndex] in onCreateOptionsMenu,
		// so the menu is rebuilt here to show the new range label before the reload.
		invalidateOptionsMenu();
		fetchBloodPressure(startDateFilterCalendar);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem addItem = menu.add(0, MENU_ADD, 0, Engine.getInstance().setLanguageValue("kAdd"));
		addItem.setIcon(R.drawable.add2_1);
		addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	
		MenuItem filterItem = menu.add(0, MENU_FILTER, 0, timesString[currentIndex]);
		filterItem.setIcon(R.drawable.clock2);
		filterItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == MENU_ADD){
			startActivityForResult(new Intent(this, AddPulseOxiMeterActivity.class), 1);
		}else if(item.getItemId() == MENU_FILTER){
			timeEntry();
		}else if(item.getTitle().toString().equalsIgnoreCase( Engine.getInstance().setLanguageValue("kEdit")) ) {

			editMode = true;
			actionMode = PulseOxiMeterActivity.this.startActionMode(PulseOxiMeterActivity.this.customActionMode);
			setItemClickListener(editMode);
		}
		// Returns false for every item, so no selection is reported as consumed.
		return false;
	}
	@Override
	public void onResume() {
		super.onResume();
		// An action mode left over from before the pause is closed and edit mode is cleared, so
		// the list comes back without item-click handling.
		listView.setOnItemClickListener(null);
		if (actionMode != null) {
			actionMode.finish();
			editMode = false;
		}
		Engine.getInstance().setTimercontext(context);
		// The timeout dialog is shown only when a security PIN is set and Engine reports the time
		// as over.
		if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
			if (Engine.getInstance().timeOver) {
				Engine.getInstance().immediateStartDialog(context);
			}else {
				Engine.getInstance().timeOver = false;
			}
		}
		// Reloads on every resume, so a reading added on the add screen appears on return.
		fetchBloodPressure(startDateFilterCalendar);
	}
	
	/**
	 * Shows the loading message and the empty-list label, fetches the readings, and then either
	 * shows the chart and list or clears the list; dismissLoading runs on both success and
	 * failure.
	 */
	private void fetchBloodPressure(Calendar startCalendar) {
		showLoading( Engine.getInstance().getLocalizedString( "kMsgLoading", "Loading..." ));
	
		runOnUiThread(new Runnable() {
	
			@Override
			public void run() {
				listLabel.setVisibility(View.VISIBLE);
			}
		});
		Calendar nowCal = Calendar.getInstance();
	
	
		// When a dependent with a token is selected, that token replaces the user id on the shared
		// user object, so later requests also use it.
		if (Engine.getInstance().currentDependentData != null) {
			if (Engine.getInstance().currentDependentData.getToken() != null) {
				user.setUserId(Engine.getInstance().currentDependentData.getToken());
			}
		}
	
		// With no start calendar the start bound is sent as null. The end bound is the current
		// time plus 100000 ms, which is 100 seconds ahead.
		serviceHandler.getVitalList(user.getUserId(), "13", startCalendar == null ? null : startCalendar.getTimeInMillis() + "", 
				(nowCal.getTimeInMillis() + 100000) + "", new DataListener() {  
					@Override 
					public void onSuccess(Object data) {
						// Stop refreshing
						dismissLoading();
						VitalListModel vitalListModel = (VitalListModel)data;
							if(vitalListModel.getVitalsList().size()>0) {
								// The list is sorted twice. sortForChart orders it by
								// getVitalDateFormat and builds the chart from that order, and the
								// list is then re-sorted by comparing getVitalDate strings before
								// it is given to the adapter.
								sortForChart(vitalListModel);
	
								Collections.sort(vitalListModel.getVitalsList(),new Comparator<VitalListModel.VitalsList>() {
									@Override
									public int compare(VitalListModel.VitalsList o1, VitalListModel.VitalsList o2){
										String firstDate = o1.getVitalDate();
										String secondDate = o2.getVitalDate();
										return firstDate.compareTo(secondDate);
									}
								});
	
								PulseOxiMeterAdapter adapter = new PulseOxiMeterAdapter(PulseOxiMeterActivity.this, R.layout.row_pulseoximeter, vitalListModel.getVitalsList());
								listView.setAdapter(adapter);
								listLabel.setVisibility(View.GONE);
								chart.setVisibility(View.VISIBLE);
							}else {
								// With no readings the adapter is cleared and the chart hidden.
								listView.setAdapter(null);
								chart.setVisibility(View.GONE);
							}
	
	
					}
	
					@Override
					public void onFailure(String msg) { 
						listView.setAdapter(null);
						createChartView(100);
	
						dismissLoading();
					}            
				});
	}
	
	private void sortForChart(VitalListModel vitalListModel) {
		Collections.sort(vitalListModel.getVitalsList(), new Comparator<VitalListModel.VitalsList>() {
			@Override
			public int compare(VitalListModel.VitalsList o1, VitalListModel.VitalsList o2){
				return o1.getVitalDateFormat().compareTo(o2.getVitalDateFormat());
			}
		});
	
		setChartData(vitalListModel.getVitalsList());
		chart.invalidate();
	}

	private void setChartData(List<VitalListModel.VitalsList> vitalList) {
		ArrayList<Entry> yOxi = new ArrayList<Entry>();
		ArrayList<Entry> yHeartRate = new ArrayList<Entry>();
	
		for (int i = 0; i < vitalList.size(); i++) {
			VitalListModel.VitalsList vitalsList = vitalList.get(i);
			SimpleDateFormat df = new SimpleDateFormat("MMM dd yyyy", Locale.US);
			// getVitalDate is parsed as epoch milliseconds and reduced to a day string in US
			// locale, so readings taken on the same day map to the same chart position.
			String date = df.format(new Timestamp(Long.parseLong(vitalList.get(i).getVitalDate())));
			// The stored text is unescaped before parsing: each literal double-backslash-n becomes
			// a newline, then every remaining backslash becomes a double quote.
			String vitalTemp = vitalsList.getVitalData().replace("\\\\n", "\n");

			vitalTemp = vitalTemp.replace("\\", "\"");
			try {
				JSONObject jsonObject = new JSONObject(vitalTemp);
				// The x value is the index of the calendarList day whose "MMM dd yyyy" string
				// matches the reading's day. For example, if calendarList[2] formats as "Mar 05
				// 2024", a reading from that day is plotted at x = 2. A reading whose day matches
				// no entry adds no points.
				for (int j = 0; j < calendarList.size(); j++) {
					if (df.format(calendarList.get(j).getTime()).equals(date)) {
						if (jsonObject.has("O")) {
							float sPO2 = Float.parseFloat(jsonObject.getString("O"));
							yOxi.add(new Entry(j, sPO2));
						}
						// A missing or empty "R" still adds a heart-rate point with value 0 at
						// that x.
						if (jsonObject.has("R") && !TextUtils.isEmpty(jsonObject.getString("R"))) {
							float heartRate = Float.parseFloat(jsonObject.getString("R"));
							yHeartRate.add(new Entry(j, heartRate));
						}else {
							yHeartRate.add(new Entry(j, 0));
						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	
		}
	
		// When no SpO2 points were produced, the chart keeps whatever data it already had.
		if (yOxi.size() > 0) {
			if (chart.getData() != null &&
					chart.getData().getDataSetCount() > 0) {
				// Once data exists, the two sets made in the else branch are reused by index, SpO2
				// at 0 and heart rate at 1, and only their values are replaced.
				LineDataSet set1 = chart.getData().getDataSetByIndex(0);
				LineDataSet set2 = chart.getData().getDataSetByIndex(1);
				set1.setValues(yOxi);
				set2.setValues(yHeartRate);
				chart.getData().notifyDataChanged();
				chart.notifyDataSetChanged();
	
			} else {
				// create a dataset and give it a type
				LineDataSet set1 = new LineDataSet(yOxi, "SPO2");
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
				// create a dataset and give it a type
				LineDataSet set2 = new LineDataSet(yHeartRate, "Heart Rate");
				set2.setColor(Color.RED);
				set2.setCircleColor(Color.RED);
				set2.setCircleRadius(3f);
				set2.setFillColor(Color.RED);
				set2.setDrawFilled(true);
	
				// create a data object with the datasets
				LineData data = new LineData(set1, set2);
				data.setDrawValues(false);
	
				// set data
				chart.setData(data);
	
			}
		}
	}
	
	@Override
	public void onClicked(int idx, int id, Object o) {
		VitalListModel.VitalsList allergiesList = (VitalListModel.VitalsList)o;
		checkData(id, allergiesList);
	}
	
	/**
	 * Only acts in edit mode. The chosen reading becomes vitalsList, and the items with ids 1, 2
	 * and 3 are removed before Delete (id 2) and Edit (id 3) are added, so repeated taps don't add
	 * duplicate actions.
	 */
	private void checkData(int position, VitalListModel.VitalsList pulseOxiMeterList) {
		if(editMode) {
			vitalsList = pulseOxiMeterList;
			if (actionMode.getMenu().size() > 0) actionMode.getMenu().removeItem(1);
			if (actionMode.getMenu().size() > 0) actionMode.getMenu().removeItem(2);
			if (actionMode.getMenu().size() > 0) actionMode.getMenu().removeItem(3);
			actionMode.getMenu().add(1, 2, 1, Engine.getInstance().getLocalizedString("kDelete", "Delete"))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			actionMode.getMenu().add(1, 3, 1, Engine.getInstance().getLocalizedString( "kEdit", "Edit"  ))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	}
}
