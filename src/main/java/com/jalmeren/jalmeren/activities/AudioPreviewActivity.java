/*
 * Plays one audio file named by the "audio_preview" intent extra, with play/pause, five-second
 * skip buttons and a seek bar that shows elapsed and remaining time. Each resume builds and
 * synchronously prepares a fresh MediaPlayer, then starts it at once; the player is released again
 * on pause and on stop. While the player is playing, a task on the handler reschedules itself to
 * refresh the seek bar and time labels once a second, and the chain ends at the first tick that
 * finds playback stopped. Seek bar units are milliseconds because its maximum is set to the
 * duration.
 */
package com.jalmeren.jalmeren.activities;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class AudioPreviewActivity extends BaseView implements
						View.OnClickListener, MediaPlayer.OnCompletionListener,
						MediaPlayer.OnBufferingUpdateListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener{

	/**
	 * Left empty when the intent carries no "audio_preview" extra.
	 */
	private String url	= "";

	private ImageButton buttonPlayPause;
	private ImageButton buttonRew;
	private ImageButton buttonFf;
	private TextView played;
	private TextView lenght;

	private SeekBar seekBarProgress;

	private MediaPlayer mediaPlayer;
	
	/**
	 * Bound to the looper of the thread that creates the activity, so the progress ticks can touch
	 * views.
	 */
	private final Handler handler = new Handler();

	@Override
	public void onCreate ( Bundle savedInstanceState )
	{
		super.onCreate ( savedInstanceState );

		setContentView ( R.layout.audio_preview );

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		if(getIntent ().hasExtra ( "audio_preview" ))
			url = getIntent ().getStringExtra ( "audio_preview" );

		buttonPlayPause	= ( ImageButton ) findViewById ( R.id.button_play_pause );
		buttonPlayPause.setOnClickListener ( this );

		buttonRew	= ( ImageButton ) findViewById ( R.id.button_rew );
		buttonRew.setOnClickListener ( this );

		buttonFf	= ( ImageButton ) findViewById ( R.id.button_ff );
		buttonFf.setOnClickListener ( this );

		played	= ( TextView ) findViewById ( R.id.text_view_played );

		lenght	= ( TextView ) findViewById ( R.id.text_view_length );

		seekBarProgress	= ( SeekBar ) findViewById ( R.id.seekbar_progress );
		seekBarProgress.setOnSeekBarChangeListener ( this );
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new player is made on every resume because the previous one was released in onPause or
		// onStop. Listeners are attached before prepare so the prepared and buffering callbacks
		// reach this activity.
		mediaPlayer = new MediaPlayer ();
		mediaPlayer.setOnBufferingUpdateListener ( this );
		mediaPlayer.setOnCompletionListener ( this );
		mediaPlayer.setOnPreparedListener ( this );

		try
		{
			mediaPlayer.setDataSource ( url );
			mediaPlayer.prepare ();
		}
		catch ( Exception e )
		{
			// When the source is bad or prepare fails, play() is skipped and nothing starts.
			e.printStackTrace ();
			return;
		}

		play ();
	}

	@Override
	public void onPause ()
	{
		super.onPause ();

		mediaPlayer.release ();
	}

	@Override
	public void onStop() {
		super.onStop();
		mediaPlayer.release ();
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		// This is the only item added. onOptionsItemSelected does not check which item was picked
		// and closes the screen for any of them.
		MenuItem item = menu.add("Done");
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		finish ();
		return true;
	}

	/**
	 * Method which updates the SeekBar primary progress by current song playing position
	 */
	private void primarySeekBarProgressUpdater () {
		// Schedules one tick only while playing. Each tick calls this method again, so the chain
		// goes on until a tick finds the player paused or finished.
		if (mediaPlayer.isPlaying()) {
			Runnable notification = new Runnable() {
				public void run() {
					try
					{
						long current = mediaPlayer.getCurrentPosition();
						seekBarProgress.setProgress((int)current);
				        played.setText ( getTimeAsString ( current ) );
				        // Shows remaining time with a leading minus: a duration of 200000 and a
				        // position of 75000 give "-2:05".
				        lenght.setText ( "-" + getTimeAsString ( mediaPlayer.getDuration () - current ) );
				        primarySeekBarProgressUpdater();
					}
					catch ( Exception e )
					{
						// A tick that throws, for example on a released player, ends the chain
						// because the rescheduling call is skipped.
						e.printStackTrace ();
					}
		          }
			};
			handler.postDelayed(notification,1000);
		}
	}


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The updater's setProgress also fires this callback, with fromUser false. This check
		// keeps those updates from seeking the player.
		if ( fromUser )
			mediaPlayer.seekTo ( progress );
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}


	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}


	@Override
	public void onClick(View v) {

		if(v.getId () == R.id.button_play_pause)
		    play ();

		else if(v.getId () == R.id.button_rew)
		{
			if(mediaPlayer.isPlaying ())
			{
				// Moves back 5000 ms. Skips are ignored while the player is paused.
				mediaPlayer.seekTo ( mediaPlayer.getCurrentPosition () - (5 * 1000) );
			}
		}
		else if(v.getId () == R.id.button_ff)
		{
			if(mediaPlayer.isPlaying ())
				mediaPlayer.seekTo ( mediaPlayer.getCurrentPosition () + (5 * 1000) );
		}
	}

	/**
	 * Toggles between playing and paused and sets the icon to the action the next press will take.
	 * It then starts the progress chain, which does nothing if the player is now paused.
	 */
	private void play () {
		if ( !mediaPlayer.isPlaying () )
		{
			mediaPlayer.start ();
			buttonPlayPause.setImageResource ( android.R.drawable.ic_media_pause );
		}
		else
		{
			mediaPlayer.pause ();
			buttonPlayPause.setImageResource ( android.R.drawable.ic_media_play );
		}

		primarySeekBarProgressUpdater ();
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		buttonPlayPause.setImageResource ( android.R.drawable.ic_media_play );
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		/** Method which updates the SeekBar secondary progress by current audio completion percentage */
		seekBarProgress.setSecondaryProgress ( percent );
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		// The duration in milliseconds becomes both the first length label and the seek bar
		// maximum, so bar progress equals the playback position.
		lenght.setText ( getTimeAsString ( player.getDuration () ) );
		seekBarProgress.setMax ( player.getDuration () );
	}
	
	/**
	 * Formats milliseconds as minutes:seconds with two-digit seconds. For 125000: 125 seconds, 125
	 * % 60 = 5, padded to "05", and 125 / 60 = 2, giving "2:05". Minutes are not capped at 60.
	 */
	private String getTimeAsString ( long time )
	{
		int seconds	= (int) (time / 1000);
		String msg	= "" + ( seconds % 60 );

		if(msg.length () == 1) 
			msg	= "0" + ( seconds % 60 );
		else
			msg	= "" + ( seconds % 60 );

		return ( seconds / 60 ) + ":" + msg;
	}

	/**
	 * BaseView hooks this screen does not use.
	 */
	@Override
	protected void clinicreaded(String response) {

	}

	@Override
	protected void permission(String response) {

	}

	@Override
	protected void handleWeightEntry(String weight) {

	}

	@Override
	protected void handleDateEntry(Calendar date) {

	}

	@Override
	protected void handleHeightEntry(String height) {

	}
}
