/*
 * Shows the user's cholesterol readings as a list and as a four-line chart. The readings are
 * reloaded from the vitals service on every resume, after the add screen returns RESULT_OK, and
 * when the time range changes. fetchCholesterol requests readings from the chosen start to about
 * three months ahead. On success it fills the list adapter and passes the response to
 * sortForChart, which orders the readings and calls setChartData. setChartData parses each
 * reading's JSON payload and plots its L, H, G and T values at the x index of the matching day in
 * calendarList.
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
import android.view.SubMenu;
import android.view.View;
import android.widget.TextView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.adapters.healthhistory.vitals.CholesterolAdapter;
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

public class CholesterolActivity extends MainVitalsView {

    /**
     * Item ids for the add and filter menu entries; onOptionsItemSelected matches these two by id,
     * but matches the edit and info entries by title.
     */
    private static int MENU_ADD = 300;
    private static int MENU_FILTER = 400;
    Context context;
    static final String TAG = "[Vitals Cholesterol]";
    private TextView edit;
    ServiceHandler serviceHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The overload taking the add screen class runs the base setup once and names the screen
        // used to add or edit a reading.
        super.onCreate(savedInstanceState, AddCholesterolActivity.class);
        initials();

        // Tapping the edit text does the same as the Edit menu branch: it sets editMode, opens the
        // base view's customActionMode and switches how list item clicks behave.
        txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editMode = true;
                actionMode = startActionMode(customActionMode);
                setItemClickListener(editMode);
            }
        });
    }

    private void initials() {
        context = this;
        vitalsList=new VitalListModel.VitalsList();
        serviceHandler = new ServiceHandler(context);
        txtEdit.setText(Engine.getInstance().getLocalizedString("kEdit", "Edit"));
        txtEdit.setVisibility(View.VISIBLE);
        txtCancel.setText(Engine.getInstance().getLocalizedString("kCholesterolHistory", "Cholesterol History"));
        txtCancel.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);
        // The chart is built here, once, before any data arrives; setChartData later fills or
        // reuses its data sets.
        createChartView(400f);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears item clicks and closes any open action mode, so each resume starts outside edit
        // mode.
        listView.setOnItemClickListener(null);
        if (actionMode != null) {
            actionMode.finish();
            editMode = false;
        }

        Engine.getInstance().setTimercontext(context);
        // The PIN check runs only when a security PIN is set. If the inactivity timer has expired,
        // immediateStartDialog is shown; otherwise timeOver is written as false.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {

                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }
        // Reloads on every resume using the current filter start, so returning from any screen
        // refreshes the list and chart.
        fetchCholesterol(startDateFilterCalendar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The Info entry has no id, so onOptionsItemSelected finds it by its localized title.
        SubMenu subMenu = menu.addSubMenu(Engine.getInstance().getLocalizedString("kInfo","Info"));
        MenuItem infoItem = subMenu.getItem();
        infoItem.setIcon(R.drawable.info_gray_48);
        infoItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // The filter entry's title is the label of the selected range. handleTimeRange calls
        // invalidateOptionsMenu so this entry is rebuilt with the new label.
        MenuItem item = menu.add(0, MENU_FILTER, 0, timesString[currentIndex]);
        item.setIcon(R.drawable.clock2);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem addItem = menu.add(0, MENU_ADD, 0, Engine.getInstance().getLocalizedString("kAdd", "Add"));
        addItem.setIcon(R.drawable.add2_1);
        addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ADD) {
            Intent intent = new Intent(CholesterolActivity.this, AddCholesterolActivity.class);
            // Request code 1 is checked in onActivityResult, and only RESULT_OK triggers a reload.
            startActivityForResult(intent, 1);
        } else if (item.getItemId() == MENU_FILTER) {
            timeEntry();
        } else if (item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kEdit", "Edit"))) {
            editMode = true;
            actionMode = startActionMode(customActionMode);
            setItemClickListener(editMode);
        }
        else if (item.getTitle().toString().equalsIgnoreCase((Engine.getInstance().getLocalizedString("kInfo","Info")))){
            openWebView("http://www.healthapp.example/mobile/cholesterol.html","Cholesterol",R.drawable.cholesterol);
        }
        // Returns false on every branch, including the handled ones.
        return false;
    }

    private void fetchCholesterol(Calendar cal) {
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        // Runs the label update on the UI thread; if already on it, it runs at once. The label
        // stays visible unless a non-empty result hides it.
        CholesterolActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listLabel.setVisibility(View.VISIBLE);
            }
        });

        // When a dependent with a token is selected, the request is made for that token. user
        // keeps this id afterwards.
        if (Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null) {
            user.setUserId(Engine.getInstance().currentDependentData.getToken());
        }

        // Calendar is lenient by default, so month + 3 rolls over into the next year; for example,
        // month index 10 becomes index 1 of the following year.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) + 3);
        // Adds 100000 ms (100 seconds) to the end bound.
        String endDate = String.valueOf(c.getTimeInMillis() + 100000);
        // With no filter calendar, the start bound is passed as null.
        String startDate = cal == null ? null : "" + cal.getTimeInMillis();

        serviceHandler.getVitalList(user.getUserId(), "9", startDate, endDate, new DataListener() {
            public void onSuccess(Object data) {
                VitalListModel vitalResponse = (VitalListModel) data;

                // Loading is dismissed before the views change, on success and on failure alike.
                dismissLoading();
                // When the list is empty, the adapter is removed and the chart's data is cleared.
                if (vitalResponse.getVitalsList().size() > 0) {
                    CholesterolAdapter fadapt = new CholesterolAdapter(CholesterolActivity.this, R.layout.cholesterol_item, vitalResponse.getVitalsList());
                    listView.setAdapter(fadapt);
                    listLabel.setVisibility(View.GONE);
                    chart.setVisibility(View.VISIBLE);
                    // Sorting is done only for the chart, after the adapter has been set with the
                    // same list object.
                    sortForChart(vitalResponse);
                } else {
                    // An empty result removes the list adapter and clears the chart data, and the
                    // list label stays visible. onFailure changes nothing, so the previous list
                    // and chart remain.
                    listView.setAdapter(null);
                    chart.clear();
                }
            }

            public void onFailure(String string) {
                dismissLoading();
            }
        });
    }

    private void sortForChart(VitalListModel vitalResponse) {

        // Sorts the response's list in place in ascending order of getVitalDateFormat, using its
        // compareTo.
        Collections.sort(vitalResponse.getVitalsList(), new Comparator<VitalListModel.VitalsList>() {
            @Override
            public int compare(VitalListModel.VitalsList vital1, VitalListModel.VitalsList vital2) {
                return vital1.getVitalDateFormat().compareTo(vital2.getVitalDateFormat());
            }
        });
        // invalidate is called after the data is set so the chart redraws with it.
        setChartData(vitalResponse.getVitalsList());
        chart.invalidate();

    }

    /**
     * Builds one entry list per series: values1 = L, values2 = H, values3 = G, values4 = T. A
     * reading gets a point only on the x index whose calendarList day matches its own.
     */
    private void setChartData(List<VitalListModel.VitalsList> vitalsListChart) {

        ArrayList<Entry> values1 = new ArrayList<Entry>();
        ArrayList<Entry> values2 = new ArrayList<Entry>();
        ArrayList<Entry> values3 = new ArrayList<Entry>();
        ArrayList<Entry> values4 = new ArrayList<Entry>();

        for (int i = 0; i < vitalsListChart.size(); i++) {
            VitalListModel.VitalsList vitals = vitalsListChart.get(i);
            // The reading date and each calendarList entry are formatted with this same day-level
            // pattern, so matching ignores the time of day. A reading on the same day as the sixth
            // calendarList entry is plotted at x = 5.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy", Locale.US);
            // getVitalDate is parsed as epoch milliseconds. A non-numeric value throws
            // NumberFormatException, which the JSONException catch below does not handle.
            String date = sdf.format(new Timestamp(Long.parseLong(vitalsListChart.get(i).getVitalDate())));

            JSONObject jsonOb = null;

            // unescape the stored vital data so it parses as JSON
            String vitalData = vitals.getVitalData();
            // The order matters. First each two-backslash-plus-n sequence becomes a newline, then
            // every remaining backslash becomes a double quote. In the reverse order the
            // backslashes would already be gone.
            vitalData = vitalData.replace("\\\\n", "\n");
            vitalData = vitalData.replace("\\", "\"");
            try {
                jsonOb = new JSONObject(vitalData);
                // Scans the whole calendarList. Readings whose day is outside it add no points,
                // and two readings on the same day each add a point at the same x.
                for (int j = 0; j < calendarList.size(); j++) {
                    if (sdf.format(calendarList.get(j).getTime()).equals(date)) {
                        // getString throws JSONException for a missing key. Keys read before the
                        // missing one have already added their points, so the series can end up
                        // with different lengths.
                        values1.add(new Entry((j), Float.parseFloat(jsonOb.getString("L"))));
                        values2.add(new Entry((j), Float.parseFloat(jsonOb.getString("H"))));
                        values3.add(new Entry((j), Float.parseFloat(jsonOb.getString("G"))));
                        values4.add(new Entry((j), Float.parseFloat(jsonOb.getString("T"))));
                    }
                }


            } catch (JSONException e1) {
                // The parse error is printed and the loop moves on to the next reading.
                e1.printStackTrace();
            }
        }

        // Runs only when at least one LDL point exists. Otherwise the chart keeps whatever data it
        // already had.
        if (values1.size() > 0) {
            // Reuses the existing data sets by index 0 to 3. This depends on the LDL, HDL,
            // Triglyceride, Total order set in the else branch.
            if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
                LineDataSet set1 = chart.getData().getDataSetByIndex(0);
                LineDataSet set2 = chart.getData().getDataSetByIndex(1);
                LineDataSet set3 = chart.getData().getDataSetByIndex(2);
                LineDataSet set4 = chart.getData().getDataSetByIndex(3);
                set1.setValues(values1);
                set2.setValues(values2);
                set3.setValues(values3);
                set4.setValues(values4);

                // The data is notified first and then the chart, so both recompute their bounds
                // before the redraw in sortForChart.
                chart.getData().notifyDataChanged();
                chart.notifyDataSetChanged();
            } else {
                LineDataSet set1, set2, set3, set4;
                // These labels appear in the chart legend and map the payload keys L, H, G and T
                // to LDL, HDL, Triglyceride and Total.
                set1 = new LineDataSet(values1, "LDL");
                set2 = new LineDataSet(values2, "HDL");
                set3 = new LineDataSet(values3, "Triglyceride");
                set4 = new LineDataSet(values4, "Total");

                // All four series share the left axis and the same styling except color. A fill
                // alpha of 65 is out of 255.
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
                set2.setColor(Color.rgb(251, 60, 85));
                set2.setCircleColor(Color.rgb(251, 60, 85));
                set2.setLineWidth(2f);
                set2.setCircleRadius(3f);
                set2.setFillAlpha(65);
                set2.setFillColor(Color.rgb(251, 60, 85));
                set2.setHighLightColor(Color.rgb(251, 60, 85));
                set2.setDrawCircleHole(true);
                set2.setDrawFilled(true);

                set3.setAxisDependency(YAxis.AxisDependency.LEFT);
                set3.setColor(Color.rgb(255, 153, 0));
                set3.setCircleColor(Color.rgb(255, 153, 0));
                set3.setLineWidth(2f);
                set3.setCircleRadius(3f);
                set3.setFillAlpha(65);
                set3.setFillColor(Color.rgb(255, 153, 0));
                set3.setHighLightColor(Color.rgb(255, 153, 0));
                set3.setDrawCircleHole(true);
                set3.setDrawFilled(true);

                set4.setAxisDependency(YAxis.AxisDependency.LEFT);
                set4.setColor(Color.rgb(84, 46, 246));
                set4.setCircleColor(Color.rgb(84, 46, 246));
                set4.setLineWidth(2f);
                set4.setCircleRadius(3f);
                set4.setFillAlpha(65);
                set4.setFillColor(Color.rgb(84, 46, 246));
                set4.setHighLightColor(Color.rgb(84, 46, 246));
                set4.setDrawCircleHole(true);
                set4.setDrawFilled(true);

                // create a data object with the datasets
                LineData data = new LineData(set1, set2, set3, set4);
                // Hides the value text drawn at each point.
                data.setDrawValues(false);
                // set data
                chart.setData(data);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the add screen (request 1) that end with RESULT_OK reload the data; a
        // cancelled add leaves the screen as it is.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                fetchCholesterol(startDateFilterCalendar);
            }
        }
    }

    @Override
    protected void handleTimeRange(Calendar cal) {
        // Rebuilds the menu so the filter title shows the new range, then fetches from the chosen
        // start.
        invalidateOptionsMenu();
        fetchCholesterol(cal);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch restarts the inactivity timer before the event is dispatched.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }
}
