package com.jalmeren.jalmeren.activities.newview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.CountryState;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.OemMainActivity;
import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.adapters.GovIdsAdapter;
import com.jalmeren.jalmeren.banglalink.OemMain;
import com.jalmeren.jalmeren.model.ClinicDetails;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.utils.NotificationCall;
import com.jalmeren.jalmeren.views.BaseView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HiDocRegistrationActivity extends BaseView {

    LinearLayout layParent;
    TextView txtHeading, txtReferralPro, txtCompanyPro, txtEmployeePro;
    TextView txtCell,txtNationality,txtPassport,txtCommentEmployeeCodes;

    CheckBox chbIAgree;
    RelativeLayout layIAgree;

    EditText edtFirstName;
    EditText edtLastName;
    TextView edtPosition;
    EditText edtUserName;
    EditText edtEmail;
    EditText edtDiscountCodes;
    EditText edtCell;
    EditText edtAddress;
    TextView edtCountry;
    EditText edtReferralPro;
    TextView edtCompanyPro;
    TextView edtCompany;
    EditText edtEmployeePro;
    EditText edtPassport;
    TextView labelRace,labelEthnicity;
    private boolean enableRace,enableEthnicity;
    TextView spnNationality;

    TextView txtPosition, txtDiscountCodes, txtCompanyMsg, txtGovernmentIdPrompt, txtEthnicity, txtRace, txtEmployeeCommend;
    TextView txtReferralMsg;

    /**
     * Base text for the agreement checkbox; iAgreeLogic appends the agreement names to it.
     */
    String toSetInCheckBox = "By checking the checkbox, I agree to";
    /**
     * Filled by iAgreeLogic and never cleared there, so each further call appends the same names
     * again and they also reappear in the checkbox text.
     */
    List<String> agreements = new ArrayList<>();

    View includeYou, includeAccountSecurity, includePharmacy, includeCodes, includeClinicSelection, includeProfilePicture,
            includePartnersDiscountCodes, includePassport, includeGovernmentId;

    RecyclerView rvGovIds;
    GovIdsAdapter govIdsAdapter;
    List<String> listGovIds;
    String governmentIdPrompt;
    View viewBelowEmployee, viewAbovePosition, viewAbovePassport, viewBelowPassport, viewAboveCompany, viewBelowCompany, viewBelowRace
            ,viewBelowEthnicity;

    LinearLayout layReferral, layCompany, layEmployee, layPassport, layNationality;
    private boolean pharmacy;

    int BLOCK_CASE;

    boolean passportEnabled, nationalityEnabled, employeeCodeIsEnabled, companyIsEnabled, referralIsEnabled;
    private boolean partnersDiscountEnabled;
    boolean isPassportNotGiven;
    private String clinicNationality;

    Context context;
    ServiceHandler serviceHandler;

    /**
     * Marks the user as registered, then opens OemMain as a fresh task with the first-time and
     * from-registration flags. The welcome notification is sent only when changeui is "true".
     */
    void moveToOem(){
        storePreferences("Registered", "true");
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, OemMain.class);
        // CLEAR_TOP together with NEW_TASK clears earlier screens in the task, so going back does
        // not return into registration.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        intent.putExtra("isFirstTimeIn", true);
        intent.putExtra("isFromRegistration", true);
        startActivity(intent);

        if(getResources().getString(R.string.changeui).equals("true")){
            sendInviteNotification();
        }
    }

    /**
     * Sends the welcome summary notification to the entered user name. Both the success and the
     * failure callbacks do nothing, so the result has no effect on the flow.
     */
    private void sendInviteNotification(){

        String oemName = getResources().getString(R.string.oem_name);
        String inviteTemplate = "To view please login to your "+oemName+" and visit the Notification Center";

        NotificationCall.getInstance().sendSummaryNotification(context, "", edtUserName.getText().toString().trim(),
                "", "Welcome", "Congratulations!\n\nYour registration was successful.",
                "Welcome", "Congratulations!\n\nYour registration was successful.", "",
                inviteTemplate, 25, "", "",
                new DataListener() {
                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                    }
                });
    }

    /**
     * Loads the clinic details for the given country and passes them, with moveNextBlock, to
     * setClinicData. On failure this screen is closed and the error is shown as a toast.
     */
    protected void clinicDetails(String countryId, boolean moveNextBlock) {

        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        serviceHandler.getClinicShort(countryId, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                // The listener result is cast directly, so getClinicShort must deliver a
                // ClinicDetails here.
                ClinicDetails clinicDetails = (ClinicDetails) data;
                setClinicData(clinicDetails,moveNextBlock);
            }

            @Override
            public void onFailure(String errorMessage) {
                dismissLoading();
                finish();
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }
//----------------------------------------------------------------------------------------------------------------

    private void iAgreeLogic() {
        // Each agreement is listed only when its clinic preference holds a non-empty value; the
        // order of these checks sets the order of the names in the checkbox text.
        if (!restorePreferences("Clinic_terms").isEmpty()) {
            agreements.add("Terms of Use");
        }

        if (!restorePreferences("Clinic_privacy").isEmpty()) {
            agreements.add("Privacy Policy");
        }

        if (!restorePreferences("Clinic_patientConsent").isEmpty()) {
            agreements.add(Engine.getInstance().getLocalizedString("kTelehealthPatientConsent", "Telehealth Patient Consent"));
        }

        if (!restorePreferences("Clinic_noticeOfPrivacyPractices").isEmpty()) {
            agreements.add("Notice of Privacy Practices");
        }

        if (!restorePreferences("Clinic_selfPayConsent").isEmpty()) {
            agreements.add("Self-Payment for Consult");
        }

        // Five preference keys are checked above, so the size is always 0 to 5 and every count has
        // a case.
        switch (agreements.size()) {
            case 0:
                toSetInCheckBox = toSetInCheckBox.concat("");
                break;
            case 1:
                toSetInCheckBox = toSetInCheckBox.concat(" " + agreements.get(0));
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                // For two to five items the list is joined as " A, B and C": the first item gets a
                // leading space, middle items ", ", the last " and ". With three items the text
                // ends "agree to Terms of Use, Privacy Policy and Telehealth Patient Consent".
                for (int i = 0; i < agreements.size(); i++) {
                    if (i == agreements.size() - 1) {
                        toSetInCheckBox = toSetInCheckBox.concat(" and " + agreements.get(i));
                    } else
                        toSetInCheckBox = toSetInCheckBox.concat((i == 0 ? " " : ", ") + agreements.get(i));
                }
                break;
        }

        chbIAgree.setText(toSetInCheckBox);
    }

    /**
     * Wraps a file as a multipart form part and uses the file's own name as the upload file name.
     */
    private MultipartBody.Part prepareFilePart(String partName, File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * Each visible*Block method shows its own include, hides the others and sets the heading.
     * Locale text is applied after the English default, so a translation can replace it.
     */
    private void visibleYouBlock() {
        txtHeading.setText(Engine.getInstance().getLocalizedString("kYourInformation","Your Information"));
        Engine.getInstance().setLanguageForTextView(txtHeading,"kYourInformation");

        includeYou.setVisibility(View.VISIBLE);
        includeGovernmentId.setVisibility(View.GONE);
        includeCodes.setVisibility(View.GONE);
        includePartnersDiscountCodes.setVisibility(View.GONE);
        includePharmacy.setVisibility(View.GONE);
        includeProfilePicture.setVisibility(View.GONE);
        includeClinicSelection.setVisibility(View.GONE);
        includeAccountSecurity.setVisibility(View.GONE);

        edtFirstName.requestFocus();
        edtFirstName.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtFirstName, InputMethodManager.SHOW_FORCED);
        if(getResources().getString(R.string.oem_name).equals("HiDoc")){
            txtCell.setText("Handphone Number");
        }
        // The position field appears only when Engine holds a non-empty position list; ethnicity
        // and race below also need their flags set.
        if (Engine.getInstance().positionList != null && Engine.getInstance().positionList.size() > 0) {
            edtPosition.setVisibility(View.VISIBLE);
            txtPosition.setVisibility(View.VISIBLE);
            viewAbovePosition.setVisibility(View.VISIBLE);
        }
        if (passportEnabled) {
            viewAbovePassport.setVisibility(View.VISIBLE);
            txtPassport.setVisibility(View.VISIBLE);
            edtPassport.setVisibility(View.VISIBLE);
            viewBelowPassport.setVisibility(View.VISIBLE);
        }
        if (nationalityEnabled) {
            viewAbovePassport.setVisibility(View.VISIBLE);
            txtNationality.setVisibility(View.VISIBLE);
            spnNationality.setVisibility(View.VISIBLE);
        }
        if (enableEthnicity && Engine.getInstance().ethnicityList != null && Engine.getInstance().ethnicityList.size() > 0) {
            viewAbovePassport.setVisibility(View.VISIBLE);
            labelEthnicity.setVisibility(View.VISIBLE);
            txtEthnicity.setVisibility(View.VISIBLE);
            viewBelowEthnicity.setVisibility(View.VISIBLE);
        }
        if (enableRace  && Engine.getInstance().raceList != null && Engine.getInstance().raceList.size() > 0) {
            viewAbovePassport.setVisibility(View.VISIBLE);
            labelRace.setVisibility(View.VISIBLE);
            txtRace.setVisibility(View.VISIBLE);
            viewBelowRace.setVisibility(View.VISIBLE);
        }

        // With partner discount codes enabled, the referral, company and employee fields stay off
        // this screen, because visiblePartnerDiscountCode gathers discount codes on a separate
        // step.
        if (!partnersDiscountEnabled && referralIsEnabled) {
            viewAboveCompany.setVisibility(View.VISIBLE);
            txtReferralPro.setVisibility(View.VISIBLE);
            edtReferralPro.setVisibility(View.VISIBLE);
        }
        if (!partnersDiscountEnabled && companyIsEnabled) {
            viewAboveCompany.setVisibility(View.VISIBLE);
            viewBelowCompany.setVisibility(View.VISIBLE);
            txtCompanyPro.setVisibility(View.VISIBLE);
            edtCompanyPro.setVisibility(View.VISIBLE);
        }
        if (!partnersDiscountEnabled && employeeCodeIsEnabled) {
            viewAboveCompany.setVisibility(View.VISIBLE);
            viewBelowEmployee.setVisibility(View.VISIBLE);
            txtEmployeePro.setVisibility(View.VISIBLE);
            edtEmployeePro.setVisibility(View.VISIBLE);
        }
    }

    private void visibleYourAddressBlock() {
        txtHeading.setText(Engine.getInstance().getLocalizedString("kYourAddress","Your Address"));
        Engine.getInstance().setLanguageForTextView(txtHeading,"kYourAddress");

        includeYou.setVisibility(View.GONE);
        includeGovernmentId.setVisibility(View.GONE);
        includeCodes.setVisibility(View.GONE);
        includePartnersDiscountCodes.setVisibility(View.GONE);
        includePharmacy.setVisibility(View.GONE);
        includeProfilePicture.setVisibility(View.GONE);
        includeClinicSelection.setVisibility(View.GONE);
        includeAccountSecurity.setVisibility(View.GONE);

        edtAddress.requestFocus();
        edtAddress.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtAddress, InputMethodManager.SHOW_FORCED);
    }

    private void visibleEmailBlock() {
        if(!getResources().getString(R.string.oem_name).equals("HiDoc")){
            txtHeading.setText("Email & Cell");
        }else{
            txtHeading.setText("Email & Handphone Number");
        }
        Engine.getInstance().setLanguageForTextView(txtHeading,"KEmailAndCell");

        includeYou.setVisibility(View.GONE);
        includeCodes.setVisibility(View.GONE);
        includePartnersDiscountCodes.setVisibility(View.GONE);
        includeGovernmentId.setVisibility(View.GONE);
        includePharmacy.setVisibility(View.GONE);
        includeProfilePicture.setVisibility(View.GONE);
        includeClinicSelection.setVisibility(View.GONE);
        includeAccountSecurity.setVisibility(View.GONE);
        if(getResources().getString(R.string.oem_name).equals("HiDoc")){
            txtCell.setText("Handphone Number");
        }
        if(edtCountry.getText().toString().equals("United States")) {
            // For the United States the cell number is cut to its first 16 characters before the
            // 16-character filter is set, so a longer value typed under another country cannot
            // stay in the field. Other countries allow up to 50.
            if(edtCell.getText().toString().length() >= 16){
                edtCell.setText(edtCell.getText().toString().substring(0, 16));
            }
            Engine.getInstance().setFilterForLength(edtCell, 16);
        }else{
            Engine.getInstance().setFilterForLength(edtCell, 50);
        }

        edtEmail.requestFocus();
        edtEmail.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtEmail, InputMethodManager.SHOW_FORCED);
    }

    private void visiblePartnerDiscountCode() {
        txtHeading.setText(Engine.getInstance().setLanguageValue("kDiscountServiceCode"));
        txtDiscountCodes.setText(Engine.getInstance().setLanguageValue("kDiscountCode"));
        txtCommentEmployeeCodes.setText(Engine.getInstance().setLanguageValue("kDiscountCodeMsg"));

        includeYou.setVisibility(View.GONE);
        includeGovernmentId.setVisibility(View.GONE);
        includeCodes.setVisibility(View.GONE);
        includePartnersDiscountCodes.setVisibility(View.VISIBLE);
        includePharmacy.setVisibility(View.GONE);
        includeProfilePicture.setVisibility(View.GONE);
        includeClinicSelection.setVisibility(View.GONE);
        includeAccountSecurity.setVisibility(View.GONE);

        edtDiscountCodes.requestFocus();
        edtDiscountCodes.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtDiscountCodes, InputMethodManager.SHOW_FORCED);
    }

    /**
     * written must be true for the referral and company rows to be shown; the employee row depends
     * only on its flag. When both rows are shown, company is focused last and takes the keyboard.
     */
    private void visibleCodesBlock(boolean written) {
        txtHeading.setText("Codes");
        Engine.getInstance().setLanguageForTextView(txtHeading,"KCodes");

        includeYou.setVisibility(View.GONE);
        includeGovernmentId.setVisibility(View.GONE);
        includeCodes.setVisibility(View.VISIBLE);
        includePartnersDiscountCodes.setVisibility(View.GONE);
        includePharmacy.setVisibility(View.GONE);
        includeProfilePicture.setVisibility(View.GONE);
        includeClinicSelection.setVisibility(View.GONE);
        includeAccountSecurity.setVisibility(View.GONE);

        if (referralIsEnabled && written) {
            layReferral.setVisibility(View.VISIBLE);
            txtReferralMsg.setVisibility(View.VISIBLE);
            edtReferralPro.requestFocus();
            edtReferralPro.setFocusableInTouchMode(true);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtReferralPro, InputMethodManager.SHOW_FORCED);
        }
        if (companyIsEnabled && written) {
            layCompany.setVisibility(View.VISIBLE);
            txtCompanyMsg.setVisibility(View.VISIBLE);
            edtCompany.requestFocus();
            edtCompany.setFocusableInTouchMode(true);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtCompany, InputMethodManager.SHOW_FORCED);
        }

        if (employeeCodeIsEnabled) {
            txtEmployeeCommend.setVisibility(View.VISIBLE);
            layEmployee.setVisibility(View.VISIBLE);
        }

    }

