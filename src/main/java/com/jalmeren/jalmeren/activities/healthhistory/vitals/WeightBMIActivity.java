/*
 * Shows weight and BMI readings as a list and as a two-line chart, weight in kilograms in blue and
 * BMI in red, over the days in the inherited calendarList. fetchWeight requests type "6" readings
 * from the chosen start time up to the present. On success it fills the list with WeightBMIAdapter
 * and then calls sortForChart, which sorts the same list in place, oldest first, before
 * setChartData parses each reading's JSON into points. The add screen, edit mode, time-range
 * filter, PIN timeout check and reload on resume work as in the other vitals screens built on
 * MainVitalsView.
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
import com.jalmeren.jalmeren.adapters.healthhistory.vitals.WeightBMIAdapter;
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
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WeightBMIActivity extends MainVitalsView {

    static final String TAG = "[Vitals Weight BMI]";
    Context context;
    /**
     * Menu ids matched in onOptionsItemSelected; they sit above Menu.FIRST so the two items do not
     * clash.
     */
    private static int MENU_FILTER = Menu.FIRST + 399;
    private static int MENU_ADD = Menu.FIRST + 299;
    private static int SUBMENU_GRAPH = Menu.FIRST;
    private static int SUBMENU_DATERANGE = Menu.FIRST + 1;
    ServiceHandler serviceHandler;
    private TextView edit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This overload of onCreate names the screen used to add or edit a weight reading.
        super.onCreate(savedInstanceState, AddWeightBMIActivity.class);

        initials();
        txtEdit.setOnClickListener((v) -> {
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
        txtCancel.setText(Engine.getInstance().getLocalizedString("kWeightHistory", "Weight History"));
        txtCancel.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();

        // List rows stay inert until edit mode attaches a click listener.
        listView.setOnItemClickListener(null);

        // Any edit mode left open is ended, so the screen always resumes in normal mode.
        if (actionMode != null) {
            actionMode.finish();
            editMode = false;
        }

        Engine.getInstance().setTimercontext(context);
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }
        // Reloads the readings from the current filter start on every resume.
        fetchWeight(startDateFilterCalendar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // The filter item shows the current range label, which handleTimeRange refreshes through
        // invalidateOptionsMenu.
        MenuItem it = menu.add(Menu.NONE, MENU_FILTER, Menu.NONE, timesString[currentIndex]);
        it.setIcon(R.drawable.clock2);
        it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


        // The add item has an empty title and is shown by its icon alone.
        it = menu.add(Menu.NONE, MENU_ADD, Menu.NONE, "");
        it.setIcon(R.drawable.add2_1);
        it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ADD) {
            Intent i = new Intent(this, AddWeightBMIActivity.class);
            startActivityForResult(i, 1);
        } else if (item.getItemId() == MENU_FILTER) {
            timeEntry();
        } else if (item.getTitle().toString().equalsIgnoreCase(
                Engine.getInstance().getLocalizedString("kEdit", "Edit"))) {
            editMode = true;
            actionMode = startActionMode(customActionMode);
            setItemClickListener(editMode);
        }
        return false;
    }

    private void fetchWeight(Calendar startCal) {
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                listLabel.setVisibility(View.VISIBLE);
            }
        });
        // A selected dependent's token replaces the user id, so the request is made for that
        // dependent.
        if (Engine.getInstance().currentDependentData != null
                && Engine.getInstance().currentDependentData.getToken() != null)
            user.setUserId(Engine.getInstance().currentDependentData.getToken());

        Calendar endCal = Calendar.getInstance();


        // The end bound is now plus 100000 ms (100 seconds), sent as epoch milliseconds; unlike
        // temperature, no months are added.
        String endCalString = "" + (endCal.getTimeInMillis() + 100000);
        serviceHandler.getVitalList(user.getUserId(), "6", startCal == null ? null : "" + startCal.getTimeInMillis(), endCalString, new DataListener() {

            @Override
            public void onSuccess(Object data) {
                VitalListModel vitalListModel = (VitalListModel) data;
                if (vitalListModel.getVitalsList().size() > 0) {
                    WeightBMIAdapter weightAdapter = new WeightBMIAdapter(
                            WeightBMIActivity.this, R.layout.weight_bmi_item,
                            vitalListModel.getVitalsList());
                    listView.setAdapter(weightAdapter);
                    listLabel.setVisibility(View.GONE);
                    chart.setVisibility(View.VISIBLE);
                    // The adapter already holds this list, and sortForChart then sorts it oldest
                    // first in place.
                    sortForChart(vitalListModel);

                } else {
                    listView.setAdapter(null);
                    // With no readings the chart is hidden and the list adapter is removed.
                    chart.setVisibility(View.GONE);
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
     * Sorts in place by getVitalDateFormat, oldest first, so the points are added in date order,
     * then redraws the chart.
     */
    private void sortForChart(VitalListModel vitalListModel) {
        Collections.sort(vitalListModel.getVitalsList(),
                (v1, v2) -> (v1.getVitalDateFormat()).compareTo(v2.getVitalDateFormat()));

        setChartData(vitalListModel.getVitalsList());
        chart.invalidate();
    }

    /**
     * Each reading is matched to the index of its "MMM dd yyyy" day in calendarList, and that
     * index is its x value. A reading whose day is missing from calendarList gets no points. Each
     * match adds one weight point and one BMI point at the same x, so both lists stay the same
     * length.
     */
    private void setChartData(List<VitalsList> vitalsList) {

        ArrayList<Entry> yVals1 = new ArrayList<>();
        ArrayList<Entry> yVals2 = new ArrayList<>();
        for (int i =0 ; i<vitalsList.size() ; i++) {
            VitalsList vitalData = vitalsList.get(i);

            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy", Locale.US);
            String fo = dateFormat.format(new Timestamp(Long.parseLong(vitalsList.get(i).getVitalDate())));

            String str = vitalData.getVitalData();
            // Turns each two-backslash-plus-n sequence into a newline, then each remaining
            // backslash into a double quote, so that the stored text parses as JSON.
            str = str.replace("\\\\n", "\n");
            str = str.replace("\\", "\"");
            JSONObject json = null;

            try {
                json = new JSONObject(str);
                for(int j=0;j<calendarList.size();j++){
                    if(dateFormat.format(calendarList.get(j).getTime()).equals(fo)) {
                        yVals1.add(new Entry((float)j, convertWeightKg(json)));

                        // Commas are stripped from "B" before it is parsed, so "1,234.5" is
                        // plotted as 1234.5.
                        yVals2.add(new Entry((float)j, Float.parseFloat(json.getString("B").contains(",") ? json.getString("B").replace(",", ""): json.getString("B"))));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(yVals1.size()>0){
            // If data sets already exist, index 0 takes the new weight values and index 1 the new
            // BMI values, so the two sets must keep that order.
            if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
                LineDataSet set1 = chart.getData().getDataSetByIndex(0);
                LineDataSet set2 = chart.getData().getDataSetByIndex(1);
                set1.setValues(yVals1);
                set2.setValues(yVals2);
                chart.getData().notifyDataChanged();
                chart.notifyDataSetChanged();
            } else {

                // Both sets use the left axis, so weight in kilograms and BMI share one scale.
                LineDataSet set1 = new LineDataSet(yVals1,"Weight");
                LineDataSet set2 = new LineDataSet(yVals2,"BMI");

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

                LineData data = new LineData(set1,set2);
                data.setDrawValues(false);

                // set data
                chart.setData(data);
            }
        }
    }

    /**
     * A "U" of "lbs" is converted at 0.453592 kg per pound, so 150 lbs becomes about 68.04 kg; any
     * other unit is returned as it is. A missing key gives 0.
     */
    float convertWeightKg(JSONObject json) {
        try {

            String str = json.getString("U");

            if (str.equals("lbs")) {
                double value = Float.parseFloat(json.getString("W"));
                return (float) (0.453592 * value);
            } else {
                return Float.parseFloat(json.getString("W"));
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
            return 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Reloads only when the add screen, started with request code 1, reports success.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            fetchWeight(startDateFilterCalendar);
        }
    }

    @Override
    protected void handleTimeRange(Calendar custom) {
        // Rebuilds the menu so the filter label matches the new range, then reloads from the
        // custom start.
        invalidateOptionsMenu();
        fetchWeight(custom);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch restarts Engine's inactivity timer before the event is dispatched.
        Engine.getInstance().timeHandlingStart(context);

        return super.dispatchTouchEvent(ev);
    }




    /**
     * Results delivered to this callback and to permission below are ignored on this screen.
     */
    @Override
    protected void clinicreaded(String result) {


    }

    @Override
    protected void permission(String result) {

    }


}
