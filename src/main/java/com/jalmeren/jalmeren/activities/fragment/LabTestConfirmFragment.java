/*
 * Shows the confirmation screen that follows a lab test kit order. onCreateView inflates the
 * layout, then runs three steps in order: finding binds the views and the navigation controller,
 * initials fills in the localized title and message and applies optional custom colors, and
 * onClick wires the two header buttons. Home closes the hosting activity. Back returns to a
 * different screen depending on whether the activity was started with the "fromHome" extra.
 */
package com.jalmeren.jalmeren.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

public class LabTestConfirmFragment extends Fragment {


    View view;
    Context context;
    ImageView imgBack, imgHome;
    AppCompatTextView txtTitle;
    Activity activity;
    NavController navController;
    TextView txtCovidInfo, txtCovidInfoConfirm;

    
    public LabTestConfirmFragment() {
        // Required empty public constructor
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_lab_test_confirm, container, false);
        // This order matters: initials and onClick use the view fields that finding assigns, so
        // running either one first would throw a NullPointerException.
        finding();
        initials();
        onClick();
        return view;
    }

    private void finding() {
        // requireParentFragment throws IllegalStateException when this fragment is not nested in a
        // parent, so the fragment must be hosted inside a NavHostFragment.
        navController = NavHostFragment.findNavController(requireParentFragment());
        imgBack = view.findViewById(R.id.imgBack);
        imgHome = view.findViewById(R.id.imgHome);
        txtTitle = view.findViewById(R.id.txtTitle);
        txtCovidInfo = view.findViewById(R.id.txtCovidInfo);
        txtCovidInfoConfirm = view.findViewById(R.id.txtCovidInfoConfirm);
    }


    private void initials() {
        this.context = getContext();
        this.activity = getActivity();
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.VISIBLE);
        imgBack.setImageResource(R.drawable.back_icon_w);
        imgHome.setImageResource(R.drawable.home_ico);

        txtTitle.setText(Engine.getInstance().setLanguageValue("kOrderConfirmed"));
        // The custom color is applied only when the resource string is exactly "true"
        // (case-sensitive); any other value keeps the layout's default colors.
        String setCustomColor = getResources().getString(R.string.setCustomColor);
        if (setCustomColor.equals("true")) {
            txtTitle.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
            imgBack.setColorFilter(ContextCompat.getColor(context, R.color.custom_txt_color));
            imgHome.setColorFilter(ContextCompat.getColor(context, R.color.custom_txt_color));
        }

        txtCovidInfo.setText("Your request has been send successfully.");
        // The fixed text is set and then hidden with GONE, so it takes no layout space and the
        // user sees only the localized message below.
        txtCovidInfo.setVisibility(View.GONE);
        String covidOrderDetail = Engine.getInstance().setLanguageValue("kCovidKitOrderConfirmedMsg");
        // The localized text stores line breaks as the two characters backslash and n; this turns
        // them into real newlines, so "Line1\nLine2" shows as two lines.
        covidOrderDetail = covidOrderDetail.replace("\\n", "\n");
        txtCovidInfoConfirm.setText(covidOrderDetail);

    }


    private void onClick() {
        imgHome.setOnClickListener(view -> requireActivity().finish());

        imgBack.setOnClickListener(view -> {
            // Only the presence of the extra is checked, not its value.
            if (requireActivity().getIntent().hasExtra("fromHome")) {
                navController.navigate(R.id.action_labOrderConfirmFragment_to_labAddressInfoFragment);
            } else {
                navController.navigate(R.id.action_labOrderConfirmFragment_to_laboratoryFragment);
            }
        });
    }


}
