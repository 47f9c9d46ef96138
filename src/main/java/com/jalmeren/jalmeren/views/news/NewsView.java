/*
 * Builds a news screen of up to three UITableView groups of source names, localized through
 * Engine. createLists always fills the first group. It fills the news and federal groups, and
 * shows their headers, only when the user's country is the United States. The title shows the
 * saved clinic name when one is stored. Items only carry labels; no click handling is set here.
 */
package com.jalmeren.jalmeren.views.news;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

public class NewsView extends BaseNewView {

	protected TextView txtNewOrganizations;
	protected TextView txtFederalOrganizations;
	protected UITableView jalmeRenTableView;
	protected UITableView newsTableView;
	protected UITableView federalTableView;
	protected TextView oem_name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.news);

		jalmeRenTableView = (UITableView) findViewById(R.id.jalmeRenTableView);
		txtNewOrganizations = (TextView) findViewById(R.id.txtNewOrganizations);
		txtFederalOrganizations = (TextView) findViewById(R.id.txtFederalOrganizations);
		newsTableView = (UITableView) findViewById(R.id.newsTableView);
		federalTableView = (UITableView) findViewById(R.id.federalTableView);
		oem_name = (TextView) findViewById(R.id.oem_name);
		txtNewOrganizations.setText(Engine.getInstance().getLocalizedString("","News Organizations"));
		// The stored clinic name is read up to three times and replaces the title only when it is
		// neither null nor empty; otherwise the title is left unchanged.
		if(restorePreferences("Clinic_Name")!=null && !restorePreferences("Clinic_Name").equals(""))
    		title.setText(restorePreferences("Clinic_Name"));
		// The lists are built last, once every table and header view has been found.
		createLists();
	}

	protected void createLists() {
		createList1();
		// The null check comes first, so equalsIgnoreCase is never called on a missing country.
		// The match ignores case, so "united states" also qualifies, but "USA" does not.
		if (Engine.getInstance().user_country != null
				&& Engine.getInstance().user_country.equalsIgnoreCase("United States")) {
			txtNewOrganizations.setVisibility(View.VISIBLE);
			txtFederalOrganizations.setVisibility(View.VISIBLE);
			createList2();
			createList3();
		}
	}

	protected void createList1() {
		BasicItem item1 = new BasicItem(Engine.getInstance().getLocalizedString("kFacebook","Facebook"));
		jalmeRenTableView.addBasicItem(item1);
		
		BasicItem item2 = new BasicItem(Engine.getInstance().getLocalizedString("kTweets","Tweets"));
		jalmeRenTableView.addBasicItem(item2);
		
		// commit is called once, after all items for this table have been added.
		jalmeRenTableView.commit();
	}

	protected void createList2() {
		
		BasicItem item1 = new BasicItem(Engine.getInstance().getLocalizedString("kCNNHealth", "CNN Health"));
		newsTableView.addBasicItem(item1);
		
		BasicItem item2 = new BasicItem(Engine.getInstance().getLocalizedString("kNewYorkTimeHealth", "New York Times Health"));
		newsTableView.addBasicItem(item2);
		
		newsTableView.commit();
	}

	protected void createList3() {
		
		BasicItem item1 = new BasicItem(Engine.getInstance().getLocalizedString("kPubMed", "PubMed"));
		federalTableView.addBasicItem(item1);
		
		BasicItem item2 = new BasicItem(Engine.getInstance().getLocalizedString("kCenterDiseaseControl","Center for Disease Control"));
		federalTableView.addBasicItem(item2);
		
		BasicItem item3 = new BasicItem(Engine.getInstance().getLocalizedString("kFoodDrugAdministration","Food & Drug Administration"));
		federalTableView.addBasicItem(item3);
		
		BasicItem item4 = new BasicItem(Engine.getInstance().getLocalizedString("kNationalInstituteHealth","National Institute of Health"));
		federalTableView.addBasicItem(item4);

		federalTableView.commit();
	}
}
