/*
 * Shows the user's blood glucose readings as a list and as a line chart over the selected date
 * range. On every resume it leaves edit mode and fetches readings through ServiceHandler, which
 * calls back with a VitalListModel. A non-empty result is given to the adapter, then sorted by
 * date and plotted. Each reading's day is matched to a day in the inherited calendarList, and that
 * day's index becomes the chart x value, while the value is converted to the unit system isMetric
 * reports. A saved reading from the add screen, or a new time range, triggers the same fetch.
 */
package com.jalmeren.jalmeren.activities.healthhistory.vitals;

import android.app.Activity;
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
import com.jalmeren.jalmeren.adapters.healthhistory.vitals.BloodGlucoseAdapter;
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

public class BloodGlucoseActivity extends MainVitalsView
{
	/**
	 * Ids for the add and filter items; the info item is added with no id and is recognised by its
	 * title instead.
	 */
	private static int MENU_ADD = Menu.NONE + 300;
	private static int MENU_FILTER = Menu.NONE + 400;
 	private static int SUBMENU_GRAPH = Menu.NONE + 1;
	private static int SUBMENU_DATERANGE = Menu.NONE + 2;
	static final String TAG = "[Vitals BloodGlucose]";
	/**
	 * Set to this activity in initials and passed to ServiceHandler and to the Engine timer calls.
	 */
	Context context;
	private TextView edit;
	ServiceHandler serviceHandler;
	private Bundle extras;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
		// The overload taking the add screen class runs the base setup once and names the screen
		// used to add or edit a reading.
		super.onCreate(savedInstanceState,AddBloodGlucoseActivity.class);
		
		initials();
		
		// Tapping Edit starts the contextual action mode and has setItemClickListener treat row
		// taps as edits; the Edit menu title runs the same three steps.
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
		vitalsList = new VitalListModel.VitalsList();
		serviceHandler = new ServiceHandler(context);
		txtEdit.setText(Engine.getInstance().getLocalizedString("kEdit", "Edit"));
		txtEdit.setVisibility(View.VISIBLE);
		txtCancel.setText(Engine.getInstance().getLocalizedString("kTextBloodGlucose", "Blood Glucose"));
		txtCancel.setVisibility(View.VISIBLE);
		title.setVisibility(View.GONE);
		
		// The value given to createChartView follows the same isMetric test that getGlucoseValue
		// uses to convert each reading: 30 when metric, 420 otherwise.
		if(isMetric())
		{
			createChartView(30f);
		}
		else
		{
			createChartView(420f);
		}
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
		
		// Registers this screen with the Engine timer; when a PIN is set and timeOver is already
		// true, the PIN dialog is shown as soon as the screen returns.
		Engine.getInstance().setTimercontext(context);
	    if(!TextUtils.isEmpty(Engine.getInstance().securityPinCode))
	    {
	    	if(Engine.getInstance().timeOver)
	    		Engine.getInstance().immediateStartDialog(context);
	    	else
	    		Engine.getInstance().timeOver = false;
	    }
	    
