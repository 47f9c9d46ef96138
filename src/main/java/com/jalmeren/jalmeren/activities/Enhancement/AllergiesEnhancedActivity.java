/*
 * Shows the signed-in user's (or selected dependent's) allergies in five category sections,
 * reloading them from the server on every resume, and lets the user delete entries or hand the
 * list back to the caller. onCreate binds views, loads localized labels, then builds the service
 * handler and one adapter per category list. fetchAllergies refills those shared lists in place,
 * and a delete also ends in a refetch. When started with the "isFromAssessment" extra, Next
 * returns a text summary and a JSON list as the result, and Back returns a "back" flag instead.
 */
package com.jalmeren.jalmeren.activities.Enhancement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.activities.allergies.AllergyCategoriesActivity;
import com.jalmeren.jalmeren.adapters.RAllergiesAdapter;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.Allergies;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.retrofit.RUserAllergy;
import com.jalmeren.jalmeren.retrofit.UserAllergiesModel;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Item taps reach deleteAllergies only through the public allergiesClickListener, and only while
 * edit mode is on.
 */
public class AllergiesEnhancedActivity extends AppCompatActivity {

    TextView txtNoAllergies,txtHeader,txtEdit,txtNext;
    ImageView imgBack,imgAdd;
    Activity activity;
    Context context;
    LinearLayout layDrug,layDrugClass,layEnvironmental,layFood,layUserDefined;
    RecyclerView rvDrug,rvDrugClass,rvEnvironmental,rvFood,rvUserDefined;
    TextView txtDrug,txtDrugClass,txtEnvironmental,txtEnvironmentalInfo,txtFood,txtFoodInfo,txtUserDefined;
    /**
     * Created in initials and used for both the fetch and the delete calls.
     */
    ServiceHandler serviceHandler;
    ApiEndpointInterface apiService;

    //  Localization variables
    String kLabelNoAllergiesDefined = "No allergies defined. Tap (+) to add allergies.";
    String kTextDrug = "Drug";
    String kTextDrugClass = "Drug Class";
    String kTextEnvironmental = "Environmental";
    String kTextFood = "Food";
    String kLabelTapAnItemToDelete = "Tap an item to delete";
    String kLabelNotUsedForInteractionCheck = "Not used for interaction check";
    String kTextUserDefined = "User Defined";
    /**
     * Also serves as the marker for the edit toggle: the txtEdit click handler compares the
     * current label against this value to decide which mode to enter.
     */
    String kTextEdit = "Edit";
    String kMsgLoading = "Loading...";
    String kTextDeleting = "Deleting...";
    String kLabelYes = "Yes";
    String kLabelNo = "No";
    String kAllergies="Allergies";
    String kMsgSomethingWentWrong = "Something went wrong, Try again";
    String kAlertDeleteAllergy = "Are you sure you want to delete this allergy?";

