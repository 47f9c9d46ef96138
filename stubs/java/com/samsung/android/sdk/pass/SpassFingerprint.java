// Stand-in for Samsung Pass's SpassFingerprint (com.samsung.android.sdk.pass): no Samsung fingerprint
// reader here, so no finger is registered.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class SpassFingerprint {
    public SpassFingerprint(Context context) {
    }

    public boolean hasRegisteredFinger() {
        return false;
    }
}
