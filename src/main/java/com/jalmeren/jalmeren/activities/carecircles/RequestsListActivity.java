/*
 * Shows a care circle's requests in a pull-to-refresh list sorted by start date, with icons
 * downloaded per request. loadAll asks CareCircleRequestController for all requests on resume and
 * on pull refresh, batchLoaded stores the batch and builds the adapter, and downloadCount tracks
 * pending downloads so the list is rebuilt once the last image arrives. Tapping a row normally
 * offers to accept it; accepting deletes the request, and destroyed() then saves a reminder built
 * from the request's extra data and opens OemMain. In edit mode, started from the action bar, a
 * tapped row is highlighted and can be deleted instead.
 */
package com.jalmeren.jalmeren.activities.carecircles;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.rentevia.jalmeren.api.controllers.CareCircleRequestController;
import br.com.rentevia.jalmeren.api.controllers.ReminderController;
import br.com.rentevia.jalmeren.api.models.CareCircleRequest;
import br.com.rentevia.jalmeren.api.models.Reminder;
import br.com.rentevia.jalmeren.api.models.ReminderAction;
import br.com.rentevia.jalmeren.api.models.ReminderSchedule;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.SpecificDateReminderSchedule;

import com.dorritia.pulltorefresh.PullRefreshContainerView;
import com.jalmeren.jalmeren.adapters.carecircles.CareCircleRequestAdapter;
import com.jalmeren.jalmeren.banglalink.OemMain;
import com.jalmeren.jalmeren.managers.CustomActionMode;
import com.jalmeren.jalmeren.managers.Downloader;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.carecircles.RequestsListView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

public class RequestsListActivity extends RequestsListView {

