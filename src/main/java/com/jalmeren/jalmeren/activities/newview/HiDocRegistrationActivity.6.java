package com.jalmeren.jalmeren.activities.newview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.CountryState;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.OemMainActivity;
import com.jalmeren.jalmeren.adapters.GovIdsAdapter;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.EmailSignUp;
import com.jalmeren.jalmeren.model.ParkwayMSWLogin;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class HiDocRegistrationActivity extends BaseView {

    Context context;
    Activity activity;
    ServiceHandler serviceHandler;

    LinearLayout layGovernmentIdImgTaken, layParent;

    TextView txtTapImageToViewDetail, txtBirthDate,edtCompanyPro;

    EditText edtFirstName, edtLastName, edtAddress, edtEmail,edtZipCode, edtUserName, edtPassword,
            edtConfirmPassword,edtCell;
    CheckBox chbIAgree;


    private String strpayType;
    private FirebaseAnalytics mFirebaseAnalytics;

    Boolean genderSelected;

    int requirePhotoKey;
    private String imageFilePath, imgGovenmentIdFilePath;

    private String userId, userNamePro,clinicId;

    private boolean isSubscription;

    int BLOCK_CASE;

    private String practiceName, creditCardInfo;
    private boolean twoFactorAuthRegistration, needToHitSubscriptionCall,beforeSubscriptionSaveProfile;

    List<String> listGovIds;
    GovIdsAdapter govIdsAdapter;

    View includeGovernmentId, includeAccountSecurity;

    /*
     * Uploads the first government id image, or fetches the profile details when there is no id list.
     * */
    private void saveProfileForPostRegistration() {
        // A null list and an empty list are handled differently. Null means the government id step
        // is not part of this flow, so the profile details are fetched. An empty list means the
        // step was reached without an image, so an error is shown.
        if (listGovIds != null) {
            if (listGovIds.size() != 0) {
                // Only the first entry is uploaded here. The call passes true and index 0, so any
                // later entries are left to whatever handles the upload result.
                final File govIdImage = new File(listGovIds.get(0));
                if (govIdImage.exists()) {
                    uploadpictureAPI(prepareFilePart("file", govIdImage), true, 0, false);
                } else {
                    Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString(
                            "kErrorProfileImage", "Error occurred in profile image"));
                }
            } else {
                Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString(
                        "kErrorGovrtImage", "Error occurred in government image"));
            }
        } else {
            getProfileDetails();
        }
    }

    /*
     * Blocks Validations
     * */
    //Asks for an image when one is required and missing, otherwise goes on.
    private void profilePictureBlockValidation() {
        // A requirePhotoKey of 0 makes the image optional. Any other value blocks progress until
        // imageFilePath has been set.
        if (imageFilePath == null && requirePhotoKey != 0) {
            Utility.showToastMessage(activity,
                    Engine.getInstance().getLocalizedString("kSpecifyImage", getResources()
                            .getString(R.string.request_image)));
        } else {
            profileImageNext();
        }
    }

    //Goes to two factor activation, or continues with the rest of the registration.
    void profileImageNext() {
        if (twoFactorAuthRegistration) {
            visibleTwoFactorActivation();
        } else {
            // The window token is null once the field is detached. The keyboard is only hidden
            // while the field is still attached.
            if (edtLastName.getWindowToken() != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(edtLastName.getWindowToken(), 0);
            }
            doOtherRegistrationProcess(false);
        }

    }

    //Opens the payment screen for HiDoc, Nexio or the default card flow
    private void visibleCreditCardBlock() {

        if (layParent.getWindowToken() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(layParent.getWindowToken(), 0);
        }

        // The oem_name resource picks the payment route. HiDoc uses the web view, a strpayType of
        // "Nexio" (any case) uses the Nexio URL, and everything else uses the card screen.
        if (getResources().getString(R.string.oem_name).equals("HiDoc")){
            Intent intent = new Intent(context, AdvancedWebViewActivity.class);
            intent.putExtra("title",Engine.getInstance().getLocalizedString(
                    "kPaymentOptions", "Payment Options"));
            intent.putExtra("userId", userId);
            intent.putExtra("userName", edtUserName.getText().toString().trim());
            intent.putExtra("clinicID", "100567");
            // Apostrophes in names and address become spaces before they are handed to the payment
            // page. For example, O'Neil is sent as "O Neil".
            intent.putExtra("user_name", edtFirstName.getText()
                    .toString().replace("'", " ")+" "+edtLastName.getText().toString().replace("'", " "));
            intent.putExtra("user_email", edtEmail.getText().toString());
            intent.putExtra("user_address", edtAddress.getText().toString().replace("'", " "));
            intent.putExtra("user_zipcode", edtZipCode.getText().toString());
            // Only the digits of the cell number are sent. For example, "(555) 123-4567" becomes
            // "5551234567".
            intent.putExtra("user_contact", Engine.getInstance().
                    getOnlyDigits(edtCell.getText().toString()));

            intent.putExtra("protocol", 0);
            // Both payment routes use request code 658, so the result handler cannot tell which
            // screen returned.
            startActivityForResult(intent, 658);
        }else if (!TextUtils.isEmpty(strpayType) &&
                strpayType.equalsIgnoreCase("Nexio")) {
            getNexioUrl();
        } else {
            // The username and user id are stored on Engine before the card screen opens, in
            // addition to the extras passed in the intent.
            Engine.getInstance().user_email = edtUserName.getText().toString();
            Engine.getInstance().user_iD = userId;
            Intent intent = new Intent(context, AddCardPayment.class);
            intent.putExtra("email", edtEmail.getText().toString().trim());
            intent.putExtra("userid", userId);
            startActivityForResult(intent, 658);
        }
    }

    //Doing validation of user credentials and creating user
    private void accountSecurityBlockValidation() {
        // The checks run in this order and stop at the first failure. Password complexity is
        // checked before the two passwords are compared, so a weak password is reported even when
        // the two entries differ.
        if (edtUserName.getText().toString().isEmpty()) {
            Utility.showToastMessage(activity,
                    Engine.getInstance().getLocalizedString("KValidationMsgUserName",
                            getResources().getString(R.string.user_name_validation)));
        } else if (edtUserName.getText().toString().contains(" ")) {
            Utility.showToastMessage(activity,
                    Engine.getInstance().getLocalizedString("KValidationMsgUserName",
                            getResources().getString(R.string.user_name_validation_for_space)));
        } else if (edtPassword.getText().toString().isEmpty()) {
            Utility.showToastMessage(activity,
                    Engine.getInstance().getLocalizedString("KValidationMsgPassword",
                            getResources().getString(R.string.password_validation)));
        } else if (edtConfirmPassword.getText().toString().isEmpty()) {
            Utility.showToastMessage(activity,
                    Engine.getInstance().getLocalizedString("KValidationMsgConfirmPassword",
                            getResources().getString(R.string.confirm_password_validation)));
        } else if (!Utility.isPasswordComplex(edtPassword.getText().toString())) {
            Utility.showToastMessage(activity,
                    Engine.getInstance().getLocalizedString("KPasswordPrompt",
                            getResources().getString(R.string.password_field_content)));
        } else if (edtPassword.getText().toString().equals(edtConfirmPassword
                .getText().toString())) {
            if (includeAccountSecurity.getWindowToken() != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(includeAccountSecurity.getWindowToken(), 0);
            }
            // When the profilepractise resource is "true", the terms checkbox is not required.
            if (getResources().getString(R.string.profilepractise)
                    .equals("true") || chbIAgree.isChecked()) {
                doUserCreation();
            } else {
                Utility.showToastMessage(activity,
                        Engine.getInstance().getLocalizedString("KValidationAgreeTerms", getResources()
                                .getString(R.string.terms_of_use_validation)));
            }
        } else {
            Utility.showToastMessage(activity,
                    Engine.getInstance().getLocalizedString("KValidationPasswordMissMatch",
                            getResources().getString(R.string.password_miss_match_validation)));
        }
    }

    //Government Id block validation
    private void governmentIdBlockValidation() {
        // This dereferences listGovIds without a null check, so the list must already exist when
        // this step runs.
        if (listGovIds.size() != 0) {
            if (includeGovernmentId.getWindowToken() != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(includeGovernmentId.getWindowToken(), 0);
            }
            // The postRegistrationProcess extra only needs to be present; its value is not read.
            if (getIntent().hasExtra("postRegistrationProcess")) {
                saveProfileForPostRegistration();
            } else {
                nextToGovernmentIdBlock();
            }
        } else {
            Utility.showToastMessage(activity,
                    Engine.getInstance().getLocalizedString("kProvideGvoernmentIdImage", getResources()
                            .getString(R.string.government_id_image_selection_validation)));
        }
    }

    //Birth date must give at least the stored minimum age; no minimum when none is stored.
    private boolean isValidMinAge() {
        int minAge;
        // An empty preference means there is no minimum age.
        if (!restorePreferences("Clinic_RegisterMinAge").isEmpty()) {
            minAge = Integer.parseInt(restorePreferences("Clinic_RegisterMinAge"));
        } else {
            minAge = 0;
        }
        // With a minimum set, a birth date that does not match yyyy-MM-dd is rejected rather than
        // ignored.
        if (minAge > 0) {
            try {
                // The bound is inclusive. With a minimum of 18, an exact age of 18 passes and 17
                // fails.
                if (getExactAge(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                        .parse(txtBirthDate.getText().toString())) >= minAge) {
                    return true;
                }
            } catch (Exception ex) {
            }
            return false;
        }
        return true;
    }

    //Birth date must give an age below the stored maximum age (1000 when none is stored).
    private boolean isValidMaxAge() {
        int maxAge;
        // An empty preference falls back to 1000. That still requires a birth date that parses,
        // but no realistic age will exceed the limit.
        if (!restorePreferences("Clinic_maxPatientAge").isEmpty()) {
            maxAge = Integer.parseInt(restorePreferences("Clinic_maxPatientAge"));
        } else {
            maxAge = 1000;
        }
        // A stored maximum of 0 or less turns the check off, and any birth date text is accepted.
        if (maxAge > 0) {
            try {
                // The bound is exclusive. With a maximum of 65, an exact age of 64 passes and 65
                // fails.
                if (getExactAge(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                        .parse(txtBirthDate.getText().toString())) < maxAge) {
                    return true;
                }
            } catch (Exception ex) {
            }
            return false;
        }
        return true;
    }

    //Method for checking the selected gender against the registration gender.
    private boolean checkRegistrationGenderIsCorrect() {
        String registrationGender = Engine.getInstance().getAsString(Engine
                .getInstance().registrationGender);

        // An empty registrationGender, or a value other than the three listed below, accepts any
        // gender.
        if (!registrationGender.isEmpty()) {
            switch (registrationGender) {
                case "male":
                    // In this method genderSelected == true stands for male. The "male" case
                    // rejects false and the "female" case rejects true.
                    if (!genderSelected) {
                        Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString(
                                "kServiceAvailForMales", "Service is available for males only"));
                        return false;
                    }
                    break;
                case "female":
                    if (genderSelected) {
                        Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString(
                                "kServiceAvailForFemale", "Service is available for females only"));
                        return false;
                    }
                    break;
                case "other":
                    if (!genderSelected) {
                        Utility.showToastMessage(activity, "Service is available for other only");
                        return false;
                    }
                    break;
            }
        }
        return true;
    }

    //Calling createuserid API with parameters required. On success it calls getClinicValue method
    private void doUserCreation() {
        EmailSignUp emailSignUp = new EmailSignUp();
        final Bundle bundle = new Bundle();
        emailSignUp.setEmail(edtUserName.getText().toString().trim());
        // The password is sent untrimmed, unlike the username, so surrounding spaces remain part
        // of it.
        emailSignUp.setPassword(edtPassword.getText().toString());
        userNamePro = edtUserName.getText().toString().trim();
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        serviceHandler.createuserid(emailSignUp, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                ParkwayMSWLogin parkwayMSWLogin = (ParkwayMSWLogin) data;
                userId = parkwayMSWLogin.getUserID();
                Engine.getInstance().user_iD = userId;
                // The analytics bundle stores the typed username under the "userId" key, not the
                // id returned by the server.
                bundle.putString("userId", edtUserName.getText().toString().trim());
                mFirebaseAnalytics.logEvent("Registration", bundle);
                Log.e("FireBaseEvent", "Registration");
                // getClinicValue is started before the next block is shown. The block switch does
                // not wait for it to finish.
                getClinicValue(userId);
                // The same condition and BLOCK_CASE values are used in accountAlreadyCreatedAlert.
                // Keep the two places in step so both paths lead to the same next block.
                if (getResources().getString(R.string.profilepractise)
                        .equals("true") && !getResources().getString(R.string.multiClinicRegistration)
                        .equals("true")) {
                    // BLOCK_CASE 5 marks the clinic selection block, and 0 marks the "you" block.
                    BLOCK_CASE = 5;
                    visibleClinicSelectionBlock();
                } else {
                    BLOCK_CASE = 0;
                    visibleYouBlock();
                }
            }

            @Override
            public void onFailure(String failureMessage) {
                dismissLoading();
                Engine.getInstance().iosLikeAlert(context, failureMessage);
            }
        });
    }

    public void governmentIdImageClickAlert() {
        try {
            final Dialog notifyMsgDialog = new Dialog(context, R.style.borderless_dialog);
            notifyMsgDialog.setCancelable(true);
            notifyMsgDialog.setContentView(R.layout.government_img_click_alert);
            TextView txtImgDetail = notifyMsgDialog.findViewById(R.id.txtImgDetail);
            TextView txtDelete = notifyMsgDialog.findViewById(R.id.txtDelete);

            txtImgDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();
                    if (imgGovenmentIdFilePath != null) {
                        Intent intent = new Intent(context, ImageViewActivity.class);
                        intent.putExtra("imagePath", imgGovenmentIdFilePath);
                        startActivity(intent);
                    }
                }
            });
            txtDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();
                    // The path is cleared to an empty string, not null.
                    imgGovenmentIdFilePath = "";
                    txtTapImageToViewDetail.setVisibility(View.GONE);
                    layGovernmentIdImgTaken.setVisibility(View.GONE);
                }
            });
            notifyMsgDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * filePathPosition is fixed when the dialog is built and points into listGovIds at that
     * moment.
     */
    public void governmentIdImageClickAlert(final int filePathPosition) {
        try {
            final Dialog notifyMsgDialog = new Dialog(context, R.style.borderless_dialog);
            notifyMsgDialog.setCancelable(true);
            notifyMsgDialog.setContentView(R.layout.government_img_click_alert);
            TextView txtImgDetail = notifyMsgDialog.findViewById(R.id.txtImgDetail);
            TextView txtDelete = notifyMsgDialog.findViewById(R.id.txtDelete);

            txtImgDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();
                    // The size check stops the detail view from opening if the list has shrunk
                    // below this position.
                    if (listGovIds.size() > filePathPosition) {
                        Intent intent = new Intent(context, ImageViewActivity.class);
                        intent.putExtra("imagePath", listGovIds.get(filePathPosition));
                        startActivity(intent);
                    }
                }
            });
            txtDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();
                    // remove(int) deletes by index, not by value. The adapter is told afterwards
                    // so the list view matches the data.
                    listGovIds.remove(filePathPosition);
                    govIdsAdapter.notifyDataSetChanged();
                    // The "tap to view" hint and the image container are hidden only once the last
                    // image has been removed.
                    if (listGovIds.size() == 0) {
                        txtTapImageToViewDetail.setVisibility(View.GONE);
                        layGovernmentIdImgTaken.setVisibility(View.GONE);
                    }
                }
            });
            notifyMsgDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Alert shown when the account has already been created.
     */
    public void accountAlreadyCreatedAlert() {
        try {
            final Dialog notifyMsgDialog = new Dialog(context, R.style.borderless_dialog);
            // The dialog cannot be cancelled, so the user must pick either continue or cancel
            // registration.
            notifyMsgDialog.setCancelable(false);
            notifyMsgDialog.setContentView(R.layout.account_already_created_alert);

            TextView txtContinue = notifyMsgDialog.findViewById(R.id.txtContinue);
            TextView txtCancelRegistration = notifyMsgDialog.findViewById(R.id.txtCancelRegistration);

            TextView txtAccountAlreadyCreated = notifyMsgDialog.findViewById(R.id.txtAccountAlreadyCreated);
            Engine.getInstance().setLanguageForTextView(txtAccountAlreadyCreated, "kAccountAlreadyCreated");

            Engine.getInstance().setLanguageForTextView(txtContinue, "kContinue");

            Engine.getInstance().setLanguageForTextView(txtCancelRegistration, "kCancelRegistration");

            txtContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();
                    if (getResources().getString(R.string.profilepractise)
                            .equals("true") && !getResources().getString(R.string.multiClinicRegistration)
                            .equals("true")) {
                        BLOCK_CASE = 5;
                        visibleClinicSelectionBlock();
                    } else {
                        BLOCK_CASE = 0;
                        visibleYouBlock();
                    }
                }
            });
            txtCancelRegistration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();
                    // Cancelling goes back to OemMainActivity and finishes this screen. The
                    // account that was already created is left as it is.
                    startActivity(new Intent(context, OemMainActivity.class));
                    finish();
                }
            });
            notifyMsgDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This will ask either user wants subscription or not.
     */
    public void visibleSubscriptionAlert() {

        try {
            final Dialog dialog = new Dialog(context, R.style.borderless_dialog);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.show_subscription_alert);
            RelativeLayout layOtherDialog, laySubscrDialog;
            TextView txtPracticeName, txtPrompt,
                    txtYesSub, txtNoThankYouSub;
            layOtherDialog = (RelativeLayout) dialog.findViewById(R.id.relayotherDialog);
            laySubscrDialog = (RelativeLayout) dialog.findViewById(R.id.relaySubscrDialog);
            txtPracticeName = (TextView) dialog.findViewById(R.id.txtPracticeName);
            txtPrompt = (TextView) dialog.findViewById(R.id.txtPrompt);
            txtYesSub = (TextView) dialog.findViewById(R.id.txtYesSub);
            txtNoThankYouSub = (TextView) dialog.findViewById(R.id.txtNoThankYouSub);

            layOtherDialog.setVisibility(View.GONE);
            laySubscrDialog.setVisibility(View.VISIBLE);

            // When practiceName is null, the oem_name resource is shown in its place.
            // visibleMayBeLaterAlert and visibleValidCreditCardAlert do the same.
            if (practiceName != null) {
                txtPracticeName.setText(practiceName);
            } else {
                txtPracticeName.setText(getResources().getString(R.string.oem_name));
            }

            txtYesSub.setOnClickListener(v -> {
                dialog.dismiss();
                isSubscription = true;
                // BLOCK_CASE 548 matches the request code used for the subscription screen.
                // beforeSubscriptionSaveProfile marks that the profile save is happening ahead of
                // the subscription.
                BLOCK_CASE = 548;
                beforeSubscriptionSaveProfile = true;
                doProfileCall(false);
            });

            txtNoThankYouSub.setOnClickListener(v -> {
                dialog.dismiss();
                isSubscription = false;
                // Declining does not end the flow. The "maybe later" alert then continues with
                // nextToSubscription.
                visibleMayBeLaterAlert();
            });

            dialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void visibleMayBeLaterAlert() {

        try {
            final Dialog dialog = new Dialog(context, R.style.borderless_dialog);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.may_be_later_alert);
            TextView txtPracticeName, txtPrompt, txtOk;

            txtPracticeName = (TextView) dialog.findViewById(R.id.txtPracticeName);
            txtPrompt = (TextView) dialog.findViewById(R.id.txtPrompt);
            txtOk = (TextView) dialog.findViewById(R.id.txtOk);

            if (practiceName != null) {
                txtPracticeName.setText(practiceName);
            } else {
                txtPracticeName.setText(getResources().getString(R.string.oem_name));
            }


            txtOk.setOnClickListener(v -> {
                dialog.dismiss();
                nextToSubscription();
            });
            dialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void visibleValidCreditCardAlert() {

        try {
            final Dialog dialog = new Dialog(context, R.style.borderless_dialog);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.valid_credit_card_alert);
            TextView txtPracticeName, txtPrompt, txtOk;

            txtPracticeName = (TextView) dialog.findViewById(R.id.txtPracticeName);
            txtPrompt = (TextView) dialog.findViewById(R.id.txtPrompt);
            txtOk = (TextView) dialog.findViewById(R.id.txtOk);

            if (practiceName != null) {
                txtPracticeName.setText(practiceName);
            } else {
                txtPracticeName.setText(getResources().getString(R.string.oem_name));
            }


            txtOk.setOnClickListener(v -> {
                dialog.dismiss();
                // BLOCK_CASE is set to 548 before the subscription screen opens, so its result can
                // be handled as the subscription step.
                BLOCK_CASE = 548;
                visibleSubscriptionBlock();
            });
            dialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the subscription screen and clears the flag for the subscription call.
     */
    private void visibleSubscriptionBlock() {
        // The flag is cleared before the screen opens, so a result coming back from it does not
        // trigger another subscription call.
        needToHitSubscriptionCall = false;
        Intent intent = new Intent(context, CountryState.class);
        intent.putExtra("issubscription", true);
        intent.putExtra("clininId", clinicId);
        intent.putExtra("creditCardInfo", creditCardInfo);
        intent.putExtra("userId", userId);
        if (edtCompanyPro.getText().toString().isEmpty()) {
            // An empty company field is sent as "*" rather than as an empty string.
            intent.putExtra("companyCodes", "*");
        } else {
            intent.putExtra("companyCodes", edtCompanyPro.getText().toString());
        }
        // Request code 548 identifies the subscription result. The payment screens use 658.
        startActivityForResult(intent, 548);
    }

}
