/*
 * Records up to 20 seconds of microphone audio into a 3GPP file at recordFilePath and plays it
 * back, driving a SeekBar and label supplied by the caller. Recording and playback each use a
 * Handler that reposts a Runnable to itself. While recording it fires once a second to count
 * seconds; while playing it fires every 50 ms to follow the player position. The caller must set
 * the file path, AudioManager, slider and labels before record or play, since both use them
 * directly. At the 20-second limit the tick casts the listener to AddLoopBlogActivity and calls
 * its stop, and finished playback is reported through audioFinished.
 */
package com.jalmeren.jalmeren.recorder;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.loopsocial.AddLoopBlogActivity;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.views.BaseView;

import java.io.IOException;

public class Recorder {
	
	private static String TAG = "[Recorder]";
	private String recordFilePath;
	/**
	 * Counts seconds in the current recording; record resets it and each run of
	 * moveSeekBarRecordThread adds one.
	 */
	private int recordingSeconds; 
	private MediaRecorder mediaRecorder;
	private MediaPlayer mediaPlayer;	
	private AudioManager audioManager;
	/**
	 * Drives playback updates; play replaces it with a new Handler on each call.
	 */
	private Handler handlerSlider;
	/**
	 * Drives recording ticks; it is created only in record, so code that uses it expects record to
	 * have run.
	 */
	private Handler handlerSliderRecord;
	private SeekBar currentTimeSlider;
	private TextView currentTimeLabel;
	private TextView remainingTimeLabel;
	
	// Parent View
	private BaseView listener;
	
	/**
	 * Creating a player and a slider handler up front gives stop and stopPlayer objects to act on;
	 * play later replaces both.
	 */
	public Recorder()
	{
		// Player initialization
		mediaPlayer=new MediaPlayer();

		handlerSlider = new Handler();
	}
	
	public String getRecordFilePath() {
		return recordFilePath;
	}
	public void setRecordFilePath(String recordFilePath) {
		this.recordFilePath = recordFilePath;
	}
	
	public AudioManager getAudioManager() {
		return audioManager;
	}
	public void setAudioManager(AudioManager audioManager) {
		this.audioManager = audioManager;
	}
	public SeekBar getCurrentTimeSlider() {
		return currentTimeSlider;
	}
	public void setCurrentTimeSlider(SeekBar currentTimeSlider) {
		this.currentTimeSlider = currentTimeSlider;
	}
	public TextView getCurrentTimeLabel() {
		return currentTimeLabel;
	}
	public void setCurrentTimeLabel(TextView currentTimeLabel) {
		this.currentTimeLabel = currentTimeLabel;
	}
	public TextView getRemainingTimeLabel() {
		return remainingTimeLabel;
	}
	public void setRemainingTimeLabel(TextView remainingTimeLabel) {
		this.remainingTimeLabel = remainingTimeLabel;
	}
	
	public BaseView getListener() {
		return listener;
	}

	public void setListener(BaseView listener) {
		this.listener = listener;
	}

	/****************** Recording functions *******************/
	public void record()
	{
		Log.d(TAG, "Record");
		audioManager.setMode(AudioManager.MODE_IN_CALL); 
		audioManager.setMode(AudioManager.MODE_NORMAL);
		// The slider range is 0 to 20, one step per second, so its progress equals elapsed
		// recording seconds.
		currentTimeSlider.setMax(20);
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		mediaRecorder.setAudioChannels(1);
		mediaRecorder.setOutputFile(recordFilePath);
		
		// If prepare or start fails, the recorder is released and set to null and no tick is
		// posted, so a later stop returns at once.
		try 
		{
			mediaRecorder.prepare();
			mediaRecorder.start();
		} 
		catch (IllegalStateException e) 
		{
			Log.i(TAG, "IllegalState Exception");
			mediaRecorder.release();
			mediaRecorder = null;
			return;
		} 
		catch (IOException e) 
		{
			Log.i(TAG, "IOException");
			mediaRecorder.release();
			mediaRecorder = null;
			return;
		}
		
		// Resets the counter and posts the first tick right away; that first run raises the count
		// to 1.
		recordingSeconds = 0;
		handlerSliderRecord = new Handler();
		handlerSliderRecord.removeCallbacks(moveSeekBarRecordThread);
		handlerSliderRecord.post(moveSeekBarRecordThread); 
	}
	

