/*
 * Screen holding one UITableView for insurance plans, bound from the generic uitableview layout in
 * onCreate and not filled here, with empty entry callbacks.
 */
package com.jalmeren.jalmeren.views.insurance;

import android.os.Bundle;
import android.view.Window;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class SearchInsurancePlanView extends BaseView {

    protected UITableView plansTableView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate because window features can't be added once content
        // exists.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uitableview);
        plansTableView = (UITableView) findViewById(R.id.tableView);
    }

    /**
     * These are empty overrides, so these events do nothing on this screen.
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
