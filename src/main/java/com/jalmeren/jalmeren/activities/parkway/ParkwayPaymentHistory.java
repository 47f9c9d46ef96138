/*
 * Loads the current user's payment history, sorts it newest first and shows it through
 * PaymentHistoryAdapter in a list. The request uses the user ID from preferences and the email
 * held by Engine. The "no history" label stays on screen when the list is empty or the request
 * fails, and the list is only shown when at least one entry arrives.
 */
package com.jalmeren.jalmeren.activities.parkway;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.adapters.Parkway.PaymentHistoryAdapter;
import com.jalmeren.jalmeren.model.PaymentHistoryModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * Activity that shows the payment list; all work starts from onCreate.
 */
public class ParkwayPaymentHistory extends BaseView {
    ListView list;
    TextView listLabel;
    ServiceHandler serviceHandler;

    ArrayList<PaymentHistoryModel.PaymentHistoryList> paymentHistoryModelArrayList;
    Context context;
    ApiEndpointInterface apiService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        context = this;
        list = (ListView) findViewById(R.id.list);
        listLabel = (TextView) findViewById(R.id.listLabel);

        apiService = ApiClient.buildService(context);
        serviceHandler = new ServiceHandler(context);

        // Default text that stays visible unless a non-empty history comes back.
        listLabel.setText("No Payment History available.");

        paymentHistory();


    }

    /**
     * Shows a loading indicator and removes it in both callbacks before updating the screen.
     */
    protected void paymentHistory() {
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));

        serviceHandler.paymenthistory(restorePreferences("user_iD"), Engine.getInstance().getAsString(Engine.getInstance().user_email), new DataListener() {

            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                PaymentHistoryModel paymenthistorylist = (PaymentHistoryModel) result;
                // Newest payments first
                Collections.sort(paymenthistorylist.getPaymentHistoryList(), new Comparator<PaymentHistoryModel.PaymentHistoryList>() {
                    @Override
                    public int compare(PaymentHistoryModel.PaymentHistoryList lhs,
                                       PaymentHistoryModel.PaymentHistoryList rhs) {
                        Calendar date1 = Calendar.getInstance();
                        // Payment dates arrive as epoch-millisecond strings; a non-numeric value
                        // makes parseLong throw during the sort.
                        date1.setTimeInMillis(Long.parseLong(lhs.getPaymentdate()));
                        Calendar date2 = Calendar.getInstance();
                        date2.setTimeInMillis(Long.parseLong(rhs.getPaymentdate()));
                        // Compares right to left to reverse the order; for lhs 1000 and rhs 2000
                        // it returns a positive value, so the 2000 entry comes first.
                        return date2.getTime().compareTo(date1.getTime());
                    }
                });
                // An empty list leaves the label visible and the list unchanged.
                if (paymenthistorylist.getPaymentHistoryList().size() > 0) {
                    PaymentHistoryAdapter paymenthistoryadapter = new PaymentHistoryAdapter(ParkwayPaymentHistory.this, paymenthistorylist.getPaymentHistoryList());
                    list.setAdapter(paymenthistoryadapter);
                    listLabel.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onFailure(String errorMessage) {
                dismissLoading();
                // Shows the server's error text in a plain dialog whose OK button only closes it.
                new AlertDialog.Builder(ParkwayPaymentHistory.this)
                        .setMessage(errorMessage)
                        .setPositiveButton("OK", null)
                        .show();
            }
        });

    }

    /**
     * BaseView hooks this screen does not use are left empty.
     */
    @Override
    protected void permission(String result) {

    }

    @Override
    protected void handleHeightEntry(String result) {

    }

    @Override
    protected void handleWeightEntry(String result) {

    }

    @Override
    protected void clinicreaded(String result) {

    }

    @Override
    protected void handleDateEntry(Calendar cals) {

    }


}