	public void stop() throws IOException
	{
		Log.d(TAG, "Stop");
		if (mediaRecorder == null)
			return;
		// Stop, reset and release run in that order, and the field is nulled so the next record
		// builds a new recorder. Both tick runnables are removed so no pending update overwrites
		// the reset display.
		mediaRecorder.stop();
		mediaRecorder.reset();
		mediaRecorder.release();
		mediaRecorder = null;
		handlerSliderRecord.removeCallbacks(moveSeekBarRecordThread);
		handlerSlider.removeCallbacks(moveSeekBarThread);
		currentTimeLabel.setText("0/20 Sec");
		currentTimeSlider.setProgress(0);
	}
	
	// Counts recording seconds and stops the recording at 20 seconds
	private Runnable moveSeekBarRecordThread = new Runnable() {
		
		public void run() {
			
			handlerSliderRecord.removeCallbacks(moveSeekBarRecordThread);
			recordingSeconds++;
			
			// Ticks 1 to 19 show n/20 and repost one second later; tick 20 resets the display and
			// calls the listener's stop instead of reposting, which ends the cycle.
			if(recordingSeconds >= 20)
			{
				currentTimeSlider.setProgress(0);
				currentTimeLabel.setText(Utility.formatAudioLength(0L));
				
				try {
					AddLoopBlogActivity.class.cast(listener).stop();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else 
				{
					currentTimeSlider.setProgress(recordingSeconds);
					currentTimeLabel.setText(recordingSeconds+ "/20 Sec");
					handlerSliderRecord.postAtTime(moveSeekBarRecordThread,SystemClock.uptimeMillis()+1000);
				}
			
		}
	};

	/****************** Playing  functions *******************/
	public void play()
	{
		Log.d(TAG, "Play");
		// Player initialization
		mediaPlayer=new MediaPlayer();
		
		setupPlayer(); 	
		
		// Display play length
		currentTimeSlider.setMax(mediaPlayer.getDuration());
		currentTimeSlider.setProgress(mediaPlayer.getCurrentPosition());

		audioManager.setMode(AudioManager.MODE_IN_CALL); 
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(true);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
		if(mediaPlayer.isPlaying())
			mediaPlayer.pause();
		else
			mediaPlayer.start();
		
		// Update the position of the slider when playing
		handlerSlider = new Handler();
		handlerSlider.removeCallbacks(moveSeekBarThread);
		handlerSlider.post(moveSeekBarThread);
	}
	
	private Runnable moveSeekBarThread = new Runnable() {
		
		public void run() {
			
			handlerSlider.removeCallbacks(moveSeekBarThread);
			// While a player exists, it reposts every 50 ms and puts the position in milliseconds
			// on both the slider and the formatted label.
			if(mediaPlayer != null)
			{
				int currentPosition = mediaPlayer.getCurrentPosition();
				currentTimeSlider.setProgress(currentPosition);
				currentTimeLabel.setText(Utility.formatAudioLength(currentPosition));
				handlerSlider.postAtTime(moveSeekBarThread,SystemClock.uptimeMillis()+50);
			}
		}
	};
	
	/**
	 * Points the player at recordFilePath and prepares it synchronously, so play can read
	 * getDuration right after.
	 */
	public void setupPlayer()
	{
		// Setup files
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);			
		try {
			mediaPlayer.setDataSource(recordFilePath);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		

		// Prepare mediaplayer
		try {
			mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Set duration callback
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			public void onCompletion(MediaPlayer mp) {
				Log.d(TAG, "MediaPlayer Completion");
				// The tick is removed and the display reset before the listener is told, so the
				// listener sees the display already reset.
				handlerSlider.removeCallbacks(moveSeekBarThread);
				currentTimeSlider.setProgress(0);
				currentTimeLabel.setText("0/20 Sec");
				listener.audioFinished();
			} 
		});

		// Handle seekbar object for static audiofile
		currentTimeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			// When the user presses the button
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			// When the user changes the value
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags seek the player; the tick's own setProgress calls arrive with
				// fromUser false, so they don't seek.
				if(fromUser)
					mediaPlayer.seekTo(progress);
			}
			
			// Move to seekbar value
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				// Releasing the thumb resumes a player that is not playing and restarts the
				// position updates 50 ms later.
				if(!mediaPlayer.isPlaying())
				{
					mediaPlayer.start();
					handlerSlider.removeCallbacks(moveSeekBarThread);
					handlerSlider.postAtTime(moveSeekBarThread,SystemClock.uptimeMillis()+50);
				}
			}
		});
	}
	
	public void stopPlayer() throws IOException
	{
		Log.d(TAG, "Stop player");
		// Stops the player, removes both tick runnables and resets the display the same way stop
		// does.
		mediaPlayer.stop();
		handlerSliderRecord.removeCallbacks(moveSeekBarRecordThread);
		handlerSlider.removeCallbacks(moveSeekBarThread);
		currentTimeLabel.setText("0/20 Sec");
		currentTimeSlider.setProgress(0);
	}
}
