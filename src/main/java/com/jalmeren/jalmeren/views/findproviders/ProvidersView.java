/*
 * Base screen for provider listings: onCreate inflates the providers layout and binds its tables,
 * scroll view, appointment date controls and gender filter labels without filling them.
 * showLoading puts up a blocking dialog that becomes cancellable after 45 seconds, and cancelling
 * it finishes the screen. dismissLoading clears the fetching flag and closes the dialog, and
 * showAlert offers a plain OK message.
 */
package com.jalmeren.jalmeren.views.findproviders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.ScrollViewExt;
import com.jalmeren.jalmeren.widgets.CustomProgressDialog;

public class ProvidersView extends BaseNewView {

	protected UITableView providersTableView;
	protected UITableView buttonsTableView;
	protected ScrollViewExt scrollView;
	protected TextView providersLabel;
	protected Boolean fetching = false;
	protected int oemId = 0;
	protected LinearLayout appointmentView,park_gen_lay;
	protected ImageView previousDay;
	protected ImageView nextDay;
	protected TextView txtAppointmentTime;
	protected CustomProgressDialog progressDialog;

	protected SearchView mSearchView;
	public TextView allgend_txt,female_txt,male_txt;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes ahead of
		// both super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.providers);

		try {
	       // Parses a fixed numeric string; on failure oemId keeps its initial 0.
	       oemId=Integer.parseInt("100567"); 
	    } catch (NumberFormatException e) {
	        e.printStackTrace();
	    }catch (Resources.NotFoundException e) {
	        e.printStackTrace();
	    }
		
		providersTableView = (UITableView)findViewById(R.id.providersTableView);
		buttonsTableView = (UITableView)findViewById(R.id.buttonsTableView);
		scrollView = (ScrollViewExt)findViewById(br.com.dina.ui.R.id.scrollView);
		providersLabel = (TextView) findViewById(R.id.providersLabel);
		appointmentView = (LinearLayout) findViewById(R.id.appointmentDatePicker);
		park_gen_lay = (LinearLayout) findViewById(R.id.park_gen_lay);
		previousDay = (ImageView)findViewById(R.id.imgPrevious);
		nextDay = (ImageView)findViewById(R.id.imgNext);
		txtAppointmentTime = (TextView)findViewById(R.id.txtAppointmentTime);
		allgend_txt = (TextView)findViewById(R.id.allgend_txt);
		female_txt = (TextView)findViewById(R.id.female_txt);
		male_txt = (TextView)findViewById(R.id.male_txt);
		
		String clientName=getResources().getString(R.string.oem_name);
		// When the configured oem_name string equals the parkwaytitle string resource, the buttons
		// table is hidden.
		if(clientName.equals(getResources().getString(R.string.parkwaytitle))){
			buttonsTableView.setVisibility(View.GONE);
		}

	}
	
	protected void showLoading(){
		progressDialog = new CustomProgressDialog(this);
		progressDialog.setContentView(R.layout.progress_dialog);
		progressDialog.setCancelable(false);
		final TextView text=(TextView)progressDialog.findViewById(com.chaos.view.R.id.message);
		text.setText("Searching...");
		progressDialog.show();
		
		
		// The task stays queued even if dismissLoading runs first. After 45000 ms it still edits
		// this call's message view and makes cancellable whichever dialog the field then holds.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				text.setText("The request is taking too long.Tap to try again later");
				progressDialog.setCancelable(true);
				progressDialog.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling, for example with the back key, finishes the whole screen
						// rather than returning to it.
						ProvidersView.this.finish();
					}
				});
			}
		}, 45000);
		
		
	}

	@Override
	public void dismissLoading() {
		fetching = false;
		// Null until showLoading has run once, hence the check.
		if(progressDialog!=null)
			progressDialog.dismiss();
	}

	
	public void showAlert(String title, Activity activity) {
		// Uses the passed activity as context; the only way out is OK, whose empty listener relies
		// on the button's default dismissal.
		new AlertDialog.Builder(activity).setMessage(title).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        	}
        }).show();
	}
	
}
