package com.jalmeren.jalmeren.activities.newassessment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devmarvel.creditcardentry.library.CreditCard;
import com.devmarvel.creditcardentry.library.CreditCardForm;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.activities.webView.DoorDashViewActivity;
import com.jalmeren.jalmeren.adapters.newassessment.NewQuestionsAdapter;
import com.jalmeren.jalmeren.model.AssessDocUpdateSuccess;
import com.jalmeren.jalmeren.model.AssessmentResponse;
import com.jalmeren.jalmeren.model.DeleteResponse;
import com.jalmeren.jalmeren.model.EncounterCreateApi;
import com.jalmeren.jalmeren.model.PaymentAPI;
import com.jalmeren.jalmeren.model.QuestionResponseAPI;
import com.jalmeren.jalmeren.model.StartAssessmentModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.utils.Engine;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;

import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the questions of one assessment protocol (extra IllnessID, name in assessmentname or
 * Assessment_name): Assessment/StartWithName gives the first node, each answer goes to
 * Assessment/Response which gives the next, Back removes the last answer (Assessment/DeleteResponse).
 * Node types: 1 one choice, 2 several choices, 3 a yes/no with a reason for each option (the
 * options are in nodeProperty), 4 the end point (nodeProperty endPointID, protocolDispositions).
 * An encounter is added for the assessment (pref Encounter_ID) unless the caller added it (extra
 * encounterAdded); at the end point a visitFee (or a booked slot's isSlot fee) above 0 is charged by card first, then
 * the clinic's DoorDash offer shows when it is enabled (accepted: extra doorDashAccept), then EndPoints opens with the
 * caller's extras.
 */
public class QuestionsAssessment extends BaseNewView {

    static final int NODE_ONE_CHOICE = 1, NODE_CHOICES = 2, NODE_ASK_FOR_CHOICE = 3, NODE_END_POINT = 4, REQUEST_DOOR_DASH = 5;

    public String stripeToken = "";
    ServiceHandler serviceHandler;
    ApiEndpointInterface apiService;
    TextView txtQuestion, txtFee;
    ListView lvOptions;
    RecyclerView rvChoice;
    CreditCardForm form;
    Button btnNext, btnPay;

    int illnessId;
    String assessmentName = "";
    String clinicId;
    String visitFee = "";
    AssessmentResponse node;
    Intent endPoint;
    List<QuestionResponseAPI.Option> options = new ArrayList<>();
    final Deque<AssessmentResponse> answered = new ArrayDeque<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_assessment);
        serviceHandler = new ServiceHandler(this);
        apiService = ApiClient.buildService(this);

        // callers give the id as a number or as text
        Object illness = getIntent().getExtras() != null ? getIntent().getExtras().get("IllnessID") : null;
        illnessId = illness == null ? 0 : Integer.parseInt(illness.toString());
        if (getIntent().hasExtra("assessmentname")) {
            assessmentName = getIntent().getStringExtra("assessmentname");
        } else if (getIntent().hasExtra("Assessment_name")) {
            assessmentName = getIntent().getStringExtra("Assessment_name");
        } else {
            assessmentName = restorePreferences("Encounter_assessments");
        }
        clinicId = getIntent().hasExtra("clinicId") ? getIntent().getStringExtra("clinicId") : restorePreferences("clinicID");
        if (getIntent().hasExtra("visitFee")) {
            visitFee = getIntent().getStringExtra("visitFee");
        } else if (getIntent().hasExtra("isSlot")) {
            // a booked slot (NewProviderDetailsView.book, on through ConfirmBooking) is paid at the end point too
            visitFee = JsonParser.parseString(getIntent().getStringExtra("isSlot")).getAsJsonObject().get("fee").getAsString();
        }
        if (getIntent().hasExtra("symptomsname")) {
            storePreferences("Encounter_Symptoms", getIntent().getStringExtra("symptomsname"));
        }
        storePreferences("Encounter_assessments", assessmentName);
        title.setText(assessmentName);

        txtQuestion = findViewById(R.id.txtQuestion);
        lvOptions = findViewById(R.id.lvOptions);
        rvChoice = findViewById(R.id.rvChoice);
        rvChoice.setLayoutManager(new LinearLayoutManager(this));
        form = findViewById(R.id.credit_card_form);
        txtFee = findViewById(R.id.txtFee);
        btnNext = findViewById(R.id.btnNext);
        btnPay = findViewById(R.id.btnPay);

        lvOptions.setOnItemClickListener((parent, view, position, id) -> {
            QuestionResponseAPI.Option option = options.get(position);
            if (node.getNodeType() == NODE_ONE_CHOICE) {
                for (QuestionResponseAPI.Option o : options) o.setIschecked(o == option);
            } else {
                option.setIschecked(!option.ischecked());
            }
            ((NewQuestionsAdapter) lvOptions.getAdapter()).notifyDataSetChanged();
        });
        btnNext.setOnClickListener(v -> sendAnswer());
        btnPay.setOnClickListener(v -> pay());
        imgBack.setOnClickListener(v -> onBackPressed());
        startAssessment();
    }

    void startAssessment() {
        showLoading(getLocalizedString("kMsgLoading", "Loading..."));
        StartAssessmentModel model = new StartAssessmentModel();
        model.setUserID(restorePreferences("user_iD"));
        model.setClinicID(clinicId);
        model.setProtocolID(illnessId);
        model.setProtocolName(assessmentName);
        model.setLanguageID(1);
        apiService.startassessment(model).enqueue(new NodeCallback() {
            @Override
            void onNode(AssessmentResponse response) {
                // the inbox adds the encounter of an assessment sent to the patient before opening it
                if (!getIntent().getBooleanExtra("encounterAdded", false)) addEncounter(response.getAssessmentID());
                showNode(response);
            }
        });
    }

    /** The encounter the end point updates: kept as pref Encounter_ID. */
    void addEncounter(Integer assessmentId) {
        EncounterCreateApi add = new EncounterCreateApi();
        add.setUserID(restorePreferences("user_iD"));
        add.setClinicID(clinicId);
        add.setPatientID(Engine.getInstance().getAsString(Engine.getInstance().loginUserId));
        add.setSubmitterID(Engine.getInstance().getAsString(Engine.getInstance().user_email));
        add.setProviderID("");
        add.setPharmacyID("");
        add.setAssessmentName(assessmentName);
        add.setAssessmentID(String.valueOf(assessmentId));
        add.setCreated("" + System.currentTimeMillis());
        add.setType(getIntent().getIntExtra("encType", 0));
        add.setSymptoms(restorePreferences("Encounter_Symptoms"));
        add.setStatus(-1);
        add.setEndPoint(-1);
        serviceHandler.addencounter(add, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                storePreferences("Encounter_ID", ((AssessDocUpdateSuccess) data).getEncounterID());
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(QuestionsAssessment.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    void showNode(AssessmentResponse response) {
        node = response;
        txtQuestion.setText(response.getNodeTitle());
        options = new ArrayList<>();
        try {
            JSONObject property = new JSONObject(response.getNodeProperty());
            if (property.has("options")) {
                options = new Gson().fromJson(property.getJSONArray("options").toString(),
                        new TypeToken<List<QuestionResponseAPI.Option>>() { }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int type = response.getNodeType();
        lvOptions.setVisibility(type == NODE_ONE_CHOICE || type == NODE_CHOICES ? View.VISIBLE : View.GONE);
        rvChoice.setVisibility(type == NODE_ASK_FOR_CHOICE ? View.VISIBLE : View.GONE);
        if (type == NODE_ASK_FOR_CHOICE) {
            for (QuestionResponseAPI.Option o : options) o.setSelected(-1);
            rvChoice.setAdapter(new AskForChoiceAdapter(this, options));
        } else if (type != NODE_END_POINT) {
            lvOptions.setAdapter(new NewQuestionsAdapter(this, options, true, type == NODE_ONE_CHOICE));
        }
        boolean paying = type == NODE_END_POINT && fee() > 0;
        btnNext.setVisibility(type == NODE_END_POINT ? View.GONE : View.VISIBLE);
        form.setVisibility(paying ? View.VISIBLE : View.GONE);
        txtFee.setVisibility(paying ? View.VISIBLE : View.GONE);
        btnPay.setVisibility(paying ? View.VISIBLE : View.GONE);
        if (paying) {
            txtQuestion.setText(getLocalizedString("kTextAssessmentCompleted", "Assessment Completed"));
            txtFee.setText(getLocalizedString("kLabelVisitFee", "Visit fee") + ": " + visitFee);
        } else if (type == NODE_END_POINT) {
            openEndPoint();
        }
    }

    double fee() {
        try {
            return Double.parseDouble(visitFee);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The answer text: the chosen option(s), or each option's yes/no with its reason. */
    String answer() {
        StringBuilder answer = new StringBuilder();
        for (QuestionResponseAPI.Option o : options) {
            String part = null;
            if (node.getNodeType() == NODE_ASK_FOR_CHOICE) {
                if (o.getSelected() < 0) return null;
                part = o.getName() + ": " + (o.getSelected() == 0 ? "Yes" : "No")
                        + (o.getSelected() == 0 && !TextUtils.isEmpty(o.getComment()) ? " (" + o.getComment() + ")" : "");
            } else if (o.ischecked()) {
                part = o.getName();
            }
            if (part != null) answer.append(answer.length() > 0 ? ", " : "").append(part);
        }
        return answer.length() > 0 ? answer.toString() : null;
    }

    void sendAnswer() {
        String answer = answer();
        if (answer == null) {
            Toast.makeText(this, getLocalizedString("kMsgSelectAnswer", "Please select an answer"), Toast.LENGTH_LONG).show();
            return;
        }
        showLoading(getLocalizedString("kMsgLoading", "Loading..."));
        StartAssessmentModel model = new StartAssessmentModel();
        model.setUserID(restorePreferences("user_iD"));
        model.setClinicID(clinicId);
        model.setAssessmentID(node.getAssessmentID());
        model.setProtocolID(node.getProtocolID());
        model.setNodeID(node.getNodeID());
        model.setNodeType(node.getNodeType());
        model.setNodeTitle(node.getNodeTitle());
        model.setNodeProperty(node.getNodeProperty());
        model.setAnswer(answer);
        final AssessmentResponse asked = node;
        apiService.nextAssessment(model).enqueue(new NodeCallback() {
            @Override
            void onNode(AssessmentResponse response) {
                answered.push(asked);
                showNode(response);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (answered.isEmpty()) {
            super.onBackPressed();
            return;
        }
        final AssessmentResponse previous = answered.pop();
        DeleteResponse delete = new DeleteResponse();
        delete.setUserID(restorePreferences("user_iD"));
        delete.setAssessmentID(previous.getAssessmentID());
        delete.setProtocolID(previous.getProtocolID());
        delete.setNodeID(previous.getNodeID());
        apiService.deleteResponse(delete).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                runOnUiThread(() -> showNode(previous));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                answered.push(previous);
            }
        });
    }

    void pay() {
        CreditCard card = form.getCreditCard();
        String key = Engine.getInstance().getAsString(Engine.getInstance().Clinic_stripePublicKey);
        if (key.isEmpty()) key = getString(R.string.stripePublicKeyDev);
        showLoading(getLocalizedString("kTextProcessing", "Processing..."));
        new Stripe(this, key).createToken(new Card(card.getCardNumber(), card.getExpMonth(), card.getExpYear(),
                card.getSecurityCode()), new QuestionsAssessmentTokenCallback(this));
    }

    /** Charges the visit fee (in cents) with the card's token, then goes on to the end point. */
    void paymentCall() {
        PaymentAPI payment = new PaymentAPI();
        payment.setToken(stripeToken);
        payment.setUserID(restorePreferences("user_iD"));
        payment.setClinicID(clinicId);
        payment.setCurrency("usd");
        payment.setDev(getString(R.string.stripePublicKeyDev).contains("test") ? "true" : "false");
        payment.setAmount(Math.round(fee() * 100));
        payment.setOemID(398);
        serviceHandler.paymentconfirm(payment, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                openEndPoint();
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                Toast.makeText(QuestionsAssessment.this, getLocalizedString("kMsgYourPaymentIsFailed", "Your payment is failed"), Toast.LENGTH_LONG).show();
            }
        });
    }

    void openEndPoint() {
        String endPointId = "8";
        int disposition = 0;
        try {
            JSONObject property = new JSONObject(node.getNodeProperty());
            endPointId = property.optString("endPointID", endPointId);
            disposition = property.optInt("protocolDispositions", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, EndPoints.class);
        if (getIntent().getExtras() != null) intent.putExtras(getIntent().getExtras());
        intent.putExtra("endpointID", endPointId);
        intent.putExtra("assessmentID", node.getAssessmentID() != null ? node.getAssessmentID() : 0);
        intent.putExtra("protocolDispositions", disposition);
        intent.putExtra("encType", getIntent().getIntExtra("encType", 0));
        if (!stripeToken.isEmpty()) intent.putExtra("isFee", visitFee);
        endPoint = intent;
        if (Engine.getInstance().doorDashEnabled) {
            startActivityForResult(new Intent(this, DoorDashViewActivity.class), REQUEST_DOOR_DASH);
            return;
        }
        startActivity(intent);
        finish();
    }

    /** The DoorDash offer's answer: accepted (isSuccess) goes on as doorDashAccept, No thanks or Cancel without. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_DOOR_DASH) return;
        if (data != null && data.getBooleanExtra("isSuccess", false)) endPoint.putExtra("doorDashAccept", true);
        startActivity(endPoint);
        finish();
    }

    /** A node answer: shown on the main thread; any failure is reported and the screen stays. */
    abstract class NodeCallback implements Callback<AssessmentResponse> {
        abstract void onNode(AssessmentResponse response);

        @Override
        public void onResponse(Call<AssessmentResponse> call, Response<AssessmentResponse> response) {
            runOnUiThread(() -> {
                dismissLoading();
                if (response.isSuccessful() && response.body() != null) {
                    onNode(response.body());
                } else {
                    Toast.makeText(QuestionsAssessment.this, getLocalizedString("kMsgSomethingWentWrong", "Something went wrong, Try again"), Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onFailure(Call<AssessmentResponse> call, Throwable t) {
            runOnUiThread(() -> {
                dismissLoading();
                Toast.makeText(QuestionsAssessment.this, getLocalizedString("kMsgSomethingWentWrong", "Something went wrong, Try again"), Toast.LENGTH_LONG).show();
            });
        }
    }
}