    /**
     * Starts false, is flipped only by the txtEdit toggle, and is read only by
     * allergiesClickListener.
     */
    private boolean editMode;
    /**
     * Each list backs one adapter; fetchAllergies clears and refills them and then calls
     * notifyDataSetChanged, so keep editing them in place rather than assigning new lists.
     */
    private ArrayList<RUserAllergy> drugsResources= new ArrayList<>();
    private ArrayList<RUserAllergy> drugClassResources= new ArrayList<>();
    private ArrayList<RUserAllergy> environmentalResources= new ArrayList<>();
    private ArrayList<RUserAllergy> foodResources= new ArrayList<>();
    private ArrayList<RUserAllergy> userDefinedResources= new ArrayList<>();
    RAllergiesAdapter drugsAdapter,drugClassAdapter,environmentalAdapter,foodAdapter,userDefinedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allergies_enhanced);
        // The order matters: setLocalization writes to txtNext, so views must be found first;
        // initials needs the localized labels; setAdapters passes the context field, which is only
        // assigned in initials.
        findings();
        setLocalization();
        initials();
        setAdapters();
        listeners();
    }

    private void setLocalization()
    {
        // Each field keeps its English default as the fallback passed to getLocalizedString, in
        // case no localized value exists.
        kLabelNoAllergiesDefined = Engine.getInstance().getLocalizedString("kLabelNoAllergiesDefined", "No allergies defined. Tap (+) to add allergies.");
        kTextDrug = Engine.getInstance().getLocalizedString("kTextDrug", "Drug");
        kTextDrugClass = Engine.getInstance().getLocalizedString("kTextDrugClass", "Drug Class");
        kTextEnvironmental = Engine.getInstance().getLocalizedString("kTextEnvironmental", "Environmental");
        kTextFood = Engine.getInstance().getLocalizedString("kTextFood", "Food");
        kLabelTapAnItemToDelete = Engine.getInstance().getLocalizedString("kLabelTapAnItemToDelete", "Tap an item to delete");
        kLabelNotUsedForInteractionCheck = Engine.getInstance().getLocalizedString("kLabelNotUsedForInteractionCheck", "Not used for interaction check");
        kTextUserDefined = Engine.getInstance().getLocalizedString("kTextUserDefined", "User Defined");
        kTextEdit = Engine.getInstance().getLocalizedString("kTextEdit", "Edit");
        kMsgLoading = Engine.getInstance().getLocalizedString("kMsgLoading", "Loading...");
        kTextDeleting= Engine.getInstance().getLocalizedString("kTextDeleting", "Deleting...");
        kLabelYes = Engine.getInstance().getLocalizedString("kLabelYes", "Yes");
        kLabelNo = Engine.getInstance().getLocalizedString("kLabelNo", "No");
        kAlertDeleteAllergy = Engine.getInstance().getLocalizedString("kAlertDeleteAllergy", "Are you sure you want to delete this allergy?");
        // The lookup key here is "kLableAllergies", not the field name, so a translation must use
        // that spelling.
        kAllergies = Engine.getInstance().getLocalizedString("kLableAllergies", "Allergies");
        kMsgSomethingWentWrong = Engine.getInstance().getLocalizedString("kMsgSomethingWentWrong", "Something went wrong, Try again");
        txtNext.setText(Engine.getInstance().getLocalizedString("kNext", "Next"));

    }

    private void listeners() {

        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The list itself is not updated here; when this activity resumes, onResume
                // refetches so newly added allergies appear.
                startActivity(new Intent(context, AllergyCategoriesActivity.class));
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering edit mode hides the add button, so the user cannot add and delete at
                // the same time. The check relies on the label text exactly matching the localized
                // kTextEdit.
                if (txtEdit.getText().toString().equals(kTextEdit)) {
                    txtEdit.setText(kLabelTapAnItemToDelete);
                    editMode = true;
                    imgAdd.setVisibility(View.GONE);
                } else {
                    txtEdit.setText(kTextEdit);
                    editMode = false;
                    imgAdd.setVisibility(View.VISIBLE);
                }
            }
        });

        txtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next needs at least one allergy in any category; with all five lists empty it
                // only shows a toast and the activity stays open.
                if (drugsResources.size()>0||drugClassResources.size()>0||environmentalResources.size()>0||userDefinedResources.size()>0 ||foodResources.size()>0) {
                    ArrayList<Allergies> arrayList = new ArrayList<>();
                    String isSuccess = "";
                    String drug = "";
                    for (RUserAllergy userAllergy : drugsResources) {
                        // Names are joined with a trailing separator, e.g. drugs "A" and "B" give
                        // "A | B | ".
                        drug = drug + userAllergy.getAllergyName() + " | ";

                        Allergies allergies =new Allergies();
                        // The type strings put into the result are fixed English values, not the
                        // localized labels shown on screen.
                        allergies.setType("Drug");
                        allergies.setName(userAllergy.getAllergyName());
                        arrayList.add(allergies);

                    }

                    String drugclass = "";
                    for (RUserAllergy userAllergy : drugClassResources) {
                        drugclass = drugclass + userAllergy.getAllergyName() + " | ";

                        Allergies allergies =new Allergies();
                        allergies.setType("Drug Class");
                        allergies.setName(userAllergy.getAllergyName());
                        arrayList.add(allergies);

                    }
                    String environmentals = "";
                    for (RUserAllergy userAllergy : environmentalResources) {
                        environmentals = environmentals + userAllergy.getAllergyName() + " | ";

                        Allergies allergies =new Allergies();
                        allergies.setType("Environmental");
                        allergies.setName(userAllergy.getAllergyName());
                        arrayList.add(allergies);

                    }

                    String foods = "";
                    for (RUserAllergy userAllergy : foodResources) {
                        foods = foods + userAllergy.getAllergyName() + " | ";

                        Allergies allergies =new Allergies();
                        allergies.setType("Food");
                        allergies.setName(userAllergy.getAllergyName());
                        arrayList.add(allergies);

                    }

                    String userdefined = "";
                    for (RUserAllergy userAllergy : userDefinedResources) {
                        userdefined = userdefined + userAllergy.getAllergyName() + " | ";
                        Allergies allergies = new Allergies();
                        allergies.setType("User Defined");
                        allergies.setName(userAllergy.getAllergyName());
                        arrayList.add(allergies);

                    }

                    // Only non-empty categories get a line, in the fixed order Drug, Drug Class,
                    // Environmental, Food, User Defined. For example, drugs A and B plus food C
                    // give "Drug : A | B | \n" followed by "Food : C | \n".
                    if (!drug.isEmpty()) {
                        isSuccess = "Drug : " + drug + "\n";
                    }
                    if (!drugclass.isEmpty()) {
                        isSuccess =isSuccess+"Drug Class : " + drugclass + "\n";
                    }
                    if (!environmentals.isEmpty()) {
                        isSuccess =isSuccess+ "Environmental : " + environmentals + "\n";
                    }
                    if (!foods.isEmpty()) {
                        isSuccess =isSuccess+ "Food : " + foods + "\n";
                    }
                    if (!userdefined.isEmpty()) {
                        isSuccess = isSuccess+ "User Defined : " + userdefined + "\n";
                    }

                    // The launching intent is reused as the result, so its own extras (such as
                    // "isFromAssessment") go back to the caller together with "isSuccess" and
                    // "data".
                    Intent intent = getIntent();
                    intent.putExtra("isSuccess", isSuccess);
                    Gson gson = new Gson();
                    // "data" holds the JSON array of Allergies objects built above, one per entry
                    // with its type and name, in the same category order as the summary.
                    String json = gson.toJson(arrayList);
                    intent.putExtra("data", json);
                    setResult(RESULT_OK, intent);
                    finish();



                } else {
                    Toast.makeText(activity, Engine.getInstance().getLocalizedString("kSpecifyAllergy1", "Please specify the allergy"), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timeout check runs only when a security PIN is set. If the timer has already
        // expired, the PIN dialog is started at once with this activity as context.
        Engine.getInstance().setTimercontext(context);
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)){
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver=false;
            }
        }
        // Runs on every resume, including the first one after onCreate and every return from the
        // add screen, so the shown data always comes from the server.
        fetchAllergies();
    }
    private void setAdapters() {
        //set layout manager
        rvDrug.setLayoutManager(new LinearLayoutManager(this));
        rvDrugClass.setLayoutManager(new LinearLayoutManager(this));
        rvEnvironmental.setLayoutManager(new LinearLayoutManager(this));
        rvFood.setLayoutManager(new LinearLayoutManager(this));
        rvUserDefined.setLayoutManager(new LinearLayoutManager(this));
        //set adapters
        drugsAdapter = new RAllergiesAdapter(context, drugsResources);
        drugClassAdapter = new RAllergiesAdapter(context, drugClassResources);
        environmentalAdapter = new RAllergiesAdapter(context, environmentalResources);
        foodAdapter = new RAllergiesAdapter(context, foodResources);
        userDefinedAdapter = new RAllergiesAdapter(context, userDefinedResources);
        rvDrug.setAdapter(drugsAdapter);
        rvDrugClass.setAdapter(drugClassAdapter);
        rvEnvironmental.setAdapter(environmentalAdapter);
        rvFood.setAdapter(foodAdapter);
        rvUserDefined.setAdapter(userDefinedAdapter);
    }

    /**
     * Shows a loading dialog, resolves the user id, and requests the allergy list. On success it
     * rebuilds all five lists, section visibility and the empty label. On failure it shows a
     * generic error toast and keeps the current rows.
     */
    private void fetchAllergies() {

        Engine.getInstance().showLoading(activity, kMsgLoading);
        String userId = Engine.getInstance().restorePreferences(activity, "user_iD");
        // A selected dependent with a token replaces the stored "user_iD", so the list shown is
        // the dependent's.
        if (Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null) {
            userId = Engine.getInstance().currentDependentData.getToken();
        }
        serviceHandler.getUserAllergies(userId, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                Engine.getInstance().dismissLoading();
                UserAllergiesModel allergiesModel = (UserAllergiesModel) data;
                // If the response has no list, nothing is cleared and the previous rows and
                // sections stay on screen; the loading dialog is still dismissed.
                if (allergiesModel.getUserAllergyList() != null) {
                    drugsResources.clear();
                    drugClassResources.clear();
                    environmentalResources.clear();
                    foodResources.clear();
                    userDefinedResources.clear();
                    // Every section is hidden first and only re-shown when at least one entry maps
                    // to it, so a category that became empty disappears.
                    layDrug.setVisibility(View.GONE);
                    layDrugClass.setVisibility(View.GONE);
                    layEnvironmental.setVisibility(View.GONE);
                    layFood.setVisibility(View.GONE);
                    layUserDefined.setVisibility(View.GONE);
                    for (RUserAllergy userAllergy : allergiesModel.getUserAllergyList()) {
                        // Category ids map as "4" Drug, "1" Drug Class, "3" Environmental, "2"
                        // Food and "5" User Defined. Any other id is dropped from every list and
                        // never counted.
                        if (userAllergy.getAllergyCategoryID().equals("4")) {
                            layDrug.setVisibility(View.VISIBLE);
                            userAllergy.setCategoryName("Drug");
                            drugsResources.add(userAllergy);


                        } else if (userAllergy.getAllergyCategoryID().equals("1")) {
                            layDrugClass.setVisibility(View.VISIBLE);
                            // The category name stored on the item is "DrugClass" without a space,
                            // unlike the "Drug Class" type used in the Next result.
                            userAllergy.setCategoryName("DrugClass");
                            drugClassResources.add(userAllergy);
                        } else if (userAllergy.getAllergyCategoryID().equals("3")) {
                            layEnvironmental.setVisibility(View.VISIBLE);
                            userAllergy.setCategoryName("Environmental");
                            environmentalResources.add(userAllergy);
                        } else if (userAllergy.getAllergyCategoryID().equals("2")) {
                            userAllergy.setCategoryName("Food");
                            foodResources.add(userAllergy);
                            layFood.setVisibility(View.VISIBLE);
                        } else if (userAllergy.getAllergyCategoryID().equals("5")) {
                            userAllergy.setCategoryName("User Defined");
                            userDefinedResources.add(userAllergy);
                            layUserDefined.setVisibility(View.VISIBLE);
                        }
                    }
                    // The empty label appears only when no entry matched any of the five ids, even
                    // if the server returned items with other ids.
                    if (drugsResources.size() != 0 || drugClassResources.size() != 0 || environmentalResources.size() != 0 || foodResources.size() != 0 || userDefinedResources.size() != 0)
                    {
                        txtNoAllergies.setVisibility(View.GONE);
                    } else {
                        txtNoAllergies.setVisibility(View.VISIBLE);
                    }


                    // All five adapters are notified because all five lists were cleared, even if
                    // some stay empty.
                    drugsAdapter.notifyDataSetChanged();
                    drugClassAdapter.notifyDataSetChanged();
                    environmentalAdapter.notifyDataSetChanged();
                    foodAdapter.notifyDataSetChanged();
                    userDefinedAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String message) {
                Engine.getInstance().dismissLoading();
                Utility.showToastMessage(activity,kMsgSomethingWentWrong);

            }
        });
    }

    /**
     * Writes the resolved user id onto the passed item before sending it, using the same
     * dependent-token rule as fetchAllergies. On success it refetches, which shows its own loading
     * dialog; on failure it shows the server's message instead of the generic error.
     */
    private void deleteAllergies(RUserAllergy userAllergy) {
        Engine.getInstance().showLoading(activity, kTextDeleting);
        String userId = Engine.getInstance().restorePreferences(activity, "user_iD");
        if (Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null) {
            userId = Engine.getInstance().currentDependentData.getToken();
        }
        userAllergy.setUserID(userId);
        serviceHandler.deleteUserAllergies(userAllergy, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                Engine.getInstance().dismissLoading();
                fetchAllergies();
            }

            @Override
            public void onFailure(String message) {
                Engine.getInstance().dismissLoading();
                Utility.showToastMessage(activity,message);
            }
        });
    }

    private void initials() {
        // Both fields point to this activity; setAdapters, fetchAllergies and the click handlers
        // read them, so they must be set before any of those run.
        activity = AllergiesEnhancedActivity.this;
        context = AllergiesEnhancedActivity.this;
        // Labels are applied here rather than in setLocalization, which only fills the string
        // fields (except for txtNext).
        txtNoAllergies.setText(kLabelNoAllergiesDefined);
        txtDrug.setText(kTextDrug);
        txtDrugClass.setText(kTextDrugClass);
        txtEnvironmental.setText(kTextEnvironmental);
        txtEnvironmentalInfo.setText(kLabelNotUsedForInteractionCheck);
        txtFood.setText(kTextFood);
        txtFoodInfo.setText(kLabelNotUsedForInteractionCheck);
        txtUserDefined.setText(kTextUserDefined);
        txtHeader.setText(kAllergies);
        txtEdit.setText(kTextEdit);
        serviceHandler=new ServiceHandler(context);
        // Next is only shown when the caller passed "isFromAssessment"; otherwise it keeps
        // whatever visibility the layout gives it.
        if (getIntent().hasExtra("isFromAssessment")){
            txtNext.setVisibility(View.VISIBLE);
        }
        apiService = ApiClient.buildService(context);
    }

    /**
     * Every view lookup is done once, up front; the other setup methods assume these fields are
     * non-null.
     */
    private void findings() {

        txtNoAllergies = findViewById(R.id.txtNoAllergies);
        txtHeader = findViewById(R.id.txtHeader);
        txtEdit = findViewById(R.id.txtEdit);
        txtNext = findViewById(R.id.txtNext);
        imgBack = findViewById(R.id.imgBack);
        imgAdd = findViewById(R.id.imgAdd);
        layDrug = findViewById(R.id.layDrug);
        layDrugClass = findViewById(R.id.layDrugClass);
        layEnvironmental = findViewById(R.id.layEnvironmental);
        layFood = findViewById(R.id.layFood);
        layUserDefined = findViewById(R.id.layUserDefined);
        rvDrug = findViewById(R.id.rvDrug);
        rvDrugClass = findViewById(R.id.rvDrugClass);
        rvEnvironmental = findViewById(R.id.rvEnvironmental);
        rvFood = findViewById(R.id.rvFood);
        rvUserDefined = findViewById(R.id.rvUserDefined);
        txtDrug = findViewById(R.id.txtDrug);
        txtDrugClass = findViewById(R.id.txtDrugClass);
        txtEnvironmental = findViewById(R.id.txtEnvironmental);
        txtEnvironmentalInfo = findViewById(R.id.txtEnvironmentalInfo);
        txtFood = findViewById(R.id.txtFood);
        txtFoodInfo = findViewById(R.id.txtFoodInfo);
        txtUserDefined = findViewById(R.id.txtUserDefined);

    }

    /**
     * Public entry point for a tap on an allergy row. Outside edit mode it does nothing. In edit
     * mode it asks for confirmation, and only "Yes" deletes the item and triggers a refetch.
     */
    public void allergiesClickListener(final RUserAllergy userAllergy) {
        if (editMode) {

            new AlertDialog.Builder(context)
                    .setMessage(kAlertDeleteAllergy)
                    .setPositiveButton(kLabelYes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            deleteAllergies(userAllergy);
                        }
                    }).setNegativeButton(kLabelNo, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();


        }

    }

    @Override
    public void onBackPressed() {
        // In the assessment flow, Back still reports RESULT_OK, but with a fresh intent carrying
        // only "back" = true and no "isSuccess" or "data". The caller can use this to tell it
        // apart from Next.
        if (getIntent().hasExtra("isFromAssessment")){
            Intent intent = new Intent();
            intent.putExtra("back",true);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Outside the assessment flow, the default back behaviour applies and no result is set
            // here.
            super.onBackPressed();
        }
    }
}
