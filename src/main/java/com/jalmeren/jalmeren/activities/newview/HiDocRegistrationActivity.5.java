package com.jalmeren.jalmeren.activities.newview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeren.jalmeren.CountryState;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.newModel.NricValidationModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.EmployeeCode;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;
import java.util.TimeZone;

public class HiDocRegistrationActivity extends BaseView {
    //Region: Variables
    private String userId, clinicId;
    Context context;
    ServiceHandler serviceHandler;
    //Is This Registration via subscription or not
    private boolean isSubscription;
    Activity activity;
    private String hasInsurance;
    private boolean pharmacy;
    private boolean partnersDiscountEnabled;
    boolean auth;

    //Index of the currently shown layout block
    int BLOCK_CASE;
    String companyCodes;
    String referralCodes;
    boolean referralIsEnabled;
    boolean companyIsEnabled;

    //Register Identity Block
    EditText edtUserName;

    //Register You Block
    EditText edtFirstName;
    EditText edtLastName;
    TextView txtBirthDate;
    Boolean genderSelected;
  
    //Register Your Address Block
    EditText edtAddress;
    EditText edtCity;
    EditText edtState;

    EditText edtZipCode;
    TextView edtCountry;

    //Register Contact Block
    TextView txtCell;
    EditText edtCell;
    EditText edtEmail;
    EditText edtEmergencyNumber;

    //Government Id Block
    boolean governmentIdIsEnabled;
    boolean isGovernmentIdNotGiven;
    
    // Passport Block
    boolean passportEnabled;
    boolean isPassportNotGiven;
    //        Nationality Block
    boolean nationalityEnabled;
    boolean isNationalityNotGiven;

    //Whether the passport value is validated as an NRIC
    boolean isSingaporean;

    //Referral Code Block
    EditText edtReferral;

    //Company Code Block
    TextView edtCompany;
  
    //Layout holding all code fields together
    View includeCodes;
   
    LinearLayout layParent;

    //Selected pharmacy name
    TextView txtPharmacyName;

    TextView edtCompanyPro;
    EditText edtReferralPro;
    TextView edtPosition;
    EditText edtEmployeePro;
    EditText edtEmployee;
    
    //Nationality
    TextView spnNationality;

    EditText edtPassport;
    EditText edtPassportValue;

