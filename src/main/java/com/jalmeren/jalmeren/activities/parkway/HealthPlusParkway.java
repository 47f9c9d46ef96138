/*
 * Shows a list of web links fetched from the service and opens the tapped link in a web view.
 * onCreate sets the layout, then initials prepares the service objects and the header, and
 * viewfinder binds the views, starts the fetch and installs the click handler, so the views exist
 * before the callback fills them. The fetched list is kept in a field that both backs the adapter
 * and is indexed by the click handler. The touch and resume hooks feed the shared Engine timer
 * used for the PIN lock.
 */
package com.jalmeren.jalmeren.activities.parkway;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.adapters.Parkway.EHSSummaryAdapter;
import com.jalmeren.jalmeren.model.EasySumRepModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.List;

public class HealthPlusParkway extends BaseNewView {

    ListView list;
    TextView listLabel;
    List<EasySumRepModel.MedicalRecordsList> ehsSummaryModelArrayList;
    Context context;
    ApiEndpointInterface apiService;
    ServiceHandler serviceHandler;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);

        initials();
        viewfinder();
    }
    /**
     * Must run before viewfinder, because healthpluscall uses serviceHandler; title and txtCancel
     * are header views inherited from BaseNewView.
     */
    private void initials() {
        context = this;
        apiService = ApiClient.buildService(this);
        serviceHandler = new ServiceHandler(context);
        this.title.setVisibility(View.GONE);
        this.txtCancel.setVisibility(View.VISIBLE);
        this.txtCancel.setText("Health Plus");
    }
    void viewfinder() {
        list = (ListView) findViewById(R.id.list);
        listLabel = (TextView) findViewById(R.id.listLabel);
        healthpluscall();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes ehsSummaryModelArrayList, which is the same list handed to the
                // adapter, so the tapped row and the opened link match.
                openWebView(ehsSummaryModelArrayList.get(position).getUrl(), ehsSummaryModelArrayList.get(position).getTitle(), 1);
            }
        });

    }

    protected void healthpluscall() {
        // The loading indicator is shown before the request and dismissed first in both callbacks,
        // so every outcome clears it.
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        String token ="100567";
        serviceHandler.getHealthpluscall(token, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                // listLabel is hidden only on success; on failure it stays visible behind the
                // alert.
                listLabel.setVisibility(View.GONE);
                EasySumRepModel model = (EasySumRepModel) data;
                ehsSummaryModelArrayList = model.getWebLinkList();
               EHSSummaryAdapter adapter = new EHSSummaryAdapter(HealthPlusParkway.this, model.getWebLinkList(), true);
                list.setAdapter(adapter);
            }
            @Override
            public void onFailure(String error) {
                dismissLoading();
                new AlertDialog.Builder(HealthPlusParkway.this)
                        .setMessage(error)
                        .setPositiveButton(Engine.getInstance().getLocalizedString("kOk", "OK").toUpperCase(), null).show();

            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionevent) {
        // Every touch on this screen passes this activity to Engine's timeHandlingStart before
        // normal dispatch runs.
        Engine.getInstance().timeHandlingStart(this.context);
        return super.dispatchTouchEvent(motionevent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Engine.getInstance().setTimercontext(context);
        // The timeout dialog applies only when a security PIN is set; with a PIN set and timeOver
        // true, immediateStartDialog is shown on returning to the screen.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(this.context);
            } else {
                Engine.getInstance().timeOver = false;
            }

        }
    }
}
