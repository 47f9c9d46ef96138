/*
 * Shows blood pressure readings as a list and as a chart of three lines, labelled HeartRate,
 * Systolic and Diastolic, over the selected date range. initials caches localized menu titles in
 * fields, and those fields are used both to build the menu and to recognise tapped items. Each
 * resume leaves edit mode, registers this activity as the chart's value listener, and fetches
 * readings through ServiceHandler. A non-empty VitalListModel is charted first and then sorted
 * newest first for the adapter. The settings item opens BpLimitsActivity, and a saved reading or a
 * new time range triggers the same fetch.
 */
package com.jalmeren.jalmeren.activities.healthhistory.vitals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.adapters.healthhistory.vitals.BloodPressureAdapter;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.vitals.MainVitalsView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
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

public class BloodPressureActivity extends MainVitalsView implements OnChartValueSelectedListener
{
 	private static int MENU_ADD = Menu.NONE + 300;
	private static int MENU_FILTER = Menu.NONE + 400;
 	private static int SUBMENU_GRAPH = Menu.NONE + 1;
	private static int SUBMENU_DATERANGE = Menu.NONE + 2;
	private static int SUBMENU_SETTINGS = Menu.NONE + 3;
	static final String TAG = "[Vitals BloodPressure]";
	Context context;
	private TextView edit;
	ServiceHandler serviceHandler;
	Typeface tfLight;
	
	/**
	 * Localized titles read once in initials. Menu items are created with them and
	 * onOptionsItemSelected compares titles against them, so initials must run before
	 * onCreateOptionsMenu.
	 */
	String info,kEdit,kSetting,kAdd;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Only the onCreate overload that takes the add-screen class is
		// called here.
		super.onCreate(savedInstanceState,AddBloodPressureActivity.class);
		// The loading indicator shows during setup; fetchBloodPressure shows it again when
		// onResume runs.
		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		initials();		
		
