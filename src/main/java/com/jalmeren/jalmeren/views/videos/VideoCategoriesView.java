/*
 * A screen for a table of video categories that inflates the videos layout and sets the top label
 * in place of the title. The label shows the stored clinic name if there is one. For the OEM whose
 * name matches parkwaytitle, it shows a localized "Video Categories" label instead.
 */
package com.jalmeren.jalmeren.views.videos;

import android.os.Bundle;
import android.view.View;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

public class VideoCategoriesView extends BaseNewView{
	
	protected UITableView videosListTableView;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videos_list);		

		videosListTableView				= (UITableView) findViewById(R.id.videosListTableView);

		title.setVisibility(View.GONE);
		txtCancel.setVisibility(View.VISIBLE);
		// Reads the preference up to three times; a null or empty clinic name leaves txtCancel's
		// text unchanged.
		if (restorePreferences("Clinic_Name")!=null&&!restorePreferences("Clinic_Name").equals("")){
			txtCancel.setText(restorePreferences("Clinic_Name"));
    	}
		// This check runs second, so for this OEM the localized label replaces any clinic name set
		// just above.
		if (getResources().getString(R.string.oem_name).equals(getResources().getString(R.string.parkwaytitle))){
			txtCancel.setText(Engine.getInstance().getLocalizedString("kVideoCateogories", "Video Categories"));
		}
	
	}
  
}
