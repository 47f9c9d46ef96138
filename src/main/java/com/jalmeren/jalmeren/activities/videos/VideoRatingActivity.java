/*
 * Lets the user pick a one-to-five star rating for a video and submit it. onCreate adds five star
 * views to the container and reads the video from the "video" extra, a Gson JSON string. It also
 * restores an earlier choice from "currentRating". Tapping a star calls setRating, which keeps
 * currentRating, the VideoRating model and the star images in step. The rate button sends a CREATE
 * through VideoRatingController, and created then returns the chosen rating to the caller and
 * closes the screen.
 */
package com.jalmeren.jalmeren.activities.videos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.rentevia.jalmeren.api.controllers.VideoRatingController;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.Video;
import br.com.rentevia.jalmeren.api.models.VideoRating;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.videos.VideoRatingView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class VideoRatingActivity extends VideoRatingView {

	Context context;
	/**
	 * 0 means no star is chosen yet. setRating keeps this equal to the value stored on
	 * videoRating.
	 */
	private int currentRating = 0;
	public Video video;
	/**
	 * Index i holds star i+1; setStarRating relies on this order.
	 */
	public ArrayList<ImageView> stars;
	public VideoRating videoRating;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		stars = new ArrayList<ImageView>();
        context = this;
        ImageView star;
        // i runs from 0 to 4, making five stars.
        for (int i = 0; i <= 4; i++) {
        	LinearLayout starContainer = (LinearLayout) findViewById(R.id.starsContainer);
        	
        	star = new ImageView(this);
        	
			star.setImageResource(R.drawable.star_gray);
			
			// A width of 0 with weight 1 makes the five stars share the container width equally.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT,
					1.f
			);
			
			// Converts 5dp to pixels so the margins scale with screen density.
			final int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
					getResources().getDisplayMetrics());
			
			layoutParams.setMargins(px, px, px, px);
			
			star.setLayoutParams(layoutParams);
        	
        	stars.add(star);
			starContainer.addView(star);
			
			star.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setStarRating(v);
				}
			});
        }
        
        videoRating = new VideoRating();
        video = new Video();
        // Without this extra, video stays empty and no video id is set on videoRating.
        if(getIntent().hasExtra("video")){
        	String videoString = getIntent().getStringExtra("video");
        	Gson gson = new Gson();
        	video = gson.fromJson(videoString, Video.class);
        	
        	videoNameText.setText(video.getDescription());
        	// The rating string is parsed as a float and shown with one decimal, so "3.66" becomes
        	// "3.7". It must be a numeric string.
        	videoRatingText.setText("Current Rating: " + String.format("%.1f", Float.parseFloat(video.getRating())));
        	
        	videoRating.setVideoId(video.getVideoId());
        }

        // Restores a rating chosen earlier. setRating then recolours every star to match it.
        if(getIntent().hasExtra("currentRating")) {
        	currentRating = getIntent().getIntExtra("currentRating",0);

        	for(int i = 0; i < currentRating-1; i++){
					stars.get(i).setImageResource(R.drawable.star_yellow);
				}
        	
        	setRating(currentRating);
        	
        }
        		
       rateVideo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				saveRating();
			}
		});
	}
	
	public void setStarRating(View view){
		ImageView imageView = (ImageView) view;
        for (int i = 0; i <= 4; i++) {
			// Finds the tapped star by reference, so tapping the third view gives a rating of 3.
			if(stars.get(i) == imageView){
				setRating(i+1);
			}
        }
	}
	
	

	public void setRating(Integer rating)
	{
		currentRating = rating;
		videoRating.setRating(rating.toString());
		for(int i = 0; i < stars.size(); i++){
			// For a rating of 3, indexes 0 to 2 turn yellow and 3 to 4 turn gray.
			if(rating > i){
				stars.get(i).setImageResource(R.drawable.star_yellow);
			} else {
				stars.get(i).setImageResource(R.drawable.star_gray);
			}
		}
		rateVideoText.setText("" + rating);
	}

	public void saveRating() {
		showLoading("Saving rate...");
		// Registers this activity so that created is called once the server accepts the rating.
		videoRating.addResourceListener(this);

		VideoRatingController controller = new VideoRatingController();

		controller.setVideoRating(videoRating);
		
		controller.setAction(VideoRatingController.CREATE);

		controller.start();
	}

	@Override
	public void created(RestfulResource resource) {
		// Reuses the launching intent as the result, so the caller reads the rating under
		// "currentRating".
		Intent intent = getIntent();
		intent.putExtra("currentRating", currentRating);
		setResult(RESULT_OK, intent);
		finish();
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		Engine.getInstance().setTimercontext(context);
	}
	@Override  
    protected void clinicreaded(String result){}

	@Override  
    protected void permission(String result){}
}
