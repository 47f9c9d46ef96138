/*
 * Takes a card payment and then files a call-back request. Once the card form reports a valid
 * card, the pay button appears and a Stripe Card and client are built; tapping the button asks
 * Stripe for a token. After a token arrives, getprovider looks up a provider by the "npi" extra
 * and passes its username, or an empty string on any failure, to createmeeting. createmeeting
 * posts an encounter built from intent extras, stored preferences and Engine's user, then shows a
 * toast and closes the page on success.
 */
package com.jalmeren.jalmeren.activities.findproviders;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.devmarvel.creditcardentry.library.CardValidCallback;
import com.devmarvel.creditcardentry.library.CreditCard;
import com.devmarvel.creditcardentry.library.CreditCardForm;
import com.jalmeren.jalmeren.model.AssessDocUpdateSuccess;
import com.jalmeren.jalmeren.model.EncounterCreateApi;
import com.jalmeren.jalmeren.model.SymptomsloginAPI;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.Calendar;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PaymentPage extends BaseView {
    /**
     * Card entry widget; its valid-card callback is what makes payment possible.
     */
    private CreditCardForm form;
    /**
     * Card built from the last valid entry; the token request in the button handler sends this
     * object.
     */
    Card cards;
    Button signup_btn, cancel_btn;
    Stripe stripe;
    /**
     * StripeToken holds the token ID from a successful createToken; interview is filled from the
     * intent in createmeeting.
     */
    String StripeToken = "", cardnumber, interview ="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parkwaypayment);

        form = (CreditCardForm) findViewById(R.id.credit_card_form);
        signup_btn = (Button) findViewById(R.id.signup_btn);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);

        signup_btn.setText("Make Payment and Request");

        // The button is shown and stripe is created only here, so the click handler relies on a
        // valid card having been entered first.
        form.setOnCardValidCallback(new CardValidCallback() {

            @Override
            public void cardValid(CreditCard card) {

                signup_btn.setVisibility(View.VISIBLE);

                cardnumber = card.getCardNumber();

                cards = new Card(card.getCardNumber(),
                        card.getExpMonth(),
                        card.getExpYear(),
                        card.getSecurityCode());


                // If creating the Stripe client throws, the error is only printed and stripe keeps
                // its earlier value.
                try {
                    stripe = new Stripe(PaymentPage.this, PaymentPage.this.getResources().
                            getString(R.string.stripePublicKeyDev));
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
        signup_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The loader opened here is closed in both token callbacks before anything else
                // runs.
                showLoading("Payment processing");
                stripe.createToken(
                        cards,
                        new TokenCallback() {
                            public void onSuccess(Token token) {

                                dismissLoading();
                                // A successful token leads straight on to the provider lookup; on
                                // error the user sees a toast and can tap again.
                                StripeToken=token.getId();
                                getprovider();

                            }

                            public void onError(Exception err) {
                                dismissLoading();
                                Toast.makeText(PaymentPage.this, "Error in processing. Try again", Toast.LENGTH_LONG).show();
                            }

                        }
                );
            }
        });
    }

    @Override
    protected void handleDateEntry(Calendar calendar) {

    }

    @Override
    protected void handleHeightEntry(String feet) {

    }

    @Override
    protected void handleWeightEntry(String weight) {

    }

    @Override
    protected void permission(String str) {

    }

    @Override
    protected void clinicreaded(String str) {

    }

    /**
     * Builds a Retrofit client with Gson conversion for the resources base URL and makes one
     * asynchronous provider lookup.
     */
    void getprovider(){

        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

        OkHttpClient client = new OkHttpClient.Builder()
                .build();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://api.service.example/v5/resources/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())

                //JSON conversion
                ;

        final Retrofit retrofit = builder.build();

        ApiEndpointInterface apiInterface = retrofit.create(ApiEndpointInterface.class);

        // Without an "npi" extra the lookup is made with "0".
        Call<SymptomsloginAPI> call = apiInterface.getprovider( getIntent().hasExtra("npi") ? getIntent().getStringExtra("npi") : "0");
        call.enqueue(new Callback<SymptomsloginAPI>() {
            @Override
            public void onResponse(Call<SymptomsloginAPI> call, Response<SymptomsloginAPI> response) {
                dismissLoading();

                // A successful response passes its username to createmeeting; an unsuccessful one
                // or a network failure passes "", so the encounter is still submitted.
                if (response.isSuccessful()) {
                    SymptomsloginAPI apple = response.body();
                    createmeeting(apple.getUsername());
                }
                else
                    createmeeting("");
            }

            @Override
            public void onFailure(Call<SymptomsloginAPI> call, Throwable t) {
                dismissLoading();
                createmeeting("");
            }
        });

    }

    /**
     * Creates and posts an encounter of type 2, named "Request Call Back", for the chosen
     * provider; it runs after the provider lookup.
     */
    void createmeeting(String provider) {

        interview = getIntent().getStringExtra("interview");
        // extraData carries only callBackTime, taken from the "timeslot" extra, and is sent as a
        // JSON string.
        JSONObject  extraData = new JSONObject() ;
        try {
            extraData.put("callBackTime", getIntent().getStringExtra("timeslot"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));

        EncounterCreateApi encounterCreateApi = new EncounterCreateApi();
        // User and clinic IDs come from saved preferences; patient and submitter are both Engine's
        // user_email.
        encounterCreateApi.setUserID(restorePreferences("user_iD"));
        encounterCreateApi.setClinicID(restorePreferences("clinicID"));
        encounterCreateApi.setPatientID(Engine.getInstance().getAsString(Engine.getInstance().user_email));
        encounterCreateApi.setProviderID(provider);
        encounterCreateApi.setPharmacyID(getIntent().getStringExtra("pharmacyID"));
        encounterCreateApi.setAssessmentName("Request Call Back");
        encounterCreateApi.setAssessmentID("0");
        // The creation time is the current epoch time in milliseconds, as a string.
        encounterCreateApi.setCreated(System.currentTimeMillis()+"");
        encounterCreateApi.setType(2);
        encounterCreateApi.setDiagnosis("");
        encounterCreateApi.setSymptoms("");
        encounterCreateApi.setTreatment("");
        encounterCreateApi.setInterview(interview);
        encounterCreateApi.setAssessment("");
        encounterCreateApi.setConfig("");
        encounterCreateApi.setStatus(-1);
        encounterCreateApi.setEndPoint(9);
        encounterCreateApi.setExtraData(extraData.toString());
        encounterCreateApi.setSubmitterID(Engine.getInstance().getAsString(Engine.getInstance().user_email));

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

        OkHttpClient client = new OkHttpClient.Builder()
                .build();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://api.service.example/v5/resources/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                //JSON conversion
                ;

        Retrofit retrofit = builder.build();

        ApiEndpointInterface apiInterface = retrofit.create(ApiEndpointInterface.class);

        Call<AssessDocUpdateSuccess> symptomsloginAPICall = apiInterface.encounter(encounterCreateApi);
        symptomsloginAPICall.enqueue(new Callback<AssessDocUpdateSuccess>() {
            @Override
            public void onResponse(Call<AssessDocUpdateSuccess> call, Response<AssessDocUpdateSuccess> response) {

                dismissLoading();

                // Only a successful response shows the confirmation and closes the page; otherwise
                // the loader is dismissed and the page stays open.
                if (response.isSuccessful()) {

                    Toast.makeText(PaymentPage.this, "Call Back requested", Toast.LENGTH_LONG).show();
                    finish();

                }

            }

            @Override
            public void onFailure(Call<AssessDocUpdateSuccess> call, Throwable t) {

                dismissLoading();

            }
        });

    }

}
