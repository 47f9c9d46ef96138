/*
 * Looks up prices for one drug by its ndc at a fixed quantity of 30 and lists the returned
 * pharmacies. onCreate reads the intent extras and calls getGoodrx, which shows a loading message
 * and sends the request through ServiceHandler; on success the label is hidden and the list is
 * filled through GoodRxAdapter.
 */
package com.jalmeren.jalmeren.activities.medications;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.adapters.medications.GoodRxAdapter;
import com.jalmeren.jalmeren.model.GooRxModel;
import com.jalmeren.jalmeren.model.GoodRxReqModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class GoodRx extends BaseView{

	ListView list;
	TextView listLabel;
	GoodRxAdapter goodRxAdapter;
	ServiceHandler serviceHandler;
	Context context;
	String productName = "", title = "", ndc = "";
	GooRxModel gooRxModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodrxlayout);

		// title and ndc are read only when productName is present; otherwise ndc stays empty and
		// the request is sent without one.
		if(getIntent().hasExtra("productName")){
			productName = getIntent().getStringExtra("productName");
			title = getIntent().getStringExtra("title");
			ndc = getIntent().getStringExtra("ndc");
		}

		list = (ListView)findViewById(R.id.list);
		listLabel = (TextView)findViewById(R.id.listLabel);
		context = this;
		serviceHandler = new ServiceHandler(this);
		getGoodrx(productName);

	}
	void getGoodrx(String productName) {
		GoodRxReqModel goodREQModel = new GoodRxReqModel();
		// Only the ndc and a quantity of 30 identify the drug; the other request fields are sent
		// empty.
		goodREQModel.setName("");
		goodREQModel.setForm("");
		goodREQModel.setManufacturer("");
		goodREQModel.setNdc(ndc);
		goodREQModel.setDosage("");
		goodREQModel.setQuantity("30");
		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		serviceHandler.getGoodRx(goodREQModel, new DataListener() {

			@Override
			public void onSuccess(Object result) {
				dismissLoading();
				// The label stays visible and the list hidden unless a result arrives.
				listLabel.setVisibility(View.GONE);
				list.setVisibility(View.VISIBLE);
				gooRxModel = (GooRxModel) result;
				// The adapter gets the price detail and its pharmacy count, so one row is built
				// per pharmacy.
				goodRxAdapter = new GoodRxAdapter(GoodRx.this, gooRxModel.getData().getPriceDetail(), 
						gooRxModel.getData().getPriceDetail().getPharmacy().size());
				list.setAdapter(goodRxAdapter);
			}

			@Override
			public void onFailure(String error) {
				// A failure only removes the loading message; the label stays as the visible
				// state.
				dismissLoading();

			}
		});
	}

	@Override
	protected void handleDateEntry(Calendar cal) {

	}

	@Override
	protected void clinicreaded(String clinic) {

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Engine.getInstance().timeHandlingStart(context);// here touched at this activity//
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Engine.getInstance().setTimercontext(context);
		// With a security PIN set and the inactivity timer expired, the PIN prompt is shown when
		// the screen resumes.
		if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode))
		// user is in security mode
		{
			if (Engine.getInstance().timeOver) {
				Engine.getInstance().immediateStartDialog(context);
			} else
				Engine.getInstance().timeOver = false;
		}
	}


	@Override
	protected void permission(String type) {
	}

	@Override
	protected void handleWeightEntry(String weight) {
	}

	@Override
	protected void handleHeightEntry(String height) {
	}
}
