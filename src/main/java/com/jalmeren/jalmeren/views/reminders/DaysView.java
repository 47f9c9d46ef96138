/*
 * Shows the week-day check boxes of a schedule and loads its title, button and alert strings from
 * Engine's localization table. Change listeners keep the Every Day box consistent with the seven
 * single-day boxes. Checking Every Day checks all seven days, and unchecking any single day clears
 * Every Day. noneSelected lets a subclass test the single days alone. The date, height and weight
 * hooks do nothing.
 */
package com.jalmeren.jalmeren.views.reminders;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

/**
 * The week-day check boxes of a daily schedule; "Every Day" and the single days exclude each other.
 */
public abstract class DaysView extends BaseView {

    /**
     * everyDayCheckbox is kept apart from the seven day boxes, which the listeners and
     * noneSelected treat as the actual selection.
     */
    protected CheckBox everyDayCheckbox, mondayCheckbox, tuesdayCheckbox, wednesdayCheckbox,
            thursdayCheckbox, fridayCheckbox, saturdayCheckbox, sundayCheckbox;

    /**
     * These English defaults are replaced in onCreate by localized text under keys of the same
     * names.
     */
    protected String kTitleSelectDays = "Select Days";
    protected String kCancel = "Cancel";
    protected String kNext = "Next";
    protected String kAlertSelectAtLeastOneDay = "Please select at least one day";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.days);
        Engine e = Engine.getInstance();
        kTitleSelectDays = e.getLocalizedString("kTitleSelectDays", kTitleSelectDays);
        kCancel = e.getLocalizedString("kCancel", kCancel);
        kNext = e.getLocalizedString("kNext", kNext);
        kAlertSelectAtLeastOneDay = e.getLocalizedString("kAlertSelectAtLeastOneDay", kAlertSelectAtLeastOneDay);

        // The lookups come after setContentView, which is the only point at which these ids
        // resolve.
        everyDayCheckbox = (CheckBox) findViewById(R.id.everyDayCheckbox);
        mondayCheckbox = (CheckBox) findViewById(R.id.mondayCheckbox);
        tuesdayCheckbox = (CheckBox) findViewById(R.id.tuesdayCheckbox);
        wednesdayCheckbox = (CheckBox) findViewById(R.id.wednesdayCheckbox);
        thursdayCheckbox = (CheckBox) findViewById(R.id.thursdayCheckbox);
        fridayCheckbox = (CheckBox) findViewById(R.id.fridayCheckbox);
        saturdayCheckbox = (CheckBox) findViewById(R.id.saturdayCheckbox);
        sundayCheckbox = (CheckBox) findViewById(R.id.sundayCheckbox);

        // This array of the seven single days is shared by both listener setups below. Every Day
        // is not in it.
        final CheckBox[] days = {mondayCheckbox, tuesdayCheckbox, wednesdayCheckbox, thursdayCheckbox,
                fridayCheckbox, saturdayCheckbox, sundayCheckbox};
        // DaysActivity sums the single days, so "Every Day" stands for all seven of them checked.
        everyDayCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                // Checking a day fires that day's listener with true, which does nothing, so this
                // never loops back to Every Day. Unchecking Every Day leaves the single days as
                // they are.
                if (checked) for (CheckBox day : days) day.setChecked(true);
            }
        });
        for (CheckBox day : days) {
            day.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton b, boolean checked) {
                    // Clearing Every Day fires its listener with false, which does nothing.
                    // Checking all seven days one by one does not check Every Day.
                    if (!checked) everyDayCheckbox.setChecked(false);
                }
            });
        }
    }

    /**
     * Returns true only when all seven day boxes are clear, and never reads Every Day, whose
     * listener has already checked every day when it is on. For example, with only Sunday checked
     * the result is false.
     */
    protected boolean noneSelected() {
        return !(mondayCheckbox.isChecked() || tuesdayCheckbox.isChecked() || wednesdayCheckbox.isChecked()
                || thursdayCheckbox.isChecked() || fridayCheckbox.isChecked() || saturdayCheckbox.isChecked()
                || sundayCheckbox.isChecked());
    }

    @Override
    protected void handleDateEntry(Calendar date) {
    }

    @Override
    protected void handleHeightEntry(String height) {
    }

    @Override
    protected void handleWeightEntry(String weight) {
    }
}
