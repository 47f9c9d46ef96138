/*
 * Asks the user for an emailed authorization code and reports success back to the caller. On
 * creation it reads email, OEM name, user name and a fromHome flag from the intent. It fills the
 * prompt with the email and requests a code at once, and Resend requests one again. Send checks
 * that the code is non-empty and submits it with the user name. An activated reply returns result
 * code 173 and closes; any other reply or a failure shows an alert and keeps the screen open.
 */
package com.jalmeren.jalmeren.activities.newview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.model.ActivationCheckModel;
import com.jalmeren.jalmeren.model.ParkwayMSWLogin;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.Calendar;

public class TwoFactorAuthActivity extends BaseNewView {

    TextView txtContent;
    TextView txtSend, txtResend;
    EditText edtCode;
    String userEmail, userId, oemName, userName;
    ServiceHandler serviceHandler;
    Context context;
    /**
     * Set when the launching intent carries a fromHome extra, whatever its value; it stops the
     * user leaving by back press.
     */
    boolean isFromHome;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_factor_auth);
        find();
        // find must come first, since initial writes into the bound views and sends the first code
        // request.
        initial();
        listener();
    }

    private void initial() {
        context = this;
        serviceHandler = new ServiceHandler(this);
        isFromHome = false;
        title.setText(Engine.getInstance().getLocalizedString("kAuthentication", "Authentication"));

        if (getIntent().hasExtra("email")) {
            userEmail = getIntent().getStringExtra("email");
        }
        if (getIntent().hasExtra("oemName")) {
            oemName = getIntent().getStringExtra("oemName");
        }
        if (getIntent().hasExtra("userName")) {
            userName = getIntent().getStringExtra("userName");
        }
        if (getIntent().hasExtra("fromHome")) {
            isFromHome = true;
        }

        String textContent = Engine.getInstance().getLocalizedString("kAuthorizationCodeText", getResources().getString(R.string.authorizationCodeText));
        // The localized template marks the email's position with %d, which is replaced as plain
        // text rather than formatted.
        textContent = textContent.replace("%d", userEmail);
        txtContent.setText(textContent);
        txtSend.setText(Engine.getInstance().getLocalizedString("kSend", "Send"));
        txtResend.setText(Engine.getInstance().getLocalizedString("kResend", "Resend"));
        sendActivationCode();
    }

    private void find() {
        txtContent = (TextView) findViewById(R.id.textContent);
        txtSend = (TextView) findViewById(R.id.textSend);
        txtResend = (TextView) findViewById(R.id.textResend);
        edtCode = (EditText) findViewById(R.id.edtCode);
    }

    private void listener() {
        txtSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a toast and sends nothing.
                if (!TextUtils.isEmpty(edtCode.getText().toString())) {
                    checkActivation(edtCode.getText().toString());
                } else {
                    Toast.makeText(context, Engine.getInstance().getLocalizedString("kEnterTheCode", "Please enter the Code"), Toast.LENGTH_SHORT).show();
                }
            }
        });

        txtResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendActivationCode();
            }
        });
    }

    /**
     * The send result is not inspected: success and failure both just hide the loading indicator.
     */
    protected void sendActivationCode() {
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        ActivationCheckModel activationCheckModel = new ActivationCheckModel();
        // Only OEM name and user name are set for the send request; the check request uses user
        // name and code instead.
        activationCheckModel.setOemName(oemName);
        activationCheckModel.setUsername(userName);
        serviceHandler.sendActivationCodeInEmail(activationCheckModel, new DataListener() {
            @Override
            public void onSuccess(Object _object) {
                dismissLoading();
            }

            @Override
            public void onFailure(String _strError) {
                dismissLoading();
            }
        });
    }

    protected void checkActivation(String code) {
        ActivationCheckModel activationCheckModel = new ActivationCheckModel();
        activationCheckModel.setUsername(userName);
        activationCheckModel.setCode(code);
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        serviceHandler.activateionCheck(activationCheckModel, new DataListener() {
            @Override
            public void onSuccess(Object _object) {
                dismissLoading();
                ParkwayMSWLogin mswLogin = (ParkwayMSWLogin) _object;
                // Activation is decided by comparing the reply's activated value with the string
                // true.
                if (mswLogin.getActivated().equals("true")) {
                    Intent intent = new Intent();
                    intent.putExtra("success", "");
                    // The caller receives result code 173 with an empty success extra.
                    setResult(173, intent);
                    TwoFactorAuthActivity.this.finish();
                } else {
                    String message = Engine.getInstance().getLocalizedString("kInCorrectActivationCode", "Incorrect Activation Code");
                    new AlertDialog.Builder(context).setTitle(getResources().getString(R.string.oem_name)).setMessage(message)
                            .setCancelable(false).setPositiveButton(Engine.getInstance().getLocalizedString("kOk", "OK"), null).show();
                }
            }

            @Override
            public void onFailure(String _strError) {
                dismissLoading();
                // Errors are shown in a non-cancellable alert titled with the OEM name; the code
                // field keeps its text for another try.
                new AlertDialog.Builder(context).setTitle(getResources().getString(R.string.oem_name)).setMessage(_strError)
                        .setCancelable(false).setPositiveButton(Engine.getInstance().setLanguageValue("kOk"), null).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When fromHome is set nothing happens, so the user must finish authentication to leave.
        if (!isFromHome) {
            super.onBackPressed();
            TwoFactorAuthActivity.this.finish();
        }
    }

    /**
     * Hooks required by the base class that this screen leaves empty.
     */
    @Override
    protected void permission(String _strPermission) {

    }

    @Override
    protected void handleWeightEntry(String _strWeight) {

    }

    @Override
    protected void handleDateEntry(Calendar calendar) {

    }

    @Override
    protected void clinicreaded(String response) {

    }

    @Override
    protected void handleHeightEntry(String _strHeight) {

    }
}
