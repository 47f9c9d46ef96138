/*
 * Lets a user save a credit card by turning it into a Stripe token and storing the resulting
 * customer on their profile. When the card form reports a valid card, its callback builds the
 * Stripe card and Stripe client; only after that can the save button's tokenize step run. Saving
 * is a chain of asynchronous calls: tokenize the card, fetch the profile, create the customer with
 * the token, then write the profile back with the customer JSON and a masked card ending. Fields
 * such as StripeToken, profile, customerjson, cardnumber and cardType carry data from one callback
 * to the next, so each step relies on the one before it.
 */
package com.jalmeren.jalmeren.activities.parkway;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.devmarvel.creditcardentry.library.CardValidCallback;
import com.devmarvel.creditcardentry.library.CreditCard;
import com.devmarvel.creditcardentry.library.CreditCardForm;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.model.CreateCustomerModel;
import com.jalmeren.jalmeren.model.UserProfileAPI;
import com.jalmeren.jalmeren.model.UserProfileNew;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.ConstantEngine;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;
import com.google.gson.Gson;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the card entry form; it closes itself after the profile write-back, whether
 * that write succeeds or fails.
 */
public class ParkwayPayment extends BaseView {
    EditText cvv_edt;
    EditText cardnumber_edt;
    EditText expiration_edt;
    EditText nameoncard_edt;
    Button signup_btn, cancel_btn;
    Context context;

    /**
     * User identity sent with the customer request; filled from preferences or intent extras, then
     * replaced by values from the fetched profile.
     */
    String userid = "";
    String email = "";
    String username = "";
    /**
     * Stripe card built from the last valid form entry; null until the form first reports a valid
     * card.
     */
    Card cards;
    private CreditCardForm form;
    String cardnumber = "";

    ServiceHandler serviceHandler;
    JSONObject customerjson;
    UserProfileAPI profile;
    Stripe stripe;
    String StripeToken = "";
    String cardType = "";

