/*
 * Registers a phone account with the system telecom service when this connection service is
 * created, names this class as the account's component and marks it as a call provider, then calls
 * its own outgoing-connection hook with the new handle and no request.
 */
package com.jalmeren.jalmeren.activities.VideoCall;

import android.content.ComponentName;
import android.telecom.ConnectionService;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.util.Log;

public class MyConnectionServices extends ConnectionService {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Connectionservice", "Test Connectionservice");
        registerPhone();
    }

    void registerPhone() {
        TelecomManager mgr = (TelecomManager) getSystemService(TELECOM_SERVICE);
        // The component names this service class, so the registered account is tied to this
        // service.
        ComponentName component = new ComponentName(getPackageName(), MyConnectionServices.class.getName());
        PhoneAccountHandle handle = new PhoneAccountHandle(component, "Admin");
        PhoneAccount.Builder builder = new PhoneAccount.Builder(handle, "CustomAccount");
        builder.setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER);
        PhoneAccount account = builder.build();
        mgr.registerPhoneAccount(account);
        account.getLabel();
        onCreateOutgoingConnection(handle, null);
    }
}
