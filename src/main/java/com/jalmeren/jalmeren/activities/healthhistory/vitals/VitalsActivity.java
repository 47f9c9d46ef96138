/*
 * Shows the vitals menu, a UITableView whose tapped row index opens the screen for one kind of
 * vital sign, from blood pressure at 0 to height at 11. On resume it hands Engine this screen for
 * the inactivity timer and raises the PIN dialog once that time has run out. It restarts the timer
 * on each touch. The inherited callbacks clinicreaded, permission and performedModel have empty
 * bodies here, so results delivered to them are ignored.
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
import com.jalmeren.jalmeren.views.healthhistory.vitals.VitalsView;

public class VitalsActivity extends VitalsView {
    static final String TAG = "[Vitals]";
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initialize() so that title and tableView can be looked up by
        // initialize.
        setContentView(R.layout.main_vitals);
        context = this;
        initialize();
        title.setText(Engine.getInstance().setLanguageValue("kVitals"));
        tableView.setClickListener(new UITableView.ClickListener() {

            @Override
            public void onClick(int index) {
                // The indices follow the order of the rows in the table, so adding or reordering a
                // row means changing these cases to match. An index above 11 opens nothing.
                switch (index) {
                    case 0:
                        startActivity(new Intent(VitalsActivity.this, BloodPressureActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(VitalsActivity.this, PulseOxiMeterActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(VitalsActivity.this,
                                DiabetesManagementActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(VitalsActivity.this, CholesterolActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(VitalsActivity.this, TemperatureActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(VitalsActivity.this, ProtimeINRActivity.class));
                        break;
                    case 6:
                        startActivity(new Intent(VitalsActivity.this,
                                SleepingPatternsActivity.class));
                        break;
                    case 7:
                        startActivity(new Intent(VitalsActivity.this, EmotionsActivity.class));
                        break;
                    case 8:
                        startActivity(new Intent(VitalsActivity.this, AsthmaTriggersActivity.class));
                        break;
                    case 9:
                        startActivity(new Intent(VitalsActivity.this, BodyMeasurementActivity.class));
                        break;
                    case 10:
                        startActivity(new Intent(VitalsActivity.this, WeightBMIActivity.class));
                        break;
                    case 11:
                        startActivity(new Intent(VitalsActivity.this, HeightActivity.class));
                        break;
                }
            }
        });
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch restarts the inactivity timer before normal dispatch.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }
    @Override
    protected void onResume() {
        super.onResume();
        Engine.getInstance().setTimercontext(context);
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            // The dialog is raised only when a PIN exists and Engine has marked the time as over.
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver = false;
            }

        }
    }

    @Override
    protected void clinicreaded(String result) {


    }

    @Override
    protected void permission(String result) {
    }

    public void performedModel(String result) {

    }

}