    ConstantEngine constantEngine = ConstantEngine.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.parkwaypayment);
        findintent();
        viewfinder();
        customActionbar();
    }

    /**
     * The stored user ID is the default, and all three intent extras replace their defaults only
     * when the intent carries an "email" extra.
     */
    void findintent() {
        userid = restorePreferences("user_iD");
        if (getIntent().hasExtra("email")) {
            email = getIntent().getStringExtra("email");
            username = getIntent().getStringExtra("username");
            userid = getIntent().getStringExtra("userid");
        }
    }

    void viewfinder() {
        nameoncard_edt = findViewById(R.id.nameoncard_edt);
        cardnumber_edt = findViewById(R.id.cardnumber_edt);
        expiration_edt = findViewById(R.id.expiration_edt);
        cvv_edt = findViewById(R.id.cvv_edt);
        form = findViewById(R.id.credit_card_form);
        signup_btn = findViewById(R.id.signup_btn);
        cancel_btn = findViewById(R.id.cancel_btn);
        context = this;
        serviceHandler = new ServiceHandler(this);

        signup_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tokenizing uses cards and stripe, which only the card-valid callback sets, so a
                // valid form is required before any network call.
                if (form.isCreditCardValid()) {
                    showLoading("Saving card");
                    stripe.createToken(cards, new TokenCallback() {
                        // On success the token ID is kept in a field because getProfileDetails and
                        // then createcustomer run later in other callbacks.
                        public void onSuccess(Token token) {
                            dismissLoading();
                            StripeToken = token.getId();
                            getProfileDetails();
                        }

                        public void onError(Exception error) {
                            dismissLoading();
                            Toast.makeText(ParkwayPayment.this, "Error in processing. Try again", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    Engine.getInstance().iosLikeAlert(ParkwayPayment.this, getString(R.string.alert_credit_card_invalid));
                }
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        form.setOnCardValidCallback(new CardValidCallback() {
            @Override
            public void cardValid(CreditCard card) {
                // The bundled key is read on every valid entry so it is available as the fallback.
                String devstripe = getResources().getString(R.string.stripePublicKeyDev);
                signup_btn.setVisibility(View.VISIBLE);
                cardnumber = card.getCardNumber();
                cardType = card.getCardType().name;
                // Each valid entry rebuilds the card and remembers the full number and type name,
                // which updateprofile later uses for the masked ending.
                cards = new Card(card.getCardNumber(), card.getExpMonth(), card.getExpYear(), card.getSecurityCode());
                // Prefer the clinic's Stripe key, falling back to the bundled one
                String publishableApiKey = devstripe;
                if (!Engine.getInstance().getAsString(Engine.getInstance().Clinic_stripePublicKey).equals("")) {
                    publishableApiKey = Engine.getInstance().getAsString(Engine.getInstance().Clinic_stripePublicKey);
                } else {
                    publishableApiKey = devstripe;
                }
                // If the Stripe client cannot be built, the exception is only printed, and stripe
                // keeps its earlier value.
                try {
                    stripe = new Stripe(ParkwayPayment.this, publishableApiKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Not focusable, so tapping opens the month/year picker instead of the keyboard.
        expiration_edt.setFocusable(false);
        expiration_edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                final Calendar myCalendar = Calendar.getInstance();
                // Same pattern that handleDateEntry writes, so a value the picker set can be
                // parsed back to seed the next pick.
                SimpleDateFormat formatter = new SimpleDateFormat("MMM , yyyy");

                try {
                    myCalendar.setTime(formatter.parse(expiration_edt.getText().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Empty or unparsable text falls back to today's date as the picker's starting
                    // point.
                    myCalendar.setTime(new Date());
                }
                monthandyear(false, myCalendar, "Date Entry");
            }
        });


    }

    /**
     * Shows a non-cancelable dialog with the app name as heading and the given text as body; only
     * its OK button dismisses it, and any layout error is printed.
     */
    private void iosLikeAlert(String content) {
        try {
            final Dialog notifyMsgDialog = new Dialog(this, R.style.borderless_dialog);
            notifyMsgDialog.setCancelable(false);
            notifyMsgDialog.setContentView(R.layout.ios_like_ok_alert);
            ((TextView) notifyMsgDialog.findViewById(R.id.tvalerthead))
                    .setText(getResources().getString(R.string.oem_name));
            ((TextView) notifyMsgDialog.findViewById(R.id.tvalertcontent))
                    .setText(content);
            ((TextView) notifyMsgDialog.findViewById(R.id.btnOk))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyMsgDialog.dismiss();

                        }
                    });
            notifyMsgDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the Stripe token with the user's email, IDs, clinic ID from preferences and username;
     * the reply becomes customerjson, which updateprofile needs.
     */
    protected void createcustomer(String token) {
        CreateCustomerModel customeremailDescription = new CreateCustomerModel();
        customeremailDescription.setEmail(email);
        customeremailDescription.setDescription("save card");
        // Parses a fixed text ID to an int each time the request is built.
        customeremailDescription.setOemID(Integer.parseInt("398"));
        customeremailDescription.setToken(token);
        customeremailDescription.setUserID(userid);
        customeremailDescription.setClinicID(restorePreferences("clinicID"));
        customeremailDescription.setUsername(username);

        serviceHandler.createcustomer(customeremailDescription, new DataListener() {

            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                try {
                    // If the reply is not valid JSON, the profile is not updated and the screen
                    // stays open.
                    customerjson = new JSONObject(((ResponseBody) result).string());
                } catch (JSONException | java.io.IOException e) {
                    e.printStackTrace();
                    Toast.makeText(ParkwayPayment.this, "Error in processing. Try again", Toast.LENGTH_LONG).show();
                    return;
                }
                updateprofile();
            }

            @Override
            public void onFailure(String errorMessage) {
                // On failure the loading indicator is removed and the screen stays open with no
                // message.
                dismissLoading();
            }
        });
    }

    void customActionbar() {

        /**
         * ACTIONBAR
         */


        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // Replaces the action bar with the shared header layout and sets its title as white HTML
        // text.
        getActionBar().setCustomView(R.layout.commonheader);
        TextView headertxt = (TextView) getActionBar().getCustomView().findViewById(
                R.id.headertitle_txt);
        headertxt.setText(Html.fromHtml("<center><font color=\"#ffffff\">Credit Card Details</font></center>"));
    }

    @Override
    protected void handleDateEntry(Calendar cals) {
        SimpleDateFormat formatter = new SimpleDateFormat("MMM , yyyy");
        expiration_edt.setText(formatter.format(new Timestamp(cals.getTimeInMillis())));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Calls timeHandlingStart on every touch anywhere on the screen before normal dispatch
        // continues.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(event);
    }

    /**
     * BaseView hooks this screen does not use are left empty.
     */
    @Override
    protected void permission(String result) {

    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    @Override
    protected void handleWeightEntry(final String result) {

    }

    @Override
    protected void handleHeightEntry(final String result) {

    }

    @Override
    protected void clinicreaded(String result) {

    }

    /**
     * Runs after tokenizing; the loading indicator it shows stays up until createcustomer's
     * callback removes it.
     */
    void getProfileDetails() {
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));

        serviceHandler.getProfileDetails(userid, new DataListener() {

            @Override
            public void onSuccess(Object result) {
                profile = (UserProfileAPI) result;
                // Username takes the profile's account email and email takes the profile email,
                // replacing the intent values before createcustomer sends them.
                username = profile.getEmail();
                email = profile.getProfileEmail();

                createcustomer(StripeToken);
            }

            @Override
            public void onFailure(String result) {
                dismissLoading();
                Toast.makeText(ParkwayPayment.this, result, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Builds a full profile from the one fetched earlier, so profile and customerjson must already
     * be set when this runs.
     */
    void updateprofile() {
        UserProfileNew.ExtraData ProfileModelExtraData = new UserProfileNew().new ExtraData();

        JSONObject jObject;
        UserProfileNew newProfile = new UserProfileNew();
        try {
            jObject = new JSONObject(profile.getExtraData());
            // The existing extra data is kept (empty or non-JSON extra data starts empty), and
            // only the credit card info and card ending are overwritten on top of it.
            ProfileModelExtraData = new Gson().fromJson(String.valueOf(jObject), UserProfileNew.ExtraData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ProfileModelExtraData.setCreditCardInfo(customerjson.toString());

        // Keeps only the last four digits, so the number needs at least four characters; for
        // example type "Visa" with number 4242424242424242 gives "Visa XXXXXX-4242".
        String cardndEnding = cardType + " XXXXXX-" + cardnumber.substring(cardnumber.length() - 4, cardnumber.length());
        ProfileModelExtraData.setCardEnding(cardndEnding);
        // Also stored in ConstantEngine so other screens can read the masked card without
        // refetching.
        constantEngine.setCardinfo(cardndEnding);


        // Copies the fetched fields unchanged; provider status, measurement system, NPI and OEM ID
        // are set to fixed values.
        newProfile.setProfileEmail(profile.getProfileEmail());
        newProfile.setBirthdate(profile.getBirthdate());
        newProfile.setCellNumber(profile.getCellNumber());
        newProfile.setScreenName(profile.getScreenName());
        newProfile.setFirstName(profile.getFirstName());
        newProfile.setLastName(profile.getLastName());
        newProfile.setGender(profile.getGender());
        newProfile.setImageURL(profile.getImageURL());
        newProfile.setUserID(profile.getUserID());
        newProfile.setProviderStatus("P");
        newProfile.setMeasurementSystem("1");
        newProfile.setExtraData(ProfileModelExtraData);
        newProfile.setPassport(profile.getPassport());
        newProfile.setNpi("0");
        newProfile.setOemID("398");

        serviceHandler.getNewlyUpdateUserProfile(newProfile, new DataListener() {

            @Override
            public void onSuccess(Object result) {
                // Both outcomes mark the card as saved in Engine with the customer JSON and close
                // the screen, so the result of the profile write does not change what the user
                // sees.
                Engine.getInstance().CCinfo = true;
                Engine.getInstance().CCinfodetail = customerjson.toString();
                dismissLoading();
                finish();
            }

            @Override
            public void onFailure(String result) {
                Engine.getInstance().CCinfo = true;
                Engine.getInstance().CCinfodetail = customerjson.toString();
                dismissLoading();
                finish();
            }
        });
    }

}
