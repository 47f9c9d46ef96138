/*
 * Collects an insurance policy's holder, date of birth, address, carrier, type, policy number,
 * group number and plan, pre-filled from JSON passed in the hosting activity's intent, and hands
 * the result back. provideYourFragmentView binds the views, loads the models and only then
 * attaches listeners. handleHolder keeps the holder buttons' look and the three personal fields in
 * step with the checked holder. Next runs validateValue, which on success writes everything into
 * insuranceDetailsModel and then either navigates to the card image screen or finishes the
 * activity with the model as JSON. The holder choice is stored as an integer: 0 self, 1 spouse, 2
 * other.
 */
package com.jalmeren.jalmeren.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.jalmeren.jalmeren.activities.newview.InsuranceActivity;
import com.jalmeren.jalmeren.newModel.InsuranceDetailsModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.gson.Gson;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class InsuranceDetailsFragment extends BaseFragment {

    View view;
    NavHostFragment navHostFragment;
    NavController navController;
    Context context;

    ImageView imgAdd, imgBack;
    TextView txtNext,title,txtTitle,policyLabel,policyHolderNameLabel,birthDateLabel,policyNumberLabel,groupNumberLabel,planLabel,typeLabel,insuranceCarrierLabel,addressLabel;
    RadioButton rb_self,rb_spouse,rb_other;
    EditText txtHolderName,address,txtPolicyNumber,txtGroupNumber,txtPlan,txtInsuranceCarrier;
    TextView birthDate,txtType;
    RadioGroup holderGroup;
    /**
     * insuranceDetailsModel holds the policy being edited and becomes the returned result.
     * insuranceOwnData supplies the user's own name, birth date and address when Self is chosen
     * for a policy saved with another holder. Each is null when its intent extra is absent.
     */
    InsuranceDetailsModel insuranceDetailsModel,insuranceOwnData;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    private void find() {
        imgAdd = view.findViewById(R.id.imgDeviceAdd);
        imgBack = view.findViewById(R.id.imgBack);
        txtNext = view.findViewById(R.id.txtNext);
        title = view.findViewById(R.id.title);
        // title and txtTitle both refer to the same view.
        txtTitle = view.findViewById(R.id.title);
        policyLabel = view.findViewById(R.id.policyLabel);
        rb_self = view.findViewById(R.id.rb_self);
        rb_spouse = view.findViewById(R.id.rb_spouse);
        rb_other = view.findViewById(R.id.rb_other);
        policyHolderNameLabel = view.findViewById(R.id.policyHolderNameLabel);
        txtHolderName = view.findViewById(R.id.txtHolderName);
        birthDateLabel = view.findViewById(R.id.birthDateLabel);
        birthDate = view.findViewById(R.id.birthDate);
        address = view.findViewById(R.id.address);
        addressLabel = view.findViewById(R.id.addressLabel);
        policyNumberLabel = view.findViewById(R.id.policyNumberLabel);
        txtPolicyNumber = view.findViewById(R.id.txtPolicyNumber);
        groupNumberLabel = view.findViewById(R.id.groupNumberLabel);
        txtGroupNumber = view.findViewById(R.id.txtGroupNumber);
        planLabel = view.findViewById(R.id.planLabel);
        txtPlan = view.findViewById(R.id.txtPlan);
        txtType = view.findViewById(R.id.txtType);
        typeLabel = view.findViewById(R.id.typeLabel);
        insuranceCarrierLabel = view.findViewById(R.id.insuranceCarrierLabel);
        txtInsuranceCarrier = view.findViewById(R.id.txtInsuranceCarrier);
        holderGroup = view.findViewById(R.id.holderGroup);


        // The recoloring depends on a string resource compared against the literal "true", so any
        // other value keeps the layout's colors.
        if (getResources().getString(R.string.setCustomColor).equals("true")){
            title.setTextColor(ContextCompat.getColor(requireContext(), R.color.custom_txt_color));
            txtNext.setTextColor(ContextCompat.getColor(requireContext(), R.color.custom_txt_color));
            imgBack.setColorFilter(ContextCompat.getColor(requireContext(), R.color.custom_txt_color));
        }
    }

    private void initial() {
        // This runs before the models are parsed below. On a first creation, with the models still
        // null, it can only style the buttons and leave the personal fields empty.
        handleHolder();
        context = getContext();
        setLocalization();
        // Each extra is a JSON string. A missing extra yields a null model, which leaves the form
        // blank and makes setDataToModel create a fresh model later.
        insuranceDetailsModel = new Gson().fromJson(requireActivity().getIntent().getStringExtra("insuranceData"), InsuranceDetailsModel.class);
        insuranceOwnData = new Gson().fromJson(requireActivity().getIntent().getStringExtra("insuranceOwnData"), InsuranceDetailsModel.class);
        if (insuranceDetailsModel!=null){
            setDataToView();
        }
        if (!TextUtils.isEmpty(Engine.getInstance().askForCardImage)) {
            // Next is relabelled as done only when no card image step follows and the activity was
            // opened from home. The cast requires the host to be an InsuranceActivity.
            if (Engine.getInstance().askForCardImage.equalsIgnoreCase("false") && ((InsuranceActivity)requireActivity()).fromHome) {
                txtNext.setText(Engine.getInstance().setLanguageValue("kDone"));
            }
        }
    }

    private void setLocalization() {
        policyHolderNameLabel.setText(Engine.getInstance().setLanguageValue("kName"));
        birthDateLabel.setText(Engine.getInstance().setLanguageValue("kDob2").toUpperCase());
        addressLabel.setText(Engine.getInstance().setLanguageValue("kClaimAddress"));
        policyNumberLabel.setText(Engine.getInstance().setLanguageValue("kSubcriberOrPolicyNo"));
        groupNumberLabel.setText(Engine.getInstance().setLanguageValue("kGroupNumber"));
        planLabel.setText(Engine.getInstance().setLanguageValue("kPlanLbl"));
        typeLabel.setText(Engine.getInstance().setLanguageValue("kType2"));
        insuranceCarrierLabel.setText(Engine.getInstance().setLanguageValue("kPrimaryInsuranceCarrier"));
    }

    private void onclick() {
        txtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateValue();
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode the activity finishes with RESULT_OK and an intent that carries no
                // insurance data. Otherwise back returns to the previous destination in the
                // navigation graph.
                if (((InsuranceActivity)requireActivity()).forEdit) {
                    Intent intent=new Intent();
                    requireActivity().setResult(Activity.RESULT_OK,intent);
                    requireActivity().finish();
                }else {
                    navController.navigateUp();
                }
            }
        });

        birthDate.setOnClickListener((v) -> {
            Calendar c = Calendar.getInstance();
            // Seeds the picker with the shown date. When the text is empty or not in yyyy-MM-dd
            // form, the parse fails, the exception is only logged, and the calendar stays at the
            // current time.
            try {
                c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthDate.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            birthDateEntry(true, c, "Date Entry");

        });
        // Every change of holder restyles the buttons and refills or clears the personal fields.
        holderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                handleHolder();
            }
        });
        txtType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getType();
            }
        });
    }

    /**
     * Only non-empty model values are copied, so the layout's defaults remain for the rest.
     */
    private void setDataToView() {
        if (!TextUtils.isEmpty(insuranceDetailsModel.getPolicyHolderName())) {
            txtHolderName.setText(insuranceDetailsModel.getPolicyHolderName());
        }
        if (!TextUtils.isEmpty(insuranceDetailsModel.getPolicyNumber())) {
            txtPolicyNumber.setText(insuranceDetailsModel.getPolicyNumber());
        }
        if (!TextUtils.isEmpty(insuranceDetailsModel.getClaimSubmissionAddress())) {
            address.setText(insuranceDetailsModel.getClaimSubmissionAddress());
        }
        if (!TextUtils.isEmpty(insuranceDetailsModel.getCarrier())) {
            txtInsuranceCarrier.setText(insuranceDetailsModel.getCarrier());
        }
        if (!TextUtils.isEmpty(insuranceDetailsModel.getInsuranceUserDob())) {
            birthDate.setText(insuranceDetailsModel.getInsuranceUserDob());
        }
        if (!TextUtils.isEmpty(insuranceDetailsModel.getGroupNumber())) {
            txtGroupNumber.setText(insuranceDetailsModel.getGroupNumber());
        }
        if (!TextUtils.isEmpty(insuranceDetailsModel.getPlan())) {
            txtPlan.setText(insuranceDetailsModel.getPlan());
        }
        if (!TextUtils.isEmpty(insuranceDetailsModel.getType())) {
            txtType.setText(insuranceDetailsModel.getType());
        }
        // Maps the stored holder code to a button: 2 checks Other, 1 checks Spouse, and null, 0 or
        // any other number falls back to Self.
        if (insuranceDetailsModel.getPolicyHolder()!=null && insuranceDetailsModel.getPolicyHolder() == 2){
            rb_other.setChecked(true);
        }else if (insuranceDetailsModel.getPolicyHolder()!=null && insuranceDetailsModel.getPolicyHolder() == 1){
            rb_spouse.setChecked(true);
        }else {
            rb_self.setChecked(true);
        }
        // Called explicitly because the group's change listener is attached only later in onclick,
        // so the setChecked calls above do not reach it.
        handleHolder();


}

    private void validateValue() {
        // The checks run in this fixed order and stop at the first empty field, so only one
        // message is shown. For example, with a name filled but no birth date, only the birth date
        // message appears even if the plan is also empty. Whitespace-only text counts as filled.
        if (TextUtils.isEmpty(txtHolderName.getText().toString())) {
            showDialogError(Engine.getInstance().setLanguageValue("kPolicyHolderNameNotSpecified"));
        }else if (TextUtils.isEmpty(birthDate.getText().toString())) {
            showDialogError(Engine.getInstance().setLanguageValue("kPolicyHolderDobNotSpecified"));
        }else if (TextUtils.isEmpty(address.getText().toString())) {
            showDialogError(Engine.getInstance().setLanguageValue("kPolicyAddressNotSpecified"));
        }else if (TextUtils.isEmpty(txtInsuranceCarrier.getText().toString())) {
            showDialogError(Engine.getInstance().setLanguageValue("kPolicyCarrierNotSpecified"));
        }else if (TextUtils.isEmpty(txtType.getText().toString())) {
            showDialogError(Engine.getInstance().setLanguageValue("kPolicyTypeNotSpecified"));
        }else if (TextUtils.isEmpty(txtPolicyNumber.getText().toString())) {
            showDialogError(Engine.getInstance().setLanguageValue("kPolicyNumberNotSpecified"));
        }else if (TextUtils.isEmpty(txtGroupNumber.getText().toString())) {
            showDialogError(Engine.getInstance().setLanguageValue("kGroupNoNotSpecified"));
        }else if (TextUtils.isEmpty(txtPlan.getText().toString())) {
            showDialogError(Engine.getInstance().setLanguageValue("kPlanIsNotSpecified"));
        }else {
            setDataToModel();
        }
    }

    private void setDataToModel() {
        // Reuses the model loaded from the intent so that fields this screen does not edit are
        // kept. A new model is created only when none was passed.
        if (insuranceDetailsModel==null){
            insuranceDetailsModel = new InsuranceDetailsModel();
        }
        insuranceDetailsModel.setCarrier(txtInsuranceCarrier.getText().toString());
        insuranceDetailsModel.setClaimSubmissionAddress(address.getText().toString());
        insuranceDetailsModel.setGroupNumber(txtGroupNumber.getText().toString());
        insuranceDetailsModel.setInsuranceUserDob(birthDate.getText().toString());
        insuranceDetailsModel.setPlan(txtPlan.getText().toString());
        insuranceDetailsModel.setPolicyHolderName(txtHolderName.getText().toString());
        insuranceDetailsModel.setPolicyNumber(txtPolicyNumber.getText().toString());
        insuranceDetailsModel.setType(txtType.getText().toString());
        // This is the inverse of the mapping in setDataToView: Other stores 2, Spouse 1, and
        // anything else 0.
        if (rb_other.isChecked()){
            insuranceDetailsModel.setPolicyHolder(2);
        }else if (rb_spouse.isChecked()) {
            insuranceDetailsModel.setPolicyHolder(1);
        }else {
            insuranceDetailsModel.setPolicyHolder(0);
        }
        // Only a case-insensitive "true" sends the model on to the card image screen, as a
        // Serializable under "data". An empty, missing or other value ends the flow here.
        if (!TextUtils.isEmpty(Engine.getInstance().askForCardImage)) {
            if (Engine.getInstance().askForCardImage.equalsIgnoreCase("true")) {
                Bundle b = new Bundle();
                b.putSerializable("data", insuranceDetailsModel);
                navController.navigate(R.id.action_insuranceDetailsFragment_to_insuranceCardImageFragment, b);
            } else finishTheSession(insuranceDetailsModel);
        } else finishTheSession(insuranceDetailsModel);


    }

    private void finishTheSession(InsuranceDetailsModel insuranceDetailsModel) {
        // The caller receives RESULT_OK with the model as JSON under "insuranceData", its carrier
        // under "insurancePlanName", and an empty-string "success" extra.
        Intent intent = new Intent();
        intent.putExtra("success","");
        intent.putExtra("insuranceData",new Gson().toJson(insuranceDetailsModel));
        intent.putExtra("insurancePlanName",insuranceDetailsModel.getCarrier());
        requireActivity().setResult(Activity.RESULT_OK,intent);
        requireActivity().finish();
    }
    /**
     * The dialog lists this array and reads the clicked index back from it, so a type picked there
     * is always one of these strings.
     */
    String[] types = {"Private", "Medicare", "Medicare Advantage", "Tricare"};
    private void getType() {
        getLayoutInflater().inflate(R.layout.simple_text_view, null);
        new AlertDialog.Builder(requireContext(), R.style.AlertDialogCustom1)
                .setTitle("Select Type")
                .setItems(types, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // refer 'which' to know the clicked item position
                        txtType.setText(types[which]);
                    }
                })

                // Set the negative/no button click listener
                .setNegativeButton(Engine.getInstance().getLocalizedString("kCancel", "Cancel"), null)
                .show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller comes from the parent fragment that hosts this one. It stays null until
        // this runs, after provideYourFragmentView, but the click handlers that use it can only
        // fire later.
        navController = NavHostFragment.findNavController(requireParentFragment());
    }

    @Override
    public View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The order matters. find binds the views that initial and onclick use, and initial fills
        // the form before any listener exists, so loading data triggers none of them.
        view = inflater.inflate(R.layout.fragment_insurance_details, parent, false);
        find();
        initial();
        onclick();
        return view;
    }

    @Override
    protected void permission(String permission) {

    }
    /**
     * Highlights the selected policy holder button and fills or clears
     * the holder name, date of birth and address fields accordingly.
     */

    protected void handleHolder() {
        // Each branch picks the source for the fields by comparing the checked button with the
        // saved holder code. A match restores the model's values; a mismatch clears the fields for
        // Spouse or Other, while Self falls back to insuranceOwnData. For example, with a policy
        // saved with code 1, choosing Self shows the user's own details, Other clears the fields,
        // and returning to Spouse restores the saved holder's details.
        if (rb_spouse.isChecked()) {
            rb_self.setBackgroundResource(R.drawable.male_off);
            rb_self.setTextColor(getResources().getColor(R.color.blue_selector));
            rb_spouse.setTextColor(Color.WHITE);
            rb_spouse.setBackgroundResource(R.drawable.female_on);
            rb_other.setTextColor(getResources().getColor(R.color.blue_selector));
            rb_other.setBackgroundResource(R.drawable.other_off);
            if (insuranceDetailsModel!=null && insuranceDetailsModel.getPolicyHolder()!=null){
                if (insuranceDetailsModel.getPolicyHolder()==1) {
                    setProfileData();
                }else clearProfileData();
            }else {
                clearProfileData();
            }
        } else if (rb_other.isChecked()) {
            rb_self.setBackgroundResource(R.drawable.male_off);
            rb_self.setTextColor(getResources().getColor(R.color.blue_selector));
            rb_spouse.setTextColor(getResources().getColor(R.color.blue_selector));
            rb_spouse.setBackgroundResource(R.drawable.female_off);
            rb_other.setTextColor(Color.WHITE);
            rb_other.setBackgroundResource(R.drawable.other_on);
            if (insuranceDetailsModel!=null && insuranceDetailsModel.getPolicyHolder()!=null) {
                if (insuranceDetailsModel.getPolicyHolder()==2) {
                    setProfileData();
                }else clearProfileData();
            }else {
                clearProfileData();
            }
        } else {
            rb_self.setBackgroundResource(R.drawable.male_on);
            rb_self.setTextColor(Color.WHITE);
            rb_spouse.setTextColor(getResources().getColor(R.color.blue_selector));
            rb_spouse.setBackgroundResource(R.drawable.female_off);
            rb_other.setTextColor(getResources().getColor(R.color.blue_selector));
            rb_other.setBackgroundResource(R.drawable.other_off);
            if (insuranceDetailsModel!=null && insuranceDetailsModel.getPolicyHolder()!=null) {
                if (insuranceDetailsModel.getPolicyHolder()==0) {
                    setProfileData();
                }else seOwnData();
            }else {
                // With no model or no saved code, Self tries the model, which changes nothing when
                // the model is null.
                setProfileData();
            }
        }
    }

    private void seOwnData() {
        // Nothing changes when no own data was passed, so whatever text was shown before stays.
        if (insuranceOwnData!=null) {
            txtHolderName.setText(insuranceOwnData.getPolicyHolderName());
            birthDate.setText(insuranceOwnData.getInsuranceUserDob());
            address.setText(insuranceOwnData.getClaimSubmissionAddress());
        }
    }

    private void setProfileData() {
        // Reads the current model, which after setDataToModel holds the last submitted values
        // rather than those loaded from the intent.
        if (insuranceDetailsModel!=null) {
            txtHolderName.setText(insuranceDetailsModel.getPolicyHolderName());
            birthDate.setText(insuranceDetailsModel.getInsuranceUserDob());
            address.setText(insuranceDetailsModel.getClaimSubmissionAddress());
        }
    }

    /**
     * Clears the holder name, date of birth and address fields.
     */

    void clearProfileData() {
        txtHolderName.setText("");
        birthDate.setText("");
        address.setText("");
    }


    private void showDialogError(String message) {
        // The dialog is posted to the UI thread so it can be shown from any thread. The callers
        // here are click handlers already on that thread.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessageDialog("",  message);
            }
        });

    }

    private void showMessageDialog(String head, String c) {
        try {
            // The dialog is not cancelable, so only the OK button dismisses it. An empty head
            // hides the header view entirely. Any failure while building or showing the dialog is
            // only logged.
            final Dialog notifyMsgDialog = new Dialog(requireContext(), R.style.borderless_dialog);
            notifyMsgDialog.setCancelable(false);
            notifyMsgDialog.setContentView(R.layout.alert_new);
            TextView alerttag = (TextView) notifyMsgDialog.findViewById(R.id.tvalerthead);
            if (TextUtils.isEmpty(head)) {
                alerttag.setVisibility(View.GONE);
            } else alerttag.setText(head);
            TextView content = (TextView) notifyMsgDialog.findViewById(R.id.tvalertcontent);
            content.setText(c);
            TextView ok = (TextView) notifyMsgDialog.findViewById(R.id.btnok);
            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();
                }
            });
            notifyMsgDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void handleDateEntry(Calendar c) {
        // Uses the same yyyy-MM-dd pattern that the click handler parses, so a chosen date
        // round-trips. For example, a calendar set to 7 March 1985 shows "1985-03-07".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        birthDate.setText(format.format( new Timestamp(c.getTimeInMillis())));
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
