/*
 * Shows the education-material entries that match a condition title passed in the "userCondition"
 * extra, and opens a tapped entry's page in WebViewActivity. onCreate starts the request, and the
 * success callback sorts the entries by title and fills the table. The sorted list is kept in
 * conditionList so a tapped row index maps to its entry. A loading indicator covers the request
 * and is dismissed on reply, pause or stop.
 */
package com.jalmeren.jalmeren.activities.conditions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.ProviderBlock.Model.EducationMaterial.ConditionMaterialModel;
import com.jalmeren.jalmeren.ProviderBlock.Model.EducationMaterial.RequestModel;
import com.jalmeren.jalmeren.ProviderBlock.Model.PenpList;
import com.jalmeren.jalmeren.activities.WebViewActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.conditions.SearchConditionResultView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SearchConditionResultActivity extends SearchConditionResultView{

    Context context;
    ServiceHandler serviceHandler;
    /**
     * Stays empty when the extra is absent, and is then sent unchanged as the search term.
     */
    String searchQuery = "";
    ArrayList<PenpList> conditionList = new ArrayList<PenpList>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        serviceHandler = new ServiceHandler(this);
        if (getIntent().hasExtra("userCondition")) {
            searchQuery = getIntent().getStringExtra("userCondition");
        }

        fetchSearchConditions();
        // Shown after the request is sent; both callbacks dismiss it.
        showLoading(Engine.getInstance().getLocalizedString("kLoadingData","Loading Data..."));
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed here and in onStop as well, so the indicator does not outlive the visible
        // screen.
        dismissLoading();
    }

    private void fetchSearchConditions() {
        RequestModel rModel = new RequestModel();
        rModel.setUserID(restorePreferences("user_iD"));
        rModel.setUserType("PAT");
        rModel.setLang("En");
        rModel.setLocation("");
        rModel.setSearchTerm(searchQuery);
        serviceHandler.getEducationMaterial(rModel, new DataListener() {
            ConditionMaterialModel condMaterialModel;

            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                condMaterialModel = (ConditionMaterialModel) object;
                // An empty result leaves the table and label untouched.
                if (condMaterialModel.getPenpList().size() > 0) {
                    Collections.sort(condMaterialModel.getPenpList(), new Comparator() {
                        public int compare(Object o1, Object o2) {
                            PenpList x1 = (PenpList) o1;
                            PenpList x2 = (PenpList) o2;
                            return x1.getTitle().compareToIgnoreCase(x2.getTitle());
                        }
                    });
                    ArrayList<PenpList> list = (ArrayList<PenpList>) condMaterialModel.getPenpList();
                    // Kept so clickListenerCondition can map a row index back to the same sorted
                    // entry.
                    conditionList = list;
                    setupList(list);
                }
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Adds one row per title in list order, then commit builds the table. The label shows the
     * "Clinic_Name" preference only when it is non-empty.
     */
    public void setupList(ArrayList<PenpList> userConditionsArrayList) {
        if (userConditionsArrayList.size() > 0) {
            jalmeRenContainer.setVisibility(View.VISIBLE);
            jalmeRenLabel.setVisibility(View.VISIBLE);

            if (restorePreferences("Clinic_Name") != null && !restorePreferences("Clinic_Name").equals(""))
                jalmeRenLabel.setText(restorePreferences("Clinic_Name"));
            for (PenpList condition : userConditionsArrayList) {
                final BasicItem Item = new BasicItem(condition.getTitle());
                jalmeRenContainer.addBasicItem(Item);
            }
            jalmeRenContainer.commit();
            clickListenerCondition();
        }
    }

    public void clickListenerCondition() {
        jalmeRenContainer.setClickListener(new UITableView.ClickListener() {
            @Override
            public void onClick(final int index) {
                // index matches conditionList because the rows were added in its order.
                PenpList pList = conditionList.get(index);
                Intent intent = new Intent(SearchConditionResultActivity.this, WebViewActivity.class);
                // The page opens with the conditions image, the entry's title and URL, and both
                // text-zoom flags set.
                intent.putExtra("image", R.drawable.conditions);
                intent.putExtra("title", pList.getTitle());
                intent.putExtra("url", pList.getUrl());
                intent.putExtra("textZoom", true);
                intent.putExtra("textZoomSmallest", true);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void clinicreaded(String obj) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch calls Engine.timeHandlingStart with this screen before normal dispatch.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void permission(String obj) {

    }


}
