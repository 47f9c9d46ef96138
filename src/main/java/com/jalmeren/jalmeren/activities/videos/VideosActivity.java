/*
 * Lists the videos of one category and opens a chosen video. initials reads categoryId and the
 * bottom-button flag from the launching intent and wires the header buttons. Every onResume calls
 * fetchVideos, and its results arrive in batchLoaded, which stores them in resources and calls
 * reloadTableView. That method inflates one row per video, showing rounded stars, title, view
 * count, source and rating. Tapping a row opens WebViewActivity with the video's url, a
 * rate-button label and the video as Gson JSON. A suggestion email can be started from the Next
 * button or from any options menu item.
 */
package com.jalmeren.jalmeren.activities.videos;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dina.ui.model.ViewItem;
import br.com.rentevia.jalmeren.api.controllers.VideosController;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.Video;

import com.jalmeren.jalmeren.activities.WebViewActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.videos.VideosView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class VideosActivity extends VideosView {
	
	private String categoryId;
	/**
	 * True when the launching intent carries any "bottomButton" extra; the extra's value is
	 * ignored.
	 */
	private boolean bottomButton;
	private ArrayList<RestfulResource> resources;
	Context context;
	
	public boolean isbottomButton() {
		return bottomButton;
	}
	public void setbottomButton(boolean bottomButton) {
		this.bottomButton = bottomButton;
	}
	  @Override
	   public void onCreate (Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	initials();

	    }
	  
	  private void initials()
	  {
		  context =this;
		  // Without this extra, categoryId stays null and is still passed as the filter in
		  // fetchVideos.
		  if(getIntent().hasExtra("categoryId")) {
			  categoryId = getIntent().getStringExtra("categoryId");
	      }
	      if(getIntent().hasExtra("bottomButton")) {
	    	bottomButton = true;
	      }
	      
	      title.setVisibility(View.GONE);
	      
	      txtCancel.setVisibility(View.VISIBLE);
	      // The suggest button appears only when the intent asked for a bottom button.
	      if (bottomButton == true) {
	        txtNext.setVisibility(View.VISIBLE);
	      }
	    	
	      txtCancel.setText(Engine.getInstance().getLocalizedString("kVideos", "Videos"));
	      txtNext.setText(Engine.getInstance().getLocalizedString("kSuggestVideo", "Suggest a Video"));
	      
	      txtNext.setOnClickListener(v ->{
	    	  suggestVideo(Engine.getInstance().getLocalizedString("kSuggestVideo", "Suggest a Video"), Engine.getInstance().getLocalizedString("kIncludeVideoURL", "Please include the video URL below"));
	      });
	  }
	  
	  @Override
	    public void onResume() {
	    	super.onResume();
	    	Engine.getInstance().setTimercontext(context);
			if(!TextUtils.isEmpty(Engine.getInstance().securityPinCode))
			{
				if(Engine.getInstance().timeOver)
					Engine.getInstance().immediateStartDialog(context);
				else
					Engine.getInstance().timeOver = false;
			}
	    	// Fetched on every resume, so the list, with its ratings and view counts, is reloaded
	    	// whenever the user comes back to this screen.
	    	fetchVideos();
	    }
	    
	    private void fetchVideos() {
	    	
	    	showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
	    	
			VideosController controller = new VideosController();
	    	controller.setAction(VideosController.GET_ALL);
	    	
	    	Video video = new Video();
	    	video.addResourceListener(this);
	    	// The category id set on the model acts as the request filter. Results reach
	    	// batchLoaded because this activity is the model's listener.
	    	video.setCategoryId(categoryId);
	    	
	    	controller.setVideo(video);
			controller.start();
	   }
		
		@Override
		public void batchLoaded(RestfulResource resource, ArrayList<RestfulResource> resources){
			// This also dismisses the loading message that a row click shows before leaving the
			// screen.
			dismissLoading();
			this.resources = resources;
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					reloadTableView();						  
				}
			});
					
		}
		
		public void reloadTableView() {
			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					videosListTableView.clear();
					
					for (RestfulResource resource: resources){
						Video video = (Video)resource;
												
						LayoutInflater inflater = (LayoutInflater) VideosActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						// Each row gets its own freshly inflated view, with no parent attached.
						View view = inflater.inflate(R.layout.videos_item, null);
						
						ArrayList<ImageView> stars = new ArrayList<ImageView>();
						
						final ImageView star1 = (ImageView) view.findViewById(R.id.ratingStar1);
				        final ImageView star2 = (ImageView) view.findViewById(R.id.ratingStar2);
				        final ImageView star3 = (ImageView) view.findViewById(R.id.ratingStar3);
				        final ImageView star4 = (ImageView) view.findViewById(R.id.ratingStar4);
				        final ImageView star5 = (ImageView) view.findViewById(R.id.ratingStar5);
				        
				        stars.add(star1);
				        stars.add(star2);
				        stars.add(star3);
				        stars.add(star4);
				        stars.add(star5);
				        
				        // Rounds the rating, so "3.5" draws 4 yellow stars and "2.4" draws 2. The
				        // loop needs a value of at most 5, because only five star views exist.
				        int starsToDraw = Math.round(Float.parseFloat(video.getRating()));
				        
				        for(int i = 0; i < starsToDraw; i++){
							stars.get(i).setImageResource(R.drawable.star_yellow);
						}
				        
				        TextView description = (TextView) view.findViewById(R.id.videoTitle);
				        description.setText(video.getDescription());
				        
				        TextView viewed = (TextView) view.findViewById(R.id.viewedVideo);
				        viewed.setText(Engine.getInstance().getLocalizedString("kViewed2", "Viewed") + " " + video.getNumberOfViews());
				        
				        TextView source = (TextView) view.findViewById(R.id.ownerVideo);
				        source.setText(video.getSource());
				        
				        TextView rating = (TextView) view.findViewById(R.id.ratingValue);
				        rating.setText(String.format("%.1f", Float.parseFloat(video.getRating())));
				        
				        // The listener captures this row's video, so each row opens its own video.
				        view.setOnClickListener(new android.view.View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The message stays up until the next onResume fetch reaches
								// batchLoaded.
								showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
								Intent intent = new Intent(VideosActivity.this, WebViewActivity.class);
								intent.putExtra("url", video.getUrl());
								intent.putExtra("bottomButton", Engine.getInstance().getLocalizedString("kTextRateVideo", "Rate Video"));
								Gson gson = new Gson();
								// The whole video is sent as JSON. VideoRatingActivity reads a
								// "video" extra in this form with Gson.
								String videoJson = gson.toJson(video).toString();
								intent.putExtra("video", videoJson );
								startActivity(intent);
							}
						});
						
				        ViewItem videoItem = new ViewItem(view);
				        videosListTableView.addViewItem(videoItem);
					}
					 
					videosListTableView.commit();
				}
			});
		}
		
		/**
		 * Any menu item starts the suggestion email and marks the event as handled.
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem i) {	
			suggestVideo(Engine.getInstance().getLocalizedString("kSuggestVideo", "Suggest a Video"), Engine.getInstance().getLocalizedString("kIncludeVideoURL", "Please include the video URL below"));		
			return true;
		}
		
		private void suggestVideo(String s, String bodyText) {
			
			// ACTION_SENDTO with a mailto: data URI limits the handlers to email apps. The subject
			// and the HTML-converted body are filled in before sending.
			Intent i = new Intent(Intent.ACTION_SENDTO);
			
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_SUBJECT,s);
			i.putExtra(Intent.EXTRA_TEXT,Html.fromHtml(bodyText));
			i.setData(Uri.parse("mailto:support@vendor.example"));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		    startActivity(i);
		}
		
		/**
		 * Both hooks are left empty for this screen.
		 */
		@Override  
	    protected void clinicreaded(String result){}

		@Override  
	    protected void permission(String result){}
		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			// Every touch reaches Engine.timeHandlingStart before normal dispatch.
			Engine.getInstance().timeHandlingStart(context);
			return super.dispatchTouchEvent(event);
		}
}
