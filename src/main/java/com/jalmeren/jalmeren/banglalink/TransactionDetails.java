/*
 * Shows the signed-in user's receipts. onCreate sets up the context and services, binds the views,
 * and then requests the transaction list with the user id read from the "user" preferences. The
 * callback sorts the list and hands it to a RecyclerView adapter, or reveals the no-records text
 * when the list is empty. Loading uses a dialog owned by this class that becomes cancelable after
 * 45 seconds and finishes the activity when cancelled. Touch and resume hooks drive Engine's
 * inactivity timer and PIN dialog.
 */
package com.jalmeren.jalmeren.banglalink;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.adapters.TransactionDetailsAdapter;
import com.jalmeren.jalmeren.model.TransactionDetailsResponse;
import com.jalmeren.jalmeren.model.TransactionListModel;
import com.jalmeren.jalmeren.model.TransactionRequest;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.widgets.CustomProgressDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TransactionDetails extends BaseNewView {

    Context context;
    Activity activity;
    TextView txtNoRecord;
    List<TransactionListModel> transactionListModel;

    TransactionDetailsAdapter adapter;

    private RecyclerView reViewTrans;


    protected Handler userPasscodeHandler;
    ServiceHandler serviceHandler;
    /**
     * Replaced by a new dialog on each showLoading, so dismissLoading always acts on the most
     * recent instance.
     */
    protected CustomProgressDialog progressDialog;
    protected Runnable userPasscodeRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details);
        // Order matters: initials sets context, serviceHandler and progressDialog, which finding
        // needs for the layout manager and getTransactionDetails needs for the request and the
        // loading dialog.
        initials();
        finding();
        getTransactionDetails();

    }

    private void finding(){
        title.setText(Engine.getInstance().getLocalizedString("kReceipts" , "Receipts"));

        txtNoRecord = findViewById(R.id.noRecords);
        reViewTrans = findViewById(R.id.transReView);
        reViewTrans.setLayoutManager(new LinearLayoutManager(context));

        txtNoRecord.setText(Engine.getInstance().getLocalizedString("kNoRecordsFound" , "No Records found"));
    }

    private void initials() {
        activity = this;
        context = this;
        serviceHandler = new ServiceHandler(this);
        progressDialog = new CustomProgressDialog(context);
    }

    /**
     * Returns the stored string, "" when the key is absent, or null if reading the preferences
     * throws; either empty result is still sent as the user id.
     */
    @Override
    public String restorePreferences(String keyName) {
        String data = null;
        try {
            SharedPreferences settings = getSharedPreferences("user", Context.MODE_PRIVATE);
            data = settings.getString(keyName, "");
        } catch (Exception e) {
            return null;
        }
        return data;
    }


    private void getTransactionDetails() {
        TransactionRequest transactionRequest = new TransactionRequest();
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        transactionRequest.setUserID(restorePreferences("user_iD"));

        serviceHandler.getTransactionDetails(transactionRequest, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                TransactionDetailsResponse detailsResponse = (TransactionDetailsResponse) data;
                transactionListModel = detailsResponse.getList();
                // An empty list leaves the RecyclerView without an adapter and shows the
                // no-records text instead.
                if (transactionListModel.size() != 0) {
                    // Sorts in reverse of the natural order of getTransactionTime: with times t1 <
                    // t2 < t3 the list becomes t3, t2, t1, so the greatest time comes first.
                    Collections.sort(transactionListModel, new Comparator<TransactionListModel>() {
                        @Override
                        public int compare(TransactionListModel lhs, TransactionListModel rhs) {
                            return rhs.getTransactionTime().compareTo(lhs.getTransactionTime());
                        }
                    });

                    adapter = new TransactionDetailsAdapter(activity, context, transactionListModel);
                    reViewTrans.setAdapter(adapter);
                }else {
                    txtNoRecord.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure the dialog closes and the screen stays blank; the no-records text is
                // not shown.
                dismissLoading();
            }
        });
    }

    @Override
    public void showLoading(String message) {
        // Dismissing first keeps at most one of these dialogs showing; a finishing activity gets
        // no dialog, because showing one on a finishing window can throw.
        dismissLoading();
        if (!activity.isFinishing()) {
            // showing loading
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A fresh dialog is built on every call; message is read inside this
                        // runnable, so the parameter must stay effectively final.
                        progressDialog = new CustomProgressDialog(context);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(R.layout.progress_dialog);
                        progressDialog.setCancelable(false);
                        final TextView text = (TextView) progressDialog.findViewById(com.chaos.view.R.id.message);
                        text.setText(message);
                        progressDialog.show();

                        // This Handler is created inside the UI-thread runnable, so it is bound to
                        // the main looper.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // After 45000 ms (45 s) the text changes and the dialog becomes
                                // cancelable, and cancelling it finishes this activity.
                                text.setText("The request is taking too long.Tap to try again later");

                                progressDialog.setCancelable(true);
                                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialogInterface) {
                                        TransactionDetails.this.finish();
                                    }
                                });
                            }
                        }, 45000); //45 Sec
                    } catch (Exception e) {
                        // Any exception while building or showing the dialog is only logged, and
                        // the screen continues without a dialog.
                        Log.d("[BASE VIEW]", "Unable to show loading");
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    @Override
    public void dismissLoading() {
        // Does nothing when no dialog exists or it is already hidden, so both callbacks can call
        // it without checks.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume the timer is re-registered, and the PIN dialog opens at once if a PIN is
        // set and the timer has expired.
        Engine.getInstance().setTimercontext(context);

        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)){
            if (Engine.getInstance().timeOver){
                Engine.getInstance().immediateStartDialog(context);
            }else {
                Engine.getInstance().timeOver = false;
            }
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch restarts Engine's inactivity timer before normal dispatch.
        Engine.getInstance().timeHandlingStart(context);

        return super.dispatchTouchEvent(ev);
    }
}
