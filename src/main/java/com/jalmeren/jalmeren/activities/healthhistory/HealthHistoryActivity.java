/*
 * Shows the health-history menu as a six-row table and opens the matching screen when a row is
 * tapped. Rows are added in a fixed order, and the click handler maps a row's position straight to
 * an activity, so the two lists must stay aligned. The medical-summary row also passes along the
 * user's summary URL. The remaining overrides are base-class hooks that this menu leaves empty.
 */
package com.jalmeren.jalmeren.activities.healthhistory;

import android.content.Intent;
import android.os.Bundle;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.activities.healthhistory.exercises.ExerciseActivity;
import com.jalmeren.jalmeren.activities.healthhistory.familyhistory.FamilyHistoryActivity;
import com.jalmeren.jalmeren.activities.healthhistory.immunizations.ImmunizationsActivity;
import com.jalmeren.jalmeren.activities.healthhistory.medicalsummary.MedicalSummaryActivity;
import com.jalmeren.jalmeren.activities.healthhistory.procedures.ProceduresActivity;
import com.jalmeren.jalmeren.activities.healthhistory.vitals.VitalsActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class HealthHistoryActivity extends BaseView {

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_health_history);

        UITableView tableView = (UITableView) findViewById(R.id.tableView);
        // Each addBasicItem call appends a row, so its position (0 for Vitals through 5 for My
        // Medical Summary) is the index the click listener receives below. Inserting or reordering
        // a row means renumbering the switch cases to match.
        tableView.addBasicItem(R.drawable.vitals_menu,"Vitals", "Track Blood Pressure, Glucose, ...");
        tableView.addBasicItem(R.drawable.exercises,"Exercise", "Track time & calories burned");
        tableView.addBasicItem(R.drawable.immunizations,"Immunizations", "Immunization records");
        tableView.addBasicItem(R.drawable.procedures,"Procedures", "Checkups, Surgeries, Injuries, ...");
        tableView.addBasicItem(R.drawable.family_history,"Family History", "Health History of immediate family...");
        tableView.addBasicItem(R.drawable.medical_summary,"My Medical Summary", "View, Print or Email medical history");


        tableView.setClickListener(new UITableView.ClickListener() {
            @Override
            public void onClick(int index) {
                // An index outside 0 to 5 matches no case and does nothing.
                switch (index) {
                    case 0:
                        startActivity(new Intent(HealthHistoryActivity.this, VitalsActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(HealthHistoryActivity.this, ExerciseActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(HealthHistoryActivity.this, ImmunizationsActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(HealthHistoryActivity.this, ProceduresActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(HealthHistoryActivity.this, FamilyHistoryActivity.class));
                        break;
                    case 5:
                        Intent summary = new Intent(HealthHistoryActivity.this, MedicalSummaryActivity.class);
                        // The summary screen is the only one that gets an extra: the URL from
                        // user.medicalSummaryUrl() under the key "medicalSummary".
                        summary.putExtra("medicalSummary", user.medicalSummaryUrl());
                        startActivity(summary);
                        break;

                }
            }
        });

        // Called once, after every row and the click listener are in place.
        tableView.commit();
    }

    /**
     * These base-class callbacks for clinic, date, height, weight and permission input have no
     * role on this menu, so they are left empty.
     */
    @Override
    protected void clinicreaded(String name) {

    }

    @Override
    protected void handleDateEntry(Calendar cal) {

    }

    @Override
    protected void handleHeightEntry(String height) {

    }

    @Override
    protected void handleWeightEntry(String weight) {

    }

    @Override
    protected void permission(String doc) {

    }
}
