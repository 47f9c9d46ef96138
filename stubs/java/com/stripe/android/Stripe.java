// Stand-in for the Stripe Android SDK's Stripe client (com.stripe.android, old API). A payment
// service is not rebuilt here: createToken checks the card and then answers declined, unless a
// test's own call to setTestTokenId named the token to hand out. Nothing leaves the machine.
// Answers come later on the main thread, as the SDK's network answer would.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

public class Stripe {
    private static String testTokenId;
    private final String publishableKey;

    /** Rejects a missing key or a secret key, as the SDK does. */
    public Stripe(Context context, String publishableKey) {
        if (publishableKey == null || publishableKey.trim().length() == 0) {
            throw new IllegalArgumentException("Invalid Publishable Key: a publishable key is required to create a token.");
        }
        if (publishableKey.startsWith("sk_")) {
            throw new IllegalArgumentException("Invalid Publishable Key: a secret key can't be used to create a token.");
        }
        this.publishableKey = publishableKey;
    }

    /** For tests only: the next tokens are approved with this id; null goes back to declining. */
    public static void setTestTokenId(String tokenId) {
        testTokenId = tokenId;
    }

    public void createToken(final Card card, final TokenCallback callback) {
        final String approved = testTokenId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (card == null || !card.validateNumber()) {
                    callback.onError(new Exception("Your card's number is invalid."));
                } else if (!card.validateExpiryDate()) {
                    callback.onError(new Exception("Your card's expiration date is invalid."));
                } else if (!card.validateCVC()) {
                    callback.onError(new Exception("Your card's security code is invalid."));
                } else if (approved == null) {
                    callback.onError(new Exception("Your card was declined."));
                } else {
                    callback.onSuccess(new Token(approved, card));
                }
            }
        });
    }
}
