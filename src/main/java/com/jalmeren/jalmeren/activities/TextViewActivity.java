/*
 * Displays the text passed in the "text" extra and closes with RESULT_CANCELED when Done is
 * tapped. The empty overrides satisfy abstract BaseView hooks that this screen does not use.
 */
package com.jalmeren.jalmeren.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class TextViewActivity extends BaseView {
    private TextView textView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.textview);
        textView = (TextView) findViewById(R.id.textView);
        // Without the extra, the TextView keeps whatever text the layout gives it.
        if(getIntent().hasExtra("text")){
            textView.setText(getIntent().getExtras().getString("text"));
        }
    }

    @Override
    protected void handleWeightEntry(String weightStr) {

    }

    @Override
    protected void handleHeightEntry(String weight) {

    }

    @Override
    protected void handleDateEntry(Calendar cal) {

    }

    @Override
    protected void clinicreaded(String mail) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Done").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    protected void permission(String resumefrompermission) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getTitle().toString().equalsIgnoreCase("Done")) {
            // The incoming intent is returned as the result data, so the caller gets its own
            // extras back along with RESULT_CANCELED.
            setResult(Activity.RESULT_CANCELED, getIntent());
            finish();
        }
        return false;
    }
}
