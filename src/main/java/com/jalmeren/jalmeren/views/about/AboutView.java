/*
 * Builds the About screen inside the navigation-bar base layout. onCreate inflates the about
 * layout into the base's main_view, looks up the three tables and the clinic label, and sets the
 * heading and window title. It then calls createLists, where each createListN adds localized rows
 * with icons to one table and commits it. The tables do not depend on each other. The callbacks at
 * the end are overridden with empty bodies, so this screen ignores them.
 */
package com.jalmeren.jalmeren.views.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.TextView;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseNavigationBarView;

import java.util.Calendar;

/**
 * The About screen. It fills three tables (JalmeRen items, recommendation, legal) and shows the
 * saved clinic name.
 */
public class AboutView extends BaseNavigationBarView {

	//Outlets
	protected UITableView genieTableView;
	protected UITableView reccomendationTableView;
	protected UITableView legalTableView;
	protected TextView jalmeren;
	
	//variables
	protected String OemName="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	        
	        super.onCreate(savedInstanceState);
	        
	        //Inflate the layout template
			LayoutInflater contentInflater = getLayoutInflater();
			// Passing main_view as the root attaches the about layout under the base class's
			// container, so the findViewById calls below can reach its ids; they must come after
			// this call.
			contentInflater.inflate(R.layout.about, main_view);
					        
	        //Set outlets 
	        genieTableView = (UITableView) findViewById(R.id.genieTableView);
	        reccomendationTableView = (UITableView) findViewById(R.id.reccomendationTableView);
	        legalTableView = (UITableView) findViewById(R.id.legalTableView);
	        jalmeren = (TextView) findViewById(R.id.jalmeren);
	        
	        //Set title of label
	        text.setText(Html.fromHtml("<center><font>" + Engine.getInstance().getLocalizedString("kLabelAbout", "About") + "</font></center>"));
	        
	        // Utility.getAppVersion can throw NameNotFoundException; then the trace is printed and
	        // the title keeps its previous value. With version 2.1 the title reads "About (Version
	        // 2.1 )", with the space before the parenthesis.
	        try {
				setTitle("About (Version " + Utility.getAppVersion(this)+" )");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
	        
	        //Show the clinic name
			 OemName=getResources().getString(R.string.oem_name);
			// The stored Clinic_Name is shown exactly as restored, with no fallback to the OEM
			// name here, unlike the Website row in createList1.
			String _clinic= restorePreferences("Clinic_Name");
			jalmeren.setText(_clinic);
		
		
	        
	        // Runs last because the lists write into the table fields assigned above.
	        createLists();
	        	        
	}

	/*
	 * Create the JalmeRen lists
	 */	
	protected void createLists() {
		createList1();
		createList2();
		createList3();
	}

	
	
	
	protected void createList1() {
		
		//Create the rows
		BasicItem item1 = new BasicItem(Engine.getInstance().getLocalizedString("kNews", "News"));
		// Each row pairs a label, looked up by key with the English text passed alongside it, with
		// an icon; rows go into the table in the order they are added.
		item1.setDrawable(R.drawable.news_1);
		genieTableView.addBasicItem(item1);
		
		BasicItem item2 = null;
		// The null test comes first so equals is never called on null. A missing or empty
		// Clinic_Name falls back to the oem_name resource, so a saved "Riverside" gives "Riverside
		// Website" while an empty one gives the OEM name plus " Website".
		if ((restorePreferences("Clinic_Name")==null) || (restorePreferences("Clinic_Name").equals(""))) {
			item2 = new BasicItem(getResources().getString(R.string.oem_name) + " Website");
		} else {
			item2 = new BasicItem(restorePreferences("Clinic_Name") + " Website");
		}
		item2.setDrawable(R.drawable.website_1);
		genieTableView.addBasicItem(item2);
		
		BasicItem item3 = new BasicItem(Engine.getInstance().getLocalizedString("kFrequentlyAskedQuest", "Frequently Asked Questions"));
		item3.setDrawable(R.drawable.qa_icon_1);
		genieTableView.addBasicItem(item3);
		
		BasicItem item4 = new BasicItem(Engine.getInstance().getLocalizedString("kTellUsHowWeImprove", "Tell us How We Can Improve"));
		item4.setDrawable(R.drawable.feedback_1);
		genieTableView.addBasicItem(item4);

		BasicItem item5 = new BasicItem(Engine.getInstance().getLocalizedString("kReportProblem", "Report a Problem"));
		item5.setDrawable(R.drawable.bug_1);
		genieTableView.addBasicItem(item5);

		BasicItem item6 = new BasicItem(Engine.getInstance().getLocalizedString("kRateOurApp", "Rate Our App"));
		item6.setDrawable(R.drawable.rateapp_1);
		genieTableView.addBasicItem(item6);
				        
        //Commit changes to data source
		genieTableView.commit();
		
	}



	protected void createList2() {

		//Create the rows
		BasicItem item1 = new BasicItem(Engine.getInstance().getLocalizedString("kTellAFriend", "Tell A Friend"));
		item1.setDrawable(R.drawable.tellafriend2x_1);
		reccomendationTableView.addBasicItem(item1);

		
        //Commit changes to data source
		reccomendationTableView.commit();
		
	}
	
	protected void createList3() {
		
		//Create the rows
		BasicItem item1 = new BasicItem(Engine.getInstance().getLocalizedString("kAgreements", "Agreements"));
		item1.setDrawable(R.drawable.termsofuse2x_1);
		legalTableView.addBasicItem(item1);

        //Commit changes to data source
		legalTableView.commit();
		
	}

	/**
	 * Empty bodies: when the base class invokes these callbacks, nothing happens on this screen.
	 */
	@Override
	protected void clinicreaded(String result) {
		
	}

	@Override
	protected void handleDateEntry(Calendar c) {
		
	}

	@Override
	protected void handleHeightEntry(String height) {
		
	}

	@Override
	protected void handleWeightEntry(String weight) {
		
	}

	@Override
	protected void permission(String p) {
		
	}
	
}
