// Stand-in for the Stripe Android SDK's TokenCallback (com.stripe.android, old API): the answer to createToken.
package com.stripe.android;

import com.stripe.android.model.Token;

public interface TokenCallback {
    void onSuccess(Token token);

    void onError(Exception error);
}
