/*
 * Lists the user's insurance entries in the shared list layout, whose label shows a localized hint
 * to tap plus to add insurance; onCreate binds the list but adds no rows.
 */
package com.jalmeren.jalmeren.views.insurance;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

public class MyInsuranceView extends BaseNewView {

    public ListView insuranceList;
    protected TextView listLabel;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        insuranceList = (ListView) findViewById(R.id.list);
        listLabel = (TextView) findViewById(R.id.listLabel);
        
        listLabel.setText(Engine.getInstance().getLocalizedString("kTapToAddInsurance", "Tap (+) to add Insurance"));
    }

}
