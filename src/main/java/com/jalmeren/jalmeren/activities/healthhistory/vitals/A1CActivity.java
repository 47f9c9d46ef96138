/*
 * Shows a person's A1C readings as a list and a line chart over a chosen time range. Readings are
 * fetched again when the screen resumes, when the range changes, and when the add screen reports a
 * save. fetchA1C requests vital type 16 from the filter start to just past now and fills the list
 * adapter. sortForChart then orders the readings by date, and setChartData places each one at the
 * x index of its matching day in calendarList. Edit mode starts the action mode shared with the
 * base view, and onResume closes any open one. Touches restart the inactivity timer, and on resume
 * a lock dialog appears once a set PIN's time has run out.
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
import com.jalmeren.jalmeren.adapters.healthhistory.vitals.A1CAdapter;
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
import java.util.Date;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class A1CActivity extends MainVitalsView {

	Context context;
	/**
	 * Ids that let onOptionsItemSelected tell the add and filter items apart; the info and edit
	 * items are matched by their localized titles instead.
	 */
	private static int MENU_ADD = 300;
	private static int MENU_FILTER = 400;
	ServiceHandler serviceHandler;
	static final String TAG = "[Vitals A1C]";
	private TextView edit;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The overload taking the add screen class runs the base setup once and names the screen
		// used to add or edit a reading.
		super.onCreate(savedInstanceState, AddA1CActivity.class);

		// Runs after base setup because it writes to txtEdit, txtCancel and title, which that
		// setup provides.
		initials();
		// Tapping edit sets the edit flag, starts the action mode and switches row clicks to edit
		// behaviour.
		txtEdit.setOnClickListener(v -> {
            editMode = true;
            actionMode = startActionMode(customActionMode);
            setItemClickListener(editMode);
        });
	}

	/**
	 * Creates a fresh vitalsList and service handler and reuses txtCancel as the "A1C" heading. It
	 * builds the chart here, before any data arrives, so fetchA1C can fill it later.
	 */
	private void initials()
	{
		context = this;
		vitalsList = new VitalListModel.VitalsList();
		serviceHandler = new ServiceHandler(context);
		txtEdit.setText(Engine.getInstance().getLocalizedString("kEdit", "Edit"));
		txtEdit.setVisibility(View.VISIBLE);
		txtCancel.setText(Engine.getInstance().getLocalizedString("kA1c", "A1C"));
		txtCancel.setVisibility(View.VISIBLE);
		title.setVisibility(View.GONE);
		createChartView(100f);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Rows ignore clicks until edit mode installs a listener again.
		listView.setOnItemClickListener(null);
		// An action mode still open when the screen returns is closed and edit mode is cleared.
		if (actionMode != null) {
			actionMode.finish();
			editMode = false;
		}
		Engine.getInstance().setTimercontext(context);
		// The lock check applies only when a security PIN is set.
		if(!TextUtils.isEmpty(Engine.getInstance().securityPinCode)){
			if (Engine.getInstance().timeOver) {
				Engine.getInstance().immediateStartDialog(context);
			}else{
				Engine.getInstance().timeOver = false;
			}
		}
		// Refetches on every resume, using the current filter start.
		fetchA1C(startDateFilterCalendar);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuItem info = menu.addSubMenu(Engine.getInstance().getLocalizedString("kInfo", "Info"))
				.getItem();
		info.setIcon(R.drawable.info_gray_48);
		info.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		// The filter item's title is the label of the selected range, so invalidateOptionsMenu in
		// handleTimeRange updates it.
		MenuItem ft = menu.add(0, MENU_FILTER, 0, timesString[currentIndex]);
		ft.setIcon(R.drawable.clock2);
		ft.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		MenuItem addPhysical = menu.add(0, MENU_ADD, 0,
				Engine.getInstance().getLocalizedString("kAdd", "Add"));
		addPhysical.setIcon(R.drawable.add2_1);
		addPhysical.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getTitle().toString()
				.equalsIgnoreCase(Engine.getInstance().getLocalizedString("kInfo", "Info"))) {

			// Opens an external A1C information page in a web view with the A1C title and icon.
			openWebView("http://www.mayoclinic.com/health/a1c-test/MY00142/DSECTION=results",
					"A1C", R.drawable.a1c);

		} else if (item.getItemId() == MENU_ADD) {
			Intent addA1C = new Intent(this, AddA1CActivity.class);
			// Request code 1 ties this launch to onActivityResult, which refetches on RESULT_OK.
			startActivityForResult(addA1C, 1);
		} else if (item.getItemId() == MENU_FILTER) {
			timeEntry();
		} else if(item.getTitle().toString()
				.equalsIgnoreCase(Engine.getInstance().getLocalizedString("kEdit", "Edit"))) {
			editMode = true;
			actionMode = startActionMode(customActionMode);
			setItemClickListener(editMode);
		}

		return false;
	}

	private void fetchA1C(final Calendar c) {

		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listLabel.setVisibility(View.VISIBLE);
			}
		});

		// When a dependent is selected, its token replaces the user id, so that dependent's
		// readings are fetched.
		if (Engine.getInstance().currentDependentData != null) {
			if (Engine.getInstance().currentDependentData.getToken() != null)
				user.setUserId(Engine.getInstance().currentDependentData.getToken());
		}
		Calendar cal = Calendar.getInstance();
		String startTime = "";
		// With no filter calendar the service receives a null start time instead of a millisecond
		// string.
		if (c == null) {
			startTime = null;
		} else {
			startTime = "" + c.getTimeInMillis();
		}
		// The end bound is now plus 100000 ms (100 seconds), so the range reaches slightly past
		// the current moment.
		String endTime = String.valueOf(cal.getTimeInMillis() + 100000);
		// Type id "16" matches the value AddA1CActivity sets with setVitalTypeID(16) when saving.
		serviceHandler.getVitalList(user.getUserId(), "16", startTime, endTime, new DataListener() {
			@Override
			public void onFailure(String message) {
				dismissLoading();
			}

			@Override
			public void onSuccess(Object inputObj) {
				VitalListModel vlist = (VitalListModel) inputObj;
				// Only a non-empty result replaces the chart data and hides the empty label. On an
				// empty result the chart is hidden.
				if (vlist.getVitalsList().size() > 0) {
					A1CAdapter a1CAdapter = new A1CAdapter(A1CActivity.this,
							R.layout.a1c_item, vlist.getVitalsList());
					listView.setAdapter(a1CAdapter);
					sortForChart(vlist);
					listLabel.setVisibility(View.GONE);
					chart.setVisibility(View.VISIBLE);
				} else {
					listView.setAdapter(null);
					chart.setVisibility(View.GONE);
				}
				dismissLoading();

			}
		});

	}

	/**
	 * Sorts the readings oldest first by their parsed dates before charting.
	 */
	private void sortForChart(VitalListModel vlist) {
		Collections.sort(vlist.getVitalsList(), new Comparator<VitalListModel.VitalsList>() {
			@Override
			public int compare(VitalListModel.VitalsList lhs,
                               VitalListModel.VitalsList rhs) {
				Date lhsDate = lhs.getVitalDateFormat();
				Date rhsDate = rhs.getVitalDateFormat();
				return lhsDate.compareTo(rhsDate);
			}
		});
		setChartData(vlist.getVitalsList());
		chart.invalidate();
	}

	/**
	 * For each reading, formats its millisecond date as a "MMM dd yyyy" day in the US locale and
	 * compares it with every day in calendarList. Each match adds a point with x set to that index
	 * and y set to the reading's "A" value. For example, a reading on the same day as calendarList
	 * entry 3 with A "6.5" yields Entry(3, 6.5f). Time of day is ignored, so two readings on one
	 * day give two points at the same x.
	 */
	private void setChartData(List<VitalListModel.VitalsList> vitalsList) {

		ArrayList<Entry> yVals = new ArrayList<Entry>();

		for (int i = 0; i < vitalsList.size(); i++) {
			VitalListModel.VitalsList data = vitalsList.get(i);

			// change the long value string to date here
			SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy",
					Locale.US);
			// getVitalDate must be a numeric millisecond string; the JSON catch below does not
			// handle a NumberFormatException.
			long vitalsdate = Long.parseLong(vitalsList.get(i).getVitalDate());
			String formattedDate = dateFormat.format(new Timestamp(vitalsdate));

			// Unescapes the stored text before parsing: each backslash-backslash-n sequence
			// becomes a newline, then every remaining backslash becomes a double quote.
			String vitals = data.getVitalData().replace("\\\\n", "\n")
					.replace("\\", "\"");

			JSONObject objectA1C;
			try {
				objectA1C = new JSONObject(vitals);
				for (int j = 0; j < calendarList.size(); j++) {
					Calendar c = calendarList.get(j);
					String date = dateFormat.format(c.getTime());
					if (date.equals(formattedDate)) {
						yVals.add(new Entry(j,
								Float.parseFloat(objectA1C.getString("A"))));
					}
				}
			} catch (JSONException e) {
				// A reading whose data is not JSON, or has no "A" key, adds no point, and the loop
				// moves on to the next reading.
				e.printStackTrace();
			}
		}
		// With no matching points, the chart keeps whatever data it already had.
		if(yVals.size()>0) {
			// An existing data set is reused: its values are replaced and both the data and the
			// chart are notified so the new points are drawn. Styling is applied only when the set
			// is first created.
			if (chart.getData() != null &&
					chart.getData().getDataSetCount() > 0) {
				LineDataSet set1 = chart.getData().getDataSetByIndex(0);
				set1.setValues(yVals);
				chart.getData().notifyDataChanged();
				chart.notifyDataSetChanged();
			} else {
				// create a dataset and give it a type
				LineDataSet set1 = new LineDataSet(yVals, "A1C");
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
				// Hides the value labels on individual points.
				data.setDrawValues(false);

				// set data
				chart.setData(data);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				fetchA1C(startDateFilterCalendar);
			}
		}
	}

	@Override
	protected void clinicreaded(String clinicId) {

	}

	@Override
	protected void permission(String clinicId) {

	}

	/**
	 * Called with the new start when a range is picked. It refreshes the menu so the filter title
	 * changes, then refetches.
	 */
	@Override
	protected void handleTimeRange(Calendar startDate) {
		invalidateOptionsMenu();
		fetchA1C(startDate);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch restarts the inactivity timer before normal dispatch.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}
}
