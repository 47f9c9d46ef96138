/*
 * Handles the Stripe card-token result for a QuestionsAssessment screen. A token ID is stored on
 * the screen and paymentCall is started. On failure the stack trace is printed, the loading
 * indicator is dismissed, and a localized error message is shown.
 */
package com.jalmeren.jalmeren.activities.newassessment;

import android.widget.Toast;

import com.jalmeren.jalmeren.utils.Engine;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Token;

class QuestionsAssessmentTokenCallback implements TokenCallback {

    final QuestionsAssessment questionsAssessment;

    QuestionsAssessmentTokenCallback(QuestionsAssessment questionsAssessment) {
        this.questionsAssessment = questionsAssessment;
    }

    public void onSuccess(Token token) {
        // Stored first, so the field already holds this token when paymentCall starts.
        this.questionsAssessment.stripeToken = token.getId();
        this.questionsAssessment.paymentCall();
    }

    public void onError(Exception error) {
        error.printStackTrace();
        this.questionsAssessment.dismissLoading();
        // The message comes from the localized text for the "kErrorInProcessing" key, not a fixed
        // string.
        Toast.makeText(this.questionsAssessment, Engine.getInstance().setLanguageValue("kErrorInProcessing"),
                Toast.LENGTH_LONG).show();
    }
}
