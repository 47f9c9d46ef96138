/*
 * A rating screen for one video that inflates the rating layout and binds the name, current-rating
 * and rate-prompt text views and the rate button. The video field is declared but is not assigned
 * in this code. The five BaseView callbacks are overridden with empty bodies.
 */
package com.jalmeren.jalmeren.views.videos;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import br.com.rentevia.jalmeren.api.models.Video;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class VideoRatingView extends BaseView{	
	
	protected TextView videoNameText;
	protected TextView videoRatingText;
	protected TextView rateVideoText;
	protected Button   rateVideo;
	
	protected Video   video;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_rating);
		
		videoNameText					= (TextView)findViewById(R.id.videoName);
		videoRatingText					= (TextView)findViewById(R.id.currentRating);
		rateVideoText					= (TextView)findViewById(R.id.videoRate);
		rateVideo						= (Button)findViewById(R.id.rateVideo);
		
	}
	
	
	/**
	 * Date, height, weight, permission and clinic callbacks have no effect on this screen.
	 */
	@Override
	protected void handleDateEntry(Calendar calendar) {
	}

	@Override
	protected void handleHeightEntry(String height) {
	}

	@Override
	protected void handleWeightEntry(String weight) {
	}

	@Override
	protected void permission(String permission){
	}

	@Override
	protected void clinicreaded(String clinicId) {
	}

  
}
