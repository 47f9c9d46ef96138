/*
 * Shows a first-aid menu table. Row 0 offers to dial a poison hotline, and rows 1 to 7 each open a
 * web page through openWebView with its own localized title and icon. Like the other screens, it
 * also calls Engine's timer and PIN-dialog hooks on touch and resume.
 */
package com.jalmeren.jalmeren.activities.firstaid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.firstaid.FirstAidView;

public class FirstAidActivity extends FirstAidView {

	Bundle extras;
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context =  FirstAidActivity.this;
		
		title.setVisibility(View.GONE);
		txtCancel.setVisibility(View.VISIBLE);
		txtCancel.setText(Engine.getInstance().getLocalizedString("kFirstAid", "First Aid"));
		
		publicInformationTableView.setClickListener(new UITableView.ClickListener() {
			
			@Override
			public void onClick(int index) {
				
				// Index 0 goes to the dial dialog, indices 1 to 7 open a page, and any other index
				// is ignored.
				switch (index) {
				
				case 0:
					callPoisonHotline();
					break;
				case 1:
					openWebView("http://www.redcross.org/m/index.jsp", Engine.getInstance().getLocalizedString("kRedCross", "Red Cross"), R.drawable.redcross);
					break;
				case 2:
					openWebView("http://emergency.cdc.gov/disasters/", Engine.getInstance().getLocalizedString("kNaturalDisastersServer", "Natural Disasters & Severe Weather"), R.drawable.cloud);
					break;
				case 3:
					openWebView("http://emergency.cdc.gov/chemical/", Engine.getInstance().getLocalizedString("kChemicalEmergencies", "Chemical Emergencies"), R.drawable.chemicals);
					break;
				case 4:
					openWebView("http://emergency.cdc.gov/recentincidents.asp", Engine.getInstance().getLocalizedString("kOutbreaksandIncidents", "Outbreaks and incidents"), R.drawable.bacteria);
					break;
				case 5:
					openWebView("http://www.amberalert.gov/", Engine.getInstance().getLocalizedString("kAMBERAlert", "AMBER Alert"), R.drawable.led_red);
					break;
				case 6:
					openWebView("http://www.suicidepreventionlifeline.org/", Engine.getInstance().getLocalizedString("kSuicidePrevention", "Suicide Prevention"), R.drawable.sun);
					break;
				case 7:
					openWebView("http://www.thehotline.org/", Engine.getInstance().getLocalizedString("kDomesticViolence", "Domestic Violence"), R.drawable.users_delete);
					break;
				default:
					break;
				}
			}
		});

	}

	private void openBrowser(String url) {
		Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(webIntent);
	}

	/**
	 * Shows a dialog offering to dial the Poison Hotline.
	 */

	public void callPoisonHotline() {

		// Shows the number as the message, with Call and Cancel buttons.
		new AlertDialog.Builder(this)
				.setTitle(Engine.getInstance().getLocalizedString("kCallPoisonHotline", "Call Poison Hotline"))
				.setMessage("1-800-222-1222")
				.setPositiveButton("Call", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_DIAL opens the dialer with the number filled in. The user still
						// has to press call, and no call permission is needed.
						Intent intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:18002221222"));
						startActivity(intent);

					}

				})
				.setNegativeButton(Engine.getInstance().getLocalizedString("kCancel", "Cancel"),
						new DialogInterface.OnClickListener() {

							// Cancel does nothing beyond the dialog's own dismissal.
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}

						}).show();

	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch calls Engine.timeHandlingStart with this screen's context before normal
		// dispatch.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void clinicreaded(String clinicRead) {
	}

	@Override
	protected void permission(String permission) {
	}
	@Override
	protected void onResume() {
		super.onResume();
		Engine.getInstance().setTimercontext(context);		
		// When a security PIN is set and Engine reports timeOver, the PIN dialog is opened
		// straight away on return to this screen.
		if(!TextUtils.isEmpty(Engine.getInstance().securityPinCode)){
			if(Engine.getInstance().timeOver)
			{
				Engine.getInstance().immediateStartDialog(context);
			}
			else{
				Engine.getInstance().timeOver =false;
			}
		}
		}


}
