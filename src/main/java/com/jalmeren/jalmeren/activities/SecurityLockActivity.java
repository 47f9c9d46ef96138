package com.jalmeren.jalmeren.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

/**
 * The lock screen Engine opens after the inactivity timeout: the four-digit security code
 * (Engine.securityPinCode) unlocks it; Back does not leave it.
 */
public class SecurityLockActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_lock);
        final EditText code = (EditText) findViewById(R.id.securityLockCode);
        final TextView message = (TextView) findViewById(R.id.securityLockMessage);
        message.setText(Engine.getInstance().getLocalizedString("kSecurityCode", "Enter your security code"));
        findViewById(R.id.securityLockUnlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (code.getText().toString().equals(Engine.getInstance().securityPinCode)) {
                    Engine.getInstance().timeOver = false;
                    finish();
                } else {
                    code.setText("");
                    message.setText(Engine.getInstance().getLocalizedString("kIncorrectCode", "Incorrect code"));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
