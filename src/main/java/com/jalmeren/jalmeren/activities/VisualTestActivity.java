/*
 * Shows the vision test flow in one fragment container, choosing the first screen from the
 * launching intent. Two static fields hold the flow's shared state and are reset whenever the
 * activity starts fresh.
 */
package com.jalmeren.jalmeren.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jalmeren.jalmeren.activities.fragment.CTestResultFragment;
import com.jalmeren.jalmeren.activities.fragment.VisualTestChooseFragment;
import com.jalmeren.jalmeren.model.VisionTestModel;
import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;
import java.util.List;

public class VisualTestActivity extends AppCompatActivity {

    /**
     * True unless the intent carried a "fromProfile" extra.
     */
    public static boolean fromHome;
    /**
     * Static, so it outlives the activity instance; initialise replaces it with two placeholder
     * tests.
     */
    public static List<VisionTestModel.VisionTest> visionTestListBoth1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visual_test);
        // Also reinitialises when a restore finds the static list null, such as after the process
        // was recreated.
        if (savedInstanceState == null || visionTestListBoth1 == null) {
            initialise();
        }
    }

    private void initialise() {
        // Static fields are rebuilt when the activity is first created, so the list starts with two empty
        // entries.
        visionTestListBoth1 = new ArrayList<>();

        visionTestListBoth1.add(new VisionTestModel.VisionTest());
        visionTestListBoth1.add(new VisionTestModel.VisionTest());

        fromHome = true;

        // Only the extra's presence matters; clearing fromHome keeps the chooser from replacing
        // the result screen below.
        if (getIntent().hasExtra("fromProfile")) {
            fromHome = false;
            setFragment(new CTestResultFragment("",""), false);
        }

        if (fromHome) {
            setFragment(new VisualTestChooseFragment(true), true);
        }

    }

    /**
     * Uses commitAllowingStateLoss, so a replacement made after state is saved can be lost on
     * restore.
     */
    void setFragment(Fragment fragment, boolean isBackStack) {
        // Insert the fragment by replacing any existing fragment
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
