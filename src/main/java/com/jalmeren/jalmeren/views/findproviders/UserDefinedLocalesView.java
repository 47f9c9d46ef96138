/*
 * Binds the seven text fields of the hand-entered hospital or pharmacy form to protected fields
 * for a subclass to read and fill. Its date, height and weight hooks do nothing.
 */
package com.jalmeren.jalmeren.views.findproviders;

import android.os.Bundle;
import android.widget.EditText;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

/**
 * Form of a hospital or pharmacy the user enters by hand: name, address and phone numbers.
 * UserDefinedLocalesActivity fills and saves it.
 */
public abstract class UserDefinedLocalesView extends BaseView {

    protected EditText name, address, city, state, zipCode, phone, fax;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because the lookups below only find views in this layout.
        setContentView(R.layout.user_defined_locales);

        name = (EditText) findViewById(R.id.name);
        address = (EditText) findViewById(R.id.address);
        city = (EditText) findViewById(R.id.city);
        state = (EditText) findViewById(R.id.state);
        zipCode = (EditText) findViewById(R.id.zipCode);
        phone = (EditText) findViewById(R.id.phone);
        fax = (EditText) findViewById(R.id.fax);
    }

    /**
     * These hooks are empty because the form has no date, height or weight entries.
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
