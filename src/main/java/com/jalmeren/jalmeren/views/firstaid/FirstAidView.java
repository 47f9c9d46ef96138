/*
 * Builds a static first-aid information menu: a localized heading above a table of eight
 * public-information entries, each with its own icon. Every label comes from
 * Engine.getLocalizedString by key, with an English string passed alongside it. The table is
 * filled once in onCreate and committed after the last entry, and no click handling is attached
 * here.
 */
package com.jalmeren.jalmeren.views.firstaid;

import android.os.Bundle;
import android.widget.TextView;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

public class FirstAidView extends BaseNewView {

	protected UITableView publicInformationTableView;
	TextView publicInformation;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_aid);
		// The table must be bound before any addBasicItem call below, since each row goes straight
		// into it.
		publicInformationTableView = (UITableView)findViewById(R.id.publicInformationTableView);

		publicInformation = (TextView) findViewById(R.id.publicInformation);
		publicInformation.setText(Engine.getInstance().getLocalizedString("kPublicInformation", "Public Information"));
		
		// Rows are added top to bottom in the order of these blocks. Each block creates an item,
		// sets its drawable, then adds it, so moving a block reorders the menu.
		BasicItem callPoisonHotline = new BasicItem(Engine.getInstance().getLocalizedString("kCallPoisonHotline", "Call Poison Hotline"));
		callPoisonHotline.setDrawable(R.drawable.skull);
		publicInformationTableView.addBasicItem(callPoisonHotline);
		
		BasicItem redCross = new BasicItem(Engine.getInstance().getLocalizedString("kRedCross", "Red Cross"));
		redCross.setDrawable(R.drawable.redcross);
		publicInformationTableView.addBasicItem(redCross);
		
		BasicItem naturalDisasters = new BasicItem(Engine.getInstance().getLocalizedString("kNaturalDisastersServer", "Natural Disasters & Severe Weather"));
		naturalDisasters.setDrawable(R.drawable.cloud);
		publicInformationTableView.addBasicItem(naturalDisasters);
		
		BasicItem chemicalEmergencies = new BasicItem(Engine.getInstance().getLocalizedString("kChemicalEmergencies", "Chemical Emergencies"));
		chemicalEmergencies.setDrawable(R.drawable.chemicals);
		publicInformationTableView.addBasicItem(chemicalEmergencies);
		
		BasicItem outbreaksAndIncidents = new BasicItem(Engine.getInstance().getLocalizedString("kOutbreaksandIncidents", "Outbreaks and incidents"));
		outbreaksAndIncidents.setDrawable(R.drawable.bacteria);
		publicInformationTableView.addBasicItem(outbreaksAndIncidents);
		
		BasicItem amberAlert = new BasicItem(Engine.getInstance().getLocalizedString("kAMBERAlert", "AMBER Alert"));
		amberAlert.setDrawable(R.drawable.led_red);
		publicInformationTableView.addBasicItem(amberAlert);
		
		BasicItem suicidePrevention = new BasicItem(Engine.getInstance().getLocalizedString("kSuicidePrevention", "Suicide Prevention"));
		suicidePrevention.setDrawable(R.drawable.sun);
		publicInformationTableView.addBasicItem(suicidePrevention);
		
		BasicItem domesticViolence = new BasicItem(Engine.getInstance().getLocalizedString("kDomesticViolence", "Domestic Violence"));
		domesticViolence.setDrawable(R.drawable.users_delete);
		publicInformationTableView.addBasicItem(domesticViolence);

		// Called once, after all eight rows, so the table is built from the complete list.
		publicInformationTableView.commit();
	}
	
}