		// Refetches on every resume, using the filter start kept by the base view.
		fetchBloodGlucose(startDateFilterCalendar);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuItem icon = menu.addSubMenu(Engine.getInstance().getLocalizedString("kInfo", "Info")).getItem();
		icon.setIcon(R.drawable.info_gray_48);
		icon.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		// The filter item's title is the label of the current range; handleTimeRange calls
		// invalidateOptionsMenu so this title is rebuilt after the range changes.
		MenuItem filterIcon = menu.add(0, MENU_FILTER, 0, timesString[currentIndex]);
		filterIcon.setIcon(R.drawable.clock2);
		filterIcon.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		MenuItem addIcon = menu.add(0, MENU_ADD, 0, Engine.getInstance().getLocalizedString("kAdd", "Add"));
		addIcon.setIcon(R.drawable.add2_1);
		addIcon.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// The info item carries no id, so it is matched by comparing its title with the same
		// localized string; any other item falls through, and false is always returned.
		if(item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kInfo", "Info")))
		{
			openWebView("http://www.healthapp.example/mobile/glucose.html", Engine.getInstance().getLocalizedString("kTextBloodGlucose", "Blood Glucose"), R.drawable.blood_glucose);
		}
		else if (item.getItemId() == MENU_ADD) 
		{
			Intent intent = new Intent(this, AddBloodGlucoseActivity.class);
			// Request code 1 is the code onActivityResult checks before it refetches.
			startActivityForResult(intent, 1);
		}
		else if (item.getItemId() == MENU_FILTER) 
		{	
			timeEntry();
		}
		else if(item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kEdit", "Edit")))
		{
			editMode = true;
			actionMode = startActionMode(customActionMode);
			setItemClickListener(editMode);
		}
		return false;
	}
	
	private void fetchBloodGlucose(Calendar cal)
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
		
		Calendar now =Calendar.getInstance();
		
		
		
		// A null calendar sends a null start. The end is now plus 100000 ms (100 s), so a reading
		// stamped at the moment of the request still falls inside the range.
		serviceHandler.getVitalList(user.getUserId(), "2", cal == null ? null : ""+cal.getTimeInMillis(), 
							String.valueOf(now.getTimeInMillis() + 100000), new DataListener() 
		{
			@Override
			public void onSuccess(Object data) 
			{
				VitalListModel model = (VitalListModel) data;
				
				// An empty result clears the list and hides the chart.
				if(model.getVitalsList().size() > 0)
				{
					// The adapter is built first; sortForChart then sorts the same list object in
					// place by getVitalDateFormat.
					BloodGlucoseAdapter adapter = new BloodGlucoseAdapter(BloodGlucoseActivity.this,R.layout.blood_glucose_item, model.getVitalsList());
					listView.setAdapter(adapter);
					sortForChart(model);
					listLabel.setVisibility(View.GONE);
					chart.setVisibility(View.VISIBLE);
				}
				else {
					listView.setAdapter(null);
					chart.setVisibility(View.GONE);
				}
				
				dismissLoading();
			}

			@Override
			public void onFailure(String message) 
			{
				// On failure, the adapter and chart keep what they showed before; only the loading
				// indicator is removed.
				dismissLoading();
			}
		});
	}
	
	private void sortForChart(VitalListModel model)
	{
		// Sorts ascending by getVitalDateFormat, so chart entries are added in date order.
		Collections.sort(model.getVitalsList(), new Comparator<VitalListModel.VitalsList>() 
		{
			@Override
			public int compare(VitalListModel.VitalsList bg1, VitalListModel.VitalsList bg2) 
			{
				return bg1.getVitalDateFormat().compareTo(bg2.getVitalDateFormat());
			}
		});
		setChartData(model.getVitalsList());
		chart.invalidate();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (requestCode == 1) 
		{
			if (resultCode == Activity.RESULT_OK) 
				fetchBloodGlucose(startDateFilterCalendar);
		}
	}
	
