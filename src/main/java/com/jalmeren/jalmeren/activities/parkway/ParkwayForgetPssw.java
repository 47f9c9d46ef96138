/*
 * Requests a password reset for the entered address and returns to a login screen once the service
 * accepts it. onCreate replaces the action bar with the commonheader layout, whose REQUEST button
 * checks that the field is non-empty and then calls resetpssw. resetpssw sends an EmailSignUp
 * carrying the address and the app name through ServiceHandler and handles the reply in a
 * DataListener. The login screen opened after success, and on back, is ParkwayLogin from API 23
 * (Android M) up and ParkwayTest below it.
 */
package com.jalmeren.jalmeren.activities.parkway;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.EmailSignUp;
import com.jalmeren.jalmeren.model.ParkwayMSWLogin;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class ParkwayForgetPssw extends BaseView {
    Context context;
    EditText email;
    ServiceHandler serviceHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parkway_forgotpssw);
        context = this;
        email = (EditText) findViewById(R.id.email);
        serviceHandler = new ServiceHandler(context);
        // The header views are looked up inside the action bar's custom view, not in the activity
        // layout.
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.commonheader);
        ((TextView )actionBar.getCustomView().findViewById(R.id.headertitle_txt)).setText(Html.fromHtml("<center><font color=\"#ffffff\">Forgot Password</font></center>"));
        final TextView tv = (TextView) actionBar.getCustomView().findViewById(R.id.save_txt);
        tv.setText("REQUEST");
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is rejected; whitespace or any other text is sent unchanged.
                if(email.getText().toString().isEmpty()){
                    Utility.showToastMessage(ParkwayForgetPssw.this, "Please provide a mobile number.");
                }else
                    resetpssw();
            }
        });
    }
    @Override
    protected void clinicreaded(String clinicid) {

    }

    @Override
    protected void handleDateEntry(Calendar selectedDate) {

    }

    @Override
    protected void handleHeightEntry(String txt) {

    }

    @Override
    protected void handleWeightEntry(String txt) {

    }

    @Override
    protected void permission(final String answer) {

    }
    protected void resetpssw() {
        EmailSignUp emailSignUp = new EmailSignUp();
        emailSignUp.setEmailAddress(email.getText().toString());
        emailSignUp.setAppName(getResources().getString(R.string.oem_name));
        // The loader is dismissed first in both callbacks, before any dialog or toast appears.
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        serviceHandler.resestpssw(emailSignUp, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                ParkwayMSWLogin model = (ParkwayMSWLogin) data;
                // An error code of "0" is treated as success; any other code falls through to the
                // message branches.
                if (model.getErrorCode().equals("0")) {
                    new AlertDialog.Builder(ParkwayForgetPssw.this)
                            .setMessage("A temporary password has been sent to your email address. Please make sure mailer.example is a trusted email sender.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Both branches finish this screen after starting the login
                                    // one, so pressing back from login does not return here.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        startActivity(new Intent(ParkwayForgetPssw.this, ParkwayLogin.class));
                                    } else {
                                        startActivity(new Intent(ParkwayForgetPssw.this, ParkwayTest.class));
                                    }
                                    ParkwayForgetPssw.this.finish();
                                }
                            }).show();
                }
          else if (model.getErrorMessage() != null) {
                    // Any message containing "not found" is replaced with a fixed text; other
                    // messages are shown as received.
                    if (model.getErrorMessage().contains("not found")) {
                        Toast.makeText(ParkwayForgetPssw.this, "User not found. Please check that the email address you've entered is correct.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ParkwayForgetPssw.this, model.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
                // A transport failure shows the error text in an alert and leaves the user on this
                // screen to retry.
                new AlertDialog.Builder(ParkwayForgetPssw.this)
                        .setMessage(error)
                        .setPositiveButton("OK", null).show();

            }
        });

    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so a back press starts the login screen without
        // finishing this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startActivity(new Intent(this, ParkwayLogin.class));

        } else {
            startActivity(new Intent(this, ParkwayTest.class));
        }
    }
}
