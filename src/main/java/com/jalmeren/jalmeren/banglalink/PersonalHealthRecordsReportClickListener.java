/*
 * Item-click handler for a three-row list that uses the PersonalHealthRecords activity passed in
 * both as the Intent context and to start screens. Position 0 opens ParkwayMedication, positions 1
 * and 2 open EasySummaryReport with a fromhealth code and a localized title, and other positions
 * do nothing.
 */
package com.jalmeren.jalmeren.banglalink;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalmeren.jalmeren.activities.medications.ParkwayMedication;
import com.jalmeren.jalmeren.activities.parkway.EasySummaryReport;
import com.jalmeren.jalmeren.utils.Engine;

class PersonalHealthRecordsReportClickListener implements AdapterView.OnItemClickListener {

    final PersonalHealthRecords records;

    PersonalHealthRecordsReportClickListener(PersonalHealthRecords records) {
        this.records = records;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (i) {
            case 0:
                Intent medications = new Intent(records, ParkwayMedication.class);
                records.startActivity(medications);
                break;
            case 1:
                // EHS and reffer are the only fromhealth values sent here; the title extra is
                // already localized when it reaches EasySummaryReport.
                Intent healthScreeningReport = new Intent(records, EasySummaryReport.class)
                        .putExtra("fromhealth", "EHS")
                        .putExtra("title", Engine.getInstance().getLocalizedString("kTextHealthScreeningReport", "Health Screening Report"));
                records.startActivity(healthScreeningReport);
                break;
            case 2:
                Intent easy = new Intent(records, EasySummaryReport.class)
                        .putExtra("fromhealth", "reffer")
                        .putExtra("title", Engine.getInstance().getLocalizedString("kReferralLetter", "Referral letter"));
                records.startActivity(easy);
                break;
        }
    }
}
