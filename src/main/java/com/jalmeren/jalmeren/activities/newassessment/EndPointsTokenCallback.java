/*
 * Handles the result of a Stripe card-token request for an EndPoints screen: on success it stores
 * the token ID and starts the payment; on error it hides the loader and shows an error toast.
 */
package com.jalmeren.jalmeren.activities.newassessment;

import android.widget.Toast;

import com.stripe.android.TokenCallback;
import com.stripe.android.model.Token;

class EndPointsTokenCallback implements TokenCallback {

    final EndPoints endPoints;

    EndPointsTokenCallback(EndPoints endPoints) {
        this.endPoints = endPoints;
    }

    public void onSuccess(Token token) {
        // Set before paymentcall runs, so the ID is in place when the payment starts.
        this.endPoints.StripeToken = token.getId();
        this.endPoints.paymentcall();
    }

    public void onError(Exception error) {
        this.endPoints.dismissLoading();
        Toast.makeText(this.endPoints, this.endPoints.kErrorInProcessing, Toast.LENGTH_LONG).show();
    }
}
