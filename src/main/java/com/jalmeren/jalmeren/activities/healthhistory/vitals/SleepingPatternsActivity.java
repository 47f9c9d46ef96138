/*
 * Lists sleep records fetched with vital type "3" for the signed-in user, or for the current
 * dependent when one has a token. The base chart is hidden and the readings go to
 * SleepingPatternAdapter in the order the service returns them. Loading runs on resume, after a
 * new time range is chosen, and when the add screen returns RESULT_OK for request code 1. Edit
 * mode starts the base customActionMode from either txtEdit or an Edit menu title, and every touch
 * first calls Engine's timeHandlingStart.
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
import com.jalmeren.jalmeren.adapters.healthhistory.vitals.SleepingPatternAdapter;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.vitals.MainVitalsView;

import java.util.Calendar;

public class SleepingPatternsActivity extends MainVitalsView { 
    static final String TAG = "[Vitals Sleeping Patters]";
    private static int MENU_ADD = 300;
    private static int MENU_FILTER = 400;
    private static int SUBMENU_GRAPH = 1;
    private static int SUBMENU_DATERANGE = 2;

    Context context;
    private TextView edit;
    ServiceHandler serviceHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, AddSleepingPatternsActivity.class);
        initials();

        // Tapping the header Edit label enters edit mode, matching the Edit branch of
        // onOptionsItemSelected.
        txtEdit.setOnClickListener(v-> {
            editMode = true;
            actionMode = SleepingPatternsActivity.this.startActionMode(SleepingPatternsActivity.this.customActionMode);
            setItemClickListener(editMode);
        });
    }

    private void initials() {
        context = this;
        vitalsList = new VitalListModel.VitalsList();
        serviceHandler = new ServiceHandler(context);
        // This screen shows only the list, so the chart from the base view is hidden from the
        // start.
        chart.setVisibility(View.GONE);

        txtEdit.setText(Engine.getInstance().getLocalizedString("kEdit", "Edit"));
        txtEdit.setVisibility(View.VISIBLE);
        txtCancel.setText( Engine.getInstance().getLocalizedString("kSleepHistory", "Sleep History"));
        txtCancel.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any action mode left from before the pause and leaves edit mode before the list
        // is reloaded.
        listView.setOnItemClickListener(null);
        if (actionMode != null) {
            actionMode.finish();
            editMode = false;
        }
        Engine.getInstance().setTimercontext(context);
        // The timeout dialog appears only when a security PIN is set and Engine reports the time
        // as over.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            }else {
                Engine.getInstance().timeOver = false;
            }
        }

        fetchSleepingPatterns(startDateFilterCalendar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The filter item is labelled with the current range from timesString, which is why
        // handleTimeRange invalidates the menu.
        MenuItem filterItem = menu.add(0, MENU_FILTER, 0, timesString[currentIndex]);
        filterItem.setIcon(R.drawable.clock2);
        filterItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


        // The add item has an empty title and is shown by its icon alone.
        MenuItem addItem = menu.add(0, MENU_ADD, 0, "");
        addItem.setIcon(R.drawable.add2_1);
        addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == MENU_ADD){
            startActivityForResult(new Intent(this, AddSleepingPatternsActivity.class), 1);
        }else if(item.getItemId() == MENU_FILTER){
            timeEntry();

        }else if(item.getTitle().toString().equalsIgnoreCase( Engine.getInstance().getLocalizedString("kEdit", "Edit")) ) {
            // This branch is reached only when an item's title equals the localized Edit text,
            // ignoring case.
            editMode = true;
            actionMode = SleepingPatternsActivity.this.startActionMode(SleepingPatternsActivity.this.customActionMode);
            setItemClickListener(editMode);
        }
        return false;
    }

    private void fetchSleepingPatterns(Calendar rangeCalendar) {

        showLoading( Engine.getInstance().getLocalizedString( "kMsgLoading", "Loading..." ));

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                listLabel.setVisibility(View.VISIBLE);
            }
        });


        if (Engine.getInstance().currentDependentData != null) {
            if (Engine.getInstance().currentDependentData.getToken() != null) {
                user.setUserId(Engine.getInstance().currentDependentData.getToken());
            }
        }
        // The end bound is pushed ten years past now, plus 100000 ms, so readings dated in the
        // future are also returned.
        Calendar nowCal = Calendar.getInstance();
        int year = nowCal.get(Calendar.YEAR);
        year += 10;
        nowCal.set(Calendar.YEAR, year);
        serviceHandler.getVitalList(user.getUserId(), "3", rangeCalendar == null ? null : rangeCalendar.getTimeInMillis() + "",
                (nowCal.getTimeInMillis() + 100000) + "", new DataListener() {
                    @Override
                    public void onSuccess(Object data) {
                        VitalListModel vitalListModel = (VitalListModel)data;
                        // Unlike the pulse oximeter screen, the readings are not sorted before the
                        // adapter gets them.
                        if(vitalListModel.getVitalsList().size()>0) {
                            SleepingPatternAdapter adapter = new SleepingPatternAdapter(SleepingPatternsActivity.this, R.layout.sleeping_patterns_item, vitalListModel.getVitalsList());
                            listView.setAdapter(adapter);
                            listLabel.setVisibility(View.GONE);
                        }else {
                            // With no readings the adapter is cleared and the empty-list label set
                            // before the fetch stays visible.
                            listView.setAdapter(null);
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure only the loading dialog is closed, so the list keeps whatever
                        // adapter it had.
                        dismissLoading();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK, as used by the add menu item, triggers a reload.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            fetchSleepingPatterns(startDateFilterCalendar);
        }
    }

    /**
     * These base callbacks are overridden with empty bodies, so their messages are ignored here.
     */
    @Override
    protected void clinicreaded(String message) {
    }

    @Override
    protected void permission(String message) {
    }

    @Override
    protected void handleTimeRange(Calendar startDateFilterCalendar) {
        invalidateOptionsMenu();
        fetchSleepingPatterns(startDateFilterCalendar);

    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch calls timeHandlingStart before the event is dispatched as usual.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }


}