//----------------------------------------------------------------------------------------------------------------

    private void visiblePassportBlock() { // passport Nationality visible
        if(!getResources().getString(R.string.oem_name).equals("HiDoc")) {
            txtHeading.setText("Passport/Nationality");
        }else{
            txtHeading.setText("Identification Number/Nationality");}
        Engine.getInstance().setLanguageForTextView(txtHeading,"kNRIC/Passport");

        includeYou.setVisibility(View.GONE);
        includeGovernmentId.setVisibility(View.GONE);
        includeCodes.setVisibility(View.GONE);
        includePartnersDiscountCodes.setVisibility(View.GONE);
        includePassport.setVisibility(View.VISIBLE);
        includeProfilePicture.setVisibility(View.GONE);
        includeClinicSelection.setVisibility(View.GONE);
        includePharmacy.setVisibility(View.GONE);
        includeAccountSecurity.setVisibility(View.GONE);

        // Nationality appears when it is enabled either here or globally in Engine, and it is
        // prefilled with the clinic's nationality.
        if (nationalityEnabled || Engine.getInstance().enableNationality) {
            layNationality.setVisibility(View.VISIBLE);
            spnNationality.setText(clinicNationality);
        }

        // The passport field is shown only when passport is enabled and none has been given yet.
        if (passportEnabled && isPassportNotGiven) {
            layPassport.setVisibility(View.VISIBLE);
            edtPassport.requestFocus();
            edtPassport.setFocusableInTouchMode(true);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtPassport, InputMethodManager.SHOW_FORCED);
        }
    }

    private void visibleProfilePictureBlock() {
        txtHeading.setText("Profile Picture");
        Engine.getInstance().setLanguageForTextView(txtHeading,"kProfilePicture");

        includeYou.setVisibility(View.GONE);
        includeGovernmentId.setVisibility(View.GONE);
        includeCodes.setVisibility(View.GONE);
        includePartnersDiscountCodes.setVisibility(View.GONE);
        includePharmacy.setVisibility(View.GONE);
        includeProfilePicture.setVisibility(View.VISIBLE);
        includeClinicSelection.setVisibility(View.GONE);
        includeAccountSecurity.setVisibility(View.GONE);

        // The keyboard is hidden only when the field is attached to a window, because without a
        // window there is no token to pass.
        if (edtLastName.getWindowToken() != null)
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edtLastName.getWindowToken(), 0);
    }

    private void visiblePharmacyBlock() {
        txtHeading.setText("Pharmacy Code");
        Engine.getInstance().setLanguageForTextView(txtHeading,"kFavoritePharmacy");

        includeYou.setVisibility(View.GONE);
        includeGovernmentId.setVisibility(View.GONE);
        includeCodes.setVisibility(View.GONE);
        includePartnersDiscountCodes.setVisibility(View.GONE);
        includeProfilePicture.setVisibility(View.GONE);
        includePharmacy.setVisibility(View.VISIBLE);
        includeClinicSelection.setVisibility(View.GONE);
        includeAccountSecurity.setVisibility(View.GONE);

        if (edtLastName.getWindowToken() != null)
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edtLastName.getWindowToken(), 0);
    }

    void visiblePharmacyCodeAlert() {
        try {
            Dialog dialog = new Dialog(context, R.style.borderless_dialog);
            // Not cancelable, so the user must answer Yes or No before the flow can continue.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.show_pharmacy_alert);
            TextView txtYes = dialog.findViewById(R.id.txtYes);
            TextView txtNo = dialog.findViewById(R.id.txtNo);
            TextView txtPrompt = dialog.findViewById(R.id.txtPrompt);

            Engine.getInstance().setLanguageForTextView(txtNo,"kNo");
            Engine.getInstance().setLanguageForTextView(txtYes,"kYes");
            txtPrompt.setText(Engine.getInstance().getLocalizedString("kDoYouHavePharmacyCode","Do you have a \n Pharmacy Code?"));

            txtYes.setOnClickListener(view -> {
                pharmacy = true;
                dialog.dismiss();
                // pharmacy was set to true just above, so the profile call always runs on "Yes";
                // the step then moves to block 12 and shows the pharmacy block.
                if (pharmacy)
                    doProfileCall(false);

                // Block 12 is the pharmacy code step.
                BLOCK_CASE = 12;
                visiblePharmacyBlock();
            });

            // "No" skips the pharmacy code entry and moves on to the following step.
            txtNo.setOnClickListener(view -> {
                dialog.dismiss();
                nextToPharmacyCode();
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//----------------------------------------------------------------------------------------------------------------

    private void visibleGovernmentIdBlock() {
        txtHeading.setText("Government ID");
        Engine.getInstance().setLanguageForTextView(txtHeading,"kGovernmentID");

        includeYou.setVisibility(View.GONE);
        includeCodes.setVisibility(View.GONE);
        includePartnersDiscountCodes.setVisibility(View.GONE);
        includePharmacy.setVisibility(View.GONE);
        includeProfilePicture.setVisibility(View.GONE);
        includeClinicSelection.setVisibility(View.GONE);
        includeAccountSecurity.setVisibility(View.GONE);

        includeGovernmentId.setVisibility(View.VISIBLE);

        if (governmentIdPrompt != null)
            txtGovernmentIdPrompt.setText(governmentIdPrompt);


        if (includeGovernmentId.getWindowToken() != null)
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(includeGovernmentId.getWindowToken(), 0);

        // Keeps any government ID entries already gathered; a new list is made only on the first
        // visit.
        if(listGovIds ==null)
        listGovIds = new ArrayList<>();

        // A new adapter is made on every visit. A click passes the tapped file slot to
        // governmentIdImageClickAlert.
        govIdsAdapter = new GovIdsAdapter(context, listGovIds, new RecyclerClick() {
            @Override
            public void onClicked(int position, int filePathPosition, Object obj) {
                governmentIdImageClickAlert(filePathPosition);
            }
        });
        rvGovIds.setLayoutManager(new LinearLayoutManager(context));
        rvGovIds.setAdapter(govIdsAdapter);
    }

    /**
     * Clinic selection runs in CountryState rather than in an include block; the result comes back
     * under request code 236.
     */
    private void visibleClinicSelectionBlock() {
        startActivityForResult(new Intent(context, CountryState.class)
                .putExtra("isClinicSelection", true)
                .putExtra("isFromRegistration", true), 236);
    }

    private void visibleAccountSecurityBlock(boolean accountExists) {
        txtHeading.setText("Account Security");
        Engine.getInstance().setLanguageForTextView(txtHeading,"KAccountSecurity");

        includeYou.setVisibility(View.GONE);
        includeGovernmentId.setVisibility(View.GONE);
        includePharmacy.setVisibility(View.GONE);
        includeCodes.setVisibility(View.GONE);
        includePartnersDiscountCodes.setVisibility(View.GONE);
        includeProfilePicture.setVisibility(View.GONE);
        includeClinicSelection.setVisibility(View.GONE);
        includeAccountSecurity.setVisibility(View.VISIBLE);
        // Builds with profilepractise set to "true" hide the agreement checkbox row.
        if(getResources().getString(R.string.profilepractise).equals("true")) {
            layIAgree.setVisibility(View.GONE);
        }else{
            layIAgree.setVisibility(View.VISIBLE);
        }

        if (layParent.getWindowToken() != null)
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(layParent.getWindowToken(), 0);

        // When the account already exists, single-clinic builds show the already-created alert,
        // while multi-clinic builds leave registration for OemMainActivity and finish this screen.
        // When the account is new, only the security block is shown.
        if (accountExists && getResources().getString(R.string.multiClinicRegistration).equals("false"))
            accountAlreadyCreatedAlert();

        //if username is already exists
        else if (accountExists && getResources().getString(R.string.multiClinicRegistration).equals("true")){
            startActivity(new Intent(context, OemMainActivity.class));
            finish();
        }
    }

    /**
     * Hides every include block and the keyboard, then hands off to moveToInsurance. The heading
     * text is not localized.
     */
    private void visibleInsurance() {
        txtHeading.setText("Insurance");

        includeYou.setVisibility(View.GONE);
        includeGovernmentId.setVisibility(View.GONE);
        includePharmacy.setVisibility(View.GONE);
        includeCodes.setVisibility(View.GONE);
        includePartnersDiscountCodes.setVisibility(View.GONE);
        includeProfilePicture.setVisibility(View.GONE);
        includeClinicSelection.setVisibility(View.GONE);
        includeAccountSecurity.setVisibility(View.GONE);

        if (layParent.getWindowToken() != null)
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(layParent.getWindowToken(), 0);

        moveToInsurance();
    }
}
