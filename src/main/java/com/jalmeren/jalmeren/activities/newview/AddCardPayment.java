package com.jalmeren.jalmeren.activities.newview;

import android.content.Intent;
import android.os.Bundle;

import com.jalmeren.jalmeren.activities.parkway.ParkwayPayment;
import com.jalmeren.jalmeren.utils.ConstantEngine;
import com.jalmeren.jalmeren.utils.Engine;

/**
 * The card screen of registration and profile (request 658): the Stripe card form of
 * ParkwayPayment, which stores the card on the profile. When a card was stored it returns result
 * 658 with the card ending in "state" and "cardEnding" (the details stay in Engine.CCinfodetail);
 * Cancel returns no result data.
 */
public class AddCardPayment extends ParkwayPayment {

    static final int CARD_STORED = 658;
    private String cardBefore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        cardBefore = Engine.getInstance().CCinfodetail;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        String cardAfter = Engine.getInstance().CCinfodetail;
        if (cardAfter != null && !cardAfter.isEmpty() && !cardAfter.equals(cardBefore)) {
            String cardEnding = ConstantEngine.getInstance().getCardinfo();
            setResult(CARD_STORED, new Intent().putExtra("state", cardEnding).putExtra("cardEnding", cardEnding));
        } else {
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }
}
