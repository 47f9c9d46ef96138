/*
 * Hosts the laboratory result navigation flow and chooses its first screen from the launching
 * intent. If the intent has a "fromHome" extra, the flow starts at the lab address info
 * destination; otherwise it starts at the laboratory destination. The graph is inflated, its start
 * is changed, and only then is it attached to the controller.
 */
package com.jalmeren.jalmeren.views.healthhistory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.jalmeren.jalmeren.oem.R;

public class LaboratoryResultActivity extends AppCompatActivity {


    Context context;
    Activity activity;

    NavController navController;
    NavOptions navOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laboratory_result);


        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.lab_result_fragment);
        NavController navController = navHostFragment.getNavController();

        // The graph is inflated by hand instead of through the layout so its start destination can
        // be changed before use.
        NavGraph graph = navController.getNavInflater().inflate(R.navigation.laboratory_result);

        // Only the presence of the extra is checked, so a "fromHome" extra holding false or null
        // still counts.
        if (getIntent().hasExtra("fromHome")) {
            graph.setStartDestination(R.id.labAddressInfoFragment);
        } else {
            graph.setStartDestination(R.id.laboratoryFragment);
        }
        // setGraph navigates to the graph's start destination, so the start must be chosen before
        // this call.
        navController.setGraph(graph);

        initials();
    }

    private void initials() {
        context = LaboratoryResultActivity.this;
        activity = LaboratoryResultActivity.this;
    }

    /**
     * The body is empty and super is not called, so the back key does not close this activity.
     */
    @Override
    public void onBackPressed() {
    }


}
