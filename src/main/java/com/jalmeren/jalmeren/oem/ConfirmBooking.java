/*
 * Shows the provider's name and image with a fixed explanation of the pre-visit questions, then
 * starts ReportMySymptoms. Every extra this screen received is copied as a string in onCreate and
 * replayed into the next intent, along with PrevisitActivity set to "true". Each touch first calls
 * Engine's timeHandlingStart before normal dispatch.
 */
package com.jalmeren.jalmeren.oem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.assessment.ReportMySymptoms;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.HashMap;

public class ConfirmBooking extends BaseView {

    private Button btnContinue;
    ImageView imageView;
    TextView txtProviderName;
    TextView txtProviderSpecialty;
    /**
     * String copies of all incoming extras. Values pass through toString(), so typed extras such
     * as numbers arrive downstream as strings.
     */
    HashMap<String, String> activityParams = new HashMap<>();
    Context context;


    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_booking);
        context = this;
        btnContinue = (Button)findViewById(R.id.gotoPayment);

        imageView = (ImageView) findViewById(R.id.providerImage);
        txtProviderName = (TextView) findViewById(R.id.txtProviderName);
        txtProviderSpecialty = (TextView) findViewById(R.id.txtProviderSpecialty);

        for(String key : getIntent().getExtras().keySet())
        {
            Object  objValue = getIntent().getExtras().get(key);
            // Each extra value must be non-null, or toString() throws here.
            activityParams.put(key, objValue.toString());
        }

        txtProviderName.setText(getIntent().getExtras().get("providerName").toString());
        // The specialty view is reused to show fixed explanatory text rather than a specialty.
        txtProviderSpecialty.setText("By answering a few questions about your symptoms, medications, allergies and existing conditions, you enable your provider to more quickly and accurately diagnose your condition and provide you with the best treatment plan.");
        setImageViewUrl(getIntent().getExtras().get("imageUrl").toString());
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent activity = new Intent(ConfirmBooking.this, ReportMySymptoms.class);
                for(String key: activityParams.keySet())
                {

                    activity.putExtra(key, activityParams.get(key).toString());
                }
                // Added after the copied extras, so it replaces any incoming PrevisitActivity
                // value.
                activity.putExtra("PrevisitActivity", "true");
                startActivity(activity);
                finish();
            }
        });
    }

    /**
     * An empty URL leaves the image as laid out. Exceptions while starting the load are only
     * logged.
     */
    private void setImageViewUrl(String imageUrl) {
        try {
            if (!"".equals(imageUrl))
                Picasso.with(getBaseContext()).load(imageUrl).into(imageView);
        } catch (Exception e) {
            Log.d("confirm appointment", e.getMessage());
        }
    }

    /**
     * Runs for every touch before the views handle it, so any interaction on this screen calls
     * timeHandlingStart.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Empty hook overrides; this screen takes no date, weight, height, clinic or permission input.
     */
    @Override
    protected void handleDateEntry(Calendar cal) {

    }

    @Override
    protected void handleWeightEntry(String carCategory) {

    }

    @Override
    protected void handleHeightEntry(String carCategory) {

    }

    @Override
    protected void clinicreaded(String status) {

    }

    @Override
    protected void permission(String status) {

    }
}
