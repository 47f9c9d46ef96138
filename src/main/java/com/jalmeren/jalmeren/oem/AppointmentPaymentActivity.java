/*
 * Takes a card from the credit card form, turns it into a Stripe token, charges it through the
 * remote service, then creates the appointment using the returned charge id. Data comes from the
 * intent extras (the appointmentParams JSON, url and symptoms) and from the form's card-valid
 * callback. It flows through makePayment(), whose token callback calls makePayment(Token), whose
 * successful response feeds makeAppointment(). The pay button is disabled while a step runs and is
 * re-enabled when card checks, tokenizing or the charge fail. The activity finishes after the
 * appointment request succeeds or when cancel is pressed.
 */
package com.jalmeren.jalmeren.oem;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.User;

import com.devmarvel.creditcardentry.library.CardValidCallback;
import com.devmarvel.creditcardentry.library.CreditCard;
import com.devmarvel.creditcardentry.library.CreditCardForm;
import com.jalmeren.jalmeren.utils.OnWebRequestCompleted;
import com.jalmeren.jalmeren.utils.WebRequests;
import com.jalmeren.jalmeren.views.BaseView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.Calendar;

public class AppointmentPaymentActivity extends BaseView {

    private static final String TAG = "Payment Activity";
    private String _token = "";
    /**
     * Set by cardValidCallback when the form reports a complete card; makePayment() dereferences
     * it to build the Stripe card.
     */
    private CreditCard _card;
    private Button payButton;
    private Button cancelButton;
    /**
     * Raw JSON text of the appointment, parsed again in makePayment(Token) for the fee and in
     * makeAppointment() for fee, npi, time, interval and slot.
     */
    private String appointmentParams = "";
    private String baseRemoteUrl = "";
    /**
     * Besides creating the Stripe client, this key decides the dev flag in the charge request: a
     * key containing "test" adds "dev":"true".
     */
    private String stripePublicKey = "";
    private String symptoms = "";
    /**
     * The url extra, sent as the meeting's url field; the request methods use local variables of
     * the same name for their endpoints.
     */
    private String url = "";

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        baseRemoteUrl = new User().getRemoteUrl();
        // getExtras() and each get() result are dereferenced directly, so the intent must carry
        // appointmentParams, url and symptoms or onCreate throws.
        appointmentParams = getIntent().getExtras().get("appointmentParams").toString();

        cancelButton = (Button)findViewById(R.id.cancelPayment);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CreditCardForm form = (CreditCardForm)findViewById(R.id.form_no_zip);
        form.setOnCardValidCallback(cardValidCallback);

        stripePublicKey = getResources().getString(R.string.stripePublicKeyLive);

        url = getIntent().getExtras().get("url").toString();
        symptoms = getIntent().getExtras().get("symptoms").toString();

