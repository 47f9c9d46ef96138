/*
 * Shows a carrier picker made of two UITableView lists. The first holds one simple item for a plan
 * outside the list, and the second holds one fixed carrier name. Both tables are filled once in
 * onCreate, and the entry callbacks are left empty.
 */
package com.jalmeren.jalmeren.views.insurance;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SearchView;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class CarriersView extends BaseView {

    protected UITableView otherPlainTableView, plainsTableView;
    protected SearchView mSearchView; 

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The action bar feature must be requested before any content is added, so this runs ahead
        // of super.onCreate and setContentView; requesting it later throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        // Keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carriers);
        otherPlainTableView = (UITableView) findViewById(R.id.otherPlainTableView);
        plainsTableView = (UITableView) findViewById(R.id.plainsTableView);
        // Items go into each table first, and commit is called once per table after its items.
        BasicItem otherPlan = new BasicItem("Other Plain");
        otherPlan.setSimpleItem(true);
        otherPlainTableView.addBasicItem(otherPlan);
       
        otherPlainTableView.commit();
        
        BasicItem dataProvider = new BasicItem("ABRAZO ADVANTAGE HEALTH PLAN");
        plainsTableView.addBasicItem(dataProvider);
        plainsTableView.commit();
    }

    /**
     * These are empty overrides, so date, weight, height, clinic and permission events are ignored
     * here.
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
