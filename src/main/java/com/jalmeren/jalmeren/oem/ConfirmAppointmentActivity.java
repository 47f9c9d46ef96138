/*
 * Shows the chosen provider, specialty, appointment time and reason taken from intent extras, then
 * hands off to AppointmentPaymentActivity. Continue forwards all incoming extras together with
 * appointmentParams and finishes this screen. Cancel simply finishes.
 */
package com.jalmeren.jalmeren.oem;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.views.BaseView;
import com.squareup.picasso.Picasso;

import java.util.Calendar;

public class ConfirmAppointmentActivity extends BaseView {

    private Button btnContinue;
    TextView cmdCancel;
    ImageView imageView;
    TextView txtProviderName;
    TextView txtProviderSpecialty;
    TextView txtAppointmentTime;
    TextView txtReason;

    private String appointmentParams = "";


    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_appointment);
        btnContinue = (Button)findViewById(R.id.gotoPayment);

        imageView = (ImageView) findViewById(R.id.providerImage);
        txtProviderName = (TextView) findViewById(R.id.txtProviderName);
        txtProviderSpecialty = (TextView) findViewById(R.id.txtProviderSpecialty);
        txtAppointmentTime = (TextView) findViewById(R.id.txtAppointmentTime);
        txtReason = (TextView) findViewById(R.id.txtReason);
        cmdCancel = (TextView) findViewById(R.id.cmdCancel);

        cmdCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each of these extras must be present, because every get() result is dereferenced with
        // toString().
        txtProviderName.setText(getIntent().getExtras().get("providerName").toString());
        txtAppointmentTime.setText(getIntent().getExtras().get("appointmentDate").toString());
        txtProviderSpecialty.setText(getIntent().getExtras().get("specialty").toString());
        txtReason.setText(getIntent().getExtras().get("reason").toString());
        // getString yields null if the extra is missing or is not a String, and that null is
        // forwarded to the payment screen.
        appointmentParams = getIntent().getExtras().getString("appointmentParams");

        setImageViewUrl(getIntent().getExtras().get("imageUrl").toString());
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startPageIntent = new Intent(ConfirmAppointmentActivity.this, AppointmentPaymentActivity.class);
                // AppointmentPaymentActivity also reads the "url" and "symptoms" extras, so all of
                // this screen's extras go on with appointmentParams.
                startPageIntent.putExtras(getIntent());
                // Put after putExtras, so this value replaces the copied one of the same key.
                startPageIntent.putExtra("appointmentParams", appointmentParams);
                startActivity(startPageIntent);
                // Finishing removes this screen, so going back from payment skips the
                // confirmation.
                finish();
            }
        });
    }

    /**
     * An empty URL leaves the image as laid out. Any exception raised while starting the Picasso
     * load is logged instead of crashing the screen.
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
