/*
 * Builds a medication information menu from the more_information layout, showing six UIButton rows
 * whose titles and subtitles come from Engine's localized string lookup. onCreate must set the
 * content view before it looks up the rows, and must look the rows up before it styles or labels
 * them. No click handling is attached here. The BaseView callbacks for clinic data, permission
 * messages and weight, height and date entries are left empty.
 */
package com.jalmeren.jalmeren.views.medications;

import android.graphics.Color;
import android.os.Bundle;

import br.com.dina.ui.widget.UIButton;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class MoreInformationView extends BaseView {

	protected UIButton goodrx;
	protected UIButton priceSearch;
	protected UIButton refillWalgreens;
	protected UIButton reportToFDA;
	protected UIButton drugInformation;
	protected UIButton foodInteraction;
	protected UIButton pharmacy_pres_uib;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.more_information);

		// findViewById returns null when the layout lacks an id, and the setter calls below would
		// then throw a NullPointerException, so these ids must stay in more_information.
		drugInformation = findViewById(R.id.drug_information);
		reportToFDA = findViewById(R.id.report_fda);
		priceSearch = findViewById(R.id.price_search);
		goodrx = findViewById(R.id.goodrx);
		refillWalgreens = findViewById(R.id.refill_walgreens);
		pharmacy_pres_uib =  findViewById(R.id.pharmacy_pres_uib);

		// Only these four rows get the grey subtitle colour; goodrx and pharmacy_pres_uib keep
		// whatever subtitle colour the widget or layout gives them.
		drugInformation.setSubtitleColor(Color.parseColor("#757575"));
		reportToFDA.setSubtitleColor(Color.parseColor("#757575"));
		priceSearch.setSubtitleColor(Color.parseColor("#757575"));
		refillWalgreens.setSubtitleColor(Color.parseColor("#757575"));
		
		// Each label call hands Engine a lookup key plus English text as its second argument;
		// pharmacy_pres_uib uses the same key and text for both its title and its subtitle.
		goodrx.setTitle(Engine.getInstance().getLocalizedString("kTextGoodRx", "Good Rx Discount & Price"));
		goodrx.setSubtitle(Engine.getInstance().getLocalizedString("kTextPoweredByGoodRx", "Powered by GoodRx"));
		priceSearch.setTitle(Engine.getInstance().getLocalizedString("kTextDiscountedPriceSearch", "Discounted Price Search"));
		priceSearch.setSubtitle(Engine.getInstance().getLocalizedString("kTextPoweredByFamilyWize", "Powered by FamilyWize"));
		drugInformation.setTitle(Engine.getInstance().getLocalizedString("kTextDrugInformation", "Drug Information"));
		drugInformation.setSubtitle(Engine.getInstance().getLocalizedString("kTextDetailedInformationOfDrug", "Detailed explanation of the drug"));
		refillWalgreens.setTitle(Engine.getInstance().getLocalizedString("kTextRefillAtWalgreens", "Refill at Walgreens"));
		refillWalgreens.setSubtitle(Engine.getInstance().getLocalizedString("kTextRXExample", "RX example: 1234567-12345"));
		reportToFDA.setTitle(Engine.getInstance().getLocalizedString("kTextReportToFDA", "Report to FDA"));
		reportToFDA.setSubtitle(Engine.getInstance().getLocalizedString("kTextSeriousAdverseEvents", "Report to FDA"));
		pharmacy_pres_uib.setTitle(Engine.getInstance().getLocalizedString("kTextPrescriptionSavingCard", "Prescription Saving Card"));
		pharmacy_pres_uib.setSubtitle(Engine.getInstance().getLocalizedString("kTextPrescriptionSavingCard", "Prescription Saving Card"));
	}
	@Override
	protected void clinicreaded(String jsonString) {
		
	}
	@Override
	protected void permission(String message) {
		
	}
	@Override
	protected void handleWeightEntry(String jsonString) {
	}
	@Override
	protected void handleHeightEntry(String jsonString) {
	}
	@Override
	protected void handleDateEntry(Calendar date) {
	}

}
