/*
 * Runs a pharmacy search for the term in the box and lists each result as a store line over an
 * address line. A pharmacy can be picked in three ways: a row of this list, a row of the older
 * DoseSpot list, or a confirmed row of the older pharmacy list. All three end in handBack, which
 * sets RESULT_OK with the same eight extras and closes the screen. The result list and the rows
 * given to the adapter are built in the same order, so a tapped position names the same pharmacy
 * in both.
 */
package com.jalmeren.jalmeren.activities.newview;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.model.PharmacyList;
import com.jalmeren.jalmeren.newModel.pharmacySearch.NewPharmacySearchRequest;
import com.jalmeren.jalmeren.newModel.pharmacySearch.NewPharmacySearchResponse;
import com.jalmeren.jalmeren.newModel.pharmacySearch.NewPharmacySearchResponse.PharmacyData;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.DoseItem;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Pharmacy search (Dosespot/PharmacyRadiusSearch by name or zip): a tapped pharmacy is handed back
 * to the caller (the assessment end point asks with request code 2) as the pharmacy extras.
 */
public class PharmaciesListingActivity extends BaseNewView {

    ServiceHandler serviceHandler;
    EditText etSearch;
    ListView lvPharmacies;
    TextView txtEmpty;
    /**
     * Replaced on each successful search. Its order matches the displayed rows, which the item
     * click listener relies on when it reads by position.
     */
    final List<PharmacyData> pharmacies = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pharmacies_listing);
        title.setText(getLocalizedString("kMsgSelectPharmacy", "Select Pharmacy"));
        serviceHandler = new ServiceHandler(this);
        etSearch = findViewById(R.id.etSearch);
        lvPharmacies = findViewById(R.id.lvPharmacies);
        txtEmpty = findViewById(R.id.txtEmpty);
        findViewById(R.id.btnSearch).setOnClickListener(v -> search());
        lvPharmacies.setOnItemClickListener((parent, view, position, id) -> newDoseSpotPharmacySelection(pharmacies.get(position)));
    }

    void search() {
        NewPharmacySearchRequest request = new NewPharmacySearchRequest();
        // The term is trimmed. The request asks for page 1 with up to 50 results and online set to
        // false.
        request.setTerm(etSearch.getText().toString().trim());
        request.setCount(50);
        request.setPage(1);
        request.setOnline(false);
        showLoading(getLocalizedString("kMsgLoading", "Loading..."));
        // The user ID comes from Engine's stored value, not from this screen's preferences.
        serviceHandler.getNewPharmacySearch(Engine.getInstance().getAsString(Engine.getInstance().user_iD), request, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                // Old results are cleared first, so a null list leaves an empty view with the
                // no-records text.
                pharmacies.clear();
                List<PharmacyData> list = ((NewPharmacySearchResponse) data).getList();
                if (list != null) pharmacies.addAll(list);
                List<String> rows = new ArrayList<>();
                for (PharmacyData p : pharmacies) {
                    // Each row reads as the store name, a line break, then "street, city, state
                    // zip".
                    rows.add(p.getStoreName() + "\n" + p.getAddressLine1() + ", " + p.getCity() + ", " + p.getState() + " " + p.getZip());
                }
                lvPharmacies.setAdapter(new ArrayAdapter<>(PharmaciesListingActivity.this, android.R.layout.simple_list_item_1, rows));
                // An empty result shows the no-records text; any result clears that text.
                txtEmpty.setText(rows.isEmpty() ? getLocalizedString("kMsgNoRecordsFound", "No Records found") : "");
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                // A failed search shows the failure message and leaves the earlier rows in view.
                txtEmpty.setText(message);
            }
        });
    }

    public void newDoseSpotPharmacySelection(PharmacyData pharmacy) {
        handBack(pharmacy.getStoreName(), pharmacy.getPhonePrimary(), pharmacy.getState(), pharmacy.getAddressLine1(),
                pharmacy.getZip(), pharmacy.getCity(), pharmacy.getFax(), pharmacy.getPharmacyID());
    }

    /** The older DoseSpot list's row (DoseSpotPharmacyListingAdapter) is handed back the same way. */
    public void doseSpotPhacmacySelection(DoseItem pharmacy) {
        // The numeric DoseSpot ID becomes text, so every path hands back pharmacyID as a String.
        handBack(pharmacy.getStoreName(), pharmacy.getPrimaryPhone(), pharmacy.getState(), pharmacy.getAddress1(),
                pharmacy.getZipCode(), pharmacy.getCity(), pharmacy.getPrimaryFax(), String.valueOf(pharmacy.getPharmacyId()));
    }

    /** The older pharmacy list's row (PharmacyListingAdapter): Yes hands the pharmacy back, No keeps the list. */
    public void alertDialog(final PharmacyList pharmacy) {
        final Dialog dialog = new Dialog(this, R.style.borderless_dialog);
        dialog.setContentView(R.layout.show_pharmacy_alert);
        Engine.getInstance().setLanguageForTextView((TextView) dialog.findViewById(R.id.txtYes), "kYes");
        Engine.getInstance().setLanguageForTextView((TextView) dialog.findViewById(R.id.txtNo), "kNo");
        ((TextView) dialog.findViewById(R.id.txtPrompt)).setText(getLocalizedString("kMsgSelectPharmacy", "Select Pharmacy") + ": " + pharmacy.getName() + "?");
        dialog.findViewById(R.id.txtYes).setOnClickListener(v -> {
            dialog.dismiss();
            handBack(pharmacy.getName(), pharmacy.getPhone(), pharmacy.getState(), pharmacy.getAddress(),
                    pharmacy.getZipCode(), pharmacy.getCity(), pharmacy.getFax(), pharmacy.getPharmacyID());
        });
        // No only closes the dialog; this screen stays open for another pick.
        dialog.findViewById(R.id.txtNo).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void handBack(String name, String phone, String state, String street, String zip, String city, String fax, String id) {
        // Every pick ends here. The caller gets these eight extras in onActivityResult once finish
        // closes this screen.
        setResult(RESULT_OK, new Intent()
                .putExtra("pharmacyname", name)
                .putExtra("pharmacyphone", phone)
                .putExtra("pharmacystate", state)
                .putExtra("pharmacystreet", street)
                .putExtra("pharmacyzip", zip)
                .putExtra("pharmacycity", city)
                .putExtra("pharmacyfax", fax)
                .putExtra("pharmacyID", id));
        finish();
    }
}
