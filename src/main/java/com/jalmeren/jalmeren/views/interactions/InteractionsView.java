/*
 * Shows text in a scrolling layout. onCreate only inflates simple_scroll_view and binds textView,
 * and all five entry callbacks are empty overrides.
 */
package com.jalmeren.jalmeren.views.interactions;

import android.os.Bundle;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class InteractionsView extends BaseView {

    protected TextView  textView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_scroll_view);
        textView = (TextView) findViewById(R.id.textView1);
    }

    /**
     * These are empty overrides, so date, weight, height, clinic and permission events have no
     * effect here.
     */
    @Override
    protected void handleDateEntry(Calendar dateCalendar) {
    }

    @Override
    protected void handleWeightEntry(String weightString) {
    }

    @Override
    protected void handleHeightEntry(String heightString) {
    }

    @Override
    protected void clinicreaded(String clinic) {
    }

    @Override
    protected void permission(String note) {
    }

}
