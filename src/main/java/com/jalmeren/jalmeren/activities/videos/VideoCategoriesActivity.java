/*
 * Loads every video category from the server, shows them in a table and opens the videos of a
 * tapped category. onCreate starts a GET_ALL request whose results arrive in batchLoaded.
 * batchLoaded stores the list in resources, starts a download for each category icon not yet in
 * the cache directory, and builds the table. Each finished download calls downloaded, which
 * rebuilds the whole table so new icons appear. reloadTableView and the row click listener both
 * read resources, so it must be set before any rebuild.
 */
package com.jalmeren.jalmeren.activities.videos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.UITableView;
import br.com.rentevia.jalmeren.api.controllers.VideoCategoriesController;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.VideoCategory;

import com.jalmeren.jalmeren.managers.Downloader;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.videos.VideoCategoriesView;

import java.io.File;
import java.util.ArrayList;

public class VideoCategoriesActivity extends VideoCategoriesView {
	
	/**
	 * Set only by batchLoaded. Row positions in the table map one to one onto indexes of this
	 * list.
	 */
	private ArrayList<RestfulResource> resources;
	Context context;
	
	  @Override
	   public void onCreate (Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	initials();
	    	VideoCategoriesController controller =
	    		new VideoCategoriesController();
	    	// The category model carries this activity as its listener, which is how the
	    	// controller's results reach batchLoaded.
	    	controller.setAction(VideoCategoriesController.GET_ALL);
	    			
	    	VideoCategory videoCategory =
	    		new VideoCategory();
	    	
	    	videoCategory.addResourceListener(this);
	    	
	    	controller.setVideoCategory(videoCategory);
			controller.start();

	    	// Dismissed both in batchLoaded and in downloaded.
	    	showLoading(Engine.getInstance().getLocalizedString("kLoadingVideoCategories", "Loading Video Categories..."));
	    }
	  private void initials()
	  {
		  context = this;
		  setTitle(Engine.getInstance().getLocalizedString("kVideoCateogories", "Video Categories"));
	  }
	
	@Override
	public void batchLoaded(RestfulResource resource, ArrayList<RestfulResource> resources){
		dismissLoading();
		
		this.resources = resources;
		
		// Downloads the category icons for those categories that 
        // we still don't have on the local storage
		this.runOnUiThread(new Runnable() {
			 @Override
             public void run() {
				 for (RestfulResource resource : VideoCategoriesActivity.this.resources) {
					 
					 VideoCategory category = 
						 (VideoCategory)resource;
					 
	                 String categoryImage = category.getCategoryImageUrl();
	                 // Built from the category id, so id "7" gives cacheDir/category_icon_7.jpg.
	                 // reloadTableView rebuilds this same path to show the icon, so the two names
	                 // must match.
	                 String categoryIconFilename = "category_icon_" + category.getCategoryId() + ".jpg";
	                 String targetLocation = getCacheDir().toString() + "/" + categoryIconFilename;
	                 File imageFile = new File(targetLocation);
	                 
	                 // Only icons missing from the cache are fetched. Files saved on earlier runs
	                 // are reused, and each download reports back through downloaded.
	                 if(imageFile.exists() == false) {
	                 	Downloader imageDownloader = new Downloader();
	         	        imageDownloader.setResource(resource);
	         	        imageDownloader.setUrl(categoryImage);
	         	        imageDownloader.setFileName(categoryIconFilename);
	         	        imageDownloader.setContext(VideoCategoriesActivity.this);
	         	        imageDownloader.setDownloadedDelegate(VideoCategoriesActivity.this);
	         	        imageDownloader.start();
	                 }					 
				 }
				 
				// The table is built at once with whatever icons already exist. Rows whose icon is
				// still downloading get it on the rebuild that downloaded triggers.
				reloadTableView();
             }
		});
	}
	
	
	public void reloadTableView() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
			
				// Cleared first because this runs again after every icon download; without it the
				// rows would be added twice.
				videosListTableView.clear();
				
				for (RestfulResource resource: resources){
					VideoCategory category = (VideoCategory)resource;
					BasicItem item = new BasicItem(category.getCategoryName());
			       
					String image = getCacheDir().toString() + "/category_icon_" + 
								   category.getCategoryId() + ".jpg";
			       
					// The Parkway build shows the categories without icons
					if(!getResources().getString(R.string.oem_name).equals(getResources().getString(R.string.parkwaytitle)))
						item.setExternalImagePath(image);
					
			       videosListTableView.addBasicItem(item);
				}
				
				 // Rows only appear after commit, so it must follow the loop that adds them all.
				 videosListTableView.commit();
			        
				 videosListTableView.setClickListener(new UITableView.ClickListener() {
					 @Override
			         public void onClick(int index) {		
			           // The tapped index goes straight into resources, because rows are added in
			           // list order, one per category.
			           String categoryId = ((VideoCategory)resources.get(index)).getCategoryId();
			           
			                   	// Go to videos list
		        	    	Intent targetIntent = 
		        				new Intent(VideoCategoriesActivity.this, VideosActivity.class);
		        	    	
		        	    	targetIntent.putExtra("categoryId", categoryId);
		        	    	// VideosActivity only checks that this extra is present, which makes
		        	    	// its suggest button visible; it does not read the text.
		        	    	targetIntent.putExtra("bottomButton", "Rate Video");

		        	        startActivity(targetIntent);
			           }
				     });
					}
				});
		}
	
	/**
	 * Both hooks are left empty for this screen.
	 */
	@Override  
    protected void clinicreaded(String result){}

	@Override  
    protected void permission(String result){}

	/**
	 * Fires once per finished icon, and each call rebuilds the full table.
	 */
	@Override
	public void downloaded(String url) {
		// Category icon downloaded, reload tableview
		reloadTableView();
		dismissLoading();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch reaches Engine.timeHandlingStart before normal dispatch.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		Engine.getInstance().setTimercontext(context);
		// The check runs only when a security PIN code is set. If Engine's timeOver flag is
		// raised, immediateStartDialog is shown on return to this screen.
		if(!TextUtils.isEmpty(Engine.getInstance().securityPinCode))
		{
			if(Engine.getInstance().timeOver)
				Engine.getInstance().immediateStartDialog(context);
			else
				Engine.getInstance().timeOver = false;
		}
	}

}
