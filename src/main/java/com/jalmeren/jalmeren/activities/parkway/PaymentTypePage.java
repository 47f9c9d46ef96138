/*
 * Shows a menu of two payment entries: the invoice row opens EasySummaryReport with a "fromhealth"
 * extra of "invoice" and the title "Invoice & Receipts", while the card payment row opens
 * ParkwayPaymentHistory with no extras. The page keeps no state beyond the two row views.
 */
package com.jalmeren.jalmeren.activities.parkway;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class PaymentTypePage extends BaseView {

    LinearLayout ccpayment_lay, invoice_lin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parkway_payment_type);

        ccpayment_lay = findViewById(R.id.ccpayment_lay);
        invoice_lin = findViewById(R.id.invoice_lin);

        invoice_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PaymentTypePage.this, EasySummaryReport.class).putExtra("fromhealth","invoice").putExtra("title","Invoice & Receipts"));
            }
        });

        ccpayment_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PaymentTypePage.this, ParkwayPaymentHistory.class));
            }
        });

    }

    /**
     * Empty overrides of BaseView hooks; this page takes no password, date, height, weight or
     * clinic input.
     */
    @Override
    protected void permission(String password) {

    }

    @Override
    protected void handleDateEntry(Calendar cal) {

    }

    @Override
    protected void handleHeightEntry(String height) {

    }

    @Override
    protected void handleWeightEntry(String weight) {

    }

    @Override
    protected void clinicreaded(String s) {

    }
}
