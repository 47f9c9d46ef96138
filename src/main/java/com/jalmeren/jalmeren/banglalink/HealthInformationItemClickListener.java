/*
 * Routes taps on a five-row list to activities, using the given HealthInformation both as the
 * Intent context and as the object whose startActivity is called. The list it is attached to must
 * present its rows in the same order as the switch, because the position is the only input used.
 */
package com.jalmeren.jalmeren.banglalink;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalmeren.jalmeren.activities.about.AboutActivity;
import com.jalmeren.jalmeren.activities.loggedoff.conditions.LoggedOffConditionsActivity;
import com.jalmeren.jalmeren.activities.parkway.HealthPlusParkway;
import com.jalmeren.jalmeren.activities.videos.VideoCategoriesActivity;

class HealthInformationItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The activity that builds every Intent and starts every target.
     */
    final HealthInformation healthInformation;

    HealthInformationItemClickListener(HealthInformation healthinformation) {
        this.healthInformation = healthinformation;
    }

    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Position 0 opens HealthPlusParkway, 1 LoggedOffConditionsActivity, 2
        // VideoCategoriesActivity, 3 Favorites and 4 AboutActivity; any other position starts
        // nothing.
        switch (position) {


            case 0:
                healthInformation.startActivity(new Intent(healthInformation, HealthPlusParkway.class));
                break;

            case 1:
                healthInformation.startActivity(new Intent(healthInformation, LoggedOffConditionsActivity.class));
                break;

            case 2:
                healthInformation.startActivity(new Intent(healthInformation, VideoCategoriesActivity.class));
                break;


            case 3:
                healthInformation.startActivity(new Intent(healthInformation, Favorites.class));
                break;


            case 4:
                healthInformation.startActivity(new Intent(healthInformation, AboutActivity.class));
                break;


        }
    }
}
