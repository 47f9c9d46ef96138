/*
 * Shows the activity_my_devices layout and nothing else; flagSave starts false and nothing in this
 * activity reads or changes it.
 */
package com.jalmeren.jalmeren.activities.newview;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalmeren.jalmeren.oem.R;

public class MyDevicesActivity extends AppCompatActivity {
    public boolean flagSave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_devices);


    }
}
