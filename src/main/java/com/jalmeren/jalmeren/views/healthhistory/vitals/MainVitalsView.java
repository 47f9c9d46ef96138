/*
 * Abstract base for a vital-sign history screen that pairs a list with a line chart, a wheel
 * dialog for the time range, and an action mode for editing or deleting the selected reading. A
 * subclass calls onCreate(Bundle, Class) with the activity used for editing, implements
 * handleTimeRange to react to a new start date, and calls createChartView to style the chart.
 * startDateFilterCalendar and calendarList carry the chosen range: the first holds the start date,
 * and the second holds one Calendar per day for the chart's x-axis labels. vitalsList holds the
 * selected reading and is shared by the click listener, edit and delete.
 */
package com.jalmeren.jalmeren.views.healthhistory.vitals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.managers.CustomActionMode;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.utils.GraphDayAxisFormat;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public abstract class MainVitalsView extends BaseNewView {
	
	protected ListView listView;
	protected TextView listLabel;
	protected ActionMode actionMode;
	protected CustomActionMode customActionMode;
	protected Class remoteActivity;
	/**
	 * Set on each tap in edit mode; edit serializes it to JSON, delete reads its id, and onDelete
	 * then replaces it with a request object that holds only two ids.
	 */
	protected VitalListModel.VitalsList vitalsList;
	ServiceHandler serviceHandler;
	protected LineChart chart;
	/* vitalFilter
	 *  1-week
	 *  1-month
	 *  3-month
	 *  6-month
	 *  1-year
	 *  all
	 */
	protected Calendar startDateFilterCalendar = Calendar.getInstance();
	/**
	 * Index i matches case i of the switch in timeEntry; index 2, "3 Month", agrees with the -3
	 * months that onCreate applies.
	 */
	protected final String[] timesString = new String[]{"1 Week", "1 Month", "3 Month", "6 Month", "1 Year","All"};
	
	/**
	 * Wheel position last confirmed with Done; it starts at 2 so the wheel opens on the default
	 * three-month range.
	 */
	protected int currentIndex = 2;
	Context context;
	
	Date currentDay;
	protected boolean editMode;
	
	protected List<Calendar> calendarList = new ArrayList<>();
	/**
	 * The start date moves back three months before createCalenderList runs, so the first day list
	 * already covers the default range.
	 */
	public void onCreate(Bundle savedInstanceState, Class listClass) {
		super.onCreate(savedInstanceState);
		startDateFilterCalendar.add(Calendar.MONTH, -3);
		Calendar now = Calendar.getInstance();
		currentDay = now.getTime();
		createCalenderList();
		context = this;
	
		serviceHandler = new ServiceHandler(this);
	
		setContentView(R.layout.list_chart);

		listView = (ListView) findViewById(R.id.list);
		listLabel = (TextView) findViewById(R.id.listLabel);
		chart = (LineChart) findViewById(R.id.chart1);
		// The chart starts invisible and the label starts with the no-data text; this class never
		// makes the chart visible again.
		chart.setVisibility(View.INVISIBLE);
		
		listLabel.setText(Engine.getInstance().getLocalizedString("kNoDataAvailable", "No data available"));
		remoteActivity = listClass;
		customActionMode = new CustomActionMode(this) {
			@Override
			protected void edit(){
				// Opens remoteActivity with the selected reading as JSON under "vitalEdit" and
				// waits for a result with request code 2.
				Intent i = new Intent(MainVitalsView.this, remoteActivity);
				i.putExtra("vitalEdit", new Gson().toJson(vitalsList).toString());
				startActivityForResult(i, 2);
				
			}
			
			@Override
			protected void delete() {
				// The action mode is finished before the delete request is sent with the selected
				// reading's id.
				actionMode.finish();
				onDelete(user.getUserId(), vitalsList.getVitalID());
			}
			
			  // Called when the action mode is destroyed.
			@Override
		    public void onDestroyActionMode(ActionMode mode) {
				// Leaving action mode rebuilds the listener with false, clears row highlights and
				// then removes the listener, so taps do nothing until edit mode is entered again.
				editMode = false;
				setItemClickListener(editMode);
				clearList(listView);
				listView.setOnItemClickListener(null);
			}
		};
	}
	
	/**
	 * Replaces vitalsList with a request that carries only the user id and vital id, then sends
	 * the delete. On success it dismisses the loading indicator and calls onResume directly, so
	 * the screen runs its resume path again. On failure it only dismisses the indicator and shows
	 * no message.
	 */
	private void onDelete(String userId, Integer vitalId) {
		showLoading(Engine.getInstance().getLocalizedString("kTextDeleting", "Deleting..."));
		vitalsList = new VitalListModel.VitalsList();
		vitalsList.setUserID(userId);
		vitalsList.setVitalID(vitalId);
		serviceHandler.deleteVitalList(vitalsList, new DataListener() {
			@Override
			public void onSuccess(Object data) {
				dismissLoading();
				onResume();
			}
			
			@Override
			public void onFailure(String message) {
				dismissLoading();
			}
		});
	}

	/**
	 * The listener captures mode when it is built. With true, a tap highlights the row, stores its
	 * item in vitalsList and rebuilds the action menu. With false, the first tap only swaps in a
	 * listener that does nothing.
	 */
	public void setItemClickListener(final Boolean mode) {
		listView.setOnItemClickListener(null);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				
				if(mode){
					// Clearing first leaves exactly one row highlighted. actionMode must already
					// be active here, because the menu steps below read it.
					clearList(listView);
			
					v.setSelected(true);
					v.setBackgroundColor(Color.rgb(102, 204, 255));
					// The adapter's item at pos must be a VitalListModel.VitalsList, or this cast
					// throws ClassCastException.
					vitalsList = (VitalListModel.VitalsList)listView.getItemAtPosition(pos);
					
					// Removes ids 1, 2 and 3 while the menu is not empty, so Delete (id 2) and
					// Edit (id 3) from an earlier tap are not added a second time.
					if(actionMode.getMenu().size()>0)
						actionMode.getMenu().removeItem(1);
					
					if(actionMode.getMenu().size()>0)
						actionMode.getMenu().removeItem(2);
					
					if(actionMode.getMenu().size()>0)
							actionMode.getMenu().removeItem(3);
					
				    	
					// Both items are in group 1 with order 1; Delete gets id 2 and Edit gets id 3,
					// and both always show as action buttons.
					actionMode.getMenu()
							.add(1,2, 1,
									Engine.getInstance().getLocalizedString("kDelete", "Delete"))
							.setShowAsAction(
									MenuItem.SHOW_AS_ACTION_ALWAYS);
					
					actionMode.getMenu()
							.add(1, 3, 1,
									Engine.getInstance().getLocalizedString("kEdit", "Edit"))
							.setShowAsAction(
									MenuItem.SHOW_AS_ACTION_ALWAYS);

				}else{
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			        	@Override
			        	public void onItemClick(AdapterView<?> parent, View v, int position, long id) { }
			        	
			        });
				}
			}
			
		});
	}
	
	@Override
	protected void clearList(ListView list) {
		list.clearChoices();
	    for (int x = 0; x < list.getChildCount(); x++) {
	    	list.getChildAt(x).setBackgroundColor(Color.TRANSPARENT);
	    }
	}
	
	/**
	 * Shows the six timesString ranges in a wheel opened at currentIndex. Done recomputes the
	 * start date, calls handleTimeRange and then rebuilds calendarList. Cancel leaves all state
	 * unchanged.
	 */
	protected void timeEntry() {
		LinearLayout sv = new LinearLayout(MainVitalsView.this);
		final WheelView times = new WheelView(MainVitalsView.this);
		ArrayWheelAdapter adapter = new ArrayWheelAdapter(MainVitalsView.this, timesString);
		adapter.setItemResource(R.layout.wheel_text_item);
		adapter.setItemTextResource(androidx.media.R.id.text);
		times.setViewAdapter(adapter);
		times.setVisibleItems(4);
		times.setCurrentItem(currentIndex);
		times.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		times.setInterpolator(new AnticipateOvershootInterpolator());
		sv.addView(times);
				
	    new AlertDialog.Builder(MainVitalsView.this)
	    .setView(sv)
        .setTitle(Engine.getInstance().getLocalizedString("kTimeEntry", "Time Entry"))
        .setPositiveButton(Engine.getInstance().getLocalizedString("kTextDone", "Done"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	
            	currentIndex = times.getCurrentItem();
            	
            	// Each choice starts from the current time so ranges don't stack on the previous
            	// start date; for example, "1 Week" gives today minus 7 days.
            	startDateFilterCalendar = Calendar.getInstance();
            	switch (currentIndex) {
            	case 0:
            		startDateFilterCalendar.add(Calendar.DAY_OF_MONTH, -7);
            		break;
            	case 1:
            		startDateFilterCalendar.add(Calendar.MONTH, -1);
            		break;
            	case 2:
            		startDateFilterCalendar.add(Calendar.MONTH, -3);
            		break;
            	case 3:
            		startDateFilterCalendar.add(Calendar.MONTH, -6);
            		break;
            	case 4:
            		startDateFilterCalendar.add(Calendar.YEAR, -1);
            		break;
            	case 5:
            		// Calendar months count from 0, so the month argument 1 means February. Only
            		// the date fields change, and the time of day stays at the current time. With
            		// this start, calendarList later gets about 365 entries for every year since
            		// then.
            		startDateFilterCalendar.set(1900,1,1);
            		break;
            	}
            	// handleTimeRange runs before calendarList is rebuilt, so any code inside it that
            	// reads calendarList still sees the previous range.
            	handleTimeRange(startDateFilterCalendar);
            	
            	createCalenderList();
            	
            }
        })
        .setNegativeButton(Engine.getInstance().getLocalizedString("kCancel", "Cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        })
        .show();       
	}
	
	/**
	 * Called after each Done with startDateFilterCalendar itself, so changing the argument also
	 * changes the field.
	 */
	protected abstract void handleTimeRange(Calendar now);
	
	@Override
	protected void handleHeightEntry(String inches) {}

	@Override
	protected void handleWeightEntry(String weight) {}
	
	@Override
	protected void handleDateEntry(Calendar dateCal) {}
	
	@Override
	protected void clinicreaded(String readxml) {}
	@Override
	protected void permission(String level) {}
	
	
	/**
	 * Builds one Calendar per day from the start date up to and including today, the day a
	 * reading saved just now falls on. A copy of the start date is advanced, so
	 * startDateFilterCalendar keeps its value.
	 * Example: a start 7 days back gives 8 entries.
	 */
	private void createCalenderList(){
		Calendar startDate = (Calendar) startDateFilterCalendar.clone();
    	calendarList.clear();
    	calendarList.add(startDate);
    	while(!equalsDate(startDate, Calendar.getInstance())) {
    		// Each entry is cloned before advancing so the list holds separate days, not one shared
    		// object.
    		startDate = (Calendar) startDate.clone();
    		startDate.add(Calendar.DATE, 1);
    		calendarList.add(startDate);
    	}
	}
    /**
     * Tests only day of month, year and month, so hours and minutes in either Calendar don't
     * affect the result.
     */
    private boolean equalsDate(Calendar c1, Calendar c2) {
    	return c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH) &&
    			c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
    			c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH);
    }
    
  
    
    /**
     * Styles the chart and uses calendarList for the x-axis labels, so call it after calendarList
     * matches the current range. x granularity 1 allows only whole-number steps. A max of 0 leaves
     * both y-axes without fixed bounds; any other value fixes both to 0..max.
     */
    protected void createChartView(float max) {
    	// no description text
        chart.getDescription().setEnabled(false);

        // enable touch gestures
        chart.setTouchEnabled(true);
       
        // enable scaling and dragging
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(false);

        // Animates the x direction over 1500 ms.
        chart.animateX(1500);

        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(11f);
        l.setTextColor(Color.BLACK);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

		GraphDayAxisFormat axisFormatter = new GraphDayAxisFormat(chart, calendarList);

        
        final XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(axisFormatter);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        if (max != 0) {
	        leftAxis.setAxisMaximum(max);
	        leftAxis.setAxisMinimum(0);
        }
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setTextColor(Color.BLACK);
        // The right axis gets the same bounds as the left axis, so its scale matches the left one.
        if (max != 0) {
	        rightAxis.setAxisMaximum(max);
	        rightAxis.setAxisMinimum(0);
        }
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);
    }
	
}