        payButton = (Button)findViewById(R.id.makePayment);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so a second tap cannot start another charge. A false return means
                // no asynchronous call was started, so the button is re-enabled here; the
                // asynchronous paths re-enable it themselves on error.
                payButton.setEnabled(false);
                if (!makePayment()) {
                    payButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Shows the pay button and stores the card once the form judges the entry valid.
     */
    CardValidCallback cardValidCallback = new CardValidCallback()
    {

        @Override
        public void cardValid(CreditCard creditCard) {
            payButton.setVisibility(View.VISIBLE);
            _card = creditCard;
        }
    };

    /**
     * Starts tokenizing and returns before the result arrives. Returns false when the number or
     * CVC fails Stripe's checks or the client throws, and true once createToken has been called;
     * the outcome then comes through the callback.
     */
    private boolean makePayment()
    {
        Card stripeCard = new Card(_card.getCardNumber(), _card.getExpMonth(),
                _card.getExpYear(), _card.getSecurityCode());

        if(!stripeCard.validateNumber())
        {
            return false;
        }
        else if(!stripeCard.validateCVC())
        {
            return false;
        }
        else
        {

            try {
                Stripe st = new Stripe(this, stripePublicKey);
                TokenCallback callback = new TokenCallback() {
                    public void onSuccess(Token token) {
                        // Passes the token to the overload that posts the charge.
                        makePayment(token);
                    }
                    public void onError(Exception error) {
                        // The button was left disabled by the click handler, so it must be
                        // re-enabled here to allow a retry.
                        payButton.setEnabled(true);
                        Toast.makeText(getBaseContext(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                };
                st.createToken(stripeCard, callback);
                return true;
            } catch (Exception e)
            {
                return false;
            }

        }
    }

    // Charges the card; on success the appointment is created.
    private void makePayment(Token token)
    {
        // Cleared so a message from an earlier failed appointment request does not linger.
        TextView paymentError = (TextView)findViewById(R.id.paymentError);
        paymentError.setText("");

        String url = baseRemoteUrl+ "Stripe/CreateCharge";

        String token_id = token.getId();
        String userId = user.getUserId();
        int appId = user.getAppId();

        JsonParser parser = new JsonParser();
        JsonObject appParams;
        double fee = 0.0;
        // appointmentParams must parse as a JSON object with a numeric fee, otherwise this throws.
        appParams = parser.parse(appointmentParams).getAsJsonObject();
        fee = appParams.get("fee").getAsDouble();
        // Converts dollars to cents for Stripe, rounded: 19.99 * 100 is slightly below 1999 in
        // binary floating point.
        int price = (int) Math.round(fee * 100);
        // If stripe public key contains "test" then dev is true else dev is false
        final String dev = stripePublicKey.contains("test")?",\"dev\":\"true\"":"";

        // Built by concatenation. For example, fee 25.0, app id 7 and a test key give
        // "amount":2500 and "oemID":7, followed by the dev fragment before the closing brace.
        String postData = "{\"amount\":"+price+",\"currency\":\"usd\",\"userID\":\""+userId+"\",\"description\":\"Friendly eVisit\",\"token\":\""+ token_id+"\",\"oemID\":"+appId+dev+"}";

        new WebRequests(new OnWebRequestCompleted() {
            @Override
            public void onRequestCompleted(String response) {
                // Only a successful charge leads to the meeting request; the response must be a
                // JSON object holding chargeID.
                makeAppointment(response);
            }

            @Override
            public void onRequestError(String error) {
                payButton.setEnabled(true);
                try {
                    Toast.makeText(getBaseContext(), "Error processing payment:"+error, Toast.LENGTH_LONG).show();
                } catch (Exception e)
                {
                    Toast.makeText(getBaseContext(), "Error processing payment:"+error, Toast.LENGTH_LONG).show();
                }
            }
        }).post(url, postData);
    }

    /**
     * Creates the meeting from the charge id and the appointment fields, and finishes the activity
     * on success.
     */
    private void makeAppointment(String strResponse)
    {
        JsonParser parser = new JsonParser();
        JsonObject response = parser.parse(strResponse).getAsJsonObject();
        String chargeID = response.get("chargeID").getAsString();

        JsonObject appParams;
        appParams = parser.parse(appointmentParams).getAsJsonObject();
        double fee = appParams.get("fee").getAsDouble();
        String npi = appParams.get("npi").getAsString();
        long time = appParams.get("time").getAsLong();
        int interval = appParams.get("interval").getAsInt();
        // slot is read as a string but written unquoted into the JSON, so its text must itself be
        // valid JSON, such as a number.
        String slot = appParams.get("slot").getAsString();

        String url = baseRemoteUrl+"Meetings/Create";

        // Free-text symptoms are written as an escaped JSON string
        String postData =
                "{\"userID\":\""+user.getUserId()+"\",\"paymentToken\":\""+ chargeID +"\",\"price\":\""+ fee +"\",\"npi\":" +
                        "\""+ npi +"\",\"subject\":"+new JsonPrimitive(symptoms).toString()+",\"duration\":"+ interval +",\"slot\":"+slot+",\"type\":0,\"startTime\":"+ time +",\"users\":[\""+npi+"\"], \"url\":\""+this.url+"\"}";

        new WebRequests(new OnWebRequestCompleted() {
            @Override
            public void onRequestCompleted(String response) {
                Toast.makeText(getBaseContext(), "Your appointment has been created successfully.", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onRequestError(String error) {
                // Shows the error inline in paymentError. The toast is used only if that view
                // lookup throws.
                try {
                        TextView paymentError = (TextView)findViewById(R.id.paymentError);
                        paymentError.setText("Error processing payment. Error: "+error);
                } catch (Exception e)
                {
                    Toast.makeText(getBaseContext(), "Error processing payment:"+error, Toast.LENGTH_LONG).show();
                }
            }
        }).post(url, postData);
    }

    @Override
    public void created(RestfulResource resource) {

        try {
            String json = resource.getJson().toString();
            String jsonString = resource.getJsonString();
        } catch (Exception e) {

        }
    }

    /**
     * Hides the loading indicator and logs the remote error under a fixed tag.
     */
    @Override
    public void error(RestfulResource resource) {
        dismissLoading();
        Log.d("******", resource.getRemoteError());
    }

    /**
     * Empty hook overrides; this screen has no date, weight, height, clinic or permission
     * handling.
     */
    @Override
    protected void handleDateEntry(Calendar cal) {

    }

    @Override
    protected void handleWeightEntry(String carCategory) {

    }

    @Override
    protected void handleHeightEntry(String carCategory) {

    }

    @Override
    protected void clinicreaded(String status) {

    }

    @Override
    protected void permission(String status) {

    }
}
