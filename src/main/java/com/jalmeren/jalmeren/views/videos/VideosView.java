/*
 * A screen that inflates the videos layout and binds its table view, and does nothing else after
 * the base setup.
 */
package com.jalmeren.jalmeren.views.videos;

import android.os.Bundle;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;

public class VideosView extends BaseNewView{	
	
	protected UITableView videosListTableView;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videos_list);

		videosListTableView				= (UITableView) findViewById(R.id.videosListTableView);
		
	}

  
}
