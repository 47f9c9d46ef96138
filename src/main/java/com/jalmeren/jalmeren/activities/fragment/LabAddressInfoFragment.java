/*
 * Collects and confirms a delivery address for a lab test order, then emails it to a support
 * address read from cached options. The form is prefilled from the cached Engine profile, with the
 * name and user id taken from the selected dependent when one is set. A Places Autocomplete search
 * can fill the form: its result comes back through onActivityResult and setAddressData splits it
 * into street, city, state and zip. Confirming runs addressValidation, which either calls
 * sendEmail directly or first calls profileUpdate, whose callback then calls sendEmail. On
 * success, sendEmail moves on to the order confirmation screen. The views and ids set in finding
 * and initials are shared by every later step, so onCreateView must run those two first.
 */
package com.jalmeren.jalmeren.activities.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.model.Requestforemail;
import com.jalmeren.jalmeren.model.UserProfileNew;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LabAddressInfoFragment extends BaseFragment {

    View view;
    Context context;
    Activity activity;
    NavController navController;

    ImageView imgBack, imgSearchAddress;
    AppCompatTextView txtTitle;
    TextView edtFullName, txtCovidInfo, txtAlert, txtConfirmAddress,
            txtFullName, txtState, txtAddress, txtCity, txtZibCode;
    EditText edtZibCode, edtState, edtCity, edtAddress;

    /**
     * Parts of the most recent Autocomplete place, written by setAddressData at the same time as
     * the matching form fields.
     */
    String googleAddress, googleCity, googleState, googleZip, googleCountry;

    ServiceHandler serviceHandler;
    /**
     * Id and display name of whoever the address is for: the signed-in user, overridden by the
     * selected dependent. sendEmail uses them as the request's user id, the sender's display name
     * and the first line of the address block.
     */
    String userId, userName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lab_address_info, container, false);

        // finding must run before initials and onClick, because both use the views it looks up.
        finding();

        initials();

        onClick();

        return view;
    }

    @Override
    public View provideYourFragmentView(LayoutInflater inflater, @Nullable ViewGroup parent,
            Bundle savedInstanceState) {
        return null;
    }

    private void finding() {
        // The controller belongs to the parent fragment's navigation host; requireParentFragment
        // throws IllegalStateException if this fragment is not nested in another fragment.
        navController = NavHostFragment.findNavController(
                LabAddressInfoFragment.this.requireParentFragment());
        imgBack = view.findViewById(R.id.imgBack);
        txtTitle = view.findViewById(R.id.txtTitle);
        txtAlert = view.findViewById(R.id.txtAlert);
        txtConfirmAddress = view.findViewById(R.id.txtConfirmAddress);
        edtZibCode = view.findViewById(R.id.edtZibCode);
        edtState = view.findViewById(R.id.edtState);
        edtCity = view.findViewById(R.id.edtCity);
        edtAddress = view.findViewById(R.id.edtAddress);
        edtFullName = view.findViewById(R.id.edtFullName);
        txtCovidInfo = view.findViewById(R.id.txtCovidInfo);
        imgSearchAddress = view.findViewById(R.id.imgSearchAddress);

        txtFullName = view.findViewById(R.id.txtFullName);
        txtAddress = view.findViewById(R.id.txtAddress);
        txtCity = view.findViewById(R.id.txtCity);
        txtState = view.findViewById(R.id.txtState);
        txtZibCode = view.findViewById(R.id.txtZibCode);
    }

    @SuppressLint("ResourceType")
    private void initials() {
        context = getContext();
        activity = getActivity();
        serviceHandler = new ServiceHandler(context);

        /** Initializing places api **/
        String placesApiKey = getString(R.string.maps_api_key_one) +
                getString(R.string.maps_api_key_two) +
                getString(R.string.maps_api_key_three);
        // Places may be initialized only once per process, so the guard skips it when this screen
        // is opened again; the key is the three string resources joined in order.
        if (!Places.isInitialized()) {
            Places.initialize(requireContext(), placesApiKey);
        }

        imgBack.setVisibility(View.VISIBLE);
        imgBack.setImageResource(R.drawable.back_icon_w);
        txtTitle.setText(Engine.getInstance().setLanguageValue("kAddress"));
        // The custom-color flag is a string resource, so it is compared with the text "true"
        // rather than read as a boolean.
        if(getResources().getString(R.string.setCustomColor).equals("true")) {
            txtTitle.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
            imgBack.setColorFilter(ContextCompat.getColor(context, R.color.custom_txt_color));
        }

        userId = Engine.getInstance().restorePreferences(activity, "user_iD");
        userName = Engine.getInstance().user_Names;

        // A dependent's token replaces the user id, and its names replace the display name. For
        // example, with no first name but last name "Lee", the cached user_Names gets " Lee"
        // appended.
        if(Engine.getInstance().currentDependentData != null) {
            if(Engine.getInstance().currentDependentData.getToken() != null){
                userId = Engine.getInstance().currentDependentData.getToken();
            }
            if(Engine.getInstance().currentDependentData.getFirstName() != null){
                userName = Engine.getInstance().currentDependentData.getFirstName();
            }
            if(Engine.getInstance().currentDependentData.getLastName() != null){
                userName += " " +Engine.getInstance().currentDependentData.getLastName();
            }
        }

        // The address fields always come from the Engine's cached user fields, even when a
        // dependent is selected; only the name line changes per dependent.
        edtFullName.setText(userName);
        edtAddress.setText(Engine.getInstance().user_address);
        edtCity.setText(Engine.getInstance().user_city);
        edtState.setText(Engine.getInstance().user_state);
        edtZibCode.setText(Engine.getInstance().user_zipcode);

        txtCovidInfo.setText(Engine.getInstance().setLanguageValue("kCovidTestTitle"));
        txtAlert.setText(Engine.getInstance().setLanguageValue("kCovidTestFooter"));

        txtFullName.setText(Engine.getInstance().setLanguageValue("kFullName"));
        txtAddress.setText(Engine.getInstance().setLanguageValue("kAddress"));
        txtCity.setText(Engine.getInstance().setLanguageValue("kCity"));
        txtState.setText(Engine.getInstance().setLanguageValue("kState"));
        txtZibCode.setText(Engine.getInstance().setLanguageValue("kZipCode"));
        txtConfirmAddress.setText(Engine.getInstance().setLanguageValue("kConfirmAddress"));
    }

    private void onClick(){

        imgBack.setOnClickListener(view -> {
            // When the hosting activity was started with a "fromHome" extra, back closes that
            // activity instead of popping the navigation stack.
            if (requireActivity().getIntent().hasExtra("fromHome")){
                requireActivity().finish();
            } else {
                navController.navigateUp();
            }
        });

        imgSearchAddress.setOnClickListener(view -> {
            // ADDRESS_COMPONENTS is the field setAddressData reads; the other fields are only used
            // for logging.
            List<Place.Field> fields = Arrays.asList(Place.Field.ID,
                    Place.Field.NAME,
                    Place.Field.ADDRESS,
                    Place.Field.LAT_LNG,
                    Place.Field.ADDRESS_COMPONENTS);
            // Request code 201 is the value onActivityResult checks for, and TypeFilter.ADDRESS
            // limits suggestions to addresses.
            startActivityForResult(new Autocomplete.IntentBuilder(
                    AutocompleteActivityMode.FULLSCREEN, fields)
                    .setTypeFilter(TypeFilter.ADDRESS)
                    .build(context), 201);
        });

        txtConfirmAddress.setOnClickListener(view -> {
            addressValidation();
        });
    }

    @SuppressLint("SetTextI18n")
    private void addressValidation() {
        // The checks run in order street, city, state, zip, and only the first empty field's
        // message is shown. The text is not trimmed, so a field holding only spaces passes.
        if (TextUtils.isEmpty(edtAddress.getText().toString())) {
            showMessageDialog(Engine.getInstance().setLanguageValue(
                    "kValidationAddress"));
        } else if (TextUtils.isEmpty(edtCity.getText().toString())) {
            showMessageDialog(Engine.getInstance().setLanguageValue(
                    "kValidationCity"));
        } else if (TextUtils.isEmpty(edtState.getText().toString())) {
            showMessageDialog(Engine.getInstance().setLanguageValue(
                    "kValidationState"));
        } else if (TextUtils.isEmpty(edtZibCode.getText().toString())) {
            showMessageDialog(Engine.getInstance().setLanguageValue(
                    "kValidateZipcode"));
        } else {
            // The street is compared case-insensitively with the cached user_address. "12 main st"
            // against "12 Main St" counts as unchanged, so the profile update is skipped even when
            // only the city, state or zip was edited.
            if (edtAddress.getText().toString().equalsIgnoreCase(Engine.getInstance().user_address)) {
                sendEmail();
            } else {
                profileUpdate();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with data fills the form, and RESULT_ERROR only logs the status. Any other
        // result, such as a cancel, leaves the form as it was.
        if (requestCode == 201) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    Log.i("Address", "Place: " + place.getName() + ", " + place.getId()
                    );
                    setAddressData(place);
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR && data != null) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("Address", status.getStatusMessage());
            }
        }
    }

    private void setAddressData(Place place) {
        // Street and city are reset so they don't carry over from an earlier pick. State and zip
        // are not reset, so a place without those components keeps the previous values in the
        // form.
        googleCity = "";
        googleAddress = "";
        AddressComponents addressComponents = place.getAddressComponents();
        for (AddressComponent addrComp : addressComponents.asList()) {
            // The street is built from street_number followed by route. For example, "221" then
            // "Baker Street" gives "221 Baker Street", and a route with no number gives " Baker
            // Street", which trim reduces to "Baker Street". A street_number met after route would
            // overwrite the route text.
            if (addrComp.getTypes().contains("street_number")) {
                googleAddress = addrComp.getName();
                edtAddress.setText(googleAddress);
            }
            if (addrComp.getTypes().contains("route")) {
                googleAddress = googleAddress + " " + addrComp.getName();
                edtAddress.setText(googleAddress.trim());
            }
            // locality always sets the city. administrative_area_level_2 is used only while no
            // city has been found yet, so a locality that comes later still replaces it.
            if (addrComp.getTypes().contains("locality")) {
                googleCity = addrComp.getName();
                edtCity.setText(googleCity);
            } else if (TextUtils.isEmpty(googleCity) && addrComp.getTypes().contains("administrative_area_level_2")) {
                googleCity = addrComp.getName();
                edtCity.setText(googleCity);
            }
            if (addrComp.getTypes().contains("administrative_area_level_1")) {
                // The state uses the component's short name, while city, street and zip use the
                // full name.
                googleState = addrComp.getShortName();
                edtState.setText(googleState);
            }
            if (addrComp.getTypes().contains("postal_code")) {
                googleZip = addrComp.getName();
                edtZibCode.setText(googleZip);
            }
        }
        Log.e("", "");
    }

    /**
     * Sends the whole profile back with only the address fields replaced by form input. Every
     * other field is copied from the cached engine state so it is not cleared on the server; for
     * a dependent only its own record's fields go with the address.
     */
    private void profileUpdate() {
        // This loading indicator is dismissed in sendEmail's callbacks, not here.
        showLoading(Engine.getInstance().setLanguageValue(
                "kMsgLoading"));

        try {
            JSONObject json_array = null;
            // The cached extra data string is parsed with JSONObject first, so malformed text ends
            // in the JSONException catch below and no request is sent.
            if (!TextUtils.isEmpty(Engine.getInstance().
                    extraData)) {
                json_array = new JSONObject(
                        Engine.getInstance().extraData);
            }

            Gson gson = new Gson();
            UserProfileNew.ExtraData extraData;
            // When there is no cached extra data, an empty ExtraData is created through the outer
            // instance, because it is an inner class of UserProfileNew.
            if (json_array != null)
                extraData = gson.fromJson(String.valueOf(json_array), UserProfileNew.ExtraData.class);
            else
                extraData = new UserProfileNew().new ExtraData();

            /**setting data to userProfile object*/
            UserProfileNew userProfileAPI = new UserProfileNew();

            // For a dependent, identity fields come from the dependent record; the signed-in
            // user's screen name, contact and other fields are not sent.
            if (Engine.getInstance().currentDependentData != null) {
                userProfileAPI.setBirthdate(Engine.getInstance().currentDependentData.getDob());
                userProfileAPI.setDob(Engine.getInstance().currentDependentData.getDob());
                userProfileAPI.setFirstName(Engine.getInstance().currentDependentData.getFirstName());
                userProfileAPI.setLastName(Engine.getInstance().currentDependentData.getLastName());
                userProfileAPI.setMiddleName(Engine.getInstance().currentDependentData.getMiddle());
                userProfileAPI.setGender(Engine.getInstance().currentDependentData.getGender());
                userProfileAPI.setImageURL(Engine.getInstance().currentDependentData.getImageUrl());
                userProfileAPI.setUserID(Engine.getInstance().currentDependentData.getToken());
                userProfileAPI.setEmail(Engine.getInstance().currentDependentData.getUsername());
            } else {
                userProfileAPI.setBirthdate(Engine.getInstance().birthdate);
                userProfileAPI.setDob(Engine.getInstance().dob);
                userProfileAPI.setScreenName(Engine.getInstance().user_Names);
                userProfileAPI.setFirstName(Engine.getInstance().user_firstName);
                userProfileAPI.setLastName(Engine.getInstance().user_lastName);
                userProfileAPI.setMiddleName(Engine.getInstance().user_middleName);
                userProfileAPI.setGender(Engine.getInstance().user_gender);
                userProfileAPI.setImageURL(Engine.getInstance().image_uRL);
                userProfileAPI.setUserID(Engine.getInstance().user_iD);
                userProfileAPI.setEmail(Engine.getInstance().user_email);
                userProfileAPI.setProfileEmail(Engine.getInstance().user_emailID);
                userProfileAPI.setCellNumber(Engine.getInstance().phone_number);
            }
            // Only these four address fields come from the form; the rest of the profile comes
            // from cached state.
            userProfileAPI.setAddress(edtAddress.getText().toString());
            userProfileAPI.setCity(edtCity.getText().toString());
            userProfileAPI.setState(edtState.getText().toString());
            userProfileAPI.setZipCode(edtZibCode.getText().toString());
            userProfileAPI.setNpi("0");
            userProfileAPI.setOemID("398");
            // The cached engine state is the signed-in user's, so a dependent's profile keeps its
            // own values for these fields.
            if (Engine.getInstance().currentDependentData == null) {
                userProfileAPI.setCountry(Engine.getInstance().user_country);
                userProfileAPI.setLanguageId(Engine.getInstance().language_id);
                userProfileAPI.setProviderStatus(Engine.getInstance().providerStatus);
                userProfileAPI.setMeasurementSystem(Engine.getInstance().ms);
                userProfileAPI.setExtraData(extraData);
                userProfileAPI.setHeight(Engine.getInstance().height);
                userProfileAPI.setPassport(Engine.getInstance().user_passport);
                userProfileAPI.setRace(Engine.getInstance().user_race);
                userProfileAPI.setEthnicity(Engine.getInstance().user_ethnicity);
                userProfileAPI.setNationality(Engine.getInstance().user_nationality);
                userProfileAPI.setTimeZone(Engine.getInstance().user_timeZone);
                userProfileAPI.setPosition(Engine.getInstance().user_position);
                // user_pregnant is a string in the cache and must hold digits for
                // Integer.parseInt; a null value leaves the field unset.
                if (Engine.getInstance().user_pregnant != null) {
                    userProfileAPI.setPregnant(Integer.parseInt(Engine.getInstance().user_pregnant));
                }
            }

            // update user profile
            serviceHandler.getNewlyUpdateUserProfile(userProfileAPI, new DataListener() {
                @Override
                public void onSuccess(Object object) { // success
                    // Success and failure take the same path. The local profile cache is refreshed
                    // only for the signed-in user, and the email is sent in both cases.
                    if (Engine.getInstance().currentDependentData == null) {
                        Engine.getInstance().saveProfileAfterUpdate(userProfileAPI,
                                requireActivity());
                    }
                    sendEmail();
                }

                @Override
                public void onFailure(String message) { // failure
                    if (Engine.getInstance().currentDependentData == null) {
                        Engine.getInstance().saveProfileAfterUpdate(userProfileAPI,
                                requireActivity());
                    }
                    sendEmail();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the confirmed address to the recipient named in the cached COVID options and ends the
     * loading state started by the caller, if any. On success it navigates forward; on failure it
     * shows a toast and stays on the form.
     */
    void sendEmail(){
        String emailBody = "";
        String emailId = "";
        String emailSubject = "";
        try {
            // Missing keys leave the subject, body or recipient as an empty string. Any parse
            // error is caught, and the email is still sent with whatever was read.
            JSONObject jsonObject = new JSONObject(Engine.getInstance().covidOptions);
            if (jsonObject.has("emailSubject")){
                emailSubject = jsonObject.getString("emailSubject");
            }
            if (jsonObject.has("emailBody")){
                emailBody = jsonObject.getString("emailBody");
            }
            if (jsonObject.has("emailAddress")){
                emailId = jsonObject.getString("emailAddress");
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // The block reads: name, blank line, street, city, then "state zip" on one line, blank
        // line, phone number.
        String address = userName + "\n\n" + edtAddress.getText().toString()+"\n"+edtCity.getText().toString() +"\n"
                +edtState.getText().toString()+" "+edtZibCode.getText().toString()+"\n\n"+ Engine.getInstance().phone_number;
        List<String> emailId_list = new ArrayList<>();
        // The request always carries exactly one recipient, the configured emailAddress.
        emailId_list.add(emailId);
        Requestforemail requestforemail = new Requestforemail();
        requestforemail.setUserID(userId);
        requestforemail.setSubject(emailSubject);
        requestforemail.setFromDisplayName(userName);
        // The address block replaces every "[userAddress]" token in the body; a body without that
        // token is sent unchanged.
        requestforemail.setBody(emailBody.replace("[userAddress]", address));
        requestforemail.setEmailList(emailId_list);
        serviceHandler.sendemail(requestforemail, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                // The screen navigates forward only on success; on failure the user stays on the
                // filled form and can confirm again.
                navController.navigate(R.id.action_labAddressInfoFragment_to_labOrderConfirmFragment);
            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
                Toast.makeText(context,
                        Engine.getInstance().getLocalizedString("kMsgFailedNotifySupport", "Failed to notify support."),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**This will show DailogBox with the message*/
    private void showMessageDialog(String msg) {
        try {
            // The dialog is not cancelable, so only the OK button closes it.
            final Dialog dialog_notifyMsg = new Dialog(getContext(), R.style.borderless_dialog);
            dialog_notifyMsg.setCancelable(false);
            dialog_notifyMsg.setContentView(R.layout.alert_new);
            TextView tvheader = dialog_notifyMsg.findViewById(R.id.tvalerthead);
            String strheader = "";
            // strheader is always empty here, so the header view is hidden.
            if (TextUtils.isEmpty(strheader)) {
                tvheader.setVisibility(View.GONE);
            } else {
                tvheader.setText(strheader);
            }
            TextView tvContent = dialog_notifyMsg.findViewById(R.id.tvalertcontent);
            tvContent.setText(msg);

            final TextView ok = dialog_notifyMsg.findViewById(R.id.btnok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_notifyMsg.dismiss();
                }
            });
            dialog_notifyMsg.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No-op; this screen has no date entry and no permission handling.
     */
    @Override
    protected void handleDateEntry(final Calendar cal) {

    }

    @Override
    protected void permission(String message) {

    }
}
