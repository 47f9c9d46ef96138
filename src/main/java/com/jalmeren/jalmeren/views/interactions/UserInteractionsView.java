/*
 * Lists interactions in the shared list layout with its label hidden. When the launching intent
 * carries a noDialog extra, it switches to a full Holo Light theme.
 */
package com.jalmeren.jalmeren.views.interactions;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class UserInteractionsView extends BaseView {

    protected ListView interactionListView;
    protected TextView listLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the presence of the extra is checked, not its value; the theme is set before
        // super.onCreate so it is in place before any views are inflated.
        if (getIntent().hasExtra("noDialog"))
            super.setTheme(android.R.style.Theme_Holo_Light);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        interactionListView = (ListView) findViewById(R.id.list);
        listLabel = (TextView) findViewById(R.id.listLabel);
        // GONE rather than INVISIBLE, so the hidden label takes no space above the list.
        listLabel.setVisibility(View.GONE);
    }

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
