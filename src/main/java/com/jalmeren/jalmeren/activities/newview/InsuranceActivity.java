/*
 * Hosts the insurance navigation graph in a NavHostFragment and records, as public flags, whether
 * it was opened with the "edit" or "home" extra. In edit mode it inflates the graph, makes the
 * details fragment the start destination and sets it on the controller. Every touch is reported to
 * Engine's timer, and onResume shows Engine's dialog at once when a security PIN is set and
 * timeOver is true.
 */
package com.jalmeren.jalmeren.activities.newview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavInflater;
import androidx.navigation.fragment.NavHostFragment;

import com.jalmeren.jalmeren.newModel.InsuranceDetailsModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

public class InsuranceActivity extends AppCompatActivity {
    public boolean forEdit = false;
    public boolean fromHome = false;
    public InsuranceDetailsModel insuranceDetailsModel;
    public InsuranceDetailsModel insuranceOwnData;
    Context context;

    NavHostFragment navHostFragment;
    NavController navController;
    NavInflater navInflater;
    NavGraph navGraph;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);

        initial();
        onClick();
    }

    private void initial() {
        context = this;

        navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.insurance_nav_fragment);
        // The host fragment must be in activity_insurance, or this cast and call fail.
        navController = navHostFragment.getNavController();
        navInflater = navController.getNavInflater();
        navGraph = navInflater.inflate(R.navigation.insurance_nav);

        // Only the presence of "edit" matters, not its value; without it the graph is never set
        // here.
        if (getIntent().hasExtra("edit")) {
            forEdit = true;
            navGraph.setStartDestination(R.id.insuranceDetailsFragment);
            navController.setGraph(navGraph);
        }

        if (getIntent().hasExtra("home")) {
            fromHome = true;
        }
    }

    private void onClick() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every touch before normal dispatch, so any interaction reaches Engine's timer.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onResume() {
        super.onResume();


        Engine.getInstance().setTimercontext(context);
        // An empty or null PIN skips the check entirely.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
