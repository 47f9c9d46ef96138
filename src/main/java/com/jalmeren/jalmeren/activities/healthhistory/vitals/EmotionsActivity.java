/*
 * Shows the user's mood history as a list only; the chart is hidden. fetchEmotions requests
 * readings from the filter start to about ten years ahead and fills an EmotionAdapter. Data is
 * reloaded on each resume, after the add screen returns RESULT_OK, and when handleTimeRange gets a
 * new range. Edit mode, the PIN timeout check and the touch timer work as on the cholesterol
 * screen.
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
import com.jalmeren.jalmeren.adapters.healthhistory.vitals.EmotionAdapter;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.vitals.MainVitalsView;

import java.util.Calendar;

public class EmotionsActivity extends MainVitalsView {

    /**
     * Ids for the add and filter menu entries, matched by id in onOptionsItemSelected.
     */
    private static int MENU_ADD = 300;
    private static int MENU_FILTER = 400;
    Context context;
    static final String TAG = "[Vitals Emotions]";
    private TextView edit;
    ServiceHandler serviceHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The overload taking the add screen class runs the base setup once and names the screen
        // used to add or edit a reading.
        super.onCreate(savedInstanceState, AddEmotionsActivity.class);
        initials();

        // Enters edit mode the same way as the Edit menu branch: it sets the flag, starts
        // customActionMode and switches item click handling.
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
        // The chart is hidden because this screen plots nothing.
        chart.setVisibility(View.GONE);

        txtEdit.setText(Engine.getInstance().getLocalizedString("kEdit", "Edit"));
        txtEdit.setVisibility(View.VISIBLE);
        txtCancel.setText(Engine.getInstance().getLocalizedString("kMoodHistory", "Mood History"));
        txtCancel.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears item clicks and closes any leftover action mode, so a resume never stays in edit
        // mode.
        listView.setOnItemClickListener(null);
        if (actionMode != null) {
            actionMode.finish();
            editMode = false;
        }

        Engine.getInstance().setTimercontext(context);
        // The dialog is shown only when a PIN is set and the timer has expired.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if(Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            }
            else {
                Engine.getInstance().timeOver = false;
            }
        }
        // Reloads on every resume with the current filter start.
        fetchEmotions(startDateFilterCalendar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(0, MENU_FILTER, 0, timesString[currentIndex]);
        item.setIcon(R.drawable.clock2);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The add entry has an empty title and shows only its icon; it is found by id, not by
        // title.
        MenuItem addItem = menu.add(0, MENU_ADD, 0, "");
        addItem.setIcon(R.drawable.add2_1);
        addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ADD) {
            Intent intent = new Intent(EmotionsActivity.this, AddEmotionsActivity.class);
            startActivityForResult(intent, 1);
        } else if (item.getItemId() == MENU_FILTER) {
            timeEntry();
        } else if (item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kEdit", "Edit"))) {
            editMode = true;
            actionMode = startActionMode(customActionMode);
            setItemClickListener(editMode);
        }
        // Returns false for every item, handled or not.
        return false;
    }

    private void fetchEmotions(Calendar cal) {
        showLoading( Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        EmotionsActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listLabel.setVisibility(View.VISIBLE);
            }
        });
        // When a dependent with a token is selected, the list is fetched for that token, and user
        // keeps this id.
        if (Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null) {
            user.setUserId(Engine.getInstance().currentDependentData.getToken());
        }

        Calendar c = Calendar.getInstance();
        // The end bound is now plus ten years, plus 100 seconds below, which is wider than the
        // three months used for cholesterol.
        c.set(Calendar.YEAR, c.get(Calendar.YEAR) + 10);
        String endDate = String.valueOf(c.getTimeInMillis() + 100000);
        // With no filter calendar the start bound is null.
        String startDate = cal == null ?  null : "" + cal.getTimeInMillis();

        serviceHandler.getVitalList(user.getUserId(), "4", startDate, endDate, new DataListener() {
            public void onSuccess(Object data) {
                VitalListModel vitalResponse = (VitalListModel) data;
                // An empty result removes the adapter and leaves the list label visible. Loading
                // is dismissed after the list is updated.
                if (vitalResponse.getVitalsList().size() > 0) {
                    EmotionAdapter emo = new EmotionAdapter(EmotionsActivity.this,R.layout.emotion_item, vitalResponse.getVitalsList());
                    listView.setAdapter(emo);
                    listLabel.setVisibility(View.GONE);
                } else {
                    listView.setAdapter(null);
                }
                dismissLoading();
            }

            // A failure only dismisses loading, so the previous list stays on screen.
            public void onFailure(String string) {
                dismissLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the add screen (request 1) triggers a reload.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
               fetchEmotions(startDateFilterCalendar);
            }
        }
    }

    @Override
    protected void handleTimeRange(Calendar cal) {
        // Rebuilds the menu so the filter title shows the new range, then fetches from the chosen
        // start.
        invalidateOptionsMenu();
        fetchEmotions(cal);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch restarts the inactivity timer before the event is dispatched.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * This screen does nothing on these callbacks.
     */
    @Override
    protected void clinicreaded(String string) {

    }
    @Override
    protected void permission(String string) {

    }

}
