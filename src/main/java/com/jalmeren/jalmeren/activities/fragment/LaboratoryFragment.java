/*
 * Shows the newest lab test result for the logged-in user, or for the selected dependent when
 * there is one. onCreateView binds the views, sets the localized labels, the CLIA line and the
 * visibility of the order-kit row, and wires the clicks. onViewCreated then starts callApi, which
 * asks for page 1 of up to 100 results. On success it renders only the first entry through
 * setResult, which sets the status text and icon, the date and the test name, and builds a QR code
 * from that text. The fragment reads shared state from the Engine singleton: language values,
 * CLIA, user_state, testResult, testType, canOrderTest and the current dependent.
 */
package com.jalmeren.jalmeren.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.newModel.LabResult.LaboratoryResultRequest;
import com.jalmeren.jalmeren.newModel.LabResult.LaboratoryResultResponse;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaboratoryFragment extends BaseFragment {

    /**
     * Holds the inflated layout; provideYourFragmentView hands back this same instance, so it is
     * null until onCreateView has run.
     */
    View view;
    Context context;
    ImageView imgBack, imgCovid, imgOrderCovidKit;
    Activity activity;
    NavController navController;
    AppCompatTextView txtTitle;
    TextView txtCovidResult, txtTestHistory, txtOrderCovidKit, txtNoResult, txtCovidResultDate, txtTestName, txtCLIA;
    ImageView imgQR;

    TextView txtUserName;
    ServiceHandler serviceHandler;
    View lineView2;
    /**
     * Stays null until a successful response arrives; it is replaced on each successful call.
     */
    LaboratoryResultResponse labResult = null;
    String userId;

    public LaboratoryFragment() {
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
        view = inflater.inflate(R.layout.fragment_laboratory, container, false);
        finding();
        initials();
        onClick();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts only after the views are bound, so the callbacks can write into
        // txtNoResult and the result views.
        callApi();
    }

    @Override
    public View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Returns the already inflated view instead of inflating a new one.
        return view;
    }


    private void onClick() {
        imgBack.setOnClickListener(view -> requireActivity().finish());

        txtTestHistory.setOnClickListener(view -> navController.navigate(R.id.action_laboratoryFragment_to_labHistoryFragment));

        txtOrderCovidKit.setOnClickListener(view -> navController.navigate(R.id.action_laboratoryFragment_to_labAddressInfoFragment));
    }


    private void finding() {
        navController = NavHostFragment.findNavController(requireParentFragment());
        imgBack = view.findViewById(R.id.imgBack);
        txtTitle = view.findViewById(R.id.txtTitle);
        txtCovidResult = view.findViewById(R.id.txtCovidResult);
        imgCovid = view.findViewById(R.id.imgCovid);
        txtTestHistory = view.findViewById(R.id.txtTestHistory);
        txtOrderCovidKit = view.findViewById(R.id.txtOrderCovidKit);
        imgQR = view.findViewById(R.id.imgQR);
        imgOrderCovidKit = view.findViewById(R.id.imgOrderCovidKit);
        lineView2 = view.findViewById(R.id.lineView2);
        txtNoResult = view.findViewById(R.id.txtNoResult);
        txtCovidResultDate = view.findViewById(R.id.txtCovidResultDate);
        txtUserName = view.findViewById(R.id.txtUserName);
        txtTestName = view.findViewById(R.id.txtTestName);
        txtCLIA = view.findViewById(R.id.txtCLIA);
    }


    private void initials() {
        this.context = getContext();
        this.activity = getActivity();
        // callApi uses this handler, so initials must run before onViewCreated triggers the
        // request.
        serviceHandler = new ServiceHandler(context);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setImageResource(R.drawable.back_icon_w);

        txtTitle.setText(Engine.getInstance().setLanguageValue("kCovidTestResult"));
        txtTestHistory.setText(Engine.getInstance().setLanguageValue("kCovidTestHistory"));
        txtOrderCovidKit.setText(Engine.getInstance().setLanguageValue("kOrderCovidTestKit"));
        String setCustomColor = getResources().getString(R.string.setCustomColor);
        if (setCustomColor.equals("true")) {
            txtTitle.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
            imgBack.setColorFilter(ContextCompat.getColor(context, R.color.custom_txt_color));
        }

        // The stored user id is the default; a selected dependent with a non-null token replaces
        // it. callApi repeats this lookup, so the value used for the request is taken at request
        // time.
        userId = Engine.getInstance().restorePreferences(activity, "user_iD");
        if (Engine.getInstance().currentDependentData != null) {
            if (Engine.getInstance().currentDependentData.getToken() != null) {
                userId = Engine.getInstance().currentDependentData.getToken();
            }
        }

        // The order-kit row is only ever made visible here; when canOrderTest is false the row
        // keeps whatever visibility the layout gives it.
        if (Engine.getInstance().canOrderTest) {
            txtOrderCovidKit.setVisibility(View.VISIBLE);
            imgOrderCovidKit.setVisibility(View.VISIBLE);
            lineView2.setVisibility(View.VISIBLE);
        }
        setCLIA();
    }

    private void setCLIA() {
        // CLIA is read as a JSON array of objects with "state" and "number". Each entry whose
        // state matches user_state (ignoring case) overwrites clia, so the last match wins:
        // [{"state":"s1","number":"A"},{"state":"S1","number":"B"}] with user_state "S1" gives
        // "B".
        if (!TextUtils.isEmpty(Engine.getInstance().CLIA)) {
            try {
                JSONArray jsonArray = new JSONArray(Engine.getInstance().CLIA);
                String clia = "";
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Entries without "state" are skipped. An entry with a matching state but no
                    // "number" makes getString throw JSONException, which jumps to the catch
                    // before the label is set.
                    if (jsonObject.has("state")) {
                        String state = jsonObject.getString("state");
                        if (state.equalsIgnoreCase(Engine.getInstance().user_state)) {
                            clia = jsonObject.getString("number");
                        }
                    }
                }

                // Still empty here means no entry matched, or the matching entry's number was
                // empty, so the "not specified" text is shown.
                if (TextUtils.isEmpty(clia)) {
                    txtCLIA.setText(Engine.getInstance().setLanguageValue("kClia") + ": " + Engine.getInstance().setLanguageValue("kNotSpecified"));
                } else {
                    txtCLIA.setText(Engine.getInstance().setLanguageValue("kClia") + ": " + clia);

                }
                Log.e("", "");


            } catch (JSONException e) {
                // On a parse failure only the stack trace is printed, and txtCLIA keeps its layout
                // text.
                e.printStackTrace();
            }
        } else {
            // TextUtils.isEmpty is true for both null and "", so a missing CLIA string also shows
            // "not specified".
            txtCLIA.setText(Engine.getInstance().setLanguageValue("kClia") + ": " + Engine.getInstance().setLanguageValue("kNotSpecified"));
        }
    }


    private void callApi() {

        // The patient id sent to the server is a user name: the stored login name, or the
        // dependent's user name when one is set.
        String userName = restorePreferences("loginUserName");
        userId = Engine.getInstance().restorePreferences(activity, "user_iD");
        if (Engine.getInstance().currentDependentData != null) {
            if (Engine.getInstance().currentDependentData.getToken() != null) {
                userId = Engine.getInstance().currentDependentData.getToken();
            }
            if (Engine.getInstance().currentDependentData.getUsername() != null) {
                userName = Engine.getInstance().currentDependentData.getUsername();
            }

        }
        LaboratoryResultRequest request = new LaboratoryResultRequest();
        request.setClinicID(Engine.getInstance().clinicId);
        request.setPatientID(userName);
        // Up to 100 results are requested, but only the first one in the returned list is
        // displayed.
        request.setPageNumber(1);
        request.setPageSize(100);


        // Both callbacks dismiss this loading indicator, so it closes whether the call succeeds or
        // fails.
        Engine.getInstance().showLoading(activity, Engine.getInstance().setLanguageValue("kMsgLoading"));
        serviceHandler.getLaboratoryResult(userId, request, new DataListener() {
            @Override
            public void onSuccess(Object responseBody) {
                Engine.getInstance().dismissLoading();
                // The cast assumes the handler delivers a LaboratoryResultResponse for this call;
                // any other type would throw ClassCastException.
                labResult = (LaboratoryResultResponse) responseBody;

                if (labResult.getList().size() > 0) {
                    setResult(labResult.getList().get(0));
                } else {
                    // An empty list shows this fixed prompt instead of any result fields.
                    txtNoResult.setText("Please take your COVID test");
                    txtNoResult.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(String msg) {
                // On failure the loading indicator is dismissed and nothing else happens, so the
                // result views keep their layout defaults.
                Engine.getInstance().dismissLoading();

            }
        });
    }


    private void setResult(LaboratoryResultResponse.LaboratoryResult laboratoryResult) {
        txtUserName.setText(Engine.getInstance().user_Names);
        // The status text comes from the id/value pairs in Engine.testResult. If no pair matches
        // the status, the text is left unchanged.
        if (Engine.getInstance().testResult.size() > 0) {
            for (LaboratoryResultResponse.LaboratoryResultById resultById : Engine.getInstance().testResult) {
                if (resultById.getId().equals(laboratoryResult.getResultStatus())) {
                    txtCovidResult.setText(resultById.getValue());
                }
            }
        }

        // The icon is chosen by status: 1 positive, 0 negative, 2 unknown, 3 rejected. Any other
        // value, or null, leaves the icon as it was.
        if (laboratoryResult.getResultStatus() == null) {
            // A result without a status gets no icon.
        } else if (laboratoryResult.getResultStatus().equals(1)) {
            imgCovid.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.covid_positive));
        } else if (laboratoryResult.getResultStatus().equals(0)) {
            imgCovid.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.covid_negative));
        } else if (laboratoryResult.getResultStatus().equals(2)) {
            imgCovid.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.covid_unknown));
        } else if (laboratoryResult.getResultStatus().equals(3)) {
            imgCovid.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.covid_rejected));
            // Status 3 also overwrites the looked-up text with the localized rejected label,
            // because this runs after the lookup above.
            txtCovidResult.setText(Engine.getInstance().setLanguageValue("kRejected"));
        }


        if (laboratoryResult.getResultDate() != null) {
            // The date is treated as epoch milliseconds and formatted in the device's time zone,
            // so 86400000 shows as 1970-01-02 in UTC.
            long covidDate = laboratoryResult.getResultDate();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = new Date(covidDate);
            txtCovidResultDate.setText(formatter.format(date));
        }

        if (laboratoryResult.getLabSubType() != null) {
            // The test name is the value whose id equals the sub type; with no match, txtTestName
            // keeps its layout text.
            for (LaboratoryResultResponse.LaboratoryResultById resultById : Engine.getInstance().testType) {
                if (resultById.getId().equals(laboratoryResult.getLabSubType())) {
                    txtTestName.setText(resultById.getValue());
                }
            }
        }
        // The QR payload is read back from the views, so it carries whatever they show, including
        // defaults when a lookup failed. For example, "Name (PCR) 1970-01-02 NEGATIVE", with the
        // result text in upper case.
        String symptomDetail = Engine.getInstance().user_Names + " (" + txtTestName.getText().toString() + ") " + txtCovidResultDate.getText().toString() + " " + txtCovidResult.getText().toString().toUpperCase();
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // The QR code is encoded at 400x400; any encoding or bitmap error is caught and leaves
            // imgQR unchanged.
            BitMatrix bitMatrix = multiFormatWriter.encode(symptomDetail, BarcodeFormat.QR_CODE, 400, 400);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            imgQR.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void permission(String from) {

    }

    @Override
    protected void handleDateEntry(Calendar dobCal) {

    }
}
