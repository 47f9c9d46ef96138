/*
 * Lets a user create or edit a loop blog post that holds a plain note, a photo, a video or a
 * recorded audio clip, tagged with a location. onCreate reads the intent extras to pick the mode
 * and prepares the preview, the recorder and the location. Posts with media first upload a file
 * through FileUploadController. The created callback then either keeps the returned URL as the
 * video thumbnail or stores it as the main file URL and calls saveLoopBlog, which sends a create
 * or update through LoopBlogController. The thumbSaved flag is shared by onCreate, saveFile and
 * created to decide which of these uploads a result belongs to. The record, stop and play buttons
 * swap their click listeners to move between recording and playback states.
 */
package com.jalmeren.jalmeren.activities.loopsocial;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.media.AudioManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import br.com.rentevia.jalmeren.api.controllers.FileUploadController;
import br.com.rentevia.jalmeren.api.controllers.LoopBlogController;
import br.com.rentevia.jalmeren.api.models.FileUpload;
import br.com.rentevia.jalmeren.api.models.LoopBlog;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.recorder.Recorder;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.utils.GPSTracker;
import com.jalmeren.jalmeren.utils.GoogleMapsApi;
import com.jalmeren.jalmeren.views.loopsocial.AddLoopBlogView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class AddLoopBlogActivity extends AddLoopBlogView {

	private static final String TAG = "[AddLoopBlog]";

	private LoopBlog loopBlog;
	private Recorder recorder;
	/**
	 * Local path of the picked media, from the intent; it stays empty for notes and recordings.
	 */
	private String fileUri;
	private String fileType;
	/**
	 * Remote URL of the uploaded main file, filled in by created before saveLoopBlog reads it.
	 */
	private String fileURL;
	/**
	 * Holds the local PNG path of the video thumbnail at first, then the remote URL once created
	 * receives that upload's result.
	 */
	private String fileThumbURL;
	private FileUpload fileUpload;
	private File fileVideo;
	/**
	 * When false, the next FileUpload result is the video thumbnail; when true, it is the main
	 * file and the post is saved next.
	 */
	private boolean thumbSaved;
	private double latitude;
	private double longitude;
	/**
	 * Holds "City, ST" text, or an empty string when there is no GPS fix; it stays null while the
	 * Maps fallback lookup is still running.
	 */
	private String location;
	private List<Address> addresses = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fileUri = "";
		fileURL = "";
		fileThumbURL = "";
		thumbSaved = false;
		recorder = new Recorder();
		
		// The "loopBlog" extra means an existing post is being edited; without it a new post is
		// built from the other extras.
		if (getIntent().hasExtra("loopBlog")) {
			String jsonLoopBlog = getIntent().getStringExtra("loopBlog");
			Gson gson = new Gson();
			loopBlog = gson.fromJson(jsonLoopBlog, LoopBlog.class);
			fillLoopBlogInfo(loopBlog);
		} else {
			loopBlog = new LoopBlog();
			if (getIntent().hasExtra("loopId"))
				this.loopBlog.setLoopId(getIntent().getStringExtra("loopId"));
			
			if (getIntent().hasExtra("fileUri")) {
				fileUri = getIntent().getStringExtra("fileUri");
				fileType = getIntent().getStringExtra("fileType");
				Uri uri = Uri.parse(fileUri);
				
				setTitle("Post Photo/Video");
				image.setVisibility(View.VISIBLE);
				// Type "1" is a photo and "2" a video; any other type hides the preview.
				if (fileType.equalsIgnoreCase("1")) {
					File file = new File(uri.getPath());
					if (file.exists()) {
						// A photo needs no separate thumbnail upload, because saveLoopBlog reuses
						// the photo's own URL as its thumbnail.
						thumbSaved = true;
						
						if (Utility.isSamsung() && !getIntent().getBooleanExtra("fromCamera", false)) {
							String imageOrientation = "" + getIntent().getExtras().get("imageOrientation");
							image.setImageBitmap(Utility.corretImageOrientationSamsung(file, true, imageOrientation));	
						}
						else
							image.setImageBitmap(Utility.decodeFile(file, 200));
					}
				} else if (fileType.equalsIgnoreCase("2")) {
					fileVideo = new File(uri.getPath());
					if (fileVideo.exists()) {
						image.setImageBitmap(Utility.corretImageOrientation(fileVideo, true));
						Bitmap bmpImage = ThumbnailUtils.createVideoThumbnail(fileVideo.getAbsolutePath(), MediaStore.Images.Thumbnails.MICRO_KIND);
						image.setImageBitmap(bmpImage);
						// getVideoThumbnailUrl writes the PNG and sets thumbSaved to false, so the
						// first upload result is treated as the thumbnail.
						fileThumbURL = getVideoThumbnailUrl(bmpImage);
						fileUpload = new FileUpload();
						if (!fileThumbURL.equals(""))
							saveFile();
					}
				} else {
					if (image != null) {
						thumbSaved = true;
						image.setVisibility(View.GONE);
					}
				}
			}
			
			if (getIntent().hasExtra("recordLayout")) {
				setTitle("Record & Share");
				// Audio has no thumbnail, so the first upload result is treated as the recording
				// itself. The file name includes the loop id.
				thumbSaved = true;
				// Get AudioManager
				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				
				recorder.setListener(this);
				recorder.setRecordFilePath(Utility.getCacheDir(this) + "loop_record_" + loopBlog.getLoopId() + ".wav");
				recorder.setAudioManager(audioManager);
				recorder.setCurrentTimeSlider(currentTimeSlider);
				recorder.setCurrentTimeLabel(currentTimeLabel);
				recorder.setRemainingTimeLabel(remainingTimeLabel);
				recorder.setupPlayer();
				setRecordOnClickListener();
			}
		}
		
		GPSTracker gps = new GPSTracker(this);
		
		if(gps.canGetLocation){
			this.latitude = gps.getLatitude();
			this.longitude = gps.getLongitude();
			
			Geocoder geocoder;
			geocoder = new Geocoder(this);
			try {
				// Asks for up to 10 matches but uses only the first; an IOException leaves
				// addresses null, which sends the code to the Maps fallback.
				addresses = geocoder.getFromLocation(latitude, longitude, 10);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if (addresses != null && addresses.size() > 0) {
				Address address = addresses.get(0);
				this.location = address.getLocality() + ", " + Utility.toStateCode(address.getAdminArea());
			}
			else {
				// Runs the lookup asynchronously; its result arrives later in gotMapsAddresses.
				GoogleMapsApi asyncTask = new GoogleMapsApi();
				asyncTask.setLatitude(latitude);
				asyncTask.setLongitude(longitude);
				asyncTask.setListener(this);
				asyncTask.execute();
			}
		}
		else{
			latitude = 0.0;
			longitude = 0.0;
			this.location = "";
		}
		
		fileUpload = new FileUpload();
	}
	
	public String getVideoThumbnailUrl(Bitmap thumb) {
		String urlThumb = "" + Environment.getExternalStorageDirectory();
		// Marks the thumbnail as not yet uploaded. If the file cannot be written, no thumbnail is
		// uploaded and an empty path is returned.
		thumbSaved = false;
		// Names the file after the blog id, so it is written to the external storage root as
		// "<blogId>_thumb.png".
		String sourceThumbImage = "/" + this.loopBlog.getBlogId() + "_thumb.png";
		File imageThumb = new File(urlThumb, sourceThumbImage);
		
		OutputStream fOutThumb = null;
		try {
		    fOutThumb = new FileOutputStream(imageThumb);
		    // The quality value is ignored for PNG, which is lossless.
		    thumb.compress(Bitmap.CompressFormat.PNG, 100, fOutThumb);
		    fOutThumb.flush();
		    fOutThumb.close();
		} catch (Exception e) {
			Log.e(TAG, "Could not write video thumbnail", e);
			thumbSaved = true;
			return "";
		}
		
		return urlThumb + sourceThumbImage;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// onOptionsItemSelected matches these titles as text, so renaming an item here must be
		// mirrored there.
		MenuItem cancel = menu.add("Cancel");
		cancel.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		MenuItem post;
		if (getIntent().hasExtra("loopBlog")) {
			post = menu.add("Update");
			post.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		} else {
			post = menu.add("Post");
			post.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (blogNotes != null)
			hideKeyboard(blogNotes);
		
		if (item.getTitle().toString().equalsIgnoreCase("Post") || item.getTitle().toString().equalsIgnoreCase("Update")){
			// Only plain notes must have text; photo, video and recording posts may go out with an
			// empty note. The warning closes itself after 3000 ms.
			if (blogNotes != null && blogNotes.getText().toString().equalsIgnoreCase("")
					&& !getIntent().hasExtra("recordLayout") && !getIntent().hasExtra("fileUri")) {
				AlertDialog alert = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setMessage("Please specify the Note.").create();
				alert.show();
				timerDelayRemoveDialog(3000, alert);
				dismissLoading();
			} else if (!getIntent().hasExtra("recordLayout") && !getIntent().hasExtra("fileUri"))
				saveLoopBlog();
			else
				saveFile();
		}else if (item.getTitle().toString().equalsIgnoreCase("Cancel")){
			// Cancel sends back the original intent so the caller gets its extras again.
			setResult(RESULT_CANCELED, getIntent());
			finish();
		}
		
		return false;
	}
	
	private void saveLoopBlog() {
		dismissLoading();
		showLoading(loopBlog.isNewRecord() ? "Posting..." : "Updating...");
		
		loopBlog.setUser(user);
		// When the "parentCareReceiverUserId" preference is set, the post is filed under that user
		// instead of the logged-in user.
		String userId = restorePreferences("parentCareReceiverUserId").equalsIgnoreCase("") ? user.getUserId() : restorePreferences("parentCareReceiverUserId");
		loopBlog.setUserId(userId);
		loopBlog.addResourceListener(this);
		loopBlog.setCreatedBy(restorePreferences("screenName"));
		loopBlog.setLocation(this.location);
		// Coordinates are stored as text, so no GPS fix gives "0.0".
		loopBlog.setLatitude("" + this.latitude);
		loopBlog.setLongitude("" + this.longitude);
		// Sets the type: a photo uses its own URL as the thumbnail, a video uses the uploaded
		// thumbnail, a recording is type "3" with the audio URL in both fields, and a note is type
		// "0".
		if (getIntent().hasExtra("fileUri")) {
			loopBlog.setUrl(fileURL);
			loopBlog.setType(getIntent().getStringExtra("fileType"));
			if (getIntent().getStringExtra("fileType").equalsIgnoreCase("1"))
				loopBlog.setUrlThumbnail(fileURL);
			else
			 if (getIntent().getStringExtra("fileType").equalsIgnoreCase("2"))
				loopBlog.setUrlThumbnail(fileThumbURL);
		} else {
			if (getIntent().hasExtra("recordLayout")) {
				loopBlog.setUrlThumbnail(fileURL);
				loopBlog.setUrl(fileURL);
				loopBlog.setType("3");
			} else
				loopBlog.setType("0");
		}
		
		if (blogNotes != null) {
			// Escapes quotes and line breaks before sending. For example, the note say "hi"
			// becomes say \"hi\", and each newline is preceded by a backslash.
			loopBlog.setBlogText(blogNotes.getText().toString().replace("\"", "\\\"").replace("\n", "\\\n"));
		}
		if (restorePreferences("parentCareReceiverUserId").equalsIgnoreCase("")) {
			if (!restorePreferences("profileImageUrl").equalsIgnoreCase(""))
				loopBlog.setImageURL(restorePreferences("profileImageUrl"));
		} else {
			if (!restorePreferences("parentCareReceiverLocalImageUrl").equalsIgnoreCase(""))
				loopBlog.setImageURL(restorePreferences("parentCareReceiverLocalImageUrl"));
		}
		
		LoopBlogController loopBlogController = new LoopBlogController();
		// The result comes back in created for a new post or in updated for an edit.
		if (loopBlog.isNewRecord())
			loopBlogController.setAction(LoopBlogController.CREATE);
		else
			loopBlogController.setAction(LoopBlogController.UPDATE);
		loopBlogController.setLoopBlog(loopBlog);
		loopBlogController.start();
	}
	
	@Override
	public void created(RestfulResource res) {
		// For a video, the order is: thumbnail upload, this branch with thumbSaved false, the user
		// taps Post, saveFile uploads the video, this branch again with thumbSaved true,
		// saveLoopBlog, and finally the else branch below.
		if (res instanceof FileUpload) {
			FileUpload fileUpload = (FileUpload) res;
			if (!thumbSaved) {
				fileThumbURL = fileUpload.getUrl();
				thumbSaved = true;
				// Only the thumbnail is done at this point; nothing is posted until the user taps
				// Post.
				dismissLoading();
			} else {
				fileURL = fileUpload.getUrl();
				saveLoopBlog();
			}
			
			// Removes the temporary camera image after each finished upload.
			File tempFile = new File(Utility.getSdCardDir() + "loop_tmp_camera_image.jpg");
			if (tempFile.exists())
				tempFile.delete();
		} else {
			// Any other resource here is the newly created post, so the screen closes with
			// RESULT_OK.
			dismissLoading();
			// Set result with OK
			setResult(RESULT_OK, getIntent());
			finish();
		}
	}

	@Override
	public void updated(RestfulResource res) {
		// Called when an edited post has been saved; closes with RESULT_OK just as a create does.
		Log.i(TAG, "UPDATE: " + res.toString());
		dismissLoading();
		// Set result with OK
		setResult(RESULT_OK, getIntent());
		finish();
	}
	
	@Override
	public void gotMapsAddresses(JsonObject response) {
		JsonArray	arrayResults;
		
		arrayResults = response.getAsJsonArray("results"); 
		if (arrayResults.size() > 0) {
			JsonObject resultsZero;
			
			String city = "";
			String state = "";
			resultsZero = arrayResults.get(0).getAsJsonObject();
			
			JsonArray resultsArray, typesArray;
			JsonObject result;
			resultsArray = resultsZero.getAsJsonArray("address_components"); 
			for (int i = 0; i < resultsArray.size(); i++) {
				result = resultsArray.get(i).getAsJsonObject();
				typesArray = result.getAsJsonArray("types");
				for (int j = 0; j < typesArray.size(); j++) {
					String type = typesArray.get(j).getAsString();
					if (type.equalsIgnoreCase("locality"))
						city = result.get("short_name").getAsString();
					else
					if (type.equalsIgnoreCase("administrative_area_level_1"))
						state = result.get("short_name").getAsString();
				}
			}
			// Strips any quote characters from the state before it is converted.
			state = state.replaceAll("\"", "");
			this.location = city + ", " + Utility.toStateCode(state);
		}
		else{
			this.location = "";
		}
	}
	
	/**
	 * Chooses what to upload. A photo uploads its file. A video uploads its thumbnail while
	 * thumbSaved is false and a thumbnail path exists, and the video file otherwise. A recording
	 * uploads the recorder's WAV file. The result arrives in created.
	 */
	private void saveFile() {
		showCustomLoading("", false);
		
		fileUpload.setUser(user);
		fileUpload.addResourceListener(this);
		if (getIntent().hasExtra("fileUri")) {
			if (fileType.equalsIgnoreCase("1"))
				fileUpload.setFileUploadPath(fileUri);
			else
				if (fileType.equalsIgnoreCase("2"))
					if (!fileThumbURL.equals("") && !thumbSaved)
						fileUpload.setFileUploadPath(fileThumbURL);
					else
						fileUpload.setFileUploadPath(fileVideo.getAbsolutePath());
		} else {
			if (getIntent().hasExtra("recordLayout"))
				fileUpload.setFileUploadPath(recorder.getRecordFilePath());
		}
		FileUploadController fileUploadController = new FileUploadController();
		fileUploadController.setAction(FileUploadController.CREATE);
		fileUploadController.setFileUpload(fileUpload);
		fileUploadController.start();
	}
	
	private void setRecordOnClickListener() {
		record.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				record();
			}
		});
	}
	
	/**
	 * Disables play and record and binds stop to stop the recording. The recording starts 2000 ms
	 * later, behind a loading dialog.
	 */
	public void record() {
		this.showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		record.setAlpha(50);
		stop.setAlpha(255);
		play.setAlpha(50);
		setStopOnClickListener();
		play.setOnClickListener(null);
		record.setOnClickListener(null);
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				recorder.record();
				dismissLoading();
				currentTimeSlider.setVisibility(View.VISIBLE);
				currentTimeLabel.setVisibility(View.VISIBLE);
			}
		}, 2000);
	}
	
	private void setStopOnClickListener() {
		stop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					stop();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Ends the recording and enables play and record again; stop stays inactive until one of them
	 * is used.
	 */
	public void stop() throws IOException {
		recorder.stop();
		record.setAlpha(255);
		stop.setAlpha(50);
		play.setAlpha(255);
		stop.setOnClickListener(null);
		setPlayOnClickListener();
		setRecordOnClickListener();
	}
	
	private void setPlayOnClickListener() {
		play.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				play();
			}
		});
	}
	
	/**
	 * While playback runs, the stop button is bound to stopPlayer instead of stop, and record is
	 * disabled.
	 */
	public void play() {
		recorder.play();
		stop.setAlpha(255);
		record.setAlpha(50);
		setStopPlayerOnClickListener();
		record.setOnClickListener(null);
	}
	
	@Override
	public void audioFinished() {
		record.setAlpha(255);
		stop.setAlpha(50);
		setRecordOnClickListener();
		stop.setOnClickListener(null);
	}
	
	private void setStopPlayerOnClickListener() {
		stop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					stopPlayer();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Stops playback and restores the same button state as after a recording.
	 */
	public void stopPlayer() throws IOException {
		recorder.stopPlayer();
		record.setAlpha(255);
		stop.setAlpha(50);
		play.setAlpha(255);
		stop.setOnClickListener(null);
		setPlayOnClickListener();
		setRecordOnClickListener();
	}
	
	@Override
	public void updateFileUploadProgressDialog(final String strPercentage) {
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				textProgressDialog.setText("The request may take some time, please wait...\n" + strPercentage+"% uploaded");					
			}
		});
	}

	@Override
	protected void clinicreaded(String string) {
	}

	@Override
	protected void permission(String string) {
	}

	
}
