package com.jalmeren.jalmeren.activities.newview;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.newModel.pharmacySearch.NewPharmacySearchRequest;
import com.jalmeren.jalmeren.newModel.pharmacySearch.NewPharmacySearchResponse;
import com.jalmeren.jalmeren.newModel.pharmacySearch.NewPharmacySearchResponse.PharmacyData;
import com.jalmeren.jalmeren.oem.R;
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
        lvPharmacies.setOnItemClickListener((parent, view, position, id) -> doseSpotPharmacySelection1(pharmacies.get(position)));
    }

    void search() {
        NewPharmacySearchRequest request = new NewPharmacySearchRequest();
        request.setTerm(etSearch.getText().toString().trim());
        request.setCount(50);
        request.setPage(1);
        request.setOnline(false);
        showLoading(getLocalizedString("kMsgLoading", "Loading..."));
        serviceHandler.getNewPharmacySearch(Engine.getInstance().getAsString(Engine.getInstance().user_iD), request, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                pharmacies.clear();
                List<PharmacyData> list = ((NewPharmacySearchResponse) data).getList();
                if (list != null) pharmacies.addAll(list);
                List<String> rows = new ArrayList<>();
                for (PharmacyData p : pharmacies) {
                    rows.add(p.getStoreName() + "\n" + p.getAddressLine1() + ", " + p.getCity() + ", " + p.getState() + " " + p.getZip());
                }
                lvPharmacies.setAdapter(new ArrayAdapter<>(PharmaciesListingActivity.this, android.R.layout.simple_list_item_1, rows));
                txtEmpty.setText(rows.isEmpty() ? getLocalizedString("kMsgNoRecordsFound", "No Records found") : "");
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                txtEmpty.setText(message);
            }
        });
    }

    public void doseSpotPharmacySelection1(PharmacyData pharmacy) {
        setResult(RESULT_OK, new Intent()
                .putExtra("pharmacyname", pharmacy.getStoreName())
                .putExtra("pharmacyphone", pharmacy.getPhonePrimary())
                .putExtra("pharmacystate", pharmacy.getState())
                .putExtra("pharmacystreet", pharmacy.getAddressLine1())
                .putExtra("pharmacyzip", pharmacy.getZip())
                .putExtra("pharmacycity", pharmacy.getCity())
                .putExtra("pharmacyfax", pharmacy.getFax())
                .putExtra("pharmacyID", pharmacy.getPharmacyID()));
        finish();
    }
}
