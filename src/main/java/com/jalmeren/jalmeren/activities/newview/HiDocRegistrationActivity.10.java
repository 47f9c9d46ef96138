package com.jalmeren.jalmeren.activities.newview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.OemMainActivity;
import com.jalmeren.jalmeren.activities.newassessment.DependantListactivity;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.ClinicDetails;
import com.jalmeren.jalmeren.newModel.pharmacySearch.NewPharmacySearchRequest;
import com.jalmeren.jalmeren.newModel.pharmacySearch.NewPharmacySearchResponse;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.DoseSearchPharmaciesResponse;
import com.jalmeren.jalmeren.retrofit.NexioPaymentRequest;
import com.jalmeren.jalmeren.retrofit.NexioPaymentResponse;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;
import com.google.gson.Gson;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HiDocRegistrationActivity extends BaseView {
    Context context;
    Activity activity;
    View includeAccountSecurity, includeYou;
    LinearLayout layoutPharmacyDetails;
    TextView txtPharmacyName, txtPharmacyAddress, txtPharmacyCity, txtPharmacyState, txtPharmacyZip, txtPharmacyPhone, txtPharmacyFax;
    String pharmacyDetails;
    String subscriptionId;
    EditText etPharmacyId;
    private String strpayType;
    int BLOCK_CASE;
    ServiceHandler serviceHandler;
    private boolean isSubscription;
    private boolean hasPharmacyCode;

    @Override
    protected void permission(String allow) {

    }

    @Override
    protected void handleHeightEntry(String selectedHeight) {

    }

    @Override
    protected void handleWeightEntry(String selectedWeight) {

    }

    @Override
    protected void clinicreaded(String clinic_read_allow) {

    }

    void backToCodesBlock() {
        if (partnersDiscountEnabled) {
            BLOCK_CASE = 14;
            visiblePartnerDiscountCode();
        } else {
            backToPartnerDiscountCode();
        }
    }

    void backToPharmacyCode() {
        // Insurance is shown only when hasInsurance equals "true", ignoring case. A null, empty or
        // any other value goes straight back to the You block with BLOCK_CASE 2.
        if (!TextUtils.isEmpty(hasInsurance) && hasInsurance.equalsIgnoreCase("true")) {
            BLOCK_CASE = 10;
            visibleInsurance();
        } else {
            BLOCK_CASE = 2;
            visibleYouBlock();
        }
    }


    /**
     * When a subscription is chosen, back clears the choice first (empty name, id "-1") and then
     * shows the subscription alert again. Otherwise it falls back one more step.
     */
    void backToCreditCardBlock() {
        if (isSubscription) {
            subscriptionName = "";
            subscriptionId = "-1";
            visibleSubscriptionAlert();
        } else {
            backToSubscriptionBlock();
        }
    }

    /**
     * The back helpers form a chain: subscription, then codes, then partner discount, then
     * pharmacy code, then insurance or You. Each step skips to the next one when its block is not
     * enabled for this user.
     */
    void backToSubscriptionBlock() {
        // The codes block is only reached when partner discounts are on and at least one of
        // company, referral or employee codes is enabled.
        if (partnersDiscountEnabled && (companyIsEnabled || referralIsEnabled || employeeCodeIsEnabled)) {
            BLOCK_CASE = 6;
            visibleCodesBlock(true);
        } else {
            backToCodesBlock();
        }
    }

    void backToPartnerDiscountCode() {
        if (hasPharmacyCode) {
            visiblePharmacyCodeAlert();
        } else {
            backToPharmacyCode();
        }
    }

    // Steps back through the registration blocks according to the current BLOCK_CASE.
    public void onBack() {
        // Each case handles one block and sets BLOCK_CASE to the block it returns to. Values with
        // no case here (4, 8, 11, 13 and any others) make the back press do nothing.
        switch (BLOCK_CASE) {
            case 0: {
                // Both flags come from string resources. The clinic selection block is used only
                // when profilepractise is "true" and multiClinicRegistration is not "true".
                if (getResources().getString(R.string.profilepractise).equals("true") && !getResources().getString(R.string.multiClinicRegistration).equals("true")) {
                    BLOCK_CASE = 4;
                    visibleClinicSelectionBlock();
                } else {
                    BLOCK_CASE = 5;
                    visibleAccountSecurityBlock(true);

                }
                break;
            }
            case 1: {
                BLOCK_CASE = 0;
                visibleYouBlock();
                break;
            }
            // BLOCK_CASE stays 2, so repeated back presses keep showing the You block.
            case 2: {
                visibleYouBlock();
                break;
            }
            case 3: {
                backToProfilePictureBlock();
                break;
            }

            // Back from the account security block leaves registration for OemMainActivity and
            // finishes this screen. The keyboard is hidden only while that block is attached to a
            // window, and it is hidden using the token of the You block.
            case 5: {
                startActivity(new Intent(context, OemMainActivity.class));
                if (includeAccountSecurity.getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(includeYou.getWindowToken(), 0);
                }
                finish();
                break;
            }
            case 6: {
                backToCodesBlock();
                break;
            }
            case 7: {
                // When this screen was opened with the postRegistrationProcess extra, back closes
                // it instead of returning to the government ID block.
                if (getIntent().hasExtra("postRegistrationProcess")) {
                    finish();
                } else {
                    backToGovernmentIdBlock();
                }
                break;
            }
            // Back only has an effect when the postRegistrationProcess extra is present, and both
            // branches then just finish. Without the extra, back does nothing in this state.
            case 9: {
                if (getIntent().hasExtra("postRegistrationProcess")) {
                    if (getIntent().hasExtra("assessment")) {
                        Intent intentAssessment = new Intent(context, DependantListactivity.class)
                                .putExtra("assessment", "yes");
                        finish();
                    } else {
                        finish();
                    }
                }
                break;
            }
            case 10: {
                BLOCK_CASE = 2;
                visibleYouBlock();
                break;
            }
            // Leaving the pharmacy block clears the pharmacy flag before stepping back.
            case 12: {
                pharmacy = false;
                backToPharmacyCode();
                break;
            }
            case 14: {
                backToPartnerDiscountCode();
                break;
            }
            case 548: {
                backToSubscriptionBlock();
                break;
            }
        }

    }

    String subscriptionName;
    private String hasInsurance;

    boolean companyIsEnabled;
    boolean referralIsEnabled;
    boolean employeeCodeIsEnabled;
    private boolean partnersDiscountEnabled;

    private boolean pharmacy;

    @Override
    public void onBackPressed() {
        // The hardware back button follows the same block-by-block path as onBack.
        onBack();
    }

    private String userId, clinicId, userNamePro;

    private void getNexioUrl() {
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));

        NexioPaymentRequest request = new NexioPaymentRequest();
        request.setUserID(userId);
        request.setUsername(userNamePro);
        // The request is for amount "0" with saveCard true and authOnly false.
        request.setAmount("0");
        request.setClinicID(clinicId);
        // An empty stored clinic currency falls back to "usd".
        if (restorePreferences("Clinic_currency").equals("")) {
            request.setCurrency("usd");
        } else {
            request.setCurrency(restorePreferences("Clinic_currency"));

        }
        request.setDescription("eClinic visit fee");
        request.setOemID(Integer.valueOf("398"));
        request.setSaveCard(true);
        request.setAuthOnly(false);
        serviceHandler.getNexioPaymentURL(request, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                NexioPaymentResponse response = (NexioPaymentResponse) object;
                // A response without a URL only shows a toast, and no payment screen is opened.
                if (response.getUrl() != null) {
                    String s = "https://www.clinicportal.example/ivisit/#/nexio_processing?url=" + response.getUrl() +
                            "&transactionID=" + response.getTransactionID();
                    Log.e("NexioURL", s + "");
                    Intent intent = new Intent(context, AdvancedWebViewActivity.class);
                    intent.putExtra("payType", s);
                    intent.putExtra("payTypeTransactionId", response.getTransactionID());
                    intent.putExtra("title", "Payment Options");
                    intent.putExtra("userId", userId);
                    intent.putExtra("clinicID", clinicId);
                    intent.putExtra("userName", userNamePro);
                    intent.putExtra("user_name", userNamePro);
                    intent.putExtra("user_email", Engine.getInstance().getAsString(Engine.getInstance().user_emailID));
                    intent.putExtra("user_address", Engine.getInstance().getAsString(Engine.getInstance().user_address));
                    intent.putExtra("user_zipcode", Engine.getInstance().getAsString(Engine.getInstance().user_zipcode));
                    intent.putExtra("user_contact", Engine.getInstance().getAsString(Engine.getInstance().phone_number));
                    intent.putExtra("isFromSavingRegistration", true);
                    // The payment result comes back through onActivityResult with request code
                    // 172.
                    startActivityForResult(intent, 172);
                } else {
                    Utility.showToastMessage(activity, "Something went wrong, Try again");
                }

            }

            @Override
            public void onFailure(String failureMessage) {
                dismissLoading();
                Utility.showToastMessage(activity, failureMessage);
            }
        });
    }

    private void getClinicValue(String accessToken) {
        // A failed call or an unsuccessful response is ignored, so strpayType keeps its previous
        // value.
        ApiClient.buildService(activity).getclinic(clinicId, accessToken).enqueue(new Callback<ClinicDetails>() {
            @Override
            public void onResponse(Call<ClinicDetails> call, Response<ClinicDetails> response) {
                if (response.isSuccessful()){
                    ClinicDetails clinicDetails = response.body();
                    getPayType(clinicDetails);
                }
            }

            @Override
            public void onFailure(Call<ClinicDetails> call, Throwable t) {

            }
        });
    }
    /**
     * clinicConfig must be a JSON string holding a "config" object. A missing or malformed config
     * throws JSONException, which is only printed. payType is written both to preferences and to
     * strpayType, so later reads of either see the same value.
     */
    private void getPayType(ClinicDetails responce) {
        try {
            JSONObject jsonObject = new JSONObject(responce.getClinicConfig());
            JSONObject obj = jsonObject.getJSONObject("config");
            JSONObject objPayType = new JSONObject();
            if (obj.has("payment")){
                JSONObject payment = new JSONObject(obj.getString("payment"));
            }
            if (obj.has("payType")) {
                Engine.getInstance().storePreferences(activity, "payType", obj.getString("payType"));
                strpayType = obj.getString("payType");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    JSONObject jsonObject;
    private void getPharmacyId() {
        // The pharmacy flag is reset before each lookup. This function never sets it back to true.
        pharmacy = false;
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        DoseSearchPharmaciesResponse.ExtraDataPharmacy extraDataPharmacy = new DoseSearchPharmaciesResponse.ExtraDataPharmacy();
        NewPharmacySearchRequest request = new NewPharmacySearchRequest();
        // The entered text is sent both as the search term and as the pharmacy ID. The request
        // asks for page 1 with up to 51 results, not limited to 24-hour or online pharmacies, at
        // coordinates 0.0, 0.0.
        request.setTerm(etPharmacyId.getText().toString());
        request.set24hr(false);
        request.setCount(51);
        request.setLatitude(0.0);
        request.setLongitude(0.0);
        request.setOnline(false);
        request.setPage(1);
        request.setPharmacyID(etPharmacyId.getText().toString());


        serviceHandler.getNewPharmacySearch(Engine.getInstance().user_iD, request, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                Log.e("", "");
                dismissLoading();
                NewPharmacySearchResponse response = (NewPharmacySearchResponse) object;
                // Only the first result is used. An empty list or a null first entry hides the
                // details panel and shows "Result not found".
                if (response.getList().size() != 0) {
                    if (response.getList().get(0) != null) {
                        layoutPharmacyDetails.setVisibility(View.VISIBLE);
                        // The pharmacy ID is copied only when the store name is present, so a
                        // result with no name leaves the ID unset in pharmacyDetails.
                        if (response.getList().get(0).getStoreName() != null) {
                            txtPharmacyName.setText(response.getList().get(0).getStoreName());
                            extraDataPharmacy.setName(response.getList().get(0).getStoreName());
                            extraDataPharmacy.setPharmacyID(response.getList().get(0).getPharmacyID().toString());

                        }
                        if (response.getList().get(0).getAddressLine1() != null) {
                            txtPharmacyAddress.setText(response.getList().get(0).getAddressLine1());
                            extraDataPharmacy.setAddress(response.getList().get(0).getAddressLine1());


                        }
                        if (response.getList().get(0).getCity() != null) {
                            // For display, the city gets a trailing " ," and the state a trailing
                            // " ". The values stored in extraDataPharmacy stay unmodified.
                            txtPharmacyCity.setText(response.getList().get(0).getCity() + " ,");
                            extraDataPharmacy.setCity(response.getList().get(0).getCity());


                        }
                        if (response.getList().get(0).getState() != null) {

                            txtPharmacyState.setText(response.getList().get(0).getState() + " ");
                            extraDataPharmacy.setState(response.getList().get(0).getState());
                        }
                        if (response.getList().get(0).getZip() != null) {

                            txtPharmacyZip.setText(response.getList().get(0).getZip());
                            extraDataPharmacy.setZip(response.getList().get(0).getZip());
                        }
                        if (response.getList().get(0).getPhonePrimary() != null) {
                            txtPharmacyPhone.setText(Engine.getInstance().getLocalizedString("kPhone", "Phone") + " " + response.getList().get(0).getPhonePrimary());
                            extraDataPharmacy.setPhone(response.getList().get(0).getPhonePrimary());


                        }
                        if (response.getList().get(0).getFax() != null) {
                            txtPharmacyFax.setText(Engine.getInstance().getLocalizedString("kFax", "Fax") + " " + response.getList().get(0).getFax());
                            extraDataPharmacy.setFax(response.getList().get(0).getFax());
                        }

                        // pharmacyDetails is replaced only on a found result. A failed or empty
                        // lookup leaves the earlier value in place.
                        pharmacyDetails = new Gson().toJson(extraDataPharmacy);

                    } else {
                        layoutPharmacyDetails.setVisibility(View.GONE);
                        Toast.makeText(activity, Engine.getInstance().getLocalizedString("kResultNotFound", "Result not found"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    layoutPharmacyDetails.setVisibility(View.GONE);
                    Toast.makeText(activity, Engine.getInstance().getLocalizedString("kResultNotFound", "Result not found"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String failureMessage) {
                // On failure the details panel is hidden and the service message is shown as it
                // is.
                layoutPharmacyDetails.setVisibility(View.GONE);
                Toast.makeText(activity, failureMessage, Toast.LENGTH_SHORT).show();
                dismissLoading();
            }
        });
    }
}
