// Stand-in for Samsung Pass (com.samsung.android.sdk.pass): a device sign-in service, not rebuilt.
// This machine is no Samsung device, so initialize() reports the vendor unsupported, as the SDK
// does on other phones, and no feature is enabled.
package com.samsung.android.sdk.pass;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spass {
    public void initialize(Context context) throws SsdkUnsupportedException {
        throw new SsdkUnsupportedException("This device is not a Samsung device.", SsdkUnsupportedException.VENDOR_NOT_SUPPORTED);
    }

    public boolean isFeatureEnabled(int type) {
        return false;
    }
}