	private final static String TAG = "[Requests]";
	private ImageView newImageView;
	private String userId;
	private String careCircleId;
	private TextView edit;
	/**
	 * Replaced by a new empty list on each loadAll and by the server batch only when that batch is
	 * non-empty, so an empty result leaves the list empty.
	 */
	private ArrayList<RestfulResource> resources;
	/**
	 * Incremented for each image download started and decremented in downloaded(); loadListViews
	 * dismisses the loading dialog itself only while this is zero.
	 */
	private int downloadCount;
	private ActionMode actionMode;
	/**
	 * True while the action mode is open; onItemClickList reads it at click time to choose between
	 * highlight-for-delete and the accept dialog.
	 */
	private Boolean editMode = false;
	private CustomActionMode customActionMode;
	/**
	 * Set on every row tap and read later by destroyRequest and destroyed(), so it must still hold
	 * the tapped request when the server replies.
	 */
	public CareCircleRequest requestSelected;
	private static int MENU_ADD = 300;
	/**
	 * Set by the accept dialog and reset in destroyed(), so a plain delete from edit mode never
	 * creates a reminder.
	 */
	private Boolean addToReminders = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.requests_actionbar_top);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_SHOW_CUSTOM);

		newImageView = (ImageView) findViewById(R.id.new_request);
		newImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RequestsListActivity.this,
						AddRequestActivity.class);
				intent.putExtra("careCircleId", careCircleId);
				startActivity(intent);
			}
		});

		edit = (TextView) findViewById(R.id.edit);
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editMode = true;
				// customActionMode is assigned below in onCreate, before any click can arrive, so
				// it is never null here.
				actionMode = startActionMode(customActionMode);
				setItemClickListener(editMode);
			}
		});

		editMode = false;
		customActionMode = new CustomActionMode(this) {

			@Override
			protected void edit() {
			}

			@Override
			protected void delete() {
				// Finishing the action mode runs onDestroyActionMode, which clears the highlight;
				// requestSelected is untouched, so destroyRequest still deletes the tapped row.
				editMode = false;
				actionMode.finish();
				destroyRequest();
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				editMode = false;
				setItemClickListener(editMode);
				clearList(list);
			}
		};

		mContainerView
				.setOnChangeStateListener(new PullRefreshContainerView.OnChangeStateListener() {
					public void onChangeState(PullRefreshContainerView sender,
							int state) {
						Matrix matrix = new Matrix();
						switch (state) {
						// State 2 shows the release text and flips the arrow 180 degrees about the
						// drawable's centre; states 0 and 1 reset the rotation to zero.
						case 2:
							mRefreshHeaderText
									.setText("Release to refresh...");
							mRefreshHeaderImage
									.setScaleType(ImageView.ScaleType.MATRIX);
							matrix.postRotate(180,
											mRefreshHeaderImage.getDrawable()
													.getBounds().width() / 2,
											mRefreshHeaderImage.getDrawable()
													.getBounds().height() / 2);
							mRefreshHeaderImage.setImageMatrix(matrix);
							break;
						case 0:
						case 1:
							mRefreshHeaderText.setText("Pull down to refresh...");
							mRefreshHeaderImage
									.setScaleType(ImageView.ScaleType.MATRIX);
							matrix.postRotate(0,
											mRefreshHeaderImage.getDrawable()
													.getBounds().width() / 2,
											mRefreshHeaderImage.getDrawable()
													.getBounds().height() / 2);
							mRefreshHeaderImage.setImageMatrix(matrix);
							break;
						case 3:
							mRefreshHeaderText.setText("Loading Requests...");
							// The thread only posts back to the UI thread, so loadAll and
							// completeRefresh both run there, and the header closes as soon as the
							// request starts rather than when it returns.
							new Thread(new Runnable() {
								public void run() {
									runOnUiThread(new Runnable() {
										public void run() {
											loadAll();
											// Notify container that refresh is
											// complete and container should be
											// closed
											mContainerView.completeRefresh();
										}
									});
								}
							}).start();
							break;
						}
					}
				});

		// Extras are read last in onCreate; onResume always follows onCreate, so loadAll already
		// sees userId and careCircleId.
		Intent data = getIntent();
		userId = data.getStringExtra("loginUserId");
		careCircleId = data.getStringExtra("careCircleId");
	}

	// Destroy Request API
	protected void destroyRequest() {
		showLoading("Deleting...");
		// Clearing listeners first leaves this activity as the only receiver, and the result
		// arrives through destroyed().
		requestSelected.clearResourceListeners();
		requestSelected.addResourceListener(this);
		// Takes the id from the inherited user object, not from the loginUserId extra used by
		// loadAll.
		requestSelected.setUserId(user.getUserId());
		CareCircleRequestController careCircleController = new CareCircleRequestController();
		careCircleController.setCareCircleRequest(requestSelected);
		careCircleController.setAction(CareCircleRequestController.DESTROY);
		careCircleController.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the activity returns to the foreground, for example after
		// AddRequestActivity closes.
		loadAll();
	}

	// Menu Requirements
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = new MenuInflater(this);
		menuInflater.inflate(R.menu.menu_loop, menu);
		return super.onCreateOptionsMenu(menu);
	}

	// Downloads Images
	private void downloadImages(CareCircleRequest resource) {
		// One download per request for the profile image and a second when extra data exists, so
		// three requests with two having extra data add 5 to downloadCount; icon file names use
		// typeId, so requests of one type share an icon file.
		Downloader dl = new Downloader();
		dl.setResource(resource);
		dl.setUrl(resource.getProfileImageUrl());
		dl.setFileName("request_user_icon_" + resource.getRequestId() + ".jpg");
		dl.setContext(this);
		dl.setDownloadedDelegate(this);
		dl.start();

		downloadCount++;
		
		// Request Type Image Icon
		if (resource.getExtraData() != null) {
			Downloader iconDownloader = new Downloader();
			iconDownloader.setResource(resource);
			iconDownloader.setUrl(resource.getUrl());
			iconDownloader.setFileName("request_type_icon_"
					+ resource.getExtraData().getTypeId() + ".jpg");
			iconDownloader.setContext(this);
			iconDownloader.setDownloadedDelegate(this);
			iconDownloader.start();

			downloadCount++;
		}
	}

	// Loads Requests API
	private void loadAll() {
		showLoading("Loading Requests...");

		this.resources = new ArrayList<RestfulResource>();

		CareCircleRequest request = new CareCircleRequest();
		request.setUserId(userId);
		request.setCareCircleId(careCircleId);
		request.addResourceListener(this);

		CareCircleRequestController controller = new CareCircleRequestController();
		controller.setCareCircleRequest(request);
		controller.setAction(CareCircleRequestController.GET_ALL);
		controller.start();
	}

	// Delegates
	@Override
	public void batchLoaded(final RestfulResource resource,
			final ArrayList<RestfulResource> batch) {
		// Views may only be touched on the UI thread; an empty batch dismisses loading at once
		// since no downloads will follow.
		runOnUiThread(new Runnable() {
			public void run() {
				if (resource instanceof CareCircleRequest) {
					if (batch.size() > 0) {
						resources = batch;
					} else {
						dismissLoading();
					}
					// Passing true starts the image downloads; the rebuild after they finish
					// passes false so it does not download again.
					loadListViews(true); // Loads Requests View
				}
			}
		});
	}

	// Load List Views
	protected void loadListViews(boolean downloadImages) {

		ArrayList<RestfulResource> items = new ArrayList<RestfulResource>();

		// Every resource is cast to CareCircleRequest. The sorter puts requests without extra data
		// last and requires a numeric start date in the others.
		if (resources.size() > 0) {

			/* SORT ALL RESOURCES */
			// Sorting by date
			ArrayList<CareCircleRequest> items_sorted = new ArrayList<CareCircleRequest>();

			for (RestfulResource r : resources) {
				items_sorted.add((CareCircleRequest) r);
			}

			// Sort by start date
			Collections.sort(items_sorted, new RequestsDateSorter());

			for (CareCircleRequest r : items_sorted) {
				items.add(r);
			}

			// Download images for each request
			if (downloadImages == true) {
				// Downloads are started from the unsorted resources list; order does not matter
				// because completion is tracked only by count.
				for (RestfulResource r : resources) {
					downloadImages((CareCircleRequest) r);
				}
			}
		}

		// Adapter
		if (items.size() > 0) {

			CareCircleRequestAdapter adapter = new CareCircleRequestAdapter(
																	    this,
																	    R.layout.request_list_item,
																	    items);
			list.setAdapter(adapter);
			listLabel.setVisibility(View.GONE);

		} else {
			list.setAdapter(null);
			listLabel.setVisibility(View.VISIBLE);
		}

		// Pull refresh update text
		CharSequence currentDate = DateFormat.format("MM/dd/yyyy hh:mm aa",
				new Date());
		mRefreshHeaderDate.setText("Last Updated: "
				+ currentDate.toString().toUpperCase());

		// ClickListener
		setItemClickListener(editMode);

		// When downloads are pending, downloaded() dismisses the dialog instead once the count
		// reaches zero.
		if (downloadCount == 0) {
			dismissLoading();
		}
	}

	/**
	 * The argument is not used; the listener forwards to onItemClickList, which reads the editMode
	 * field when the click happens.
	 */
	public void setItemClickListener(Boolean editMode) {
		list.setOnItemClickListener(null);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int location,
					long id) {
				onItemClickList(view, location, list);
			}
		});
	}

	// Reload List Views
	@Override
	public void downloaded(String resourceId) {

		// At zero or below the list is rebuilt so the adapter can pick up the newly saved images.
		this.downloadCount--;
		if (this.downloadCount <= 0) {
			reloadListViews();
			dismissLoading();
		}
	}

	public void reloadListViews() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Posted to the UI thread because loadListViews replaces the adapter and sets view
				// text.
				loadListViews(false); // Load Requests Views
			}
		});
	}

	// On Item Edit
	protected void onItemClickList(View view, int pos, ListView _list) {

		// Stored before branching so both the delete path and the accept dialog act on this row.
		requestSelected = (CareCircleRequest) _list.getItemAtPosition(pos);

		if (editMode) {

			// Clears any earlier highlight so only one row looks selected.
			clearList(_list);

			view.setSelected(true);
			view.setPressed(true);
			view.setBackgroundColor(Color.parseColor("#70caec"));

			// Edit Menu ActionBar
			actionMode.getMenu().removeItem(1);
			actionMode.getMenu().removeItem(2);
			actionMode.getMenu().removeItem(3);
			actionMode.getMenu()
					.add(1,
							2,
							1,
							"Delete")
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		} else {
			dialogAcceptRequest();
		}

	}

	// Alert Dialog
	public void dialogAcceptRequest() {

		// Alert
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder
				.setMessage(
						"Do you want to accept this request?")
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {

								addToReminders = requestSelected.getExtraData() != null;
								// Accepting a request deletes it. destroyed() then creates the
								// reminder when addToReminders is true, that is when the request
								// has extra data to take its time from.
								destroyRequest();
							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								// Cancel
							}
						}).show();
	}

	/**
	 * Adds the default zone's offset at that instant, so 0 ms in a zone two hours ahead of GMT
	 * returns 7,200,000 ms; on any exception the input is returned unchanged.
	 */
	public long getLocalTime(long timeInMS) {
		long time = timeInMS;
		try {
			Calendar c = Calendar.getInstance();
			TimeZone tz = TimeZone.getDefault();
			c.setTimeInMillis(timeInMS);

			c.add(Calendar.MILLISECOND, tz.getOffset(c.getTimeInMillis()));

			// shifted by the default time zone's offset from GMT at that time
			time = c.getTimeInMillis();
		} catch (Exception e) {
			e.getLocalizedMessage();
		}
		return time;
	}
	
	// Delegates
	@Override
	public void destroyed(RestfulResource resource) {

		// Runs after both edit-mode deletes and accepted requests; only the accept path, with
		// extra data present, goes on to build a reminder.
		dismissLoading();

		if (addToReminders == true && requestSelected != null) {

			showLoading("Adding Reminder...");
			// Reset before building so a later delete of another request goes to loadAll instead.
			addToReminders = false;

			// Create Reminder
			Reminder reminder = new Reminder();
			reminder.setUser(user);
			reminder.addResourceListener(this);

			SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat time_format = new SimpleDateFormat("hh:mm a");
			
			// Builds a one-element JSON array holding a "yyyy-MM-dd" date and "hh:mm a" time from
			// the shifted start date; Long.parseLong throws if the start date is not numeric.
			String repeatReminder = "[{\"date\":\""
					+ date_format.format(new Timestamp(getLocalTime(Long
							.parseLong(requestSelected.getExtraData()
									.getStartDate()))))
					+ "\",\"time\":\""
					+ time_format.format(new Timestamp(getLocalTime(Long
							.parseLong(requestSelected.getExtraData()
									.getStartDate())))) + "\"}]";

			ReminderSchedule reminderSchedule = new ReminderSchedule();
			reminderSchedule
					.setScheduleType(ReminderSchedule.SCHEDULE_TYPE_SPECIFIC);

			JsonParser parser = new JsonParser();
			JsonArray reminders_json_array = parser.parse(repeatReminder)
					.getAsJsonArray();
			// Each array element becomes a SpecificDateReminderSchedule through Gson; with this
			// string exactly one specific date is added.
			for (JsonElement reminder_json : reminders_json_array) {
				reminderSchedule
						.addSpecificReminder(new Gson()
								.fromJson(reminder_json,
										SpecificDateReminderSchedule.class));
			}

			reminder.setReminderSchedule(reminderSchedule);

			// The request's type id is spliced in unquoted as both actionType and
			// extraData.actionTypeId, so it must print as a valid JSON value for Gson to parse it.
			String reminderActions = "{\"actionId\":\"\",\"actionType\":"
					+ requestSelected.getExtraData().getTypeId()
					+ ", \"extraData\":{\"actionTypeId\":"
					+ requestSelected.getExtraData().getTypeId()
					+ ",\"medicationId\":0,\"vitalId\":0},\"medicationId\":\"0\",\"notes\":\"\",\"reminderId\":\"\",\"startDate\":\"\",\"loginUserId\":\"\"}";

			reminder.addReminderAction(new Gson().fromJson(
																		reminderActions,
																		ReminderAction.class));

			reminder.setName(requestSelected.getName());
			reminder.setNotes("" + requestSelected.getExtraData().getNotes());

			// Start
			ReminderController controller = new ReminderController();
			// The save result arrives through created(), which checks for a Reminder and opens
			// OemMain.
			controller.setAction(ReminderController.SAVE);
			controller.setReminder(reminder);
			controller.start();
		} else {
			loadAll();
		}
	}

	@Override
	public void created(RestfulResource resource) {
		
		dismissLoading();

		if (resource instanceof Reminder) {
			Intent intent = new Intent(this, OemMain.class);
			startActivity(intent);
			
		} 
	}

	@Override
	public void onBackPressed() {
		// Reports RESULT_OK to the caller whichever way the screen is left by back.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void clinicreaded(String _message) {}

	@Override
	protected void permission(String _message) {}

	/**
	 * Sorts ascending by numeric start date for the adapter order.
	 */
	public class RequestsDateSorter implements Comparator<CareCircleRequest> {
		@Override
		public int compare(CareCircleRequest lhs, CareCircleRequest rhs) {
			// Start dates are numeric strings. A request without extra data has none and goes
			// after those that have one.
			if (lhs.getExtraData() == null || rhs.getExtraData() == null) {
				// Boolean.compare(false, true) is negative, so requests with start dates "200",
				// null extra data and "100" end up ordered 100, 200, then the one without.
				return Boolean.compare(lhs.getExtraData() == null, rhs.getExtraData() == null);
			}
			// Both sides have extra data here, and a non-numeric start date throws
			// NumberFormatException out of the sort.
			Long lhsDate = Long.parseLong(lhs.getExtraData().getStartDate());
			Long rhsDate = Long.parseLong(rhs.getExtraData().getStartDate());
			return lhsDate.compareTo(rhsDate);
		}
	}
}
