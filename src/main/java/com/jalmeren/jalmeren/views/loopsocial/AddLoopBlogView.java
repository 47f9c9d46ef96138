/*
 * Builds the form for a new loop post. The intent picks one of two layouts: a recording layout
 * (slider, time labels, record/stop/play images, mic image) or a text form with a multi-line notes
 * field. Only the fields of the chosen layout are assigned; the others stay null. After either
 * branch, onCreate looks up the shared image view. fillLoopBlogInfo copies a blog's text into the
 * notes field, so it needs the text-form layout.
 */
package com.jalmeren.jalmeren.views.loopsocial;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import br.com.rentevia.jalmeren.api.models.LoopBlog;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class AddLoopBlogView extends BaseView {

	/**
	 * This field is assigned only in the text-form branch. In the recording layout it remains
	 * null.
	 */
	protected EditText blogNotes;
	

	protected ImageView image;

	//for loop post
	protected TextView currentTimeLabel;
	/**
	 * Both time labels are looked up with the same view id, so they point to the same TextView.
	 */
	protected TextView remainingTimeLabel;
	protected SeekBar currentTimeSlider;
	
	protected ImageView record;
	protected ImageView stop;
	protected ImageView play;
	//for loop post
	protected ImageView imageMic;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the presence of the extra matters. Its value is never read.
		if (getIntent().hasExtra("recordLayout")) {
		try {
		setContentView(R.layout.loop_post_record);
		
		currentTimeSlider = (SeekBar) findViewById(R.id.currentTimeSlider);
		currentTimeLabel = (TextView) findViewById(R.id.currentTimeLabel);
		remainingTimeLabel = (TextView) findViewById(R.id.currentTimeLabel);
		imageMic=(ImageView)findViewById(R.id.imageMic);
		
		// The slider and time label start INVISIBLE; they keep their space in the layout but are
		// not drawn.
		currentTimeSlider.setVisibility(android.view.View.INVISIBLE);
		currentTimeLabel.setVisibility(android.view.View.INVISIBLE);
		// The icon drawable becomes the slider thumb and is then made fully transparent. mutate()
		// gives this thumb its own state, so the alpha change does not reach other views that use
		// the same drawable resource.
		Drawable thumb_drawable = getResources().getDrawable(br.com.dina.ui.R.drawable.icon);
		currentTimeSlider.setThumb(thumb_drawable);
		thumb_drawable.mutate().setAlpha(0);
		
		record = (ImageView) findViewById(R.id.record);
		stop = (ImageView) findViewById(R.id.stop);
		play = (ImageView) findViewById(R.id.play);
		
		// ImageView.setAlpha(int) uses a 0 to 255 scale, so 50 leaves stop and play at about a
		// fifth of full opacity.
		stop.setAlpha(50); // stop button
		play.setAlpha(50);
		
		}
		catch (Exception e) {
		}
		} else {
		setContentView(R.layout.loop_blog_form);
		

		blogNotes = (EditText) findViewById(R.id.blogNotes);
		// The visible-password variation together with NO_SUGGESTIONS turns off suggestions and
		// autocorrect on most keyboards, while the multi-line flag still allows line breaks.
		blogNotes.setInputType( InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				| InputType.TYPE_TEXT_FLAG_MULTI_LINE
				| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		blogNotes.setTypeface(Typeface.SANS_SERIF);
		blogNotes.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the Done action is handled: it hides the keyboard, and returning true marks
				// the event as consumed. Any other action returns false and gets default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});
		
		((android.widget.ScrollView)findViewById(br.com.dina.ui.R.id.scrollView)).setKeepScreenOn(true);
		}
		// This lookup runs for both layouts. findViewById returns null if the chosen layout has no
		// such id.
		image=(ImageView)findViewById(com.chaos.view.R.id.image);
	}
			
	/**
	 * Requires the text-form layout, because blogNotes is null when the recording layout was
	 * chosen.
	 */
	protected void fillLoopBlogInfo(LoopBlog loopBlog) {		

		blogNotes.setText(loopBlog.getBlogText());
	}

	@Override
	protected void clinicreaded(String clinicId) {
	}

	@Override
	protected void handleDateEntry(Calendar resultCalendar) {

	}

	@Override
	protected void handleHeightEntry(String displayHeight) {

	}

	@Override
	protected void handleWeightEntry(String displayWeight) {

	}

	@Override
	protected void permission(String userId) {
	}

}