    private void showDialogForTimeZone() {
        try {
            final Dialog dialog = new Dialog(context, R.style.borderless_dialog);
            // The dialog cannot be dismissed by back or outside touch, so one of its three buttons
            // must close it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.show_profile_card_alert);
            TextView myTimeZone_txt = dialog.findViewById(R.id.txtAddCard);
            TextView anotherTimeZone_txt = dialog.findViewById(R.id.txtRemoveCard);
            TextView cancel_txt = dialog.findViewById(R.id.txtCancel);
            TextView title_txt = dialog.findViewById(R.id.txtTitle);
            title_txt.setText(Engine.getInstance().setLanguageValue("kTimeZone"));
            myTimeZone_txt.setText(Engine.getInstance().setLanguageValue("kMyTimeZone"));
            anotherTimeZone_txt.setText(Engine.getInstance().setLanguageValue("kSelectAnotherTimeZone"));
            cancel_txt.setText(Engine.getInstance().setLanguageValue("kCancel"));
            myTimeZone_txt.setOnClickListener(view -> {
                dialog.dismiss();

                // Stores the device's own zone ID, such as "Asia/Singapore", as the chosen time
                // zone.
                edtTimeZone.setText(TimeZone.getDefault().getID());
            });
            anotherTimeZone_txt.setOnClickListener(view -> {
                dialog.dismiss();

                // The picker opens on the zone already shown, and its result comes back under
                // request code 299.
                startActivityForResult(new Intent(context, CountryState.class)
                                .putExtra("isTimeZone", true)
                                .putExtra("selected", edtTimeZone.getText().toString())
                        , 299);
            });
            cancel_txt.setOnClickListener(view -> dialog.dismiss());
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    TextView txtEthnicity, txtRace, edtTimeZone;

    private void alertDiscountPartner() {

        final Dialog dialog = new Dialog(context, R.style.borderless_dialog);
        // The dialog cannot be cancelled, so Yes or No must be pressed.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.show_pharmacy_alert);


        TextView yes_txt = (TextView) dialog.findViewById(R.id.txtYes);
        TextView no_txt = (TextView) dialog.findViewById(R.id.txtNo);
        TextView prompt_txt = (TextView) dialog.findViewById(R.id.txtPrompt);

        Engine.getInstance().setLanguageForTextView(no_txt, "kNo");
        Engine.getInstance().setLanguageForTextView(yes_txt, "kYes");
        prompt_txt.setText(Engine.getInstance().setLanguageValue("kDiscountCodeSkipAlert"));

        yes_txt.setOnClickListener(v -> {
            dialog.dismiss();
            // Confirming the skip continues past the partner discount step with the flag false.
            nextToPartnersDiscount(false);
        });
        no_txt.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    private void nextToCode() {
        // Subscription registrations show the subscription alert instead of going straight to the
        // subscription step.
        if (isSubscription)
            visibleSubscriptionAlert();
        else
            nextToSubscription();
    }

    private void pharmacyBlockValidation() {
        // The pharmacy flag is cleared before validating, so it stays false when the name is
        // empty.
        pharmacy = false;
        if (txtPharmacyName.getText().toString().isEmpty()) {
            Toast.makeText(context, Engine.getInstance().getLocalizedString("kEnterValidPharmacyCode", "Please Enter valid Pharmacy code"), Toast.LENGTH_SHORT).show();
        } else {
            nextToPharmacyCode();
        }
    }

    //Register Your Block Validation
    private void youBlockValidation() {
        //Check If First Name Field Is Not Empty
        if (edtFirstName.getText().toString().isEmpty()) {
            //Check whether FullName is Enabled or Not
            if (Engine.getInstance().fullNameEnabled) {
                Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("KValiationFirstName", "Please provide your name"));
            } else {
                Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("KValiationFirstName", getResources().getString(R.string.leave_first_name_field_blank)));
            }
        } else if (edtLastName.getText().toString().isEmpty() && !Engine.getInstance().fullNameEnabled) {
            //Check If Last Name Field Is Not Empty
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("KValidationLastName", getResources().getString(R.string.leave_last_name_field_blank)));
        } else if (txtBirthDate.getText().toString().isEmpty()) {
            //Check If Birth Date Is Not Empty
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("KValidationBirthDate", getResources().getString(R.string.leave_birthday_field_blank)));
        } else if (!isValidMinAge()) {
            //Check Patient Age Limit
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("KYouMustBe", "you must be") + " " + restorePreferences("Clinic_RegisterMinAge") + " " + Engine.getInstance().getLocalizedString("kYearsOrOlderToRegister", "years or older to register."));
        } else if (!isValidMaxAge()) {
            //Check Patient Age Limit
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kMessageMaxUsage", "This service is available to users under the age of") + " " + restorePreferences("Clinic_maxPatientAge"));
        } else if (genderSelected != null) {
            // The gender check is reached only when a gender has been chosen. When it fails, it is
            // expected to report its own message.
            if (checkRegistrationGenderIsCorrect()) {
                //Go for Your Address Block Validation
                yourAddressBlockValidation();
            }
        } else {
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidationGender", getResources().getString(R.string.leave_gender_field_blank)));
        }
    }
     
    //Register Your Address Block Validations

    private void yourAddressBlockValidation() {
        if (edtAddress.getText().toString().isEmpty()) {
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidationAddress", getResources().getString(R.string.leave_address_field_blank)));
        } else if (edtCity.getText().toString().isEmpty()) {
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidationCity", getResources().getString(R.string.leave_city_field_blank)));
        } else if (edtState.getText().toString().isEmpty()) {
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidationState", getResources().getString(R.string.leave_state_field_blank)));
        } else if (Engine.getInstance().enableTimeZone && edtTimeZone.getText().toString().isEmpty()) {
            Utility.showToastMessage(activity, Engine.getInstance().setLanguageValue("kSpecifyTimeZone"));
        } else {
            // The zip code is checked only after the state is accepted. A rejected state shows its
            // alert and stops here.
            if (checkStates()) {
                if (edtZipCode.getText().toString().isEmpty()) {
                    Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidateZipcode", getResources().getString(R.string.leave_zip_code_field_blank)));
                } else if (!Utility.checkZipcode(edtCountry.getText().toString(), edtZipCode.getText().toString())) {
                    Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidZipcode", getResources().getString(R.string.valid_zipcode)));
                } else {
                    //To check Email Block Validations
                    emailBlockValidation();
                }
            }
        }
    }

    /**
     * Returns true when patient location checking is off, or when the entered state is accepted.
     * Otherwise it shows the clinic's out-of-state message and returns false. If that message is
     * empty, a fixed fallback text is shown instead.
     */
    private boolean checkStates() {
        boolean send_noti_flag = false;
        if (restorePreferencesBoolean("Clinic_enablePatientLocation")) {
            // The accepted states are matched as a substring of one stored string. A state that is
            // part of a longer listed name also passes. An empty state never reaches here because
            // the address block rejects it first.
            if (!restorePreferences("acceptPatientsFromStates").contains(edtState.getText().toString())) {
                String outofStateMessage = restorePreferences("outofStateMessage");
                if (outofStateMessage.isEmpty()) {
                    Engine.getInstance().iosLikeAlert(context, "Clinic state is not set correctly.");
                } else {
                    Engine.getInstance().iosLikeAlert(context, "" + outofStateMessage);
                }
            } else {
                send_noti_flag = true;
            }
        } else {
            send_noti_flag = true;
        }
        return send_noti_flag;
    }

    //Register Contact Block Validations
    private void emailBlockValidation() {
        String message = "", error_msg = "";
        // Both the same-number message and the phone check result are built before any field is
        // checked. They are only shown if their branch is reached.
        message = txtCell.getText().toString() + " and " + Engine.getInstance().setLanguageValue("kEmergencyNumber") + " " + Engine.getInstance().setLanguageValue("kShouldNotBeSame") + "!";
        // The phone check reports success with the exact string "Ok". Any other value is shown to
        // the user as the error.
        error_msg = Engine.getInstance().phoneNumberValidation(context, edtCountry.getText().toString(), edtCell.getText().toString());
        //Check If Email Is Not Empty
        if (edtEmail.getText().toString().isEmpty()) {
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kLeaveEmailField", getResources().getString(R.string.leave_email_field_blank)));
        } else if (edtEmail.getText().toString().contains(" ")) {
            //Check If Email Address Contain Spaces
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kEmailWithSpaces", getResources().getString(R.string.email_with_spaces)));
        } else if (!Utility.checkEmail(edtEmail.getText().toString())) {
            //Check If Email Address Is Valid
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidEmail", getResources().getString(R.string.incorrect_email_address_format)));
        }
        //Check If Cell Phone Number Is Not Empty
        else if (edtCell.getText().toString().isEmpty()) {
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kLeavePhoneNumber", getResources().getString(R.string.leave_phone_number_field_blank)));
        } else if (!error_msg.equals("Ok")) {
            Utility.showToastMessage(activity, error_msg);
        } else if (edtEmergencyNumber.getText().toString().equals(edtCell.getText().toString())) {
            //Check If Cell Phone And Emergency Number Are Same
            Utility.showToastMessage(activity, message);
        } else if ((Engine.getInstance().positionList != null) && Engine.getInstance().positionList.size() > 0 && TextUtils.isEmpty(edtPosition.getText().toString())) {
            Utility.showToastMessage(activity, Engine.getInstance().setLanguageValue("kPositionIsRequired"));
        } else if ((Engine.getInstance().ethnicityList != null) && Engine.getInstance().ethnicityList.size() > 0 && TextUtils.isEmpty(txtEthnicity.getText().toString())) {
            Utility.showToastMessage(activity, Engine.getInstance().setLanguageValue("kPleaseSpecifyEthnicity"));
        } else if ((Engine.getInstance().raceList != null) && Engine.getInstance().raceList.size() > 0 && TextUtils.isEmpty(txtRace.getText().toString())) {
            Utility.showToastMessage(activity, Engine.getInstance().setLanguageValue("kPleaseSpecifyRace"));
        } else if (passportEnabled && isPassportNotGiven && TextUtils.isEmpty(edtPassport.getText().toString())) {
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kProvidePassport", "Please provide NRIC/Passport Number"));
        } else if (nationalityEnabled && isNationalityNotGiven && spnNationality.getText().toString().isEmpty()) {
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kSpecifyNationality", "Please provide nationality"));
        } else if (!TextUtils.isEmpty(edtPassport.getText().toString()) && isSingaporean) {
            // NRIC validation runs asynchronously, so this chain stops here. The server callback
            // repeats the referral, company and employee code steps itself before moving on.
            validNRIC(true, edtPassport.getText().toString());
        } else if (companyIsEnabled && !partnersDiscountEnabled && TextUtils.isEmpty(edtCompanyPro.getText().toString())) {
            Utility.showToastMessage(activity, Engine.getInstance().setLanguageValue("kPleaseSpecifyCompanyCode"));
        } else if (companyIsEnabled && !partnersDiscountEnabled && !companyCodes.toLowerCase().contains(edtCompanyPro.getText().toString().toLowerCase())) {
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidCompanyCode", getResources().getString(R.string.incorrect_company_code_format)));
        } else if (referralIsEnabled && !partnersDiscountEnabled && !TextUtils.isEmpty(edtReferralPro.getText().toString()) && !referralCodes.toLowerCase().contains(edtReferralPro.getText().toString().toLowerCase())) {
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidReferralCode", getResources().getString(R.string.incorrect_referral_code_format)));
        } else if (!TextUtils.isEmpty(edtEmployeePro.getText().toString())) {
            employeeCodeValidation();
        } else {
            emailBlockNext();
        }

    }

    void employeeCodeValidation() {
        // The flow moves on only when the server returns a code object whose code is non-null. A
        // null result or a failure both show the same invalid-code message.
        serviceHandler.getEmployeeCodes(clinicId, userId, edtEmployeePro.getText().toString(), new DataListener() {
            @Override
            public void onSuccess(Object data) {
                EmployeeCode employeeCode = (EmployeeCode) data;
                if (employeeCode != null && employeeCode.getEmployeeCode() != null) {
                    emailBlockNext();
                } else {
                    Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kmgsInvalidEmployeeCode", "Invalid employee code, Please try again."));
                }
            }

            @Override
            public void onFailure(String message) {
                Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kmgsInvalidEmployeeCode", "Invalid employee code, Please try again."));
            }
        });
    }

    /*Next Type Case Work For Every Block View*/
    private void emailBlockNext() {
        // The keyboard can only be hidden while the layout is attached to a window, so it is
        // skipped otherwise.
        if (layParent.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(layParent.getWindowToken(), 0);
        }
        // The insurance flag is a string and counts only when it equals "true", ignoring case.
        // Block 10 is the insurance block.
        if (!TextUtils.isEmpty(hasInsurance) && hasInsurance.equalsIgnoreCase("true")) {
            BLOCK_CASE = 10;
            visibleInsurance();
        } else {
            nextToInsurance();
        }

    }

    private void visibleTwoFactorActivation() {
        // Marks the profile call as part of two-factor activation before it is made. The result
        // returns under request code 173.
        auth = true;
        doProfileCall(false);
        Intent intent = new Intent(context, TwoFactorAuthActivity.class);
        intent.putExtra("email", edtEmail.getText().toString());
        intent.putExtra("oemName", getResources().getString(R.string.oem_name));
        intent.putExtra("userName", edtUserName.getText().toString().trim());
        startActivityForResult(intent, 173);
    }

    private void codesBlockValidation() {
        boolean r_status = true, c_status = true;
        // An empty referral passes this check, because every string contains the empty string. The
        // company code, by contrast, is required when enabled.
        if (referralIsEnabled && !referralCodes.toLowerCase().contains(
                edtReferral.getText().toString().toLowerCase())) {
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidReferralCode", getResources().getString(R.string.incorrect_referral_code_format)));
            r_status = false;
        }
        // The company code is only checked once the referral code has passed, so at most one error
        // toast shows at a time.
        if (r_status && companyIsEnabled) {
            if (TextUtils.isEmpty(edtCompany.getText().toString())) {
                Utility.showToastMessage(activity, Engine.getInstance().setLanguageValue("kPleaseSpecifyCompanyCode"));
                c_status = false;
            } else if (!companyCodes.toLowerCase().contains(
                    edtCompany.getText().toString().toLowerCase())) {
                Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidCompanyCode", getResources().getString(R.string.incorrect_company_code_format)));
                c_status = false;
            }
        }
        if (r_status && c_status) {
            if (includeCodes.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(includeCodes.getWindowToken(), 0);
            }
            // With an employee code entered, nextToCode runs only after the server accepts it.
            // Without one, it runs right away.
            if (!TextUtils.isEmpty(edtEmployee.getText().toString())) {
                serviceHandler.getEmployeeCodes(clinicId, userId, edtEmployee.getText().toString(), new DataListener() {
                    @Override
                    public void onSuccess(Object data) {
                        EmployeeCode employeeCode = (EmployeeCode) data;
                        if (employeeCode != null && employeeCode.getEmployeeCode() != null) {
                            nextToCode();
                        } else {
                            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kmgsInvalidEmployeeCode", "Invalid employee code, Please try again."));
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kmgsInvalidEmployeeCode", "Invalid employee code, Please try again."));
                    }
                });

            } else {
                nextToCode();
            }
        }
    }

    void selectCompany() {
        // Opens the company code picker with nothing preselected. The result comes back under
        // request code 300.
        startActivityForResult(new Intent(context, CountryState.class).putExtra("isCompanyCode", true).putExtra("selected", ""), 300);
    }

    void validNRIC(boolean nextOption, String nric) {
        showLoading(Engine.getInstance().setLanguageValue("kMsgLoading"));
        serviceHandler.validateNRIC(nric, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                NricValidationModel nricValidationModel = (NricValidationModel) data;
                // The NRIC result is a string flag, compared to "true" case-insensitively. Any
                // other value counts as invalid.
                if (nricValidationModel.getNricValid().equalsIgnoreCase("true")) {

                    // During post-registration the flow goes straight to the nationality step.
                    // Otherwise it finishes the contact block's remaining code checks.
                    if (getIntent().hasExtra("postRegistrationProcess")) {
                        validPassportEnd(nextOption);
                    } else {
                        // Unlike the contact block, an empty referral code fails here unless "" is
                        // contained in the list, which it always is. This makes an empty referral
                        // pass in both places.
                        if (referralIsEnabled && !partnersDiscountEnabled && !referralCodes.toLowerCase().contains(edtReferralPro.getText().toString().toLowerCase())) {
                            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidReferralCode", getResources().getString(R.string.incorrect_referral_code_format)));
                        } else if (companyIsEnabled && !partnersDiscountEnabled && !companyCodes.toLowerCase().contains(edtCompanyPro.getText().toString().toLowerCase())) {
                            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidCompanyCode", getResources().getString(R.string.incorrect_company_code_format)));
                        } else if (!TextUtils.isEmpty(edtEmployeePro.getText().toString())) {
                            employeeCodeValidation();
                        } else {
                            emailBlockNext();
                        }
                    }

                } else {
                    Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kProvideValidPassport", getString(R.string.valid_nric)));
                }
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kProvideValidPassport", getString(R.string.valid_nric)));
            }
        });
    }

    /**
     * Returns the inverse of isSingaporean: NRIC-style input is never accepted without the server
     * check.
     */
    private boolean countryBasedNRICValidation() {
        boolean[] is_valid = new boolean[1];
        if (isSingaporean) {
            is_valid[0] = false;
        } else {
            is_valid[0] = true;
        }
        return is_valid[0];
    }

    //Passport Number Validation
    private void passportBlockValidation() {
        //If Passport Is Enabled
        if (passportEnabled) {
            //If Passport No. Was Not Given During Registration
            if (isPassportNotGiven) {
                //If Passport Value Is Empty
                if (edtPassportValue.getText().toString().isEmpty()) {
                    Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kProvidePassport", "Please provide NRIC/Passport Number"));
                }
                //If Passport Value Is Not Empty
                else {
                    //if country is singapore
                    if (isSingaporean) {
                        validNRIC(true, edtPassportValue.getText().toString());
                    }
                    //if country is other than singapore
                    else {
                        validPassportEnd(true);
                    }
                }
            } else {
                validPassportEnd(true);
            }
        } else {
            validPassportEnd(true);
        }
    }

    //nationality block validation before moving on
    void validPassportEnd(boolean isSkipNext) {
        //If Nationality Is Enabled
        if (nationalityEnabled) {
            //If Nationality Was Not Given During Registration
            if (isNationalityNotGiven) {
                //If Nationality Value Is Empty
                if (spnNationality.getText().toString().isEmpty()) {
                    // An empty required nationality blocks moving on.
                    isSkipNext = false;
                    Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kSpecifyNationality", "Please provide nationality"));
                } else {
                    isSkipNext = true;
                }
            } else {
                isSkipNext = true;
            }
        }

        //proceed to next only if skip next is true
        if (isSkipNext) {
            // Post-registration users go on to the government ID block (block 7) if it is still
            // needed, or else save the profile. New registrations go on to the credit card block.
            if (getIntent().hasExtra("postRegistrationProcess")) {
                if (governmentIdIsEnabled) {
                    if (isGovernmentIdNotGiven) {
                        BLOCK_CASE = 7;
                        visibleGovernmentIdBlock();
                    } else {
                        saveProfileForPostRegistration();
                    }
                } else {
                    saveProfileForPostRegistration();
                }
            } else {
                nextToCreditCardBlock();
            }
        }
    }

}
