/*
 * Asks whether the user has insurance and routes the answer. Yes moves to the insurance details
 * screen in the navigation graph. No and Set up later both end the hosting activity with RESULT_OK
 * and a boolean "success" extra of false. The back arrow ends the activity without setting a
 * result here. All labels come from the localized strings held by Engine.
 */
package com.jalmeren.jalmeren.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.Calendar;

public class InsuranceHaveOrNotFragment extends BaseFragment {

    View view;
    NavController navController;
    Context context;

    ImageView imgBack;
    TextView title,txt_header;
    RadioButton rbYes,rbNo,rbSetUpLater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resolved from the parent fragment that hosts the navigation graph; only the Yes handler
        // uses it.
        navController = NavHostFragment.findNavController(requireParentFragment());
    }

    @Override
    public View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.insurance_have_or_not, parent, false);
        find();
        initial();
        onclick();
        return view;
    }

    private void find() {
        imgBack = view.findViewById(R.id.imgBack);
        rbYes = view.findViewById(R.id.rbYes);
        txt_header = view.findViewById(R.id.txt_header);
        rbNo = view.findViewById(R.id.rbNo);
        rbSetUpLater = view.findViewById(R.id.rbSetUpLater);
        title = view.findViewById(R.id.title);
    }

    private void initial() {
        context = getContext();
        txt_header.setText(Engine.getInstance().setLanguageValue("kDoYouHaveInsurance"));
        rbYes.setText(Engine.getInstance().setLanguageValue("kYes"));
        rbNo.setText(Engine.getInstance().setLanguageValue("kNo"));
        rbSetUpLater.setText(Engine.getInstance().setLanguageValue("kSetupLater"));
        // Only a resource value of exactly "true" recolors the title and the back arrow.
        if (getResources().getString(R.string.setCustomColor).equals("true")){
            title.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
            imgBack.setColorFilter(ContextCompat.getColor(context, R.color.custom_txt_color));
        }
    }

    private void onclick() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is set in this handler, so the caller sees whatever result the
                // activity already holds.
                requireActivity().finish();
            }
        });
        rbSetUpLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing to set up later is reported the same way as having no insurance.
                Intent intent=new Intent();
                intent.putExtra("success",false);
                requireActivity().setResult(Activity.RESULT_OK,intent);
                requireActivity().finish();
            }
        });
        rbNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.putExtra("success",false);
                requireActivity().setResult(Activity.RESULT_OK,intent);
                requireActivity().finish();
            }
        });
        rbYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // No arguments are passed. The details screen reads any existing data from the
                // activity's intent instead.
                navController.navigate(R.id.action_insuranceHaveOrNot_to_insuranceDetailsFragment);
            }
        });
    }

    @Override
    protected void permission(String permission) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void handleDateEntry(Calendar c) {

    }
}
