/*
 * Lists asthma trigger readings for the selected time range and opens the add screen for new ones.
 * The list is reloaded by onResume and by a RESULT_OK from the add screen, both through
 * fetchAsthmaTriggers. That method asks ServiceHandler for vital type "5" from the filter start
 * until shortly after now. The menu's clock item opens the time filter, whose handleTimeRange
 * rebuilds the menu and fetches again. The Edit text, and a menu item titled with the localized
 * "Edit", enter edit mode through the action mode shared with the base view.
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
import com.jalmeren.jalmeren.adapters.healthhistory.vitals.AsthmaTriggersAdapter;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.vitals.MainVitalsView;

import java.util.Calendar;

public class AsthmaTriggersActivity extends MainVitalsView {


    /**
     * Menu item ids checked in onOptionsItemSelected.
     */
    private static final int MENU_ADD = 300;
    private static final int MENU_FILTER = 400;

    Context context;
    private TextView edit;
    ServiceHandler serviceHandler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The overload taking the add screen class runs the base setup once and names the screen
        // used to add or edit a reading.
        super.onCreate(savedInstanceState, AddAsthmaTriggersActivity.class);

        initials();


        // Turns on edit mode, starts the base view's action mode and sets the list's item click
        // behaviour for editing.
        txtEdit.setOnClickListener(view -> {
            editMode = true;
            actionMode = startActionMode(customActionMode);
            setItemClickListener(editMode);
        });
    }

    private void initials() {
        context = this;
        vitalsList = new VitalListModel.VitalsList();
        serviceHandler = new ServiceHandler(context);
        txtEdit.setText(Engine.getInstance().getLocalizedString("kEdit", "Edit"));
        txtEdit.setVisibility(View.VISIBLE);

        txtCancel.setText(Engine.getInstance().getLocalizedString("kAsthmaHistory", "Asthma History"));
        txtCancel.setVisibility(View.VISIBLE);

        // Hides the title and chart, so the screen shows only the list.
        title.setVisibility(View.GONE);
        chart.setVisibility(View.GONE);


    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears item clicks and ends any open action mode, so the list returns to plain browsing
        // before it is reloaded below.
        listView.setOnItemClickListener(null);

        if (actionMode != null){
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
        fetchAsthmaTriggers(startDateFilterCalendar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // The clock item's title is the label of the current range, timesString[currentIndex].
        // handleTimeRange refreshes it by invalidating the menu.
        MenuItem filterFont = menu.add(Menu.NONE, MENU_FILTER, Menu.NONE, timesString[currentIndex]);
        filterFont.setIcon(R.drawable.clock2);
        filterFont.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            MenuItem addTriggers = menu.add(Menu.NONE, MENU_ADD, Menu.NONE, "");
            addTriggers.setIcon(R.drawable.add2_1);
            addTriggers.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == MENU_ADD) {
                Intent intent = new Intent(this, AddAsthmaTriggersActivity.class);
                // Request code 1 is the one onActivityResult checks to reload after an add.
                startActivityForResult(intent, 1);
        } else if (item.getItemId() == MENU_FILTER) {
            timeEntry();
        } else if(item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kEdit", "Edit"))){
            editMode = true;
            actionMode = startActionMode(customActionMode);
            setItemClickListener(editMode);
        }
        // Returns false for every item, including the ones handled above.
        return false;
    }

    private void fetchAsthmaTriggers(Calendar startCal) {
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        // The empty-list label is shown first. Only a non-empty result hides it, so an empty or
        // failed fetch leaves it visible.
        runOnUiThread(() -> listLabel.setVisibility(View.VISIBLE));
        if (Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null) {
            user.setUserId(Engine.getInstance().currentDependentData.getToken());
        }
        Calendar endCal = Calendar.getInstance();

        // Passes a null start when no filter is set. The end is now plus 100,000 ms (100 s), so a
        // reading saved moments ago still falls inside the range.
        serviceHandler.getVitalList(user.getUserId(), "5", startCal == null ?  null : startCal.getTimeInMillis() + "", (endCal.getTimeInMillis() + (100 * 1000)) + "", new DataListener() {
            @Override
            public void onSuccess(Object result) {
                VitalListModel vitalList = (VitalListModel) result;
                if (vitalList.getVitalsList().size() > 0) {
                    AsthmaTriggersAdapter adapter = new AsthmaTriggersAdapter(AsthmaTriggersActivity.this, R.layout.asthma_triggers_item, vitalList.getVitalsList());
                    listView.setAdapter(adapter);
                    listLabel.setVisibility(View.GONE);
                }else {
                    listView.setAdapter(null);
                }
                dismissLoading();
            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
            }

        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from request 1 reloads the list with the current filter start.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                dismissLoading();
                fetchAsthmaTriggers(startDateFilterCalendar);
            }
        }

    }
    @Override
    protected void handleTimeRange(Calendar startCal) {
        invalidateOptionsMenu();
        fetchAsthmaTriggers(startCal);
    }
    /**
     * Reports every touch to Engine.timeHandlingStart before normal dispatch.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent event) {
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(event);
    }

}
