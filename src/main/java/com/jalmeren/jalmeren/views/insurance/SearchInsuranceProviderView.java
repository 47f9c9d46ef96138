/*
 * Provider search screen built on BaseActivity, with an Other Plan button, a providers table and a
 * modal progress dialog for searches. showLoading opens a dialog the user can't cancel; after ten
 * seconds it becomes cancelable, and cancelling closes the screen. dismissLoading clears the
 * fetching flag and closes the dialog. showAlert shows a blocking message with an OK button on
 * whichever activity is passed in.
 */
package com.jalmeren.jalmeren.views.insurance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.SearchView;

import br.com.dina.ui.widget.UIButton;
import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.activities.BaseActivity;
import com.jalmeren.jalmeren.oem.R;

public class SearchInsuranceProviderView extends BaseActivity {

    protected ProgressDialog progressDialog;
    protected Boolean fetching = false;
    protected UIButton otherProviderButton;
    protected UITableView providersTableView;
    protected ScrollView scrollView;
    protected SearchView mSearchView; 

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_insurance_provider);
        otherProviderButton = (UIButton) findViewById(R.id.other_plan_uibutton);
        providersTableView = (UITableView) findViewById(R.id.plans_tableview);
        // This scroll view id comes from the UI library's own R class, not the app's, so the
        // inflated layout must contain a view under that library id.
        scrollView = (ScrollView) findViewById(br.com.dina.ui.R.id.scrollView);
        
        otherProviderButton.setTitle("Other Plan");
    }

    protected void showLoading() {
        // Each call creates a new dialog and replaces the field, so dismissLoading closes only the
        // latest one; the Handler below binds to the calling thread's Looper, so call this from
        // the main thread.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Searching...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // After a timeout, let the user cancel the dialog and leave the screen
        new Handler().postDelayed(new Runnable() {
            // Runs 10000 ms (10 s) after the dialog is shown: the message switches to a timeout
            // notice, and back or outside taps now cancel, which finishes the activity.
            public void run() {
                progressDialog.setMessage("The request is taking too long."
                        + "Please, try again later");
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
            }
        }, 10000);
    }

    protected void dismissLoading() {
        // The flag is cleared before the null check, so it resets even when showLoading never ran.
        fetching = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showAlert(String message, Activity context) {
        // Because setCancelable(false) is set, only the OK button closes this dialog; its empty
        // listener relies on the dialog dismissing itself after a button press.
        new AlertDialog.Builder(context).setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

}
