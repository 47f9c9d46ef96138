/*
 * Shows drug names and, when a row is tapped, fetches that drug's packages and expands them in a
 * nested list inside the same row. The request is asynchronous, so each row's nested RecyclerView
 * is tagged with the drug it was bound to. The response fills the nested list only if that tag
 * still matches, which keeps recycled rows from showing another drug's packages. A loading
 * indicator from the Engine singleton covers each request and is dismissed on success, on HTTP
 * error and on failure.
 */
package com.jalmeren.jalmeren.ProviderBlock.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.DrugDetail;
import com.jalmeren.jalmeren.model.DrugDetailList;
import com.jalmeren.jalmeren.model.DrugModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DrugListAdapter extends RecyclerView.Adapter<DrugListAdapter.ViewHolder> {

    List<DrugModel> drugsList = new ArrayList<>();
    Activity activity;
    ApiEndpointInterface apiService;

    public DrugListAdapter(Activity activity, List<DrugModel> drugsList, ApiEndpointInterface apiService) {
        this.drugsList = drugsList;
        this.activity = activity;
        this.apiService = apiService;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_drugs, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        DrugModel drug = drugsList.get(position);
        holder.txtDrugName.setText(drug.getDrugName());
        // Tagging, clearing the adapter and hiding the nested list on every bind resets a recycled
        // row, so an expanded list never carries over to a different drug.
        holder.rvDrugList.setTag(drug);
        holder.rvDrugList.setAdapter(null);
        holder.rvDrugList.setVisibility(View.GONE);

        holder.layDrug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's own nested list is passed so that the response can check it still
                // belongs to this drug.
                getDrugs(position, holder.rvDrugList);
            }
        });
    }

    @Override
    public int getItemCount() {
        return drugsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtDrugName;
        RelativeLayout layDrug;
        RecyclerView rvDrugList;

        public ViewHolder(View view) {
            super(view);
            txtDrugName = view.findViewById(R.id.txtDrugName);
            layDrug = view.findViewById(R.id.layDrug);
            rvDrugList = view.findViewById(R.id.rvDrugList);
        }
    }

    private void getDrugs(final int position, final RecyclerView rvDrugList) {

        // Each tap starts a new request, and the loading indicator stays up until the callback
        // dismisses it.
        Engine.getInstance().showLoading(activity, "Loading...");
        final DrugModel drug = drugsList.get(position);
        apiService.getDrug(drugsList.get(position).getDrugID()).enqueue(new Callback<DrugDetailList>() {
            @Override
            public void onResponse(Call<DrugDetailList> call, Response<DrugDetailList> response) {
                Engine.getInstance().dismissLoading();
                if (response.isSuccessful()) {
                    List<DrugDetail> drugList = response.body().getList();
                    // The tag is compared by reference with the drug captured before the call. If
                    // the row was rebound to another drug while waiting, the details are dropped.
                    if(drugList != null && rvDrugList.getTag() == drug) {
                        DrugDetail detail = new DrugDetail();
                        // A final entry labeled "Custom" is appended. DrugDetailListAdapter turns
                        // its last row into a prescription with the drug name alone.
                        detail.setDrugPackage("Custom");
                        drugList.add(detail);

                        rvDrugList.setVisibility(View.VISIBLE);
                        rvDrugList.setLayoutManager(new LinearLayoutManager(activity));
                        DrugDetailListAdapter adapter = new DrugDetailListAdapter(activity, response.body().getList(), drug.getDrugName());
                        rvDrugList.setAdapter(adapter);
                    }
                } else {
                    // An HTTP error status shows a localized generic message, with the English
                    // text as the fallback.
                    Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kMsgSomethingWentWrong", "Something went wrong, Try again"));
                }
            }

            @Override
            public void onFailure(Call<DrugDetailList> call, Throwable t) {
                // A network or parsing failure shows the same message.
                Engine.getInstance().dismissLoading();
                Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kMsgSomethingWentWrong", "Something went wrong, Try again"));
            }
        });
    }
}