	private void setChartData(List<VitalListModel.VitalsList> values) 
	{
		ArrayList<Entry> barEntriesForGlucose = new ArrayList<Entry>();
	  	LineDataSet set1;
	  	
		for(int i=0; i< values.size(); i++)
		{
			VitalListModel.VitalsList reading = values.get(i);
			
			// Dates are compared by day as "MMM dd yyyy" strings in Locale.US, so all readings on
			// one day share one x value; getVitalDate is parsed as epoch milliseconds.
			SimpleDateFormat s = new SimpleDateFormat("MMM dd yyyy", Locale.US);
            String format = s.format(new Timestamp(Long.parseLong(values.get(i).getVitalDate())));
    		
            // Stored data uses backslashes where JSON has quotes: each two-backslash-n sequence
            // becomes a newline, then every remaining backslash becomes a double quote, so
            // {\V\:\5.5\} turns into {"V":"5.5"}.
            String vitalData = reading.getVitalData().replace("\\\\n", "\n").replace("\\","\"");
            
			try 
			{	
				JSONObject jsonObj = new JSONObject(vitalData);
				
				// x is the index of the matching day in calendarList. A reading whose day is not
				// in that list adds no entry, and a JSON error skips only that reading.
				for(int r=0; r <calendarList.size(); r++)
				{
					if(s.format(calendarList.get(r).getTime()).equals(format))
					{	
						float x = r; 
						float y = getGlucoseValue(jsonObj);
						
						barEntriesForGlucose.add(new Entry(x, y));
					}
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		
		// With no entries, the chart keeps whatever data it had. Otherwise an existing first
		// dataset gets the new values, or a styled Glucose set is created.
		if(barEntriesForGlucose.size() > 0)
			{			
				if (chart.getData() != null &&
				        chart.getData().getDataSetCount() > 0) {
				    
				    set1 = chart.getData().getDataSetByIndex(0);
				    set1.setValues(barEntriesForGlucose);
				   
				    chart.getData().notifyDataChanged();
				    chart.notifyDataSetChanged();
				    
				} else {
					set1 = new LineDataSet(barEntriesForGlucose, "Glucose");
					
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
			        
				    LineData data = new LineData(set1);
				    data.setDrawValues(false);
		            chart.setData(data);
				}
			}
	}
	
	/**
	 * Reads the value under V and the unit under U, converts it to the unit system isMetric
	 * reports, and returns 0 if either key is missing. Metric results keep two decimals: V 180 in
	 * mg/dL gives 180 / 18.15 = 9.917, formatted as 9.92. Other results are whole numbers: V 5.5
	 * in mmol/L gives 5.5 * 18.15 = 99.825, formatted as 99.83, with integer part 99.
	 */
	Float getGlucoseValue(JSONObject jsonObj)
	{
		try
		{
			if(isMetric())
			{
				if(jsonObj.getString("U").equals("mmol/L"))
				{
					Float value = Float.parseFloat(jsonObj.getString("V"));
					// Locale.US keeps a dot as the decimal separator, so Float.valueOf can parse
					// the formatted text.
					return Float.valueOf(String.format(Locale.US, "%.2f", value));
				}
				Float value = Float.parseFloat(jsonObj.getString("V"));
				double d = value;
				d = d / 18.15;
				return Float.valueOf(String.format(Locale.US, "%.2f", (float) d));
			}
			else
			{
				if(jsonObj.getString("U").equals("mg/dL"))
				{
					Float value = Float.parseFloat(jsonObj.getString("V"));
					
					// Rounds to two decimals and then keeps the integer part, so 126.996 becomes
					// "127.00" and then 127, while 126.4 becomes 126.
					String temp = String.format(Locale.US, "%.2f", value);
					String integerPart = temp.split("\\.")[0];
					
					
					return Float.valueOf(integerPart);
				}
				Float value = Float.parseFloat(jsonObj.getString("V"));
				double d = value;
				d = d * 18.15;
				
				String temp = String.format(Locale.US, "%.2f", (float) d);
				String integerPart = temp.split("\\.")[0];
				
				System.out.println(integerPart);
				return Float.valueOf(integerPart);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return 0f;
	}
	
	@Override
	protected void permission(String permission) 
	{ }
	
	@Override
	protected void clinicreaded(String doctorId)
	{ }
	
	@Override
	protected void handleTimeRange(Calendar calendar) 
	{
		// Rebuilds the menu so the filter title shows the new range, then fetches from the chosen
		// start.
		invalidateOptionsMenu();
		fetchBloodGlucose(calendar);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) 
	{
		// Every touch restarts the Engine timer through timeHandlingStart before normal dispatch.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}
}