		txtEdit.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				editMode = true;
				actionMode = startActionMode(customActionMode);
				setItemClickListener(editMode);
			}
		});
	}
	
	private void initials()
	{
		context = this;
		
		info = Engine.getInstance().getLocalizedString("kInfo", "Info");
		kEdit = Engine.getInstance().getLocalizedString("kEdit", "Edit");
		kSetting = Engine.getInstance().getLocalizedString("kSettings", "Settings");
		kAdd = Engine.getInstance().getLocalizedString("kAdd", "Add");
		
		txtEdit.setText(Engine.getInstance().getLocalizedString("kEdit", "Edit"));
		txtEdit.setVisibility(View.VISIBLE);
		txtCancel.setText("BP");
		txtCancel.setVisibility(View.VISIBLE);
		title.setVisibility(View.GONE);
		serviceHandler = new ServiceHandler(context);
		// Unlike the glucose screen, the chart setup value is a fixed 150 whatever the unit
		// system.
		createChartView(150f);
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		
		/*
		 * Clear the record click listener on resume.
		 */
		listView.setOnItemClickListener(null);
			
		// Resuming always leaves edit mode: the row click listener was cleared just above, and any
		// open action mode is finished so editMode matches it.
		if( actionMode != null)
		{
			actionMode.finish();
			editMode = false;
		}
		
		// When a PIN is set and timeOver is already true, the PIN dialog is shown as soon as the
		// screen returns.
		Engine.getInstance().setTimercontext(context);
	    if(!TextUtils.isEmpty(Engine.getInstance().securityPinCode))
	    {
	    	if(Engine.getInstance().timeOver)
	    		Engine.getInstance().immediateStartDialog(context);
	    	else
	    		Engine.getInstance().timeOver = false;
	    }
	    
	    // Set on every resume; onValueSelected and onNothingSelected take no action.
	    chart.setOnChartValueSelectedListener(this);
	    fetchBloodPressure(startDateFilterCalendar);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuItem icon = menu.addSubMenu(info).getItem();
		icon.setIcon(R.drawable.info_gray_48);
		icon.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		// The info and settings items carry no id, so onOptionsItemSelected matches them by title.
		MenuItem subMenu = menu.addSubMenu(kSetting).getItem(); // setting submenu
		subMenu.setIcon(R.drawable.a1c);
		subMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		MenuItem filterIcon = menu.add(0, MENU_FILTER, 0, timesString[currentIndex]);
		filterIcon.setIcon(R.drawable.clock2);
		filterIcon.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		MenuItem addIcon = menu.add(0, MENU_ADD, 0, kAdd);
		addIcon.setIcon(R.drawable.add2_1);
		addIcon.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return true;
	}
	
	/**
	 * Ids are checked first for add and filter, then edit, info and settings are matched by title
	 * against the cached strings; false is always returned.
	 */
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		if (item.getItemId() == MENU_ADD) 
		{
			Intent intent = new Intent(this, AddBloodPressureActivity.class);
			// Request code 1 is the code onActivityResult checks before it refetches.
			startActivityForResult(intent, 1);
		}
		else if (item.getItemId() == MENU_FILTER) {	
			timeEntry();
		}
		else if(item.getTitle().toString().equalsIgnoreCase(kEdit))
		{
			editMode = true;
			actionMode = startActionMode(customActionMode);
			setItemClickListener(editMode);
		}
		else if(item.getTitle().toString().equalsIgnoreCase(info))
		{
			openWebView("http://www.healthapp.example/mobile/bloodpressure.html",
					"Blood Pressure", R.drawable.blood_pressure);
		}else if(item.getTitle().toString().equalsIgnoreCase(kSetting))
		{
			Intent intent = new Intent(this, BpLimitsActivity.class);
			startActivity(intent);
		}
		return false;
	}

	private void fetchBloodPressure(Calendar cal)
	{
		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		
		runOnUiThread(new Runnable()
		{
			public void run() 
			{
				listLabel.setVisibility(View.VISIBLE);
			}
		});	
		
		// When Engine holds a selected dependent with a token, that token replaces the user id, so
		// the fetched readings are the dependent's.
		if(Engine.getInstance().currentDependentData!= null && Engine.getInstance().currentDependentData.getToken() != null)
		{
			user.setUserId(Engine.getInstance().currentDependentData.getToken());
		}
		
		if(Engine.getInstance().currentDependentData!= null && Engine.getInstance().currentDependentData.getToken() != null)
		{
			user.setUserId(Engine.getInstance().currentDependentData.getToken());
		}
		Calendar now =Calendar.getInstance();

		// A null calendar sends a null start. The end is now plus 100000 ms (100 s), so a reading
		// stamped at the moment of the request still falls inside the range.
		serviceHandler.getVitalList(user.getUserId(), "1", cal == null ? null : ""+cal.getTimeInMillis(), 
					String.valueOf(now.getTimeInMillis() + 100000), new DataListener() 
		{
			@Override
			public void onSuccess(Object data) 
			{
				// Loading is dismissed before the result is applied, for both empty and non-empty
				// results.
				dismissLoading();
				VitalListModel model = (VitalListModel) data;
				
				if(model.getVitalsList().size() > 0)
				{
					// Charting comes before the sort, so the chart sees the list in the order the
					// service returned it; the adapter then gets it sorted.
					setChartData(model.getVitalsList());
					chart.invalidate();
					
					Collections.sort(model.getVitalsList(), new Comparator<VitalListModel.VitalsList>() 
					{
						@Override
						public int compare(VitalListModel.VitalsList bp1, VitalListModel.VitalsList bp2) {
							// Comparing bp2 to bp1 gives descending order, so the newest reading
							// is listed first.
							return bp2.getVitalDateFormat().compareTo(bp1.getVitalDateFormat());
						}
					});
					
					BloodPressureAdapter adapter = new BloodPressureAdapter(BloodPressureActivity.this, R.layout.blood_pressure_item, model.getVitalsList());
					listView.setAdapter(adapter);
					
					
					listLabel.setVisibility(View.GONE);
					chart.setVisibility(View.VISIBLE);
				}
				else
				{
					listView.setAdapter(null);
					chart.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(String message) 
			{
				dismissLoading();
			}
		});
	}
	
	private void setChartData(List<VitalListModel.VitalsList> values) 
	{
		ArrayList<Entry> barEntriesForHeartRate = new ArrayList<Entry>();
		ArrayList<Entry> barEntriesForSystolic = new ArrayList<Entry>();
	  	ArrayList<Entry> barEntriesDiastolic = new ArrayList<Entry>();
	  	LineDataSet set1,set2,set3;
	  	
		for(int i=0; i< values.size(); i++)
		{
			VitalListModel.VitalsList bps = values.get(i);
			
			// Dates are compared by day as "MMM dd yyyy" strings in Locale.US, so all readings on
			// one day share one x value.
			SimpleDateFormat s = new SimpleDateFormat("MMM dd yyyy", Locale.US);
            String format = s.format(new Timestamp(Long.parseLong(values.get(i).getVitalDate())));
    		
            // Each two-backslash-n sequence becomes a newline, then every remaining backslash
            // becomes a double quote, so {\S\:\120\} turns into {"S":"120"}.
            String vitalData = bps.getVitalData().replace("\\\\n", "\n").replace("\\", "\"");
            
			try 
			{	
				JSONObject jsonObj = new JSONObject(vitalData);
				
				for(int r=0; r <calendarList.size(); r++)
				{
					// Each day match adds three entries at the same x, from keys R, S and D. A
					// missing key throws after any earlier entries for that reading were already
					// added, so the three lists can end up with different lengths.
					if(s.format(calendarList.get(r).getTime()).equals(format))
					{	
						float x = r; 
						float y = Float.parseFloat(jsonObj.getString("R"));
						
						barEntriesForHeartRate.add(new Entry(x, y));
						
						float z = Float.parseFloat(jsonObj.getString("S"));
						
						barEntriesForSystolic.add(new Entry(x, z));
						
						float l = Float.parseFloat(jsonObj.getString("D"));
						
						barEntriesDiastolic.add(new Entry(x, l));
					}
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		
		// Only the heart-rate list is tested. The reuse branch expects the existing chart data to
		// hold the three sets at indices 0, 1 and 2 in the order built below.
		if(barEntriesForHeartRate.size() > 0)
			{			
				if (chart.getData() != null &&
				        chart.getData().getDataSetCount() > 0) {
				    
				    set1 = chart.getData().getDataSetByIndex(0);
				    set2 = chart.getData().getDataSetByIndex(1);
				    set3 = chart.getData().getDataSetByIndex(2);
				    set1.setValues(barEntriesForHeartRate);
				    set2.setValues(barEntriesForSystolic);
				    set3.setValues(barEntriesDiastolic);
				   
				    chart.getData().notifyDataChanged();
				    chart.notifyDataSetChanged();
				    
				} else {
					// The heart-rate line uses holo blue; systolic is drawn red, and diastolic
					// yellow with a holo blue fill.
					set1 = new LineDataSet(barEntriesForHeartRate, "HeartRate");
					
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
			        
			        set2 = new LineDataSet(barEntriesForSystolic,"Systolic");
			        set2.setColor(Color.RED);
			        set2.setCircleColor(Color.RED);
			        set2.setCircleRadius(3f);
			        set2.setFillColor(Color.RED);
			        set2.setDrawFilled(true);
			        
			        
			        set3 = new LineDataSet(barEntriesDiastolic,"Diastolic");
			        set3.setAxisDependency(YAxis.AxisDependency.LEFT);
			        set3.setColor(Color.YELLOW);
			        set3.setCircleColor(Color.YELLOW);
			        set3.setLineWidth(2f);
			        set3.setCircleRadius(3f);
			        set3.setFillAlpha(65);
			        set3.setFillColor(ColorTemplate.getHoloBlue());
			        set3.setHighLightColor(Color.YELLOW);
			        set3.setDrawCircleHole(true);
			        set3.setDrawFilled(true);
			        set3.setCircleColorHole(Color.WHITE); 
			         
			        
				    // The order of the sets here fixes the indices 0, 1 and 2 that the reuse
				    // branch reads back.
				    LineData data = new LineData(set1,set2,set3);
				    data.setDrawValues(false);
		            chart.setData(data);
				}
			}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only a RESULT_OK from the add screen started with code 1 refetches.
		if (requestCode == 1) 
		{
			if (resultCode == Activity.RESULT_OK) 
			{
				fetchBloodPressure(startDateFilterCalendar);
			}
		}
	}
	
	@Override
	protected void permission(String permission) 
	{

	}
	
	@Override
	protected void clinicreaded(String doctor_id) {}
	
	@Override
	protected void handleTimeRange(Calendar calendar) 
	{
		// Rebuilds the menu so the filter title shows the new range, then fetches from the chosen
		// start.
		invalidateOptionsMenu();
		fetchBloodPressure(calendar);
	}

	@Override
	public void onValueSelected(Entry e, Highlight h) {
		
	}

	@Override
	public void onNothingSelected() {
		
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) 
	{
		// Every touch restarts the Engine timer through timeHandlingStart before normal dispatch.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}
}
