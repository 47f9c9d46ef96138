/*
 * Binds the hand-entered doctor form's layout to protected fields that a subclass reads and fills.
 * Change listeners make the two gender radio buttons exclude each other. The class is abstract,
 * and the date, height and weight hooks it overrides from BaseView do nothing here.
 */
package com.jalmeren.jalmeren.views.findproviders;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

/**
 * Form of a doctor the user enters by hand: gender, name, title (credential), specialty, address
 * and phone numbers. UserDefinedDoctorActivity fills and saves it.
 */
public abstract class UserDefinedDoctorView extends BaseView {

    /**
     * Nothing here checks either button, so both can start unchecked until the user or a subclass
     * picks one.
     */
    protected RadioButton male, female;
    protected EditText firstName, lastName, title, specialty, address, city, state, zipCode, phone, fax;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below, because findViewById finds nothing
        // until then and every field would stay null.
        setContentView(R.layout.user_defined_doctor);

        male = (RadioButton) findViewById(R.id.male);
        female = (RadioButton) findViewById(R.id.female);
        firstName = (EditText) findViewById(R.id.firstName);
        lastName = (EditText) findViewById(R.id.lastName);
        title = (EditText) findViewById(R.id.title);
        specialty = (EditText) findViewById(R.id.specialty);
        address = (EditText) findViewById(R.id.address);
        city = (EditText) findViewById(R.id.city);
        state = (EditText) findViewById(R.id.state);
        zipCode = (EditText) findViewById(R.id.zipCode);
        phone = (EditText) findViewById(R.id.phone);
        fax = (EditText) findViewById(R.id.fax);

        // The two genders exclude each other; the activity reads "exactly one checked".
        male.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                // Unchecking the other button calls its listener with false, which does nothing,
                // so the two listeners never set each other off in a loop.
                if (checked) female.setChecked(false);
            }
        });
        female.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                if (checked) male.setChecked(false);
            }
        });
    }

    /**
     * These hooks are empty because the form has no date, height or weight entry, so any value
     * passed in is ignored.
     */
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
