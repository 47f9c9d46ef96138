/*
 * Base screen that replaces the action bar with the custom toolbar_phr layout and shows the stored
 * clinic name as its title. It looks up the toolbar's title, text actions and icons into protected
 * fields for subclasses. When the setCustomColor string resource reads "true", every looked-up
 * text and icon is recoloured with custom_txt_color. These fields are set only in onCreate, so
 * subclasses must call through to it before using them.
 */
package com.jalmeren.jalmeren.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class BaseNewView extends BaseView{

    protected TextView title,txtEdit,txtCancel, txtNext;
    protected AppCompatImageView imgBack, img1, img2, img3;
    protected ConstraintLayout layConstraint;
    Context context;
    Activity activity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both refer to this activity and serve the colour lookups below.
        activity = this;
        context = this;

        // getActionBar() is used without a null check, so the activity's theme must supply an
        // action bar.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.toolbar_phr);

        title = (TextView) getActionBar().getCustomView().findViewById(R.id.txtTitle);
        txtEdit = (TextView) getActionBar().getCustomView().findViewById(R.id.txtEdit);

        // The title is whatever is stored under "Clinic_Name".
        final String clinicname = restorePreferences("Clinic_Name");
        title.setText(clinicname);

        img1 = (AppCompatImageView) getActionBar().getCustomView().findViewById(R.id.img1);
        img2 = (AppCompatImageView) getActionBar().getCustomView().findViewById(R.id.img2);
        img3 = (AppCompatImageView) getActionBar().getCustomView().findViewById(R.id.img3);
        imgBack = (AppCompatImageView) getActionBar().getCustomView().findViewById(R.id.imgBack);
        txtNext = (TextView) getActionBar().getCustomView().findViewById(R.id.txtNext);
        txtCancel = (TextView) getActionBar().getCustomView().findViewById(R.id.txtCancel);
        layConstraint = (ConstraintLayout) getActionBar().getCustomView().findViewById(R.id.layConstraint);

        // The flag is compared with the exact text "true". Any other value, including "TRUE",
        // keeps the layout's own colours.
        if(getResources().getString(R.string.setCustomColor).equals("true")){
            title.setTextColor(ContextCompat.getColor(context,R.color.custom_txt_color));
            txtEdit.setTextColor(ContextCompat.getColor(context,R.color.custom_txt_color));
            txtNext.setTextColor(ContextCompat.getColor(context,R.color.custom_txt_color));
            txtCancel.setTextColor(ContextCompat.getColor(context,R.color.custom_txt_color));
            img1.setColorFilter(ContextCompat.getColor(context, R.color.custom_txt_color));
            img2.setColorFilter(ContextCompat.getColor(context, R.color.custom_txt_color));
            img3.setColorFilter(ContextCompat.getColor(context, R.color.custom_txt_color));
            imgBack.setColorFilter(ContextCompat.getColor(context, R.color.custom_txt_color));

        }
    }

    /**
     * Empty BaseView hooks that subclasses may override again.
     */
    @Override
    protected void clinicreaded(String response) {

    }

    @Override
    protected void permission(String response) {

    }

    @Override
    protected void handleWeightEntry(String weight) {

    }

    @Override
    protected void handleDateEntry(Calendar date) {

    }

    @Override
    protected void handleHeightEntry(String height) {

    }
}
