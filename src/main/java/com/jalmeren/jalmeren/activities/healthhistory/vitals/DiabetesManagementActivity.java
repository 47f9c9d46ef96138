/*
 * Shows a diabetes menu table. Tapping row 0 opens BloodGlucoseActivity, row 1 opens A1CActivity,
 * and other rows do nothing. Like the other vitals screens, it restarts the inactivity timer on
 * each touch and runs the PIN timeout check on resume.
 */
package com.jalmeren.jalmeren.activities.healthhistory.vitals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.vitals.DiabetesManagementView;

public class DiabetesManagementActivity extends DiabetesManagementView{

    Context context;
    Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_vitals);
        context=this;
        title.setText(Engine.getInstance().getLocalizedString("kDiabetesManagement", "Diabetes Management"));

        initialize();

        tableView.setClickListener(new UITableView.ClickListener() {
            @Override
            public void onClick(int index) {

                // Rows are matched by position, so reordering the table's rows changes which
                // screen opens.
                switch (index){
                    case 0:startActivity(new Intent(DiabetesManagementActivity.this,BloodGlucoseActivity.class));
                        break;
                    case 1:startActivity(new Intent(DiabetesManagementActivity.this,A1CActivity.class));
                        break;
                    default: break;

                }
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch restarts the inactivity timer.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Engine.getInstance().setTimercontext(context);
        // A PIN dialog is shown only when a PIN is set and the timer has expired.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {

                Engine.getInstance().immediateStartDialog(context);
            }
            else {
                Engine.getInstance().timeOver = false;
            }
        }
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

    public void performedModel(String healthTrack) {

    }


}
