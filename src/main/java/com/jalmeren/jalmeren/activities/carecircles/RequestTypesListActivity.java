/*
 * Lists care circle request types fetched from the server, sorted by request type id, with each
 * type's icon downloaded. Tapping a row returns the type's id, TID and name to the calling screen.
 * Each onResume calls loadAll. A GET_ALL controller delivers the batch to batchLoaded, which
 * stores it in resources and calls loadListViews(true) to start one download per type.
 * downloadCount rises once per download started and falls in downloaded. When it reaches zero the
 * list is rebuilt without new downloads and the loading indicator is dismissed.
 */
package com.jalmeren.jalmeren.activities.carecircles;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.rentevia.jalmeren.api.controllers.CareCircleRequestTypeController;
import br.com.rentevia.jalmeren.api.models.CareCircleRequestType;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.adapters.carecircles.CareCircleRequestAdapter;
import com.jalmeren.jalmeren.managers.Downloader;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.carecircles.RequestTypesListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RequestTypesListActivity extends RequestTypesListView {

	public CareCircleRequestType requestTypeSelected;

	Context context;

	private Boolean editMode;
	private static final String TAG = "[RequestTypes]";
	//Count to keep track of images downloaded
	private int downloadCount; 
	/**
	 * The last non-empty batch from batchLoaded; loadListViews reads it, so it must be set before
	 * that method runs.
	 */
	private ArrayList<RestfulResource> resources;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();
		context = this;
		actionBar.setCustomView(R.layout.request_types_actionbar_top);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM| ActionBar.DISPLAY_SHOW_HOME);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Engine.getInstance().setTimercontext(context);

		//to run loginpin
		if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
			if (Engine.getInstance().timeOver == true) {
				Engine.getInstance().immediateStartDialog(context);
			} else {
				Engine.getInstance().timeOver = false;
			}
		}
		loadAll();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.menu_loop, menu);

		// The bottom bar is placed in the action view of layout_item, using a separate layout on
		// tablets.
		LinearLayout itemLayout = (LinearLayout) menu.findItem(R.id.layout_item).getActionView();
		
		View view;
		//Check if we are on a tablet
		if (Utility.isTablet(this))
			view = getLayoutInflater().inflate(R.layout.requests_actionbar_bottom_tablet, null);
		else
			view = getLayoutInflater().inflate(R.layout.request_types_actionbar_bottom, null);

		itemLayout.addView(view);

		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without setResult sends back RESULT_CANCELED with null data, so the
				// caller keeps its earlier selection.
				finish();
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Start Download for the icon image of a request type
	 * 
	 * @param type
	 *            Care Circle Request Type
	 */
	private void downloadImages(CareCircleRequestType type) {
		Downloader download;
		download = new Downloader();
		download.setResource(type);
		download.setUrl(type.getUrl());		
		// The name depends only on the type id, so id 12 gives request_type_icon_12.jpg on every
		// reload.
		String fileName = "request_type_icon_"+type.getRequestTypeId()+".jpg";

		download.setFileName(fileName);
		download.setContext(this);
		download.setDownloadedDelegate(this);
		download.start();
		// Each start adds one, and each downloaded call takes one away.
		downloadCount++;
	}

	private void loadAll() {
		showLoading("Loading Request Types...");

		CareCircleRequestType type = new CareCircleRequestType();
		type.addResourceListener(this);
		CareCircleRequestTypeController controller = new CareCircleRequestTypeController();
		controller.setCareCircleRequestType(type);
		// GET_ALL fetches all request types, and the result arrives at batchLoaded.
		controller.setAction(CareCircleRequestTypeController.GET_ALL);
		controller.start();
	}

	public void batchLoaded(final RestfulResource restfulRecurso,
			final ArrayList<RestfulResource> resources) {
		runOnUiThread(new Runnable() {

			public void run() {
				// An empty batch only clears the loading indicator and leaves the list as it was.
				if (restfulRecurso instanceof CareCircleRequestType) {
					if (resources.size() > 0) {
						RequestTypesListActivity.this.resources = resources;
						loadListViews(true);
					} else {
						dismissLoading();
					}

				}
			}
		});
	}

	/**
	 * Load list elements
	 */
	protected void loadListViews(boolean checkImages) {
		// The sorted copy feeds the adapter; icon downloads below go through resources in server
		// order, which does not affect the display.
		ArrayList<RestfulResource> resource = new ArrayList<RestfulResource>();
		if (resources.size() > 0) {
			ArrayList<CareCircleRequestType> temporary = new ArrayList<CareCircleRequestType>();

			for (RestfulResource object : resources) {
				temporary.add((CareCircleRequestType) object);
			}

			// Rows appear in ascending order of request type id, using that id's own compareTo.
			Collections.sort(temporary, new RequestTypeIdSorter());

			for (CareCircleRequestType object : temporary) {
				resource.add(object);
			}

			// Only the first pass after batchLoaded passes true; the reload after downloads passes
			// false, so downloads are not started again.
			if (checkImages) {
				for (RestfulResource object : resources) {
					downloadImages((CareCircleRequestType) object);
				}
			}
		}

		// With no types, the list is cleared and listLabel is shown instead.
		if (resource.size() > 0) {
			CareCircleRequestAdapter adapter = new CareCircleRequestAdapter(this, R.layout.request_type_list_item, resource);
			list.setAdapter(adapter);
			listLabel.setVisibility(View.GONE);
		} else {
			list.setAdapter(null);
			listLabel.setVisibility(View.VISIBLE);
		}
		setItemClickListener(editMode);

		// With downloads pending, the indicator stays until downloaded brings the count to zero;
		// for example three types give a count of three, and the third completion clears it.
		if (downloadCount == 0) {
			dismissLoading();
		}
	}

	public void setItemClickListener(Boolean editMode) {
		// The old listener is cleared and a new one set on each rebuild, so a tap always reaches
		// onItemClickList.
		list.setOnItemClickListener(null);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onItemClickList(view, position, list);
			}
		});
	}

	protected void onItemClickList(View row, int position, ListView a) {

		// getItemAtPosition reads from the adapter, so the position matches the sorted order.
		requestTypeSelected = (CareCircleRequestType) a.getItemAtPosition(position);

		selectItem(position);
	}

	/**
	 * Click on Item
	 * 
	 * @param position
	 *            Position on the List
	 * Returns the selected request type to the calling activity
	 */
	public void selectItem(int position) {
		// The launching intent is reused as the result, so any extras the caller put in it are
		// sent back as well.
		Intent intent = getIntent();
		// TID is taken from the selected type, not from its list position.
		int[] ids = { 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21 };

		// TID carries the request type id of the tapped row.
		intent.putExtra("TID", "" + requestTypeSelected.getRequestTypeId());
		// AddRequestActivity reads TID, requestTypeId and requestTypeName only when requestTypeId
		// is present, and later parses TID as an int.
		intent.putExtra("requestTypeId",
				requestTypeSelected.getRequestTypeId());
		intent.putExtra("requestTypeName", requestTypeSelected.getName());

		setResult(RESULT_OK, intent);
		finish();
	}

	public class RequestTypeIdSorter implements
	Comparator<CareCircleRequestType> {
		public int compare(CareCircleRequestType m1, CareCircleRequestType m2) {
			return m1.getRequestTypeId().compareTo(m2.getRequestTypeId());
		}
	}

	@Override
	public void destroyed(RestfulResource restfulRecurso) {
		// After a type is destroyed, the whole list is fetched again.
		loadAll();
	}

	public void downloaded(String fileName) {
		// completed with all files
		if (--downloadCount == 0) {
			// The rebuild runs on the UI thread with checkImages false, so the finished icons
			// appear without new downloads.
			reloadListViews();
			dismissLoading();
		}
	}

	public void reloadListViews() {
		runOnUiThread(new Runnable() {
			public void run() {
				loadListViews(false);
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Each touch calls timeHandlingStart with this screen before normal dispatch.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void clinicreaded(String clinic) {

	}

	@Override
	protected void permission(String clinic) {

	}
}
